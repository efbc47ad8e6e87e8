/*
 * Window listener that moves keyboard focus to the cell test dialog's OK button when that window
 * is first opened.
 */
package com.nokia.em.bts.common.test;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FocusOnOpenListener extends WindowAdapter
{
    final CellTestDialog dialog;
    
    FocusOnOpenListener(CellTestDialog parent)
    {
        dialog = parent;
    }
    
    @Override
    public void windowOpened(WindowEvent aEvent)
    {
        dialog.okButton.requestFocusInWindow();
    }
}
