package com.nokia.em.bts.coreasset.configuration;

/**
 * CoreAsset Public API EAC callback adapter.
 */
public abstract class EACControlAdapter implements EACControlListener
{
    
    /**
     * Informs about a state change request for EAC output.
     * 
     * @param eacId EAC ID.
     * @param oldState Old state value.
     * @param newState New state value.
     * @see EACOutput
     */
    public void eacOutputStateChangeRequested(int eacId, int oldState, int newState)
    {
    }
    
    /**
     * Informs about a enabled state change request for EAC input.
     * 
     * @param eacId EAC ID.
     * @param oldEnabledState Old enabledState value.
     * @param newEnabledState New enabledState value.
     * @see EACInput
     */
    public void eacInputEnabledStateChangeRequested(int eacId, int oldEnabledState, 
            int newEnabledState)
    {
    }

}
