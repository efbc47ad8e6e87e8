/*
 * Holds one mutable description string that DemoServiceImpl's timer task reads from every
 * DemoServiceMediator object in the runtime; the no-argument constructor leaves it null until
 * setDescription is called.
 */
package com.nokia.em.poseidon.demos.referenceapp.service;

public class DemoMediatorImpl implements DemoServiceMediator {

    protected String myDesc;

    /**
     * Constructor
     */
    public DemoMediatorImpl() {}

    /**
     * Constructor
     * 
     * @param desc Description
     */
    public DemoMediatorImpl(String desc) {
        setDescription(desc);
    }

    /**
     * {@inheritDoc}
     */
    public String getDescription() {
        return myDesc;
    }

    /**
     * {@inheritDoc}
     */
    public void setDescription(String val) {
        myDesc = val;
    }

}
