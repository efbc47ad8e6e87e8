/*
 * Removes the temporary copies made when an existing installation was preserved. When the install
 * is not clean and a prior installation was found, each semicolon-separated entry of
 * $PRESERVED_LOCATIONS$ is wrapped as a directory or a file, and that helper deletes its prefixed
 * sibling copy. Otherwise the method returns without touching the disk.
 */
package com.jalsalor.btssitemanagerinstaller.existinginstallation;

import com.jalsalor.btssitemanagerinstaller.CustomCodeActionAdapter;
import com.jalsalor.btssitemanagerinstaller.IAConstants;
import com.jalsalor.btssitemanagerinstaller.SiteMgrInstController;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;

import java.io.File;

public class DeleteTempFolderAndFilesAction extends CustomCodeActionAdapter {

	private SiteMgrInstController myController;

	/**
	 * Deletes the temporary copies of the preserved locations, unless this is
	 * a clean install or no existing installation was found.
	 * 
	 * @param ip
	 *            InstallerProxy
	 * @throws InstallException
	 */
	@Override
	public void install(final InstallerProxy ip) throws InstallException {

		SiteMgrInstController.logEntry("Calling DeleteTempFolderAction...");
		myController = SiteMgrInstController.getInstance();

		boolean isCleanInstall = myController.isCleanInstall();
		// Any count text other than the string form of IAConstants.ZERO, including null, makes
		// this true.
		boolean isSEMExisting = !IAConstants.ZERO.toString().equals(
				myController.getIAVariable("$REG_COMPONENT_COUNT$"));
		SiteMgrInstController.logEntry("Component Count: "
				+ myController.getIAVariable("$REG_COMPONENT_COUNT$"));
		SiteMgrInstController.logEntry("isCleanInstall:" + isCleanInstall
				+ " isSEMExisting: " + isSEMExisting);

		if (isCleanInstall || !isSEMExisting) {
			return;
		}

		SiteMgrInstController.logEntry("Locations to delete: "
				+ myController.getIAVariable("$PRESERVED_LOCATIONS$"));

		// split drops trailing empty entries, so "/opt/a;/opt/b;" yields two locations.
		String[] locations = myController.getIAVariable("$PRESERVED_LOCATIONS$").split(";");
		
		for (String location : locations) {
			
			File installation = new File(location);

			// The kind of the live path picks the helper; a path that no longer exists is not a
			// directory, so it goes to the file helper.
			if (installation.isDirectory()) {
				File[] files = installation.listFiles();
				ExistingInstallationDirectory existingInstallation = new ExistingInstallationDirectory(
						installation, files);
				existingInstallation.deleteTemporaryFiles();
			} else {
				ExistingInstallationFile existingInstallation = new ExistingInstallationFile(
						installation);
				existingInstallation.deleteTemporaryFiles();
			}
		}
	}

}
