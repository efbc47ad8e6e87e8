/*
 * Supplies software operations for the XC 21 model group. Create, delete and modify requests
 * always get empty lists, so only refreshes and the task manager do any work. A refresh reuses a
 * RefreshSwInfoOperation that is already running in the model root, or else starts a new
 * GetSwInfoOperation. setModelGroup must be called with a SwModelGroupImpl first, because every
 * other method reads modelGroup.
 */
package com.nokia.em.elm.model.sw.xc.r21;

import com.nokia.em.elm.comm.q1.sw.RefreshSwInfoOperation;
import com.nokia.em.elm.model.sw.SwModelGroupImpl;
import com.nokia.em.elm.model.sw.SwModelOperationFactory;
import com.nokia.em.elm.model.sw.SwTaskManager;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class SWOperationFactory_XC_21 implements SwModelOperationFactory {

    private SwModelGroupImpl modelGroup;

    @Override
    public void setModelGroup(ModelGroupImpl modelGroup) {
	// Any other model group type is ignored and the field keeps its old value, which is null at
	// first.
	if (modelGroup instanceof SwModelGroupImpl) {
	    this.modelGroup = (SwModelGroupImpl) modelGroup;
	}
    }

    @Override
    public Collection<ModelOperationImpl> getCreateOperations(
	    ModelObjectImpl object) {
	return Collections.emptyList();
    }

    @Override
    public Collection<ModelOperationImpl> getDeleteOperations(
	    ModelObjectImpl object) {
	return Collections.emptyList();
    }

    @Override
    public Collection<ModelOperationImpl> getModifyOperations(
	    ModelObjectImpl original, ModelObjectImpl modified) {
	return Collections.emptyList();
    }

    @Override
    public ModelOperationImpl getOngoingRefreshOperation() {
		// Looks for RefreshSwInfoOperation, not GetSwInfoOperation, so a GetSwInfoOperation that
		// is still running is not found here.
		return modelGroup.getModelRootImpl().findOngoingOperation(
				RefreshSwInfoOperation.class);
	}

    @Override
    public ModelOperationImpl getRefreshOperation(Object refreshObject) {

		ModelOperationImpl ongoingOperation = getOngoingRefreshOperation();

		// When nothing is running, a new operation is built on every call; calling this twice with
		// no refresh running gives two separate operations.
		if (null == ongoingOperation) {
			ongoingOperation = new GetSwInfoOperation(
					modelGroup);
		}

		return ongoingOperation;
    }


    @Override
    public void saveChangesBeginNotify(List deletedObjectIds) {
    }

    @Override
    public void saveChangesEndNotify(List deletedObjectIds) {
    }

    @Override
    public SwTaskManager getTaskManager() {
        // Each call builds a new manager around the same model group.
        return new SoapSwTaskManager(modelGroup);
    }
}
