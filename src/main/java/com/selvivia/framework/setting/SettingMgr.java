package com.selvivia.framework.setting;

import com.selvivia.framework.applicationloader.RootDir;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Looks up settings across named providers. A name may carry a provider prefix, as in
 * "user:window.width". Without a prefix, providers are asked in list order and the first non-null
 * answer wins.
 */
public class SettingMgr
{
	public static final char PROVIDER_SEPARATOR = ':';

	public static final String USER_PROVIDER = "user";
	public static final String CORE_PROVIDER = "core";
	public static final String SYSTEM_PROVIDER = "system";

    private List providerList = new ArrayList();
    private static SettingMgr singletonInstance = null;
    private String propertyFileName;
	
    /**
     *	Singleton
	 * 
     *	@return Returns the singleton instance of SettingMgr
     */
    public static synchronized SettingMgr getInstance()
    {
        if (singletonInstance == null)
        {
            singletonInstance = new SettingMgr();
        }
        return singletonInstance;
    }

    /**
     *	Constructor.
     */
    private SettingMgr()
    {
    }

    /**
     * RootDir must be set before this call, since both file paths are built from it. Each call
     * creates new file providers, so a second call registers them again. Only the shared
     * SystemPropertyProvider instance is skipped as a duplicate.
     */
    public void setupDefaultProviders(String propertyFileName)
    {
	    this.propertyFileName = propertyFileName;
	    	    
	    String baseDir = RootDir.getRootDir() + File.separator;
	    PropertyFileProvider userProvider  = new PropertyFileProvider();
	    userProvider.setPropertyFileName(baseDir + "User.properties");
	    // Registered first, so unprefixed lookups and writes reach User.properties before the core
	    // file and the system properties.
	    singletonInstance.addProvider(SettingMgr.USER_PROVIDER,userProvider,80);

	    PropertyFileProvider rootProvider = new PropertyFileProvider();
	    rootProvider.setPropertyFileName(baseDir + propertyFileName);
      	rootProvider.setReadonly(true); // contains properties; modifications are applied to User.properties
	    singletonInstance.addProvider(CORE_PROVIDER, rootProvider, 90);

	    singletonInstance.addProvider(SYSTEM_PROVIDER, SystemPropertyProvider.getInstance(), 100);
    }

    /**
     * This is the lookup method of SettingMgr that makes it whole class usefull.
     *
	 *	@param name Name of the setting to search for.
	 *	
     *	@return Returns the requested setting. If name contains no provider identifier,
	 *			it asks each provider - finally returns the first found setting. If any provider identifier
	 *			is present, name is passed to the provider and it should return the setting found.
	 *			If no setting can be found, the method returns null.
     */
    public Object getSetting(String name)
    {
        return getSetting(name, null);
    }

    /**
     * This is the lookup method of SettingMgr that makes it whole class usefull.
     *
	 *	@param name Name of the setting to search for.
	 *	@param dflt Default value to return, if the setting won't be found.
	 *	
     *	@return Returns the requested setting. If name contains no provider identifier,
	 *			it asks each provider - finally returns the first found setting. If any provider identifier
	 *			is present, name is passed to the provider and it should return the setting found.
	 *			If no setting can be found, dflt is returned.
     */
    public Object getSetting(String name, Object dflt)
    {
    	if (name == null)
    		return dflt;

    	Object value = null;
        int i,n;
        // An index of 0, as in ":name", counts as no prefix, and the full name including the colon
        // goes to every provider.
        int index = name.indexOf(PROVIDER_SEPARATOR);

        if (index <= 0)		// no provider name
        {
        	for (i=0,n=providerList.size(); i<n; i++)
            {
                ProviderInfo pi = (ProviderInfo) providerList.get(i);
                value = pi.provider.getSetting(name);
                if (value != null)
                	break;
            }
        }
        else
        {
			String providerName = name.substring(0, index);
			// "user:window.width" gives provider "user" and setting "window.width". Only the first
			// colon splits, so later colons stay in the name.
			name = name.substring(index+1);

	        // An unknown prefix yields dflt without asking any other provider.
	        SettingProvider provider = getProvider(providerName);
	        if (provider != null)
	            value = provider.getSetting(name);
        }

        if (value == null)
        	value = dflt;
        return value;
    }

