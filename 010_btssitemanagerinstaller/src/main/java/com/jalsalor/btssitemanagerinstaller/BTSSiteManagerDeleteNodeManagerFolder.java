package com.jalsalor.btssitemanagerinstaller;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * This class implements the InstallAnywhere action that deletes the Node Manager folders
 * in the earlier and the current installation.
 */
public class BTSSiteManagerDeleteNodeManagerFolder extends CustomCodeAction {

    private SiteMgrInstController theController;

    public void install(InstallerProxy ip) throws InstallException {

        theController = SiteMgrInstController.getInstance();

        // The earlier installation's Node Manager folder is removed first, then the current one;
        // uninstall does nothing.
        theController.deleteNodeManagerInEarlierInstallation();
        theController.deleteNodeManagerInCurrentInstallation();

    }

    public void uninstall(UninstallerProxy up) throws InstallException {

    }

    public String getInstallStatusMessage() {
        return "My Action";
    }

    public String getUninstallStatusMessage() {
        return "My Action";
    }
}
