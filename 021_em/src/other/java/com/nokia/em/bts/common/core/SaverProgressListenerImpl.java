package com.nokia.em.bts.common.core;

import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;
import com.nokia.em.bts.coreasset.snapshot.SnapshotSaver;

/**
 * Forwards every event to the snapshot manager and drops it silently while the manager reports the
 * connection as interrupted.
 */
public class SaverProgressListenerImpl implements SaverProgressListener {

    /**
     * Updates saving task's status
     * 
     * @param title title of the task which is name of the snapshot saver
     * @param percentage saving task's progress percentage
     * @param isLocalized true if task is localized otherwise false
     */

    public void taskUpdated(String title, int percentage, boolean isLocalized) {
        if (!ManagerBundle.getSnapshotManager().isConnectionInterrupted()) {
            ManagerBundle.getSnapshotManager().taskUpdated(title, percentage, isLocalized);
        }
    }

    /**
     * Starts new saving task
     * 
     * @param title title of the task to be start
     * @param maxPercentage Max percentage value of the task
     * @param timeoutValue time out value for the task
     * @param isLocalized true if task is localized otherwise false
     */
    public void taskStarted(String title, int maxPercentage, int timeoutValue, boolean isLocalized) {
        if (!ManagerBundle.getSnapshotManager().isConnectionInterrupted()) {
            ManagerBundle.getSnapshotManager()
                    .taskStarted(title, maxPercentage, timeoutValue, isLocalized);
        }
    }

    /**
     * Updates task name
     * 
     * @param oldTitle old title of the task
     * @param newTitle new title of the task
     * 
     */
    public void taskNameUpdateforUI(String oldTitle, String newTitle) {
        if (!ManagerBundle.getSnapshotManager().isConnectionInterrupted()) {
            ManagerBundle.getSnapshotManager().taskNameUpdateforUI(oldTitle, newTitle);
        }
    }

    /**
     * Notifies that save is completed
     * 
     * @param saver snapshot saver 
     */
    
    public void saveCompleted(SnapshotSaver saver){
        if (!ManagerBundle.getSnapshotManager().isConnectionInterrupted()) {
            ManagerBundle.getSnapshotManager().saveCompleted(saver);
        }
    }

    /**
     * Notifies that saving process is cancelled
     * 
     * @param saver snapshot saver which is given as parameter
     */
    
    public void saveCancelled(SnapshotSaver saver) {
        if (!ManagerBundle.getSnapshotManager().isConnectionInterrupted()) {
            ManagerBundle.getSnapshotManager().saveCancelled(saver);
        }
    }
    
}
