/*
 * Acts as a BTS connection backed by a state file rather than a network link. start() must run
 * first: it creates the logger and the listener lists and loads time settings from the file.
 * connect() hands off to ConnectWorker, which sets the package-private connected flag and drives
 * the handshake and disconnect notifications back through this class. Connection listeners are
 * copied under the object's lock before being notified. Most messaging, scenario and security
 * operations do nothing, or log an error and return a fixed value.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.MasterConfig;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferManager;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.time.TimeChangeListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.TimeZone;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * A BTSConnection Snapshot is a file which reflects in its content the informations which would be available in a normal online Connection
 * It does not establish a connection
 * Instead, the current negociation processs will consist in loading the FR states into the master variables
 * Of course the main problem with this is the update... 
 * If the FR is updated, and starts getting new data (and writing it to the current Snapshot file), currents variables won't be notified...
 */

public class SnapshotBTSConnectionImpl implements com.nokia.em.bts.rp.master.connection.BTSConnection, com.nokia.em.poseidon.plugin.service.Service {
	
	//fields 
	boolean connected = false;
	/**
	 * -1 means unassigned until setBTSId or setSessionId is called.
	 */
	private int btsId         = -1;
	private int sessionId     = -1;
	
	/**
	 * Nothing shown sets it except notifyBtsConnected, which resets it to 0.
	 */
	private long timeOffset;
	private long timeDiff1900Century;
	/**
	 * Starts true, is overwritten from the state file's second line, and is cleared by
	 * notifyBtsConnected.
	 */
	boolean timeOffsetSet = true;
	
	TimeChangeListener timeListener;
	
	Logger logger;
	
	/**
	 * Replaced in start(). handShakeListeners stays null until then, so adding, removing or
	 * notifying handshake listeners before start() throws NullPointerException.
	 */
	private Vector connectionInfoListeners = new Vector();
	private Vector handShakeListeners;
    
    TimeZone timeZone;        
    
    public SnapshotBTSConnectionImpl(){
        super();
    }
    
    public SnapshotBTSConnectionImpl(TimeChangeListener timeListener) {
    	this();
        this.timeListener = timeListener;
    }

    public int getBTSId() {
		return this.btsId;
	}
	
