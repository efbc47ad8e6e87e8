package com.nokia.em.bts.gui.common.core;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.appcomm.PMessage;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.em.sitemgr.services.appcom.UserAccount;

import org.apache.log4j.Logger;

/**
 * 
 * Data Object for storing
 * data for building the connection with the radionetwork element
 */
public final class ConnectionData implements AppCommProxyListener
{
	/**
	 * DISCONNECTED, where we have no connection debug details of the BTS
	 */
	public static final int MODE_DISCONNECTED = 1;

	/** 
	 * DISCONNECTED, where we are attempting to connect.
	 */
	public static final int MODE_DISCONNECTED_ATTEMPTING_TO_CONNECT = 2;

	/**
	 * DISCONNECTED where the connection to the BTS has been blocked because
	 * of an existing connection
	 */
	public static final int MODE_DISCONNECTED_CONNECTION_BLOCKED = 3;
	/**
	 * CONNECTED the BTS
	 */
	public static final int MODE_CONNECTED = 4;

	/**
	 * The mode that we are currently in
	 */
	private int myMode;

	/**
	 * The address of the radio network element device
	 */
	private String myAddress;

	/**
	 * An authorized username on the radio network element device
	 */
	private String myUsername;

	/**
	 * The password for the specified user on the radio network element device
	 */
	private char[] myPassword;

	/**
	 * The port number of the BTS server.
	 */

	private final int myPort;

	/**
	 * Initial value for the <code>myProperty</code>
	 */
	private Object myProperty = null;

	/**
	 * The upper limit of port range
	 */
	private static final int PORT_UPPERLIMIT = 65536;

	/**
	 * Default FTP port
	 */
	private static final int DEFAULT_FTP_PORT = 12000;

	/**
	 * Default FTP upload/download timeout in milliseconds (6 hours)
	 */
	private static final int DEFAULT_FTP_TIMEOUT = 21600000;

	// Logger
	private Logger myLogger = Logger.getLogger(getClass());

	/**
	 * timeout for FTP operations
	 */
	private int myFTPTimeout = DEFAULT_FTP_TIMEOUT;

	/**
	 * Last valid BTS IP address.
	 */
	private String myLastValidBTSAddress;

	/**
	 * Create an empty ConnectionData object
	 * 
	 * @param mode the mode of the connection
	 */
	ConnectionData(final int mode)
	{
		// Data built here is never valid: the address is empty and the port is 0.
		myMode = mode;
		myAddress = "";
		myUsername = "";
		myPassword = new char[0];
		myPort = 0;

		initCommService();
	}

	/**
	 * Constructor for Poseidon command line parameters
	 * @param params parameters from the command line
	 */
	ConnectionData(final PCmdLineParams params)
	{
		// Missing "user" or "pw" parameters become empty values, never null; "ne" is stored as
		// given and, if absent, leaves the address null so isValid() is false.
		String un = params.getFirstValue("user");
		if (un != null)
		{
			myLogger.debug("Commandline parameter user: " + un);
		}
		else
		{
			un = "";
		}

		char[] pwd = null;
		String password = params.getFirstValue("pw");
		if (password != null)
		{
			pwd = password.toCharArray();
			// Only a placeholder is logged, never the password itself.
			myLogger.debug("Commandline parameter pw: <not shown>");
		}
		else
		{
			myLogger.debug("Commandline parameter pw: <not available>");
			pwd = new char[0];
		}

		String ne = params.getFirstValue("ne");
		myLogger.debug("Commandline parameter ne: " + ne);

		myPassword = pwd;
		myUsername = un;
		myAddress = ne;
		myMode = MODE_CONNECTED;
		myPort = DEFAULT_FTP_PORT;

		initCommService();
	}

	/**
	 * Create new ConnectionData object with the given mode and data and the default port
	 */
	ConnectionData(final int mode, final String username, final char[] password, final String address)
	{
		this(mode, username, password, address, DEFAULT_FTP_PORT);

		initCommService();
	}

	/**
	 * Create new ConnectionData object with the given mode and data
	 * 
	 * @param mode
	 * @param username
	 * @param password
	 * @param ipAddress
	 * @param portNumber
	 * 
	 */
	ConnectionData(final int mode, final String username, final char[] password, final String ipAddress,
			final int portNumber)
			{
		myMode = mode;
		myUsername = username;
		myPassword = password;
		myAddress = ipAddress;
		myPort = portNumber;

		initCommService();
			}

	/**
	 * Create new ConnectionData object with the given mode
	 * 
	 * @param mode the mode of the connection
	 * @param property an arbitrary property object to be held by this
	 *            ConnectionData
	 */
	public ConnectionData(final int mode, final Object property)
	{
		this(mode);

		myProperty = property;

		initCommService();
	}

