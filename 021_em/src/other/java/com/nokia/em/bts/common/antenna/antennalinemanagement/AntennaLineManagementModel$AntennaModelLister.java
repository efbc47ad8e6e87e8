/*
 * Relays every property change to the model's static change handler, using the model supplied at
 * construction.
 */
package com.nokia.em.bts.common.antenna.antennalinemanagement;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class AntennaLineManagementModel$AntennaModelLister
        implements PropertyChangeListener {

    final AntennaLineManagementModel model;

    protected AntennaLineManagementModel$AntennaModelLister(AntennaLineManagementModel model) {
        this.model = model;
    }

    public void propertyChange(PropertyChangeEvent evt) {

        // The event is not inspected, so all property names and values trigger the same handling.
        AntennaLineManagementModel.handlePropertyChange(model);
    }
}
