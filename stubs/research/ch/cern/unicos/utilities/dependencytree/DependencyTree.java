// Stand-in for the host application: the PCOs of the project and their sections, in spec order.
package research.ch.cern.unicos.utilities.dependencytree;

import java.util.List;

public class DependencyTree
{
	private final List<Device> devices;

	public DependencyTree(final List<Device> devices)
	{
		this.devices = devices;
	}

	public List<Device> getPCODependencies() throws DependencyTreeException
	{
		return this.devices;
	}

	public List<String> getTemplatesExecOrder()
	{
		return this.devices.stream().flatMap(pco -> pco.sections().stream()).map(Section::template).distinct()
				.toList();
	}

	public boolean areSectionsSelected()
	{
		return this.devices.stream().flatMap(pco -> pco.sections().stream()).anyMatch(Section::generate);
	}
}
