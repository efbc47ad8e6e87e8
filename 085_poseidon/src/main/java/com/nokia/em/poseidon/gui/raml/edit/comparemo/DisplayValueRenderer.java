/*
 * Turns a cell value into display text before handing it to the base renderer. Bits show their
 * text and parameters show their full name. Lists, list arrays, integers and any value whose
 * string equals the placeholder show as empty text. Anything else shows its toString result.
 */
package com.nokia.em.poseidon.gui.raml.edit.comparemo;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBit;
import com.nokia.widgets.table.PTableCellRenderer;

import java.awt.Component;
import java.util.List;

import javax.swing.JTable;

public class DisplayValueRenderer extends PTableCellRenderer {
	/**
	 * Assigned once by the static initializer below and compared against each value's string form.
	 */
	private static final String placeholder;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		if (value instanceof RAMLBit) {
			return super.getTableCellRendererComponent(table, ((RAMLBit) value).getText(),
					isSelected, hasFocus, row, column);
		} else
			if (value instanceof RAMLMetaParameter) {
				return super.getTableCellRendererComponent(table, ((RAMLMetaParameter) value).getFullName(),
					isSelected, hasFocus, row, column);
		} else
			if ((value instanceof List) || (value instanceof List[])
					|| (value instanceof Integer) || (value.toString().equals(placeholder))) {
			return super.getTableCellRendererComponent(table, "",
					isSelected, hasFocus, row, column);
		}
		return super.getTableCellRendererComponent(table, value.toString(),
				isSelected, hasFocus, row, column);
	}

	// Reverses the XOR obfuscation of the placeholder literal.
	static {
		final char[] c = "".toCharArray();
		String s = "";
		// Each character is XORed with one of five keys, chosen by its index modulo 5, and then
		// appended to the result.
		for (int i = 0; i < c.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 89;
					break;
				case 1:
					key = 75;
					break;
				case 2:
					key = 8;
					break;
				case 3:
					key = 46;
					break;
				default:
					key = 109;
					break;
			}
			c[i] ^= (char) key;
			s += c[i];
		}
		placeholder = s.intern();
	}

}
