/*
 * Handles the asynchronous reply to a tilt request for one named cell and reports the outcome to
 * the caller's Vector of ScenarioRequest listeners. When the reply is a non-negative number,
 * handleResult queries the cell's status through the same XmlRpcClient about every two seconds,
 * and findResult picks this cell's entry out of each answer. A final status is reported through
 * markReady or markFailed, while RPC faults go out through notifyError and polling continues. A
 * negative reply, or a failed request in handleError, goes straight to every listener.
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
 * This class is intended to provide asynchronous event notification when any
 * tilt operation has completed. Out of the instance of this class listener may
 * find whether execution of tilt was succeeded or through some error.
 * 
 */
public class TiltResultHandler implements AsyncCallback {
	/**
	 * Stores the listeners Vector itself, so listeners the caller adds later are also notified.
	 * The client must accept synchronous execute calls, because handleResult polls through it.
	 */
	public TiltResultHandler(String cellName, Vector listeners, XmlRpcClient client){
		this.cellName = cellName;
		this.listeners = listeners;
		this.client = client;
	}
	
	/**
	 * Blocks the thread delivering the callback for one RETRY_DELAY_MS wait before the first query
	 * and one after each query that does not end the method. A negative reply skips polling: every
	 * listener gets setTiltError with code -1, and result must then be a String or the cast throws
	 * ClassCastException.
	 */
	@Override
  public void handleResult(Object result, URL url, String method) {
      String status = strings[7];
      // A reply that is not an integer throws NumberFormatException here. For example, 5 starts
      // polling, while -3 goes to the error loop at the end.
      int tiltTime = Integer.parseInt(result.toString());
      
      if (tiltTime >= 0) {
        // Build status query vector
        Vector tiltStatusQuery = new Vector();
        tiltStatusQuery.addElement(cellName);
        
        // Let the system to start tilting.
        try {Thread.sleep(TiltResultHandler.RETRY_DELAY_MS);} catch (Exception ex) {
          logger.error(strings[6], ex);
        }

        // Poll the tilting status until a final state is reached
        while (!strings[2].equalsIgnoreCase(status)) {
          // The loop stops on a status equal to strings[2], ignoring case, and then returns
          // without notifying anyone. The other exits are the returns after markReady and
          // markFailed.
          try {
            Object statusResult = client.execute(strings[9], tiltStatusQuery);
            logger.debug(strings[8] + statusResult.toString());
            // Takes the first element of the Vector stored under key strings[12] in this cell's
            // entry. A missing entry or key throws inside the try and is only logged by the
            // generic catch, so polling goes on.
            status = (String)((Vector)findResult(statusResult).get(strings[12])).elementAt(0);
            
            // Statuses strings[4], strings[5] and strings[14] count as still valid. Among these,
            // only strings[13] ends in success; any other valid status waits for the next poll. A
            // status outside that set is reported once as a failure and ends polling.
            if (strings[4].equalsIgnoreCase(status) ||
                strings[5].equalsIgnoreCase(status) ||
                strings[14].equalsIgnoreCase(status)) {
              if (strings[13].equalsIgnoreCase(status)) {
                markReady();
                return;
              }
            } else {
              markFailed(status);
              return;
            }
          } catch (XmlRpcException ex) {
            // An RPC fault reaches all listeners as an error code but does not stop polling, so a
            // lasting fault is reported again on every pass.
            logger.error(strings[11] + Integer.toString(ex.code) + strings[10], ex);
            notifyError(ex);
          } catch (Exception ex) {
	          logger.error(ex);
	        }
	      
	        // Current tilt is not finished. Wait and check again.
	        try {Thread.sleep(TiltResultHandler.RETRY_DELAY_MS);} catch (Exception ex) {
	          logger.error(strings[3], ex);
          }
        }
        return;
      }

      // Server refused the request: notify all listeners
      for (int i=0; i< listeners.size(); i++)
        ((ScenarioRequest)listeners.elementAt(i)).setTiltError(-1, (String)result);
  }

  /**
   * Called in place of handleResult when the request itself failed. Every listener gets this cell
   * marked failed, with message strings[1] and the exception text.
   */
  @Override
  public void handleError(Exception ex, URL url, String method) {
    // Notify all listeners that tilting of this cell failed
    for (int i=0; i< listeners.size(); i++)
    ((ScenarioRequest)listeners.elementAt(i)).setTiltFailed(cellName, strings[1], ex.toString());
  }
  
  /**
   * Scans the reply Vector in order and returns the first Hashtable that holds cellName among its
   * values. With no match it returns the last element scanned, and with an empty Vector it returns
   * null. Each element must be a Hashtable.
   */
  private Hashtable findResult(Object objResult) {
    Vector result = (Vector)objResult;
    Hashtable vHashResult = null;
    
    // Find status info that is associated with tilted cell
    for (int i=0; i < result.size(); i++) {
      vHashResult = (Hashtable)result.elementAt(i);
      if (vHashResult.containsValue(cellName) == true)
        break;
    }
    return vHashResult;
  }
  
