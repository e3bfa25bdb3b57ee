/*
 * Opens the resource demo window. It runs the same profile, root-directory and settings setup as
 * Test, but with the path taken relative to the working directory and without the src prefix. It
 * then shows a 400x400 Frame.
 */
package com.selvivia.framework.resource.test;

import com.selvivia.framework.applicationloader.RootDir;
import com.selvivia.framework.core.profile.FWProfile;
import com.selvivia.framework.core.profile.ProfileManager;
import com.selvivia.framework.setting.SettingMgr;
import com.selvivia.framework.util.ExceptionUtil;

import java.io.File;

public class TestFrame 
{
	public static void main(String[] args) 
	{
		ProfileManager.setProductProfile(new FWProfile());
		File f = new File("com/selvivia/framework/resources/test");
		RootDir.setupRootDir(f.getAbsolutePath());
		SettingMgr.getInstance().setupDefaultProviders("Core.properties");
		
		Frame frame = new Frame();
		frame.setSize(400,400);

		//Show the frame 
		try
		{
			frame.show();
		}
		catch (Exception e)
		{
			ExceptionUtil.printTrace(e);
			// A failure to show the window ends the process with a nonzero code.
			System.exit(-1);
		}
	}
}
