package com.nokia.em.bts.trs.gui.config.actions;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.event.ActionEvent;

/**
 * Action requesting the application to save TRS PM data.
 */
public class SaveTrsPmAction extends PoseidonAction {

    /**
     * Create an instance
     */
    public SaveTrsPmAction() {
        // The simple class name is the action identifier, so a class rename changes how this
        // action is looked up.
        super(SaveTrsPmAction.class.getSimpleName());
    }
    
    /**
     * {@inheritDoc}
     */
    public void actionExecuted(ActionEvent e) {
        PoseidonRuntime.getRuntime().getApplication(EmMainControl.class).
                saveTrsPmRequest();
    }

}
