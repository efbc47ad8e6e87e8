package com.nokia.em.sitemgr.services.authorization;

import com.nokia.em.poseidon.plugin.service.Service;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Service keeping the authorization state of the current user.
 */
public class AuthorizationServiceImpl implements Service, AuthorizationState, AuthorizationService {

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

    /** Profile of the user logged in to the base station (read-only state, account role). */
    private UserProf userProf;

    /** Login history of the user logged in to the base station. */
    private LoginHistoryInfo loginHistoryInfo;

    private final List<AuthorizationChangeListener> authorizationChangeListeners =
            new CopyOnWriteArrayList<AuthorizationChangeListener>();

    /**
     * Sets the profile of the user logged in to the base station and tells the listeners with a
     * UserProfileChangeEvent.
     */
    public void setUserProfile(UserProf profile) {
        synchronized (this) {
            this.userProf = profile;
        }
        UserProfileChangeEvent event = new UserProfileChangeEvent(this, profile);
        for (AuthorizationChangeListener listener : authorizationChangeListeners) {
            listener.authorizationChanged(event);
        }
    }

    public synchronized UserProf getUserProf() {
        return userProf;
    }

    public synchronized void setLoginHistory(LoginHistoryInfo historyInfo) {
        this.loginHistoryInfo = historyInfo;
    }

    public synchronized LoginHistoryInfo getLoginHistoryInfo() {
        return loginHistoryInfo;
    }

    public void addAuthorizationChangeListener(AuthorizationChangeListener listener) {
        if (listener != null && !authorizationChangeListeners.contains(listener)) {
            authorizationChangeListeners.add(listener);
        }
    }

    public void removeAuthorizationChangeListener(AuthorizationChangeListener listener) {
        authorizationChangeListeners.remove(listener);
    }

    public synchronized boolean isAllowedAccountRole(UserProf.UserAccountRole[] roles) {
        return userProf != null && userProf.hasAccountRole(roles);
    }
}
