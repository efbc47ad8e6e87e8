package com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.synchronizer;

import com.nokia.em.bts.common.commissioning.scf.raml.ListBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;

/**
 * Copies a whole list parameter from the runtime object to the configured object, replacing the
 * configured list rather than merging element by element.
 */
public class ListSynchronizer implements RAMLRuntimeSynchronizer {

	@Override
	public boolean isSynchronizationNeeded(ManagedObjectBean rtMO, ManagedObjectBean cvMO, String pName) {
		RAMLList<?> rtList = rtMO.getList(pName);
		RAMLList<?> cvList = cvMO.getList(pName);

		// return true if only one of the lists exists or if both exist
		// and their values differ
		return (rtList == null && cvList != null) ||
			   (rtList != null && cvList == null) ||
			   (rtList != null && cvList != null && !rtList.equals(cvList));
	}

	@Override
	public void synchronize(ManagedObjectBean rtMO, ManagedObjectBean cvMO, String pName) {
		// remove the existing child list bean first
		ListBean cvList = cvMO.getListBean(pName);
		if (cvList != null) {
			// Removing first keeps the copied list from coexisting with the old child, and leaves
			// no list when the runtime has none.
			cvMO.removeChild(cvList);
		}

		// create a new list by using copy
		RAMLList<?> rtList = rtMO.getList(pName);
		if (rtList != null) {
			cvMO.createCopiedListBean(rtList);
		}
	}
}
