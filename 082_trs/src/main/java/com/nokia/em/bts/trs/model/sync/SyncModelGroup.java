package com.nokia.em.bts.trs.model.sync;

import com.nokia.em.bts.trs.model.ModelGroup;

/**
 * Model group for synchronization model. Uses Synchronization as model class and is therefore special.
 */
public interface SyncModelGroup extends ModelGroup {

	/**
	 * @return Synchronization object of the BTS
	 */
	Synchronization getSynchronization();
}
