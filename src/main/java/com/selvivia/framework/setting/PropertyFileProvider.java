package com.selvivia.framework.setting;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Provides the settings of a properties file. A file that does not exist yet counts as empty, so
 * that it can be created by saveSettings. A read-only provider refuses every setSetting.
 */
public class PropertyFileProvider implements SettingProvider
{
	private String propertyFileName;
	private boolean readonly = false;
	private Properties properties = new Properties();

	/** Constructor */
	public PropertyFileProvider()
	{
	}

	/**
	 *	@param propertyFileName Path of the properties file to load and save.
	 */
	public void setPropertyFileName(String propertyFileName)
	{
		this.propertyFileName = propertyFileName;
	}

	/**
	 *	@param readonly true if setSetting must refuse every change.
	 */
	public void setReadonly(boolean readonly)
	{
		this.readonly = readonly;
	}

	/**
	 *	Loads the file.
	 *
	 *	@return true if the file was loaded or does not exist yet.
	 */
	public boolean initialize()
	{
		return loadSettings();
	}

	/**
	 *	@param name Name of the desired setting.
	 *
	 *	@return The String stored for name, null if none.
	 */
	public Object getSetting(String name)
	{
		return properties.getProperty(name);
	}

	/**
	 *	@param name Name of the setting to set.
	 *	@param setting New setting, stored as its String form; null removes the setting.
	 *
	 *	@return false if the provider is read-only.
	 */
	public boolean setSetting(String name, Object setting)
	{
		if (readonly)
			return false;
		if (setting == null)
			properties.remove(name);
		else
			properties.setProperty(name, setting.toString());
		return true;
	}

	/**
	 *	@return false if the file exists but cannot be read.
	 */
	public boolean loadSettings()
	{
		File file = new File(propertyFileName);
		if (!file.exists())
			return true;
		try
		{
			InputStream in = new FileInputStream(file);
			try
			{
				properties.load(in);
			}
			finally
			{
				in.close();
			}
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	/**
	 *	@return false if the file cannot be written; a read-only provider has nothing to save.
	 */
	public boolean saveSettings()
	{
		if (readonly)
			return true;
		try
		{
			OutputStream out = new FileOutputStream(propertyFileName);
			try
			{
				properties.store(out, null);
			}
			finally
			{
				out.close();
			}
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}
}
