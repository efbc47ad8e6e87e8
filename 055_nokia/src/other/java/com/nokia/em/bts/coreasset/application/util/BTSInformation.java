/*
 * Holds what is known about one base station before a tool connects: its address, login
 * credentials, technology type and several feature flags, plus a retry count and an ongoing
 * marker. The class only stores these values. The one exception is getTRSAddress, which falls back
 * to the BTS address when no separate TRS address is set. UnblockSingle reads the address and
 * credentials from here when it has to open its own connection.
 */
package com.nokia.em.bts.coreasset.application.util;

public class BTSInformation {

    private String myBTSAddress;
    /**
     * Null means "same as the BTS address"; see getTRSAddress.
     */
    private String myTRSAddress = null;
    private String myUserName;
    private String myPassword;
    private int myRetryCount = 0;
    private boolean myOngoing = false;
    /**
     * Starts as true, so a query counts as needed until a caller clears the flag.
     */
    private boolean myNeedsQueryFileTransferProtocol = true;
    /**
     * Nothing here checks the value against the TECHTYPE constants. The constructors without a
     * tech type leave it at 0, which equals TECHTYPE_WCDMA.
     */
    private int myTechtype;
    public static final int TECHTYPE_WCDMA = 0;
    public static final int TECHTYPE_LTE = 1;
    public static final int TECHTYPE_FZC = 2;
    public static final int TECHTYPE_FZCAP = 3;
    private boolean myGzippedCommissioningFileNeeded = false;
    private boolean myNewTechlogIF = false;
    private String myReleaseVersion;

    public BTSInformation() {
    }

    /**
     * Leaves the user name and password null. There are no setters for them, so only the three-
     * and four-argument constructors supply credentials.
     */
    public BTSInformation(String BTSAddress) {
        this.myBTSAddress = BTSAddress;
    }

    public BTSInformation(String BTSAddress, String userName, String password) {
        this.myBTSAddress = BTSAddress;
        this.myUserName = userName;
        this.myPassword = password;
    }

    public BTSInformation(String BTSAddress, String userName, String password, int techType) {
        this.myBTSAddress = BTSAddress;
        this.myUserName = userName;
        this.myPassword = password;
        myTechtype = techType;
    }

    public String getBTSAddress() {
        return myBTSAddress;
    }

    public void setBTSAddress(String BTSAddress) {
        this.myBTSAddress = BTSAddress;
    }

    public void setTRSAddress(String address) {
        myTRSAddress = address;
    }

    public String getTRSAddress() {
        // Example: with BTS address A and no TRS address, this returns A. After setTRSAddress(B)
        // it returns B, and setTRSAddress(null) brings back the fallback to A.
        return myTRSAddress == null ? myBTSAddress : myTRSAddress;
    }

    public String getUserName() {
        return myUserName;
    }

    public String getPassword() {
        return myPassword;
    }

    public void setRetryCount(int retryCount) {
        myRetryCount = retryCount;
    }

    public int getRetryCount() {
        return myRetryCount;
    }
    
    public void setOngoing(boolean ongoing) {
        myOngoing = ongoing;
    }

    public boolean isOngoing() {
        return myOngoing;
    }

    public void setFileTransferProtocolQueryNeeded(boolean needs) {
        myNeedsQueryFileTransferProtocol = needs;
    }
    
    public boolean isFileTransferProtocolQueryNeeded() {
        return myNeedsQueryFileTransferProtocol;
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

    public boolean isNewTechlogIF() {
        return myNewTechlogIF;
    }

    public void setNewTechlogIF(boolean newTechlogIF) {
        myNewTechlogIF = newTechlogIF;
    }

    public void setReleaseVersion(String releaseVersion) {
        myReleaseVersion = releaseVersion;
    }

    public String getReleaseVersion() {
        return myReleaseVersion;
    }
}
