package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.LicenceUpToDate;
import com.nokia.em.bts.coreasset.message.LicenceUpdateRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferServer;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * This class represents scenario where a request command from user
 * cause call of the "update licence" command
 */
public class UpdateLicenceScenario implements Scenario
{

    ////////////////////////////////////////////////////////
    //Inner classes
    ////////////////////////////////////////////////////////
    /**
     * This task execute "request" task in an another thread
     */
    private class SubRequest extends CoreAssetThread
    {
        /**
         * Stays -1 until allocated; finished() passes -1 to deleteScenario when the early snapshot
         * branch returns.
         */
        int seqNumber = -1;

        protected Object construct()
        {
            // If snapshot opening, this command is not supported
            if (CoreAsset.isSnapshotOpening())
            {
                myLogger.debug("Snapshot open not supported.");
                myLicenceListener.updateFailed(myFileId, 10);
                // Returns true even though the listener was told the update failed.
                return true;
            }

            try
            {
                // Get local IP address of the connection
                String strThisIp = myConnection.getLocalIPAddress();
                // Create information about the file that is send to BTS
                File file = new File(myFileId);
                // Request new sequence number from the connection
                seqNumber = myConnection.createScenario();
                // Get the FTP Server reference from the BTSConnection
                FileTransferServer server = myConnection.getFileTransferFactory().getFileTransferServer();
                // Use file's directory as a local path
                server.initListenerAndPath(new FileTransferAdapter(), file.getParent());
                FTPTransferInfo ftpTransferInfo = new FTPTransferInfo(file.getName(), strThisIp,
                                                                      server.getUserName(),
                                                                      server.getPassword().toCharArray());

                try
                {
                    // Start FTP server; append the port if it is not the default one
                    int port = server.startServer();
                    // 21 is the standard FTP port; any other port is appended as address:port so
                    // the BTS can connect.
                    if (port != 21)
                    {
                        ftpTransferInfo.setServerAddress(ftpTransferInfo.getServerAddress() + ":" + port);
                    }
                }
                catch (Exception ftpEx)
                {
                    // Notify caught exception to external entities
                    myLicenceListener.updateFailed(myFileId, 6);
                    myLogger.error("Unable to start FTP Server.", ftpEx);
                    // Leaves without a request being sent; finished() still releases the sequence
                    // number.
                    return false;
                }

                LicenceUpdateRequest licenceUpdateRequest =
                        new LicenceUpdateRequest(seqNumber, ftpTransferInfo,myType);
                myConnection.sendToBTS(licenceUpdateRequest);
                // Two replies arrive under the same sequence number: first an Ack, then a
                // LicenceUpToDate with the result.
                BTSMessage response = myConnection.receiveFromBTS(seqNumber);
                // BTS replies to request with an Ack
                // Check whether the request was rejected as unauthorized
                if (response != null && response.isUnauthorized())
                {
                    // Notify unauthorized request to external entities
                    myLicenceListener.updateFailed(myFileId, 117);
                    myLogger.error("Licence update unauthorized.");
                    return false;
                }
                // The received message was not an expected ACK message
                else if (!(response instanceof Ack))
                {
                    myLogger.error("Wrong reply received from BTS. Ack expected.");
                    // Notify ACK not received to external entities
                    myLicenceListener.updateFailed(myFileId, 5);
                    return false;
                }
                Ack ack = (Ack) response;
                // BTS Nacked
                if (!ack.getAck())
                {
                    // A Nack is reported through updateDenied rather than updateFailed.
                    myLicenceListener.updateDenied(myFileId);
                    myLogger.debug("BTS Nacked, reason " + ack.getNackReasonString());
                    return false;
                }
                else
                {
                    // Sent before the final result is known; the listener then gets a second
                    // notification for the same file.
                    myLicenceListener.updateAccepted(myFileId);
                    response = myConnection.receiveFromBTS(seqNumber);
                    if (response instanceof LicenceUpToDate)
                    {
                        LicenceUpToDate licenceUpToDate = (LicenceUpToDate) response;
                        int operationResult = licenceUpToDate.getUpdateResult();
                        // 36 is success; 77, 79, 80, 82 and 83 map to listener reasons 1, 3, 4, 7
                        // and 8; others map to 5.
                        if (operationResult == 36)
                        {
                            //Notify    about  the  result
                            myLicenceListener.updateSuccessful(myFileId);
                            // The FTP server is stopped only on the paths after the Ack; earlier
                            // exits and exceptions leave it running.
                            server.stopServer();
                            return true;
                        }
                        else if (operationResult == 77)
                        {
                            //Notify    about  the  result
                            myLicenceListener.updateFailed(myFileId, 1);
                        }
                        else if (operationResult == 79)
                        {
                            //Notify    about  the  result
                            myLicenceListener.updateFailed(myFileId, 3);
                        }
                        else if (operationResult == 80)
                        {
                            //Notify    about  the  result
                            myLicenceListener.updateFailed(myFileId, 4);
                        }
                        else if (operationResult == 82)
                        {
                            //Notify    about  the  result
                            myLicenceListener.updateFailed(myFileId, 7);
                        }
                        else if (operationResult == 83)
                        {
                            //Notify    about  the  result
                            myLicenceListener.updateFailed(myFileId, 8);
                        }
                        else
                        {
                            //This should not be executed
                            myLogger.debug("Wrong response code received from BTS, "
                                           + operationResult + " received.");
                            //Notify    about  the  result
                            myLicenceListener.updateFailed(myFileId, 5);
                        }
                        // Stop FTP Server when operation complete
                        server.stopServer();
                        return false;
                    }
                    // The received message was not an expected message
                    else
                    {
                        //Notify    about  the  result
                        myLicenceListener.updateFailed(myFileId, 5);
                        myLogger.debug("Wrong reply received from BTS, LicenceUpToDate expected, "
                                       + (response == null ? null : response.getClass()) + " received.");
                        // Stop FTP Server when operation complete
                        server.stopServer();
                        return false;
                    }
                }
            }
            catch (Exception e)
            {
                // Unexpected error
                myLogger.error("Unknown Error occurred." + e.getMessage());
                // Any exception during setup or exchange is reported as reason 9.
                myLicenceListener.updateFailed(myFileId, 9);
            }
            return false;
        }

