/*
 * Asks the BTS to activate a file of the given type under a plan id and reports the outcome to a
 * FileActivationListener, all on a CoreAssetThread worker. The worker sends one
 * FileActivationRequest under a new scenario sequence number, then waits for replies. Meanwhile a
 * TimerService timer, restarted on each OperationFeedback, interrupts the wait if it runs out. The
 * first reply that is not feedback decides success, failure or timeout. Each of these reply paths
 * deletes the sequence number before calling the listener.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.FileActivationAck;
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
    private final Logger myLogger;
    private final BTSConnection myConnection;
    private final int myFileType;
    private final long myPlanId;
    FileActivationListener myListener;
    private long myTimeout;

    public FileActivationScenario(BTSConnection connection,
            FileActivationListener listener,
            int fileType,
            long planId){
        // Uses 360000 as the timeout passed to TimerService when none is given.
        this(connection, listener, fileType, planId, 360000);
    }
    /**
     *
     * @param connection connection
     * @param fileType file type
     */
    public FileActivationScenario(BTSConnection connection,
        FileActivationListener listener,
        int fileType,
        long planId, long timeout){
        myLogger = Logger.getLogger(getClass());
        myConnection = connection;
        myListener = listener;
        myFileType = fileType;
        myPlanId = planId;
        myTimeout = timeout;
    }

    /**
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#execute()
     */
    public void execute() {
        CoreAssetThread fileActivationWorker = new CoreAssetThread(){

            @Override
            protected Object construct() {
                // During a snapshot opening no sequence number is created and no request is sent;
                // the listener gets a failure with cause 85 and the worker returns true.
                if(CoreAsset.isSnapshotOpening()){
                    myLogger.debug("No support for snapshot opening.");
                    myListener.fileActivationFailed(85,
                            -1, "");
                    return true;
                }  
                // This sequence number ties the request, its replies, the timer interrupt and the
                // final deleteScenario to this one activation.
                final int seqNumber = myConnection.createScenario();
                FileActivationRequest fileActivationRequest= new FileActivationRequest(seqNumber, myFileType, myPlanId);
                myConnection.sendToBTS(fileActivationRequest);
                // When the timer fires, this interrupts receiving on the sequence number, so a
                // wait that outlasts the timeout is cut short and the loop below ends on whatever
                // receiveFromBTS returns.
                ActionListener listener = new ActionListener(){
                    public void actionPerformed(ActionEvent e) {
                        myConnection.interruptScenario(seqNumber);
                    }            
                };
                restartTimeoutTimer(listener);                
                BTSMessage response = null;                
                // OperationFeedback replies only show progress: each one restarts the timer and
                // the loop keeps waiting, while any other reply, null included, ends it. Example:
                // feedback, feedback, then an ack restarts the timer twice and then handles the
                // ack.
                while(true){
                    response = myConnection.receiveFromBTS(seqNumber);
                    if(response instanceof OperationFeedback){
                        restartTimeoutTimer(listener);
                    } else {
                        break;
                    }
                }
                // Stopped before the reply is handled so the timer cannot later interrupt a
                // sequence number that is being deleted.
                TimerService.getInstance().stopTimer(listener);
                if(response instanceof FileActivationAck){
                    myConnection.deleteScenario(seqNumber);
                    FileActivationAck fileActivationAck = (FileActivationAck)response;
                    int cause = fileActivationAck.getCause();
                    // Only cause 36 counts as success; any other cause goes to the listener as a
                    // failure, together with the ack's reset coverage and feedback.
                    if(cause == 36){
                        myLogger.debug("FileActivation succeeded");
                        myListener.fileActivationSucceeded(fileActivationAck.getResetCoverage(),
                                fileActivationAck.getOperationFeedback());
                        return true;
                    } else {
                        myLogger.debug("FileActivation failed cause:" + cause);
                        myListener.fileActivationFailed(cause, fileActivationAck.getResetCoverage(),
                                fileActivationAck.getOperationFeedback());
                        return false;
                    }
                } else if(response == null || response instanceof Timeout){
                    myConnection.deleteScenario(seqNumber);
                    myLogger.debug("FileActivation failed cause: TIMEOUT");
                    myListener.fileActivationFailed(68, 94, "");
                    return false;
                } else {
                    myConnection.deleteScenario(seqNumber);
                    myLogger.error("Wrong reply received from BTS. FileActivationAck expected.");
                    myListener.fileActivationFailed(28,
                            -1, "");
                }
                return null;                
            }
            // Stops any running timer for this listener before starting a new one for myTimeout,
            // so each restart measures the timeout afresh.
            private void restartTimeoutTimer(ActionListener listener) {
                TimerService.getInstance().stopTimer(listener);
                TimerService.getInstance().startTimer(listener, myTimeout);                
            }
        };
        fileActivationWorker.start();
    }

    /**
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#abort()
     */
    public boolean abort() {
        // Returns true without touching the worker, the timer or the sequence number.
        return true;
    }
}
