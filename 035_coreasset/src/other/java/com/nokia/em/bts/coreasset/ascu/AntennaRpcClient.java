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
import com.nokia.em.bts.rp.master.alarm.AlarmExtra;

/**
 * XML-RPC Client
 * <p>
 * Instantiates remote calls to the antenna control XML-RPC server. Supports
 * both synchronous and asynchronous RPC's.
 */
public class AntennaRpcClient implements AntennaService
{
	public static final int PARSE_ERROR = -1;
	public static final int RPC_ERROR = -2;
	public static final float PARSE_ERROR_VALUE = -1.0F;
	public static final float RPC_ERROR_VALUE = -2.0F;

	/**
	 * Instantiates an <code>AntennaRpcClient</code> for RPC in the client/
	 * server mode.
	 * <p>
	 * The <code>setHost</code> function must be called later to specify the
	 * XML-RPC server.
	 */
	public AntennaRpcClient()
	{
		this("", "", "");
	}

	/**
	 * Instantiates an <code>AntennaRpcClient</code> for the client mode RPCs
	 * using the default identifier.
	 * 
	 * @param host
	 *            the server hostname or IP address
	 * @param port
	 *            the server TCP port
	 */
	public AntennaRpcClient(String host, String port)
	{
		this(host, port, encodedStrings[139]);
	}

	/**
	 * Instantiates an <code>AntennaRpcClient</code> for the client mode RPCs.
	 * Empty host or port values and a null identifier leave the defaults in
	 * place.
	 * 
	 * @param host
	 *            the server hostname or IP address
	 * @param port
	 *            the server TCP port
	 * @param identifier
	 *            the identifier for the ASCU site
	 */
	public AntennaRpcClient(String host, String port, String identifier)
	{

		if (!"".equals(host))
		{
			this.host = host;
		}

		try
		{
			if (!"".equals(port))
			{
				this.port = port;
			}
		}
		catch (NumberFormatException e)
		{
			throw e;
		}

		try
		{
			if (identifier != null)
			{
				this.identifier = identifier;
			}
		}
		catch (NumberFormatException e)
		{
			throw e;
		}
	}

	/**
	 * Gets the XmlRpc HTTP server's hostname.
	 * 
	 * @return the server hostname
	 */
	public String getHost()
	{
		return this.host;
	}

	/**
	 * Sets the XmlRpc HTTP server's hostname or IP address.
	 * 
	 * @param host
	 *            the server hostname
	 */
	public void setHost(String host)
	{
		this.host = host;
	}

	/**
	 * Commits the hostname to the instance unless the client is connected.
	 * 
	 * @param host
	 *            the server hostname
	 */
	public void updateHost(String host)
	{
		try
		{
			if (!this.connected)
			{
				this.host = host;
			}
		}
		catch (NumberFormatException e)
		{
			throw e;
		}
	}

	/**
	 * Gets the label.
	 * 
	 * @return the control label
	 */
	public String getLabel()
	{
		return this.label;
	}

	/**
	 * Gets the currently configured port number.
	 * 
	 * @return the server port
	 */
	public String getPort()
	{
		return this.port;
	}

	/**
	 * Sets the current port number unless the client is connected.
	 * 
	 * @param port
	 *            the server port
	 */
	public void updatePort(String port)
	{

		try
		{
			if (!this.connected)
			{
				this.port = port;
			}
		}
		catch (NumberFormatException e)
		{
			throw e;
		}
	}

	/**
	 * Sets the current client instance.
	 * 
	 * @param client
	 *            the <code>XmlRpcClient</code> to use
	 */
	void setClient(XmlRpcClient client)
	{
		this.client = client;
	}

	protected boolean isConnected()
	{
		return connected;
	}

	/**
	 * Runs the <code>AntennaListener</code> start events.
	 */
	protected void runStartHooks()
	{
		AntennaListener listener;

		for (int i = 0; i < listeners.size();)
		{
			try
			{

				listener = (AntennaListener)listeners.elementAt(i);
				listener.onStart();
				i++;
			}
			catch (NumberFormatException e)
			{
				throw e;
			}
		}
	}

	/**
	 * Runs the <code>AntennaListener</code> stop events.
	 */
	protected void runStopHooks()
	{
		AntennaListener listener;

		for (int i = 0; i < listeners.size();)
		{
			try
			{

				listener = (AntennaListener)listeners.elementAt(i);
				listener.onStop();
				i++;
			}
			catch (NumberFormatException e)
			{
				throw e;
			}
		}
	}

	
	/**
	 * Registers the control info and items at the server unless they are
	 * already registered, then notifies the listeners of the outcome.
	 * 
	 * @param controlInfo
	 *            <code>Hashtable</code> of control info
	 * @param items
	 *            <code>Vector</code> of the current ASCU state
	 */
	private void registerWithServer(Hashtable controlInfo, Vector items)
	{
		log.info(encodedStrings[30] + controlInfo);
		log.info(encodedStrings[43] + items);

		boolean isRegistered = false;
		// each way out of the try block reports its own failure text
		String failureText = encodedStrings[42];

		try
		{
			log.info(encodedStrings[36]);

			if (!checkAck(items) || !verifyEntry(controlInfo))
			{
				log.warn(encodedStrings[31]);
				Vector args = new Vector();
				args.addElement(controlInfo);
				args.addElement(items);
				rebuildParameters(items);
				log.info(encodedStrings[40] + args);
				Object result = client.execute(encodedStrings[39], args);
				log.info(encodedStrings[33] + result);
				if (encodedStrings[34].equals(result.toString()))
					isRegistered = true;
				else
					isRegistered = false;
			}
			else
			{
				isRegistered = true;
			}

			failureText = encodedStrings[37];
		}
		catch (XmlRpcException e)
		{
			isRegistered = false;
			log.error(encodedStrings[35] + Integer.toString(e.code)
					+ encodedStrings[32], e);
			failureText = encodedStrings[41];
		}
		catch (Exception e)
		{
			isRegistered = false;
			log.error(e);
			failureText = encodedStrings[38];
		}
		finally
		{
			if (isRegistered)
			{
				for (int i = 0; i < listeners.size(); i++)
				{
					((AntennaListener)listeners.elementAt(i))
							.onRegistered();
				}
			}

			else if (!isRegistered)
			{
				for (int i = 0; i < listeners.size(); i++)
				{
					((AntennaListener)listeners.elementAt(i))
							.onFailure(-1, failureText);
				}
			}
		}
	}

