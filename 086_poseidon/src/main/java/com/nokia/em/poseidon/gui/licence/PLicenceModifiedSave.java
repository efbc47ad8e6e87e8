package com.nokia.em.poseidon.gui.licence;

import com.nokia.em.poseidon.services.licence.PLicence;

import java.awt.Component;
import java.io.File;

/**
 * Modified <code>JFileChooser</code>-dialog for saving licences.
 */
public class PLicenceModifiedSave extends PLicenceFileChooser {

    public PLicenceModifiedSave(File dir, String title) {
        super(dir, title);
    }

    /**
     * Shows the save-dialog and returns the user's selection.
     * 
     * @param parent Parent component.
     * @param licence Licence to be shown in the dialog.
     * @return The selected file.
     */
    public File chooseSavingPath(Component parent, PLicence licence) {
        setCurrentLicence(licence);
        showSaveDialog(parent);
        return getSelectedFile();
    }
}
