package com.nokia.widgets.text;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * The base of the checked documents (numbers, fixed length texts): it tells its
 * {@link ErrorReportingDocumentListener}s when an input was refused, and its property change
 * listeners when a limit (minimum, maximum, ...) changed.
 */
public class DocumentBase extends PlainDocument {

    /**
     * The limit change events carry this document as their source.
     */
    protected final PropertyChangeSupport mySupport = new PropertyChangeSupport(this);

    /** Tells the error reporting listeners, last added first, that an input was refused. */
    protected void notifyError() {
        // The entries come in pairs of class and listener, so i is the class slot and i + 1 is the
        // listener.
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i + 1] instanceof ErrorReportingDocumentListener) {
                ((ErrorReportingDocumentListener) listeners[i + 1]).notifyUpdateError();
            }
        }
    }

    /** True when the document holds nothing but blanks. */
    public boolean isEmpty() {
        try {
            // Blanks count as empty, so a text of spaces is empty here although getLength is not
            // 0.
            return getText(0, getLength()).trim().length() == 0;
        } catch (BadLocationException e) {
            return true;
        }
    }

    /**
     * Inserts the text at the end as it is, past the input checks that the documents built on
     * this one make in insertString.
     */
    public void insertUnfilteredString(String text) {
        try {
            // Calls PlainDocument's insertString directly. The length and character checks of the
            // subclasses, and their error notices, therefore do not apply.
            super.insertString(getLength(), text, null);
        } catch (BadLocationException e) {
            // the end of the document always exists
        }
    }

    /** Removes the whole content. */
    public void clearValue() {
        try {
            remove(0, getLength());
        } catch (BadLocationException e) {
            // the whole range always exists
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        mySupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        mySupport.removePropertyChangeListener(listener);
    }
}
