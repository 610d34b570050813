from research.ch.cern.unicos.plugins.ulg import UnityLogicGenerator


def SectionDesc(fmIdFirstIndex, fmOrderFirstIndex, execOrder, language):
    plugin = UnityLogicGenerator.getPluginManager()
    for index, template in enumerate(execOrder):
        plugin.writeSectionDesc('<section template="%s" order="%d" language="%s"/>\n'
                                % (template, fmOrderFirstIndex + index, language))
    plugin.writeFooter('</description>\n')
    plugin.writeVariableHeader('<dataBlock>\n')
    plugin.writeVariableFooter('</dataBlock></STExchangeFile>\n')
