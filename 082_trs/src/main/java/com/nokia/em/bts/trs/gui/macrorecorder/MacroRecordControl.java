package com.nokia.em.bts.trs.gui.macrorecorder;

import com.nokia.em.bts.trs.gui.error.PErrorDescription;
import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

/**
 * Controller for the macro recording dialog. It opens the output file, hands it to the
 * MacroRecorder model and receives the end-of-recording event as a PProgressListener. The file
 * stream is owned here and is closed on stop, on completion, on window close and on destroy.
 */
public class MacroRecordControl extends ControllerBase implements PProgressListener
{
    // The view associated with this controller.
    private MacroRecordView myView;
    
    // The model associated with this controller.
    private MacroRecorder myModel;
    
    // The parent view of myView. This is set at construction time.
    private JFrame myParentView;
    
    // All settings are written using this instance.
    private PSettings myPSettings;
    
    // This stream is set to point to the actual recording file.
    private FileOutputStream myRecordFileStream;
    
    // Instantiated in the constructor and cleared when recording ends.
    private MacroInfo myMacroInfo;
    
    // The main controller. Used to propagate errors from this controller
    // to the user
    private EmMainControl myMainControl;

    public MacroRecordControl( 
            EmMainControl mainControl, 
            PSettings poseidonSettings, 
            MacroRecorder recorder,
            ResourceBundle bundle,
            JFrame parentView,
            String neName,
            String appName)
    {
        // Set class members
        myParentView = parentView;
        myPSettings = poseidonSettings;
        myModel = recorder;
        myMainControl = mainControl;
        
        // Set the private macro info data
        myMacroInfo = new MacroInfo();
        myMacroInfo.myApplicationDescription = appName;
        myMacroInfo.myNeDescription = neName;
        // The RAML MO version is read once, at construction. A later change to that setting does
        // not reach macros recorded through this controller.
        myMacroInfo.myRamlMoVersion = mainControl.getSettings().get("RamlMoVersion", "");
        
        // Create the view AFTER members have been set        
        myView = new MacroRecordView( this, myParentView, myPSettings, bundle );
        // The view is built after every member is assigned, because the view constructor restores
        // settings and builds widgets that may call back into this controller.
        setView( myView );

        // And make sure all the other GUI components are enabled/disabled correctly
        myView.updateGuiState();
    } 
    
    public void doDestroy()
    {
        // Nothing to do
    }
    
    public void destroy()
    {
        // The stream is closed before the references are dropped. Otherwise an open recording file
        // would be left unflushed with no way left to close it.
        closeFileStream();

        myParentView = null;
        myView = null;
        myModel = null;
        myPSettings = null;
        myMainControl = null;
        myRecordFileStream = null;
        myMacroInfo = null;
    }

    /**
     * Stop recording request from the view.
     */
    public void stopRecordingRequest()
    {
        // A stop request while not recording does nothing. The file name and description fields
        // then keep their values.
        if ( myModel.isRecording() )
        {
            // Stop the recording
            try
            {
                myModel.stop();
            }
            catch (PException aException) 
            {
                // A failed model stop is reported, but the file is still flushed and closed below.
                // This way a stop failure never leaves the file handle open.
                myMainControl.handleError( 
                        new PErrorDescription(
                            "MacroRecordControl.macroRecordStopFailedUserOp_Text",
                            null,
                            "MacroRecordControl.macroRecordStopFailedShort_Text",
                            null,
                            "MacroRecordControl.macroRecordStopFailedDescription_Text",
                            null,
                            null,
                            null,
                            "MacroRecordControl.macroRecordStopFailedRecovery_Text",
                            null,
                            null,
                            null,
                            0,
                            null,
                            null,
                            aException ), myView );
            }

            // Flush and close the recording file
            if ( null != myRecordFileStream )
            {
                try
                {
                    myRecordFileStream.flush();
                    myRecordFileStream.close();
                }
                catch (Throwable aThrowable) 
                {
                    myMainControl.handleProgrammingError( aThrowable );
                }
            }
            // The field is set to null even if close threw. A later closeFileStream then will not
            // retry on a broken stream.
            myRecordFileStream = null;

            // Clear the file data & description
            myView.setMacroRecordFile("");
            myView.setMacroRecordFileDesc("");
            
            // Clear the macro info
            clearMacroInfo();
        }
    }

    /**
     * Pause recording request from the view.
     */
    public void pauseRecordingRequest(boolean aPauseState)
    {
        // Pause and resume are passed to the model only while recording. When idle the requested
        // pause state is ignored.
        if ( myModel.isRecording() )
        {
            if ( aPauseState )
            {
                myModel.pause();
            }
            else
            {
                myModel.resume();
            }
        }
    }

    /**
     * Make the view associated with this controller visible.
     */
    public void showWindow()
    {
        myView.showRequest();
    }

