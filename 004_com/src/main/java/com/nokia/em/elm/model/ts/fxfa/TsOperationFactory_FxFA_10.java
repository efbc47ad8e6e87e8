/*
 * Builds the Q1 operations that read and write test-support configuration items. A write becomes
 * one TsModifyLoopModelOperationImpl for the changed CfgItemImpl, while refreshes and polls become
 * TsRefreshLoopModelOperationImpl reads wrapped in one TsRefreshModelOperationImpl. Each operation
 * carries the item's object id, which TsModelDataMapper_FxFA_10 later uses to find the item to
 * update. Create and delete give empty lists.
 */
package com.nokia.em.elm.model.ts.fxfa;

import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.elm.comm.q1stackex.SingleQ1Cmd;
import com.nokia.em.elm.model.cm.cfgitem.CfgEnum;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TsOperationFactory_FxFA_10 implements ModelOperationFactory
{
	private ElmTsModelGroup_FxFA_10 myModelGroup;
	
	/**
	 * A group of another type is ignored and leaves the field unchanged, null if never set.
	 */
	public void setModelGroup(ModelGroupImpl modelGroup) {
		if(modelGroup instanceof ElmTsModelGroup_FxFA_10)
			myModelGroup = (ElmTsModelGroup_FxFA_10) modelGroup;
	}

	public Collection getCreateOperations(ModelObjectImpl object) {
		return new ArrayList(0);
	}

	public Collection getDeleteOperations(ModelObjectImpl object) {
		return new ArrayList(0);
	}

	/**
	 * Only newState is used. The command combines the item's write template, its parent SDN and
	 * its current value as a string. A state that is not a CfgItemImpl yields an empty collection.
	 */
	public Collection getModifyOperations(ModelObjectImpl oldState,
			ModelObjectImpl newState) 
	{
		Collection operations = new ArrayList();
		if (newState instanceof CfgItemImpl) 
		{
			CfgItemImpl cfgItem = (CfgItemImpl) newState;
			String q1Cmd = cfgItem.getQ1Write();
			String parentSdn = cfgItem.getParentFeSdn();
			
			Q1CommandEx singleQ1 = new SingleQ1Cmd( parentSdn, q1Cmd, cfgItem.getValueAsString());
			Object objectId = cfgItem.getObjectId();
			
			operations.add(new TsModifyLoopModelOperationImpl(myModelGroup, objectId, singleQ1, "Writing "+cfgItem.getLabel()));
		}
	
		return operations;
	}

	public ModelOperationImpl getOngoingRefreshOperation() {
		return null;
	}

	/**
	 * The object id is ignored and the whole group is refreshed. Returns null when the group has
	 * no Loopbacks or TestControls children.
	 */
	public ModelOperationImpl getRefreshOperation(Object objectId) 
	{
		List<TsRefreshLoopModelOperationImpl> operations = makeRefreshOperations();
		if(operations.isEmpty())
			return null;
		else
			return new TsRefreshModelOperationImpl(myModelGroup, operations);
	}
	
	/**
	 * Each node is cast to CfgItemImpl for its object id. Unlike getRefreshOperation, an empty
	 * node list still yields a group operation, with no reads in it.
	 */
	public ModelOperationImpl getPollingOperation(List<CfgItem> nodes) {
		
		List<TsRefreshLoopModelOperationImpl> operations = new ArrayList<TsRefreshLoopModelOperationImpl>();
		
		for(CfgItem cfgItem : nodes)
		{
			String q1Cmd = cfgItem.getQ1Read();
			String parentSdn = cfgItem.getParentFeSdn();
			Q1CommandEx singleQ1 = new SingleQ1Cmd( parentSdn, q1Cmd);
			Object objectId = ((CfgItemImpl)(cfgItem)).getObjectId();
			
			operations.add(new TsRefreshLoopModelOperationImpl(myModelGroup, objectId, singleQ1, "Refreshing "+cfgItem.getLabel()));
		}
		return new TsRefreshModelOperationImpl(myModelGroup, operations);
	}

	public void saveChangesBeginNotify(List<ModelOperationImpl> operations) {}

	public void saveChangesEndNotify(List<ModelOperationImpl> operations) {}

	/**
	 * Reads follow the group's child order: every channel of each Loopbacks child, then the
	 * testing time of each TestControls child, with other children skipped.
	 */
	List<TsRefreshLoopModelOperationImpl> makeRefreshOperations()
	{
		List<TsRefreshLoopModelOperationImpl> operations = new ArrayList<TsRefreshLoopModelOperationImpl>();
			
		for(ModelObjectImpl object : myModelGroup.getChildren())
		{
			if(object instanceof Loopbacks)
			{
				Loopbacks loop = (Loopbacks)object;
				for(CfgEnum node : loop.getLoopbacks() ) 
				{
					String q1Cmd = node.getQ1Read();
					String parentSdn = node.getParentFeSdn();
					Q1CommandEx singleQ1 = new SingleQ1Cmd( parentSdn, q1Cmd);
					Object objectId = node.getObjectId();
					
					operations.add(new TsRefreshLoopModelOperationImpl(myModelGroup, objectId, singleQ1, "Refreshing "+node.getLabel()));
				}
			}
			else if(object instanceof TestControls)
			{
				TestControls control = (TestControls)object;
				
				String q1Cmd = control.getTestingTime().getQ1Read();
				String parentSdn = control.getTestingTime().getParentFeSdn();
				Q1CommandEx singleQ1 = new SingleQ1Cmd( parentSdn, q1Cmd);
				Object objectId = control.getTestingTime().getObjectId();
					
				operations.add(new TsRefreshLoopModelOperationImpl(myModelGroup, objectId, singleQ1, "Refreshing "+control.getTestingTime().getLabel()));
			}				
		}
		return operations;
	}
}
