/*
 * Opens the IP connectivity test view when the action runs, by asking the EmMainControl
 * application from the Poseidon runtime to show it.
 */
package com.nokia.em.bts.trs.gui.config.actions;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.event.ActionEvent;

/**
 *
 * Action showing the IP connectivity test view.
 */
public class IpConnectivityTestAction extends PoseidonAction{

    /**
     * Create an instance
     */
    public IpConnectivityTestAction() {
        // Gives the base action the simple class name, IpConnectivityTestAction, as its name.
        super(IpConnectivityTestAction.class.getSimpleName());
    }

    /**
     * {@inheritDoc}
     */
    public void actionExecuted(ActionEvent e) {
        // The event is ignored; each call fetches the application and shows IP_CONNECTIVITY.
        PoseidonRuntime.getRuntime()
                .getApplication(EmMainControl.class).show(EmMainControl.ConfigurationView.IP_CONNECTIVITY);
    }


}