	/**
	 *	Set a specific setting.<BR>
	 *	
	 *	If name starts with a provider identifier the setting is set in that specific provider.<BR>
	 *	Otherwise each provider is asked in turn. The first provider to respond with a true value
	 *	is returned as the one the setting is stored in.<BR>
	 *
 	 *	@param name Name of the setting to set. If value is null or empty, the setting is removed.
	 *	@param value New setting
	 *
	 *	@return the provider were the given setting was set or null if it was not set anywhere
	 */
    public SettingProvider setSetting(String name, Object value)
    {
        int i,n;
       	SettingProvider provider;

    	if (name == null)
    		return null;

	    // An empty string becomes null, which providers treat as removing the setting.
	    if (value != null && value.equals(""))
	    	value = null;

        int index = name.indexOf(PROVIDER_SEPARATOR);
        
        // Returns the first provider that accepts the write. SystemPropertyProvider always
        // refuses, so it never takes an unprefixed write.
        if (index <= 0)	// no provider name; ask each provider what to do...
        {
        	for (i=0,n=providerList.size(); i<n; i++)
            {
                ProviderInfo pi = (ProviderInfo) providerList.get(i);
                if (pi.provider.setSetting(name, value))
                    return pi.provider;
            }
        }
        else
        {
			String providerName = name.substring(0, index);
			name = name.substring(index+1);

			provider = getProvider(providerName);
			if (provider != null && provider.setSetting(name, value))
				return provider;
        }
        return null;
    }

	/**
	 *	saves the settings of one or all setting providers into their respective persistent storage.
	 *
	 *	@param providerName name of a specifc provider or null - if not null, only that provider is
	 *			requested to save. Otherwise all setting providers are requested to save their settings.
	 *
	 *	@return false if any provider couldn't save its settings.
	 */
    public boolean saveSettings(String providerName)
    {
    	boolean ret = true;
        // Keeps going after a failure so each matching provider still gets to save. An unknown
        // name matches nothing and returns true.
        for (int i=0, n=providerList.size(); i<n; i++)
        {
            ProviderInfo pi = (ProviderInfo) providerList.get(i);
            if ((providerName == null || pi.name.equals(providerName))
            	&& !pi.provider.saveSettings())
            {
            	ret = false;
            }
        }
        return ret;
    }

	/**
	 *	gets a string setting.
	 *	
	 *	This methode always returns a String, where as getSetting returns an object.
	 *	If no setting for name could be found, or it is empty, null is returned.
	 *	
	 *	@param name Name for the setting the wanted value belongs to.
	 *	@return String representation of a setting, or null if no setting for name is found.
	 */
    public String getStringSetting(String name)
    {
        Object value = getSetting(name, null);
        // An empty string counts as not set.
        if (value != null && !value.equals(""))
            return value.toString();
        else
            return null;
    }

	/**
	 *	gets a string setting.
	 *	
	 *	This methode always returns a String, where as getSetting returns an object.
	 *	If no setting for name could be found, the given dflt is returned.
	 *	
	 *	@param name Name for the setting the wanted value belongs to.
	 *	@param dflt Default value to return, if the setting is not found.
	 *	@return String representation of a setting, or dflt if no setting for name is found.
	 */
    public String getStringSetting(String name, String dflt)
    {
        // getSetting already substitutes dflt, so a missing setting returns dflt here; with a null
        // dflt the result is null.
        Object value = getSetting(name, dflt);
        if (value == null)
        	return dflt;
        else if (value != null)
            return value.toString();
        else
            return null;
    }

    /**
	 *	get a boolean setting.
	 *	
	 *	This method returns a boolean value for name. If name could not be found, the default value
	 *	dflt is returned. If the found value is neither a Boolean nor a String, dflt is also returned.<BR>
	 *	
	 *	@param name Name of the setting to get the answer for.
	 *	@param dflt Default value to return, if the setting is not found.
	 *	@return true or false for any setting representing a boolean value or the given default value
	 *		if the found value could not be mapped to boolean.
     */
    public boolean getBooleanSetting(String name, boolean dflt)
    {
        Object value = getSetting(name, null);
        if (value == null)
            return dflt;

        if (value instanceof Boolean)
            return ((Boolean)value).booleanValue();
        // Boolean.valueOf is true only for "true" in any case. Any other string, such as "yes" or
        // "1", gives false rather than dflt.
        if (value instanceof String)
            return Boolean.valueOf((String)value).booleanValue();
        return dflt;
    }

