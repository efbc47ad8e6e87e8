package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.util.file.PFileFilter;

import java.io.File;

/**
 *
 * Description: Antenna helper class for common antenna functionalities.
 */
public class AntennaHelper {

    /**
     * Open File saving dialog.
     *
     * @param titleText
     *            the dialog title text
     * @param fileKey
     *            the file key name
     * @param fileName
     *            The file name
     * @param filter
     *            The file filter used in dialog
     * @return file choosed from file save dialog
     */
    public static File createSavingFile(final String titleText,
            final String fileKey, final String fileName, final PFileFilter filter) {
        // A new controller and model are created for each call, so no dialog state carries over
        // between saves.
        SaveChooserController myChooser =
                SaveChooserFactory.createFileChooserController(new SaveChooserModel());
        SaveChooserModel saveModel = myChooser.getModel();
        saveModel.setDefaultFileName(fileName);
        saveModel.setDialogTitle(titleText);
        // The settings key lets the chooser save and restore its last directory under this key in
        // the shared settings.
        saveModel.setSettingsKey(fileKey);
        saveModel.setSettings(StaticInfo.getSettings());
        saveModel.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
        saveModel.setFileFilter(filter);
        myChooser.setVisible(true);
        // Returns the file the user picked, or whatever selectFile gives when the dialog is
        // cancelled.
        return myChooser.selectFile();
    }
}