	/**
	 * Method to determine if registered
	 * 
	 * @return true if registered, false otherwise
	 */
	private boolean checkAck(Vector items)
	{
		log.info(encodedStrings[88]);

		boolean isRegistered = false;

		Vector args = new Vector();
		args.addElement(items);
		rebuildParameters(items);

		try
		{
			log.info(encodedStrings[86] + args);
			Object result = client.execute(encodedStrings[85], args);
			log.info(encodedStrings[90] + result);
			if (encodedStrings[89].equalsIgnoreCase(result.toString()))
			{
				isRegistered = true;
			}
			else
			{
				log.error(encodedStrings[87]);
				isRegistered = false;
			}
		}
		catch (XmlRpcException err)
		{
			log.error(
					encodedStrings[92] + Integer.toString(err.code)
							+ encodedStrings[91], err);
			isRegistered = false;
		}

		catch (Exception e)
		{

			log.error(e);
		}

		return isRegistered;
	}

	/**
	 * Method to verify if the client entry is registered at the server.
	 * 
	 * @param controlInfo
	 *            <code>Hashtable</code> of control info
	 * @return true if a matching entry exists at the server
	 */
	private boolean verifyEntry(Hashtable controlInfo)
	{
		log.info(encodedStrings[8]);
		boolean isRegistered = false;

		Vector args = new Vector(10);
		args.addElement(controlInfo);

		try
		{
			log.info(encodedStrings[5] + args);
			Object result = client.execute(encodedStrings[7], args);
			log.info(encodedStrings[10] + result);
			if (result instanceof Hashtable)
			{
				isRegistered = !isErrorResult((Hashtable)result);
			}
			else if (encodedStrings[9].equalsIgnoreCase(result.toString()))
			{
				isRegistered = true;
			}
			else
			{
				isRegistered = false;
				log
						.error(encodedStrings[4]);
			}
		}
		catch (XmlRpcException e)
		{
			log.error(encodedStrings[6] + Integer.toString(e.code)
					+ encodedStrings[11], e);
		}
		catch (Exception e)
		{
			log.error(e);
		}

		return isRegistered;
	}

	/**
	 * Sends the site state, together with the local IP address, to the server
	 * asynchronously.
	 * 
	 * @param state
	 *            <code>Hashtable</code> of the site state
	 * @param controlInfo
	 *            <code>Hashtable</code> of control info
	 * @param items
	 *            <code>Vector</code> of tables for all the cells
	 */
	private void sendAsyncUpdate(Hashtable state, Hashtable controlInfo,
			Vector items)
	{
		Vector args = new Vector(10);
		String localIp;
		try
		{
			localIp = resolveLocalIp();
			state.put(encodedStrings[117], localIp);
			args.addElement(state);
			args.addElement(controlInfo);
			args.addElement(items);
			client.executeAsync(encodedStrings[118], args,
					new TiltStatusCallback(listeners));
		}
		catch (Exception e)
		{
			log.error(e);

			for (int i = 0; i < listeners.size(); i++)
			{
				((AntennaListener)listeners.elementAt(i)).onError(-1,
						e.toString());
			}
		}
	}

	/**
	 * Helper method to determine the local IP address used to reach the
	 * server.
	 * 
	 * @return the local host address
	 * @throws UnknownHostException
	 */
	private String resolveLocalIp() throws UnknownHostException
	{
		Socket sock;
		InetAddress ip;
		try
		{
			sock = new Socket(host, Integer.parseInt(port));
			ip = sock.getLocalAddress();
			sock.close();
		}
		catch (Exception e)
		{
			log.error(e);
			ip = InetAddress.getLocalHost(); // fallback
		}

		return ip.getHostAddress();
	}

	/**
	 * Helper function to determine if the Hashtable returned from the server is
	 * an error result.
	 * 
	 * @param result
	 *            possible error Hashtable
	 * @return true if the Hashtable contains error elements
	 */
	private boolean isErrorResult(Hashtable result)
	{
		return result.containsKey(encodedStrings[57]);
	}

	/**
	 * Updates the current ASCU parameter space from a list of name and value
	 * pairs.
	 * 
	 * @param items
	 *            <code>Vector</code> of <code>Hashtable</code> objects with
	 *            name and value pairs
	 */
	private void updateParameters(Vector items)
	{
		Enumeration items_enum;

		String name = "";
		String value = "";

		try
		{
			items_enum = items.elements();
			while (items_enum.hasMoreElements())
			{
				Hashtable item = (Hashtable)items_enum.nextElement();
				name = (String)item.get(encodedStrings[51]);
				value = (String)item.get(encodedStrings[52]);

				for (int i = 0; i < parameters.size(); i++)
				{
					AssetRecord asset = (AssetRecord)parameters.get(i);

					if (asset.getIdentifier().equalsIgnoreCase(name))
					{
						asset.setValue(value);
					}
				}
			}

		}
		catch (Exception e)
		{
			log.error(e);
		}
	}

