package com.nokia.em.sitemgr.gui.commission.pages;

/**
 * Told by a step progress presenter how the steps of a commissioning went.
 */
public interface StepController {

    /**
     * A step ended with a warning.
     *
     * @param allowContinue true when the commissioning may go on
     */
    public void handleWarning(boolean allowContinue);

    /**
     * The steps have completed.
     */
    public void handleCompletion();
}
