/*
 * Supplies model operations for the PM group. Create, delete and modify requests all get empty
 * lists. A refresh request returns the repository-read operation already running on the model
 * root, or a new one bound to the group when none is running. setModelGroup must be called first,
 * because both refresh methods use the stored group.
 */
package com.nokia.em.elm.model.pm.xc.r22;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class PMOperationFactory_XC_22 implements ModelOperationFactory
{
	/**
	 * Set by setModelGroup; passing a group of another type fails the cast there.
	 */
	private ElmPmModelGroupImpl_XC modelGroup;

	@Override
    public Collection<ModelOperationImpl> getCreateOperations(ModelObjectImpl obj)
    {
	    return Collections.emptyList();
    }

	@Override
    public Collection<ModelOperationImpl> getDeleteOperations(ModelObjectImpl obj)
    {
	    return Collections.emptyList();
    }

	@Override
    public Collection<ModelOperationImpl> getModifyOperations(ModelObjectImpl src,
            ModelObjectImpl target)
    {
	    return Collections.emptyList();
    }

	@Override
    public ModelOperationImpl getRefreshOperation(Object objectReference)
    {
		// Reusing the ongoing read keeps a second refresh request from starting another repository
		// read while one is still running.
		ModelOperationImpl operation = getOngoingRefreshOperation();
		
		if (operation != null) return operation;
		
		return new NE3SReadRepositoryOperation(modelGroup);
    }

	@Override
    public ModelOperationImpl getOngoingRefreshOperation()
    {
		return (NE3SReadRepositoryOperation)(modelGroup.getModelRootImpl().findOngoingOperation(NE3SReadRepositoryOperation.class));	    
    }

	@Override
    public void saveChangesBeginNotify(List transactions)
    {
	    //NOP
	    
    }

	@Override
    public void saveChangesEndNotify(List transactions)
    {
	    
    }
	
	@Override
    public void setModelGroup(ModelGroupImpl modelGroup)
    {
		this.modelGroup = (ElmPmModelGroupImpl_XC)modelGroup;
	    
    }
}