	/**
	 * Rebuilds the internal parameter <code>Vector</code> from the given
	 * items.
	 * 
	 * @param items
	 *            <code>Vector</code> of tables describing the parameters
	 */
	private void rebuildParameters(Vector items)
	{
		String name = "";
		String value = "";
		String unit = "";
		int gain;
		int phase;
		String status;

		parameters.clear();

		try
		{
			for (int i = 0; i < items.size(); i++)
			{
				name = (String)((Hashtable)items.elementAt(i)).get(encodedStrings[112]);
				value = (String)((Hashtable)items.elementAt(i)).get(encodedStrings[113]);
				unit = (String)((Hashtable)items.elementAt(i)).get(encodedStrings[111]);
				gain = ((Integer)((Hashtable)items.elementAt(i)).get(encodedStrings[116]))
						.intValue();
				phase = ((Integer)((Hashtable)items.elementAt(i)).get(encodedStrings[115]))
						.intValue();
				status = (String)((Hashtable)items.elementAt(i)).get(encodedStrings[114]);

				parameters.addElement(new AssetRecord(name, value, unit, gain,
						phase, status));
			}
		}
		catch (Exception e)
		{
			log.error(e);
		}
	}

	/**
	 * Builds the registration tables from the given settings and sectors and
	 * registers them at the server. Listeners are notified of failures.
	 */
	@Override
	public void pushEvent(TiltSettings settings, SectorList sectors)
	{
		Hashtable table;
		Vector sectorList;

		if (settings != null && sectors != null)
		{
			table = new Hashtable();
			sectorList = new Vector();

			try
			{
				table.put(encodedStrings[163], settings.getName());
				table.put(encodedStrings[158], settings.getType());
				table.put(encodedStrings[161], settings.getState());
				table.put(encodedStrings[168], settings.getUnit());
				table.put(encodedStrings[165], settings.getId());
				table.put(encodedStrings[167], settings.getValue());

				for (int i = 0; i < sectors.size(); i++)
				{
					Sector sector = sectors.get(i);
					Hashtable sectorTable = new Hashtable();

					sectorTable.put(encodedStrings[164], sector.getId());
					sectorTable.put(encodedStrings[159], sector.getName());
					sectorTable.put(encodedStrings[162], sector.getType());
					sectorTable.put(encodedStrings[156], (int)(sector.getLevel() * 10.0F));
					sectorTable.put(encodedStrings[166],
							(int)(sector.getOffset() * 10.0F));
					sectorTable.put(encodedStrings[160], sector.getStatus());
					sectorList.addElement(sectorTable);
				}

				registerWithServer(table, sectorList);
			}
			catch (Exception e)
			{
				for (int i = 0; i < listeners.size(); i++)
				{
					((AntennaListener)listeners.elementAt(i)).onFailure(
							-1, e.toString());
				}
			}
		}
		else
		{
			for (int i = 0; i < listeners.size(); i++)
			{
				((AntennaListener)listeners.elementAt(i)).onFailure(-1,
						encodedStrings[157]);
			}
		}
	}

	/**
	 * Runs a synchronous query on the parameter names in the ASCU.
	 * 
	 * @param name
	 *            the parameter name
	 * @return the reply, empty on failure
	 */
	@Override
	public Vector queryByName(String name)
	{
		Vector reply = new Vector();

		Vector args = new Vector();
		args.addElement(name);

		try
		{

			reply = (Vector)client.execute(encodedStrings[182], args);
		}
		catch (XmlRpcException e)
		{
			log.error(encodedStrings[181] + Integer.toString(e.code)
					+ encodedStrings[180], e);
		}
		catch (Exception e)
		{
			log.error(e);
		}

		return reply;
	}

	/**
	 * Requests a <code>Vector</code> of all values known to the ASCU.
	 * 
	 * @return <code>Vector</code> with detailed parameter info
	 */
	@Override
	public Vector listAll()
	{
		Vector reply = new Vector();

		Vector args = new Vector();
		args.addElement("");

		try
		{
			reply = (Vector)client.execute(encodedStrings[130], args);
		}
		catch (XmlRpcException e)
		{
			log.error(encodedStrings[128] + Integer.toString(e.code)
					+ encodedStrings[129], e);
		}
		catch (Exception e)
		{
			log.error(e);
		}

		return reply;
	}

	/**
	 * Registers the <code>AntennaListener</code>, creates the local XmlRpc
	 * callback server at the specified port if there is none yet and asks the
	 * remote side to start its server.
	 * 
	 * @return the server reply or the error text
	 */
	@Override
	public String startServer(int port, AntennaListener listener)
	{
		String serverInfo = "";

		if (!listeners.contains(listener))
		{
			listeners.addElement(listener);
		}

		Hashtable table = new Hashtable();
		table.put(encodedStrings[16], port);

		Vector args = new Vector();
		args.addElement(table);

		try
		{

			if (webServer == null)
			{
				WebServer tempServer = new WebServer(port);
				webServer = tempServer;
				webServer.addHandler(encodedStrings[15], this);
			}

			Object result = client.execute(encodedStrings[12], args);
			serverInfo = result.toString();
		}
		catch (XmlRpcException e)
		{
			log.error(encodedStrings[13] + Integer.toString(e.code)
					+ encodedStrings[14], e);
			serverInfo = e.toString();
		}
		catch (Exception e)
		{
			log.error(e);
			serverInfo = e.toString();
		}

		return serverInfo;
	}

	/**
	 * Returns details about the current status of the server. The call is
	 * synchronous.
	 * 
	 * @return the server status
	 */
	@Override
	public String getServerStatus()
	{
		String status = "";
		Vector args = new Vector();

		try
		{

			Object result = client.execute(encodedStrings[48], args);
			status = result.toString();
		}
		catch (XmlRpcException e)
		{
			log.error(encodedStrings[47] + Integer.toString(e.code)
					+ encodedStrings[49], e);
		}
		catch (Exception e)
		{
			log.error(e);
		}

		return status;
	}

