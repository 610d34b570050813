// Replaces the outside Schneider library: lays out a Unity logic file.
package research.ch.cern.unicos.cpc.utilities.schneider.formatters;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.stereotype.Component;

@Component
public class UnityCodeFormatter
{
	/** The body of an ST source, left as it is. */
	private static final Pattern ST_BODY = Pattern.compile("(?<=<STSource>).*?(?=</STSource>)", Pattern.DOTALL);

	/** A tag that follows another one on the same line. */
	private static final Pattern NEXT_TAG = Pattern.compile(">[ \\t]*<");

	private int additionalLinesGenerated;

	/**
	 * Puts each tag that follows another tag on a line of its own, outside ST bodies, and ends lines with \r\n.
	 */
	public String format(final StringBuilder content)
	{
		this.additionalLinesGenerated = 0;
		final StringBuilder result = new StringBuilder();
		final Matcher body = ST_BODY.matcher(content);
		int start = 0;
		while (body.find())
		{
			result.append(splitTags(content.substring(start, body.start()))).append(body.group());
			start = body.end();
		}
		result.append(splitTags(content.substring(start)));
		return result.toString().replaceAll("\r?\n", "\r\n");
	}

	private String splitTags(final String text)
	{
		final Matcher tag = NEXT_TAG.matcher(text);
		final StringBuilder result = new StringBuilder();
		while (tag.find())
		{
			this.additionalLinesGenerated++;
			tag.appendReplacement(result, ">\n<");
		}
		tag.appendTail(result);
		return result.toString();
	}

	/**
	 * @return the number of lines that the last format call added
	 */
	public int getAdditionalLinesGenerated()
	{
		return this.additionalLinesGenerated;
	}
}
