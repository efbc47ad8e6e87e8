package com.nokia.em.bts.common.synchronisation.model;

/**
 * Listener of the DAC word models operations
 */
public interface DACWordModelListener {

    void onReadDACWordStarted();

    /**
     * Never called with 0xFFFF; that value arrives as onReadDACWordFailed().
     */
    void onReadDACWordSucceeded(int dacWord);

    void onReadDACWordFailed();

    void onReadDACWordFailed(int reason);

    /**
     * @param dacWord
     *            The new DAC word
     */
    void onChangeDACWordSucceeded(int dacWord);

    void onChangeDACWordFailed(int reason);
}
