/*
 * Copies preserved locations back from their temporary copies. When the install is not clean and a
 * prior installation was found, each semicolon-separated entry of $PRESERVED_LOCATIONS$ is
 * restored as a directory or as a single file, depending on what the live path is now.
 */
package com.jalsalor.btssitemanagerinstaller.existinginstallation;

import com.jalsalor.btssitemanagerinstaller.CustomCodeActionAdapter;
import com.jalsalor.btssitemanagerinstaller.IAConstants;
import com.jalsalor.btssitemanagerinstaller.SiteMgrInstController;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;

import java.io.File;

public class RestoreAction extends CustomCodeActionAdapter {

	private SiteMgrInstController myController;

	/**
	 * Restores the preserved locations from their temporary copies, unless
	 * this is a clean install or no existing installation was found.
	 * 
	 * @param ip
	 *            InstallerProxy
	 * @throws InstallException
	 */
	@Override
	public void install(final InstallerProxy ip) throws InstallException {

		SiteMgrInstController.logEntry("Calling RestoreAction...");
		myController = SiteMgrInstController.getInstance();

		boolean isCleanInstall = myController.isCleanInstall();
		boolean isSEMExisting = !IAConstants.ZERO.toString().equals(
				myController.getIAVariable("$REG_COMPONENT_COUNT$"));
		SiteMgrInstController.logEntry("Component Count: "
				+ myController.getIAVariable("$REG_COMPONENT_COUNT$"));
		SiteMgrInstController.logEntry("isCleanInstall:" + isCleanInstall
				+ " isSEMExisting: " + isSEMExisting);

		if (isCleanInstall || !isSEMExisting) {
			return;
		}

		SiteMgrInstController.logEntry("Locations to restore: "
				+ myController.getIAVariable("$PRESERVED_LOCATIONS$"));

		String[] locations = myController.getIAVariable("$PRESERVED_LOCATIONS$").split(";");
		
		for (String location : locations) {
			File installation = new File(location);

			// A live path that is missing or is a file is restored as one file from its prefixed
			// sibling.
			if (installation.isDirectory()) {
				// The live directory is listed again instead of reusing the preserve-time filter,
				// so the directory helper copies back only names that also have a saved copy.
				File[] files = installation.listFiles();
				ExistingInstallationDirectory existingInstallation = new ExistingInstallationDirectory(
						installation, files);
				existingInstallation.restore();
			} else {
				ExistingInstallationFile existingInstallation = new ExistingInstallationFile(
						installation);
				existingInstallation.restore();
			}
		}
	}

}
