/*
 * Opens the traffic descriptors configuration view when the action runs, by looking up the running
 * EmMainControl application through the Poseidon runtime.
 */
package com.nokia.em.bts.trs.gui.config.actions;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.event.ActionEvent;

/**
 * Action for the Traffic Descriptors menu item in Configure menu.
 */
public class ConfigureTrafficDescriptorsAction extends PoseidonAction {

    /**
     * Create an instance
     */ 
    public ConfigureTrafficDescriptorsAction() {
        // Gives the base action the simple class name, ConfigureTrafficDescriptorsAction, as its
        // name.
        super(ConfigureTrafficDescriptorsAction.class.getSimpleName());
    }

    /**
     * {@inheritDoc}
     */
    public void actionExecuted(ActionEvent e) {
        // The event is ignored, and the application is fetched from the runtime on every call
        // rather than kept in a field.
        PoseidonRuntime.getRuntime()
                .getApplication(EmMainControl.class).
                    show(EmMainControl.ConfigurationView.TRAFFIC_DESCRIPTORS);
            
    }
}
