package com.nokia.em.bts.coreasset.configuration;

/**
 * Empty implementation for model listener interface.
 * Adapter shall be used when it's necessary to react only on one event type.
 */
public abstract class ModelAdapter implements ModelListener
{
    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.configuration.ModelListener#buildSucceeded()
     */
    public void buildSucceeded()
    {
        //empty implementation
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.configuration.ModelListener#buildFailed()
     */
    public void buildFailed()
    {
        //empty implementation
    }
}
