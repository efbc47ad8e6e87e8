package com.nokia.em.sitemgr.operations.executor;

import java.awt.Component;

/**
 * An action to be checked by ActionExecutableMonitor.isExecutable before it runs.
 */
public interface ActionPrePostHandler {

    /**
     * @return the name (title) of the action, shown in the abort message
     */
    String getActionName();

    /**
     * @return the component the action is started from, may be null
     */
    Component getParentComponent();
}
