/*
 * Forwards hardware model changes to an RFHWModelChangeProcessor and keeps its per-unit property
 * listeners in step with the units present. An added unit gets a property listener, and a removed
 * or lost unit has its listener taken away. In each case this bookkeeping happens before
 * triggerUpdate, while a plain state change only triggers the update.
 */
package com.nokia.em.bts.common.rf.service.listener;

import com.nokia.em.bts.common.hwmodel.HWChangeListener;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.rf.service.util.RFHWModelChangeProcessor;
import com.nokia.em.bts.common.util.validation.ValidationResults;

/**
 * {@link HWChangeListener} through which BTSHW model changes are communicated to the {@link RFHWModelChangeProcessor}
 * 
 * 
 */
public class RFHWChangeListener implements HWChangeListener {
    /**
     * Set once by the constructor; all four callbacks go through this processor.
     */
    private RFHWModelChangeProcessor myPublisher;

    /**
     * constructor sets the {@link RFHWModelChangeProcessor}
     * 
     * @param publisher
     *            {@link RFHWModelChangeProcessor}
     */
    public RFHWChangeListener(RFHWModelChangeProcessor publisher) {
        myPublisher = publisher;
    }

    @Override
    public void hwStateChanged(ValidationResults result) {
        myPublisher.triggerUpdate();
    }

    @Override
    public void unitAdded(ObjectModel unit) {
        myPublisher.addUnitPropertyChangeListener(unit);
        myPublisher.triggerUpdate();
    }

    @Override
    public void unitRemoved(ObjectModel unit) {
        myPublisher.removeUnitPropertyChangeListener(unit);
        myPublisher.triggerUpdate();
    }

    @Override
    public void unitLost(ObjectModel unit) {
        myPublisher.removeUnitPropertyChangeListener(unit);
        myPublisher.triggerUpdate();
    }
}
