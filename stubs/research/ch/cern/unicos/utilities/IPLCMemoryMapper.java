// Stand-in for the host application: the PLC memory map of a project.
package research.ch.cern.unicos.utilities;

public interface IPLCMemoryMapper
{
}
