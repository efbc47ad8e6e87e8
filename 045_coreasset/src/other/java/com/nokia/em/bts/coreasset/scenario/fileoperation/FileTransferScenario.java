/*
 * Uploads a local file over a BTS connection and, when a remote location is supplied, also takes
 * part in snapshot saving. start() hands this object to a TransferTask, which reads the
 * connection, listener, priority, checksum settings, device type and timeout kept here, then
 * builds and sends the upload request. TransferTask also assigns tempFile, which the nested
 * SnapshotSaver later copies against a file under the snapshot root on its own background task.
 * The snapshot copy therefore relies on a transfer having run first.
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

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;
import com.nokia.em.bts.rp.master.snapshot.SnapshotParticipant;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProgress;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.services.snapshot.context.SnapshotContext;
import com.nokia.em.poseidon.util.file.FileUtil;

public class FileTransferScenario implements Scenario
{
    final Logger logger;
    final BtsConnection connection;
    int priority;
    final FileOperationFlag listener;
    String localFilePath;
    boolean checksumEnabled;
    /**
     * Assigned only by TransferTask.execute and read by SnapshotSaver.saveToDirectory, so it stays
     * null until a transfer has started.
     */
    File tempFile;
    private String remotePath;
    private String directoryName;
    String fileName;
    /**
     * -1 means no checksum was supplied, so TransferTask falls back to checksumEnabled; a caller
     * passing -1 explicitly is treated the same way.
     */
    int checksum = -1;
    private static final int DEFAULT_TIMEOUT = 10000;
    private static final long ADLER_LOW_BOUND = (long)Integer.MAX_VALUE + 2;
    /**
     * Both this and UINT32_SPAN equal 2^32 = 4294967296; one bounds the shift range and the other
     * is the amount subtracted.
     */
    private static final long UINT32_LIMIT = ((long)Integer.MAX_VALUE + 1) * 2;
    private static final long UINT32_SPAN = ((long)Integer.MAX_VALUE + 1) * 2;
    /**
     * Passed to receiveFromBTS as the wait for the reply; the two shortest constructors leave it
     * at -1.
     */
    long receiveTimeout;
    BtsMessage.MessageOrigin deviceType = BtsMessage.MessageOrigin.BTS;

    /**
     * Leaves remotePath, directoryName and fileName null, so no snapshot participant is
     * registered, and sets receiveTimeout to -1.
     */
    public FileTransferScenario(BtsConnection connection, FileOperationFlag listener,
                                int priority, String localFilePath, Boolean checksumEnabled)
    {
        this(connection, listener, priority, localFilePath, checksumEnabled, null, null, null, -1);
    }


    /**
     * Same as the first constructor but overrides the default BTS device type after delegation.
     */
    public FileTransferScenario(BtsConnection connection, FileOperationFlag listener, int priority,
                                String localFilePath, Boolean checksumEnabled,
                                MessageOrigin deviceType)
    {
        this(connection, listener, priority, localFilePath, checksumEnabled, null, null, null, -1);
        this.deviceType = deviceType;
    }

    public FileTransferScenario(BtsConnection connection, FileOperationFlag listener,
                                int priority, String localFilePath, Boolean checksumEnabled,
                                String remotePath, String directoryName, String fileName,
                                long receiveTimeout)
    {
        logger = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.priority = priority;
        this.listener = listener;
        this.localFilePath = localFilePath;
        // The Boolean parameter is unboxed here, so a null checksumEnabled throws
        // NullPointerException.
        this.checksumEnabled = checksumEnabled;

        // The SnapshotSaver reads all three remote fields, so it is registered only when every one
        // is present; otherwise they stay null.
        if (remotePath != null && directoryName != null && fileName != null)
        {
            this.directoryName = directoryName;
            this.remotePath = remotePath;
            this.fileName = fileName;
            CoreAsset.registerSnapshotParticipant(new SnapshotSaver());
        }

        this.receiveTimeout = receiveTimeout;
    }

    public FileTransferScenario(BtsConnection connection, FileOperationFlag listener, int priority,
                                String localFilePath, Boolean checksumEnabled,
                                String remotePath, String directoryName, String fileName,
                                long receiveTimeout, MessageOrigin deviceType)
    {
        this(connection, listener, priority, localFilePath, checksumEnabled, remotePath, directoryName, fileName, receiveTimeout);
        this.deviceType = deviceType;
    }

    /**
     * Stores a caller-supplied checksum that TransferTask uses ahead of checksumEnabled; the
     * request built from it carries no device type.
     */
    public FileTransferScenario(BtsConnection connection, FileOperationFlag listener, int priority,
                                String localFilePath, Boolean checksumEnabled, int checksum,
                                int receiveTimeout)
    {
        this(connection, listener, priority, localFilePath, checksumEnabled, null, null, null, receiveTimeout);
        this.checksum = checksum;
    }

    @Override
    public boolean isEnabled()
    {
        return true;
    }

    @Override
    public void start()
    {
        // The upload runs on a background task, so start() returns before it ends and results
        // reach the caller only through the listener.
        new TransferTask(this).start();
    }

    // Adler32 values above the signed 32-bit range are shifted down by 2^32 into negative numbers
    long computeChecksum(File file) throws IOException
    {
        Adler32 adler = new Adler32();
        CheckedInputStream stream = null;

        stream = new CheckedInputStream(new FileInputStream(file), adler);
        while(stream.read() != -1);
        stream.close();
        long value = adler.getValue();
        // Example: 3000000000 is in range and becomes 3000000000 - 4294967296 = -1294967296, while
        // a value such as 100 is returned unchanged.
        if (value >= ADLER_LOW_BOUND && value <= UINT32_LIMIT)
        {
            value = value - UINT32_SPAN;
        }
        return value;
    }

    public MessageOrigin getDeviceType()
    {
        return deviceType;
    }

    public void setDeviceType(MessageOrigin deviceType)
    {
        this.deviceType = deviceType;
    }

    /**
     * Snapshot participant whose single saving task is remotePath; save() starts a BackgroundTask,
     * so it returns at once and completion is signalled through the SnapshotProgress.
     */
    protected class SnapshotSaver implements SnapshotParticipant
    {
        private static final String logTag = "";

        public Collection getSavingTasks(SnapshotContext context)
        {
            List list = new ArrayList();
            list.add(remotePath);
            return list;
        }

        public boolean isLocalisationRequired()
        {
            return false;
        }

        public int getSavingPriority()
        {
            return 2;
        }

        public void save(final String url, SnapshotContext context, final SnapshotProgress progress)
        {
            BackgroundTask saving = new BackgroundTask()
            {

                protected Object execute()
                {
                    saveToDirectory(url, progress);
                    return null;
                }
            };

            saving.start();
        }

        public void cancel(SnapshotProgress progress)
        {
            progress.participantCancelled(this);
        }

        private void saveToDirectory(String rootPath, SnapshotProgress progress)
        {
            try
            {
                progress.reportProgress(
                        remotePath,
                        7,
                        DEFAULT_TIMEOUT,
                        isLocalisationRequired());

                File mainDir = null;

                String dir = CoreAsset.FILE_SEPARATOR;

                // mkdir() returns false for a directory that already exists, so exists() lets that
                // case through; any other failure to create it falls to the else branch.
                if ((mainDir = new File(rootPath + dir + directoryName)).mkdir() || mainDir.exists())
                {
                    File file = new File(rootPath + dir + directoryName + dir + fileName);
                    // The path is rootPath, separator, directoryName, separator, fileName;
                    // tempFile comes from TransferTask and is null if no transfer has run.
                    FileUtil.copyFile(file, tempFile);

                    // Status 8 is reported only after the copy returns without throwing.
                    progress.reportStatus(
                            remotePath,
                            8,
                            isLocalisationRequired());
                }
                else
                {
                    // Status 4 covers both a directory that could not be made and, in the catch
                    // below, any exception from the copy or the progress calls.
                    progress.reportStatus(
                            remotePath,
                            4,
                            isLocalisationRequired());
                }
            }
            catch ( Exception e )
            {
                progress.reportStatus(
                        remotePath,
                        4,
                        isLocalisationRequired());
                logger.error(logTag, e);
            }
            // Reached after both the success and the failure paths, so the snapshot progress is
            // told this participant is done either way.
            progress.participantFinished(this);
        }

        public void stopProcess( int actionWhenStopping )
        {

        }
    }
}
