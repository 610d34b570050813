// Replaces the outside Schneider library: validates a Unity logic file.
package research.ch.cern.unicos.cpc.model.validation;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.springframework.stereotype.Component;
import org.xml.sax.InputSource;

import research.ch.cern.unicos.cpc.model.validation.outcome.ValidationOutcome;

@Component("schneiderValidator")
public class Validator
{
	/**
	 * Checks that the content is well-formed XML.
	 */
	public ValidationOutcome validate(final String content)
	{
		try
		{
			DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(content)));
			return new ValidationOutcome(null);
		} catch (final Exception e)
		{
			return new ValidationOutcome(e.getMessage());
		}
	}
}
