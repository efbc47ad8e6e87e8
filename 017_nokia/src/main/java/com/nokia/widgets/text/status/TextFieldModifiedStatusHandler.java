package com.nokia.widgets.text.status;

import java.beans.PropertyChangeEvent;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Marks a text component as modified while its text differs from its unmodified value; it
 * follows the component to a new document.
 */
public class TextFieldModifiedStatusHandler extends ModifiedStatusHandler implements DocumentListener {

    private final JTextComponent myTextComponent;

    public TextFieldModifiedStatusHandler(JTextComponent component) {
        super(component);
        myTextComponent = component;
        installListeners();
    }

    protected void installListeners() {
        super.installListeners();
        // The listener sits on the current document only. propertyChange moves it when the
        // component gets a new document.
        myTextComponent.getDocument().addDocumentListener(this);
    }

    protected void uninstallListeners() {
        super.uninstallListeners();
        myTextComponent.getDocument().removeDocumentListener(this);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // The superclass handling runs first, then the document listener is moved.
        super.propertyChange(evt);
        if ("document".equals(evt.getPropertyName())) {
            if (evt.getOldValue() != null) {
                ((Document) evt.getOldValue()).removeDocumentListener(this);
            }
            if (evt.getNewValue() != null) {
                ((Document) evt.getNewValue()).addDocumentListener(this);
            }
            // A new document may hold other text, so the status is worked out again at once.
            updateModifiedStatus();
        }
    }

    public Object getValue() {
        return myTextComponent.getText();
    }

    public void insertUpdate(DocumentEvent e) {
        updateModifiedStatus();
    }

    public void removeUpdate(DocumentEvent e) {
        updateModifiedStatus();
    }

    public void changedUpdate(DocumentEvent e) {
        updateModifiedStatus();
    }
}
