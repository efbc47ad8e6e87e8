/*
 * Runs a wizard as an ordered list of panel controllers whose panels are shown one at a time in a
 * WizardView. A 1-based step counter picks the list entry at step minus one. moveNext and
 * movePrevious both go through move, which asks the current controller for permission, hides its
 * panel, shifts the step and shows the new step's panel. Stepping past the last panel closes the
 * view instead, and the buttons are reset from the step after each shown panel. myView is never
 * assigned here, so it has to be set before any move or button call.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import java.util.Vector;

public abstract class WizardController extends ControllerBase {

    /**
     * Null before the first move and after resetPanelIndex; move then shows the panel for the
     * current step without asking any controller or changing the step.
     */
    private WizardPanelController currentController;

    /**
     * Initial capacity of the wizard panel vector
     */
    private static final int I_WZRD_PAN_VEC = 20;

    /**
     * Previous button
     */
    protected static final int PREVIOUS = -1;

    /**
     * Next button
     */
    protected static final int NEXT = 1;

    protected WizardView myView;

    /**
     * Panels to be displayed in wizard and their controllers
     */
    protected Vector wizardPanels = new Vector(I_WZRD_PAN_VEC);

    /**
     * Wizard step number
     */
    protected int intCurrentStepIndex = 1;

    /**
     * An equal controller already in the list is ignored. Every entry must be a
     * WizardPanelController whose view is a WizardPanel, since move and resetPanelIndex cast to
     * both.
     */
    public void addPanelController(Controller controller) {
        if (!wizardPanels.contains(controller)) {
            wizardPanels.add(controller);
        }
    }

    /**
     * index is the zero-based list position, that is, step minus one; Vector throws if it exceeds
     * the current size.
     */
    public void addPanelController(int index, Controller controller) {
        if (!wizardPanels.contains(controller)) {
            wizardPanels.add(index, controller);
        }
    }

    public void removePanelController(Controller controller) {
        if (controller == null) {
            return;
        }

        if (wizardPanels.contains(controller)) {
            wizardPanels.remove(controller);
        }
    }

    /**
     * Show the next panel
     */
    public void moveNext() {
        move(NEXT);
    }

    /**
     * Show the previous panel
     */
    public void movePrevious() {
        move(PREVIOUS);
    }

    public void setNextEnabled(boolean enabled) {
        myView.setNextEnabled(enabled);
    }

    public void setPreviousEnabled(boolean enabled) {
        myView.setPreviousEnabled(enabled);
    }

    public void setCancelEnabled(boolean enabled) {
        myView.setCancelEnabled(enabled);
    }

    public final WizardPanelController getCurrentController() {
        return currentController;
    }

    /**
     * Returns the live Vector, so edits through it change the wizard's panel sequence directly.
     */
    public final Vector getControllers() {
        return wizardPanels;
    }

    public final int getCurrentStepIndex() {
        return intCurrentStepIndex;
    }

    /**
     * @param i The intCurrentStepIndex to set.
     */
    public final void setCurrentStepIndex(int i) {
        // Only the counter changes; the shown panel and currentController stay until the next
        // move.
        this.intCurrentStepIndex = i;
    }

    /*
     * Reset the wizard to its first step
     */
    protected void resetPanelIndex() {
        intCurrentStepIndex = 1;

        // With no current controller, the next move shows step 1 without consulting any panel.
        currentController = null;

        //to reset panel activation counter
        int size = wizardPanels.size();

        for (int i = 0; i < size; i++) {
            ((WizardPanelController) wizardPanels.get(i)).resetPanelActivated();

        }
    }

    /**
     * Example with 3 panels after a reset: moveNext shows panel 1; two more reach step 3, where
     * Finish replaces Next; pressing Finish raises the step to 4, and since 4 - 1 equals the size
     * the view is hidden.
     */
    private void move(int direction) {
        boolean success = true;

        boolean continueOk = true;

        WizardPanelController previousController = currentController;

        if (previousController != null) {
            // A false answer vetoes the move, leaving step, panel and buttons unchanged.
            if (PREVIOUS == direction && !previousController.movePreviousPressed()) {
                continueOk = false;
                success = false;

            }

            if (NEXT == direction && !previousController.moveNextPressed()) {
                continueOk = false;
                success = false;
            }

            if (continueOk) {
                //move to new step number
                intCurrentStepIndex = intCurrentStepIndex + direction;

                WizardPanel panelToHide = (WizardPanel) previousController.getView();

                //remove old view
                myView.hidePreviousPanel(panelToHide);
            }

        }

        if (success) {

            //we need to check if we have reached the last panel
            if ((intCurrentStepIndex - 1) == wizardPanels.size()) {
                // No panel is shown and currentController still holds the last panel's controller.
                getView().hideRequest();

            } else {
                //change panel again to the right one if not last panel
                WizardPanelController newController = (WizardPanelController) wizardPanels
                        .get(intCurrentStepIndex - 1);

                WizardPanel panelToShow = (WizardPanel) newController.getView();

                //show the new panel
                myView.showNextPanel(panelToShow);
                // The new controller becomes current after activation, so it is the one asked on
                // the next move.
                newController.panelActivated();

                currentController = newController;

                setButtonsEnabled();

            }

        }
    }

    private void setButtonsEnabled() {
        if (intCurrentStepIndex == 1) {
            myView.setPreviousEnabled(false);
        } else {
            myView.setPreviousEnabled(true);
        }

        // At the last step the view swaps Next for Finish and Cancel is disabled.
        if (intCurrentStepIndex == wizardPanels.size()) {
            myView.setNextEnabled(false);
            myView.setCancelEnabled(false);
        } else {
            myView.setNextEnabled(true);
            myView.setCancelEnabled(true);
        }
    }

}
