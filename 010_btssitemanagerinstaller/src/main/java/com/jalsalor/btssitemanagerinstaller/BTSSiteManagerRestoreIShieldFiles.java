/*
 * Install action that has the controller restore the iShield files, the same controller call the
 * preserve action makes on rollback; uninstall does nothing, and both status messages are fixed
 * text.
 */
package com.jalsalor.btssitemanagerinstaller;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Custom code action which restores installed iShield files.
 */
public class BTSSiteManagerRestoreIShieldFiles extends CustomCodeAction
{
	private SiteMgrInstController theController;

	public void install(InstallerProxy ip) throws InstallException
	{
		// The controller singleton is fetched when install runs.
		theController = SiteMgrInstController.getInstance();
		theController.restoreIShieldFiles();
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
