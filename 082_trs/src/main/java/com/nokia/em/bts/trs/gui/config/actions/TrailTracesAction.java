package com.nokia.em.bts.trs.gui.config.actions;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.event.ActionEvent;

/**
 *
 * Action for the Trail Traces menu item in Configure menu.
 */
public class TrailTracesAction extends PoseidonAction {

    /**
     * Create an instance
     */
    public TrailTracesAction() {
        // The action identifier is the simple class name; renaming the class changes the key it is
        // registered under.
        super(TrailTracesAction.class.getSimpleName());
    }

    /**
     * {@inheritDoc}
     */
    public void actionExecuted(ActionEvent e) {
        PoseidonRuntime.getRuntime()
                .getApplication(EmMainControl.class).show(EmMainControl.ConfigurationView.TRAIL_TRACES);
    }

}