	/**
	 * Clone() is not supported.
	 * 
	 * @return nothing, actually always throws a {@link CloneNotSupportedException}
	 * @throws CloneNotSupportedException always thrown
	 */
	public final Object clone() throws CloneNotSupportedException
	{
		throw new CloneNotSupportedException();
	}

	/**
	 * Are all of the ConnectionData in it's valid and Correct format
	 * 
	 * @return boolean
	 */
	public boolean isValid()
	{
		// Requires a non-empty address, a non-null username (which may be empty) and a port from 1
		// to PORT_UPPERLIMIT; the password is not checked.
		return myAddress != null && myAddress.length() > 0 && myUsername != null && myPort > 0
				&& myPort <= PORT_UPPERLIMIT;
	}

	/**
	 * Get last valid BTS IP address
	 */
	public String getLastValidBTSAddress()
	{
		return myLastValidBTSAddress;
	}

	/**
	 * Set last valid BTS IP address
	 * <p>
	 * Note: This change is only stored in memory. Nothing is written to disk.
	 */
	public void setLastValidBTSAddress(String value)
	{
		myLogger.debug("Last valid BTS IP address set to " + value);
		myLastValidBTSAddress = value;
	}

	/**
	 * Get the mode of the connection
	 * 
	 * @return mode of the connection
	 */
	public int getMode()
	{
		return myMode;
	}

	/**
	 * Set the mode of the connection
	 * 
	 * @param mode the mode to be set
	 */
	public void setMode(final int mode)
	{
		myMode = mode;
	}

	/**
	 * Get the Address of the conection
	 * 
	 * @return the address
	 */
	public String getAddress()
	{
		return myAddress;
	}

	/**
	 * Set the Address for the connection
	 * 
	 * @param address the address
	 */
	public void setAddress(final String address)
	{
		myAddress = address;
	}

	/**
	 * Get the Username to use when connecting
	 * 
	 * @return the Username to use when connecting
	 */
	public String getUsername()
	{
		return myUsername;
	}

	/**
	 * Set the Username to use when connecting
	 * 
	 * @param username the Username to use when connecting
	 */
	public void setUsername(final String username)
	{
		myUsername = username;
	}

	/**
	 * Get the Password to use when connecting
	 * 
	 * @return the password to use when connecting
	 */
	public char[] getPassword()
	{
		// Returns the internal array, not a copy; a later setPassword overwrites its contents with
		// spaces.
		return myPassword;
	}

	/**
	 * Set the Password to use when connecting with secure login
	 * Old password is wiped
	 * 
	 * @param password the password to use when connecting
	 */
	public void setPassword(final char[] password)
	{
		// Blanks the previous array in place before replacing it, so anyone still holding the old
		// reference sees only spaces afterwards.
		for (int i = 0; i < myPassword.length; i++)
		{
			myPassword[i] = ' ';
		}

		// Stores a copy, so later changes to the caller's array do not reach this object. A null
		// argument throws NullPointerException here, after the old password has already been
		// blanked.
		myPassword = new char[password.length];
		for (int i = 0; i < password.length; i++)
		{
			myPassword[i] = password[i];
		}
	}

	/**
	 * Get the port of the BTS server
	 * 
	 * @return the BTS server port
	 */
	public int getPort()
	{
		return myPort;
	}

	/**
	 * Get FTP operation timeout value [ms]
	 * 
	 * @return value in milliseconds
	 */
	public int getFTPTimeOut()
	{
		return myFTPTimeout;
	}

	/**
	 * Set FTP operation timeout; non-positive values are ignored
	 * <p>
	 * Note: This change is only stored in memory. Nothing is written to disk.
	 * 
	 * @param value 1..Integer.MAX_VALUE .
	 */
	public void setFTPTimeOut(int value)
	{
		if (value > 0)
		{
			myFTPTimeout = value;
		}
	}

	/**
	 * Get the property of this object
	 * 
	 * @return property property of this connection
	 */
	public Object getProperty()
	{
		return myProperty;
	}

	/**
	 * Registers this object with the runtime's AppCommProxy so processMessage receives messages.
	 * If that service is not registered, this ends in a NullPointerException.
	 */
	private void initCommService()
	{
		final PoseidonRuntime runtime = PoseidonRuntime.getRuntime();
		final AppCommProxy commService = (AppCommProxy) runtime.getService(AppCommProxy.class);
		commService.addAppCommListener(this);
	}

	/**
	 * Username and password are replaced together from the same account. Other message types are
	 * ignored, and the return value is always null.
	 */
	public Object processMessage(PMessage message)
	{
		// message type 12 carries the user account
		if (message.getMessageTypeId() == 12 && message.getMessage()!=null)
		{
			final UserAccount ua = (UserAccount) message.getMessage();
			setUsername(ua.getUserName());
			setPassword(ua.getPassword());
		}
		return null;
	}

}
