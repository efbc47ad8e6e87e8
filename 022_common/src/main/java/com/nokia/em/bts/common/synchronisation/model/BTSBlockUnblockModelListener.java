package com.nokia.em.bts.common.synchronisation.model;

/**
 * Listener of the BTSBlockUnblockModel
 * 
 */
public interface BTSBlockUnblockModelListener {

    /**
     * action performed when the state changes to deferred
     */
    void onDeferredState();

    /**
     * action performed when the state changes to blocked
     */
    void onBlockedState();

    /**
     * action performed when the state changes to unblocked
     */
    void onUnblockedState();

    /**
     * process performed when successfull status board operation
     */
    void onSuccessfulStateChanged();

    /**
     * process performed if block is failed
     */
    void onBlockFailed();

    /**
     * process performed if unblock is failed
     */
    void onUnblockFailed();

    /**
     * action is performed when block or unblock starts
     */
    void onBlockUnblockStarted();
}
