/*
 * Forwards each item-state event from the component it listens on to the owning panel's
 * onDateChanged.
 */
package com.nokia.em.bts.common.pm.view;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DateSelectionListener implements ItemListener {

    final PmMeasurementPanel panel;

    DateSelectionListener(PmMeasurementPanel pmMeasurementPanel) {
        panel = pmMeasurementPanel;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        panel.onDateChanged();
    }

}
