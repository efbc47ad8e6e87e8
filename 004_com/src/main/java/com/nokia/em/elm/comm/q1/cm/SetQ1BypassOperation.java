/*
 * Runs SetQ1BypassCommand as a modify model operation for a boolean item, keyed by the item's
 * object id, with unpredictable progress.
 */
package com.nokia.em.elm.comm.q1.cm;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.cm.CMModifyItemModelOperation;
import com.nokia.em.elm.model.cm.cfgitem.CfgBoolean;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

public class SetQ1BypassOperation
				 extends
				 	 Q1ModelOperationEx
				 implements
				 	 CMModifyItemModelOperation
{
	/**
	 * Ctor
	 */
	public SetQ1BypassOperation(final ModelGroupImpl parent, final CfgItemImpl table)
	{
		// The item must be a CfgBoolean; any other CfgItemImpl fails the cast with
		// ClassCastException.
		super(parent, table.getObjectId(), OPER_TYPE_MODIFY, new SetQ1BypassCommand((CfgBoolean)table), null);
        getProgress().setPredictable(false);
		getProgress().setOperation("Setting Q1 Bypass");
	}
}
