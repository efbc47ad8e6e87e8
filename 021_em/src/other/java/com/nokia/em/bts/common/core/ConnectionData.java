package com.nokia.em.bts.common.core;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.appcomm.PMessage;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.em.sitemgr.services.appcom.UserAccount;

import org.apache.log4j.Logger;

/**
 * Encapsulation for user entered values used for login dialog operations.
 */
public final class ConnectionData implements AppCommProxyListener {
    public static final int MODE_DISCONNECTED = 0x01;
    public static final int MODE_DISCONNECTED_ATTEMPTING_TO_CONNECT = 0x02;
    public static final int MODE_DISCONNECTED_CONNECTION_BLOCKED = 0x03;
    public static final int MODE_CONNECTED = 0x04;
    private int myMode;
    private String myAddress;
    private String myUsername;
    private char[] myPassword;
    private final int myPort;
    private Object myProperty = null;

    private static final int PORT_UPPERLIMIT = 65536;
    private static final int DEFAULT_FTP_PORT = 12000;
    private static final int DEFAULT_FTP_TIMEOUT = 6 * 60 * 60 * 1000; // 6 hours as default (in milliseconds)
    private int myFTPTimeout = DEFAULT_FTP_TIMEOUT;
    private Logger myLogger = Logger.getLogger(getClass());
    private String myBtsPublicAddress;
    private String myLastValidBTSAddress;

    ConnectionData(int mode) {
        myMode = mode;
        myAddress = "";
        myUsername = "";
        myPassword = new char[0];
        myPort = 0;

        /**
         * Register as AppCommProxy listener to receive updated credentials.
         */
        initCommService();
    }

    /**
     * Load security values from command line if possible...
     */
    ConnectionData(PCmdLineParams parameters) {
        String user = parameters.getFirstValue("user");

        if (user != null) {
            myLogger.debug("Commandline parameter user: " + user);
        }
        else {
            user = "";
        }

        // An empty array, not null, so that setPassword can always wipe the old value.
        char[] pass = new char[0];
        String tempPass = parameters.getFirstValue("pw");

        if (tempPass != null) {
            pass = tempPass.toCharArray();

            /**
             * Dont log actual password!
             */
            myLogger.debug("Commandline parameter pw: <not shown>");
        }
        else {
            myLogger.debug("Commandline parameter pw: <not available>");
        }

        String ne = parameters.getFirstValue("ne");
        myLogger.debug("Commandline parameter ne: " + ne);

        myPassword = pass;
        myUsername = user;
        // May be null when "ne" is missing, and isValid then returns false.
        myAddress = ne;

        // Command-line data always starts in the connected mode, with the default port of 12000.
        myMode = MODE_CONNECTED;

        myPort = DEFAULT_FTP_PORT;

        initCommService();
    }

    ConnectionData(int mode, String username, char[] password, String address) {
        // The five-argument constructor already registers, so this adds the same instance to the
        // proxy a second time.
        this(mode, username, password, address, DEFAULT_FTP_PORT);
        initCommService();
    }

    ConnectionData(int mode, String username, char[] password, String address, int port) {
        myMode = mode;
        myUsername = username;
        myPassword = password;
        myAddress = address;
        myPort = port;

        initCommService();
    }

    /**
     * @param mode ENUM for connection
     * @param property generic property object
     */
    public ConnectionData(int mode, Object property) {
        // this(mode) already registers with the proxy, so this call registers the same instance
        // again.
        this(mode);
        myProperty = property;
        initCommService();
    }

    public String getBtsPublicAddress() {
        return myBtsPublicAddress;
    }

    public void setBtsPublicAddress(String address) {
        myBtsPublicAddress = address;
    }

    public void setLastValidBTSAddress(String lastGoodAddress) {
        myLogger.debug("Last valid BTS IP address set to " + lastGoodAddress);
        myLastValidBTSAddress = lastGoodAddress;
    }

    public String getLastValidBTSAddress() {
        return myLastValidBTSAddress;
    }

    /**
     * @see java.lang.Object#clone()
     */
    public final Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    /**
     * @return true if address is not null and longer than 0 chars port and username.
     */
    public boolean isValid() {
        boolean valid = false;

        // Accepts 1 to 65536 and an empty username, but not a null one. The password is not
        // checked.
        if ((myAddress != null) && (myAddress.length() > 0) && (myUsername != null) && (myPort > 0) && (myPort <= 65536)) {
            valid = true;
        }

        return valid;
    }

    /**
     * @return Returns the mode.
     */
    public int getMode() {
        return myMode;
    }

    /**
     * @param mode The mode to set.
     */
    public void setMode(int mode) {
        myMode = mode;
    }

    /**
     * @return Returns the address.
     */
    public String getAddress() {
        return myAddress;
    }

    /**
     * @param address The address to set.
     */
    public void setAddress(String address) {
        myAddress = address;
    }

    /**
     * @return Returns the username.
     */
    public String getUsername() {
        return myUsername;
    }

    /**
     * @param username The username to set.
     */
    public void setUsername(String username) {
        myUsername = username;
    }

    /**
     * @return Returns the password.
     */
    public char[] getPassword() {
        return myPassword;
    }

    /**
     * @param password The password to set.
     */
    public void setPassword(char password[]) {
        // Without this, there might still be trace of old password in memory waiting for gc. This is safer.
        for (int i = 0; i < myPassword.length; i++) {
            myPassword[i] = ' ';
        }

        // Copies the new password, so later changes to the caller's array do not affect the stored
        // one. A null argument throws NullPointerException after the old value has already been
        // wiped.
        myPassword = new char[password.length];

        for (int i = 0; i < password.length; i++) {
            myPassword[i] = password[i];
        }
    }

    /**
     * @return myPort
     */
    public int getPort() {
        return myPort;
    }

    public int getFTPTimeOut() {
        return myFTPTimeout;
    }

    /**
     * Set FTPTimeOut
     * 
     * @param timeout
     */
    public void setFTPTimeOut(int timeout) {
        // Zero or negative values are ignored and the previous timeout is kept. The default is 6 ×
        // 60 × 60 × 1000 = 21,600,000 ms.
        if (timeout > 0) {
            myFTPTimeout = timeout;
        }
    }

    /**
     * @return generic property Object.
     */
    public Object getProperty() {
        return myProperty;
    }

    private void initCommService() {
        /**
         * Register to communication service to be able to get credentials.
         */
        AppCommProxy proxy = (AppCommProxy) PoseidonRuntime.getRuntime().getService(AppCommProxy.class);

        // Every constructor registers this instance, so credential responses replace the stored
        // username and password.
        proxy.addAppCommListener(this);
    }

    public Object processMessage(PMessage message) {
        // 12: network element credentials response
        if (message.getMessageTypeId() == 12) {
          if (message.getMessage() != null) {
            UserAccount account = (UserAccount) message.getMessage();

            setUsername(account.getUserName());

            setPassword(account.getPassword());
          }
        }

        return null;
    }

    public void rollbackAddress() {
        // Roll back address to the last valid one
        if (myLastValidBTSAddress != null && myLastValidBTSAddress.length()>0) {
        myBtsPublicAddress = myLastValidBTSAddress;
        }
    }
}
