/*
 * Keeps a derived client property on a text component in step with its content. The constructor
 * subscribes the tracker to the component's property changes and to its document's edits. Every
 * insert, remove or change, and each change of one named property, calls updateFlag. That method
 * writes a second client property, which is true only while a first client property holds
 * Boolean.TRUE and the document is empty.
 */
package com.nokia.widgets.text;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class PlaceholderTracker implements PropertyChangeListener, DocumentListener {

    private JTextComponent component;
    /**
     * The component must already have a document, because the document listener is attached here,
     * once, to whichever document the component holds at construction.
     */
    public PlaceholderTracker(JTextComponent component) {
        this.component = component;

        this.component.addPropertyChangeListener(this);
        this.component.getDocument().addDocumentListener(this);
    }

    /**
     * Any value other than Boolean.TRUE counts as not flagged, including null when the property
     * was never set.
     */
    public boolean isFlagged() {
        return Boolean.TRUE.equals(component.getClientProperty(strings[1]));
    }

    @Override
    public void changedUpdate(DocumentEvent event) {
        updateFlag();
    }

    @Override
    public void insertUpdate(DocumentEvent event) {
        updateFlag();
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Only the one watched property triggers a recompute; events for every other property name
        // are ignored.
        if (((event.getPropertyName()).equals(strings[0]))) {
            updateFlag();
        }
    }

    @Override
    public void removeUpdate(DocumentEvent event) {
        updateFlag();
    }

    private void updateFlag() {
        component.putClientProperty(strings[2], isFlagged() && component.getDocument().getLength() == 0);
    }

    static {
        String[] encoded = { "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int index = 0;
            // Each character is XORed with one of five key values in turn
            do {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 8;
                        break;
                    case 1:
                        key = 41;
                        break;
                    case 2:
                        key = 62;
                        break;
                    case 3:
                        key = 4;
                        break;
                    default:
                        key = 110;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }

    private static final String[] strings;

}
