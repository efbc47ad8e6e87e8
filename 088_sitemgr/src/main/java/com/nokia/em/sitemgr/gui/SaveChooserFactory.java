package com.nokia.em.sitemgr.gui;

import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.em.sitemgr.services.commission.NormalizingFileFilter;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

import java.awt.Component;

/**
 * Creates Poseidon save chooser pages.
 */

public final class SaveChooserFactory {

    /**
     * Prevents instantiation of this helper class.
     */
    private SaveChooserFactory() {
    }

    /**
     * Creates and initializes save chooser page.
     * 
     * @param aTitle
     *            Title of the page
     * @param aStartDirectory
     *            Default file name shown
     * @param aDefaultFile
     *            File type offered
     * @param aSettingsKey
     *            Settings key used for storing user settings in relation to
     *            this page
     * @param aParentComponent
     *            Parent component used for positioning of dialog, if this is
     *            supported. Can be <code>null</code>.
     * @return New SaveChooserPage
     */
    public static SaveChooserController createSaveChooser(String aTitle,
            String aStartDirectory, PFileFilter aDefaultFile, String aSettingsKey,
            Component aParentComponent) {
        final int guard = Palette.guard;
        SaveChooserController tmpOutput = com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory
                .createFileChooserController(aParentComponent);
        SaveChooserModel tmpSettings = tmpOutput.getModel();

        tmpSettings.setDialogTitle(aTitle);
        tmpSettings.setDefaultFileName(aStartDirectory);
        tmpSettings.setFileFilter(aDefaultFile);
        tmpSettings.setFileValidator(new NormalizingFileFilter(
                tmpSettings));
        tmpSettings.setSettingsKey(aSettingsKey);

        if (guard != 0) {
            ConnectionInfo.counter++;
        }

        return tmpOutput;
    }
}
