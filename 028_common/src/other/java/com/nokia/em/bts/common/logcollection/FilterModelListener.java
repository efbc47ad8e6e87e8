/*
 * Passes every change in the filter table model to the controller's selectionChanged, reaching the
 * controller through the panel's package-private field.
 */
package com.nokia.em.bts.common.logcollection;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class FilterModelListener
    implements TableModelListener
{
    final TtiTracelogPanel panel;

    FilterModelListener(TtiTracelogPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void tableChanged(TableModelEvent e)
    {
        panel.controller.selectionChanged();
    }
}
