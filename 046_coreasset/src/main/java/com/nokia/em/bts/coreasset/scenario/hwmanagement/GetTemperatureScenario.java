/*
 * Requests a module temperature report from the BTS through a CoreAssetThread worker and forwards
 * either the temperature or an error text to a TemperatureReportListener. execute guards against
 * re-entry with myRunning and starts the worker, whose construct calls runScenario. runScenario
 * opens a sequence number, sends a TemperatureReportRequest, waits for the reply and maps its
 * Status entry to a listener call, then clears the flag and releases the number.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.TemperatureReportRequest;
import com.nokia.em.bts.coreasset.message.TemperatureReportResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

public class GetTemperatureScenario implements Scenario {
    /**
     * These texts are passed to the listener as messages; the timeout and wrong-reply texts also
     * go to the error log.
     */
    private static final String BUSY_STATUS = "Busy to get module temperature report ";
    private static final String FAILED_STATUS = "Failed to get module temperature report ";
    private static final String UNKNOWN_STATUS = "Get module temperature report with unknown status ";
    private static final String GET_MSG_TIMEOUT = "Get module temperature report timeout ";
    private static final String WRONG_REPLY = "Wrong reply received from BTS. TemperatureReportResponse expected ";

    private Logger myLogger = Logger.getLogger(getClass());
    private BTSConnection myBTSConnection;
    private int mySeqNbr;
    /**
     * Set by execute and cleared in two places: at the end of runScenario and in finished.
     */
    private boolean myRunning = false;
    private TemperatureReportListener myTemperatureReportListener;

    /**
     * Constructor.
     * 
     * @param connection
     *            is BTS connection
     * @param temperatureReportListener
     *            is temperature report listener
     * 
     */
    public GetTemperatureScenario(final BTSConnection connection,
            final TemperatureReportListener temperatureReportListener) {
        myTemperatureReportListener = temperatureReportListener;
        myBTSConnection = connection;
    }

    /**
     * execute.
     * 
     */
    public void execute() {
        // A second execute while a request is in flight throws IllegalStateException.
        if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        myRunning = true;
        final CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
                return runScenario();
            }

            @Override
            protected void finished() {
                myRunning = false;
            }
        };
        worker.start();

    }

    /**
     * abort.
     * 
     * @return 
     *            true
     */
    public boolean abort() {
        // Always returns true; neither the worker nor the pending BTS wait is stopped.
        return true;
    }

    protected Object runScenario() {
        // In snapshot mode nothing is sent and the listener is not called; only a debug line is
        // logged.
        if (CoreAsset.isSnapshotOpening()) {
            myLogger.debug("Snapshot open not supported.");
            return true;
        }
        mySeqNbr = myBTSConnection.createScenario();
        final TemperatureReportRequest request = new TemperatureReportRequest(mySeqNbr);
        myBTSConnection.sendToBTS(request);
        // Waits under this sequence number with a limit of 60000; an expired wait comes back as a
        // Timeout message.
        final BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNbr, 60000);
        if (response instanceof TemperatureReportResponse) {
            TemperatureReportResponse paramsResponse = (TemperatureReportResponse) response;
            // Status is compared exactly and case-sensitively: "successful" forwards the
            // Temperature entry as given, "busy" and "failed" map to their own texts, and any
            // other value, including a missing one, gives the unknown-status text.
            String status = paramsResponse.getTemperatureReportParams().get("Status");
            if ("successful".equals(status)) {
                String temperature = paramsResponse.getTemperatureReportParams().get("Temperature");
                myTemperatureReportListener.printTemperature(temperature);
            } else if ("busy".equals(status)) {
                myTemperatureReportListener.printErrorMsg(BUSY_STATUS);
            } else if ("failed".equals(status)) {
                myTemperatureReportListener.printErrorMsg(FAILED_STATUS);
            } else {
                myTemperatureReportListener.printErrorMsg(UNKNOWN_STATUS);
            }
        } else if (response instanceof Timeout) {
            myLogger.error(GET_MSG_TIMEOUT);
            myTemperatureReportListener.printErrorMsg(GET_MSG_TIMEOUT);
        } else {
            myLogger.error(WRONG_REPLY);
            myTemperatureReportListener.printErrorMsg(WRONG_REPLY);
        }

        // Reached on every path after the send, so each kind of response releases the sequence
        // number.
        myRunning = false;
        myBTSConnection.deleteScenario(mySeqNbr);

        return true;
    }

}
