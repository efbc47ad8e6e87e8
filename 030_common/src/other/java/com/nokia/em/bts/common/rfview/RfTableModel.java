/*
 * Models a one-row, three-column Swing table whose headers come from a message bundle, and
 * supplies the table widget's edit, required, enablement and missing-value rules. Whether column 2
 * can be edited or is required depends on the current value in column 1 matching particular bundle
 * strings. setEditable switches column 1's editability and column 0's enablement together.
 */
package com.nokia.em.bts.common.rfview;

import javax.swing.table.DefaultTableModel;

import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.widgets.table.CellEditRules;

public class RfTableModel extends DefaultTableModel implements CellEditRules {

	private MessageBundle messages = MessageBundleFactory.getInstance().getBundle(RfTableModel.class);

	/**
	 * This relies on messages being set first, by declaration order, and on the static
	 * lookupStrings that the static block has already filled.
	 */
	private String[] columnNames = { messages.getString(lookupStrings[4]), messages.getString(lookupStrings[2]), messages.getString(lookupStrings[3]) };

	private boolean editable = true;

	@Override
	public int getRowCount() {
		// The count stays at one row, whatever rows the inherited data vector holds.
		return 1;
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Column 2 opens for editing only when column 1 equals the bundle text for
		// lookupStrings[1]; a null column 1 keeps it closed.
		if (column == 2) {
			Object rf = getValueAt(row, 1);
			if (rf != null && messages.getString(lookupStrings[1]).equals(rf)) {
				return true;
			}

			return false;
		}

		if (column == 1) {
			return editable;
		}

		return true;
	}

	@Override
	public boolean isCellRequired(int row, int column) {
		if (column == 2) {
			Object rf = getValueAt(row, 1);
			if (rf != null && messages.getString(lookupStrings[0]).equals(rf)) {
				return true;
			}
		}

		if (column == 1 ) {
			return true;
		}

		return false;
	}

	public boolean isColumnEnabled(int row, int column) {
		if (column == 0) {
			return editable;
		}

		return true;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	@Override
	public boolean isValueMissing(int row, int column) {
		// Column 0 is never reported missing; the other columns count as missing only when null.
		if (column != 0 && getValueAt(row, column) == null) {
			return true;
		}

		return false;
	}

	private static final String[] lookupStrings;

	static {
		String[] encrypted = { "", "", "", "", "" };
		lookupStrings = new String[encrypted.length];
		for (int index = 0; index < encrypted.length; index++) {
			lookupStrings[index] = decrypt(encrypted[index]);
		}
	}

	// Each character is XORed with a repeating five-value key.
	private static String decrypt(String encrypted) {
		char[] chars = encrypted.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 79;
				break;
			case 1:
				key = 126;
				break;
			case 2:
				key = 108;
				break;
			case 3:
				key = 30;
				break;
			default:
				key = 31;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

}
