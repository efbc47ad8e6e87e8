/*
 * Packages GetConfigBackupAutoBackupCommand as a read operation on one configuration item. The
 * item must be a CfgBoolean because the constructor casts it, and the operation's progress is
 * marked unpredictable with a fixed description for display.
 */
package com.nokia.em.elm.comm.q1.cm;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.cm.CMRefreshItemModelOperation;
import com.nokia.em.elm.model.cm.cfgitem.CfgBoolean;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

public class GetConfigBackupAutoBackupOperation  extends Q1ModelOperationEx implements CMRefreshItemModelOperation
{
	public GetConfigBackupAutoBackupOperation(ModelGroupImpl group, CfgItemImpl item)
	{
		super(group, item.getObjectId(), OPER_TYPE_READ, 
			new GetConfigBackupAutoBackupCommand((CfgBoolean)item), null);
		getProgress().setPredictable(false);
		getProgress().setOperation("Refreshing Automatically Backup Settings After Changes");
	}
}
