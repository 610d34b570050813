from research.ch.cern.unicos.plugins.ulg import UnityLogicGenerator


def PCODeclaration(devices, fmIdFirstIndex):
    plugin = UnityLogicGenerator.getPluginManager()
    for index, pco in enumerate(devices):
        plugin.writePcoDeclaration('<PCO name="%s" fmId="%d"/>\n' % (pco.name(), fmIdFirstIndex + index))
