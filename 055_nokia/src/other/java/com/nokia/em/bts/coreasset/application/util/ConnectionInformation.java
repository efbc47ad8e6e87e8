/*
 * Describes one connection attempt to a base station and carries what was learned through it. That
 * covers the status flags, the live BTSConnection, the site model, the address, the credentials
 * and several feature flags. Unlike BTSInformation, getTRSAddress here has no fallback, and the
 * credentials default to empty strings rather than null. The status flags start as connected and
 * logged in but not reserved, so a new instance reads as a usable connection until a caller clears
 * them. UnblockSingle checks isConnected before it uses getConnection or getSite.
 */
package com.nokia.em.bts.coreasset.application.util;

import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.rp.master.connection.BTSConnection;

public class ConnectionInformation {
    
    private boolean myNeedsQueryFileTransferProtocol = true;
    /**
     * These defaults describe a successful connection. Code that fails to connect must clear them
     * explicitly, or isConnected reports true while the connection is still null.
     */
    private boolean isLoggedIn = true;
    private boolean isReserved = false;
    private boolean isConnected = true;
    private boolean isPwdExpired = false;
    /**
     * Null until setConnection is called.
     */
    private BTSConnection connection;
    private int myTechtype;
    private boolean myGzippedCommissioningFileNeeded = false;
    /**
     * Stays null unless set; getTRSAddress does not fall back to myAddress.
     */
    private String myTRSAddress = null; 
    private boolean myNewTechlogIF = false;
    private String myAddress = null;
    /**
     * Null means no site model has been built yet; UnblockSingle then builds one from the
     * connection.
     */
    private Site mySite = null;
    /**
     * Empty strings, not null, when no credentials have been set.
     */
    private String myUsername = "";
    private String myPassword = "";
    private String myReleaseVersion;

    public void setConnection(BTSConnection c) {
        connection = c;
    }
    
    public BTSConnection getConnection() {
        return connection;
    }
    
    public void setFileTransferProtocolQueryNeeded(boolean needs) {
        myNeedsQueryFileTransferProtocol = needs;
    }
    
    public boolean isFileTransferProtocolQueryNeeded() {
        return myNeedsQueryFileTransferProtocol;
    }

    public void setLoggedIn(boolean inStatus) {
        isLoggedIn = inStatus;
    }

    public boolean isLoggedIn() {
        return isLoggedIn;
    }

    public void setReserved(boolean inStatus) {
        isReserved = inStatus;
    }

    public boolean isReserved() {
        return isReserved;
    }

    public void setConnected(boolean inStatus) {
        isConnected = inStatus;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public int getTechtype() {
        return myTechtype;
    }

    public void setTechtype(int techtype) {
        myTechtype = techtype;
    }

    public void setGzippedCommissioningFileNeeded(boolean toggle) {
        myGzippedCommissioningFileNeeded = toggle;
    }

    public boolean isGzippedCommissioningFileNeeded() {
        return myGzippedCommissioningFileNeeded;
    }

    public String getTRSAddress() {
        return myTRSAddress;
    }

    public void setTRSAddress(String address) {
        myTRSAddress = address;
    }

    public boolean isNewTechlogIF() {
        return myNewTechlogIF;
    }

    public void setNewTechlogIF(boolean newTechlogIF) {
        myNewTechlogIF = newTechlogIF;
    }

    public String getAddress() {
        return myAddress;
    }

    public void setAddress(String address) {
        myAddress = address;
    }

    public void setSite(Site site) {
        mySite = site;
    }
    
    public Site getSite() {
        return mySite;
    }

    public void setUsername(String username) {
        myUsername = username;
    }

    public void setPassword(String password) {
        myPassword = password;
    }
    
    public String getUsername() {
        return myUsername;
    }
    
    public String getPassword() {
        return myPassword;
    }

    public void setReleaseVersion(String releaseVersion) {
        myReleaseVersion = releaseVersion;
    }
    
    public String getReleaseVersion() {
        return myReleaseVersion;
    }

    /**
     * @return true, if password is expired for the account.
     */
    public boolean isPwdExpired() {
        return isPwdExpired;
    }

    /**
     * @param isPwdExpired set True, if password is expired for the account.
     */
    public void setPwdExpired(boolean isPwdExpired) {
        this.isPwdExpired = isPwdExpired;
    }
}
