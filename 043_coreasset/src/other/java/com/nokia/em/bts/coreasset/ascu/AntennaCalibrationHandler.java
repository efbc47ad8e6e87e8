package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.AsyncCallback;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcHandler;

/**
 * This is a class for calibration callback handling.
 */
public class AntennaCalibrationHandler implements AsyncCallback {

    /**
     * Constructor of AntennaCalibrationHandler.
     * @param strAntennaID
     * @param vecAntennaConfigListeners
     * @param XmlRpcClient
     */
    public AntennaCalibrationHandler(String strAntennaID, List vecAntennaConfigListeners, XmlRpcHandler XmlRpcClient) {
        myStrAntennaID = strAntennaID;
        myVecAntennaConfigListeners = vecAntennaConfigListeners;
        myXmlRpcClient = XmlRpcClient;
    }

    /**
     * The method is called from multithreaded async client after result arrives.
     * In case of successul result the method starts polling the ETA status
     * to determine calibration completion.
     * @param result
     * @param url
     * @param method
     */
    public void handleResult(Object result, URL url, String method) {
        // Starting at "Busy" guarantees the polling loop below runs at least once.
        String strStatusString = "Busy";
        // The cast assumes the async call returned a String; any other type throws
        // ClassCastException before a listener is told.
        String strOriginalResult = (String) result;

        // Check the result
        if ("OK".equalsIgnoreCase(strOriginalResult)) {
            Vector params = new Vector();
            params.addElement(myStrAntennaID);
            java.lang.Object response = null;

            // After receiving OK calibration for the particular ETA has been started and
            // status can be polled.

            // Wait for 2 second before calling the status
            try {
                Thread.sleep(POLLING_DELAY);
            } catch (Exception e) {
                myLogger.error(e);
            }

            // The loop ends by returning on OK, on an unknown status, or on an XML-RPC fault or
            // other exception, which is reported to the listeners.
            while (!"OK".equalsIgnoreCase(strStatusString)) {

                try {
                    // Request the ETA status
                    response =
                        myXmlRpcClient.execute("eta.getStatus", params);

                    myLogger.debug("in > " + response.toString());

                    // Get the current ETA from the current operation
                    Hashtable hshtCurrentAntenna = getCurrentAntenna(response);

                    // Element 0 of the "Status" vector is taken as the state text. An empty vector
                    // throws, is reported below, and polling stops.
                    Vector currentStatus = ((Vector)hshtCurrentAntenna.get("Status"));

                    strStatusString = (String) currentStatus.elementAt(0);

                    // Any state other than OK or a busy state means failure; busy states continue polling
                    if (!"OK".equalsIgnoreCase(strStatusString) &&
                        !"Busy".equalsIgnoreCase(strStatusString) &&
                        !"DEVICE_MOVING".equalsIgnoreCase(strStatusString) &&
                        !"DEVICE_SCANNING".equalsIgnoreCase(strStatusString)) {
                        sendCalibrationFailed(strStatusString);
                        return;
                    }
                    else if ("OK".equalsIgnoreCase(strStatusString)) {
                        sendCalibrationReady();
                        return;
                    }
                }
                catch (XmlRpcException exception) {
                    myLogger.error(" XML-RPC Fault #" + Integer.toString(exception.code) + ": ", exception);
                    // Listeners get the fault code and polling stops.
                    sendEtaError(exception);
                    return;
                }
                catch (Exception exception) {
                    myLogger.error(exception);
                    handleError(exception, url, method);
                    return;
                }

                try {
                    Thread.sleep(POLLING_DELAY);
                }
                catch (Exception e) {
                    myLogger.error("Sleep interrupted: ", e);
                }
            }
        }
        else {
            // A non-OK reply to the calibration request is passed on as an ETA error with code -1,
            // using the reply text as the message.
            for (int i = 0; i < myVecAntennaConfigListeners.size(); i++) {
                ((AntennaConfigListener) myVecAntennaConfigListeners.get(i)).etaError(-1, (String)result);
            }
        }
    }

    /**
     * The method is called when an error occurs.
     * @param exception
     * @param url
     * @param method
     */
    public void handleError(Exception exception, URL url, String method) {
        // Transport failures are reported as calibrationFailed with the fault code "-1" and the
        // exception text.
        for (int i = 0; i < myVecAntennaConfigListeners.size(); i++) {
            ((AntennaConfigListener) myVecAntennaConfigListeners.get(i)).calibrationFailed(
                myStrAntennaID,
                "-1",
                exception.toString());
        }
    }

    /**
     * Get the current ETA according to its antenna id from
     * the response
     */
    private Hashtable getCurrentAntenna(Object response) {
        Hashtable ht = null;

        // Iterate through all ETAs
        Vector vecReturnValue = (Vector) response;

        for (int i = 0; i < vecReturnValue.size(); i++) {
            ht = (Hashtable) vecReturnValue.elementAt(i);
            // Pick the one which has the required antenna
            if (ht.containsValue(myStrAntennaID)) {
                return ht;
            }
        }
        return (vecReturnValue.size() == 1) ? ht : null;
    }

    private void sendCalibrationFailed(String strStatusString) {
        for (int i = 0; i < myVecAntennaConfigListeners.size(); i++) {
            ((AntennaConfigListener) myVecAntennaConfigListeners.get(i)).calibrationFailed(
                myStrAntennaID,
                strStatusString,
                "Calibration failed");
        }
    }

    private void sendCalibrationReady() {
        for (int i = 0; i < myVecAntennaConfigListeners.size(); i++) {
            ((AntennaConfigListener) myVecAntennaConfigListeners.get(i)).calibrationReady(myStrAntennaID);
        }
    }

    private void sendEtaError(XmlRpcException exception) {
        for (int i = 0; i < myVecAntennaConfigListeners.size(); i++) {
            ((AntennaConfigListener) myVecAntennaConfigListeners.get(i)).etaError(exception.code, exception.toString());
        }
    }

    private String myStrAntennaID = "";

    private List myVecAntennaConfigListeners = new Vector();

    private XmlRpcHandler myXmlRpcClient = null;

    /**
     * Milliseconds to wait before the first status request and between later requests.
     */
    private static final int POLLING_DELAY = 2000;

    private Logger myLogger = Logger.getLogger(this.getClass());
}
