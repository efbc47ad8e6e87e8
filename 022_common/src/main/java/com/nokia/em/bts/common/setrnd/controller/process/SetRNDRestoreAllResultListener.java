/*
 * Receives the three outcomes of a restore-all request.
 */
package com.nokia.em.bts.common.setrnd.controller.process;

/**
 *
 * Callback for RestoreAll process
 *
 */
public interface SetRNDRestoreAllResultListener {
    public void endRestoreAllSuccess();
    public void endRestoreAllFail();
    public void endRestoreAllTimeout();
}
