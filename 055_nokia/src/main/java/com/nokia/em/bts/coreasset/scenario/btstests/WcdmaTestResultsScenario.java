/*
 * Requests a test report from the BTS, downloads the report file and hands the file or a failure
 * code to the TestReportListener, all inside a CoreAssetThread built by execute. execute sets a
 * running flag and builds the worker; construct gets a sequence number from the connection, sends
 * the request, waits for the response with that number and picks a transfer path; finished deletes
 * the scenario and clears the flag. abort sends a stop request tagged with the same sequence
 * number and message type. The message type defaults to BTS, can be set by the five-argument
 * constructor or setType, and is read each time a request is built.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.StopTestRequest;
import com.nokia.em.bts.coreasset.message.TestReportRequest;
import com.nokia.em.bts.coreasset.message.TestReportResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferClient;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.FileLoadCompleted;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * This class manages the CDMA test results scenario.
 * A test report is requested from the BTS, the report file is
 * downloaded and handed to the <code>TestReportListener</code>.
 * Not supported while a snapshot is being opened.
 */
public class WcdmaTestResultsScenario implements Scenario {

    /**
     * Supplies scenario numbers, BTS messaging and file transfer clients; when null, execute
     * reports failure -1 and abort only logs.
     */
    private BTSConnection myConnection;

    private TestReportListener myTestReportListener;

    /**
     * Sent in the TestReportRequest and, on the fallback transfer path, set as the file name to
     * fetch.
     */
    private String myReportFile;

    private int myFilter;

    /**
     * Links the request, the awaited response, FileLoadCompleted, StopTestRequest and
     * deleteScenario to one exchange; it holds 0 until the worker's construct first assigns it.
     */
    private int mySeqNumber;
    
    /**
     * Constructor for WcdmaTestResultsScenario.
     * @param cdmaRptConnection BTSConnection
     * @param testReportListener TestReportListener
     * @param strReportFile String
     * @param intFilter int
     */
    public WcdmaTestResultsScenario(BTSConnection cdmaRptConnection, 
        TestReportListener testReportListener,
        String strReportFile,
        int intFilter) {

        myConnection = cdmaRptConnection;
        myTestReportListener = testReportListener;
        myReportFile = strReportFile;
        myFilter = intFilter;
    }
    
    /**
     * Constructor for Scenario
     * @param btsConnection BTSConnection
     * @param testReportListener TestReportListener
     * @param strReportFile String
     * @param intFilter int
     * @param type Type
     */
    public WcdmaTestResultsScenario(BTSConnection btsConnection, 
        TestReportListener testReportListener,
        String strReportFile,
        int intFilter,
        BTSMessage.Type type) {
        // Reuses the four-argument constructor for the shared fields, then replaces the default
        // BTS type.
        this(btsConnection, testReportListener, strReportFile, intFilter);

        myType = type;
    }

    /**
     * Set by execute and cleared only by the worker's finished, so a scenario runs one exchange at
     * a time.
     */
    private boolean myRunning = false;
    
    private BTSMessage.Type myType = BTSMessage.Type.BTS;
    
    private Logger myLogger = Logger.getLogger(getClass());
    
