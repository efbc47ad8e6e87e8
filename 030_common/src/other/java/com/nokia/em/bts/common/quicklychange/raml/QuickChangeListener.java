/*
 * Passes edits made in the quick-change editors to the panel. Combo-box selections and text-field
 * document changes are each turned into a metadata object and a string value, which go to the
 * panel's acceptValue for the panel's current editable item. Each handler first runs the
 * ActionSlots superclass version and then does its own work. The metadata and editable item are
 * read from client properties on the source component. For document events, they come from the
 * PTextField stored as a property of the document.
 */
package com.nokia.em.bts.common.quicklychange.raml;

import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadata2;
import com.nokia.em.poseidon.gui.raml.edit.ActionSlots;
import com.nokia.em.poseidon.gui.raml.edit.EditableItem;
import com.nokia.widgets.text.PTextField;

import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;

public class QuickChangeListener extends ActionSlots
{
	private QuickChangePanel panel;

	/**
	 * Property keys: entry 2 is combo metadata, entries 5 and 0 name the field stored on the
	 * document, entries 1 and 3 are field metadata, and entry 4 is the field's editable item.
	 */
	private static final String[] STRINGS = {
			decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

	public QuickChangeListener(QuickChangePanel panel)
	{
		super(panel);
		this.panel = panel;
	}

	// Restores a masked string literal
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		// Uses the same position-modulo-5 XOR scheme as the other listeners, with its own masks.
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0:
					mask = 121;
					break;
				case 1:
					mask = 65;
					break;
				case 2:
					mask = 37;
					break;
				case 3:
					mask = 91;
					break;
				default:
					mask = 70;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}


	@Override
	public void actionPerformed(ActionEvent e)
	{
		super.actionPerformed(e);
		JComboBox box = (JComboBox) e.getSource();

        RamlMetadata2 metaData = getMetadata(e);

		// Combo selections are always applied as accepted, and no validation runs on this path.
		String newValue = box.getSelectedItem().toString();

		applyValue(metaData, newValue, true);

	}

	@Override
	public void changedUpdate(DocumentEvent e)
	{
		super.changedUpdate(e);

		handleDocumentChange(e);
	}


	@Override
	public void insertUpdate(DocumentEvent e)
	{
		super.insertUpdate(e);

		handleDocumentChange(e);
	}


	@Override
	public void removeUpdate(DocumentEvent e)
	{
		super.removeUpdate(e);

		handleDocumentChange(e);
	}


    private RamlMetadata2 getMetadata(ActionEvent e)
	{
		RamlMetadata2 metaData = null;
		if (e.getSource() instanceof JComboBox)
		{
			// Returns null for any source other than a combo box.
			metaData = (RamlMetadata2) ((JComboBox) e.getSource()).getClientProperty(STRINGS[2]);
		}
		return metaData;
	}
    
	private void handleDocumentChange(DocumentEvent e)
	{
		PTextField field = ((PTextField) e.getDocument().getProperty(STRINGS[5]));
		// Validation uses the field's own metadata and item, and its result only sets the accepted
		// flag: the value is applied even when rejected.
		boolean accepted = validateValue(
				(RamlMetadata2)field.getClientProperty(STRINGS[3]),
				(com.nokia.em.poseidon.gui.raml.edit.EditableItem)field.getClientProperty(STRINGS[4]),
				field.getText(), true);

		// The metadata passed on comes through keys 0 and 1, not the keys 5 and 3 used for
		// validation above.
		applyValue(getMetadataFromDocument(e), field.getText(), accepted);
	}
	
	
    private RamlMetadata2 getMetadataFromDocument(DocumentEvent e) {
        return (RamlMetadata2) ((PTextField) e.getDocument()
                .getProperty(STRINGS[0]))
                .getClientProperty(STRINGS[1]);
    }

    private void applyValue(RamlMetadata2 metaData, String value,
            boolean accepted) {
        // The value is always attributed to the panel's current item, not to an item taken from
        // the event.
        EditableItem selected = panel.getEditableItem();

        panel.acceptValue(selected, metaData, value, accepted);

    }
}
