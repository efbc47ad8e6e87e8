/*
 * A refresh group operation whose only child is an NE3SReadFHEMOperation. The factory's
 * getOngoingRefreshOperation looks for a running operation of this class and reuses it in place of
 * a new refresh.
 */
package com.nokia.em.elm.model.datastore.r22;

import com.nokia.em.elm.model.datastore.ElmDataStoreModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelOperation;
import com.nokia.em.poseidon.trs.model.RefreshOperation;

import java.util.ArrayList;
import java.util.List;

public class NE3SRefreshGroupOperation extends ModelGroupOperationImpl implements RefreshOperation {
	
	public NE3SRefreshGroupOperation (ElmDataStoreModelGroupImpl ne3sModelGroup) {
        super(ne3sModelGroup, null, createChildOperations(ne3sModelGroup));
        // Marked predictable, although its single child sets its own progress to unpredictable.
        this.getProgress().setPredictable(true);
	}

    /**
     * Static, so the list can be built inside the super(...) call before the instance exists.
     */
    private static List<ModelOperation> createChildOperations (ElmDataStoreModelGroupImpl ne3sModelGroup) {
        List<ModelOperation> operations = new ArrayList<ModelOperation>();
        operations.add(new NE3SReadFHEMOperation(ne3sModelGroup));
        return operations;
    }

}
