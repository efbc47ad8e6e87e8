package com.nokia.em.bts.common.srvc.model.listener;

import com.nokia.em.bts.common.srvc.controller.ServiceAccessPasswordController;
import com.nokia.em.bts.common.srvc.model.ServiceAccessState;

/**
 * Listener for passwdHistoryLength parameter.
 * 
 * @see ServiceAccessModelListener
 */
public class PasswordHistoryLengthListener implements ServiceAccessModelListener {

    /**
     * Reference to ServiceAccessPasswordController object.
     */
    private ServiceAccessPasswordController myController;

    /**
     * Constructor for PasswordHistoryLengthListener object
     * 
     * @param controller
     *            ServiceAccessPasswordController object
     */
    public PasswordHistoryLengthListener(ServiceAccessPasswordController controller) {
        myController = controller;
    }

    @Override
    public void update(ServiceAccessState state) {
        // 16: password history length received
        if (16 == state.getState()) {
            int passwordHistoryLength = (Integer) state.getData();
            // The value is handed over as received, with no range check.
            myController.setPasswodHistoryLength(passwordHistoryLength);
        }
    }

}
