/*
 * Apply button handler: saves the dialog's settings through its handler first, then disposes the
 * dialog, which unregisters that handler.
 */
package com.nokia.em.sitemgr.gui.preferences;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyListener implements ActionListener
{
    final ConnectionPreferencesDialog dialog;

    ApplyListener(ConnectionPreferencesDialog aDialog)
    {
        dialog = aDialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.applySettings();
        dialog.dispose();
    }
}
