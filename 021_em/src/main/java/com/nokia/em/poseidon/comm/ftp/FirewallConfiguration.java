package com.nokia.em.poseidon.comm.ftp;

/**
 * Plain value holder for firewall connection settings; nothing here interprets the type code.
 */
public class FirewallConfiguration {
    
    /**
     * Firewall's host address.
     */
    private String myHostAddress;
    /**
     * Firewall's port.
     */
    private int myPort;
    /**
     * Username to firewall.
     */
    private String myUsername;
    /**
     * Password to firewall.
     */
    private String myPassword;
    /**
     * Firewall type.
     */
    private int myFirewallType;
    
    /**
     * Default constructor, creates empty firewall configuration object.
     */
    public FirewallConfiguration() {
    }

    /**
     * Constructor to create firewall configuration with given values.
     * 
     * @param aHostAddress firewall's host address.
     * @param aPort firewall's port.
     * @param aUsername username to firewall. May be <code>null</code>.
     * @param aPassword password to firewall. May be <code>null</code>.
     * @param aFirewallType firewall type.
     */
    public FirewallConfiguration(String aHostAddress, int aPort, String aUsername, String aPassword, int aFirewallType) {
        // No validation; null host or credentials are stored as given.
        this.myHostAddress = aHostAddress;
        this.myPort = aPort;
        this.myUsername = aUsername;
        this.myPassword = aPassword;
        this.myFirewallType = aFirewallType;
    }
    
    /**
     * Gets host address
     * 
     * @return host address of firewall.
     */
    public String getHostAddress() {
        return myHostAddress;
    }

    /**
     * Gets firewall port.
     * 
     * @return port of firewall.
     */
    public int getPort() {
        return myPort;
    }

    /**
     * Gets username to firewall.
     * 
     * @return username.
     */
    public String getUsername() {
        return myUsername;
    }

    /**
     * Gets password to firewall.
     * 
     * @return password.
     */
    public String getPassword() {
        // Returned as a plain String held for the object's lifetime.
        return myPassword;
    }

    /**
     * Gets firewall type
     * 
     * @return firewall type.
     */
    public int getFirewallType() {
        return myFirewallType;
    }

}
