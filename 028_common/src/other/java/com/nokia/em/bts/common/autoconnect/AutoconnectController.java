package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.common.action.impl.AutoconnectionRegistrationAction;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;

import java.beans.PropertyChangeEvent;

/**
 * This is the controller class for Auto Connect activities. It controls and
 * tracks the activities such as modifying one particular configuration and
 * associated details.
 */
public class AutoconnectController extends MvcController implements Action2 {

    private AutoconnectionRegistrationAction action;

    /**
     * This is the constructor of the AutoconnectController class.
     *
     * @param act - the autoconnect action object
     */
    public AutoconnectController(final AutoconnectionRegistrationAction act) {
        super();
        this.action = act;

        if (getModel() != null) {
            ((ContainerRef) getModel()).cleanup();
            setModel(null);
        }
        if (getView() != null) {
            ((ServiceContext) getView()).release();
            this.setView(null);
        }

        setModel(new ContainerRef(this));
        setView(new ServiceContext(this));
    }

    /**
     * Showing the Autoconnect Dialog.
     */
    @Override
    public void execute() {
        if ((getView() != null) && (!getView().isVisible())) {
            if (action.isConnectionChanged()) {
                ((ServiceContext) getView()).resetView();
                ((ContainerRef) getModel()).propertyChange(new PropertyChangeEvent(this, null, null, null));
                if (AutoconnectManager.verbose) {
                    ((ContainerRef) getModel()).refresh();
                }
            } else {
                ((ContainerRef) getModel()).refresh();
            }
            action.resetConnectionChanged();
            setViewVisible(true);
        }
    }
}
