/*
 * Controls macro recording and playback for one model root and listens to every operation it
 * completes. While recording and not paused, each completed operation is written through the
 * serializer and reported to the recording listener as a progress update. Playback reads a
 * MacroOperation from the serializer and runs it. Only stop clears the recording flag, and only
 * the completion of a MacroOperation clears the playing flag.
 */
package com.nokia.em.bts.trs.model.macrorecorder;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelOperationListener;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.bts.trs.model.ModelRootImpl;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;

import java.io.InputStream;
import java.io.OutputStream;

public class MacroRecorderImpl implements MacroRecorder, ModelOperationListener
{
   private static final String STOP_RECORDER_TEXT = "MacroRecorderImpl.StopRecorder_Text";

   private boolean myIsRecording;

   private boolean myIsPlaying;

   /**
    * One pause flag for both modes. During playback it is forwarded to the macro; during recording
    * it only decides which completions are written.
    */
   private boolean myIsPaused;

   private MacroSerializer mySerializer;

   private ModelRootImpl myModelRoot;

   private OutputStream myRecordingStream;

   private MacroOperation myCurrentMacroOperation;

   private PProgressListener myOperationRecordlistener;

   /**
    * A single reused event whose counter counts the recorded operations since the last
    * startRecording.
    */
   private ModelProgressEvent myProgress;

   private ResourceBundle myResourceBundle;

   public MacroRecorderImpl(ModelRootImpl theModel, MacroSerializer theSerializer, ResourceBundle theBundle)
   {
      myModelRoot = theModel;
      mySerializer = theSerializer;
      myResourceBundle = theBundle;

      myProgress = new ModelProgressEvent();

      // Registering here means every operation completed on the root reaches operationCompleted,
      // including ones from before recording starts, which the flags then filter.
      myModelRoot.addOperationListener(this);
   }

   public void operationStarted(ModelOperation theOperation)
   {
   }

   public void operationCompleted(ModelOperation theOperation)
   {
      // The macro's own completion ends playback and is never written to the recording.
      if (theOperation instanceof MacroOperation)
      {
         myIsPlaying = false;
         // A pause left over from playback is cleared; a paused recording stays paused.
         if (!myIsRecording)
         {
            myIsPaused = false;
         }
      }
      else if (myIsRecording && !myIsPaused)
      {
         String operationName = "";
         try
         {
            operationName = theOperation.getProgress().getOperation();
            // When write returns false nothing was serialized, so no event fires and the counter
            // stays the same.
            if (mySerializer.write(theOperation, myRecordingStream))
            {
               myProgress.setOperation(operationName);
               myProgress.setCurrent(myProgress.getCurrent() + 1);
               myProgress.setModelOperation(theOperation);
               myProgress.setError(null);

               this.fireProgressEvent(myProgress, true);
            }
         }
         catch (PException e)
         {
            // A failed write still counts: after three good writes a failing fourth is reported
            // with current 4 and the error set, and recording goes on.
            myProgress.setOperation(operationName);
            myProgress.setCurrent(myProgress.getCurrent() + 1);
            myProgress.setModelOperation(theOperation);
            myProgress.setError(e);

            this.fireProgressEvent(myProgress, true);
         }
      }
   }

   public void startRecording(OutputStream theOs, MacroInfo theInfo, PProgressListener theListener)
         throws PException
   {
      if (theOs == null)
      {
         throw new IllegalArgumentException("OutputStream cannot be null");
      }
      // Counting restarts for each recording session.
      myProgress.reset();

      myIsRecording = true;
      myOperationRecordlistener = theListener;
      myRecordingStream = theOs;
      mySerializer.writeDesc(theInfo, myRecordingStream);
   }

   public ModelOperation startPlayback(InputStream theIs, PProgressListener theListener)
         throws PException
   {
      if (theIs == null)
      {
         throw new IllegalArgumentException("InputStream cannot be null");
      }

      myCurrentMacroOperation = mySerializer.read(theIs, myModelRoot);
      myCurrentMacroOperation.addProgressListener(theListener);
      // Set before run, so if the macro completes inside run, the reset to false in
      // operationCompleted comes afterwards and wins.
      myIsPlaying = true;
      myCurrentMacroOperation.run();
      return myCurrentMacroOperation;
   }

   public boolean isRecording()
   {
      return myIsRecording;
   }

   public boolean isPlaying()
   {
      return myIsPlaying;
   }

   public boolean isRunning()
   {
      return isPlaying() || isRecording();
   }

   public boolean isPaused()
   {
      return myIsPaused;
   }

   public void pause()
   {
      if (myIsPaused)
      {
         return;
      }

      // While recording, only the flag is set, which makes operationCompleted skip writing.
      if (isPlaying()) // Pause makes no sense in Recording Mode
      {
         myCurrentMacroOperation.pause();
      }
      myIsPaused = true;
   }

   public void resume()
   {
      if (!myIsPaused)
      {
         return;
      }

      if (isPlaying()) // Pause makes no sense in Recording Mode
      {
         myCurrentMacroOperation.resume();
      }

      myIsPaused = false;
   }

   /**
    * @throws PException
    * 
    */
   public void stop() throws PException
   {
      // If both recording and playing, only recording is stopped by this call.
      if (isRecording())
      {
         // Stop recording
         String progressString = myResourceBundle.getString(STOP_RECORDER_TEXT);
         myProgress.setOperation(progressString);
         myProgress.setModelOperation(null);
         myProgress.setError(null);

         mySerializer.stop();
         myIsRecording = false;
         // Sent as a completion, not an update, so the listener sees the end of the recording.
         this.fireProgressEvent(myProgress, false);
      }
      else if (isPlaying())
      {
         if (null != myCurrentMacroOperation)
         {
            // Stop playback
            myCurrentMacroOperation.cancel();
            mySerializer.stop();
         }
      }
      // Cleared in every case, even when neither mode was active.
      myIsPaused = false;
   }

   public MacroInfo getInfo(InputStream theIs) throws PException
   {
      if (theIs == null)
      {
         throw new IllegalArgumentException("InputStream cannot be null");
      }

      return mySerializer.readDesc(theIs);
   }

   private void fireProgressEvent(ModelProgressEvent theEvent, boolean theUpdatedFlag)
   {
      // Without a listener, events are dropped but operations are still written.
      if (null == myOperationRecordlistener)
      {
         return;
      }

      if (theUpdatedFlag)
      {
         myOperationRecordlistener.operationUpdated(theEvent);
      }
      else
      {

         myOperationRecordlistener.operationCompleted(theEvent);
      }
   }
}
