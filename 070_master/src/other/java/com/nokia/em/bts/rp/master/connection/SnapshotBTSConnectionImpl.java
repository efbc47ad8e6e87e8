/*
 * Acts as a BTS connection that sends and receives no messages: the message and scenario methods
 * only log, do nothing or return fixed values, and connect ignores host and port and starts a
 * ConnectionWorker. start must run before most other calls, because it creates the logger and both
 * listener vectors and loads the time difference, offset flag and time zone from a state file. The
 * package-private connected flag is shared with ConnectionWorker and disconnect. Notify methods
 * copy the listener list under this object's lock, so a callback can add or remove listeners
 * without disturbing the loop.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.Config;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.filetransfer.TempFileManager;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.time.TimeZoneChangeListener;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.plugin.service.Service;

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
 * BTS connection that does not talk to a real BTS; its time settings
 * are loaded from a file.
 */
public class SnapshotBTSConnectionImpl implements BtsConnection, Service {

    /**
     * Leaves timeZoneListener null until addTimeZoneChangeListener is called.
     */
    public SnapshotBTSConnectionImpl(){
    }

    /**
     * Only the listener is set here; the logger and the listener vectors exist only after start.
     */
    public SnapshotBTSConnectionImpl(TimeZoneChangeListener etimeZoneListener){
        this.timeZoneListener = etimeZoneListener;
    }
  
	/**
	 * Written by ConnectionWorker and disconnect, read through isBTSConnected.
	 */
	boolean connected = false;
  
	/**
	 * Stays -1 until setBTSId is called.
	 */
	private int btsId = -1;
  
	private int sessionId = -1;
  
	private Vector connectionInfoListeners = new Vector();
  
	/**
	 * Only ever set to 0, by notifyBtsConnected.
	 */
	private long timeOffset;
  
	/**
	 * Read from the first line of the state file; 0 when that file is missing.
	 */
	private long timeDiff1900Century;
  
	/**
	 * Overwritten by the state file's second line, and set false by notifyBtsConnected.
	 */
	boolean timeOffsetSet = true;
  
	TimeZoneChangeListener timeZoneListener;
  
	Logger logger;
  
	TimeZone timeZone;
  
	/**
	 * Null until start creates it, so handshake calls before start fail.
	 */
	private Vector handShakeListeners;

  /**
   * Get btsId.
   *
   * @return          the id
   */
	@Override
	public int getBTSId() {
        return btsId;
    }
  
  /**
   * Get session id.
   *
   * @return          the id
   */
  @Override
  public int getSessionId(){
      return sessionId;
  }
  
	@Override
	public void destroy() {
  }

  /**
   * The offset is reset before listeners are told, so btsConnected callbacks see isTimeOffsetSet
   * false and an offset of 0.
   */
  final void notifyBtsConnected() {
        final Vector c;
        
        timeOffsetSet = false;
        timeOffset = 0;
        synchronized (this) {
            c = (Vector)connectionInfoListeners.clone();
        }

        for (int i = 0, max = c.size(); i < max; i++) {
            ((ConnectionCallback)c.elementAt(i)).btsConnected();
        }
    }
  
  final void dispatchHandShake(ConnectionInfo con) {
		// Ids that fail to parse keep -1, and any parse failure sets the flag to 1.
		int conInfoBTSID = -1;
		int conInfoSessID = -1;
		int incomingBTSID = -1;
		int incomingSessID = -1;
    byte tmpExcpCaught = 0;
        try {
			conInfoBTSID = Integer.parseInt(con.getBtsId());
            conInfoSessID = Integer.parseInt("");
            incomingBTSID = Integer.parseInt(con.getIncomingBtsId());
            incomingSessID = Integer.parseInt("");
        } 
    catch (NumberFormatException e) {
			tmpExcpCaught = 1;
        }
        
		// Each listener gets at most one check result and then always gets
		// handShakeStatus(con.getStatus()). For example, a disconnected con gives
		// handShakeStatus(2) followed by the status.
		for (int i = 0; i < handShakeListeners.size(); ++i) {
			HandShakeListener hShakeListener = (HandShakeListener)handShakeListeners
              .elementAt(i);			
      
				// only the first failing check is reported
				if (!con.isConnected()) {
					hShakeListener.handShakeStatus(2);
				} else if (tmpExcpCaught == 1) {
					hShakeListener.handShakeStatus(1);
				} else if (conInfoBTSID != conInfoSessID) {
					hShakeListener.btsIdMismatch(conInfoBTSID, conInfoSessID);
				} else if (incomingBTSID != incomingSessID) {
					hShakeListener.incomingIdMismatch(incomingBTSID, incomingSessID);
				}
			hShakeListener.handShakeStatus(con.getStatus());
		 }
	}

