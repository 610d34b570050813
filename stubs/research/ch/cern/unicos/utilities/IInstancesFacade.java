// Stand-in for the host application: the project's device instances.
package research.ch.cern.unicos.utilities;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import research.ch.cern.unicos.utilities.dependencytree.Device;
import research.ch.cern.unicos.utilities.dependencytree.Section;

public interface IInstancesFacade
{
	List<Device> getDevices();

	/**
	 * Reads a spec: one section a line, as "PCO,section,template,selected,user logic file".
	 */
	static IInstancesFacade load(final File spec) throws IOException
	{
		final Map<String, Device> devices = new LinkedHashMap<>();
		for (final String line : Files.readAllLines(spec.toPath()))
		{
			final String[] fields = line.split(",", -1);
			devices.computeIfAbsent(fields[0], name -> new Device(name, new ArrayList<>())).sections().add(
					new Section(fields[1], fields[2], Boolean.parseBoolean(fields[3]),
							fields[4].isEmpty() ? null : fields[4]));
		}
		final List<Device> pcos = List.copyOf(devices.values());
		return () -> pcos;
	}
}
