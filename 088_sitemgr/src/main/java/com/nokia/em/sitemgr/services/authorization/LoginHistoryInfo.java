package com.nokia.em.sitemgr.services.authorization;

/**
 * Login history of the current user, as the base station reports it at login: failed login counts
 * and last successful login times on the base station and in the network.
 */
public class LoginHistoryInfo {

    /**
     * Counts and times are kept as the text the base station reports. Nothing here parses or
     * checks them, and every value is null until set.
     */
    private String myFailedCountOnBTS;

    private String myLastSuccLoginTimeOnBTS;

    private String myFailedCountOnNet;

    private String myLastSuccLoginTimeOnNet;

    private String myCurrentUser;

    public String getFailedCountOnBTS() {
        return myFailedCountOnBTS;
    }

    public void setFailedCountOnBTS(String failedCountOnBTS) {
        myFailedCountOnBTS = failedCountOnBTS;
    }

    public String getLastSuccLoginTimeOnBTS() {
        return myLastSuccLoginTimeOnBTS;
    }

    public void setLastSuccLoginTimeOnBTS(String lastSuccLoginTimeOnBTS) {
        myLastSuccLoginTimeOnBTS = lastSuccLoginTimeOnBTS;
    }

    public String getFailedCountOnNet() {
        return myFailedCountOnNet;
    }

    public void setFailedCountOnNet(String failedCountOnNet) {
        myFailedCountOnNet = failedCountOnNet;
    }

    public String getLastSuccLoginTimeOnNet() {
        return myLastSuccLoginTimeOnNet;
    }

    public void setLastSuccLoginTimeOnNet(String lastSuccLoginTimeOnNet) {
        myLastSuccLoginTimeOnNet = lastSuccLoginTimeOnNet;
    }

    public String getCurrentUser() {
        return myCurrentUser;
    }

    /**
     * Unlike LoginHistory, these values can be changed after creation, and none of the setters is
     * synchronized.
     */
    public void setCurrentUser(String currentUser) {
        myCurrentUser = currentUser;
    }
}
