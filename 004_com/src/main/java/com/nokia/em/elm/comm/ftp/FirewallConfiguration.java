/*
 * Holds a firewall's host, port, credentials and type, all set once by the constructor and only
 * read back through getters, since there are no setters.
 */
package com.nokia.em.elm.comm.ftp;

/**
 * FirewallConfiguration.java
 *
 * Bean structure for firewall parameters.
 */
public class FirewallConfiguration {
    private String myHostAddress;
    private int myPort;
    private String myUsername;
    private String myPassword;
    /**
     * An int code to which this class gives no meaning and on which it runs no checks.
     */
    private int myFirewallType;

    /**
     * Constructor
     */
    public FirewallConfiguration() {
    }

    /**
     * Constructor
     */
    public FirewallConfiguration(String aHostAddress,
                                 int aPort,
                                 String aUsername,
                                 String aPassword,
                                 int aFirewallType) {
        super();
        // Each argument is stored as given, with no validation, so null strings or any port number
        // pass through unchanged.
        myHostAddress = aHostAddress;
        myPort = aPort;
        myUsername = aUsername;
        myPassword = aPassword;
        myFirewallType = aFirewallType;
    }

    /**
     * Get host address
     */
    public String getHostAddress() {
        // Returns null here, and the int getters return zero, when the no-argument constructor was
        // used.
        return myHostAddress;
    }

    /**
     * Get port number
     */
    public int getPort() {
        return myPort;
    }

    /**
     * Get user name
     */
    public String getUsername() {
        return myUsername;
    }

    /**
     * Get password
     */
    public String getPassword() {
        return myPassword;
    }

    /**
     * Get firewall type
     */
    public int getFirewallType() {
        return myFirewallType;
    }
}
