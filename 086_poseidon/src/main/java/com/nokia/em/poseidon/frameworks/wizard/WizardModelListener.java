package com.nokia.em.poseidon.frameworks.wizard;

/**
 * A listener interface for receiving updates of a model.
 */
public interface WizardModelListener {
    /**
     * This is method of interface. It is captured by the object that
     * implements the interface and is called when the model being observed
     * has been updated.
     */
    public void modelUpdated(PWizardModeling model);
}
