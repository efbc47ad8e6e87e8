package com.nokia.em.bts.coreasset.connection;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferFactory;
import com.nokia.em.bts.coreasset.filetransfer.TempFileStore;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;
import com.nokia.em.bts.coreasset.time.TimeZoneChangeListener;
import com.nokia.em.poseidon.plugin.service.Service;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.TimeZone;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Simulates communication with the BTS when opening a snapshot.
 */
public class SnapshotBTSConnectionImpl implements BTSConnection, Service {

    /**
     * Whether the connection is active.
     */
    private boolean myConnected = false;

    /**
     * BTS id
     */
    private static int myBTSId = -1; 

    /**
     * Connection info listeners.
     */
    private Vector myConnectionInfoListeners = new Vector();
    
    /**
     * Time difference between BTS and CPM. To be added to CPM time to get BTS time.
     */
    private long myTimeOffset;
    
    /**
     * Time difference between 00:00:00 of 1900 and CPM time. To be added to CPM time
     * to get time from 00:00:00 of 1900.
     */
    private long myTimeDiff1900Century;
    
    /**
     * Whether the time offset is set.
     */
    private boolean myTimeOffsetSet = true;

	private TimeZoneChangeListener myTimeListener;

	private Logger myLogger;

	private Vector myHandShakeListeners;

	private TimeZone myTimeZone;

    public SnapshotBTSConnectionImpl(){
    }
    
    /**
     * Constructor.
     */
    public SnapshotBTSConnectionImpl(TimeZoneChangeListener timeListener){
    	this();
    	myTimeListener = timeListener;
    }
    
