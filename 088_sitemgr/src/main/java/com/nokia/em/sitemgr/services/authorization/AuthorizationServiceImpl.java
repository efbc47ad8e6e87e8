package com.nokia.em.sitemgr.services.authorization;

import com.nokia.em.poseidon.plugin.service.Service;

/**
 * Service keeping the authorization state of the current user.
 */
public class AuthorizationServiceImpl implements Service, AuthorizationState {

    private UserProfile userProfile;

    private LoginHistory loginHistory;

    private boolean readOnlyInSnapshotMode;

    private boolean loginHistoryInSnapshotMode;

    public void start() {
    }

    public synchronized void stop() {
        userProfile = null;
        loginHistory = null;
        readOnlyInSnapshotMode = false;
        loginHistoryInSnapshotMode = false;
    }

    public synchronized UserProfile getUserProfile() {
        return userProfile;
    }

    public synchronized void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public synchronized boolean isReadOnlyInSnapshotMode() {
        return readOnlyInSnapshotMode;
    }

    public synchronized void setReadOnlyInSnapshotMode(boolean readOnlyInSnapshotMode) {
        this.readOnlyInSnapshotMode = readOnlyInSnapshotMode;
    }

    public synchronized LoginHistory getLoginHistory() {
        return loginHistory;
    }

    public synchronized void setLoginHistory(LoginHistory loginHistory) {
        this.loginHistory = loginHistory;
    }

    public synchronized boolean isLoginHistoryInSnapshotMode() {
        return loginHistoryInSnapshotMode;
    }

    public synchronized void setLoginHistoryInSnapshotMode(boolean loginHistoryInSnapshotMode) {
        this.loginHistoryInSnapshotMode = loginHistoryInSnapshotMode;
    }
}
