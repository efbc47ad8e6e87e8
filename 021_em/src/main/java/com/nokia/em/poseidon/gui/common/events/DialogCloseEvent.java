package com.nokia.em.poseidon.gui.common.events;

import java.util.EventObject;

/**
 * Signals for closing dialog (e.g. via Cancel button or similar).
 */
public class DialogCloseEvent extends EventObject {

    /**
     * The source is the component that asks for the dialog to close and must not be null, since
     * EventObject rejects a null source.
     */
    public DialogCloseEvent(Object source) {
        super(source);
    }
}
