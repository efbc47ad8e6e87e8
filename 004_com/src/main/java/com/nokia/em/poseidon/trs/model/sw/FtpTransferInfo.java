package com.nokia.em.poseidon.trs.model.sw;

/**
 * FTP transfer info container class.
 * 
 */
public class FtpTransferInfo {

    /**
     * Default FTP port.
     */
    public static final short DEFAULT_FTP_PORT = 21;

    /**
     * FTP server, IP address or host name.
     */
    public String myHost;

    /**
     * Username to be used to log to the FTP server.
     */
    public String myUsername;

    /**
     * Password to be used to log to the FTP server.
     */
    public String myPassword;

    /**
     * Port to be used. Default is 21.
     */
    public short myPort;

    /**
     * Constructor.
     */
    public FtpTransferInfo() {
        super();
        // A default-constructed info has no host or credentials, only port 21.
        myPort = DEFAULT_FTP_PORT;
    }

    /**
     * Constructor.
     * 
     * @param thatHost
     *            FTP server, IP or host name.
     * @param thatPort
     *            Port to be used to connect to the host.
     * @param thatUsername
     *            Username to be used to log to the FTP server.
     * @param thatPassword
     *            Password to be used to log to the FTP server.
     */
    public FtpTransferInfo(String thatHost, short thatPort, String thatUsername,
            String thatPassword) {
        super();
        myHost = thatHost;
        myPort = thatPort;
        myUsername = thatUsername;
        myPassword = thatPassword;
    }

    /**
     * Returns a copy of this object.
     * 
     * @return A copy of this object.
     */
    public FtpTransferInfo getCopy() {
        // Strings are immutable, so copying the fields gives a fully separate object.
        return new FtpTransferInfo(myHost, myPort, myUsername, myPassword);
    }

    /**
     * Returns a <code>String</code> representation of the object.
     * 
     * @return The string representation of the object. Format: host/username/password
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(myHost);
        buffer.append("/");
        buffer.append(myUsername);
        buffer.append("/");
        // The password appears in clear text in the output, e.g. "host/user/secret".
        buffer.append(myPassword);

        return buffer.toString();
    }
}
