/*
 * Receives the three outcomes of a set request.
 */
package com.nokia.em.bts.common.setrnd.controller.process;

/**
 *
 * Callback for set process
 */
public interface SetRNDSetResultListener {
	public void endSetTimeout();
	public void endSetFail();
	public void endSetSuccess();
}
