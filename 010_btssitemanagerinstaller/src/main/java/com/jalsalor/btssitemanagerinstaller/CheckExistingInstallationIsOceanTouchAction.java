/*
 * Checks whether an earlier OceanTouch installation exists, once for the BAT start script and once
 * for the SH start script. It stores each answer as the string true or false in its own installer
 * variable. OceanTouch does the lookup and SiteMgrInstController writes the variables; uninstall
 * does nothing.
 */
package com.jalsalor.btssitemanagerinstaller;

import com.jalsalor.btssitemanagerinstaller.oceantouch.OceanTouch;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * This class checks if there is old OceanTouch installation and stores the result for the
 * BAT and the SH start scripts in installer variables.
 */
public class CheckExistingInstallationIsOceanTouchAction extends CustomCodeAction {

    @Override
    public void install(InstallerProxy ip) throws InstallException {
        OceanTouch oceanTouch = OceanTouch.getInstance();
        SiteMgrInstController controller = SiteMgrInstController.getInstance();
        // Both flags start as false, so a script that is not found still gets an explicit value
        // written rather than leaving its variable unset.
        String existingOceanTouchBat = IAConstants.FALSE.toString();
        String existingOceanTouchSh = IAConstants.FALSE.toString();

        if (oceanTouch.existsInUserPC(ip, IAConstants.BTSSITEMANAGER_BAT.toString())) {
               existingOceanTouchBat = IAConstants.TRUE.toString();
            }
        if (oceanTouch.existsInUserPC(ip, IAConstants.BTSSITEMANAGER_SH.toString())) {
            existingOceanTouchSh = IAConstants.TRUE.toString();
        }

        controller.setIAVariable(IAVariableName.EXISTING_OCEAN_TOUCH_BAT, existingOceanTouchBat);
        controller.setIAVariable(IAVariableName.EXISTING_OCEAN_TOUCH_SH, existingOceanTouchSh);
    }

    @Override
    public void uninstall(UninstallerProxy up) throws InstallException {

    }

    @Override
    public String getInstallStatusMessage() {
        return "";
    }

    @Override
    public String getUninstallStatusMessage() {
        return "";
    }

}
