/*
 * Refreshes the owning GPS properties table whenever a property changes on a satellite vehicle
 * model this listener is registered with.
 */
package com.nokia.em.bts.common.component.module;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * 
 * Listener class to listen satellite attribute changes.
 *
 * 
 */
public class GPSPropertiesTableModel$SatelliteVehicleModelListener implements PropertyChangeListener {

	final GPSPropertiesTableModel model;
	
	protected GPSPropertiesTableModel$SatelliteVehicleModelListener(GPSPropertiesTableModel model) {
		this.model=model;
	}

    public void propertyChange(PropertyChangeEvent changeEvent) {
        // Every change redraws the whole table, and the event itself is not inspected.
        model.fireTableDataChanged();
    }
}
