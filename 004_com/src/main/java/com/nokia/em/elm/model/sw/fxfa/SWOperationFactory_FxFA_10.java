/*
 * Supplies the software model group with its Q1 operations and task manager. Create, delete and
 * modify requests produce no operations. A refresh reuses a RefreshSwInfoOperation already running
 * in the model root, or builds a new one over the SDNs of the present, installed units whose type
 * is listed in ALLOWED_UNITS. getTaskManager returns a fresh Q1SwTaskManager for this group.
 */
package com.nokia.em.elm.model.sw.fxfa;

import com.nokia.em.elm.comm.q1.sw.RefreshSwInfoOperation;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.sw.SwModelGroupImpl;
import com.nokia.em.elm.model.sw.SwModelOperationFactory;
import com.nokia.em.elm.model.sw.SwTaskManager;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SWOperationFactory_FxFA_10 implements SwModelOperationFactory {

    // Unit types whose software info is refreshed
    private static int[] ALLOWED_UNITS = new int[] { 9, 10, 11, 2, 14, 15 };

    /**
     * Set through setModelGroup; the refresh and task-manager methods read it without a null
     * check.
     */
    private SwModelGroupImpl modelGroup;


    public void setModelGroup(ModelGroupImpl mg) {
        if (mg instanceof SwModelGroupImpl) {
            this.modelGroup = (SwModelGroupImpl) mg;
        }
    }

    public void saveChangesBeginNotify(List objects) {
    }

    public void saveChangesEndNotify(List objects) {
    }

    public Collection getCreateOperations(ModelObjectImpl object) {
        return Collections.EMPTY_LIST;
    }

    public Collection getDeleteOperations(ModelObjectImpl object) {
        return Collections.EMPTY_LIST;
    }

    public Collection getModifyOperations(ModelObjectImpl unchanged,
        ModelObjectImpl changed) {
        return Collections.EMPTY_LIST;
    }

    public ModelOperationImpl getRefreshOperation(Object parameters) {
        // An ongoing refresh is returned as is, so two callers share one refresh instead of
        // starting another.
        ModelOperationImpl op = getOngoingRefreshOperation();
        if (null == op) {
            // A HashSet drops duplicate SDNs, and the array built from it has no defined order.
            Set sdns = new HashSet();
            // Units are read from the hardware model group, cast to ElmHwModelGroup to reach the
            // network element.
            for (ElmUnit unit : ((ElmHwModelGroup) modelGroup
                .getModelRoot().getModelGroup(HwModelGroup.class))
                .getNetworkElement().getUnits()) {
                if (unit.isPresent() && unit.isInstalled() && isAllowedType(unit.getActualType())) {
                    sdns.add(unit.getSDN());
                }
            }
            // The array is empty when no unit passes the filter, and the operation is still
            // created.
            op = new RefreshSwInfoOperation(modelGroup, (String[]) sdns
                .toArray(new String[sdns.size()]));
        }
        return op;
    }

    private boolean isAllowedType(int type) {
        // Linear scan of the small fixed table; true on the first match.
        for (int i = 0; i < ALLOWED_UNITS.length; i++) {
            if (type == ALLOWED_UNITS[i]) {
                return true;
            }
        }
        return false;
    }

    public ModelOperationImpl getOngoingRefreshOperation() {
        return modelGroup.getModelRootImpl().findOngoingOperation(
            RefreshSwInfoOperation.class);
    }

    public SwTaskManager getTaskManager() {
        // Each call makes a new manager, so tasks queued on one instance are not visible through
        // another.
        return new Q1SwTaskManager(modelGroup);
    }

}
