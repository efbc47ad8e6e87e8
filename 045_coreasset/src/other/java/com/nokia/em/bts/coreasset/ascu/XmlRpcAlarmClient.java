/*
 * Acts as the XML-RPC link between this side and a remote master: each public call packs its
 * arguments into a Vector, invokes a named remote method through the shared XmlRpcClient, and
 * turns the answer or the exception into a return value or callbacks on the registered
 * AlarmListeners. A local Vector of AssetInfo channels is rebuilt from channel data
 * (sendAlarmUpdate, checkAlarms, reloadData) and then updated in place with status, values and
 * subscriptions by later calls. setClient must supply the client before any remote call, and the
 * same client reference is handed to the callbacks, pollers and keep-alive thread when they are
 * created. start2, startPoller and stop drive the connection side, while startServer registers
 * this object as a handler on an embedded WebServer.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.WebServer;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

import com.nokia.em.bts.rp.master.alarm.Alarm;
import com.nokia.em.bts.rp.master.alarm.AlarmDetails;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Default XML-RPC implementation of AlarmClient.
 */
public class XmlRpcAlarmClient implements AlarmClient {

	/**
	 * Sentinels: INVALID marks an answer that arrived but could not be parsed, and is also the
	 * code passed to most failure callbacks; UNKNOWN marks a value that was never obtained (for
	 * example getStatusCode returns -2 when the call itself fails).
	 */
	public static final int INVALID_INT=-1;
	public static final int UNKNOWN_INT=-2;
	
	public static final float INVALID_FLOAT=-1;
	public static final float UNKNOWN_FLOAT=-2;
	
	/**
	 * Works because the static strings array is filled during class initialisation, before any
	 * instance field initialiser runs.
	 */
	String title=strings[80];
	/** Master host name */
	String host="";

	/** Master port */
	String port="";

	/**
	 * Shared local channel list, cleared and refilled by rebuildChannels and searched by asset id
	 * in getFloatValue, setFloatValue, getSubscriptions and findChannel; elements are cast both to
	 * Asset and to AssetInfo.
	 */
	private Vector channels=new Vector(); //Vector of Asset
	
	/**
	 * Listeners are called in registration order; addListener and startServer skip one that is
	 * already present by equals.
	 */
	Vector listeners=new Vector();
	
	private WebServer webServer = null;
	XmlRpcClient client=null;
	private AlarmPoller poller=null;	
	/**
	 * setHostWhenIdle and setPortWhenIdle ignore changes while this is true; stop clears it once
	 * the keep-alive task has shut down.
	 */
	boolean connected=false;
	
    /**
     * Created lazily by startPoller and shut down by stop.
     */
    KeepAliveThread pollerTask=null;
    /** WebServer endpoint */ 
	String endpoint="";
	
	private static final int TIMEOUT_MS=15000;
	
	Logger log=Logger.getLogger(getClass());
	/**
	 * Constructor.
	 */
	public XmlRpcAlarmClient()
	{
		// Leaves host, port and endpoint at their empty defaults.
		this("","","");
	}
	
	/**
	 * Constructor.
	 * @param host initial host name for the master.
	 * @param port initial port number for the master.
	 */
	public XmlRpcAlarmClient(String host, String port)
	{
		// Uses the default endpoint held in strings[45].
		this(host,port,strings[45]);
	}
	
	/**
	 * Constructor.
	 * @param host initial host name for the master.
	 * @param port initial port number for the master.
	 * @param endpoint endpoint for the webserver.
	 */
	public XmlRpcAlarmClient(String host, String port, String endpoint)
	{
		// An empty host keeps the default; a null host passes this test and is stored as null.
		if(!"".equals(host))
		{
			this.host=host;
		}
		try
		{
			if(!"".equals(port))
			{
				this.port=port;
			}
		}
		catch(NumberFormatException e)
		{
			throw e;
		}
		
		try
		{
			// A null endpoint keeps the default empty endpoint, while any other value, including
			// an empty one, replaces it.
			if(endpoint!=null)
			{
				this.endpoint=endpoint;
			}
		}
		catch(NumberFormatException e)
		{
			throw e;
		}
	}
	
	public String getHost()
	{
		return host;
	}
	
	public void setHost(String host)
	{
		this.host=host;
	}

	public String getTitle()
	{
		return title;
	}
	
	/**
	 * The change is silently dropped while connected, so callers must stop first to retarget the
	 * master.
	 */
	public void setHostWhenIdle(String host)
	{
		try
		{
			if(!connected)
			{
				this.host=host;
			}
		}
		catch(NumberFormatException e)
		{
			throw e;
		}
	}
	
	public String getPort()
	{
		return port;
	}
	
	public void setPortWhenIdle(String port)
	{
		try
		{
	
			if(!connected)
			{
				this.port=port;
			}
		}
		catch(NumberFormatException e)
		{
			throw e;
		}
	}
	
	/**
	 * Objects created earlier (poller, keep-alive thread, callbacks) keep the client they were
	 * given, so replacing it here affects only later calls and newly created workers.
	 */
	void setClient(XmlRpcClient client)
	{
		this.client=client;
	}
	
	/**
	 * Get if the alarm client is running (=connected to master) or stopped 
	 * (=disconnected from master).
	 * @return true if started, false if stopped.
	 */
	protected boolean isConnected()
	{
		return connected;
	}
	
	protected void notifyStarted()
	{
		for(int i=0; i<listeners.size(); i++)
		{
			((AlarmListener)listeners.elementAt(i)).onStarted();
		}
	}
	
	protected void notifyStopped()
	{
		for(int i=0; i<listeners.size(); i++)
		{
			((AlarmListener)listeners.elementAt(i)).onStopped();
		}
	}

