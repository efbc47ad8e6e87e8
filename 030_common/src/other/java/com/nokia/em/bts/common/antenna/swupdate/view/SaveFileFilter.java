/*
 * Filter for the save chooser, applying the same rule as OpenFileFilter: directories always pass
 * and files must satisfy isUpdateFile. Only the description key differs.
 */
package com.nokia.em.bts.common.antenna.swupdate.view;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class SaveFileFilter extends FileFilter {
    private static final String descriptionKey = AntennaSwUpdateDialog.decode("", 101, 116, 22, 89, 26);

    SaveFileFilter(AntennaSwUpdateDialog dialog) {
        this.dialog = dialog;
    }

    final AntennaSwUpdateDialog dialog;

    @Override
    public boolean accept(File f) {
        return f.isDirectory() ? true : dialog.isUpdateFile(f);
    }

    @Override
    public String getDescription() {
        return dialog.getText2(descriptionKey);
    }

}
