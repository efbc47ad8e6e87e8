/*
 * A button listener that passes the FIRST_MODE constant to the view's applyChoice. That call
 * applies the mode to the model and then re-syncs the list selection, radio buttons, fields and
 * enablement.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.hwmodel.HardwareConstants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstModeListener implements ActionListener {
    final RETSettingsView view;

    FirstModeListener(RETSettingsView parent) {
        this.view = parent;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        view.applyChoice(HardwareConstants.FIRST_MODE);
    }
}
