/*
 * An InstallAnywhere action that, on install and on uninstall alike, fetches the
 * SiteMgrInstController singleton and has it run checkIfCLIsRunning. The outcome stays in the
 * controller, where BTSSiteManagerCLIsRunningPanel reads it back as the CL_RUNNING variable.
 */
package com.jalsalor.btssitemanagerinstaller;

import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * This class implements the InstallAnywhere action that checks if ClusterControlLink
 * is running.
 */
public class BTSSiteManagerCheckIfCLRunning extends CustomCodeActionAdapter {
    
    private SiteMgrInstController theController;

    public void install(InstallerProxy ip) throws InstallException {
                
        theController = SiteMgrInstController.getInstance();
        theController.checkIfCLIsRunning();
        
    }

    public void uninstall(UninstallerProxy up) throws InstallException {

        theController = SiteMgrInstController.getInstance();
        theController.checkIfCLIsRunning();

    }

}
