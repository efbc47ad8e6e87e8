/*
 * Edit listener that rechecks a parameter whenever the user changes a combo selection or edits a
 * text field. Each handler first lets EditListener handle the event. It then recovers the
 * RamlAttributeType that the widget carries as a client property, along with the widget's current
 * text or selection. Both are passed to QuickChangePanel.checkValue against the panel's edit root.
 * The boolean result of that check is discarded.
 */
package com.nokia.em.bts.common.quicklychange.raml;

import com.nokia.em.poseidon.frameworks.raml.metadata.RamlAttributeType;
import com.nokia.em.poseidon.gui.raml.edit.EditListener;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;
import com.jalsalor.widgets.text.PTextField;

import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;

public class QuickChangeListener extends EditListener {
	/**
	 * Typed reference to the panel passed to super, used here for getEditRoot and checkValue.
	 */
	private QuickChangePanel owner;

	public QuickChangeListener(QuickChangePanel owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		super.actionPerformed(event);
		// The source is cast to JComboBox, and the selected item's toString is the value that gets
		// checked.
		JComboBox src = (JComboBox) event.getSource();

		updateParameter(getComboParameter(event), src.getSelectedItem()
				.toString());
	}

	@Override
	public void changedUpdate(DocumentEvent evt) {
		super.changedUpdate(evt);
		// The text field is stored as a property of its Document. This is how a DocumentEvent is
		// traced back to the widget, whose whole current text is then checked.
		PTextField pTextField = (PTextField) evt.getDocument().getProperty(
				strings[4]);

		updateParameter(getTextParameter(evt), pTextField.getText());
	}

	@Override
	public void insertUpdate(DocumentEvent evt) {
		super.insertUpdate(evt);
		PTextField pTextField = (PTextField) evt.getDocument().getProperty(
				strings[3]);

		updateParameter(getTextParameter(evt), pTextField.getText());

	}

	@Override
	public void removeUpdate(DocumentEvent evt) {
		super.removeUpdate(evt);
		PTextField pTextField = (PTextField) evt.getDocument().getProperty(
				strings[5]);

		updateParameter(getTextParameter(evt), pTextField.getText());
	}

	/**
	 * Returns null when the source is not a JComboBox; otherwise returns the attribute stored as a
	 * client property on the combo.
	 */
	private RamlAttributeType getComboParameter(ActionEvent event) {
		RamlAttributeType result = null;
		if (event.getSource() instanceof JComboBox) {
			result = (RamlAttributeType) ((JComboBox) event.getSource())
					.getClientProperty(strings[2]);
		}
		return result;
	}

	/**
	 * Two-step lookup: the document property yields the text field, and the field's client
	 * property yields the attribute.
	 */
	private RamlAttributeType getTextParameter(DocumentEvent event) {
		PTextField pTextField = (PTextField) event.getDocument().getProperty(
				strings[0]);
		return (RamlAttributeType) pTextField.getClientProperty(strings[1]);
	}

	/**
	 * Every change is checked against the panel's edit root node, not against a node tied to the
	 * widget that fired.
	 */
	private void updateParameter(RamlAttributeType parameter, String value) {
		EditNode node = owner.getEditRoot();
		owner.checkValue(node, parameter, value);
	}

	/** obfuscated string constants **/
	private static final String[] strings;
	static {
		String[] encoded = { "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int position = 0;
			// each character is XORed with a five-value rolling key
			do {
				int key;
				switch (position % 5) {
				case 0:
					key = 86;
					break;

				case 1:
					key = 70;
					break;

				case 2:
					key = 94;
					break;

				case 3:
					key = 7;
					break;

				default:
					key = 127;
					break;
				}
				chars[position] = (char) (chars[position] ^ key);
				position++;
			} while (position < chars.length);
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}
}
