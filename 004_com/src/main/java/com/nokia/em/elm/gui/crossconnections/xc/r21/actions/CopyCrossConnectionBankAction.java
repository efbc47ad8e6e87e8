package com.nokia.em.elm.gui.crossconnections.xc.r21.actions;

import com.nokia.em.elm.gui.crossconnections.xc.r21.CrossConnectionController;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Represents the action of copying a cross-connection bank.
 * 
 *
 */
public class CopyCrossConnectionBankAction extends AbstractAction {

    private static final long serialVersionUID = 270276L;

    private CrossConnectionController controller;

    /**
     * Constructor.
     * Passed Controller object is used as the access point to the view and to the model.
     * 
     * @param controller - the controller.
     */
    public CopyCrossConnectionBankAction(CrossConnectionController controller) {
        this.controller = controller;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // All copy logic, including which bank is copied, lives in the controller; this action
        // holds no bank of its own.
        controller.copyCrossConnectionBank();
    }
}
