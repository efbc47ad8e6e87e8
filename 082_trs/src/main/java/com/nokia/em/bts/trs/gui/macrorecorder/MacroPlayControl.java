/*
 * Drives a dialog that plays back a recorded macro file through the MacroRecorder model. Each edit
 * of the view's file field calls fileSelectedNotify, which reads the file's MacroInfo from one
 * stream, then reopens the file so myPlayFileStream is positioned at the start. playMacroRequest
 * passes that stream to startPlayback, which returns the running operation and later reports back
 * through operationCompleted. While myCurrentOperation is held, modifying and closing are refused.
 * After every state change the view's updateGuiState reads isPlaying, isPaused, isModifyingAllowed
 * and isValidMacroFileSelected back from here.
 */
package com.nokia.em.bts.trs.gui.macrorecorder;

import com.nokia.em.bts.trs.gui.error.PCancelledException;
import com.nokia.em.bts.trs.gui.error.PErrorDescription;
import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.bts.trs.model.macrorecorder.MacroInfo;
import com.nokia.em.bts.trs.model.macrorecorder.MacroRecorder;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.widgets.progress.ProgressController;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

/**
 * Registered with the model as the progress listener for playback, so completion and errors arrive
 * in operationCompleted rather than as exceptions from playMacroRequest.
 */
public class MacroPlayControl extends ControllerBase implements PProgressListener {

    // registry keys
    private static final String AUTO_REFRESH = "MacroPlayView.autoRefresh";

    private MacroPlayView myView;
    private MacroRecorder myModel;
    private JFrame myParentView;

    /**
     * Progress indicator for the view
     */
    private ProgressController myProgressController;

    // current modelOperation
    private ModelOperation myCurrentOperation;

    // settings from registry
    private PSettings myPSettings;
    
    // file information
    private MacroInfo myFileInfo;
    
    /**
     * Stream opened by fileSelectedNotify and handed to the model when playback starts;
     * closeFileStream closes it and sets it to null.
     */
    private FileInputStream myPlayFileStream;

    /**
     * Set by operationCompleted and consumed by closeViewRequest, so the main window is refreshed
     * at most once per completed playback.
     */
    private boolean myIsRefreshNeeded = false;

    private EmMainControl myMainControl;
    
    /** Is true if selected macro recording is valid (managed to parse valid Macro)
    */
    private boolean myIsValidMacroFile = false;

    /**
     * Constructor for the controller
     * 
     * @param mainControl
     * @param settings
     * @param model
     * @param resourceBundle
     * @param parentView
     */
    public MacroPlayControl(EmMainControl mainControl, PSettings settings, MacroRecorder model, ResourceBundle resourceBundle, JFrame parentView) {

        myParentView = parentView;
        myPSettings = settings;
        myModel = model;
        myMainControl = mainControl;

        
        // The view is built with this controller, and buildGui attaches a listener that calls back
        // into fileSelectedNotify.
        myView = new MacroPlayView(this, myParentView, myPSettings, resourceBundle);
        // Set the view
        setView(myView);
        myProgressController = new ProgressController();
        
        // Force GUI initialization
        myView.updateGuiState();        
    }

    /**
     * Get playing status
     */    
    public boolean isPlaying (){
        return myModel.isPlaying();
    } 
    
    /**
     * Get paused status
     */    
    public boolean isPaused (){
        return myModel.isPaused();
    }     
    
    @Override
    public void doDestroy() {}
    
    /**
     * Closes the playback stream before dropping the references; after this the controller cannot
     * serve the view again.
     */
    @Override
    public void destroy() {
        // Close stream.
        closeFileStream();
        
        myParentView = null;
        myView = null;

        myProgressController = null;
        
        myModel = null;
        
        myPSettings = null;

        myMainControl = null;
    }


    public  boolean isModifyingAllowed (){
        // True only while no playback operation is held, so the file field and the Close action
        // are locked for the whole playback, including pauses.
        return (myCurrentOperation == null);
    }

