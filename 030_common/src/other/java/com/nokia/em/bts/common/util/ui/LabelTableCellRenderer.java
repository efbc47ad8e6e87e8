package com.nokia.em.bts.common.util.ui;

import com.nokia.widgets.labels.FormLabel;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The class is meant to be used as a parent for cell renderer components which render
 * cells with text and icon. A subclass may supply text by overriding {@link #getCellText(Object, int, int)}
 * method and icon via {@link #getCellIcon(JTable, int, int)} method.
 * Default implementation for these methods returns value without any modification and null
 * for an icon (i.e. renders empty icon).
 * The renderer can handle both single cell or a cell with multiple values based on custom object type.
 * For multi-value cells an object should be build of multiple values, and handled within
 * overriden {@link #getCellText(Object, int, int)} and {@link #getCellIcon(JTable, int, int)} of
 * subclass.
 */
public class LabelTableCellRenderer extends DefaultTableCellRenderer {
	
	private JPanel panel = new JPanel(new BorderLayout());
	protected FormLabel textLabel = new FormLabel();
	protected FormLabel iconLabel = new FormLabel();

	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * Decodes an obfuscated string literal.
	 */
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			final int key;
			switch (index % 5) {
				case 0:
					key = 109;
					break;
				case 1:
					key = 27;
					break;
				case 2:
					key = 92;
					break;
				case 3:
					key = 28;
					break;
				default:
					key = 62;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Default constructor
	 */
	public LabelTableCellRenderer() {
		textLabel.setBorder(BorderFactory.createEmptyBorder(6, 3, 6, 6));
		this.panel.add(this.textLabel, STRINGS[2]);
		this.panel.add(this.iconLabel, STRINGS[3]);
	}

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
		
		/* Selection colour */
		if (isSelected) {
			panel.setBackground(table.getSelectionBackground());
			panel.setForeground(table.getSelectionForeground());
		} else  {
			panel.setBackground(table.getBackground());
			panel.setForeground(table.getForeground());
		}
		
		/* Table focus */
		if (hasFocus) {
            panel.setBorder(UIManager.getBorder(STRINGS[1]));
		} else {
			panel.setBorder(UIManager.getBorder(STRINGS[0]));
		}

		textLabel.setText(this.getCellText(value, row, column));
		iconLabel.setIcon(this.getCellIcon(table, row, column));
		return panel;
	}
	
	@Override
	public void setValue(final Object value) {
		textLabel.setText(value == null?"":value.toString());
	}
	
	/**
	 * Definition should be provided by sub class, which renders icon for given cell.
	 * Returns null, if it is not provided by subclass
	 * 
	 * @param table
	 *            - Table that cell belongs to
	 * @param row
	 *            - A row in which the cell resides
	 * @param column
	 *            - A column in which the cell resides
	 * @return Icon to render. Null, if no icon should be displayed.
	 */
	public Icon getCellIcon(final JTable table, final int row, final int column) {
		return null;
	}
	
	/**
	 * Definition can be provided by sub-class, which renders text for given value.  
	 * Default implementation translates null's to an empty string and everything else
	 * to string value via standard {@link Object#toString()} method.
	 * 
	 * @param value
	 *            - Value of a cell as provided by
	 *            {@link javax.swing.table.TableModel#getValueAt(int, int)}
	 * @param row
	 *            - A row in which the cell resides
	 * @param column
	 *            - A column in which the cell resides
	 * @return String representation of a value
	 */
	public String getCellText(final Object value, final int row, final int column) {
		return value == null ? "" : value.toString();
	}
}
