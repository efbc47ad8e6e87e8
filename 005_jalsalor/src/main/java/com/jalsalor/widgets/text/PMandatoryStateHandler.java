package com.jalsalor.widgets.text;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import com.nokia.widgets.ClientProperties;

/**
 * Keeps the "required but missing" state of a mandatory text field: while the field is marked
 * as mandatory entry and holds no text, the look and feel shows it as missing.
 */
public class PMandatoryStateHandler implements DocumentListener {
    private final JTextComponent field;

    public PMandatoryStateHandler(JTextComponent field) {
        this.field = field;
        field.getDocument().addDocumentListener(this);
        // The state is set at once, so an already empty mandatory field shows as missing before
        // any edit.
        update();
    }

    private void update() {
        // Only Boolean.TRUE counts as mandatory. A change of the mandatory property takes effect
        // only on the next document change.
        boolean mandatory = Boolean.TRUE.equals(field.getClientProperty(ClientProperties.MANDATORY));
        boolean missing = mandatory && field.getDocument().getLength() == 0;
        field.putClientProperty(ClientProperties.REQUIRED_BUT_MISSING, Boolean.valueOf(missing));
        field.repaint();
    }

    public void insertUpdate(DocumentEvent e) {
        update();
    }

    public void removeUpdate(DocumentEvent e) {
        update();
    }

    public void changedUpdate(DocumentEvent e) {
        update();
    }
}
