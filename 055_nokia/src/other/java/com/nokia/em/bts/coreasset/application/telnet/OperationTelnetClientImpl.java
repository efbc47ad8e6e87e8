/*
 * Telnet connection to a site that delivers received text to registered listeners in chunks. open
 * connects a socket, wraps its streams in Telnet streams and starts one reader thread. That thread
 * polls the input, appends each character to a shared buffer and calls startTimer with the
 * MessageTimerListener each time. When the timer callback runs, it passes the buffered text to
 * every listener unless the text equals the last command sent, then removes what it delivered. The
 * read flag, shared by open, close and the thread, controls the reading loop.
 */
package com.nokia.em.bts.coreasset.application.telnet;

import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import sun.net.TelnetInputStream;
import sun.net.TelnetOutputStream;

/**
 * Telnet client implementation to encapsulate the TelnetInputStream &
 * TelnetOutputStream objects. Abstracts most of the details from outside user,
 * it just opens, sends & closes the connection, actual reading of received
 * messages is done purely after timer expires.
 * 
 */
public class OperationTelnetClientImpl implements OperationTelnetClient {

    private TelnetOutputStream myTelnetOutputStream;
    private TelnetInputStream myTelnetInputStream;
    private Socket mySocket;
    private boolean read;
    private StringBuffer myReceivedMessage = new StringBuffer();
    private final Logger myLogger;
    private String sentMessage = "";
    private MessageTimerListener myMessageListener;
    
    private List<OperationTelnetListener> myListeners = new ArrayList<OperationTelnetListener>();
    
    public OperationTelnetClientImpl() {
    	myMessageListener = new MessageTimerListener();
        myLogger = Logger.getLogger(getClass());
    }

    /**
     * Opens & starts Telnet connection with default port.
     * 
     * @serverAddress BTS address, ex. 127.0.0.1
     */
    public void open(String serverAddress) throws TelnetException {
        // Port 23 is the standard Telnet port.
        open(serverAddress, 23);
    }

    /**
     * Opens & starts Telnet connection with custom port.
     * 
     * @serverAddress BTS address, ex. 127.0.0.1
     * @serverPort BTS port
     */
    public void open(String serverAddress, final int serverPort)
            throws TelnetException {
        try {
            mySocket = new Socket(serverAddress, serverPort);
            myTelnetOutputStream = new TelnetOutputStream(mySocket.getOutputStream(), false);
            myTelnetInputStream = new TelnetInputStream(mySocket.getInputStream(), false);
            // The flag stops a second reader thread from starting when open is called again while
            // one is already running.
            if (!read) {
            	read();
            }
        } catch (UnknownHostException e) {
            myLogger
                    .debug("Failed to create Socket or TelnetOutputStream, Unknown host");
            throw new TelnetException("Failed to open Telnet connection.");
        } catch (IOException e) {
            myLogger
                    .debug("Failed to create Socket or TelnetOutputStream, IOException");
            throw new TelnetException("Failed to open Telnet connection.");
        }
    }

    /**
     * Closes the Telnet connection. Also removes all listeners.
     */
    public void close() throws TelnetException {
    	// The flag is cleared first so the reader loop stops at its next check.
    	read = false;
        // Nothing is closed if open never created the output stream, and the listener list is
        // cleared only when closing succeeds.
        if (myTelnetOutputStream != null) {
            try {
            	myLogger.debug("Closing Telnet connection.");
                myTelnetOutputStream.close();
                myTelnetInputStream.close();
                mySocket.close();
                myListeners.clear();
            } catch (IOException e) {
                myLogger.debug("Failed to close Telnet connection");
                throw new TelnetException("Failed to close Telnet connection.");
            }
        }
    }

    public void send(final String command) throws TelnetException {
        // The command is stored even when no stream exists, because the timer callback compares
        // received text against it to drop the echo.
        this.sentMessage = command;
        if (myTelnetOutputStream != null) {
            try {
                myLogger.debug("SENT to Telnet: " + command);
                myTelnetOutputStream.write(command.getBytes());
                myTelnetOutputStream.write('\n');
                myTelnetOutputStream.flush();
            } catch (IOException e) {
                myLogger.debug("Failed to write command " + command
                        + "to TelnetOutputStream");
                throw new TelnetException("Failed to send command.");
            }
        }
    }
    
    private void read() {
    	read = true;
    	Thread readThread = new Thread("TelnetClientRead") {

			@Override
			public void run() {
				// Text left over from an earlier connection is cleared when a new reader starts.
				myReceivedMessage.setLength(0);
				while (read) {
					try {
						char character = 0;
						// When nothing is available, or a NUL is read, character stays 0 and
						// nothing is appended, so the loop keeps polling.
						if (myTelnetInputStream != null && myTelnetInputStream.available() > 0) {
							character = (char) myTelnetInputStream.read();
						}
						if (character > 0) {
		                    TimerService.getInstance().startTimer(myMessageListener, 1000L);
		                    myReceivedMessage.append(character);
						}
					} catch (IOException e) {
		                myLogger.debug("Failure in read.", e);
					}
				}
				
			}
    		
    	};
    	readThread.start();
    	
    }
    
    public void addTelnetListener(OperationTelnetListener aListener) {
        // A listener already in the list, by equals, is not added again.
        if (!myListeners.contains(aListener)) {
            myListeners.add(aListener);
        }
    }

    public void removeTelnetListener(OperationTelnetListener aListener) {
        if (myListeners.contains(aListener)) {
            myListeners.remove(aListener);
        }
    }

    class MessageTimerListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
        	
        	TimerService.getInstance().stopTimer(myMessageListener);
            
            String message = myReceivedMessage.toString();
            // The length is taken before trimming, so the delete below removes the whole snapshot,
            // surrounding whitespace included. For example, "  OK\r\n" delivers OK and deletes 6
            // characters.
            int length = message.length();
            if (message != null && !message.equals("")) {
                message = message.trim();
                // just filter out echo messages
                if (!sentMessage.equals(message)) {
                    myLogger.debug("RECEIVED from Telnet: " + message);
                    // The try encloses the whole loop, so an exception from one listener is logged
                    // and the listeners after it are skipped, while the text is still removed.
                    try {
                        for (OperationTelnetListener listener : myListeners) {
                            listener.messageReceived(message);
                        }
                    } catch (Exception ex) {
                        myLogger.debug("Exception while informing listeners",
                                ex);
                    }
                    // The delivered text is removed only after delivery, so text appended meanwhile
                    // stays. After an echo it is kept, and the following text is appended to it.
                    myReceivedMessage.delete(0, length);
                } else {
                    myLogger.debug("RECEIVED just echo from Telnet: " + message);
                }
            }
        }
    }

	@Override
	public String getPCIPAddress() {
		// This requires open to have created the socket, and it returns the local address the
		// socket is bound to.
		return mySocket.getLocalAddress().getHostAddress();
	}
    
    public boolean isConnected() {
    	// This needs a socket from open, and a closed socket reports false even though it was once
    	// connected.
    	return mySocket.isConnected() && !mySocket.isClosed();
    }




}
