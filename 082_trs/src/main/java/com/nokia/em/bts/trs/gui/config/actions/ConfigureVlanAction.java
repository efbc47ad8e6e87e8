/*
 * Opens the VLAN configuration view when the action runs, by asking the EmMainControl application
 * held by the Poseidon runtime to show it.
 */
package com.nokia.em.bts.trs.gui.config.actions;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.event.ActionEvent;

/**
 * Action for the Vlan menu item in Configure menu.
 */
public class ConfigureVlanAction extends PoseidonAction {

    /**
     * Create an instance
     */ 
    public ConfigureVlanAction() {
        // Gives the base action the simple class name, ConfigureVlanAction, as its name.
        super(ConfigureVlanAction.class.getSimpleName());
    }

    /**
     * {@inheritDoc}
     */
    public void actionExecuted(ActionEvent e) {
        // The event is ignored, and the application is looked up anew on each execution.
        PoseidonRuntime.getRuntime()
                .getApplication(EmMainControl.class).
                    show(EmMainControl.ConfigurationView.VLAN_CONFIGURATION);
            
    }
}