	/**
	 * Sends the site state and the data of its cells to the server
	 * asynchronously.
	 * 
	 * @param site
	 *            the site data
	 * @param cells
	 *            <code>CellGroup</code> of the configuration of all the cells
	 */
	@Override
	public void pushSiteData(SiteInfo site, CellGroup cells)
	{
		Hashtable table;
		Hashtable cellStats;
		Vector cellList;

		if (site != null && cells != null)
		{
			table = new Hashtable();
			cellStats = new Hashtable();
			cellList = new Vector();

			try
			{
				cellStats.put(encodedStrings[76], cells.getTotal());
				cellStats.put(encodedStrings[78], cells.getActive());
				
				table.put(encodedStrings[73], site.getId());
				table.put(encodedStrings[75], site.getTimestamp());
				table.put(encodedStrings[69], site.getName());
				table.put(encodedStrings[71], site.getFormat());

				for (int i = 0; i < cells.size(); i++)
				{
					Cell cell = cells.get(i);
					Hashtable cellTable = new Hashtable();

					cellTable.put(encodedStrings[70], cell.getId());
					cellTable.put(encodedStrings[68], cell.getReference());
					cellTable.put(encodedStrings[66], cell.getName());
					cellTable.put(encodedStrings[72], cell.getPort());
					cellTable.put(encodedStrings[67], cell.getPortType());
					cellTable.put(encodedStrings[74], cell.getFormat());

					cellList.addElement(cellTable);	
				}

				sendAsyncUpdate(table,cellStats,cellList);
			}
			catch (Exception e)
			{
				for (int i = 0; i < listeners.size(); i++)
				{
					((AntennaListener)listeners.elementAt(i)).onError(-1,
							e.toString());
				}
			}
		}
		else
		{
			for (int i = 0; i < listeners.size(); i++)
			{
				((AntennaListener)listeners.elementAt(i)).onError(-1,
						encodedStrings[77]);
			}
		}
	}

	/**
	 * Requests a <code>Vector</code> of names from the server. The call is
	 * synchronous.
	 * 
	 * @return <code>Vector</code> of names only
	 */
	@Override
	public Vector getNames()
	{
		Vector table = new Vector();
		Vector args = new Vector();

		try
		{

			Object result = client.execute(encodedStrings[58], args);
			table = (Vector)result;
		}
		catch (XmlRpcException e)
		{
			log.error(encodedStrings[60] + Integer.toString(e.code)
					+ encodedStrings[59], e);
		}
		catch (Exception e)
		{
			log.error(e);
		}
		
		log.debug(encodedStrings[61] + table);

		return table;
	}

	/**
	 * Asynchronously subscribes to a parameter; the result is dispatched to
	 * the listeners.
	 * 
	 * @param name
	 *            the parameter to track
	 */
	@Override
	public void subscribe(String name)
	{
		Vector args;
		args = new Vector();
		args.addElement(name);

		try
		{
			client.executeAsync(encodedStrings[84], args,
					new RpcResultDispatcher(name, listeners, client));

		}
		catch (Exception e)
		{
			log.error(e);
		}
	}

	/**
	 * Fetches the value of a parameter. This is a synchronous query; listeners
	 * are notified of RPC faults.
	 * 
	 * @param name
	 *            the parameter name
	 * @return the parameter value
	 */
	@Override
	public String queryValue(String name)
	{
		String reply = "";
		Vector args = new Vector();
		args.addElement(name);

		try
		{
			Object result = client.execute(encodedStrings[44], args);
			reply = result.toString();

		}
		catch (XmlRpcException e)
		{
			log.error(encodedStrings[45] + Integer.toString(e.code)
					+ encodedStrings[46], e);

			for (int i = 0; i < listeners.size(); i++)
			{
				((AntennaListener)listeners.elementAt(i)).onFault(
						e.code, e.toString());
			}
		}
		catch (Exception e)
		{
			log.error(e);
		}

		return reply;
	}

	/**
	 * Queries the server for its information string. The call is synchronous.
	 * 
	 * @return the server information
	 */
	@Override
	public String getServerInfo()
	{
		String serverInfo = "";
		Vector args = new Vector();

		try
		{

			Object result = client.execute(encodedStrings[22], args);
			serverInfo = result.toString();
		}
		catch (XmlRpcException e)
		{
			log.error(encodedStrings[23] + Integer.toString(e.code)
					+ encodedStrings[24], e);
		}
		catch (Exception e)
		{
			log.error(e);
		}

		return serverInfo;
	}

	/**
	 * Gets the latest configuration from the server. The call is synchronous.
	 * 
	 * @return the ASCU configuration
	 */
	@Override
	public String getConfig()
	{
		String config = "";
		Vector args = new Vector();

		try
		{
			log.info(encodedStrings[141]);
			Object result = client.execute(encodedStrings[140], args);
			config = result.toString();
			log.debug(encodedStrings[143] + config);

		}
		catch (XmlRpcException e)
		{
			log.error(encodedStrings[142]
					+ Integer.toString(e.code), e);
		}
		catch (Exception e)
		{
			log.error(e);
		}

		return config;
	}

	/**
	 * Gets a numerical representation of the current status. The call is
	 * synchronous.
	 * 
	 * @return the status number, -1 if the reply is not a number, -2 on other
	 *         errors
	 */
	@Override
	public int getStatusCode()
	{
		int returnCode = -2;

		Vector args = new Vector();

		try
		{
			Object result = client.execute(encodedStrings[29], args);
			returnCode = Integer.parseInt(result.toString());
		}
		catch (XmlRpcException e)
		{
			log
					.error(
							encodedStrings[25]
									+ Integer.toString(e.code)
									+ encodedStrings[27], e);
		}
		catch (NumberFormatException e)
		{
			log.error(encodedStrings[28], e);
			returnCode = -1;
		}
		catch (Exception e)
		{
			log.error(encodedStrings[26], e);
			// return error code value from above
		}

		return returnCode;
	}

