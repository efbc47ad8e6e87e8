/*
 * Runs SetConfigBackupAutoBackupCommand as a modify model operation keyed by the item's object id,
 * with unpredictable progress and a fixed progress label.
 */
package com.nokia.em.elm.comm.q1.cm;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.cm.CMModifyItemModelOperation;
import com.nokia.em.elm.model.cm.cfgitem.CfgBoolean;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

public class SetConfigBackupAutoBackupOperation extends Q1ModelOperationEx
    implements CMModifyItemModelOperation
{
	/**
	 * Ctor
	 */
    public SetConfigBackupAutoBackupOperation(final ModelGroupImpl parent, final CfgItemImpl table)
    {
		// The item must be a CfgBoolean; any other item type fails the cast with
		// ClassCastException.
		super(parent, table.getObjectId(), OPER_TYPE_MODIFY, new SetConfigBackupAutoBackupCommand((CfgBoolean)table), null);
        getProgress().setPredictable(false);
		getProgress().setOperation("Sending Automatically Backup Settings After Changes");
	}
}
