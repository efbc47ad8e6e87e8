package com.nokia.em.poseidon.comm.ftp;

import java.net.InetAddress;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * ServerConfiguration is used for server configuration.
 * It holds the configuration values and getter methods
 * to those values.
 */
public class ServerConfiguration
{
    /** The FTP server port number (Default FTP port is 21) */
    private PortRange myServerPort = new PortRange(21, 21);

    /** The address for the server */
    private InetAddress myServerAddress;

    /** User profiles */
    private Vector myUsers;

    /** The interval which progress calls are made to listener at */
    private int myProgressInterval = 500;
    
    /** Server session timeout in milliseconds */
    private long myTimeout = 30*60*1000;

    /*
     * Protected constructor; the configuration instance is
     * maintained by the server.
     */
    protected ServerConfiguration()
    {
        myUsers = new Vector();
        myServerPort.setSelectedPort(21);
    }

    /**
     * Setter for server port number.
     * @param port The port number
     */
    public void setServerPort(int port)
    {
        // A single port is stored as a one-port range whose selected port is that port.
        myServerPort = new PortRange(port, port);
    }

    /**
     * Setter for server port range.
     * @param portRange The port range
     */
    public void setServerPortRange(PortRange portRange)
    {
        // The range object is stored as given and not copied, so the server's call to
        // setSelectedPort on it is visible to whoever passed it in.
        myServerPort = portRange;
    }
    
    /**
     * Getter for server port range.
     * @return The port range
     */
    public PortRange getPortRange()
    {
        return myServerPort;
    }
    
    /**
     * Getter for server port number.
     * @return The port number
     */
    public int getServerPort()
    {
        return myServerPort.getSelectedPort();
    }


    /**
     * Setter for server address to be use to create
     * the control connection socket. If this method
     * is not called, the server will use default
     * address on the system. Notice that this address
     * is used only for the control connection.
     * @param serverAddr The address to be used
     */
    public void setServerAddress(InetAddress serverAddr)
    {
        myServerAddress = serverAddr;
    }

    /**
     * Getter for the address of the FTP server
     * @return FTP server address
     */
    public InetAddress getServerAddress()
    {
        return myServerAddress;
    }

    /**
     * Replaces all old users by using the given 
     * Vector of UserProfiles
     * @param users All the new users in one container
     */   
    public void setUsers(Vector users)
    {
        myUsers.clear();
        // A null argument throws after the clear, which leaves the configuration with no users.
        // Duplicate names are not removed.
        myUsers.addAll(users);
    }
    
    /**
     * Creates a new user with given attributes, or updates
     * the existing user with the same name.
     * @param name Name of the user
     * @param password Password of the user
     * @param homeDir Home directory of the user
     * @return The profile of the user
     */
    public UserProfile createUser(String name, String password, String homeDir)
    {
        // User names are unique in the list: an existing name is updated in place instead of being
        // added again.
        UserProfile alreadyUser = getUser(name);
        if(alreadyUser == null)
        {
            UserProfile newUser = new UserProfile(name, password, homeDir);
            myUsers.add(newUser);
            return newUser;
        }
        
        //update the user information
        alreadyUser.setPassword(password);
        alreadyUser.setHomeDir(homeDir);
        return alreadyUser;
    }

    /**
     * Removes a user from server
     * @param name The name of the user
     */
    public void deleteUser(String name)
    {
        UserProfile user = getUser(name);
        if(user != null)
        {
            myUsers.remove(user);
        }
    }

    /**
     * Returns all the users that can access this server
     * @return Collection containing all users
     */
    public Collection getUsers()
    {
        // This is a shallow copy: the profiles inside it are the same objects this configuration
        // holds.
        return (Collection)myUsers.clone();
    }
    
    /**
     * Returns the UserProfile related to the given username
     * @param name The name of the user
     * @return The user profile related to given username
     */
    public UserProfile getUser(String name)
    {
        Iterator iter = myUsers.iterator();
        UserProfile user = null;
        while(iter.hasNext())
        {
            user = (UserProfile)iter.next();
            // A null name throws NullPointerException. Matching is exact and case-sensitive.
            if(name.equals(user.getUserName()))
            {
                return user;
            }
        }
        return null;
    }

    /**
     * Setter for progress information call interval.
     * @param interval Progress way length between progress calls
     */
    public void setProgressInterval(int interval)
    {
        myProgressInterval = interval;
    }

    /**
     * Getter for progress information call interval.
     * Progress interval is a way length between progress calls.
     * @return Progress call interval
     */
    public int getProgressInterval()
    {
        return myProgressInterval;
    }

    /**
     * Setter for FTP session timeout
     * @param timeout Timeout in milliseconds
     */
    public void setTimeout(long timeout)
    {
        myTimeout = timeout;
    }

    /**
     * Getter for FTP session timeout
     * @return Timeout in milliseconds
     */
    public long getTimeout()
    {
        return myTimeout;
    }
}
