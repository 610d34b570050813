// Stand-in for the host application: the application's configuration, a Java properties XML file.
package research.ch.cern.unicos.utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;

public class XMLConfigMapper
{
	/** The configuration loaded last, which the host's static helpers read. */
	private static XMLConfigMapper instance;

	private final Properties parameters = new Properties();

	private final File configFile;

	public XMLConfigMapper(final File configFile) throws IOException
	{
		try (InputStream input = new FileInputStream(configFile))
		{
			this.parameters.loadFromXML(input);
		}
		this.configFile = configFile.getAbsoluteFile();
		XMLConfigMapper.instance = this;
	}

	static XMLConfigMapper getInstance()
	{
		return XMLConfigMapper.instance;
	}

	public String getTechnicalParameter(final String key)
	{
		return this.parameters.getProperty(key);
	}

	public Resource getConfigResource()
	{
		return new FileSystemResource(this.configFile);
	}
}
