/*
 * Supplies a combo-box editor for a cell that holds a CellRfConfig, listing every item of the
 * ResultTableModel each time editing starts. The cell's own config is kept when it is in that
 * list; otherwise the model's selected item is chosen.
 */
package com.nokia.em.bts.common.rf.view.test.table;

import com.nokia.em.bts.common.rf.service.dataobject.CellRfConfig;
import com.nokia.widgets.CellEditorHelper;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

public class ObjectComboCellEditor extends DefaultCellEditor
{
	private static final String CLIENT_PROPERTY_KEY = decode("");

	public ObjectComboCellEditor(JComboBox combobox)
	{
		super(combobox);
		// The combo is tagged once, at construction, with the Integer 2 under the decoded key.
		combobox.putClientProperty(CLIENT_PROPERTY_KEY, 1 + 1);
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		CellEditorHelper editor = (CellEditorHelper)super.getTableCellEditorComponent(table, value, isSelected, row, column);
		CellRfConfig currentSelection = (CellRfConfig)table.getValueAt(row, column);

		((DefaultComboBoxModel)editor.getModel()).removeAllElements();
		ResultTableModel tabModel = (ResultTableModel)table.getModel();
		CellRfConfig defaultSelection = tabModel.getSelectedItem();
		List<CellRfConfig> configList = tabModel.getItems();
		configList.forEach(editor::addItem);
		if (configList.contains(currentSelection))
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
					key = 113;
					break;
				case 1:
					key = 28;
					break;
				case 2:
					key = 80;
					break;
				case 3:
					key = 71;
					break;
				default:
					key = 33;
					break;
			}
			chars[index] = (char)(chars[index] ^ key);
		}
		// Interning lets each use of the key share one String instance.
		return new String(chars).intern();
	}
}
