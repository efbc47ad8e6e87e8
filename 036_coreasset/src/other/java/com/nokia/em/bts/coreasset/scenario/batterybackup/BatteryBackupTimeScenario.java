/*
 * Fetches the remaining battery backup time from the base station and passes it, together with any
 * later battery-backup notifications, to a listener. execute does nothing while a snapshot is
 * being opened and rejects overlapping runs. Otherwise it subscribes this object for notifications
 * and starts a worker. The worker sends the request, reads the reply with its sequence number,
 * releases that number and reports the time or logs the wrong or missing reply. The subscription
 * lasts until abort, and every matching notification is delivered on its own worker thread.
 */
package com.nokia.em.bts.coreasset.scenario.batterybackup;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.connection.BTSNotificationListener;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.BatteryBackupTimeNotifRequest;
import com.nokia.em.bts.coreasset.message.BatteryBackupTimeNotification;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

public class BatteryBackupTimeScenario implements Scenario, BTSNotificationListener {

    private BTSConnection myConnection;
    private BatteryBackupListener myBatteryBackupListener;
    private boolean myRunning = false;
    private Logger myLogger = Logger.getLogger(this.getClass());

    public BatteryBackupTimeScenario(BTSConnection aConnection, BatteryBackupListener aListener) {
        myConnection = aConnection;
        myBatteryBackupListener = aListener;
    }

    @Override
    public void execute() {
        // Checked before the running flag, so this early return leaves the flag clear and makes no
        // subscription.
        if (CoreAsset.isSnapshotOpening()) {
        	myLogger.debug("Snapshot open not supported.");
        	return;
        }

        if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        myRunning = true;

        CoreAssetThread worker = new CoreAssetThread() {

            // This initializer runs when the anonymous worker is constructed, on the thread
            // calling execute, before start is called.
            private final int seqNumber = myConnection.createScenario();

            @Override
            protected Object construct() {
                BatteryBackupTimeNotifRequest req = new BatteryBackupTimeNotifRequest(seqNumber);
                myConnection.sendToBTS(req);
                BTSMessage resp = myConnection.receiveFromBTS(seqNumber);
                // The sequence number is released right after the reply arrives and before it is
                // examined, so finished only has to clear the flag.
                myConnection.deleteScenario(seqNumber);
                if (resp instanceof BatteryBackupTimeNotification) {
                    BatteryBackupTimeNotification time = (BatteryBackupTimeNotification) resp;
                    myBatteryBackupListener.batteryBackUpTimeLeftReceived(time.getRemainingTime());
                } else if (resp != null) {
                    myLogger.error("Wrong reply received from BTS. BatteryBackupTimeNotification expected, " + resp.getClass() + " received.");
                } else {
                    myLogger.error("Null reply received from BTS. BatteryBackupTimeNotification expected.");
                }
                return new Boolean(true);
            }

            @Override
            protected void finished() {
                myRunning = false;
            }
        };
        // The subscription is made before the worker starts and outlives the run; only abort
        // removes it.
        myConnection.subscribeNotification(this);
        worker.start();
    }

    @Override
    public void btsNotificationReceived(final BTSMessage btsMessage) {
        // Messages of any other type are ignored.
        if (btsMessage instanceof BatteryBackupTimeNotification) {
            CoreAssetThread worker = new CoreAssetThread() {
                @Override
                protected Object construct() {
                    BatteryBackupTimeNotification bBTNObj = (BatteryBackupTimeNotification) btsMessage;
                    // Listener exceptions are caught and only their message is logged, so the
                    // notification worker always returns true.
                    try {
                        myBatteryBackupListener.batteryBackUpTimeLeftReceived(bBTNObj.getRemainingTime());
                    } catch (Exception ex) {
                        myLogger.error("Exception in Calling BatteryBackup Listener " + ex.getMessage());
                    }
                    return new Boolean(true);
                }
            };
            worker.start();
        }
    }

    @Override
    public boolean abort() {
        // Unsubscribing is the only effect; a request worker already started still runs to the
        // end.
        myConnection.unsubscribeNotification(this);
        return true;
    }
}
