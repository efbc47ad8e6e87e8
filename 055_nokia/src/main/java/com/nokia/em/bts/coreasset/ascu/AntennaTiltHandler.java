package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.AsyncCallback;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

// Callback for an asynchronous set tilt call.
// When the tilt request is accepted, the antenna status is polled
//  until the tilt operation completes or fails, and the outcome is
//  reported to the AntennaConfigListener objects.
public class AntennaTiltHandler implements AsyncCallback
{

  /** Constructor
   * @param strAntennaID  String containing the AntennaID
   * @param vecAntennaConfigListeners Vector containing the AntennaConfigListeners
   *   that need to be notified wheh the antenna status changes
   * @param xmlRpcClient used to manage the connection to the device
   */
  public AntennaTiltHandler(String strAntennaID , Vector vecAntennaConfigListeners,
                            XmlRpcClient xmlRpcClient)
  {
    myStrAntennaID=strAntennaID;
    myVecAntennaConfigListeners=vecAntennaConfigListeners;
    myXmlRpcClient=xmlRpcClient;
  }

  /** handleResult receives the answer to the set tilt request. A non-negative
   *  result means the request was accepted; the device is then polled periodically
   *  to determine when the set tilt activity completes.
   * @param result the result of the set tilt request
   * @param url the url of the access point for the device
   * @param method Name of the method invoked
   */
  public void handleResult(Object result, URL url, String method)
  {
    // Starting at "Busy" makes the loop run at least once.
    String strStatusString = "Busy";
    String strOriginalResult=result.toString();
		// A result that is not a number throws NumberFormatException to the caller, and no
		// listener is told.
		if (Integer.parseInt(strOriginalResult)>=0)
    {
      Vector params = new Vector();
      params.addElement(myStrAntennaID);
      // Construct the polling loop that waits for tilt completion or failure
      try
      { // Wait to allow start of set tilt be completed by the ascu.
        // The first poll waits one POLLING_DELAY (2000 ms) so the device can begin the tilt first.
        Thread.sleep(POLLING_DELAY);
      }
      catch (Exception e){myLogger.error("Sleep interrupted: ", e);}

      // This loop has no time limit; it ends on "OK", on a failure status or on an exception other
      // than a fault reply. Fault replies keep it polling.
      while (!"OK".equalsIgnoreCase(strStatusString))
      {
        try
        {
          result = myXmlRpcClient.execute("eta.getStatus",params);
          myLogger.debug("in > " + result.toString());
          // If no entry matches, the only entry of a one-entry reply is read; otherwise this is
          // null and ends in NullPointerException, which is reported as a failed tilt.
          Hashtable hshtCurrentAntenna = getCurrentAntenna(result);
					Vector currentStatus = (Vector)hshtCurrentAntenna.get("Status");
          strStatusString=(String)currentStatus.elementAt(0);

          // Enter here if the tilting fails or rotation of the antenna/RCU has stopped.
          if (!"OK".equalsIgnoreCase(strStatusString) &&
              !"Busy".equalsIgnoreCase(strStatusString) &&
              !"DEVICE_MOVING".equalsIgnoreCase(strStatusString))
          {
            // Operation did not complete, report what happened= strStatusString
            this.sendSetTiltFailed (strStatusString);
            break;
          }

          // Enter here if the tilting completes successfully.
          if ("OK".equalsIgnoreCase(strStatusString))
          {
            // operation completed ok
            this.sendSetTiltReady();
            break;
          }
        }
        catch (XmlRpcException exception)
        {
            myLogger.error(" XML-RPC Fault #" +
                           Integer.toString(exception.code) + ": ", exception);
            // Listeners get one etaError for every failed poll, so a lasting fault sends one every
            // 2 seconds.
            this.sendEtaError(exception);
          }
        catch (Exception exception) {myLogger.error(exception); handleError(exception, url, method); break;}
        try
        {
          Thread.sleep(POLLING_DELAY);
        }
        catch (Exception e){myLogger.error("Sleep interrupted: ", e);}
      }
    }
    else
    {
      // set tilt operation was not accepted by the ascu. Report the errState
      // String result to the listener.
      for(int i=0;i<myVecAntennaConfigListeners.size();i++)
      {
        AntennaConfigListener listener = (AntennaConfigListener)myVecAntennaConfigListeners.elementAt(i);
        // The code is fixed at -1; the device's own result text is passed as the message.
        listener.etaError(-1, strOriginalResult);
      }
    }
  }

  public void handleError (Exception exception, URL url, String method)
  {
    for(int i=0;i<myVecAntennaConfigListeners.size();i++)
    {
      AntennaConfigListener listener = (AntennaConfigListener)myVecAntennaConfigListeners.elementAt(i);
      // "-1" takes the place of a device status because the request never produced a reply.
      listener.setTiltFailed (myStrAntennaID,"-1",exception.toString());
    }
  }

	private Hashtable getCurrentAntenna(Object result)
	{
		// Finds the status entry of the antenna of interest; when no entry
		// matches, the only entry of a one-entry result is returned, else null.
		Hashtable ht = null;
		// The reply must be a Vector of Hashtables, or the casts throw.
		Vector vecReturnValue = (Vector)result;
		for(int i=0; i<vecReturnValue.size(); i++)
		{
			ht = (Hashtable)vecReturnValue.elementAt(i);
			// The match is against any value in the table, not just the id field, so another field
			// equal to the id also matches.
			if(ht.containsValue(myStrAntennaID)) return ht;
		}
		return (vecReturnValue.size() == 1) ? ht : null;
	}


  private void sendSetTiltFailed(String strStatusString)
  {
    for(int i=0;i<myVecAntennaConfigListeners.size();i++)
    {
      AntennaConfigListener listener = (AntennaConfigListener)myVecAntennaConfigListeners.elementAt(i);
      listener.setTiltFailed (myStrAntennaID,strStatusString,"SetTilt failed");
    }
  }

  private void sendSetTiltReady()
  {
    for(int i=0;i<myVecAntennaConfigListeners.size();i++)
    {
      AntennaConfigListener listener = (AntennaConfigListener)myVecAntennaConfigListeners.elementAt(i);
      listener.setTiltReady(myStrAntennaID);
    }
  }

  private void sendEtaError(XmlRpcException exception)
  {
    for (int i = 0; i < myVecAntennaConfigListeners.size(); i++)
    {
      AntennaConfigListener listener =
          (AntennaConfigListener) myVecAntennaConfigListeners.get(i);
      listener.etaError(exception.code, exception.toString());
    }
  }

  private String myStrAntennaID = "";
  private Vector myVecAntennaConfigListeners = new Vector();
  private XmlRpcClient myXmlRpcClient = null;
  private static final int POLLING_DELAY = 2000;
  private Logger myLogger = Logger.getLogger(getClass());
}
