/*
 * A click listener on the reset button that calls the view's reset, which restores model settings
 * and refreshes the view.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadActionListener implements ActionListener {
    final RETSettingsView view;

    ReloadActionListener(RETSettingsView parent) {
        this.view = parent;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        view.reset();
    }
}
