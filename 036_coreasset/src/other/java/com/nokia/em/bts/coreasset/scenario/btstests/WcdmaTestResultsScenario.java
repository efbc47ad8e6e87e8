package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferClient;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.FileLoadCompleted;
import com.nokia.em.bts.coreasset.message.StopTestRequest;
import com.nokia.em.bts.coreasset.message.TestReportRequest;
import com.nokia.em.bts.coreasset.message.TestReportResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * This class implements the scenario logic of task of getting 
 * current test results from the WCDMA BTS.
 * 
 */
public class WcdmaTestResultsScenario implements Scenario {
        
    private BTSConnection myConnection;
    private TestReportListener myTestReportListener;
    private String myReportFile;
    private int myFilter;
    private int mySeqNumber;
    /**
     * Not volatile; it is written on the worker thread in finished() and read on the caller's
     * thread in execute().
     */
    private boolean myRunning = false;
    private Logger myLogger = Logger.getLogger(getClass());
    
    public WcdmaTestResultsScenario(
        BTSConnection btsConnection, 
        TestReportListener testReportListener,
        String reportFile,
        int testReportFilter) {
        
        // No null checks; a null connection is reported when execute runs, not here.
        this.myConnection = btsConnection;
        this.myTestReportListener = testReportListener;
        this.myReportFile = reportFile;
        this.myFilter = testReportFilter;
    }

    /*
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#execute()
     */
    public void execute() {
        // if already running - throw exception. Scenario can only handle one test per scenario instance
        if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        myRunning = true;
        
        // create and launch the thread.
         CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {

             // test results requests are rejected while a snapshot is opening
                 if (CoreAsset.isSnapshotOpening()) {
                     myLogger.debug("Snapshot open not supported.");
                     myTestReportListener
                             .cdmaTestFailed(85);
                     return new Boolean(true);
                 }
           
             // check to ensure the connection is not null
            if (myConnection != null) {
                //create the scenario, i.e. get new sequence number
                mySeqNumber = myConnection.createScenario();
                //send the TestReportRequest
                TestReportRequest testReport = new TestReportRequest(
                    mySeqNumber,
                    myReportFile,
                    myFilter);
                myConnection.sendToBTS(testReport);
                    
                // The listener is notified only after the request has been sent.
                myTestReportListener.cdmaTestReportRequested();                    
                //wait for the TestReportResponse
                BTSMessage message = myConnection.receiveFromBTS(mySeqNumber);
                
                // A null reply also lands in the else branch and is logged as "null".
                if (message instanceof TestReportResponse) {
                    TestReportResponse response = (TestReportResponse)message;
                    if (response.getSuccessCode() == 34) {
                        File responseFile = null;
                        
                        //get the file identifier of the test report file
                        try { 
                            FTPTransferInfo transferInfo = response.getFTPTransferInfo();
                            // The string "Unknown" in either field means no transfer location was
                            // supplied, so the default server is used instead.
                            if (transferInfo != null && (!transferInfo.getFileId().equals("Unknown")) &&
									(!transferInfo.getServerAddress().equals("Unknown"))) {
                                //receive the file from BTS, i.e. FTP server
                                FileTransferClient ftClient = myConnection.getFileTransferFactory().getFileTransferClient();
                                ftClient.setFTPTransferInfo(transferInfo);
                                responseFile = ftClient.getFile();
                                String[] fileIds = { transferInfo.getFileId() };
                                // FileLoadCompleted is sent only after a transfer from the
                                // BTS-supplied location.
                                myConnection.sendToBTS(new FileLoadCompleted(mySeqNumber, fileIds));
                            } else {
                                // use default server address if not supplied to us
                                FTPTransferInfo ftpInfo = ScenarioManagerImpl.getFTPTransferInfo(); 
                                // Mutates the shared transfer info returned by
                                // ScenarioManagerImpl.
                                ftpInfo.setFileName(myReportFile);

                                FileTransferClient ftClient = myConnection.getFileTransferFactory().getFileTransferClient();
                                ftClient.setFTPTransferInfo(ftpInfo);
                                responseFile = ftClient.getFile();
                            }
                        } catch (Exception e) {
                            myTestReportListener.cdmaTestFailed(7);
                            myLogger.error("test report file transfer.");
                            return new Boolean(false);
                        }
                        if (responseFile == null) {
                            myTestReportListener.cdmaTestFailed(7);
                            myLogger.error("test report file transfer.");
                            return new Boolean(false);
                        }
                        
                        //everything ok
                        //pass the report file to the listener
                        myTestReportListener.cdmaTestReportReceived(responseFile);
                        
                    }
                    else { //no SUCCESS code
                        //codes without a case of their own are reported as unknown errors
                        switch (response.getSuccessCode()) {
                            //CPT test results not required
                            case 41: { 
                                myTestReportListener.cdmaTestFailed(5);
                               break;
                            }
                            //CPT results timeout
                            case 42: {
                               myTestReportListener.cdmaTestFailed(8);
                                break;
                            }
                            default: {
                                myTestReportListener.cdmaTestFailed(-1);
                            }
                        } //switch                        
                    }
                    // True means the exchange completed, even when the BTS refused the report.
                    return new Boolean(true);
                } else {
                    //wrong type of reply message. 
                    myLogger.error("Wrong response message is received from BTS. TestReportResponse expected, " 
                        + message + " received.");
                    myTestReportListener.cdmaTestFailed(-1);
                    return new Boolean(false);
                }                
            } else {
                //Error: no BTSConnection found
                myLogger.error("Failed. BTSConnection not found");
                myTestReportListener.cdmaTestFailed(-1);
                return new Boolean(false);
            }           
            }
            protected void finished() {
                //delete the scenario
                if (myConnection != null) {
                    // Deleting the sequence number here covers every return path of construct.
                    myConnection.deleteScenario(mySeqNumber);
                }
                myRunning = false;                
            }
          };
          worker.start(); //finished() is called after execution           
    }

    /*
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#abort()
     */
    public boolean abort() {
        if (myConnection != null) {
            //send a StopTestRequest, the response will be received from
            //the execute() main plot.
            StopTestRequest stopReq = new StopTestRequest(mySeqNumber, "CDMATest");
            myConnection.sendToBTS(stopReq);
        } else {
            //most propably this will never happen
            myLogger.error("Failed. BTSConnection not found");
        }        
        // Always returns true, because no stop reply is awaited.
        return true;        
    }

}
