/*
 * Swing action that, when fired, calls refreshPage on the owning wizard page's controller;
 * WizardPage2 registers it as its context-sensitive help action.
 */
package com.nokia.em.poseidon.gui.wizard;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HelpAction extends AbstractAction {

    final WizardPage2 owner;

    HelpAction(
        WizardPage2 wizardpage) {
        super();
        owner = wizardpage;
    }

    public void actionPerformed(
        ActionEvent ae) {
        owner.controller.refreshPage();
    }
}
