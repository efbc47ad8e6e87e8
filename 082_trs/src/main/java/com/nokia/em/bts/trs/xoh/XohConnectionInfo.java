package com.nokia.em.bts.trs.xoh;

import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.trs.comm.ConnectionInfo;

/**
 * This class represents the connection information needed to connect to XOH
 * protocol.
 */
public class XohConnectionInfo extends ConnectionInfo {

    /** Definition of default filtering timeout. */
    public static final long FILTERING_COMMAND_TIMEOUT = 8000L;

    /** Definition of default XOH agent port number. */
    public static final int DEFAULT_PORT_NUMBER = 12000;

    /**
     * Milliseconds; compared against System.currentTimeMillis differences in XohComm filtering.
     */
    private long myFilteringTimeout = XohConnectionInfo.FILTERING_COMMAND_TIMEOUT;

    private int myPort = DEFAULT_PORT_NUMBER;

    private boolean myIsUnsecuredConnectionAccepted;

    /**
     * Held by reference; copies share the same connection object.
     */
    private BTSConnectionImpl myBtsConnection;

    private boolean myConnectionControlInUse;

    /**
     * Constructor for XohConnectionInfo.
     * 
     * @param host
     *            name or IP address.
     * @param port
     *            port of XOH agent
     * @param user
     *            available user
     * @param password
     *            password of user
     * @param filteringTimeout
     *            time out of filtering command.
     */
    public XohConnectionInfo(String host, int port, String user, String password,
            long filteringTimeout) {

        super(host, user, password);
        myPort = port;
        myFilteringTimeout = filteringTimeout;
    }

    /**
     * Constructor for XohConnectionInfo using the default filtering timeout.
     * 
     * @param host
     *            name or IP address.
     * @param port
     *            port of XOH agent
     * @param user
     *            available user
     * @param password
     *            password of user
     */
    public XohConnectionInfo(String host, int port, String user, String password) {
        this(host, port, user, password, XohConnectionInfo.FILTERING_COMMAND_TIMEOUT);
    }

    /**
     * Returns FilteringTimeout.
     * 
     * @return Returns FilteringTimeout.
     */
    public long getFilteringTimeout() {
        return myFilteringTimeout;
    }

    /**
     * Sets FilteringTimeout.
     * 
     * @param filteringTimeout
     *            to set.
     */
    public void setFilteringTimeout(long filteringTimeout) {
        myFilteringTimeout = filteringTimeout;
    }

    /**
     * Returns Port.
     * 
     * @return Returns port.
     */
    public int getPort() {

        return myPort;
    }

    /**
     * Sets Port.
     * 
     * @param port
     *            to set.
     */
    public void setPort(int port) {
        myPort = port;
    }

    /**
     * Drops only the reference to the shared connection; the connection itself is left as it is.
     */
    public void destroy() {
        myBtsConnection = null;

    }

    /**
     * Returns a copy of XohConnectionInfo object. The BTS connection object is
     * shared with the copy.
     * 
     * @return Returns XohConnectionInfo object copy.
     */
    public XohConnectionInfo getCopy() {

        // The filtering timeout, port, connection control and unsecured-connection flags are
        // copied; the BTS connection is shared, not cloned.
        XohConnectionInfo result = new XohConnectionInfo(getHost(), getPort(), getUser(),
                getPassword(), myFilteringTimeout);
        result.setBtsConnection(getBtsConnection());
        result.setConnectionControlInUse(isConnectionControlInUse());
        result.setUnsecuredConnectionAccepted(isUnsecuredConnectionAccepted());
        return result;
    }

    /**
     * Returns String representation of the object: the base representation
     * followed by filtering timeout, port and connection control flag.
     * 
     * @return String representation of the object.
     */
    public String toString() {

        // The password is not appended here; what super.toString includes depends on
        // ConnectionInfo.
        StringBuffer result = new StringBuffer(super.toString());
        result.append(", ");
        result.append("FilteringTimeout = ");
        result.append(myFilteringTimeout);
        result.append(", ");
        result.append("Communication port = ");
        result.append(myPort);
        result.append(", ");
        result.append("ConnectionControlInUse = ");
        result.append(myConnectionControlInUse);
        return result.toString();
    }

    /**
     * Returns BTS connection.
     * 
     * @return BTS connection object.
     */

    public BTSConnectionImpl getBtsConnection() {
        return myBtsConnection;
    }

    /**
     * Sets BTS connection
     * 
     * @param btsConnection
     *            to set.
     */

    public void setBtsConnection(BTSConnectionImpl btsConnection) {
        this.myBtsConnection = btsConnection;

    }

    /**
     * Sets whether connection control is in use.
     * 
     * @param controlInUse value for connectionControlInUse
     */

    public void setConnectionControlInUse(boolean controlInUse) {
        myConnectionControlInUse = controlInUse;

    }

    /**
     * @return whether connection control is in use
     */
    public boolean isConnectionControlInUse() {

        return myConnectionControlInUse;
    }

    public boolean isUnsecuredConnectionAccepted() {
        return myIsUnsecuredConnectionAccepted;
    }

    public void setUnsecuredConnectionAccepted(boolean isUnsecuredConnectionAccepted) {
        myIsUnsecuredConnectionAccepted = isUnsecuredConnectionAccepted;
    }

}
