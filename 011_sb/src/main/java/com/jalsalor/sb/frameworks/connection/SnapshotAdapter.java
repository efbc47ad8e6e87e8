package com.jalsalor.sb.frameworks.connection;

import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotManager;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;

import java.net.URL;
import java.util.LinkedList;

/**
 * Snap shot adapter with empty implementations of the snap shot manager
 * methods.
 *
 */
public class SnapshotAdapter implements SnapshotManager, SaverProgressListener {


    /**
     * Adds a snap shot saver.
     *
     * @param ss snap shot saver
     */    
    @Override
    public void addSnapshotSaver(SnapshotSaver ss) {

    }

    /**
     * Returns the list of snap shot savers.
     */
    public LinkedList getSnapShotSavers() {
    	// Callers get null, not an empty list, so they must check for null before iterating.
    	return null;
    }

    /**
     * Returns a snap shot open location.
     */    
    @Override
    public java.net.URL getSnapshotOpenLocation() {
        // Null means there is no open location.
        return null;
    }

    /**
     * Shows if the snap shot is being opened.
     */    
    @Override
    public boolean isSnapshotOpening() {
        // Always false, so callers never see a snapshot as being opened.
        return false;
    }

    /**
     * Removes a snap shot saver.
     *
     * @param ss snap shot saver
     */    
    @Override
    public void removeSnapshotSaver(SnapshotSaver ss) {

    }

    /**
     * Abort a snap shot.
     *
     * @param saver snap shot saver
     */    
    @Override
    public void saveCancelled(SnapshotSaver saver) {

    }

    /**
     * Completes saving the snap shot.
     *
     * @param saver snap shot saver
     */    
    @Override
    public void saveCompleted(SnapshotSaver saver) {

    }

    /**
     * Updates the snap shot task name for UI.
     *
     * @param orignalTaskName original task name
     * @param newTaskName new task name
     */    
    @Override
    public void taskNameUpdateforUI(String orignalTaskName, String newTaskName) {
    	
    }

    /**
     * Starts the snap shot task.
     *
     * @param startedTask task
     * @param status status
     * @param timeout timeout
     * @param localise whether to localise
     */    
    @Override
    public void taskStarted(String startedTask, int status, int timeout, boolean localise) {

    }

    /**
     * Updates the snap shot task.
     *
     * @param updatedTask task
     * @param status status
     * @param localise whether to localise
     */    
    @Override
    public void taskUpdated(String updatedTask, int status, boolean localise) {

    }

    /**
     * Checks if the snap shot connection is interrupted.
     *
     * @return true if the connection is interrupted
     */    
    @Override
    public boolean isConnectionInterrupted() {
        // Always false, so the connection is never reported as interrupted.
        return false;
    }
}
