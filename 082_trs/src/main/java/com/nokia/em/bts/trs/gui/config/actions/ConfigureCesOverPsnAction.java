package com.nokia.em.bts.trs.gui.config.actions;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl.ConfigurationView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.event.ActionEvent;

/**
 * This action is used to configure the CES over PSN.
 */
public class ConfigureCesOverPsnAction extends PoseidonAction {

    /**
     * Creates a new ConfigureCesOverPsnAction.
     */
    public ConfigureCesOverPsnAction() {
        //-- Call superclass
        super(ConfigureCesOverPsnAction.class.getSimpleName());
    }


    /**
     * Invoked when an action occurs.
     */
    public void actionExecuted(ActionEvent e) {
        EmMainControl mainControl = PoseidonRuntime.getRuntime().getApplication(EmMainControl.class);
        mainControl.show(ConfigurationView.CES_OVER_PSN);
    }
}
