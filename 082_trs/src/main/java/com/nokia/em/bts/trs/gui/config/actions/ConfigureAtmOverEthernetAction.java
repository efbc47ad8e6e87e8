package com.nokia.em.bts.trs.gui.config.actions;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl.ConfigurationView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.event.ActionEvent;

/**
 * This action is used to configure the ATM over Ethernet
 */
public class ConfigureAtmOverEthernetAction extends PoseidonAction {

    /**
     * Creates a new ConfigureAtmOverEthernetAction.
     */
    public ConfigureAtmOverEthernetAction() {
        //-- Call superclass
        super(ConfigureAtmOverEthernetAction.class.getSimpleName());
    }


    /**
     * Invoked when an action occurs.
     */
    public void actionExecuted(ActionEvent e) {
        EmMainControl mainControl = PoseidonRuntime.getRuntime().getApplication(EmMainControl.class);
        mainControl.show(ConfigurationView.ATM_OVER_ETHERNET);
    }
}
