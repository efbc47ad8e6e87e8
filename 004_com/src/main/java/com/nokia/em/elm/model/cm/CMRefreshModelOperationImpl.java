package com.nokia.em.elm.model.cm;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelOperation;

import java.util.List;

/**
 * Refresh of the configuration model: runs the refreshes of the managed objects as its child
 * operations. A failing managed object does not stop the others.
 */
public class CMRefreshModelOperationImpl extends ModelGroupOperationImpl implements CMRefreshModelOperation {

    private final boolean fullRefresh;

    /**
     * @param modelGroup the configuration model group
     * @param refreshOperations refreshes of the managed objects
     * @param fullRefresh whether the whole model is refreshed
     */
    public CMRefreshModelOperationImpl(ModelGroupImpl modelGroup, List<? extends ModelOperation> refreshOperations,
            boolean fullRefresh) {
        super(modelGroup, null, refreshOperations);
        this.fullRefresh = fullRefresh;
        // A managed object that fails must not cancel the refreshes of the others.
        setCancelOnError(false);
    }

    public boolean isFullRefresh() {
        return fullRefresh;
    }

    /**
     * @param moId id of a managed object
     * @return the child operation refreshing that managed object, null if there is none
     */
    public ModelOperation getChildOperation(Object moId) {
        // Children that are not CMRefreshMOOperation are skipped; the first match is returned.
        for (Object child : getChildOperations()) {
            // The child's id is compared by its equals, so it must not be null.
            if (child instanceof CMRefreshMOOperation && ((CMRefreshMOOperation) child).getMOId().equals(moId)) {
                return (ModelOperation) child;
            }
        }
        return null;
    }
}
