/*
 * Receives the three outcomes of a restore request.
 */
package com.nokia.em.bts.common.setrnd.controller.process;

/**
*
* Callback for Restore process
*
*/
public interface SetRNDRestoreResultListener {

	public void endRestoreSuccess();
	public void endRestoreFail();
	public void endRestoreTimeout();
}
