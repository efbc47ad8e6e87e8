/*
 * Receives the outcome of an asynchronous XML-RPC call. When the reply matches one expected
 * marker, it polls the handler for the target's state every two seconds until a terminal state
 * appears, then tells each AlarmListener whether the calculation finished or failed. Any other
 * reply reaches listeners as a call failure with code -1, and a transport error as a calculation
 * failure. The target, listener list and handler are fixed at construction and shared by every
 * poll.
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
 * Callback for XML-RPC client. Will take care about background
 * processing of long running calls by polling their state.
 */
public class XmlRpcCallback implements AsyncCallback {

  /**
   * The listener list is kept by reference, not copied, so listeners the caller adds to it later
   * are notified too.
   */
  public XmlRpcCallback(String target, List listeners, XmlRpcHandler handler) {
    super();
    this.target = target;
    this.listeners = listeners;
    this.handler = handler;
  }

  public void handleResult(Object result, URL url, String method) {
    String state = strings[7];
    // The result must be a String or the cast throws ClassCastException; a null result fails the
    // match below and reaches listeners as a call failure with a null message.
    String set = (String) result;
    if (strings[5].equalsIgnoreCase(set)) {
      Vector params = new Vector();
      params.addElement(target);
      try {
        // Sleeps one interval before the first poll; an interrupt is only logged and does not stop
        // polling.
        Thread.sleep(TIMEOUT_LENGTH);
      } catch (Exception e) {
        logger.error(e);
      }
      do {
        // state starts as strings[7], so this exit applies only if that value matches strings[1]
        // or a later poll returns it.
        if (strings[1].equalsIgnoreCase(state)) {
          break;
        }

        try {
          Object out = handler.execute(strings[11], params);
          XmlRpcCallback.this.logger.debug(strings[6] + out.toString());
          Hashtable hash = findResultTable(out);
          // The state is the first element of the Vector stored under strings[4] in the matched
          // table; a missing key or an empty Vector throws, the generic catch logs it and the loop
          // polls again.
          state = (String) ((Vector) hash.get(strings[4])).elementAt(0);
          // any state outside of these ends the polling as a failure
          if (!(strings[3].equalsIgnoreCase(state) ||
              strings[9].equalsIgnoreCase(state) ||
              strings[2].equalsIgnoreCase(state) ||
              strings[10].equalsIgnoreCase(state))) {
            notifyFailure(state);
            return;
          }
          // Done is reported only for a state that has also passed the accepted-state check above.
          if (strings[8].equalsIgnoreCase(state)) {
            notifyDone();
            return;
          }
        } catch (XmlRpcException ex) {
          // An XML-RPC fault goes to listeners through callFailed with its code, but polling
          // carries on, so listeners can see the same fault once per interval.
          logger.error(strings[14] + Integer.toString(ex.code) + strings[13], ex);
          this.notifyError(ex);
        } catch (Exception e) {
          logger.error(e);
        }
        try {
          Thread.sleep(TIMEOUT_LENGTH);
        } catch (Exception e) {
          logger.error(strings[12], e);
        }
      } while (true);
      return;
    }
    for (int i = 0; i < listeners.size(); i++) {
      ( (AlarmListener) listeners.get(i)).callFailed(-1, (String) result);
    }
  }

  public void handleError(Exception ex, URL url, String method) {
    for (int i = 0; i < listeners.size(); i++) {
      ( (AlarmListener) listeners.get(i)).calculationFailed(target, strings[15],
                                            ex.toString());
    }
  }

  /**
   * Find proper result entry, the last entry if none matches the target
   * @param result vector
   * @return result
   */
  private Hashtable findResultTable(Object result) {
    // Example: with tables A, B, C where only B holds the target as a value, B is returned; if
    // none holds it, C is returned; an empty vector gives null.
    Vector vector = (Vector) result;
    Hashtable table = null;
    for (int i = 0; i < vector.size(); i++) {
      table = (Hashtable) vector.elementAt(i);
      if (table.containsValue(target)) {
        break;
      }
    }
    return table;
  }

  /**
   * Iterate over all listeners to notify state failure
   */
  private void notifyFailure(String state) {
    for (int i = 0; i < listeners.size(); i++) {
      ( (AlarmListener) listeners.get(i)).calculationFailed(target,
                                            state,
                                            strings[0]);
    }
  }

  /**
   * Iterate over all listeners to notify completed state
   */
  private void notifyDone() {
    for (int i = 0; i < listeners.size(); i++) {
      ( (AlarmListener) listeners.get(i)).calculationDone(target);
    }
  }

  /**
   * Iterate over all listeners to notify error condition
   */
  private void notifyError(XmlRpcException ex) {
    for (int i = 0; i < listeners.size(); i++) {
      ( (AlarmListener) listeners.get(i)).callFailed(ex.code, ex.toString());
    }
  }

  /**
   * Restores a scrambled string constant.
   */
  private static String unscramble(String text) {
    char[] chars = text.toCharArray();
    int i = 0;
    do {
      int key;
      switch (i % 5) {
        case 0:
          key = 66;
          break;
        case 1:
          key = 36;
          break;
        case 2:
          key = 19;
          break;
        case 3:
          key = 86;
          break;
        default:
          key = 120;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }

  /**
   * Target to be calculated.
   */
  private String target = "";
  /**
   * Listeners to notify, hosting classes to inform about changes.
   */
  private List listeners = new Vector();

  private XmlRpcHandler handler = null;

  /**
   * Interval between state polls, in milliseconds.
   */
  private static final int TIMEOUT_LENGTH = 2000;

  private Logger logger = Logger.getLogger(this.getClass());

  private static final String[] strings = {
    unscramble(""),
    unscramble(""),
    unscramble(""),
    unscramble(""),
    unscramble(""),
    unscramble(""),
    unscramble(""),
    unscramble(""),
    unscramble(""),
    unscramble(""),
    unscramble(""),
    unscramble(""),
    unscramble(""),
    unscramble(""),
    unscramble(""),
    unscramble("")
  };

}
