package com.nokia.em.bts.common.core;

import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;

import org.apache.log4j.Logger;

/**
 * SaverProgressListenerImpl is an Adapter implementation of SaverProgressListener interface
 *
 */
public class SaverProgressListenerImpl
    implements SaverProgressListener {
  /**
   * The logger uses the runtime class, so subclasses log under their own name.
   */
  private Logger myLogger = Logger.getLogger(this.getClass());

  /**
   * This method updates task change details
   * @param updatedTask String
   * @param progress int
   * @param isReleaseNoteScf boolean
   */
  public void taskUpdated(String updatedTask, int progress, boolean isReleaseNoteScf) {
    // While the snapshot manager reports the connection as interrupted, progress callbacks are
    // dropped and not logged.
    if (!ManagerBundle.getSnapshotManager().isConnectionInterrupted()) {
      ((SaverProgressListener) ManagerBundle.getSnapshotManager()).taskUpdated(updatedTask, progress, isReleaseNoteScf);
      myLogger.debug("Task updated: " + updatedTask + ": " + progress);
    }
  }

  /**
   * This method updates task started change details
   * @param updatedTask String
   * @param progress int
   * @param estimation int
   * @param isReleaseNoteScf boolean
   */
  public void taskStarted(String updatedTask, int progress, int estimation, boolean isReleaseNoteScf) {
    if (!ManagerBundle.getSnapshotManager().isConnectionInterrupted()) {
      ((SaverProgressListener) ManagerBundle.getSnapshotManager()).taskStarted(updatedTask, progress, estimation, isReleaseNoteScf);
      myLogger.debug("Task started(" + estimation + "): " + updatedTask + ": " + progress);
    }
  }

  /**
   * This method is for getting Task name updates for UI Progress
   * @param oldTaskname String
   * @param newTasName String
   */
  public void taskNameUpdateforUI(String oldTaskname, String newTasName) {
    // Task renames are forwarded only while the connection is not interrupted.
    if (!ManagerBundle.getSnapshotManager().isConnectionInterrupted()) {
      ((SaverProgressListener) ManagerBundle.getSnapshotManager()).taskNameUpdateforUI(oldTaskname, newTasName);
      myLogger.debug("Task name updated: old = " + oldTaskname + ": new = " + newTasName);
    }
  }

  /**
   * On snapshot saving completed, pass the event to SnapshotManager.
   * @param saver SnapshotSaver
   */
  public void saveCompleted(SnapshotSaver saver) {
    // A completed save is forwarded only while the connection is not interrupted; the subclass
    // overrides only saveCancelled.
    if (!ManagerBundle.getSnapshotManager().isConnectionInterrupted()) {
      ((SaverProgressListener) ManagerBundle.getSnapshotManager()).saveCompleted(saver);
      myLogger.debug("Task completed: " + saver.getClass());
    }
  }

  /**
   * This method updates snapshot save has been cancelled
   * @param saver SnapshotSaver
   */
  public void saveCancelled(SnapshotSaver saver) {
    if (!ManagerBundle.getSnapshotManager().isConnectionInterrupted()) {
      ((SaverProgressListener) ManagerBundle.getSnapshotManager()).saveCancelled(saver);
      myLogger.debug("Task cancelled: " + saver.getClass());
    }
  }

}
