/*
 * Forwards each combo-box selection and text-field change to the panel's edit tracking after the
 * base handler has processed it. The metadata for the edited parameter is read from the
 * component's client property. For text fields, the field itself is found through a property
 * stored on its document. The current text or selected item is then passed, together with the
 * panel's selected node, to updateEditing.
 */
package com.nokia.em.bts.common.quicklychange.raml;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.gui.raml.edit.RAMLEditEventHandler;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.jalsalor.widgets.text.PTextField;

import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;

public class ParameterQuicklyChangeRAMLEditEventHandler extends RAMLEditEventHandler {

	private ParameterQuicklyChangeRAMLEditPanel myRAMLEditPanel;
	
	public ParameterQuicklyChangeRAMLEditEventHandler(
			ParameterQuicklyChangeRAMLEditPanel panel) {
		super(panel);
		myRAMLEditPanel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		// Expects the action source to be a combo box with a non-null selection; the selected
		// item's toString is used as the value.
		JComboBox combo = (JComboBox) e.getSource();
		updateEditingParameter(getMetaParameter(e), combo.getSelectedItem().toString());
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		super.changedUpdate(e);
		// The text field is stored as a document property, so all three document callbacks can
		// find which field changed.
		PTextField field = (PTextField) e.getDocument().getProperty("RAML.Txt.Field");
		updateEditingParameter(getMetaParameter(e),field.getText());
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		super.insertUpdate(e);
		PTextField field = (PTextField) e.getDocument().getProperty("RAML.Txt.Field");
		updateEditingParameter(getMetaParameter(e),field.getText());
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		super.removeUpdate(e);
		PTextField field = (PTextField) e.getDocument().getProperty("RAML.Txt.Field");
		updateEditingParameter(getMetaParameter(e),field.getText());
	}

	/**
	 * Returns null for any source other than a combo box.
	 */
	private RAMLMetaParameter getMetaParameter(ActionEvent e) {
		RAMLMetaParameter metaParameter = null;
		if (e.getSource() instanceof JComboBox) {
			JComboBox combo = (JComboBox) e.getSource();
			metaParameter = (RAMLMetaParameter) combo.getClientProperty("RAML.Meta.Data");
		} 
		return metaParameter;		
	}
	
	private RAMLMetaParameter getMetaParameter(DocumentEvent e) {
		PTextField field = (PTextField) e.getDocument().getProperty("RAML.Txt.Field");
		return  (RAMLMetaParameter) field.getClientProperty("RAML.Meta.Data");
	}
	
	private void updateEditingParameter (RAMLMetaParameter metaParameter, String currentValue) {
        // The change is always credited to the node the panel currently has selected.
        RAMLNode selectedNode = myRAMLEditPanel.getSelectedNode();
        myRAMLEditPanel.updateEditing(selectedNode, metaParameter, currentValue);
	}
	
}
