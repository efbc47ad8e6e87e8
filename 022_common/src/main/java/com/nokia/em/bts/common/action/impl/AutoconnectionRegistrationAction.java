/*
 * Opens the autoconnection registration controller automatically when the site's autoconnection
 * state moves into Registered-NOK or Rejected and no registration view is showing. The action
 * remembers the state seen at its previous check, so it fires on entering one of those states, not
 * on every change while in them. A successful clear of autoconnection parameters, or a destroyed
 * hardware model, forgets the remembered state.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.autoconnect.AutoconnectionRegistrationController;
import com.nokia.em.bts.common.autoconnect.ClearAndRestartOperationEventPublisher;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoconfigurationController;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ClearSuccessListener;

public class AutoconnectionRegistrationAction extends AutoconAction<AutoconfigurationController>
        implements ClearSuccessListener
{
    private AutoconnectionRegistrationController myController;
    /**
     * Autoconnection state seen at the last transition check; null means no state is remembered.
     */
    private String myPreAutoconnectionState = null;
    private boolean myIsGoingToLaunchAutomatically = false;

    public AutoconnectionRegistrationAction()
    {
        super(AutoconnectionRegistrationAction.class);
        ClearAndRestartOperationEventPublisher.getInstance().addStartAndSuccessListener(this);
    }

    @Override
    protected AutoconnectionRegistrationController createExecutable()
    {
        if (myController == null)
        {
            myController = new AutoconnectionRegistrationController(this);
        }
        return myController;
    }

    public boolean isExecuteNeeded()
    {
        if (getSiteModel() != null && isAutoConnStateChangeToRejectedOrRegistNok()
                && (myController == null || !myController.getView().isVisible()))
        {
            // Stays true until resetAutoLaunchFlag is called.
            myIsGoingToLaunchAutomatically = true;
            return true;
        }
        return false;
    }

    public boolean isAutoConnStateChangeToRejectedOrRegistNok()
    {
        boolean result = false;
        // Example: remembered state Completed and current state Rejected, not interrupted, gives
        // true; at the next check the remembered state is Rejected, so the same state gives false.
        if (!"Registered-NOK".equals(myPreAutoconnectionState)
                && !"Rejected".equals(myPreAutoconnectionState)
                && (isStateRegisteredNok() || isStateRejected()))
        {
            result = true;
        }
        // The remembered state is updated on every call, whatever the result.
        if (mySiteModel != null)
        {
            myPreAutoconnectionState = mySiteModel.getAutoconnectionState();
        }
        return result;
    }

    public boolean isGoingToLaunchAutomatically()
    {
        return myIsGoingToLaunchAutomatically;
    }

    public void resetAutoLaunchFlag()
    {
        myIsGoingToLaunchAutomatically = false;
    }

    @Override
    public void autoconnParamsClearStarted()
    {
    }

    @Override
    public void autoconnParamsClearSuccess()
    {
        myPreAutoconnectionState = null;
    }

    @Override
    public void hwModelDestroyed()
    {
        myPreAutoconnectionState = null;
        super.hwModelDestroyed();
    }
}
