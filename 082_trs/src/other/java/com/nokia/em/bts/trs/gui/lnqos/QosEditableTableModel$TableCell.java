/*
 * A Point that holds a table cell position, with the row kept in x and the column in y.
 */
package com.nokia.em.bts.trs.gui.lnqos;

import java.awt.Point;

class QosEditableTableModel$TableCell extends Point {
    final QosEditableTableModel model;

    QosEditableTableModel$TableCell(QosEditableTableModel owner, int row, int col) {
        super(row, col);
        model = owner;
    }
}
