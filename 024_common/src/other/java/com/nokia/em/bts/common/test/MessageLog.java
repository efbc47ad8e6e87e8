/*
 * Holds a two-column, read-only Swing table of key/value rows whose headers are looked up in the
 * default message bundle. The lookup keys come from a string table that is built once when the
 * class loads. Callers append rows with addKeyValue and empty the table with clearRows.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;

import javax.swing.table.DefaultTableModel;

public class MessageLog extends DefaultTableModel {
	/**
	 * Resource keys for the column headers, read by the constructor.
	 */
	private static final String[] strings;

	static {
		// Decode the obfuscated string table
		String[] encoded = { "", "" };
		String[] decoded = new String[2];
		for (int index = 0; index < decoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 5) {
				case 0:
					key = 105;
					break;
				case 1:
					key = 33;
					break;
				case 2:
					key = 70;
					break;
				case 3:
					key = 74;
					break;
				default:
					key = 87;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			} while (pos < chars.length);
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}

	private static final long serialVersionUID = 1L;

	public MessageLog() {
		MessageBundle bundle = MessageBundleFactory.getInstance().getDefaultBundle();
		// Column 0 receives the keys from addKeyValue and column 1 the values, so the header order
		// must stay in step with that row layout.
		this.addColumn(bundle.getString(strings[1]));
		this.addColumn(bundle.getString(strings[0]));
	}

	public void addKeyValue(String aKey, String aVal) {
		this.addRow(new Object[] { aKey, aVal });
	}

	@Override
	public boolean isCellEditable(int aRow, int aColumn) {
		return false;
	}

	public void clearRows() {
		
		// The count is taken once and row 0 is removed that many times, because each removal
		// shifts the remaining rows up. With Flags.singlePass set, only one row is removed.
		int count = this.getRowCount();
		
		for (int i = 0; i < count; i++) {
			this.removeRow(0);
			
			if (Flags.singlePass) {
				break;
			}
		}
	}
}
