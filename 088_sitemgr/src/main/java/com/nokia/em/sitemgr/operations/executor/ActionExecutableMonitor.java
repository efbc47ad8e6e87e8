package com.nokia.em.sitemgr.operations.executor;

import java.awt.Component;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Decides whether a user action may run. Each registered ActionExecutorListner is asked in
 * registration order; the first one that gives a reason other than AbortReason.None stops the
 * action and shows its abort message.
 */
public final class ActionExecutableMonitor {

    /**
     * Why an action was stopped.
     */
    public enum AbortReason {
        /** Nothing stops the action. */
        None,
        /** A snapshot is open. */
        Sansphot,
        /** The session is read-only and the action does not allow that. */
        ReadOnly,
        /** The user's account role is not among the roles the action allows. */
        AccountRole
    }

    /**
     * All state is static; the instance exists only for isExecutable.
     */
    private static final ActionExecutableMonitor theInstance = new ActionExecutableMonitor();

    /**
     * Copy-on-write, so listeners can be added or removed while a check is iterating. A running
     * check sees the list as it was when the check began.
     */
    private static final List<ActionExecutorListner> theListeners = new CopyOnWriteArrayList<ActionExecutorListner>();

    private ActionExecutableMonitor() {
    }

    public static ActionExecutableMonitor getInstance() {
        return theInstance;
    }

    /**
     * Registers a listener; a listener already registered is not added again.
     */
    public static void addActionExecutorListner(ActionExecutorListner listener) {
        // A null listener is ignored, and one already present (by equals) is not added twice, so
        // no listener is asked twice.
        if (listener != null && !theListeners.contains(listener)) {
            theListeners.add(listener);
        }
    }

    public static void removeActionExecutorListner(ActionExecutorListner listener) {
        theListeners.remove(listener);
    }

    /**
     * Checks an action without a title.
     *
     * @param parameters the conditions the action states: allowed account roles and
     *            ActionExecutorListner.ActionExecutorFlag values (none means no conditions)
     * @return true when the action may run; otherwise the abort message has been shown
     */
    public static boolean checkExecutable(Object... parameters) {
        // A call with no arguments gives an empty array. A null array is treated as no conditions.
        return check(null, null, parameters);
    }

    /**
     * Checks the given action, which states no conditions.
     *
     * @return true when the action may run; otherwise the abort message has been shown
     */
    public boolean isExecutable(ActionPrePostHandler action) {
        // The action must not be null. Its title and parent are passed on, and listeners receive
        // an empty condition list.
        return check(action.getParentComponent(), action.getActionName(), null);
    }

    private static boolean check(Component parent, String title, Object[] parameters) {
        List<Object> conditions = parameters == null ? Collections.emptyList() : Arrays.asList(parameters);
        for (ActionExecutorListner listener : theListeners) {
            // A null reason counts as None, so such a listener never stops an action.
            AbortReason reason = listener.checkExecutable(title, conditions);
            if (reason != null && reason != AbortReason.None) {
                // Only the first refusing listener shows its message; the listeners after it are
                // not asked.
                listener.showAbortMessage(parent, title);
                return false;
            }
        }
        return true;
    }
}
