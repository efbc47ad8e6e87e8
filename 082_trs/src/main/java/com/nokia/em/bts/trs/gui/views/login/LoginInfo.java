package com.nokia.em.bts.trs.gui.views.login;

import java.util.Vector;

/**
 * Contains data information of Login.
 * 
 */
public class LoginInfo
{
    /** User name. */
    public String myUserName = "";

    /** Password. */
    public String myPassword = "";

    /** List of addresses. */
    public Vector<String> myAddressList = new Vector<String>();

    /** Remote connect. */
    public boolean myRemoteConnect;
    
    /** Default port */
    public static final int DEFAULT_PORT_NUMBER = 12000;

    /** Standalone simulator port */
    public static final int STANDALONE_PORT_NUMBER = 14000;
    
    /** Port number to connect to. */
    public int myPort = DEFAULT_PORT_NUMBER;

    /**
     * Fields start with empty strings, an empty address list, no remote connect and port 12000.
     */
    public LoginInfo()
    {
    }

    /**
     * This constructor leaves the port at DEFAULT_PORT_NUMBER.
     */
    public LoginInfo(String userName, String password, String address, boolean useRemoteConnect)
    {
        myUserName = userName;
        myPassword = password;
        myAddressList.add(address);
        myRemoteConnect = useRemoteConnect;
    }

    /**
     * Constructor.
     * 
     * @param userName user name.
     * @param password password.
     * @param address current address.
     * @param useRemoteConnect whether to connect remotely
     * @param port port number to connect to
     * 
     */
    public LoginInfo(String userName, String password, String address, boolean useRemoteConnect, int port)
    {
        myUserName = userName;
        myPassword = password;
        myAddressList.add(address);
        myRemoteConnect = useRemoteConnect;
        myPort = port;
    }
    
    /**
     *  @return the port
     */
    public int getPort()
    {
        return myPort;
    }

    /**
     * @param port the port to set
     */
    public void setPort(int port)
    {
        myPort = port;
    }	

    /**
     * The first list entry is the current address, since setModelData moves the selected address
     * to the front. Returns an empty string when the list is empty.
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
     * The copy gets its own Vector holding the same strings. Adding to or removing from the copy's
     * list does not affect this object.
     */
    public LoginInfo getCopy()
    {
        LoginInfo newCopyUser = new LoginInfo();

        newCopyUser.myUserName = this.myUserName;
        newCopyUser.myPassword = this.myPassword;
        newCopyUser.myRemoteConnect = this.myRemoteConnect;
        newCopyUser.myPort = this.myPort;

        for (int i = 0; i < myAddressList.size(); i++ )
        {
            newCopyUser.myAddressList.add(this.myAddressList.get(i));
        }

        return newCopyUser;
    }
}
