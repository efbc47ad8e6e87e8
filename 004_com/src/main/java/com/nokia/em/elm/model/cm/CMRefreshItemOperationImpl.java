package com.nokia.em.elm.model.cm;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.List;

/**
 * Reads several configuration items, e.g. when they are polled: runs the reads of the items as
 * its child operations. A failing read does not stop the others.
 */
public class CMRefreshItemOperationImpl extends ModelGroupOperationImpl {

    /**
     * @param modelGroup the configuration model group
     * @param refreshOperations the reads of the items
     */
    public CMRefreshItemOperationImpl(ModelGroupImpl modelGroup, List<ModelOperationImpl> refreshOperations) {
        // The null object id means the group concerns no single item.
        super(modelGroup, null, refreshOperations);
        // One failed read must not cancel the reads still to run.
        setCancelOnError(false);
    }
}
