/*
 * Installer action whose install always logs and throws FatalInstallException, and which also
 * serves as its own RollbackHandler type. When rollBack is invoked, it logs and sets
 * $INSTALL_FAIL$ to "true" through the shared SiteMgrInstController instance. Uninstall does
 * nothing, and both status messages are null.
 */
package com.jalsalor.btssitemanagerinstaller.rollback;

import com.jalsalor.btssitemanagerinstaller.SiteMgrInstController;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.FatalInstallException;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.RollbackHandler;
import com.zerog.ia.api.pub.UninstallerProxy;

public class RollbackAction extends CustomCodeAction implements RollbackHandler {

	public void install(InstallerProxy proxy) throws InstallException {
		fail(proxy);
	}

	private void fail(InstallerProxy proxy) throws FatalInstallException {
		SiteMgrInstController.logEntry("Rollback method is called.");

		throw new FatalInstallException("Rollback method is called.");
	}

	public void rollBack(InstallerProxy proxy) throws InstallException {
		SiteMgrInstController.logEntry("Rollback is called in the handler.");

		SiteMgrInstController.getInstance().setIAVariable("$INSTALL_FAIL$", "true");
	}

	public String getInstallStatusMessage() {
		return null;
	}

	public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {
	}

	public String getUninstallStatusMessage() {
		return null;
	}

}
