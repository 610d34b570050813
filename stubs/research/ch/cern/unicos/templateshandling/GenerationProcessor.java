// Stand-in for the host application: runs the PCO declaration script.
package research.ch.cern.unicos.templateshandling;

import java.io.File;
import java.util.List;

import research.ch.cern.unicos.utilities.dependencytree.Device;

public final class GenerationProcessor
{
	private static final GenerationProcessor INSTANCE = new GenerationProcessor();

	public static GenerationProcessor getInstance()
	{
		return GenerationProcessor.INSTANCE;
	}

	/**
	 * Calls the script's function of the same name as the file with the PCOs and the first FM id.
	 */
	public void processPCODeclarationScript(final List<Device> devices, final String script, final int fmIdFirstIndex)
	{
		TemplatesProcessor.getInstance().processUnicosTemplate(script,
				new File(script).getName().replaceFirst("\\.py$", ""), new Object[] { devices, fmIdFirstIndex });
	}
}
