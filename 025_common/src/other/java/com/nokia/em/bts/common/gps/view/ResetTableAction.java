/*
 * Empties the data held by gpsModel and then fires fireTableDataChanged so the table redraws from
 * the emptied data; the table's model must be an AbstractTableModel for the cast.
 */
package com.nokia.em.bts.common.gps.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.table.AbstractTableModel;

class ResetTableAction
extends AbstractAction {
    private final GpsViewPanel panel;

    ResetTableAction(GpsViewPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.panel.gpsModel.getData().clear();
        ((AbstractTableModel)this.panel.table.getModel()).fireTableDataChanged();
    }
}
