package com.nokia.em.bts.common.hwmodel;

/**
 * Interface for the service utility that notifies of the hw model status.
 */
public interface BTSHwModelListener {
    /**
     * Tells the listener that the hw model has been destroyed.
     */
    public void hwModelDestroyed();
    /**
     * Tells the listener that the hw model has been created.
     */
    public void hwModelCreated();
}
