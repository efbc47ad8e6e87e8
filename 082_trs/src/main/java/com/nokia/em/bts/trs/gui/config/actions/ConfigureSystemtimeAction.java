package com.nokia.em.bts.trs.gui.config.actions;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl.ConfigurationView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.event.ActionEvent;

/**
 * This action is used to configure the system time.
 */
public class ConfigureSystemtimeAction extends PoseidonAction {

    /**
     * Creates a new ConfigureSystemtimeAction.
     */
    public ConfigureSystemtimeAction() {
        // Call superclass
        super(ConfigureSystemtimeAction.class.getSimpleName());
    }


    /**
     * Invoked when an action occurs.
     */
    public void actionExecuted(ActionEvent e) {
        // The main control is fetched on every run instead of kept in a field, so the action holds
        // no reference to it.
        EmMainControl mainControl = PoseidonRuntime.getRuntime().getApplication(EmMainControl.class);
        // Only switches to the system time view; the event is not used.
        mainControl.show(ConfigurationView.SYSTEM_TIME);
    }
}
