package com.nokia.em.elm.comm.q1.cm;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

/**
 * Q1 operation for reading frequency limits.
 */
public class ReadFrequencyLimitsOperation extends Q1ModelOperationEx implements ReadLimitsOperation {

    /** The constructor.
     * @param i_group handling model group
     * @param i_frequencyItem configuration representation model
     */
    public ReadFrequencyLimitsOperation(final ModelGroupImpl i_group,
                                        final CfgItemImpl i_frequencyItem) {
        // This is a one-step operation, with the item's object id as the target; the command reads
        // limits for the given item.
        super(i_group, i_frequencyItem.getObjectId(),
              1, new FrequencyLimitsCommand(i_frequencyItem), null);
        // The progress is marked not predictable, so no percentage is expected.
        getProgress().setPredictable(false);
        getProgress().setOperation("Read limits");
    }
}
