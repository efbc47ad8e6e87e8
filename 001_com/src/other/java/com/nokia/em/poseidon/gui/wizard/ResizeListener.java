/*
 * Component listener that WizardPanel attaches to itself, so every resize scrolls the step bar
 * back to the step at the controller's current page index.
 */
package com.nokia.em.poseidon.gui.wizard;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeListener extends ComponentAdapter {

    final WizardPanel wizardPanel;

    ResizeListener(WizardPanel wizardPanel) {
        this.wizardPanel = wizardPanel;
    }
    
    @Override
    public void componentResized(ComponentEvent event) {
        wizardPanel.wizardPane.scrollToStep(wizardPanel.controller.getPageIndex());
    }
}
