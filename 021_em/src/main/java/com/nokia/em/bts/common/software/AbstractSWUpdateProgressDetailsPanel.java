/*
 * Abstract Swing panel base for showing software update progress details: a subclass receives
 * percent and file-name notifications from an SWUpdateProgressModel, in plain and TRS variants,
 * and reports whether full progress is displayed.
 */
package com.nokia.em.bts.common.software;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import javax.swing.JPanel;

/**
 *
 * Specification for the detail panels of the progress bar display.
 *
 */
public abstract class AbstractSWUpdateProgressDetailsPanel extends JPanel {

    /**
     * i18n resource bundle.
     */
    protected final ResourceBundle myRB;

    /**
     * The bundle is looked up with getClass(), so each concrete subclass gets its own bundle, not
     * this base class's.
     */
    public AbstractSWUpdateProgressDetailsPanel() {
        // Find resource bundle for this instance
        myRB = I18n.getI18n().getBundle(getClass());
    }

    public abstract boolean hasFullProgressDisplayed();

    public abstract void modelFilePercentUpdated(SWUpdateProgressModel source);

    public abstract void modelTRSFilePercentUpdated(SWUpdateProgressModel source);

    public abstract void modelFileNameUpdated(SWUpdateProgressModel source);

    public abstract void modelTRSFileNameUpdated(SWUpdateProgressModel source);

    public abstract void markServerActive();

    public abstract void disablePanel();
}
