/*
 * Installer action that registers a rollback handler and then always throws FatalInstallException,
 * so the installer's rollback runs and the handler logs that it was called. The handler has to be
 * registered before the throw, or it would not be in place when rollback starts. Uninstall does
 * nothing, and both status messages are null.
 */
package com.jalsalor.btssitemanagerinstaller.rollback;

import com.jalsalor.btssitemanagerinstaller.SiteMgrInstController;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.FatalInstallException;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.RollbackHandler;
import com.zerog.ia.api.pub.RollbackRegister;
import com.zerog.ia.api.pub.UninstallerProxy;

public class AutomaticRollbackAction extends CustomCodeAction {

    @Override
    public void install(InstallerProxy proxy) throws InstallException {

	registerRollbackHandler(proxy);

	// Always fails to trigger the rollback
	installFile(proxy);
    }

    /**
     * Installs nothing; this throw is what starts the rollback.
     */
    private void installFile(InstallerProxy proxy) throws FatalInstallException {
	throw new FatalInstallException("Rollback!");
    }

    private void registerRollbackHandler(InstallerProxy proxy) {
	RollbackRegister register = (RollbackRegister) proxy.getService(RollbackRegister.class);
	register.addHandler(new RollbackHandler() {

	    @Override
	    public void rollBack(InstallerProxy proxy) {
		SiteMgrInstController.logEntry("Rollback is called in the handler.");
	    }
	});
    }

    @Override
    public String getInstallStatusMessage() {
	return null;
    }

    @Override
    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {
    }

    @Override
    public String getUninstallStatusMessage() {
	return null;
    }

}
