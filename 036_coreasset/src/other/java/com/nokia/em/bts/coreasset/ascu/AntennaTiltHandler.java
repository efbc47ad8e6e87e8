package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.AsyncCallback;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

/**
 * Callback for an asynchronous set-tilt request: a non-negative result starts a blocking status
 * poll on this antenna until the ETA reports OK or a fault status.
 */
public class AntennaTiltHandler implements AsyncCallback{

    /**
     * Antenna id
     */
    private String myStrAntennaID = "";

    /**
     * Antenna Config Listener vector
     */
    private Vector myVecAntennaConfigListeners = new Vector();

    //Xml-Rpc client connected to a remote XML-RPC server
    private XmlRpcClient myXmlRpcClient = null;

    /**
     * Time (in mS) between polling when
     * detecting the end of the Set Tilt request
     */
    private static final int POLLING_DELAY = 2000;

    /** Logger */
    private Logger myLogger = Logger.getLogger(getClass());

    /**
     * The listener vector is shared by reference, not copied, so listeners added later by the
     * caller are also notified.
     */
    public AntennaTiltHandler(String aStrAntennaID, Vector aVecAntennaConfigListeners,
        XmlRpcClient aXmlRpcClient) {
       myStrAntennaID = aStrAntennaID;
       myVecAntennaConfigListeners = aVecAntennaConfigListeners;
       myXmlRpcClient = aXmlRpcClient;

    }

    /**
     * @param aObjResult - obj received
     * @param aUrlUrl - url
     * @param aStrMethod - method name
     */
    public void handleResult(Object aObjResult, URL aUrlUrl, String aStrMethod) {

        //first check do we have error
        //---------------------------------------------------
        String strResult = aObjResult.toString();
        Hashtable hasError = new Hashtable();
        
        //a negative result code means a fault from ETA
		int nCode = Integer.parseInt(strResult);
        
        // Negative codes report an ETA error with code -1 and the raw result text, and skip
        // polling entirely.
        if(nCode < 0) {
        	for (int nCount = 0; nCount < myVecAntennaConfigListeners.size(); nCount++) {
        		((AntennaConfigListener)myVecAntennaConfigListeners.elementAt(nCount)).etaError(-1, strResult);
        	}
        	return;
        }

        //check the status of this device periodically
        //until we find out the operation has been ended
        Vector vctAntennaIDAsVector = new Vector();
        vctAntennaIDAsVector.addElement(myStrAntennaID);

        //Initial delay before starting poll
        try {
            // Wait once before the first poll so the device has time to leave its previous state.
            Thread.sleep(POLLING_DELAY);
        }
        catch (Exception e) {
            myLogger.error("Sleep interrupted: ", e);
        }

        String strSetTiltStatus = "Busy";
        //Poll for status... untill the operation has been ended
        while(!(strSetTiltStatus.equalsIgnoreCase("OK"))) {
            try {
                Object objResult = myXmlRpcClient.execute("eta.getStatus", vctAntennaIDAsVector);
                myLogger.debug("in > "+objResult.toString());
                
                // If no entry contains our id, a one-entry vector gives its entry, else null.
                Hashtable hshAntenna = getCurrentAntenna(objResult);
                
                //status is the first element of the status vector
                Vector vecStatus= (Vector)hshAntenna.get("Status");
                // Busy and DEVICE_MOVING are treated as in progress; any other value except OK
                // counts as a failure.
                strSetTiltStatus = (String)vecStatus.elementAt(0);

                //in case of faulty status inform the listeners and exit the loop
                if(!strSetTiltStatus.equalsIgnoreCase("OK") &&
                    !strSetTiltStatus.equalsIgnoreCase("Busy") &&
                    !strSetTiltStatus.equalsIgnoreCase("DEVICE_MOVING")) {
                    sendSetTiltFailed(strSetTiltStatus);
                    break;
                }
                if(strSetTiltStatus.equalsIgnoreCase("OK")) {
                    sendSetTiltReady();
                    break;
                }

            }
            catch (XmlRpcException e) {
                //Inform the listeners about the error received from the ETA
                myLogger.error(" XML-RPC Fault #" +
                        Integer.toString(e.code) + ": ", e);
                // Listeners are told of every fault, so a persistent fault repeats the
                // notification on each poll.
                sendEtaError(e);
            }
            catch (Exception e) {
            	myLogger.error(e);
            	handleError(e, aUrlUrl, aStrMethod);
            	break;
            }

            //Delay between polls
            try {
                Thread.sleep(POLLING_DELAY);
            }
            catch (Exception e) {
                myLogger.error("Sleep interrupted: ", e);
            }
        }
    }

    /**
     * This method will be called when error occur
     * @param aObjException - returned error
     * @param aUrlUrl - url
     * @param aStrMethod - method name
     */
    public void handleError(java.lang.Exception aObjException, URL aUrlUrl,
                java.lang.String aStrMethod) {
        // Errors from the async call are reported as a failed tilt with code "-1" and the
        // exception text.
        for (int nCount=0; nCount < myVecAntennaConfigListeners.size(); nCount++) {
            ( (AntennaConfigListener) myVecAntennaConfigListeners.elementAt(nCount)).
                        setTiltFailed(myStrAntennaID, "-1",aObjException.toString());
        }

    }
    
    //Finds the antenna entry that contains our antenna id
    private Hashtable getCurrentAntenna(Object aObjAntennas) {
        //Loop though vector to get the one with correct antenna id
        Hashtable hshCurrentAntenna = null;
        Vector vctAntennas = (Vector) aObjAntennas;
        for(int i=0;i<(vctAntennas.size());i++)
        {
            hshCurrentAntenna= (Hashtable) vctAntennas.elementAt(i);
            // Matches on any value in the entry, not only the id key, so another field equal to
            // the id also matches.
            if(hshCurrentAntenna.containsValue(myStrAntennaID)) {
                return hshCurrentAntenna;
            }
        }
        return (vctAntennas.size() == 1) ? hshCurrentAntenna : null;
    }
    
    /**
     * SendSetTiltFailed is used to inform all
     * listeners that error has occured
     * @param aStrError String
     */
    private void sendSetTiltFailed(String aStrError) {
        for (int nCount = 0; nCount <  myVecAntennaConfigListeners.size(); nCount++) {
            ((AntennaConfigListener)myVecAntennaConfigListeners. elementAt(nCount)).setTiltFailed
                (myStrAntennaID, aStrError, "SetTilt failed");
        }
    }


    /**
     * SendSetTiltReady is used to inform all listeners that
     * operation is ok and ready state is received
     */
    private void sendSetTiltReady() {
        for (int nCount = 0; nCount < myVecAntennaConfigListeners.size(); nCount++) {
            ((AntennaConfigListener)myVecAntennaConfigListeners.elementAt(nCount)).setTiltReady(myStrAntennaID);
        }
    }
    
    
    private void sendEtaError(XmlRpcException e) {
        for (int nCount = 0; nCount < myVecAntennaConfigListeners.size(); nCount++) {
            ((AntennaConfigListener)myVecAntennaConfigListeners.get(nCount)).etaError(e.code,e.toString());
        }
    }
    

}
