/*
 * Test that decides whether one cell of a validatable model is picked.
 */
package com.nokia.em.poseidon.widgets.uicl.table;

interface CellFilter {
    boolean accept(PValidatableTableModel model, int row, int col);
}
