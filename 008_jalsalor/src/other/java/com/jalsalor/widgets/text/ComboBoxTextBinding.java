/*
 * Supplies a combo box's value to the inherited ComponentBinding refresh. The value is the
 * editor's text when the combo is editable and its editor is a text component, and the selected
 * item otherwise. Item changes, edits to the editor's document and two watched properties each
 * call updateClientProperty. When the editor is replaced, the document listener moves from the old
 * editor's document to the new one.
 */
package com.jalsalor.widgets.text;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

class ComboBoxTextBinding extends ComponentBinding implements ItemListener, DocumentListener {

    private JComboBox comboBox;

    /**
     * The field is assigned before install runs, so the overridden install can reach the combo
     * box.
     */
    public ComboBoxTextBinding(JComboBox component) {
        super(component);
        this.comboBox = component;
        this.install();
    }

    @Override
    public Object computeValue() {
        JTextComponent jTextComponent = currentTextComponent();
        if (comboBox.isEditable() && jTextComponent != null) {
            return jTextComponent.getText();
        } else {
            return comboBox.getSelectedItem();
        }
    }

    @Override
    protected void install() {
        super.install();
        comboBox.addItemListener(this);

        // Only an editor whose component is a JTextComponent has a document to watch; other
        // editors rely on item events alone.
        JTextComponent jTextComponent = currentTextComponent();
        if (jTextComponent != null) {
            jTextComponent.getDocument().addDocumentListener(this);
        }
    }

    @Override
    protected void uninstall() {
        super.uninstall();
        comboBox.removeItemListener(this);

        // Removes the listener from the document of the editor present at uninstall time,
        // mirroring install.
        JTextComponent jTextComponent = currentTextComponent();
        if (jTextComponent != null) {
            jTextComponent.getDocument().removeDocumentListener(this);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);

        // On editor replacement, edits made in the discarded editor must stop triggering
        // refreshes, and edits in the new one must start. The casts expect the event values to be
        // ComboBoxEditor instances or null.
        if (keys[0].equals(evt.getPropertyName())) {
            ComboBoxEditor oldEditor = (ComboBoxEditor) evt.getOldValue();
            ComboBoxEditor newEditor = (ComboBoxEditor) evt.getNewValue();

            JTextComponent oldTextComponent = textComponentOf(oldEditor);
            if (oldTextComponent != null) {
                oldTextComponent.getDocument().removeDocumentListener(this);
            }

            JTextComponent newTextComponent = textComponentOf(newEditor);
            if (newTextComponent != null) {
                newTextComponent.getDocument().addDocumentListener(this);
            }
        }
        if (keys[1].equals(evt.getPropertyName()) || keys[2].equals(evt.getPropertyName())) {
            updateClientProperty();
        }
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        updateClientProperty();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        updateClientProperty();
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        // Inserts and removals reuse changedUpdate, so every kind of edit takes the same refresh
        // path.
        changedUpdate(e);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    /**
     * Returns null for a null editor or for an editor whose component is not text-based, and
     * callers skip listener work in that case.
     */
    private JTextComponent textComponentOf(ComboBoxEditor editor) {
        if (editor != null && (editor.getEditorComponent() instanceof JTextComponent)) {
            return (JTextComponent) editor.getEditorComponent();
        }
        return null;
    }

    private JTextComponent currentTextComponent() {
        return textComponentOf(comboBox.getEditor());
    }
    private static final String[] keys;

    // decodes the key strings by XOR with a repeating five-value mask
    static {
        String[] encoded = { "", "", "" };
        int[] mask = { 98, 111, 64, 14, 45 };
        keys = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] ^= mask[pos % 5];
            }
            keys[index] = new String(chars).intern();
        }
    }
}
