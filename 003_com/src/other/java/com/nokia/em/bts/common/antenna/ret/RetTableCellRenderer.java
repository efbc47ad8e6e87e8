/*
 * Renders numeric cells of the RET parameter table as right-aligned formatted text, with colors
 * taken from a range text field so cells match the editor's look. Values that are hidden show
 * blank, and in absolute mode columns 3 to 5 show the value plus the row's column 2 value. After
 * the text is set, non-editable cells get grey text and editable, non-empty cells that fail the
 * model's validation get the edited colors.
 */
package com.nokia.em.bts.common.antenna.ret;

import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.RangeTextFieldFactory;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

final class RetTableCellRenderer extends DefaultTableCellRenderer {
	private final Color editedBackground;
	private final Color editedForeground;
	private final Color defaultBackground;
	private final Color defaultForeground;
	/**
	 * Formats number values for display; its pattern comes from the lookup table, which the static
	 * block fills before any instance is created.
	 */
	private final DecimalFormat numberFormat = new DecimalFormat(RetTableCellRenderer.lookupStrings[1]);
	/**
	 * Grey text color for cells the model reports as not editable.
	 */
	private static final Color disabledForeground = new Color(153, 153, 153);
	
	/**
	 * When true, columns 3 to 5 display their value offset by the row's column 2 value.
	 */
	private boolean absoluteCheckBoxChecked = false;

	private static final String[] lookupStrings;


	RetTableCellRenderer() {
		setOpaque(true);
		setBorder(new EmptyBorder(0, 0, 0, 2));
		setHorizontalAlignment(SwingConstants.RIGHT);
		// A text field from the range factory supplies the default colors, so read-only cells look
		// like the editable fields.
		PTextField field = RangeTextFieldFactory.createTextField(1, 0.0, 0.0);
		defaultBackground = field.getBackground();
		defaultForeground = field.getForeground();
		// Requires the UI default to exist, since getColor returns null for an unknown key and the
		// next line would then throw; new Color(r, g, b) keeps only the RGB channels, giving an
		// opaque plain Color.
		Color color = UIManager.getColor(lookupStrings[2]);
		editedBackground = new Color(color.getRed(), color.getGreen(), color.getBlue());
		color = UIManager.getColor(lookupStrings[0]);
		editedForeground = new Color(color.getRed(), color.getGreen(), color.getBlue());
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		final int flowFlag = RetFlowControl.flowFlag;
		final RetParameterTableModel model = (RetParameterTableModel) table.getModel();
		// The text is composed here and then passed to super, so the label shows this formatted
		// string rather than the raw value.
		formatValue: {
			if (isValueHidden(model, value, row, column)) {
				setText("");
				// A hidden cell stays blank only while flowFlag is 0; otherwise the formatting
				// below overwrites the blank.
				if (flowFlag == 0) {
					break formatValue;
				}
			}
			// Value must be a BigDecimal here; for example 1.5 in column 4 with 10 in column 2 of
			// the same row shows "11.5".
			if (absoluteCheckBoxChecked && !model.isCellEmpty(row, 2) && (column == 3 || column == 4 || column == 5)) {
				// Absolute mode shows the value offset by the value of column 2
				setText(((BigDecimal) value).add(model.getDecimalValue(row, 2)).toString());
				if (flowFlag != 0) {
					setText(numberFormat.format(value));
				}
			} else //There is value
			{
				// DecimalFormat.format only accepts Number values, so any other non-empty value
				// throws IllegalArgumentException.
				setText(numberFormat.format(value));
			}
		}
		final JLabel label = (JLabel) super.getTableCellRendererComponent(table, getText(), isSelected, hasFocus, row, column);
		// The colors are reset on every call because the same label paints every cell, and without
		// the reset an earlier cell's highlight would carry over.
		label.setBackground(defaultBackground);
		label.setForeground(model.isCellEditable(row, column) ? defaultForeground : disabledForeground);
		// Editable, non-empty cells that fail validation get the edited colors, overriding the
		// defaults just set.
		if (table.isCellEditable(row, column) && !model.isCellEmpty(row, column) && !model.isCellValid(row, column)) {
			label.setBackground(editedBackground);
			label.setForeground(editedForeground);
		}
		return label;
	}

	/**
	 * A value is hidden when it is null or empty, when its cell is read-only (column 5 excepted),
	 * or when column 2 of its row matches the model's placeholder.
	 */
	private boolean isValueHidden(final RetParameterTableModel model, Object value, int row, int column) {
		return value == null ||
				"".equals(value) ||
				(!model.isCellEditable(row, column) && column != 5) ||
				model.matchesPlaceholder(row, 2);
	}

	static {
		lookupStrings = new String[] { decode(""), decode(""), decode("") };
	}

	/**
	 * XORs each character with one of five keys, chosen by its index modulo 5, and interns the
	 * result.
	 */
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			final int key;
			switch (index % 5) {
				case 0:
					key = 92;
					break;
				case 1:
					key = 68;
					break;
				case 2:
					key = 29;
					break;
				case 3:
					key = 28;
					break;
				default:
					key = 12;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Takes effect the next time columns 3 to 5 are rendered.
	 */
	public void setAbsoluteCheckBoxChecked(boolean absoluteCheckBoxChecked) {
		this.absoluteCheckBoxChecked = absoluteCheckBoxChecked;
	}
}
