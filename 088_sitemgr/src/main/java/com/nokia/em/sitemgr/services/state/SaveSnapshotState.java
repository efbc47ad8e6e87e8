package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.AbstractState;
import com.nokia.em.poseidon.services.state.PState;

/**
 * State of a manager in save snapshot mode: it connects to the network element with the given
 * address, port and user only to save a snapshot of it.
 */
public class SaveSnapshotState extends AbstractState {

    public SaveSnapshotState() {
        super();
    }

    /**
     * None of the constructors sets the connection fields, so callers use the setters.
     */
    public SaveSnapshotState(PState.Status status) {
        super(status);
    }

    public SaveSnapshotState(PState.Status status, String step, long timeout) {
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
    private String password;

    /** Address of the network element */
    private String ipAddress;

    /** Port of the site element manager */
    private String siteEMPort;

    /** Whether the network element is connected through a local address */
    private boolean localIP;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setIPAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * Kept as text; nothing here checks that it is a number.
     */
    public void setSiteEMPort(String siteEMPort) {
        this.siteEMPort = siteEMPort;
    }

    public void setLocalIP(boolean localIP) {
        this.localIP = localIP;
    }

    /** New password of the connection, when the password is to be changed */
    private String newPassWord;

    /** Name of the site */
    private String siteName;

    /** Network type of the site */
    private String networkType;

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Null unless the password is to be changed.
     */
    public String getNewPassWord() {
        return newPassWord;
    }

    public void setNewPassWord(String newPassWord) {
        this.newPassWord = newPassWord;
    }

    public String getIPAddress() {
        return ipAddress;
    }

    public String getSiteEMPort() {
        return siteEMPort;
    }

    /**
     * False unless setLocalIP(true) was called.
     */
    public boolean isLocalIP() {
        return localIP;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    /**
     * Null until setNetworkType is called; nothing here sets it from the connection data.
     */
    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }
}
