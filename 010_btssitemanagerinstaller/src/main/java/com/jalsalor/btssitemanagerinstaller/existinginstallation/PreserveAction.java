/*
 * Backs up one existing location before it is changed. When the install is not clean and a prior
 * installation was found, the path in $LOCATION_TO_PRESERVE$ is handled either as a directory,
 * whose entries may be narrowed by $LOCATION_FILTERS$, or as a single file. The matching helper
 * copies it beside the original under the temp prefix. Only the directory branch can end the
 * installation, since that helper throws on a failed copy while the file helper just logs.
 */
package com.jalsalor.btssitemanagerinstaller.existinginstallation;

import com.jalsalor.btssitemanagerinstaller.CustomCodeActionAdapter;
import com.jalsalor.btssitemanagerinstaller.IAConstants;
import com.jalsalor.btssitemanagerinstaller.SiteMgrInstController;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class PreserveAction extends CustomCodeActionAdapter {

	private SiteMgrInstController myController;

	/**
	 * Backs up the existing installation, unless this is a clean install or
	 * no existing installation was found.
	 * 
	 * @param ip
	 *            InstallerProxy
	 * @throws InstallException
	 */
	@Override
	public void install(final InstallerProxy ip) throws InstallException {

		SiteMgrInstController.logEntry("Calling PreserveAction...");
		myController = SiteMgrInstController.getInstance();

		boolean isCleanInstall = myController.isCleanInstall();
		// Any count text other than IAConstants.ZERO as a string, including null, counts as an
		// existing installation.
		boolean isSEMExisting = !IAConstants.ZERO.toString().equals(
				myController.getIAVariable("$REG_COMPONENT_COUNT$"));
		SiteMgrInstController.logEntry("Component Count: "
				+ myController.getIAVariable("$REG_COMPONENT_COUNT$"));
		SiteMgrInstController.logEntry("isCleanInstall:" + isCleanInstall
				+ " isSEMExisting: " + isSEMExisting);

		if (!isCleanInstall && isSEMExisting) {
			
			SiteMgrInstController.logEntry("Location to preserve: "
					+ myController.getIAVariable("$LOCATION_TO_PRESERVE$"));

			String location = myController
					.getIAVariable("$LOCATION_TO_PRESERVE$");
			File installation = new File(location);

			// Anything that is not a directory, including a path that does not exist, goes to the
			// file branch; the existence is only logged.
			if (installation.isDirectory()) {
				handleDirectory(installation);
			} else {
				SiteMgrInstController.logEntry("Is file existing: "
						+ installation.exists());
				handleFile(installation);
			}
		}
	}

	private void handleDirectory(File installation) throws InstallException {
		File[] files;
		String filters = myController.getIAVariable("$LOCATION_FILTERS$");

		// The literal text NULL, not a Java null, turns filtering off; the full listing then
		// includes subdirectories as well.
		if ("NULL".equals(filters)) {
			files = installation.listFiles();
			SiteMgrInstController.logEntry("No filtering set for "
					+ myController.getIAVariable("$LOCATION_TO_PRESERVE$"));
		} else {
			// Example: "web.xml;app.properties" becomes the set {web.xml, app.properties}, so only
			// regular files with exactly those names are kept and duplicates collapse.
			String[] filterArray = filters.split(";");
			Set<String> filterSet = new HashSet<String>(Arrays
					.asList(filterArray));
			FileFilter fileFilters = getFileFilter(filterSet);
			files = installation.listFiles(fileFilters);
			SiteMgrInstController.logEntry("Filters set for "
					+ myController.getIAVariable("$LOCATION_TO_PRESERVE$"));
			SiteMgrInstController.logEntry("Filters: " + filterSet.toString());
		}
		SiteMgrInstController.logEntry("Children files: " + Arrays.toString(files));

		ExistingInstallationDirectory existingInstallation = new ExistingInstallationDirectory(
				installation, files);
		existingInstallation.preserve();
	}

	private void handleFile(File installation) {
		ExistingInstallationFile existingInstallation = new ExistingInstallationFile(
				installation);
		existingInstallation.preserve();
	}

	/**
	 * Creates the file filter.
	 * 
	 * @param filters
	 *            the filters
	 * 
	 * @return the file filter
	 */
	public static FileFilter getFileFilter(final Set<String> filters) {

		// The anonymous filter holds a reference to the given set, so later changes to that set
		// change what it accepts.
		FileFilter fileFilter = new FileFilter() {

			@Override
			public boolean accept(File pathname) {

				// if file is real file and its name matches one of given
				// filters, it will be included in files set
				if (!pathname.isDirectory()
						&& filters.contains(pathname.getName())) {
					return true;
				}
				return false;
			}
		};
		return fileFilter;
	}
}
