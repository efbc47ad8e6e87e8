/*
 * Forwards clicks on the remove button to onResetSelection, which can restore the default rows.
 */
package com.nokia.em.bts.common.antenna.swupdate.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener implements ActionListener {

    ResetListener(AntennaSwUpdateDialog dialog) {
        this.dialog = dialog;
    }

    final AntennaSwUpdateDialog dialog;

    public void actionPerformed(ActionEvent sup) {
        dialog.onResetSelection();

    }

}
