package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.AsyncCallback;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcHandler;

/** This class handles the calibration request state for a given antenna 
 */
public class AntennaCalibrationHandler implements AsyncCallback {
 
    /** Antenna ID */
    private String myStrAntennaID = "";
    
    /** Listeners list */
    private List myVecAntennaConfigListeners = new Vector();
    
    /** XML-RPC client */
    private XmlRpcHandler myXmlRpcClient = null;
    
    /** Delay between two eta.getStatus (in milliseconds) */
    private static final int POLLING_DELAY = 2000;
    
    /** Private reference to the logger. */
    private Logger myLogger = Logger.getLogger(this.getClass());
    
    /**
     * Constructor
     * 
     * @param antennaID Antenna ID
     * @param vecAntennaConfigListeners Listeners list
     * @param xmlRpcClient XML-RPC client
     */
    public AntennaCalibrationHandler(String antennaID,
                                     List vecAntennaConfigListeners,
                                     XmlRpcHandler xmlRpcClient) 
    {
      myStrAntennaID = antennaID;
      myVecAntennaConfigListeners = vecAntennaConfigListeners;
      myXmlRpcClient = xmlRpcClient;
    }
    
    /**
     * {@inheritDoc}
     */
    public void handleResult(Object resObj, URL url, String strMethod) 
    {
      String strAntennaState="Busy";
      String strResult = (String)resObj;
      Hashtable htCurrentAntenna = new Hashtable();

      // Any result other than "OK" means the calibration request was refused, and the raw result
      // text is passed to listeners as the error.
      if (strResult.equalsIgnoreCase("OK")) {

        Vector paramsCal = new Vector();
        paramsCal.addElement(myStrAntennaID);
        
        try {
          // The first status poll waits one polling delay so the device has time to start
          // calibrating.
          Thread.sleep(POLLING_DELAY);
        } catch (Exception e) {
          myLogger.error(e);
        }

		// The loop ends on "OK", an unlisted status, an XML-RPC fault or any other exception;
		// each outcome is reported to the listeners.
		while (!strAntennaState.equalsIgnoreCase("OK"))
		{
		    try 
		    {
	            // we poll the ETA status to check when its finished
	            Object result = myXmlRpcClient.execute("eta.getStatus", paramsCal);
	            myLogger.debug("in > " + result.toString());
	            
	            // we retrieve the current antenna state
		        htCurrentAntenna = getCurrentAntenna(result);
	            // The status is the first element of the "Status" vector of the matching antenna
	            // entry.
	            strAntennaState = (String)(((Vector)htCurrentAntenna.get("Status")).elementAt(0));
	            
	            // we check for errors
	            if (!strAntennaState.equalsIgnoreCase("OK") && 
	                 !strAntennaState.equalsIgnoreCase("Busy") &&
	                  !strAntennaState.equalsIgnoreCase("DEVICE_MOVING") &&
	                   !strAntennaState.equalsIgnoreCase("DEVICE_SCANNING")) 
	            {
	                // the calibration failed
	                this.sendCalibrationFailed(strAntennaState);
	                return;
	
	            } else if(strAntennaState.equalsIgnoreCase("OK")) 
	            {
	                // the calibration is complete
	                sendCalibrationReady();
	                return;
	            }
	        } catch (XmlRpcException e) {
	          myLogger.error(
	            " XML-RPC Fault #" +
	            Integer.toString(e.code) + ": ", e);
	            // we notfied the UI of the problem
	            sendEtaError(e);
	            return;
	        } catch (Exception e) {
	          myLogger.error(e);
	          handleError(e, url, strMethod);
	          return;
	        }

	        try {
	          Thread.sleep(POLLING_DELAY);
	        } catch (Exception e) {
	          myLogger.error("Sleep interrupted: ", e);
	        }
		}
      } else {
        // the ETA didnt accept the calibration request
        for (int i=0; i<myVecAntennaConfigListeners.size(); i++) {
          AntennaConfigListener aCL = (AntennaConfigListener)myVecAntennaConfigListeners.get(i);
          // Code -1 marks a refusal of the request rather than an XML-RPC fault code.
          aCL.etaError(-1,(String)resObj);
        }
      }
    }
    
    /**
     * {@inheritDoc}
     */
    public void handleError(Exception exception, URL url, String strMethod) 
    {
          for (int i=0; i<myVecAntennaConfigListeners.size(); i++) {
              AntennaConfigListener aCL = (AntennaConfigListener)myVecAntennaConfigListeners.get(i);
              // "-1" stands for the state, because no ETA status is known when the call itself
              // fails.
              aCL.calibrationFailed(myStrAntennaID,
                                    "-1",
                                    exception.toString());
            }
    }
    
    /**
     * Gets the current antenna structure from the result of an eta.getStatus command
     * 
     * @param result Results of an eta.getStatus command
     * 
     * @return Structure of an antenna state (the only one of a one-entry result if none matches,
     *         else null)
     */
    private Hashtable getCurrentAntenna(Object result)
    {
        Hashtable htAntenna = null;
        Vector states = (Vector) result;

        for (int i = 0; i < states.size(); i++) {
            htAntenna = (Hashtable) states.elementAt(i);

            // Matching uses any value in the entry, not a specific key.
            if (htAntenna.containsValue(myStrAntennaID)) {
              return htAntenna;
            }
          }
        
        return (states.size() == 1) ? htAntenna : null;
    }
    
    /**
     * Sends the calibrationFailed message to each listener
     * 
     * @param state Antenna state (fail reason according to ETA codes)
     */
    private void sendCalibrationFailed(String state)
    {
        for (int i=0; i<myVecAntennaConfigListeners.size(); i++) {
            AntennaConfigListener aCL = (AntennaConfigListener)myVecAntennaConfigListeners.get(i);
            aCL.calibrationFailed(myStrAntennaID, state, "Calibration failed");
          }
    }
    
    /**
     * Sends the calibrationReady message to each listener
     */
    private void sendCalibrationReady()
    {
        // we notfied the UI
        for (int i=0; i<myVecAntennaConfigListeners.size(); i++) {
          AntennaConfigListener aCL = (AntennaConfigListener)myVecAntennaConfigListeners.get(i);
          aCL.calibrationReady(myStrAntennaID);
        }
    }
    
    /**
     * Sends the etaError message to each listener
     * 
     * @param e XML-RPC exception
     */
    private void sendEtaError(XmlRpcException e)
    {
        for (int i=0; i<myVecAntennaConfigListeners.size(); i++) {
            AntennaConfigListener aCL = (AntennaConfigListener)myVecAntennaConfigListeners.get(i);
            aCL.etaError(e.code,e.toString());
          }
    }
}
