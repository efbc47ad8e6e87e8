/*
 * Swing action that, when fired, calls finish on the owning wizard page's controller; WizardPage2
 * binds it to the Escape key.
 */
package com.nokia.em.poseidon.gui.wizard;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CancelAction extends AbstractAction {

    final WizardPage2 owner;

    CancelAction(
        WizardPage2 wizardpage,
        String name) {
        super(name);
        owner = wizardpage;
    }

    public void actionPerformed(
        ActionEvent e) {
        owner.controller.finish();
    }
}
