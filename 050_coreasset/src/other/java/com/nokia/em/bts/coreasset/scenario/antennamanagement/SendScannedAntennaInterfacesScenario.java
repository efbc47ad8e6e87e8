/*
 * Sends a local file to the BTS by serving its directory from a local file transfer server and
 * asking the BTS, through a software update request, to fetch it. execute starts a worker thread
 * that runs runScenario, which takes a scenario sequence number from the connection, starts the
 * server, sends the request and waits for an Ack and then a completion message. Every outcome is
 * reported to the FileTransferListener, and each path that took a sequence number releases it with
 * deleteScenario before returning.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.SWUpToDate;
import com.nokia.em.bts.coreasset.message.SWUpdateRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferServer;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Sends a scanned antenna interfaces file to the BTS. The file is offered
 * through a local FTP server and the BTS is requested to fetch it.
 * 
 */
public class SendScannedAntennaInterfacesScenario implements Scenario {

    private BTSConnection myConnection;
    private FileTransferListener myListener;
    private File myFile;

    /**
     * Constructor for Antenna Specific File Updating.
     * 
     * @param connection
     *            BTSConnection used for scenario.
     * @param listener
     *            a FileTransferListener for listening to scenario execution
     *            changes.
     * @param antennaInterfacesFile
     *            file to be send to BTS.
     */
    public SendScannedAntennaInterfacesScenario(BTSConnection connection,
            FileTransferListener listener, File antennaInterfacesFile) {

        myConnection = connection;
        myListener = listener;
        myFile = antennaInterfacesFile;
    }

    /**
     * Antenna Scan Data Sender can't be aborted.
     */
    @Override
    public boolean abort() {
        // Returns true without touching the worker thread or the file transfer server.
        return true;
    }

    /**
     * Starts the separate thread executing antenna scan data sending scenario.
     * 
     */
    @Override
    public void execute() {
        // construct runs on the worker thread, so execute returns at once and the outcome arrives
        // only through the listener.
        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
                return runScenario();
            }
        };
        worker.start();
    }

    private Logger myLogger = Logger.getLogger(getClass());

    /**
     * The real scenario execution, called from execute.
     * 
     * @return the scenario result.
     */
    protected Object runScenario() {
        // In snapshot-opening mode nothing is sent; failure is reported with 0x55, the same value
        // as AntennaTiltListener.NO_SNAPSHOT, before any sequence number is taken, so there is
        // nothing to delete.
        if (CoreAsset.isSnapshotOpening()) {
            myLogger.debug("Snapshot open not supported.");
            myListener.fileSetTransferFailed(0x55);
            return Boolean.TRUE;
        }
        // Replies are matched to this request by this number.
        int seqNumber = myConnection.createScenario();
        FileTransferServer myServer = myConnection.getFileTransferFactory()
                .getFileTransferServer();
        // The server serves the file's parent directory while the transfer info names only the
        // file, so the BTS fetches it by its bare name from that directory.
        myServer.initListenerAndPath(myListener, myFile.getParent());
        FTPTransferInfo ftpTransferInfo = new FTPTransferInfo(myFile.getName(),
                myConnection.getLocalIPAddress(), myServer.getUserName(),
                myServer.getPassword().toCharArray());

        try {
            int port = myServer.startServer();
            // append the port to the address unless it is the default FTP port
            if (port != 21)
                ftpTransferInfo.setServerAddress(ftpTransferInfo
                        .getServerAddress()
                        + ":" + port);
        } catch (Exception e) {
            // If the server cannot start, the scenario is released and the listener gets 300; no
            // request is sent.
            myConnection.deleteScenario(seqNumber);
            myListener.fileSetTransferFailed(300);
            myLogger.debug("Scanned Antenna interfaces file sending failed.");
            return Boolean.FALSE;
        }

        SWUpdateRequest swUpdtReq = new SWUpdateRequest(seqNumber, false,
                ftpTransferInfo);

        myConnection.sendToBTS(swUpdtReq);
        // The first reply is expected to be the Ack or Nack for the request.
        BTSMessage response = myConnection.receiveFromBTS(seqNumber);

        // Unauthorized replies are checked first, before the reply type is tested.
        if (response != null && response.isUnauthorized()) {
            myServer.stopServer();
            myListener.fileSetTransferFailed(117);
            myLogger.error("Scanned antenna interfaces file sending unauthorized.");
        } else if (response instanceof Ack) {
            Ack ackResponse = (Ack) response;
            if (ackResponse.getAck()) {
                // After a positive Ack a second reply on the same sequence number carries the
                // final result; the server is stopped only after it arrives, so it stays up while
                // the BTS fetches the file.
                response = myConnection.receiveFromBTS(seqNumber);
                myServer.stopServer();
                myConnection.deleteScenario(seqNumber);
                if (response instanceof SWUpToDate) {
                    SWUpToDate swUpToDate = (SWUpToDate) response;
                    // Only update result 36 counts as success; any other result is reported as
                    // 301.
                    if (swUpToDate.getUpdateResult() == 36) {
                        myListener.fileSetTransferCompleted(myFile.toString());
                        myLogger.debug("Scanned Antenna interfaces file sending succeeded.");
                        return Boolean.TRUE;
                    }
                    myListener
                            .fileSetTransferFailed(301);
                    myLogger.debug("Scanned Antenna interfaces file sending failed reason: 301");
                    return Boolean.FALSE;
                }
                myLogger.error("Wrong reply received from BTS. FilesUpToDate expected.");
                // A second reply of any other type, or none, is reported with 28, the value of
                // AntennaTiltListener.INVALID_MESSAGE.
                myListener.fileSetTransferFailed(28);
                return Boolean.FALSE;
            } else {
                myServer.stopServer();
                myLogger.debug("ComFileUpdateRequestRejected. BTS replied Nack to FileUpdateRequest with reason "
                        + ackResponse.getNackReason());
                myConnection.deleteScenario(seqNumber);
                // The Nack reason from the BTS is passed to the listener unchanged.
                myListener.fileSetTransferFailed(ackResponse.getNackReason());
                return Boolean.FALSE;
            }
        } else { // Broken connection
            // Reached both for a null reply and for a reply of an unexpected type.
            myServer.stopServer();
            myListener.fileSetTransferFailed(28);
            if (response != null) {
                myLogger.error("Wrong reply received from BTS. Ack expected, "
                        + response.getClass() + " received.");
            } else {
                myLogger.error("Null reply received from BTS. Ack expected.");
            }
        }
        // Reached only from the unauthorized and unexpected-reply branches; the other paths have
        // already released the scenario and returned.
        myConnection.deleteScenario(seqNumber);
        return Boolean.TRUE;
    }
}
