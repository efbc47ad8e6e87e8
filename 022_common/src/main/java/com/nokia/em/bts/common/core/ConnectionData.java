package com.nokia.em.bts.common.core;

import com.nokia.em.sitemgr.services.appcom.UserAccount;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.appcomm.PMessage;
import com.nokia.em.poseidon.util.PCmdLineParams;

import org.apache.log4j.Logger;

/**
 * <p>
 * This class is for objects that store all data that is connection specific
 * such as user name, password, MH address and connection mode and ICSU port.
 * </p>
 */
public final class ConnectionData implements AppCommProxyListener {
	/**
	 * Connection states; setMode and the constructors take one of these values.
	 */
	public static final int MODE_DISCONNECTED = 1;

	public static final int MODE_DISCONNECTED_ATTEMPTING_TO_CONNECT = 2;

	public static final int MODE_DISCONNECTED_CONNECTION_BLOCKED = 3;

	public static final int MODE_CONNECTED = 4;

	// MH mode
	private int myMode;

	// IP address or name of the MH
	private String myAddress;

	private String myUsername;

	private char[] myPassword;
	
	private char[] myNewPassword;

	private int myPort;
	private String mySiteEMPort;



	private Object myProperty = null;
	
	/**
	 * Default ICSU port for connected instances; AP_PORT replaces it when the SiteEM port is
	 * "6011".
	 */
	private static final int DEFAULT_FTP_PORT = 12000;
	private static final int AP_PORT= 12010;
	/**
	 * 21,600,000 ms, which fits well within int range.
	 */
	private static final int DEFAULT_FTP_TIMEOUT = 6 * 60 * 60 * 1000; // 6 Hours
	private int myFTPTimeout = DEFAULT_FTP_TIMEOUT;
	private Logger myLogger = Logger.getLogger(getClass());
	/**
	 * Creates an instance with the given mode; address is set to the empty string,
	 * username is set to the empty string and password is set to the empty
	 * character array.
	 * 
	 * @param mod
	 *            one of the MODE_* -constants of this class
	 */
	ConnectionData(int mod) {
		myMode = mod;
		myAddress = "";
		myUsername = "";
		myPassword = new char[0];
		myNewPassword = new char[0];
		myPort = 0;
		initCommService();
	}
	
	/**
	 * Create a new instance by reading the parameters from the command line.
	 * 
	 * @param params
	 *            the command line parameters
	 */
	ConnectionData(PCmdLineParams params) {
		String user = params.getFirstValue("user");
		if (user != null) {
			myLogger.debug("Commandline parameter user: " + user );
		} else {
			user = ""; 
		}
		// A missing password becomes an empty array, never null. The "ne" address may stay null
		// when it is not given.
		char[] pw = parsePassword(params, "pw");
		char[] newpw = parsePassword(params, "newpw");
		
		String ne = params.getFirstValue("ne");
		myLogger.debug("Commandline parameter ne: " + ne);
		myPassword = pw;
		myNewPassword = newpw;
		myUsername = user;
		myAddress = ne;
		myMode = MODE_CONNECTED;
		myPort = DEFAULT_FTP_PORT;
		
		setSiteEMPort(params.getFirstValue("siteemport"));
		initCommService();
	}

	private char[] parsePassword(PCmdLineParams params, String key) {
		char[] newpw = null;
		String newp = params.getFirstValue(key);
		if (newp != null) {
			newpw = newp.toCharArray();
			myLogger.debug("Commandline parameter " + key + ": <not shown>" );
		} else {
			myLogger.debug("Commandline parameter " + key + ": <not available>" );
			newpw = new char[0];
		}
		return newpw;
	}
	
	
	/**
	 * A new ConnectionData object for connected state is created when this
	 * constructor is called.
	 * 
	 * @param mod
	 *            the mode
	 * @param user
	 *            the username
	 * @param password
	 *            the password
	 * @param address
	 *            the address
	 */
	ConnectionData(int mod, String user, char[] password, String address) {
		this(mod, user, password, new char[0], address, DEFAULT_FTP_PORT);
	}

	/**
	 * A new ConnectionData object for connected state is created when this
	 * constructor is called.
	 * 
	 * @param mod
	 *            the mode
	 * @param user
	 *            the username
	 * @param password
	 *            the password
	 * @param newPassword
	 * 			  the password for changing
	 * @param address
	 *            the address
	 * @param siteemPort
	 * 			  siteem port
	 */
	ConnectionData(int mod, String user, char[] password, char[] newPassword, String address, String siteemPort) {
		// The port starts as DEFAULT_FTP_PORT and is replaced by AP_PORT when siteemPort is
		// "6011".
		this(mod, user, password, newPassword, address, DEFAULT_FTP_PORT);
		setSiteEMPort(siteemPort);
		initCommService();
	}

