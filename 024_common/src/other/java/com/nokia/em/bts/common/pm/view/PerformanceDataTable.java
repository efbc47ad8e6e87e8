/*
 * Supplies tooltips for table cells from the panel's table model. Cells in view column 3 or later
 * take their text from model column 5, which refreshTable hides from view; other cells use the
 * base table tooltip.
 */
package com.nokia.em.bts.common.pm.view;

import com.jalsalor.widgets.table.BaseTable;
import com.jalsalor.widgets.table.TableModelSorter;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.table.TableModel;

/**
 * Table that shows the text from column 5 of the model as tooltip.
 */
class PerformanceDataTable extends BaseTable {
    final PerformanceDataPanel outer;
    final TableModelSorter tableSorter;

    PerformanceDataTable(PerformanceDataPanel panel, TableModel model, TableModelSorter sorter) {
        super(model);
        this.outer = panel;
        this.tableSorter = sorter;
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        String text;
        Point point = event.getPoint();
        int row = this.rowAtPoint(point);
        int column = this.columnAtPoint(point);
        if (row != -1 && column >= 3) {
            // Row is a view index, so the sorter maps it back to the unsorted model row before
            // reading column 5.
            text = (String) this.outer.tableModel.getValueAt(this.tableSorter
                    .modelIndex(row), 5);
            // An empty tooltip text falls back to the base table's tooltip.
            if (text.length() == 0) {
                text = super.getToolTipText(event);
            }

            return text;
        } else {
            text = super.getToolTipText(event);
            return text;
        }
    }
}
