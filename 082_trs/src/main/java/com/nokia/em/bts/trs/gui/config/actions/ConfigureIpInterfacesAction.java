/*
 * Opens the router address configuration view when the action fires. Despite the class name, the
 * view requested from the main control is ROUTER_ADDRESS, not an interfaces view; the main control
 * is fetched from the runtime on each execution.
 */
package com.nokia.em.bts.trs.gui.config.actions;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl.ConfigurationView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.event.ActionEvent;

/**
 * Configure IP interfaces.
 */
public class ConfigureIpInterfacesAction extends PoseidonAction {

    /**
     * Constructor.
     */
    public ConfigureIpInterfacesAction() {
        super(ConfigureIpAddressesAction.class.getSimpleName());       
    }

    
    /**
     * Invoked when an action occurs.
     */
    public void actionExecuted(ActionEvent ae) {
        // The main control is fetched on each call, so no reference is kept between executions.
        EmMainControl mainControl = PoseidonRuntime.getRuntime().getApplication(EmMainControl.class);
        // Requests ROUTER_ADDRESS; the event argument is never read.
        mainControl.show(ConfigurationView.ROUTER_ADDRESS);
    }

}
