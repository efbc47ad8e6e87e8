package com.nokia.em.poseidon.frameworks.wizard;

/**
 * A class which implements PWizardListener interface and whose methods do
 * nothing by default. The class is intended to serve as a convenient starting
 * point for creating your own wizard listeners by overriding only method(s) of
 * interest.
 * 
 * @see PWizardListener
 * 
 */
public abstract class PWizardAdapter implements PWizardListener {
    /**
     * Callback method for next page notification.
     * 
     * @param event
     *            PWizardEvent
     */
    public void nextNotify(PWizardEvent event) {
    }

    /**
     * Callback method for previous page notification.
     * 
     * @param event
     *            PWizardEvent
     */
    public void previousNotify(PWizardEvent event) {
    }

    /**
     * Callback method for cancel notification
     */
    public void cancelNotify() {
    }

    /**
     * Callback method for finish notification
     */
    public void finishNotify() {
    }

    /**
     * Callback method for page activate notification
     * 
     * @param event
     *            PWizardEvent
     */
    public void activateNotify(PWizardEvent event) {
    }
}
