/* Stand-in for the installer program's InstallerResources service (com.zerog.ia.api.pub); not the real API. */
package com.zerog.ia.api.pub;

import java.io.File;

/** Facts about the installation under way: its folder, its shortcut folder and the disk space. */
public class InstallerResources {

    private final VariableAccess variables;
    private final long requiredDiskSpace;
    private String shortcutDirectory = "";

    /** requiredDiskSpace is the number of bytes the host is about to install. */
    public InstallerResources(VariableAccess variables, long requiredDiskSpace) {
        this.variables = variables;
        this.requiredDiskSpace = requiredDiskSpace;
    }

    public String getInstallDirectory() {
        return variables.substitute("$USER_INSTALL_DIR$");
    }

    public long getRequiredDiskSpace() {
        return requiredDiskSpace;
    }

    /** Usable bytes on the disk of the install folder, or of its nearest existing parent. */
    public long getAvailableDiskSpace() {
        File folder = new File(getInstallDirectory()).getAbsoluteFile();
        while (folder != null && !folder.exists()) {
            folder = folder.getParentFile();
        }
        return folder == null ? 0 : folder.getUsableSpace();
    }

    public String getShortcutDirectory() {
        return shortcutDirectory;
    }

    public void setShortcutDirectory(String directory) {
        shortcutDirectory = directory;
    }
}
