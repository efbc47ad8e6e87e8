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

/**
 * This class implement create trouble shooting data scenario
 */
public class CreateTroubleShootingDataScenario
        extends AbstractCreateTroubleShootingDataScenario
{
        
    /**
     *  Constructor for CreateTroubleShootingDataScenario.
     *
     *  @param connection BTS connection.
     *  @param btsLogListener BTS log listener
     *  @param fileTransferListener The listener that listens to file transfer events.
     *  @param strLogCoverage The log coverage.
     *  @param strFileName The name of the collected file.
     *  @param modules list of modules.
     *  @param zipFiles zip the log archive file in EM PC.
     */
    public CreateTroubleShootingDataScenario(BTSConnection connection,
                                             BTSLogListener btsLogListener,
                                             FileTransferListener fileTransferListener,
                                             String strLogCoverage,
                                             String strFileName,
                                             List<String> modules,
                                             boolean zipFiles)
    {
        super();
        myLogger = Logger.getLogger(getClass());
        myConnection = connection;
        myFileTransferListener = fileTransferListener;
        myBTSLogListener = btsLogListener;
        myLogCoverage = strLogCoverage;
        myFileName = strFileName;
        myModules = modules;
        myZipFiles = zipFiles;

        // Create a timer to monitor a timeout event.
        myTimerActionListener = new ActionListener()
        {
            // Runs on the timer thread; a negative counter absorbs extra expirations before the
            // timeout is treated as real, and a counter at zero or above fails the file set with
            // cause 68 and aborts.
            public void actionPerformed(ActionEvent ev)
            {
                if(intTimerCounter < 0)
                {
                    intTimerCounter++;
                }
                else
                {
                    intTimerCounter = 0;
                    // The receive loop stops once the counter is 1 or more, so the counter is
                    // reset to 0 here because abort() ends the run through the cancelled flag
                    // instead.
                    myFileTransferListener.fileSetTransferFailed(68);
                    abort();    // Cancel the scenario on timeout.
                }
            } 
        };

        // Create a timer that sends operation feedback in timely manner.
        myOperationFeedbackSender = new ActionListener()
        {
            // Fired every 120000 ms after a transfer starts so the BTS keeps seeing progress on
            // this sequence number; startFileFetching stops it in its finally block after each
            // attempt.
            public void actionPerformed(ActionEvent e)
            {
                myConnection.sendToBTS(new OperationFeedback(mySeqNumber));
            }
        };
    }

    /**
     * Same as the main constructor, but also sets the message type that is carried in the
     * CreateTroubleShootingData request.
     */
    public 
    CreateTroubleShootingDataScenario(BTSConnection connection, 
                                      BTSLogListener btsLogListener,
                                      FileTransferListener fileTransferListener,
                                      String strLogCoverage,
                                      String strFileName,
                                      List<String> modules,
                                      boolean zipFiles,
                                      BTSMessage.Type type)
    {
        this(connection, btsLogListener, fileTransferListener, 
                strLogCoverage, strFileName, modules, zipFiles);
        myType = type;
    }
    
    /**
     * Runs the scenario.
     *
     * This will do the following things:
     * <ol>
     * <li> Sends filename and log coverage to the BTS as {@link CreateTroubleShootingData}
     * <li> Listens to the status report as {@link Ack}
     * <li> Sends file ready to be downloaded as {@link FileLoadRequest}
     * <li> Receives the prepared files and fetches them.
     * </ol>
     * @return <code>true</code> if scenario was successful. <code>false</code>
     * in case of an error.
     */
    @Override
    protected Object runScenario()
    {
        // While a snapshot is opening, the listener gets cause 85 and the method returns true with
        // no BTS traffic and no sequence number created.
        if (CoreAsset.isSnapshotOpening())
        {
            myLogger.debug("Snapshot open not supported.");
            myFileTransferListener.fileSetTransferFailed(85);
            return true;
        }
        
        // These flags are reset on every run so the same instance can be run again, since abort()
        // and the receive loop read them.
        myRunning = true; //set scenario is running
        myFirstAck = true; //reset
        myLastMsg = false;
        myIsCancelled = false;
        // Wraps the caller's listener so that the start of a transfer also starts the periodic
        // OperationFeedback sender.
        FileTransferListener localFileTransferListener = new CreateTroubleshootingDataFTPListener(myFileTransferListener);
        mySeqNumber = myConnection.createScenario();
        ZipperThread zipper = null;

        myConnection.sendToBTS(new CreateTroubleShootingData(mySeqNumber, myLogCoverage, myModules, myType));
        // The 650000 ms timer covers only the blocking receive; if it fires, abort() is called
        // from the timer thread while this thread is still waiting.
        TimerService.getInstance().startTimer(myTimerActionListener, 650000);
        // isOngoingReceive tells the cancel path whether this thread is already blocked in
        // receiveFromBTS, so the abort reply is not read twice.
        isOngoingReceive = true;
        BTSMessage response = myConnection.receiveFromBTS(mySeqNumber);
        isOngoingReceive = false;
        TimerService.getInstance().stopTimer(myTimerActionListener);
        if (response instanceof Ack)
        {
            Ack ack = (Ack)response;
            // An abort arrived while waiting for the first reply; the aborting thread waits on
            // objectLock, so it must be notified before returning.
            if (myIsCancelled)
            {
                synchronized (objectLock)
                {
                    objectLock.notify();
                } 
                return true;
            }

            if (ack.getAck())
            {
                // We send file prepare request in order to get to know file details.
                myConnection.sendToBTS(new FileLoadRequest(mySeqNumber, 119));
            }
            else
            {
                // Call listener about file transfer failure
                myFileTransferListener.fileSetTransferFailed(ack.getNackReason());

                myLogger.debug("Nack was received.");
                return false;
            }

            // The loop continues until the last file arrives, a receive times out, or the scenario
            // is cancelled.
            while (!myLastMsg && intTimerCounter < 1 && !myIsCancelled) 
            {
                // Wait for the next message from the BTS.
                TimerService.getInstance().startTimer(myTimerActionListener, 650000);
                isOngoingReceive = true; // to be able to handle abort return message in a special way
                response = myConnection.receiveFromBTS(mySeqNumber);
                isOngoingReceive = false;
                TimerService.getInstance().stopTimer(myTimerActionListener);
                // A receive that completes resets the timeout counter, so only a receive that
                // actually timed out can end the loop.
                intTimerCounter = 0;

                //Process File Load Prepare
                if (response instanceof FileLoadPrepare)
                {
                    // Handle a FileLoadPrepare received message.
                    FileLoadPrepare fileLoadPrepare = (FileLoadPrepare) response;
                    // Accept causes 36 and -1
                    if (fileLoadPrepare.getCause() == 36 || fileLoadPrepare.getCause() == -1)
                    {
                        // fileSetTransferStarted is sent only for the first accepted
                        // FileLoadPrepare; later prepares in the same run do not trigger it again.
                        if (myFirstAck)
                        {
                            // Notify the listener on the first accepted FileLoadPrepare
                            myFileTransferListener.fileSetTransferStarted();
                            myFirstAck = false;
                        }
                        
                        // One zipper thread serves the whole run and is created lazily, so a Nack
                        // or an early failure never starts it.
                        if (zipper == null)
                        {
                            // Creates a new thread to zip downloaded files
                            zipper = new ZipperThread(myFileTransferListener, myBTSLogListener,
                                                      myFileName, myConnection.getBTSId(), myZipFiles);
                            // The zipper runs one step below the current thread's priority, but
                            // only while that stays at 1 or above (Thread.MIN_PRIORITY); for
                            // example, priority 5 gives 4, and priority 1 is left unchanged.
                            int intThreadPriority = zipper.getPriority() - 1;
                            if (intThreadPriority >= 1)
                            {
                                zipper.setPriority(intThreadPriority);
                            }

                            // Only a weak reference is stored against the sequence number, so the
                            // map entry does not keep a finished zipper alive.
                            myZipperMapping.put(mySeqNumber, new WeakReference<ZipperThread>(zipper));
                            zipper.start();
                        }

                        // Only the first FTPTransferInfo entry is fetched; an empty list means no
                        // fetch for this message, but isLastFile is still checked.
                        if ((fileLoadPrepare.getFTPTransferInfo()).size() > 0)
                        {
                            // Gets information about the files that have been prepared to be sent.
                            FTPTransferInfo ftpInfo = (FTPTransferInfo) (fileLoadPrepare.getFTPTransferInfo()).get(0);
                            String strFileId = ftpInfo.getFileId();
                            // A blank file id is only logged; the loop keeps waiting for further
                            // messages instead of returning.
                            if (strFileId == null || strFileId.trim().length() == 0)
                            {
                                myLogger.debug("Null fileId received, aborting.");
                            }
                            else
                            {
                                try
                                {
                                    startFileFetching(localFileTransferListener, zipper, ftpInfo, strFileId);
                                }
                                catch (DiskSpaceException e)
                                {
                                    // Cancel the current request if we have no disk space
                                    myFileTransferListener.fileSetTransferFailed(GET_FILE_FAILED_DISK_FULL);
                                    myLogger.debug("Cancelling request since disk is already full");
                                    return false;
                                }
                            }
                        }
                    }
                    else
                    {
                        // Any cause other than 36 or -1 ends the scenario and passes that cause to
                        // the listener.
                        myFileTransferListener.fileSetTransferFailed(fileLoadPrepare.getCause());
                        myLogger.debug("FileLoadPrepare with unsuccessful _cause was received.");
                        joinZipper(zipper, false, mySeqNumber);
                        return false;
                    } 
                    
                    // Checks if the last file has been received.
                    if (fileLoadPrepare.isLastFile())
                    {
                        myLastMsg = true;
                        // Waits for the zipper to finish with all queued files before the scenario
                        // reports success.
                        joinZipper(zipper, true, mySeqNumber);
                        return true;
                    } // end if (fileLoadPrepare.isLastFile)
                } 
                else
                {
                    // Any other message, including a Timeout, ends the scenario here.
                    if (response != null && !myIsCancelled)
                    {
                        joinZipper(zipper, false, mySeqNumber);
                    }
                    return processScenarioWhenFileLoadPrepareOrTimeoutNotReceived(response);
                }
            }

            // for handling abort/timeout return messages in a timely manner
            if (myIsCancelled && isOngoingReceive == false)
            {
                isOngoingReceive = true;
                myConnection.receiveFromBTS(mySeqNumber);
                isOngoingReceive = false;
                synchronized (objectLock)
                {
                    objectLock.notify();
                }
                return true;
            }
            
            // Loop ended without the last file; wait for the zipper
            joinZipper(zipper, true, mySeqNumber);
            return true;
        }
        else
        {
            // The first reply was not an Ack (for example a Timeout or an unexpected message), so
            // no zipper exists and the run fails.
            processScenarioWhenFirstAckNotRecieved(response);
            return false;
        }
    } // end runScenario

    /**
     * Starts the file fetching and waits for its completion.
     *
     * @param fileTransferListener The listener for the file transfer.
     * @param zipper The zipper of the files.
     * @param ftpInfo The FTP transfer info.
     * @param strFileId The file id of the downloaded file. Uses full path on
     *                  BTS to identify the file.
     *
     * @exception DiskSpaceException Thrown if disk is full while fetching data.
     */
    private void startFileFetching(FileTransferListener fileTransferListener,
                                   ZipperThread zipper,
                                   FTPTransferInfo ftpInfo,
                                   String strFileId)
            throws DiskSpaceException
    {
        File file = null;
        // Stored so that abort() and FileLoadCompleted refer to the file that is currently being
        // fetched.
        myFileToBeTransferred = strFileId.trim();
        String actualTechLogFileName = LogFileUtils.getFileNameFromFilePath(strFileId);
        int retryCount = 0;
        // A maximum of GET_FILE_RETRY_COUNT (3) attempts are made, and a cancel stops further
        // attempts; a null or empty file counts as a failure and is retried.
        while(retryCount < GET_FILE_RETRY_COUNT && !myIsCancelled) 
        {
            try
            {
                file = transferFile(fileTransferListener, ftpInfo);
                if (file != null && file.length() > 0)
                {
                    // Success means abandoning the retry routine
                    break;
                }
            }
            catch (Exception e)
            {
                myLogger.error("Fetching BTS log file error.", e);
                // Disk-space handling is delegated here; this call is the only place that can
                // raise the DiskSpaceException declared by this method.
                LogFileUtils.processDiskSpaceException(myConnection, mySeqNumber, ftpInfo.getFileId(), e);
            }
            finally
            {
                TimerService.getInstance().stopTimer(myOperationFeedbackSender);
            }
            //Delay before trying to download again
            retryDelay();
            
            retryCount++;
        }
        FileLoadCompleted message = LogFileUtils.createFileLoadComplete(mySeqNumber,  myFileToBeTransferred);
        if (!myIsCancelled)
        {
            //If getting file still fails, we should send the failure cause
            if (retryCount == GET_FILE_RETRY_COUNT)
            {
                myLogger.debug("Unable to get file: " + actualTechLogFileName);
                //If we failed to get a file, we should notify listener accordingly
                try
                {
                    myFileTransferListener.fileTransferFailed(ftpInfo.getFileId());
                }
                catch (Exception e)
                {
                    myLogger.error("Error notifying listener: " + e);
                }
                // Report the failure with cause 37
                message.setCause(37);
            }
            else
            {
                // Pass file to zipper thread for further handling
                LogFileDescriptor descriptor = new LogFileDescriptor(actualTechLogFileName, file);
                // The zipper takes ownership of the downloaded file from here on.
                zipper.add(descriptor);
            }
            // Report completion of this file to the BTS
            myConnection.sendToBTS(message);
        }
    }

    /**
     * Uses the <code>FileTransferFactory</code> to get file transfer client
     * and tries to fetch the file. This method works in a blocking mode, and
     * will not exit until either <code>FileTransferListener</code> notifies
     * that there was an error or the file is fetched.
     *
     * @param fileTransferListener The FTP Client listener.
     * @param ftpInfo The FTPTransferInfo.
     *
     * @return The fetched <code>File</code>.
     *
     * @throws FileTransferException Thrown if fetching failed.
     */
    private File transferFile(FileTransferListener fileTransferListener, FTPTransferInfo ftpInfo)
        throws  FileTransferException
    {
        // A new client is fetched for every attempt and kept in a field so that abort() can cancel
        // the transfer in progress.
        myFtpClientAdapter = myConnection.getFileTransferFactory().getFileTransferClient();
        myFtpClientAdapter.setFTPTransferInfo(ftpInfo);
        return myFtpClientAdapter.getFile(fileTransferListener);
    }

    /**
     * Delay before trying to download again.
     */
    private void retryDelay() 
    {
        try 
        {
            // An interrupt only cuts the delay short; the retry loop itself continues.
            Thread.sleep(myGetFileRetryDelay);
        }
        catch (InterruptedException e) 
        {
            myLogger.error("InterruptedException.", e);
        }
    }

    /**
     * Sets the delay between file fetch retries.
     *
     * @i.param delay The delay.
     */
    @Override
    protected void setGetFileRetryDelay(int delay)
    {
        myGetFileRetryDelay = delay ;
    }

    // Flag for controlling the while loop.
    private boolean myLastMsg = false;

    /**
     * Stays null until the first fetch, so an abort before any fetch goes through the catch in
     * abort().
     */
    private FileTransferClient myFtpClientAdapter;

    private String myFileToBeTransferred = "";

    private boolean myFirstAck = true;

    /**
     * Max number of file fetches.
     */
    private static final int GET_FILE_RETRY_COUNT = 3 ;

    /**
     * Fail reason used when there is no available disk space anymore.
     */
    private static final int GET_FILE_FAILED_DISK_FULL = -1;

    /**
     * This is the cancel method. It is called in case of 'ABORT' is fired, or a timeout event.
     * The timeout event happens when the receiving timer is timeout.
     *
     * @return <code>true</code> if and only if the cancel events have been fired successfully.
     */ 
    @Override
    public boolean abort()
    {
        // An abort before the first run, or after a snapshot-open exit, does nothing.
        if (!myRunning)
        {
            return true; // scenario already finished
        }
        
        if (!myIsCancelled)
        {
            myLogger.debug("Abort called.");

            // Must be set before the FTP client is aborted so that the retry loop and the receive
            // loop see the cancel and stop.
            myIsCancelled = true; // set before aborting the file transfer

            if (myConnection == null || myFileTransferListener == null)
            {
                myLogger.debug("BTS connection or File transfer listener is null");
                return true;
            }

            // Send cancel methods to the FTP client.
            try
            {
                // This can throw NullPointerException when no fetch has started; the broad catch
                // keeps abort going so the ABORT message is still sent.
                myFtpClientAdapter.abort();
            }
            catch (Exception e)
            {
                myLogger.debug("Error in cancelling technical log files creation: ", e);
            }

            //Send ABORT message to BTS
            LogFileUtils.sendAbortMessageToBTS(myConnection, mySeqNumber, myFileToBeTransferred);

            processScenarioAfterSendingAbort();

            processScenarioWhenAbortCleanup();
        }
        else
        {
            myLogger.debug("Abort called but already aborted. Ignoring.");
        }

        // abort() always returns true, even when it only logs or returns early.
        return true;
    } // end abort

    /**
     * Create Technical Log FTP listener
     */
    private class CreateTroubleshootingDataFTPListener extends AbstractCreateTroubleshootingDataFTPListener
    {
        /**
         * Forwards to the caller's listener and adds periodic OperationFeedback while transfers
         * run.
         */
        public CreateTroubleshootingDataFTPListener(FileTransferListener fileTransferListener)
        {
            super(fileTransferListener);
        }

        /**
         * Sends operation feedback to the BTS and keeps sending it periodically
         * while the file is being transferred.
         *
         * @param strFileId The file id.
         * @param lSize The file size.
         */
        @Override
        public void fileTransferStarted(String strFileId, long lSize)
        {
            // Send the operation feedback to BTS.
            myConnection.sendToBTS(new OperationFeedback(mySeqNumber));

            // Set a timer to consistently send operation feedback to BTS.
            TimerService.getInstance().startTimer(myOperationFeedbackSender, 120000);

            // Forwarded only after the feedback timer has been started.
            myFileTransferListener.fileTransferStarted(strFileId, lSize);
        }

        /**
         * Passed on unchanged to the caller's listener.
         */
        @Override
        public void fileSetTransferFailed(int intFailReason)
        {
            myFileTransferListener.fileSetTransferFailed(intFailReason);
        }
    }
}  // end class
