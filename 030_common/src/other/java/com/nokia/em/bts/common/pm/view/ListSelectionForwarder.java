/*
 * Relays every selection change in PmMeasurementView's date list to its package-private
 * onMeasurementSelected method, passing no event details and not filtering out adjusting events.
 */
package com.nokia.em.bts.common.pm.view;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListSelectionForwarder implements ListSelectionListener
{
    final PmMeasurementView view;
    
    ListSelectionForwarder(PmMeasurementView outer)
    {
        this.view = outer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void valueChanged(ListSelectionEvent event)
    {
        view.onMeasurementSelected();
    }
}
