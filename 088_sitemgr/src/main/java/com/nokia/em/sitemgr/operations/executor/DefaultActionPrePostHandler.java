package com.nokia.em.sitemgr.operations.executor;

import java.awt.Component;

/**
 * An action known by its name and the component it is started from.
 */
public class DefaultActionPrePostHandler implements ActionPrePostHandler {

    private final String myActionName;

    private final Component myParent;

    /**
     * @param actionName name (title) of the action
     * @param parent component the action is started from, may be null
     */
    public DefaultActionPrePostHandler(String actionName, Component parent) {
        // Stored as given. A null name reaches listeners as a null title, and
        // AuthorizationServiceImpl then uses its own header for the message.
        myActionName = actionName;
        myParent = parent;
    }

    public String getActionName() {
        return myActionName;
    }

    public Component getParentComponent() {
        return myParent;
    }
}
