package com.nokia.em.bts.common.rf.utils;

/**
 * Called once from the loader thread when the load attempt ends, whether it succeeded or failed.
 */
public interface RFMCRLoaderListener {

	void matlabLoadingCompleted();
}
