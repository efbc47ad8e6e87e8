/*
 * Fetches the base station's list of active tests, stores it in the ActiveTest singleton and hands
 * it to a listener. The class is also a snapshot saver that writes that list as XML and reads it
 * back when a snapshot is opened. execute starts a worker that either parses
 * ActiveTests/ActiveTests.xml under the snapshot-open location, or sends an ActiveTestListRequest
 * and reads the reply with its sequence number. Only a successful live fetch registers this object
 * with CoreAsset as a snapshot saver. save writes getData's XML on a separate worker and reports
 * start, status and completion to the progress listener.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.ActiveTestListRequest;
import com.nokia.em.bts.coreasset.message.ActiveTestListResponse;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;
import com.nokia.em.bts.coreasset.scenario.tool.Tools;
import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;
import com.nokia.em.bts.coreasset.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public class ActiveTestsScenario implements Scenario, SnapshotSaver {

    private BTSConnection myConnection;
    private TestControlListener myTestControlListener;
    private ActiveTest myActiveTest;
    private boolean myRunning = false;
    private Logger myLogger = Logger.getLogger(this.getClass());

    private static final String SNAPSHOT_TASK = "ActiveTests";
    /**
     * Resolves to "CoreAsset_Snapshot_ActiveTests", the single task name reported by
     * getSavingTasks and used in every progress callback.
     */
    private static final String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_" + SNAPSHOT_TASK;
    private static final int SNAPSHOT_TIMEOUT = 10000;

    public ActiveTestsScenario(BTSConnection aConnection, TestControlListener aListener) {
        myConnection = aConnection;
        myTestControlListener = aListener;
        myActiveTest = ActiveTest.getInstance();
    }

    // snapshot file content as XML
    private String getData() {

        BtsTest currTest;

        StringBuilder buffer = new StringBuilder("<ActiveTests>");

        // The vector is raw, so each element is cast to BtsTest, and an element of another type
        // throws ClassCastException.
        Vector v = myActiveTest.getActiveTests();

        for (int i = 0; i < v.size(); i++) {
            currTest = (BtsTest) v.get(i);
            buffer.append("<ActiveTest>");
            buffer.append("<_testInfo>").append(currTest.getTestType()).append("</_testInfo>");
            buffer.append("<_seqNumber>").append(currTest.getSequenceNumber()).append("</_seqNumber>");
            buffer.append("<_owned>").append(currTest.isOwned()).append("</_owned>");
            buffer.append("</ActiveTest>");
        }
        buffer.append("</ActiveTests>");
        return buffer.toString();
    }

    private void openSnapshot() {
        // Builds the same location/ActiveTests/ActiveTests.xml layout that save writes, so opening
        // reads back what a save produced.
        String file = CoreAsset.getSnapshotOpenLocation().getFile() + CoreAsset.FILE_SEPARATOR +
                SNAPSHOT_TASK + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK + ".xml";

        Element root = Tools.parseElement(file);
        ActiveTestListResponse resp;
        Vector activeTests = new Vector();
        // If the file does not parse (root is null) or the response cannot be built, the list
        // stays empty. That empty list is still stored and delivered, so the listener is called on
        // every open.
        if (root != null) {
            try {
                // The parsed root is wrapped in a response with sequence number 0, so the same
                // active-test extraction serves both live replies and snapshot files.
                resp = new ActiveTestListResponse(0, root);
                activeTests = resp.getActiveTests();
            } catch (Exception ex) {
            	myLogger.warn("Cannot create fake activetestlistresponse message in open snapshot.", ex);
            }
        }
        myActiveTest.setActiveTests(activeTests);
        myTestControlListener.activeTestsReceived(activeTests);
    }

    @Override
    public void execute() {

        if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        myRunning = true;

        CoreAssetThread worker = new CoreAssetThread() {
        	
        	// Stays 0 when the snapshot path is taken, and finished still passes it to
        	// deleteScenario.
        	private int intSeqNumber;

            @Override
            protected Object construct() {
                if (CoreAsset.isSnapshotOpening()) {
                  myLogger.debug("Opening snapshot file.");
                  openSnapshot();
                } else {
                  intSeqNumber = myConnection.createScenario();
                  ActiveTestListRequest req = new ActiveTestListRequest(intSeqNumber);
                  myConnection.sendToBTS(req);
                  BTSMessage resp = myConnection.receiveFromBTS(intSeqNumber);
                  if (resp instanceof ActiveTestListResponse) {

                      Vector activeTests = ((ActiveTestListResponse) resp).getActiveTests();
                      myActiveTest.setActiveTests(activeTests);

                      // register as snapshot saver for the received data
                      CoreAsset.addSnapshotSaver(ActiveTestsScenario.this);
                      myTestControlListener.activeTestsReceived(activeTests);
                      return new Boolean(true);
                  } else {
                      // Any other reply, including null, is reported with the fixed reason 28, and
                      // the worker returns false.
                      myTestControlListener.activeTestsReceiveFailed(28);
                      return new Boolean(false);
                  }
                }
                return new Boolean(true);
            }

            @Override
            protected void finished() {
                myConnection.deleteScenario(intSeqNumber);
                myRunning = false;
            }
        };

        worker.start();
    }

    @Override
    public boolean abort() {
        return true;
    }

    
    //snapshot methods

	@Override
    public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL saveLevel) {
        // A single task is returned whatever the save level.
        ArrayList tasks = new ArrayList();
        tasks.add(SNAPSHOT_TASK_NAME);
        return tasks;
    }

    @Override
    public boolean isLocalisationRequired() {
        return true;
    }

    @Override
    public void save(final String myUrl, final PSnapshotConst.SNAPSHOT_LEVEL level, final SaverProgressListener progressListener) {
        CoreAssetThread worker = new CoreAssetThread() {
            @Override
            protected Object construct() {
                try {
                    // Progress codes are passed on unchanged: 7 at start, 3 only after the file is
                    // written and closed, and 4 on each failure path.
                    progressListener.taskStarted(SNAPSHOT_TASK_NAME, 7, SNAPSHOT_TIMEOUT, isLocalisationRequired());

                    String dirName = myUrl + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK;
                    File dir = new File(dirName);
                    // File.mkdir returns false when the directory already exists or cannot be
                    // created, so saving twice to the same URL takes the failure branch.
                    if (dir.mkdir()) {
                        File f = new File(myUrl + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK + ".xml");
                        OutputStreamWriter myOutputStream = null;
                        try {
                            // Passing false to FileOutputStream truncates any existing file, and
                            // the writer uses the platform default charset.
                            myOutputStream = new OutputStreamWriter(new FileOutputStream(f, false));
                            myOutputStream.write(getData());
                            try {
                                myOutputStream.close();
                                progressListener.taskUpdated(SNAPSHOT_TASK_NAME, 3, isLocalisationRequired());
                                myLogger.debug("Active tests snapshot file successfully created");
                            } catch (Exception e) {
                                progressListener.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
                                myLogger.error("Failed to close active tests snapshot file", e);
                            }
                        } catch (Exception e) {
                            progressListener.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
                            myLogger.error("Failed to save active tests snapshot file", e);
                        }
                    } else {
                        progressListener.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
                        myLogger.error("Failed to create active tests snapshot directory");
                    }
                } catch (Exception ex) {
                    progressListener.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
                    myLogger.error("Failed to save active tests snapshot data", ex);
                }
                // Reached on success and on every failure, so the progress listener always learns
                // that this saver finished.
                progressListener.saveCompleted(ActiveTestsScenario.this);
                return null;
            }
        };
        worker.start();
    }

    @Override
    public void cancel(SaverProgressListener progressListener) {
        // Reports cancellation at once without stopping a save worker that is already running.
        progressListener.saveCancelled(this);
    }

    @Override
    public int getSavingPriority() {
        return 2;
    }

    @Override
    public void stopProcess(int value) {
    }

}
