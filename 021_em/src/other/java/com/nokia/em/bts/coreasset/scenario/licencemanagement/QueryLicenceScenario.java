/*
 * Queries licence data for a file id and feature code over a BTS connection on a background
 * CoreAssetThread and reports the outcome to a LicenceListener. While a snapshot is being opened,
 * it reads the same data back from a Licences.xml file instead. A successful live query keeps the
 * reply's coded message in myData and registers the scenario as a snapshot saver, so a later save
 * writes that text to Licences/Licences.xml under the snapshot location. myExecution blocks a
 * second execute until finished runs, and abort swaps in a silent listener and interrupts the
 * pending receive.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.LicenceQueryReply;
import com.nokia.em.bts.coreasset.message.LicenceQueryRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;
import com.nokia.em.bts.coreasset.scenario.tool.Tools;
import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;
import com.nokia.em.bts.coreasset.snapshot.SnapshotSaver;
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
 * 
 * Scenario to query licence data from BTS.
 *
 */
public class QueryLicenceScenario implements Scenario, SnapshotSaver  {

    private BTSConnection myConnection;
    private LicenceListener myLicenceListener;
    private String myFileId;
    private int myFeatureCode;
    private boolean myExecution = false;
    /**
     * Coded text of the last successful reply, which save writes to the snapshot file; it stays
     * empty until a query succeeds.
     */
    private String myData = "";

    private static final String SNAPSHOT_TASK = "Licences";
    private static final String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_" + SNAPSHOT_TASK;

    /**
     * Passed to taskStarted as the timeout of the licence saving task.
     */
    private static final int SNAPSHOT_TIMEOUT = 10000;

    /**
     * Kept as a field so that abort can interrupt, and finished can release, the sequence number
     * of the current request; it is 0 until the first createScenario call.
     */
    private int myRequestSeqNumber;

    private Logger myLogger = Logger.getLogger(getClass());

    public QueryLicenceScenario(BTSConnection pConnection,
        LicenceListener pLicenceListener,
        String pFileId,
        int pFeatureCode) {
        myConnection = pConnection;
        myLicenceListener = pLicenceListener;
        myFileId = pFileId;
        myFeatureCode = pFeatureCode;
    }
    
    /**
     * Reads <open location>/Licences/Licences.xml, the same layout save writes under its target
     * folder, and builds the data from a LicenceQueryReply made from the parsed element with
     * sequence number 0. A parse failure and any exception while building the data both end in
     * queryFailed with reason 10, after a 200 ms pause whose interruption is ignored.
     */
    private void openSnapshot() {
        Element licences = Tools.parseElement(
                CoreAsset.getSnapshotOpenLocation().getFile() +
                CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK +
                CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK +
                ".xml" );

        if ( licences == null ) {
            myLogger.error("Cannot parse licence snapshot.");
            try { CoreAssetThread.sleep(200); } catch (Exception e) {}

            myLicenceListener.queryFailed(10);
            return;
        }
        try {
            LicenceQueryData[] data = new LicenceQueryReply(0, licences).getData();

            myLicenceListener.querySuccessful(data);
        }
        catch (Exception e) {
            myLogger.error("Cannot create licence data.", e);
            try { Thread.sleep(200); } catch (Exception sleepEx) {}

            myLicenceListener.queryFailed(10);
        }
    }

    public void execute() {
        if (myExecution) {
            throw new IllegalStateException(
                "Cannot execute Scenario. Scenario already in process.");
        } else {
            myExecution = true;
        }
        new CoreAssetThread() {
            protected Object construct() {
                // The snapshot branch returns TRUE even when openSnapshot has reported a failure
                // to the listener.
                if (CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("Opening snapshot.");
                    openSnapshot();
                    return Boolean.TRUE;
                }

                try {
                    // start the scenario
                    myRequestSeqNumber = myConnection.createScenario();

                    // send the message
                    LicenceQueryRequest request = new LicenceQueryRequest(
                        myRequestSeqNumber, myFileId, myFeatureCode);
                    myConnection.sendToBTS(request);

                    BTSMessage msg = myConnection.receiveFromBTS(
                        myRequestSeqNumber);

                    // The sequence number is released as soon as receiveFromBTS returns; finished
                    // releases the same number again.
                    myConnection.deleteScenario(myRequestSeqNumber);

                    if ( msg instanceof LicenceQueryReply ) {
                        LicenceQueryReply reply = (LicenceQueryReply)msg;

                        int operResult = reply.getOperationResult();
                        // Result 36 is success; 77, 78 and 83 become reasons 1, 2 and 8, and any
                        // other value is logged and becomes reason 5, so a result of 90 gives
                        // queryFailed(5).
                        if ( operResult == 36) {

                            LicenceQueryData[] data = reply.getData();
                            
                            // Every successful query registers this scenario as a snapshot saver
                            // and stores the coded reply in myData before the listener is called.
                            CoreAsset.addSnapshotSaver(QueryLicenceScenario.this);
                            // kept for writing the licence snapshot
                            myData = reply.getCodedMessage();
                            
                            myLicenceListener.querySuccessful(data);

                            return Boolean.TRUE;
                        }
                        else if ( operResult == 77 ) {
                            myLicenceListener.queryFailed(1);
                        }
                        else if ( operResult == 78 ) {
                            myLicenceListener.queryFailed(2);
                        }
                        else if ( operResult == 83 ) {
                            myLicenceListener.queryFailed(8);
                        }
                        else {
                            myLogger.debug("Unknown operation result in licence query: " + operResult);
                            myLicenceListener.queryFailed(5);
                        }

                        return Boolean.FALSE;
                    }
                    else {
                        // A null or differently typed reply is reported as reason 5.
                        myLicenceListener.queryFailed(5);

                        myLogger.debug("Wrong reply received from BTS. LicenceQueryReply expected, "
                            + (msg == null ? null : msg.getClass()) + " received.");
                    }

                    return Boolean.FALSE;
                }
                catch (Exception e) {
                    // Any exception from creating the scenario, sending, receiving or the listener
                    // itself is reported as reason 9.
                    myLogger.error("Unknown Error occurred.", e);
                    myLicenceListener.queryFailed(9);

                    return Boolean.FALSE;
                }
                
            }

            protected void finished() {
                // Releases the last assigned sequence number, which in the snapshot branch is the
                // default 0 or a number left from an earlier run, and then allows execute again.
                myConnection.deleteScenario(myRequestSeqNumber);
                myExecution = false;
            }

        }.start();
    }