  /**
   * Sends the polled status text as the second argument and the fixed strings[0] as the third.
   */
  private void markFailed(String message) {
	  // Notify all listeners that tilting of the cell failed
	  for (int i=0; i< listeners.size(); i++)
	    ((ScenarioRequest)listeners.elementAt(i)).setTiltFailed(cellName, message, strings[0]);
  }
  
  private void markReady() {
	  // Notify all listeners that cell was retuned successfully
	  for (int i=0; i< listeners.size(); i++)
	    ((ScenarioRequest)listeners.elementAt(i)).setTiltReady(cellName);
  }
  
  private void notifyError(XmlRpcException xmle) {
	  // Notify all listeners that RPC server went down
	  for (int i=0; i< listeners.size(); i++)
	    ((ScenarioRequest)listeners.get(i)).setTiltError(xmle.code,xmle.toString());
  }
	
 
  // Name of affected cell
  private String cellName = "";

  // Listeners of tilt events
  private Vector listeners = new Vector();

  // External XML-RPC client used for status queries
  private XmlRpcClient client = null;

  // Delay between status check retries 
  private static final int RETRY_DELAY_MS = 2000;

  // Logger instance for this class
  private Logger logger = Logger.getLogger(this.getClass());
  
  
  private static final String[] strings;
  
  /**
   * Fills strings with 15 values. Each pass XORs a text's characters with a key picked by position
   * modulo 5, then interns and stores the result. The first pass (state -1) writes index 0, states
   * 0 to 12 write indexes 1 to 13 in turn, and state 13 writes index 14 and publishes the array.
   */
  static
  {
    String[] decoded = new String[15];
    String[] target = decoded;
    int index = 0;
    String encoded = "";
    int nextState = -1;
    decodeAll: while (true) {
      int state = nextState;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int limit = length;
      char[] buffer = chars;
      int phase;
      if (length <= 1) {
        phase = 0;
      } else {
        phase = 1;
      }
      while (true) {
        if (phase == 0) {
          char[] current = buffer;
          int slot = pos;
          while (true) {
            char ch = current[slot];
            int key;
            switch (pos % 5) {
              case 0:
                key = 83;
                break;
              case 1:
                key = 97;
                break;
              case 2:
                key = 125;
                break;
              case 3:
                key = 1;
                break;
              default:
                key = 54;
                break;
            }
            current[slot] = (char) (ch ^ key);
            pos++;
            if ((limit = limit) != 0) {
              break;
            }
            current = buffer;
            slot = limit;
          }
          phase = 1;
          continue;
        }
        if ((limit = limit) <= pos) {
          String value = new String(buffer).intern();
          int decodedLength = limit;
          switch (state) {
            case 0:
              target[index] = value;
              target = decoded;
              index = 2;
              encoded = "";
              nextState = 1;
              continue decodeAll;
            case 1:
              target[index] = value;
              target = decoded;
              index = 3;
              encoded = "";
              nextState = 2;
              continue decodeAll;
            case 2:
              target[index] = value;
              target = decoded;
              index = 4;
              encoded = "";
              nextState = 3;
              continue decodeAll;
            case 3:
              target[index] = value;
              target = decoded;
              index = 5;
              encoded = "";
              nextState = 4;
              continue decodeAll;
            case 4:
              target[index] = value;
              target = decoded;
              index = 6;
              encoded = "";
              nextState = 5;
              continue decodeAll;
            case 5:
              target[index] = value;
              target = decoded;
              index = 7;
              encoded = "";
              nextState = 6;
              continue decodeAll;
            case 6:
              target[index] = value;
              target = decoded;
              index = 8;
              encoded = "";
              nextState = 7;
              continue decodeAll;
            case 7:
              target[index] = value;
              target = decoded;
              index = 9;
              encoded = "";
              nextState = 8;
              continue decodeAll;
            case 8:
              target[index] = value;
              target = decoded;
              index = 10;
              encoded = "";
              nextState = 9;
              continue decodeAll;
            case 9:
              target[index] = value;
              target = decoded;
              index = 11;
              encoded = "";
              nextState = 10;
              continue decodeAll;
            case 10:
              target[index] = value;
              target = decoded;
              index = 12;
              encoded = "";
              nextState = 11;
              continue decodeAll;
            case 11:
              target[index] = value;
              target = decoded;
              index = 13;
              encoded = "";
              nextState = 12;
              continue decodeAll;
            case 12:
              target[index] = value;
              target = decoded;
              index = 14;
              encoded = "";
              nextState = 13;
              continue decodeAll;
            case 13:
              target[index] = value;
              strings = decoded;
              break decodeAll;
            default:
              target[index] = value;
              target = decoded;
              index = 1;
              encoded = "";
              nextState = 0;
              continue decodeAll;
          }
        }
        phase = 0;
      }
    }
  }
}
