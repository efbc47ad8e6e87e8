/*
 * Runs the model's applyDeletions for the given units on a new thread, reaching the model through
 * the owner's package-private field.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate;

import java.util.List;

class RemoveUnitsThread extends Thread {

	final RfmPropertiesUpdater owner;

	final List removeUnits;

	RemoveUnitsThread(RfmPropertiesUpdater owner, List removeUnits) {
		this.owner = owner;
		this.removeUnits = removeUnits;
	}

	@Override
	public void run() {
		owner.propertiesModel.applyDeletions(removeUnits);
	}

}
