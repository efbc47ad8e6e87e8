package com.nokia.em.elm.comm.q1.cm;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

/**
 * Q1 operation for reading power limits.
 */
public class ReadPowerLimitsOperation extends Q1ModelOperationEx implements ReadLimitsOperation {

    /** The constructor.
     * @param i_group handling model group
     * @param i_powerItem configuration representation model
     */
    public ReadPowerLimitsOperation(final ModelGroupImpl i_group,
                                    final CfgItemImpl i_powerItem) {
        // This is a one-step operation that reads power limits for the given item's object id.
        super(i_group, i_powerItem.getObjectId(),
              1, new PowerLimitsCommand(i_powerItem), null);
        // The progress is marked not predictable, so no percentage is expected.
        getProgress().setPredictable(false);
        getProgress().setOperation("Read limits");
    }
}
