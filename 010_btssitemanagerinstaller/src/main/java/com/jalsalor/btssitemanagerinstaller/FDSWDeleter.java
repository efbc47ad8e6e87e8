/*
 * Deletes a previous FDSW installation during install by delegating to
 * SiteMgrInstController.deleteOldFDSW; uninstall does nothing.
 */
package com.jalsalor.btssitemanagerinstaller;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Deletes old FDSW installation from the PC.
 */
public class FDSWDeleter extends CustomCodeAction {

    SiteMgrInstController theController;

    @Override
    public void install(InstallerProxy ip) throws InstallException {
        // The controller is fetched on each install call and kept in the field, which nothing else
        // in this class reads.
        theController = SiteMgrInstController.getInstance();

        theController.deleteOldFDSW();
    }

    @Override
    public void uninstall(UninstallerProxy up) throws InstallException {
    }

    @Override
    public String getInstallStatusMessage() {
        return "My Action";
    }

    @Override
    public String getUninstallStatusMessage() {
        return "My Action";
    }

}
