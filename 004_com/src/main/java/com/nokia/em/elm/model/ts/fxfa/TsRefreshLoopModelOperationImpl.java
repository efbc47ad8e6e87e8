package com.nokia.em.elm.model.ts.fxfa;

import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

/**
 * A refresh operation is one Q1 read for one item; the mapper copies the reply into a copy of that
 * item.
 */
public class TsRefreshLoopModelOperationImpl extends Q1ModelOperationEx
{
	public TsRefreshLoopModelOperationImpl (ModelGroupImpl modelGroup,
	 Object measurement,
	 Q1CommandEx q1,
	 String operationName)
	{
		// Type code 1 marks a read, while modify operations pass 3.
		super(modelGroup, measurement, 1,q1,null);
		getProgress().setPredictable(false);
		getProgress().setOperation(operationName);
	}

}