        /**
         * Unlike the other scenarios, this does not clear myExecution, so a second execute() on
         * the same object throws.
         */
        protected void finished()
        {
            //Delete scenario when ready
            myConnection.deleteScenario(seqNumber);
        }

    }

    ////////////////////////////////////////////////////////
    //Class data members
    ////////////////////////////////////////////////////////

    /**
     * Connection over which the request is sent
     */
    private BTSConnection myConnection;

    /**
     * Object that will be used to notify about the result of the command.
     */
    private LicenceListener myLicenceListener;

    /**
     * File ID of licence file
     */
    private String myFileId;
    private boolean myExecution = false;
    private Logger myLogger;
    private BTSMessage.Type myType = BTSMessage.Type.BTS;

    ////////////////////////////////////////////////////////
    //Constructors
    ////////////////////////////////////////////////////////

    /**
     * The constructor of the class.
     *
     * @param connection Connection over which the request is sent
     * @param licenceListener Object that will be used to notify about the result of the command.
     */
    public UpdateLicenceScenario(BTSConnection connection, LicenceListener licenceListener, String fileId)
    {
        myLogger = Logger.getLogger(this.getClass());
        myConnection = connection;
        myLicenceListener = licenceListener;
        myFileId = fileId;
    }

    /**
     * The constructor of the class.
     *
     * @param connection Connection over which the request is sent
     * @param licenceListener Object that will be used to notify about the result of the command.
     */
    public UpdateLicenceScenario(BTSConnection connection, LicenceListener licenceListener, String fileId,
                                  BTSMessage.Type type)
    {
        this(connection, licenceListener, fileId);
        myType = type;
    }

    ////////////////////////////////////////////////////////
    //Class methods
    ////////////////////////////////////////////////////////
    /**
     * This method send the command to the external entity
     */
    public void execute()
    {
        if (myExecution)
        {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        myExecution = true;
        // Execute the request action in another thread
        SubRequest worker = new SubRequest();
        worker.start();
    }

    /**
     * Does nothing: the worker is not interrupted and will still notify the listener.
     */
    public boolean abort()
    {
        return true;
    }

    public BTSMessage.Type getType() {
        return myType;
    }

    public void setType(BTSMessage.Type type) {
        this.myType = type;
    }
}
