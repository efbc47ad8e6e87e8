package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.SFPDiagnosticDataMonitoringNotification;
import com.nokia.em.bts.coreasset.message.SFPDiagnosticDataMonitoringStartRequest;
import com.nokia.em.bts.coreasset.message.SFPDiagnosticDataMonitoringStopRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.connection.BTSNotificationListener;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

/**
 * Scenario used to manage monitoring of SFP diagnostics data.
 */
public class SFPDiagnosticDataMonitoringScenario implements Scenario, BTSNotificationListener {

    /**
     * The connection to BTS.
     */
    private BTSConnection myConnection;

    /**
     * Listener for this class.
     */
    private SFPDiagnosticDataMonitoringListener myListener;

    /**
     * The sequence number of the current scenario.
     */
    private int mySeqNumber;

    /**
     * The logger used by this class.
     */
    private Logger myLogger;

    /**
     * Indicates if start/stop has already been sent.
     */
    private boolean myIsRunning;

    /** The redundancy type. */
    private BTSMessage.Type myType = BTSMessage.Type.BTS;


    /**
     * The time, in milliseconds, before a request is considered to have
     * failed due to lack of response from the BTS.
     */
    private static final int RESPONSE_TIMEOUT = 60 * 1000;

    /**
     * Creates a scenario used to monitor SFP Diagnostic data.
     * @param connection Used to send/receive messages to/from BTS.
     * @param listener The listener for the scenario.
     */
    public SFPDiagnosticDataMonitoringScenario (BTSConnection connection,
                                                 SFPDiagnosticDataMonitoringListener listener) {
        myConnection = connection;
        myListener = listener;
        myLogger = Logger.getLogger(getClass());
        myIsRunning = false;
    }

    /**
    * Creates a scenario used to monitor SFP Diagnostic Data.
    * @param connection Used to send/receive messages to/from BTS.
    * @param listener The listener for the scenario.
    * @param type Identifier/Redundancy Type.
    */
   public SFPDiagnosticDataMonitoringScenario (BTSConnection connection,
                                                SFPDiagnosticDataMonitoringListener listener,
                                                BTSMessage.Type type) {
       this (connection, listener);
       myType = type;
   }

