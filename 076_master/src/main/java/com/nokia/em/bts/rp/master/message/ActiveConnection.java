package com.nokia.em.bts.rp.master.message;

/**
 * The user and address of a session that already holds write access on the BTS, as a
 * LoginResponse reports it.
 */
public class ActiveConnection {
    /**
     * Both fields start empty, so the getters never return null unless a setter stored null.
     */
    private String myUserName = "";
    private String myIpAddress = "";

    public String getUserName() {
        return myUserName;
    }

    public void setUserName(String userName) {
        myUserName = userName;
    }

    public String getIpAddress() {
        return myIpAddress;
    }

    public void setIpAddres(String ipAddress) {
        myIpAddress = ipAddress;
    }
}
