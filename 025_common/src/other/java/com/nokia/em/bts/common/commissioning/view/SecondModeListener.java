/*
 * A button listener that passes the SECOND_MODE constant to the view's applyChoice. The refresh
 * sequence is the same one the first button triggers.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.hwmodel.HardwareConstants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondModeListener implements ActionListener {
    final RETSettingsView view;

    SecondModeListener(RETSettingsView parent) {
        this.view = parent;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        view.applyChoice(HardwareConstants.SECOND_MODE);
    }
}
