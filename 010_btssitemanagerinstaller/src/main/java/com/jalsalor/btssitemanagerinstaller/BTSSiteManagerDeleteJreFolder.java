package com.jalsalor.btssitemanagerinstaller;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * This class implements the InstallAnywhere action that deletes the JRE folders in the earlier
 * and the current installation.
 */
public class BTSSiteManagerDeleteJreFolder extends CustomCodeAction {
    
    private SiteMgrInstController theController;

    public void install(InstallerProxy ip) throws InstallException {

        theController = SiteMgrInstController.getInstance();
        // Both deletions run in this order on every install; uninstall does nothing.
        theController.deleteJREInEarlierInstallation();
        theController.deleteJREInCurrentInstallation();
    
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
