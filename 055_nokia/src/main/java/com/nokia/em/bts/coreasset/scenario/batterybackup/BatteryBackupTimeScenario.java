package com.nokia.em.bts.coreasset.scenario.batterybackup;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.BatteryBackupTimeNotifRequest;
import com.nokia.em.bts.coreasset.message.BatteryBackupTimeNotification;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.connection.BTSNotificationListener;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * Scenario class for battery time left logging.
 */
public class BatteryBackupTimeScenario implements Scenario, BTSNotificationListener {
    /**
     * Connection to send and receive messages
     * to and from BTS.
     */
    private BTSConnection myConnection;

    /**
     * The listener object who gets message if any BatteryBackup time 
     * is received from BTS. 
     */
    private BatteryBackupListener myBatteryBackupListener;

    /**
     * Constructor which initialize BatteryBackupTimeScenario
     *
     * @param bc BTS Connection instance.
     * @param bl BatteryBackupListener instance.
     */
    public BatteryBackupTimeScenario(BTSConnection bc, BatteryBackupListener bl) {
        // The logger is assigned here, before the field initializers for myRunning and myType that
        // are declared below it, which is harmless because those initializers run before the
        // constructor body.
        myLogger = Logger.getLogger(getClass());
        myConnection = bc;
        myBatteryBackupListener = bl;
    }

    /**
     * Flag indicating if this scenario is already
     * running. If scenario already running, it is
     * not possible to start new scenario.
     */
    private boolean myRunning = false;

    /**
     * The logger object.
     */
    private Logger myLogger;

    /**
     * Identification of connected element.
     */
    private BTSMessage.Type myType = BTSMessage.Type.BTS;
    
    
    /**
     * Method to execute test for given arguments.
     * First send notification request to BTS and then
     * wait reply that contains battery time information
     * which is updated to registered BatterryBackupListener .
     */
    public void execute() {
        // Snapshot opening has no live element to query, so the request is never sent and
        // myRunning stays false.
        if (CoreAsset.isSnapshotOpening()) {
            myLogger.debug("Snapshot open not supported.");
            return;
        }
    	
        // Only one request may be in flight per instance; a second call before finished() runs
        // throws instead of queuing.
        if (myRunning) {
            throw new IllegalStateException(
                    "Cannot execute Scenario." + " Scenario already in process.");
        }

        // Set before the worker starts so that an immediate second call is rejected; finished()
        // clears it again.
        myRunning = true;

        CoreAssetThread worker = new CoreAssetThread() {
            // The sequence number is taken when the worker object is built, on the calling thread,
            // so the scenario exists before construct() runs.
            final int seqNumber = myConnection.createScenario();
            protected Object construct() {

                // create request with sequence num and send
                BatteryBackupTimeNotifRequest batteryBackupTimeNotifRequest =
                        new BatteryBackupTimeNotifRequest(seqNumber, myType);
                myConnection.sendToBTS(batteryBackupTimeNotifRequest);

                // receive response and parse for
                BTSMessage response = myConnection.receiveFromBTS(seqNumber);
                // The scenario slot is freed as soon as the single reply is in, whatever type it
                // has.
                myConnection.deleteScenario(seqNumber);
                // A null reply and a reply of another type are both only logged; the listener
                // hears nothing in those cases.
                if (response instanceof BatteryBackupTimeNotification) {
                    BatteryBackupTimeNotification bbuNotif = (BatteryBackupTimeNotification)response;
                    myBatteryBackupListener.batteryBackUpTimeLeftReceived((int) bbuNotif.getRemainingTime());

                } else if (response != null) {
                    myLogger.error("Wrong reply received from BTS."
                            + " BatteryBackupTimeNotification"
                            + " expected, " + response.getClass() + " received."); 
                } else {
                    myLogger.error("Null reply received from BTS."
                                + " BatteryBackupTimeNotification" + " expected.");
                }
                // The result carries no meaning here; errors are reported only through the log.
                return true;
            }

            protected void finished() {
                myRunning = false;
            }
        };
        // Subscription happens on every execute and is undone only by abort(), so repeated
        // executions keep this instance subscribed for unsolicited time updates.
        myConnection.subscribeNotification(this);
        worker.start();
    }

    /**
     * BatteryBackupChange indication received from BTS.
     */
    public void btsNotificationReceived(final BTSMessage btsMessage) {
        // Other notification types are ignored, and each matching one starts its own worker
        // thread.
        if (btsMessage instanceof BatteryBackupTimeNotification) {
            
            CoreAssetThread swingWorker = new CoreAssetThread() {
                 protected Object construct() {
                     BatteryBackupTimeNotification batteryBackupTimeNotification = (BatteryBackupTimeNotification)btsMessage;
                     // A failing listener is only logged, so one bad callback does not stop later
                     // notifications.
                     try {   
                         myBatteryBackupListener.batteryBackUpTimeLeftReceived((int) batteryBackupTimeNotification.getRemainingTime());
                     } catch (Exception e) {
                         myLogger.error("Exception in Calling BatteryBackup Listener " + e.getMessage());
                     }
                     return true;
                    }
            };
            swingWorker.start();
        }
    }

    /**
     * Unsubscribe notification from connection.
     * 
     * @return true if abort is successful.
     */
    public boolean abort() {
        myConnection.unsubscribeNotification(this);
        return true;
    }

	public BTSMessage.Type getType() {
		return myType;
	}

	public void setType(BTSMessage.Type type) {
		this.myType = type;
	}
}
