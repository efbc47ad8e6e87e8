/*
 * Tracks the value of a JComboBox for a ValueHighlighter. The value is the editor's text when the
 * box is editable and its editor component is a JTextComponent; otherwise it is the selected item.
 * Item events and edits to the editor's document both call refresh. When an editor is replaced,
 * the document listener moves from the old editor's text component to the new one, so typing in
 * the new editor is still seen. install and uninstall add and remove the same pair of listeners.
 */
package com.jalsalor.widgets.text;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

class ComboBoxBinding extends ValueHighlighter implements ItemListener, DocumentListener {

    private JComboBox comboBox;

    

	public ComboBoxBinding(JComboBox comboBox) {
        super(comboBox);

        this.comboBox = comboBox;
        // install runs here, after comboBox is assigned, because the overridden install reads it.
        install();
    }

    public Object computeValue() {
    	
    	JTextComponent component = findEditorTextComponent();
        // Example: an editable box whose editor wraps a JTextField yields the typed text even
        // before it is committed as the selected item. A non-editable box, or an editor that is
        // not a text component, yields getSelectedItem, which may be null.
        if(comboBox.isEditable() && component != null) {
            return component.getText();
        }
        return comboBox.getSelectedItem();
    }
    
    protected void install() {
        super.install();
        comboBox.addItemListener(this);
        // Only the editor present at install time is hooked here; later editor swaps are handled
        // in propertyChange.
        JTextComponent component = findEditorTextComponent();
        if(component != null) {
            component.getDocument().addDocumentListener(this);
        }
    }

    protected void uninstall() {
        super.uninstall();
        comboBox.removeItemListener(this);
        // This looks up the current editor, so it removes the listener from whichever editor
        // propertyChange last hooked.
        JTextComponent component = findEditorTextComponent();
        if(component != null) {
            component.getDocument().removeDocumentListener(this);
        }
    }

    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        // The superclass handles the event first. A name equal to the first table entry marks the
        // event whose old and new values are cast to ComboBoxEditor.
        if(strings[0].equals(evt.getPropertyName())) {
        	ComboBoxEditor oldEditor = (ComboBoxEditor) evt.getOldValue();
            ComboBoxEditor newEditor = (ComboBoxEditor) evt.getNewValue();
            JTextComponent oldComponent = getTextComponent(oldEditor);
            if(oldComponent != null) {
                oldComponent.getDocument().removeDocumentListener(this);
            }
            JTextComponent newComponent = getTextComponent(newEditor);
            if(newComponent != null) {
                newComponent.getDocument().addDocumentListener(this);
            }
        }
        // Names equal to the second or third table entry only trigger a refresh.
        if(strings[2].equals(evt.getPropertyName()) || strings[1].equals(evt.getPropertyName())) {
            refresh();
        }
    }

    public void itemStateChanged(ItemEvent e) {
        refresh();
    }

    public void changedUpdate(DocumentEvent e) {
        refresh();
    }

    public void insertUpdate(DocumentEvent e) {
        // Inserts and removals are routed to changedUpdate, so every document change ends in one
        // refresh.
        changedUpdate(e);
    }

    public void removeUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    /**
     * Returns null for a null editor or for an editor component that is not a JTextComponent,
     * which is why every caller null-checks the result.
     */
    private JTextComponent getTextComponent(ComboBoxEditor editor) {
        if(editor == null) {
            return null;
        }
        Component component = editor.getEditorComponent();
        if(component instanceof JTextComponent) {
            return (JTextComponent) component;
        }
        return null;
    }

    private JTextComponent findEditorTextComponent() {
        return getTextComponent(comboBox.getEditor());
    }
    
    private static final String[] strings;
    
    static {
        String[] tmp = new String[3];
        tmp[0] = unmask("");
        tmp[1] = unmask("");
        tmp[2] = unmask("");
        strings = tmp;
    }

    /* The strings are stored XOR-masked with a key cycling over five values. */
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for(int index = 0; index < chars.length; index++) {
            int mask;
            switch(index % 5) {
                case 0:
                    mask = 87;
                    break;
                case 1:
                    mask = 100;
                    break;
                case 2:
                    mask = 35;
                    break;
                case 3:
                    mask = 3;
                    break;
                default:
                    mask = 89;
                    break;
            }
            // The cast keeps all 16 bits of the char, and XOR with the same key restores the
            // input, so applying unmask twice gives back the original characters.
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
