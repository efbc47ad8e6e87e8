package com.nokia.em.sitemgr.services.authorization;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.em.sitemgr.operations.executor.ActionExecutableMonitor;
import com.nokia.em.sitemgr.operations.executor.ActionExecutorListner;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Service keeping the authorization state of the current user.
 */
public class AuthorizationServiceImpl implements Service, AuthorizationState, AuthorizationService,
        ActionExecutorListner {

    /**
     * These fields back AuthorizationState. They are separate from userProf and loginHistoryInfo,
     * which the action checks use.
     */
    private UserProfile userProfile;

    private LoginHistory loginHistory;

    private boolean readOnlyInSnapshotMode;

    private boolean loginHistoryInSnapshotMode;

    public void start() {
    }

    /**
     * Clears only the AuthorizationState fields. userProf, loginHistoryInfo, lastAbortReason and
     * the change listeners are kept.
     */
    public synchronized void stop() {
        userProfile = null;
        loginHistory = null;
        readOnlyInSnapshotMode = false;
        loginHistoryInSnapshotMode = false;
    }

    public synchronized UserProfile getUserProfile() {
        return userProfile;
    }

    /**
     * Overloaded with setUserProfile(UserProf), so a bare null argument is ambiguous and needs a
     * cast. The same holds for setLoginHistory.
     */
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
        // The field is set under the lock, but listeners are told outside it, so a listener that
        // calls back into this service does not run while the lock is held.
        synchronized (this) {
            this.userProf = profile;
        }
        // The event carries the profile passed here. If another thread has set a new profile
        // since, getUserProf may already return that one.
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
        // Null is ignored and a listener is added only once, so it is never told twice about one
        // change.
        if (listener != null && !authorizationChangeListeners.contains(listener)) {
            authorizationChangeListeners.add(listener);
        }
    }

    public void removeAuthorizationChangeListener(AuthorizationChangeListener listener) {
        authorizationChangeListeners.remove(listener);
    }

    public synchronized boolean isAllowedAccountRole(UserProf.UserAccountRole[] roles) {
        // With no profile set, no user counts as logged in and every role is refused.
        return userProf != null && userProf.hasAccountRole(roles);
    }

    /**
     * Tells the read-only user that the write user has logged out, so the base station's write
     * session is free again. Sent as an information notification, like the site manager's other
     * notifications.
     */
    public void showWriteUserLoggedOutMessage() {
        ResourceBundle messages = I18n.getI18n().getBundle(AuthorizationServiceImpl.class);
        PAppMessage message = new PAppMessage(messages.getString("WriteUserLoggedOut_Text"));
        message.setTitle(messages.getString("WriteUserLoggedOut_Title"));
        message.setMessageLevel(PAppMessage.MessageLevel.INFO);
        // The message is sent through the runtime's NotificationService, like the site manager's
        // other notifications.
        NotificationService service = (NotificationService) PoseidonRuntime.getRuntime()
                .getService(NotificationService.class);
        service.sendMessage(message);
    }

    /** Why the last checked action was stopped, for its abort message. */
    private ActionExecutableMonitor.AbortReason lastAbortReason = ActionExecutableMonitor.AbortReason.None;

    /**
     * Checks an action that states no conditions: it cannot run in a read-only session.
     */
    public ActionExecutableMonitor.AbortReason checkExecutable(String title) {
        // No conditions: in a read-only session the action is refused, and since no roles are
        // named the role check is skipped.
        return checkExecutable(title, Collections.emptyList());
    }

    /**
     * A read-only session stops the actions that are not flagged ALLOWED_IN_READ_ONLY_SESSION; an
     * action that names account roles is stopped when the user has none of them. Nothing is
     * stopped before the user's profile is known.
     */
    @Override
    public synchronized ActionExecutableMonitor.AbortReason checkExecutable(String title, List<Object> parameters) {
        ActionExecutableMonitor.AbortReason reason = ActionExecutableMonitor.AbortReason.None;
        // Until a profile is set, every action may run and lastAbortReason is reset to None.
        if (userProf != null) {
            List<UserProf.UserAccountRole> roles = new ArrayList<UserProf.UserAccountRole>();
            // The list must not be null; ActionExecutableMonitor always passes one, empty when
            // there are no conditions.
            for (Object parameter : parameters) {
                if (parameter instanceof UserProf.UserAccountRole) {
                    roles.add((UserProf.UserAccountRole) parameter);
                }
            }
            // Read-only is checked before roles, so a read-only user who also lacks a role gets
            // ReadOnly and the read-only message.
            if (userProf.isReadOnly()
                    && !parameters.contains(ActionExecutorListner.ActionExecutorFlag.ALLOWED_IN_READ_ONLY_SESSION)) {
                reason = ActionExecutableMonitor.AbortReason.ReadOnly;
            } else if (!roles.isEmpty()
                    && !isAllowedAccountRole(roles.toArray(new UserProf.UserAccountRole[roles.size()]))) {
                // Reached only when roles are named; an empty role list means no role restriction.
                // The lock is reentrant, so the synchronized call is allowed here.
                reason = ActionExecutableMonitor.AbortReason.AccountRole;
            }
        }
        // showAbortMessage reads this field and has no reason of its own, so it must follow the
        // check it belongs to. The monitor calls it right after a refusal.
        lastAbortReason = reason;
        return reason;
    }

    /**
     * Tells the user, as an error notification like the site manager's other notifications, that
     * the action is not allowed in a read-only session or for the user's account role.
     */
    public void showAbortMessage(Component parent, String title) {
        ActionExecutableMonitor.AbortReason reason;
        synchronized (this) {
            // Read under the same lock that checkExecutable writes it with.
            reason = lastAbortReason;
        }
        ResourceBundle messages = I18n.getI18n().getBundle(AuthorizationServiceImpl.class);
        PAppMessage message;
        // Any reason other than ReadOnly, including AccountRole, shows the unauthorized-operation
        // text.
        if (reason == ActionExecutableMonitor.AbortReason.ReadOnly) {
            message = new PAppMessage(messages.getString("ReadOnly_Warning_Text"));
            // The action's title is used when given; otherwise the header from the bundle.
            message.setTitle(title != null ? title : messages.getString("ReadOnly_Warning_Header"));
        } else {
            message = new PAppMessage(messages.getString("Unauthorized_Operation_Error_Text"));
            message.setTitle(title != null ? title : messages.getString("Unauthorized_Operation_Error_Title"));
        }
        message.setMessageLevel(PAppMessage.MessageLevel.ERROR);
        NotificationService service = (NotificationService) PoseidonRuntime.getRuntime()
                .getService(NotificationService.class);
        service.sendMessage(message);
    }
}
