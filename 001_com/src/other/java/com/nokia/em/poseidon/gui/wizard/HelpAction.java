/*
 * Swing action that WizardPanel registers as its context-sensitive help action, carrying the
 * panel's title; firing it calls finishCurrentPage on the panel's controller.
 */
package com.nokia.em.poseidon.gui.wizard;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HelpAction extends AbstractAction {

    final WizardPanel wizardPanel;

    HelpAction(WizardPanel wizardPanel) {
        this.wizardPanel = wizardPanel;
    }
    
    @Override
    public void actionPerformed(ActionEvent event) {
        wizardPanel.controller.finishCurrentPage();
    }
}
