/*
 * Sends a licence file to the BTS by starting a local file transfer server over the file's
 * directory, then sending an update request with the transfer details and waiting for the BTS
 * replies. The work runs on a CoreAssetThread worker: construct does the exchange and reports the
 * outcome through the LicenceListener, and finished deletes the scenario's sequence number from
 * the connection. The BTS must first Ack the request and then send a LicenceUpToDate message,
 * whose result code is mapped to either success or a listener failure code. Calling execute a
 * second time on the same instance throws IllegalStateException.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferServer;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.LicenceUpToDate;
import com.nokia.em.bts.coreasset.message.LicenceUpdateRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * This scenario sends a licence update request to BTS and receives
 * response messages.
 */
public class UpdateLicenceScenario implements Scenario {
    private BTSConnection myConnection;
    private LicenceListener myLicenceListener;
    /**
     * Serves two roles: it is opened as a local file path, and it is passed back to every listener
     * callback to identify the update.
     */
    private String myFileId;


    private Logger myLogger = Logger.getLogger(this.getClass());


    /**
     * Constructs the scenario for updating the licence using given fileId.
     * @param connection Connection to the BTS.
     * @param licenceListener Licence progress listener implementing specified interface.
     * @param fileId Identifier to the existing licence file.
     */
    public UpdateLicenceScenario(BTSConnection connection,
								 LicenceListener licenceListener,
								 String fileId){
		myConnection = connection;
        myLicenceListener = licenceListener;
        myFileId = fileId;
	}

    /**
     * Set by execute and checked at its start, so a running or finished instance rejects further
     * execute calls.
     */
    private boolean myExecution = false;

	/**
	 * Starts the execution of the scenario.
	 */
	public void execute() {
        if (myExecution) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario " +
                    						"already in process.");
        }
        myExecution = true;

		CoreAssetThread worker = new CoreAssetThread(){
			// Starts at -1, so finished passes -1 to deleteScenario when construct returns before
			// createScenario runs, for example in the snapshot case.
			int seqNumber = -1;

			protected Object construct(){


                // Checked before the connection is used at all; the listener gets failure code 10,
                // yet construct returns true here.
                if (CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("Snapshot open not supported.");
                    myLicenceListener.updateFailed(myFileId, 10);
                    return new Boolean(true);
                }


                try {
                    String strThisIp = myConnection.getLocalIPAddress();
                    // The parent directory becomes the server root and the name becomes the file
                    // the BTS fetches, e.g. "/tmp/lic/a.xml" gives root "/tmp/lic" and name
                    // "a.xml".
                    File file = new File(myFileId);
                    seqNumber = myConnection.createScenario();

                    FileTransferServer server = myConnection.getFileTransferFactory().getFileTransferServer();
                    server.initListenerAndPath(new FileTransferAdapter(), file.getParent());
                    FTPTransferInfo ftpTransferInfo = new FTPTransferInfo(
                            file.getName(), strThisIp, server.getUserName(),
                            server
                            .getPassword().toCharArray());
                    try {
                        // If the server cannot start, code 6 is reported and nothing is sent to
                        // the BTS.
                        int port = server.startServer();
                        // A non-default FTP port is appended to the server address
                        if (port != 21) {
                            // For example, address "host" with port 2121 becomes "host:2121",
                            // while port 21 leaves the address unchanged.
                            ftpTransferInfo.setServerAddress(ftpTransferInfo
                                    .getServerAddress()
                                    + ":" + port);
                        }
                    } catch (Exception ftpEx) {
                        myLicenceListener.updateFailed(myFileId, 6);
                        myLogger.error("Unable to start FTP Server.", ftpEx);
                        return new Boolean(false);
                    }

		            LicenceUpdateRequest licenceUpdateRequest = new LicenceUpdateRequest(seqNumber, ftpTransferInfo);
		            myConnection.sendToBTS(licenceUpdateRequest);

	                // The reply is matched by seqNumber, so only the answer to this request is
	                // taken.
	                BTSMessage response = myConnection.receiveFromBTS(seqNumber);
		            // A null reply also fails this test, so it is reported as code 5 as well.
		            if (!(response instanceof Ack)) {
                        myLogger.error("Wrong reply received from BTS. Ack expected.");
                        myLicenceListener.updateFailed(myFileId, 5);
                        return new Boolean(false);
		            }

                    Ack ack = (Ack) response;
                    // A Nack goes to updateDenied rather than updateFailed, and no failure code is
                    // given.
                    if (!ack.getAck()) {
                        myLicenceListener.updateDenied(myFileId);
                        myLogger.debug("BTS Nacked, reason " + ack.getNackReasonString());

                        return new Boolean(false);
                    }

                    myLicenceListener.updateAccepted(myFileId);
                    // After the Ack, a second reply on the same sequence number carries the actual
                    // update result.
                    response = myConnection.receiveFromBTS(seqNumber);
                    if (response instanceof LicenceUpToDate) {
                        LicenceUpToDate licenceUpToDate = (LicenceUpToDate) response;
                        int operationResult = licenceUpToDate.getUpdateResult();
                        // Result 36 is the only success; the server is stopped before true is
                        // returned.
                        if (operationResult == 36){
                            myLicenceListener.updateSuccessful(myFileId);
                            server.stopServer();
                            return new Boolean(true);
                        }

                        // Each known result code maps to one listener code: 77 to 1, 79 to 3, 80
                        // to 4, 82 to 7 and 83 to 8; any other code falls back to 5.
                        if (operationResult == 77) {
                            myLicenceListener.updateFailed(myFileId, 1);
                        }
                        else if (operationResult == 79) {
                            myLicenceListener.updateFailed(myFileId, 3);
                        }
                        else if (operationResult == 80) {
                            myLicenceListener.updateFailed(myFileId, 4);
                        }
                        else if (operationResult == 82) {
                            myLicenceListener.updateFailed(myFileId, 7);
                        }
                        else if (operationResult == 83) {
                            myLicenceListener.updateFailed(myFileId, 8);
                        }
                        else {
                            myLogger.debug("Wrong response code received from BTS, " + operationResult + " received.");
                            myLicenceListener.updateFailed(myFileId, 5);
                        }
                        server.stopServer();
                        return new Boolean(false);
                    }
                    else {
                        myLicenceListener.updateFailed(myFileId, 5);
                        // The conditional keeps the log line from dereferencing a null reply.
                        myLogger.debug("Wrong reply received from BTS, LicenceUpToDate " +
                                  	   "expected, " + (response == null ? null : response.getClass()) + " received.");
                        server.stopServer();
                        return new Boolean(false);
	                }
			    } catch (Exception e) {
			        // Any exception thrown during the exchange is reported as code 9, and control
			        // then falls through to return false.
			        myLogger.error("Unknown Error occurred." + e.getMessage());
			        myLicenceListener.updateFailed(myFileId, 9);
			    }
                return new Boolean(false);
			}

            protected void finished() {
                // Runs after construct returns and releases the sequence number on the connection.
                myConnection.deleteScenario(seqNumber);
            }
		};
		worker.start();
	}

	/**
	 * Aborting is not supported; does nothing.
	 * @return Always true.
	 */
	public boolean abort(){
		return true;
	}
}
