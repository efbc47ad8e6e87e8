/*
 * Declares the callback contract for saving snapshot data within a given saving context.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.poseidon.services.snapshot.SnapshotDataLevels.SavingContext;

/**
 * 
 * Handles saving snapshot data.
 * 
 */
public interface SnapshotHandler {

	/**
	 * Receives the saving context for the snapshot being saved.
	 */
	void handle(SavingContext context);
}
