/*
 * Forwards edits made in the parameter editor to the owning FileContentWriter. Combo box
 * selections and text field document changes first run the inherited ParameterEditListener
 * handling. The metadata for the edited parameter is then read from a Swing client property on the
 * source component. The new value is passed, with the panel's currently selected node, to
 * applyParameterValue. Combo box values are always sent as valid, while text values are checked
 * with isValidValue first.
 */
package com.nokia.em.bts.common.quicklychange.raml;

import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataNode;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;
import com.nokia.em.poseidon.gui.raml.edit.ParameterEditListener;
import com.nokia.widgets.text.PTextField;

import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;

public class ParameterChangeListener extends ParameterEditListener {
	private FileContentWriter panel;
	/**
	 * Decoded once at class load; the index used in each lookup decides which document or client
	 * property is read.
	 */
	private static final String[] keys = decodeKeys();

	public ParameterChangeListener(FileContentWriter panel) {
		super(panel);
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		JComboBox combo = (JComboBox) e.getSource();
		// The selection must not be null, because toString is called on it, and a combo choice is
		// always passed as valid.
		applyValue(getMetadata(e), combo.getSelectedItem().toString(), true);
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		super.changedUpdate(e);
		applyDocumentChange(e);
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		super.insertUpdate(e);
		applyDocumentChange(e);
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		super.removeUpdate(e);
		applyDocumentChange(e);
	}

	/**
	 * Returns null for any source that is not a JComboBox; otherwise it returns the metadata the
	 * combo carries as a client property.
	 */
	private MetadataNode getMetadata(ActionEvent e) {
		MetadataNode metadata = null;
		if (e.getSource() instanceof JComboBox) {
			metadata = (MetadataNode) ((JComboBox) e.getSource())
					.getClientProperty(keys[5]);
		}
		return metadata;
	}

	private MetadataNode getMetadataFromDocument(DocumentEvent e) {
		// The document carries its owning PTextField as a document property, and that field
		// carries the metadata as a client property.
		return (MetadataNode) ((PTextField) e.getDocument().getProperty(
				keys[0])).getClientProperty(keys[1]);
	}

	private void applyValue(MetadataNode metadata, String value, boolean valid) {
		EditNode node = panel.getSelectedNode();
		panel.applyParameterValue(node, metadata, value, valid);
	}

	private void applyDocumentChange(DocumentEvent e) {
		PTextField field = (PTextField) e.getDocument().getProperty(keys[3]);
		// Validity comes from the inherited isValidValue, given the field's own metadata and node
		// client properties and its current text.
		boolean valid = isValidValue((MetadataNode) field
				.getClientProperty(keys[4]),
				(EditNode) field.getClientProperty(keys[2]),
				field.getText(), true);
		// An invalid value is still forwarded, with valid set to false.
		applyValue(getMetadataFromDocument(e), field.getText(), valid);
	}

	// the property keys are stored XOR-masked
	private static String[] decodeKeys() {
		int[] mask = { 47, 122, 49, 59, 71 };
		String[] vals = new String[] { "", "", "", "", "", "" };
		for (int n = 0; n < vals.length; n++) {
			char[] chars = vals[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ mask[i % 5]);
			}
			vals[n] = new String(chars).intern();
		}
		return vals;
	}

}