    /**
     * Executes the test report scenario:
     * 1) Dispatches the TestReportRequest to the BTS.
     * 2) When the BTS responds, finds either the FTPTransferInfo
     *    from the response or the information needed for it.
     * 3) Gets the file over FTP and, if the BTS supplied the
     *    transfer info, sends FileLoadCompleted to the BTS.
     * 4) The scenario is finished and the listener notified.
     */
    @Override
    public void execute() {
        // A second call during a run throws rather than starting another worker that would
        // overwrite the shared sequence number.
        if (myRunning) {
            throw
                new IllegalStateException(
                    "Cannot execute Scenario. "
                    + "Scenario already in process.");
        } else {
            myRunning = true;
        }
        // construct returns true after a snapshot refusal, a delivered file or a mapped failure
        // code, and false after the other failures; the cleanup in finished does not depend on
        // that value.
        CoreAssetThread worker = new CoreAssetThread() {
            
            protected Object construct() {
                BTSMessage response;
                // While a snapshot is opening, the listener gets code 85 and no scenario number is
                // created or message sent.
                if (CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("Snapshot open not supported.");
                    myTestReportListener.cdmaTestFailed(85);
                    return true;
                }
                if (myConnection != null) {
                    // Must come before the request so that sendToBTS and receiveFromBTS use the
                    // same number.
                    mySeqNumber = myConnection.createScenario();

                    TestReportRequest testReportRequest = 
                        new TestReportRequest(
                            mySeqNumber,
                            myReportFile,
                            myFilter,
                            myType);
                    myConnection.sendToBTS(testReportRequest);
                    // The listener hears that the request went out before the response is awaited.
                    myTestReportListener.cdmaTestReportRequested();

                    response = myConnection.receiveFromBTS(mySeqNumber);
                    if (response instanceof TestReportResponse) {
                        TestReportResponse testReportResponse = 
                            (TestReportResponse) response;
                        
                        // Only code 34 leads to a file transfer; every other code falls through to
                        // the switch below.
                        if (testReportResponse.getSuccessCode() == 34) {
                            //test successful, file transfer starting
                            String[] fileLoads;
                            FileTransferClient client;
                            File file = null;
                            try {
                                FTPTransferInfo ftpTransferInfo = 
                                    testReportResponse.getFTPTransferInfo();
                                // The BTS-supplied transfer info is used only when it exists and
                                // neither its file id nor its server address is
                                // "Coreasset_Unknown"; otherwise the shared info from
                                // ScenarioManagerImpl is used.
                                if (ftpTransferInfo != null
                                    && !ftpTransferInfo.getFileId().equals(
                                        "Coreasset_Unknown")
                                    && !ftpTransferInfo.getServerAddress()
                                    .equals("Coreasset_Unknown")) {
                                    //if BTS supports FTPTransferInfo 
                                    client = 
                                        myConnection.getFileTransferFactory()
                                        .getFileTransferClient();
                                    client.setFTPTransferInfo(ftpTransferInfo);
                                    file = client.getFile();
                                    // FileLoadCompleted names the single downloaded file id and
                                    // reuses the scenario number, and is sent only on this path.
                                    fileLoads = new String[1];
                                    fileLoads[0] = ftpTransferInfo.getFileId();
                                    myConnection.sendToBTS(
                                        new FileLoadCompleted(
                                            mySeqNumber, fileLoads));
                                } else {
                                    //BTS does not support FTPTransferInfo 
                                    ftpTransferInfo = 
                                        ScenarioManagerImpl.getFTPTransferInfo();
                                    // On this path the transfer info from ScenarioManagerImpl has
                                    // the requested report file name written into it before the
                                    // client is set up.
                                    ftpTransferInfo.setFileName(myReportFile);
                                    client = myConnection
                                        .getFileTransferFactory()
                                        .getFileTransferClient();
                                    //no FileLoadCompleted is sent in this case
                                    client.setFTPTransferInfo(ftpTransferInfo);
                                    file = client.getFile();
                                }
                            } catch (Exception e) {
                                // Any exception on either path, whether from the client or from
                                // sending FileLoadCompleted, reports code 7 and skips
                                // cdmaTestReportReceived.
                                myTestReportListener.cdmaTestFailed(7);
                                myLogger.error("test report file transfer.");
                                return false;
                            }
                            // A null file from getFile gets the same code 7 as a thrown exception.
                            if (file == null) {
                                myTestReportListener.cdmaTestFailed(7);
                                myLogger.error("test report file transfer.");
                                return false;
                            } 
                            myTestReportListener.cdmaTestReportReceived(file);                            
                        } else {    
                            // Maps BTS codes to listener codes: 41 gives 5, 42 gives 8, and any
                            // other non-34 code gives -1; for example, code 42 results in
                            // cdmaTestFailed(8).
                            switch (testReportResponse.getSuccessCode()) {
                                case 41:
                                    myTestReportListener.cdmaTestFailed(5);   
                                    break;
                                case 42:
                                    myTestReportListener.cdmaTestFailed(8);   
                                    break;
                                default:
                                    myTestReportListener.cdmaTestFailed(-1);
                               
                                break;
                            }                                 
                        }
                        return true;
                    } else {
                        //Invalid response
                        myLogger.error(
                            "Wrong response message is received from BTS. "
                            + "TestReportResponse expected, " 
                            + response
                            + " received.");  
                        // A null response also lands here, because instanceof is false for null;
                        // the log text then shows "null".
                        myTestReportListener.cdmaTestFailed(-1);
                        return false;
                    }
                } else {
                    myLogger.error(
                        "Failed. BTSConnection not found");
                    myTestReportListener.cdmaTestFailed(-1);
                    return false;
                }
            }

            @Override
            protected void finished() {
                // Matches the null check in construct, where no scenario number is requested
                // without a connection.
                if (myConnection != null) {
                    myConnection.deleteScenario(mySeqNumber);
                }
                myRunning = false;
            }
        };

        worker.start();
    }

    /**
     * Aborts the CDMA test by sending a 
     * StopTestRequest message to the BTS.
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#abort()
    */
    @Override
    public boolean abort() {        
        // Only sends the stop request; it does not wait for a reply, stop the worker or clear the
        // running flag.
        if (myConnection != null) {
            StopTestRequest stopTestRequest = new StopTestRequest(
                mySeqNumber,
                "CDMATest",
                myType);
            myConnection.sendToBTS(stopTestRequest); 
        } else {
            myLogger.error("Failed. BTSConnection not found");
        }


    // true is returned whether or not a connection existed.
    return true;
    }

    public BTSMessage.Type getType() {
        return myType;
    }

    /**
     * Affects only messages built after the call, such as the next TestReportRequest or
     * StopTestRequest.
     */
    public void setType(BTSMessage.Type type) {
        this.myType = type;
    }
}
