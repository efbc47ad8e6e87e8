/*
 * Wraps ReadSwDlInfoCmd for one unit as a non-cancellable model operation with unpredictable
 * progress and priority 0.
 */
package com.nokia.em.elm.comm.q1.sw;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

public class ReadSwDlInfoOperation extends Q1ModelOperationEx {

	public ReadSwDlInfoOperation(ModelGroupImpl parent, String unitSdn) {
		super(parent, null, OPER_TYPE_NOT_DEFINED, new ReadSwDlInfoCmd(unitSdn), "Read SW DL info");
		// Progress is not predictable because the number of returned records is not known in
		// advance.
		getProgress().setPredictable(false);
		setPriority(0);
		myIsCancellable = false;
	}
}
