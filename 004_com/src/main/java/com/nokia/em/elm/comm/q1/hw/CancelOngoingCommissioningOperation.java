/*
 * Wraps CancelOngoingCommissioningCommand for one unit SDN in a model operation with a user-facing
 * label, no affected SDN and no defined operation type.
 */
package com.nokia.em.elm.comm.q1.hw;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

public class CancelOngoingCommissioningOperation extends Q1ModelOperationEx
{

	public CancelOngoingCommissioningOperation(ModelGroupImpl rootModelGroup, String unitSdn)
	{
		super(rootModelGroup, null, OPER_TYPE_NOT_DEFINED, new CancelOngoingCommissioningCommand(unitSdn), "Stop ongoing commissioning");
	}

}
