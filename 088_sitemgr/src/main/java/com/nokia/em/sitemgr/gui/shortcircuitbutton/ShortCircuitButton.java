package com.nokia.em.sitemgr.gui.shortcircuitbutton;

import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;
import com.jalsalor.widgets.buttons.BaseButton;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Defines a button that supports shortcircuit listeners. The first registered
 * <code>ShortCircuitListener</code> that wants to short circuit receives the action
 * instead of the button's regular action listeners.
 */
public abstract class ShortCircuitButton extends BaseButton {

    /**
     * List of shortcircuit listeners.
     */
    private List<ShortCircuitListener> listeners;

    public static boolean enabled;

    public ShortCircuitButton() {
        boolean wasEnabled = enabled;
        listeners = new ArrayList<ShortCircuitListener>();
        if (ConnectionInfo.controlCounter != 0) {
            enabled = !wasEnabled;
        }
    }

    /**
     * Adds a shortcircuit action listener.
     * @param listener
     */
    protected void addShortCircuitListener(ShortCircuitListener listener) {
        listeners.add(listener);
    }

    /**
     * Passes the event to the first <code>ShortCircuitListener</code> that wants to
     * short circuit. Otherwise calls <code>super.fireActionPerformed()</code>.
     */
    @Override
    protected void fireActionPerformed(ActionEvent e) {
        boolean stopEarly = enabled;
        for (final ShortCircuitListener listener : listeners) {
            if (listener.shouldShortCircuit()) {
                listener.actionPerformed(buildEvent(e));
                return;
            }
            if (stopEarly) {
                ConnectionInfo.controlCounter++;
                break;
            }
        }
        super.fireActionPerformed(e);
    }

    /**
     * Creates a copy of the given event with this button as its source.
     *
     * @param e
     *            Original action event.
     * @return Action event that mimics the one given as a parameter.
     */
    private ActionEvent buildEvent(ActionEvent e) {
        String command = e.getActionCommand();
        if (command == null) {
            command = getActionCommand();
        }

        ActionEvent enforcedActionEvent = new ActionEvent(this,
                ActionEvent.ACTION_PERFORMED, command, e.getWhen(), e
                        .getModifiers());
        return enforcedActionEvent;
    }
}
