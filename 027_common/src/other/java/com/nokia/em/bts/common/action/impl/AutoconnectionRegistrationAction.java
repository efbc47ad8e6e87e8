/*
 * Decides whether the autoconnection registration wizard must open by itself, and creates its
 * controller lazily. isExecuteNeeded needs a site model, a transition into Rejected or
 * Registered-NOK, a controller that is absent or has a hidden view, and NE3S autoconnection mode
 * off; it then sets the auto-launch flag, which resetAutoLaunchFlag clears. The remembered
 * previous state is dropped after a successful parameter clear and when the hardware model is
 * destroyed, so the next such state counts as a new transition.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.autoconnect.AutoconnectionRegistrationController;
import com.nokia.em.bts.common.autoconnect.ClearAndRestartOperationEventPublisher;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoconfigurationController;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ClearSuccessListener;

/**
 * Executable Action which starts the Autoconnection Registation Wizard.
 *
 */
public class AutoconnectionRegistrationAction extends AutoconAction<AutoconfigurationController>
                                              implements ClearSuccessListener {

    /**
     * Created once by createExecutable and reused; null until the first call.
     */
    private AutoconnectionRegistrationController myController;
    
    /**
     * Autoconnection state seen at the last transition check; null means none is remembered.
     */
    private String myPreAutoconnectionState = null;
    
    private boolean myIsGoingToLaunchAutomatically = false; 
    
    public AutoconnectionRegistrationAction() {
        super(AutoconnectionRegistrationAction.class);
        ClearAndRestartOperationEventPublisher.getInstance().addStartAndSuccessListener(this);
    }

    @Override
    protected AutoconnectionRegistrationController createExecutable() {
        if (myController == null) {
            myController = new AutoconnectionRegistrationController(this);
        }
        return myController;
    }

    @Override
    public boolean isExecuteNeeded() {
        if (getSiteModel() != null) {
            if (isAutoConnStateChangeToRejectedOrRegistNok()) {
                if ((myController == null) || (!myController.getView().isVisible())) {
                    // Boolean.parseBoolean gives false for null or any text other than "true" in
                    // any case, so only an explicit true suppresses the automatic launch.
                    boolean isNE3SAutoConnectionMode = Boolean
                            .parseBoolean(getSiteModel().getNE3SAutoConnectionMode());
                    if (isNE3SAutoConnectionMode) {
                        return false;
                    }
                    myIsGoingToLaunchAutomatically = true;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * On transition from any other state to "Rejected" or "Registered-NOK" makes this action need to
     * execute
     * 
     * @return true if a criterion for the action need to execute is satisfied
     */
    public boolean isAutoConnStateChangeToRejectedOrRegistNok() {
        boolean result = false;

        // Example: previous null and current Rejected gives true; on the next call the previous
        // value is Rejected, so the same state gives false and the wizard opens once per entry.
        if (!"Registered-NOK".equals(myPreAutoconnectionState) && !"Rejected".equals(myPreAutoconnectionState)) {

            if (isStateRegisteredNok() || isStateRejected()) {
                result = true;
            }
        }

        // Updated on every call whatever the result, so each call consumes the transition it
        // reports.
        if (mySiteModel != null) {
            myPreAutoconnectionState = mySiteModel.getAutoconnectionState();
        }

        return result;
    }

    public boolean isGoingToLaunchAutomatically() {
        return myIsGoingToLaunchAutomatically;
    }

    public void resetAutoLaunchFlag() {
        myIsGoingToLaunchAutomatically = false;
    }

    @Override
    public void autoconnParamsClearSuccess() {
        // Forgetting the state lets a later Rejected or Registered-NOK after the clear trigger the
        // wizard again.
        myPreAutoconnectionState = null;
    }

    @Override
    public void autoconnParamsClearStarted() {
    }

    @Override
    public void hwModelDestroyed() {
        // Cleared before the superclass handles the destruction, so a rebuilt model starts without
        // a remembered state.
        myPreAutoconnectionState = null;
        super.hwModelDestroyed();
    }

}
