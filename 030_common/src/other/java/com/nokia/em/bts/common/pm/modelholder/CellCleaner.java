/*
 * Runnable that empties the owning holder's map of per-cell date models when it runs on the Swing
 * event thread.
 */
package com.nokia.em.bts.common.pm.modelholder;

class CellCleaner implements Runnable {
	final CellDatesHolder this$0;

	CellCleaner(CellDatesHolder owner) {
		super();
		this.this$0 = owner;
	}

	@Override
	public void run() {
		this.this$0.cellModels.clear();
	}

}
