from research.ch.cern.unicos.plugins.ulg import UnityLogicGenerator


def SectionLogic(pco, section):
    plugin = UnityLogicGenerator.getPluginManager()
    plugin.writeVariable('<variables name="%s_Run" typeName="BOOL"/>' % pco.name())
    plugin.writeProgram('<program><identProgram name="%s" type="section" task="MAST"/>\n'
                        '<STSource>\n%s_Run := %s.RunOSt;\n</STSource></program>\n'
                        % (section.name(), pco.name(), pco.name()))
