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
 * Class to follow calibrating of the antenna. The calibrating of the antenna takes some time. This handler checks when
 * the calibrating ends.
 */
public class AntennaCalibrationHandler implements AsyncCallback {

    public AntennaCalibrationHandler(String aStrAntennaID, List aVecAntennaConfigListeners, XmlRpcHandler aXmlRpcHandler) {
        myStrAntennaID = aStrAntennaID;
        myVecAntennaConfigListeners = aVecAntennaConfigListeners;
        myXmlRpcClient = aXmlRpcHandler;
    }

    /**
     * Get the result, if the command is OK. Keeps going on this "loop" until the status of the calibrating is changed.
     */
    public void handleResult(Object aResult, URL aUrl, String aStrMethod) {
        String strStatusString = "Busy";
        String strOriginalResult = (String) aResult;

        // Any reply other than OK means the calibration command itself was rejected, and the reply
        // text goes to listeners as an error with code -1.
        if ("OK".equalsIgnoreCase(strOriginalResult)) {
            Vector params = new Vector();
            params.addElement(myStrAntennaID);
            try {
                // The first status query is delayed by one POLLING_DELAY, giving calibration time
                // to start before polling.
                Thread.sleep(POLLING_DELAY);
            } catch (Exception e) {
                myLogger.error(e);
            }

            // This loop runs on the callback thread and ends on OK, a failure status, an XML-RPC
            // error or any other exception; each outcome is reported to the listeners.
            while (!"OK".equalsIgnoreCase(strStatusString)) {

                try {
                    Object response = myXmlRpcClient.execute("eta.getStatus", params);
                    myLogger.debug("in > " + response.toString());
                    // If no entry matches the antenna ID, getCurrentAntenna returns the only entry
                    // of a one-entry reply, else null; null leads to a NullPointerException that
                    // the generic catch reports as a failed calibration.
                    Hashtable hshtCurrentAntenna = getCurrentAntenna(response);

                    Vector currentStatus = (Vector) hshtCurrentAntenna.get("Status");
                    strStatusString = (String) currentStatus.elementAt(0);

                    // if status is not OK, Busy, moving or scanning -> calibrating has failed
                    if (!"OK".equalsIgnoreCase(strStatusString) && !"Busy".equalsIgnoreCase(strStatusString)
                            && !"DEVICE_MOVING".equalsIgnoreCase(strStatusString)
                            && !"DEVICE_SCANNING".equalsIgnoreCase(strStatusString)) {

                        sendCalibrationFailed(strStatusString);
                        return;

                    } else {
                        if ("OK".equalsIgnoreCase(strStatusString)) {
                            sendCalibrationReady();
                            return;
                        }
                    }

                } catch (XmlRpcException exception) {
                    myLogger.error(" XML-RPC Fault #" + Integer.toString(exception.code) + ": ", exception);
                    sendEtaError(exception);
                    return;
                } catch (Exception exception) {
                    myLogger.error(exception);
                    handleError(exception, aUrl, aStrMethod);
                    return;
                }

                try {
                    Thread.sleep(POLLING_DELAY);
                } catch (Exception e) {
                    myLogger.error("Sleep interrupted: ", e);
                }
            }

        } else {

            for (int i = 0; i < myVecAntennaConfigListeners.size(); i++) {
                ((AntennaConfigListener) myVecAntennaConfigListeners.get(i)).etaError(-1, (String) aResult);
            }

        }

    }

    public void handleError(Exception aException, URL aUrl, String aStrMethod) {

        for (int i = 0; i < myVecAntennaConfigListeners.size(); i++) {
            ((AntennaConfigListener) myVecAntennaConfigListeners.get(i)).calibrationFailed(myStrAntennaID, "-1",
                    aException.toString());
        }

    }

    /**
     * Checks the status of the antenna that we are following. Return hashtable includes different information of this
     * antenna.
     */
    private Hashtable getCurrentAntenna(Object aResponse) {
        Hashtable ht = null;
        Vector vecReturnValue = (Vector) aResponse;

        for (int i = 0; i < vecReturnValue.size(); i++) {
            ht = (Hashtable) vecReturnValue.elementAt(i);
            // Matches on any value in the entry, not a particular key, so another field equal to
            // the antenna ID would also match.
            if (ht.containsValue(myStrAntennaID)) {
                return ht;
            }
        }
        // Nothing matched: the only entry of a one-entry reply, else null, so the status of
        // another listed antenna is never used.
        return (vecReturnValue.size() == 1) ? ht : null;
    }

    private void sendCalibrationFailed(String aStrStatusString) {

        for (int i = 0; i < myVecAntennaConfigListeners.size(); i++) {
            ((AntennaConfigListener) myVecAntennaConfigListeners.get(i)).calibrationFailed(myStrAntennaID,
                    aStrStatusString, "Calibration failed");
        }

    }

    private void sendCalibrationReady() {

        for (int i = 0; i < myVecAntennaConfigListeners.size(); i++) {
            ((AntennaConfigListener) myVecAntennaConfigListeners.get(i)).calibrationReady(myStrAntennaID);
        }

    }

    private void sendEtaError(XmlRpcException aException) {

        for (int i = 0; i < myVecAntennaConfigListeners.size(); i++) {
            ((AntennaConfigListener) myVecAntennaConfigListeners.get(i)).etaError(aException.code, aException.toString());
        }

    }

    private String myStrAntennaID = "";

    /**
     * Listeners are read by index, so the list passed in must not shrink while results are being
     * handled.
     */
    private List myVecAntennaConfigListeners = new Vector();

    private XmlRpcHandler myXmlRpcClient = null;

    // milliseconds, how long the thread waits between status calls.
    private static final int POLLING_DELAY = 2000;

    private Logger myLogger = Logger.getLogger(getClass());
}
