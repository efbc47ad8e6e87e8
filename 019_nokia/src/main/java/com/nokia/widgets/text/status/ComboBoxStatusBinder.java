/*
 * Keeps a combo box's change status current by calling the inherited refresh whenever the
 * selection changes, whenever the document of a text-based editor is edited, and on certain
 * property changes. Construction installs the item, property and document listeners; uninstall
 * removes the same set. A property change named by PROPERTY_NAMES[1] carries ComboBoxEditor
 * values, and the document listener moves from the old editor's text component to the new one's,
 * so typing is still tracked after the editor is replaced.
 */
package com.nokia.widgets.text.status;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import com.nokia.laf.util.GraphicsUtil;

public class ComboBoxStatusBinder extends StatusBinder implements 
	ItemListener, DocumentListener {

	/**
	 * The same object as the inherited component field, kept with its combo box type so the combo
	 * box methods can be called without casts.
	 */
	private JComboBox comboBox;
	
	private static final String[] PROPERTY_NAMES = {
		decode(""), decode(""), decode("")
	};
	
	/**
	 * Reverses the XOR encoding of the string constants.
	 */
	private static String decode(final String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 40;
				break;
			case 1:
				key = 96;
				break;
			case 2:
				key = 56;
				break;
			case 3:
				key = 64;
				break;
			default:
				key = 53;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	public ComboBoxStatusBinder(final JComboBox component) {
		super(component);
		// Must be assigned before install runs, because install reads the editor through this
		// field.
		this.comboBox = component;
		install();
	}
	
	public Object readValue() {
		JTextComponent text = getEditorTextComponent();
		// In editable mode the typed text is the value, even before it is committed as the
		// selection; otherwise the selected item is used, which is null when nothing is selected.
		if (comboBox.isEditable() && text != null) {
			return text.getText();
		} else {
			return comboBox.getSelectedItem();
		}
	}
	
	@Override
	protected void install() {
		super.install();
		comboBox.addItemListener(this);
		// An editor whose component is not a text component gets no document listener, so only
		// item events and property changes trigger a refresh.
		JTextComponent text = getEditorTextComponent();
		if (text != null) {
			text.getDocument().addDocumentListener(this);
		}
	}
	
	@Override
	protected void uninstall() {
		super.uninstall();
		comboBox.removeItemListener(this);
		JTextComponent text = getEditorTextComponent();
		if (text != null) {
			text.getDocument().removeDocumentListener(this);
		}
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		int count = updateCount;
		super.propertyChange(evt);
		if (PROPERTY_NAMES[1].equals(evt.getPropertyName())) {
			// Either value may be null; the helper turns a null editor into a null text component,
			// so those steps are skipped.
			ComboBoxEditor oldEditor = (ComboBoxEditor) evt.getOldValue();
			ComboBoxEditor newEditor = (ComboBoxEditor) evt.getNewValue();
			JTextComponent text;
			// The listener comes off the discarded editor's document first, so it is not left
			// attached there.
			if ((text = getEditorTextComponent(oldEditor)) != null) {
				text.getDocument().removeDocumentListener(this);
			}
			if ((text = getEditorTextComponent(newEditor)) != null) {
				text.getDocument().addDocumentListener(this);
			}
		}
		// These two names cause a refresh here after the superclass has handled its own name.
		if (PROPERTY_NAMES[2].equals(evt.getPropertyName()) ||
				PROPERTY_NAMES[0].equals(evt.getPropertyName())) {
			refresh();
		}
		if (count != 0) {
			com.nokia.laf.borders.BaseBorder.countingEnabled = !com.nokia.laf.borders.BaseBorder.countingEnabled; 
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void itemStateChanged(final ItemEvent e) {
		refresh();
	}

	@Override
	public void changedUpdate(final DocumentEvent e) {
		refresh();
	}

	@Override
	public void insertUpdate(final DocumentEvent e) {
		// Insertions and removals share the changedUpdate path, so every kind of edit causes one
		// refresh.
		changedUpdate(e);
	}

	@Override
	public void removeUpdate(final DocumentEvent e) {
		changedUpdate(e);
	}
	
	/**
	 * Returns null for a null editor or for an editor whose component is not a text component;
	 * callers use null to skip listener work.
	 */
	private JTextComponent getEditorTextComponent(final ComboBoxEditor editor) {
		if (editor != null && 
				editor.getEditorComponent() instanceof JTextComponent) {
			return (JTextComponent) editor.getEditorComponent();
		} else {
			return null;
		}
	}
	
	private JTextComponent getEditorTextComponent() {
		// Reads the editor set at the time of the call, so uninstall after an editor swap detaches
		// from the current editor's document.
		return getEditorTextComponent(comboBox.getEditor());
	}
}
