/*
 * Saves the files listed by a PerformanceMonitoringService into a snapshot location, acting as one
 * saver in a snapshot run. save starts a BackgroundTask that reports progress to the
 * SnapshotListener. That task creates a subdirectory under the given url, copies each file from
 * the service to a path under the url, and reports success or failure. It then tells the listener
 * this saver has finished. An optional latch is counted down after each save so a caller can wait
 * for the background work. Task names and status keys join fixed text with the service's PI type.
 */
package com.nokia.em.bts.common.pm.service;

import com.nokia.em.bts.coreasset.CoreAssets;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;
import com.nokia.em.poseidon.util.file.FileUtils2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CountDownLatch;

import org.apache.log4j.Logger;

public class SnapshotSaveTask implements SnapshotSaver {

    private Logger logger = Logger.getLogger(this.getClass());

    /**
     * Fixed text chosen by index below: names of tasks and status keys, directory and folder
     * names, and log and error messages. It is built once when the class loads.
     */
    private static final String[] messages = new String[]{
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    private static final String debugPrefix = decodeDebugPrefix("");
    private static final String unusedKeyPrefix = decode("");
    private static final String unusedValuePrefix = decode("");
    /**
     * A millisecond value handed to the listener along with the progress report.
     */
    private static final int timeoutMillis = 20000;

    private PerformanceMonitoringService service;
    /**
     * This is empty when the task is built without a latch, so save can count down through
     * ifPresent without a null check.
     */
    private Optional<CountDownLatch> completionLatch;

    public SnapshotSaveTask(PerformanceMonitoringService service) {
        // Passes no latch; the other constructor turns that null into an empty Optional.
        this(service, null);
    }

    public SnapshotSaveTask(PerformanceMonitoringService service, CountDownLatch completionLatch) {
        this.service = service;
        this.completionLatch = Optional.ofNullable(completionLatch);
    }

    /** Reverses the XOR obfuscation of the string constants. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key is picked by position modulo five; XOR with the same key twice restores a
            // character.
            switch (i % 5) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 104;
                    break;
                default:
                    key = 60;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /** Reverses the XOR obfuscation of the background task's log prefix. */
    private static String decodeDebugPrefix(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // This key table differs from the one in decode, so it is used only for the background
            // task's log prefix.
            switch (i % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 92;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 70;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public Collection getSavingTasks(SnapshotService.SnapshotLevel snapshotLevel) {
        // Returns a new one-item list naming the single task this saver runs: fixed text followed
        // by the PI type.
        return new ArrayList<>(Arrays.asList(messages[8] + getPiType()));
    }

    @Override
    public void save(String url, SnapshotService.SnapshotLevel snapshotLevel, SnapshotListener snapshotListener) {
        // The work runs on a BackgroundTask, so save returns at once; callers see completion
        // through the listener or the latch.
        new BackgroundTask() {

            protected Object runTask() {
                logger.debug(debugPrefix + getPiType());
                saveWithStatus(url, snapshotListener);
                // Reached after saveWithStatus returns, including after a failed copy, because
                // those failures are caught inside it.
                completionLatch.ifPresent(CountDownLatch::countDown);
                return true;
            }
        }.start();
    }

    @Override
    public void cancel(SnapshotListener snapshotListener) {
        // Only detaches this saver from the listener; a copy already running in the background is
        // not stopped here.
        snapshotListener.removeSaver(this);
    }

    @Override
    public void stopProcess(int i) {

    }

    @Override
    public int getSavingPriority() {
        return 2;
    }

    @Override
    public boolean isLocalisationRequired() {
        return true;
    }

    private void saveWithStatus(String url, SnapshotListener snapshotListener) {
        // The same key identifies this saver in the progress report and in the final status, on
        // success and on failure.
        String statusMessageKey = messages[7] + getPiType();
        try {
            snapshotListener.reportProgress(statusMessageKey, 7, timeoutMillis,
                    isLocalisationRequired());
            // A failure while creating the directory or copying jumps to a catch block, so status
            // 8 is reported only after every file has been copied.
            copyFiles(url, getFileList());
            snapshotListener.reportStatus(statusMessageKey, 8,
                    isLocalisationRequired());
            logger.debug(messages[5] + getPiType() + messages[4]);
        } catch (SaveException compEx) {
            // A SaveException carries its own message, which is logged; any other exception logs
            // fixed text instead.
            snapshotListener.reportStatus(statusMessageKey, 4,
                    isLocalisationRequired());
            logger.error(compEx.getMessage());
        } catch (Exception e) {
            snapshotListener.reportStatus(statusMessageKey, 4,
                    isLocalisationRequired());
            logger.error(messages[6]);
        }
        // Reached after success and after either caught failure, so the listener learns this saver
        // is done in those cases.
        snapshotListener.saverFinished(this);
    }

    private void copyFiles(String url, List<File> files) throws SaveException {
        // The subdirectory is created before any file is copied; with an empty file list, only the
        // directory is made.
        createDirectory(new File(url + CoreAssets.FILE_SEPARATOR + messages[3]));

        for (File aFile : files) {
            copyFile(aFile, url);
        }
    }

    private void createDirectory(File file) throws SaveException {
        // The result of mkdir is ignored. The exists check accepts a directory that was already
        // there and fails only when none exists afterwards.
        file.mkdir();

        if (!file.exists()) {
            throw new SaveException(messages[2]);
        }
    }

    private File copyFile(File aFile, String url) throws SaveException {
        // The target path is the url, a fixed folder name, and the source file's own name, so two
        // sources with the same name map to one target.
        File copyFile = new File(url + CoreAssets.FILE_SEPARATOR + messages[0] + CoreAssets.FILE_SEPARATOR
                + aFile.getName());
        try {
            FileUtils2.copyFile(copyFile, aFile);
        } catch (IOException e) {
            // The cause is kept. The first failure ends the loop in copyFiles, so later files are
            // not copied.
            throw new SaveException(messages[1], e);
        }
        return copyFile;
    }

    private String getPiType() {
        return service.getPIType();
    }

    private List<File> getFileList() {
        return service.getFiles();
    }

    /**
     * This extends Throwable rather than Exception, so the catch (Exception e) in saveWithStatus
     * does not handle it; it needs its own catch block.
     */
    private class SaveException extends Throwable {
        public SaveException(String string) {
            super(string);
        }

        public SaveException(String string, Throwable throwable) {
            super(string, throwable);
        }

    }

}
