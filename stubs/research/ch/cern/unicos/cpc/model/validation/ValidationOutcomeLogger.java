// Replaces the outside Schneider library: writes a validation outcome to the log.
package research.ch.cern.unicos.cpc.model.validation;

import java.util.logging.Logger;

import org.springframework.stereotype.Component;

import research.ch.cern.unicos.cpc.model.validation.outcome.ValidationOutcome;

@Component
public class ValidationOutcomeLogger
{
	private static final Logger LOGGER = Logger.getLogger(ValidationOutcomeLogger.class.getName());

	public void log(final ValidationOutcome outcome)
	{
		if (outcome.problem() == null)
		{
			LOGGER.info("The output is well-formed.");
		} else
		{
			LOGGER.severe("The output is not well-formed: " + outcome.problem());
		}
	}
}