	/**
	 * Reads the value of a parameter synchronously and stores it in every
	 * matching local parameter.
	 * 
	 * @param name
	 *            the parameter name
	 * @return the parameter value, -1 if the reply is not a number, -2 on
	 *         other errors
	 */
	@Override
	public float readValue(String name)
	{
		float gain = -2.0F;
		Vector args = new Vector();
		args.addElement(name);

		try
		{
			Object result = client.execute(encodedStrings[135], args);
			gain = Integer.parseInt(result.toString()) / 10.0F;

		}
		catch (XmlRpcException e)
		{
			log.error(encodedStrings[137] + Integer.toString(e.code)
					+ encodedStrings[138], e);
		}
		catch (NumberFormatException e)
		{
			log.error(encodedStrings[136]);
			gain = -1.0F;
		}
		catch (Exception e)
		{
			log.error(e);
			gain = -2.0F;
		}
		finally
		{
			for (int i = 0; i < parameters.size(); i++)
			{
				if (((Asset)parameters.elementAt(i)).getName().equalsIgnoreCase(name))
				{
					((AssetRecord)parameters.elementAt(i)).setLevel(gain);
				}
			}
		}

		return gain;
	}

	/**
	 * Asynchronously writes a parameter value and stores it in every matching
	 * local parameter.
	 * 
	 * @param name
	 *            The parameter name.
	 * @param value
	 *            the value to write
	 * @return the written value, -1 or -2 on errors
	 */
	@Override
	public float writeValue(String name, float value)
	{
		float writeValue = -2.0F;

		Hashtable table = new Hashtable();
		table.put(encodedStrings[178], name);
		table.put(encodedStrings[176], (int)(value * 10.0F));

		Vector args = new Vector();
		args.addElement(table);

		try
		{
			client.executeAsync(encodedStrings[177], args, new TiltCallback(
					name, listeners, client));
			writeValue = value;
		}
		catch (NumberFormatException e)
		{
			log.error(encodedStrings[179], e);
			writeValue = -1.0F;
		}
		catch (Exception e)
		{
			log.error(e);
		}
		finally
		{
			for (int i = 0; i < parameters.size(); i++)
			{
				if (((Asset)parameters.elementAt(i)).getName().equalsIgnoreCase(name))
				{
					((AssetRecord)parameters.elementAt(i)).setLevel(writeValue);
				}
			}
		}

		return writeValue;
	}

	/**
	 * Retrieves the time setting from the server. The call is synchronous.
	 * 
	 * @return the current value
	 */
	@Override
	public Date getServerTime()
	{
		Date reply = new Date(0);

		Vector args = new Vector();

		try
		{
			Object result = client.execute(encodedStrings[20], args);
			log.info(encodedStrings[21]
					+ result.toString());
			reply = (Date)result;
		}
		catch (XmlRpcException e)
		{
			log.error(encodedStrings[19] + Integer.toString(e.code)
					+ encodedStrings[18], e);
			for (int i = 0; i < listeners.size(); i++)
			{
				((AntennaListener)listeners.elementAt(i)).onFault(
						e.code, e.toString());
			}
		}
		catch (Exception e)
		{
			log.error(e);
		}

		return reply;
	}

	/**
	 * Lets the server convert a <code>Date</code> object to a formatted date
	 * String. The call is synchronous.
	 * 
	 * @param d a <code>Date</code> object
	 * @return The formatted date
	 */
	@Override
	public String formatTime(Date d)
	{
		String reply = "";
		Vector args = new Vector();
		args.addElement(d);

		try
		{
			Object result = client.execute(encodedStrings[132], args);
			log.error(encodedStrings[134]
					+ result.toString());
			reply = result.toString();
		}
		catch (XmlRpcException e)
		{
			log.error(encodedStrings[133] + Integer.toString(e.code)
					+ encodedStrings[131], e);

		}
		catch (Exception e)
		{
			log.error(e);
		}

		return reply;
	}

	
	/**
	 * Polls for a list of errors. The call is synchronous.
	 * 
	 * @return A <code>Vector</code> with the errors, empty on failure
	 */
	@Override
	public Vector getErrors()
	{
		Vector ret = new Vector();
		Vector args = new Vector();

		try
		{
			Object result = client.execute(encodedStrings[155], args);
			log.error(encodedStrings[154]
					+ result.toString());
			ret = (Vector)result;
		}
		catch (XmlRpcException e)
		{
			log.error(encodedStrings[152] + Integer.toString(e.code)
					+ encodedStrings[153], e);
		}
		catch (Exception e)
		{
			log.error(e);
		}

		return ret;
	}

	/** 
	 * Requests a list of <code>Hashtable</code> objects for the given id.
	 * The call is synchronous; listeners are notified of RPC faults.
	 * 
	 * @param id the id to query
	 * @return a <code>Vector</code> with any entry found
	 */
	@Override
	public Vector fetchByName(String id)
	{
		Vector reply = new Vector();
		Vector args = new Vector();
		args.addElement(id);

		try
		{
			// Execute the synchronous call
			Object result = client.execute(encodedStrings[148], args);
			log.error(encodedStrings[149] + result.toString());
			reply = (Vector)result;

		}
		catch (XmlRpcException e)
		{
			log.error(encodedStrings[151] + Integer.toString(e.code)
					+ encodedStrings[150], e);

			for (int i = 0; i < listeners.size(); i++)
			{
				((AntennaListener)listeners.elementAt(i)).onRpcFault(
						e.code, e.toString());
			}
		}
		catch (Exception e)
		{
			log.error(e);
		}

		return reply;
	}
	
