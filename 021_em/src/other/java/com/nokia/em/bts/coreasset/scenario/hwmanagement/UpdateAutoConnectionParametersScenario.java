package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.AutoconnParamsUpdateRequest;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.Timeout;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * Sends one auto-connection parameter update built from a parameter string fixed at construction,
 * then reports the result through the listener.
 */
public class UpdateAutoConnectionParametersScenario implements Scenario {

    /** Logger */
    private Logger myLogger = Logger.getLogger(this.getClass());

    /** BTSconnection */
    private BTSConnection myBTSConnection;

    /** Listener for callback */
    private UpdateAutoConnectionParametersListener myAutoConnListener;

    private int mySeqNbr;

    /** Flag is scenario running */
    private boolean myRunning;

    /** Parameters in message */
    StringBuffer messageParameters;

    /**
     * Updates both BTS id and site id.
     * 
     * @param btsConnection connection to the BTS
     * @param autoconnListener listener for callback
     * @param btsId new BTS id
     * @param siteId new site id, null for empty
     */
    public UpdateAutoConnectionParametersScenario(
            BTSConnection btsConnection,
            UpdateAutoConnectionParametersListener autoconnListener, int btsId,
            String siteId) {
        myBTSConnection = btsConnection;
        myAutoConnListener = autoconnListener;
        messageParameters = new StringBuffer();
        messageParameters.append("<_btsId>");
        messageParameters.append(btsId);
        messageParameters.append("</_btsId>");
        // siteId is appended as given, with no escaping. Null produces an empty siteId element, so
        // both cases still send the tag.
        if (siteId != null) {
            messageParameters.append("<_siteId>");
            messageParameters.append(siteId);
            messageParameters.append("</_siteId>");
        } else {
            messageParameters.append("<_siteId>");
            messageParameters.append("</_siteId>");

        }
    }

    /**
     * Updates the site id only.
     * 
     * @param btsConnection connection to the BTS
     * @param autoconnListener listener for callback
     * @param siteId new site id, null for empty
     */
    public UpdateAutoConnectionParametersScenario(
            BTSConnection btsConnection,
            UpdateAutoConnectionParametersListener autoconnListener,
            String siteId) {
        myBTSConnection = btsConnection;
        myAutoConnListener = autoconnListener;
        messageParameters = new StringBuffer();
        if (siteId != null) {
            messageParameters.append("<_siteId>");
            messageParameters.append(siteId);
            messageParameters.append("</_siteId>");
        } else {
            messageParameters.append("<_siteId>");
            messageParameters.append("</_siteId>");

        }
    }

    /**
     * Updates the BTS id only.
     * 
     * @param btsConnection connection to the BTS
     * @param autoconnListener listener for callback
     * @param btsId new BTS id
     */
    public UpdateAutoConnectionParametersScenario(
            BTSConnection btsConnection,
            UpdateAutoConnectionParametersListener autoconnListener, int btsId) {
        myBTSConnection = btsConnection;
        myAutoConnListener = autoconnListener;
        messageParameters = new StringBuffer();
        // With this constructor the siteId element is left out entirely, not sent empty.
        messageParameters.append("<_btsId>");
        messageParameters.append(btsId);
        messageParameters.append("</_btsId>");
    }

    public void execute() {
        if (myRunning)
            // throw IllegalStateException: scenario already running
            throw new IllegalStateException(
                    "Cannot execute Scenario. Scenario already in process.");
        else
            myRunning = true;

        CoreAssetThread thread = new CoreAssetThread() {
            protected Object construct() {
                return runScenario();
            }

            // The running flag is cleared here, not in runScenario, so every exit path, including
            // the snapshot check, releases it.
            protected void finished() {
                myRunning = false;
            }
        };
        thread.start();
    }

    /**
     * The exchange cannot be interrupted; it ends only when a reply arrives or the 60 second
     * timeout expires.
     */
    public boolean abort() {
        return true;
    }

    protected Object runScenario() {
        // Cannot start procedure if snapshot open
        if (CoreAsset.isSnapshotOpening()) {
            myLogger.debug("Snapshot open not supported.");
            myAutoConnListener
                    .autoConnectionParameterUpdateFailed(85);
            // The return value is not used by execute(); failure is reported only through the
            // listener.
            return true;
        }

        // create scenario
        mySeqNbr = myBTSConnection.createScenario();

        // create request
        AutoconnParamsUpdateRequest request = new AutoconnParamsUpdateRequest(
                mySeqNbr, messageParameters.toString());

        // send request
        myBTSConnection.sendToBTS(request);

        // Receive ack from BTS
        BTSMessage reply = myBTSConnection.receiveFromBTS(mySeqNbr, 60000L);
        // The scenario is deleted as soon as the reply is received, before it is examined, because
        // nothing later needs this sequence number.
        myBTSConnection.deleteScenario(mySeqNbr);

        if (reply instanceof Ack) {
            if (((Ack) reply).getAck() == true) {
                myLogger.debug("AutoConnection parameters updated.");
                myAutoConnListener.autoConnectionParametersUpdated();
            } else {
                // update failed
                myLogger.debug("AutoConnection parameters update failed.");
                int failureCode = ((Ack) reply).getNackReason();
                myAutoConnListener
                        .autoConnectionParameterUpdateFailed(failureCode);
            }
        } else if (reply instanceof Timeout) {
            // timeout
            myLogger.debug("AutoConnection parameters update timeout.");
            myAutoConnListener
                    .autoConnectionParameterUpdateFailed(68);
        } else if (reply == null) {
            // Unlike the power control scenario, a null reply here is still reported to the
            // listener, with failure code 87.
            myLogger.error("Null message, aborted or connection lost.");
            myAutoConnListener
                    .autoConnectionParameterUpdateFailed(87);
        } else {
            myLogger.error("Invalid message from BTS.");
            // unknown reply from BTS
            myAutoConnListener
                    .autoConnectionParameterUpdateFailed(28);
        }

        return true;
    }
}
