/*
 * On every table model change, enables actionButton only when the GPS data and the table model
 * pass all checks, then repaints the chart and refreshes the controls and the table.
 */
package com.nokia.em.bts.common.gps.view;

import com.nokia.em.bts.common.gps.model.GpsData;
import com.nokia.em.bts.common.gps.model.GpsTableModel;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TableChangeListener
implements TableModelListener {
    private final GpsViewPanel panel;

    TableChangeListener(GpsViewPanel panel) {
        this.panel = panel;
    }

    @Override
    public void tableChanged(TableModelEvent tableModelEvent) {
        GpsData data = this.panel.gpsModel.getData();
        this.panel.actionButton.setEnabled(this.isSelectionValid(data));
        this.panel.getChart().repaint();
        this.panel.updateControls();
        this.panel.refreshTable();
    }

    private boolean isSelectionValid(GpsData data) {
        // Short-circuits, so the table model is only consulted after the data is known to be
        // complete and valid.
        return data.isComplete() && data.isValid() && this.isModelValid();
    }

    private boolean isModelValid() {
        // The cast assumes the table's model is a GpsTableModel.
        GpsTableModel model = (GpsTableModel)this.panel.table.getModel();
        return model.isFilled() && model.isConsistent();
    }
}
