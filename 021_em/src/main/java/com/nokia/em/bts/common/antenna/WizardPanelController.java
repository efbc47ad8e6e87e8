package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

/**
 * Parent for wizard panel controllers
 *
 */
public class WizardPanelController extends ControllerBase {
    /**
     * The bundle is looked up by the runtime subclass, so each subclass gets its own bundle.
     */
    protected ResourceBundle myResourceBundle = I18n.getI18n().getBundle(this.getClass());

    /**
     * Constructor
     *
     * @param parent
     */
    public WizardPanelController(Controller parent) {
        super(parent);

    }

    /**
     * User has pressed the next button; returns whether the wizard may move on
     */
    protected boolean moveNextPressed() {
        // Returning true lets the wizard move on to the next panel.
        return true;

    }

    /**
     * User has pressed the previous button; returns whether the wizard may move back
     */
    protected boolean movePreviousPressed() {
        return true;

    }

    /**
     * Called when panel is activated from previous step
     */
    protected void panelActivated() {
    }

    /**
     * resets the count of panel activation through back and next button
     */
    protected void resetPanelActivated() {
    }

}
