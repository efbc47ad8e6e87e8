package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferServer;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.FileLoadCompleted;
import com.nokia.em.bts.rp.master.message.FileLoadPrepare;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.util.TempFileProtector;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.zip.Adler32;
import java.util.zip.CheckedInputStream;

import org.apache.log4j.Logger;

/**
 * <b>SendFileToBTSScenario</b><p>
 * 
 * Send Software Configuration File to a BTS. This class is responsible for 
 * running scenario: sendFileToBTSScenario which interactions needed with BTS; which 
 * actions needed while taking snapshot; receiving messages and use FileTransferServer.
 * 
 */
public class SendFileToBTSScenario implements Scenario
{
    /** My logger reference */
    private final Logger myLogger = Logger.getLogger(this.getClass());

    /** Connection that is used to communication with the BTS. */
    private final BTSConnection myConnection;

    /** SW load file type. */
    private int myFileType;

    /** Listener that will be notified about the progress. */
    private final SendFileToBTSListener myListener;
    
    /** File id to be transferred. */
    private String myFileId;

    /** If the file info needed. */
    private boolean myFileInfo;

    /** File to snapshot. */
    private File myFileToSnapshot;

    /** Directory to snapshot. */
    private File myDirectoryToSnapshot;

    /** Saving task name. */
    private String myFileSavingTask;

    /** Saving task for folder name. */
    private String myFileSavingFolder;

    /** Saving task for snapshot scf name. */
    private String mySnapshotSCFName;
    
    /** Unit id. */
    private int myUnitId = -1;

    /** Progress max values. */
    private static final int SNAPSHOT_TIMEOUT = 10000; 

    /**
     * Bounds and offset used by calculateCRCChecksum to map an unsigned 32-bit checksum onto a
     * signed value. L_REDUCE_VAL is 2^32.
     */
    private static final long L_CRC_MIN   = 2147483649L;
    private static final long L_CRC_MAX   = 4294967296L;
    private static final long L_REDUCE_VAL =4294967296L;

    /**
     * Wait passed to receiveFromBTS for the FileLoadCompleted reply. The two shortest constructors
     * pass -1.
     */
    private long myTimeout; 
    
    /**Type of the file*/
    private BTSMessage.Type myType = BTSMessage.Type.BTS;

    /**
     * Constructor for the Send File To BTS Scenario.
     * <p> 
     * @param connection               Connection that is used to communication with the BTS.
     * @param listener                 The listener that will be notified about progess.
     * @param fileType                 SW load file type.
     * @param fileInfo                 File id to be transferred.
     * @param blnFileInfo              Using file info.     
     */
    public SendFileToBTSScenario(BTSConnection connection, SendFileToBTSListener listener, int fileType, String fileInfo, Boolean blnFileInfo)
    {
        this(connection,listener,fileType,fileInfo,blnFileInfo,null,null,null,-1);
    }

    /**
     * Constructor for the Send File To BTS Scenario.
     * <p> 
     * @param connection               Connection that is used to communication with the BTS.
     * @param listener                 The listener that will be notified about progress.
     * @param fileType                 SW load file type.
     * @param fileInfo                   File id to be transferred.
     * @param blnFileInfo              Using file info.
     * @param type                      File Type. 
     */
    public SendFileToBTSScenario(BTSConnection connection, SendFileToBTSListener listener, int fileType, String fileInfo, Boolean blnFileInfo, BTSMessage.Type type)
    {
        // This delegation passes -1 as the timeout, as the five-argument constructor does. Only
        // the message type differs.
        this(connection,listener,fileType,fileInfo,blnFileInfo,null,null,null,-1);
        myType = type;        
    }
    /**
     * Constructor for the Send File To BTS Scenario.
     * <p>
     * File will be added to snapshot. 
     * 
     * @param connection               Connection that is used to communication with the BTS.
     * @param listener                 The listener that will be notified about the progress.
     * @param fileType                 SW load file type.
     * @param fileId                     File id to be transferred.
     * @param blnFileId                Using file info.
     * @param savingTask               Saving task name.
     * @param savingFolder             Saving task for folder name.
     * @param snapshotSCFName          Saving task for snapshot scf name.
     * @param timeout                  Timeout value
     */
    public SendFileToBTSScenario(BTSConnection connection, SendFileToBTSListener listener, int fileType, String fileId, Boolean blnFileId, String savingTask, String savingFolder, String snapshotSCFName, long timeout) 
    {
        myConnection = connection;
        myFileType = fileType;
        myListener = listener;
        myFileId = fileId;
        myFileInfo = blnFileId;

        // A FileSnapshotSaver is registered only when all three saving names are given, so runSave
        // never sees null names from this constructor.
        if(savingTask != null && savingFolder != null && snapshotSCFName != null)
        {
            myFileSavingFolder = savingFolder;
            myFileSavingTask = savingTask;
            mySnapshotSCFName = snapshotSCFName;
            CoreAsset.addSnapshotSaver(new FileSnapshotSaver());
        }
        myTimeout=timeout;
    }