	final void notifyConnectionInfoListeners() {
		final Vector c;
    		synchronized (this) {
    		    c = (Vector)connectionInfoListeners.clone();
    	}

    	for (int i = 0, max = c.size(); i < max; i++) {
    	    ((ConnectionCallback)c.elementAt(i)).btsDisconnected();
    	}
    }

    @Override
    public void setBTSId(int newBTSId) {
        btsId = newBTSId;
    }

    @Override
    public void setSessionId(int newSessionId){
        sessionId = newSessionId;
    }

    @Override
    public final void addHandShakeListener(HandShakeListener hsl) {
        // Null and duplicate listeners are ignored.
        if (!handShakeListeners.contains(hsl) && null != hsl)
            handShakeListeners.addElement(hsl);
    }

    @Override
    public final void removeHandShakeListener(HandShakeListener hsl) {
        if (handShakeListeners.contains(hsl) && null != hsl)
            handShakeListeners.removeElement(hsl);
    }

    @Override
    public final long getTimeOffset() {
        return timeOffset;
    }

    @Override
    public final long getTimeDiff1900Century() {
        return timeDiff1900Century;
    }

    @Override
    public final boolean isTimeOffsetSet() {
        return timeOffsetSet;
    }

    /**
     * Nothing is sent: the message class is logged and true is returned.
     */
    @Override
    public boolean sendToBTS(BaseMessage message) {
        logger.error(strings[6] + message.getClass());
        return true;
    }

    @Override
    public BaseMessage receiveFromBTS(int requestId) {
        // Logs and returns null, so callers must handle a null response.
        logger.error(strings[7]);
        return null;
    }

    @Override
    public BaseMessage receiveFromBTS(int requestId, long timeoutMillis) {
        logger.error(strings[9]);
        return null;
    }

    @Override
    public void addMessageFactory(MessageFilter factory) {
    }

    @Override
    public int createScenario() {
        // Always returns scenario code 0.
        return 0;
    }

    @Override
    public void createScenario(int scenarioCode) {
    }

    @Override
    public int createScenario(boolean removeResponsesAutomatically) {
        return 0;
    }

    @Override
    public void createScenario(int scenarioCode, boolean removeResponsesAutomatically) {
    }

    @Override
    public void deleteScenario(int scenarioCode) {
    }
        
   @Override
   public void disconnect() {
        // The flag is cleared and one waiter on this object's monitor is notified under the same
        // lock.
        synchronized (this) {
            connected = false;
            notify();
        }

    }

   @Override
   public void deleteTempFiles(long key) {
        // Keys below 1 fall back to 4000. For example, 0 deletes with 4000, while 250 is passed on
        // as 250.
        if (key < 1) {
            TempFileManager.getInstance().deleteTempFiles(4000L);
        } else {
            TempFileManager.getInstance().deleteTempFiles(key);
        }
   }
   
  public void setAuthEnableBlockOn() {
  }	

	public void setAuthEnableBlockOff() {
  }	 

	@Override
	public void reEstablishConnection() {
        // Calls only notifyBtsConnected, which resets the offset and sends btsConnected to every
        // listener; it does not change the connected flag.
        notifyBtsConnected();  	  	
	}
  
  @Override
  public void subscribeNotification(Settings settings){
  }

	@Override
	public void unsubscribeNotification(Settings settings){
  }

	@Override
	public final boolean isBTSConnected() {
		return connected;
  }
  
  @Override
  public String getLocalIPAddress() {
      // Returns a fixed table entry rather than querying the network.
      return strings[8];
  }
  
  @Override
  public void clearPreviousResponse(int code){
  }

  @Override
  public void interruptScenario(int scenarioCode) {
  }

  @Override
  public PendingRequest getScenario(int scenarioCode) {
      // Each call returns a new PendingRequest with code 0 and false.
      return new PendingRequest(0, false);
  }

