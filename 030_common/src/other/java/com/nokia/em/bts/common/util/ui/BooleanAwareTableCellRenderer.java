package com.nokia.em.bts.common.util.ui;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Renderer of table cell which is aware of boolean values. It renders boolean as check box with it's actual value set for
 * cells that contains boolean value, otherwise it behaves as DefaultTableCellRenderer.
 * Optionally it renders every cell with a drop down box.
 *   
 *   Rendering of a Boolean value as a check box inside a table cell
 *   Boolean values are displayed as a check box without label.
 */
public class BooleanAwareTableCellRenderer extends DefaultTableCellRenderer {

	/**
	 * Combo box used to render the cells, if set.
	 */
	private ColumnComboBox comboBox;

	/**
	 * Create cell renderer for cells with same alignment.
	 */
	public BooleanAwareTableCellRenderer() {
		super();
	}

	/**
	 * Create cell renderer for cells with same alignment.
	 * 
	 * @param alignment - alignment of cell, one of the SwingConstants.
	 */
	public BooleanAwareTableCellRenderer(final int alignment) {
		this();
		this.setHorizontalAlignment(alignment);
	}

	/**
	 * Create cell renderer which renders the cells of the column with a drop down box.
	 * 
	 * @param column - column configuration.
	 * @param textLength - text length passed to the combo box.
	 * @param opaque - flag to determine whether to hide border or not.
	 */
	public BooleanAwareTableCellRenderer(final TableColumn column, final float textLength, final boolean opaque) {
		this();
		this.comboBox = new ColumnComboBox(column, textLength);
		if (opaque) {
			this.comboBox.suppressBorder();
			this.comboBox.setBorder(null);
		}
	}

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus,
	        final int nrow, final int ncolumn) {
		Component item;
		if (this.comboBox != null) {
			item = this.comboBox;
			this.comboBox.removeAllItems();
			this.comboBox.addItem(value);

			if (hasFocus) {
				this.comboBox.setForeground(table.getSelectionForeground());
				this.comboBox.setBackground(table.getSelectionBackground());
				this.comboBox.applyCompoundBorder();
			} else {
				this.comboBox.setForeground(table.getForeground());
				this.comboBox.setBackground(table.getBackground());
				this.comboBox.restoreBorder();
			}
		} else if (value != null && value.getClass().equals(Boolean.class)) {
			item = new CheckBoxRenderer((Boolean) value, hasFocus);
		} else {
			// superclass returns the cell for rendering
			item = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, nrow, ncolumn);
		}
		((JComponent) item).setOpaque(true);
		return item;
	}

	private static final class CheckBoxRenderer extends JCheckBox {

		private static final String STRING = decode("");

		/**
		 * Decodes an obfuscated string literal.
		 */
		private static String decode(final String encoded) {
			final char[] chars = encoded.toCharArray();
			for (int index = 0; index < chars.length; index++) {
				final int key;
				switch (index % 5) {
					case 0:
						key = 43;
						break;
					case 1:
						key = 61;
						break;
					case 2:
						key = 28;
						break;
					case 3:
						key = 102;
						break;
					default:
						key = 37;
						break;
				}
				chars[index] = (char) (chars[index] ^ key);
			}
			return new String(chars).intern();
		}

		private CheckBoxRenderer(final boolean value, final boolean hasFocus) {
			super("", value);
			this.setHorizontalAlignment(0);
			Border border = hasFocus ? UIManager.getBorder(STRING): new EmptyBorder(new Insets(0, 0, 0, 0));
			this.setBorder(border);
			this.setBorderPainted(true);
		}
	}
}