	/**
	 * Fetches the radio table and the item list synchronously, updates the
	 * local parameters and notifies the listeners of the result.
	 */
	@Override
	public void refresh()
	{
		Integer errorCode = -1;
		String descr = encodedStrings[169];
		Hashtable radios = new Hashtable();
		Vector items = new Vector();
		boolean isRefresh = false;

		try
		{
			Object result = client.execute(encodedStrings[174], new Vector());
			log.debug(encodedStrings[171] + result.toString());

			radios = (Hashtable)result;

			result = client.execute(encodedStrings[172], new Vector());
			log.debug(encodedStrings[175] + result.toString());

			items = (Vector)result;
			updateParameters(items);

			isRefresh = true;

		}
		catch (XmlRpcException e)
		{
			isRefresh = false;
			descr = e.toString();
			errorCode = e.code;

			log.error(encodedStrings[170] + Integer.toString(e.code)
					+ encodedStrings[173], e);
		}
		catch (Exception e)
		{
			isRefresh = false;
			descr = e.toString();
			errorCode = -1;
			log.error(e);
		}
		finally
		{
			if (isRefresh)
			{
				for (int i = 0; i < listeners.size(); i++)
				{
					((AntennaListener)listeners.elementAt(i))
							.onTiltGroup(new TiltGroup(radios, items));
				}
			}

			else if (!isRefresh)
			{
				for (int i = 0; i < listeners.size(); i++)
				{
					((AntennaListener)listeners.elementAt(i))
							.onRefreshError(errorCode, descr);
				}
			}
		}
	}

	/**
	 * Retrieves the settings table synchronously and notifies the listeners
	 * of the result.
	 */
	@Override
	public void refreshSettings()
	{
		Integer errorCode = -1;
		String descr = encodedStrings[147];
		boolean isRefresh = false;
		Hashtable settings = new Hashtable();

		try
		{
			// Executing the synchronous call
			Object result = client.execute(encodedStrings[144], new Vector());
			log.error(encodedStrings[145] + result.toString());

			settings = (Hashtable)result;

			isRefresh = true;
		}
		catch (XmlRpcException e)
		{
			isRefresh = false;
			descr = e.toString();
			errorCode = e.code;

			log.error(encodedStrings[146] + Integer.toString(e.code)
					+ " ", e);
		}
		catch (Exception e)
		{
			isRefresh = false;
			descr = e.toString();
			errorCode = -1;
			log.error(e);
		}
		finally
		{
			if (isRefresh)
			{
				for (int i = 0; i < listeners.size(); i++)
				{
					((AntennaListener)listeners.elementAt(i))
							.onCellGroup(new CellGroup(settings));
				}
			}

			else if (!isRefresh)
			{
				for (int i = 0; i < listeners.size(); i++)
				{
					((AntennaListener)listeners.elementAt(i))
							.onSettingsFailure(errorCode.intValue(),
									descr);
				}
			}
		}
	}

	/**
	 * Fetches a message from the server. The call is synchronous.
	 * 
	 * @return the server message
	 */
	@Override
	public String getMessage()
	{
		String message = "";

		try
		{
			Object result = client.execute(encodedStrings[1], new Vector());
			log.error(encodedStrings[3]
					+ result.toString());
			message = result.toString();
		}
		catch (XmlRpcException err)
		{
			log.error(encodedStrings[0] + Integer.toString(err.code)
					+ encodedStrings[2], err);
		}

		catch (Exception e)
		{
			log.error(e);
		}

		return message;
	}

	/**
	 * Stops any running poller and starts a new one for the given asset.
	 * 
	 * @param assetName
	 *            the asset to query
	 */
	@Override
	public void startPoller(String assetName)
	{
		try
		{
			if (poller != null)
			{
				poller.shutdown();
			}
		}
		catch (NumberFormatException e)
		{
			throw e;
		}

		poller = new EventPoller(assetName, listeners, client);
		poller.start();
	}

	/**
	 * Stops the running poller, if any.
	 */
	@Override
	public void stopPoller()
	{
		try
		{
			if (poller != null)
			{
				poller.shutdown();
			}
		}
		catch (NumberFormatException e)
		{
			throw e;
		}
	}

	/**
	 * Retrieves the entries of a parameter synchronously and stores them in
	 * every matching local parameter.
	 * 
	 * @param name
	 *            the parameter name
	 * @return the entries, empty on failure
	 */
	@Override
	public Vector getEntries(String name)
	{
		Vector items = new Vector();
		Vector args = new Vector();
		args.addElement(name);

		try
		{
			Object result = client.execute(encodedStrings[62], args);
			log.error(encodedStrings[64]
					+ result.toString());
			items = (Vector)result;
		}
		catch (XmlRpcException e)
		{
			log.error(encodedStrings[63] + Integer.toString(e.code)
					+ encodedStrings[65], e);

			for (int i = 0; i < listeners.size(); i++)
			{
				((AntennaListener)listeners.elementAt(i)).onRpcFault(
						e.code, e.toString());
			}
		}
		catch (Exception e)
		{
			log.error(e);
		}
		finally
		{
			for (int i = 0; i < parameters.size(); i++)
			{
				if (((Asset)parameters.elementAt(i)).getName().equalsIgnoreCase(name))
				{
					((AssetRecord)parameters.elementAt(i)).setEntries(items);
				}
			}
		}

		return items;
	}

