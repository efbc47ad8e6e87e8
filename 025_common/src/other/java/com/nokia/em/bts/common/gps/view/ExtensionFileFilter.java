/*
 * Lets a file chooser show directories and files whose lowercased name ends with one of the given
 * extensions, and reports a fixed description.
 */
package com.nokia.em.bts.common.gps.view;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class ExtensionFileFilter
extends FileFilter {
    private final String[] fileExtensions;
    private final String description;
    private final GpsViewPanel panel;

    ExtensionFileFilter(GpsViewPanel panel, String[] fileExtensions, String description) {
        this.panel = panel;
        this.fileExtensions = fileExtensions;
        this.description = description;
    }

    @Override
    public boolean accept(File file) {
        boolean flag = GpsViewPanel.controlFlag;
        // Directories are always accepted so the user can still navigate through them.
        if (file.isDirectory()) {
            return true;
        }
        String[] extensions = this.fileExtensions;
        int count = extensions.length;
        int index = 0;
        while (index < count) {
            String extension = extensions[index];
            // Only the file name is lowercased, so an extension ".GPX" never matches, while ".gpx"
            // matches "track.GPX".
            if (file.getName().toLowerCase().endsWith(extension)) {
                return true;
            }
            ++index;
            // With controlFlag set, the loop stops after the first extension.
            if (flag) break;
        }
        return false;
    }

    @Override
    public String getDescription() {
        return this.description;
    }
}
