package com.nokia.widgets.text;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A document listener that handles every kind of change (insert, remove, attribute change) in
 * one method.
 */
public abstract class DocumentAdapter implements DocumentListener {

    /** Called for every change of the document. */
    protected abstract void onEvent(DocumentEvent e);

    /**
     * All three callbacks go to onEvent, so a subclass tells an insert from a removal only by the
     * event's type.
     */
    public void insertUpdate(DocumentEvent e) {
        onEvent(e);
    }

    public void removeUpdate(DocumentEvent e) {
        onEvent(e);
    }

    public void changedUpdate(DocumentEvent e) {
        onEvent(e);
    }
}
