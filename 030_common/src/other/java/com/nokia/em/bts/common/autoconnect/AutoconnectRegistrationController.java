/*
 * Controls the registration dialog: the constructor releases any model or view already present,
 * then creates new ones bound to this controller. execute acts only when the view exists and is
 * hidden. It refreshes the model in a way that depends on the action's pending flag, clears that
 * flag and shows the view.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.impl.AutoconnectionRegistrationAction;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;

import java.beans.PropertyChangeEvent;

public class AutoconnectRegistrationController extends MvcView implements ActionTask
{

    private AutoconnectionRegistrationAction action;

    public AutoconnectRegistrationController(AutoconnectionRegistrationAction act)
    {
        action = act;
        if (getModel() != null)
        {
            ((AutoconnectRegistrationModel) getModel()).release();
            setModel(null);
        }
        if (getView() != null)
        {
            ((AutoconnectRegistrationView) getView()).dispose();
            setView(null);
        }
        setModel(new AutoconnectRegistrationModel(this));
        setView(new AutoconnectRegistrationView(this));
    }

    @Override
    public void execute()
    {
        // Nothing happens while the view is already visible, so repeated calls do not reload the
        // model.
        if (getView() != null && !getView().isVisible())
        {
            // When pending, it prepares the view and notifies the model with an event whose name
            // and values are all null; it reloads only when verbose is true.
            if (action.isPending())
            {
                ((AutoconnectRegistrationView) getView()).prepare();
                ((AutoconnectRegistrationModel) getModel()).propertyChange(new PropertyChangeEvent(this, null, null,
                        null));
                if (AutoConnectManager.verbose)
                    ((AutoconnectRegistrationModel) getModel()).reload();
            }
            else
            {
                ((AutoconnectRegistrationModel) getModel()).reload();
            }
            // The flag is cleared in both branches before the view is shown.
            action.clearPending();
            showView(true);
        }
    }
}
