/*
 * Installer action that, on both install and uninstall, fetches the shared SiteMgrInstController
 * singleton and has it set additional paths. Both status-message methods return the same fixed
 * text.
 */
package com.jalsalor.btssitemanagerinstaller;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class LinuxPathsSetter extends CustomCodeAction {

    private SiteMgrInstController theController;
    
    public void install(InstallerProxy ip) throws InstallException {
        // The controller is fetched at each run, not when the action is created, so install and
        // uninstall behave the same.
        theController = SiteMgrInstController.getInstance();
        theController.setAdditionalPaths();
    }

    public void uninstall(UninstallerProxy up) throws InstallException {
        theController = SiteMgrInstController.getInstance();
        theController.setAdditionalPaths();
    }

    public String getInstallStatusMessage() {
        return "My Action";
    }

    public String getUninstallStatusMessage() {
        return "My Action";
    }
}
