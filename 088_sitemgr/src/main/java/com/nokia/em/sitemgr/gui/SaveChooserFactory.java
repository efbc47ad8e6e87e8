package com.nokia.em.sitemgr.gui;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserPage;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserPageFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserSettings;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserView;
import com.nokia.em.poseidon.util.FileSystemSupport;
import com.nokia.em.poseidon.util.file.FileType;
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
    public static SaveChooserPage createSaveChooser(String aTitle,
            String aStartDirectory, FileType aDefaultFile, String aSettingsKey,
            Component aParentComponent) {
        final int guard = Palette.guard;
        SaveChooserPage tmpOutput = SaveChooserPageFactory
                .create(aParentComponent);
        SaveChooserSettings tmpSettings = tmpOutput.getSettings();

        tmpSettings.setTitle(aTitle);
        tmpSettings.setDefaultFileName(aStartDirectory);
        tmpSettings.setFileType(aDefaultFile);
        tmpSettings.setFileFilter(new NormalizingFileFilter(
                tmpSettings));
        tmpSettings.setSettingsKey(aSettingsKey);
        tmpSettings.setFileSystem(FileSystemSupport.getDefault());
        tmpSettings.setBaseDirectory(PoseidonRuntime
                .getRuntime().getBaseDirectory());

        SaveChooserView tmpFrameworkView = (SaveChooserView) tmpOutput
                .getView();
        tmpFrameworkView.setSettingsKey(tmpSettings.getSettingsKey());

        if (guard != 0) {
            ConnectionInfo.counter++;
        }

        return tmpOutput;
    }
}
