/*
 * Table-model listener that, after any change, enables the save button only when the connection's
 * GPS data is both valid and complete. It then repaints the panel's display component and updates
 * its controls.
 */
package com.nokia.em.bts.common.gps.view;

import com.nokia.em.bts.common.gps.model.GpsData;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TableChangeListener implements TableModelListener {
	
	TableChangeListener(final GpsPanel panel) {
		this.panel = panel;
	}
	
	public void tableChanged(final TableModelEvent event) {
		final GpsData data = this.panel.connection.getData();
		if (data.isValid() && data.isComplete()) {
			this.panel.saveButton.setEnabled(true);
			if (GpsPanel.controlFlag != 0) {
				this.panel.saveButton.setEnabled(false);
			}
		} else {
			this.panel.saveButton.setEnabled(false);
		}

		this.panel.getDisplayComponent().repaint();
		this.panel.updateControls();
	}
	
	final GpsPanel panel;
}
