/*
 * Reacts to table model events by first disposing the balloon, then, by event type, refreshing the
 * buttons, editing an inserted row or reselecting a row after a removal.
 */
package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileConfigHandler;

public class TableChangeListener implements TableModelListener
{
    private KeyFileConfigHandler handler;

    public TableChangeListener(KeyFileConfigHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void tableChanged(TableModelEvent e)
    {
        boolean flag = ComponentVisibilityListener.toggleFlag;
        handler.disposeBalloon();
        // A negative first row, such as the -1 of a header change event, ends handling once the
        // balloon is disposed.
        if (e.getFirstRow() < 0)
            return;
        switch (e.getType())
        {
            case TableModelEvent.DELETE:
                break;
            case TableModelEvent.UPDATE:
                handler.refreshButtons();
                return;
            // An insert starts editing its first row; only when the flag is true does it break to
            // the reselection below, as a delete does.
            case TableModelEvent.INSERT:
                handler.editRow(e.getFirstRow());
                if (flag)
                    break;
                return;
            default:
                return;
        }
        // Reached by DELETE always and by INSERT only when the flag is true; the buttons are then
        // refreshed only if the flag is true.
        handler.selectRowAfterRemove(e.getFirstRow());
        if (!flag)
            return;
        handler.refreshButtons();
    }
}
