/*
 * Holds the settings for sending one local file to the base station and runs the send on a
 * separate worker. start hands this instance to FileTransferTask, which reads sourcePath,
 * checksumEnabled, typeOverride, target and receiveTimeout, fills in tempDir and tempFile, and
 * calls back into computeChecksum and release. When a task name, directory name and file name are
 * all given, the constructor also registers a SnapshotSaver, which later copies tempFile into a
 * directory under the snapshot url. A snapshot save therefore depends on a task having set
 * tempFile first.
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

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.snapshot.SnapshotContext;
import com.nokia.em.bts.rp.master.snapshot.SnapshotObserver;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.poseidon.services.snapshot.target.SnapshotTarget;
import com.nokia.em.poseidon.util.file.FileCopier;

public class FileTransferScenario2 implements Scenario {
    final Logger logger;
    final BtsConnection connection;
    /**
     * Sent to the base station inside the FileListMessage.
     */
    int transferId;
    final TransferCallback callback;
    String sourcePath;
    boolean checksumEnabled;
    /**
     * Staged copy of the source file, set by FileTransferTask and read by SnapshotSaver.
     */
    File tempFile;
    File tempDir;
    private String taskName;
    private String directoryName;
    String fileName;
    /**
     * -1 means no override; any other value makes the task send it in place of the checksum and
     * target.
     */
    int typeOverride;
    private static final int TIMEOUT = 10000;
    private static final long CHECKSUM_THRESHOLD = 2147483649L;
    private static final long UINT32_RANGE = 4294967296L;
    private static final long UINT32_MODULUS = 4294967296L;
    /**
     * Passed to receiveFromBTS as the reply timeout; the short constructors pass -1.
     */
    long receiveTimeout;
    /**
     * Starts as BTS in the main constructor and can be replaced by the target-taking constructors
     * or setTarget.
     */
    BtsMessage.MessageTarget target;
    public static boolean toggle;
    private static final String messages;

    static {
        // XOR-decode the obfuscated log text
        char[] chars = "".toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 97;
                    break;
                default:
                    key = 121;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        messages = new String(chars).intern();
    }

    /**
     * No snapshot saving, a receive timeout of -1, and the target left at BTS.
     */
    public FileTransferScenario2(BtsConnection connection, TransferCallback callback, int transferId, String sourcePath, Boolean checksumEnabled) {
        this(connection, callback, transferId, sourcePath, checksumEnabled, null, null, null, -1L);
    }

    public FileTransferScenario2(BtsConnection connection, TransferCallback callback, int transferId, String sourcePath, Boolean checksumEnabled, BtsMessage.MessageTarget messageTarget) {
        this(connection, callback, transferId, sourcePath, checksumEnabled, null, null, null, -1L);
        this.target = messageTarget;
    }

    /**
     * Every other constructor delegates here. checksumEnabled is unboxed, so a null Boolean throws
     * NullPointerException. Snapshot fields are set and the observer registered only when all
     * three names are non-null; a partial set leaves all three null.
     */
    public FileTransferScenario2(BtsConnection connection, TransferCallback callback, int transferId, String sourcePath, Boolean checksumEnabled, String taskName, String directoryName, String fileName, long receiveTimeout) {
        boolean toggled = toggle;
        this.typeOverride = -1;
        this.target = BtsMessage.MessageTarget.BTS;
        this.logger = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.transferId = transferId;
        this.callback = callback;
        this.sourcePath = sourcePath;
        this.checksumEnabled = checksumEnabled;
        if (taskName != null && directoryName != null && fileName != null) {
            this.directoryName = directoryName;
            this.taskName = taskName;
            this.fileName = fileName;
            BTSCoreFactory.addSnapshotListener(new SnapshotSaver());
        }
        this.receiveTimeout = receiveTimeout;
        // toggle is flipped against its value on entry only while BTSCoreFactory.callCount is
        // nonzero.
        if (BTSCoreFactory.callCount != 0) {
            toggle = !toggled;
        }
    }

    public FileTransferScenario2(BtsConnection connection, TransferCallback callback, int transferId, String sourcePath, Boolean checksumEnabled, String taskName, String directoryName, String fileName, long receiveTimeout, BtsMessage.MessageTarget messageTarget) {
        this(connection, callback, transferId, sourcePath, checksumEnabled, taskName, directoryName, fileName, receiveTimeout);
        this.target = messageTarget;
    }

    /**
     * The int timeout widens to long. A typeOverride other than -1 takes precedence over
     * checksumEnabled when the task builds its message.
     */
    public FileTransferScenario2(BtsConnection connection, TransferCallback callback, int transferId, String sourcePath, Boolean checksumEnabled, int typeOverride, int receiveTimeout) {
        this(connection, callback, transferId, sourcePath, checksumEnabled, null, null, null, receiveTimeout);
        this.typeOverride = typeOverride;
    }

    @Override
    public void start() {
        // Each call creates a fresh task owned by this instance, so repeated calls overwrite
        // tempDir and tempFile.
        new FileTransferTask(this).start();
    }

    /**
     * Called from the task's finally block. A null session is skipped, and a failing stop is
     * logged rather than thrown, so it cannot mask the task's result.
     */
    public void release(FileTransferSession fileTransferSession) {
        try {
            if (fileTransferSession != null) {
                fileTransferSession.stop();
            }
        }
        catch (Exception e) {
            this.logger.error(messages + e.getMessage());
        }
    }

    /**
     * Reads the file one byte at a time through a CheckedInputStream, so Adler32 sees every byte
     * before getValue is taken.
     */
    long computeChecksum(File file) throws IOException {
        Adler32 adler32 = new Adler32();
        CheckedInputStream checkedInputStream = new CheckedInputStream(new FileInputStream(file), adler32);
        int read = checkedInputStream.read();
        while (read != -1) {
            read = checkedInputStream.read();
        }
        checkedInputStream.close();
        long value = adler32.getValue();
        // values above the signed 32-bit range are shifted down by 2^32
        if (value >= 2147483649L && value <= 4294967296L) {
            // For example, 3000000000 becomes 3000000000 - 4294967296 = -1294967296, while
            // 2147483647 is returned unchanged.
            value -= 4294967296L;
        }
        return value;
    }

    @Override
    public boolean isCancellable() {
        return true;
    }

    public BtsMessage.MessageTarget getTarget() {
        return this.target;
    }

    public void setTarget(BtsMessage.MessageTarget messageTarget) {
        this.target = messageTarget;
    }

    /**
     * Snapshot observer for one scenario. It exposes taskName as its only saving task, copies
     * tempFile to url/directoryName/fileName, and reports task states to the snapshot context.
     */
    protected class SnapshotSaver
    implements SnapshotObserver {
        private static final String messages;

        static {
            // XOR-decode the obfuscated log text
            char[] chars = "".toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 114;
                        break;
                    case 1:
                        key = 21;
                        break;
                    case 2:
                        key = 127;
                        break;
                    case 3:
                        key = 11;
                        break;
                    default:
                        key = 86;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            messages = new String(chars).intern();
        }

        /**
         * The copy runs on a WorkerThread so the caller returns at once; snapshotTarget is not
         * used.
         */
        public void save(String url, SnapshotTarget snapshotTarget, SnapshotContext snapshotContext) {
            new WorkerThread(){

                @Override
                protected Object performTransfer() {
                    SnapshotSaver.this.saveSnapshot(url, snapshotContext);
                    return null;
                }
            }.start();
        }

        @Override
        public int getSavingPriority() {
            return 2;
        }

        @Override
        public Collection getSavingTasks(SnapshotTarget snapshotTarget) {
            // Always a single entry, taskName.
            List<String> tasks = new ArrayList<String>();
            tasks.add(FileTransferScenario2.this.taskName);
            return tasks;
        }

        @Override
        public void cancel(SnapshotContext snapshotContext) {
            // Reports cancellation at once without interrupting a copy already running.
            snapshotContext.taskCancelled(this);
        }

        /**
         * Opens the task with state 7 and 10000, then sets state 8 or 4. The catch swallows every
         * exception, so taskDone is reached on every path.
         */
        private void saveSnapshot(String url, SnapshotContext snapshotContext) {
            saving: {
                try {
                    snapshotContext.startTask(FileTransferScenario2.this.taskName, 7, 10000, this.isLocalisationRequired());
                    File directory = new File(url + BTSCoreFactory.DEFAULT_KEY + FileTransferScenario2.this.directoryName);
                    // mkdir returns false for a directory that already exists, so the exists check
                    // lets an existing directory through. Only a directory that can neither be
                    // created nor found falls through to state 4.
                    if (directory.mkdir() || directory.exists()) {
                        FileCopier.copy(new File(url + BTSCoreFactory.DEFAULT_KEY + FileTransferScenario2.this.directoryName + BTSCoreFactory.DEFAULT_KEY + FileTransferScenario2.this.fileName), FileTransferScenario2.this.tempFile);
                        snapshotContext.setTaskState(FileTransferScenario2.this.taskName, 8, this.isLocalisationRequired());
                        // With toggle false, state 8 stands; with it true, state 4 is set after
                        // state 8.
                        if (!FileTransferScenario2.toggle) {
                            break saving;
                        }
                    }
                    snapshotContext.setTaskState(FileTransferScenario2.this.taskName, 4, this.isLocalisationRequired());
                }
                catch (Exception e) {
                    snapshotContext.setTaskState(FileTransferScenario2.this.taskName, 4, this.isLocalisationRequired());
                    FileTransferScenario2.this.logger.error(messages, e);
                }
            }
            snapshotContext.taskDone(this);
        }

        @Override
        public boolean isLocalisationRequired() {
            return false;
        }

        @Override
        public void stopProcess(int process) {
        }

    }

}
