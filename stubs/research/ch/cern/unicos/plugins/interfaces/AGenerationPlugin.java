// Stand-in for the host application: the base of its generation plug-ins.
package research.ch.cern.unicos.plugins.interfaces;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.context.support.ClassPathXmlApplicationContext;

import research.ch.cern.unicos.resources.ResourcesPackageConfig;
import research.ch.cern.unicos.utilities.IInstancesFacade;
import research.ch.cern.unicos.utilities.XMLConfigMapper;

public abstract class AGenerationPlugin
{
	/** The user's log. */
	private static final Logger UAB_LOG = Logger.getLogger("UAB");

	protected ResourcesPackageConfig resourcesConfig;

	private XMLConfigMapper xmlConfig;

	private IInstancesFacade unicosProject;

	public static Object loadSpringAppContext(final Class<?> pluginClass, final String appContext)
	{
		return new ClassPathXmlApplicationContext(appContext).getBean(pluginClass);
	}

	public abstract String getId();

	protected abstract void generate() throws GenerationException;

	protected abstract void afterInitializeCallback() throws GenerationException;

	protected abstract void reconnectConfiguration() throws GenerationException;

	/**
	 * The host's entry: hands in the application's configuration and project and runs the generation.
	 */
	public void generate(final XMLConfigMapper config, final IInstancesFacade project) throws GenerationException
	{
		this.xmlConfig = config;
		this.unicosProject = project;
		generate();
	}

	protected void initialize(final boolean reload) throws GenerationException
	{
		afterInitializeCallback();
	}

	public String getPluginParameter(final String name)
	{
		return this.xmlConfig.getTechnicalParameter(getId() + ":" + name);
	}

	public XMLConfigMapper getXMLConfig()
	{
		return this.xmlConfig;
	}

	public IInstancesFacade getUnicosProject()
	{
		return this.unicosProject;
	}

	public String getApplicationName()
	{
		return this.xmlConfig.getTechnicalParameter("GeneralData:ApplicationName");
	}

	public void writeInfoInUABLog(final String message)
	{
		UAB_LOG.info(message);
	}

	public void writeWarningInUABLog(final String message)
	{
		UAB_LOG.warning(message);
	}

	public void writeErrorInUABLog(final String message)
	{
		UAB_LOG.severe(message);
	}

	protected void createBackupFile(final String path) throws GenerationException
	{
		try
		{
			if (new File(path).exists())
			{
				Files.copy(Path.of(path), Path.of(path + ".bak"), StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (final IOException e)
		{
			throw new GenerationException("The backup of " + path + " failed: " + e.getMessage());
		}
	}

	protected void setGenerationPercentage(final double percentage)
	{
		UAB_LOG.log(Level.FINE, "Generation at {0}%", percentage);
	}

	protected void writeGenerationResults(final int lines, final String path)
	{
		writeInfoInUABLog(lines + " lines written in " + path);
	}

	protected void executePostProcessTemplate(final Object[] parameters)
	{
		UAB_LOG.fine("No post-process template is configured.");
	}
}
