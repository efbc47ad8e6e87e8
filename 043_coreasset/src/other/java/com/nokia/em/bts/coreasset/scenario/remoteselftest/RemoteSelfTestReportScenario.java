/*
 * Fetches a remote self-test report from the BTS on a background CoreAssetThread, then downloads
 * the per-unit result files, reporting each stage to RemoteSelfTestReportScenarioListener.
 * runScenario sends a SelfTestReportRequest and, for a non-empty report, hands it to the listener
 * and enters isTestDetailsRequestSuccessful, which loops over FileLoadPrepare messages until one
 * is marked as the last file. Each prepare's first FTP entry is fetched, parsed and acknowledged
 * with a FileLoadCompleted. myIsOngoingReceive and objectLock coordinate abort with whichever
 * receive the worker is blocked in.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.coreasset.message.FileLoadRequest;
import com.nokia.em.bts.coreasset.message.SelfTestReportRequest;
import com.nokia.em.bts.coreasset.message.SelfTestReportResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LogFileUtils;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferClient;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.FileLoadCompleted;
import com.nokia.em.bts.rp.master.message.FileLoadPrepare;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Sends the self test report request to component specified by target BTS and
 * invokes the appropriate listener methods.
 * 
 */
public class RemoteSelfTestReportScenario implements Scenario {

    private BTSConnection myConnection;
    private RemoteSelfTestReportScenarioListener myScenarioListener;
    private SelfTestReportRequest myRequest;
    private CoreAssetThread myScenarioWorker;
    private int mySequenceNumber;
    private boolean myIsRunning;
    /**
     * Set when a FileLoadPrepare marks the last file, which ends the download loop; it is reset at
     * the start of each run.
     */
    private boolean myIsLastMessage;
    private Logger myLogger = Logger.getLogger(RemoteSelfTestReportScenario.class);
    /**
     * Holds the client of the current transfer so abort can cancel it; a new client is stored for
     * each fetched file.
     */
    protected FileTransferClient myFtpClientAdapter;

    private Object objectLock = new Object();
    /**
     * True while the worker is blocked in receiveFromBTS; abort uses it to choose between doing
     * its own receive and waiting for the worker's.
     */
    private boolean myIsOngoingReceive = false;
    /**
     * Milliseconds (30 seconds) that abort spends receiving or waiting before it tears the
     * scenario down.
     */
    protected static final int ABORT_TIMEOUT = 30000;

    public RemoteSelfTestReportScenario(BTSConnection connection,
            RemoteSelfTestReportScenarioListener scenarioListener) {
        myConnection = connection;
        myScenarioListener = scenarioListener;
        myIsRunning = false;
    }

    @Override
    public void execute() {
        if (myIsRunning) {
            throw new IllegalStateException(
                    "Cannot execute RemoteSelfTestReportScenario because it's currently running.");
        }
        myIsRunning = true;
        myScenarioWorker = new CoreAssetThread() {
            @Override
            protected Object construct() {
                return runScenario();
            }

            @Override
            protected void finished() {
                myConnection.deleteScenario(getSequenceNumber());
                myIsRunning = false;
            }
        };
        myScenarioWorker.start();
    }

    @Override
    public boolean abort() {
        if (!myIsRunning) {
            return true;
        }
        if ((myConnection == null)) {
            myLogger.debug("BTS connection or File transfer listener is null");
            return true;
        }
        try {
            // If no transfer has started yet the field is null, and the resulting exception is
            // caught here too, so abort still reaches teardown.
            myFtpClientAdapter.abort();

        } catch (Exception e) {
            myLogger.debug("Error in cancelling technical log files creation: ", e);
        }

        // With no receive pending, abort takes the next reply for this sequence number itself, for
        // up to 30 seconds, and then wakes a thread waiting on objectLock.
        if (!myIsOngoingReceive) {
            myIsOngoingReceive = true;
            myConnection.receiveFromBTS(mySequenceNumber, ABORT_TIMEOUT);

            // notify the thread that was trying to cancel the event.
            synchronized (objectLock) {
                objectLock.notify();
            }
            myIsOngoingReceive = false;
        } else {
            // Another receive is already pending, so this waits up to ABORT_TIMEOUT for the notify
            // from the thread that is receiving before tearing the scenario down.
            synchronized (objectLock) {
                try {
                    objectLock.wait(ABORT_TIMEOUT);
                } catch (Exception e) {
                    myLogger.debug("Failed waiting for Ack ", e);
                }
            }
        }

        myConnection.interruptScenario(mySequenceNumber);
        myConnection.deleteScenario(mySequenceNumber);
        myLogger.debug("Abort called.");
        return true;
    }

    protected Object runScenario() {
        setSequenceNumber(myConnection.createScenario());
        myRequest = new SelfTestReportRequest(getSequenceNumber());
        myIsLastMessage = false;
        myConnection.sendToBTS(myRequest);
        myIsOngoingReceive = true;
        // Waits up to 120000 ms, two minutes, for the report reply.
        BTSMessage response = myConnection.receiveFromBTS(getSequenceNumber(), 120000l);
        synchronized (objectLock) {
            // Clearing the flag and calling notifyAll under the lock lets an abort blocked in wait
            // go on at once instead of waiting out ABORT_TIMEOUT.
            myIsOngoingReceive = false;
            objectLock.notifyAll();
        }
        if (response instanceof SelfTestReportResponse) {
            SelfTestReportResponse selfTestReportResponse = (SelfTestReportResponse) response;
            // An empty report list fails with NO_TEST_RESULT and skips the file download stage.
            if(selfTestReportResponse.getReportList().isEmpty()) {
                myScenarioListener.selfTestReportRequestFailed(RemoteSelfTestReportScenarioListener.NO_TEST_RESULT);
                return false;
            }
            myScenarioListener.selfTestReportRequestSucceeded(selfTestReportResponse.getReportList());
            // The listener receives the report before the details are fetched, so it can get this
            // success and then a failure callback from the download stage.
            return isTestDetailsRequestSuccessful();
        } else if (response instanceof Timeout) {
            myScenarioListener.selfTestReportRequestFailed(RemoteSelfTestReportScenarioListener.TIMEOUT);
        } else {
            myScenarioListener.selfTestReportRequestFailed(RemoteSelfTestReportScenarioListener.INVALID_MESSAGE);
        }
        return false;
    }

