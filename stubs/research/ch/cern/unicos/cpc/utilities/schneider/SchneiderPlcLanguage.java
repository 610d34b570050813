// Replaces the outside Schneider library: the languages a Unity logic file is generated in.
package research.ch.cern.unicos.cpc.utilities.schneider;

public enum SchneiderPlcLanguage
{
	ST, FBD;

	public static SchneiderPlcLanguage getInstance(final String name)
	{
		return SchneiderPlcLanguage.valueOf(name.trim().toUpperCase());
	}
}
