package com.nokia.em.bts.trs.gui.config.actions;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl.ConfigurationView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.event.ActionEvent;

/**
 * This action is used to configure the application addresses.
 */
public class ConfigureApplicationAddresses extends PoseidonAction {

    /**
     * Creates a new ConfigureApplicationAddresses.
     */
    public ConfigureApplicationAddresses() {

        // Call superclass
        super(ConfigureApplicationAddresses.class.getSimpleName());
    }


    /**
     * Invoked when an action occurs.
     */
    public void actionExecuted(ActionEvent e) {
        EmMainControl mainControl = PoseidonRuntime.getRuntime().getApplication(EmMainControl.class);
        mainControl.show(ConfigurationView.APPLICATION_ADDRESSES);
    }
}
