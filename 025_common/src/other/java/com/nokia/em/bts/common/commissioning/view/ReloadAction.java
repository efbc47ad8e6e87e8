/*
 * An action placed in the reset button's action map next to its window-wide keystroke binding;
 * performing it calls the view's reset.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ReloadAction extends AbstractAction {
    final RETSettingsView view;

    ReloadAction(RETSettingsView parent) {
        this.view = parent;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        view.reset();
    }
}
