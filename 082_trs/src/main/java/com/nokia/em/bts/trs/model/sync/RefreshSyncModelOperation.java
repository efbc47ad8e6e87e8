package com.nokia.em.bts.trs.model.sync;

import com.nokia.em.bts.trs.model.ModelOperation;

/**
 * Model operation for refreshing synchronization model data
 */
public interface RefreshSyncModelOperation extends ModelOperation {

}
