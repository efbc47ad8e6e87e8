/*
 * A text renderer bound to one row that asks the table to set its difference colour before each
 * paint.
 */
package com.nokia.em.poseidon.gui.raml.edit.comparemo;

import com.nokia.widgets.table.TextCellRenderer;

import java.awt.Graphics;

class DifferenceCellRenderer extends TextCellRenderer {
    final ComparisonTable comparisonTable;
    final int             row;

    DifferenceCellRenderer(ComparisonTable comparisonTable, int row) {
        this.comparisonTable = comparisonTable;
        this.row = row;
    }

    @Override
    protected void paintComponent(Graphics g) {
        // The colour property must be set before super paints, or this paint would use the
        // previous colour.
        comparisonTable.paintDifference(this, row);
        super.paintComponent(g);
    }

}
