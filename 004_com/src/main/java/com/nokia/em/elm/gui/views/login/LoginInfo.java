package com.nokia.em.elm.gui.views.login;

import com.nokia.em.elm.model.ElmModelConnectionInfo;

import java.util.Vector;

/**
 * Login data of the ELM connect dialog: user, password, the recently used addresses (most recent
 * first), remote or local connection, the connection type and, for local connections, the node type.
 */
public class LoginInfo
{
	public String myUserName = "";
	public String myPassword = "";
	/**
	 * Index 0 is the address used by getAddress.
	 */
	public Vector<String> myAddressList = new Vector<String>();
	public boolean myRemoteConnect;
	public ElmModelConnectionInfo.ConnectionType connectionType;
	/**
	 * Node type of a local connection; -1 when there is none (remote connections).
	 */
	public int nodeType = -1;
	/**
	 * True when only the account (user name and password) is asked for.
	 */
	public boolean myAuthorizationMissing;

	public LoginInfo()
	{
	}

	public LoginInfo(String address, boolean remoteConnect,
			ElmModelConnectionInfo.ConnectionType connectionType, int nodeType)
	{
		myAddressList.add(address);
		myRemoteConnect = remoteConnect;
		this.connectionType = connectionType;
		this.nodeType = nodeType;
	}

	/**
	 * Returns the first address, or "" when the list is empty.
	 */
	public String getAddress()
	{
		String address = "";
		if (myAddressList != null && myAddressList.size() >= 1)
		{
			address = myAddressList.get(0);
		}
		return address;
	}

	/**
	 * Copies the login data; the address list is a new list holding the same strings.
	 */
	public LoginInfo getCopy()
	{
		LoginInfo temp = new LoginInfo();
		temp.myUserName = myUserName;
		temp.myPassword = myPassword;
		temp.myRemoteConnect = myRemoteConnect;
		temp.connectionType = connectionType;
		temp.nodeType = nodeType;
		temp.myAuthorizationMissing = myAuthorizationMissing;
		temp.myAddressList.addAll(myAddressList);
		return temp;
	}
}
