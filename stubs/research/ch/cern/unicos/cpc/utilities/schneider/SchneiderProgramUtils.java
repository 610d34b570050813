// Replaces the outside Schneider library: splits a Unity logic file into its programs.
package research.ch.cern.unicos.cpc.utilities.schneider;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.stereotype.Component;

@Component
public class SchneiderProgramUtils
{
	/** One program; group 1 is its name. */
	private static final Pattern PROGRAM = Pattern.compile(
			"<program>\\s*<identProgram\\s+name=\"([^\"]+)\".*?</program>", Pattern.DOTALL);

	/**
	 * Writes each program of the content in a file of its own, named after it, with the variable definitions that it
	 * names, taken from the content and from the instance files that exist.
	 */
	public void splitPrograms(final String application, final String content, final String folder,
			final File[] filesWithVariables)
	{
		try
		{
			final StringBuilder text = new StringBuilder(content);
			for (final File file : filesWithVariables)
			{
				if (file.isFile())
				{
					text.append(Files.readString(file.toPath()));
				}
			}
			// The first definition of each name, in the order they stand.
			final Map<String, String> definitions = new LinkedHashMap<>();
			final Matcher variable = SchneiderVariableRegister.DEFINITION.matcher(text);
			while (variable.find())
			{
				definitions.putIfAbsent(variable.group(1), variable.group());
			}
			// Each definition by the pattern of its name as a whole word, compiled once for all programs.
			final Map<Pattern, String> uses = new LinkedHashMap<>();
			definitions.forEach((name, definition) -> uses.put(Pattern.compile("\\b" + Pattern.quote(name) + "\\b"),
					definition));
			Files.createDirectories(new File(folder).toPath());
			final Matcher program = PROGRAM.matcher(content);
			while (program.find())
			{
				final StringBuilder output = new StringBuilder(program.group()).append("\r\n");
				for (final Map.Entry<Pattern, String> use : uses.entrySet())
				{
					if (use.getKey().matcher(program.group()).find())
					{
						output.append(use.getValue()).append("\r\n");
					}
				}
				Files.writeString(new File(folder, program.group(1) + ".xml").toPath(), output);
			}
		} catch (final IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
