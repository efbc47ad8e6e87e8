/*
 * Filter for the open chooser. Directories always pass so the user can navigate, and files pass
 * only when isUpdateFile accepts their name. The description is a message key resolved through
 * getText2.
 */
package com.nokia.em.bts.common.antenna.swupdate.view;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class OpenFileFilter extends FileFilter {
    private static final String descriptionKey = AntennaSwUpdateDialog.decode("", 115, 3, 44, 97, 76);

    OpenFileFilter(AntennaSwUpdateDialog dialog) {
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
