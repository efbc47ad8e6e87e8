/*
 * Supplies the model framework with operations for the PM group, which only reads capabilities:
 * create, delete and modify requests yield null. A refresh reuses a capabilities refresh that the
 * model root reports as ongoing, or creates a new one. setModelGroup has to run first, because
 * both refresh methods use the group.
 */
package com.nokia.em.elm.model.pm.fxfa;

import com.nokia.em.elm.comm.q1.pm.RefreshPmCapabilitiesOperation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.Collection;
import java.util.List;

/**
 * Operation factory for PM data. 
 * 
 */
public class PMOperationFactory_FxFA_10 implements ModelOperationFactory {

	private ElmPmModelGroupImpl_FxFA_10 modelGroup;
	
	public void saveChangesBeginNotify(List savedModifications) {
	}

	public void saveChangesEndNotify(List savedModifications) {
	}

	public Collection getCreateOperations(ModelObjectImpl createdObject) {
		return null;
	}

	public Collection getDeleteOperations(ModelObjectImpl deletedObject) {
		return null;
	}

	public Collection getModifyOperations(ModelObjectImpl origin,
			ModelObjectImpl modifiedObject) {
		return null;
	}

	public ModelOperationImpl getRefreshOperation(Object identity) {
		ModelOperationImpl tmpOp = null;
		// The identity argument is ignored, and at most one capabilities refresh is handed out
		// while one is running.
		if ((tmpOp=getOngoingRefreshOperation())!=null) {
			return tmpOp; // already ongoing
		}
		return new RefreshPmCapabilitiesOperation(modelGroup);
	}
	
	public ModelOperationImpl getOngoingRefreshOperation() {
		ModelOperationImpl found = modelGroup.getModelRootImpl().findOngoingOperation(RefreshPmCapabilitiesOperation.class);
		// Returned null means there is no ongoing 
		// RefreshPmCapabilitiesOperation; an operation must be created.
		return found;
	}

	public void setModelGroup(ModelGroupImpl moduleGroupImpl) {
		// The group must be an ElmPmModelGroupImpl_FxFA_10, or the cast throws ClassCastException.
		this.modelGroup = (ElmPmModelGroupImpl_FxFA_10)moduleGroupImpl;
	}
}
