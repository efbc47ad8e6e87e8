package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.AbstractState;
import com.nokia.em.poseidon.services.state.PState;

/**
 * Data of a connect to a network element: user, password, address, site and network type. No
 * constructor sets them, so callers use the setters.
 */
public class ConnectState extends AbstractState {

    public ConnectState() {
        super();
    }

    public ConnectState(PState.Status status) {
        super(status);
    }

    public ConnectState(PState.Status status, String step, long timeout) {
        super(status, step, timeout);
    }

    /**
     * A clone of this state, or null when clone() throws CloneNotSupportedException.
     */
    public Object getCopy() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            // IGNORE
        }
        return null;
    }

    /** User name of the connection */
    private String userName;

    /** Password of the connection */
    private String passWord;

    /** Address of the network element */
    private String ipAddress;

    /** Whether the network element is connected through a local address */
    private boolean localIP;

    /** Name of the site */
    private String siteName;

    /**
     * Null until setUserName is called; ReloginState never sets it.
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getIPAddress() {
        return ipAddress;
    }

    public void setIPAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public boolean isLocalIP() {
        return localIP;
    }

    public void setLocalIP(boolean localIP) {
        this.localIP = localIP;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    /** Network type of the site */
    private String networkType;

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }
}
