// Replaces the outside Schneider library: the Unity variable definitions of a generation.
package research.ch.cern.unicos.cpc.utilities.schneider;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.stereotype.Component;

@Component
public class SchneiderVariableRegister
{
	/** One Unity variable definition, self-closing or not; group 1 is its name. */
	static final Pattern DEFINITION = Pattern.compile(
			"<variables\\s+name=\"([^\"]+)\"\\s+typeName=\"[^\"]+\"[^>]*?(/>|>.*?</variables>)", Pattern.DOTALL);

	/** The definitions by name, in registration order. */
	private final Map<String, String> variables = new LinkedHashMap<>();

	/**
	 * Keeps each definition of the text once by name.
	 * 
	 * @return false, keeping nothing, when the text is not one or more definitions
	 */
	public boolean registerVariableDefinitions(final String definitions)
	{
		final String text = definitions.strip();
		final Map<String, String> found = new LinkedHashMap<>();
		final Matcher matcher = DEFINITION.matcher(text);
		int end = 0;
		while (matcher.find() && text.substring(end, matcher.start()).isBlank())
		{
			found.putIfAbsent(matcher.group(1), matcher.group());
			end = matcher.end();
		}
		if (found.isEmpty() || end < text.length())
		{
			return false;
		}
		found.forEach(this.variables::putIfAbsent);
		return true;
	}

	public Collection<String> getVariables()
	{
		return this.variables.values();
	}

	public void clear()
	{
		this.variables.clear();
	}
}
