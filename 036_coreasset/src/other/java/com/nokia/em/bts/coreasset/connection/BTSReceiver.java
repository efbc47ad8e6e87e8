package com.nokia.em.bts.coreasset.connection;

import java.io.IOException;
import java.net.SocketException;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * A helper class to receive the messages from BTSConnection. This
 * also inform all the registered consumers
 */
public class BTSReceiver{

	/** Connection the messages are read from. */
	private com.nokia.em.bts.coreasset.connection.BTSURLConnection myBTSURLConnection;

	/** Log4j based logger. */
	private Logger myLogger = Logger.getLogger(this.getClass());

	/** Store all the listeners. */
	private Vector myHttpListeners;

	/** Indication to run the loop of this class. */
	private boolean blnRun = true;

	/** Info for when we are running. */
	private boolean blnReceiverRunning = false;
	
	/**
	 * Constructor of this class.
	 * @param inURLConnection
	 *   The connection to read from, must not be null.
	 */
	public BTSReceiver(BTSURLConnection inURLConnection) throws InstantiationException{
		// The connection is required, so a null argument fails construction instead of failing
		// later inside run() or terminate().
		if(inURLConnection == null){
			throw new InstantiationException("null argument not accepted");
		}
		myBTSURLConnection = inURLConnection;
		myHttpListeners = new Vector(10);
	}

	/**
	 * This should be called to listen messages from connection. This
	 * can be called multiple times with different objects.
	 * @param inHttpListener
	 *   This is the listener which will handled the received message.
	 */
	public void addHttpListener(HttpListener inHttpListener){
		// Duplicates are ignored, so a listener registered twice is still called only once per
		// message.
		if(myHttpListeners.contains(inHttpListener) == false){
			myHttpListeners.addElement(inHttpListener);
		}
	}

	/**
	 * This can be called to remove a listener
	 * @param inHttpListener
	 *   This is listener which is going to remove
	 */
	public void removeHttpListener(HttpListener inHttpListener){
		// Removing a listener that was never added is a silent no-op.
		if(myHttpListeners.contains(inHttpListener) == true){
			myHttpListeners.removeElement(inHttpListener);
		}
	}
	
	/**
	 * This clears the loop flag and disconnects, which makes the blocking read in run() fail and
	 * end the loop.
	 */
	public void terminate(){
		blnRun = false;
		blnReceiverRunning = false;
		myBTSURLConnection.disconnect();
	}
	
	/**
	 * This is the loop which reads the messages from connection. If
	 * message received then this informs all the listener with the
	 * received message. If the set blnRun flag is false then this
	 * stops its operation.
	 */
	public void run(){
		// run() sets the flag to true on entry, so a terminate() made before run() starts does not
		// keep the loop from running.
		blnRun = true;
		HttpContent message = null;
		myLogger.debug("started.");
		while(blnRun){
			blnReceiverRunning = true;
			try{
				// This blocks until a full message arrives or the stream fails. Each message
				// received is delivered to the listeners in order on this thread.
				message = myBTSURLConnection.receiveHTTP();
				myLogger.trace("Received Message.");
				informListeners(message);
			}catch(SocketException e){
				//no this is not error. This is only
				//result of termination of connection.
				myLogger.debug("Socket was closed:",e);
				// A closed socket ends the loop and is logged only at debug level, since it is the
				// normal result of terminate().
				blnRun = false;
				blnReceiverRunning = false;
				myBTSURLConnection.disconnect();
			}catch(IOException e){
				// Any other read failure also ends the loop and drops the connection, so the loop
				// does not spin on a broken stream.
				myLogger.error("in receiving: ", e);
				blnRun = false;
				blnReceiverRunning = false;
				myBTSURLConnection.disconnect();
			}
		}
		myLogger.debug("exiting.");
	}
	
	public final boolean isReceiverRunning(){
		return blnReceiverRunning;
	}
	
	/**
	 * This simply gives the current message for each of the listener.
	 * @param content
	 *   It is the message from server.
	 */
	private void informListeners(HttpContent content){
		// Each listener runs inside its own try, so an exception from one listener is logged and
		// the remaining listeners are still called.
		Object[] listeners = myHttpListeners.toArray();
		for(int litt = 0; litt < listeners.length; litt++){
			HttpListener listener = (HttpListener)listeners[litt];
			try{
				listener.httpReceived(content);
			}catch(Exception e){
				myLogger.error("Informing listener failed", e);
			}
		}
	}

}