	/**
	 * A new ConnectionData object for connected state is created when this
	 * constructor is called.
	 * 
	 * @param mod
	 *            the mode
	 * @param user
	 *            the username
	 * @param password
	 *            the password
	 * @param newPassword
	 * 			  new password 
	 * @param address
	 *            the address
	 * @param port
	 *            the ICSU port
	 */
	ConnectionData(int mod, String user, char[] password, char[] newPassword, String address, int port) {
		this.myMode = mod;
		this.myUsername = user;
		this.myPassword = password;
		this.myNewPassword = newPassword;
		this.myAddress = address;
		this.myPort = port;
		initCommService();
	}

	/**
	 * Creates an instance with the given mode and property object; address is set to
	 * the empty string, username is set to the empty string and password is set to
	 * the empty character array.
	 * 
	 * @param mod
	 *            one of the MODE_* -constants of this class
	 * @param prop
	 *            a property object
	 */
	public ConnectionData(int mod, Object prop) {
		this(mod);
		myProperty = prop;
		initCommService();
	}

	/**
	 * Cloning is not supported.
	 */
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	/**
	 * Get the connection mode.
	 * 
	 * @return the mode
	 */
	public int getMode() {
		return myMode;
	}

	/**
	 * Get the MH IP address.
	 * 
	 * @return the MH address
	 */
	public String getAddress() {
		return myAddress;
	}

	/**
	 * Set the connection mode.
	 * 
	 * @param mod
	 *            the mode
	 */
	public void setMode(int mod) {
		this.myMode = mod;
	}

	/**
	 * Set the MH address.
	 * 
	 * @param address
	 *            the address
	 */
	public void setAddress(String address) {
		this.myAddress = address;
	}

	/**
	 * Get the ICSU default username.
	 * 
	 * @return the ICSU default username
	 */
	public String getUsername() {
		return myUsername;
	}

	/**
	 * Set the ICSU default username.
	 * 
	 * @param userName
	 *            the default username
	 */
	public void setUsername(String userName) {
		myUsername = userName;
	}

	/**
	 * Get the ICSU default password.
	 * 
	 * @return the ICSU default password
	 */
	public char[] getPassword() {
		return myPassword;
	}
	
	/**
	 * Get the ICSU default new password.
	 * 
	 * @return the ICSU default new password
	 */
	public char[] getNewPassword() {
		return myNewPassword;
	}

	/**
	 * Set the ICSU default password.
	 *  
	 * @param password
	 *            The ICSU default password given to the UI
	 */
	public void setPassword(char[] password) {
		int i;
		for (i = 0; i < myPassword.length; i++) {
			myPassword[i] = ' ';
		}
		myPassword = new char[password.length];
		for (i = 0; i < password.length; i++) {
			myPassword[i] = password[i];
		}
	}
	
	/**
	 * Set the ICSU default new password.
	 * 
	 * @param newPassword
	 *            new ICSU default password given to the UI  
	 */
	public void setNewPassword(char[] newPassword) {
		int i;
		for (i = 0; i < myNewPassword.length; i++) {
			myNewPassword[i] = ' ';
		}
		myNewPassword = new char[newPassword.length];
		for (i = 0; i < newPassword.length; i++) {
			myNewPassword[i] = newPassword[i];
		}
	}

	/**
	 * Get the ICSU port.
	 * 
	 * @return the ICSU port
	 */
	public int getPort() {
		return myPort;
	}

	public String getSiteEMPort() {
		return mySiteEMPort;
	}
	
	public void setSiteEMPort(String siteemPort) {
		this.mySiteEMPort= siteemPort;
		// Only this exact value switches the port; any other value, including null, keeps the
		// current port.
		if("6011".equals(siteemPort)){			//In case of Access Point
			this.myPort= AP_PORT;
		}
	}

	public Object getProperty() {
		return myProperty;
	}
	
	/**
	 * Get the latest FTP time out used in connection dialog
	 * @return latest FTP time out value
	 */
	public int getFTPTimeOut() {
		return myFTPTimeout;
	}

	private void initCommService() {
		AppCommProxy commService = PoseidonRuntime
				.getRuntime().getService(AppCommProxy.class);

		AppCommProxyListener connectiondatalistener = this;
		commService.addAppCommListener(connectiondatalistener);
	}

	public Object processMessage(PMessage message) {

		// message type 12 carries the changed user account
		if (message.getMessageTypeId() == 12) {

			if (message.getMessage() != null) {
				UserAccount ua = (UserAccount) message.getMessage();
				this.setUsername(ua.getUserName());
				this.setPassword(ua.getPassword());
			}
		}

		return null;

	}

}
