/*
 * Installer custom action that, at install time, gets the shared SiteMgrInstController instance
 * and asks it to handle the desktop shortcut; uninstall does nothing, and both status messages are
 * the same fixed text.
 */
package com.jalsalor.btssitemanagerinstaller;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * This class requests controller object to handle the desktop shortcut
 * of BTS Site Manager installations.
 */
public class BTSSiteManagerDesktopShortcutHandler extends CustomCodeAction {

    private SiteMgrInstController theController;

    @Override
    public void install(InstallerProxy installerPx) throws InstallException {

    	// The field stays null until install runs, and is reassigned on each install call.
    	theController = SiteMgrInstController.getInstance();
        theController.desktopShortcutHandler();

    }
    
    /**
     * Empty body, so nothing done at install is reversed here.
     */
    @Override
    public void uninstall(UninstallerProxy uninstallerPx) throws InstallException {

    }

    
    @Override
    public String getInstallStatusMessage() 
    {
        return "My Action";
    }

    
    @Override
    public String getUninstallStatusMessage(){
        return "My Action";
    }
    
}
