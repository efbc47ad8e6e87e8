/*
 * Opens the interface loops configuration view when the action runs, by asking the EmMainControl
 * application from the Poseidon runtime to show it.
 */
package com.nokia.em.bts.trs.gui.config.actions;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.event.ActionEvent;

/**
 *
 * Action for the interface loops menu item in Configure menu.
 */
public class InterfaceLoopsAction extends PoseidonAction {

      /**
       * Create an instance
       */
    public InterfaceLoopsAction() {
        // Gives the base action the simple class name, InterfaceLoopsAction, as its name.
        super(InterfaceLoopsAction.class.getSimpleName());
    }
    
    /**
     * {@inheritDoc}
     */
    public void actionExecuted(ActionEvent e) {
        // The event is ignored, and the application is looked up anew on each execution.
        PoseidonRuntime.getRuntime()
                .getApplication(EmMainControl.class).
                    show(EmMainControl.ConfigurationView.INTERFACE_LOOPS);
        
    }

}
