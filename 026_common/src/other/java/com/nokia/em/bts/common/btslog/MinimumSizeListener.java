/*
 * After each resize, raises the dialog to at least MIN_WIDTH by MIN_HEIGHT, 396 by 396; for
 * example, 300 by 500 becomes 396 by 500.
 */
package com.nokia.em.bts.common.btslog;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class MinimumSizeListener
    extends ComponentAdapter
{

    final LogSaveDialog dialog;


    MinimumSizeListener(LogSaveDialog dialog)
    {
        this.dialog = dialog;
    }

    public void componentResized(ComponentEvent e)
    {
        int newWidth = dialog.getWidth();
        int newHeight = dialog.getHeight();
        boolean revise = false;
        if (newWidth < LogSaveDialog.MIN_WIDTH)
        {
            revise = true;
            newWidth = LogSaveDialog.MIN_WIDTH;
        }
        if (newHeight < LogSaveDialog.MIN_HEIGHT)
        {
            revise = true;
            newHeight = LogSaveDialog.MIN_HEIGHT;
        }
        // setSize runs only when a dimension was raised, so the resize event it causes finds the
        // size within limits and stops there.
        if (revise)
        {
            dialog.setSize(newWidth, newHeight);
        }
    }
}
