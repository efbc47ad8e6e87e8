/*
 * Receives the asynchronous reply to a tilt state query and tells every ScenarioRequest in the
 * caller's listener Vector whether the state is ready. A reply string that matches the constant
 * strings, ignoring case, means ready. Any other reply, or a failed call, is reported as a failure
 * with code -1.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Vector;

import org.apache.xmlrpc.AsyncCallback;

/**
 * This class is responsible for providing listener interface for tilt state
 * events. Normally these events are received after state query operation is
 * issued.
 * 
 */
public class TiltStateHandler implements AsyncCallback {
	/**
	 * Keeps the caller's Vector itself, so listeners added to it later are also notified.
	 */
	public TiltStateHandler(Vector listeners){
		this.listeners = listeners;
	}
	
	/**
	 * result must be a String or the cast throws ClassCastException. The comparison ignores case,
	 * so any mix of upper and lower case counts as ready.
	 */
	@Override
  public void handleResult(Object result, URL url, String method) {
      String status = (String)result;
		  if (strings.equalsIgnoreCase(status)) {
        // If state is ready notify all listeners
        for (int i=0; i< listeners.size(); i++)
          ((ScenarioRequest)listeners.elementAt(i)).setStateReady();
      } else {
        // State is not ready.
        for (int i=0; i< listeners.size(); i++)
          ((ScenarioRequest)listeners.elementAt(i)).setStateFailed(-1, status.toString());
      }
  }

  /**
   * The exception text goes to every listener as the failure message, with the same code -1 as a
   * not-ready reply.
   */
  @Override
  public void handleError(Exception ex, URL url, String method) {
    // Notify all listeners that state query failed
    for (int i=0; i< listeners.size(); i++)
      ((ScenarioRequest)listeners.elementAt(i)).setStateFailed(-1, ex.toString());
  }
  
  
  // Listeners of tilt state events
  private Vector listeners = new Vector();
  
  private static final String strings;
  
  /**
   * Builds the single constant strings: it XORs a text's characters with a key picked by position
   * modulo 5 and interns the result. There is no state table, since only one value is needed.
   */
  static
  {
    char[] chars = "".toCharArray();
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
              key = 52;
              break;
            case 1:
              key = 52;
              break;
            case 2:
              key = 60;
              break;
            case 3:
              key = 65;
              break;
            default:
              key = 41;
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
        strings = value;
        break;
      }
      phase = 0;
    }
  }
}
