/*
 * Holds the state of one BTS connection as plain mutable fields: the connection object, address,
 * credentials, site, release, flags for login, reservation and protocol needs, and an optional
 * cell descriptor. Each setter stores its argument as given, with no checks, and each getter
 * returns the stored value; only getCellDescriptor computes anything.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.CellDescriptor;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.rp.master.connection.BTSConnection;

public class ConnectionInformation {

    private BTSConnection connection;
    /**
     * Starts true, as do the logged-in and connected flags, so a new instance reads as connected
     * and logged in until told otherwise.
     */
    private boolean myNeedsQueryFileTransferProtocol = true;
    private boolean isLoggedIn = true;
    private boolean isReserved = false;
    private boolean isConnected = true;
    /**
     * 0 until setTechtype is called.
     */
    private int myTechtype;
    private boolean myGzippedCommissioningFileNeeded = false;
    private boolean isPwdExpired = false;
    /**
     * These references are null until set, unlike the username and password, which start as empty
     * strings.
     */
    private String myTRSAddress = null; 
    private boolean myNewTechlogIF = false;
    private String myAddress = null;
    private Site mySite = null;
    private String myUsername = "";
    private String myPassword = "";
    /**
     * Null until set; getCellDescriptor passes it on as it stands.
     */
    private String myReleaseVersion;
    /**
     * Null until set; getCellDescriptor then describes the BTS from the site and the release.
     */
    private CellDescriptor myCellDescriptor = null;
    
    /**
     * Leaves every field at its declared default.
     */
    public ConnectionInformation() {
    }

    public void setConnection(BTSConnection c) {
        this.connection = c;
    }

    public BTSConnection getConnection() {
        return connection;
    }

    public void setFileTransferProtocolQueryNeeded(boolean needs) {
        this.myNeedsQueryFileTransferProtocol = needs;
    }
    
    public boolean isFileTransferProtocolQueryNeeded() {
        return this.myNeedsQueryFileTransferProtocol;
    }

    public void setLoggedIn(boolean b) {
        this.isLoggedIn = b;
    }
    
    public boolean isLoggedIn() {
        return this.isLoggedIn;
    }
    
    public void setReserved(boolean b) {
        this.isReserved = b;
    }

    public boolean isReserved() {
        return this.isReserved;
    }
    
    public void setConnected(boolean b) {
        this.isConnected = b;
    }

    public boolean isConnected() {
        return this.isConnected;
    }

    public int getTechtype() {
        return myTechtype;
    }

    public void setTechtype(int techtype) {
        this.myTechtype = techtype;
    }

    public void setGzippedCommissioningFileNeeded(boolean b) {
        this.myGzippedCommissioningFileNeeded = b;
    }

    public boolean isGzippedCommissioningFileNeeded() {
        return this.myGzippedCommissioningFileNeeded;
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

    public void setCellDescriptor(CellDescriptor cellDescriptor) {
        myCellDescriptor = cellDescriptor;
    }

    /**
     * @return The descriptor set for this connection, else one made from its site and release
     *         version as they stand now.
     */
    public CellDescriptor getCellDescriptor() {
        if (myCellDescriptor != null) {
            return myCellDescriptor;
        }
        // The result is not stored, so each call builds a new descriptor and reflects later
        // setSite or setReleaseVersion calls; a null site or release is passed on unchanged.
        return new CellDescriptor(mySite, myReleaseVersion);
    }
}
