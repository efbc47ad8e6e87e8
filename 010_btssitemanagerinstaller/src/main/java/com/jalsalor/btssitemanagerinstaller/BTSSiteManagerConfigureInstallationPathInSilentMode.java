/*
 * An InstallAnywhere action that, at install time only, hands the silent-mode installation path
 * setup to the SiteMgrInstController singleton; uninstalling does nothing.
 */
package com.jalsalor.btssitemanagerinstaller;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class BTSSiteManagerConfigureInstallationPathInSilentMode extends CustomCodeAction {
    
    private SiteMgrInstController theController;

    @Override
    public void install(InstallerProxy ip) throws InstallException {
        
        theController = SiteMgrInstController.getInstance();
        theController.configureInstallationPathInSilentMode();
    
    }

    @Override
    public void uninstall(UninstallerProxy up) throws InstallException {
        
    }

    /**
     * Both status message getters return the same fixed text, whatever the action is doing.
     */
    @Override
    public String getInstallStatusMessage() {
        return "My Action";
    }

    @Override
    public String getUninstallStatusMessage() {
        return "My Action";
    }

}
