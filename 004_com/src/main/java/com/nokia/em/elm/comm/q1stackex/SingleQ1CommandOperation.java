/*
 * Model operation that sends a caller-supplied Q1 command string to the element with the given FE
 * id.
 */
package com.nokia.em.elm.comm.q1stackex;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

/**
 * Model operation to send arbitrary Q1 command 
 */
public class SingleQ1CommandOperation extends Q1ModelOperationEx {
	
	public SingleQ1CommandOperation(	ModelGroupImpl group, 
										String cmd, 
										int feId) 
	{
		super(group, null, OPER_TYPE_NOT_DEFINED, new SingleQ1Cmd(feId, cmd), "Send op");
	}

}
