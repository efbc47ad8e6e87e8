package com.nokia.em.sitemgr.services.authorization;

/**
 * Profile of the user logged in to the site: the user name and whether the
 * account is locked (the site is then used read only).
 */
public class UserProfile {

    private final String userName;

    private boolean locked;

    public UserProfile(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
