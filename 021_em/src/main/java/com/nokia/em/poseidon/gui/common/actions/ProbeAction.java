/*
 * Action that fetches the main application frame from the user interface service and opens a probe
 * dialog constructed with that frame.
 */
package com.nokia.em.poseidon.gui.common.actions;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.em.poseidon.util.probe.ProbeDialog;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

public class ProbeAction extends PoseidonAction {

    public ProbeAction() {
        super(ProbeAction.class.getSimpleName());
    }

    @Override
    public void actionExecuted(ActionEvent event) {
        JFrame applicationFrame = PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
        // A new dialog is created on every execution, so several can be open at once.
        new ProbeDialog(applicationFrame).setVisible(true);
    }

}
