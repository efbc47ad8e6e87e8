/*
 * Drives one save interaction. It repeatedly opens the view's save dialog, checks whether the
 * chosen file can be written, and lets the view confirm an overwrite or report an error. On
 * success it remembers the file's folder in settings under the model's settings key. The view
 * reads its title, filter, default name, validator and overwrite choice back from the model
 * through the getters here. A view has to be set before selectFile or getFolder is called, because
 * both cast getView() to SaveChooserView.
 */
package com.nokia.em.poseidon.gui.savechooser;

import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Controller for file chooser component
 * 
 */
public class SaveChooserController extends ControllerBase {
    
    private Logger myLogger;
    
    private SaveChooserModel myModel;
    
    protected boolean myIsFileSelected = false;
    
    public SaveChooserController() {
        myLogger = Logger.getLogger(getClass());
        myModel = new SaveChooserModel();
    }
    
    public SaveChooserController(SaveChooserModel model) {
        myLogger = Logger.getLogger(getClass());
        myModel = model;
    }
    
    public void setModel(SaveChooserModel model) {
        myModel = model;
    }
    
    public SaveChooserModel getModel() {
        return myModel;
    }
    
    /**
     * Request file for saving
     * 
     * @return File entered or selected. return null when user cancelled the action
     */
    public File selectFile() {
        // Each pass shows the dialog modally. If the view does not confirm the file (overwrite
        // declined, read-only file, missing folder), the dialog reopens; only cancelling or
        // closing the dialog ends the loop with null.
        while ( ((SaveChooserView)getView()).requestFile() ) {
            PFileUtils.FileState fileState = null;
            fileState = PFileUtils.canWriteTo(((SaveChooserView)getView()).getSelectedFile());
            
            if ( ((SaveChooserView)getView()).confirmFileState(((SaveChooserView)getView()).getSelectedFile(), 
                             fileState) ) {
                // The folder of the accepted file is stored before returning, so the next dialog
                // opens there.
                storeFileLocation( ((SaveChooserView)getView()).getSelectedFile() );
                return ((SaveChooserView)getView()).getSelectedFile();
            }
        }
        return null;
    }
    
    protected String restoreFileLocation() {
        String defaultPath = null;
        if( myModel.getDefaultPath() != null ) {
            defaultPath = myModel.getDefaultPath();
        } else {
            // Without an explicit default path, the fallback is the view's current directory plus
            // the platform separator plus the optional default folder; for example /work with
            // folder reports gives /work/reports.
            defaultPath = ((SaveChooserView)getView()).getCurrentDirectory().getAbsolutePath() + 
            System.getProperty("file.separator");
            if( myModel.getDefaultFolder() != null ) {
                defaultPath += myModel.getDefaultFolder();
            }
        }
        try {
            // A value already stored under the settings key wins over the fallback. If getSettings
            // returned null, the resulting NullPointerException lands in this catch and the
            // fallback is returned.
            return getSettings().get(myModel.getSettingsKey(), defaultPath);
        } catch( Exception npe ) {
            myLogger.warn("Cannot store last used saving path. Probably PSettings is not set into model and parent controller is not in HMVC Hierarcy", npe);
        }
        return defaultPath;
         
    }
    
    protected void storeFileLocation(File file) {
        try {
            // Only the parent folder is stored, not the file name.
            getSettings().set(myModel.getSettingsKey(), file.getParent() );
        } catch( Exception npe ) {
            myLogger.warn("Cannot restore last used saving path. Probably PSettings is not set into model and parent controller is not in HMVC Hierarcy", npe);
        }
    }
    
    protected String getFolder() {
        return restoreFileLocation();
    }
    
    protected String getDefaultFileName() {
        return myModel.getDefaultFileName();
    }
    
    protected PFileFilter getFileFilter() {
        return myModel.getFileFilter();
    }
    
    protected String getDialogTitleKey() {
        return myModel.getDialogTitleKey();
    }
    
    protected String getDialogTitleString() {
        return myModel.getDialogTitle();
    }
    
    protected SaveChooserFileValidator getFileValidator() {
        return myModel.getFileValidator();
    }
    
    public boolean getOverwriteQuery() {
        return myModel.getOverwriteQuery();        
    }
    
    private PSettings getSettings() {
        try {
        // Settings set on the model take precedence over the global PSettings instance. If getting
        // either one throws, this returns null, and callers depend on their own catch blocks.
        if( myModel.getSettings() != null) {
            return myModel.getSettings();
        } 
        return PSettings.getInstance();
        } catch ( Exception npe ) {
            myLogger.warn("Did not get settings in SaveChooserController. Obviously conroller parent is not in HMVC hierarcy", npe);
        }
        return null;
    }
}
