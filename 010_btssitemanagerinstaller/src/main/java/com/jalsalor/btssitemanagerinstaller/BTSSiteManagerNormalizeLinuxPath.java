/*
 * Has the controller normalize the Linux install path, in both install and uninstall. Each entry
 * point fetches the controller singleton itself, so neither relies on the other having run first.
 * Both status messages are the same fixed text.
 */
package com.jalsalor.btssitemanagerinstaller;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Custom code action which normalizes the install path on Linux systems.
 */
public class BTSSiteManagerNormalizeLinuxPath extends CustomCodeAction
{
    private SiteMgrInstController  theController;

    public void install(InstallerProxy ip) throws InstallException
    {
    	theController = SiteMgrInstController.getInstance();
    	theController.normalizeLinuxPath();
    }

    public void uninstall(UninstallerProxy up) throws InstallException
    {
    	theController = SiteMgrInstController.getInstance();
    	theController.normalizeLinuxPath();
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
