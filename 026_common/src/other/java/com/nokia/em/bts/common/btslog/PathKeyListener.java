/*
 * After each key release in the path field, enables Save when the field has text; when the field
 * is empty, it disables Save and removes any balloon tip.
 */
package com.nokia.em.bts.common.btslog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PathKeyListener extends KeyAdapter
{

    final LogSaveDialog dialog;

    PathKeyListener(LogSaveDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    public final void keyReleased(final KeyEvent keyEvent)
    {
        if (dialog.pathField.getText().length() > 0)
        {
            dialog.saveButton.setEnabled(true);
            if (!LogSaveDialog.SINGLE_PASS) return;
        }
        dialog.saveButton.setEnabled(false);
        dialog.dismissBalloon();
    }
}
