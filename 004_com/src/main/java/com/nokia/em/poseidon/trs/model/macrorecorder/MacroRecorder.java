package com.nokia.em.poseidon.trs.model.macrorecorder;

import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.trs.model.ModelOperation;

import java.io.InputStream;
import java.io.OutputStream;

/**
 *  Main class in recording and palying back Macros. To record a macro, the
 *  method startRecording() must be called. To playback a macro, the operation returned from
 *  startPlayback() must be started.
 */
public interface MacroRecorder {

	/**
	 * The macro description is written to the stream first. After that, each completed operation
	 * is appended.
	 */
	void startRecording(OutputStream out_stream, MacroInfo info, PProgressListener operationRecordlistener)
		throws PException;
	
	/**
	 * The returned operation is already running when this returns.
	 */
	ModelOperation startPlayback(InputStream in_stream, PProgressListener operationListener)
		throws PException;

	boolean isRecording();
	
	boolean isPlaying();
	
	boolean isRunning();
	
	boolean isPaused();

	void pause();

	void resume();

	void stop();

	MacroInfo getInfo(InputStream in_stream) throws PException;

}
