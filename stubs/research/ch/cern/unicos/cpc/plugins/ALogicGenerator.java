// Stand-in for the host application: the base of its logic generator plug-ins.
package research.ch.cern.unicos.cpc.plugins;

import java.util.List;

import research.ch.cern.unicos.plugins.interfaces.AGenerationPlugin;
import research.ch.cern.unicos.plugins.interfaces.GenerationException;
import research.ch.cern.unicos.plugins.interfaces.GenerationInterruptedException;
import research.ch.cern.unicos.templateshandling.TemplatesProcessor;
import research.ch.cern.unicos.utilities.IInstancesFacade;
import research.ch.cern.unicos.utilities.XMLConfigMapper;
import research.ch.cern.unicos.utilities.dependencytree.DependencyTree;
import research.ch.cern.unicos.utilities.dependencytree.DependencyTreeException;
import research.ch.cern.unicos.utilities.dependencytree.Device;
import research.ch.cern.unicos.utilities.dependencytree.Section;

public abstract class ALogicGenerator extends AGenerationPlugin
{
	protected DependencyTree theDependencyTree;

	@Override
	public void generate(final XMLConfigMapper config, final IInstancesFacade project) throws GenerationException
	{
		// The tree of a previously handed-in project is dropped.
		this.theDependencyTree = null;
		super.generate(config, project);
	}

	protected DependencyTree buildDependencyTree(final boolean withSections)
	{
		return new DependencyTree(getUnicosProject().getDevices());
	}

	protected void processDependencyTree(final boolean selectedOnly) throws GenerationException
	{
		try
		{
			for (final Device pco : this.theDependencyTree.getPCODependencies())
			{
				for (final Section section : pco.sections())
				{
					processPcoSection(pco, section);
				}
			}
		} catch (final DependencyTreeException e)
		{
			throw new GenerationException(e.getMessage());
		}
	}

	protected void processPcoSection(final Device pco, final Section section) throws GenerationInterruptedException
	{
		TemplatesProcessor.getInstance().processUnicosTemplate(section.template() + ".py", section.template(),
				new Object[] { pco, section });
	}

	protected int processBuffer(final List<String> buffer, final StringBuilder builder)
	{
		int lines = 0;
		for (final String entry : buffer)
		{
			builder.append(entry);
			lines += entry.lines().count();
		}
		return lines;
	}
}
