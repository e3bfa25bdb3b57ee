package com.selvivia.framework.setting;

/**
 * Provides read access to the java system's properties.<BR>
 * Write access is not implemented, but it isn't required for a setting provider.
 */
public class SystemPropertyProvider implements SettingProvider
{

	/**
	 * One shared instance, which lets SettingMgr recognise a repeated registration by identity.
	 */
	private static SystemPropertyProvider singletonInstance = null;

	/** Singleton accessor. */
    public static synchronized SystemPropertyProvider getInstance()
    {
        if (singletonInstance == null)
        {
        	singletonInstance = new SystemPropertyProvider();
        }
        return singletonInstance;
    }

    /** Constructor */
    private SystemPropertyProvider()
    {

    }
    /**
     * Always succeeds, so addProvider never rejects this provider.
     */
    public boolean initialize()
    {
    	return true;
    }

	/**
	 *	@param name Name of the setting to set.
	 *	@param setting New setting
	 *
	 * @return Always false, system properties cannot be set through this provider.
	 */
	public boolean setSetting(String name, Object setting)
	{
		return false;
	}

	/**
	 *	@param name Name of the desired setting.
	 *
	 *	@return Get a property from System.getProperty, null if not associated.
	 */
	public Object getSetting(String name)
	{
		// Returns a String or null. Nothing is ever stored, so writes and removals through
		// SettingMgr never reach the JVM properties.
		return System.getProperty(name, null);
	}

	/**
	 * Not implemented for system properties.
	 *
	 *	@return true always, because a load is virtual and optional.
	 */
	public boolean loadSettings()
	{
		return true;
	}

	/**
	 * Save method - we can't, not implemented
	 *
	 * @return Always true, because save is virtual.
	 */
	public boolean saveSettings()
	{
		// Reports success so that SettingMgr.saveSettings(null) is never marked as failed because
		// of this provider.
		return true;
	}

}
