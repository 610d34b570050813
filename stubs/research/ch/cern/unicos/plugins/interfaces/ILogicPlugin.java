// Stand-in for the host application: a plug-in that writes a logic file.
package research.ch.cern.unicos.plugins.interfaces;

public interface ILogicPlugin
{
	String getId();

	String getTargetLocation();
}
