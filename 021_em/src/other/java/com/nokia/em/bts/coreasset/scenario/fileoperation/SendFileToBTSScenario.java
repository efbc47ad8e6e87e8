/*
 * Sends a local file to the BTS by serving it from the connection's FTP server and telling the BTS
 * to fetch it. execute runs on a background CoreAssetThread: it copies the file to a temporary
 * snapshot copy, opens a scenario id, starts the FTP server, sends FileLoadPrepare (with an
 * Adler-32 checksum when requested), waits for FileLoadCompleted and reports the outcome to the
 * SendFileToBTSListener as a cause code. When a saving task, folder and SCF name are all given,
 * the constructor registers a FileSnapshotSaver with CoreAsset. That saver copies the temporary
 * file that execute creates, so it has data to copy only once execute has made that copy.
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

    /**
     * Logger
     */
    private final Logger  myLogger = Logger.getLogger(getClass());
    private final BTSConnection  myConnection;
    /**
     * Passed unchanged into FileLoadPrepare as the file type.
     */
    private int                  myFileType;
    private final SendFileToBTSListener  myListener;
    private String               myFileId;
    /**
     * When true, FileLoadPrepare also carries the file's checksum from calculateCRCChecksum.
     */
    private boolean              myFileInfo;
    // File to be included in the snapshot
    private File                 myFileToSnapshot;

    /**
     * The three snapshot fields are set only when all three constructor arguments are non-null;
     * otherwise they stay null.
     */
    private String               myFileSavingTask;
    private String               myFileSavingFolder;
    private String               mySnapshotSCFName;

    /**
     * Passed to taskStarted as the time allowed for the file saving task.
     */
    private static final int     SNAPSHOT_TIMEOUT = 10000;

    /**
     * Adler-32 values from 2147483649 up to this bound are reduced by L_REDUCE_VAL in
     * calculateCRCChecksum.
     */
    private static final long    L_CRC_MIN = 2147483649L;
    private static final long    L_CRC_MAX = 4294967296L;
    /**
     * Subtracting 2^32 turns an unsigned 32-bit value into its signed form, e.g. 4294967295 -
     * 4294967296 = -1.
     */
    private static final long    L_REDUCE_VAL = 4294967296L;
    /**
     * Forwarded unchanged to receiveFromBTS; the short constructor passes -1.
     */
    private long                 myTimeout;

    /**
     * Constructor for Send File Scenario
     * @param aConnection
     * @param aListener
     * @param aFileType
     * @param aFileName
     * @param aFileInfo
     */
    public SendFileToBTSScenario(final BTSConnection aConnection,
                          final SendFileToBTSListener aListener,
                          final int aFileType,
                          final String aFileName,
                          final Boolean aFileInfo) {
        // Passing null snapshot arguments means no FileSnapshotSaver is registered.
        this(aConnection, aListener, aFileType,aFileName, aFileInfo, null, null, null, -1);
    }

    public SendFileToBTSScenario(final BTSConnection aConnection,
            final SendFileToBTSListener aListener,
            final int aFileType,
            final String aFileName,
            final Boolean aFileInfo,
            final String aFileSavingTask,
            final String aFileSavingFolder,
            final String aSnapshotSCFName,
            final long aTimeout) {
        myConnection = aConnection;
        myFileType = aFileType;
        myListener = aListener;
        myFileId = aFileName;
        // Unboxing a null aFileInfo throws NullPointerException here.
        myFileInfo = aFileInfo;
        if (aFileSavingTask != null && aFileSavingFolder != null && aSnapshotSCFName != null) {
            myFileSavingFolder = aFileSavingFolder;
            myFileSavingTask = aFileSavingTask;
            mySnapshotSCFName = aSnapshotSCFName;

            // The saver is registered at construction, before execute has created the temporary
            // file it copies.
            CoreAsset.addSnapshotSaver(new FileSnapshotSaver());
        }
        myTimeout = aTimeout;
    }

    /**
     * executes the scenario asynchronously
     */
    public void execute() {

        (new CoreAssetThread() {
            protected Object construct() {
                // While a snapshot is being opened the BTS is not contacted; the listener gets
                // cause 85 and the thread ends.
                if (CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("No support for snapshot opening.");
                    // 85: no snapshot support
                    myListener.fileTransferFailed(85, -1, "");
                    return true;
                }
                try {
                    // 1. Get ip address where file will be sent
                    String ipAddress = myConnection.getLocalIPAddress();

                    // 2. Start File Server (will contain File received by BTS)
                    File logFile;

                    // The file's parent folder becomes the FTP server root and its bare name is
                    // the name sent in FTPTransferInfo.
                    logFile = new File(myFileId);

                    // Create copy of the file to be saved in snapshot
                    myFileToSnapshot = new File(System.getProperty("java.io.tmpdir")
                            + CoreAsset.FILE_SEPARATOR + mySnapshotSCFName);
                    // copyFile takes the destination first and the source second, the same order
                    // used in FileSnapshotSaver.save.
                    PFileUtils.copyFile(myFileToSnapshot, logFile);
                    // Remove usage of the temporary file when the application closes
                    myFileToSnapshot.deleteOnExit();
                    // The id ties the request to its reply; it is deleted after the reply arrives
                    // or when the server fails to start.
                    int mySescId = myConnection.createScenario();

                    FileTransferServer ftpServer = myConnection.getFileTransferFactory()
                            .getFileTransferServer();
                    // Initialize listener as we don't care about notifications
                    // from us pushing a file to BTS
                    ftpServer.initListenerAndPath(new FileTransferAdapter(), logFile.getParent());
                    // The BTS uses these credentials and the local address to fetch the file from
                    // the FTP server.
                    FTPTransferInfo ftpTInfo = new FTPTransferInfo(logFile.getName(), ipAddress,
                            ftpServer.getUserName(), ftpServer.getPassword().toCharArray());
                    // Start FTP Server
                    try {
                        // On failure the scenario id created above is deleted and the error
                        // is passed on to the outer handler, which notifies the listener.
                        int serverPort = ftpServer.startServer();
                        // append the port unless it is the default FTP port
                        if (serverPort != 21) {
                            // With a non-default port the address becomes "host:port", e.g. port
                            // 2121 gives "host:2121".
                            ftpTInfo.setServerAddress(ftpTInfo.getServerAddress() 
                                    + ":" + serverPort);
                        }
                    } catch (Exception e) {
                        myLogger.error("Unable to start File Server.", e);
                        myConnection.deleteScenario(mySescId);
                        throw e;
                    }

                    // 3. Send FileLoadPrepare
                    FileLoadPrepare fileLoadPrepareMsg;
                    // The checksum is computed over the whole file before the message is built, so
                    // large files delay the send.
                    if (myFileInfo) {
                        fileLoadPrepareMsg = new FileLoadPrepare(mySescId, ftpTInfo,
                                myFileType, calculateCRCChecksum(logFile));
                    } else {
                        fileLoadPrepareMsg = new FileLoadPrepare(mySescId, ftpTInfo, myFileType);
                    }
                    // The scenario id was opened above, so the BTS reply can be matched to it by
                    // receiveFromBTS.
                    myConnection.sendToBTS(fileLoadPrepareMsg);

                    // 4. Receive FileLoadCompleted from BTS
                    BTSMessage msg = myConnection.receiveFromBTS(mySescId, myTimeout);
                    // 5. Delete scenario
                    myConnection.deleteScenario(mySescId);

                    if (msg instanceof FileLoadCompleted) {
                        FileLoadCompleted fileLoadCompletedMsg = (FileLoadCompleted) msg;
                        int cause = fileLoadCompletedMsg.getCause();
                        // Cause 36 is the only value treated as success; any other cause is handed
                        // to the listener unchanged along with the reset coverage and feedback
                        // from the reply.
                        if (cause == 36) {
                            // The listener is notified before the FTP server is stopped.
                            myListener.fileTransferSucceeded(myFileId,
                                    fileLoadCompletedMsg.getResetCoverage(),
                                    fileLoadCompletedMsg.getOperationFeedback());
                            ftpServer.stopServer();
                            myLogger.debug("FileLoadCompleted successfully for file: " + myFileId);
                            return true;
                        } else {
                            myLogger.debug("File transfer failed cause: " + cause);
                            myListener.fileTransferFailed(cause,
                                    fileLoadCompletedMsg.getResetCoverage(),
                                    fileLoadCompletedMsg.getOperationFeedback());
                            ftpServer.stopServer();
                            return false;
                        }
                    } else if (msg instanceof Timeout) {
                        myLogger.warn("Sending file timed out");
                        // A timeout is reported as cause 68 with reset coverage -1 and empty
                        // feedback.
                        myListener.fileTransferFailed(68, -1, "");
                        ftpServer.stopServer();
                        return false;
                    } else {
                        myLogger.error("Wrong reply received from BTS. FileLoadCompleted expected.");
                        // Any reply of another type is reported as cause 28.
                        myListener.fileTransferFailed(28,
                                -1, "");
                        ftpServer.stopServer();
                        return false;
                    }
                } catch (Exception ex) {
                    myLogger.error("Unknown Error occurred." + ex.getMessage());
                    // Any exception, including a rethrown FTP start failure, is reported as cause
                    // 30.
                    myListener.fileTransferFailed(30, -1, "");
                    return false;
                }
            }
        }).start();
    }

    /**
     * Calculates the ADLER-32 checksum of given file.
     * 
     * @param aFile
     *            a reference to the file to be transfered to BTS.
     * @return the checksum.
     * @throws FileNotFoundException
     *             if the file does not exist.
     * @throws IOException
     *             if an I/O error has occurred.
     */
    private final long calculateCRCChecksum(final File aFile)
            throws FileNotFoundException, IOException {
        // Adler-32 yields an unsigned value between 0 and 4294967295 held in a long.
        Adler32 adler = new Adler32();

        // Create a CheckedInputStream to read and checksum the file
        CheckedInputStream fis = new CheckedInputStream(new FileInputStream(aFile), adler);
        // Each single-byte read through CheckedInputStream also feeds that byte into adler, so the
        // loop body stays empty.
        while (fis.read() != -1) {
            // Just keep reading in the stream, the CheckedInputStream counts
            // the checksum
        }
        fis.close();

        long crc = adler.getValue();
        // Values from 2147483649 upward become negative, e.g. 2147483649 becomes -2147483647;
        // smaller values, 2147483648 included, are returned as they are.
        if (crc >= L_CRC_MIN && crc <= L_CRC_MAX) {
            crc = crc - L_REDUCE_VAL;
        }

        return crc;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#abort()
     */
    public boolean abort() {
        // Nothing is stopped; the background thread runs to its end.
        return true;
    }

    /**
     * A snapshot saver class implementation for the file sent to BTS.
     * 
     */
    protected class FileSnapshotSaver implements SnapshotSaver {

        /*
         * (non-Javadoc)
         * 
         * @see com.nokia.em.bts.coreasset.snapshot.SnapshotSaver#cancel(com.nokia.em.bts.coreasset.snapshot.SaverProgressListener)
         */
        public void cancel(final SaverProgressListener aProgressListener) {
            // Reports cancellation at once without interrupting a save already running.
            aProgressListener.saveCancelled(this);
        }

        /*
         * (non-Javadoc)
         * 
         * @see com.nokia.em.bts.coreasset.snapshot.SnapshotSaver#getSavingPriority()
         */
        public int getSavingPriority() {
            // Fixed priority 2 is returned to the snapshot framework for this saver.
            return 2;
        }

        /*
         * (non-Javadoc)
         * 
         * @see com.nokia.em.bts.coreasset.snapshot.SnapshotSaver#getSavingTasks(com.nokia.em.poseidon.services.snapshot.PSnapshotConst.SNAPSHOT_LEVEL)
         */
        public Collection getSavingTasks(final PSnapshotConst.SNAPSHOT_LEVEL aSnapshotLevel) {
            List list;

            list = new ArrayList();

            // The list always holds the single task name, whatever snapshot level is asked for.
            list.add(myFileSavingTask);

            return list;
        }

        /*
         * (non-Javadoc)
         * 
         * @see com.nokia.em.bts.coreasset.snapshot.SnapshotSaver#isLocalisationRequired()
         */
        public boolean isLocalisationRequired() {
            // This value is passed with every taskStarted and taskUpdated call below.
            return false;
        }

        /*
         * (non-Javadoc)
         * 
         * @see com.nokia.em.bts.coreasset.snapshot.SnapshotSaver#save(java.lang.String,
         *      com.nokia.em.poseidon.services.snapshot.PSnapshotConst.SNAPSHOT_LEVEL,
         *      com.nokia.em.bts.coreasset.snapshot.SaverProgressListener)
         */
        public void save(
                final String aFolder, final PSnapshotConst.SNAPSHOT_LEVEL aSnapshotLevel,
                final SaverProgressListener aProgressListener) {

            (new CoreAssetThread() {
                protected Object construct() {
                    try {
                        // The task is announced with status 7 and the SNAPSHOT_TIMEOUT value
                        // before any file work starts.
                        aProgressListener.taskStarted(myFileSavingTask,
                                7,
                                SNAPSHOT_TIMEOUT, isLocalisationRequired());
                        // Create parent folder
                        File parentDir = new File(aFolder + CoreAsset.FILE_SEPARATOR
                                + myFileSavingFolder);
                        // mkdir returns false when the folder already exists, so exists() accepts
                        // a folder left from an earlier save.
                        if (parentDir.mkdir() || parentDir.exists()) {
                            // Status 3 is sent once the target folder is available; status 4 marks
                            // both a missing folder and a thrown exception.
                            aProgressListener.taskUpdated(myFileSavingTask,
                                    3,
                                    isLocalisationRequired());

                            // The snapshot copy goes to
                            // aFolder/myFileSavingFolder/mySnapshotSCFName.
                            File scf = new File(aFolder + CoreAsset.FILE_SEPARATOR
                                    + myFileSavingFolder + CoreAsset.FILE_SEPARATOR
                                    + mySnapshotSCFName);

                            // Copies from the temporary file that execute created.
                            PFileUtils.copyFile(scf, myFileToSnapshot);
                        } else {
                            aProgressListener.taskUpdated(myFileSavingTask,
                                    4,
                                    isLocalisationRequired());
                        }
                    } catch (Exception ex) {
                        aProgressListener.taskUpdated(myFileSavingTask,
                                4,
                                isLocalisationRequired());
                        myLogger.error("Failed to save file ");
                    }
                    // saveCompleted is sent after success and failure alike.
                    aProgressListener.saveCompleted(FileSnapshotSaver.this);
                    return null;
                }
            }).start();
        }

        /*
         * (non-Javadoc)
         * @see com.nokia.em.bts.coreasset.snapshot.SnapshotSaver#stopProcess(int)
         */
        public void stopProcess(int stopCause) {
            // not used
        }

    }

}
