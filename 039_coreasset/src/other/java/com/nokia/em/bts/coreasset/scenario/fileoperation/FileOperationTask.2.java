/*
 * Describes one asynchronous file transfer to a BTS connection and holds its settings for
 * FileTransferRunner, which execute starts on a background thread. The runner reads the
 * package-visible fields, stores its working file in copiedFile and calls computeChecksum when
 * keepFile is set and no file type was given. When a task id, directory name and file name are all
 * supplied, the constructor also registers a SnapshotSaver. That saver calls FileUtils.copyFile on
 * copiedFile and a file in the snapshot directory, and reports status through the snapshot
 * progress callback. The static stateFlag is shared by every instance and changes the status the
 * saver reports.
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

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.snapshot.SnapshotCallback;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProgress;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.services.snapshot.options.SaveOptions;
import com.nokia.em.poseidon.util.file.FileUtils;

/**
 * class for executing a file transfer task
 * 
 *
 */
public class FileOperationTask implements Scenario {
    /**
     * Static, so one value is shared by all instances: constructors may flip it and performSave
     * reads it.
     */
    public static boolean stateFlag;
    final Logger logger;
    final BtsConnection connection;
    final FileOperationListener listener;
    String filePath;
    /**
     * Filled in by FileTransferRunner before the transfer and later used by SnapshotSaver, so a
     * snapshot taken before a transfer runs sees null here.
     */
    File copiedFile;
    boolean keepFile;
    private String taskId;
    private String directoryName;
    String fileName;
    /**
     * Caller's scenario id, carried inside the BTS message; the connection creates a separate id
     * to route the reply.
     */
    int scenarioId;
    long timeout;
    MessageTarget messageTarget;
    /**
     * -1 means no file type was given, and the runner then picks a message form based on keepFile.
     */
    int fileType;

    /**
     * Delegates with no task id, directory or file name, so no snapshot callback is registered,
     * and with a timeout of -1; the default BTS target is kept.
     */
    public FileOperationTask(final BtsConnection connection, final FileOperationListener listener,
                             final int scenarioId, final String filePath, final Boolean keepFile) {
        this(connection, listener, scenarioId, filePath, keepFile, null, null, null, -1);

    }

    public FileOperationTask(final BtsConnection connection, final FileOperationListener listener,
                             final int scenarioId, final String filePath, final Boolean keepFile, MessageTarget macroEnbTarget) {
        // The delegated constructor first sets the target to BTS, and the next line replaces it,
        // so a null argument leaves the target null.
        this(connection, listener, scenarioId, filePath, keepFile, null, null, null, -1);
        this.messageTarget = macroEnbTarget;
    }

    public FileOperationTask(final BtsConnection connection, final FileOperationListener listener,
                             final int scenarioId, final String filePath, final Boolean keepFile, final String taskId,
                             final String directoryName, final String fileName, final long timeout) {

        // Defaults that the shorter constructors overwrite after delegating back here.
        fileType = -1;
        messageTarget = MessageTarget.BTS;
        this.logger = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.scenarioId = scenarioId;
        this.listener = listener;
        this.filePath = filePath;
        // keepFile is auto-unboxed, so a null Boolean throws NullPointerException here.
        this.keepFile = keepFile;

        // Snapshot support needs all three names; if any is null, all three fields stay null and
        // no SnapshotSaver is registered.
        if (taskId != null && directoryName != null && fileName != null) {
            this.directoryName = directoryName;
            this.taskId = taskId;
            this.fileName = fileName;
            CoreAssetFactory.registerSnapshotCallback(new SnapshotSaver());
        }
        this.timeout = timeout;
        // Each construction while invocationCount is nonzero flips the shared flag, so two such
        // constructions restore its previous value; while the count is zero the flag is left
        // alone.
        if (CoreAssetFactory.invocationCount != 0) {
            stateFlag = !stateFlag;
        }
    }

    public FileOperationTask(final BtsConnection connection,
                             final FileOperationListener listener,
                             final int scenarioId,
                             final String filePath,
                             final Boolean keepFile,
                             final String taskId,
                             final String directoryName,
                             final String fileName,
                             final long timeout,
                             MessageTarget macroEnbTarget) {
        // Keeps the snapshot registration and flag handling of the full constructor, then replaces
        // its BTS default with the given target.
        this(connection, listener, scenarioId, filePath, keepFile, taskId, directoryName, fileName, timeout);
        this.messageTarget = macroEnbTarget;
    }

    /**
     * constructor
     * @param connection
     * @param listener
     * @param scenarioId
     * @param filePath
     * @param keepFile
     * @param fileType
     * @param timeout
     */
    public FileOperationTask(final BtsConnection connection, final FileOperationListener listener,
                             final int scenarioId, final String filePath, final Boolean keepFile,
                             final int fileType, final int timeout) {
        // The int timeout widens to long; fileType then replaces the -1 default, so the runner
        // sends the file-type message form.
        this(connection, listener, scenarioId, filePath, keepFile, null, null, null, timeout);
        this.fileType = fileType;
    }