    /**
     * Constructor for the Send File To BTS Scenario.
     * <p>
     * File will be added to snapshot. 
     * 
     * @param connection               Connection that is used to communication with the BTS.
     * @param listener                 The listener that will be notified about the progress.
     * @param fileType                 SW load file type.
     * @param fileId                     File id to be transferred.
     * @param blnFileId                Using file info.
     * @param savingTask               Saving task name.
     * @param savingFolder             Saving task for folder name.
     * @param snapshotSCFName          Saving task for snapshot scf name.
     * @param timeout                  Timeout value.
     * @param type                       File Type     
     */
    public SendFileToBTSScenario(BTSConnection connection, SendFileToBTSListener listener, int fileType, String fileId, Boolean blnFileId, String savingTask, String savingFolder, String snapshotSCFName, long timeout, BTSMessage.Type type) 
    {
        this(connection, listener, fileType, fileId, blnFileId, savingTask, savingFolder, snapshotSCFName, timeout);
        myType = type;
    }

    /**
     * Constructor for the Send File To BTS Scenario.
     * 
     * @param connection               Connection that is used to communication with the BTS.
     * @param listener                 The listener that will be notified about the progress.
     * @param fileType                 SW load file type.
     * @param fileId                     File id to be transferred.
     * @param blnFileId                Using file info.
     * @param unitId                   Unit id.   
     * @param timeout                  Timeout value
     */
    public SendFileToBTSScenario(BTSConnection connection, SendFileToBTSListener listener, int fileType, String fileId, Boolean blnFileId, int unitId, int timeout) 
    {
        // The unit id is set after delegation because the delegated constructor always leaves it
        // at -1. Any value other than -1 selects the unit form of FileLoadPrepare.
        this(connection, listener, fileType, fileId, blnFileId, null, null, null, timeout);
        myUnitId = unitId;
    }

