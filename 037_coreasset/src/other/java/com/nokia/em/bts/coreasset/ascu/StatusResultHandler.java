/*
 * Receives the outcome of an asynchronous XML-RPC call and passes it on to every registered
 * antenna listener. A successful result is cast to a String and compared, ignoring case, with a
 * fixed expected status held in a static field. On a match each listener gets statusAccepted;
 * otherwise each gets statusRejected with code -1 and the returned text. A failed call also
 * rejects, with the exception text as the message.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Vector;

import org.apache.xmlrpc.AsyncCallback;

public class StatusResultHandler implements AsyncCallback
{
  /**
   * The vector is kept by reference, so listeners the caller adds to it later are also notified.
   */
  public StatusResultHandler(Vector listeners)
  {
    this.listeners = listeners;
  }

  public void handleResult(Object data, URL url, String method) {
    // A result that is not a String throws ClassCastException here, and no listener is told.
    String status = (String)data;

    if (expectedStatus.equalsIgnoreCase(status)) {
      for (int i = 0; i < this.listeners.size(); i++) {
        ((AntennaListener)this.listeners.elementAt(i)).statusAccepted();
      }
    }
    else
      for (int i = 0; i < this.listeners.size(); i++)
      {
        ((AntennaListener)this.listeners.elementAt(i)).statusRejected(-1, status.toString());
      }
  }

  public void handleError(Exception exception, URL url, String method)
  {
    for (int i = 0; i < this.listeners.size(); i++)
      ((AntennaListener)this.listeners.elementAt(i)).statusRejected(-1, exception.toString());
  }

  private Vector listeners = new Vector();
  private static final String expectedStatus;

  static
  {
    expectedStatus = decode("");
  }

  // XORs each character with a mask that repeats every five characters
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    int i = 0;
    do
    {
      int mask;
      switch (i % 5)
      {
        case 0:
          mask = 70;
          break;
        case 1:
          mask = 115;
          break;
        case 2:
          mask = 66;
          break;
        case 3:
          mask = 1;
          break;
        default:
          mask = 33;
          break;
      }
      chars[i] = (char)(chars[i] ^ mask);
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }
}
