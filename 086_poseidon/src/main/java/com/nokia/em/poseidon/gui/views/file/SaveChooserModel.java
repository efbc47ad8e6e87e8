package com.nokia.em.poseidon.gui.views.file;

import com.nokia.em.poseidon.gui.savechooser.SaveChooserDefaultValidator;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFileValidator;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.em.poseidon.util.PSettings;

/**
 * File save chooser model.
 *
 */
public class SaveChooserModel {
    /**
     * Modal save dialog title.
     */
    protected String mySaveDialogTitle;
    /**
     * File filter.
     */
    protected PFileFilter myFileFilter;
    /**
     * Default save folder.
     */
    protected String myDefaultFolder;
    /**
     * Default save path.
     */
    protected String myDefaultPath;
    /**
     * Default file name.
     */
    protected String myDefaultFileName;
    /**
     * Settings service.
     */
    protected PSettings mySettings;
    /**
     * Settings service key.
     */
    protected String mySettingsKey;
    /**
     * i18n key property.
     */
    protected String myDialogTitleKey = dialogTitleKeyDefault;
    /**
     * Used file save validator.
     */
    protected SaveChooserFileValidator myFileValidator;
    /**
     * Overwrite existing files confirmation query enabled/disabled switch.
     */
    protected boolean myOverwriteQuery = true;

    private static final String dialogTitleKeyDefault;

    static {
        // Decode the stored key string.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 93;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 61;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        dialogTitleKeyDefault = new String(chars).intern();
    }

    /**
     * Constructor.
     */
    public SaveChooserModel() {
        myFileValidator = new SaveChooserDefaultValidator();
    }

    /**
     * Sets the default folder.
     */
    public void setDefaultFolder(String defaultFolder) {
        myDefaultFolder = defaultFolder;
    }

    /**
     * Returns the default folder path.
     */
    public String getDefaultFolder() {
        return myDefaultFolder;
    }

    /**
     * Sets the default path.
     */
    public void setDefaultPath(String defaultPath) {
        myDefaultPath = defaultPath;
    }

    /**
     * Returns the default path.
     */
    public String getDefaultPath() {
        return myDefaultPath;
    }

    /**
     * Sets default file name.
     */
    public void setDefaultFileName(String defaultFileName) {
        myDefaultFileName = defaultFileName;
    }

    /**
     * Returns the default name.
     */
    public String getDefaultFileName() {
        return myDefaultFileName;
    }

    /**
     * Sets setting service.
     */
    public void setSettings(PSettings pSettings) {
        mySettings = pSettings;
    }

    /**
     * Returns the settings service.
     */
    public PSettings getSettings() {
        return mySettings;
    }

    /**
     * Sets the settings service key.
     */
    public void setSettingsKey(String settingsKey) {
        mySettingsKey = settingsKey;
    }

    /**
     * Returns the settings service key.
     */
    public String getSettingsKey() {
        return mySettingsKey;
    }

    /**
     * Sets the file save dialog title.
     *
     * @param dialogSaveTitle Save dialog title.
     */
    public void setDialogTitle(String dialogSaveTitle) {
        mySaveDialogTitle = dialogSaveTitle;
    }

    /**
     * Returns the file save dialog title.
     *
     * @return Save dialog title.
     */
    public String getDialogTitle() {
        return mySaveDialogTitle;
    }

    /**
     * Sets the file save dialog title i18n key property.
     *
     * @param dialogTitleKey Save dialog title property.
     */
    public void setDialogTitleKey(String dialogTitleKey) {
        myDialogTitleKey = dialogTitleKey;
    }

    /**
     * Returns the file save dialog title i18n key property.
     *
     * @return Save dialog title i18n key property.
     */
    public String getDialogTitleKey() {
        return myDialogTitleKey;
    }

    /**
     * Sets the file filter.
     *
     * @param fileFilter File filter.
     */
    public void setFileFilter(PFileFilter fileFilter) {
        myFileFilter = fileFilter;
    }

    /**
     * Returns the file filter.
     *
     * @return File filter.
     */
    public PFileFilter getFileFilter() {
        return myFileFilter;
    }

    /**
     * Creates a new file filter from the given arguments and sets it as the filter to use.
     *
     * @param fileDescriptions The descriptions to use for the file filters.
     * @param extensions The extensions to use to create the file filters.
     */
    public void createFileFilter(String[] fileDescriptions, String extensions) {
        myFileFilter = new PFileFilter(fileDescriptions, extensions);
    }

    /**
     * Sets the file validator to check the saved files before accepting them.
     *
     * @param fileValidator Save dialog file validator.
     */
    public void setFileValidator(SaveChooserFileValidator fileValidator) {
        myFileValidator = fileValidator;
    }

    /**
     * Returns file validator used in the save dialog.
     *
     * @return File validator.
     */
    public SaveChooserFileValidator getFileValidator() {
        return myFileValidator;
    }

    /**
     * Returns flag if file overwrite query should shown if choosing existing file.
     */
    public boolean getOverwriteQuery() {
        return myOverwriteQuery;
    }

    /**
     * Sets the query if overwriting an existing file is acceptable.
     */
    public void setOverwriteQuery(boolean overwriteQuery) {
        myOverwriteQuery = overwriteQuery;
    }
}