    /**
     * Get the Integer that is stored for that name. If no entry for the name exists,
     * the given default value is returned.<BR>
     * 
     * This method will accept Integer and String otherwise the type is not interpreted
     * and the default is simply returned.
     * 
     * @param name	Name of the setting to get the answer for.
     * @param dflt	The default Integer value to be returned, if no entry exists.
     * 
     * @return	the Integer value stored for the given name or the default value, no Integer
     * 			or String could be found for.
     */
    public int getIntSetting(String name, int dflt)
    {
        Object value = getSetting(name, null);
        if (value == null)
            return dflt;

        if (value instanceof Integer)
            return ((Integer)value).intValue();

        // parseInt accepts "-42" but not " 42" or "4.2", which fall back to dflt. Types other than
        // Integer and String, such as Long, also give dflt.
        if (value instanceof String)
            try 
            {
	        	return Integer.parseInt((String)value);
            } catch (NumberFormatException e) {
            	// Just fall through, value is not an integer.
            }
        	return dflt;
    }

	/**
	 *	Set a boolean setting.
	 *	
	 *	@param name		Name of the setting to set.
	 *	@param value	New boolean setting.
	 *
	 * @return	the provider were the given setting was set or null if it was not set anywhere
	 */
    public SettingProvider setBooleanSetting(String name, boolean value)
    {
        return setSetting(name, new Boolean(value));
    }

	/**
	 *	Set an int setting.
	 *	
	 *	@param name		Name of the setting to set.
	 *	@param value	New int setting.
	 *
	 * @return	the provider were the given setting was set or null if it was not set anywhere
	 */
    public SettingProvider setIntSetting(String name, int value)
    {
        // Stored as an Integer, so getIntSetting reads it back without parsing.
        return setSetting(name, new Integer(value));
    }

	/**
	 *	Add a provider to the internal list of providers.<BR>
	 *	The provider is not added if its initialization fails or if it is already registered.
	 *	
	 *	@param providerName Name of the new provider - will be used as prefix in
	 *          calls to get, set or save.
	 *	@param provider Instance of the new Provider.
	 *	@param priority Priority value of the new provider.<BR>
	 *          The default providers use these values:<BR>
	 *	
	 *			system=100
	 *			core=90
	 *			user=80
	 */
    public void addProvider(String providerName, SettingProvider provider, int priority)
    {
    	// initialize runs before the duplicate check, so registering an instance already in the
    	// list still calls initialize again.
    	if (provider.initialize() == false)
    		return;		// don't add new provider

        ProviderInfo newPI = new ProviderInfo(providerName, provider, priority);
        for (int i=0, n=providerList.size(); i<n; i++)
        {
            ProviderInfo pi = (ProviderInfo) providerList.get(i);
            // Duplicates are matched by instance, not by name. A second provider under an existing
            // name is added, but getProvider only ever returns the first.
            if (pi.provider == provider)
                return;		// don't add same provider twice
            if (pi.priority > priority)
            {
                providerList.add(i, newPI);
                return;
            }
        }
        providerList.add(newPI);
    }

	/**
	 *	Gets the provider to the given name.
     *
	 *	@param	providerName name of the provider to get instance of
     *
	 *	@return	Returns the provider instance for a registered name.<BR>
	 *			If no provider could be found null is returned.
	 */
    public SettingProvider getProvider(String providerName)
    {
        for (int i=0, n=providerList.size(); i<n; i++)
		{
            ProviderInfo pi = (ProviderInfo) providerList.get(i);
            // The first registered match wins; a null providerName matches nothing and yields
            // null.
            if (pi.name.equals(providerName))
			{
                return pi.provider;
			}
		}
        return null;
    }

	/**
	 *	Small Inner class to hold needed information of a provider for SettingMgr.
	 */
	private static class ProviderInfo
	{
		String name;
		SettingProvider provider;
		int priority;

		public ProviderInfo(String providerName, SettingProvider provider, int priority)
		{
	        this.name = providerName;
	        this.provider = provider;
	        this.priority = priority;
	    }
	}
}
