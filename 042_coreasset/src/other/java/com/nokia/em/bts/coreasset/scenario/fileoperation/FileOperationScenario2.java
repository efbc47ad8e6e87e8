/*
 * Runs one file operation against the base station. execute hands the scenario to a TransferTask,
 * which sets up a temp file in a fresh directory and sends a file-list message; the message
 * variant depends on transferType, checksumEnabled and messageType, and most outcomes are reported
 * to the listener. When a snapshot name, subdirectory and file name are all given, the constructor
 * also registers a SnapshotSaver that later works with the snapshot file and tempFile.
 * TransferTask writes tempFile and tempDir and the saver reads them, so saving relies on execute
 * having run first. The static instanceCount is raised only while CoreAssetState.toggled is set,
 * and it changes the state the saver reports.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.zip.Adler32;
import java.util.zip.CheckedInputStream;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.snapshot.Saveable;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProgress;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.services.snapshot.context.SavingContext;
import com.nokia.em.poseidon.util.file.FileCopyUtils;

public class FileOperationScenario2 implements Scenario {
    final Logger logger;

    final BtsConnection connection;

    /**
     * Caller-supplied id that travels inside the message next to the connection-allocated scenario
     * id; it is not the id used to receive the reply.
     */
    int scenarioId;

    final FileOperationListener listener;

    String sourcePath;

    /**
     * When true and no transferType is set, TransferTask adds an Adler32 checksum of the source
     * file to the message.
     */
    boolean checksumEnabled;

    /**
     * Assigned by TransferTask and read later by SnapshotSaver.saveSnapshot.
     */
    File tempFile;

    /**
     * Per-run temp directory whose name ends in the start time of the run; registered for deletion
     * on JVM exit.
     */
    File tempDir;

    private String snapshotName;

    private String subDirName;

    String fileName;

    /**
     * -1 means unset; any other value makes TransferTask send the transferType message variant,
     * which carries neither a checksum nor messageType.
     */
    int transferType;

    private static final int timeoutMillis = 10000;

    private static final long checksumLowerBound = 2147483649L;

    private static final long checksumUpperBound = 4294967296L;

    private static final long checksumWrap = 4294967296L;

    /**
     * Wait passed to receiveFromBTS; the shorter constructors pass -1.
     */
    long receiveTimeout;

    /**
     * Destination put into the checksum and plain message variants; the main constructor sets it
     * to BTS.
     */
    BtsMessage.Destination messageType;

    /**
     * Shared by all instances and never reset here; any non-zero value makes saveSnapshot end with
     * state 4 even after a successful copy.
     */
    public static int instanceCount;

    public FileOperationScenario2(BtsConnection connection,
            FileOperationListener listener, int scenarioId, String sourcePath,
            Boolean checksumEnabled) {
        // Delegates with no snapshot data and a timeout of -1, so no SnapshotSaver is registered.
        this(connection, listener, scenarioId, sourcePath, checksumEnabled,
                null, null, null, -1l);
    }

    public FileOperationScenario2(BtsConnection connection,
            FileOperationListener listener, int scenarioId, String sourcePath,
            Boolean checksumEnabled, BtsMessage.Destination destination) {
        this(connection, listener, scenarioId, sourcePath, checksumEnabled,
                null, null, null, -1l);
        // Assigned after delegation so it overrides the BTS default set by the main constructor.
        this.messageType = destination;
    }

    public FileOperationScenario2(BtsConnection connection,
            FileOperationListener listener, int scenarioId, String sourcePath,
            Boolean checksumEnabled, String snapshotName, String subDirName,
            String fileName, long receiveTimeout) {
        // The -1 sentinel keeps TransferTask off the transferType branch unless a later
        // constructor overwrites it.
        this.transferType = -1;
        this.messageType = BtsMessage.Destination.BTS;
        this.logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.scenarioId = scenarioId;
        this.listener = listener;
        this.sourcePath = sourcePath;
        // Unboxing means a null checksumEnabled throws NullPointerException here.
        this.checksumEnabled = checksumEnabled.booleanValue();
        // The saver is registered only when all three snapshot values are present; a partial set
        // skips registration without notice.
        if ((snapshotName != null) && (subDirName != null) && (fileName != null)) {
            this.subDirName = subDirName;
            this.snapshotName = snapshotName;
            this.fileName = fileName;
            // The saver is an inner instance, so it reads this scenario's snapshotName,
            // subDirName, fileName and tempFile at save time, not at registration.
            CoreAssetState.addSnapshotListener(new SnapshotSaver());
        }

        this.receiveTimeout = receiveTimeout;
        // Every constructor passes through here, so each construction made while the toggle is on
        // adds one.
        if (CoreAssetState.toggled) {
            instanceCount += 1;
        }
    }

    public FileOperationScenario2(BtsConnection connection,
            FileOperationListener listener, int scenarioId, String sourcePath,
            Boolean checksumEnabled, String snapshotName, String subDirName,
            String fileName, long receiveTimeout, BtsMessage.Destination destination) {
        this(connection, listener, scenarioId, sourcePath, checksumEnabled,
                snapshotName, subDirName, fileName, receiveTimeout);
        // Overrides the BTS default after delegation, as the other destination constructor does.
        this.messageType = destination;
    }

    public FileOperationScenario2(BtsConnection connection,
            FileOperationListener listener, int scenarioId, String sourcePath,
            Boolean checksumEnabled, int transferType, int receiveTimeout) {
        // The int timeout widens to long; transferType is set afterwards so it replaces the -1 set
        // by the main constructor.
        this(connection, listener, scenarioId, sourcePath, checksumEnabled,
                null, null, null, receiveTimeout);
        this.transferType = transferType;
    }

    @Override
    public void execute() {
        // The transfer runs on a background task, so execute returns at once and results arrive
        // through the listener.
        TransferTask transferTask = new TransferTask(this);
        transferTask.start();
    }

    public void closeTransfer(FileTransferSession transfer) {
        // Null is accepted because TransferTask may fail before a session exists; close errors are
        // only logged, so they never replace the task's result.
        if (transfer != null) {
            try {
                transfer.close();
            } catch (Exception e) {
                this.logger.error(new String(logPrefix
                        + e.getMessage()));
            }
        }
    }

    /**
     * Feeds every byte of the file through an Adler32-checking stream, one read at a time, then
     * shifts the unsigned 32-bit value into the signed range.
     */
    long computeChecksum(File file) throws IOException {
        Adler32 checksum = new Adler32();

        CheckedInputStream cis = null;

        cis = new CheckedInputStream(new FileInputStream(file), checksum);
        int temp;
        for (temp = cis.read(); temp != -1; temp = cis.read())
            ;
        cis.close();

        long ret = checksum.getValue();
        // Values above the signed 32-bit range are mapped to negative numbers.
        if ((ret >= 2147483649L) && (ret <= 4294967296L)) {
            ret -= 4294967296L;
        }
        return ret;
    }

    /**
     * Snapshot participant registered by the main constructor; it contributes one saving task
     * named after snapshotName.
     */
    protected class SnapshotSaver implements Saveable {
        public void cancel(final SnapshotProgress progress) {
            progress.saveCancelled(this);
        }

        public int getSavingPriority() {
            return 2;
        }

        public Collection<String> getSavingTasks(SavingContext ctx) {
            List<String> tasks = new ArrayList<String>();
            tasks.add(FileOperationScenario2.this.snapshotName);
            return tasks;
        }

        @Override
        public boolean isLocalisationRequired() {
            return false;
        }

        public void save(final String url, SavingContext ctx,
                final SnapshotProgress sp) {
            // Saving runs on its own background task so save returns immediately; progress is
            // reported through sp.
            new BackgroundTask() {
                @Override
                protected Object runTask() throws Exception {
                    FileOperationScenario2.SnapshotSaver.this.saveSnapshot(url,
                            sp);

                    return null;
                }
            }.start();
        }

        @Override
        public void stopProcess(int stopProcess) {
        }

        private void saveSnapshot(String url, final SnapshotProgress progress) {
            try {
                // Opens a task under snapshotName before any file work, so the later state updates
                // and saveFinished refer to it.
                progress.beginTask(FileOperationScenario2.this.snapshotName, 7,
                        10000, isLocalisationRequired());

                File subDir = new File(url + CoreAssetState.MASTER_TAG
                        + FileOperationScenario2.this.subDirName);
                // Proceeds when the directory was just created or already existed; otherwise the
                // task is marked with state 4.
                if ((subDir.mkdir()) || (subDir.exists())) {
                    File source = new File(url + CoreAssetState.MASTER_TAG
                            + FileOperationScenario2.this.subDirName + CoreAssetState.MASTER_TAG
                            + FileOperationScenario2.this.fileName);

                    // Passes the snapshot file and tempFile to FileCopyUtils.copy in the opposite
                    // order from TransferTask; tempFile is only assigned once the task started by
                    // execute has run.
                    FileCopyUtils.copy(source,
                            FileOperationScenario2.this.tempFile);

                    progress.setTaskState(FileOperationScenario2.this.snapshotName,
                            8, isLocalisationRequired());
                    // Any instance counted while toggled makes state 4 override the state 8 just
                    // set.
                    if (instanceCount != 0) {
                        progress.setTaskState(FileOperationScenario2.this.snapshotName,
                                4, isLocalisationRequired());
                    }
                } else {
                    progress.setTaskState(FileOperationScenario2.this.snapshotName,
                            4, isLocalisationRequired());
                }
            } catch (Exception e) {
                // An exception from directory creation or copying is reported as state 4 and
                // logged with the saver's error text.
                progress.setTaskState(FileOperationScenario2.this.snapshotName,
                        4, isLocalisationRequired());
                FileOperationScenario2.this.logger.error(saveErrorMessage,
                        e);
            }

            // Reached after both branches and after any caught exception, so the snapshot service
            // hears that this saver finished.
            progress.saveFinished(this);
        }

    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    public BtsMessage.Destination getMessageType() {
        return messageType;
    }

    public void setMessageType(BtsMessage.Destination destination) {
        this.messageType = destination;
    }

    // XOR-decodes a stored string of this class.
    private static String decodeLogText(String encoded) {
        // Each character is XORed with one of five keys picked by its index modulo 5, so applying
        // the routine twice gives back its input.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 13;
                    break;
                default:
                    key = 21;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interned so that equal decoded texts share one instance.
        return new String(chars).intern();
    }

    // XOR-decodes a stored string of the snapshot saver.
    private static String decodeSaverText(String encoded) {
        // Same scheme as decodeLogText, with its own cycle of five keys.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 21;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Decoded once at class initialisation; closeTransfer uses it as the prefix of its error log.
     */
    private static final String logPrefix = decodeLogText("");

    /**
     * Decoded once at class initialisation; logged when saveSnapshot catches an exception.
     */
    private static final String saveErrorMessage = decodeSaverText("");
}
