package com.nokia.em.bts.trs.gui.config.actions;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl.ConfigurationView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.event.ActionEvent;

/**
 * This action is used to configure the IP security.
 */
public class ConfigureIpSecurityAction extends PoseidonAction {

    /**
     * Creates a new ConfigureIpSecurityAction.
     */
    public ConfigureIpSecurityAction() {
        // Call superclass
        super(ConfigureIpSecurityAction.class.getSimpleName());
    }


    /**
     * Invoked when an action occurs.
     */
    public void actionExecuted(ActionEvent e) {
        // The main control is fetched on every run instead of kept in a field, so the action holds
        // no reference to it.
        EmMainControl mainControl = PoseidonRuntime.getRuntime().getApplication(EmMainControl.class);
        // Only switches to the IP security view; the event is not used.
        mainControl.show(ConfigurationView.IP_SEC);
    }
}
