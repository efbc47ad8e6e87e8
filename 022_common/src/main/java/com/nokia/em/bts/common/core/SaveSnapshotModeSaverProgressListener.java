package com.nokia.em.bts.common.core;

import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;

import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;

/**
 * SaveSnapShotModeSaverProgressListener implementation is to handle save snapshot cancel
 *
 */
public class SaveSnapshotModeSaverProgressListener
    extends SaverProgressListenerImpl {

  /**
   * On cancelling of snapshot save.
   * @param saver SnapshotSaver
   */
  public void saveCancelled(SnapshotSaver saver) {
    // Unlike the base class, this forwards the cancel even when the snapshot manager reports the
    // connection as interrupted, so a cancel is never dropped.
    ((SaverProgressListener) ManagerBundle.getSnapshotManager()).saveCancelled(saver);
  }

}
