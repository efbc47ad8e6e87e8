package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileConfigurationTableHandler;
import com.nokia.widgets.PPanel;

import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Follows the viewport of a key file table (scrolling and resizing): the error balloon of the
 * edited cell is hidden while the cell is out of view and shown again when it is back in view.
 */
public class KeyFileConfigurationScrollbarChangeListener implements ChangeListener
{
    private PPanel myViewPanel;
    private KeyFileConfigurationTableHandler myHandler;
    private JScrollPane myScrollPane;

    public KeyFileConfigurationScrollbarChangeListener(PPanel viewPanel, KeyFileConfigurationTableHandler handler,
            JScrollPane scrollPane)
    {
        myViewPanel = viewPanel;
        myHandler = handler;
        myScrollPane = scrollPane;
    }

    public void stateChanged(ChangeEvent e)
    {
        // Nothing is done while the view is off screen or no cell is edited; the editing row and
        // column would then be -1.
        if (!myViewPanel.isShowing() || !myHandler.isTableEditing())
        {
            return;
        }
        JTable table = myHandler.getTable();
        // The rectangle includes the intercell spacing. Any overlap with the visible viewport
        // counts as in view, so a partly shown cell keeps its balloon.
        Rectangle cell = table.getCellRect(table.getEditingRow(), table.getEditingColumn(), true);
        if (myScrollPane.getViewport().getViewRect().intersects(cell))
        {
            myHandler.showHiddenErrorBalloon();
        }
        else
        {
            myHandler.hideErrorBallon();
        }
    }
}
