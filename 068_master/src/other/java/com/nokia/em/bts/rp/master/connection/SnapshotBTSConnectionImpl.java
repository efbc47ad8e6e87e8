/*
 * Provides a station connection that exchanges no real messages. Sends are only logged, receives
 * return null, and the scenario methods do nothing or return fixed values. Connection state lives
 * in btsConnected, which ConnectTask sets and waits on and disconnect clears. Listeners learn of
 * changes through notifyBtsConnected and notifyDisconnected. start() must run first: it creates
 * the logger and listener vectors and loads saved time state from a file. TimeSyncTask later
 * applies that state to the TimeSyncHandler.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.MasterContext;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferManager;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.time.TimeSyncHandler;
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

public class SnapshotBTSConnectionImpl implements BTSConnection, Service 
{
	@Override
	public int getBTSId() 
	{
		return this.btsId;
	}

    /**
     * Shared with ConnectTask, which sets it and waits while it is true, and with disconnect and
     * cleanup, which clear it; isBTSConnected reports it.
     */
    boolean btsConnected=false;
	
	private static final String[] strings =
	{
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode("")
	};

	// Decodes the XOR-obfuscated string constants.
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 72;
					break;
				case 1:
					key = 111;
					break;
				case 2:
					key = 53;
					break;
				case 3:
					key = 88;
					break;
				default:
					key = 60;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Both ids stay -1 until the matching setter runs.
	 */
	private int btsId=-1;
	private int sessionId=-1;
	private Vector connectionInfoListeners=new Vector();
    private long timeOffset;
    private long timeDiff1900Century;
    /**
     * Starts true, is cleared by notifyBtsConnected on each connect, and may be overwritten from
     * the saved state file; TimeSyncTask reads it to choose between a zero offset and a full sync.
     */
    boolean timeOffsetSet=true;
	TimeSyncHandler	timeSyncHandler;
	Logger log;
	TimeZone timeZone;
	
	private void loadState()
	{
		// The state file sits below the configured directory. Its first three lines must be, in
		// order, a long for timeDiff1900Century, a boolean for timeOffsetSet and a time zone id.
		String filename=String.valueOf(MasterContext.getConfig().getFile())+ MasterContext.separator + strings[7] + MasterContext.separator + strings[2] + strings[5];
		BufferedReader br=null;
		try
		{
			br=new BufferedReader(new InputStreamReader(new FileInputStream(new File(filename))));
			timeDiff1900Century=Long.parseLong(br.readLine());
			timeOffsetSet=Boolean.valueOf(br.readLine());
			timeZone=TimeZone.getTimeZone(br.readLine());
		}
		catch (FileNotFoundException e) 
		{
			// With no saved file, only the difference is zeroed; timeOffsetSet and timeZone keep
			// their current values.
			log.debug(strings[6]);
			timeDiff1900Century=0;
		}
		catch (NumberFormatException e) 
		{
			// A malformed number stops reading at that line; fields assigned from earlier lines
			// keep their new values.
			log.error(strings[3],e);
		} catch (Exception e) 
		{
			log.error(strings[4],e);
		}
		finally
		{
			if (br!=null)
				try {br.close();} catch (IOException e) {;}
		}
		
	}
	
	final void startTimeSync() 
	{
		// The task pauses five seconds before syncing, so this returns at once.
		TimeSyncTask timeSyncTask=new TimeSyncTask(this);
		timeSyncTask.start();
	}

	final void notifyDisconnected() 
	{
        Vector ciListeners;
        synchronized (this) 
        {
            // The list is copied under the lock and callbacks run on the copy outside it. A
            // listener that adds or removes listeners during its callback therefore does not
            // disturb this loop.
            ciListeners = (Vector)this.connectionInfoListeners.clone();
        }
		for (int i = 0, listenerSize = ciListeners.size(); i < listenerSize; i++) 
		{
			ConnectionInfoListener cil = (ConnectionInfoListener)ciListeners.elementAt(i);
			cil.btsDisconnected();
		}
	}

	final void notifyBtsConnected() 
	{
        // Resetting the offset before the callbacks means listeners reacting to the connect
        // already see isTimeOffsetSet false and an offset of 0.
        timeOffsetSet=false; 
        timeOffset=0L;
        Vector ciListeners;
        synchronized (this) 
        {
            ciListeners = (Vector)this.connectionInfoListeners.clone();
        }
		for (int i = 0, listenerSize = ciListeners.size(); i < listenerSize; i++) 
		{
			ConnectionInfoListener cil = (ConnectionInfoListener)ciListeners.elementAt(i);
			cil.btsConnected();
		}
	}

 
	private Vector handShakeListeners;
	
	/**
	 * Reports the handshake to each registered listener. An unflagged message gives onState(2) and
	 * a value that fails to parse gives onState(1). Otherwise a version mismatch goes to
	 * onVersion, and only a matching version with differing times goes to onTimeInfo. onPayload
	 * follows for each listener in every case.
	 */
	final void handleHandShake(HandShakeMessage msg) 
	{
		int version = -1, proposedVersion = -1;
		int milliSecondsOfToday = -1, newToday = -1;

        boolean error = false;
		
		try 
		{
			version = Integer.parseInt(msg.getFirstValue());
			proposedVersion = Integer.parseInt("");
			milliSecondsOfToday = Integer.parseInt(msg.getSecondValue());
			newToday = Integer.parseInt("");

		} catch (NumberFormatException e) 
        {
			error = true;
		}
		// handShakeListeners is created in start(), so calling this before start throws
		// NullPointerException.
		for (int i = 0; i < handShakeListeners.size(); i++) 
		{
			HandShakeListener listener = (HandShakeListener) handShakeListeners.elementAt(i);

			if (!msg.isFlagged()) 
			{
                listener.onState(2);
            }
			else if (error)
			{
				listener.onState(1);
			}
			else
			{
	            boolean differentTime=milliSecondsOfToday != newToday;
	            boolean differentVersion=version != proposedVersion;
	           
	        	if (differentVersion)
					listener.onVersion(version, proposedVersion);
	        	else if (differentTime)
	        		listener.onTimeInfo(milliSecondsOfToday, newToday);
			}

			listener.onPayload(msg.getPayload());
		}

	}

	@Override
	public void destroy() 
	{
	}

	@Override
	public void setBTSId(int connectionId) 
	{
        this.btsId = connectionId;
	}

	@Override
	public void setSessionId(int id) 
	{
        this.sessionId = id;
	}
	
	@Override
	public int getSessionId()
	{
		return sessionId;
	}

	@Override
    public final void addHandShakeListener( HandShakeListener listener ) 
	{
        // Null and already registered listeners are ignored, so each listener is called once per
        // handshake.
        if ( ! handShakeListeners.contains( listener ) && listener!=null)
            handShakeListeners.addElement( listener );
    }

	@Override
    public final void removeHandShakeListener( HandShakeListener listener ) 
	{
        if ( handShakeListeners.contains( listener ) && listener!=null)
            handShakeListeners.removeElement( listener );
    }

	@Override
    public final long getTimeOffset()
    {
        return timeOffset;
    }

	@Override
    public final long getTimeDiff1900Century()
    {
        return timeDiff1900Century;
    }

	@Override
    public final boolean isTimeOffsetSet()
    {
        return timeOffsetSet;
    }

	@Override
    public boolean sendToBTS(BaseMessage msg)
    {
    	// Nothing is sent: the message class is logged and true is returned to the caller.
    	log.error(strings[9]+msg.getClass());
        return true;
    }

	@Override
    public BaseMessage receiveFromBTS(int messageType)
    {
		// Every message type gets null here, so callers must handle a null result.
		log.error(strings[8]);
		return null;
    }

	@Override
	public BaseMessage receiveFromBTS(int messageType, long timeout)
    {
		log.error(strings[1]);
		return null;
    }

	@Override
    public void addMessageFactory(MessageDecoder messageDecoder)
    {
    }

	@Override
    public int createScenario()
    {
    	return 0;
    }

	@Override
    public void createScenario(int scenarioId)
    {
    	
    }

	@Override
	public int createScenario(boolean interruptable) 
	{
		return 0;
	}

	@Override
	public void createScenario(int scenarioId, boolean interruptable) 
	{
		
	}

	@Override
    public void deleteScenario(int scenarioId)
    {
    	
    }

	@Override
    public void disconnect()
    {
    	// notify must be called while holding this object's monitor, otherwise it throws
    	// IllegalMonitorStateException.
    	synchronized (this)
    	{
    		btsConnected=false;
    		this.notify();
    	}
    }

	@Override
    public void deleteTempFiles(long timeout)
    {
        boolean fast=false;
        // A timeout below 1 falls back to 4000: 0 or -5 become 4000, while 2500 is passed on
        // unchanged.
        if (timeout<1)
        	fast=true;
        	
        if (fast)
        	FileTransferManager.getInstance().deleteFiles(4000);
        else
        {
        	FileTransferManager.getInstance().deleteFiles(timeout);
        }
    }

    public void setAuthEnableBlockOn()
    {
    }

    public void setAuthEnableBlockOff()
    {
    }

	@Override
	public void reEstablishConnection() 
	{
		// Only repeats the connected notice, which also resets the time offset state; btsConnected
		// is left as it is.
		notifyBtsConnected();

	}

	@Override
	public void subscribeNotification(ConnectionNotification notification) 
	{		
	}

	@Override
	public void unsubscribeNotification(ConnectionNotification notification) 
	{
	}

	@Override
	public final boolean isBTSConnected() 
	{
		return btsConnected;
	}

	@Override
	public void clearPreviousResponse(int msgType) 
	{
		
	}

	@Override
	public String getLocalIPAddress() 
	{
		return strings[0];
	}

	@Override
	public void interruptScenario(int scenarioId) 
	{
		
	}

	@Override
	public ScenarioInfo getScenario(int scenarioId) 
	{
		// Every id gets the same scenario info, in line with the no-op scenario methods above.
		return new ScenarioInfo(0, false);
	}

	@Override
	public void connect(String ip, int port) 
	{
		ConnectTask connectTask=new ConnectTask(this);
		connectTask.start();
	}

	@Override
	public void addConnectionInfoListener(ConnectionInfoListener cil) 
	{
        // A new listener gets one immediate callback matching the current state, so it need not
        // wait for the next change; null and duplicates are ignored without a callback.
        if ( ! connectionInfoListeners.contains( cil ) && cil!=null)
        {
            connectionInfoListeners.addElement( cil );
            if (isBTSConnected())
            	cil.btsConnected();
            else
            	cil.btsDisconnected();
        } 
	}

	@Override
	public void removeConnectionInfoListener(ConnectionInfoListener cil) 
	{
        if ( cil != null ) 
        {
            if ( connectionInfoListeners.contains( cil ) ) 
                connectionInfoListeners.removeElement( cil );
        }
	}

	public void endSession() 
	{
		
	}
	
	@Override
	public void addTimeZoneChangeListener(TimeSyncHandler handler) 
	{
		timeSyncHandler=handler;
	}
	
	public void start()
	{
		// start must run before the listener methods and handshake handling. It creates the
		// logger, replaces both listener vectors (dropping any connection listener added earlier)
		// and then loads the saved time state.
		log = Logger.getLogger(getClass());
		connectionInfoListeners=new Vector();
		handShakeListeners=new Vector();
		loadState();
	}
	
	public void stop()
	{
		
	}
	
	public SnapshotBTSConnectionImpl(TimeSyncHandler timeSyncHandler) 
	{
		this();
		// Keeps the handler that TimeSyncTask later feeds; addTimeZoneChangeListener can replace
		// it.
		this.timeSyncHandler =timeSyncHandler;
	} 
	
	public  SnapshotBTSConnectionImpl() 
	{
		
	} 

	@Override
	public FileTransferFactory getFileTransferFactory()
	{
		return null;
	}

	@Override
	public boolean isNtpTimeExpected() 
	{
		return true;
	}

	@Override
	public boolean isSecureConnection() 
	{
		return true;
	}
	
	@Override
	public void setWriteAccess(boolean b) 
	{		
	}

	@Override
	public boolean hasWriteAccess() 
	{
		return true;
	}
}
