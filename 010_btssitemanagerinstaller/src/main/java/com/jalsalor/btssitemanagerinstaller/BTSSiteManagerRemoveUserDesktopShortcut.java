/*
 * Install action that has the controller remove the shortcut on the user's desktop; uninstall does
 * nothing, and both status messages return the same fixed text.
 */
package com.jalsalor.btssitemanagerinstaller;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Custom code action which removes the shortcut in user desktop.
 */
public class BTSSiteManagerRemoveUserDesktopShortcut extends CustomCodeAction
{
    private SiteMgrInstController  theController;

    public void install(InstallerProxy ip) throws InstallException
    {
    	// The controller singleton is fetched when install runs, not when the action is created.
    	theController = SiteMgrInstController.getInstance();
		theController.removeUserDesktopShortcut();
    }

    public void uninstall(UninstallerProxy up) throws InstallException
    {

    }

    public String getInstallStatusMessage()
    {
        return "My Action";
    }

    public String getUninstallStatusMessage()
    {
        return "My Action";
    }
}
