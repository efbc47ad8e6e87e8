package com.nokia.em.bts.common.setrnd.controller.process;

/**
 *
 * Callback for save process
 */
public interface SetRNDSaveResultListener {

    /**
     * Called from the save thread, not the caller's thread.
     */
    public void endSaveSuccess();

    public void endSaveFail();
}
