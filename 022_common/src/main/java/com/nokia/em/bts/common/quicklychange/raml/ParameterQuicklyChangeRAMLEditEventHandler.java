/*
 * Forwards editor events to the quick-change panel after the base RAML handler has processed them.
 * Combo-box selections and text-field document changes are both reduced to a meta parameter and a
 * string value, which are passed with the selected node to the panel's updateEditing. Metadata and
 * the owning node are read from Swing client properties set on the widgets, and text fields are
 * reached from their document through the "RAML.Txt.Field" property.
 */
package com.nokia.em.bts.common.quicklychange.raml;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.gui.raml.edit.RAMLEditEventHandler;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.nokia.widgets.text.PTextField;

import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;

public class ParameterQuicklyChangeRAMLEditEventHandler extends RAMLEditEventHandler {

	private ParameterQuicklyChangeRAMLEditPanel myRAMLEditPanel;

	public ParameterQuicklyChangeRAMLEditEventHandler(
			final ParameterQuicklyChangeRAMLEditPanel panel) {
		super(panel);
		myRAMLEditPanel = panel;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		super.actionPerformed(e);
		// Combo selections are always passed as allowed, using the string form of the selected
		// item.
		JComboBox combo = (JComboBox) e.getSource();
		updateEditingParameter(getMetaParameter(e), combo.getSelectedItem().toString(), true);
	}

	@Override
	public void changedUpdate(final DocumentEvent e) {
		super.changedUpdate(e);
		updatingParameterUI(e);
	}

	@Override
	public void insertUpdate(final DocumentEvent e) {
		super.insertUpdate(e);
		updatingParameterUI(e);
	}

	@Override
	public void removeUpdate(final DocumentEvent e) {
		super.removeUpdate(e);
		updatingParameterUI(e);
	}

	/**
	 * Returns null unless the event came from a combo box.
	 */
	private RAMLMetaParameter getMetaParameter(final ActionEvent e) {
		RAMLMetaParameter metaP = null;
		if (e.getSource() instanceof JComboBox) {
			JComboBox combo = (JComboBox) e.getSource();
			metaP = (RAMLMetaParameter) combo.getClientProperty("RAML.Meta.Data");
		}
		return metaP;
	}

	/**
	 * The text is checked by handleEvent against the node stored on the field, and that result is
	 * forwarded as valueAllowed, while the update itself targets the panel's selected node.
	 */
	private void updatingParameterUI(final DocumentEvent e) {
		PTextField field = (PTextField) e.getDocument().getProperty("RAML.Txt.Field");
		RAMLMetaParameter metaP = (RAMLMetaParameter) field.getClientProperty("RAML.Meta.Data");
		RAMLNode node = (RAMLNode) field.getClientProperty("RAML.Node.Owner");
		boolean success = handleEvent(metaP, node, field.getText(), true);
		updateEditingParameter(
				getMetaParameter(e),
				field.getText(), success);
	}

	private RAMLMetaParameter getMetaParameter(final DocumentEvent e) {
		PTextField field = (PTextField) e.getDocument().getProperty("RAML.Txt.Field");
		return (RAMLMetaParameter) field.getClientProperty("RAML.Meta.Data");
	}

	private void updateEditingParameter(
			final RAMLMetaParameter metaParameter,
			final String currentValue, final boolean valueAllowed) {
		RAMLNode selectedNode = myRAMLEditPanel.getSelectedNode();
		myRAMLEditPanel.updateEditing(selectedNode, metaParameter, currentValue, valueAllowed);
	}
}
