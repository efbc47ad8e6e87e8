package com.nokia.em.bts.trs.model.macrorecorder;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * These are the methods available to control a Macro Recording Session or Playback.
 */
public interface MacroRecorder
{
   /**
    * Start Recording ModelOperations.
    * 
    * @param theOs
    * @param theDescription
    * @param theListener
    * @throws PException
    */
   void startRecording(OutputStream theOs, MacroInfo theDescription, PProgressListener theListener)
         throws PException;

   /**
    * Playback of the given operation begins at once.
    * 
    * @param theIs
    * @param theListener
    * @throws PException
    */
   ModelOperation startPlayback(InputStream theIs, PProgressListener theListener) throws PException;

   /**
    * Recording and playing are separate states, and isRunning is true when either one is.
    */
   boolean isRecording();

   boolean isPlaying();

   boolean isRunning();

   boolean isPaused();

   /**
    * Only playback is actually held. While recording, a pause means completed operations are not
    * written.
    */
   void pause();

   void resume();

   /**
    * @throws PException
    * 
    */
   void stop() throws PException;

   /**
    * Reads only the macro description, without starting playback.
    */
   MacroInfo getInfo(InputStream theIs) throws PException;
}
