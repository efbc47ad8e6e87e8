/*
 * Watches a cabinet model and, whenever a change carries a satellite vehicle model as its new
 * value, refreshes the owning GPS table. It then subscribes that satellite's listener so the
 * satellite's own later changes also refresh the table.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.hwmodel.SatelliteVehicleModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * 
 * Listens to cabinet model changes and registers the satellite listener on new satellite vehicle models.
 * @see GPSPropertiesTableModel
 * 
 */
public class GPSPropertiesTableModel$CabinetModelListener implements PropertyChangeListener {

	protected GPSPropertiesTableModel$CabinetModelListener(GPSPropertiesTableModel model) {
		this.model=model;
	}

	final GPSPropertiesTableModel model;

	public void propertyChange(PropertyChangeEvent changeEvent) {
		
        Object obj = changeEvent.getNewValue();
        // Events with no new value are ignored.
        if (obj == null) {
        	return;
        }

        // Other kinds of new value leave the table untouched.
        if (obj instanceof SatelliteVehicleModel) {
            model.fireTableDataChanged();
            ((SatelliteVehicleModel)obj).addPropertyChangeListener(CoreUtils.spinOver(GPSPropertiesTableModel.getSatelliteListener(model)));
        }
    }
}
