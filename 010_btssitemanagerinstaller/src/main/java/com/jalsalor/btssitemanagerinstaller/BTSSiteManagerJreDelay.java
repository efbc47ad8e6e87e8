/*
 * Install action that calls the controller's waitFor with 30 and logs the wall-clock time, as
 * HH:mm:ss, before and after the wait, so the log shows how long the pause for JRE removal lasted.
 * Uninstall does nothing.
 */
package com.jalsalor.btssitemanagerinstaller;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BTSSiteManagerJreDelay extends CustomCodeAction
{
	private SiteMgrInstController theController;
	
	public void install(InstallerProxy ip) throws InstallException 
	{
		theController = SiteMgrInstController.getInstance();
		
        // Delay
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        SiteMgrInstController.logEntry("Delaying for jre removal started: " + sdf.format(Calendar.getInstance().getTime()));
        theController.waitFor(30);
        SiteMgrInstController.logEntry("Delaying for jre removal ended: " + sdf.format(Calendar.getInstance().getTime()));
	}

	public void uninstall(UninstallerProxy up) throws InstallException 
	{
		
	}

	/**
	 * Both status methods return the same fixed text.
	 */
	public String getInstallStatusMessage() 
	{
		return "My Action";
	}

	public String getUninstallStatusMessage() 
	{
		return "My Action";
	}
}
