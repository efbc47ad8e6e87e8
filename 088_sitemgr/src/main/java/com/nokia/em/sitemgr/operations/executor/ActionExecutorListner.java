package com.nokia.em.sitemgr.operations.executor;

import java.awt.Component;
import java.util.List;

/**
 * A part of the manager that can stop actions from running (e.g. an open snapshot, a read-only
 * session). Registered with ActionExecutableMonitor.addActionExecutorListner.
 */
public interface ActionExecutorListner {

    /**
     * Conditions an action may state in addition to the allowed account roles.
     */
    enum ActionExecutorFlag implements ActionExecutionParameter {
        /** The action may run in a read-only session. */
        ALLOWED_IN_READ_ONLY_SESSION,
        /** The action may run while test models are running. */
        ALLOWED_IN_TEST_MODELS_RUNNING
    }

    /**
     * @param title title of the action
     * @return the reason that stops the action, AbortReason.None when it may run
     */
    ActionExecutableMonitor.AbortReason checkExecutable(String title);

    /**
     * Checks an action that states conditions. Listeners whose decision does not depend on the
     * conditions keep this default.
     *
     * @param title title of the action, may be null
     * @param parameters the conditions the action states (ActionExecutionParameter values)
     * @return the reason that stops the action, AbortReason.None when it may run
     */
    default ActionExecutableMonitor.AbortReason checkExecutable(String title, List<Object> parameters) {
        // The conditions are ignored here. A flag such as ALLOWED_IN_READ_ONLY_SESSION has an
        // effect only in listeners that override this method.
        return checkExecutable(title);
    }

    /**
     * Tells the user why the action was stopped.
     *
     * @param parent component the message belongs to, may be null
     * @param title title of the action, may be null
     */
    void showAbortMessage(Component parent, String title);
}
