from research.ch.cern.unicos.plugins.ulg import UnityLogicGenerator


def VersionNumbers(project, config):
    UnityLogicGenerator.getPluginManager().writeHeader(
        '<?xml version="1.0" encoding="UTF-8"?><STExchangeFile><contentHeader name="%s"/><description>\n'
        % config.getTechnicalParameter("GeneralData:ApplicationName"))
