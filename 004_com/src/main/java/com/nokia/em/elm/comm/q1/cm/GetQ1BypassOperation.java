/*
 * Packages GetQ1BypassCommand as a read operation on one configuration item for the CM refresh
 * path. The item is cast to CfgBoolean in the constructor, and progress is marked unpredictable
 * with a fixed description.
 */
package com.nokia.em.elm.comm.q1.cm;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.cm.CMRefreshItemModelOperation;
import com.nokia.em.elm.model.cm.cfgitem.CfgBoolean;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

public class GetQ1BypassOperation  extends Q1ModelOperationEx implements CMRefreshItemModelOperation
{
	public GetQ1BypassOperation(ModelGroupImpl group, CfgItemImpl item)
	{
		super(group, item.getObjectId(), OPER_TYPE_READ, 
			new GetQ1BypassCommand((CfgBoolean)item), null);
		getProgress().setPredictable(false);
		getProgress().setOperation("Refreshing Q1 Bypass");
	}
}
