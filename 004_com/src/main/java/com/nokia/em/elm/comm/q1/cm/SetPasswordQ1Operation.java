package com.nokia.em.elm.comm.q1.cm;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgPassword;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

/**
 * Operation for setting the network element password.
 *
 */
public class SetPasswordQ1Operation
	   extends
	   		Q1ModelOperationEx
{
	/**
	 * Constructor
	 * @param parent the parent model group model of this application
	 * @param table the password item
	 */
	public SetPasswordQ1Operation(final ModelGroupImpl parent,
								  final CfgItemImpl table)
	{
		// The item must be a CfgPassword; the cast fails at construction otherwise.
		super(parent, table.getObjectId(), OPER_TYPE_MODIFY, new SetPasswordQ1Command((CfgPassword)table), null);
        getProgress().setPredictable(false);
		getProgress().setOperation("Set password");
	}
}
