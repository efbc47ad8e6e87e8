package com.nokia.em.sitemgr.operations.executor;

/**
 * A condition an action states about when it may run: the account roles allowed to run it, or an
 * ActionExecutorListner.ActionExecutorFlag. The registered ActionExecutorListners read these
 * when ActionExecutableMonitor checks an action.
 */
public interface ActionExecutionParameter {
}
