/*
 * Button handler that asks the dialog's controller to destroy it; the null check makes the click
 * do nothing while the dialog has no controller.
 */
package com.nokia.em.sitemgr.gui.preferences;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DestroyListener implements ActionListener
{
    final ConnectionPreferencesDialog dialog;

    DestroyListener(ConnectionPreferencesDialog aDialog)
    {
        dialog = aDialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        if(dialog.getController() != null)
        {
            dialog.getController().destroy();
        }
    }
}
