/*
 * Opens help for this dialog through its preferences handler, passing the dialog and a help key
 * that is decoded once when the class loads.
 */
package com.nokia.em.sitemgr.gui.preferences;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpActionListener implements ActionListener
{
    private static final String helpKey = ConnectionPreferencesDialog.decode("", 92, 77, 57, 19, 25);

    final ConnectionPreferencesDialog dialog;

    HelpActionListener(ConnectionPreferencesDialog aDialog)
    {
        dialog = aDialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.handler.showHelp(dialog, helpKey);
    }
}
