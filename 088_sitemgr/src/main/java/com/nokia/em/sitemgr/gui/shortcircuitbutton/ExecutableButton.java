package com.nokia.em.sitemgr.gui.shortcircuitbutton;

import com.nokia.em.sitemgr.operations.executor.ActionExecutableMonitor;
import com.nokia.em.sitemgr.operations.executor.ActionExecutionParameter;

import java.awt.event.ActionEvent;

/**
 * Button whose action runs only when the {@link ActionExecutableMonitor} allows it with the
 * button's execution parameters (flags such as "allowed in a read-only session", or the account
 * roles that may run it). When the monitor refuses, it shows the reason and the button's action
 * listeners are not called.
 */
public class ExecutableButton extends ShortCircuitButton {

    /**
     * Copied when the button is built, so later changes to the caller's array do not change its
     * conditions. A null array is kept as an empty one, which means the action states no
     * conditions.
     */
    private final ActionExecutionParameter[] myParameters;

    public ExecutableButton(ActionExecutionParameter[] parameters) {
        super();
        myParameters = parameters == null ? new ActionExecutionParameter[0] : parameters.clone();
        addShortCircuitListener(new ExecutableListener());
    }

    public ExecutableButton(String text, ActionExecutionParameter[] parameters) {
        this(parameters);
        setText(text);
    }

    /**
     * Stops the action when the monitor refuses it; the monitor has then shown the reason.
     */
    private class ExecutableListener implements ShortCircuitListener {

        public boolean shouldShortCircuit() {
            // The cast passes the array as the varargs array itself, not as a single element, so
            // each listener sees every condition on its own.
            return !ActionExecutableMonitor.checkExecutable((Object[]) myParameters);
        }

        public void actionPerformed(ActionEvent e) {
            // Nothing runs; the abort message was shown by the monitor.
        }
    }
}
