/*
 * Forwards each submit action to the dialog's package-private validateAndSubmit, so the dialog
 * itself need not implement ActionListener.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ValidateActionListener implements ActionListener {
    final AntennaDialog dialog;

    ValidateActionListener(AntennaDialog dialog) {
        this.dialog = dialog;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        dialog.validateAndSubmit();
    }
}
