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
 * Scenario to start a RemoteSelfTestReport.
 */
public class RemoteSelfTestReportScenario implements Scenario {

    private BTSConnection myConnection = null;

    private RemoteSelfTestReportScenarioListener myScenarioListener = null;

    private SelfTestReportRequest myRequest;

    private CoreAssetThread myScenarioWorker;

    private int mySequenceNumber;

    private boolean myIsRunning;

    private boolean myIsLastMessage;

    private Logger myLogger = Logger.getLogger(RemoteSelfTestReportScenario.class);

    /**
     * The client used to receive log files.
     */
    protected FileTransferClient myFtpClientAdapter = null;

    /**
     * Object to manage locking between threads
     */
    private Object objectLock = new Object();

    /**
     * True if a receive from BTS is currently running
     */
    private boolean myIsOngoingReceive = false;
    
    /*
     * Timeout in milliseconds used while aborting.
     */
    protected static final int ABORT_TIMEOUT = 30000;

    /**
     * Constructs a RemoteSelfTestReportScenario with given parameters.
     *
     * @param connection       BTS connection
     * @param scenarioListener the listener to notify
     */
    public RemoteSelfTestReportScenario(BTSConnection connection, RemoteSelfTestReportScenarioListener scenarioListener) {
        myConnection = connection;
        myScenarioListener = scenarioListener;
        this.myIsRunning = false;
    }

    /**
     * {@inheritDoc}
     */
    public void execute() {
        if (myIsRunning) {
            throw new IllegalStateException("Cannot execute RemoteSelfTestReportScenario because it's currently running.");
        }
        this.myIsRunning = true;
        this.myScenarioWorker = new CoreAssetThread() {
            protected Object construct() {
                return runScenario();
            }

            protected void finished() {
                myConnection.deleteScenario(getSequenceNumber());
                myIsRunning = false;
            }
        };
        this.myScenarioWorker.start();
    }

    /**
     * {@inheritDoc}
     */
    public boolean abort() {
        if (!this.myIsRunning) {
            return true;
        }

        // The check covers only myConnection; myFtpClientAdapter is still null until the first
        // file transfer, which the catch below absorbs.
        if ((myConnection == null)) {
            myLogger.debug("BTS connection or File transfer listener is null");
            return true;
        }

        try {
            myFtpClientAdapter.abort();
        } catch (Exception e) {
            myLogger.debug("Error in cancelling technical log files creation: ", e);
        }

        // If the worker is not waiting on a reply, abort reads the pending reply itself for up to
        // 30 s and wakes any thread waiting on objectLock.
        if (!this.myIsOngoingReceive) {
            this.myIsOngoingReceive = true;
            myConnection.receiveFromBTS(mySequenceNumber, ABORT_TIMEOUT);
            synchronized (objectLock) {
                objectLock.notify();
            }
            myIsOngoingReceive = false;
        } else {
            synchronized (objectLock) {
                try {
                    // Otherwise waits up to ABORT_TIMEOUT (30 s) for a notify, then interrupts and
                    // deletes the scenario anyway.
                    objectLock.wait(ABORT_TIMEOUT);
                } catch (Exception e) {
                    myLogger.debug("Failed waiting for Ack ", e);
                }
            }
        }
        // Deletes the scenario here as well as in finished(), so deleteScenario runs twice for one
        // sequence number.
        myConnection.interruptScenario(mySequenceNumber);
        myConnection.deleteScenario(mySequenceNumber);
        myLogger.debug("Abort called.");
        return true;
    }

    protected Object runScenario() {
        setSequenceNumber(myConnection.createScenario());
        
        myRequest = new SelfTestReportRequest(getSequenceNumber());
        this.myIsLastMessage = false;
        myConnection.sendToBTS(myRequest);
        
        // Handle the response
        this.myIsOngoingReceive = true;
        // The report list reply may take up to 300000 ms (5 min).
        BTSMessage response = myConnection.receiveFromBTS(getSequenceNumber(), 300000L);
        synchronized (objectLock) {
            this.myIsOngoingReceive = false;
            objectLock.notifyAll();
        }
        
        if (response instanceof SelfTestReportResponse) {
            SelfTestReportResponse selfTestReportResponse = (SelfTestReportResponse )response;
            // Initiate the report list request if there are reports.
            if (selfTestReportResponse.getReportList().isEmpty()) {
                // no report found
                myScenarioListener.selfTestReportRequestFailed(3);
                // With no reports, the file load request is never sent.
                return false;
            } else {
                // RemoteSelfTestReport received.
                myScenarioListener.selfTestReportRequestSucceeded(selfTestReportResponse.getReportList());
            }
            // Send the details request (File load request)
            return isTestDetailsRequestSuccessful();
        } else {
            if (response instanceof Timeout) {
                // timeout
                myScenarioListener.selfTestReportRequestFailed(1);
            } else {
                // unknown reason
                myScenarioListener.selfTestReportRequestFailed(2);
            }
            return false;
        }
    }


    public boolean isRunning() {
        return myIsRunning;
    }

    /**
     * @return CoreAssetThread running the scenario or null in case the scenario is not running.
     */
    public CoreAssetThread getScenarioWorker() {
        return myScenarioWorker;
    }

    public int getSequenceNumber() {
        return mySequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.mySequenceNumber = sequenceNumber;
    }

    public SelfTestReportRequest getRequest() {
        return myRequest;
    }

