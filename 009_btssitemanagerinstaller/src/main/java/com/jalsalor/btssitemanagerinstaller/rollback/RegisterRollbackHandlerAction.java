/*
 * Installer action that registers a rollback handler and returns normally. If a later step fails
 * and rollback runs, the handler logs the call and sets $INSTALL_FAIL$ to "true" through the
 * shared SiteMgrInstController instance. Install itself never fails.
 */
package com.jalsalor.btssitemanagerinstaller.rollback;

import com.jalsalor.btssitemanagerinstaller.CustomCodeActionAdapter;
import com.jalsalor.btssitemanagerinstaller.SiteMgrInstController;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.RollbackHandler;
import com.zerog.ia.api.pub.RollbackRegister;

public class RegisterRollbackHandlerAction extends CustomCodeActionAdapter {

    @Override
    public void install(InstallerProxy proxy) throws InstallException {
        registerRollbackHandler(proxy);
    }

    private void registerRollbackHandler(InstallerProxy proxy) {
        SiteMgrInstController.logEntry("Registering rollback handler...");

        RollbackRegister register = (RollbackRegister) proxy.getService(RollbackRegister.class);
        // This body runs only when rollback happens, not during install.
        register.addHandler(new RollbackHandler() {

            @Override
            public void rollBack(InstallerProxy proxy) {
                SiteMgrInstController.logEntry("Rollback is called in the handler.");

                SiteMgrInstController.getInstance().setIAVariable("$INSTALL_FAIL$", "true");
            }
        });
    }
}
