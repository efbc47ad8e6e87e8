/*
 * Opens the quality of service configuration view when the action runs, by asking the
 * EmMainControl application from the Poseidon runtime to show it.
 */
package com.nokia.em.bts.trs.gui.config.actions;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.event.ActionEvent;

/**
 * Action for the QoS menu item in Configure menu.
 */
public class ConfigureWnQosAction extends PoseidonAction {

    /**
     * Create an instance
     */ 
    public ConfigureWnQosAction() {
        // Gives the base action the simple class name, ConfigureWnQosAction, as its name.
        super(ConfigureWnQosAction.class.getSimpleName());
    }

    /**
     * {@inheritDoc}
     */
    public void actionExecuted(ActionEvent e) {
        // The event is ignored; the view shown is QUALITY_SERVICE, and the application is looked
        // up on every call.
        PoseidonRuntime.getRuntime()
                .getApplication(EmMainControl.class).
                    show(EmMainControl.ConfigurationView.QUALITY_SERVICE);
            
    }

        
}
