package com.nokia.em.elm.gui.crossconnections.xc.r21.actions;

import com.nokia.em.elm.gui.crossconnections.xc.r21.CrossConnectionController;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Activates a selected Cross-Connection bank.
 *
 */
public class ActivateCrossConnectionBankAction extends AbstractAction {

    private static final long serialVersionUID = 270276L;

    private CrossConnectionBank crossConnectionBank;

    private CrossConnectionController controller;

    /**
     * Constructor.
     * If the passed cross-connection bank is null or already active, 
     * then the action will be disabled. 
     * 
     * @param crossConnectionBank - the cross-connection bank to be activated
     * @param controller - the controller.
     */
    public ActivateCrossConnectionBankAction(CrossConnectionBank crossConnectionBank,
            CrossConnectionController controller) {
        this.crossConnectionBank = crossConnectionBank;
        this.controller = controller;

        if (crossConnectionBank != null) {
            setEnabled(!crossConnectionBank.isActive());
        } else {
            setEnabled(false);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        // Disabled first so a second trigger cannot re-activate the same bank; the action is never
        // re-enabled here.
        setEnabled(false);
        crossConnectionBank.setActive(true);
        // Runs after the model change so the controller sees the bank already active when it
        // recomputes its changes state.
        controller.updateHasChangesState();
    }
}
