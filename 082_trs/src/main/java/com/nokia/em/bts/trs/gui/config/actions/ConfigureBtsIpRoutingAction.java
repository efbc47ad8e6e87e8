package com.nokia.em.bts.trs.gui.config.actions;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl.ConfigurationView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.event.ActionEvent;

/**
 * This action is used to configure the BTS IP routing.
 */
public class ConfigureBtsIpRoutingAction extends PoseidonAction {

    /**
     * Creates a new ConfigureBtsIpRoutingAction.
     */
    public ConfigureBtsIpRoutingAction() {
        //-- Call superclass
        super(ConfigureBtsIpRoutingAction.class.getSimpleName());
    }

    
    /**
     * Creates a new ConfigureBtsIpRoutingAction.
     * 
     * @param name
     *            Action name
     */
    protected ConfigureBtsIpRoutingAction(String name) {
        super(name);
    }

    
    /**
     * Invoked when an action occurs.
     */
    public void actionExecuted(ActionEvent e) {
        EmMainControl mainControl = PoseidonRuntime.getRuntime().getApplication(EmMainControl.class);
        mainControl.show(ConfigurationView.BTS_ROUTING);
    }
}
