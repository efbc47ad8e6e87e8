package com.jalsalor.btssitemanagerinstaller;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.I18NAccess;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.ServiceAccess;
import com.zerog.ia.api.pub.UninstallerProxy;
import com.zerog.ia.api.pub.VariableAccess;

/**
 * This class implements the InstallAnywhere action that initializes the SiteMgrInstController class that performs
 * all the work needed during installation. This action should always be scheduled and run first.
 */
public class BTSSiteManagerInitialize extends CustomCodeAction {

    /**
     * Shared singleton; every other action and panel depends on the initialization done here.
     */
    private SiteMgrInstController theController;

    public void install(InstallerProxy ip) throws InstallException {

        // The installer proxy supplies all three access roles, service, variable and i18n.
        initializeController(ip, ip, ip);
    }

    public void uninstall(UninstallerProxy up) throws InstallException {

        initializeController(up, up, up);

    }

    /**
     * Common controller initialization code for install and uninstall.
     *
     * @param serviceAccess the service to set in the controller.
     * @param variableAccess the variable access to set in the controller.
     * @param i18nAccess the i18n access to set in the controller.
     */
    private void initializeController(ServiceAccess serviceAccess, VariableAccess variableAccess,
                                      I18NAccess i18nAccess) {

        theController = SiteMgrInstController.getInstance();
        // The product UID, VPD and product name are read as substituted installer variables when
        // this runs.
        theController.initialize(variableAccess, serviceAccess, i18nAccess, variableAccess.substitute("$ISHIELD_PRODUCT_UID$"), variableAccess.substitute("$ISHIELD_VPD$"), variableAccess.substitute("$PRODUCT_NAME$"));
    }

    public String getInstallStatusMessage() {
    	return "My Action";
    }

    public String getUninstallStatusMessage() {
        return "My Action";
    }

}
