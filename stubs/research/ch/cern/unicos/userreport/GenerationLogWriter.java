// Stand-in for the host application: the generation log.
package research.ch.cern.unicos.userreport;

import java.util.List;
import java.util.logging.Logger;

import research.ch.cern.unicos.utilities.dependencytree.Device;

public final class GenerationLogWriter
{
	private static final Logger LOGGER = Logger.getLogger(GenerationLogWriter.class.getName());

	private GenerationLogWriter()
	{
	}

	public static void write(final String resourcesVersion, final List<Device> devices, final String[] lines)
	{
		LOGGER.info("Resources version " + resourcesVersion + ", PCOs: "
				+ devices.stream().map(Device::name).toList());
		for (final String line : lines)
		{
			LOGGER.info(line);
		}
	}
}
