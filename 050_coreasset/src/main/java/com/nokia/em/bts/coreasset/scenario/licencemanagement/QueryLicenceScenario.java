package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.LicenceQueryReply;
import com.nokia.em.bts.coreasset.message.LicenceQueryRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.bts.rp.master.tool.Tools;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

/**
 * This class represents scenario where a request command from user
 * cause call of the "query licence" command
 */
public class QueryLicenceScenario implements Scenario, SnapshotSaver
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
         * On success the coded reply is cached and this object registers as a snapshot saver, so a
         * later snapshot save writes the same data.
         */
        protected Object construct()
        {
            // If a snapshot is being opened, read the licences from it
            if (CoreAsset.isSnapshotOpening())
            {
                myLogger.debug("Opening snapshot.");
                openSnapshot();
                // Snapshot mode never contacts the BTS; openSnapshot() reports success or failure
                // to the listener itself.
                return true;
            }

            try
            {
                // Request new sequence number from the connection
                myRequestSeqNumber = myConnection.createScenario();
                LicenceQueryRequest licenceQueryRequest =
                        new LicenceQueryRequest(myRequestSeqNumber, myFileId, myFeatureCode, myType);
                // Send the request message.
                myConnection.sendToBTS(licenceQueryRequest);
                // Wait for the reply from BTS
                BTSMessage response = myConnection.receiveFromBTS(myRequestSeqNumber, LICENSE_QUERY_TIMEOUT);
                // Released right after the reply, and again in finished(); both calls use the same
                // sequence number.
                myConnection.deleteScenario(myRequestSeqNumber);
                // Check whether the request was rejected as unauthorized
                if (response != null && response.isUnauthorized())
                {
                    myLicenceListener.queryFailed(117);
                    myLogger.error("Licence query unauthorized.");
                    return false;
                }
                else if (response instanceof LicenceQueryReply)
                {
                    LicenceQueryReply licenceQueryReply = (LicenceQueryReply) response;
                    int operationResult = licenceQueryReply.getOperationResult();
                    if (operationResult == 36)
                    {
                        // The saver is registered only after a successful reply, so a snapshot
                        // never stores data from a failed query.
                        LicenceQueryData[] licenceQueryData = licenceQueryReply.getData();
                        // Add this object to the list of objects which create information
                        // that should be saved to the snapshot file.
                        CoreAsset.addSnapshotSaver(QueryLicenceScenario.this);
                        // Cache file data to memory for future use
                        myData = licenceQueryReply.getCodedMessage();
                        //Notify about the result through the appropriate scenario object
                        myLicenceListener.querySuccessful(licenceQueryData);
                        return true;
                    }
                    else if (operationResult == 77)
                    {
                        //Notify about the result through the appropriate scenario object
                        myLicenceListener.queryFailed(1);
                    }
                    else if (operationResult == 78)
                    {
                        //Notify about the result through the appropriate scenario object
                        myLicenceListener.queryFailed(2);
                    }
                    else if (operationResult == 83)
                    {
                        //Notify about the result through the appropriate scenario object
                        myLicenceListener.queryFailed(8);
                    }
                    else
                    {
                        //This should not be executed
                        myLogger.debug("Unknown operation result in licence query: "+ operationResult);
                        //Notify about the result through the appropriate scenario object
                        myLicenceListener.queryFailed(5);
                    }
                    // Results 77, 78 and 83 map to listener reasons 1, 2 and 8; any other value
                    // maps to 5.
                    return false;
                }
                // The received message was not the expected LicenceQueryReply
                else
                {
                    myLicenceListener.queryFailed(5);
                    myLogger.debug("Wrong reply received from BTS. LicenceQueryReply expected, "
                                   + (response == null ? null : response.getClass()) + " received.");
                    // A null response, as after a timeout or interrupt, reaches this branch and is
                    // reported as reason 5.
                    return false;
                }
            }
            catch (Exception e)
            {
                // Unexpected error
                myLogger.error("Unknown Error occurred.", e);
                // Any exception during the exchange is reported as reason 9, so the listener
                // always gets one result.
                myLicenceListener.queryFailed(9);
                return false;
            }
        }

        @Override
        protected void finished()
        {
            //Delete scenario when ready
            myConnection.deleteScenario(myRequestSeqNumber);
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
     * Feature code.
     */
    private long myFeatureCode;
    private boolean myExecution = false;
    /**
     * Starts empty, so saving before any successful query writes an empty file.
     */
    private String myData = "";
    private static final String SNAPSHOT_TASK = "Licences";
    private static final String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_" + SNAPSHOT_TASK;
    private static final int SNAPSHOT_TIMEOUT = 10000;
    /**
     * 120 seconds, that is 1000 ms * 120, for the BTS to answer a licence query.
     */
    protected static final long LICENSE_QUERY_TIMEOUT = 1000 * 120;
    /**
     * Shared with abort(), which interrupts the receive waiting on this number.
     */
    private int myRequestSeqNumber;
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
    public QueryLicenceScenario(BTSConnection connection, LicenceListener licenceListener, String fileId, long featureCode)
    {
        myLogger = Logger.getLogger(this.getClass());
        myConnection = connection;
        myLicenceListener = licenceListener;
        myFileId = fileId;
        myFeatureCode = featureCode;
    }

    /**
     * The constructor of the class.
     *
     * @param connection Connection over which the request is sent
     * @param licenceListener Object that will be used to notify about the result of the command.
     */
    public QueryLicenceScenario(BTSConnection connection, LicenceListener licenceListener, String fileId,
                                 long featureCode, BTSMessage.Type type)
    {
        this(connection, licenceListener, fileId, featureCode);
        myType = type;
    }

    ////////////////////////////////////////////////////////
    //Class methods
    ////////////////////////////////////////////////////////
    /**
     * Open snapshot from disk
     */
    private void openSnapshot()
    {
        // Get file path
        String licenceFile =
                    CoreAsset.getSnapshotOpenLocation().getFile()
                    + CoreAsset.FILE_SEPARATOR
                    + SNAPSHOT_TASK
                    + CoreAsset.FILE_SEPARATOR
                    + SNAPSHOT_TASK
                    + ".xml";

        // Parse file to memory
        Element root = Tools.parseElement(licenceFile);
        if (root == null)
        {
            // Notify unsuccessful parsing to external entities
            myLogger.error("Cannot parse licence snapshot.");
            try
            {
                // Short pause before the failure notification on this path and the one below; both
                // report reason 10.
                CoreAssetThread.sleep(200);
            }
            catch (Exception e)
            {
            }
            myLicenceListener.queryFailed(10);
        }
        else
        {
            // parse file data from memory
            try
            {
                // A sequence number of 0 is used because the reply is built from the snapshot
                // file, not received from the BTS.
                LicenceQueryReply reply = new LicenceQueryReply(0, root);
                LicenceQueryData[] licenceQueryData = reply.getData();
                // Notify successful parsing to external entities
                myLicenceListener.querySuccessful(licenceQueryData);
            }
            catch (Exception e)
            {
                // Save caught exception to logs
                myLogger.error("Cannot create licence data.", e);

                // Notify unsuccessful parsing to external entities
                try
                {
                    Thread.sleep(200);
                }
                catch (Exception e2)
                {
                }
                myLicenceListener.queryFailed(10);
            }
        }
    }
    /**
     * This method send the command to the external entity
     */
    public void execute()
    {
        // Rejects a second execute() while the worker is still running.
        if (myExecution)
        {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        // Remove this scenario from list of scenarios saving information, if added earlier.
        CoreAsset.removeSnapshotSaver(this);
        myExecution = true;
        // Execute the request action in another thread
        SubRequest worker = new SubRequest();
        worker.start();
    }

    /**
     * Replaces the listener with a no-op before interrupting, so a reply or timeout that still
     * arrives notifies no one.
     */
    public boolean abort()
    {
        // Replace the listener with one that ignores further notifications
        myLicenceListener = new LicenceListener()
        {

            public void deleteFailed(String fileId, int reason)
            {
            }

            public void deleteSuccessful(String fileId)
            {
            }

            public void queryFailed(int reason)
            {
            }

            public void querySuccessful(LicenceQueryData[] licenceData)
            {
            }

            public void updateAccepted(String fileId)
            {
            }

            public void updateDenied(String fileId)
            {
            }

            public void updateFailed(String fileId, int reason)
            {
            }

            public void updateSuccessful(String fileId)
            {
            }
        };
        if (myConnection != null)
        {
            myLogger.debug("Trying to interrupt LicenceQueryReply receiving...");
            // If no request was sent yet, this still uses the current value of the sequence-number
            // field.
            myConnection.interruptScenario(myRequestSeqNumber);
        }
        return true;
    }

    /**
     * Returns the saving task names,
     */
    public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level)
    {
        List l = new ArrayList();
        l.add(SNAPSHOT_TASK_NAME);
        return l;
    }

    public BTSMessage.Type getType() {
        return myType;
    }

    public void setType(BTSMessage.Type type) {
        this.myType = type;
    }

    /**
     * Returns true, if the saver's task names need localisation
     */
    public boolean isLocalisationRequired()
    {
        return true;
    }

    /**
     * Saved the commands data (inc. progress information)
     * to given URL
     */
    public void save(final String url, final PSnapshotConst.SNAPSHOT_LEVEL level,
                     final SaverProgressListener sp)
    {
        CoreAssetThread worker = new CoreAssetThread()
        {

            protected Object construct()
            {
                // Starts progress tracking for this task with the listener before any file work.
                sp.taskStarted(SNAPSHOT_TASK_NAME, 7, 10000, isLocalisationRequired());

                // Create directory where the file is created
                File dir = new File(url + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK);
                // mkdir() returns false if the directory already exists, which is reported as an
                // error; the file is then not written.
                boolean dirCreated = dir.mkdir();

                if (dirCreated)
                {
                    File f = new File(url + CoreAsset.FILE_SEPARATOR
                                      + SNAPSHOT_TASK
                                      + CoreAsset.FILE_SEPARATOR
                                      + SNAPSHOT_TASK
                                      + ".xml");
                    // The stream is closed only after a successful write; if write throws, it
                    // stays open.
                    OutputStreamWriter out = null;
                    try
                    {
                        // Create file stream
                        out = new OutputStreamWriter(new FileOutputStream(f, false));
                        // Write licence data to the file
                        out.write(myData);

                        try
                        {
                            // Close stream
                            out.close();
                            sp.taskUpdated(SNAPSHOT_TASK_NAME, 3, isLocalisationRequired());
                            myLogger.debug("Licence snapshot file successfully created");
                        }
                        catch (Exception e)
                        {
                            // Inform about an error accessing the file
                            sp.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
                            myLogger.error("Failed to close licence snapshot file");
                        }

                    }
                    catch (IOException e)
                    {
                        // Inform about an error accessing the file
                        sp.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
                        myLogger.error("Failed to save licence snapshot information");
                    }
                }
                else
                {
                    // Inform about an error creating the directory
                    sp.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
                }
                // Inform about the saver completed
                sp.saveCompleted(QueryLicenceScenario.this);
                return null;
            }
        };
        worker.start();
    }

    /**
     * Cancel a saving task
     */
    public void cancel(SaverProgressListener sp)
    {
        // Only reports cancellation; a save worker already started keeps running.
        sp.saveCancelled(this);
    }

    /**
     * Returns saving events priority.
     */
    public int getSavingPriority()
    {
        return 2;
    }

    /**
     * Stops a single process for task cancelling.
     */
    public void stopProcess(int taskId)
    {
    }
    /**
     * Return licence data
     */
    public String getData()
    {
        return myData;
    }
}
