// Stand-in for the host application: a resources package that cannot be read.
package research.ch.cern.unicos.resources.exceptions;

public class ResourcesPackageConfigException extends Exception
{
	public ResourcesPackageConfigException(final String message)
	{
		super(message);
	}
}
