package com.nokia.laf.toolbar;

import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.security.PrivilegedAction;

/**
 * Takes off, as a privileged action, the application-wide listener that
 * {@link AwtListenerRegistrar} added.
 */
class AwtListenerRemover implements PrivilegedAction<Object> {

    private final AWTEventListener listener;

    AwtListenerRemover(AWTEventListener listener) {
        this.listener = listener;
    }

    public Object run() {
        // Only the same listener instance that was added gets removed.
        Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
        return null;
    }
}
