/*
 * Wraps a single-unit install or uninstall in a group that runs the NE3SInstallOperation first and
 * then a WaitOperation of 10 labeled "Waiting For Install...".
 */
package com.nokia.em.elm.model.hw.xc.r22;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;
import com.nokia.em.poseidon.trs.model.WaitOperation;

public class NE3SInstallRefreshGroupOperation extends ModelGroupOperationImpl {
	public NE3SInstallRefreshGroupOperation(ModelGroupImpl modelGroup, String unitSdn, boolean installOp) {
		super(modelGroup, null);
		addChildOperation(new NE3SInstallOperation(modelGroup, unitSdn, installOp));
		addChildOperation(new WaitOperation(modelGroup, 10, "Waiting For Install..."));
	}
}