	private void loadTimeSettings() {
		// Built from the file part of the base URL plus separators and table entries.
		String state_path = MasterConfig.getBaseUrl().getFile() + MasterConfig.SEPARATOR + messages[4] + MasterConfig.SEPARATOR + messages[3] + messages[5];
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(state_path))));
			// The file is read as three lines: a long, a boolean and a time zone ID.
			// Boolean.valueOf yields true only for "true" in any case. An unknown ID such as
			// "Mars/Base" gives the GMT zone.
			timeDiff1900Century = Long.parseLong(reader.readLine());
			timeOffsetSet = Boolean.valueOf(reader.readLine()).booleanValue();
			timeZone = TimeZone.getTimeZone(reader.readLine());
		}catch (FileNotFoundException e) {
			// A missing file is not an error: the century difference becomes 0 and the other
			// fields keep their defaults.
			logger.debug(messages[2]);
			timeDiff1900Century = 0;
		}catch (NumberFormatException e) {
			// A malformed first line stops reading, so the later fields keep their previous
			// values.
			logger.error(messages[1],e);
		}catch (Exception e) {
			logger.error(messages[0],e);
		}finally{
			if (reader != null) {
				try {
					// A failure while closing is ignored, since the settings are already read.
					reader.close();
				}catch (IOException e) {
				}
			}
		}
	}

	public void connect(String ip, int port) {
        // ip and port are ignored. Each call starts a new worker.
        new ConnectWorker(this).start();
    }
	
    final void startWorker() {
        StartWorker nw = new StartWorker(this);
        nw.start();       
    }
	
	final void notifyBtsDisconnected() {
        Vector cpy = null;
        synchronized( this ) {
            // The copy is taken under the lock, so callbacks run on a stable list without holding
            // the lock. With Flags.enabled only the first listener is called.
            cpy = (Vector)connectionInfoListeners.clone();
        }
        for (int i=0, size=cpy.size(); i<size; i++) {
        	ConnectionInfoListener l = (ConnectionInfoListener) cpy.elementAt(i);
        	l.btsDisconnected();
        	if (Flags.enabled) {
        		break;
        	}
        }
	}
	
	final void notifyBtsConnected() {
		// Reset before listeners run, so they see an unset offset of 0.
		timeOffsetSet = false;
		timeOffset = 0;
		Vector cpy = null;
		synchronized (this) {
			cpy = (Vector) connectionInfoListeners.clone();
		}
		for (int i = 0, size = cpy.size(); i < size; i++) {
			ConnectionInfoListener l = (ConnectionInfoListener) cpy.elementAt(i);
			l.btsConnected();
			if (Flags.enabled) {
				break;
			}
		}
	}
	
    /**
     * For each listener exactly one pre-check applies. An invalid request gives
     * handShakeFinished(2), a parse failure gives 1, differing sub-versions give versionMismatch
     * if the majors also differ and subVersionMismatch otherwise, and differing majors alone give
     * versionMismatch. handShakeFinished(req.getResult()) then always follows, so a listener can
     * get two finish calls. For example, with numbers 3, 3, 1, 2 a listener gets
     * subVersionMismatch(1, 2) and then the request's result.
     */
    final void notifyHandShake(HandShakeRequest req) {
        int m1 = -1;
        int m2 = -1;
        int s1 = -1;
        int s2 = -1;
        boolean error = false;
        
        try {
        	m1 = Integer.parseInt(req.getVersion());
        	m2 = Integer.parseInt("");
        	s1 = Integer.parseInt(req.getSubVersion());
        	s2 = Integer.parseInt("");
        }catch (NumberFormatException e) {
        	error = true;
        }
        
        // Iterates the live vector, not a copy, unlike the connection notifications.
        for(int i=0;i<handShakeListeners.size();i++) {
        	HandShakeListener l = (HandShakeListener) handShakeListeners.elementAt(i);
	        if( !req.isValid() ) {
	        	l.handShakeFinished(2);
        	}else if( error ) {
        	    l.handShakeFinished(1);
        	}else if( s1 != s2 ) {
                if (m1 != m2) {
                    l.versionMismatch(m1, m2);
                } else {
                    l.subVersionMismatch(s1, s2);
                }
        	}else if (m1 != m2) {
        	    l.versionMismatch(m1, m2);
            }
            l.handShakeFinished(req.getResult());
            if (Flags.enabled) {
                break;
            }
        }
        
        
    }
    
    public void destroy() {
        // does nothing
    }

    public void disconnect() {
        // The flag is changed and notify is called while holding this object's monitor.
        synchronized(this) {
            connected = false;
            this.notify();
        }
    }
    
    public void endSession() {
        // does nothing
    }

    public void setBTSId(int newId) {
        this.btsId = newId;
    }
    
    public void setSessionId(int newId) {
        this.sessionId = newId;
    }
    
    public int getSessionId() {
        return this.sessionId;
    }
    
    public final void addHandShakeListener(HandShakeListener l ) {
        // Null and duplicate listeners are ignored.
        if ( !handShakeListeners.contains(l) && l!=null ) {
            handShakeListeners.addElement(l);
        }
    }

    public final void removeHandShakeListener(HandShakeListener l ) {
        if ( handShakeListeners.contains(l) && l!=null ) {
            handShakeListeners.removeElement(l);
        }
    }
    
    public final long getTimeOffset() { return timeOffset; }
    
    public final long getTimeDiff1900Century() { return timeDiff1900Century; }
    
    public final boolean isTimeOffsetSet() {
        return timeOffsetSet;
    }
    
    public boolean sendToBTS(BtsMessage btsst) {
        // Nothing is sent: the message class is logged as an error and success is reported.
        this.logger.error(messages[6]+btsst.getClass());
        return true;
    }

    public BtsMessage receiveFromBTS(int ttype) {
        // Logs an error and always returns null.
        this.logger.error(messages[9]);
        return null;
    }

    public BtsMessage receiveFromBTS(int ttype, long timeout) {
        // The timeout is ignored; this logs an error and returns null.
        this.logger.error(messages[8]);
        return null;
    }
    
    public void addMessageFactory(MessageConverter factory) {
        // does nothing
    }

    public int createScenario() {
        // does nothing
        return 0;
    }

    public void createScenario(int id) {
        // does nothing
    }

    public int createScenario(boolean d) {
        // does nothing
        return 0;
    }

    public void createScenario(int id, boolean d) {
        // does nothing
    }

    public void deleteScenario(int id) {
        // does nothing
    }
    
    public void deleteTempFiles(long timeout) {
        // A timeout below 1 is replaced by 4000. With Flags.enabled a second call follows with the
        // original value.
        if (timeout < 1) {
            FileTransferManager.getInstance().deleteTempFiles(4000);
            if (!Flags.enabled) {
                return;
            }
        }
        FileTransferManager.getInstance().deleteTempFiles(timeout);
    }
    
    public void setAuthEnableBlockOn() {
        // does nothing
    }

    public void setAuthEnableBlockOff() {
        // does nothing
    }

    public void reEstablishConnection() {
        // Only announces btsConnected to listeners; the connected flag is left unchanged.
        notifyBtsConnected();
    }

    public void subscribeNotification(NotificationListener listener) {
        // does nothing
    }

    public void unsubscribeNotification(NotificationListener listener) {
        // does nothing
    }

    public final boolean isBTSConnected() {
        return connected;
    }

    public String getLocalIPAddress() {
        // Returns a fixed table entry rather than a real local address.
        return messages[7];
    }
    
    public void interruptScenario(int transactionId) {
        // does nothing
    }

    public Scenario getScenario(int transactionId) {
        // Each call returns a new, empty Scenario regardless of the id.
        return new Scenario(0, false);
    }
    
    public void addConnectionInfoListener(ConnectionInfoListener l) {
    	if (!connectionInfoListeners.contains(l) && l!=null) {
    		connectionInfoListeners.addElement(l);
            // A new listener is told the current state at once: btsConnected if connected,
            // otherwise btsDisconnected. With Flags.enabled a connected state yields both calls.
            if (isBTSConnected()) {
                l.btsConnected();
                if (!Flags.enabled) {
                    return;
                }
            }
            l.btsDisconnected();
    	}
    }

    public void removeConnectionInfoListener(ConnectionInfoListener l) {
    	// Null and unregistered listeners are ignored.
    	if (l!=null) {
            if (connectionInfoListeners.contains(l)) {
                connectionInfoListeners.removeElement(l);
            }
        }
    }
    
    public void addTimeZoneChangeListener(TimeChangeListener timeZoneListener) {
        // Replaces any listener given to the constructor; only one is kept.
        this.timeListener = timeZoneListener;
    }

    public void start() {
    	// Both listener vectors are recreated here, dropping any connection listeners added before
    	// start().
    	logger = Logger.getLogger(getClass());
        connectionInfoListeners = new Vector();
        handShakeListeners = new Vector();
        loadTimeSettings();
    }

    public void stop() {
        // does nothing
    }



    /* (non-Javadoc)
     * @see com.nokia.em.bts.rp.master.connection.BTSConnection#getFileTransferFactory()
     */
    public FileTransferFactory getFileTransferFactory() {
        // No file transfer is available, so callers get null.
        return null;
    }



    /* (non-Javadoc)
     * @see com.nokia.em.bts.rp.master.connection.BTSConnection#isNtpTimeExpected()
     */
    public boolean isNtpTimeExpected() {
        // Fixed answers: NTP time expected, secure connection and write access are all reported as
        // true.
        return true;
    }

    public boolean isSecureConnection() {
        return true;
    }

    public void setWriteAccess(boolean allowWrite) {
        // does nothing
    }


    public boolean hasWriteAccess() {
        return true;
    }

    public void clearPreviousResponse(int transactionId) {
        // does nothing
    }
    
    // XOR-decoded message table
    static private String messages[]= new String[10];
    static {
        class Decoder {
                /**
                 * Each character is combined with a key chosen by its position modulo 5, and the
                 * result is interned.
                 */
                String decode(String text) {
                    int i=0;
                    char bytes[] = text.toCharArray();
                    for(i=0; i<bytes.length;i++) {
                        char b=(char) bytes[i];
                        char bot=(char)b;
                        switch(i % 5) {
                            case 0 : bot=(char)(b^'?');break;
                            case 1 : bot=(char)(b^',');break;
                            case 2 : bot=(char)(b^'p');break;
                            case 3 : bot=(char)(b^')');break;
                            default: bot=(char)(b^'%');break;
                        }
                        bytes[i]=bot;
                    }   
                    return new String(bytes).intern();
                }
            }
        int i=-1;
            // Starting at -1 hits default and falls through every case, filling all ten slots in
            // order.
            switch(i) {
            default:
    messages[0]=new Decoder().decode("");
            case 0:
    messages[1]=new Decoder().decode("");
            case 1:
    messages[2]=new Decoder().decode("");
            case 2:
    messages[3]=new Decoder().decode("");
            case 3:
    messages[4]=new Decoder().decode("");
            case 4:
    messages[5]=new Decoder().decode("");
            case 5:
    messages[6]=new Decoder().decode("");
            case 6:
    messages[7]=new Decoder().decode("");
            case 7:
    messages[8]=new Decoder().decode("");
            case 8:
    messages[9]=new Decoder().decode("");
            }
		}
}