    public boolean isValidMacroFileSelected () {
        return myIsValidMacroFile;
    }
    /**
     * Ignored while an operation is held, so repeated Play clicks cannot start a second playback
     * on the same stream.
     */
    public void playMacroRequest () {
        Logger.getLogger(getClass()).info(
                "Playing macro started; " +
                "MacroPlayControl.playMacroRequest");
        if (myCurrentOperation != null) {
            return ;
        }

        myCurrentOperation = null;

        try {
            // If startPlayback throws, myCurrentOperation stays null and the user can press Play
            // again.
            myCurrentOperation = myModel.startPlayback(myPlayFileStream, this);
        } catch (PException e) {

            myMainControl.handleError(new PErrorDescription(
                    // User operation
                    "MacroPlayControl.macroplayFailedUserOp_Text",    // user operation
                    null,
                    // Short description
                    "MacroPlayControl.macroplayFailedShort_Text",     // short description
                    null,
                    // Internal description
                    "MacroPlayControl.macroplayFailedDescription_Text",
                    null,
                    // Severity
                    null,
                    null,
                    // Recovery
                    "MacroPlayControl.macroplayFailedRecovery_Text",
                    null,
                    // Fatal flag
                    null,
                    null,
                    // Error code
                    0,
                    null,
                    // Can be ignored
                    null,
                    // Exception
                    e
        ), myView);

            myView.updateGuiState();
        }catch (Throwable e){
            myMainControl.handleProgrammingError(e);
        }

        myView.updateGuiState();
    }

    public void helpRequest () {
        PHelp helpService = PoseidonRuntime.getRuntime().getService(PHelp.class);
        helpService.showHelp("Help.MacroPlaybackView");
    }

    // Progressbar callback
    @Override
    public void operationUpdated(PProgressEvent event) {}

    /**
     * Only a PException error produces an error dialog. A cancellation, a null error or any other
     * throwable goes straight to cleanup.
     */
    @Override
    public void operationCompleted(PProgressEvent event) {
        // Error?
        Throwable throwable = ((ModelProgressEvent)event).getError();
        if (!(throwable instanceof PCancelledException)) {
            if (throwable instanceof PException) {
                myMainControl.handleError(new PErrorDescription(
                        // User operation
                        "MacroPlayControl.macroplayFailedUserOp_Text",    // user operation
                        null,
                        // Short description
                        "MacroPlayControl.macroplayFailedShort_Text",     // short description
                        null,
                        // Internal description
                        "MacroPlayControl.macroplayFailedDescription_Text",
                        null,
                        // Severity
                        null,
                        null,
                        // Recovery
                        "MacroPlayControl.macroplayFailedRecovery_Text",
                        null,
                        // Fatal flag
                        null,
                        null,
                        // Error code
                        0,
                        null,
                        // Can be ignored
                        null,
                        // Exception
                        throwable
            ), myView);
            }
        }

        myCurrentOperation = null;
        // Set even when playback failed or was cancelled, so closing the dialog still triggers the
        // refresh.
        myIsRefreshNeeded = true;

        // Close the file stream
        closeFileStream();

        // Clearing the field fires the view's document listener, which calls fileSelectedNotify
        // again and resets the file validity and info labels.
        myView.setMacroFile(""); // unset the filename

        Logger.getLogger(getClass()).info(
                "Macro playing completed; " +
                "MacroPlayControl.operationCompleted");

         // Update GUI state
        myView.updateGuiState();
    }

    /**
     * Refused while an operation is held; the view's window-closing handler routes to
     * cancelRequest in that case instead.
     */
    public void closeViewRequest () {
        if (myCurrentOperation != null) {
            return ;
        }
        
        hideWindow();
        myCurrentOperation = null;
        closeFileStream();
        myView.setMacroFile(""); // unset the filename

        if (myProgressController != null) {
            // No need to call removeProgressEventListener
            // as ProgressController is released in destroy()
        }

    	// Update the GUI state
        myView.updateGuiState();

        // Refresh all if auto refresh is enabled and a macro has been played
        if (myPSettings.get(AUTO_REFRESH, true) && myIsRefreshNeeded) {
            myMainControl.refreshAllRequest();
            myIsRefreshNeeded = false;
        }

    }