    /**
     * runs file transfer task
     */
    @Override
    public void execute() {
        // A new runner on each call; execute returns at once and results arrive through the
        // listener, which matches isAsync returning true.
        final FileTransferRunner runner = new FileTransferRunner(this);
        runner.start();

    }


    /**
     * computes checksum for file
     * @param file
     * @return
     * @throws IOException
     */
    long computeChecksum(final File file) throws IOException {
        // CheckedInputStream updates the Adler32 as each byte passes through it. Example for the
        // return value: a raw value of 3000000000 lies in the adjusted range and becomes
        // 3000000000 - 4294967296 = -1294967296, while a value of 1000 is returned unchanged.
        final Adler32 checksum = new Adler32();

        // Open the file
        final CheckedInputStream cis = new CheckedInputStream(
                new FileInputStream(file), checksum);

        // Read in the file
        int i = cis.read();
        // Bytes are read one at a time only so that the checksum is updated; the data itself is
        // discarded.
        while (i != -1) {
            i = cis.read();
        }

        cis.close();

        // Get the Checksum value
        final long temp = checksum.getValue();
        // values above 2^31 are sent as two's complement
        return temp >= 2147483649L && temp <= 4294967296L ? temp - 4294967296L
                : temp;
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    /**
     * Snapshot callback that adds this task's file to a snapshot; it is created only by the full
     * constructor, which has already set taskId, directoryName and fileName.
     */
    protected class SnapshotSaver implements SnapshotCallback {

        /**
         * Log text used when performSave fails.
         */
        private static final String errorMessage;

        // decodes the log message
        static {
            // Each character is XORed with a key chosen by its index modulo 5, so indexes 0, 5 and
            // 10 share the first key. The result is interned once, when the class initializes.
            final char[] chars = "".toCharArray();
            for (int index = 0; index < chars.length; index++) {
                final int key;
                switch (index % 5) {
                    case 0:
                        key = 84;
                        break;
                    case 1:
                        key = 109;
                        break;
                    case 2:
                        key = 88;
                        break;
                    case 3:
                        key = 97;
                        break;
                    default:
                        key = 79;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            errorMessage = new String(chars).intern();
        }

        public int getSavingPriority() {
            // Fixed priority of 2, whatever the options.
            return 2;
        }

        public Collection getSavingTasks(SaveOptions options) {
            // Exactly one saving task, named by the taskId given at construction.
            List arrayList = new ArrayList();
            arrayList.add(taskId);
            return arrayList;
        }

        public void save(final String path, SaveOptions options,
                         final SnapshotProgress progress) {
            // The copy runs off the caller's thread, so save returns before it finishes and
            // completion is reported later through taskFinished.
            BackgroundTask backgroundTask = new BackgroundTask() {
                protected Object doInBackground() {
                    performSave(path, progress);
                    return null;
                }
            };
            backgroundTask.start();

        }

        private void performSave(String path, final SnapshotProgress progress) {
            try {
                progress.updateProgress(taskId, 7, 10000, isLocalisationRequired());

                // The snapshot subdirectory is built by plain string concatenation of path,
                // DEFAULT_LABEL and directoryName.
                final File exampleDir = new File(path + CoreAssetFactory.DEFAULT_LABEL
                                                 + directoryName);
                // mkdir returns false when the directory already exists, so the exists check lets
                // an existing directory be reused; any other failure reports status 4.
                if (exampleDir.mkdir() || exampleDir.exists()) {
                    FileUtils.copyFile(new File(path + CoreAssetFactory.DEFAULT_LABEL + directoryName
                                         + CoreAssetFactory.DEFAULT_LABEL + fileName), copiedFile);
                    progress.updateStatus(taskId, 8, isLocalisationRequired());
                    // When the shared stateFlag is set, status 4 is reported as well, after status
                    // 8.
                    if (stateFlag) {
                        progress.updateStatus(taskId, 4, isLocalisationRequired());
                    }
                } else {
                    progress.updateStatus(taskId, 4, isLocalisationRequired());
                }
            } catch (Exception ex) {
                // Any exception reports status 4 and is logged with its stack trace.
                progress.updateStatus(taskId, 4, isLocalisationRequired());
                logger.error(errorMessage, ex);
            }
            // Outside the try, so the framework is told the task finished on every path, even
            // after an exception.
            progress.taskFinished(this);
        }

        public boolean isLocalisationRequired() {
            return false;
        }

        public void cancel(SnapshotProgress progress) {
            // Only reports cancellation; the background copy started by save is not referenced
            // here and keeps running.
            progress.taskCancelled(this);
        }

        public void stopProcess(int processId) {
            //nothing todo here
        }

    }

    /**
     * Target passed by the runner to the checksum and plain message forms.
     */
    public MessageTarget getMessageTarget() {
        return messageTarget;
    }

    public void setMessageTarget(MessageTarget messageTarget) {
        this.messageTarget = messageTarget;
    }
}