    /**
     * Sends file to BTS.
     */
    public void execute()
    {
        CoreAssetThread fileTransferWorker = new CoreAssetThread()
        {
            FileTransferServer server;
            protected Object construct()
            {
                // While a snapshot is being opened no transfer is attempted. The listener gets
                // cause 85, and TRUE is returned even though the listener was told of a failure.
                if(CoreAsset.isSnapshotOpening())
                {
                    myLogger.debug("No support for snapshot opening.");
                    myListener.fileTransferFailed(85, -1, ""/*EMPTY*/);
                    return Boolean.TRUE;
                }

                try
                {

                    String strThisIp = myConnection.getLocalIPAddress();
                    File file = new File(myFileId);

                    // The name of the temporary directory is the current time in milliseconds. Two
                    // scenarios started in the same millisecond share this directory.
                    String strDirectory = System.getProperty("java.io.tmpdir") + CoreAsset.FILE_SEPARATOR + System.currentTimeMillis();
                    myDirectoryToSnapshot = new File(strDirectory);

                    // A failed mkdir is only logged. The copy below then fails and ends up in the
                    // generic catch with cause 30.
                    if(!myDirectoryToSnapshot.mkdir()) 
                    {
                        myLogger.warn("Failed to create snapshot directory:" + strDirectory);
                    }
                    myDirectoryToSnapshot.deleteOnExit(); 

                    // mySnapshotSCFName is null unless the snapshot constructor got all three
                    // saving names. In that case the copy is named "null". It is still made,
                    // because FileSnapshotSaver.runSave later reads myFileToSnapshot.
                    myFileToSnapshot = new File(strDirectory + CoreAsset.FILE_SEPARATOR + mySnapshotSCFName);
                    PFileUtils.copyFile(myFileToSnapshot, file);
                    myFileToSnapshot.deleteOnExit();
                    // deleteOnExit is registered on the file after its directory. Files registered
                    // for deletion are removed in reverse order, so the file is deleted before its
                    // directory, which then is empty.
                    TempFileProtector.protect(myFileToSnapshot);

                    // The sequence number ties the FileLoadPrepare to its reply. It is released by
                    // deleteScenario as soon as a reply or Timeout arrives.
                    int seqNumber = myConnection.createScenario();
                    server = myConnection.getFileTransferFactory().getFileTransferServer();

                    //Initialise the server with listener and path
                    server.initListenerAndPath(new FileTransferAdapter(), file.getParent());

                    FTPTransferInfo ftpTransferInfo = new FTPTransferInfo(file.getName(), strThisIp, server.getUserName(), server.getPassword().toCharArray());                    
                    try
                    {
                        int port = server.startServer();
                        if (port != 21) 
                        {
                            ftpTransferInfo.setServerAddress(ftpTransferInfo.getServerAddress() + ":" + port);
                        }
                    } 
                    catch (Exception ftpEx)
                    {
                        myLogger.error("Unable to start File Server.", ftpEx);
                        // The scenario created above is deleted and the error passed on to the
                        // outer handler, which notifies the listener; finally stops the server.
                        myConnection.deleteScenario(seqNumber);
                        throw ftpEx;
                    }
                    FileLoadPrepare fileLoadPrepare;
                    // The choice of message follows a fixed priority. A unit id set by the unit
                    // constructor wins over the checksum variant, and the checksum is only
                    // computed when myFileInfo is true.
                    if(myUnitId != -1) 
                    {
                        fileLoadPrepare = new FileLoadPrepare(seqNumber, ftpTransferInfo, myFileType, myUnitId);
                    } 
                    else if (myFileInfo) 
                    {
                        fileLoadPrepare = new FileLoadPrepare(seqNumber, ftpTransferInfo, myFileType, calculateCRCChecksum(file), myType);
                    }
                    else 
                    {
                        fileLoadPrepare = new FileLoadPrepare(seqNumber, ftpTransferInfo, myFileType,myType);
                    }
                    //                  Send scenario start to BTS
                    myConnection.sendToBTS(fileLoadPrepare);

                    BTSMessage response = myConnection.receiveFromBTS(seqNumber, myTimeout);
                    myConnection.deleteScenario(seqNumber);
                    // Cause 36 is the only value reported as success. Any other FileLoadCompleted
                    // cause is forwarded to the listener unchanged.
                    if (response instanceof FileLoadCompleted) 
                    {
                        FileLoadCompleted fileLoadCompleted = (FileLoadCompleted)response;
                        int cause = fileLoadCompleted.getCause();
                        if(cause == 36)
                        {
                            myListener.fileTransferSucceeded(myFileId,fileLoadCompleted.getResetCoverage(), fileLoadCompleted.getOperationFeedback());
                            myLogger.debug("FileLoadCompleted successfully for file: " + myFileId);      
                            return true;
                        }
                        else 
                        {
                            myLogger.debug("File transfer failed cause: " + cause);  
                            myListener.fileTransferFailed(cause,fileLoadCompleted.getResetCoverage(), fileLoadCompleted.getOperationFeedback());
                            return false;
                        }
                    } 
                    else if (response instanceof Timeout)
                    {
                        myLogger.warn("Sending file timed out");
                        // Failures that are not reported by the BTS use fixed causes: 68 for a
                        // timeout, 28 for an unexpected reply, 30 for any exception, and 85 while
                        // a snapshot is opening. These failures use -1 for the reset coverage and
                        // an empty feedback string.
                        myListener.fileTransferFailed(68,-1, ""/*EMPTY*/);
                        return false;
                    }
                    else
                    {
                        myLogger.error("Wrong reply received from BTS. FileLoadCompleted expected.");
                        myListener.fileTransferFailed(28,-1, ""/*EMPTY*/);
                        return false;
                    }
                }
                catch (Exception e) 
                {
                    myLogger.error("Unknown Error occurred." +e.getMessage());
                    myListener.fileTransferFailed(30,-1, ""/*EMPTY*/);
                }
                finally
                {
                    // Runs on every exit after the snapshot check, including a server start
                    // failure. stopServer ignores a server that was never obtained.
                    stopServer(server);
                }
                return false;
            }
        };  
        fileTransferWorker.start();
    }

