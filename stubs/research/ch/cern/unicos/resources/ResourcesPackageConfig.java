// Stand-in for the host application: the resources package beside the configuration.
package research.ch.cern.unicos.resources;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

import research.ch.cern.unicos.resources.exceptions.ResourcesPackageConfigException;

public final class ResourcesPackageConfig
{
	/** The file that makes a folder a resources package. */
	private static final String PACKAGE_FILE = "ResourcesPackage.properties";

	private final Properties properties = new Properties();

	private ResourcesPackageConfig()
	{
	}

	public static ResourcesPackageConfig getInstance(final String folder) throws ResourcesPackageConfigException
	{
		final ResourcesPackageConfig config = new ResourcesPackageConfig();
		try (Reader reader = new FileReader(new File(folder, PACKAGE_FILE)))
		{
			config.properties.load(reader);
		} catch (final IOException e)
		{
			throw new ResourcesPackageConfigException("No resources package in " + folder + ": " + e.getMessage());
		}
		return config;
	}

	public String getResourcesVersion()
	{
		return this.properties.getProperty("version");
	}
}