    /**
     * Wait for File Load Prepare from BTS. Start transferring file and return the result.
     *
     * @return boolean whether the file transfer was successful
     */
    private boolean isTestDetailsRequestSuccessful() {

        // Send the details request message to BTS(File load request)
        myConnection.sendToBTS(new FileLoadRequest(this.mySequenceNumber, 144));
        boolean isFileTransferSuccessful = false;

        // Loops over FileLoadPrepare messages until one marks the last file or a cause fails.
        while (!this.myIsLastMessage) {
            // Wait for File Load Prepare from BTS, start transferring the file
            this.myIsOngoingReceive = true;
            // Called without a timeout, unlike the first receive.
            BTSMessage response = myConnection.receiveFromBTS(this.mySequenceNumber);
            synchronized (objectLock) {
                this.myIsOngoingReceive = false;
                objectLock.notifyAll();
            }

            // Message received (if it is not File load prepare - problem)
            if (!(response instanceof FileLoadPrepare)) {
                myLogger.error("Wrong reply received from BTS. FileLoadPrepare expected, " + response
                        + " received.");
                myScenarioListener.selfTestReportRequestFailed(2);
                return false;
            }

            // Process prepare file load message
            isFileTransferSuccessful = processFileLoadPrepare(response);
            // A failing cause has already notified the listener, so the loop stops with false.
            if (!isFileTransferSuccessful) {
                // Unsuccessful transfer encountered
                break;
            }
        }
        return isFileTransferSuccessful;
    }

    /**
     * Processes file load prepare message and initiates FTP transfer. Technical log files are then parsed
     * and obtained details are presented to the listener
     *
     * @param response - file load prepare message
     * @return true if operation was successful
     */
    private boolean processFileLoadPrepare(BTSMessage response) {
        FileLoadPrepare fileLoadPrepare = (FileLoadPrepare) response;
        // Only cause 36 or -1 counts as a successful prepare.
        if ((fileLoadPrepare.getCause() == 36) || (fileLoadPrepare.getCause() == -1)) {
            // Obtain FTP transfer info from file load prepare message.
            if (fileLoadPrepare.getFTPTransferInfo().size() > 0) {
                // Only the first FTP entry is fetched; further entries in the same message are
                // ignored.
                processFtpTransferInfo(fileLoadPrepare.getFTPTransferInfo().get(0));
            }

            // If this is the last file expected to be received,
            // notify listener and signal the file transfer loop to stop
            if (fileLoadPrepare.isLastFile()) {
                // Ends the loop in isTestDetailsRequestSuccessful.
                this.myIsLastMessage = true;
                myScenarioListener.selfTestResultRequestSucceded();
            }
        } else {
            // Obtained unsuccessful Cause
            myLogger.debug("FileLoadPrepare with unsuccessful _cause was received.");
            myScenarioListener.selfTestReportRequestFailed(28);
            return false;
        }
        return true;
    }

    /**
     * Processes the FTP transfer information and triggers technical file transfer
     *
     * @param ftpInfo - FTP transfer information
     */
    private void processFtpTransferInfo(FTPTransferInfo ftpInfo) {
        File fetchedFile = null;

        String fileId = ftpInfo.getFileId();
        String fileToBeTransferred = null;

        // No file to transfer
        if ((fileId == null) || (fileId.trim().length() == 0)) {
            myLogger.debug("Null fileId received, aborting.");
            return;
        }
        fileToBeTransferred = fileId.trim();
        try {
            myFtpClientAdapter = myConnection.getFileTransferFactory().getFileTransferClient();
            myFtpClientAdapter.setFTPTransferInfo(ftpInfo);
            // A FileTransferException leaves fetchedFile null; completion is still sent below so
            // the BTS can go on.
            fetchedFile = myFtpClientAdapter.getFile(null);
        } catch (FileTransferException e) {
            myLogger.error("Fetching BTS log file error.", e);
            // fetchedFile remains null and will be handled below
        }

        // Construct message indicating receipt of one of the files in the file load prepare message
        FileLoadCompleted message = LogFileUtils.createFileLoadComplete(this.mySequenceNumber,
                                                                        fileToBeTransferred);

        // If file has been fetched, process it
        if (fetchedFile != null) {
            handleFileReceived(fetchedFile, fileToBeTransferred);
        }
        // Sent whether or not the fetch succeeded.
        myConnection.sendToBTS(message);
    }

    /**
     * Processes a fetched technical log file.
     *
     * @param fetchedFile          The fetched file to process
     * @param fileToBeTransferred: Name of the file to transfer
     */
    private void handleFileReceived(File fetchedFile, String fileToBeTransferred) {
        // Takes the third "_"-separated field, e.g. "a_b_123_x" gives "123"; fewer than three
        // fields throws ArrayIndexOutOfBoundsException.
        String serialNumber = extractSerialNumberFromFileName(fileToBeTransferred);

        // Parse the technical log file
        String resultDetails = parseFile(fetchedFile);

        // Notify the listener of this unit's details
        if (resultDetails != null) {
            // Units whose file cannot be parsed are left out with no failure reported.
            myScenarioListener.selfTestResultRequestItemSucceeded(serialNumber, resultDetails);
        }
    }

    /**
     * Gets the serial number from the specified file name.
     *
     * @param fileToBeTransferred: The file to parse the serial number from
     * @return The extracted serial number
     */
    private String extractSerialNumberFromFileName(String fileToBeTransferred) {
        // return the extracted serial number
        return fileToBeTransferred.split("_")[2];
    }

    /**
     * Parses the details from the given file.
     *
     * @param fetchedFile The file to parse
     * @return The details parsed from the given file, or <code>null</code> if they could not be parsed.
     */
    private String parseFile(File fetchedFile) {
        // Parse the self test details from the given file
        RemoteSelfTestDetailsParser details = new RemoteSelfTestDetailsParser();
        RemoteSelfTestDetails selfTestDetails = null;

        selfTestDetails = details.parseFile(fetchedFile);

        if (selfTestDetails != null) {
            return selfTestDetails.generateSelfTestDetails();
        }
        return null;
    }
}
