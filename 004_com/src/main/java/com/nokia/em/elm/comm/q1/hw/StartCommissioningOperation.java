package com.nokia.em.elm.comm.q1.hw;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

/**
 * 
 * Short description: Model operation that starts commissioning on the given unit
 *
 */

public class StartCommissioningOperation extends Q1ModelOperationEx {

	/**
	 * @param modelGroupImpl model group
	 * @param unitSdn SDN of the unit where commissioning is started
	 * @param isAutosearch true to start with autosearch, false to continue commissioning
	 */
	public StartCommissioningOperation(ModelGroupImpl modelGroupImpl, String unitSdn, boolean isAutosearch) {
		// Null and OPER_TYPE_NOT_DEFINED are passed through to the base operation unchanged.
		super(modelGroupImpl, null, OPER_TYPE_NOT_DEFINED, new StartCommissioningCommand(unitSdn, isAutosearch), "Start commissioning");
	}
	
	/**
	 * Commissioning uses autosearch command by default
	 * 
	 * @param modelGroupImpl model group
	 * @param unitSdn SDN of the unit where commissioning is started
	 */
	public StartCommissioningOperation(ModelGroupImpl modelGroupImpl, String unitSdn) {
		// Same as the three-argument form with isAutosearch true, so the autosearch command is
		// sent.
		super(modelGroupImpl, null, OPER_TYPE_NOT_DEFINED, new StartCommissioningCommand(unitSdn, true), "Start commissioning");
	}
}
