package com.nokia.em.sitemgr.gui.commission.pages;

/**
 * The user's choice between the configuration file in use and a new file.
 */
public enum FileChoiceOption {
    /**
     * USE_CURRENT keeps the file in use; NEW_FILE is the dialog's default.
     */
    USE_CURRENT, NEW_FILE
}
