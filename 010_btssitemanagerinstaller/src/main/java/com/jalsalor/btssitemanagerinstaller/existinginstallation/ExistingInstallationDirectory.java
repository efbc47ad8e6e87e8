/*
 * Keeps a backup of a directory's entries in a sibling folder named with the
 * $TEMP_LOCATION_PREFIX$ value in front of the directory name, and can copy them back or remove
 * that folder. preserve, restore and deleteTemporaryFiles each rebuild the same folder path from
 * parentFile and the prefix. Restore and deletion therefore find the copies only if the prefix is
 * unchanged since preserve ran. The entries handled are the ones passed to the constructor, not
 * re-read from disk.
 */
package com.jalsalor.btssitemanagerinstaller.existinginstallation;

import com.jalsalor.btssitemanagerinstaller.SiteMgrInstController;
import com.jalsalor.btssitemanagerinstaller.utils.InstallerFileUtils;
import com.zerog.ia.api.pub.FatalInstallException;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class ExistingInstallationDirectory {

    private File parentFile;

    /**
     * Entries to copy, given by the caller: a possibly filtered listing when preserving, a full
     * listing of the live directory when restoring.
     */
    private File[] childrenFiles;

    /**
     * Read once from the controller singleton when the object is built.
     */
    private final String tempLocationPrefix = SiteMgrInstController.getInstance()
            .getIAVariable("$TEMP_LOCATION_PREFIX$");

    public ExistingInstallationDirectory(final File parentFile,
            final File[] childrenFiles) {

        super();
        this.parentFile = parentFile;
        this.childrenFiles = childrenFiles;
    }

    /**
     * A failed copy stops the installation with a FatalInstallException, so the old installation
     * is not overwritten while its files are only partly preserved.
     */
    public void preserve() throws FatalInstallException {

        try {
            // Example: for /opt/app/conf and prefix tmp_, parent /opt/app gives /opt/app/tmp_conf,
            // a sibling of the original; the first value is used only when the directory has no
            // parent.
            File destinationFolder = new File(parentFile.getAbsolutePath()
                    + tempLocationPrefix + parentFile.getName());
            String parent = parentFile.getParent();
            if (parent != null) {
                destinationFolder = new File(parent + File.separator
                        + tempLocationPrefix + parentFile.getName());
            }

            SiteMgrInstController.logEntry("Preserve files to: "
                    + destinationFolder);

            for (File file : childrenFiles) {

                // Only the entry name is kept, so each entry lands under the same name directly
                // inside the temp folder.
                File source = new File(parentFile.getAbsolutePath()
                        + File.separator + file.getName());
                File destination = new File(destinationFolder.getAbsolutePath()
                        + File.separator + file.getName());
                InstallerFileUtils.copy(source, destination);
            }

        } catch (IOException e) {
            SiteMgrInstController.logEntry("Failed to preserve old installation.");
            throw new FatalInstallException("Failed to preserve old installation: " + e.getMessage());
        }
    }

    public void restore() {

        try {
            File sourceFolder = new File(parentFile.getAbsolutePath()
                    + tempLocationPrefix + parentFile.getName());
            String parent = parentFile.getParent();
            if (parent != null) {
                sourceFolder = new File(parent + File.separator
                        + tempLocationPrefix + parentFile.getName());
            }

            SiteMgrInstController.logEntry("Restoring files from: "
                    + sourceFolder);

            // childrenFiles here comes from listing the live directory, so only names now present
            // in it are copied back from the temp folder; a name the filter left out of the temp
            // folder is skipped.
            for (File file : childrenFiles) {

                File source = new File(sourceFolder.getAbsolutePath()
                        + File.separator + file.getName());
                // A live name with no saved copy, such as a file new in this install, is left as
                // the installer wrote it.
                if (!source.exists()) {
                    continue;
                }
                File destination = new File(parentFile.getAbsolutePath()
                        + File.separator + file.getName());
                InstallerFileUtils.copy(source, destination);
            }

        } catch (IOException e) {
            // An IOException ends the loop, so later names are not copied back; it is logged
            // rather than thrown, so the installation carries on.
            SiteMgrInstController.logEntry("Failed to restore old installation.");
            e.printStackTrace();
        }
    }

    public void deleteTemporaryFiles() {

    	File destinationFolder = new File(parentFile.getAbsolutePath()
    			+ tempLocationPrefix + parentFile.getName());
    	String parent = parentFile.getParent();
    	if (parent != null) {
    		destinationFolder = new File(parent + File.separator
    				+ tempLocationPrefix + parentFile.getName());
    	}

    	// Nothing happens when the temp folder is missing or is a plain file; a failed recursive
    	// delete is logged and not thrown.
    	if (destinationFolder.exists()) {
    		
    		if (destinationFolder.isDirectory()) {
    			try {
    				SiteMgrInstController.logEntry("Deleting temporary folder: "
    						+ destinationFolder);
    				FileUtils.deleteDirectory(destinationFolder);
    			} catch (IOException e) {
    				SiteMgrInstController.logEntry("Deleting temp folder failed.");
    				e.printStackTrace();
    			}
    		}
    	}
    }
}
