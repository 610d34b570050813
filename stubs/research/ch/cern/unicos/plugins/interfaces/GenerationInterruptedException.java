// Stand-in for the host application: a generation stopped by the user.
package research.ch.cern.unicos.plugins.interfaces;

public class GenerationInterruptedException extends GenerationException
{
	public GenerationInterruptedException(final String message)
	{
		super(message);
	}
}
