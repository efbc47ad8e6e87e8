/*
 * Swing action that WizardPanel binds to the Escape key; firing it calls nextIfAllowed on the
 * owning panel's controller, reached through the panel's package-visible field.
 */
package com.nokia.em.poseidon.gui.wizard;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CancelAction extends AbstractAction {

    final WizardPanel wizardPanel;

    CancelAction(WizardPanel wizardPanel, String name) {
        super(name);
        this.wizardPanel = wizardPanel;
    }
    
    @Override
    public void actionPerformed(ActionEvent event) {
        wizardPanel.controller.nextIfAllowed();
    }
}
