/*
 * Install action that has the controller remove the shortcut on the public desktop; uninstall does
 * nothing, and both status messages return the same fixed text.
 */
package com.jalsalor.btssitemanagerinstaller;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Custom code action which removes the shortcut in public desktop.
 */
public class BTSSiteManagerRemovePublicDesktopShortcut extends CustomCodeAction
{
    private SiteMgrInstController  theController;

    public void install(InstallerProxy ip) throws InstallException
    {
    	// The controller singleton is fetched when install runs, not when the action is created.
    	theController = SiteMgrInstController.getInstance();
		theController.removePublicDesktopShortcut();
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
