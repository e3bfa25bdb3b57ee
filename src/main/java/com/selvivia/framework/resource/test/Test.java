/*
 * Checks the resource setup from the command line. It installs the FWProfile, points the root
 * directory at a test folder and loads Core.properties, in that order, before any resource lookup.
 * It then prints one object fetched directly, followed by every key and value of
 * testresource/TestResourceBundle. It always exits with code 0, even after a caught error.
 */
package com.selvivia.framework.resource.test;

import com.selvivia.framework.applicationloader.RootDir;
import com.selvivia.framework.core.profile.FWProfile;
import com.selvivia.framework.core.profile.ProfileManager;
import com.selvivia.framework.resource.ComponentManager;
import com.selvivia.framework.resource.Resource;
import com.selvivia.framework.setting.SettingMgr;
import com.selvivia.framework.util.ExceptionUtil;

import java.io.File;
import java.util.Iterator;
import java.util.MissingResourceException;

public class Test 
{
	public static void main(String[] args) 
	{
		ProfileManager.setProductProfile(new FWProfile());
		File f = new File("src/com/selvivia/framework/resources/test");
		RootDir.setupRootDir(f.getAbsolutePath());
		SettingMgr.getInstance().setupDefaultProviders("Core.properties");

		Resource res = ComponentManager.getResource("testresource", "TestResourceBundle");
		System.out.println("testresource,TestResourceBundle,dsrc_tools_resources = '"+
			ComponentManager.getObject("testresource", "TestResourceBundle", "dsrc_tools_resources")+"'");

		try
		{
			// Keys are cast to String. If a key maps to null, value.toString() throws
			// NullPointerException, which the generic catch reports.
			Iterator e = res.getKeys();
			while (e.hasNext())
			{
	  			String key = (String) e.next();
	  			Object value = res.getObject(key);
	  			System.out.println(key+" = '"+value.toString()+"'");
	  		}
		}
		catch (MissingResourceException ex)
		{
			// The exception carries both the missing key and the bundle's class name, so both are
			// printed before the stack trace.
			System.err.println(ex.getKey()+" in "+ex.getClassName());
			ExceptionUtil.printTrace(ex);
		}
		catch (Exception ex)
		{
			ExceptionUtil.printTrace(ex);
		}
		System.exit(0);
	}
}