    public void showWindow () {
        if (myView != null) {
            myView.showRequest();
        }
    }

    public void hideWindow () {
        if (myView != null) {
            myView.hideRequest();
        }
    }

    /**
     * Called by the view on every change to the path text, so it runs once per keystroke while the
     * user types a path.
     */
    public void fileSelectedNotify () {

        // File ?
        File f = new File(myView.getMacroFile());
        myIsValidMacroFile = false;
         
        // Load file information
        if ( !f.exists() ){
            // no file, no information
            myView.updateGuiState();
            myView.setFileInfo(null);
            return ;
        }
        try {
            
            
            myPlayFileStream = new FileInputStream(f);
            // Cleared first so that if getInfo throws, the finally block shows empty labels
            // instead of the previous file's details.
            myFileInfo = null;
            myFileInfo = myModel.getInfo(myPlayFileStream);
            myPlayFileStream.close();
            myPlayFileStream = null;
            // getInfo consumed the first stream, so a fresh stream is opened to let playback read
            // the file from its beginning.
            myPlayFileStream = new FileInputStream(f);
            
            // A null result from getInfo marks the file as invalid, which keeps the Play button
            // disabled.
            myIsValidMacroFile = (null != myFileInfo);
            
        } catch (PException e) {
            myMainControl.handleError(new PErrorDescription(
                    // User operation
                    "MacroPlayControl.macroFileFailedUserOp_Text",    // user operation
                    null,
                    // Short description
                    "MacroPlayControl.macroFileFailedShort_Text",     // short description
                    null,
                    // Internal description
                    "MacroPlayControl.macroFileFailedDescription_Text",
                    null,
                    // Severity
                    null,
                    null,
                    // Recovery
                    "MacroPlayControl.macroFileFailedRecovery_Text",
                    null,
                    // Fatal flag
                    null,
                    null,
                    // Error code
                    0,
                    null,
                    // Can be ignored
                    null,
                    // Exception
                    e
        ), myView);   
        } catch(Throwable t){
            // An IOException leaves myIsValidMacroFile false and is not reported; only the finally
            // block runs.
            if ( t instanceof IOException ){
                // Exception handled - ignore.
            }else{
                myMainControl.handleProgrammingError(t);
            }
        }finally{
            
            // Set the info to the view
            myView.setFileInfo(myFileInfo);
            
            // Update the GUI state
            myView.updateGuiState();
        }
    }
    
    /**
     * Cancel clicked
     *
     */
    public void cancelRequest () {
        // A PException from stopping is ignored, so the dialog state is reset even if the model
        // fails to stop.
        try {
            myModel.stop();
        } catch (PException e) {
            // Ignore
        }
        
        myCurrentOperation = null;
        myPlayFileStream = null;
        myView.setMacroFile(""); // unset the filename

        // Update GUI state
        myView.updateGuiState();
    }

    public void pauseMacroRequest () {

        // Does nothing unless the model is playing, so a late Pause click after completion changes
        // nothing.
        if ( myModel.isPlaying() ){
            myModel.pause();

            // Update GUI state
            myView.updateGuiState();
        }
    }

    public void resumeMacroRequest () {
        // Does nothing unless the model is paused.
        if ( myModel.isPaused() ){
            myModel.resume();

            // Update GUI state
            myView.updateGuiState();
        }
    }

    /**
     * Close file stream if open 
     * into field:  myPlayFileStream
     */
    private void closeFileStream() {
	    // Close failures are ignored; the field is null afterwards in every case, so a second call
	    // does nothing.
	    if(myPlayFileStream != null){
	        try{
	            myPlayFileStream.close();
	        }catch(Throwable t){}
	        myPlayFileStream = null;
	    }                        
    }

}
