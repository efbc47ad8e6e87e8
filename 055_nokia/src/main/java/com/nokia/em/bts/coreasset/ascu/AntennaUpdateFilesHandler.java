/*
 * Turns the reply to an asynchronous SW files update call into listener notifications: an "OK"
 * reply starts swFilesUpdateStarted on each listener, while any other reply, or an error from the
 * call, reports swFilesUpdateFailed with code -1. The listener Vector is the caller's own object,
 * not a copy.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Vector;

import org.apache.xmlrpc.AsyncCallback;

public class AntennaUpdateFilesHandler implements AsyncCallback
{

  public AntennaUpdateFilesHandler(Vector vecAntennaConfigListeners)
  {
    myVecAntennaConfigListeners=vecAntennaConfigListeners;
  }

  /** handleResult
   * Reports to the listeners whether the SW files update was started ("OK")
   * or failed.
   */
  public void handleResult(Object result, URL url, String method)
  {
    String strOriginalResult=(String)result;
    // The match ignores case, so "ok" also counts as started; a null reply is not a match.
    if ("OK".equalsIgnoreCase(strOriginalResult))
    {
      // Operation was successful
      for(int i=0;i<myVecAntennaConfigListeners.size();i++)
      {
        AntennaConfigListener listener = (AntennaConfigListener)myVecAntennaConfigListeners.elementAt(i);
        
        // Call swFilesUpdateStarted
        listener.swFilesUpdateStarted();
      }
    }
    else
    {
      for(int i=0;i<myVecAntennaConfigListeners.size();i++)
      {
        AntennaConfigListener listener = (AntennaConfigListener)myVecAntennaConfigListeners.elementAt(i);
        listener.swFilesUpdateFailed (-1, strOriginalResult.toString());
      }
    }
  }

  /**
   * Errors from the call reach listeners through the same failure method as a rejected reply, with
   * the exception text as the message.
   */
  public void handleError(Exception exception, URL url, String method)
  {
    for(int i=0;i<myVecAntennaConfigListeners.size();i++)
    {
      AntennaConfigListener listener = (AntennaConfigListener)myVecAntennaConfigListeners.elementAt(i);
      listener.swFilesUpdateFailed (-1,exception.toString());
    }
  }

  private Vector myVecAntennaConfigListeners = new Vector();
}
