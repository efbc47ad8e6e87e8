package com.nokia.em.bts.coreasset.ascu;

/**
 * Address, port and credentials of the FTP server from which the ASCU fetches the SW files of an
 * update (see AntennaConfigurationManager.updateFiles).
 */
public class FTPTransferData {

    private String myServerAddress;
    /**
     * 0 until set; no default port is filled in.
     */
    private int myFtpPort;
    private String myUserName;
    /**
     * Stored as a plain String and returned unchanged by getPassword.
     */
    private String myPassword;

    public String getServerAddress() {
        return myServerAddress;
    }

    public void setServerAddress(String serverAddress) {
        myServerAddress = serverAddress;
    }

    public int getFtpPort() {
        return myFtpPort;
    }

    public void setFtpPort(int ftpPort) {
        myFtpPort = ftpPort;
    }

    public String getUserName() {
        return myUserName;
    }

    public void setUserName(String userName) {
        myUserName = userName;
    }

    public String getPassword() {
        return myPassword;
    }

    public void setPassword(String password) {
        myPassword = password;
    }
}
