/*
 * Builds the test-support model objects and maps finished Q1 operations back onto them. The model
 * objects are test controls holding one testing-time integer, and one loopback-channel enum per
 * configured channel of a CC interface, each carrying Q1 read and write command strings.
 * map(Object) sends each successful TsRefreshLoopModelOperationImpl or
 * TsModifyLoopModelOperationImpl to a private helper. The helper looks the target up by object id
 * in the model root, sets the new value on a copy and returns that copy. setModelGroup must run
 * before setDefaultValues gets a CfgItem, because that path reads the group's model root.
 */
package com.nokia.em.elm.model.ts.fxfa;

import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.elm.comm.q1stackex.Q1CommandResponseEx;
import com.nokia.em.elm.comm.q1stackex.SingleQ1Cmd;
import com.nokia.em.elm.model.ElmModelRoot;
import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.cm.cfgitem.CfgEnum;
import com.nokia.em.elm.model.cm.cfgitem.CfgInt;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemAccess;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.hw.CCInterface;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelDataValidator;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public final class TsModelDataMapper_FxFA_10 implements ModelDataMapper
{
	static Logger logger = Logger.getLogger(TsModelDataMapper_FxFA_10.class);
	/**
	 * Set only through setModelGroup, whose unchecked cast throws ClassCastException for any other
	 * group type.
	 */
	protected ElmTsModelGroup_FxFA_10 myModelGroup;
	
	/**
	 * Loopbacks are keyed by their CC interface id, TestControls by a fixed string and config
	 * items by their item id; anything else gets null. createLoopbacks and createLoopback call
	 * toString on the result, so they must only pass these types.
	 */
	public Object createObjectId(ModelObjectImpl object) 
	{
		if( object instanceof Loopbacks ) 
			return ((Loopbacks) object).getCCInterfaceId();
		
		if( object instanceof TestControls )
			return new String("TestControls");
		
		if( object instanceof CfgItem )
			return ((CfgItem)object).getItemId();
		
		return null;
	}

	public void createOfflineModel() {
	}

	public ModelDataValidator getDataValidator() {
		return null;
	}

	/**
	 * Never returns null: anything that is not a successful refresh-loop or modify-loop operation
	 * yields an empty list.
	 */
	public Collection map(Object object) throws PException {

		List<ModelObjectImpl> changedObject = new ArrayList<ModelObjectImpl>();
		
		if( object instanceof ModelOperationImpl)
		{		
			ModelOperationImpl operation = (ModelOperationImpl)object;
			
			if(operation.isSuccessful())
			{
				if(operation instanceof TsRefreshLoopModelOperationImpl)
				{
					mapLoopRefreshResponse( operation, changedObject);
				}
				
				else if(operation instanceof TsModifyLoopModelOperationImpl)	
				{
					TsModifyLoopModelOperationImpl modOp = (TsModifyLoopModelOperationImpl) operation;
					mapLoopModifyResponse( modOp , changedObject);
				}
			}
		}
		
		return changedObject;
	}

	/**
	 * Mapping from one or two model objects is not handled by this mapper and returns null rather
	 * than a collection.
	 */
	public Collection map(ModelObjectImpl object) throws PException {
		return null;
	}

	public Collection map(ModelObjectImpl object1, ModelObjectImpl object2)
			throws PException {
		return null;
	}

	/**
	 * Every object is attached to the group. A config item is also made optional and read-write,
	 * then downgraded to read-only when the root's user level is User.
	 */
	public void setDefaultValues(ModelObjectImpl object) 
	{
		object.setModelGroup(myModelGroup);
		
		if (object instanceof CfgItem) 
		{
			CfgItem config = (CfgItem)object;
			config.setMandatory(false);
			config.setAccess(CfgItemAccess.READ_AND_WRITE);			
			if(myModelGroup.getModelRoot().getUserLevel() == ElmModelRoot.UserLevel.User)
			{
				config.setAccess(CfgItemAccess.READONLY);			
			}
		}
	}

	public void setModelGroup(ModelGroupImpl modelGroup) 
	{
		myModelGroup = (ElmTsModelGroup_FxFA_10) modelGroup;
	}

	/**
	 * The testing-time item is built and attached before defaults are applied to the controls
	 * object.
	 */
	protected TestControls createTestControls()
	{
		TestControls testControls = new TestControls();
		testControls.setObjectId(new String("TS/TESTCONTROLS"));
		testControls.clearCopyFlag();
		testControls.clearDeepCopyFlag();
		testControls.setTestingTime(createTestingTime());
		setDefaultValues(testControls);
		
		logger.debug("Created Test controls");
		return testControls;
	}
	
	/**
	 * Accepts 60 to 6500 seconds with 60 as the default; both Q1 commands are addressed to the
	 * parent SDN "NE".
	 */
	protected CfgInt createTestingTime()
	{
		CfgInt testingTime = new CfgInt();
		testingTime.setMinimum(60L);
		testingTime.setMaximum(6500L);
		testingTime.setUnitString("sec");
		testingTime.setLabel("Testing Time");
		testingTime.setDefaultValueAsString("60");
		testingTime.setDebugName("TestingTime");
		testingTime.setItemId("TestingTime");
		testingTime.setObjectId(new String("TS/TESTCONTROLS/TESTINGTIME"));
		testingTime.setQ1ReadCommand("k:6,1,2,1,0");
		testingTime.setQ1WriteCommand("k:6,1,2,1,1,x");
		testingTime.setParentFeSdn("NE");
		testingTime.clearCopyFlag();
		testingTime.clearDeepCopyFlag();
		setDefaultValues(testingTime);
		 
		logger.debug("Created Testing time");
		return testingTime;
	}
	
	/**
	 * Creates one channel per configured channel, numbered from 1 up to the capacity, so a
	 * capacity of 0 gives an empty Loopbacks.
	 */
	protected Loopbacks createLoopbacks(CCInterface cci)
	{
		Loopbacks loopbacks = new Loopbacks();
		loopbacks.setCCInterfaceId(cci.getBaseSdn());
		loopbacks.setFriendlyName(cci.getFriendlyName());
        // The id is built from the interface id set two lines above, giving "TS/LOOPS/" followed
        // by the base SDN.
        loopbacks.setObjectId(new String("TS/LOOPS/"+createObjectId(loopbacks).toString()));
        loopbacks.clearCopyFlag();
        loopbacks.clearDeepCopyFlag();
		setDefaultValues(loopbacks);
		
		int capacity = cci.getConfiguredCapacity();
		for(int i=1 ; i<=capacity; i++ )
		{
			CfgEnum channel = createLoopback( cci, i);
			channel.setParent(loopbacks);
			loopbacks.addLoopback(channel);
		}
		logger.debug("Created "+Integer.toString(loopbacks.getChildren().size()) +
				" Loopbacks for "+loopbacks.getFriendlyName() );
		
		return loopbacks;
	}
	
	/**
	 * Defaults are applied before the fields are filled. Choice "Off" maps to "1" and "Loop To
	 * Interface" to "2", and "1" is the default.
	 */
	protected CfgEnum createLoopback(CCInterface cci, int index)
	{
		CfgEnum channel = new CfgEnum();
		setDefaultValues(channel);
		channel.setItemId("loopbackChannel_" + Integer.toString(index));
		channel.setDebugName(cci.getShortName()+channel.getItemId());
		channel.setParentFeSdn(cci.getParentSdn());
		channel.setLabel("Channel "+Integer.toString(index));
		channel.setChoices(new String[]{"Off","Loop To Interface"}, new String[]{"1","2"}, new boolean[]{true,true});
		channel.setDefaultValueAsString("1");
		
		String q1Read = "k:5,2,c,0";
		String q1Write = "k:5,2,c,x";

		// Channel number offset for BFI3 and BFI1 interfaces
		int capacity = 0;
		// Example: index 2 on a BFI3 interface becomes Q1 channel 49, giving read "k:5,2,49,0" and
		// write "k:5,2,49,x"; on BFI1 it becomes 17, and on other interfaces it stays 2.
		if(cci.getBaseSdn().endsWith("BFI3"))
		{
			capacity = 47;
		}
		else if(cci.getBaseSdn().endsWith("BFI1"))
			capacity = 15;
		
		// String.replace swaps every 'c' in the template; each template holds exactly one.
		q1Read = q1Read.replace("c", Integer.toString( index+capacity ));		
		q1Write = q1Write.replace("c", Integer.toString( index+capacity ));	
		
		channel.setQ1ReadCommand(q1Read);
		channel.setQ1WriteCommand(q1Write);
		channel.clearCopyFlag();
		channel.clearDeepCopyFlag();
		// createObjectId returns the item id, so index 3 gets
		// "TS/LOOPS/<baseSdn>/loopbackChannel_3".
		String objectId =  "TS/LOOPS/"+cci.getBaseSdn()+ "/" + createObjectId(channel).toString();
		channel.setObjectId(new String(objectId));
		
		return channel;
	}
	
	/**
	 * Only CfgItemImpl targets are updated, and always on a copy, so the stored object is left as
	 * it was. A Q1 response sets the value from its payload's toString, while a CfgItem response
	 * copies that item's string value. With any other response type the copy is still added with
	 * its old value.
	 */
	private void mapLoopRefreshResponse(Object operation, List<ModelObjectImpl> changedObjectList)
	{
		TsModelDataMapper_FxFA_10 mapper = this;
		
			Q1ModelOperationEx refresh = (Q1ModelOperationEx) operation ;
			String objectId = (String)refresh.getObjectId();
			
			ModelObjectImpl changedObject;
			changedObject = mapper.myModelGroup.getModelRootImpl().getObject(objectId);
			
			if(changedObject != null && changedObject instanceof CfgItemImpl)
			{
				CfgItemImpl changedItem;
				changedItem = (CfgItemImpl) changedObject.getCopy();
				
				if (refresh.getResponse() instanceof Q1CommandResponseEx) 
				{
					Q1CommandResponseEx response = (Q1CommandResponseEx) ((TsRefreshLoopModelOperationImpl) operation)
							.getResponse();
					if (response == null) 
					{
						logger.error(((CfgItemImpl)changedObject).getDebugName() + " value is NULL");
					}
					else
					{
						Object value = response.getResponse();
						changedItem.setValueAsString(value.toString());
						logger.debug(objectId + value.toString());
					}
				}
				else if(refresh.getResponse() instanceof CfgItem)
				{
					CfgItem response = (CfgItem)refresh.getResponse();
					changedItem.setValueAsString(response.getValueAsString());
					logger.debug(objectId + response.toString());
				}
				
				changedItem.clearCopyFlag();
				changedObjectList.add(changedItem);
			}
	}
	
	/**
	 * For a Q1 response the new value comes from the value that was written, taken from the
	 * operation's command rather than from the reply. The command is cast to SingleQ1Cmd, which is
	 * what TsOperationFactory_FxFA_10.getModifyOperations builds.
	 */
	private void mapLoopModifyResponse(TsModifyLoopModelOperationImpl operation , List<ModelObjectImpl> changedObjectList)
	{
		TsModelDataMapper_FxFA_10 mapper = this;
		
			Q1ModelOperationEx modify = (Q1ModelOperationEx) operation ;
			String objectId = (String)modify.getObjectId();
			
			ModelObjectImpl changedObject;
			changedObject = mapper.myModelGroup.getModelRootImpl().getObject(objectId);
			
			if(changedObject != null && changedObject instanceof CfgItemImpl)
			{
				CfgItemImpl changedItem;
				changedItem = (CfgItemImpl) changedObject.getCopy();
				
				if (modify.getResponse() instanceof Q1CommandResponseEx) 
				{
					Q1CommandEx command = operation
							.getQ1Command();
					
					changedItem.setValueAsString(((SingleQ1Cmd)command).getValue());
				}
				else if(modify.getResponse() instanceof CfgItemImpl)
				{
					CfgItem response = (CfgItemImpl)modify.getResponse();
					changedItem.setValueAsString(response.getValueAsString());
					logger.debug(objectId + response.toString());
				}
				
				changedItem.clearCopyFlag();
				changedObjectList.add(changedItem);
			}
	}

}
