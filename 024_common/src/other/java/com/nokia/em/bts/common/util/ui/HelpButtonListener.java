/*
 * Shows the owner dialog's help topic when the help button is pressed, or runs its fallback when
 * no help id is set.
 */
package com.nokia.em.bts.common.util.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for Help button.
 * 
 * @see HelpAwareDialog
 */
class HelpButtonListener implements ActionListener {

    final HelpAwareDialog owner;

    HelpButtonListener(HelpAwareDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (owner.helpId != null) {
            owner.showHelp2();
            // With loopGuard set, the fallback also runs after help is shown.
            if (!HelpAwareDialog.loopGuard) {return;} 
        }
        owner.onHelpFallback();
    }
}
