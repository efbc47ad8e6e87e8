/*
 * File helpers for the start menu actions. They test whether a folder holds anything beyond a "BTS
 * Site" subfolder and the desktop.ini file, create a directory, and move a folder's children into
 * another folder by renaming them.
 */
package com.jalsalor.btssitemanagerinstaller.startfolder;

import com.jalsalor.btssitemanagerinstaller.IAConstants;
import com.jalsalor.btssitemanagerinstaller.SiteMgrInstController;
import com.zerog.ia.api.pub.InstallerProxy;

import java.io.File;

public class StartFolderUtils {

    private SiteMgrInstController myController;
    private InstallerProxy myInstallerProxy;

    /**
     * A folder that does not exist gives false without being listed, so callers can pass paths
     * that may be absent.
     */
    public boolean hasOtherSubFoldersAndFiles(File parentFolder) {
        boolean hasOtherSubFoldersAndFiles = false;
        if (parentFolder.exists()) {
            hasOtherSubFoldersAndFiles = checkItemsInStartFolder(parentFolder);
        }
        return hasOtherSubFoldersAndFiles;
    }

    /**
     * Returns true at the first child that qualifies and skips the rest. An empty folder gives
     * false.
     */
    private boolean checkItemsInStartFolder(File parentFolder) {
        boolean hasNotDesktopIniOrBtsSite = false;
        File[] subFolderAndFiles = parentFolder.listFiles();
        for (File item : subFolderAndFiles) {
            if (isNotDesktopIniOrBtsSite(item)) {
                SiteMgrInstController.logEntry("> " + parentFolder + " has sub folder and/or files.");
                hasNotDesktopIniOrBtsSite = true;
                break;
            }
        }
        return hasNotDesktopIniOrBtsSite;
    }

    /**
     * A directory counts unless it is named "BTS Site", and a file counts unless it is named like
     * DESKTOPINI, both ignoring case. A folder holding only desktop.ini and "BTS Site" therefore
     * gives false.
     */
    private boolean isNotDesktopIniOrBtsSite(File item) {
        return (item.isDirectory() && !item.getName().equalsIgnoreCase("BTS Site"))
                || (item.isFile() && !item.getName().equalsIgnoreCase(IAConstants.DESKTOPINI.toString()));
    }

    /**
     * Returns the File even when mkdir created nothing, so a folder that already exists is simply
     * reused.
     */
    public File makeDir(String filePath) {
        SiteMgrInstController.logEntry("> Create " + filePath);
        File tempDir = new File(filePath);
        tempDir.mkdir();
        return tempDir;
    }

    /**
     * Each child keeps its name under the target, so from\a.lnk becomes to\a.lnk. Only the item
     * named like BTS_SITE stays behind.
     */
    public void renameItems(File from, File to) {
        File[] items = from.listFiles();
        for (File item : items) {
            if (!item.getName().equalsIgnoreCase(IAConstants.BTS_SITE.toString())) {
                item.renameTo(new File(to.getAbsolutePath() + File.separator + item.getName()));
            }
        }
    }
}
