package com.nokia.em.elm.model.ts.fxfa;

import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

/**
 * A modify operation is one Q1 write for one config item; the mapper picks it out by this class.
 */
public class TsModifyLoopModelOperationImpl extends Q1ModelOperationEx
{
	public TsModifyLoopModelOperationImpl (ModelGroupImpl modelGroup,
			Object objectId,
			Q1CommandEx q1,
			String operationName)
	{
		// OPER_TYPE_MODIFY is passed to the base class for writes, while refresh operations pass OPER_TYPE_READ.
		super(modelGroup, objectId, OPER_TYPE_MODIFY,q1,null);
		getProgress().setPredictable(false);
		getProgress().setOperation(operationName);
	}
}
