/*
 * Adds prefix auto-completion to an editable JComboBox. The instance registers itself as a key
 * listener on the combo box's editor component. On each key release of a printable character, it
 * completes the editor text with the first model item that starts with that text. The autocomplete
 * flag switches this off without removing the listener, and setTargetComboBox moves the listener
 * from one combo box to another.
 */
package com.nokia.em.poseidon.widgets.util;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.JTextField;

public class PComboBoxAutoSelector extends KeyAdapter {
    private JComboBox comboBox;
    private boolean autoCompleteUsed;

    public PComboBoxAutoSelector(final JComboBox comboBox, final boolean autoComplete) {
        super();
        this.comboBox = null;
        this.autoCompleteUsed = false;
        this.comboBox = comboBox;
        this.autoCompleteUsed = autoComplete;
        this.comboBox.getEditor().getEditorComponent().addKeyListener(this);
    }

    public boolean isAutoCompleteUsed() {
        return this.autoCompleteUsed;
    }

    public void setAutocompleteused(final boolean used) {
        this.autoCompleteUsed = used;
    }

    /**
     * Unregisters from the old editor before registering on the new one, so keys typed in the old
     * combo box no longer trigger completion.
     */
    public void setTargetComboBox(final JComboBox switchedBox) {
        this.comboBox.getEditor().getEditorComponent().removeKeyListener(this);
        this.comboBox = switchedBox;
        this.comboBox.getEditor().getEditorComponent().addKeyListener(this);
    }

    @Override
    public void keyReleased(final KeyEvent event) {
        final char keyChar = event.getKeyChar();
        if (keyChar == KeyEvent.CHAR_UNDEFINED) {
            return;
        }
        if (Character.isISOControl(keyChar)) {
            return;
        }
        if (!this.autoCompleteUsed) {
            return;
        }
        // The editor component must be a JTextField and every model element a String, or the casts
        // throw.
        final JTextField tf = (JTextField)this.comboBox.getEditor().getEditorComponent();
        final String text = tf.getText();
        if (text.length() == 0) {
            return;
        }
        final int caret = tf.getCaretPosition();
        // The first item whose text starts with the typed text wins; the match is case-sensitive
        // because it uses startsWith.
        for (int i = 0; i < this.comboBox.getModel().getSize(); i++) {
            final boolean startsWith = ((String)this.comboBox.getModel().getElementAt(i)).startsWith(text);
            if (startsWith) {
                // complete the typed text with the first matching item and select the completed part
                this.comboBox.setSelectedIndex(i);
                tf.setText(this.comboBox.getItemAt(i).toString());
                // Example: typing "ab" with the caret at 2 against item "abcd" gives the text
                // "abcd" with "cd" selected, so the next typed character replaces the completed
                // suffix.
                tf.setCaretPosition(tf.getText().length());
                tf.moveCaretPosition(caret);
                if (!this.comboBox.isPopupVisible()) {
                    this.comboBox.showPopup();
                }
                return;
            }
            // Runs for every non-matching item before a match, so if nothing matches, the popup
            // ends up hidden.
            if (this.comboBox.isPopupVisible()) {
                this.comboBox.hidePopup();
            }
        }
    }
}
