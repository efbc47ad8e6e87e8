/*
 * Refreshes software info for several units by running one GetSwInfoOperation per SDN as child
 * operations of a single group operation.
 */
package com.nokia.em.elm.comm.q1.sw;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;
import com.nokia.em.poseidon.trs.model.RefreshOperation;

public class RefreshSwInfoOperation extends ModelGroupOperationImpl implements RefreshOperation {

	/**
	 * @param parent
	 * @param sdns
	 */
	public RefreshSwInfoOperation(ModelGroupImpl parent, String[] sdns) {
		super(parent, null);
		for (int i=0; i<sdns.length; i++) {
			// Child operations are added in the same order as the SDNs in the array.
			addChildOperation(new GetSwInfoOperation(parent, sdns[i]));
		}
		// One failing unit does not cancel the others.
		setCancelOnError(false);
	}
	
	@Override
	public void run() {
		// The model group is cleared before the children run, so it holds only the results of this
		// refresh.
		myModelGroup.clear();
		super.run();
	}
}
