package com.nokia.laf.toolbar;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.security.PrivilegedAction;

/**
 * Adds a listener for the mouse, mouse motion, wheel and key events of the whole application, as a privileged
 * action; {@link AwtListenerRemover} takes it off again.
 */
class AwtListenerRegistrar implements PrivilegedAction<Object> {

    /**
     * Only these four kinds of event reach the listener. Focus, window and other events are not
     * delivered.
     */
    static final long EVENT_MASK = AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK
            | AWTEvent.MOUSE_WHEEL_EVENT_MASK | AWTEvent.KEY_EVENT_MASK;

    private final AWTEventListener listener;

    AwtListenerRegistrar(AWTEventListener listener) {
        this.listener = listener;
    }

    public Object run() {
        // With a security manager installed, adding an application-wide listener needs a
        // permission. Running as a privileged action uses this code's permissions.
        Toolkit.getDefaultToolkit().addAWTEventListener(listener, EVENT_MASK);
        return null;
    }
}
