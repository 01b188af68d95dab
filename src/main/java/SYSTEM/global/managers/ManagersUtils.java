package SYSTEM.global.managers;

/**
 * Small helpers shared by the managers.
 */
public class ManagersUtils
{
	/**
	 * The value itself, or "" for null, for columns that must not be null.
	 */
	public static String getNotNull(String value)
	{
		return value != null ? value : "";
	}
}
