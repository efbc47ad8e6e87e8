/*
 * Pairs a fresh AutoconnectModel and AutoconnectView, each given this controller, with a
 * registration action. On execute, it refreshes the model and shows the view, and it tracks first
 * versus later runs through the action's executed flag.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.action.ExecutableAction;
import com.nokia.em.bts.common.action.impl.AutoconnectionRegistrationAction;
import com.nokia.em.poseidon.frameworks.mvc.AbstractMvcController;

import java.beans.PropertyChangeEvent;

/**
 * Controller for registering autoconnection.
 */
public class AutoconnectionController extends AbstractMvcController implements ExecutableAction {
    private AutoconnectionRegistrationAction action;

    public AutoconnectionController(AutoconnectionRegistrationAction action) {
        // If the model or view is defined, clean up
        this.action = action;
        // Any model or view already present is disposed before the new pair is created, so the
        // controller ends up with exactly one pair.
        if (getModel() != null) {
            ((AutoconnectModel) getModel()).dispose();
            setModel(null);
        }
        if (getView() != null) {
            ((AutoconnectView) getView()).dispose();
            setView(null);
        }
        // Set up Model - View connection
        setModel(new AutoconnectModel(this));
        setView(new AutoconnectView(this));
    }

    /**
     * @see com.nokia.em.bts.common.action.ExecutableAction#execute()
     */
    @Override
    public void execute() {
        // Nothing happens while there is no view or while the view is already showing, so a
        // repeated call does not reset an open view.
        if (getView() == null || getView().isVisible()) {
            return;
        }
        // On later runs, the view is reset and the model gets an event with no property name or
        // values. It refreshes only when LayoutUtil.controlFlag is set, whereas the first run
        // always refreshes.
        if (action.hasBeenExecuted()) {
            ((AutoconnectView) getView()).reset();
            ((AutoconnectModel) getModel()).propertyChange(new PropertyChangeEvent(this, null, null, null));
            if (true == LayoutUtil.controlFlag) {
                ((AutoconnectModel) getModel()).refresh();
            }
        } else {
            ((AutoconnectModel) getModel()).refresh();
        }
        // The action is marked executed before the view is shown, so the next call takes the
        // later-run branch.
        action.markExecuted();
        setViewVisible(true);
    }
}
