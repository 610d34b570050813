// Stand-in for the host application: the parameters that every plug-in reads.
package research.ch.cern.unicos.plugins.model;

import java.io.File;

import research.ch.cern.unicos.plugins.interfaces.AGenerationPlugin;
import research.ch.cern.unicos.plugins.interfaces.GenerationException;
import research.ch.cern.unicos.utilities.AbsolutePathBuilder;

public class PluginConfig
{
	protected String templatesFolder;

	protected String outputFolder;

	public void loadPluginParameters(final AGenerationPlugin plugin) throws GenerationException
	{
		this.templatesFolder = getFolderParameter(plugin, "Templates:TemplatesFolder");
		this.outputFolder = getFolderParameter(plugin, "OutputParameters:OutputFolder");
	}

	private String getFolderParameter(final AGenerationPlugin plugin, final String name) throws GenerationException
	{
		getNotEmptyParameter(plugin, name);
		return AbsolutePathBuilder.getTechnicalPathParameter(plugin.getId() + ":" + name) + File.separator;
	}

	public String getNotEmptyParameter(final AGenerationPlugin plugin, final String name) throws GenerationException
	{
		final String value = plugin.getPluginParameter(name);
		if (value == null || value.isEmpty())
		{
			throw new GenerationException("The parameter " + name + " is missing or empty");
		}
		return value;
	}

	public String getTemplatesFolder()
	{
		return this.templatesFolder;
	}

	public String getOutputFolder()
	{
		return this.outputFolder;
	}
}