    /**
     * Exceptions from stopping the server are logged and swallowed, so cleanup never hides the
     * transfer result.
     */
    public void stopServer(FileTransferServer server) 
    {
        if(server != null)
        {
            try
            {
                server.stopServer();
            }
            catch (Exception e)
            {
                myLogger.error("Stoping server failed. Exception: "+e.getMessage());
            }
        }
    }
    /**
     * Computes an Adler32 checksum over the whole file, read one byte at a time, for the
     * FileLoadPrepare sent when file info is requested. The stream is closed only after a full
     * read, so an IOException thrown while reading leaves it open.
     */
    private long calculateCRCChecksum(File file) throws IOException 
    {
        CheckedInputStream in = null;
        Adler32 inChecker = new Adler32();

        in = new CheckedInputStream(new FileInputStream(file), inChecker);  
        int fileIndex = in.read();
        while (fileIndex != -1)
        {
            fileIndex = in.read();
        }  
        in.close();
        long lngCheckSum = inChecker.getValue();
        // Values in this range have the top bit of a 32-bit word set. Subtracting 2^32 turns them
        // into the signed 32-bit reading of the same bits. For example, 2147483649 becomes
        // -2147483647 and 4294967295 becomes -1. Values up to 2147483648 stay unchanged. The upper
        // bound 4294967296 cannot be reached, because Adler32.getValue() stays below 2^32.
        if( (lngCheckSum >= L_CRC_MIN) && (lngCheckSum <= L_CRC_MAX))
        {
            lngCheckSum = lngCheckSum - L_REDUCE_VAL;
        }

        return lngCheckSum;
    }
    /** Abort not supported
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#abort() */
    public boolean abort()
    {
        // Abort is not supported. The method reports true without stopping the running transfer
        // thread.
        return true;
    }

    /**
     * Inner class which provides BTSScenario specific implementation for saving task.
     */
    protected class FileSnapshotSaver implements SnapshotSaver
    {
        /**
         * @see SnapshotSaver#cancel(SaverProgressListener) */
        public void cancel(SaverProgressListener progressListener)
        {
            progressListener.saveCancelled(this);
        }

        /**
         * @see SnapshotSaver#getSavingPriority() */
        public int getSavingPriority()
        {
            return 2;
        }

        /**
         * Returns the saving task of this scenario. 
         * @see SnapshotSaver#getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL) */
        public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL snapshot_level)
        {
            List tasks = new ArrayList();
            tasks.add(myFileSavingTask);
            return tasks;
        }

        /**
         * @see SnapshotSaver#isLocalisationRequired() */
        public boolean isLocalisationRequired()
        {
            return false;
        }

        /**
         * Calls the other save method with worker thread to avoid delaying snapshot save. 
         * @see SnapshotSaver#save(String, PSnapshotConst.SNAPSHOT_LEVEL, SaverProgressListener) */
        public void save(final String url, PSnapshotConst.SNAPSHOT_LEVEL snapshot_level, final SaverProgressListener progressListener)
        {
            CoreAssetThread worker = new CoreAssetThread()
            {
                protected Object construct()
                {
                    runSave(url, progressListener);
                    return null;
                }
            };
            worker.start();
        }

        /**
         * Saves SW load file to snapshot. The task progress is updated according to
         * the result of the saving.
         * 
         * @param url Save location absolute url.
         * @param progressListener Progress listener that will be notified when a file has been saved
         */
        private void runSave(final String url, SaverProgressListener progressListener)
        {
            try
            {
                // The task is reported as started before any file work, so a failure can still be
                // reported as a task update. Codes 7, 8 and 4 are passed to the listener for
                // started, saved and failed.
                progressListener.taskStarted(myFileSavingTask, 7, SNAPSHOT_TIMEOUT, isLocalisationRequired());
                File dir = new File(url + CoreAsset.FILE_SEPARATOR + myFileSavingFolder);
                // An existing folder is accepted, so several savers can share it. myFileToSnapshot
                // is null if execute has not yet copied the file, and the copy then fails into the
                // catch block.
                if(dir.mkdir() || dir.exists())
                {
                    File file = new File(url + CoreAsset.FILE_SEPARATOR + myFileSavingFolder + CoreAsset.FILE_SEPARATOR + mySnapshotSCFName);
                    PFileUtils.copyFile(file, myFileToSnapshot);
                    progressListener.taskUpdated(myFileSavingTask, 8, isLocalisationRequired());
                }
                else
                {
                    progressListener.taskUpdated(myFileSavingTask, 4, isLocalisationRequired());
                }
            }
            catch(Exception e)
            {
                progressListener.taskUpdated(myFileSavingTask, 4, isLocalisationRequired());
                myLogger.error("Failed to save file. ", e);
            }
            // saveCompleted is called on every path, including failure, so the snapshot never
            // waits on this saver.
            progressListener.saveCompleted(this);
        }

        /**
         * No Support 
         * @see SnapshotSaver#stopProcess(int)         */
        public void stopProcess(int process)
        {
        }
    }

    /**
     * @return Returns the type.
     */
    public BTSMessage.Type getType()
    {
        return myType;
    }
    /**
     * @param type The type to set.
     */
    public void setType(BTSMessage.Type type)
    {
        myType = type;
    }
}
