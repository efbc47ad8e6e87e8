package com.nokia.em.bts.coreasset.connection;

import java.io.IOException;
import java.net.SocketException;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * BTSReceiver receives HTTP Content objects from the BTSURLConnection.
 * After the content has been read from the network, it will pass it to listeners
 * interested of received messages.
 */

public class BTSReceiver {

    /**
     * Both flags are plain fields written by terminate from another thread with no volatile or
     * lock, so the loop may not see the change at once.
     */
    private boolean blnReceiverRunning = false;
    private boolean blnRun = true;
    private BTSURLConnection myBTSURLConnection;
    private Vector myHttpListeners;

    /** Logger for this class */
    private Logger myLogger = Logger.getLogger(getClass());

    /**
     * Constructor for BTSReceiver
     * @param btsURLConnection BTSURLConnection used to receive HTTPContent
     * @throws InstantiationException if btsURLConnection is null
     */
    public BTSReceiver(BTSURLConnection btsURLConnection) throws InstantiationException {
        if(btsURLConnection == null){
            throw new InstantiationException("null argument not accepted");
        }

        myBTSURLConnection = btsURLConnection;
        myHttpListeners = new Vector(10);
    }

    /**
     * Add HttpListener
     * @param httpListener httpListener to be added
     */
    public void addHttpListener(HttpListener httpListener) {
        // The listener vector is not locked here; informListeners works on a copy, so a listener
        // added meanwhile is informed from the next message on.
        if(!myHttpListeners.contains(httpListener)){
            myHttpListeners.addElement(httpListener);
        }
    }

    /**
     * Remove HttpListener
     * @param httpListener httpListener to be removed
     */
    public void removeHttpListener(HttpListener httpListener) {
        if(myHttpListeners.contains(httpListener)){
            myHttpListeners.removeElement(httpListener);
        }
    }

    /**
     * Terminates the receiver loop
     */
    public void terminate() {
        blnRun = false;
        blnReceiverRunning = false;

        // Closing the connection is what unblocks receiveHTTP; clearing blnRun alone would leave
        // the loop waiting.
        myBTSURLConnection.disconnect();
    }

    /**
     * Starts the receiver loop.
     */
    public void run() {
        // Setting blnRun here means a terminate called before run starts is overridden.
        blnRun = true;
        HttpContent content = null;

        myLogger.debug("started.");

        // until terminated or the connection fails
        while (blnRun) {

            // Marks that a receive is under way; it stays true until the loop ends with an error
            // or terminate.
            blnReceiverRunning = true;

            try {

                // get HttpContent from BTS
                content = myBTSURLConnection.receiveHTTP();
                myLogger.trace("Received Message.");

                // send information about the HttpContent to HttpListeners
                informListeners(content);

            } catch (SocketException e) {
                myLogger.debug("Socket was closed:", e);
                blnRun = false;
                blnReceiverRunning = false;
                myBTSURLConnection.disconnect();

            } catch (IOException e) {
                myLogger.error("in receiving: ", e);
                blnRun = false;
                blnReceiverRunning = false;
                myBTSURLConnection.disconnect();
            }
        }

        myLogger.debug("exiting.");
    }

    /**
     * Indicates have we started to receive a message
     * @return boolean indicating if receiver loop is running
     */
    public final boolean isReceiverRunning() {
        return blnReceiverRunning;
    }


    private void informListeners(HttpContent content){
        Object[] listeners = myHttpListeners.toArray();
        for (int i = 0; i < listeners.length; i++) {
            HttpListener someListener = (HttpListener) listeners[i];
            try {
                // Each listener is isolated so one failure does not stop the others from getting
                // the content.
                someListener.httpReceived(content);
            } catch (Exception e) {
                myLogger.error("Informing listener failed", e);
            }
        }
    }

}
