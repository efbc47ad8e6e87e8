package com.nokia.em.poseidon.comm.http.server;

import com.nokia.em.poseidon.comm.common.TransferInfo;
import com.nokia.em.poseidon.comm.common.TransferListener;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

/**
 * {@link Handler} interface's topmost implementation.
 *
 */
public abstract class AbstractHandler extends Thread implements Handler, Cloneable {

    /**
     * handler's name.
     */
    protected String myName;
    /** {@link Logger} instance */
    protected Logger myLogger;
    /** socket that the incoming http connection attempt has been accepted on. */
    protected Socket mySocket;
    /** input stream */
    protected BufferedReader myInputStream = null;
    /** output stream */
    protected BufferedOutputStream myOutputStream = null;
    /** container for {@link TransferListener}s */
    protected Set<TransferListener> myListeners =
                                                new CopyOnWriteArraySet<TransferListener>();

    /** given http response code */
    protected int myResponseCode;

    /**
     * Get the handler's name.
     * 
     * @return the handler's name.
     */
    @Override
    public String getHandlerName() {
        return myName;
    }

    /**
     * Accepts the incoming connection. Opens the streams and runs the handler
     * on the calling thread.
     * 
     * @param aSocket
     *            the socket to accept the connection from.
     * @return true if everything went well
     */
    @Override
    public boolean handle(Socket aSocket) {
        mySocket = aSocket;
        try {
            myInputStream = new BufferedReader(new InputStreamReader(aSocket.getInputStream()));
            myOutputStream = new BufferedOutputStream(aSocket.getOutputStream());
            // run() is called directly, not started. The result is true even if run() fails; only
            // a failure to open the streams gives false.
            run();
            return true;
        } catch (IOException exc) {
            myLogger.error(exc);
            return false;
        }
    }

    /**
     * Initializes the handler with its name.
     * 
     * @param aName
     *            the handler's name
     * @return always true
     */
    @Override
    public boolean initialize(String aName) {
        myName = aName;
        return true;
    }

    /**
     * Add a listener that will listen to events sent by this handler.
     * 
     * @param aListener
     *            the listener that will listen too events sent to the listener.
     */
    @Override
    public void addFileTransferListener(TransferListener aListener) {
        myListeners.add(aListener);
    }

    /**
     * Remove a listener from this not to listen anymore to events sent by this
     * handler.
     * 
     * @param aListener
     *            the listener to be removed
     */
    @Override
    public void removeFileTransferListener(TransferListener aListener) {
        myListeners.remove(aListener);
    }

    /**
     * Reads the incoming network connection.
     * 
     * @return incoming data as string or empty string if read throws exception
     */
    protected String receive() {
        // Read lines until the empty line that ends the HTTP header
        myLogger.debug("Received HTTP message. ");
        StringBuffer httpReq = new StringBuffer();

        try {
            String request = "";

            // A null from readLine (end of stream) is turned into "", so the loop stops at the
            // blank line that ends the header or at end of stream. Any body after the header is
            // left unread. Lines are joined with "\n" whatever line ending the client sent.
            while (!"".equalsIgnoreCase(request = (request = myInputStream.readLine()) == null ? ""
                    : request)) {
                httpReq.append( request).append( "\n");
            }
            // The logged text goes through parseHTTPMessage, so nothing from "Authorization"
            // onward reaches the trace log.
            myLogger.trace( "Received HTTP message: "
                    + parseHTTPMessage(httpReq.toString()));

        } catch (Exception ex) {
            // A header read only partly is dropped, and callers get "" instead.
            myLogger.error( "Failed to receive HTTP message: ", ex);
            return "";
        }
        return httpReq.toString();
    }

    /**
     * Keeps reading the incoming network in its own thread until reading
     * fails.
     */
    protected void readInputStream() {
        myLogger.debug("keep reading input stream.");

        // Reading thread
        Thread receiverThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The lines read are thrown away. The thread ends at end of stream or on the
                    // first exception, which is logged only at debug level.
                    for (;;) {
                        if (myInputStream.readLine() == null) {
                            break;
                        }
                    }
                } catch (Exception e) {
                    myLogger.debug( "Failed to receive input stream, " + e.getMessage());
                }
            }
        });
        // Launch reader thread
        receiverThread.start();
    }

    /**
     * Sends event to all listeners of this handler.
     * 
     * @param anInfo
     *            the event information
     */
    protected void notifyListeners(TransferInfo anInfo) {
        // CopyOnWriteArraySet iterates over a snapshot, so listeners added or removed during this
        // loop take effect on the next call. A listener that throws does not stop the others.
        for (TransferListener listener : myListeners) {
            try {
                listener.transferUpdated(anInfo);
            } catch (Exception exc) {
                myLogger.error( "HTTP server listener "
                        + listener + " thrown exception ", exc);
            }
        }
    }

    protected String parseHTTPMessage(String string) {
        // Everything from the first "Authorization" on is dropped; without one the whole string
        // is returned.
        return string.split("(?i)Authorization", 2)[0];
    }

    /**
     * Clones the handler.
     * 
     * @return the cloned handler
     */
    @Override
    public Handler clone() {
        try {
            // A fresh instance is made with the no-arg constructor, so each subclass needs one.
            // Only the listeners carry over; name, socket and streams do not.
            AbstractHandler ret = (AbstractHandler) getClass().newInstance();
            // A new set, so adding or removing listeners on the clone leaves this handler
            // unchanged.
            ret.myListeners = new CopyOnWriteArraySet<TransferListener>(myListeners);
            return ret;
        } catch (InstantiationException e) {
            myLogger.error( "AbstractHandler cloning failed. " + e);
            throw new AssertionError(e);
        } catch (IllegalAccessException e) {
            myLogger.error( "AbstractHandler cloning failed. " + e);
            throw new AssertionError(e);
        }
    }
}
