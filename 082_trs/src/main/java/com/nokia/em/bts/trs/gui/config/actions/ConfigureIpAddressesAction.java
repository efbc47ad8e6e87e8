/*
 * Opens the IP addresses configuration view when the action fires, by fetching the main control
 * object from the runtime and asking it to show that view. It also holds a public static flag that
 * any code can read or assign, apart from the action itself.
 */
package com.nokia.em.bts.trs.gui.config.actions;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl.ConfigurationView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.event.ActionEvent;

/**
 * Configures IP addresses.
 */
public class ConfigureIpAddressesAction extends PoseidonAction {
    /**
     * Static, so a single value is shared by every instance and by any class; as an unassigned
     * boolean field it starts out false.
     */
    public static boolean ipAddressesActive;


    /**
     * Constructor.
     */
    public ConfigureIpAddressesAction() {
        // The superclass receives "ConfigureIpAddressesAction", this class's simple name, as the
        // action name.
        super(ConfigureIpAddressesAction.class.getSimpleName());
    }


    /**
     * Invoked when an action occurs.
     */
    public void actionExecuted(ActionEvent ae) {
        // Fetched on each execution, so the action keeps no reference to the main control between
        // calls.
        EmMainControl mainControl = PoseidonRuntime.getRuntime().getApplication(EmMainControl.class);
        // Only the view switch happens here; the flag above is not touched by this method.
        mainControl.show(ConfigurationView.IP_ADDRESSES);
    }

}
