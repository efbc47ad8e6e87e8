package com.nokia.em.elm.gui.crossconnections.xc.r21.actions;

import com.nokia.em.elm.gui.crossconnections.xc.r21.CrossConnectionController;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Removes currently selected cross-connection.
 *
 */
public class RemoveCrossConnectionAction extends AbstractAction {

    private static final long serialVersionUID = 270276L;

    private CrossConnectionController controller;

    /**
     * Constructor.
     * Passed Controller object is used as the access point to the view and to the model.
     * 
     * @param controller - the controller.
     */
    public RemoveCrossConnectionAction(CrossConnectionController controller) {
        this.controller = controller;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // The controller picks the target from its current selection, so the action stays valid as
        // the selection changes.
        controller.removeSelectedCrossConnection();
    }
}
