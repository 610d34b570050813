// Stand-in for the host application: writes an output file.
package research.ch.cern.unicos.utilities;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class WriteOutputFile
{
	private WriteOutputFile()
	{
	}

	public static void WriteXmlFile(final String path, final String content)
	{
		try
		{
			Files.writeString(Path.of(path), content);
		} catch (final IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
