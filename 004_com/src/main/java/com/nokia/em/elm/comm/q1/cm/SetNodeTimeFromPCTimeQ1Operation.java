package com.nokia.em.elm.comm.q1.cm;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.cm.cfgitem.CfgBoolean;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

/**
 * Base class for looking after model operations that will cause a node item to
 * follow the PC, rather than its own, time.
 * 
 */
public abstract class SetNodeTimeFromPCTimeQ1Operation extends Q1ModelOperationEx
{
	/**
	 * Each subclass names the time configuration item it drives.
	 */
	public abstract String getTimeCfgId();
	
	/**
	 * Ctor
	 */
	public SetNodeTimeFromPCTimeQ1Operation(final ModelGroupImpl parent, final CfgItemImpl table)
	{
		// The item must be a CfgBoolean; the cast fails at construction otherwise.
		super(parent, table.getObjectId(), OPER_TYPE_MODIFY, new SetNodeTimeFromPCTimeQ1Command((CfgBoolean)table), null);
        // A single set has no measurable progress.
        getProgress().setPredictable(false);
		getProgress().setOperation("Set node time from PC time");
	}
}
