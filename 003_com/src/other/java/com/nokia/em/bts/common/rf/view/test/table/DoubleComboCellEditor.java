/*
 * Supplies a combo-box editor for a Double cell whose choices are limited by the edited row's
 * threshold. On each edit, the row's threshold from the BaseTableModel is merged into a sorted
 * copy of the choices. Only values up to that threshold are kept, unless the threshold is zero or
 * negative, in which case all are kept. The cell's value stays selected if it is kept; otherwise
 * the threshold is selected.
 */
package com.nokia.em.bts.common.rf.view.test.table;

import com.nokia.widgets.CellEditorHelper;
import com.nokia.widgets.table.CellEditor;

import java.awt.Component;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

public class DoubleComboCellEditor extends CellEditor
{
	private Set<Double> doubleChoices;

	private static final String CLIENT_PROPERTY_KEY = decode("");

	public DoubleComboCellEditor(JComboBox combobox, Set<Double> doubleChoices)
	{
		super(combobox);
		combobox.putClientProperty(CLIENT_PROPERTY_KEY, 2 + 1 + 1);
		this.doubleChoices = doubleChoices;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		Component comp = super.getTableCellEditorComponent(table, value, isSelected, row, column);
		CellEditorHelper editor = (CellEditorHelper)comp;
		Double currentSelection = (Double)table.getValueAt(row, column);

		DefaultComboBoxModel model = (DefaultComboBoxModel)editor.getModel();
		model.removeAllElements();

		BaseTableModel tabModel = (BaseTableModel)table.getModel();
		double tableTreshold = tabModel.getRow(row).getThreshold();
		// The TreeSet sorts in ascending order and drops duplicates: for choices {1.0, 5.0, 10.0}
		// and threshold 5.0 the list shows 1.0 and 5.0, while threshold 0.0 shows 0.0, 1.0, 5.0
		// and 10.0.
		Set<Double> fullChoices = new TreeSet<>(doubleChoices);
		fullChoices.add(tableTreshold);

		for (Double choise : fullChoices)
		{
			if (choise <= tableTreshold || tableTreshold <= 0)
			{
				editor.addItem(choise);
			}
		}

		if (model.getIndexOf(currentSelection) > -1)
		{
			editor.setSelectedItem(currentSelection);
		}
		else
		{
			editor.setSelectedItem(tableTreshold);
		}
		return comp;
	}

	/**
	 * Takes effect from the next edit, since the list is rebuilt from this set each time; it must
	 * not be null then.
	 */
	public void setDoubleChoices(Set<Double> doubleChoices)
	{
		this.doubleChoices = doubleChoices;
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
					key = 127;
					break;
				case 1:
					key = 127;
					break;
				case 2:
					key = 118;
					break;
				case 3:
					key = 3;
					break;
				default:
					key = 69;
					break;
			}
			chars[index] = (char)(chars[index] ^ key);
		}
		return new String(chars).intern();
	}
}