    /**
     * Abort this scenario. Further results are no longer passed to the
     * listener and the pending reply receiving is interrupted.
     * 
     * @return always true.
     */
    public boolean abort() {
        // Swapping in a listener with empty bodies drops every later callback from the running
        // thread without having to stop that thread.
        myLicenceListener = new LicenceListener() {
            public void updateFailed(String pFileId, int pReason) {}

            public void updateDenied(String pFileId) {}

            public void updateAccepted(String pFileId) {}

            public void updateSuccessful(String pFileId) {}

            public void querySuccessful(LicenceQueryData[] pData) {}

            public void queryFailed(int pReason) {}

            public void deleteFailed(String pFileId, int pReason) {}

            public void deleteSuccessful(String pFileId) {}

        };

        if (myConnection != null) {
            myLogger.debug("Trying to interrupt LicenceQueryReply receiving...");
            // If abort runs before createScenario, this interrupts whatever number
            // myRequestSeqNumber still holds.
            myConnection.interruptScenario(myRequestSeqNumber);
        }

        return true;
    }
    
    public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL pLevel) {
        // Returns one task, CoreAsset_Snapshot_Licences, which is the name save reports its
        // progress under.
        List tasks = new ArrayList();
        
        tasks.add(SNAPSHOT_TASK_NAME);
        
        return tasks;
    }

    public boolean isLocalisationRequired() {
        return true;
    }

    public void save(final String pUrl,
        PSnapshotConst.SNAPSHOT_LEVEL pLevel,
        final SaverProgressListener pProgressListener) {

        // Saving runs on its own thread, so save returns before the file is written, and
        // completion is signalled through saveCompleted.
        CoreAssetThread saveInThread = new CoreAssetThread() {
            protected Object construct() {
                final int NOF_STEPS = 7;
                
                pProgressListener.taskStarted(SNAPSHOT_TASK_NAME, NOF_STEPS,
                    SNAPSHOT_TIMEOUT, isLocalisationRequired());

                // mkdir returns false when the Licences folder already exists or cannot be
                // created; in that case nothing is written and only the failure step is reported.
                if ( new File(pUrl + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK).mkdir() ) {
                    File xmlFile = new File(pUrl + CoreAsset.FILE_SEPARATOR +
                        SNAPSHOT_TASK + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK +
                        ".xml");
    
                    OutputStreamWriter out = null;
                    try {
                        
                        // Passing false truncates any existing file; with no charset given, the
                        // writer uses the platform default encoding.
                        out = new OutputStreamWriter(new FileOutputStream(xmlFile, false));
                        out.write(myData);
                        try {
                            out.close();
                            // With NOF_STEPS at 7, a written and closed file reports step 3, while
                            // every failure path below reports step 4.
                            pProgressListener.taskUpdated(SNAPSHOT_TASK_NAME, 
                                NOF_STEPS - 4,
                                isLocalisationRequired());
                            myLogger.debug("Licence snapshot file successfully created");
                        }
                        catch (Exception e) {
                            pProgressListener.taskUpdated(SNAPSHOT_TASK_NAME, 
                                NOF_STEPS - 3, 
                                isLocalisationRequired());
                            myLogger.error("Failed to close licence snapshot file");
                        }
                    }
                    catch (IOException ioe) {
                        pProgressListener.taskUpdated(SNAPSHOT_TASK_NAME, 
                            NOF_STEPS - 3, 
                            isLocalisationRequired());
                        myLogger.error("Failed to save licence snapshot information");
                    }
                } else {
                    pProgressListener.taskUpdated(SNAPSHOT_TASK_NAME, 
                        NOF_STEPS - 3, 
                        isLocalisationRequired());
                }
                // Reached on each path above, so the framework hears about completion whether or
                // not the file was written.
                pProgressListener.saveCompleted(QueryLicenceScenario.this);
                
                return null;
            }
        };
        
        saveInThread.start();
    }
    
    public void cancel(SaverProgressListener pProgressListener) {
        // Only reports the cancellation; a save thread that has already started keeps running.
        pProgressListener.saveCancelled(this);
    }
    
    public int getSavingPriority() {
        return 2;
    }

    //@see com.nokia.em.bts.coreasset.snapshot.SnapshotSaver#stopProcess(int)
    public void stopProcess( int pProcess ) {
    }
}
