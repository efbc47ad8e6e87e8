package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.CreateTroubleShootingData;
import com.nokia.em.bts.coreasset.message.FileLoadRequest;
import com.nokia.em.bts.coreasset.message.OperationFeedback;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferClient;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.FileLoadCompleted;
import com.nokia.em.bts.rp.master.message.FileLoadPrepare;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceException;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.log4j.Logger;

public class CreateTroubleShootingDataScenario extends AbstractCreateTroubleShootingDataScenario
{
    private boolean myLastMsg = false;
    private FileTransferClient myFtpClientAdapter = null;

    // currently only a single tech log file is fetched on each request
    private String myFileToBeTransferred = "";

    private static final int GET_FILE_RETRY_COUNT = 3;
    // Indicates that failure was due to local disk full
    private static final int GET_FILE_FAILED_DISK_FULL = -1;

    private boolean myFirstAck = true;

    @Override
    protected Object runScenario()
    {
        // check if Poseidon is opening a Snapshot
        // disallow creation of technical logs
        if(CoreAsset.isSnapshotOpening())
        {
            myLogger.debug("Snapshot open not supported.");
            // Cause 85 goes to the listener as the failure reason; the scenario returns without
            // contacting the BTS.
            myFileTransferListener.fileSetTransferFailed(85);
            return true;
        }

        // All per-run flags are reset here, so one instance can run again after it has finished.
        myRunning = true; // true when running
        myFirstAck = true;
        myLastMsg = false;
        myIsCancelled = false;
        FileTransferListener localFileTransferListener =
            new CreateTroubleshootingDataFTPListener(myFileTransferListener);
        BTSMessage response; //response message received
        mySeqNumber = myConnection.createScenario();
        ZipperThread zipper = null;
        myConnection.sendToBTS(new CreateTroubleShootingData(
                                   mySeqNumber,
                                   myLogCoverage,
                                   myModules,
                                   myType));
        //start timer
        TimerService.getInstance().startTimer(myTimerActionListener, 1250000L);
        isOngoingReceive = true;
        response = myConnection.receiveFromBTS(mySeqNumber);
        isOngoingReceive = false;
        //stop timer
        TimerService.getInstance().stopTimer(myTimerActionListener);
        //if ack was NOT received.
        if(!(response instanceof Ack))
        {
            processScenarioWhenFirstAckNotRecieved(response);
            return false;
        }
        Ack ack = (Ack)response;
        // An abort may arrive while blocked on the first receive; the aborting side may be waiting
        // on objectLock, so it is woken before returning.
        if(myIsCancelled)
        {
            synchronized(objectLock)
            {
                objectLock.notify();
            }
            return true;
        }
        if(ack.getAck())
        {
            myConnection.sendToBTS(new FileLoadRequest(mySeqNumber, 119));
            //even if BTS fails tries to fetch everything before going further
            while(!myLastMsg && intTimerCounter < 1 && !myIsCancelled)
            {
                //start timer
                TimerService.getInstance().startTimer(myTimerActionListener, 1250000L);
                isOngoingReceive = true;
                response = myConnection.receiveFromBTS(mySeqNumber);
                isOngoingReceive = false;
                //stop timer
                TimerService.getInstance().stopTimer(myTimerActionListener);
                // Resetting after every receive means a slow earlier reply cannot carry a stale
                // count into the next round of the loop.
                intTimerCounter = 0;
                //if FileLoadPrepare was NOT received.
                if(!(response instanceof FileLoadPrepare))
                {
                    if(response != null && !myIsCancelled)
                    {
                        joinZipper(zipper, false, mySeqNumber);
                    }
                    return processScenarioWhenFileLoadPrepareOrTimeoutNotReceived(response);
                }
                FileLoadPrepare fileLoadPrepare = (FileLoadPrepare)response;
                // scenario shall terminate when FileLoadPrepare with cause != -1 and != 36 _cause is received
                if(fileLoadPrepare.getCause() != 36 &&
                        fileLoadPrepare.getCause() != -1)
                {
                    myFileTransferListener.fileSetTransferFailed(fileLoadPrepare.getCause());
                    myLogger.debug(
                        "FileLoadPrepare with unsuccessful _cause was received.");
                    joinZipper(zipper, false, mySeqNumber);
                    return false;//exit
                }
                if(fileLoadPrepare.getFileRemaining() >= 0)
                {
                    myFileTransferListener.fileTransferCountUpdated(
                        fileLoadPrepare.getFileTotal(), fileLoadPrepare.getFileRemaining());
                }
                // notify log file transfer started
                // notify only when 1st msg was received successfully
                if(myFirstAck)
                {
                    myFileTransferListener.fileSetTransferStarted();
                    myFirstAck = false;
                }
                // One zipper is made per run, on the first FileLoadPrepare, and gets every file
                // fetched after that.
                if(zipper == null)
                {
                    zipper = new ZipperThread(
                        myFileTransferListener, myBTSLogListener, myFileName, myConnection.getBTSId(), myZipFiles);
                    // lowering to make zipper less prior.
                    int zipperPriority = zipper.getPriority() - 1;
                    if(zipperPriority >= Thread.MIN_PRIORITY)
                    {
                        zipper.setPriority(zipperPriority);
                    }
                    // Stored under a weak reference keyed by sequence number, so this map does not
                    // keep the thread alive.
                    myZipperMapping.put(mySeqNumber, new WeakReference<>(zipper));
                    zipper.start();
                }
                // A FileLoadPrepare with no transfer info, or with a blank file id, fetches
                // nothing but still checks the last-file flag.
                if(fileLoadPrepare.getFTPTransferInfo().size() > 0)
                {
                    FTPTransferInfo ftpInfo = fileLoadPrepare.getFTPTransferInfo().get(
                                                  0);
                    String strFileId = ftpInfo.getFileId();
                    //if not null then carry on with the scenario
                    if(strFileId != null && strFileId.trim().length() != 0)
                    {
                        try
                        {
                            startFileFetching(localFileTransferListener, zipper, ftpInfo, strFileId);
                        }
                        catch(DiskSpaceException e)
                        {
                            myFileTransferListener.fileSetTransferFailed(GET_FILE_FAILED_DISK_FULL);
                            myLogger.debug("Cancelling request since disk is already full");
                            return false;
                        }
                    }
                    else
                    {
                        myLogger.debug("Null fileId received, aborting.");
                    }
                }
                // The method returns only after the zipper has been joined, so the archive is
                // complete when the caller sees true.
                if(fileLoadPrepare.isLastFile())
                {
                    myLastMsg = true;
                    // return but wait for Zipper thread to finish
                    joinZipper(zipper, true, mySeqNumber);
                    return true;
                }
            }
            //operation was cancelled - the last message is ignored
            if(myIsCancelled && !isOngoingReceive)
            {
                //received the last ignored message
                isOngoingReceive = true;
                myConnection.receiveFromBTS(mySeqNumber);
                isOngoingReceive = false;
                synchronized(objectLock)
                {
                    objectLock.notify();
                }
                return true;
            }
            joinZipper(zipper, true, mySeqNumber);
            return true;
        }
        else // NACK was received for the 1st message
        {
            myFileTransferListener.fileSetTransferFailed(ack.getNackReason());
            myLogger.debug("Nack was received.");
            return false;
        }
    }

