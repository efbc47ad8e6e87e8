/*
 * Runs one file activation against the BTS on a background worker and reports the outcome to a
 * FileActivationListener. The worker opens a sequence-numbered scenario on the connection and
 * sends a request for the given file type and plan id. It then keeps receiving replies: feedback
 * and progress messages restart an inactivity timer, and any other reply ends the wait. If the
 * timer fires, it interrupts the scenario. The final reply is mapped to one listener callback, and
 * any opened scenario is deleted.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.FileActivationAck;
import com.nokia.em.bts.coreasset.message.FileActivationProgressNotif;
import com.nokia.em.bts.coreasset.message.FileActivationRequest;
import com.nokia.em.bts.coreasset.message.OperationFeedback;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

public class FileActivationScenario implements Scenario{

    private final Logger myLogger = Logger.getLogger(getClass());
    private final BTSConnection myConnection;
    private final int myFileType;
    private final long myPlanId;
    FileActivationListener myListener;

    /**
     * This is not a deadline for the whole activation. The timer is restarted on every feedback or
     * progress message, so it limits only the gap between messages.
     */
    private long myTimeout;

    public FileActivationScenario(BTSConnection connection, FileActivationListener listener, int fileType, long planId){
        // Default inactivity window of 360000 handed to TimerService.startTimer.
        this(connection, listener, fileType, planId, 360000);
    }


    public FileActivationScenario(BTSConnection connection, FileActivationListener listener, int fileType, long planId, long timeout){
        myConnection = connection;
        myListener = listener;
        myFileType = fileType;
        myPlanId = planId;

        myTimeout = timeout;
    }



    @Override
    public void execute() {


        // The exchange blocks on receiveFromBTS, so it runs in a CoreAssetThread and execute
        // returns as soon as the worker is started.
        CoreAssetThread fileActivationWorker = new CoreAssetThread(){
            @Override
            protected Object construct(){
                // This check comes before createScenario, so this path has no scenario to delete.
                // It reports NO_SNAPSHOT with a reset coverage of -1.
                if(CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("No support for snapshot opening.");
                    myListener.fileActivationFailed(FileActivationListener.NO_SNAPSHOT, -1, "");
                    return true;
                }
                // The sequence number ties the request to its replies. Every receive, interrupt
                // and delete below uses it.
                int seqNumber = myConnection.createScenario();

                FileActivationRequest fileActivationRequest = new FileActivationRequest(seqNumber,myFileType,myPlanId);
                myConnection.sendToBTS(fileActivationRequest);
                BTSMessage response = null;
                // Fired by TimerService when no message arrives within myTimeout; it interrupts
                // this scenario. The code after the loop treats a null or Timeout reply as that
                // expiry.
                ActionListener listener = new ActionListener(){
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        myConnection.interruptScenario(seqNumber);
                    }
                };
                restartTimeoutTimer(listener);

                // OperationFeedback content is ignored here and only extends the timeout. Progress
                // notifications are forwarded as a percentage first. With the default 360000
                // window, a progress message every minute keeps the activation waiting
                // indefinitely.
                while (true) {
                    response = myConnection.receiveFromBTS(seqNumber);
                    if (response instanceof OperationFeedback) {
                        restartTimeoutTimer(listener);
                    } else if (response instanceof FileActivationProgressNotif) {
                        myListener.fileActivationProgressNotif(((FileActivationProgressNotif) response).getActivationPercentage());
                        restartTimeoutTimer(listener);
                    } else {
                        break;
                    }
                }

                // The timer is stopped once the loop ends so it cannot interrupt the sequence
                // number after the reply has been handled and the scenario deleted.
                TimerService.getInstance().stopTimer(listener);

                if (response instanceof FileActivationAck) {
                    myConnection.deleteScenario(seqNumber);

                    FileActivationAck fileActivationAck = (FileActivationAck) response;
                    int cause = fileActivationAck.getCause();
                    // Only cause 36 counts as success. Any other cause in the ack, for example
                    // BUSY (27), goes to fileActivationFailed with the ack's own reset coverage
                    // and feedback.
                    if (cause == FileActivationListener.SUCCESSFUL) {
                        myLogger.debug("FileActivation succeeded");
                        myListener.fileActivationSucceeded(fileActivationAck.getResetCoverage(), fileActivationAck.getOperationFeedback());
                        return true;
                    } else {
                        myLogger.debug("FileActivation failed cause:" + cause);
                        myListener.fileActivationFailed(cause, fileActivationAck.getResetCoverage(), fileActivationAck.getOperationFeedback());
                        return false;
                    }
                } else if (response == null || response instanceof Timeout) {
                    myConnection.deleteScenario(seqNumber);

                    myLogger.debug("FileActivation failed cause: TIMEOUT");

                    myListener.fileActivationFailed(FileActivationListener.TIMEOUT, FileActivationListener.RESET_NONE, "");
                    return false;
                } else {
                    myConnection.deleteScenario(seqNumber);

                    myLogger.error("Wrong reply received from BTS. FileActivationAck expected.");
                    myListener.fileActivationFailed(FileActivationListener.INVALID_MESSAGE, -1, "");
                }
                // Reached only after the invalid-reply branch. construct returns true for snapshot
                // refusal or success, false for a failed ack or timeout, and null here.
                return null;
            }

            /**
             * Restarts the timeout timer; called again whenever feedback or progress arrives.
             * 
             * @param listener
             */
            private void restartTimeoutTimer(ActionListener listener) {
                // Stopping before starting makes each call restart the window at the full
                // myTimeout from now.
                TimerService.getInstance().stopTimer(listener);
                TimerService.getInstance().startTimer(listener, myTimeout);
            }
        };

        fileActivationWorker.start();
    }


    @Override
    public boolean abort() {
        // Returns true without touching the worker, the timer or the scenario.
        return true;
    }
}
