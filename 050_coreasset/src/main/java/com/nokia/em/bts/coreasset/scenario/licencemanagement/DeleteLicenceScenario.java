package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.LicenceFileDeleteReply;
import com.nokia.em.bts.coreasset.message.LicenceFileDeleteRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * This class represents scenario where a request command from user
 * cause call of the "delete licence" command
 */
public class DeleteLicenceScenario implements Scenario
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
         * Stays -1 until a sequence number is allocated, so finished() passes -1 to deleteScenario
         * if the snapshot branch returns early.
         */
        int seqNumber = -1;

        /**
         * Runs on the worker thread; every path except success ends with a deleteFailed
         * notification, and the listener gets exactly one result call per run.
         */
        protected Object construct()
        {
            // If snapshot opening, this command is not supported
            if (CoreAsset.isSnapshotOpening())
            {
                myLogger.debug("Snapshot open not supported.");
                myLicenceListener.deleteFailed(myFileId, 10);
                // Returns true even though the listener was told the delete failed; the return
                // value does not mirror the reported outcome.
                return true;
            }

            // Request new sequence number from the connection
            seqNumber = myConnection.createScenario();
            LicenceFileDeleteRequest licenceFileDeleteRequest =
                        new LicenceFileDeleteRequest(seqNumber, myFileId,myType);
            // The sequence number ties the reply to this request, so it must be allocated before
            // the request is built and sent.
            myConnection.sendToBTS(licenceFileDeleteRequest);
            // Wait for the reply from the BTS
            BTSMessage response = myConnection.receiveFromBTS(seqNumber);
            // Check whether the request was rejected as unauthorized
            if (       response != null
                    && response.isUnauthorized())
            {
                // Notify unauthorized request to external entities
                myLicenceListener.deleteFailed(myFileId, 117);
                myLogger.error("Licence delete unauthorized.");
                // The unauthorized check runs before the type check, so an unauthorized reply is
                // reported as 117 whatever its message class.
                return false;
            }
            else if (response instanceof LicenceFileDeleteReply)
            {
                LicenceFileDeleteReply licenceFileDeleteReply = (LicenceFileDeleteReply) response;
                int operationResult = licenceFileDeleteReply.getOperationResult();
                // Only result 36 counts as success; 82 and 77 map to listener reasons 7 and 1, and
                // any other value maps to 5.
                if (operationResult == 36)
                {
                    myLogger.debug( "Delete successful.");
                    myLicenceListener.deleteSuccessful(myFileId);
                    return true;
                }
                else if (operationResult == 82)
                {
                    myLogger.debug( "Delete failed, operation failed.");
                    myLicenceListener.deleteFailed(myFileId, 7);
                }
                else if (operationResult == 77)
                {
                    myLogger.debug( "Delete failed, missing licence.");
                    myLicenceListener.deleteFailed(myFileId, 1);
                }
                else
                {
                    myLogger.error("Invalid message value from BTS.");
                    myLicenceListener.deleteFailed(myFileId, 5);
                }
            }
            else
            {
                // A null response (for example no reply) also lands here, because instanceof is
                // false for null.
                myLogger.error("Invalid message from BTS or connection lost.");
                myLicenceListener.deleteFailed(myFileId, 5);
            }
            return false;
        }

        /**
         * Runs after construct() on every path, so the scenario registration is always released
         * and the scenario can be executed again.
         */
        protected void finished()
        {
            // Remove this sub scenario from the connection's scenario list.
            myConnection.deleteScenario(seqNumber);
            myExecution = false;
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
     * File ID of licence file.
     */
    private String myFileId;
    /**
     * Guards execute() against a second concurrent run; cleared only in finished().
     */
    private boolean myExecution = false;
    private Logger myLogger;
    /**
     * Defaults to BTS; the four-argument constructor or setType() can override it before
     * execute().
     */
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
    public DeleteLicenceScenario(BTSConnection connection, LicenceListener licenceListener, String fileId)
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
     * @param fileId File ID of the licence file to delete
     * @param type Message type of the request
     */
    public DeleteLicenceScenario(BTSConnection connection, LicenceListener licenceListener, String fileId,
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
        // Rejects a second execute() while the worker is still running, instead of queuing it.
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
     * Does nothing here: the running worker is not interrupted and will still notify the listener.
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
