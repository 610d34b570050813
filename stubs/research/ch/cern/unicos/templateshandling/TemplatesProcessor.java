// Stand-in for the host application: runs Jython templates.
package research.ch.cern.unicos.templateshandling;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.python.core.Py;
import org.python.core.PySystemState;
import org.python.util.PythonInterpreter;

public final class TemplatesProcessor
{
	private static final TemplatesProcessor INSTANCE = new TemplatesProcessor();

	/** The folders searched for templates, on the Jython path too. */
	private final List<File> folders = new ArrayList<>();

	private final PySystemState state = new PySystemState();

	private TemplatesProcessor()
	{
		this.state.setClassLoader(TemplatesProcessor.class.getClassLoader());
	}

	public static TemplatesProcessor getInstance()
	{
		return TemplatesProcessor.INSTANCE;
	}

	public void addSystemPath(final File folder)
	{
		if (!this.folders.contains(folder))
		{
			this.folders.add(folder);
			this.state.path.append(Py.newString(folder.getAbsolutePath()));
		}
	}

	/**
	 * Runs the template file, found in the registered folders unless absolute, and calls its function.
	 */
	public Object processUnicosTemplate(final String path, final String function, final Object[] parameters)
	{
		final File template = this.folders.stream().map(folder -> new File(folder, path)).filter(File::isFile)
				.findFirst().orElse(new File(path));
		final PythonInterpreter interpreter = new PythonInterpreter(null, this.state);
		interpreter.execfile(template.getPath());
		return interpreter.get(function).__call__(Py.javas2pys(parameters));
	}
}
