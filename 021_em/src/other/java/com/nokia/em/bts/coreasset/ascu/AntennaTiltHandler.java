/*
 * Handles the asynchronous XML-RPC reply to a tilt command and then polls the antenna's status
 * until the command ends. A non-negative integer reply starts a blocking loop that calls
 * eta.getStatus for one antenna every two seconds; a negative reply goes to listeners as an
 * etaError with code -1. The loop keeps polling while the status is Busy or DEVICE_MOVING, reports
 * setTiltReady on OK and setTiltFailed on any other status, and stops after either report. The
 * listener vector is the caller's own reference, so changes the caller makes to it affect who is
 * notified.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.AsyncCallback;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

/**
 * Antenna Tilt handler. Handles ETA getStatus result for SetTilt-command.
 */

public class AntennaTiltHandler implements AsyncCallback
{
    
    /**
     * Antenna ID
     */
    private String myStrAntennaID = "";
    
    /**
     * listeners
     */
    private Vector myVecAntennaConfigListeners = new Vector();
    
    /**
     * Used for the follow-up getStatus polls, not for the call whose reply arrives in
     * handleResult.
     */
    private XmlRpcClient myXmlRpcClient = null;
        
    /**
     * Milliseconds, as Thread.sleep expects, so 2000 means two seconds between polls.
     */
    private static final int POLLING_DELAY = 2000;

    private Logger myLogger = Logger.getLogger(getClass());
    
    /**
     * Constructor
     *
     * @param aAntennaID antenna ID
     * @param aAntennaConfigListeners listeners
     * @param aXmlRpcClient XmlRpcClient
     */
    public AntennaTiltHandler(String aAntennaID,
            Vector aAntennaConfigListeners,
            XmlRpcClient aXmlRpcClient)
    {
        
        myStrAntennaID = aAntennaID;
        myVecAntennaConfigListeners = aAntennaConfigListeners;
        myXmlRpcClient = aXmlRpcClient;
    }
    
    /**
     * Polls ETA status until the SetTilt command is ready or has failed.
     *
     * @param aResult XmlRpcResult
     * @param aUrl for XML RPC request
     * @param aMethod XML RPC method
     */
    public void handleResult(Object aResult, URL aUrl, String aMethod)
    {

        boolean done = false;
        // The reply is read through its string form, so any result type is accepted here, but text
        // that is not an integer makes parseInt throw before any listener is told.
        String strResult = aResult.toString();
        String status = "Busy";
        if (Integer.parseInt(strResult)>=0)
        {

            Vector antennaID = new Vector();
            antennaID.addElement(myStrAntennaID);

            try
            {
                // The first status query is delayed by one polling interval after the command is
                // accepted.
                Thread.sleep(POLLING_DELAY);
            }
            catch (Exception e)
            {
                myLogger.error("Sleep interrupted: ", e);
            }
            
            while (! done)
            {
                try
                {
                    // The antenna ID is the only parameter, but the reply is scanned for the
                    // matching entry.
                    Object result = myXmlRpcClient.execute("eta.getStatus",
                            antennaID);
                    myLogger.debug("in > " + result.toString());
                    Hashtable currentAntenna = getCurrentAntenna(result);
                    Vector antennaStatus = (Vector)currentAntenna.get("Status");
                    // Only the first element of the Status vector is examined.
                    status = (String)antennaStatus.elementAt(0);
                    // Case is ignored, so "ok" also ends the loop. Busy and DEVICE_MOVING leave
                    // done false, which causes another poll.
                    if (status.equalsIgnoreCase("OK") ||
                        status.equalsIgnoreCase("Busy") ||
                        status.equalsIgnoreCase("DEVICE_MOVING"))
                    {
                        if (status.equalsIgnoreCase("OK"))
                        {
                            sendSetTiltReady();
                            done = true;
                        }
                    }
                    else
                    {
                        sendSetTiltFailed(status);
                        done = true;
                    }
                }
                catch (XmlRpcException exception)
                {
                    myLogger.error(" XML-RPC Fault #" +
                            Integer.toString(exception.code) + ": ",
                            exception);
                    // A fault does not set done, so polling goes on and listeners can receive one
                    // etaError per failed poll.
                    sendEtaError(exception);
                }
                catch (Exception exception)
                {
                    // Other failures, such as a cast or null error from a reply of an unexpected
                    // shape, are only logged, and the loop retries.
                    myLogger.error(exception);
                }

                // The sleep is skipped once a final status is seen, so notification is followed by
                // an immediate return.
                if (! done)
                {
                    try
                    {
                        Thread.sleep(POLLING_DELAY);
                    }
                    catch (Exception e)
                    {
                        myLogger.error("Sleep interrupted: ", e);
                    }
                }
            }
        }
        else 
        {
            // Reached only for negative numbers; the result text is passed to listeners.
            for (int i=0; i < myVecAntennaConfigListeners.size(); i++)
            {
                ((AntennaConfigListener)
                        myVecAntennaConfigListeners.elementAt(i)).etaError(
                            -1, strResult);
            }
        }
    }


