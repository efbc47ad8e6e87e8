/*
 * Header renderer for the remove column. It shows an icon from the dialog's translator bundle
 * instead of text, with a border from the look and feel, the shared header margin and centered
 * alignment.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

class IconHeaderRenderer extends com.nokia.widgets.table.HeaderRenderer {
	
	private static final String[] headerStrings;
	static{
		final String[] encoded = { "", "" };
		headerStrings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			headerStrings[index] = decode(encoded[index]);
		}
	}

	/**
	 * Each character is XORed with one of five keys picked by its position modulo 5, and the
	 * result is interned; for example, the character at position 7 uses key 19 because 7 % 5 = 2.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int key;
			switch (pos % 5) {
			case 0:
				key = 101;
				break;
			case 1:
				key = 120;
				break;
			case 2:
				key = 19;
				break;
			case 3:
				key = 41;
				break;
			default:
				key = 30;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
		}
		return new String(chars).intern();
	}

	private final PassiveUnitsDialog dialog;

	IconHeaderRenderer(PassiveUnitsDialog obj) {
		super();
		this.dialog = obj;
	}
		
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The same component is reconfigured and returned on every call, whatever the value, row
		// or column.
		setIcon(dialog.bundle.getIcon(headerStrings[1]));
		setBorder(UIManager.getBorder(headerStrings[0]));
		setMargin(headerMargin);
		setHorizontalAlignment(SwingConstants.CENTER);		
		return this;				
		}
}
