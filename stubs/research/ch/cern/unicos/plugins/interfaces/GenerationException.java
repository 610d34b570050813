// Stand-in for the host application: a failed generation.
package research.ch.cern.unicos.plugins.interfaces;

public class GenerationException extends Exception
{
	public GenerationException(final String message)
	{
		super(message);
	}
}
