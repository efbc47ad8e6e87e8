package com.nokia.widgets.table;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import com.nokia.laf.combobox.NetComboBoxRenderer;
import com.nokia.widgets.util.Messages;

/**
 * <p>
 * ComboBoxCellRenderer provides a cell renderer for ComboBox cell editor.
 * Has ability to show correct text in a model where combobox data is set
 * on some row of a column.
 * </p>
 */
public class ComboBoxCellRenderer extends NetComboBoxRenderer
{
	/**
	 * Table that has use of the combo box cell renderer.
	 */
	private JTable table;
	
	/**
	 * The column where combobox cell renderer is used.
	 */
	private int column;
	
	/**
	 * Whether border is drawn or not.
	 */
	private boolean drawBorder = false;

	/**
	 * Decoded message keys and color key.
	 */
	private static final String[] strings;

	static {
		String[] encoded = { "", "", "" };
		char[] key = { 99, 68, 62, 121, 31 };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int i = 0;
			do {
				chars[i] ^= key[i % key.length];
				i++;
			} while (i < chars.length);
			strings[index] = new String(chars).intern();
		}
	}
	
	/**
	 * Creates a combo box cell renderer for use as listcellrenderer of
	 * a combo box cell editor.
	 */
	public ComboBoxCellRenderer(JComboBox comboBox, JTable table,
			int column)
	{
		super(comboBox);
		this.table = table;
		this.column = column;
	}
	
	/**
	 * Returns component that represents text visually in drop down list
	 * of combo box.
	 */
	@Override
	public Component getListCellRendererComponent(JList list,
			Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		drawBorder = false;
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		if (index <= 0) {
			setText(Messages.getString(strings[1]));
			
			drawBorder = !isSelected;
			return this;
		}
		
		if ("".equals(getText())) {
			setText(Messages.getString(strings[0]));
			return this;
		}
		
		int columnView = table.convertColumnIndexToView(column);
		Class columnClass = table.getColumnClass(columnView);
		RowMappingModel model = (RowMappingModel) table.getModel();
		int row = model.indexOfValue(value, column);
		if (columnClass == Boolean.class) {
			TableCellRenderer renderer = table.getCellRenderer(index, columnView);
			Component comp = renderer.getTableCellRendererComponent(
					table, value, isSelected, cellHasFocus, row, columnView
			);
			comp.setBackground(getBackground());
			return comp;
		}

		if (row >= 0) {
			int visible = model.mapRowIndex(row);
			if (visible >= 0) {
				String string = model.getDisplayText(visible, column);
				setText(string);
			}
		}
		
		return this;
	}
	
	/**
	 * Paints a separator line under the first list entry when it is
	 * not selected.
	 */
	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		
		if (drawBorder) {
			g.setColor(UIManager.getColor(strings[2]));
			g.drawLine(3, getHeight() - 1, getWidth() - 4, getHeight() - 1);
		}
	}
}
