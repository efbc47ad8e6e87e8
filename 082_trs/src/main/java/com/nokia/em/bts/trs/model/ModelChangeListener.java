package com.nokia.em.bts.trs.model;

/**
 * ModelChangeListener
 */
public interface ModelChangeListener
{
    /**
     * Method that is called when the model is changed.
     * @param aEvent model change event
     */
    void modelChanged( ModelChangeEvent aEvent );
}
