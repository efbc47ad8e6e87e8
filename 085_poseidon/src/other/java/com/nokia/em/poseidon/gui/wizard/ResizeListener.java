/*
 * Component listener that, each time the wizard page is resized, scrolls the page's steps panel to
 * the step at the controller's current page index.
 */
package com.nokia.em.poseidon.gui.wizard;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeListener extends ComponentAdapter {

    final WizardPage2 owner;

    ResizeListener(
        WizardPage2 wizardpage) {
        super();
        owner = wizardpage;
    }

    public void componentResized(
        ComponentEvent e) {
        owner.contentView.scrollToStep(owner.controller.getPageIndex());
    }
}