  @Override
  public void addConnectionInfoListener(ConnectionCallback l) {
            // A newly added listener is told the current state at once: btsConnected if connected,
            // otherwise btsDisconnected.
            if (!connectionInfoListeners.contains(l) && null != l) {
                connectionInfoListeners.addElement(l);
                if (isBTSConnected()) {
                    l.btsConnected();
                } else {
                    l.btsDisconnected();
                }
            }
  }
  
  @Override
  public void removeConnectionInfoListener(ConnectionCallback l) {
          if (null != l && connectionInfoListeners.contains(l)) {
    	        connectionInfoListeners.removeElement(l);
    	    }
  }
   
  private void loadState() {
        // The last two table entries are joined without a separator to form the file name.
        final String fileName = Config.getBaseUrl().getFile() 
                              + Config.separator 
                              + strings[2] 
                              + Config.separator 
                              + strings[0]
                              + strings[5];
        
        BufferedReader in = null;
        
        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(new File(fileName))));
            // The first line must parse as a long. At end of file readLine gives null, parseLong
            // throws, and the error is logged with later fields unchanged.
            timeDiff1900Century = Long.parseLong(in.readLine());
            // Boolean.valueOf gives true only for "true" in any case, and false for anything else,
            // including null.
            timeOffsetSet = Boolean.valueOf(in.readLine());
            String id = in.readLine();
            // An unknown id yields GMT; a null id throws and is caught by the generic handler.
            timeZone = TimeZone.getTimeZone(id);
        } 
        catch (FileNotFoundException fnfe) {
            // A missing file is not an error: it is logged at debug level and the time difference
            // falls back to 0.
            logger.debug(strings[4]);
            timeDiff1900Century = 0;
        }
        catch (NumberFormatException ne) {
            logger.error(strings[1], ne);
        }
        catch (Exception e) {
            logger.error(strings[3], e);
        }
        finally {
            // The reader is closed on every path, and close failures are ignored.
            if (in != null) {
                try {
                    in.close();
                }
                catch (IOException ioe) {
                    // ignore
                }
            }
        }
    }

    public void endSession() {
    }

    @Override
    public void addTimeZoneChangeListener(TimeZoneChangeListener etimeZoneListener){
        // Replaces the single stored listener rather than adding another.
        timeZoneListener = etimeZoneListener;
    }

  public void start() {
        // The logger is created first because loadState logs. The vectors are replaced here, so
        // listeners added before start are dropped.
        logger = Logger.getLogger(getClass());
        connectionInfoListeners = new Vector();
        handShakeListeners = new Vector();
        loadState();
    }

    public void stop() {
    }
    @Override
    public FileTransferFactory getFileTransferFactory() {
        // Returns null, so callers must handle the absence of a factory.
        return null;
    }

    final void startBackgroundTask() {
        // Each call starts a new SnapshotWorker bound to this connection.
        BackgroundTask task = new SnapshotWorker(this);
        task.start();
    }

    @Override
    public boolean isNtpTimeExpected() {
        return true;
    }

    @Override
    public boolean isSecureConnection() {
        return true;
    }

    @Override
    public void setWriteAccess(boolean state) {
    }

    @Override
    public boolean hasWriteAccess() {
        return true;
    }
    
    @Override
    public void connect(String host, int port){
        // Host and port are unused, and each call starts a new ConnectionWorker.
        BackgroundTask worker = new ConnectionWorker(this);
        worker.start();
    }
    
    /**
     * Lookup table read by index for log text, the local address and the state file path; the
     * static block fills it once.
     */
    private static final String[] strings = new String[10];
    static {
        // each entry is XOR-encoded with a rolling five-value key
        String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        for (int t = 0; t < encoded.length; t++) {
        	char[] chars = encoded[t].toCharArray();
        	for (int i = 0; i < chars.length; i++) {
        		char tmp = chars[i];
        		switch (i % 5) {
        			case 0: chars[i] = (char)(tmp ^ 0x5e); break;
        			case 1: chars[i] = (char)(tmp ^ 0x77); break;
        			case 2: chars[i] = (char)(tmp ^ 0x33); break;
        			case 3: chars[i] = (char)(tmp ^ 0x3d); break;
        			default: chars[i] = (char)(tmp ^ 0x1f);
        		}
        	}
        	strings[t] = (new String(chars)).intern();
        }
    }

}