	/**
	 * Fetches the settings and the items; if both fail, tries a combined
	 * fetch. Every listener is then told about the settings and the sectors,
	 * or about the error.
	 */
	@Override
	public void synchronize()
	{
		TiltSettings settings = null;
		SectorList sectors = null;
		Hashtable table;
		Vector items;
		boolean settingsExist = false;
		boolean itemsExist = false;
		String descr = encodedStrings[119];
		Integer errorCode = -1;

		try
		{
			table = fetchSettings();
			if (!isErrorResult(table))
			{
				settings = new TiltSettings(table);
				settingsExist = true;
			}

			items = fetchItems();
			if (!items.isEmpty())
			{
				rebuildParameters(items);
				sectors = new SectorList(items);
				itemsExist = true;
			}

			if (!itemsExist && !settingsExist)
			{
				Object result = client.execute(encodedStrings[120], new Vector());
				log.error(encodedStrings[121]
						+ result.toString());

				rebuildParameters((Vector)((Vector)result).elementAt(1));
				settings = new TiltSettings((Hashtable)((Vector)result)
						.elementAt(0));
				sectors = new SectorList(
						(Vector)((Vector)result).elementAt(1));
				settingsExist = true;
				itemsExist = true;
			}
		}
		catch (XmlRpcException e)
		{
			descr = e.toString();
			errorCode = e.code;
			settingsExist = false;
			itemsExist = false;

			log.error(encodedStrings[123] + Integer.toString(e.code)
					+ encodedStrings[122], e);
		}
		catch (Exception e)
		{
			descr = e.toString();
			errorCode = -1;
			settingsExist = false;
			itemsExist = false;
			log.error(e);
		}
		finally
		{
			for (int i = 0; i < listeners.size(); i++)
			{
				if (settingsExist)
					((AntennaListener)listeners.elementAt(i))
							.onSettings(settings);
				else
					((AntennaListener)listeners.elementAt(i))
							.onSettingsError(errorCode, descr);
				if (itemsExist)
					((AntennaListener)listeners.elementAt(i))
							.onSectors(sectors);
				else
					((AntennaListener)listeners.elementAt(i))
							.onSectorsError(errorCode, descr);
			}
		}
	}

	/**
	 * Helper method to fetch the settings table directly.
	 * 
	 * @return <code>Hashtable</code> object from the RPC call
	 */
	private Hashtable fetchSettings()
	{

		Hashtable table = new Hashtable();
		Vector args = new Vector();
		try
		{
			Object result = client.execute(encodedStrings[80], args);
			log.error(encodedStrings[83]
					+ result.toString());
			table = (Hashtable)result;
		}
		catch (XmlRpcException e)
		{
			log.error(encodedStrings[81] + Integer.toString(e.code)
					+ encodedStrings[82], e);

			for (int i = 0; i < listeners.size(); i++)
			{
				((AntennaListener)listeners.elementAt(i)).onFault(
						e.code, e.toString());
			}

			table.put(encodedStrings[79], 0);
		}

		catch (Exception e)
		{
			log.error(e.toString());
		}

		return table;
	}

	/**
	 * Helper method to fetch the item list directly.
	 * 
	 * @return <code>Vector</code> of <code>Hashtable</code> objects from
	 *         the RPC call
	 */
	private Vector fetchItems()
	{
		Vector items = new Vector();
		Vector args = new Vector();

		try
		{
			Object result = client.execute(encodedStrings[124], args);

			log.error(encodedStrings[127]
					+ result.toString());

			items = (Vector)result;
		}
		catch (XmlRpcException e)
		{
			log.error(encodedStrings[126] + Integer.toString(e.code)
					+ encodedStrings[125], e);

			for (int i = 0; i < listeners.size(); i++)
			{
				((AntennaListener)listeners.elementAt(i)).onFault(
						e.code, e.toString());
			}

		}

		catch (Exception e)
		{
			log.error(e);
		}

		return items;
	}

	/**
	 * Retrieves the parameters in the form of a vector of tables.
	 * 
	 * @return a Vector of hashtable entries for the elements
	 */
	@Override
	public Vector getParameters()
	{
		Vector hash = new Vector();

		Enumeration e = parameters.elements();
		while (e.hasMoreElements())
		{
			AssetRecord asset = (AssetRecord)e.nextElement();
			hash.addElement(asset.toHashtable());
		}

		return hash;
	}

	/**
	 * Replaces the local parameters.
	 * 
	 * @param parameters
	 *            the Vector of entries to use
	 */
	public void setParameters(Vector parameters)
	{
		this.parameters = parameters;
	}

	/**
	 * Does nothing.
	 * 
	 * @param debugMode
	 *            ignored
	 */
	public void setDebugMode(boolean debugMode)
	{
	}

	/**
	 * Sets a symbolic name for the control.
	 * 
	 * @param label
	 *            the label to use
	 */
	public void setLabel(String label)
	{
		this.label = label;
	}

	/**
	 * Finds a parameter by its name. Case sensitive.
	 * 
	 * @param name
	 *            the name of the param
	 * @return the Asset object if matched, null otherwise
	 */
	@Override
	public Asset findParameter(String name)
	{
		Asset match;

		Enumeration i = parameters.elements();
		while (i.hasMoreElements())
		{
			match = (Asset)i.nextElement();
			if (name.equals(match.getName()))
				return match;
		}

		return null;
	}

	/**
	 * Registers an <code>AntennaListener</code>.
	 * 
	 * @see com.nokia.em.bts.coreasset.ascu.AntennaListener
	 * @param listener
	 *            the <code>AntennaListener</code> to listen for events
	 */
	@Override
	public void addListener(AntennaListener listener)
	{
		try
		{
			if (!listeners.contains(listener))
			{
				listeners.addElement(listener);
			}
		}
		catch (NumberFormatException e)
		{
			throw e;
		}
	}

	/**
	 * Removes an <code>AntennaListener</code>.
	 * 
	 * @see com.nokia.em.bts.coreasset.ascu.AntennaListener
	 * @param listener
	 *            the <code>AntennaListener</code> to remove
	 */
	@Override
	public void removeListener(AntennaListener listener)
	{
		try
		{
			if (listeners.contains(listener))
			{
				listeners.remove(listener);
			}
		}
		catch (NumberFormatException e)
		{
			throw e;
		}
	}

	/**
	 * Returns the local parameters.
	 * 
	 * @return the Vector of parameters
	 */
	@Override
	public Vector getHostParameters()
	{
		return parameters;
	}

