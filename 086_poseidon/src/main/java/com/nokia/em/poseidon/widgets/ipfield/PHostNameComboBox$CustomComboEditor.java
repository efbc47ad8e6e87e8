/*
 * Adapts the combo box's own host name text field into the ComboBoxEditor that the combo box uses.
 * Every editor call forwards to comboBox.myTextField, so listeners, text and selection all live on
 * that one field. Items go in as their toString text and come back as the raw field text.
 */
package com.nokia.em.poseidon.widgets.ipfield;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxEditor;
import javax.swing.UIManager;
import javax.swing.border.Border;

class PHostNameComboBox$CustomComboEditor implements ComboBoxEditor {
    final PHostNameComboBox comboBox;
    /**
     * Resolved once at class load through decode and used as the UIManager key for the editor
     * border.
     */
    private static final String borderKey = decode("");

    PHostNameComboBox$CustomComboEditor(PHostNameComboBox nc) {
        super();
        this.comboBox = nc;
    }

    /**
     * Restores a string kept XOR-encoded in the class file.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Each character is XORed with one of five keys picked by its index modulo 5, so index
            // 5 reuses the key of index 0.
            switch (i % 5) {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    /**
     * {@inheritDoc}
     */
    public void addActionListener(ActionListener l) {
        this.comboBox.myTextField.addActionListener(l);
    }

    /**
     * {@inheritDoc}
     */
    public void removeActionListener(ActionListener l) {
        this.comboBox.myTextField.removeActionListener(l);

    }

    /**
     * {@inheritDoc}
     */
    public Component getEditorComponent() {
        // The border is looked up and applied on every call, so it follows whatever UIManager
        // holds at that moment.
        final Border editorBorder = UIManager
            .getBorder(borderKey);
        this.comboBox.myTextField.setBorder(editorBorder);

        return this.comboBox.myTextField;
    }

    /**
     * {@inheritDoc}
     */
    public Object getItem() {
        return this.comboBox.myTextField.getText();
    }

    /**
     * {@inheritDoc}
     */
    public void setItem(Object anObject) {
        // Null cannot be turned into text with toString, so it is shown as an empty field.
        if (anObject != null) {
            this.comboBox.myTextField.setText(anObject.toString());
        } else {
            this.comboBox.myTextField.setText("");
        }
    }

    /**
     * {@inheritDoc}
     */
    public void selectAll() {
        this.comboBox.myTextField.selectAll();
    }

}
