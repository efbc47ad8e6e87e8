/*
 * Keeps a backup of a single file as a sibling named with the $TEMP_LOCATION_PREFIX$ value in
 * front of the file name, and can copy it back or delete it. All three operations rebuild that
 * path the same way, so restore and deletion act on the copy that preserve made. Copy and delete
 * failures are logged and swallowed, so none of these methods stops the installation.
 */
package com.jalsalor.btssitemanagerinstaller.existinginstallation;

import com.jalsalor.btssitemanagerinstaller.SiteMgrInstController;
import com.jalsalor.btssitemanagerinstaller.utils.InstallerFileUtils;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class ExistingInstallationFile {

    /**
     * The live file; it may not exist when preserve is called, since PreserveAction sends every
     * non-directory path here.
     */
    private File fileToPreserve;

    /**
     * Read once from the controller singleton when the object is built.
     */
    private final String tempLocationPrefix = SiteMgrInstController.getInstance()
            .getIAVariable("$TEMP_LOCATION_PREFIX$");

    public ExistingInstallationFile(final File fileToPreserve) {

        super();
        this.fileToPreserve = fileToPreserve;
    }

    public void preserve() {

        try {

            // Example: /opt/app/app.properties with prefix tmp_ is copied to
            // /opt/app/tmp_app.properties.
            File destinationFile = new File(fileToPreserve.getAbsolutePath()
                    + tempLocationPrefix + fileToPreserve.getName());
            String parent = fileToPreserve.getParent();
            if (parent != null) {
                destinationFile = new File(parent + File.separator
                        + tempLocationPrefix + fileToPreserve.getName());
            }

            InstallerFileUtils.copy(fileToPreserve, destinationFile);

        } catch (IOException e) {
            SiteMgrInstController.logEntry("Failed to preserve old installation.");
            e.printStackTrace();
        }
    }

    public void restore() {

        try {
            File sourceFile = new File(fileToPreserve.getAbsolutePath()
                    + tempLocationPrefix + fileToPreserve.getName());
            String parent = fileToPreserve.getParent();
            if (parent != null) {
                sourceFile = new File(parent + File.separator
                        + tempLocationPrefix + fileToPreserve.getName());
            }

            // The saved copy is written onto the live file's own path, replacing what the new
            // install put there.
            InstallerFileUtils.copy(sourceFile, fileToPreserve);

        } catch (IOException e) {
            SiteMgrInstController.logEntry("Failed to restore old installation.");
            e.printStackTrace();
        }
    }

    public void deleteTemporaryFiles() {

        File destinationFile = new File(fileToPreserve.getAbsolutePath()
                + tempLocationPrefix + fileToPreserve.getName());
        String parent = fileToPreserve.getParent();
        if (parent != null) {
            destinationFile = new File(parent + File.separator
                    + tempLocationPrefix + fileToPreserve.getName());
        }

        if (destinationFile.exists()) {

            // Only a regular file is deleted; a directory that happens to carry the temp name is
            // left alone.
            if (destinationFile.isFile()) {
                try {
                    SiteMgrInstController.logEntry("Deleting temporary file: "
                            + destinationFile);
                    FileUtils.forceDelete(destinationFile);
                } catch (IOException e) {
                    SiteMgrInstController.logEntry("Deleting temp file failed.");
                    e.printStackTrace();
                }
            }
        }
    }
}
