package com.jalsalor.widgets.text;

import java.beans.PropertyChangeSupport;

import com.nokia.widgets.text.DocumentBase;

/**
 * Base of the widgets' filtering documents ({@link DocumentBase}): rejected input is reported to
 * the document's error listeners, and property changes (limits) go to its property listeners.
 */
public class TextDocumentBase extends DocumentBase {
    /**
     * Both names refer to the same support object, so listeners added through either one are told
     * of the same changes.
     */
    protected final PropertyChangeSupport changeSupport = mySupport;
    protected final PropertyChangeSupport propertyChangeSupport = mySupport;

    /** Reports that an edit was refused. */
    protected void rejectInput() {
        notifyError();
    }

    /**
     * Does the same as rejectInput.
     */
    protected void invalidEdit() {
        notifyError();
    }
}
