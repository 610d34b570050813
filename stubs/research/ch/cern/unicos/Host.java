// Stand-in for the host application: loads a configuration and a spec and runs the plug-in on them.
package research.ch.cern.unicos;

import java.io.File;

import research.ch.cern.unicos.plugins.ulg.UnityLogicGenerator;
import research.ch.cern.unicos.utilities.IInstancesFacade;
import research.ch.cern.unicos.utilities.XMLConfigMapper;

public final class Host
{
	private Host()
	{
	}

	/**
	 * @param args the configuration file and the spec file
	 */
	public static void main(final String[] args) throws Exception
	{
		System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s: %5$s%6$s%n");
		final UnityLogicGenerator plugin = UnityLogicGenerator.getPluginManager();
		plugin.generate(new XMLConfigMapper(new File(args[0])), IInstancesFacade.load(new File(args[1])));
		System.out.println(plugin.getTargetLocation());
	}
}