    /**
     * Executes the scenario, asynchronously.
     */
    public void execute() {
        // Checked before the snapshot test, so a second execute() while a run is active throws
        // even when a snapshot is opening.
        if(isRunning()) {
            throw new IllegalStateException(
                    "Cannot execute Scenario. Scenario already in process.");
        }
        
        // While a snapshot is opening, no thread is started and the running flag stays false, so
        // the listener gets NO_SNAPSHOT and execute() may be called again later.
        if(CoreAsset.isSnapshotOpening()){
        	myLogger.debug("Snapshot open not supported.");
            myListener.sfpDiagnosticDataStartFailed(SFPDiagnosticDataMonitoringListener.NO_SNAPSHOT);
            return;
        }
        // Set on the caller's thread before the worker starts, so a second execute() right after
        // this one is refused instead of racing the worker.
        setIsRunning(true);
        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
                runScenario();
                return Boolean.TRUE;
            }
        };
        worker.start();
    }

    /**
     * Cleans up after scenario execution.
     */
    public void cleanup() {
        myConnection.unsubscribeNotification(this);
    }

    /**
     * Aborts this scenario.
     * @return True if scenario can be aborted, false otherwise.
     */
    public boolean abort() {
        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
                sendStopRequest();
                return Boolean.TRUE;
            }
        };
        worker.start();
        return true;
    }

    /**
     * Executes the scenario.
     */
    protected void runScenario() {
        // Every later send and receive uses this sequence number, so it must be set before
        // subscribing or sending.
        mySeqNumber = myConnection.createScenario();

        // First of all, subscribe to notifications. This way,
        // notifications may be discarded quickly by BTSConnection if they
        // arrive unexpectedly.
        myConnection.subscribeNotification(this);

        // The subscription above is made before sending, so notifications that arrive right after
        // the BTS acknowledges are not lost.
        sendStartRequest();
    }

    /**
     * Sends the start request.
     */
    private void sendStartRequest() {
        SFPDiagnosticDataMonitoringStartRequest startRequest =
                            new SFPDiagnosticDataMonitoringStartRequest(mySeqNumber,myType);

        myConnection.sendToBTS(startRequest);

        BTSMessage response = myConnection.receiveFromBTS(mySeqNumber,
        		RESPONSE_TIMEOUT);

        // A null response reports nothing to the listener, but the scenario is still unsubscribed,
        // deleted and marked not running below.
        if (response instanceof Timeout) {
            myListener.sfpDiagnosticDataStartFailed(SFPDiagnosticDataMonitoringListener.TIMEOUT);
        } else if (response instanceof Ack) {
            Ack ack = (Ack) response;
            if (ack.getAck()) {
                myListener.sfpDiagnosticDataStarted();
                // On a positive Ack the method returns before the cleanup below. The subscription,
                // the scenario and the running flag stay in place until a stop request succeeds.
                return;
            } else {
                // The NACK reason from the BTS goes to the listener as it is, so the code may be
                // outside the three constants in the listener interface.
                myListener.sfpDiagnosticDataStartFailed(ack.getNackReason());
            }
        } else if (response != null) {
            myListener.sfpDiagnosticDataStartFailed(SFPDiagnosticDataMonitoringListener.INVALID_MESSAGE);
        }

        myConnection.unsubscribeNotification(this);
        myConnection.deleteScenario(mySeqNumber);
        setIsRunning(false);
    }

    /**
     * Sends the stop request.
     */
    private void sendStopRequest() {
        // Clear previous response since we dont care if there are some left
        // from the starting up of the scenario.
        myConnection.clearPreviousResponse(mySeqNumber);

        // Send the stop request.
        myConnection.sendToBTS(new SFPDiagnosticDataMonitoringStopRequest(mySeqNumber,myType));

        // Receive the response.
        BTSMessage response = myConnection.receiveFromBTS(mySeqNumber,RESPONSE_TIMEOUT);

        if (response instanceof Ack) {
            // ACK/NACK for the stop request.
            Ack ack = (Ack) response;
            // After a NACK, a Timeout, an unexpected message or a null response, the scenario
            // stays subscribed and marked running, so abort() can be tried again.
            if (!ack.getAck()) {
                myListener.sfpDiagnosticDataStopFailed(ack.getNackReason());
            } else {
                myListener.sfpDiagnosticDataStopped();
                // Teardown happens only when the stop is acknowledged positively.
                setIsRunning(false);
                myConnection.unsubscribeNotification(this);
                myConnection.deleteScenario(mySeqNumber);
            }
        } else if (response instanceof Timeout) {
            myListener.sfpDiagnosticDataStopFailed(SFPDiagnosticDataMonitoringListener.TIMEOUT);
        } else if (response != null) {
            myListener.sfpDiagnosticDataStopFailed(SFPDiagnosticDataMonitoringListener.INVALID_MESSAGE);
        }
    }


    /**
     * Received when the BTS sends us a notification.
     * @param notif The notification sent by the BTS.
     */
    public void btsNotificationReceived(BTSMessage notif) {
        // Any other notification type on this connection is ignored.
        if (notif instanceof SFPDiagnosticDataMonitoringNotification) {

            SFPDiagnosticDataMonitoringNotification sfpDiagnosticDataMonitoringNotiication =
            	(SFPDiagnosticDataMonitoringNotification) notif;

            Node data = sfpDiagnosticDataMonitoringNotiication.getData();

            // The DOM node is wrapped, not copied, so the listener sees the notification's own
            // node.
            SFPDiagnosticData sfpData =new SFPDiagnosticData(data);

            myListener.sfpDiagnosticDataReceived(sfpData);
        }
    }
    /**
     * Sets the running status of the scenario.
     * @param value New running status.
     */
    private synchronized void setIsRunning(boolean value) {
        myIsRunning = value;
    }

    /**
     * Checks if the scenario is running.
     * @return True if this instance is running, false otherwise.
     */
    private synchronized boolean isRunning() {
        return myIsRunning;
    }
}
