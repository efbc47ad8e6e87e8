/*
 * Path field focus handling: leaving the field validates the path and entering it re-enables Save.
 * Both are skipped while the controller reports a save in progress, so Save stays disabled then.
 */
package com.nokia.em.bts.common.btslog;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PathFocusListener extends FocusAdapter
{

    final LogSaveDialog dialog;

    PathFocusListener(LogSaveDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    public void focusLost(FocusEvent e)
    {
        if (!dialog.controller.isSaving())
        {
            dialog.validatePath();
        }
    }

    public void focusGained(FocusEvent e)
    {
        if (!dialog.controller.isSaving())
        {
            dialog.saveButton.setEnabled(true);
        }
    }
}
