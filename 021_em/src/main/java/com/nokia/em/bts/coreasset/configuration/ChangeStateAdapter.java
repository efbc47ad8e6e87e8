package com.nokia.em.bts.coreasset.configuration;

/**
 * CoreAsset Public API event listener callback adapter.
 */
public abstract class ChangeStateAdapter implements ChangeStateListener
{

    /**
     * Called if state change completed successfully.
     */	
    public void stateChangeCompleted()
    {
    }
    
    /**
     * Called if state change failed.
     * @param errorCode error code
     */
    public void stateChangeFailed(int errorCode)
    {
    }

    /**
     * Called if state change request was accepted by the BTS.
     */
    public void stateChangeRequestAccepted()
    {
    }

    /**
     * Called if state change request was denied by the BTS.
     * @param errorCode error code
     */
    public void stateChangeRequestDenied(int errorCode)
    {
    }
}
