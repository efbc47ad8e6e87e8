package com.nokia.em.poseidon.trs.model.macrorecorder;

import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.trs.model.ModelOperation;
import com.nokia.em.poseidon.trs.model.ModelRootImpl;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Interface specifying the different types of methods used to read and write ModelOperations
 * and the description of a macro.
 *
 */
public interface MacroSerializer {

	/**
	 * Builds the playback macro from a stream in the form produced by writeDesc and write.
	 */
	MacroOperation read(InputStream in_stream, ModelRootImpl root) throws PException;
	
	/**
	 * Returns false when the operation was not written. The recorder then does not count it.
	 */
	boolean write(ModelOperation operation, OutputStream out_stream) throws PException;
	
    MacroInfo readDesc(InputStream in_stream) throws PException;

    void writeDesc(MacroInfo info, OutputStream out_stream) throws PException;

    /**
     * Called when recording or playback is stopped.
     */
    void stop();
	
}
