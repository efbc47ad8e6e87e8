/*
 * Drives a BTS connection to a snapshot and reacts to its connection events on behalf of a
 * Session. The connection is started when the handler is constructed. connect registers a
 * handshake listener, asks the time manager to adjust to BTS time, registers this object for
 * connection events and opens the address and port from ConnectionData. On btsConnected the
 * connection-dependent managers are rebound, the session is marked authenticated and time zones
 * are refreshed on the Swing thread. myConnectionStatus lets btsDisconnected ignore events while a
 * connect is under way.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.view.AbstractViewFactory;
import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoAdapter;
import com.nokia.em.bts.rp.master.time.TimeZoneChangeListener;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Handles the connection between a snapshot and the rest of the application
 */
public class OpenSnapshotHandler extends ConnectionInfoAdapter {
	private ConnectionData myConnectionData = null;
	private Session mySession = null;
	/**
	 * Progress marker: 1 after construction or after disconnect, cancelConnection or closeRequest;
	 * 2 from connect until btsConnected; 4 after btsConnected.
	 */
	private int myConnectionStatus = 1;
	private static final int TEMP_FILE_DELETE_TIMEOUT = 2500;
	private Logger myLogger;
	/**
	 * Field initialisers run before the constructor body, so this connection is created once per
	 * handler and shared by all its methods.
	 */
	private final BTSConnection myBTSConnection = CoreAsset.startBTSConnection((TimeZoneChangeListener) ManagerBundle.getTimeManager());

	/**
	 * Constructor
	 * 
	 * @param aParent Session, parent of this handler
	 * @param aConnectionData ConnectionData which contains information about connection
	 */
	public OpenSnapshotHandler(Session aParent, ConnectionData aConnectionData){
		myLogger = Logger.getLogger(getClass());
		mySession = aParent;
		myConnectionData = aConnectionData;		
	}  
	
	/**
	 * Connect to snapshot
	 */
	public void connect() {
		myLogger.debug("Open snapshot 'connect");
		myConnectionStatus = 2;
		
    	//btsConnection init
		myBTSConnection.addHandShakeListener(new HandShakeListenerImpl());
		
		//adjust time for snapshot
		ManagerBundle.getTimeManager().adjustToBTSTime(new BTSTimeListenerImpl());
		
    	// Register for connection events
    	myBTSConnection.addConnectionInfoListener(this);
    	
        // Listeners are registered before this call, so connection events raised by it reach this
        // handler.
        myBTSConnection.connect(myConnectionData.getAddress(), myConnectionData.getPort());
    }
    
	/**
	 * Disconnect snapshot
	 */
    public void disconnect(){
    	myLogger.debug("Open snapshot 'disconnected'");
		myBTSConnection.removeConnectionInfoListener(this);       
        myBTSConnection.deleteTempFiles(TEMP_FILE_DELETE_TIMEOUT);
        myBTSConnection.disconnect();
		myConnectionStatus = 1;
    }
    
	/**
	 * Cancel connect
	 */
	public void cancelConnection()
	{
    	myLogger.debug("Open snapshot 'cancel'");
		myBTSConnection.deleteTempFiles(TEMP_FILE_DELETE_TIMEOUT);
		myBTSConnection.disconnect();
		myConnectionStatus = 1;
	}
	
	/**
	 * Restarts the alarm, scenario and authentication managers in ManagerBundle on this handler's
	 * connection.
	 */
	void updateManagers(){
		ManagerBundle.updateConnection(myBTSConnection);
	}
    
	/**
	 * Close request
	 */
	public void closeRequest()
	{
    	myLogger.debug("Open snapshot 'closeRequest'");
		myBTSConnection.deleteTempFiles(TEMP_FILE_DELETE_TIMEOUT);
        myBTSConnection.disconnect();
		myConnectionStatus = 1;
	}
	
    /**
     * BTS disconnected
     */
    
	public void btsDisconnected() 
	{
    	myLogger.debug("Open snapshot 'btsDisconnected'");
    	
		//If connecting then don't mind...
		if (myConnectionStatus == 2)
			return;

		myBTSConnection.removeConnectionInfoListener(this);

		// Remove default alarm handler
		AbstractViewFactory.getAlarmMediator().removeDefaultAlarms();
 	}

	/**
	 * BTS connected
	 */
	public void btsConnected() 
	{
    	myLogger.debug("Open snapshot 'btsConnected'");
    	// Managers are rebound to this connection before the session is marked authenticated.
    	updateManagers();
		if (mySession.getBTSTimeWaitingThread() != null) {
			mySession.getBTSTimeWaitingThread().cancel(true);
		}
		
		mySession.authenticated(myBTSConnection);
		
		myConnectionStatus = 4;

		// The time zone update is deferred to the Swing event thread.
		SwingUtilities.invokeLater(new Runnable() {
            public void run() {
            	CoreUtils.updateTimezones(true);
            	
            }
        });
    }
    
	/**
	 * Disconnecting failed
	 */
    public void disconnectingFailed() {
    	myLogger.debug("Open snapshot 'disconnectingFailed'");
    }
    
	/**
	 * Succeeded in disconnecting
	 */
	public void disconnectingSucceeded() {
    	myLogger.debug("Open snapshot 'disconnectingSucceeded'");
	}

	/**
	 * BTS connection refused
	 */
	public void btsConnectionRefused(String aReason){
    	myLogger.debug("Open snapshot 'btsConnectionRefused'");
	}

	/**
	 * Unsecure connection
	 */
	public boolean btsRequestUnsecureConnection() {
		return true;
	}
}
