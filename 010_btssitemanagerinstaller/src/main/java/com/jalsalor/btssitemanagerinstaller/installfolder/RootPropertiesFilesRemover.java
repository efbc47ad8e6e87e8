/*
 * During uninstall, deletes each regular file directly inside the install folder whose extension
 * matches the properties extension, or queues it for deletion at exit when an immediate delete
 * fails; subfolders are not searched.
 */
package com.jalsalor.btssitemanagerinstaller.installfolder;

import com.jalsalor.btssitemanagerinstaller.CustomCodeActionAdapter;
import com.jalsalor.btssitemanagerinstaller.IAConstants;
import com.jalsalor.btssitemanagerinstaller.IAVariableName;
import com.jalsalor.btssitemanagerinstaller.SiteMgrInstController;
import com.jalsalor.btssitemanagerinstaller.utils.InstallerFileUtils;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileFilter;

public class RootPropertiesFilesRemover extends CustomCodeActionAdapter {
	private SiteMgrInstController myController;

	public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException  {

		// The install folder comes from the USER_INSTALL_DIR variable held by the shared installer
		// controller.
		myController=SiteMgrInstController.getInstance();
		String installPath = myController.getIAVariable(IAVariableName.USER_INSTALL_DIR);

		final File installPathFile = new File(installPath);
		FileFilter filter = new FileFilter() {
			public boolean accept(File file) {
				// The extension test ignores case, so a file whose extension differs only in upper
				// or lower case still matches.
				return file.isFile() && IAConstants.PROPERTIES_EXTENSION.toString().equalsIgnoreCase(InstallerFileUtils.getFileExtension(file));
			}			
		};

		if(InstallerFileUtils.fileExists(installPathFile)){
			for (File fileEntry : installPathFile.listFiles(filter)) {
				if(fileEntry.delete()){
					SiteMgrInstController.logEntry("Delete file: " + fileEntry);
				} else{
					// A file that cannot be deleted now is not fatal: it is logged and passed to
					// deleteOnExit so the JVM removes it when it ends.
					SiteMgrInstController.logEntry("Failed to delete file: " + fileEntry + " (will try to delete on exit)");
					fileEntry.deleteOnExit();
				}      
			}
		}

	}

}
