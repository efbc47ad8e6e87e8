/*
 * Action that fetches the main application frame from the user interface service and opens a focus
 * traversal dialog constructed with that frame.
 */
package com.nokia.em.poseidon.gui.common.actions;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.em.poseidon.util.debugging.FocusTraversalDialog;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

public class FocusTraversalAction extends PoseidonAction {


    public FocusTraversalAction() {
        super(FocusTraversalAction.class.getSimpleName());
    }

    @Override
    public void actionExecuted(ActionEvent ae) {
        JFrame applicationFrame = PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
        // A new dialog is built on every execution; none is kept or reused between executions.
        new FocusTraversalDialog(applicationFrame).setVisible(true);
    }

}
