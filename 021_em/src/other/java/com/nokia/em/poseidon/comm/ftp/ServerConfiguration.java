package com.nokia.em.poseidon.comm.ftp;

import java.net.InetAddress;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * ServerConfiguration contains the configuration variables for the server including user profiles and other stuff.
 * 
 */
public class ServerConfiguration {
    /** Server control connections port(s) range **/
    private PortRange myServerPort;

    /** IP Address for the ServerSocket. **/
    private InetAddress myServerAddress;

    /** Server user profiles **/
    private Vector myUsers;

    /** Progress interval for upload/download (in bytes) **/
    private int myProgressInterval;

    /** If no activity is perfromed on the connection in this time-frame, connection will be terminated **/
    private long myTimeout;

    /**
     * Constructs Server configuration with default configuration.
     */
    protected ServerConfiguration() {
        // Default is the single port 21.
        myServerPort = new PortRange(21, 21);
        myServerPort.setSelectedPort(21);

        myProgressInterval = 500;

        // 1800000 ms is 30 minutes of idle time.
        myTimeout = 1800000;

        myUsers = new Vector();
    }

    /**
     * Set server connection port.
     * 
     * @param port Control connection port number
     */
    public void setServerPort(int port) {
        // Replaces the whole range object. A range already passed to a running server is not
        // affected.
        myServerPort = new PortRange(port, port);
    }

    /**
     * Set server connection port range.
     * 
     * @param range Server listen port range
     */
    public void setServerPortRange(PortRange range) {
        myServerPort = range;
    }

    /**
     * Get server connection port range.
     * 
     * @return Server listen port
     */
    public PortRange getPortRange() {
        return myServerPort;
    }

    /**
     * Get server connection port.
     * 
     * @return Current selected port among port range
     */
    public int getServerPort() {
        // Until the server binds, this is the range start, or the port set through setServerPort.
        return myServerPort.getSelectedPort();
    }

    /**
     * Set address for the ServerSocket.
     * 
     * @param address
     */
    public void setServerAddress(InetAddress address) {
        myServerAddress = address;
    }

    /**
     * Get address for the ServerSocket.
     *  
     */
    public InetAddress getServerAddress() {
        return myServerAddress;
    }

    /**
     * Set available users.
     * 
     * @param users Vector of UserProfile objects
     */
    public void setUsers(Vector users) {
        // The existing vector is refilled, not replaced, so its identity stays the same. A null
        // argument throws after the list has already been cleared.
        myUsers.clear();
        myUsers.addAll(users);
    }

    /**
     * Create a FTP user for the list.
     * 
     * @param name User name for the user
     * @param password Password for the user
     * @param home The user's home directory
     * @return newly created user
     */
    public UserProfile createUser(String name, String password, String home) {
        // Names are unique: an existing user with the same name is updated instead of duplicated.
        UserProfile user = getUser(name);

        if (user == null) {
            user = new UserProfile(name, password, home);
            myUsers.add(user);
        }
        else {
            // user was found, update data
            user.setPassword(password);
            user.setHomeDir(home);
        }

        return user;
    }

    /**
     * Delete user.
     * 
     * @param name The name of the user to be deleted
     */
    public void deleteUser(String name) {
        UserProfile user = getUser(name);
        if (user != null) {
            myUsers.remove(user);
        }
    }

    /**
     * Get list of all registered users.
     * 
     * @return List of UserProfile objects
     */
    public Collection getUsers() {
        // A shallow copy. Removing entries from it does not affect the configuration, but the
        // UserProfile objects are shared.
        return (Collection) myUsers.clone();
    }

    /**
     * Get user info by user name.
     * 
     * @param name User name for the user
     * @return UserProfile object for user name or null, if not found.
     */
    public UserProfile getUser(String name) {
        UserProfile user = null;
        Iterator i = myUsers.iterator();
        while (i.hasNext()) {
            user = (UserProfile) i.next();
            // Exact, case-sensitive match. A null name throws NullPointerException if any user
            // exists.
            if (name.equals(user.getUserName())) {
                return user;
            }
        }
        return null;
    }

    /**
     * Set progress interval in milliseconds.
     * 
     * @param interval Progress interval (in milliseconds)
     */
    public void setProgressInterval(int interval) {
        // The field is documented here as milliseconds but elsewhere as bytes; the code here only
        // stores the number.
        myProgressInterval = interval;
    }

    /**
     * Get progress interval for reveiving progress report.
     * 
     * @return Progress interval (in milliseconds)
     */
    public int getProgressInterval() {
        return myProgressInterval;
    }

    /**
     * Set control connection timeout. Connection is closed if it is idle for this amount of time.
     * 
     * @param timeout Timeout value (in milliseconds)
     */
    public void setTimeout(long timeout) {
        myTimeout = timeout;
    }

    /**
     * Get control connection timeout.
     * 
     * @return Timeout value (in milliseconds)
     */
    public long getTimeout() {
        return myTimeout;
    }

}
