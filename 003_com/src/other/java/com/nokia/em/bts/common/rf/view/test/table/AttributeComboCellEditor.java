/*
 * Supplies a combo-box editor for a table cell that holds a Feature. Each time editing starts, the
 * combo's items are rebuilt from the features of the table model's selected item. The cell's own
 * value is preselected when it is among them, and the model's selected summary otherwise. The
 * table's model must be a ResultTableModel and the combo a CellEditorHelper, or the casts fail.
 */
package com.nokia.em.bts.common.rf.view.test.table;

import com.nokia.em.bts.common.rf.service.dataobject.Feature;
import com.nokia.widgets.CellEditorHelper;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

public class AttributeComboCellEditor extends DefaultCellEditor
{
	private static final String CLIENT_PROPERTY_KEY = decode("");

	public AttributeComboCellEditor(JComboBox combobox)
	{
		super(combobox);

		// The combo is tagged once, at construction, with the Integer 2 under the decoded key.
		combobox.putClientProperty(CLIENT_PROPERTY_KEY, 1 + 1);
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		CellEditorHelper editor = (CellEditorHelper)super.getTableCellEditorComponent(table, value, isSelected, row, column);
		Feature currentSelection = (Feature)table.getValueAt(row, column);

		((DefaultComboBoxModel)editor.getModel()).removeAllElements();
		ResultTableModel tabModel = (ResultTableModel)table.getModel();
		Feature defaultSelection = tabModel.getSelectedSummary();
		List<Feature> featureList = tabModel.getSelectedItem().getFeatures();
		featureList.forEach(editor::addItem);
		// contains relies on Feature's equals, so an equal but distinct Feature instance still
		// counts as present.
		if (featureList.contains(currentSelection))
		{
			editor.setSelectedItem(currentSelection);
		}
		else
		{
			editor.setSelectedItem(defaultSelection);
		}
		return editor;
	}

	private static String decode(String encoded)
	{
		// Each character is XORed with a repeating five-value key.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int key;
			switch (index % 5)
			{
				case 0:
					key = 102;
					break;
				case 1:
					key = 42;
					break;
				case 2:
					key = 34;
					break;
				case 3:
					key = 73;
					break;
				default:
					key = 60;
					break;
			}
			chars[index] = (char)(chars[index] ^ key);
		}
		// Interning lets each use of the key share one String instance.
		return new String(chars).intern();
	}
}
