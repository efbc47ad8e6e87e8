package com.nokia.em.bts.rp.master.filetransfer;

/**
 * Encapsulates the information used for FTP transfer.
 */
public class FTPTransferInfo {
    
    private String			myFileId;
    
    private String			myServerAddress;

    private String			myUsername;
    
    /**
     * Kept as a char array as given; getPassword returns this same array.
     */
    private char[]			myPassword;
    
    /**
     * Constructor
     * @param strFileId the fileid
     * @param strServerAddress the address of the server in format address[:port]. If the port is not given, the default FTP port will be used.
     * @param strUsername the username
     * @param password the password
     */
    public FTPTransferInfo(String strFileId, String strServerAddress, String strUsername, char[] password) {
        myFileId = strFileId;
        // Stored already bracketed, so later host/port splitting sees the IPv6 part as one host.
        myServerAddress = formatIPv6Address(strServerAddress);
        myUsername = strUsername;
        // Null becomes an empty array so callers can build a String from it without a null check.
        if (password == null) {
            myPassword = new char[0];
        }
        else {
            myPassword = password;
        }
    }
    /**
     * Default constructor, SetUp methods should be called to configure FTPTransferInformation before usage.
     */
    public FTPTransferInfo() {
        // Placeholder values that setters are expected to overwrite before a transfer.
        this("Coreasset_Unknown", 
                "Coreasset_Unknown", 
                "Coreasset_Unknown",
                "Coreasset_Unknown".toCharArray());
    }
    
    /**
     * Format IPv6 address. If the address has port, encase address in brackets.
     *
     * @param ipv6 IPv6 address
     * @return formatted address
     */
    private String formatIPv6Address(String ipv6) {
        // Matches only eight hex groups followed by a decimal port, e.g. "fe80:0:0:0:0:0:0:1:21"
        // becomes "[fe80:0:0:0:0:0:0:1]:21"; shortened "::" forms and addresses without a port are
        // returned unchanged.
        if (ipv6 != null && ipv6.matches("([0-9a-fA-F]{1,4}:){8}[0-9]{1,5}")) {
            int port = ipv6.lastIndexOf(":");
            return "[" + ipv6.substring(0, port) + "]" + ipv6.substring(port);
        }
        return ipv6;
    }
    
    /**
     * Retrieves the file identifier
     *
     * @return the file identifier
     */
    public final String getFileId() {
        return myFileId;
    }
    
    /**
     * Retrieves server address information
     *
     * @return the address of the server
     */
    public final String getServerAddress() {
        return myServerAddress;
    }
    
    /**
     * Retrieves username information
     *
     * @return the user name
     */
    public final String getUserName() {
        return myUsername;
    }
    
    /**
     * Retrieves password information
     *
     * @return the password
     */
    public final char[] getPassword() {
        return myPassword;
    }
    
    /**
     * Sets the file identifier
     *
     * @param strFileName the file identifier
     */
    public final void setFileName(String strFileName) {
        // Despite its name, this sets the file identifier read by getFileId().
        myFileId = strFileName;
    }

    /**
     * Sets the server address
     * @param strServerAddress the address of the server in format address[:port]. If the port is not given, the default FTP port will be used.
     */
    public final void setServerAddress(String strServerAddress) {
        myServerAddress = formatIPv6Address(strServerAddress);
    }
    
    /**
     * Sets the username
     * @param strUsername the username.
     */
    public final void setUserName(String strUsername) {
        myUsername = strUsername;
    }
    
    /**
     * Sets the password
     * @param password the password.
     */
    public final void setPassword(char[] password) {
        if (password == null) {
            myPassword = new char[0];
        }
        else {
            myPassword = password;
        }
    }
}
