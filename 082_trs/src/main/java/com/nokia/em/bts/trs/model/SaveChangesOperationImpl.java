package com.nokia.em.bts.trs.model;

import java.util.List;

/**
 * Model Operation implementation for saving changes.
 */
public class SaveChangesOperationImpl extends ModelGroupOperationImpl implements SaveChangesOperation {

    /**
     * @param group
     *            model group
     * @param operations
     *            list of save operations
     */
    public SaveChangesOperationImpl(final ModelGroupImpl group, final List<? extends ModelOperationImpl> operations) {
        super(group, null, operations);
        // Progress is predictable only when the maximum exceeds 1. An empty or single-step save
        // stays unpredictable.
        myProgress.setPredictable((myProgress.getMax() > 1));
    }
}
