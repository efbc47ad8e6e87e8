/*
 * Install action that has the controller preserve the iShield files. As a RollbackHandler, its
 * rollBack calls the controller's restoreIShieldFiles, so an install rollback reaches the restore
 * step. Uninstall does nothing, and both status messages are the same fixed text.
 */
package com.jalsalor.btssitemanagerinstaller;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.RollbackHandler;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Custom code action which preserves installed iShield files.
 */
public class BTSSiteManagerPreserveIShieldFiles extends CustomCodeAction implements RollbackHandler
{
	private SiteMgrInstController theController;

	public void install(InstallerProxy ip) throws InstallException
	{
		theController = SiteMgrInstController.getInstance();
		theController.preserveIShieldFiles();
	}

	public void uninstall(UninstallerProxy up) throws InstallException
	{

	}

	public void rollBack(InstallerProxy proxy) throws InstallException 
	{
		// Fetches the controller itself rather than depending on install having set the field.
		theController = SiteMgrInstController.getInstance();
		theController.restoreIShieldFiles();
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
