package com.nokia.em.bts.common.srvc.model.listener;

import com.nokia.em.bts.common.srvc.model.ServiceAccessState;
import com.nokia.em.bts.common.srvc.view.ServiceAccessManagerDialogView;

/**
 * Send model listener for manager dialog tabs
 * 
 * @see ServiceAccessState
 * @see ServiceAccessModelListener
 */
public class ServiceAccessSendListener implements ServiceAccessModelListener {

    /**
     * Reference to ServiceAccessManagerDialogView object
     */
    private ServiceAccessManagerDialogView myView;

    /**
     * Constructor for ServiceAccessSendListener.
     * 
     * @param view
     *            ServiceAccessManagerDialogView view
     */
    public ServiceAccessSendListener(ServiceAccessManagerDialogView view) {
        myView = view;
    }

    /**
     * Enables available tabs dependent on send process status
     * 
     * @param state
     *            ServiceAccessState what will be used for tab status update
     */
    @Override
    public void update(ServiceAccessState state) {

        // Only state 52 narrows the dialog to one tab; any other state, including 16 and errors,
        // enables all tabs again.
        int currentState = state.getState();
        switch (currentState) {

            case 52:
                // The view ID of state 52 picks the only tab left enabled.
                myView.enableOnlyTab(state.getViewID());
                break;
            default:
                myView.enableAllTabs();
                break;

        }
    }

}
