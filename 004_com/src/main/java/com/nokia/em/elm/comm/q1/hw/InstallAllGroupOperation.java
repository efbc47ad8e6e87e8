/*
 * Builds a group operation for the given hardware model group with two children added in order:
 * the install-all operation, then a wait of 15 with its own progress message.
 */
package com.nokia.em.elm.comm.q1.hw;

import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;
import com.nokia.em.poseidon.trs.model.WaitOperation;

public class InstallAllGroupOperation extends ModelGroupOperationImpl
{

	public InstallAllGroupOperation(ElmHwModelGroupImpl parent)
	{
		super(parent, null);

		this.addChildOperation(new InstallAllOperation(parent));
        this.addChildOperation(new WaitOperation(parent, 15, "Waiting For Install all..." ));
        
	}
	
	 
}
