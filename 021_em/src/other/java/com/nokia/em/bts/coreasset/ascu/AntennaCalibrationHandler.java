/*
 * Turns the reply to an asynchronous calibration request into listener events. After an accepted
 * start, handleResult keeps the callback's thread in a poll loop. Each pass calls eta.getStatus
 * with the antenna ID, selects this antenna's entry through getCurrentAntenna and reads its
 * status. Every outcome (ready, bad status, XML-RPC fault or other exception) is sent through a
 * send helper or handleError to each listener and ends the loop. The listener list is kept by
 * reference, not copied, so it is shared with whoever built the handler.
 */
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
 * Callback for an asynchronous calibration start. On "OK" it polls the antenna status on the
 * callback's thread every 2 seconds until the calibration ends; any other reply goes to listeners
 * as etaError with code -1.
 */
public class AntennaCalibrationHandler implements AsyncCallback {

    private String myStrAntennaID = "";
    /**
     * The constructor replaces this default with the caller's list.
     */
    private List myVecAntennaConfigListeners = new Vector();
    private XmlRpcHandler myXmlRpcClient = null;
    private static final int POLLING_DELAY = 2000;
    private Logger myLogger = Logger.getLogger(getClass());

    public AntennaCalibrationHandler(String antennaID,
            List antennaConfigListeners, XmlRpcHandler xmlRpcClient) {
        myStrAntennaID = antennaID;
        myVecAntennaConfigListeners = antennaConfigListeners;
        myXmlRpcClient = xmlRpcClient;
    }


    public void handleResult(Object result, URL source, String requestId) {
        // Starts as "Busy" so the while loop runs at least once.
        String status = "Busy";

        // The reply is cast to String, and the case-insensitive check means "ok" also counts as a
        // started calibration.
        if (((String) result).equalsIgnoreCase("OK")) { // calibration
														// started

            Vector params = new Vector();
            params.addElement(myStrAntennaID);

            // 1. sleep
            try {
                // An interrupted sleep is only logged, so polling still begins.
                Thread.sleep(POLLING_DELAY);
            } catch (Exception e) {
                myLogger.error(e);
            }

            // 2. check status and pol
            while (!status.equalsIgnoreCase("OK")) {
                try {
                    Object strRet = myXmlRpcClient.execute("eta.getStatus",
                            params);
                    myLogger.debug("in > " + strRet.toString());

                    Hashtable hshCurrentAntenna = getCurrentAntenna(strRet);
                    // The entry's Status must be a Vector whose first element is the status text.
                    // A null entry from getCurrentAntenna throws here and is reported through
                    // handleError.
                    status = (String) ((Vector) hshCurrentAntenna.get("Status"))
                            .elementAt(0);

                    // stop polling on error
                    if (status.equalsIgnoreCase("OK")
                            || status.equalsIgnoreCase("Busy")
                            || status.equalsIgnoreCase("DEVICE_MOVING")
                            || status.equalsIgnoreCase("DEVICE_SCANNING")) {

                        if (status.equalsIgnoreCase("OK")) {
                            sendCalibrationReady();
                            return;
                        }
                    } else {
                        sendCalibrationFailed(status);
                        return;
                    }
                } catch (XmlRpcException e) {
                    myLogger.error(" XML-RPC Fault #"
                            + Integer.toString(e.code) + ": ", e);
                    sendEtaError(e);
                    return;
                } catch (Exception e) {
                    myLogger.error(e);
                    // Reuses the async error path, so listeners see calibrationFailed with status
                    // "-1" and the exception text.
                    handleError(e, source, requestId);
                    return;
                }

                // sleep after polling
                try {
                    Thread.sleep(POLLING_DELAY);
                } catch (Exception e) {
                    myLogger.error("Sleep interrupted: ", e);
                }

            }// end while poling
        } else { // report error to listeners
			for(int i = 0;i < myVecAntennaConfigListeners.size(); i++)
			{
				AntennaConfigListener alistener = (AntennaConfigListener) myVecAntennaConfigListeners.get(i);
				// The unexpected reply text itself becomes the error message.
				alistener.etaError(-1,(String)result);
			}
        }

    }

    public void handleError(Exception e, URL url, String s) {
    	for(int i = 0;i < myVecAntennaConfigListeners.size(); i++)
		{
			AntennaConfigListener alistener = (AntennaConfigListener) myVecAntennaConfigListeners.get(i);
			// The url and request ID are ignored, and every listener gets the same failure for
			// this antenna.
			alistener.calibrationFailed(myStrAntennaID, "-1", e.toString());
		}

    }

    /**
     * Picks the entry whose values contain this antenna ID; if none matches, the only entry of a
     * one-entry list is returned, else null.
     */
    private Hashtable getCurrentAntenna(Object o) {

        Hashtable hsh = null;
        Vector vec = (Vector) o;
        for (int i = 0; i < vec.size(); i++) {
            hsh = (Hashtable) vec.elementAt(i);
            // containsValue matches the ID under any key of the entry, not a specific ID field.
            if (hsh.containsValue(myStrAntennaID))
                return hsh;
        }

        // With one non-matching entry, that entry is returned. With two non-matching entries, the
        // result is null. An empty vector also yields null.
        return (vec.size() == 1) ? hsh : null;
    }


	private void sendCalibrationFailed(String status)
	{
		for(int i = 0;i < myVecAntennaConfigListeners.size(); i++)
		{
			AntennaConfigListener alistener = (AntennaConfigListener) myVecAntennaConfigListeners.get(i);
			alistener.calibrationFailed(myStrAntennaID, status,"Calibration failed");
		}
	}

	private void sendCalibrationReady()
	{
		for(int i = 0;i < myVecAntennaConfigListeners.size(); i++)
		{
			AntennaConfigListener alistener = (AntennaConfigListener) myVecAntennaConfigListeners.get(i);
			alistener.calibrationReady(myStrAntennaID);
		}
	}

	private void sendEtaError(XmlRpcException e)
	{
		for(int i = 0;i < myVecAntennaConfigListeners.size(); i++)
		{
			AntennaConfigListener alistener = (AntennaConfigListener) myVecAntennaConfigListeners.get(i);
			// The XML-RPC fault code is passed through unchanged as the error code.
			alistener.etaError(e.code,e.toString());
		}
	}
}
