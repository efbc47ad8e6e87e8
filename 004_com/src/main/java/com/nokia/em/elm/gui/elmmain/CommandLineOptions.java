package com.nokia.em.elm.gui.elmmain;

import com.nokia.em.poseidon.util.PCmdLineParams;

/**
 * The connect options of the ELM command line: the address of the node, user and password, the
 * node type (XC, 2G or 3G Q1 node, or plain Q1), local or remote connection, a waypoint string
 * given as address, and the start of the commissioning after connecting.
 * A connect is made from the command line when an address is given.
 */
public class CommandLineOptions {

	public static final String ADDRESS = "address";
	public static final String USER = "user";
	public static final String PASSWORD = "password";
	public static final String XC = "xc";
	public static final String Q1_2G = "2g";
	public static final String Q1_3G = "3g";
	public static final String Q1 = "q1";
	public static final String LOCAL = "local";
	public static final String WAYPOINT = "waypoint";
	public static final String COMMISSIONING = "commissioning";

	private final PCmdLineParams params;

	public CommandLineOptions(PCmdLineParams params) {
		// A null params object is replaced by an empty one, so the methods below need no null
		// checks.
		this.params = (params != null) ? params : new PCmdLineParams();
	}

	public boolean connectWithCmdLineParams() {
		// Only the address decides whether a command-line connect is made. User, password or node
		// type flags alone do not trigger one.
		return params.isDefined(ADDRESS);
	}

	public String getAddress() {
		return getValue(ADDRESS);
	}

	public String getUserName() {
		return getValue(USER);
	}

	public String getPassword() {
		return getValue(PASSWORD);
	}

	/**
	 * The node type options are flags: only their presence is checked, and nothing here stops
	 * several being given at once.
	 */
	public boolean isConnectToXc() {
		return params.isDefined(XC);
	}

	public boolean isConnectTo2g() {
		return params.isDefined(Q1_2G);
	}

	public boolean isConnectTo3g() {
		return params.isDefined(Q1_3G);
	}

	public boolean isConnectQ1() {
		return params.isDefined(Q1);
	}

	public boolean isLocalConnection() {
		return params.isDefined(LOCAL);
	}

	public boolean isWaypointStringDefined() {
		return params.isDefined(WAYPOINT);
	}

	public boolean isStartCommissioning() {
		return params.isDefined(COMMISSIONING);
	}

	/**
	 * @return the first value of the option, or "" when it has none.
	 */
	private String getValue(String name) {
		String value = params.getFirstValue(name);
		// Missing values come back as "" rather than null, so callers can use them without
		// checking.
		return (value != null) ? value : "";
	}
}
