package com.nokia.em.poseidon.frameworks.wizard;

/**
 * An interface for wizard listener which you can add to your wizard
 * 
 * @see PWizardAdapter
 * 
 */
public interface PWizardListener {
    /**
     * This method is called, when user selects next page. Method is not called
     * when current page selected again nor when last page is active and user
     * clicks next (The finishNotify-method is not called also).
     * 
     * @param event
     *            PWizardEvent
     */
    public void nextNotify(PWizardEvent event);

    /**
     * This method is called, when user selects previous page. Method is not
     * called when current page selected again nor when first page is active
     * and user clicks previous.
     * 
     * @param event
     *            PWizardEvent
     */
    public void previousNotify(PWizardEvent event);

    /**
     * This method is called, when user selects cancel page.
     */
    public void cancelNotify();

    /**
     * This method is called, when user selects finish page.
     */
    public void finishNotify();

    /**
     * This method is called, when user selects any page. Method is called even
     * when page is selected again.
     * 
     * @param event
     *            PWizardEvent
     */
    public void activateNotify(PWizardEvent event);
}
