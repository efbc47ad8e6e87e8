/*
 * Renders the PmMeasurementView data table with per-row tooltips. Over a cell at view column 4 or
 * higher, it maps the hovered view row through the sorter and returns model column 6 of the view's
 * table model. When that text is empty, or the pointer is over any other cell, it uses the default
 * table tooltip.
 */
package com.nokia.em.bts.common.pm.view;

import com.nokia.widgets.table.SimTable;
import com.nokia.widgets.table.TableModelSorter;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.table.TableModel;

class ToolTipDataTable extends SimTable
{
    /**
     * Used only to turn a hovered view row into a model row index.
     */
    final TableModelSorter tableModelSorter;
    final PmMeasurementView view;
    
    ToolTipDataTable(PmMeasurementView outer, TableModel model, TableModelSorter tableModelSorter)
    {
        super(model);
        this.view = outer;
        this.tableModelSorter = tableModelSorter;
    }

    @Override
    public String getToolTipText(MouseEvent event)
    {
        Point point = event.getPoint();
        // rowAtPoint returns -1 when the pointer is below the last row, and that case takes the
        // default tooltip.
        int rowidx = rowAtPoint(point);
        int colidx = columnAtPoint(point);
                       
        if ((rowidx != -1) && (colidx >= 4))
        {
            // column 6 of the underlying model holds the tooltip text
            String toolTipText = (String)view.tableModel.getValueAt(tableModelSorter.getModelRow(rowidx), 6);

            // An empty tooltip field falls back to the standard tooltip instead of showing an
            // empty popup.
            if (toolTipText.length() == 0)
            {
                toolTipText = super.getToolTipText(event);
            }

            return toolTipText;
        }
        else
        {
            return super.getToolTipText(event);
        }
    }
}
