package com.selvivia.framework.setting;

/**
 * Interface that has to be implemented by every provider that should be
 * handled by the SettingManager.
 */
public interface SettingProvider
{
	/**
	 *	Initialize the provider to be usable, under normal
	 *	circumstances this is a load process that is executed
	 *	at the moment a provider is added to a system.<BR>
	 *
	 *	It is up to the implementing class, what to return if anything
	 *	went wrong.
	 *
	 *	@return	true means everything worked good up to here so
	 *			the provider's getSetting method is allowed to return
	 *			usefull values.
	 */
	public boolean initialize();
	
	/**
	 *	Get a certain setting. If no setting for the given name exists
	 *	null is returned.
	 *
	 *	@param	name	The name for which a setting must be returned.
	 *
	 *	@return	returns the setting for the given name or null, if none
	 *			can be found.
	 */
	public Object getSetting(String name);
	
	/**
	 *	Set a certain setting.
	 *
 	 *	@param name Name of the setting to set.
	 * 	@param setting	The setting to set. A null value removes the setting.
	 *
	 *	@return true only if the provider supports writing of settings and the
	 *				setting could be set for the name given.
	 */
	public boolean setSetting(String name, Object setting);
	
	/**
	 *	Load a copy of the preferences from a persistent storage supported
	 *	by the provider.
	 *
	 *	@return true only if load could be executed and was OK
	 */
	public boolean loadSettings();
	
	/**
	 *	Save the preferences from provider into a persistent storage supported
	 *	by the provider.
	 *
	 *	@return true only if save could be executed and was OK
	 */
	public boolean saveSettings();

}
