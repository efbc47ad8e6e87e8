package com.nokia.em.bts.rp.master.connection;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * This class handles incoming HTTP connections (@see BTSURLConnection#receiveHTTP) in its own thread, then
 * notifies the listeners (@see #addHttpListener). <br><br><b>The implementation is reactive: When
 * data arrives, things are executed - when not, the thread waits.</b>
 */

public class BTSReceiver extends Thread
{
    /**
     * A null connection is rejected at once, because run and terminate use it with no null check.
     */
    public BTSReceiver(BTSURLConnection btsURLConnection)
    {
        myLogger = Logger.getLogger(getClass());
        if (btsURLConnection == null)
        {
            throw new IllegalArgumentException("null argument not accepted");
        }
        myBTSURLConnection = btsURLConnection;
        myHttpListeners = new Vector(10);
    }

    /**
     * After this, terminate or a running loop that reaches a disconnect would fail on the cleared
     * connection, so stop the thread first.
     */
    public void destroy()
    {
        myBTSURLConnection = null;
    }

    /**
     * Add the given httpListener to the list of listeners. The httpListeners interface methods are called, whenever
     * an HTTP connection is received.
     */
    public void addHttpListener(HttpListener httpListener)
    {
        // Duplicates are ignored, so each listener is told once per received content.
        if (!myHttpListeners.contains(httpListener))
        {
            myHttpListeners.addElement(httpListener);
        }
    }

    /**
     * Remove the given httpListener from the list of listeners.
     */
    public void removeHttpListener(HttpListener httpListener)
    {
        if (myHttpListeners.contains(httpListener))
        {
            myHttpListeners.removeElement(httpListener);
        }
    }

    /**
     * Stop receiving of HTTP connections.
     */
    public void terminate()
    {
        myLogger.debug("terminate()");
        // Clearing the flag alone does not stop a thread blocked in receiveHTTP; disconnecting
        // makes that call fail and lets the loop exit.
        blnRun = false;
        blnReceiverRunning = false;
        myBTSURLConnection.disconnect();
    }

    /**
     * Main receiver method. The thread blocks until content is received, then loops again.
     */
    public void run()
    {
        // Reset here so that a terminate called before start is overridden once the thread runs.
        blnRun = true;
        HttpContent httpContent = null;
        int retryCount = 0;
        myLogger.debug("started.");
        while (blnRun)
        {
            try
            {
                httpContent = myBTSURLConnection.receiveHTTP();
                myLogger.trace("Received Message.");
                informListeners(httpContent);
                //if no exception occurs, reset the retryCount
                retryCount = 0;
            }
            catch (SocketTimeoutException e)
            {
                retryCount++;
                myLogger.error("Socket timeout #" + retryCount, e);
                // With MAX_RETRIES 3 the receiver gives up on the fourth timeout in a row, after
                // about 3 x 2000 ms of sleeps.
                if (retryCount > MAX_RETRIES)
                {
                    blnRun = false;
                    blnReceiverRunning = false;
                    myBTSURLConnection.disconnect();
                }
                else
                {
                    try
                    {
                        Thread.sleep(RETRY_INTERVAL);
                    }
                    catch (InterruptedException ie)
                    {
                        // Do nothing
                    }
                }
            }
            catch (SocketException se)
            {
                myLogger.debug("Socket was closed:", se);
                blnRun = false;
                blnReceiverRunning = false;
                myBTSURLConnection.disconnect();
            }
            catch (IOException e)
            {
                myLogger.error("in receiving: ", e);
                blnRun = false;
                blnReceiverRunning = false;
                myBTSURLConnection.disconnect();
            }
        }
        // Waiters synchronize on getLock and are woken here once the loop has ended; notify wakes
        // only one of them.
        synchronized (myLock)
        {
            myLogger.debug("connection lost, notify");
            blnReceiverRunning = false;
            myLock.notify();
        }
        myLogger.debug("exiting.");
    }

    public Object getLock()
    {
        return myLock;
    }

    public final boolean isReceiverRunning()
    {
        return blnReceiverRunning;
    }

    /**
     * Volatile because other threads poll it through isReceiverRunning; it starts true before run
     * is called.
     */
    private volatile boolean blnReceiverRunning = true;
    private boolean blnRun = true;
    private BTSURLConnection myBTSURLConnection;
    private Vector myHttpListeners;
    private Logger myLogger;
    private Object myLock = new Object();
    private static final int MAX_RETRIES = 3;
    private static final int RETRY_INTERVAL = 2000;

    private void informListeners(HttpContent httpContent)
    {
        Object[] listeners = myHttpListeners.toArray();
        for (int i = 0; i < listeners.length; i++)
        {
            HttpListener someListener = (HttpListener) listeners[i];
            try
            {
                // A failing listener is logged and skipped so that the others and the receive loop
                // keep going.
                someListener.httpReceived(httpContent);
            }
            catch (Exception e)
            {
                myLogger.error("Informing listener failed", e);
            }
        }
    }
}
