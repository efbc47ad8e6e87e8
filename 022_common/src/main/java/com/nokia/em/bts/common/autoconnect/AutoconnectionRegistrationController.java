package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.action.impl.AutoconnectionRegistrationAction;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import java.beans.PropertyChangeEvent;

/**
 * Autoconnection Controller.
 *
 */
public class AutoconnectionRegistrationController extends ControllerBase implements BTSExecutable {

    /** Reference to the associated action. */
    private AutoconnectionRegistrationAction myAssociatedAction;

    /**
     * Create a Controller for the Autoconnection registration.
     * 
     * @param associAction the associated action.
     */
    public AutoconnectionRegistrationController(AutoconnectionRegistrationAction associAction) {
        super();

        myAssociatedAction = associAction;

        //
        // Clean up first (if needed)
        //
        if (getModel() != null) {
            ((AutoconnectionRegistrationModel) getModel()).destroy();
            setModel(null);
        }
        if (getView() != null) {
            ((AutoconnectionRegistrationView) getView()).destroy();
            setView(null);
        }

        // The model is created before the view, so the view can read its data when it is built;
        // both take this controller so each can reach the other through it.
        setModel(new AutoconnectionRegistrationModel(this));
        setView(new AutoconnectionRegistrationView(this));
    }

    /**
     * @see com.nokia.em.bts.common.action.BTSExecutable#execute()
     */
    @Override
    public void execute() {
        // Runs only when a view exists and is hidden, so pressing execute while the dialog is
        // already open leaves its state unchanged.
        if ((getView() != null) && !getView().isVisible()) {
            //
            // In the auto launch case, disable the progress bar and refresh the status
            // from the current site model state.
            //
            if(myAssociatedAction.isGoingToLaunchAutomatically()) {
                ((AutoconnectionRegistrationView) getView()).diableProgressBar();
                ((AutoconnectionRegistrationModel) getModel()).propertyChange(new PropertyChangeEvent(this, null, null, null));                
            } else {
                //
                // Reset failed/completed state when execute button is pressed
                //
                ((AutoconnectionRegistrationModel) getModel()).resetStatus();
            }
            // The flag is cleared on both branches, so the auto-launch path runs only once per
            // request and a later manual execute resets the status.
            myAssociatedAction.resetAutoLaunchFlag();
            setVisible(true);
        }
    }
}
