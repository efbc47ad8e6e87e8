/*
 * Installer action that, on both install and uninstall, fetches the shared SiteMgrInstController
 * singleton and asks it to normalize paths. Both status-message methods return the same fixed
 * text.
 */
package com.jalsalor.btssitemanagerinstaller;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class LinuxPathsNormalizer extends CustomCodeAction {

    private SiteMgrInstController theController;
    
    public void install(InstallerProxy ip) throws InstallException {
        // The controller is fetched on every run rather than at construction, so the field always
        // holds whatever getInstance returned last.
        theController = SiteMgrInstController.getInstance();
        theController.normalizePaths();
    }

    public void uninstall(UninstallerProxy up) throws InstallException {
        theController = SiteMgrInstController.getInstance();
        theController.normalizePaths();
    }

    public String getInstallStatusMessage() {
        return "My Action";
    }

    public String getUninstallStatusMessage() {
        return "My Action";
    }
}