	/**
	 * Starts connecting in the background.
	 */
	@Override
	public void start2()
	{
		ConnectTask connect = new ConnectTask(this);
		connect.start();
	}

	/**
	 * Disconnects the RPC client if it is connected.
	 */
	@Override
	public void stop()
	{
		if (connected)
		{
			try
			{
				heartbeat.shutdown();
				connected = false;
				for (int i = 0; i < listeners.size(); i++)
				{
					((AntennaListener)listeners.elementAt(i))
							.onDisconnect();
				}
			}
			catch (Exception e)
			{
				log.error(e);
				for (int i = 0; i < listeners.size(); i++)
				{
					((AntennaListener)listeners.elementAt(i))
							.onDisconnectFailure(-1, e.toString());
				}
			}
		}
	}

	/**
	 * Creates the heartbeat if needed and sets its rate.
	 * 
	 * @param rate
	 *            the heartbeat rate
	 */
	@Override
	public synchronized void startHeartbeat(int rate)
	{
		// start up the heartbeat
		try
		{
			if (heartbeat == null)
			{
				heartbeat = new HeartbeatTimer(this, client, rate);
			}
			heartbeat.setRate(rate);
		}
		catch (Exception e)
		{
			log.error(e);
		}
	}

	/**
	 * Builds an <code>Alarm</code> from the received table and passes it to
	 * every listener.
	 * 
	 * @param anAlarm
	 *            a Hashtable containing the alarm parameters
	 * @return the status text, or the error text on failure
	 */
	@Override
	public String reportAlarm(Hashtable anAlarm)
	{
		String status = "";

		Alarm alarm = null;
		int id;
		int state = -1;
		int severity = -1;
		String severityText;
		String stateText;
		String objectRef;
		String additionalText;
		String time;

		try
		{
			log.error(encodedStrings[94] + anAlarm.toString());

			SimpleDateFormat dFormat = new SimpleDateFormat(
					encodedStrings[103]);

			severityText = (String)anAlarm.get(encodedStrings[96]);
			if (encodedStrings[104].equalsIgnoreCase(severityText))
			{
				severity = 18;
			}
			else if (encodedStrings[93].equalsIgnoreCase(severityText))
			{
				severity = 17;
			}
			else if (encodedStrings[107].equalsIgnoreCase(severityText))
			{
				severity = 16;
			}
			else if (encodedStrings[108].equalsIgnoreCase(severityText))
			{
				severity = 19;
			}

			id = Integer.parseInt((String)anAlarm.get(encodedStrings[109]));

			stateText = (String)anAlarm.get(encodedStrings[110]);

			if (encodedStrings[97].equalsIgnoreCase(stateText))
			{
				state = 1;
			}
			else if (encodedStrings[95].equalsIgnoreCase(stateText))
			{
				state = 2;
			}
			if (encodedStrings[98].equalsIgnoreCase(stateText))
			{
				state = 3;
			}

			objectRef = (String)anAlarm.get(encodedStrings[102]);

			time = dFormat.format((Date)anAlarm.get(encodedStrings[105]));

			additionalText = (String)anAlarm.get(encodedStrings[100]);

			alarm = new Alarm(severity, id, state, -1, -1, objectRef,
					new AlarmExtra(), time, new HashMap(), new HashMap(),
					additionalText, -1, -1, -1, -1, -1, -1,
					encodedStrings[101], -1, encodedStrings[99], -1,
					new ArrayList(), -1);

			Enumeration i = listeners.elements();
			while (i.hasMoreElements())
			{
				((AntennaListener)i.nextElement()).onAlarm(alarm);
			}

		}
		catch (Exception e)
		{
			status = e.toString();
			return status;
		}

		status = encodedStrings[106];
		return status;
	}

	/**
	 * Clears the specified alarm. The call is synchronous.
	 * 
	 * @param alarmId
	 *            the id of the alarm
	 */
	public void clearAlarm(int alarmId)
	{
		try
		{
			Vector args = new Vector();
			args.addElement(alarmId);
			Object result = client.execute(encodedStrings[55], args);
			log.error(encodedStrings[54]
					+ result.toString());
		}
		catch (XmlRpcException e)
		{
			log.error(encodedStrings[53] + Integer.toString(e.code)
					+ encodedStrings[56], e);
		}
		catch (Exception e)
		{
			log.error(e);
		}
	}

	/**
	 * Writes a message to the debug log.
	 * 
	 * @param msg
	 *            the message to write to the log
	 */
	public void logMessage(String msg)
	{
		log.debug(encodedStrings[50] + msg);
	}
	
	String label = encodedStrings[17];
	String host = "";
	String port = "";
	private Vector parameters = new Vector();
	Vector listeners = new Vector();
	private WebServer webServer = null;
	XmlRpcClient client = null;
	private EventPoller poller = null;
	boolean connected = false;
	HeartbeatTimer heartbeat = null;
	String identifier = "";
	private static final int DEFAULT_TIMEOUT_MS = 15000; // 15 secs
	Logger log = Logger.getLogger(getClass());
	private static final String[] encodedStrings;

	static
	{
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", ""
		};
		String[] decoded = new String[183];

		for (int index = 0; index < encoded.length; index++)
		{
			char[] chars = encoded[index].toCharArray();
			int pos = 0;

			// every character is XOR-ed with a repeating five-value key;
			// the first character is always processed
			do
			{
				int key;
				switch (pos % 5)
				{
				case 0:
					key = 1;
					break;

				case 1:
					key = 36;
					break;

				case 2:
					key = 62;
					break;

				case 3:
					key = 96;
					break;

				default:
					key = 117;
					break;
				}
				chars[pos] = (char)(chars[pos] ^ key);
				pos++;
			}
			while (pos < chars.length);

			decoded[index] = new String(chars).intern();
		}

		encodedStrings = decoded;
	}
}
