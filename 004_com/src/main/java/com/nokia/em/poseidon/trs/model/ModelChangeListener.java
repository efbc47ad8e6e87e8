package com.nokia.em.poseidon.trs.model;

public interface ModelChangeListener
{
    /**
     * Method to be called whenever ModelChange occurs
     * 
     * @param ev {@link ModelChangeEvent}
     */
    public void modelChanged(final ModelChangeEvent ev);
}
