/*
 * Sends a local file to the BTS. execute first copies the file into the working directory for
 * later snapshots. It then starts a file transfer server on the file's folder and sends a
 * FileLoadPrepare with the file name, server address and credentials. Finally it waits on a fresh
 * scenario for the BTS reply and reports the outcome to the SendFileToBTSListener. When all three
 * snapshot arguments are given, the constructor also registers a FileSnapshotSaver with CoreAsset;
 * its save reads myFileToSnapshot, so it depends on execute having run first.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferServer;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.FileLoadCompleted;
import com.nokia.em.bts.coreasset.message.FileLoadPrepare;
import com.nokia.em.bts.coreasset.message.Timeout;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;
import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;
import com.nokia.em.bts.coreasset.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.zip.Adler32;
import java.util.zip.CheckedInputStream;

import org.apache.log4j.Logger;

public class SendFileToBTSScenario implements Scenario {

    /**************************************************************************
     * Fields
     *************************************************************************/

    private final Logger myLogger = Logger.getLogger(getClass());

    /**
     * Gives execute the local IP address, scenario ids, the file transfer server factory and the
     * send and receive calls for the BTS exchange.
     */
    private final BTSConnection myConnection;

    /** type of the file */
    private int myFileType;

    /** listener notified about the transfer result */
    private final SendFileToBTSListener myListener;

    /** String containing the path to the file to send */
    private String myFileId;

    /** Whether to send file info or not */
    private boolean myFileInfo;

    /** copy of the sent file, kept in the working directory under the
     * SCF name for the snapshot
     */
    private File myFileToSnapshot;

    /** Task in the snapshot file list main_level */
    private String myFileSavingTask;

    /** Folder to put the file in in the snapshot */
    private String myFileSavingFolder;

    /** SCF name used for the file in the snapshot */
    private String mySnapshotSCFName;

    /** Snapshot timeout */
    private static final int SNAPSHOT_TIMEOUT = 10000;


    /**
     * The Adler-32 value lies in 0 to 2^32-1. calculateCRCChecksum shifts values from this minimum
     * (2^31+1) up to L_CRC_MAX down by L_REDUCE_VAL, so they land in the negative int range.
     */
    private static final long L_CRC_MIN = (long) (Integer.MAX_VALUE) + 2;
    private static final long L_CRC_MAX = (long) (Math.pow(2, 32));
    private static final long L_REDUCE_VAL = (long) (Math.pow(2, 32));

    /**
     * Passed to receiveFromBTS as the wait for the FileLoadCompleted reply; the short constructor
     * sets it to -1.
     */
    private long myTimeout;

    /**************************************************************************
     * Construction
     *************************************************************************/


    public SendFileToBTSScenario(BTSConnection connection, SendFileToBTSListener listener, int fileType, String fileID, Boolean fileInfo) {
        // Passes null for all three snapshot arguments, so no FileSnapshotSaver is registered, and
        // passes a timeout of -1.
        this(connection, listener, fileType, fileID, fileInfo, null, null, null, -1);
    }



    public SendFileToBTSScenario(BTSConnection connection, SendFileToBTSListener listener, int fileType, String fileID, Boolean fileInfo, String fileSavingTask, String fileSavingFolder, String snapshotSCF, long timeout) {
        this.myConnection = connection;
        this.myFileType = fileType;
        this.myListener = listener;
        this.myFileId = fileID;
        // fileInfo is unboxed here, so a null Boolean throws NullPointerException.
        this.myFileInfo = fileInfo;
        // The saver is registered only when task, folder and SCF name are all non-null, because
        // save uses each of them to build the target path and report progress.
        if (fileSavingTask != null && fileSavingFolder != null && snapshotSCF != null) {
            this.myFileSavingFolder = fileSavingFolder;
            this.myFileSavingTask = fileSavingTask;
            this.mySnapshotSCFName = snapshotSCF;
            CoreAsset.addSnapshotSaver(new FileSnapshotSaver());
        }
        this.myTimeout = timeout;
    }

    /**
     * Snapshot saver that contributes one task, myFileSavingTask, and copies myFileToSnapshot to
     * snapshot folder, then myFileSavingFolder, then mySnapshotSCFName.
     */
    protected class FileSnapshotSaver implements SnapshotSaver {

        /**
         * @see SnapshotSaver#stopProcess(int)
         */
        public void stopProcess(int iSessionID) {

        }

        /**
         * @see SnapshotSaver#isLocalisationRequired()
         */
        public boolean isLocalisationRequired() {
            return false;
        }

        /**
         * @see SnapshotSaver#getSavingPriority()
         */
        public int getSavingPriority() {
            return 2;
        }

        /**
         * @see SnapshotSaver#cancel(SaverProgressListener)
         */
        public void cancel(final SaverProgressListener cancellationListener) {
            // Nothing is interrupted; the listener is told at once that this saver was cancelled,
            // even if a save thread is still running.
            cancellationListener.saveCancelled(this);
        }


        /**
         * @see SnapshotSaver#getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL)
         */
        public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level) {
            // The same single task is returned for every snapshot level.
            List tasks = new ArrayList();
            tasks.add(myFileSavingTask);
            return tasks;
        }


        /**
         * @see SnapshotSaver#save(String, PSnapshotConst.SNAPSHOT_LEVEL, SaverProgressListener)
         */
        public void save(final String strSnapshotFolder, final PSnapshotConst.SNAPSHOT_LEVEL level, SaverProgressListener progressListener) {

            final SaverProgressListener sp = progressListener;

            // The copy runs on its own thread, so save returns at once and reports progress
            // through sp.
            CoreAssetThread saveFiles = new CoreAssetThread() {
                protected Object construct() {
                    try {

                        sp.taskStarted(myFileSavingTask, 7, SNAPSHOT_TIMEOUT, isLocalisationRequired());
                        File fileDir = new File(strSnapshotFolder + CoreAsset.FILE_SEPARATOR + myFileSavingFolder);
                        // The result of mkdir is ignored and exists() is checked instead, so a
                        // folder that was already there still counts as ready.
                        fileDir.mkdir();
                        if (fileDir.exists()) {
                            sp.taskUpdated(myFileSavingTask, 3, isLocalisationRequired());
                            // The target is strSnapshotFolder, separator, myFileSavingFolder,
                            // separator, mySnapshotSCFName; the source is the working-directory
                            // copy that execute set in myFileToSnapshot.
                            PFileUtils.copyFile(new File(strSnapshotFolder + CoreAsset.FILE_SEPARATOR + myFileSavingFolder + CoreAsset.FILE_SEPARATOR + mySnapshotSCFName), myFileToSnapshot);
                        }
                        else {
                            // The folder could not be created, so progress value 4 is reported,
                            // the same value used when the copy throws.
                            sp.taskUpdated(myFileSavingTask, 4, isLocalisationRequired());
                        }
                    }
                    catch (Exception e) {
                        sp.taskUpdated(myFileSavingTask, 4, isLocalisationRequired());
                        myLogger.error("Failed to save file ");
                    }
                    // Reached after a successful copy, a missing folder or a caught exception, so
                    // the snapshot process hears back from this saver in each of those cases.
                    sp.saveCompleted(FileSnapshotSaver.this);
                    return null;

                }
            };
            saveFiles.start();
        }
    }

    /**
     * @see Scenario#abort()
     */
    public boolean abort() {
        // Reports success without stopping a transfer thread that is already running.
        return true;
    }


    /**
     * @see Scenario#execute()
     */
    public void execute() {
        new CoreAssetThread() {

            protected Object construct() {
                // While a snapshot is being opened no transfer is attempted: the listener gets
                // cause 85, and the thread ends before any scenario or server is created.
                if (CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("No support for snapshot opening.");
                    myListener.fileTransferFailed(85, -1, "");
                    return new Boolean(true);
                }

                try {
                    String strLocalAddress = myConnection.getLocalIPAddress();
                    // first make a copy of the file for the snapshot
                    File fileToTransfer = new File(myFileId);
                    // The working-directory copy is named after mySnapshotSCFName so that
                    // FileSnapshotSaver can later copy it into the snapshot; deleteOnExit removes
                    // it when the JVM ends.
                    myFileToSnapshot = new File(System.getProperty("user.dir") + CoreAsset.FILE_SEPARATOR + mySnapshotSCFName);

                    PFileUtils.copyFile(myFileToSnapshot, fileToTransfer);
                    myFileToSnapshot.deleteOnExit();

                    // make a new scenario to send the file to
                    int scenarioId = myConnection.createScenario();

                    // make a new file transfer server
                    FileTransferServer fileServer = myConnection.getFileTransferFactory().getFileTransferServer();
                    // The server serves the file's parent folder while the FTPTransferInfo names
                    // only the file, so the BTS fetches it by name relative to that folder.
                    fileServer.initListenerAndPath(new FileTransferAdapter(), fileToTransfer.getParent());
                    FTPTransferInfo info = new FTPTransferInfo(fileToTransfer.getName(), strLocalAddress, fileServer.getUserName(), fileServer.getPassword().toCharArray());

                    try {
                        int port = fileServer.startServer();
                        // Example: if startServer returns 2121, the server address in info gets
                        // ":2121" appended; on 21 it is left unchanged.
                        if (port != 21) //if not the default FTP port, extend server address with port
                        {
                            info.setServerAddress(info.getServerAddress() + ":" + port);
                        }
                    }
                    catch (Exception e) {
                        myLogger.error("Unable to start File Server.", e);
                        // The scenario created above is deleted and the error passed on to the
                        // outer handler, which notifies the listener.
                        myConnection.deleteScenario(scenarioId);
                        throw e;
                    }

                    // notify the BTS about the upcomming file transport
                    FileLoadPrepare loadPrepare;
                    // With myFileInfo set, the request also carries the value from
                    // calculateCRCChecksum, which reads the whole file before anything is sent.
                    if (myFileInfo) {
                        loadPrepare = new FileLoadPrepare(scenarioId, info, myFileType, calculateCRCChecksum(fileToTransfer));
                    }
                    else {
                        loadPrepare = new FileLoadPrepare(scenarioId, info, myFileType);
                    }

                    myConnection.sendToBTS(loadPrepare);

                    // wait for fileLoadCompleted
                    BTSMessage msg = myConnection.receiveFromBTS(scenarioId, myTimeout);
                    // The scenario is deleted as soon as any reply, including a Timeout, arrives
                    // and before that reply is inspected, so none of the branches below leaves it
                    // open.
                    myConnection.deleteScenario(scenarioId);

                    if (msg instanceof FileLoadCompleted) {
                        FileLoadCompleted snapMsg = (FileLoadCompleted)msg;
                        int std = snapMsg.getCause();
                        // Only cause 36 counts as success. Any other cause is passed on to the
                        // listener together with the reset coverage and the operation feedback.
                        if (std == 36) {
                            myListener.fileTransferSucceeded(myFileId, snapMsg.getResetCoverage(), snapMsg.getOperationFeedback());
                            fileServer.stopServer();
                            myLogger.debug("FileLoadCompleted successfully for file: " + myFileId);
                            return new Boolean(true);
                        }
                        else {
                            myLogger.debug("File transfer failed cause: " + std);
                            myListener.fileTransferFailed(std, snapMsg.getResetCoverage(), snapMsg.getOperationFeedback());
                            fileServer.stopServer();
                            return new Boolean(false);
                        }
                    }
                    else if (msg instanceof Timeout) {
                        myLogger.warn("Sending file timed out");
                        myListener.fileTransferFailed(68, -1, "");
                        fileServer.stopServer();
                        return new Boolean(false);
                    }
                    else {
                        myLogger.error("Wrong reply received from BTS. FileLoadCompleted expected.");
                        myListener.fileTransferFailed(28, -1, "");
                        fileServer.stopServer();
                        return new Boolean(false);
                    }
                }
                catch (Exception e) {
                    // Any exception ends here with cause 30, including a server start failure
                    // rethrown from the inner catch.
                    myLogger.error("Unknown Error occurred." + e.getMessage());
                    myListener.fileTransferFailed(30, -1, "");
                    return new Boolean(false);
                }
            }
        }.start();
    }


    /**
     * Computes an Adler-32 checksum, not a CRC, by reading the file one byte at a time through a
     * CheckedInputStream, then folds the result into signed 32-bit form.
     */
    private final long calculateCRCChecksum(File fileToTransfer) throws FileNotFoundException, IOException {

        Adler32 checksum = null;
        CheckedInputStream cis = null;
        checksum = new Adler32();
        cis = new CheckedInputStream(new FileInputStream(fileToTransfer), checksum);
        while (cis.read() != -1);
        cis.close();
        long crc = checksum.getValue();

        // map values above the signed 32-bit range to negative values
        if (crc >= L_CRC_MIN && crc <= L_CRC_MAX) {
            // Example: 3000000000 lies in 2^31+1 to 2^32, so it becomes 3000000000 - 4294967296 =
            // -1294967296, and 2^32-1 becomes -1. Values up to and including 2^31 are returned
            // unchanged.
            crc -= L_REDUCE_VAL;
        }
        return crc;
    }


}