    private void initialize(
        BTSConnection connection,
        BTSLogListener btsLogListener,
        String strLogCoverage,
        String strFileName,
        List<String> modules,
        boolean zipFiles)
    {
        myLogger = Logger.getLogger(this.getClass());
        myConnection = connection;
        myBTSLogListener = btsLogListener;
        myLogCoverage = strLogCoverage;
        myFileName = strFileName;
        myModules = modules;
        myZipFiles = zipFiles;
    }

    /**
     * Starts the fetch file for the technical log.
     *
     * @param fileTransferListener
     *            FileTransferListener
     * @param zipper
     *            ZipperThread
     * @param ftpInfo
     *            FTPTransferInfo
     * @param strFileId
     *            String
     * @throws DiskSpaceException
     */
    private void startFileFetching(
        FileTransferListener fileTransferListener,
        ZipperThread zipper,
        FTPTransferInfo ftpInfo,
        String strFileId) throws DiskSpaceException
    {
        File tempGZIPFile = null;
        int retryCount = 0; // counter for retry
        myFileToBeTransferred = strFileId.trim();
        String actualTechLogFileName = LogFileUtils.getFileNameFromFilePath(strFileId);
        // keeps on trying to get the tech log file
        // failing to get a techlog is quite rare but we should try enough before failing
        while(retryCount < GET_FILE_RETRY_COUNT && !myIsCancelled)
        {
            try // to get the tech log file from the BTS using FTP
            {
                tempGZIPFile = transferFile(fileTransferListener, ftpInfo);
                // An empty or null file counts as a failed try, like an exception, and takes a
                // retry.
                if((tempGZIPFile != null) && (tempGZIPFile.length() > 0))
                {
                    // stop prior operationFeedback
                    TimerService.getInstance().stopTimer(myOperationFeedbackSender);
                    break; // break making the technical log file successfully transferred
                }
            }
            catch(Exception e) // in case have any problems with transferring the tech log file
            {
                myLogger.error("Fetching BTS log file error.", e);
                LogFileUtils.processDiskSpaceException(
                    myConnection, mySeqNumber, ftpInfo.getFileId(), e);
            }
            finally
            {
                // stop priorly sheduled operationFeedback
                TimerService.getInstance().stopTimer(myOperationFeedbackSender);
            }
            // After the third failure retryCount reaches 3 and the delay still runs once more
            // before the loop ends.
            retryCount++;
            retryDelay(); // introduce some delay before trying again
        }
        //create the fileLoadComplete message associated with this fileLoadPrepare message
        FileLoadCompleted message = LogFileUtils.createFileLoadComplete(mySeqNumber,
                                    myFileToBeTransferred);
        //terminate in case file transfer was cancelled
        if(!myIsCancelled)
        {
            // When the loop ends through cancellation, retryCount is below the limit but nothing
            // is sent to the BTS, so no added descriptor uses a null file.
            if(retryCount == GET_FILE_RETRY_COUNT) // failed to get the techlog file
            {
                myLogger.debug("Unable to get file: " + actualTechLogFileName);
                try
                {
                    myFileTransferListener.fileTransferFailed(ftpInfo.getFileId());
                }
                catch(Exception ex) // exception thrown by the listener
                {
                    myLogger.error("Error notifying listener: " + ex);
                }
                // tech files fetch failed aka the transfer of file failed
                message.setCause(37);
            }
            else
            {
                LogFileDescriptor descriptor = new LogFileDescriptor(actualTechLogFileName,
                        tempGZIPFile);
                // adds the techlog file into the zip file by zipperThread
                zipper.add(descriptor);
            }
            // send the FileLoadCompleted to the BTS indicating the status of the techlog files.
            myConnection.sendToBTS(message);
        }
    }

