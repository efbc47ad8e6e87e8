/*
 * Handles the reply to an asynchronous tilt request for one cell and then follows that request to
 * completion by polling. A non-negative numeric reply starts a loop that waits 2 seconds, calls a
 * status method on the same XML-RPC client with the cell id, picks this cell's entry from the
 * returned list and reads its first status value. Listeners are told the tilt is ready or has
 * failed, depending on that status, and polling then stops. A negative reply or a failed call is
 * passed to listeners as a failure with no polling. The loop runs on the thread that delivers the
 * callback and blocks it until a final status arrives.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.AsyncCallback;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

public class TiltResultHandler implements AsyncCallback
{
  public TiltResultHandler(String cellId, Vector listeners, XmlRpcClient client)
  {
    this.cellId = cellId;
    this.listeners = listeners;
    this.client = client;
  }

  public void handleResult(Object jsvalue, URL url, String method)
  {
    // The reply's text must parse as an int; non-numeric text throws NumberFormatException before
    // any listener is told.
    if (Integer.parseInt(jsvalue.toString()) >= 0)
    {
      Vector arguments = new Vector();
      String status = strings[3];

      arguments.addElement(this.cellId);

      try
      {
        // The first status request waits 2000 ms, the same pause used between later requests.
        Thread.sleep(2000L);
      }
      catch (Exception e1)
      {
        this.logger.error(strings[9], e1);
      }

      // poll the tilt status, pausing between requests
      while (!strings[2].equalsIgnoreCase(status))
      {
        try
        {
          // Each request sends the cell id as its only argument, and the reply is treated as a
          // Vector of Hashtables.
          Object result = this.client.execute(strings[6], arguments);
          this.logger.debug(strings[8] + result.toString());
          Hashtable myresult = findResult(result);
          // Reads the first element of a Vector stored under a fixed key; a missing key throws
          // NullPointerException, which the generic catch below logs before polling goes on.
          status = (String)((Vector)myresult.get(strings[10])).elementAt(0);

          // A status outside these three accepted values ends polling with a failure report; a
          // status inside them is then checked for readiness, and otherwise the loop pauses and
          // polls again.
          if (!strings[4].equalsIgnoreCase(status)
              && !strings[0].equalsIgnoreCase(status)
              && !strings[7].equalsIgnoreCase(status))
          {
            notifyFailed(status);
            return;
          }

          if (strings[5].equalsIgnoreCase(status))
          {
            notifyReady();
            return;
          }
        }
        catch (XmlRpcException e)
        {
          // An XML-RPC fault is logged with its numeric code and reported to listeners, but there
          // is no return, so polling carries on after the pause.
          this.logger.error(strings[12] + Integer.toString(e.code) + strings[11], e);

          notifyRpcFailed(e);
        }
        catch (Exception e2)
        {
          // Any other error, such as a reply of the wrong shape, is only logged and the next pass
          // retries.
          this.logger.error(e2);
        }

        try
        {
          Thread.sleep(2000L);
        }
        catch (Exception e1)
        {
          this.logger.error(strings[1], e1);
        }
      }
    }
    else
    {
      // For a negative reply each listener gets tiltRequestFailed with code -1 and the reply cast
      // to String.
      for (int i = 0; i < this.listeners.size(); i++)
      {
        try {
          ((AntennaListener)this.listeners.elementAt(i)).tiltRequestFailed(-1, (String)jsvalue);
        }
        catch (Exception e)
        {
          throw e;
        }
      }
    }
  }

  public void handleError(Exception exception, URL url, String method)
  {
    // When the request itself fails, each listener gets setTiltFailed with a fixed message and the
    // exception text.
    for (int i = 0; i < this.listeners.size(); i++) {
      ((AntennaListener)this.listeners.elementAt(i)).setTiltFailed(this.cellId, strings[13], exception.toString());
    }
  }

  /**
   * Returns the first entry whose values include this cell id; if none match, the last entry is
   * returned, and an empty list gives null. With entries for cells A and B and cell id C, B's
   * entry comes back.
   */
  private Hashtable findResult(Object result)
  {
    Vector tilts = (Vector)result;
    Hashtable tilt = null;

    for (int i = 0; i < tilts.size(); i++)
    {
      tilt = (Hashtable)tilts.elementAt(i);

      if (tilt.containsValue(this.cellId)) {
        break;
      }
    }
    return tilt;
  }

  private void notifyFailed(String message)
  {
    for (int i = 0; i < this.listeners.size(); i++) {
      ((AntennaListener)this.listeners.elementAt(i)).setTiltFailed(this.cellId, message, strings[14]);
    }
  }

  private void notifyReady()
  {
    for (int i = 0; i < this.listeners.size(); i++)
    {
      ((AntennaListener)this.listeners.elementAt(i)).setTiltReady(this.cellId);
    }
  }

  private void notifyRpcFailed(XmlRpcException xmlRpcException)
  {
    for (int i = 0; i < this.listeners.size(); i++)
    {
      ((AntennaListener)this.listeners.get(i)).tiltRequestFailed(xmlRpcException.code, xmlRpcException.toString());
    }
  }

  /**
   * The cell whose tilt is tracked; it is sent with every status request and used to pick the
   * matching entry.
   */
  private String cellId = "";

  private Vector listeners = new Vector();

  private XmlRpcClient client = null;
  private static final int retryDelay = 2000;
  private Logger logger = Logger.getLogger(getClass());
  private static final String[] strings;

  static
  {
    strings = new String[] {
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode("")
    };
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
          mask = 42;
          break;
        case 1:
          mask = 72;
          break;
        case 2:
          mask = 43;
          break;
        case 3:
          mask = 26;
          break;
        default:
          mask = 4;
          break;
      }
      chars[i] = (char)(chars[i] ^ mask);
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }
}
