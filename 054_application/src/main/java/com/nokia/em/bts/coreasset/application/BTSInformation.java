package com.nokia.em.bts.coreasset.application;

public class BTSInformation
{

    /* BTS address */
    private String myBTSAddress;

    /* TRS address */
    private String myTRSAddress = null;

    /* User name */
    private String myUserName;

    /* Password */
    private String myPassword;

    /* Amount of retries whand working with BTS */
    private int myRetryCount = 3;

    /* Is commissioning ongoing or not */
    private boolean myOngoing = false;

    /* Do we need to query file transfer protocol */
    private boolean myNeedsQueryFileTransferProtocol = true;

    /* BTS Technology tipe */
    private int myTechtype;

    /**
     * Values stored in myTechtype; a plain int, so any other number is accepted without checking.
     */
    public static final int TECHTYPE_WCDMA = 0;

    public static final int TECHTYPE_LTE = 1;
    public static final int TECHTYPE_FZC = 2;
    public static final int TECHTYPE_FZCAP = 3;

    /* Use compressed SCF File */
    private boolean myGzippedCommissioningFileNeeded = false;
    private boolean myNewTechlogIF = false;
    private String myReleaseVersion;

    /**
     * Default constructor.
     * 
     */
    public BTSInformation()
    {
        // No content
    }

    /**
     * Leaves the credentials null, which callers pass on to connect unchanged.
     */
    public BTSInformation(String BTSAddress) {
        this.myBTSAddress = BTSAddress;
    }

    /**
     * Constructor receiving BTS address, user name and password.
     * 
     * @param btsAddress
     *            BTS address
     * @param userName
     *            Name of the user
     * @param password
     *            Password of the user
     */
    public BTSInformation(String btsAddress, String userName, String password)
    {
        // The technology type stays 0 (TECHTYPE_WCDMA) when this constructor is used.
        this.myBTSAddress = btsAddress;
        this.myUserName = userName;
        this.myPassword = password;
    }

    /**
     * Constructor receiving BTS address, user name, password and technology type.
     * 
     * @param btsAddress
     *            BTS address
     * @param userName
     *            Name of the user
     * @param password
     *            Password of the user
     * @param techType
     *            BTS technology type
     */
    public BTSInformation(String btsAddress, String userName, String password, int techType)
    {
        this.myBTSAddress = btsAddress;
        this.myUserName = userName;
        this.myPassword = password;
        this.myTechtype = techType;
    }

    /**
     * Gets BTS address.
     * 
     * @return String representation of BTS address
     */
    public String getBTSAddress()
    {
        // This is null when the default constructor was used and no setter has been called.
        return myBTSAddress;
    }

    /**
     * Set the BTS address
     * 
     * @param btsAddress
     *            BTS address
     */
    public void setBTSAddress(String btsAddress)
    {
        this.myBTSAddress = btsAddress;
    }

    /**
     * Sets the TRS address
     * 
     * @param trsAddress
     *            TRS address
     */
    public void setTRSAddress(String trsAddress)
    {
        myTRSAddress = trsAddress;
    }

    /**
     * Gets TRS address, if set. Otherwise BTS address.
     * 
     * @return String representation of BTS or TRS address
     */
    public String getTRSAddress()
    {
        // Falls back to the BTS address while no TRS address has been set, so setting null
        // restores the fallback.
        return (myTRSAddress == null) ? myBTSAddress : myTRSAddress;
    }

    /**
     * Gets user name.
     * 
     * @return String representation of user name
     */
    public String getUserName()
    {
        return myUserName;
    }

    /**
     * Gets password of user.
     * 
     * @return user's password
     */
    public String getPassword()
    {
        return myPassword;
    }

    /**
     * Sets amount of retries.
     * 
     * @param count
     *            amount of retries
     */
    public void setRetryCount(int count)
    {
        // The value is stored as given; zero or negative counts are not rejected.
        myRetryCount = count;
    }

    /**
     * Gets amount of retries.
     * 
     * @return Amount of retries
     */
    public int getRetryCount()
    {
        return myRetryCount;
    }

    /**
     * Set the state of commissioning ongoing
     * 
     * @param b
     *            is commissioning ongoing
     */
    public void setOngoing(boolean b)
    {
        myOngoing = b;
    }

    /**
     * Get the status of ongoing commissioning
     * 
     * @return is commissioning ongoing.
     */
    public boolean isOngoing()
    {
        return myOngoing;
    }

    /**
     * Set if commisiioning uses FTP or SFTP, -- if true then system is queried; otherwise it's not
     * queried.
     * 
     * @param needs
     */
    public void setFileTransferProtocolQueryNeeded(boolean needs)
    {
        myNeedsQueryFileTransferProtocol = needs;
    }

    /**
     * 
     * @return Returns if if commisiioning uses FTP or SFTP, -- if true then system is queried;
     *         otherwise it's not.
     */
    public boolean isFileTransferProtocolQueryNeeded()
    {
        return myNeedsQueryFileTransferProtocol;
    }

    /**
     * The number is returned as stored, which may be a value other than the TECHTYPE constants.
     */
    public int getTechtype()
    {
        return myTechtype;
    }

    public void setTechtype(int techtype)
    {
        this.myTechtype = techtype;
    }

    /**
     * Set if compressed commissioning file is used
     * 
     * @param b
     */
    public void setGzippedCommissioningFileNeeded(boolean b)
    {
        myGzippedCommissioningFileNeeded = b;
    }

    /**
     * Is compressed commissioning file used or not.
     * 
     * @return true if compressed commissioning file is used
     */
    public boolean isGzippedCommissioningFileNeeded()
    {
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
