/*
 * Button listener that sends each Start click to the dialog's startImport, which passes the chosen
 * file to the controller and disables the buttons.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class performs the Start button action.
 * 
 */
class StartImportListener implements ActionListener
{
    final AntennaImportDialog dialog;

    StartImportListener(final AntennaImportDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed( final ActionEvent evt)
    {
        dialog.startImport();
    }
}
