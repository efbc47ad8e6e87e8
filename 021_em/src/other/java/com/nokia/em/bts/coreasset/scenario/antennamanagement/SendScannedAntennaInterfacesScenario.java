package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferListener;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferServer;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.SWUpToDate;
import com.nokia.em.bts.coreasset.message.SWUpdateRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * The class handles sending of scanned antenna interfaces file data to BTS.
 */

public class SendScannedAntennaInterfacesScenario implements Scenario {

    /**
     * Constructor
     * @param connection BTS connection
     * @param fileTransferListener File transfer listener
     * @param file Scanned antenna interfaces file
     */
    public SendScannedAntennaInterfacesScenario(BTSConnection connection, FileTransferListener fileTransferListener, File file) {
        myConnection = connection;
        myListener = fileTransferListener;
        myFile = file;
    }

    /**
     * Abort is not supported; always returns true.
     */
    public boolean abort() {
        return true;
    }

    /**
     * Creates new thread for sending and waiting for response.
     */
    public void execute() {
        // The scenario runs on its own worker thread so execute returns at once; the outcome
        // reaches the caller only through the listener.
        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
                return runScenario();
            }
        };
        worker.start();
    }

    /**
     * Method, which runs the scanned antenna interfaces file sending scenario
     * @return Boolean result of the scenario
     */
    protected Object runScenario() {
    	
    	// In snapshot open mode nothing is sent to the BTS: the listener gets failure code 85, but
    	// the method still returns true.
    	if ( CoreAsset.isSnapshotOpening() ){
			myLogger.debug("Snapshot open not supported.");
			myListener.fileSetTransferFailed(85);
			return new Boolean(true);
		}
    	
        // create new sequence Number
        int seqNumber = myConnection.createScenario();

        // set listener and path to FileTransferServer
        FileTransferServer myServer = myConnection.getFileTransferFactory().getFileTransferServer();
        // The FTP server serves files from the file's parent directory, so the request below
        // carries only the bare file name.
        myServer.initListenerAndPath(myListener, myFile.getParent());

        // create FTPTransferInfo
        FTPTransferInfo ftpTransferInfo = new FTPTransferInfo(myFile.getName(), myConnection.getLocalIPAddress(), myServer.getUserName(), myServer.getPassword().toCharArray());

        try {
            // Starts the FTP to send scanned antenna interfaces file to the BTS    
            int port = myServer.startServer();
            // A port other than 21 is appended to the server address as "address:port", so the BTS
            // can reach the server on that port.
            if (port != 21){
                ftpTransferInfo.setServerAddress(ftpTransferInfo.getServerAddress() + ":" + port);
            }
            
        } catch (Exception e) {
            // A server that fails to start releases the sequence number before reporting code 300;
            // no request is sent.
            myConnection.deleteScenario(seqNumber);
            myListener.fileSetTransferFailed(300);
            myLogger.debug("Scanned Antenna interfaces file sending failed.");
            return new Boolean(false);
        }

        // create SWUpdateRequest
        final boolean failIfExists = false;
        // The failIfExists flag is false, so the request does not fail when the file already
        // exists on the BTS.
        SWUpdateRequest swUpdtReq = new SWUpdateRequest(seqNumber, failIfExists, ftpTransferInfo);

        // send SWUpdateRequest
        myConnection.sendToBTS(swUpdtReq);

        // waits BTS's Ack and SWUpToDate messages
        BTSMessage response = myConnection.receiveFromBTS(seqNumber);

        // Two replies are expected on the same sequence number: an Ack first, then SWUpToDate once
        // the BTS has fetched the file.
        if (response instanceof Ack) {
            Ack ackResponse = (Ack)response;
            if (ackResponse.getAck()) {
                // wait until BTS gets the correct file.
                response = myConnection.receiveFromBTS(seqNumber);

                // stops the FTP server
                myServer.stopServer();
                myConnection.deleteScenario(seqNumber);

                // if SWUpToDate received with "updateSucceeded"
                if (response instanceof SWUpToDate) {
                    SWUpToDate swUpToDate = (SWUpToDate)response;
                    // Only update result 36 counts as success; any other value is reported as
                    // failure 301.
                    if(swUpToDate.getUpdateResult() == 36){
                        // updated SUCCEEDED
                        myListener.fileSetTransferCompleted(myFile.toString());
                        myLogger.debug("Scanned Antenna interfaces file sending succeeded.");
                        return new Boolean(true);

                    } else {
                        myListener.fileSetTransferFailed(301);
                        myLogger.debug("Scanned Antenna interfaces file sending failed reason: 301");
                        return new Boolean(false);
                    }

                }  else {
                    myLogger.error("Wrong reply received from BTS. FilesUpToDate expected.");
                    myListener.fileSetTransferFailed(28);
                    return new Boolean(false);
                }
            } else {
                // stops the FTP server
                myServer.stopServer();

                myLogger.debug("ComFileUpdateRequestRejected. BTS replied Nack to FileUpdateRequest with reason " + ackResponse.getNackReason());
                myConnection.deleteScenario(seqNumber);
                myListener.fileSetTransferFailed(ackResponse.getNackReason());
                return new Boolean(false);
            }

        } else {
            // stops the FTP server
            myServer.stopServer();

            // A null reply is reported to the listener as a wrong reply, and the method
            // returns false.
            myListener.fileSetTransferFailed(28);
            if (response != null) {
                myLogger.error("Wrong reply received from BTS. Ack expected, "+response.getClass()+" received.");
            } else {
                myLogger.error("Null reply received from BTS. Ack expected.");
            }

            // delete scenario #seqNumber
            myConnection.deleteScenario(seqNumber);
            return new Boolean(false);
        }
    }
        
    private BTSConnection myConnection;
    private FileTransferListener myListener;
    /**
     * The logger is named after the runtime class.
     */
    private Logger myLogger = Logger.getLogger(this.getClass());
    private File myFile;
}
