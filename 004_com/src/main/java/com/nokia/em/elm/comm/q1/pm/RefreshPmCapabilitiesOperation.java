/*
 * Runs RefreshPmCapabilitiesCmd as a read operation on the whole model group, with no object id
 * and progress marked unpredictable.
 */
package com.nokia.em.elm.comm.q1.pm;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.RefreshOperation;

public class RefreshPmCapabilitiesOperation extends Q1ModelOperationEx
		implements RefreshOperation {

	public RefreshPmCapabilitiesOperation(final ModelGroupImpl modelGroup) {
		super(modelGroup, null, OPER_TYPE_READ, new RefreshPmCapabilitiesCmd(),
				"Read PM capabilities");
		getProgress().setPredictable(false);
	}

}
