/*
 * A combo renderer bound to one row that asks the table for its difference colour before each
 * paint.
 */
package com.nokia.em.poseidon.gui.raml.edit.comparemo;

import com.nokia.widgets.table.ComboCellRenderer;

import java.awt.Graphics;

class DifferenceRenderer extends ComboCellRenderer {
    final ComparisonTable comparisonTable;
    final int             row;

    DifferenceRenderer(ComparisonTable comparisonTable, int row) {
        this.comparisonTable = comparisonTable;
        this.row = row;
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Runs ahead of super.paintComponent so the property is in place for this paint.
        comparisonTable.paintDifference(this, row);
        super.paintComponent(g);
    }
}