	/**
	 * Send current alarm data to master.
	 * @param config HashTable containing configuration data.
	 * @param channel data for selected channel
	 */
	private void sendAlarmUpdate(Hashtable config, Vector channel)
	{
		// Asks the master to validate the channel data first and the configuration second; the
		// config check runs only if the channel check passed, and when both pass nothing is
		// transmitted. Otherwise config and channels are sent together as a two-element Vector and
		// the acknowledgement is compared as text. The failure text tracks how the attempt ended:
		// strings[151] when the try body completes with a rejected update, strings[146] for an
		// XML-RPC fault, strings[148] for other exceptions, and strings[154] only if an Error
		// escapes before any of these is set.
		log.info(strings[150]+config);
		log.info(strings[152]+channel);
		boolean ok=false;
		//failure message reported to listeners depends on how the update ended
		String failure=strings[154];
		try
		{
			try
			{
				log.info(strings[145]);
				if(checkAlarms(channel) && checkUpdate(config))
				{
					ok=true;
				}
				else
				{
					log.warn(strings[149]);
					//Send data to master
					Vector data=new Vector();
				    data.addElement(config);
				    data.addElement(channel);
					// Both checks and the send rebuild the local channel list from the same data,
					// so it reflects the last data offered whether or not the master accepted it.
					rebuildChannels(channel);
				    log.info(strings[153]+data);
				    Object ack=client.execute(strings[144], data);
				    log.info(strings[147]+ack);
				    
				    // Any acknowledgement other than strings[141], compared case-sensitively,
				    // counts as failure; a null answer throws here and ends in the generic catch.
				    if(strings[141].equals(ack.toString()))
	 			    {
	 			    	ok=true;
				    }
				    else
				    {
				    	ok=false;
				    }
				}
				failure=strings[151];
			}
			catch(XmlRpcException e)
			{
				ok=false;
				log.error(strings[142]+Integer.toString(e.code)+strings[143],e);
				failure=strings[146];
			}
			catch(Exception e)
			{
				ok=false;
				log.error(e);
				failure=strings[148];
			}
		}
		finally
		{
			if(ok)
			{
				for(int i=0; i<listeners.size(); i++)
				{
					((AlarmListener)listeners.elementAt(i)).onAlarmUpdateSent();
				}
			}
			else
			{
				for(int i=0; i<listeners.size(); i++)
				{
					((AlarmListener)listeners.elementAt(i)).onAlarmUpdateFailed(INVALID_INT,failure);
				}
			}
		}
	}
	
	/**
	 * Ask the master to check the given configuration data.
	 * @param config configuration data to check
	 */
	private boolean checkUpdate(Hashtable config)
	{
		// A Hashtable answer passes when hasFault finds no fault key; any other answer must match
		// strings[30] ignoring case. Every exception leaves the result false.
		boolean check=false;
		log.info(strings[34]);
		Vector params=new Vector(10);
	    params.addElement(config);
	    try
	    {
	    	log.info(strings[31]+params);
	    	Object ack=client.execute(strings[33], params);
			log.info(strings[29]+ack);
			if(ack instanceof Hashtable)
			{
				check=!hasFault((Hashtable)ack);
			}
			else
			{
				if(strings[30].equalsIgnoreCase(ack.toString()))
				{
					check=true;
				}
				else
				{
					check=false;
					log.error(strings[27]);
				}
			}
	    }
	    catch(XmlRpcException e)
	    {
	    	log.error(strings[28]+Integer.toString(e.code)+strings[32],e);
	    }
	    catch(Exception e)
	    {
	    	log.error(e);
	    }
	    return check;
	}
	
	/**
	 * Ask the master to check the given channel data.
	 * @param configParams channel data to check
	 */
	private boolean checkAlarms(Vector configParams)
	{
	    boolean check=false;
	    log.info(strings[39]);
	    Vector params=new Vector();
	    params.addElement(configParams);
	    
	    //rebuild local channels from the data
	    rebuildChannels(configParams);
	    
	    try
	    {
	    	log.info(strings[35]+params);
	    	Object ack=client.execute(strings[40], params);
			log.info(strings[38]+ack);
	    	// Any answer other than strings[36], compared ignoring case, rejects the channel data.
	    	if(strings[36].equalsIgnoreCase(ack.toString()))
			{
				check=true;
			}
			else
			{
				check=false;
				log.error(strings[37]);
			}
	    }
	    catch(XmlRpcException e)
	    {
	    	check=false;
	    	log.error(strings[42]+Integer.toString(e.code)+strings[41],e);
	    }
	    catch(Exception e)
	    {
	    	log.error(e);
	    }
	    return check;
	}
	
	/**
	 * The parameter named client shadows the field, hence this.client below. The caller's server
	 * table is modified by adding the local address, and the remote method receives [server,
	 * client, channels] in that order. The outcome arrives later through AlarmsCallback; only
	 * failures raised while dispatching reach the catch block.
	 */
	private void sendAlarmsAsync(Hashtable server, Hashtable client, Vector rpChannels)
	{
		Vector v=new Vector(10);
		try
		{
			String ip=getLocalHostAddress();
			server.put(strings[110], ip);
			
			v.addElement(server);
		    v.addElement(client);
		    v.addElement(rpChannels);
		    this.client.executeAsync(strings[109], v, new AlarmsCallback(listeners));
		}

		catch(Exception e)
		{
			log.error(e);
			for(int i=0; i<listeners.size(); i++)
			{
				((AlarmListener)listeners.elementAt(i)).onConfigSendFailed(INVALID_INT, e.toString());
			}
		}	
	}

