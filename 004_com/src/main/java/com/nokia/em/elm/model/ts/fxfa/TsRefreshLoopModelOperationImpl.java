/*
 * Reads one configuration item over Q1. The operation is marked as a read, keyed by the object id
 * passed as measurement, and its progress is unpredictable and labelled with the given name.
 */
package com.nokia.em.elm.model.ts.fxfa;

import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

public class TsRefreshLoopModelOperationImpl extends Q1ModelOperationEx
{
	public TsRefreshLoopModelOperationImpl (ModelGroupImpl modelGroup,
	 Object measurement,
	 Q1CommandEx q1,
	 String operationName)
	{
		// OPER_TYPE_READ marks a read, while modify operations pass OPER_TYPE_MODIFY.
		super(modelGroup, measurement, OPER_TYPE_READ,q1,null);
		getProgress().setPredictable(false);
		getProgress().setOperation(operationName);
	}

}