    /**
     * Notifies listeners that SetTilt failed.
     *
     * @param exception exception
     * @param url for XML RPC request
     * @param method XML RPC method
     */
    public void handleError(Exception exception, URL url, String method)
    {
        // The failure code is reported as the string "-1", with the exception text as the reason.
        for (int i=0; i < myVecAntennaConfigListeners.size(); i++)
        {
            ((AntennaConfigListener)
                    myVecAntennaConfigListeners.elementAt(i)).setTiltFailed(
                        myStrAntennaID, "-1", exception.toString());
        }
    }

    /**
     * Get current antenna info from getStatus - call results
     *
     * @param result XML RPC result
     */
    private Hashtable getCurrentAntenna(Object result)
    {
        Vector vecUnitInfo = (Vector)result;

        Hashtable currentAntenna = null;
        for (int i = 0; i < vecUnitInfo.size(); i++)
        {
            currentAntenna = (Hashtable)vecUnitInfo.elementAt(i);
            // The ID is matched against every value in the entry, not against one particular key.
            if(currentAntenna.containsValue(myStrAntennaID))
            {
                break;
            }
        }
        // When no entry matches, the last entry scanned is returned. An empty reply returns null,
        // which then fails in the caller's catch-all handler.
        return currentAntenna;
    }

    /**
     * The status text from the device is passed as the result code, with a fixed description.
     */
    private void sendSetTiltFailed(String strResult)
    {
        //Set Antenna failed
        for (int i=0; i < myVecAntennaConfigListeners.size(); i++)
        {
            ((AntennaConfigListener)
                    myVecAntennaConfigListeners.elementAt(i)).setTiltFailed(
                        myStrAntennaID, strResult, "SetTilt failed");
        }
    }

    private void sendSetTiltReady()
    {
            //Set Antenna ready
        for (int i=0; i < myVecAntennaConfigListeners.size(); i++)
        {
            ((AntennaConfigListener)
                    myVecAntennaConfigListeners.elementAt(i)).
                    setTiltReady(myStrAntennaID);
        }
    }

    /**
     * The numeric fault code from the XML-RPC exception is passed on unchanged.
     */
    private void sendEtaError(XmlRpcException exception)
    {
        for (int i = 0; i < myVecAntennaConfigListeners.size(); i++)
        {
            ((AntennaConfigListener)myVecAntennaConfigListeners.get(i)).
                    etaError(exception.code, exception.toString());
        }
    }
}


/* ----- MODELINES -----
 * :indentSize=4:lineSeparator=unix:noTabs=true:tabSize=4:folding=explicit:collapseFolds=1:
 * -----:wrap=none:maxLineLen=80:indentStyle=java:folding=explicit:collapseFolds=1: */
