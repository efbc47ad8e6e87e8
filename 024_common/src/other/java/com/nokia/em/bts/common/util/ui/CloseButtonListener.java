/*
 * Action listener that closes its owning dialog when the close button is pressed.
 */
package com.nokia.em.bts.common.util.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for Close button.
 * 
 * @see HelpAwareDialog
 */
class CloseButtonListener implements ActionListener {

    final HelpAwareDialog owner;

    CloseButtonListener(HelpAwareDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // The help window is closed before finishClose closes and releases the view.
        owner.closeHelp();
        owner.finishClose();
    }
}
