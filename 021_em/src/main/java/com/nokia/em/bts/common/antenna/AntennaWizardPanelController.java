/*
 * Wraps one antenna wizard step: the constructor casts its parent to AntennaWizardController and
 * keeps that controller's view. panelActivated forwards activation to the step's
 * AntennaWizardPanelView only once, until resetPanelActivated clears the flag.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.frameworks.mvc.Controller;

public abstract class AntennaWizardPanelController extends WizardPanelController {

    protected AntennaWizardController myController;
    protected AntennaWizardView parentView;
    /**
     * Set by panelActivated; while it is true, further activations are ignored.
     */
    private boolean blnActivated = false;

    /**
     * Constructor.
     *
     * @param theParentController parent antenna wizard controller
     */
    public AntennaWizardPanelController(Controller theParentController) {
        super(theParentController);
        myController = (AntennaWizardController) theParentController;
        parentView = (AntennaWizardView) myController.getView();
    }

    protected void panelActivated() {
        if (blnActivated == false) {
            ((AntennaWizardPanelView) this.getView()).panelActivated();
            blnActivated = true;
        }
    }

    protected final void resetPanelActivated() {
        blnActivated = false;
    }
}
