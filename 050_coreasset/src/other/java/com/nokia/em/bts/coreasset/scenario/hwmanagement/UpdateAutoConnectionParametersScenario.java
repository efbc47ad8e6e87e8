/*
 * Sends an auto-connection parameter update and reports the result to an
 * UpdateAutoConnectionParametersListener. The update is built as an XML fragment holding a BTS id,
 * a site id or both. The constructor chosen decides which elements go into messageParameters;
 * execute then runs runScenario on a CoreAssetThread worker, whose finished hook clears myRunning.
 * runScenario opens a BTS scenario, sends the AutoconnParamsUpdateRequest, waits for one reply,
 * deletes the scenario and maps the reply to an updated or failed callback with a cause code.
 * abort does nothing to an update in progress.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.AutoconnParamsUpdateRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.poseidon.util.xml.XmlUtils;

import org.apache.log4j.Logger;

public class UpdateAutoConnectionParametersScenario implements Scenario {

    private Logger myLogger = Logger.getLogger(getClass());

    private BTSConnection myBTSConnection;

    private UpdateAutoConnectionParametersListener myAutoConnListener;

    private int mySeqNbr;

    private boolean myRunning;

    /**
     * XML body of the request, fixed at construction and sent unchanged by each execute.
     */
    StringBuffer messageParameters;

    public UpdateAutoConnectionParametersScenario(
            BTSConnection connection,
            UpdateAutoConnectionParametersListener listener,
            int btsId,
            String siteId) {
        // With btsId 5 and a null siteId this builds <_btsId>5</_btsId><_siteId></_siteId>; a
        // non-null siteId goes through XmlUtils.encode before it is placed between the tags.
        myBTSConnection = connection;
        myAutoConnListener = listener;
        messageParameters = new StringBuffer();
        messageParameters.append("<_btsId>");
        messageParameters.append(btsId);
        messageParameters.append("</_btsId>");
        if (siteId != null) {
            messageParameters.append("<_siteId>");
            messageParameters.append(XmlUtils.encode(siteId));
            messageParameters.append("</_siteId>");
        } else {
            messageParameters.append("<_siteId>");
            messageParameters.append("</_siteId>");
        }
    }

    public UpdateAutoConnectionParametersScenario(
            BTSConnection connection,
            UpdateAutoConnectionParametersListener listener,
            String siteId) {
        myBTSConnection = connection;
        myAutoConnListener = listener;
        messageParameters = new StringBuffer();
        // No _btsId element is written here, so the request carries only the site; a null siteId
        // still yields the empty pair <_siteId></_siteId>.
        if (siteId != null) {
            messageParameters.append("<_siteId>");
            messageParameters.append(XmlUtils.encode(siteId));
            messageParameters.append("</_siteId>");
        } else {
            messageParameters.append("<_siteId>");
            messageParameters.append("</_siteId>");
        }
    }

    public UpdateAutoConnectionParametersScenario(
            BTSConnection connection,
            UpdateAutoConnectionParametersListener listener,
            int btsId) {
        myBTSConnection = connection;
        myAutoConnListener = listener;
        messageParameters = new StringBuffer();
        // Only the _btsId element is written, and unlike the other constructors no _siteId element
        // appears at all; for example, btsId 7 gives <_btsId>7</_btsId>.
        messageParameters.append("<_btsId>");
        messageParameters.append(btsId);
        messageParameters.append("</_btsId>");    
    }

    /**
     * Starts the scenario execution
     */
    public void execute() {
        if (myRunning) {
            throw new IllegalStateException(
                    "Cannot execute Scenario. Scenario already in process.");
        }

        myRunning = true;

        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
                return runScenario();
            }

            // The flag is reset through this hook rather than inside runScenario, so none of
            // runScenario's return paths touches myRunning itself.
            protected void finished() {
                myRunning = false;
            }
        };
        worker.start();
    }

    /**
     * Does nothing; always returns true.
     * 
     * @see com.nokia.em.bts.coreasset.scenario.Scenario
     */
    public boolean abort() {
        // Nothing is sent or interrupted; a running update keeps waiting for its reply.
        return true;
    }

    /**
     * Runs the actual scenario.
     * 
     * @return true when the execution is completed.
     */
    protected Object runScenario() {
        // If a snapshot is being opened do not send the start message
        if (CoreAsset.isSnapshotOpening()) {
            myLogger.debug("Snapshot open not supported.");
            // Cause 85 is NO_SNAPSHOT. The check comes before createScenario, so there is no
            // scenario to delete.
            myAutoConnListener.autoConnectionParameterUpdateFailed(85);
            return true;
        }

        mySeqNbr = myBTSConnection.createScenario();

        // Prepare the message to be sent.
        AutoconnParamsUpdateRequest request = new AutoconnParamsUpdateRequest(
                mySeqNbr, messageParameters.toString());

        myBTSConnection.sendToBTS(request);

        // Wait to receive an answer from BTS.
        BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNbr, 60000L);
        // The scenario is released right after the single receive, before the reply is examined,
        // so on every path below, success or failure, it is already deleted.
        myBTSConnection.deleteScenario(mySeqNbr);

        // Unauthorized replies are checked first and reported with cause 117 whatever their type.
        // Below, 68 is TIMEOUT and 28 is INVALID_MESSAGE from the listener's own constants.
        if ((response != null) && (response.isUnauthorized())) {
            myAutoConnListener.autoConnectionParameterUpdateFailed(117);

            myLogger.error("Update autoconnection parameters unauthorized.");
        } else if (response instanceof Ack) {
            Ack ackResponse = (Ack) response;
            if (ackResponse.getAck()) {
                myLogger.debug("AutoConnection parameters updated.");
                myAutoConnListener.autoConnectionParametersUpdated();
            } else {
                myLogger.debug("AutoConnection parameters update failed.");
                myAutoConnListener
                        .autoConnectionParameterUpdateFailed(ackResponse
                                .getNackReason());
            }
        } else if (response instanceof Timeout) {
            myLogger.debug("AutoConnection parameters update timeout.");
            myAutoConnListener.autoConnectionParameterUpdateFailed(68);
        } else if (response == null) {
            myLogger.error("Null message, aborted or connection lost.");
        } else {
            myLogger.error("Invalid message from BTS.");
            myAutoConnListener.autoConnectionParameterUpdateFailed(28);
        }

        // The result is true on every path, so the return value does not tell success from
        // failure; only the listener callbacks do.
        return true;
    }

}
