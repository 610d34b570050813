// Replaces the outside Schneider library: what the validation of a Unity logic file found.
package research.ch.cern.unicos.cpc.model.validation.outcome;

/**
 * @param problem the first problem found, or null when the content is well-formed
 */
public record ValidationOutcome(String problem)
{
}
