/*
 * Client for a remote XML-RPC service. Most public methods pack their arguments into Vectors or
 * Hashtables and call the shared client under a method name taken from the string table. A failed
 * call becomes a log entry, a default return value (empty string or Vector, a sentinel number, or
 * the epoch) and sometimes a listener callback. A local cache of AssetRecord items is rebuilt from
 * parameter lists and updated by fetchValue, updateValue, queryFor and refreshConfig. Numbers
 * cross the wire as integers in tenths, and client must be assigned before any remote call.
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

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

public class CoreAssetClient implements localFile
{

	/**
	 * Returned when the server answers but the reply cannot be parsed as a number, and passed as
	 * the code in listener error callbacks that have no server fault code.
	 */
	public static final int UNKNOWN_CODE = -1;

    /**
     * Default result of getStatusCode, kept when the remote call fails.
     */
    public static final int ERROR_CODE = -2;

    /**
     * Float counterpart of UNKNOWN_CODE, returned by fetchValue and updateValue when a value
     * cannot be parsed.
     */
    public static final float UNKNOWN_VALUE = -1.0f;

    /**
     * Float counterpart of ERROR_CODE, the starting result of fetchValue and updateValue before
     * the call succeeds.
     */
    public static final float ERROR_VALUE = -2.0f;

    String name  = strings[136];
	String host     = "";
	String port     = "";

	/**
	 * Cache of AssetRecord entries built by rebuildItems; fetchValue, updateValue, queryFor and
	 * findItem cast its elements to AssetItem or AssetRecord, so anything stored through setItems
	 * must satisfy both casts.
	 */
	private Vector items = new Vector();

	/**
	 * started2 listeners in registration order. The same Vector is handed to the callbacks and the
	 * Poller, so listeners added or removed later are seen by them too.
	 */
	Vector listeners = new Vector();

    private WebServer webServer = null;

	XmlRpcClient client = null;

	private Poller pollThread   = null;

	/**
	 * Read by setHostIfStopped, setPortIfStopped and stop; stop clears it after the monitor shuts
	 * down.
	 */
	boolean      running     = false;
	Monitor 	 monitor = null;

	String url  = "";

	private static final int TIMEOUT_MS = 15000;
	Logger logger = Logger.getLogger(getClass());

    private static final String[] strings;
    /**
     * Builds a 183-entry table once, at class load and before any instance field such as name is
     * set. Every log prefix, remote method name, map key and expected reply below is looked up by
     * index, so indices must stay within 0 to 182.
     */
    static
    {
        String[] strs = new String[183];
        for (int index = 0; index < strs.length; index++)
        {
            // literals are stored XOR-encoded with a rotating five-value key
            char[] ac = "".toCharArray();
            for (int pos = 0; pos < ac.length; pos++)
            {
                int key;
                switch (pos % 5)
                {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 98;
                    break;
                }
                ac[pos] = (char)(ac[pos] ^ key);
            }
            // Interning makes equal entries share one String instance.
            strs[index] = new String(ac).intern();
        }
        strings = strs;
    }
	
	/**
	 * Leaves host, port and url at their empty-string defaults.
	 */
	public CoreAssetClient()
	{
		this("", "", "");
	}
	
	public CoreAssetClient(String host, String port)
	{
		this(host, port, strings[170]);
	}

	/**
	 * An empty host or port, or a null url, leaves the matching field at its empty-string default
	 * instead of overwriting it.
	 */
	public CoreAssetClient(String host, String port, String url)
	{
		if (!"".equals(host))
			this.host = host;

		try
		{
			if (!"".equals(port))
				this.port = port;
		}
		catch (NumberFormatException e)
		{
			throw e;
		}

		try
		{
			if (url != null)
				this.url = url;
		}
		catch (NumberFormatException e)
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
		this.host = host;
	}
	
	public String getName()
	{
		return name;
	}
	
	/**
	 * Ignored while running is true, so the target can't change under an active connection.
	 */
	public void setHostIfStopped(String iHost)
	{	
		try
		{
			if (!running)
			{
				host = iHost;
			}
		}
		catch (NumberFormatException e)
		{
			throw e;
		}
	}

	public String getPort()
	{
		return port;
	}

	public void setPortIfStopped(String iPort)
	{
		try
		{
			if (!running)
			{
				port = iPort;
			}
		}
		catch (NumberFormatException e)
		{
			throw e;
		}
	}
	
	void setClient(XmlRpcClient iClient)
	{
		client = iClient;
	}
	
	protected boolean isRunning()
	{
		return running;
	}
	
	/**
	 * Calls each listener in registration order; a listener that throws stops the rest from being
	 * notified.
	 */
	protected void notifyStarted()
	{
	    for (int i = 0; i < listeners.size(); i++)
	    {
	        ((started2)(listeners.elementAt(i))).onStart();
	    }
	}
	
	protected void notifyStopped()
	{
	    for (int i = 0; i < listeners.size(); i++)
	    {
	        ((started2)(listeners.elementAt(i))).onStop();
	    }
	}

	/**
	 * Sends the config only when the server does not already hold a matching one. verifyRemote
	 * runs only if checkRegistration returns true, because && short-circuits. Otherwise the full
	 * site config and parameter list are pushed, and success requires the reply's text to equal
	 * strings[53] exactly. Whatever happens, the finally block notifies each listener once, with
	 * either onConfigSent or onConfigError carrying UNKNOWN_CODE.
	 */
	private void sendConfig(Hashtable siteConfig, Vector parameterList)
	{
		boolean ok = false;

	    logger.info(strings[47] + siteConfig);
	    logger.info(strings[52] + parameterList);
		
		try
		{
		    logger.info(strings[54]);
		    
			if (checkRegistration(parameterList) && verifyRemote(siteConfig))
			{
			    ok = true;
			}
			else
			{
			    logger.warn(strings[46]);
			    
			    Vector params = new Vector();
			    params.addElement(siteConfig);
			    params.addElement(parameterList);

			    // checkRegistration has already rebuilt the cache from the same list; rebuilding
			    // here again leaves the same contents.
			    rebuildItems(parameterList);		

			    logger.info(strings[43] + params);
			    Object res = client.execute(strings[42], params);
			    
			    logger.info(strings[41] + res);
			    // A null reply throws NullPointerException here, which the generic catch logs, so
			    // ok stays false and listeners get onConfigError.
			    if (strings[53].equals(res.toString()))
			    {
			        ok = true;
			    }
			}
		}
		catch (XmlRpcException e)
		{
			logger.error(strings[51] + Integer.toString(e.code) + strings[50], e);
		}
		catch (Exception e)
		{
			logger.error(e);
		}
		finally
		{
		    if (ok)
		    {		        
		        for (int i = 0; i < listeners.size(); i++)
		        {
		            ((started2)(listeners.elementAt(i))).onConfigSent();
		        }
		    }
		    else
		    {
		        for (int i = 0; i < listeners.size(); i++)
		        {
		            ((started2)(listeners.elementAt(i))).onConfigError(UNKNOWN_CODE, strings[44]);
		        }
		    }
		}
	}
	
	/**
	 * Asks the server whether this parameter list is already registered. The reply is compared
	 * case-insensitively with strings[122], and any exception yields false. Rebuilding the item
	 * cache is a side effect that happens even when the call fails.
	 */
	private boolean checkRegistration(Vector parameterList)
	{
		logger.info(CoreAssetClient.strings[121]);
		
		boolean isRegistered = false;

		Vector params = new Vector();
		params.addElement(parameterList);

		rebuildItems(parameterList);		
		
		try
		{
		    logger.info(CoreAssetClient.strings[115] + params);
			Object res = client.execute(CoreAssetClient.strings[119], params);
			
			logger.info(CoreAssetClient.strings[116] + res);
			if (CoreAssetClient.strings[122].equalsIgnoreCase(res.toString()))
			{
				isRegistered = true;
			}
			else
			{
			    logger.error(CoreAssetClient.strings[120]);
			}
		}
		catch (XmlRpcException e)
		{
			logger.error(CoreAssetClient.strings[117] + Integer.toString(e.code) + CoreAssetClient.strings[118], e);
		}
		catch (Exception e)
		{
		    logger.error(e);
		}

		return isRegistered;
	}

	/**
	 * A Hashtable reply counts as valid unless it carries the error key checked by hasErrorKey.
	 * Any other reply is valid only if its text matches strings[97] ignoring case, and exceptions
	 * yield false.
	 */
	private boolean verifyRemote(Hashtable siteConfig)
	{
		boolean isValid = false;

	    logger.info(CoreAssetClient.strings[95]);

	    Vector params = new Vector(10);
		params.addElement(siteConfig);

		try
		{
		    logger.info(CoreAssetClient.strings[90] + params);
			Object res = client.execute(CoreAssetClient.strings[96], params);

			logger.info(CoreAssetClient.strings[92] + res);
			if (res instanceof Hashtable)
			{
				isValid = !hasErrorKey((Hashtable)res);
			}
			else if (CoreAssetClient.strings[97].equalsIgnoreCase(res.toString()))
			{
				isValid = true;
			}
			else
			{
			    logger.error(CoreAssetClient.strings[94]);
			}
		}
		catch (XmlRpcException e)
		{
			logger.error(CoreAssetClient.strings[91] + Integer.toString(e.code) + CoreAssetClient.strings[93], e);
		}
		catch (Exception e)
		{
		    logger.error(e);
		}

		return isValid;
	}

	/**
	 * Adds this host's address to siteConfig, changing the caller's map, then dispatches the call
	 * without waiting. The reply is handled by RegistrationCallback on another thread. Only
	 * failures before dispatch, such as the address lookup throwing, reach listeners here, as
	 * onAlarmReportError.
	 */
	private void sendRegistrationAsync(Hashtable siteConfig, Hashtable layout, Vector parameterList)
	{

		Vector params = new Vector(10);

        try
        {
            String addr = getLocalAddress();
            siteConfig.put(CoreAssetClient.strings[78], addr);
            
            params.addElement(siteConfig);
            params.addElement(layout);
            params.addElement(parameterList);

            client.executeAsync(CoreAssetClient.strings[77], params, new RegistrationCallback(listeners));
        }
        catch (Exception e)
        {
        	logger.error(e);
        	for (int i = 0; i < listeners.size(); i++)
			{
				((started2)(listeners.elementAt(i))).onAlarmReportError(UNKNOWN_CODE, e.toString());
			}
        }
	}
	
	/**
	 * Opens a TCP connection to host:port only to learn which local interface the OS routes
	 * through. If that fails, for example when port is not numeric or the server is down, it falls
	 * back to InetAddress.getLocalHost, whose UnknownHostException propagates to the caller.
	 */
	private String getLocalAddress() throws UnknownHostException
    {
        InetAddress localAddr = null;
        
	    try
	    {
            Socket socket = new Socket(host, Integer.parseInt(port));
            localAddr = socket.getLocalAddress();
            socket.close();
        }
        catch (Exception e)
        {
            logger.error(e);
            localAddr = InetAddress.getLocalHost();
        }
        
        return localAddr.getHostAddress();
    }
	
	private boolean hasErrorKey(Hashtable results)
	{
	    return results.containsKey(CoreAssetClient.strings[84]);
	}

	/**
	 * Each element must be a Hashtable holding a name under strings[1] and a value under
	 * strings[0]. Every cached item whose name matches ignoring case gets the value, so duplicates
	 * are all updated. The try wraps the whole loop, so the first bad element stops the remaining
	 * updates.
	 */
	private void applyUpdates(Vector parameters)
	{		
		try
		{
			for (Enumeration e = parameters.elements(); e.hasMoreElements();)
			{
				Hashtable updateSetting = (Hashtable)e.nextElement();

				String strUpdateName  = (String)updateSetting.get(CoreAssetClient.strings[1]);
				String strUpdateValue = (String)updateSetting.get(CoreAssetClient.strings[0]);

				for (int j = 0; j < items.size(); j++)
				{
					AssetRecord item = (AssetRecord)items.get(j);
					if (item.getName().equalsIgnoreCase(strUpdateName))
					{
						item.setValue(strUpdateValue);
					}
				}
			}
		}
		catch (Exception e)
		{
			logger.error(e);
		}
	}

	/**
	 * Clears the cache before parsing, so a failure part way leaves only the entries before the
	 * bad one. For example, if the third Hashtable lacks its length key, intLength is null,
	 * intValue throws, and the cache keeps two records.
	 */
	private void rebuildItems(Vector v)
	{		
		String strItemID     = "";
		String strModifier   = "";
		String strLabel      = "";
		String strName       = "";
		Integer intLength      = null;
		Integer intWidth     = null;
		String strOffset     = "";
				
		items.clear();				

		try
		{
			for (int i = 0; i < v.size(); i++)
			{
				strItemID   = (String)((Hashtable)v.elementAt(i)).get(CoreAssetClient.strings[76]);
				strModifier = (String)((Hashtable)v.elementAt(i)).get(CoreAssetClient.strings[71]);
				strLabel    = (String)((Hashtable)v.elementAt(i)).get(CoreAssetClient.strings[75]);
				intLength   = (Integer)((Hashtable)v.elementAt(i)).get(CoreAssetClient.strings[73]);
				intWidth    = (Integer)((Hashtable)v.elementAt(i)).get(CoreAssetClient.strings[74]);
				strOffset   = (String)((Hashtable)v.elementAt(i)).get(CoreAssetClient.strings[72]);
				
				items.addElement(
					new AssetRecord(strItemID, strModifier, strLabel,
										intLength.intValue(), intWidth.intValue(),
										strOffset));
			}
		}
		catch (Exception e)
		{
			logger.error(e);
		}
	}

	/**
	 * Flattens the site config into one Hashtable and each entry into its own Hashtable, then
	 * hands both to sendConfig. A null argument is reported to listeners as onConfigError and
	 * nothing is sent.
	 */
	@Override
	public void sendSiteConfig(SiteConfig cfg, ConfigList stub)
	{
		if ((cfg == null) || (stub == null))
		{
			for (int i = 0; i < listeners.size(); i++)
			{
				((started2)(listeners.elementAt(i))).onConfigError(UNKNOWN_CODE, CoreAssetClient.strings[14]);
			}
			
			return;
		}

        try
        {
    		Hashtable siteConfig = new Hashtable();
    		Vector parameterList = new Vector();

    		siteConfig.put(CoreAssetClient.strings[10], cfg.getId());
    		siteConfig.put(CoreAssetClient.strings[15], cfg.getName());
    		siteConfig.put(CoreAssetClient.strings[19], cfg.getType());
    		siteConfig.put(CoreAssetClient.strings[12], cfg.getVersion());
    		siteConfig.put(CoreAssetClient.strings[11], cfg.getLocation());
    		siteConfig.put(CoreAssetClient.strings[17], cfg.getDescription());

    		for (int i = 0; i < stub.size(); i++)
    		{
            	ConfigEntry tmpStub =
            		stub.get(i);
            	
            	Hashtable lists = new Hashtable();
                lists.put(CoreAssetClient.strings[18], tmpStub.getId());
                lists.put(CoreAssetClient.strings[9], tmpStub.getName());
                lists.put(CoreAssetClient.strings[21], tmpStub.getType());
                // Limits go out as integer tenths, truncated toward zero: a minimum of 1.25
                // becomes 12.5 and then 12, and -1.25 becomes -12.
                lists.put(CoreAssetClient.strings[20], (int)(tmpStub.getMinValue() * 10));
                lists.put(CoreAssetClient.strings[13], (int)(tmpStub.getMaxValue() * 10));
                lists.put(CoreAssetClient.strings[16], tmpStub.getUnit());
            	
            	parameterList.addElement(lists);
    		}

    		sendConfig(siteConfig, parameterList);
        }
        catch (Exception e)
        {
    		for (int i = 0; i < listeners.size(); i++)
    		{
    			((started2)(listeners.elementAt(i))).onConfigError(UNKNOWN_CODE, e.toString());
    		}
        }
	}

	/**
	 * Returns an empty Vector when the call fails or the reply is not a Vector; the
	 * ClassCastException falls into the generic catch.
	 */
	@Override
	public Vector queryByName(String itemID)
	{
		Vector parameterList = new Vector();
		parameterList.addElement(itemID);

		Vector results = new Vector();
		try
		{
			results = (Vector)client.execute(CoreAssetClient.strings[88], parameterList);
		}
		catch (XmlRpcException e)
		{
			logger.error(CoreAssetClient.strings[86] + Integer.toString(e.code) + CoreAssetClient.strings[87], e);
		}
		catch (Exception e)
		{
		    logger.error(e);
		}
	
		return results;
	}

	/**
	 * Sends one empty-string argument rather than an empty parameter list; the reply is cast to
	 * Vector just as in queryByName.
	 */
	@Override
	public Vector queryAll()
	{
		Vector parameterList = new Vector();
		parameterList.addElement("");

		Vector results = new Vector();
		try
		{
			results = (Vector)client.execute(CoreAssetClient.strings[35], parameterList);
		}
		catch (XmlRpcException e)
		{
			logger.error(CoreAssetClient.strings[36] + Integer.toString(e.code) + CoreAssetClient.strings[34], e);
		}
		catch (Exception e)
		{
			logger.error(e);	    
	    }
		
		return  results;
	}   	

	/**
	 * Registers the listener at most once, and creates the embedded WebServer only on the first
	 * call, registering this object as a handler so the remote side can call its public methods,
	 * such as createAlarm. It then reports the callback port to the server. The return value is
	 * the reply text on success and the exception text on failure, so callers can tell them apart
	 * only by content.
	 */
	@Override
	public String startServer(int port, started2 listener)
	{
        if (!listeners.contains(listener))
        {
            listeners.addElement(listener);
        }

		Hashtable siteConfig = new Hashtable();
		siteConfig.put(CoreAssetClient.strings[31], port);

		Vector parameterList = new Vector();
		parameterList.addElement(siteConfig);

		String response = "";
		try
		{
		    if (webServer == null)
			{
				webServer = new WebServer(port);
				webServer.addHandler(CoreAssetClient.strings[30], this);
			}

			Object result = client.execute(CoreAssetClient.strings[33], parameterList);
			response = result.toString();
		}
		catch (XmlRpcException e)
		{
		    logger.error(CoreAssetClient.strings[29] + Integer.toString(e.code) + CoreAssetClient.strings[32], e);
			response = e.toString();
		}
		catch (Exception e)
		{
		    logger.error(e);
		    response = e.toString();
		}

		return response;
	}
	
	@Override
	public String getServerInfo()
	{
		// Holds the reply text; stays empty if the call fails.
		String fileBytes = "";
		try
		{
			Object result = client.execute(CoreAssetClient.strings[22], new Vector());
			fileBytes = result.toString();
		}
		catch (XmlRpcException e)
		{
		    logger.error(CoreAssetClient.strings[24] + Integer.toString(e.code) + CoreAssetClient.strings[23], e);
		}
		catch (Exception e)
		{
		   logger.error(e);
		}

		return fileBytes;
	}

	/**
	 * Packs the alarm header, report identity and one Hashtable per entry, then sends them
	 * asynchronously through sendRegistrationAsync. Null arguments or a getter that throws are
	 * reported to each listener as onAlarmReportError with UNKNOWN_CODE.
	 */
	@Override
	public void sendAlarmReport(AlarmHeader alarmHeader, AlarmReport alarmReport)
	{
		if ((alarmHeader == null) || (alarmReport == null))
		{
			for (int i = 0; i < listeners.size(); i++)
			{
				((started2)(listeners.elementAt(i))).onAlarmReportError(UNKNOWN_CODE, CoreAssetClient.strings[123]);
			}
			
			return;
		}

		Hashtable siteConfig = new Hashtable();
		Hashtable layout = new Hashtable();
		Vector parameterList = new Vector();
		
		try
		{
			layout.put(CoreAssetClient.strings[133], alarmReport.getName());
			layout.put(CoreAssetClient.strings[131], alarmReport.getId());

			siteConfig.put(CoreAssetClient.strings[129], alarmHeader.getId());
			siteConfig.put(CoreAssetClient.strings[128], alarmHeader.getName());
			siteConfig.put(CoreAssetClient.strings[130], alarmHeader.getTime());
			siteConfig.put(CoreAssetClient.strings[127], alarmHeader.getType());

			for (int i = 0; i < alarmReport.size(); i++)
			{
				AlarmEntry alarmEntry = alarmReport.getEntry(i);

				Hashtable details = new Hashtable();
				details.put(CoreAssetClient.strings[134], alarmEntry.getId());
				details.put(CoreAssetClient.strings[125], alarmEntry.getType());
				details.put(CoreAssetClient.strings[132], alarmEntry.getName());
				details.put(CoreAssetClient.strings[135], alarmEntry.getSeverity());
				details.put(CoreAssetClient.strings[126], alarmEntry.getText());
				details.put(CoreAssetClient.strings[124], alarmEntry.getTime());
				
				parameterList.addElement(details);
			}

			sendRegistrationAsync(siteConfig, layout, parameterList);
		}
		catch (Exception e)
		{
			for (int i = 0; i < listeners.size(); i++)
			{
				((started2)(listeners.elementAt(i))).onAlarmReportError(UNKNOWN_CODE, e.toString());
			}
		}
	}

	@Override
	public Vector getAlarmList()
	{		
		Vector events = new Vector();
		try
		{
		    Object res = client.execute(CoreAssetClient.strings[137], new Vector());
			events = (Vector)res;
		}
		catch (XmlRpcException e)
		{
		    logger.error(CoreAssetClient.strings[139] + Integer.toString(e.code) + CoreAssetClient.strings[138], e);
		}
		catch (Exception e)
		{
		    logger.error(e);
		}
	    // Logged after the try, so an empty Vector is logged when the call failed.
	    logger.debug(CoreAssetClient.strings[140] + events);

		return  events;
	}
	
	/**
	 * Dispatches the subscription asynchronously; RpcRetryCallback receives the item id, the
	 * shared listeners and the client to deal with the reply. Only a failure to dispatch is seen
	 * here, and it is only logged.
	 */
	@Override
	public void subscribe(String itemID)
	{
		Vector parameterList = new Vector();
		parameterList.addElement(itemID);

		try
		{
			client.executeAsync(CoreAssetClient.strings[89], parameterList, new RpcRetryCallback(itemID, listeners, client));
		}
		catch (Exception e)
		{
		    logger.error(e);
		}
	}
	
	/**
	 * An XML-RPC fault is forwarded to listeners with the server's own fault code, while other
	 * failures are only logged. The method returns an empty string in both cases.
	 */
	@Override
	public String fetchText(String assetID)
	{		
		Vector parameterList = new Vector();
		parameterList.addElement(assetID);

		String assetValue = "";
		try
		{
			Object res = client.execute(CoreAssetClient.strings[62], parameterList);
			assetValue = res.toString();
		}
		catch (XmlRpcException e)
		{
		    logger.error(CoreAssetClient.strings[61] + Integer.toString(e.code) + CoreAssetClient.strings[60], e);

			for (int i = 0; i < listeners.size(); i++)
			{
				((started2)(listeners.elementAt(i))).onRequestError(e.code, e.toString());
			}
		}
		catch (Exception e)
		{
		    logger.error(e);
		}

		return assetValue;
	}

	@Override
	public String getStatusText()
	{
		String strStatus = "";
		
		try
		{
			strStatus = client.execute(CoreAssetClient.strings[143], new Vector()).toString();
		}
		catch (XmlRpcException e)
		{
		    logger.error(CoreAssetClient.strings[141] + Integer.toString(e.code) + CoreAssetClient.strings[142], e);
		}
		catch (Exception e)
		{
		    logger.error(e);
		}
	
		return  strStatus;
	}

	@Override
	public String getDeviceInfo()
	{
		String deviceInfo = "";
		try
		{
			logger.info(CoreAssetClient.strings[166]);
			Object res = client.execute(CoreAssetClient.strings[167], new Vector());
			
			deviceInfo = res.toString();
			logger.debug(CoreAssetClient.strings[169] + deviceInfo);
		}
		catch (XmlRpcException e)
		{
		    logger.error(CoreAssetClient.strings[168] + Integer.toString(e.code), e);
		}
		catch (Exception e)
		{
		    logger.error(e);
		}
		
	 	return  deviceInfo;
	}

	/**
	 * Three outcomes: the parsed integer, ERROR_CODE (-2) when the call fails, or UNKNOWN_CODE
	 * (-1) when the reply text is not an integer.
	 */
	@Override
	public int getStatusCode()
	{
	    int statusCode = ERROR_CODE;
		try
		{
			statusCode = Integer.parseInt(client.execute(CoreAssetClient.strings[56], new Vector()).toString());
		}
		catch (XmlRpcException e)
		{
		    logger.error(CoreAssetClient.strings[55] + Integer.toString(e.code) + CoreAssetClient.strings[57], e);
		}
		catch (NumberFormatException e)
		{
		    logger.error(CoreAssetClient.strings[59], e);
			statusCode = UNKNOWN_CODE;
		}
		catch (Exception e)
		{
			logger.error(CoreAssetClient.strings[58], e);
		}

	 	return  statusCode;
	}

	/**
	 * The reply is integer text in tenths: "235" gives 23.5. A reply such as "23.5" fails parseInt
	 * and gives UNKNOWN_VALUE, and a failed call gives ERROR_VALUE. The finally block writes the
	 * result, sentinels included, into every cached item whose id matches ignoring case.
	 */
	@Override
	public float fetchValue(String itemID)
	{		
		Vector parameterList = new Vector();
		parameterList.addElement(itemID);
		

		float assetValue = ERROR_VALUE;
		try
		{
			Object res = client.execute(CoreAssetClient.strings[70], parameterList);
			assetValue = Integer.parseInt(res.toString()) / 10f;
		}
		catch (XmlRpcException e)
		{
		    logger.error(CoreAssetClient.strings[67] + Integer.toString(e.code) + CoreAssetClient.strings[69], e);
		}
		catch (NumberFormatException e)
		{
			logger.error(CoreAssetClient.strings[68]);
			assetValue = UNKNOWN_VALUE;
		}
		catch (Exception e)
		{
		    logger.error(e);
		    assetValue = ERROR_VALUE;
		}
		finally
		{
			for (int i = 0; i < items.size(); i++)
			{				
				if (((AssetItem)items.elementAt(i)).getItemId().equalsIgnoreCase(itemID))
				{
					((AssetRecord)items.elementAt(i)).setValue(assetValue);
				}
			}			
		}

		return assetValue;
	}

	/**
	 * Sends the value as truncated tenths (7.46 gives 74.6, then 74) and returns newText as soon
	 * as the call is dispatched, before the server confirms it. ValueCallback handles the reply.
	 * The cache gets newText right away, or ERROR_VALUE if dispatch threw.
	 */
	@Override
	public float updateValue(String itemID, float newText)
	{
		Hashtable parameterList = new Hashtable();
		parameterList.put(CoreAssetClient.strings[38], itemID);
		parameterList.put(CoreAssetClient.strings[37], (int)(newText * 10));

		Vector containers = new Vector();
		containers.addElement(parameterList);

		float assetValue = ERROR_VALUE;
		try
		{
			client.executeAsync(CoreAssetClient.strings[40], containers, new ValueCallback(itemID, listeners, client));

			assetValue = newText;
		}
		catch (NumberFormatException e)
		{
		    logger.error(CoreAssetClient.strings[39], e);
			assetValue = UNKNOWN_VALUE;
		}
		catch (Exception e)
		{
		    logger.error(e);
		}
		finally
		{
			for (int i = 0; i < items.size(); i++)
			{				
				if (((AssetItem)items.elementAt(i)).getItemId().equalsIgnoreCase(itemID))
				{
					((AssetRecord)items.elementAt(i)).setValue(assetValue);
				}
			}
		}

		return assetValue;
	}

	@Override
	public Date getServerTime()
	{		
		// Defaults to the epoch, which is what callers receive when the call fails or the reply is
		// not a Date.
		Date theTime = new Date(0);
		try
		{			
			Object res = client.execute(CoreAssetClient.strings[63], new Vector());
			logger.info(CoreAssetClient.strings[65] + res.toString());
			theTime = (Date)res;
		}
		catch (XmlRpcException e)
		{
		    logger.error(CoreAssetClient.strings[64] + Integer.toString(e.code) + CoreAssetClient.strings[66], e);

 			for (int i = 0; i < listeners.size(); i++)
    		{
    			((started2)(listeners.elementAt(i))).onRequestError(e.code, e.toString());
    		}
		}
		catch (Exception e)
		{
			logger.error(e);
		}

		return theTime;
	}

	/**
	 * Formatting is done by the server; the Date travels as an XML-RPC argument and an empty
	 * string comes back on failure.
	 */
	@Override
	public String formatTime(Date date)
	{
		Vector parameterList = new Vector();
		parameterList.addElement(date);
		
		String theTime = "";
		try
		{
			Object res = client.execute(CoreAssetClient.strings[178], parameterList);
			logger.error(CoreAssetClient.strings[177] + res.toString());
			theTime = res.toString();
		}
		catch (XmlRpcException e)
		{
		    logger.error(CoreAssetClient.strings[176] + Integer.toString(e.code) + CoreAssetClient.strings[175], e);
		}
		catch (Exception e)
		{
			logger.error(e);
		}

		return theTime;
	}
	
	@Override
	public Vector getEvents()
	{		
		Vector result = new Vector();
		try
		{			
			Object res = client.execute(CoreAssetClient.strings[145], new Vector());
			logger.error(CoreAssetClient.strings[147] + res.toString());
			result = (Vector)res;
		}
		catch (XmlRpcException e)
		{
		    logger.error(CoreAssetClient.strings[146] + Integer.toString(e.code) + CoreAssetClient.strings[144], e);
		}
		catch (Exception e)
		{
			logger.error(e);
		}

		return result;
	}
	
	/**
	 * A server fault is reported to listeners through onListRequestError; other failures are only
	 * logged. Both return an empty Vector.
	 */
	@Override
	public Vector getHistory(String itemID)
	{		
		Vector parameterList = new Vector();
		parameterList.addElement(itemID);

		Vector result = new Vector();
		try
		{
			Object res = client.execute(CoreAssetClient.strings[173], parameterList);
			logger.error(CoreAssetClient.strings[172] + res.toString());
			result = (Vector)res;
		}
		catch (XmlRpcException e)
		{
		    logger.error(CoreAssetClient.strings[174] + Integer.toString(e.code) + CoreAssetClient.strings[171], e);

			for (int i = 0; i < listeners.size(); i++)
			{
				((started2)(listeners.elementAt(i))).onListRequestError(e.code, e.toString());
			}
		}
		catch (Exception e)
		{
		    logger.error(e);
		}

		return result;
	}
	
	/**
	 * Fetches a settings Hashtable and then a parameter Vector, in that order. It applies the
	 * parameters to the cache and notifies listeners once, with a ConfigSnapshot of both or with
	 * an error. The default reason and code remain only if a Throwable that is not an Exception
	 * escapes the catches; the finally block still runs before it propagates.
	 */
	@Override
	public void refreshConfig()
	{
        boolean success = false;
        String reason = CoreAssetClient.strings[8];
        Integer code = UNKNOWN_CODE;
        
        Hashtable hashtable = new Hashtable();
        Vector parameterList = new Vector();
        
        try
		{   
		    Object res = client.execute(CoreAssetClient.strings[5], new Vector());
		    logger.debug(CoreAssetClient.strings[6] + res.toString());
		    hashtable = (Hashtable)res;
		    
		    // If this second call fails, the settings already fetched are discarded and listeners
		    // get only the error.
		    res = client.execute(CoreAssetClient.strings[2], new Vector());
		    logger.debug(CoreAssetClient.strings[3] + res.toString());
		    parameterList = (Vector)res;
		    
            applyUpdates(parameterList);
            
            success = true;
		}
		catch (XmlRpcException e)
		{
		    reason = e.toString();
		    code = e.code;
		    logger.error(CoreAssetClient.strings[7] + Integer.toString(e.code) + CoreAssetClient.strings[4], e);
		}
		catch (Exception e)
		{		    
		    reason = e.toString();
		    code = UNKNOWN_CODE;
		    logger.error(e);
		}
		finally
		{
            if (success)
            {
                for (int i = 0; i < listeners.size(); i++)
                {
                    ((started2)(listeners.elementAt(i))).onConfigRefreshed(new ConfigSnapshot(hashtable, parameterList));
                }
            }
            else
            {
                for (int i = 0; i < listeners.size(); i++)
                {
                    ((started2)(listeners.elementAt(i))).onConfigRefreshError(code, reason);
                }
            }
		}
	}

	/**
	 * Same pattern as refreshConfig with one call: a Hashtable reply is wrapped in an AlarmReport
	 * for onStatusRefreshed, and any failure goes to onStatusRefreshError.
	 */
	@Override
	public void refreshStatus()
	{
	    boolean success = false;
	    String reason = CoreAssetClient.strings[26];
	    Integer code = UNKNOWN_CODE;
	    
        Hashtable hashtable = new Hashtable();
        
        try
        {
            Object res = client.execute(CoreAssetClient.strings[27], new Vector());
  		    logger.error(CoreAssetClient.strings[28] + res.toString());
  		    hashtable = (Hashtable)res;
  		    
  		    success = true;
		}
	    catch (XmlRpcException e)
	    {
	        reason = e.toString();
	        code = e.code;
	        logger.error(CoreAssetClient.strings[25] + Integer.toString(e.code) + " ", e);
	    }
	    catch (Exception e)
	    {	
	        reason = e.toString();
	        code = UNKNOWN_CODE;
	        logger.error(e);
	    }
	    finally
	    {
            if (success)
            {
                for (int i = 0; i < listeners.size(); i++)
                {
                    ((started2)(listeners.elementAt(i))).onStatusRefreshed(new AlarmReport(hashtable));
                }
            }
            else
            {
                for (int i = 0; i < listeners.size(); i++)
                {
                    ((started2)(listeners.elementAt(i))).onStatusRefreshError(code.intValue(), reason);
                }
            }
	    }
	}
	
	@Override
	public String getIdentifier()
	{
		String identifier = "";
		try
        {
			Object res = client.execute(CoreAssetClient.strings[114], new Vector());
		    logger.error(CoreAssetClient.strings[113] + res.toString());
		    identifier = res.toString();
		}
		catch (XmlRpcException e)
		{
		    logger.error(CoreAssetClient.strings[112] + Integer.toString(e.code) + CoreAssetClient.strings[111], e);
		}
		catch (Exception e)
		{
		    logger.error(e);
		}
		return identifier;
	}
	
	/**
	 * Shuts down any previous Poller before starting the next, so each client drives at most one
	 * poller it knows of. The new one shares the listeners Vector and the current client.
	 */
	@Override
	public void startPolling(String interval)
	{
		try 
		{
			if (pollThread != null)
			{
				pollThread.shutdown();
			}
		} 
		catch (NumberFormatException e) 
		{
			throw e;
		}

		
		pollThread = new Poller(interval, listeners, client);
		pollThread.start();
	}
	
	@Override
	public void stopPolling()
	{
		try 
		{
			if (pollThread != null)
			{
				pollThread.shutdown();
			}
		} 
		catch (NumberFormatException e) 
		{
			throw e;
		}
	}
	
	/**
	 * The finally block passes the result to every cached item whose id matches ignoring case. On
	 * failure that result is the empty Vector created above.
	 */
	@Override
	public Vector queryFor(String itemID)
	{		
		Vector parameterList = new Vector();
		parameterList.addElement(itemID);

		Vector result = new Vector();
		try
		{
		    Object res = client.execute(CoreAssetClient.strings[180], parameterList);
			logger.error(CoreAssetClient.strings[179] + res.toString());
			result = (Vector)res;
		}
		catch (XmlRpcException e)
		{
		    logger.error(CoreAssetClient.strings[181] + Integer.toString(e.code) + CoreAssetClient.strings[182], e);

			for (int i = 0; i < listeners.size(); i++)
			{
				((started2)(listeners.elementAt(i))).onListRequestError(e.code, e.toString());
			}
		}
		catch (Exception e)
		{
		    logger.error(e);
	    }
		finally
		{
            for (int i = 0; i < items.size(); i++)
            {               
                if (((AssetItem)items.elementAt(i)).getItemId().equalsIgnoreCase(itemID))
                {
                    ((AssetRecord)items.elementAt(i)).setItems(result);
                }
            }
		}

		return result;
	}
	
	/**
	 * Fetches settings and items separately and falls back to one combined request only when both
	 * fail. For example, if settings succeed and the item list is empty, no combined call is made,
	 * and each listener receives onSiteConfig followed by onConfigListError with UNKNOWN_CODE and
	 * the default reason. Each listener always gets exactly two callbacks, one for the site config
	 * and one for the list.
	 */
	@Override
	public void refreshAll()
	{
		boolean success1 = false;
		boolean success2 = false;
		String reason = CoreAssetClient.strings[80];
		Integer code = UNKNOWN_CODE;
		SiteConfig siteConfig = null;		
		ConfigList configList = null;

		try
		{
			Hashtable settings = fetchSettings();
			if (!hasErrorKey(settings))
			{
				siteConfig = new SiteConfig(settings);
				success1 = true;
			}
			
			// This local shadows the items field; rebuildItems still fills the field.
			Vector items = fetchItems();
			if (!items.isEmpty())
			{
				rebuildItems(items);				
				configList = new ConfigList(items);
				success2 = true;
			}
			
			// the combined request is only used when both separate requests failed
			if (!success1 && !success2)
			{
			    // The combined reply must be a Vector with the settings Hashtable at index 0 and
			    // the item Vector at index 1; any other shape throws, and the catch below marks
			    // both parts as failed.
			    Object res = client.execute(CoreAssetClient.strings[79], new Vector());
	            logger.error(CoreAssetClient.strings[81] + res.toString());
	            
	            rebuildItems((Vector)((Vector)res).elementAt(1));
	            
	     		siteConfig = new SiteConfig((Hashtable)((Vector)res).elementAt(0));			
	     		configList = new ConfigList((Vector)((Vector)res).elementAt(1));
    	        	
	     		success1 = true;
	     		success2 = true;
			}
		}
		catch (XmlRpcException e)
		{
		    reason = e.toString();
		    code = e.code;
		    success1 = false;
		    success2 = false;
		    logger.error(CoreAssetClient.strings[82] + Integer.toString(e.code) + CoreAssetClient.strings[83], e);
		}
		catch (Exception e)
		{
		    reason = e.toString();
		    code = UNKNOWN_CODE;
		    success1 = false;
		    success2 = false;
		    logger.error(e);
		}
		finally
		{
		    for (int i = 0; i < listeners.size(); i++)
            {
		        if (success1)
		        {
		            ((started2)(listeners.elementAt(i))).onSiteConfig(siteConfig);
		        }
		        else
		        {
		            ((started2)(listeners.elementAt(i))).onSiteConfigError(code, reason);
		        }
		        
		        if (success2)
		        {
		            ((started2)(listeners.elementAt(i))).onConfigList(configList);
		        }
		        else
		        {
		            ((started2)(listeners.elementAt(i))).onConfigListError(code, reason);
		        }
            }
		}
	}
	
	/**
	 * On an XML-RPC fault it notifies listeners with onRequestError and puts a marker entry into
	 * the returned map. Other failures return an empty Hashtable.
	 */
	private Hashtable fetchSettings()
	{
		Hashtable hashtable = new Hashtable();
		try
		{
			Object res = client.execute(CoreAssetClient.strings[109], new Vector());
	    	logger.error(CoreAssetClient.strings[107] + res.toString());
	    	hashtable = (Hashtable)res;
		}
		catch (XmlRpcException e)
		{
		    logger.error(CoreAssetClient.strings[110] + Integer.toString(e.code) + CoreAssetClient.strings[108], e);

			for (int i = 0; i < listeners.size(); i++)
			{
				((started2)(listeners.elementAt(i))).onRequestError(e.code, e.toString());
			}
			

			hashtable.put(CoreAssetClient.strings[106], 0);
		}
		catch (Exception e)
		{
			logger.error(e.toString());
		}
		
		return hashtable;
	}
	
	/**
	 * Returns an empty Vector on failure, which refreshAll treats as a failed fetch; a server
	 * reply that is an empty list is treated the same way.
	 */
	private Vector fetchItems()
	{
		Vector items = new Vector();		
		try
		{
			Object res = client.execute(CoreAssetClient.strings[103], new Vector());
			logger.error(CoreAssetClient.strings[104] + res.toString());
			items = (Vector)res;
		}
		catch (XmlRpcException e)
		{
		    logger.error(CoreAssetClient.strings[102] + Integer.toString(e.code) + CoreAssetClient.strings[105], e);
			
			for (int i = 0; i < listeners.size(); i++)
			{
				((started2)(listeners.elementAt(i))).onRequestError(e.code, e.toString());
			}
		}
		catch (Exception e)
		{
		    logger.error(e);
		}

		return items;
	}
	
	/**
	 * Returns one getEvents() result per cached record, in cache order.
	 */
	@Override
	public Vector getItems()
	{
		Vector response = new Vector();
		
		for (Enumeration e = items.elements() ; e.hasMoreElements() ;) 
		{
			response.addElement(((AssetRecord)e.nextElement()).getEvents());
		}
		
		return response;
	}

	/**
	 * Replaces the cache by reference, without copying the Vector it is given.
	 */
	public void setItems(Vector vector)
	{
		items = vector;
	}
	
	public void setFlag(boolean iFlag)
	{
	}
	
	public void setName(String iName)
	{
		name = iName;
	}

	/**
	 * Unlike the lookups above, this match is case-sensitive. It returns the first match or null,
	 * and a null itemID throws NullPointerException.
	 */
	@Override
	public AssetItem findItem(String itemID)
	{
		AssetItem assetItem = null;

		for (Enumeration e = items.elements(); e.hasMoreElements();)
		{
            assetItem = (AssetItem)e.nextElement();
            if (itemID.equals(assetItem.getItemId()))
            {
            	return assetItem;
            }
        }

		return null;
	}
	
	/**
	 * Duplicates are rejected by equals, so a listener is notified at most once per event.
	 */
	@Override
	public void addListener(started2 iListener)
	{
		try 
		{
		    if (!listeners.contains(iListener))
			{
		    	listeners.addElement(iListener);
			}
		} 
		catch (NumberFormatException e) 
		{
			throw e;
		}
	}

	@Override
	public void removeListener(started2 iListener)
	{
		try 
		{		
		    if (listeners.contains(iListener))
			{
		    	listeners.remove(iListener);
			}
		} 
		catch (NumberFormatException e) 
		{
			throw e;
		}
	}
	
	/**
	 * Returns the live cache Vector, so a caller who changes it changes the cache.
	 */
	@Override
	public Vector getItemIds()
    {
        return items;
    }
	
	/**
	 * Connecting runs on a separate ConnectTask thread, so this returns at once.
	 */
	@Override
	public void start2()
    {
        ScenarioThread t = new ConnectTask(this);
        t.start();
    }
	
	/**
	 * Does nothing unless running. If monitor.shutdown throws, for instance because no monitor was
	 * ever created, running stays true and listeners get onDisconnectError instead of
	 * onDisconnected.
	 */
	@Override
	public void stop()
	{
		if (running)
		{
			try
	        {
				monitor.shutdown();
				running = false;
		        for (int i = 0; i < listeners.size(); i++)
	            {
	                ((started2)(listeners.elementAt(i))).onDisconnected();
	            }
	        }
	        catch (Exception e)
	        {
	        	logger.error(e);
	        	for (int i = 0; i < listeners.size(); i++)
	            {
	                ((started2)(listeners.elementAt(i))).onDisconnectError(UNKNOWN_CODE, e.toString());
	            }
	        }
		}
	}
	
	/**
	 * Synchronized so concurrent callers create at most one Monitor. The Monitor is built with the
	 * client current at that first call, and later calls only change its interval.
	 */
	@Override
	public synchronized void startMonitor(int interval)
	{
	    try
		{
	        if(monitor == null)
			{
				monitor = new Monitor(this, client, interval);				
			}
			monitor.setInterval(interval);
		}
	    catch (Exception e)
		{
	        logger.error(e);
		}
	}
	
	/**
	 * Reached by the remote server through the WebServer handler. It maps text fields to numbers
	 * and notifies listeners with the resulting Alarm. A severity matching none of the four labels
	 * stays -1. Probable cause must be integer text and the time entry must be a Date; otherwise
	 * the exception text is returned and no listener is notified.
	 */
	@Override
	public String createAlarm(Hashtable alarm)
	{
	    try
		{
    	    logger.error(CoreAssetClient.strings[163] + alarm.toString());
    	    
    	    SimpleDateFormat sdf = new SimpleDateFormat(CoreAssetClient.strings[156]);
    	    
			String severity = (String)alarm.get(CoreAssetClient.strings[160]);
			
			int intSeverity = -1;
			if (CoreAssetClient.strings[161].equalsIgnoreCase(severity))
			{
				intSeverity = 18;
			}
			else if (CoreAssetClient.strings[151].equalsIgnoreCase(severity))
			{
				intSeverity = 17;
			}
			else if (CoreAssetClient.strings[157].equalsIgnoreCase(severity))
			{
				intSeverity = 16;
			}
			else if (CoreAssetClient.strings[165].equalsIgnoreCase(severity))
			{
				intSeverity = 19;
			}
			
			String probableCause = (String)alarm.get(CoreAssetClient.strings[164]);
			int intProbableCause = Integer.parseInt(probableCause);
									
			String status = (String)alarm.get(CoreAssetClient.strings[158]);
			
			int intStatus = -1;
			if (CoreAssetClient.strings[152].equalsIgnoreCase(status))
			{
				intStatus = 1;
			}
			else if (CoreAssetClient.strings[148].equalsIgnoreCase(status))
			{
				intStatus = 2;
			}
			// This check is a separate if rather than part of the else-if chain, so a status
			// matching strings[150] gives 3 whatever matched earlier.
			if (CoreAssetClient.strings[150].equalsIgnoreCase(status))
			{
				intStatus = 3;
			}
			
			String description = (String)alarm.get(CoreAssetClient.strings[155]);
			
			String localTime = sdf.format((Date)alarm.get(CoreAssetClient.strings[153]));
			
			String siteName = (String)alarm.get(CoreAssetClient.strings[149]);
			
			com.nokia.em.bts.rp.master.alarm.Alarm alarmEnt = new com.nokia.em.bts.rp.master.alarm.Alarm(
					intSeverity, intProbableCause, intStatus, -1, -1, description,
					new com.nokia.em.bts.rp.master.alarm.AlarmData(), localTime, new HashMap(), new HashMap(),
					siteName, -1, -1, -1, -1, -1, -1, CoreAssetClient.strings[159], -1,
					CoreAssetClient.strings[162], -1, new ArrayList(), -1);
	        
			for (int i = 0; i < listeners.size(); i++)
			{
	        	((started2)(listeners.elementAt(i))).onAlarm(alarmEnt);
			}
		}
		catch (Exception e)
		{
			 return e.toString();
		}
	     return CoreAssetClient.strings[154];
	}
	
	/**
	 * The reply is only logged, and failures are logged without reaching listeners.
	 */
	public void sendAck(int ID)
	{	    
	    try
		{
			Vector parameterList = new Vector();
			parameterList.addElement(ID);

			Object res = client.execute(CoreAssetClient.strings[101], parameterList);
	        logger.error(CoreAssetClient.strings[99] + res.toString());
		}
		catch (XmlRpcException e)
		{
		    logger.error(CoreAssetClient.strings[100] + Integer.toString(e.code) + CoreAssetClient.strings[98], e);
		}
		catch (Exception e)
		{
		    logger.error(e);
		}
	}
	
	public void logMessage(String message)
	{
	    logger.debug(CoreAssetClient.strings[85] + message);
	}
	
}
