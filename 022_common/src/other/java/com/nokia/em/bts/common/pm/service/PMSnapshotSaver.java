/*
 * Saves the performance monitoring service's files into a PM subfolder of a snapshot location.
 * save starts a worker thread and returns at once. The worker reports the task start to the
 * listener and copies each file returned by the service's getFiles, which may block until fetching
 * ends. It then reports a status code for success or failure and calls saveCompleted in both
 * cases. The task name is a fixed prefix plus the service's current PI type, read again at each
 * use. An optional latch is counted down after each worker's save, so a caller can wait for it to
 * end.
 */
package com.nokia.em.bts.common.pm.service;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CountDownLatch;

import org.apache.log4j.Logger;

public class PMSnapshotSaver implements SnapshotSaver {

    private static final String SNAPSHOT_TASK = "PM";

    private static final String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_" + SNAPSHOT_TASK;

    private static final int SNAPSHOT_TIMEOUT = 20000;

    private Logger myLogger;

    private PerformanceMonitoringService myService;

    /**
     * Empty when the one-argument constructor or a null latch is used, and then nothing is
     * signalled.
     */
    private Optional<CountDownLatch> myThreadLatch;

    public PMSnapshotSaver(PerformanceMonitoringService pService) {
        this(pService, null);
    }

    public PMSnapshotSaver(PerformanceMonitoringService pService, CountDownLatch pLatch) {
        myLogger = Logger.getLogger(getClass());
        myService = pService;
        myThreadLatch = Optional.ofNullable(pLatch);
    }

    @Override
    public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL pLevel) {
        return new ArrayList<>(Arrays.asList(SNAPSHOT_TASK_NAME + getPIType()));
    }

    @Override
    public void save(String pUrl, PSnapshotConst.SNAPSHOT_LEVEL pLevel, SaverProgressListener pListener) {

        // construct runs on the worker thread, so the listener callbacks and the possibly blocking
        // getFiles call happen off the caller's thread.
        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {

            	myLogger.debug("PM tech is " + getPIType());

                runSave(pUrl, pListener);

                // The latch is counted down only after runSave has returned, by which point
                // saveCompleted has already been sent.
                myThreadLatch.ifPresent(CountDownLatch::countDown);

                return true;
            }
        };

        worker.start();

    }

    @Override
    public void cancel(SaverProgressListener pListener) {
        pListener.saveCancelled(this);
    }

    @Override
    public int getSavingPriority() {
        return 2;
    }

    @Override
    public void stopProcess(int pPid) {
    }

    @Override
    public boolean isLocalisationRequired() {
        return true;
    }

    private void runSave(String pUrl, SaverProgressListener pListener) {

        String taskName = SNAPSHOT_TASK_NAME + getPIType();

        try {
            // The start is reported before any copying. Success then reports one status code, and
            // either caught failure reports another.
            pListener.taskStarted(taskName, 7, SNAPSHOT_TIMEOUT, isLocalisationRequired());

            saveFiles(pUrl, getFiles());

            pListener.taskUpdated(taskName, 8, isLocalisationRequired());

            myLogger.debug("PM snapshot of " + getPIType() + " successful");
        }
        catch (CannotSavePerformanceMonitoringSnapshotException e) {
            pListener.taskUpdated(taskName, 4, isLocalisationRequired());
            myLogger.error(e.getMessage());
        }
        catch (Exception e) {
            pListener.taskUpdated(taskName, 4, isLocalisationRequired());
            myLogger.error("Failed to save performance management snapshot data");
        }
        // Runs after success or after either caught failure, so the listener always hears that
        // this saver completed.
        pListener.saveCompleted(this);
    }

    private void saveFiles(String pFolderPath, List<File> pFiles) throws CannotSavePerformanceMonitoringSnapshotException {
        String path = pFolderPath + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK;
        File snapshot = new File(path);


        createDirectory(snapshot);

        for(File file : pFiles) {
            // copyFile builds the PM subfolder path again from the parent folder it is given, and
            // the first copy that fails stops the remaining copies.
            copyFile(file, pFolderPath);
        }
    }

    private void createDirectory(File pDirectory) throws CannotSavePerformanceMonitoringSnapshotException {
        // The result of mkdir is not checked. The existence test lets an already present folder
        // pass and fails only when the folder is still absent.
        pDirectory.mkdir();
        if(!pDirectory.exists()) {
            throw new CannotSavePerformanceMonitoringSnapshotException("Failed to copy performance management snapshot file");
        }
    }

    private File copyFile(File pFile, String pFolderPath) throws CannotSavePerformanceMonitoringSnapshotException {
        File copiedFile = new File(pFolderPath + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK + CoreAsset.FILE_SEPARATOR + pFile.getName());
        try {
            PFileUtils.copyFile(copiedFile, pFile);
        } catch (IOException e) {
            // The IOException is wrapped and kept as the cause, and runSave logs only its message.
            throw new CannotSavePerformanceMonitoringSnapshotException("Failed to copy performance management snapshot file", e);
        }

        return copiedFile;
    }

    private String getPIType() {
        return myService.getPIType();
    }

    private List<File> getFiles() {
        return myService.getFiles();
    }

    /**
     * Because it extends Throwable directly, runSave's Exception handler does not catch it.
     */
    private class CannotSavePerformanceMonitoringSnapshotException extends Throwable {

        public CannotSavePerformanceMonitoringSnapshotException(String pMessage) {
            super(pMessage);
        }

        public CannotSavePerformanceMonitoringSnapshotException(String pMessage, Throwable pCause) {
            super(pMessage, pCause);
        }

    }

}
