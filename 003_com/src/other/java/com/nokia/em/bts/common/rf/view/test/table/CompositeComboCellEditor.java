/*
 * Supplies a combo-box editor for a cell that holds an RfUnit, listing the extra units of the
 * table model's selected item each time editing starts. Before it fills the list, it reads the
 * feature in the column to the left. It records on the editor, as a Boolean client property,
 * whether that feature is either of the two composite RX values. The cell's own unit stays
 * selected when it is in the list; otherwise the model's selected detail is chosen.
 */
package com.nokia.em.bts.common.rf.view.test.table;

import com.nokia.em.bts.common.rf.service.dataobject.Feature;
import com.nokia.em.bts.common.rf.service.dataobject.RfUnit;
import com.nokia.widgets.CellEditorHelper;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

public class CompositeComboCellEditor extends DefaultCellEditor
{
	private static final String[] CLIENT_PROPERTY_KEYS = new String[] {decode(""), decode("")};

	public CompositeComboCellEditor(JComboBox combobox)
	{
		super(combobox);
		// Only the first key is set here; the second key is set on each edit in
		// getTableCellEditorComponent.
		combobox.putClientProperty(CLIENT_PROPERTY_KEYS[0], 1 + 1);
	}

	@Override
	public Component getTableCellEditorComponent(JTable table,
												 Object value,
												 boolean isSelected,
												 int row,
												 int column)
	{
		CellEditorHelper editor = (CellEditorHelper)super.getTableCellEditorComponent(table, value, isSelected, row, column);
		RfUnit currentSelection = (RfUnit)table.getValueAt(row, column);

		((DefaultComboBoxModel)editor.getModel()).removeAllElements();
		ResultTableModel tabModel = (ResultTableModel)table.getModel();

		// The feature is read one column to the left, so this editor must not sit in column 0.
		Object feature = tabModel.getValueAt(row, column - 1);
		editor.putClientProperty(CLIENT_PROPERTY_KEYS[1], Feature.RAW_COMPOSITE_RX.equals(feature) || Feature.COMPOSITE_RX.equals(feature));

		RfUnit defaultSelection = tabModel.getSelectedDetail();
		List<RfUnit> rfUnits = tabModel.getSelectedItem().getExtraUnits();
		rfUnits.forEach(editor::addItem);
		editor.setSelectedItem(rfUnits.contains(currentSelection) ? currentSelection : defaultSelection);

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
					key = 34;
					break;
				case 1:
					key = 1;
					break;
				case 2:
					key = 105;
					break;
				case 3:
					key = 95;
					break;
				default:
					key = 20;
					break;
			}
			chars[index] = (char)(chars[index] ^ key);
		}
		// Interning lets each use of a key share one String instance.
		return new String(chars).intern();
	}
}