    /**
     * Creates the ActionListener that sends an OperationFeedback message.
     */
    private void createOperationFeedBackSenderActionListener()
    {
        myOperationFeedbackSender = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ev)
            {
                myConnection.sendToBTS(new OperationFeedback(mySeqNumber));
            }
        };
    }

    private void createTimerActionListener()
    {
        // in case Timer is expired - fileSetTransferFailed is notified and scenario is aborted
        myTimerActionListener = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ev)
            {
                // A negative counter is a grace period: each expiry moves it one step toward 0,
                // and only an expiry that finds it at 0 or above fails the set with 68 and aborts.
                if(intTimerCounter < 0)
                {
                    intTimerCounter++;
                }
                else
                {
                    intTimerCounter = 0;

                    myFileTransferListener.fileSetTransferFailed(68);
                    abort();
                }
            }
        };
    }

    /**
     * Gets the Technical logs file from the BTS by using the
     * FTP mode of transfer.
     *
     * @param fileTransferListener FileTransferListener
     * @param ftpInfo: The FTP Transfer Information
     * @return fetchedFile: The Technical log file fetched through FTP from the BTS
     */
    private File transferFile(
        FileTransferListener fileTransferListener,
        FTPTransferInfo ftpInfo) throws FileTransferException
    {
        // obtains the instance of the File Transfer Client
        myFtpClientAdapter = myConnection.getFileTransferFactory().getFileTransferClient();
        myFtpClientAdapter.setFTPTransferInfo(ftpInfo);
        return myFtpClientAdapter.getFile(fileTransferListener);
    }

    /**
     * This method introduces the delay before trying
     * to get the techlog file again after failing
     */
    private void retryDelay()
    {
        try
        {
            // introduce some delay before trying again
            Thread.sleep(myGetFileRetryDelay);
        }
        catch(InterruptedException ie)
        {
            myLogger.error("InterruptedException.", ie);
        }
    }

    @Override
    protected void setGetFileRetryDelay(int delay)
    {
        myGetFileRetryDelay = delay;
    }

    /**
     * Aborts the request to create and fetch the technical logs.
     *
     * @return <I> true </I>, indicates that the abort operation was
     * successful <I> false </I>, indicates that the abort operation was not
     * successful.
     */
    @Override
    public boolean abort()
    {
        // Does nothing when the scenario is not running, and a second abort is ignored, so the
        // abort message is sent to the BTS at most once per run.
        if(!myRunning)
        {
            return true; // we have already finished
        }
        if(!myIsCancelled)
        {
            myLogger.debug("Abort called.");
            myIsCancelled = true;
        }
        else
        {
            myLogger.debug("Abort called but already aborted. Ignoring.");
            return true;
        }
        if(myConnection != null && myFileTransferListener != null)
        {
            try {
                // myFtpClientAdapter is null until the first transfer starts; the resulting
                // exception is caught here, so the abort message is still sent.
                myFtpClientAdapter.abort();
            }
            catch(Exception e) {
                myLogger.debug("Error in cancelling technical log files creation: ", e);
            }

           // myFileToBeTransferred is "" if no file has been fetched yet in this run.
           LogFileUtils.sendAbortMessageToBTS(myConnection, mySeqNumber, myFileToBeTransferred);
           processScenarioAfterSendingAbort();
           processScenarioWhenAbortCleanup();
        }
        else
        {
            myLogger.debug("BTS connection or File transfer listener is null");
        }
        return true;
    }

    /**
     * Wrapper for the FTP client
     */
    private class CreateTroubleshootingDataFTPListener
        extends AbstractCreateTroubleshootingDataFTPListener
    {
        public CreateTroubleshootingDataFTPListener(FileTransferListener fileTransferListener)
        {
            super(fileTransferListener);
        }

        @Override
        public void fileTransferStarted(String strFileId, long lSize)
        {
            // Starts OperationFeedbackSender
            //start timer
            CreateTroubleShootingDataScenario.this.myConnection.sendToBTS(
                new OperationFeedback(CreateTroubleShootingDataScenario.this.mySeqNumber));
            // Besides the feedback sent right away, more is scheduled every 2 * 60 * 1000 =
            // 120,000 ms while a transfer runs; startFileFetching stops it after each try.
            TimerService.getInstance().startTimer(
                CreateTroubleShootingDataScenario.this.myOperationFeedbackSender, 2 * 60 * 1000L);
            CreateTroubleShootingDataScenario.this.myFileTransferListener.fileTransferStarted(strFileId, lSize);
        }

        @Override
        public void fileSetTransferFailed(int intFailReason)
        {
            CreateTroubleShootingDataScenario.this.myFileTransferListener.fileSetTransferFailed(intFailReason);
        }
    }

    /**
     * This is one of the way to use the CreateTroubleShootingDataScenario
     * by passing the required arguments to test out if have can get the
     * techlog files from BTS.
     *
     * @param connection: BTS connection to the BTS
     * @param btsLogListener: Zipper defined listener for the technical log
     * files in the GUI
     * @param fileTransferListener: listener for the FileLoadCompleted and
     * FileLoadPrepare
     * @param strLogCoverage: The the level of granularity of the technical
     * log file abstraction
     * @param strFileName: The local directory path of where the technical
     * log files are to be stored
     * @param modules: The list of modules whose logs are to be fetched
     */
    public CreateTroubleShootingDataScenario(
        BTSConnection connection,
        BTSLogListener btsLogListener,
        FileTransferListener fileTransferListener,
        String strLogCoverage,
        String strFileName,
        List<String> modules,
        boolean zipFiles)
    {
        initialize(connection, btsLogListener, strLogCoverage, strFileName, modules, zipFiles);

        // With a null listener myFileTransferListener is left unset; runScenario calls it without
        // a null check.
        if(fileTransferListener != null)
        {
            // use wrapper to make listeners behave in a way expected by protocol
            myFileTransferListener = new ExtendedFileTransferWrapper(fileTransferListener);
        }

        createTimerActionListener();
        createOperationFeedBackSenderActionListener();
    }

    /**
     * This is one of the way to use the CreateTroubleShootingDataScenario
     * by passing the required arguments to test out if have can get the
     * techlog files from BTS.
     *
     * @param connection: BTS connection to the BTS
     * @param btsLogListener: Zipper defined listener for the technical log
     * files in the GUI
     * @param fileTransferListener: listener for the FileLoadCompleted and
     * FileLoadPrepare
     * @param strLogCoverage: The the level of granularity of the technical
     * log file abstraction
     * @param strFileName: The local directory path of where the technical
     * log files are to be stored
     * @param modules: The list of modules whose logs are to be fetched
     * @param type: the type of techlog file, for example, the patch installation techlog file
     */
    public CreateTroubleShootingDataScenario(
        BTSConnection connection,
        BTSLogListener btsLogListener,
        FileTransferListener fileTransferListener,
        String strLogCoverage,
        String strFileName,
        List<String> modules,
        boolean zipFiles, BTSMessage.Type type)
    {
        this(connection, btsLogListener, fileTransferListener, strLogCoverage, strFileName, modules, zipFiles);

        // set used type
        myType = type;
    }

    /**
     * This is one of the way to use the CreateTroubleShootingDataScenario
     * by passing the required arguments to test out if have can get the
     * techlog files from BTS.
     *
     * @param connection: BTS connection to the BTS
     * @param btsLogListener: Zipper defined listener for the technical log
     * files in the GUI
     * @param fileTransferListener: listener for the FileLoadCompleted and
     * FileLoadPrepare
     * @param strLogCoverage: The the level of granularity of the technical
     * log file abstraction
     * @param strFileName: The local directory path of where the technical
     * log files are to be stored
     * @param modules: The list of modules whose logs are to be fetched
     */
    public CreateTroubleShootingDataScenario(
        BTSConnection connection,
        BTSLogListener btsLogListener,
        ExtendedFileTransferListener fileTransferListener,
        String strLogCoverage,
        String strFileName,
        List<String> modules,
        boolean zipFiles)
    {
        initialize(connection, btsLogListener, strLogCoverage, strFileName, modules, zipFiles);

        myFileTransferListener = fileTransferListener;

        createTimerActionListener();
        createOperationFeedBackSenderActionListener();
    }

    /**
     * This is one of the way to use the CreateTroubleShootingDataScenario
     * by passing the required arguments to test out if have can get the
     * techlog files from BTS.
     *
     * @param connection: BTS connection to the BTS
     * @param info: holds the listeners, log coverage, file name, modules and
     * zipping option of the request
     * @param type: the type of techlog file, for example, the patch installation techlog file
     */
    public CreateTroubleShootingDataScenario(
        BTSConnection connection,
        CreateTroubleShootingDataScenarioInfo info, BTSMessage.Type type)
    {
        // just redirecting to another constructor
        this(connection, info.getBtsLogListener(), info.getExtendedFileTransferListener(),
             info.getLogCoverage(), info.getFileName(), info.getModules(),
             info.getIsZipFiles());

        // set used type
        myType = type;
    }
}
