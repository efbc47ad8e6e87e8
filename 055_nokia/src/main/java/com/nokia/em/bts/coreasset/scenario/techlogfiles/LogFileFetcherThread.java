package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferClient;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.FileLoadCompleted;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceException;

import java.io.File;
import java.util.Optional;

import org.apache.log4j.Logger;

/**
 * The task to fetch a file from web server.
 */
public class LogFileFetcherThread implements Runnable {
    /**
     * The number of tries to get a file.
     */
    private static final int GET_FILE_RETRY_COUNT = 3;
    /**
     * Failure cause reported to the listener when the disk is full.
     */
    static final int GET_FILE_FAILED_DISK_FULL = -1;
    private Logger myLogger = Logger.getLogger(getClass());
    private BTSConnection myConnection;
    private FTPTransferInfo myFtpInfo;
    private ZipperThread myZipper;
    private FileTransferListener myFileTransferListener;
    private FileTransferClient myFtpClientAdapter;
    private String myFileToBeTransferred = "";
    private int mySeqNumber;

    private int myGetFileRetryDelay;

    /**
     * Written by abort() from another thread and read in the retry loop; volatile so the write is seen.
     */
    private volatile boolean myIsCancelled = false;

    private boolean myIsDone = false;

    /**
     * Constructor to construct the LogFileFetchThread.
     * 
     * @param connection
     *            Connection to the BTS.
     * @param ftpInfo
     *            Information about the web server and the file.
     * @param zipper
     *            The Zipper thread which zip the fetched files.
     * @param fileTransferListener
     *            The listener used to monitor the download progress.
     * @param seqNumber
     *            Tech log files request sequence number.
     * @param getFileRetryDelay
     *            Delay between file get attempts
     */
    public LogFileFetcherThread(BTSConnection connection, FTPTransferInfo ftpInfo,
        ZipperThread zipper, FileTransferListener fileTransferListener, int seqNumber,
        int getFileRetryDelay) {
        this.myConnection = connection;
        this.myFtpInfo = ftpInfo;
        this.myZipper = zipper;
        this.myFileTransferListener = fileTransferListener;
        this.mySeqNumber = seqNumber;
        this.myGetFileRetryDelay = getFileRetryDelay;
        // A null file id becomes "", which run() treats as nothing to fetch and abort() treats as
        // nothing to cancel.
        myFileToBeTransferred = Optional.ofNullable(myFtpInfo.getFileId())
            .orElse("");

    }

    /**
     * Fetch the file.
     * 
     * @see Runnable#run()
     */
    public void run() {

        if (myFileToBeTransferred == null || myFileToBeTransferred.trim()
            .length() == 0) {
            myLogger.debug("Null fileId received, aborting.");
        } else {
            myLogger.debug(new StringBuilder("Starting to fetch: ").append(myFileToBeTransferred)
                .toString());

            try {
                startFileFetching();
            } catch (DiskSpaceException e) {
                myFileTransferListener.fileSetTransferFailed(GET_FILE_FAILED_DISK_FULL);
                myLogger.debug("Cancelling request since disk is already full");
            }
        }

        // Set on every path, including the early exit and the disk-full failure, so abort()
        // becomes a no-op afterwards.
        myIsDone = true;
    }

    /**
     * Get the file from web server and zip it.
     * 
     * @throws DiskSpaceException
     * 
     */
    protected void startFileFetching() throws DiskSpaceException {
        File tempGZIPFile = null;
        // Trimmed here so the same name goes into the zipper descriptor and all messages to the
        // BTS.
        myFileToBeTransferred = myFileToBeTransferred.trim();
        String actualTechLogFileName = LogFileUtils.getFileNameFromFilePath(myFileToBeTransferred);
        int retryCount;

        // handle transfer exceptions or unsuccessful transfers here: retry
        for (retryCount = 0; retryCount < GET_FILE_RETRY_COUNT && !myIsCancelled; retryCount++) {
            try {
                tempGZIPFile = transferFile();
                // A null or empty download counts as a failure and is retried.
                if (tempGZIPFile != null && tempGZIPFile.length() > 0L) {
                    break;
                }
            } catch (Exception e) {
                myLogger.error("Fetching BTS log file error.", e);
                // Rethrows DiskSpaceException out of the loop, ending retries; the abort message
                // has already been sent to the BTS.
                LogFileUtils.processDiskSpaceException(myConnection, mySeqNumber,  myFileToBeTransferred, e);
            }
            // Also reached after a failed final attempt, so an unsuccessful fetch waits one extra
            // delay before reporting.
            retryDelay();
        }

        FileLoadCompleted fileLoadCompletedMessage = LogFileUtils.createFileLoadComplete(mySeqNumber, myFileToBeTransferred);
        if (!myIsCancelled) {
            // retryCount equals the limit only when no attempt broke out early; a cancel leaves
            // this block unreached.
            if (retryCount == GET_FILE_RETRY_COUNT) {
                myLogger.debug(new StringBuilder("Unable to get file: ")
                    .append(actualTechLogFileName).toString());
                try {
                    myFileTransferListener.fileTransferFailed(myFtpInfo.getFileId());
                } catch (Exception e) {
                    myLogger.error(new StringBuilder("Error notifying listener: ")
                        .append(e).toString());
                }
                // Overrides the default cause set in createFileLoadComplete.
                fileLoadCompletedMessage.setCause(37);
            } else {
                LogFileDescriptor descriptor = new LogFileDescriptor(actualTechLogFileName,
                        tempGZIPFile);
                myZipper.add(descriptor);
            }
            // Not sent after cancellation because abort() already sent its own completion message.
            myConnection.sendToBTS(fileLoadCompletedMessage);
        }
    }

    protected File transferFile() throws FileTransferException {
        myFtpClientAdapter = myConnection.getFileTransferFactory()
            .getFileTransferClient();
        myFtpClientAdapter.setFTPTransferInfo(myFtpInfo);
        return myFtpClientAdapter.getFile(myFileTransferListener);
    }

    private void retryDelay() {
        try {
            Thread.sleep(myGetFileRetryDelay);
        } catch (InterruptedException e) {
            myLogger.error("InterruptedException.", e);
        }

    }

    public boolean isDone() {
        return myIsDone;
    }

    public void abort() {
        if (myIsDone || myFileToBeTransferred.isEmpty()) {
            return;
        }
        myIsCancelled = true;
        try {
            // The client exists only once transferFile has run, so it may still be null here.
            Optional.ofNullable(myFtpClientAdapter)
                .ifPresent(FileTransferClient::abort);
        } catch (Exception e) {
            myLogger.debug("Error in cancelling technical log files creation: ", e);
        }
        LogFileUtils.sendAbortMessageToBTS(myConnection, mySeqNumber, myFileToBeTransferred);
    }

}
