/*
 * Callback that acts on saving for a given snapshot level.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.poseidon.services.snapshot.SnapshotService;

public interface SavingTaskHandler {
   void handle(SnapshotService.SnapshotLevel level);
}