    /**
     * @return True if currently recording macro to file.
     */
    public boolean isRecording()
    {
        return myModel.isRecording();
    }
    
    public boolean isPaused(){
   	 return myModel.isPaused();
   }
    /**
     * Called when recording to file is started.
     */
    public void recordMacroRequest()
    {
        Logger.getLogger(getClass()).info( "Macro recording started; MacroRecordControl.recordMacroRequest" );
        
        // Update macro info
        updateMacroInfo();
        
        // The stream is opened before the model is started. If opening the file fails,
        // startRecording is never called and the window stays open so the user can pick another
        // path.
        try
        {
            // Open a new OutputStream.
            // If no exception occurs, start recording.
            myRecordFileStream = new FileOutputStream( new File(myView.getMacroRecordFile()) );
            // This controller is passed as listener, so operationCompleted runs when the model
            // finishes. That call closes the stream and resets the view fields.
            myModel.startRecording( myRecordFileStream, myMacroInfo, this );   
            hideWindow();
        }
        catch (PException aException) 
        {
            // This catch has no closeFileStream. If startRecording throws after the file was
            // opened, myRecordFileStream stays set until the next close path runs.
            myMainControl.handleError( 
                    new PErrorDescription(
                        "MacroRecordControl.macroRecordFailedUserOp_Text",
                        null,
                        "MacroRecordControl.macroRecordFailedShort_Text",
                        null,
                        "MacroRecordControl.macroRecordFailedDescription_Text",
                        null,
                        null,
                        null,
                        "MacroRecordControl.macroRecordFailedRecovery_Text",
                        null,
                        null,
                        null,
                        0,
                        null,
                        null,
                        aException ), myView );
        }
        catch (Throwable aThrowable) 
        {
            myMainControl.handleProgrammingError( aThrowable );
        }
        
        // The GUI state is refreshed whether the start succeeded or failed.
        myView.updateGuiState();
    }

    /**
     * Called when window is closing.
     */
    public void closeViewRequest()
    {
        // close window
        hideWindow();
        
        // stop & close file operations
        if ( myModel != null )
        {
            stopRecordingRequest();
        }
        closeFileStream();
    }

    /**
     * Hide the view associated with this controller.
     */
    public void hideWindow()
    {
        if (myView != null)
        {
            myView.hideRequest();
        }
    }

    /**
     * Help lookup request from the view, show help text.
     */
    public void helpRequest()
    {        
        PoseidonRuntime.getRuntime().getService( PHelp.class ).showHelp("Help.MacroRecordView");
    }
    
    /**
     * Updates this objects myMacroInfo attribute with the current date and the description from the view.
     */
   private void updateMacroInfo()
   {
       // The timestamp marks the moment recording was requested, not when the file gets written.
       myMacroInfo.myDate = new Date(System.currentTimeMillis());
       myMacroInfo.myDescription = myView.getMacroFileDescription();
   }
   
   /**
    * Clears the myMacroInfo attribute.
    */
   private void clearMacroInfo()
   {
       myMacroInfo.myDate = null;
       myMacroInfo.myDescription = "";
   }
   
   // from PProgressListener
   public void operationUpdated(PProgressEvent aEvent) 
   {
       // Nothing to do
   }

   // from PProgressListener
   public void operationCompleted(PProgressEvent aEvent) 
   {
       // The event is cast to ModelProgressEvent without a check. Any other PProgressEvent type
       // passed here throws ClassCastException.
       Throwable error = ((ModelProgressEvent)aEvent).getError();
       if ( null != error )
       {
           myMainControl.handleError( 
                   new PErrorDescription(
                       "MacroRecordControl.macroRecordFailedUserOp_Text",
                       null,
                       "MacroRecordControl.macroRecordFailedShort_Text",
                       null,
                       "MacroRecordControl.macroRecordFailedDescription_Text",
                       null,
                       null,
                       null,
                       "MacroRecordControl.macroRecordFailedRecovery_Text",
                       null,
                       null,
                       null,
                       0,
                       null,
                       null,
                       error ), myView );
       }
       
       // The stream is closed and the fields are cleared on every completion, with or without an
       // error. The dialog is therefore always ready for a fresh recording.
       closeFileStream();
       myView.setMacroRecordFile("");
       myView.setMacroRecordFileDesc("");
       clearMacroInfo();
   }
   
   /**
    * Flush and close the file stream opened in recordMacroRequest.
    */
   private void closeFileStream()
   {
       // Flush and close errors are swallowed here, unlike in stopRecordingRequest, which reports
       // them as programming errors.
       if ( null != myRecordFileStream )
       {
           try
           {
               myRecordFileStream.flush();
               myRecordFileStream.close();
           }
           catch ( Exception e)
           {
               // Nothing to do
           }
           myRecordFileStream = null;
       }
   }
}
