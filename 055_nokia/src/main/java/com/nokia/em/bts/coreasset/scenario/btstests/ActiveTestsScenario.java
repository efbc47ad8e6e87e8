package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ActiveTestListRequest;
import com.nokia.em.bts.coreasset.message.ActiveTestListResponse;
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
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

/**
 * Scenario class for retrieving active tests from master.
 */
public class ActiveTestsScenario implements Scenario, SnapshotSaver {

    /**
     * Connection to send and receive messages to and from BTS.
     */
    private BTSConnection myConnection;

    /**
     * Test control listener.
     */
    private TestControlListener myTestControlListener;

    /**
     * Active test instance.
     */
    private ActiveTest myActiveTest;

    /**
     * Constructor.
     * 
     * @param bc
     *            BTS Connection instance.
     * @param tcl
     *            Test Control listener for reflecting test selector GUI.
     */
    public ActiveTestsScenario(BTSConnection bc, TestControlListener tcl) {
        myLogger = Logger.getLogger(this.getClass());
        myConnection = bc;
        myTestControlListener = tcl;
        myActiveTest = ActiveTest.getInstance();
    }

    /**
     * Constructor.
     * 
     * @param bc
     *            BTS Connection instance.
     * @param tcl
     *            Test Control listener for reflecting test selector GUI.
     * @param type
     *            Type of the connected element.
     */
    public ActiveTestsScenario(BTSConnection bc, TestControlListener tcl,
    		BTSMessage.Type type) {
    	this(bc, tcl);
    	// The delegated constructor runs first, so this overrides the default BTS type.
    	myType = type;
    }
    
    /**
     * Flag indicating if this scenario is already running. If scenario already
     * running, it is not possible to start new scenario.
     */
    private boolean myRunning = false;

    /**
     * The logger object.
     */
    private Logger myLogger;

    /**
     * Serves as both the snapshot subdirectory name and the XML file base name, so openSnapshot
     * and runSave must use the same value.
     */
    private static final String SNAPSHOT_TASK = "ActiveTests";

    private static final String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_"
            + SNAPSHOT_TASK;

    /** Snapshot writing timeout. */
    private static final int SNAPSHOT_TIMEOUT = 10000;
    
    /**
     * Identification of connected element.
     */
    private BTSMessage.Type myType = BTSMessage.Type.BTS;

    /**
     * @return XML data based on active test values.
     */
    private String getData() {
        StringBuilder sb = new StringBuilder("<ActiveTests>");
        Vector tests = myActiveTest.getActiveTests();
        for (int i = 0; i < tests.size(); i++) {
            BtsTest test = (BtsTest) tests.get(i);

            // Cell ids are not written, so tests restored from a snapshot get their cell id only
            // from the response parsing.
            sb.append("<ActiveTest>");
            sb.append("<_testInfo>");
            sb.append(test.getTestType());
            sb.append("</_testInfo>");
            sb.append("<_seqNumber>");
            sb.append(test.getSequenceNumber());
            sb.append("</_seqNumber>");
            sb.append("<_owned>");
            sb.append(test.isOwned());
            sb.append("</_owned>");
            sb.append("</ActiveTest>");
        }

        sb.append("</ActiveTests>");

        return sb.toString();
    }

    /**
     * Reads the file that runSave writes, <snapshot>/ActiveTests/ActiveTests.xml. If the file is
     * missing or unparsable, listeners receive an empty list.
     */
    private void openSnapshot() {
        String activeTestFile = CoreAsset.getSnapshotOpenLocation().getFile()
                + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK
                + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK + ".xml";
        Element element = Tools.parseElement(activeTestFile);
        Vector activeTests = new Vector();

        if (element != null) {
            try{
                // The parsed element is wrapped in a response with sequence number 0 to reuse its
                // parsing; no message is sent.
                ActiveTestListResponse response = new ActiveTestListResponse(0,
                                element);
                activeTests = response.getActiveTests();
            } catch (Exception e) {
                myLogger.warn(
                        "Cannot create fake activetestlistresponse message"
                                + " in open snapshot.", e);
            }
        }
        // Listeners are notified even on failure, so the GUI is reset to no tests.
        myActiveTest.setActiveTests(activeTests);
        myTestControlListener.activeTestsReceived(activeTests);
    }

