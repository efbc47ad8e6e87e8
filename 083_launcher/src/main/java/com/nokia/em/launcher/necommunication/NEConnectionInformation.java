/*
 * Holds what a communicator needs to reach an NE: address, user name and password, which are read
 * from the wrapped UserData on each call, plus port, protocols, local and initial flags and an
 * optional redirect element. The full constructor sets everything except the redirect element; the
 * short one leaves port at 0 and both protocols null. Only the initial flag and the redirect
 * element can change after construction, which lets NEFilePoller reuse one object across polls and
 * mark it as a first or later connection.
 */
package com.nokia.em.launcher.necommunication;

import com.nokia.em.launcher.model.UserData;
import com.nokia.em.poseidon.services.cl.conf.application.SharingIPs;

/**
 * 
 * Class for retrieving neccessary information needed for creating connection and to access send to NE communicator
 */
public class NEConnectionInformation {
    
    private UserData myUserData;

    private int myPort;
    private String myAuthenticationProtocol;
    private String mySecureProtocol;
    
    private boolean myInitial;
    private boolean myLocal;
    
    private SharingIPs myRedirectToElement;

    /**
     * Protocol strings are stored as given; no value is checked here.
     */
    public NEConnectionInformation(UserData userData, int port, String authenticationProtocol, String secureProtocol, boolean local, boolean initialConnection) {
        myUserData = userData;
        myPort = port;
        myAuthenticationProtocol = authenticationProtocol;
        mySecureProtocol = secureProtocol;
        myLocal = local;
        myInitial = initialConnection;
    }
    
    /**
     * NEFilePoller builds its first-poll information with this form, so communicators must cope
     * with port 0 and null protocols.
     */
    public NEConnectionInformation(UserData userData, boolean local, boolean initialConnection) {
        myUserData = userData;
        myLocal = local;
        myInitial = initialConnection;
    }

    /**
     * Reads through to UserData, so a null userData fails here and in the user name and password
     * getters rather than at construction.
     */
    public String getIPAddress() {
        return myUserData.getIpAddress();
    }
    
    public UserData getUserData() {
        return myUserData;
    }

    public int getPort() {
        return myPort;
    }
    
    public String getAuthenticationProtocol() {
        return myAuthenticationProtocol;
    }
    
    public String getSecureProtocol() {
        return mySecureProtocol;
    }
    
    public String getUserName() {
        return myUserData.getUserName();
    }
    
    public char[] getPassword() {
        return myUserData.getPassword();
    }
    
    public boolean isLocalConnection() {
        return myLocal;
    }
    
    /**
     * Mutable so a reused object can be switched to a follow-up connection without rebuilding it.
     */
    public void setInitialConnection(boolean initialConnection) {
        myInitial = initialConnection;
    }

    public boolean isInitialConnection() {
        return myInitial;
    }
    
    /**
     * Neither constructor sets this; it stays null until called.
     */
    public void setRedirectionElement(SharingIPs redirectToElement) {
        myRedirectToElement = redirectToElement;
    }

    public SharingIPs getRedirectionElement() {
        return myRedirectToElement;
    }
}
