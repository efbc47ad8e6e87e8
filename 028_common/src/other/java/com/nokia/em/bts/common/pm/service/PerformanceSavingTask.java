/*
 * Saves the files held by a PerformanceMonitoringService as one task of a snapshot. save hands the
 * work to a BackgroundWorker thread, which sets the task status with a timeout, takes the
 * service's file list (this can block until its fetches end), copies each file under the snapshot
 * url, sets a final status and tells the listener the task finished. An optional latch given to
 * the constructor is counted down after each save, so a caller can wait for it. The message texts
 * are decoded once, when the class loads.
 */
package com.nokia.em.bts.common.pm.service;

import com.nokia.em.bts.coreasset.AssetUtils;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSavable;
import com.nokia.em.bts.rp.master.tool.BackgroundWorker;
import com.nokia.em.poseidon.services.snapshot.Snapshot.SnapshotLevel;
import com.nokia.em.poseidon.util.file.FileCopier;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CountDownLatch;

import org.apache.log4j.Logger;

public class PerformanceSavingTask implements SnapshotSavable {
    /**
     * Each entry goes through decodeMessage; entries 7 and 2 build the task names given to the
     * snapshot listener, and the others go into log lines and SavingException messages.
     */
    private static final String[] messages = {
        decodeMessage(""),
        decodeMessage(""),
        decodeMessage(""),
        decodeMessage(""),
        decodeMessage(""),
        decodeMessage(""),
        decodeMessage(""),
        decodeMessage(""),
        decodeMessage("")
    };

    private static final String saveStartedMessage = decode("", 125, 54, 87, 57, 109);

    private final static int timeoutMillis = 20000;

    /**
     * Thrown by the copy helpers so that performSave can log its own message; any other exception
     * is logged with a fixed message instead.
     */
    private class SavingException extends Throwable {
        public SavingException(String msg) {
            super(msg);
        }

        public SavingException(String msg, Throwable throwable) {
            super(msg, throwable);
        }
    }

    private Logger logger;
    private PerformanceMonitoringService service;
    /**
     * Empty when the one-argument constructor is used, and then the countDown after a save does
     * nothing.
     */
    private Optional<CountDownLatch> latch;

    public PerformanceSavingTask(PerformanceMonitoringService service) {
        this(service, null);
    }

    public PerformanceSavingTask(PerformanceMonitoringService service, CountDownLatch latch) {
        this.logger = Logger.getLogger(this.getClass());
        this.service = service;
        this.latch = Optional.ofNullable(latch);
    }

    @Override
    public Collection getSavingTasks(SnapshotLevel snapshotLevel) {
        // The list holds one task name, made from a message followed by the current PI type.
        return new ArrayList<>(Arrays.asList(messages[7] + currentPIType()));
    }

    @Override
    public void stopProcess(int pid) {
    }

    @Override
    public boolean isLocalisationRequired() {
        return true;
    }

    @Override
    public void save(final String url, final SnapshotLevel snapshotLevel, final SnapshotListener snapshotListener) {
        new BackgroundWorker() {
            @Override
            protected Object construct() {
                logger.debug(saveStartedMessage + currentPIType());

                performSave(url, snapshotListener);
                // performSave catches its own exceptions, so the latch is counted down after a
                // failed copy as well as after a successful one.
                latch.ifPresent(CountDownLatch::countDown);

                return true;
            }
        }.start();
    }

    @Override
    public void cancel(SnapshotListener snapshotListener) {
        snapshotListener.taskCancelled(this);
    }

    @Override
    public int getSavingPriority() {
        return 2;
    }

    private void performSave(String url, SnapshotListener snapshotListener) {
        String saveTask = messages[2] + currentPIType();
        try {
            // The timed status is set before copying, so the timeout covers the wait for the file
            // list and the copy itself.
            snapshotListener.setTaskStatusWithTimeout(saveTask, 7,
                    timeoutMillis, isLocalisationRequired());

            copyFiles(url, currentFiles());

            snapshotListener.setTaskStatus(saveTask, 8, isLocalisationRequired());
            logger.debug(messages[0] + currentPIType() + messages[1]);
        } catch (SavingException e) {
            snapshotListener.setTaskStatus(saveTask, 4, isLocalisationRequired());
            logger.error(e.getMessage());
        } catch (Exception e1) {
            snapshotListener.setTaskStatus(saveTask, 4, isLocalisationRequired());
            logger.error(messages[3]);
        }
        // Reached both after a success and after either catch, so the listener is told the task
        // finished in each of those cases.
        snapshotListener.taskFinished(this);
    }

    private void copyFiles(String url, List<File> files) throws SavingException {
        File ftpFolder = new File(url + AssetUtils.SEPARATOR + messages[6]);
        ensureDirectory(ftpFolder);

        for (File file : files) {
            copyFileTo(file, url);
        }
    }

    private void ensureDirectory(File folder) throws SavingException {
        // The result of mkdir is ignored because it is false when the folder already exists; the
        // exists check accepts that case and fails only when there is still no folder.
        folder.mkdir();
        if (!folder.exists()) {
            throw new SavingException(messages[8]);
        }
    }

    private File copyFileTo(File source, String url) throws SavingException {
        // The target is url, separator, messages[5], separator and then the source's own file
        // name.
        File target = new File(url + AssetUtils.SEPARATOR + messages[5] + AssetUtils.SEPARATOR
                + source.getName());
        try {
            FileCopier.copy(target, source);
        } catch (IOException e) {
            throw new SavingException(messages[4], e);
        }
        return target;
    }

    private List<File> currentFiles() {
        return service.getFiles();
    }

    private String currentPIType() {
        return service.getPIType();
    }

    private static String decodeMessage(String encoded) {
        return decode(encoded, 37, 107, 46, 49, 73);
    }

    /**
     * Decodes an encoded text with the given five keys, used in turn.
     */
    private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
        // Each char is XORed with the key picked by its position mod 5, so the keys repeat every
        // five chars; position 7, for example, uses key2 because 7 % 5 is 2.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