    public boolean isRunning() {
        return myIsRunning;
    }

    public CoreAssetThread getScenarioWorker() {
        return myScenarioWorker;
    }

    public int getSequenceNumber() {
        return mySequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        mySequenceNumber = sequenceNumber;
    }

    public SelfTestReportRequest getRequest() {
        return myRequest;
    }
    
    private boolean isTestDetailsRequestSuccessful() {
        boolean isFileTransferSuccessful = false;
        myConnection.sendToBTS(new FileLoadRequest(mySequenceNumber, 144));
        while (!myIsLastMessage) {
            myIsOngoingReceive = true;
            // This receive passes no timeout, unlike the report request; the loop ends on a
            // last-file prepare, a reply of another type, or a rejected prepare.
            BTSMessage response = myConnection.receiveFromBTS(mySequenceNumber);
            synchronized (objectLock) {
                myIsOngoingReceive = false;
                objectLock.notifyAll();
            }
            // Any reply that is not a FileLoadPrepare, a Timeout included, ends the download with
            // INVALID_MESSAGE.
            if (!(response instanceof FileLoadPrepare)) {
                myLogger.error("Wrong reply received from BTS. FileLoadPrepare expected, "
                        + response.getClass() + " received.");
                myScenarioListener.selfTestReportRequestFailed(RemoteSelfTestReportScenarioListener.INVALID_MESSAGE);
                return false;
            } else {
                isFileTransferSuccessful = processFileLoadPrepare(response);
                if (!isFileTransferSuccessful) {
                    break;
                }
            }
        }
        return isFileTransferSuccessful;
    } 
    
    private boolean processFileLoadPrepare(BTSMessage response) {
        FileLoadPrepare fileLoadPrepare = (FileLoadPrepare) response;
        // Causes 36 and -1 are both accepted; any other cause reports code 28 to the listener and
        // breaks the caller's loop.
        if ((fileLoadPrepare.getCause() == 36)
                || (fileLoadPrepare.getCause() == -1)) {
            // Only the first FTP entry of each prepare is fetched; a prepare with no entries is
            // still accepted, without any transfer.
            if (fileLoadPrepare.getFTPTransferInfo().size() > 0) {
                processFtpTransferInfo((FTPTransferInfo) fileLoadPrepare.getFTPTransferInfo().get(0));
            }
            // Files before the last one still return true so the caller keeps receiving; the last
            // one sets myIsLastMessage and signals overall success.
            if (fileLoadPrepare.isLastFile()) {
                myIsLastMessage = true;
                myScenarioListener.selfTestResultRequestSucceded();
            }
            return true;
        } else {
            myLogger.debug("FileLoadPrepare with unsuccessful _cause was received.");
            myScenarioListener.selfTestReportRequestFailed(28);
            return false;
        }
    }
    
    private void processFtpTransferInfo(FTPTransferInfo ftpInfo) {
        FileLoadCompleted message;
        File fetchedFile = null;
        String strFileId = ftpInfo.getFileId();
        // A blank file id returns before any transfer, and no FileLoadCompleted is sent for this
        // prepare.
        if ((strFileId  == null) || (strFileId.trim().length() == 0)) {
            myLogger.debug("Null fileId received, aborting.");
            return;
        }
        String fileToBeTransferred = strFileId.trim();
        
        try {
            // A FileTransferException leaves fetchedFile null, but the completion message below is
            // still sent, so the BTS gets its acknowledgement even when the fetch failed.
            myFtpClientAdapter = myConnection.getFileTransferFactory().getFileTransferClient();

            myFtpClientAdapter.setFTPTransferInfo(ftpInfo);
            fetchedFile = myFtpClientAdapter.getFile(null);
        } catch (FileTransferException e) {
            myLogger.error("Fetching BTS log file error.", e);
        }
        message = LogFileUtils.createFileLoadComplete(mySequenceNumber, fileToBeTransferred);

        if (fetchedFile != null) {
            handleFileReceived(fetchedFile, fileToBeTransferred);
        } 
        myConnection.sendToBTS(message);
    }

    private void handleFileReceived(File fetchedFile, String fileToBeTransferred) {
        String serialNumber = extractSerialNumberFromFileName(fileToBeTransferred);
        String resultDetails = parseFile(fetchedFile);
        if(resultDetails != null) {
            myScenarioListener.selfTestResultRequestItemSucceeded(serialNumber, resultDetails);
        }
    }
    
    private String extractSerialNumberFromFileName(String fileToBeTransferred) {
        // Takes the third underscore-separated field, so A_B_C_D gives C; a name with fewer than
        // three fields makes this throw ArrayIndexOutOfBoundsException.
        return fileToBeTransferred.split("_")[2];
    }

    private String parseFile(File fetchedFile) {
        RemoteSelfTestDetailsParser details = new RemoteSelfTestDetailsParser();
        RemoteSelfTestDetails selfTestDetails = details.parseFile(fetchedFile);
        // A null parse result returns null, and handleFileReceived then skips the listener
        // callback for this file.
        if (selfTestDetails != null) {
            return selfTestDetails.generateSelfTestDetails();
        }
        return null;
    }

}
