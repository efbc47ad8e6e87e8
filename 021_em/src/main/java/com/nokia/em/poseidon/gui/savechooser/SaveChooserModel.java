package com.nokia.em.poseidon.gui.savechooser;

import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.PFileFilter;

/**
 * Model for file chooser component
 * 
 */
public class SaveChooserModel {
    
    /** Save dialog title */
    protected String mySaveDialogTitle;
    
    /** File filter to use by file dialog */
    protected PFileFilter myFileFilter;
    
    /** Folder to use by default */
    protected String myDefaultFolder;
    
    /** Path to use by default */
    protected String myDefaultPath;

    /** File name to use by default */
    protected String myDefaultFileName;
    
    /** Poseidon internal settings manager */
    protected PSettings mySettings;
    
    /** Key used to store. Override to enable storing using custom key. */
    protected String mySettingsKey;
    
    /** Override to provide custom dialog title key string */
    protected String myDialogTitleKey = "SaveFileChooser.DialogTitle";

    /** Override to provide custom SaveChooserFileValidator implementation */
    protected SaveChooserFileValidator myFileValidator;
    
    /** Override to provide custom overwrite query behaviour */
    protected boolean myOverwriteQuery = true;
    
    
    /**
     * A default validator is always installed; setting null disables validation in the view.
     */
    public SaveChooserModel() {
        myFileValidator = new SaveChooserDefaultValidator();
    }
    
    public void setDefaultFolder(String defaultFolder) {
        myDefaultFolder = defaultFolder;
    }
    
    public String getDefaultFolder() {
        return myDefaultFolder;
    }
    
    public void setDefaultPath(String path) {
        myDefaultPath = path;
    }
    
    public String getDefaultPath() {
        return myDefaultPath;
    }
    
    public void setDefaultFileName(String defaultFileName) {
        myDefaultFileName = defaultFileName;
    }
    
    public String getDefaultFileName() {
        return myDefaultFileName;
    }
    
    public void setSettings(PSettings settings) {
        mySettings = settings;
    }
    
    /**
     * Returns null when no settings were set, letting the controller fall back to the global
     * instance.
     */
    public PSettings getSettings() {
        if( mySettings != null) {
            return mySettings;
        }
        return null;
        
    }
    
    public void setSettingsKey(String key) {
        mySettingsKey = key;
    }
    
    /**
     * May be null; the controller passes it to the settings store as is.
     */
    public String getSettingsKey() {
        return mySettingsKey;
    }
    
    public void setDialogTitle(String title) {
        mySaveDialogTitle = title;
    }
    
    public String getDialogTitle() {
        return mySaveDialogTitle;
    }
    
    public void setDialogTitleKey(String key) {
        myDialogTitleKey = key;
    }
    
    public String getDialogTitleKey() {
        return myDialogTitleKey;
    }
    
    public void setFileFilter(PFileFilter filter) {
        myFileFilter = filter;
    }
    
    public PFileFilter getFileFilter() {
        return myFileFilter;
    }
    
    /**
     * Replaces any filter set earlier.
     */
    public void createFileFilter( String[] extensions, String description ) {
        myFileFilter = new PFileFilter(extensions, description);
    }

    public void setFileValidator(SaveChooserFileValidator myFileValidator) {
        this.myFileValidator = myFileValidator;
    }

    public SaveChooserFileValidator getFileValidator() {
        return myFileValidator;
    }

    public boolean getOverwriteQuery() {
        return myOverwriteQuery;
    }

    /**
     * When false, an existing file is accepted without asking to replace it.
     */
    public void setOverwriteQuery(boolean myOverwriteQuery) {
        this.myOverwriteQuery = myOverwriteQuery;
    }    
}
