// Replaces the outside Schneider library: the PLC memory map of a Schneider project.
package research.ch.cern.unicos.cpc.utilities.schneider;

import research.ch.cern.unicos.utilities.IInstancesFacade;
import research.ch.cern.unicos.utilities.IPLCMemoryMapper;

public class SchneiderPLCMemoryMapper implements IPLCMemoryMapper
{
	public SchneiderPLCMemoryMapper(final IInstancesFacade project)
	{
	}
}
