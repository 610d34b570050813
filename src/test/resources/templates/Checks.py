from research.ch.cern.unicos.plugins.ulg import UnityLogicGenerator


def Checks(pco, section):
    plugin = UnityLogicGenerator.getPluginManager()
    plugin.writeVariable('<variables name="Used" typeName="INT"/> <variables name="Unused" typeName="INT"></variables>')
    plugin.writeVariable('<variables name="Used" typeName="REAL"/>')
    plugin.writeVariable('<variables name="Good" typeName="INT"/><variable name="Bad"/>')
    plugin.writeProgram('<program><identProgram name="%s"/><STSource>Used := PCO_B;</STSource></program>'
                        % section.name())
