package com.nokia.em.bts.coreasset.configuration;

/**
 * Empty implementation of the listener for responses to EAC state change requests.
 */
public abstract class EACControlAdapter implements EACControlListener
{

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.configuration.EACControlListener#eacOutputStateChangeRequested
     * (int, int, int)
     */
    public void eacOutputStateChangeRequested(int id, int newState, int success)
    {
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.configuration.EACControlListener#
     * eacInputEnabledStateChangeRequested(int, int, int)
     */
    public void eacInputEnabledStateChangeRequested(int id,
                                                    int newEnabledState,
                                                    int success)
    {
    }
}
