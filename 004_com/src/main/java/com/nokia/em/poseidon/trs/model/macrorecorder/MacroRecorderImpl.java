/*
 * Drives both macro recording and macro playback against one model root, and registers itself as
 * that root's operation listener in the constructor. While recording is on and not paused, each
 * completed operation the root reports is written to the output stream by the serializer and
 * counted in one progress event sent to the record listener. Playback reads a MacroOperation from
 * the serializer and runs it, and its completion notice clears the playing flag. The paused flag
 * is shared by both modes, and pause and resume reach the running macro only during playback.
 */
package com.nokia.em.poseidon.trs.model.macrorecorder;

import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.trs.model.ModelOperation;
import com.nokia.em.poseidon.trs.model.ModelOperationListener;
import com.nokia.em.poseidon.trs.model.ModelProgressEvent;
import com.nokia.em.poseidon.trs.model.ModelRootImpl;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implementation for traversing the recorder for either recording or playing back macros.
 *
 */
public class  MacroRecorderImpl implements MacroRecorder, ModelOperationListener {

	private static final String STOP_RECORDER_TEXT = "MacroRecorderImpl.StopRecorder_Text";

	private boolean myIsRecording;
	private boolean myIsPlaying;
	private boolean myIsPaused;
	private MacroSerializer mySerializer;
	private ModelRootImpl myModelRoot;
	private OutputStream myRecordingStream;
	/**
	 * Holds the playback group from the latest startPlayback; nothing here resets it when playback
	 * ends.
	 */
	private MacroOperation myCurrentMacroOperation; // used in playing back
	private PProgressListener myOperationRecordlistener;
    /**
     * One event reused for the whole recording. Its current count grows by one for each recorded
     * or failed operation, and startRecording resets it.
     */
    private ModelProgressEvent myProgress;

	/**
	 * Constructor for MacroRecorderImpl.
	 */
	public MacroRecorderImpl(ModelRootImpl modelRoot, MacroSerializer serializer) {
		super();
		myModelRoot = modelRoot;
		mySerializer = serializer;
		myProgress = new ModelProgressEvent();
		myModelRoot.addOperationListener(this);
	}


	// @see ModelOperationListener - on all ModelOperations used in recording will be
	// send to this method.
	public void operationCompleted(ModelOperation operation) {
		String message = "";
		if (operation instanceof MacroOperation) {
			myIsPlaying = false; // macro playback complete
			// A pause left over from playback is cleared; a paused recording stays paused.
			if (!myIsRecording) {
				myIsPaused = false;
			}
		} else {
			if (myIsRecording && !myIsPaused) {
				try {
					message = operation.getProgress().getOperation();
					// Progress is sent only when write returns true; a false result sends nothing
					// and leaves the count unchanged. A PException still counts the operation and
					// sends the event with the error.
					if (mySerializer.write(operation, myRecordingStream)) {
                        myProgress.setOperation(message);
                        myProgress.setCurrent(myProgress.getCurrent() + 1);
                        myProgress.setModelOperation(operation);
                        myProgress.setError(null);
                        fireProgressEvent(myProgress, true);
					}
				} catch (PException e) {
			        myProgress.setOperation(message);
			        myProgress.setCurrent(myProgress.getCurrent() + 1);
			        myProgress.setModelOperation(operation);
			        myProgress.setError(e);
			        fireProgressEvent(myProgress,true);
				}
			}
		}
	}

	public void operationStarted(ModelOperation operation) {
		// do nothing.
	}

	// @see MacroRecorder
	public void startRecording(OutputStream recordingStream, MacroInfo info,
			PProgressListener operationRecordlistener) throws PException {
		if(null == recordingStream) {
			throw new IllegalArgumentException("OutputStream cannot be null" );
		}
		myProgress.reset();
		myIsRecording = true;
		myOperationRecordlistener = operationRecordlistener;
		myRecordingStream = recordingStream;
		// The description is written before any operation, so it heads the stream. A PException
		// thrown here propagates after the recording flag is already set.
		mySerializer.writeDesc(info, myRecordingStream);
	}

	// @see MacroRecorder
	public ModelOperation startPlayback(InputStream inputStream, PProgressListener operationListener)
			throws PException {
		if(null == inputStream) {
			throw new IllegalArgumentException("InputStream cannot be null" );
		}
		myCurrentMacroOperation = mySerializer.read(inputStream, myModelRoot);
		myCurrentMacroOperation.addProgressListener(operationListener);
		myIsPlaying = true;
		// The operation is started here, so the caller gets it back already running.
		myCurrentMacroOperation.run();
		return myCurrentMacroOperation;
	}

	/** 
	 * @see MacroRecorder
	 * @return boolean
	 */
	public boolean isRecording() {
		return myIsRecording;
	}

	/** 
	 * @see MacroRecorder
	 * @return boolean
	 */
	public boolean isPlaying() {
		return myIsPlaying;
	}

	// @see MacroRecorder
	public boolean isRunning() {
		return isPlaying() || isRecording();
	}

	// @see MacroRecorder
	public boolean isPaused() {
		return myIsPaused;
	}

	// @see MacroRecorder
	public void pause() {
		if(myIsPaused) {
			return;
		}
		
		// Only playback has an operation to pause. During recording, the flag alone makes
		// operationCompleted skip writing.
		if (isPlaying()) {
			myCurrentMacroOperation.pause();
		}
		myIsPaused = true;
	}

	// @see MacroRecorder
	public void resume() {
		if(!myIsPaused) {
			return;
		}
		if (isPlaying()) {
			myCurrentMacroOperation.resume();
		}
		myIsPaused = false;
	}

	// @see MacroRecorder
	public void stop() {
		if (isRecording()) {
			String message = I18n.getI18n().getBaseBundle().getString(STOP_RECORDER_TEXT);
			myProgress.setOperation(message);
	        myProgress.setModelOperation(null);
	        myProgress.setError(null);
			// Passing false sends operationCompleted to the record listener instead of
			// operationUpdated, which marks the end of the recording.
			fireProgressEvent(myProgress, false); // last message on progress listener
			mySerializer.stop();
			myIsRecording = false;
		} else if (isPlaying() && null != myCurrentMacroOperation) {
			// myIsPlaying is not cleared here; only operationCompleted clears it.
			myCurrentMacroOperation.cancel();
			mySerializer.stop();
		}
		myIsPaused = false;
	}

	// @see MacroRecorder
	public MacroInfo getInfo(InputStream in_stream) throws PException {
		if(null == in_stream) {
			throw new IllegalArgumentException("InputStream cannot be null" );
		}
		return mySerializer.readDesc(in_stream);
	}

	///////////////////////////////////////////////////////////////////////////
    // private methods
    ///////////////////////////////////////////////////////////////////////////
    private void fireProgressEvent(ModelProgressEvent event, boolean updated) {
        // Without a record listener, events are dropped, so recording also works with a null
        // listener.
        if(null == myOperationRecordlistener) {
            return;
        }
    	if (updated) {
    		myOperationRecordlistener.operationUpdated(event);
    	} else {
    		myOperationRecordlistener.operationCompleted(event);
    	}
    }

}