	/**
	 * Opens a TCP connection to the master so the socket reports which local interface routes
	 * there. Any failure, such as an empty or non-numeric port ("" makes parseInt throw) or a
	 * refused connection, falls back to InetAddress.getLocalHost, whose own UnknownHostException
	 * propagates to the caller.
	 */
	private String getLocalHostAddress() throws UnknownHostException{
		
		InetAddress inetAddr=null;
		
		try{

			Socket socket = new Socket(host,Integer.parseInt(port));
			
			// check which interface the socket binds to
			inetAddr =  socket.getLocalAddress();
			socket.close();
			
		}catch(Exception e){
			log.error(e);
			inetAddr = InetAddress.getLocalHost();
		}

		return inetAddr.getHostAddress();
	}
	
	/**
	 * Test if hashtable response contains fault.
	 */
	private boolean hasFault(Hashtable faultData)
	{
		// Only the presence of the key matters; its value is never examined.
		if(faultData.containsKey(strings[163]))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Updates status of local channels from the given data.
	 * @param info Vector containing Hashtables
	 */
	private void applyChannelUpdates(Vector info)
	{
		// Each element must be a Hashtable carrying an id and a status. Every local channel whose
		// channel id matches ignoring case is updated, so duplicates all change, and ids with no
		// local match are ignored. The first exception, for example a non-Hashtable element, stops
		// the whole pass; updates already applied stay.
		try
		 {
			Enumeration e=info.elements();
			while(e.hasMoreElements())
			{
				Hashtable channel=(Hashtable)e.nextElement();
				String assetID=(String)channel.get(strings[44]);
				String status=(String)channel.get(strings[43]);
				//find channel from local database
				for(int i=0; i<channels.size(); i++)
				{
					AssetInfo ch=(AssetInfo)channels.get(i);
					try
					{
						if(ch.getChannelId().equalsIgnoreCase(assetID))
						{
							//channel found
							ch.setStatus(status);
						}
					}
					catch(Exception ex)
					{
						throw ex;
					}
				}
			}
		 }
		 catch(Exception e)
		 {
			log.error(e);
		}
	}
	
	/**
	 * Create channels from collected data.
	 * @param rpChannels Vector containing Hashtables
	 */
	private void rebuildChannels(Vector rpChannels)
	{
		String device="";
		String rack="";
		String dt="";
		int regulation=INVALID_INT;
		int serialNbr=INVALID_INT;
		String hwType="";

		// Cleared before parsing, so a failure at entry i leaves only entries 0 to i-1. For
		// example, with three entries where the second lacks its Integer field, the unboxing
		// throws and the list holds one channel.
		channels.clear();
		try
		{
			for(int i=0; i<rpChannels.size(); i++)
			{
				device=(String)((Hashtable)rpChannels.elementAt(i)).get(strings[182]);
				rack=(String)((Hashtable)rpChannels.elementAt(i)).get(strings[178]);
				dt=(String)((Hashtable)rpChannels.elementAt(i)).get(strings[179]);
				// These two fields must arrive as Integer objects; a missing or differently typed
				// value throws and ends the rebuild.
				regulation=((Integer)((Hashtable)rpChannels.elementAt(i)).get(strings[180])).intValue();
				serialNbr=((Integer)((Hashtable)rpChannels.elementAt(i)).get(strings[181])).intValue();
				hwType=(String)((Hashtable)rpChannels.elementAt(i)).get(strings[177]);
				channels.addElement(new AssetInfo(device,rack,dt,regulation,serialNbr,hwType));
			}
		}
		
		catch(Exception e)
		{
			log.error(e);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void sendAlarmSnapshot(AlarmSnapshot config, ChangeController alarmChanges)
	{
		// Null arguments are reported as onAlarmUpdateFailed with strings[171]; exceptions while
		// reading the snapshot are reported with their text. The local channels Vector shadows the
		// field and holds only the outgoing tables.
		if(config!=null && alarmChanges!=null)
		{
			Hashtable server=new Hashtable();	
			Vector channels=new Vector();
			try
			{
				server.put(strings[169], config.getName());
				server.put(strings[173], config.getHost());
				server.put(strings[165], config.getPort());
				server.put(strings[176], config.getVersion());
				server.put(strings[172], config.getType());
				server.put(strings[166], config.getState());
				
				for(int i=0; i<alarmChanges.getChangeCount(); i++)
				{
					BuildFlags ch=alarmChanges.getChange(i);
					Hashtable h=new Hashtable();
					h.put(strings[174], ch.getAssetId());
					h.put(strings[170], ch.getLabel());
					h.put(strings[167], ch.getState());
					// Limits are sent as tenths, truncated toward zero: 12.37 becomes 123 and
					// -1.25 becomes -12.
					h.put(strings[164], (int)(ch.getLowLimit()*10));
					h.put(strings[175], (int)(ch.getHighLimit()*10)); 
					h.put(strings[168], ch.getMode());
					channels.addElement(h);
				}
				sendAlarmUpdate(server,channels);
			}
			catch(Exception e)
			{
				for(int i=0; i<listeners.size(); i++)
				{
					((AlarmListener)listeners.elementAt(i)).onAlarmUpdateFailed(INVALID_INT, e.toString());
				}
			}
		}
		else
		{
			for(int i=0; i<listeners.size(); i++)
			{
				((AlarmListener)listeners.elementAt(i)).onAlarmUpdateFailed(INVALID_INT, strings[171]);
			}
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Vector fetchList(String listName)
	{
		Vector params=new Vector();
		params.addElement(listName);
		Vector list=new Vector();
		try
		{
			// A fault, a non-Vector answer (ClassCastException) or any other exception leaves the
			// empty Vector as the result.
			list=(Vector)client.execute(strings[157], params);
		}
		catch(XmlRpcException e)
		{
			log.error(strings[155]+Integer.toString(e.code)+strings[156],e);
		}
		catch(Exception e)
		{
			log.error(e);
		}
		return list;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Vector getAllChannels()
	{
		Vector params=new Vector();
		// The remote method is called with a single empty-string argument.
		params.addElement("");
		Vector channelData=new Vector();
		try
		{
			channelData=(Vector)client.execute(strings[56], params);
		}
		catch(XmlRpcException e)
		{
			log.error(strings[55]+Integer.toString(e.code)+strings[54],e);
		}
		catch(Exception e)
		{
			log.error(e);
		}
		return channelData;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String startServer(int port, AlarmListener listener)
	{
		// The listener is registered even if the remote call below fails.
		if(!listeners.contains(listener))
		{
			listeners.addElement(listener);
		}

		//create options hashtable
		Hashtable options=new Hashtable();
		options.put(strings[14], port);

		//create parameter Vector
		Vector params=new Vector();
		params.addElement(options);
		
		String answer="";
		try
		{
			// The WebServer is built only on the first call, so later calls keep serving on the
			// first port even though the new port is still sent to the master in the options
			// table.
			if(webServer==null)
			{
				webServer = new WebServer(port);
				webServer.addHandler(strings[16], this);
			}
			// Returns the answer text on success and the exception text on failure, so callers
			// cannot tell them apart by type.
			answer=client.execute(strings[17], params).toString();
		}
		catch(XmlRpcException e)
		{
			answer=e.toString();
			log.error(strings[15]+Integer.toString(e.code)+strings[13],e);
		}
		catch(Exception e)
		{
			answer=e.toString();
			log.error(e);
		}
		return answer;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getServerInfo()
	{
		String info="";
		try
		{
			// Returns "" on every failure.
			info=client.execute(strings[119], new Vector()).toString();
		}
		catch(XmlRpcException e)
		{
			info="";
			log.error(strings[121]+Integer.toString(e.code)+strings[120],e);
		}
		catch(Exception e)
		{
			log.error(e);
		}
		return info;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void sendConfig(ConfigSnapshot config, ConfigTable channelConfig)
	{
		// Null arguments are reported as onConfigSendFailed with strings[104]; the actual send is
		// asynchronous, so success is reported by AlarmsCallback, not here.
		if(config!=null && channelConfig!=null)
		{
			Hashtable server=new Hashtable();
			Hashtable client=new Hashtable();			
			Vector channels=new Vector();
			try
			{
				//send data to master
				client.put(strings[102], channelConfig.getClientType());
				client.put(strings[103], channelConfig.getClientName());
				server.put(strings[94], config.getName());
				server.put(strings[101], config.getHost());
				server.put(strings[100], config.getPort());
				server.put(strings[95], config.getType());
				
				for(int i=0; i<channelConfig.getEntryCount(); i++)
				{
					ConfigEntry ch=channelConfig.getEntry(i);
					
					Hashtable h=new Hashtable();
					h.put(strings[97], ch.getAssetId());
					h.put(strings[96], ch.getType());
					h.put(strings[92], ch.getName());
					h.put(strings[93], ch.getChannelId());
					h.put(strings[98], ch.getState());
					h.put(strings[99], ch.getDescription());
					channels.addElement(h);
				}
				sendAlarmsAsync(server,client,channels);
			}
			catch(Exception e)
			{
				for(int i=0; i<listeners.size(); i++)
				{
					((AlarmListener)listeners.elementAt(i)).onConfigSendFailed(INVALID_INT, e.toString());
				}
			}
		}
		else
		{
			for(int i=0; i<listeners.size(); i++)
			{
				((AlarmListener)listeners.elementAt(i)).onConfigSendFailed(INVALID_INT, strings[104]);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Vector getAlarms()
	{

		Vector params=new Vector();
		Vector activeAlarms=new Vector();
		try
		{
			// Any failure yields an empty Vector rather than null.
			activeAlarms=(Vector)client.execute(strings[6], params);
		}
		catch(XmlRpcException e)
		{
			activeAlarms=new Vector();
			log.error(strings[5]+Integer.toString(e.code)+strings[8],e);
		}
		catch(Exception e)
		{
			activeAlarms=new Vector();
			log.error(e);
		}
		
		log.debug(strings[7]+activeAlarms);
		return activeAlarms;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void subscribe(String category)
	{
		Vector params=new Vector();
		params.addElement(category);
		try
		{
			// The reply is handled by AsyncRpcCallback with the category, listeners and current
			// client; only dispatch errors are logged here.
			client.executeAsync(strings[46], params, new AsyncRpcCallback(category,listeners,client));
		}
		catch(Exception e)
		{
			log.error(e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getAlarmText(String id)
	{
		Vector params=new Vector();
		params.addElement(id);
		String text="";
		try
		{
			text=(client.execute(strings[48], params)).toString();
		}
		catch(XmlRpcException e)
		{
			// Only XML-RPC faults reach listeners, carrying the fault code; other failures are
			// only logged, and both return "".
			log.error(strings[49]+Integer.toString(e.code)+strings[47],e);
			for(int i=0; i<listeners.size(); i++)
			{
				((AlarmListener)listeners.elementAt(i)).onRequestFailed(e.code, e.toString());
			}
		}
		catch(Exception e)
		{
			log.error(e);
		}
		return text;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getSystemInfo()
	{
		String info="";
		try
		{
			info=client.execute(strings[138], new Vector()).toString();
		}
		catch(XmlRpcException e)
		{
			log.error(strings[140]+Integer.toString(e.code)+strings[139],e);
		}
		catch(Exception e)
		{
			log.error(e);
		}
		return info;
	}
	

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getHostName()
	{
		String answer="";
		try
		{
			log.info(strings[58]);
			Vector params=new Vector();
			answer=client.execute(strings[59], params).toString();
			log.debug(strings[60]+answer);
		}
		catch(XmlRpcException e)
		{
			log.error(strings[61]+Integer.toString(e.code),e);
		}
		catch(Exception e)
		{
			log.error(e);
		}
		
		return answer;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getStatusCode()
	{
		// Starts at UNKNOWN_INT (-2) so a failed call returns -2, while an answer that is not
		// integer text, such as "abc", returns INVALID_INT (-1).
		int code=UNKNOWN_INT;
		try
		{
			String answer=client.execute(strings[159], new Vector()).toString();
			code=Integer.parseInt(answer);
		}
		catch(XmlRpcException e)
		{
			log.error(strings[160]+Integer.toString(e.code)+strings[161],e);
		}
		catch(NumberFormatException e)
		{
			log.error(strings[162],e);
			code=INVALID_INT;
		}
		catch(Exception e)
		{
			log.error(strings[158],e);
		}
		return code;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public float getFloatValue(String assetId)
	{
		Vector params=new Vector();
		params.addElement(assetId);
		float value=UNKNOWN_FLOAT;
		try
		{
			String answer=client.execute(strings[134],params).toString();
			
			//master sends the value multiplied by 10
			 value=(float)Integer.parseInt(answer)/10;
		}
		catch(XmlRpcException e)
		{
			value=UNKNOWN_FLOAT;
			log.error(strings[135]+Integer.toString(e.code)+strings[136],e);
		}
		catch(NumberFormatException e)
		{
			value=INVALID_FLOAT;
			log.error(strings[137]);
		}
		catch(Exception e)
		{
			value=UNKNOWN_FLOAT;
			log.error(e);
		}
		finally
		{
			//Store value
			for(int i=0; i<channels.size(); i++)
			{
				if(((Asset)channels.elementAt(i)).getAssetId().equalsIgnoreCase(assetId))
				{
					((AssetInfo)channels.elementAt(i)).setValue(value);
				}
			}
		}
		return value;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public float setFloatValue(String assetId, float value)
	{
		Hashtable h=new Hashtable();
		h.put(strings[131], assetId);

		//value is sent multiplied by 10
		h.put(strings[133], (int)(value * 10));
		
		Vector params=new Vector();
		params.addElement(h);

		float result=UNKNOWN_FLOAT;
		try
		{
			// The master's reply is handled later by ValueCallback; the return value is only the
			// requested value, unconfirmed. If dispatch throws anything other than
			// NumberFormatException the result stays UNKNOWN_FLOAT, and that is what gets stored
			// locally.
			client.executeAsync(strings[132], params, new ValueCallback(assetId, listeners, client));
			result=value; //return requested value, the call is asynchronous
		}
		catch(NumberFormatException e)
		{
			log.error(strings[130],e);	
			result=INVALID_FLOAT;
		}
		catch(Exception e)
		{
			log.error(e);
		}
		finally
		{

			//Store temporary value
			for(int i=0; i<channels.size(); i++)
			{
				try
				{
					if(((Asset)channels.elementAt(i)).getAssetId().equalsIgnoreCase(assetId))
					{
						((AssetInfo)channels.elementAt(i)).setValue(result);
					}
				}
				catch(NumberFormatException e)	
				{
					throw e;
				}
			}
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Date getServerTime()
	{
		// The epoch Date is returned when the call fails or the answer is not a Date.
		Date tm=new Date(0);
		try
		{
			Object answer=client.execute(strings[26], new Vector());
			log.info(strings[23]+answer.toString());
			tm=(Date)answer;
		}
		catch(XmlRpcException e)
		{
			log.error(strings[24]+Integer.toString(e.code)+strings[25],e);
			for(int i=0; i<listeners.size(); i++)
			{
				((AlarmListener)listeners.elementAt(i)).onRequestFailed(e.code, e.toString());
			}
		}
		catch(Exception e)
		{
			log.error(e);
		}
		return tm;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String formatTimestamp(Date timestamp)
	{
		Vector params=new Vector();
		params.addElement(timestamp);
		Object answer=null;
		String timeString="";
		try
		{
			answer=client.execute(strings[91], params);
			log.error(strings[89]+answer.toString());
			timeString=answer.toString();
		}
		catch(XmlRpcException e)
		{
			log.error(strings[90]+Integer.toString(e.code)+strings[88],e);
		}
		catch(Exception e)
		{
			log.error(e);
		}
		return timeString;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Vector getAlarmList()
	{
		Object answer=null;
		Vector list=new Vector();
		try
		{
			answer=client.execute(strings[117], new Vector());
			log.error(strings[118]+answer.toString());
			list=(Vector)answer;
		}
		catch(XmlRpcException e)
		{
			log.error(strings[115]+Integer.toString(e.code)+strings[116],e);
		}
		catch(Exception e)
		{
			log.error(e);
		}
		return list;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Vector getChannelData(String category)
	{
		Vector params=new Vector();
		params.addElement(category);
		Object answer=null;
		Vector channelData=new Vector();
		try
		{
			// XML-RPC faults are also reported to listeners through onChannelRequestFailed; other
			// failures return the empty Vector.
			answer=client.execute(strings[12], params);
			log.error(strings[9]+answer.toString());
			channelData=(Vector)answer;
		}
		catch(XmlRpcException e)
		{
			log.error(strings[10]+Integer.toString(e.code)+strings[11],e);
			for(int i=0; i<listeners.size(); i++)
			{
				((AlarmListener)listeners.elementAt(i)).onChannelRequestFailed(e.code, e.toString());
			}
		}
		catch(Exception e)
		{
			log.error(e);
		}
		return channelData;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void refreshChannels()
	{

		// The config Hashtable is requested first and the channel list second; if either call or
		// cast fails, applyChannelUpdates is skipped and listeners get onChannelsRefreshFailed
		// with the fault code, or -1 for other exceptions.
		boolean ok=false;
		String errMsg=strings[86];
		Integer errCode=INVALID_INT; 
		Object answer=null;
	
		Hashtable rpConfig= new Hashtable();
		Vector channelList= new Vector(); 
		try
		{
			answer=client.execute(strings[84], new Vector());
			log.debug(strings[87]+answer.toString());
			rpConfig=(Hashtable)answer;
			
			answer=client.execute(strings[81], new Vector());
			log.debug(strings[85]+answer.toString());
			channelList=(Vector)answer;
			
			//synchronize local database
			applyChannelUpdates(channelList);
			
			//set status to OK
			ok=true;
		}
		catch(XmlRpcException e)
		{
			//set error message
			ok=false;
			errMsg=e.toString();
			errCode=e.code;
			log.error(strings[83]+Integer.toString(e.code)+strings[82],e);
		}
		catch(Exception e)
		{
			//set error message
			log.error(e);
			ok=false;
			errMsg=e.toString();
			errCode=-1;
		}
		finally
		{
			if(ok)
			{
				for(int i=0; i<listeners.size(); i++)
				{
					((AlarmListener)listeners.elementAt(i)).onChannelsRefreshed(new AlarmsSnapshot(rpConfig,channelList));
				}
			}
			else
			{
				for(int i=0; i<listeners.size(); i++)
				{
					((AlarmListener)listeners.elementAt(i)).onChannelsRefreshFailed(errCode, errMsg);
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void refreshAlarms()
	{

		// A single remote call; on success each listener gets a new ConfigTable built from the
		// answer, and on failure the fault code or -1 with the message.
		boolean ok=false;
		String errMsg=strings[108];
		Integer errCode=INVALID_INT; 
		Object answer=null;

		Hashtable config=new Hashtable();
		
		try
		{
				answer=client.execute(strings[107], new Vector());
				log.error(strings[106]+answer.toString());
				config=(Hashtable)answer;
			
			
			//set status to OK
			ok=true;
		}
		catch(XmlRpcException e)
		{
			//set error message
			ok=false;
			errMsg=e.toString();
			errCode=e.code;
			log.error(strings[105]+Integer.toString(e.code)+" ",e);
		}
		catch(Exception e)
		{
			//set error message
			log.error(e);
			ok=false;
			errMsg=e.toString();
			errCode=-1;
		}
		finally
		{
			if(ok)
			{
				for(int i=0; i<listeners.size(); i++)
				{
					((AlarmListener)listeners.elementAt(i)).onAlarmsRefreshed(new ConfigTable(config));
				}
			}
			else
			{
				for(int i=0; i<listeners.size(); i++)
				{
					((AlarmListener)listeners.elementAt(i)).onAlarmsRefreshFailed(errCode,errMsg);
				}
			}
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getVersionString()
	{
		Object answer=null;
		String version="";
		try
		{
			answer=client.execute(strings[122], new Vector());
			log.error(strings[124]+answer.toString());
			version=answer.toString();
		}
		catch(XmlRpcException e)
		{
			log.error(strings[123]+Integer.toString(e.code)+strings[125],e);
		}
		catch(Exception e)
		{
			log.error(e);
		}
		return version;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void startPolling(String category)
	{
		try
		{
			// Any earlier poller is shut down before a new one is created and started for the
			// category.
			if(poller!=null)
			{
				poller.shutdown();
			}
		}
		catch(NumberFormatException e)
		{
			throw e;
		}
		poller=new AlarmPoller(category,listeners,client);
		poller.start();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void stopPolling()
	{
		try
		{
			// The reference is kept after shutdown; a later startPolling shuts it down again
			// before replacing it.
			if(poller!=null)
			{
				poller.shutdown();
			}
		}
		catch(NumberFormatException e)
		{
			throw e;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Vector getSubscriptions(String assetId)
	{
		Vector params=new Vector();
		params.addElement(assetId);
		Object answer=null;
		Vector channelData=new Vector();
		try
		{
			//execute command
			answer=client.execute(strings[51], params);
			log.error(strings[50]+answer.toString());
			channelData=(Vector)answer;
		}
		catch(XmlRpcException e)
		{
			log.error(strings[52]+Integer.toString(e.code)+strings[53],e);
			for(int i=0; i<listeners.size(); i++)
			{
				((AlarmListener)listeners.elementAt(i)).onChannelRequestFailed(e.code, e.toString());
			}
		}
		catch(Exception e)
		{
			log.error(e);
		}
		finally
		{
			//Store new subscriptions
			for(int i=0; i<channels.size(); i++)
			{
				if(((Asset)channels.elementAt(i)).getAssetId().equalsIgnoreCase(assetId))
				{
					((AssetInfo)channels.elementAt(i)).setSubscriptions(channelData);
				}
			}
		}
		return channelData;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void reloadData()
	{
		// ok tracks the configuration and ok2 the channel changes; each listener receives one
		// callback for each, config first. Config is accepted when the answer has no fault key,
		// and channels when the list is non-empty. For example, good config with an empty channel
		// list gives onConfigReloaded plus onChangesReloadFailed(-1, strings[1]).
		boolean ok=false;
		boolean ok2=false;
		String errMsg=strings[1];
		Integer errCode=INVALID_INT; 
		AlarmSnapshot update=null;
	    ChangeController alarmChanges=null;
		try
		{
			Hashtable h=fetchConfig();
			if(!hasFault(h))
			{
				update=new AlarmSnapshot(h);
				ok=true;
			}
			Vector v=fetchChannels();
			if(!v.isEmpty())
			{
				rebuildChannels(v);
				alarmChanges=new ChangeController(v);
				ok2=true;
			}
			// The combined call runs only when both separate fetches failed; its answer must be a
			// Vector with the config Hashtable at index 0 and the channel Vector at index 1.
			if(!ok2 && !ok)
			{
				//fall back to the combined call
	    		Object answer=null;
				answer=client.execute(strings[0], new Vector());
				log.error(strings[4]+answer.toString());
				Vector vchannels=(Vector)((Vector)answer).elementAt(1);
				rebuildChannels(vchannels);
				update=new AlarmSnapshot((Hashtable)((Vector)answer).elementAt(0));
				alarmChanges=new ChangeController((Vector)((Vector)answer).elementAt(1));	
				ok=true;
				ok2=true;
			}
		}
		catch(XmlRpcException e)
		{
			errMsg=e.toString();
			errCode=e.code;
			ok=false;			
			ok2=false;
			log.error(strings[3]+Integer.toString(e.code)+strings[2],e);
		}
		catch(Exception e)
		{
			errMsg=e.toString();
			errCode=INVALID_INT;
			ok=false;
			ok2=false;			
			log.error(e);
		}
		finally	
		{
			for(int i=0; i<listeners.size(); i++)
			{
				if(ok)
				{
					((AlarmListener)listeners.elementAt(i)).onConfigReloaded(update);
				}
				else
				{
					((AlarmListener)listeners.elementAt(i)).onConfigReloadFailed(errCode, errMsg);
				}
				
				if(ok2)
				{
					((AlarmListener)listeners.elementAt(i)).onChangesReloaded(alarmChanges);
				}
				else
				{
					((AlarmListener)listeners.elementAt(i)).onChangesReloadFailed(errCode, errMsg);
				}
			}
		}
	}
	
	/**
	 * Fetch config data from the master.
	 * @return configuration data
	 */
	private Hashtable fetchConfig()
	{
		// On an XML-RPC fault, listeners get onRequestFailed and the returned table holds
		// strings[18] mapped to 0; other failures, including a non-Hashtable answer, return an
		// empty table.
		Hashtable config=new Hashtable();
		try
		{
			Object answer=client.execute(strings[19], new Vector());
			log.error(strings[20]+answer.toString());
			config=(Hashtable)answer;
		}
		catch(XmlRpcException e)
		{
			log.error(strings[22]+Integer.toString(e.code)+strings[21],e);
			for(int i=0; i<listeners.size(); i++)
			{
				((AlarmListener)listeners.elementAt(i)).onRequestFailed(e.code, e.toString());
			}
			config.put(strings[18],0);
		}
		catch(Exception e)
		{
			log.error(e.toString());
		}
		return config;
	}
	
	/**
	 * Fetch channel data from the master.
	 * @return Vector filled with channel data as Hashtables
	 */
	private Vector fetchChannels()
	{
		// An empty Vector on failure, which reloadData treats the same as a master with no
		// channels.
		Object answer=null;
		Vector channelList=new Vector();
		try
		{
			answer=client.execute(strings[114], new Vector());
			log.error(strings[111]+answer.toString());
			channelList=(Vector)answer;
		}
		catch(XmlRpcException e)
		{
			log.error(strings[112]+Integer.toString(e.code)+strings[113],e);
			for(int i=0; i<listeners.size(); i++)
			{
				((AlarmListener)listeners.elementAt(i)).onRequestFailed(e.code, e.toString());
			}
		}
		catch(Exception e)
		{
			log.error(e);
		}
		return channelList;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Vector getChannelNames()
	{
		Vector names=new Vector();
		// Names follow the order of the local list; an element that is not an AssetInfo throws a
		// ClassCastException to the caller.
		for(Enumeration e=channels.elements(); e.hasMoreElements();)
		{
			names.addElement(((AssetInfo)e.nextElement()).getName());
		}
		return names;
	}
	
	/**
	 * The caller's Vector becomes the live list, so a later rebuildChannels clears and refills
	 * that same object.
	 */
	public void setChannels(Vector channels)
	{
		this.channels=channels;
	}

	/**
	 * Dummy method.
	 * @param isEnabled Dummy parameter.
	 */
	public void setEnabled(boolean isEnabled)
	{
	}

	public void setTitle(String title)
	{
		this.title=title;		
	}

	@Override
	public Asset findChannel(String assetId)
	{
		// Matching here is exact and case-sensitive, unlike the case-insensitive lookups
		// elsewhere; the first match wins, null means none, and a null assetId throws.
		for(Enumeration e=channels.elements(); e.hasMoreElements();)
		{
			Asset ch=(Asset)e.nextElement();
			if(assetId.equals(ch.getAssetId()))
			{
				return ch;
			}
		}
		return null;
	}

	@Override
	public void addListener(AlarmListener client)
	{
		try
		{
			if(!listeners.contains(client))
			{
				listeners.addElement(client);
			}
		}
		catch(NumberFormatException e)
		{
			throw e;
		}
	}

	@Override
	public void removeListener(AlarmListener client)
	{
		try
		{
			// Removal uses equals, matching the duplicate check in addListener.
			if(listeners.contains(client))
			{
				listeners.remove(client);
			}
		}
		catch(NumberFormatException e)
		{
			throw e;
		}
	}

	@Override
	public Vector getChannels()
	{
		// The live list is returned, so callers see and can alter later rebuilds.
		return channels;
	}
	
	/** 
	* Start the worker thread which connects to master
	*/
	@Override
	public void start2()
	{
		// The connection work runs in the background task, so this returns before any connection
		// exists.
		BackgroundTask connectTask=new ConnectTask(this);
		connectTask.start();
	}
	
	/**
	 * Stop keep alive messages to the master and notify listeners.
	 */
	@Override
	public void stop()
	{
		// connected is cleared only after the keep-alive shutdown returns; if it throws, connected
		// stays true and listeners get onDisconnectFailed instead of onDisconnected.
		if(connected)
		{
			try
			{
				pollerTask.shutdown();
				this.connected=false;
				for(int i=0; i<listeners.size(); i++)
				{
					((AlarmListener)listeners.elementAt(i)).onDisconnected();
				}
			}
			catch(Exception e)
			{
				log.error(e);
				for(int i=0; i<listeners.size(); i++)
				{
					((AlarmListener)listeners.elementAt(i)).onDisconnectFailed(INVALID_INT, e.toString());
				}
			}
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void startPoller(int delay)
	{
		// Synchronized so concurrent callers create at most one keep-alive thread; later calls
		// only change its interval, and the thread keeps the client it was given first.
		try
		{			
			if(pollerTask==null)
			{
				pollerTask=new KeepAliveThread(this,client,delay);
			}
			pollerTask.setInterval(delay);
		}
		catch(Exception e)
		{
			log.error(e);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String createAlarm(Hashtable hVals)
	{
        try
        {
        	log.error(strings[74]+hVals.toString());
	        SimpleDateFormat sdf=new SimpleDateFormat(strings[69]);
	        //get alarm severity & insert correct value
	        int alarmCode=-1;
	        String severity=(String)hVals.get(strings[66]);
	        if(strings[73].equalsIgnoreCase(severity))
	        {
	        	alarmCode=18;
	        }
	        else if(strings[77].equalsIgnoreCase(severity))
	        {
	        	alarmCode=17;
	        }
	        else if(strings[68].equalsIgnoreCase(severity))
	        {
	        	alarmCode=16;
	        }
	        else if(strings[71].equalsIgnoreCase(severity))
	        {
	        	alarmCode=19;
	        }
	        
	        String recordId=(String)hVals.get(strings[65]);
	    	// A non-numeric or missing record id throws here, and the method then returns the
	    	// exception text without notifying anyone.
	    	int alarmId=Integer.parseInt(recordId);
	    	
	        int alarmGroup=-1;
	        String alarmGroupString=(String)hVals.get(strings[75]);
	        if(strings[64].equalsIgnoreCase(alarmGroupString))
	        {
	        	alarmGroup=1;
	        }
	        else if(strings[63].equalsIgnoreCase(alarmGroupString))
	        {
	        	alarmGroup=2;
	        }
	        // This is a separate test, not part of the else-if chain, so a match here sets group 3
	        // whatever the earlier tests found.
	        if(strings[72].equalsIgnoreCase(alarmGroupString))
	        {
	        	alarmGroup=3;
	        }
	        
	        // The timestamp entry must be a Date for the formatter; each listener then receives
	        // this same Alarm instance.
	        Alarm alarm= new Alarm
	        (alarmCode,alarmId,alarmGroup,-1,-1,(String)hVals.get(strings[76]),new AlarmDetails(),
	        		sdf.format((Date)hVals.get(strings[79])),new HashMap(),
	        		new HashMap(),(String)hVals.get(strings[78]),-1,-1,-1,-1,-1,-1,strings[62],
	        		-1,strings[67],-1, new ArrayList(),-1);
	        
	        for(Enumeration e=listeners.elements(); e.hasMoreElements();)
	        {
	        	((AlarmListener)e.nextElement()).onAlarm(alarm);
	        }
        }
        catch(Exception e)
        {
        	return e.toString();
        }
        // strings[70] signals success; any exception returns its text instead.
        return strings[70];
    }

	public void acknowledge(int alarmID)
	{
		Vector params=new Vector();
		Object answer=null;
		try
		{
			// The id is autoboxed to an Integer parameter; the answer is only logged, and failures
			// are not reported to listeners.
			params.addElement(alarmID);
			answer=client.execute(strings[127], params);
			log.error(strings[129]+answer.toString());
		}
		catch(XmlRpcException e)
		{
			log.error(strings[126]+Integer.toString(e.code)+strings[128],e);
		}
		catch(Exception e)
		{
			log.error(e);
		}		
	}
	
	/**
	 * Logs the given text at debug level.
	 * @param param text to log
	 */
	public void logDebug(String param)
	{
		log.debug(strings[57]+param);
	}
	
	/**
	 * Entries serve as the remote method names given to execute, the Hashtable keys, and the log
	 * and failure texts; code refers to them only by fixed index, so entries must not be
	 * reordered.
	 */
	private static final String[] strings=new String[183];
	static
	{
		// Runs once at class initialisation; each character is XORed with the key chosen by its
		// position modulo 5, so position 7 uses the case 2 key.
		for(int index=0; index<strings.length; index++)
		{
			//each entry is XOR-encoded with a five-value rolling key
			char[] chars="".toCharArray();
			for(int pos=0; pos<chars.length; pos++)
			{
				int key;
				switch(pos%5)
				{
				case 0: key=7; break;
				case 1: key=89; break;
				case 2: key=17; break;
				case 3: key=118; break;
				default: key=97; break;
				}
				chars[pos]=(char)(chars[pos]^key);
			}
			// Interning makes equal entries share one String instance.
			strings[index]=new String(chars).intern();
		}
	}
}