    /**
     * Method asks active tests from BTS. Received active test information is
     * stored to ActiveTest object. Also TestControlLister is notified of
     * received tests.
     */
    public void execute() {
        if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario."
                    + " Scenario already in process.");
        }

        myRunning = true;
        CoreAssetThread worker = new CoreAssetThread() {
            // Stays 0 on the snapshot path, and finished() deletes that number too.
            int intSeqNumber;
            protected Object construct() {                
                // Do not read active tests from master in snapshot open
                if (CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("Opening snapshot file.");
                    openSnapshot();
                    return true;
                }

                // The number is created inside the worker, unlike the battery scenario, because
                // the snapshot path needs none.
                intSeqNumber = myConnection.createScenario();

                // create request with sequence num and send
                ActiveTestListRequest activeTestListRequest = new ActiveTestListRequest(intSeqNumber, myType);
                myConnection.sendToBTS(activeTestListRequest);

                // receive response and parse thru it
                BTSMessage response = myConnection.receiveFromBTS(intSeqNumber);

                if (response instanceof ActiveTestListResponse) {

                    ActiveTestListResponse activeTestListResponse = (ActiveTestListResponse) response;
                    Vector vecActiveTestsInMessage = activeTestListResponse
                            .getActiveTests();

                    // Set access to stored status information from master.
                    myActiveTest.setActiveTests(vecActiveTestsInMessage);

                    // Register as snapshot saver for active tests
                    CoreAsset.addSnapshotSaver(ActiveTestsScenario.this);

                    // update CoreAsset GUI receiver
                    myTestControlListener
                            .activeTestsReceived(vecActiveTestsInMessage);

                } else {
                    // A null reply also counts as a failure; the stored active test list is left
                    // unchanged.
                    myTestControlListener
                            .activeTestsReceiveFailed(28);
                    return false;
                }

                return true;
            }

            protected void finished() {
            	// Cleanup happens in finished() so the scenario is freed on both the success and
            	// the failure paths.
            	myConnection.deleteScenario(intSeqNumber);
            	
                myRunning = false;
            }
        };

        worker.start();
    }

    /**
     * Aborts scenario. As scenario is to send and receive message, nothing
     * can be interrupted here.
     * 
     * @return always true.
     */
    public boolean abort() {
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.rp.master.snapshot.SnapshotSaver#getSavingTasks()
     */
    public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level) {
        List l = new ArrayList();
        l.add(SNAPSHOT_TASK_NAME);
        return l;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.rp.master.snapshot.SnapshotSaver#isLocalisationRequired()
     */
    public boolean isLocalisationRequired() {
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.rp.master.snapshot.SnapshotSaver#save(java.lang.String,
     *      com.nokia.em.poseidon.services.snapshot.PSnapshotConst.SNAPSHOT_LEVEL,
     *      com.nokia.em.bts.rp.master.snapshot.SaverProgressListener)
     */
    public void save(final String url, PSnapshotConst.SNAPSHOT_LEVEL level,
            final SaverProgressListener sp) {
        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
                runSave(url, sp);

                return null;
            }
        };

        worker.start();
    }

    /**
     * Run actual saving.
     * 
     * @param url
     *            Directory to which the saving takes place
     * @param sp
     *            Listener to inform about saving progress
     */
    private void runSave(String url, SaverProgressListener sp) {
        try {
            sp.taskStarted(SNAPSHOT_TASK_NAME, 7, SNAPSHOT_TIMEOUT,
                    isLocalisationRequired());
            File dir = new File(url + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK);

            // mkdir returns false when the directory already exists, so this warning also fires
            // when a snapshot is saved again; writing still proceeds.
            if (!dir.mkdir()) {
                myLogger.warn("Failed to create active tests snapshot "
                        + "directory");
            }

            File f = new File(url + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK
                    + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK + ".xml");
            // open file stream
            OutputStreamWriter out = null;

            // The write is not flushed separately; close() in finally flushes the buffered XML.
            try {
                // create output stream
                out = new OutputStreamWriter(new FileOutputStream(f, false));

                // save
                out.write(getData());
            } catch (Exception e) {
                // informing listener for failure
                sp.taskUpdated(SNAPSHOT_TASK_NAME,
                        4,
                        isLocalisationRequired());
                myLogger.error("Failed to save active tests snapshot file", e);
            } finally {
                // close a file stream
                if (out != null) {
                    out.close();
                }

                // inform listener for completition
                sp.taskUpdated(SNAPSHOT_TASK_NAME,
                        8,
                        isLocalisationRequired());
                myLogger
                        .debug("Active tests snapshot file successfully created");
            }
        } catch (Exception e) {
            // informing listener for failure
            sp.taskUpdated(SNAPSHOT_TASK_NAME, 4,
                    isLocalisationRequired());
            myLogger.error("Failed to save active tests snapshot data", e);
        }

        // Always reached, so the listener always learns that this saver has finished, even after
        // errors.
        sp.saveCompleted(this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.rp.master.snapshot.SnapshotSaver#cancel(com.nokia.em.bts.rp.master.snapshot.SaverProgressListener)
     */
    public void cancel(SaverProgressListener sp) {
        // cancelling is done immediately
        sp.saveCancelled(this);
    }

    public int getSavingPriority() {
        return 2;
    }

    public void stopProcess(int process) {
    }

	public BTSMessage.Type getType() {
		return myType;
	}

	public void setType(BTSMessage.Type type) {
		this.myType = type;
	}
}
