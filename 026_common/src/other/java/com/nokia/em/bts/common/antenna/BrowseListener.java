/*
 * Button listener that sends each Browse click to the dialog's chooseFile, which opens the file
 * chooser and stores the chosen name.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class performs the Browse button action.
 * 
 */
class BrowseListener implements ActionListener
{
    final AntennaImportDialog dialog;

    BrowseListener(final AntennaImportDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed( final ActionEvent evt)
    {
        dialog.chooseFile();
    }
}
