/*
 * Keeps a JComboBox's value observable by calling fireValueChanged from three sources: item
 * selection events, edits in the editor's text document, and selected property changes passed to
 * propertyChange. install and uninstall add and remove the item listener, and also a document
 * listener on the editor's document when the current editor is a text component. propertyChange
 * moves that document listener when the editor is replaced, so edits in the new editor are still
 * reported.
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

/**
 * Value binding for JComboBox components.
 *
 */
class ComboBoxBinding extends ComponentBinding
		implements ItemListener, DocumentListener {
	private JComboBox comboBox;
	private static final String[] STRINGS = { decode(""), decode(""), decode("") };

	public ComboBoxBinding(JComboBox comboBox) {
		super(comboBox);
		this.comboBox = comboBox;
		// Runs after comboBox is assigned, because install dereferences that field.
		install();
	}

	@Override
	public Object getValue() {
		// for editable combo boxes get value from editor component
		JTextComponent text = getEditorComponentText();
		// An editable box returns the typed text as a String even if it matches no item. Otherwise
		// it returns the selected item, which may be null.
		if (comboBox.isEditable() && text != null) {
			return text.getText();
		} else {
			// or default technique
			return comboBox.getSelectedItem();
		}
	}

	@Override
	protected void install() {
		super.install();
		comboBox.addItemListener(this);
		JTextComponent text = getEditorComponentText();
		if (text != null) {
			text.getDocument().addDocumentListener(this);
		}
	}

	@Override
	protected void uninstall() {
		super.uninstall();
		comboBox.removeItemListener(this);
		JTextComponent text = getEditorComponentText();
		if (text != null) {
			text.getDocument().removeDocumentListener(this);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		// maintain document listeners when the editor component is changed
		super.propertyChange(e);

		if (STRINGS[1].equals(e.getPropertyName())) {
			ComboBoxEditor oldEditor = (ComboBoxEditor) e.getOldValue();
			ComboBoxEditor newEditor = (ComboBoxEditor) e.getNewValue();

			// The old editor's document must lose this listener, or edits there would keep firing
			// value changes after the switch.
			JTextComponent oldTextComponent = getEditorTextComponent(oldEditor);
			if (oldTextComponent != null) {
				oldTextComponent.getDocument().removeDocumentListener(this);
			}
			JTextComponent newTextComponent = getEditorTextComponent(newEditor);
			if (newTextComponent != null) {
				newTextComponent.getDocument().addDocumentListener(this);
			}
		}

		if (STRINGS[2].equals(e.getPropertyName()) ||
				STRINGS[0].equals(e.getPropertyName())) {
			fireValueChanged();
		}
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		fireValueChanged();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		fireValueChanged();
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		// Inserts and removals both go through changedUpdate, so each document edit fires one
		// value change.
		changedUpdate(e);
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		changedUpdate(e);
	}

	/**
	 * Return text component inside an editor component based on editor
	 * component type and role
	 *
	 * @param editor combo box editor
	 * @return text component, null if not a text feild
	 */
	private JTextComponent getEditorTextComponent(ComboBoxEditor editor) {
		// Editors that are null, or whose component is not a text component, yield null, which
		// callers treat as no document to listen to.
		if (editor == null ||
				!(editor.getEditorComponent() instanceof JTextComponent)
		) {
			return null;
		}
		return (JTextComponent) editor.getEditorComponent();
	}

	private JTextComponent getEditorComponentText() {
		return getEditorTextComponent(comboBox.getEditor());
	}

	// decodes an XOR-obfuscated string constant
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 73;
				break;
			case 1:
				key = 89;
				break;
			case 2:
				key = 22;
				break;
			case 3:
				key = 13;
				break;
			default:
				key = 25;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
