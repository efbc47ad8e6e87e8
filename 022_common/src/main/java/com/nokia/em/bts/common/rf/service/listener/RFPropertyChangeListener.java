package com.nokia.em.bts.common.rf.service.listener;

import com.nokia.em.bts.common.rf.service.util.RFHWModelChangeProcessor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * {@link PropertyChangeListener} through which changes in ObjectModel Property is communicated to
 * {@link RFHWModelChangeProcessor}
 * 
 * 
 */
public class RFPropertyChangeListener implements PropertyChangeListener {

    /**
     * Property changes are passed on unfiltered; any filtering happens in the processor.
     */
    private RFHWModelChangeProcessor myPublisher;

    /**
     * constructor sets the {@link RFHWModelChangeProcessor}
     */
    public RFPropertyChangeListener(RFHWModelChangeProcessor publisher) {
        myPublisher = publisher;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Runs on whatever thread fires the property change.
        myPublisher.propertyChange(evt);
    }
}
