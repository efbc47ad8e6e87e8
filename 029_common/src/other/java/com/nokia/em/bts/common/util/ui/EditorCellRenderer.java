/*
 * Renders table cells in one of three ways. When built with a column, every cell is drawn through
 * one reused TableColumnButton holding just that cell's value. Otherwise, Boolean values get a
 * fresh centred checkbox and all other values use the default label renderer. On the combo path,
 * colours and border follow the focus flag. Each returned component is set opaque so its
 * background is painted.
 */
package com.nokia.em.bts.common.util.ui;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class EditorCellRenderer extends DefaultTableCellRenderer {
	/**
	 * Stays null unless the column constructor was used; a non-null value selects the combo
	 * rendering path for every cell.
	 */
	private TableColumnButton comboRenderer;

	public EditorCellRenderer() {
		super();
	}

	public EditorCellRenderer(int alignment) {
		this();
		setHorizontalAlignment(alignment);
	}

	public EditorCellRenderer(TableColumn column, float fontSize,
			boolean defaultBorder) {
		this();
		comboRenderer = new TableColumnButton(column, fontSize);

		if (defaultBorder) {
			comboRenderer.applyEmptyBorder();
			comboRenderer.setBorder(null);
		}
	}

	public Component getTableCellRendererComponent(JTable table, Object object,
			boolean isSelected, boolean isFocus, int row, int column) {
		int debug = DebugFlags.enabled;

		Component select;

		if (null != comboRenderer) {
			select = comboRenderer;

			// All cells share one combo, so its items are cleared and refilled on each call;
			// otherwise values from earlier cells would pile up in it.
			comboRenderer.removeAllItems();
			comboRenderer.addItem(object);

			// Only the focus flag, not isSelected, picks selection colours and the compound border
			// here; unfocused cells get table colours and the restored border.
			if (isFocus) {
				comboRenderer.setForeground(table.getSelectionForeground());
				comboRenderer.setBackground(table.getSelectionBackground());
				comboRenderer.applyCompoundBorder();
				if (debug == 0) {
					((JComponent) select).setOpaque(true);
					return select;
				}
			}

			comboRenderer.setForeground(table.getForeground());
			comboRenderer.setBackground(table.getBackground());
			comboRenderer.restoreBorder();
			if (debug == 0) {
				((JComponent) select).setOpaque(true);
				return select;
			}
		}

		// On this path the value must be non-null, since getClass is called on it directly.
		if (object.getClass().equals(Boolean.class)) {
			select = new CheckBoxCellRenderer((Boolean) object, isFocus);
			// With DebugFlags.enabled nonzero, the checkbox is discarded and the default label
			// renderer is used instead.
			if (debug != 0) {
				select = super.getTableCellRendererComponent(table, object,
						isSelected, isFocus, row, column);
			}
		} else {
			select = super.getTableCellRendererComponent(table, object,
					isSelected, isFocus, row, column);
		}
		((JComponent) select).setOpaque(true);
		return select;
	}

	private static final class CheckBoxCellRenderer extends JCheckBox {

		private CheckBoxCellRenderer(boolean selected, boolean focus) {
			super("", selected);
			setHorizontalAlignment(SwingConstants.CENTER);

			if (focus) {
				// A focused checkbox takes its border from UIManager; an unfocused one gets a
				// zero-inset empty border, so no outline is drawn but setBorderPainted still
				// applies.
				setBorder(UIManager.getBorder(decodedStrings));
			} else {
				setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
			}
			setBorderPainted(true);
		}

		// Decodes an XOR-masked string constant.
		private static String decode(String encoded) {
			char[] chars = encoded.toCharArray();
			int index = 0;
			do {
				int mask;
				// The XOR mask repeats every five characters, chosen by index mod 5.
				switch (index % 5) {
				case 0:
					mask = 18;
					break;
				case 1:
					mask = 88;
					break;
				case 2:
					mask = 56;
					break;
				case 3:
					mask = 78;
					break;
				default:
					mask = 22;
					break;
				}
				chars[index] = (char) (chars[index] ^ mask);
				index++;
			} while (index < chars.length);
			return new String(chars).intern();
		}

		private static final String decodedStrings = decode("");
	}
}
