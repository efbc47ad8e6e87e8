package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.FileActivationAck;
import com.nokia.em.bts.coreasset.message.FileActivationRequest;
import com.nokia.em.bts.coreasset.message.Timeout;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * <code>FileActivationScenario</code> represents the protocol to activate a previously installed file in the BTS.
 * 
 *
 */
public class FileActivationScenario implements Scenario {

    private final Logger myLogger = Logger.getLogger(getClass());
    private final BTSConnection myConnection;
    private final int myFileType;
    private final long myPlanId;
    FileActivationListener myListener;
    private long myTimeout;

    /**
     * Constructor with default timeout of 360000 ms.
     * 
     * @param connection
     *            an actual <code>BTSConnection</code>
     * @param listener
     *            callback for this scenario
     * @param fileType
     *            see <code>FileType</code> for possible values
     * @param planId
     *            identifies the plan to use within the actual file type.
     */
    public FileActivationScenario(BTSConnection connection, FileActivationListener listener, int fileType, long planId) {
        // 60 * 1000 * 6 = 360000 ms, six minutes.
        this(connection, listener, fileType, planId, 60 * 1000 * 6);
    }

    /**
     * 
     * @param connection
     *            an actual <code>BTSConnection</code>
     * @param listener
     *            callback for this scenario
     * @param fileType
     *            see <code>FileType</code> for possible values
     * @param planId
     *            identifies the plan to use within the actual file type.
     * @param timeout
     *            in ms, that should be used to wait for BTS answer to file activation request
     */
    public FileActivationScenario(BTSConnection connection, FileActivationListener listener, int fileType, long planId, long timeout) {
        super();
        this.myConnection = connection;
        this.myListener = listener;
        this.myFileType = fileType;
        this.myPlanId = planId;
        this.myTimeout = timeout;
    }

    @Override
    public void execute() {
        CoreAssetThread scenario = new CoreAssetThread() {
            protected Object construct() {

                // Refused before a scenario key is created; the listener gets cause 85 with reset
                // coverage -1 and empty feedback.
                if (CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("No support for snapshot opening.");
                    myListener.fileActivationFailed(85, -1, "");
                    return true;
                }

                // The key is deleted on every branch below once the single reply is handled.
                int scenarioKey = myConnection.createScenario();

                FileActivationRequest far = new FileActivationRequest(scenarioKey, myFileType, myPlanId);
                myConnection.sendToBTS(far);

                // Unlike the other scenarios, this receive is bounded by myTimeout and may return
                // a Timeout message.
                BTSMessage rsp = myConnection.receiveFromBTS(scenarioKey, myTimeout);

                if (rsp instanceof FileActivationAck) {
                    myConnection.deleteScenario(scenarioKey);

                    FileActivationAck ack = (FileActivationAck) rsp;
                    int cause = ack.getCause();
                    // Only cause 36 counts as success; any other value is passed to the listener
                    // unchanged.
                    if (cause == 36) {
                        myLogger.debug("FileActivation succeeded");
                        myListener.fileActivationSucceeded(ack.getResetCoverage(), ack.getOperationFeedback());
                        return true;
                    } else {
                        myLogger.debug("FileActivation failed cause:" + cause);
                        myListener.fileActivationFailed(cause, ack.getResetCoverage(), ack.getOperationFeedback());
                        return false;
                    }
                } else if (rsp instanceof Timeout) {
                    myConnection.deleteScenario(scenarioKey);

                    myLogger.debug("FileActivation failed cause: TIMEOUT");
                    // TODO check possible values for reset coverage and operation feedback
                    myListener.fileActivationFailed(68, 94, "");
                    return false;
                } else {
                    myConnection.deleteScenario(scenarioKey);

                    myLogger.error("Wrong reply received from BTS. FileActivationAck expected.");
                    myListener.fileActivationFailed(28, -1, "");

                    // An unexpected reply returns null, while a clean failure returns false.
                    return null;
                }
            }

        };

        scenario.start();
    }

    @Override
    public boolean abort() {
        // This scenario cannot be aborted
        return true;
    }
}
