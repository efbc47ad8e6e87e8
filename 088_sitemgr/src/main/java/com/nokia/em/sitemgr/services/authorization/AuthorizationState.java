package com.nokia.em.sitemgr.services.authorization;

/**
 * What the authorization of the current user tells the site manager: the
 * user's profile, the login history, and whether the read only status and the
 * login history come from a snapshot instead of the site.
 */
public interface AuthorizationState {

    /**
     * Returns the UserProfile set through setUserProfile(UserProfile), not the UserProf that the
     * action checks use.
     */
    public UserProfile getUserProfile();

    /**
     * True when the read-only status comes from an open snapshot rather than from the site.
     */
    public boolean isReadOnlyInSnapshotMode();

    public LoginHistory getLoginHistory();

    public boolean isLoginHistoryInSnapshotMode();
}
