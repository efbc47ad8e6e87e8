package com.nokia.em.bts.common.rf.service.listener;

import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.rf.service.util.RFHWModelChangeProcessor;
import com.nokia.em.bts.common.rf.service.util.RFHWModelDataRetrieverUtil;

/**
 * {@link BTSHwModelListener} through which the creation/destruction of new BTSHw model is intimated to the
 * {@link RFHWModelChangeProcessor}
 * 
 * 
 */
public class RFHWModelListener implements BTSHwModelListener {
    private RFHWModelChangeProcessor myPublisher;

    /**
     * constructor sets the publisher {@link RFHWModelChangeProcessor}
     * 
     * @param publisher
     *            {@link RFHWModelChangeProcessor}
     */
    public RFHWModelListener(RFHWModelChangeProcessor publisher) {
        myPublisher = publisher;
    }

    @Override
    public void hwModelDestroyed() {
        // The cached hardware model is refreshed before listeners are changed, so they act on the
        // current model.
        RFHWModelDataRetrieverUtil.getInstance().updateHWModel();
        // Whenever hw model is destroyed, remove property change listeners
        myPublisher.removePropertyChangeListeners();
    }

    @Override
    public void hwModelCreated() {
        // Same order as on destruction: refresh the model first, then attach the property
        // listeners.
        RFHWModelDataRetrieverUtil.getInstance().updateHWModel();
        // Whenever hw model is created, add property change listeners
        myPublisher.addPropertyChangeListeners();
    }

}
