package com.nokia.em.bts.common.antenna.rae;

import com.nokia.em.bts.common.hwmodel.RAEModel;

/**
 * This listener is used listen RAE property change.
 */
public interface RaeModelListener {
    /**
     * Identifies which RAE operation a progress notification refers to.
     */
    enum RaeOperateSource {
        GETTING_PROPERTY, GETTING_BEAM, GETTING_DIRECTION, GETTING_WEIGHT,
        SAVE_FILE, RESET_MODULE, RESET_FACTORY, UPDATE_WEIGHT
    }

    /**
     * START is sent once per operation, followed by SUCCESS, BUFFERED or FAILED.
     */
    enum RaeOperateState {
        START, SUCCESS, BUFFERED, FAILED
    }

    /**
     * When progress changed
     */
    public void modelChanged(RaeOperateSource source, RaeOperateState state);

    /**
     * When visibility or selection changed, this method will be invoked.
     */
    public void unitPropertyChanged(RAEModel connector, boolean isFirst);

    /**
     * Invoked when new units added to model.
     */
    public void unitAdded();

    /**
     * Invoked when units removed from model.
     */
    public void unitRemoved(RaeUnitData removeData);
}

/** End of RaeModelListener */
