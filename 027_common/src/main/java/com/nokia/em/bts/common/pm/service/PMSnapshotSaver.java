/*
 * Saves performance-monitoring files into a snapshot directory as one task of a snapshot run. save
 * starts a CoreAssetThread whose construct may first wait until the PM scenario has executed. Then
 * runSave reports the task start to the listener, copies each file the service lists into a PM
 * subdirectory of the target url, reports success or failure, and calls saveCompleted. An optional
 * latch given at construction is counted down after runSave, so another thread can wait for the
 * save to finish. The task name joins a fixed prefix with the service's PI type and matches what
 * getSavingTasks returns.
 */
package com.nokia.em.bts.common.pm.service;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.poseidon.PoseidonRuntime;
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
    /**
     * Handed to the listener as the task timeout when the task starts.
     */
    private static final int SNAPSHOT_TIMEOUT = 20000;

    private Logger myLogger = Logger.getLogger(getClass());

    private PerformanceMonitoringService myService;
    /**
     * Empty when built with the one-argument constructor; ofNullable lets both constructors share
     * the same countdown call.
     */
    private Optional<CountDownLatch> myThreadLatch;

    public PMSnapshotSaver(PerformanceMonitoringService service) {
        this(service, null);
    }

    public PMSnapshotSaver(PerformanceMonitoringService service, CountDownLatch latch) {
        myService = service;
        myThreadLatch = Optional.ofNullable(latch);
    }

    /**
     * Returns one task name, the same string runSave builds; for example, a PI type of "X" gives
     * "CoreAsset_Snapshot_PMX". The level argument is ignored.
     */
    public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL snapshot_level) {

        return new ArrayList<String>(Arrays.asList(new String[] { SNAPSHOT_TASK_NAME + getPIType() }));
    }

    public void save(final String url, final PSnapshotConst.SNAPSHOT_LEVEL snapshot_level, final SaverProgressListener sp) {

        CoreAssetThread worker = new CoreAssetThread() {

            @Override
            protected Object construct() {
                
                myLogger.debug("PM tech is " + getPIType());

                // Only in save-snapshot mode does the worker block until the PM controller reports
                // that its scenario has executed.
                if (StaticInfo.isSaveSnapshotMode()) {
                    waitForPMScenarioExecuted();
                }

                runSave(url, sp);
                // Reached after a successful or a failed save alike, since runSave catches both of
                // its failure types itself.
                myThreadLatch.ifPresent(CountDownLatch::countDown);

                return true;
            }

        };

        worker.start();
    }

    /**
     * Polls once a second with no upper bound; an interrupt ends the wait early with a warning,
     * and the save goes ahead anyway.
     */
    private void waitForPMScenarioExecuted() {
        PMMainController pmcontroller = PoseidonRuntime.getRuntime().getService(PMMainController.class);

        try {
            myLogger.debug("Waiting for PM scenario executed.");
            while (!pmcontroller.isPMScenarioExecuted()) {
                Thread.sleep(1000);
            }
            myLogger.debug("Waiting for PM scenario executed end.");
        } catch (InterruptedException e) {
            myLogger.warn("InterruptedException", e);
        }
    }

    /**
     * Does not stop a worker that is already running; it only tells the listener this saver was
     * cancelled.
     */
    public void cancel(SaverProgressListener sp) {
        sp.saveCancelled(this);
    }

    public int getSavingPriority() {
        return 2;
    }

    public void stopProcess(int process) {
        // Nothing to do
    }

    public boolean isLocalisationRequired() {
        return true;
    }

    private void runSave(String url, SaverProgressListener sp) {

        String taskName = SNAPSHOT_TASK_NAME + getPIType();

        try {
            // The listener receives 7 at start, 8 on success and 4 on either failure path, passed
            // through as given.
            sp.taskStarted(taskName, 7, SNAPSHOT_TIMEOUT, isLocalisationRequired());

            List<File> files = getFiles();
            saveFiles(url, files);

            sp.taskUpdated(taskName, 8, isLocalisationRequired());
            myLogger.debug("PM snapshot of " + getPIType() + " successful, files size: " + files.size());

        } catch (CannotSavePerformanceMonitoringSnapshotException e) {
            // The custom exception extends Throwable, not Exception, so the generic clause below
            // could not catch it and it needs its own.
            sp.taskUpdated(taskName, 4, isLocalisationRequired());

            myLogger.error(e.getMessage());
        } catch (Exception e) {
            // Reports the same failure code but logs only a fixed message, without the exception.
            sp.taskUpdated(taskName, 4, isLocalisationRequired());

            myLogger.error("Failed to save performance management snapshot data");
        }
        
        // Runs after the success path and after both caught failure paths.
        sp.saveCompleted(this);
    }

    private void saveFiles(String url, List<File> files) throws CannotSavePerformanceMonitoringSnapshotException {
        // Target is url, a separator and "PM"; only this last level is created, so url itself must
        // already exist.
        File snapshot = new File(url + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK);
        createDirectory(snapshot);

        for (File file : files) {
            copyFile(file, url);
        }
    }

    /**
     * The mkdir result is ignored and existence is checked instead, so a directory left by an
     * earlier run is accepted.
     */
    private void createDirectory(File file) throws CannotSavePerformanceMonitoringSnapshotException {
        file.mkdir();
        if (!file.exists()) {
            throw new CannotSavePerformanceMonitoringSnapshotException("Failed to copy performance management snapshot file");
        }

    }

    private File copyFile(File file, String url) throws CannotSavePerformanceMonitoringSnapshotException {
        // Destination is url/PM/ plus the source file's name; an IOException is rewrapped so
        // runSave logs this message.
        File copiedFile = new File(url + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK + CoreAsset.FILE_SEPARATOR + file.getName());
        try {
            PFileUtils.copyFile(copiedFile, file);
        } catch (IOException e) {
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
     * Carries the message runSave logs; the second constructor also keeps the underlying copy
     * failure.
     */
    private class CannotSavePerformanceMonitoringSnapshotException extends Throwable {

        public CannotSavePerformanceMonitoringSnapshotException(String message) {

            super(message);
        }

        public CannotSavePerformanceMonitoringSnapshotException(String message, Throwable cause) {

            super(message, cause);
        }

    }
}
