/*
 * Close-button action that hides the dialog and then removes any open balloon tip; setBusy
 * disables this button while a save runs.
 */
package com.nokia.em.bts.common.btslog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CloseAction
    extends AbstractAction
{

    final LogSaveDialog dialog;


    CloseAction(LogSaveDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.setVisible(false);
        dialog.dismissBalloon();
    }
}