    /**
     * @return the BTS id
     */
	public static int getBTSId() {
		return myBTSId;
	}
	/**
	 * Parse time difference informations from snapshot.
	 */
	private void initSnapshotTimeDiff(){
		final String timeFileName = CoreAsset.getSnapshotOpenLocation().getFile() + CoreAsset.FILE_SEPARATOR + "Time" + CoreAsset.FILE_SEPARATOR + "Time" + ".txt" ;
		try {
		    final BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(new File(timeFileName))));
		    myTimeDiff1900Century = Long.parseLong(br.readLine());
		    myTimeOffsetSet = Boolean.valueOf(br.readLine());
		    myTimeZone = TimeZone.getTimeZone(br.readLine());
		} catch (FileNotFoundException e) {
			// If time info file is missing, operation continues
			myLogger.info("Snapshot file not found, use 0.");
			myTimeDiff1900Century = 0;
		} catch (NumberFormatException e) {
			// Too bad if snapshot info is corrupted, continue
			myLogger.debug("Timediff was not number, cannot set timediff, time could be wrong.", e);
		} catch (Exception e) {
			myLogger.info("Unknown problem in timediff snapshot opening", e);
		}
	}
    /**
     * Reports the time offset and time zone to the time listener after a short delay.
     */
    private void setBTSTimeOffset() {
        final boolean timeOffsetSet = myTimeOffsetSet;
        CoreAssetThread timeoptThread = new CoreAssetThread() {
            protected Object construct() {
                try {
                    Thread.sleep(5000);
                } catch (Exception e) {
                    myLogger.warn(e);
                }
                if (myTimeListener != null && timeOffsetSet) {
                    myTimeListener.timeOffsetResolved(0);
                } else if (myTimeListener != null) {
                	myTimeListener.timeOffsetResolveFailed();
                }
                if (myTimeZone!=null && myTimeListener != null){
                	myTimeListener.timeZoneResolved(myTimeZone);
                }
                return new Boolean(true); 
            }
        }; 
        timeoptThread.start();
    }
    
    /**
     * Send disconnected to all listeners.
     */
    private void sendBTSDisconnected() {
    	Vector clonedListeners;
    	synchronized (this) {
    		clonedListeners = (Vector)myConnectionInfoListeners.clone();
    	}
        final int listenerCount = clonedListeners.size();
        if (listenerCount == 0) {
            return;
        }
        for (int i=0; i<listenerCount; i++) {
        	((ConnectionInfoListener)clonedListeners.elementAt(i)).btsDisconnected();
        }
    }
    
    /**
     * Send connected to all listeners.
     */
    private void sendBTSConnected() {
    	myTimeOffsetSet = false;
    	myTimeOffset = 0;
    	Vector clonedListeners;
    	synchronized (this) {
    		clonedListeners = (Vector)myConnectionInfoListeners.clone();
    	}
    	final int listenerCount = clonedListeners.size();
    	for (int i=0; i<listenerCount; i++) {
    		((ConnectionInfoListener)clonedListeners.elementAt(i)).btsConnected();
    	}
    }
    
    /**
     * Informs handshake listeners of interface version checks and authorisation.
     * @param handShakeInformation information to be informed handshake listeners of.
     */
    private void sendHandShakeInformation(HandShakeInformation handShakeInformation){
		int majorVersion = -1;
		int expectedMajorVersion = -1;
		int minorVersion = -1;
		int expectedMinorVersion = -1;
		int parseFailed = -1;
		try{
			majorVersion = Integer.parseInt(handShakeInformation.getInterfaceMajorVersion());
			expectedMajorVersion = Integer.parseInt("1");
			minorVersion = Integer.parseInt(handShakeInformation.getInterfaceMinorVersion());
			expectedMinorVersion = Integer.parseInt("0");
		}catch(final NumberFormatException e){
			parseFailed = 1;
		}
		for(int i = 0; i<myHandShakeListeners.size() ; i++){
			final HandShakeListener tmpListener = (HandShakeListener)myHandShakeListeners.elementAt(i);
			if(!handShakeInformation.isInterfaceKnown()){
				tmpListener.interfaceUnknown(2);
			} else if(parseFailed == 1) {
				tmpListener.interfaceUnknown(1);
			} else if(minorVersion != expectedMinorVersion){
				if(majorVersion != expectedMajorVersion){
					tmpListener.interfaceMajorVersionMismatch(majorVersion, expectedMajorVersion);
				} else {
					tmpListener.interfaceMinorVersionMismatch(minorVersion, expectedMinorVersion);
				}
			} else if(majorVersion != expectedMajorVersion){
				tmpListener.interfaceMajorVersionMismatch(majorVersion, expectedMajorVersion);
			}
			tmpListener.authorisationRequired(handShakeInformation.isAuthorisationRequired());
		}
    }
	/**
	 * Sets the BTS Id
	 * @param btsId BTS Id
	 */
    public void setBTSId(int btsId) {
    	myBTSId = btsId;
    }
	/**
	 * see addHandShakeListener from BTSConnection
	 */
	public final void addHandShakeListener(HandShakeListener listener){
		if(myHandShakeListeners.contains(listener) || listener == null){
			return;
		} else {
			myHandShakeListeners.addElement(listener);
		}
	}
	/**
	 * see removeHandShakeListener from BTSConnection
	 */
	public final void removeHandShakeListener(HandShakeListener listener){
		if(!myHandShakeListeners.contains(listener) || listener == null){
			return;
		}
		myHandShakeListeners.removeElement(listener);
	}
	/**
	 * Returns the time offset to BTS clock in real network devices.
	 * Time offset is defined as the relative difference between two clocks.
	 * @return long Time difference in milliseconds.
	 */
	public final long getTimeOffset() {
		return myTimeOffset;
	}
	/**
	 * see getTimeDiff1900Century from BTSConnection
	 */
	public final long getTimeDiff1900Century() {
		return myTimeDiff1900Century;
	}
	/**
	 * Indicates is time offset is set already.
	 * @return boolean true if time offset is set.
	 */
	public final boolean isTimeOffsetSet() {
		return myTimeOffsetSet;
	}
	/**
	 * No need to send to BTS in snapshot opening
	 */
	public boolean sendToBTS(BTSMessage message) {
		myLogger.error("Cannot send in Snapshot opening mode " + message.getClass());
		return true;
	}
	/**
	 * No receiving in snapshot opening mode
	 */
	public BTSMessage receiveFromBTS(int numberOfElements) {
		myLogger.error("Cannot receive in Snapshot opening mode.");
		return null;
	}
	/**
	 * No receiving in snapshot opening mode
	 */
	public BTSMessage receiveFromBTS(int scenarioId, long timeoutValue) {
		myLogger.error("Cannot receive in Snapshot opening mode.");
		return null;
	}
	
	/**
	 * These methods are not needed in Snapshot mode
	 */
	public int createScenario() {
		return 0;
	}

	public void createScenario(int scenarioId) {
		
	}

	public int createScenario(boolean multiMsgAllowed) {
		return 0;
	}

	public void createScenario(int scenarioId, boolean multiMsgAllowed) {
		
	}

	public void deleteScenario(int scenarioId) {
		
	}

	public void disconnect() {
		// Wake up connect() thread and let it die
		synchronized(this) {
			notifyAll();
		}
        myConnected = false;
	}
	
	/**
	 * Deletes the temp files
	 *
	 * @param maxAge maximum file age
	 *
	 */
	public void deleteTempFiles(long maxAge) {
		if (maxAge < 1) {
			TempFileStore.getInstance().deleteTempFiles(4000);
		} else {
			TempFileStore.getInstance().deleteTempFiles(maxAge);
		}
	}

	public void setAuthEnableBlockOn() {
	}

	public void setAuthEnableBlockOff() {
	}

	public void reEstablishConnection() {
        sendBTSConnected();
	}

	public void subscribeNotification(BTSNotificationListener listener) {
	}

	public void unsubscribeNotification(BTSNotificationListener listener) {
	}
	
	/**
	 * Returns the connection status.
	 *
	 * @return boolean True, if the connection to BTS is active.
	 */
	public final boolean isBTSConnected() {
		return myConnected;
	}

	public String getLocalIPAddress() {
		return "127.0.0.1";
	}

	/**
	 * Nothing to interrupt here
	 */
	public void interruptScenario(int scenarioId) {
		
	}

	/**
	 * Return new scenario
	 */
	public BTSScenario getScenario(int scenarioId) {
		return new BTSScenario(0, false);
	}
	
	public void connect(String ipAddress, int port) {
        CoreAssetThread btsConnectorThread = new CoreAssetThread() {
            private boolean myWaitEnded = false;

            protected Object construct() {
                try {
        			final HandShakeInformation handShakeInfo = new HandShakeInformation();
            		// No handshake in snapshot opening
                	handShakeInfo.setAuthorisationRequired(false);
                    handShakeInfo.setInterfaceMajorVersion("1");
                    handShakeInfo.setInterfaceMinorVersion("0");
        			myConnected = true;
        			myLogger.debug("connection created.");
        			//notifying ConnectionInfoListeners that initiating connected is done
                    CoreAssetThread cat = new CoreAssetThread() {
                        protected Object construct() {
                        	setBTSTimeOffset();
                        	sendHandShakeInformation(handShakeInfo);
                			sendBTSConnected();
                            return null;
                        }
                    };
                    cat.start();
        			synchronized(SnapshotBTSConnectionImpl.this) {
        				// Stay active (and wait for disconnect)
        				try {
        					SnapshotBTSConnectionImpl.this.wait();
        				} catch (Exception ignoreExc) { 
        					// Don't care, continue
        					myLogger.debug("connection wait terminated.", ignoreExc);
        				}
        			}
        			myWaitEnded = true;
        			myLogger.debug("connection wait notified.");
        		} catch (Exception e) {
        			myConnected = false;
        			myLogger.error("connection not created", e);
        			reEstablishConnection();
        		}
                return new Boolean(true);
            }
            
            protected void finished() {
            	if (myWaitEnded || isBTSConnected()) {
            		deleteTempFiles(4000);
        			myLogger.debug("(in finished) connection terminated.");
        			
        			myLogger.debug("(in finished) removing active snapshot savers.");
        			CoreAsset.removeAllSnapshotSavers();
        			
        			sendBTSDisconnected();
        			myConnected = false;
            	}
            }
            
        };
        //connection is hold opened indefinitely till disconnect() is received.
        btsConnectorThread.start();
	}

	/**
	 *
	 * @param connectionInfo
	 */
	public void addConnectionInfoListener(ConnectionInfoListener connectionInfo) {
		if(myConnectionInfoListeners.contains(connectionInfo) || connectionInfo == null){
			return;
		}
		myConnectionInfoListeners.addElement(connectionInfo);
        if (isBTSConnected()) {
        	connectionInfo.btsConnected();
        } else {
        	connectionInfo.btsDisconnected();
        }
	}

	/**
	 *
	 * @param connectionInfo
	 */
	public void removeConnectionInfoListener(final ConnectionInfoListener connectionInfo) {
        if(connectionInfo == null){
            return;
        }
        if(myConnectionInfoListeners.contains(connectionInfo)) {
            myConnectionInfoListeners.removeElement(connectionInfo);
        }
	}

	public void endSession(ConnectionInfoListener myListener) {
	}

	public void addTimeZoneChangeListener(TimeZoneChangeListener timeListener) {
		myTimeListener = timeListener;
	}
    /**
     * Initializes the service and reads the snapshot time information.
     */
    public void start() {
        myLogger = Logger.getLogger(getClass());
        myConnectionInfoListeners = new Vector();
        myHandShakeListeners = new Vector();
    	initSnapshotTimeDiff();
	}

	public void stop() {
	
	}

	public FileTransferFactory getFileTransferFactory() {
		return null;
	}

	public boolean isNtpTimeExpected() {
		// CoreAsset may assume the NTP time is still expected
		return true;
	}

	public boolean isSecureConnection() {
		return true;
	}
}
