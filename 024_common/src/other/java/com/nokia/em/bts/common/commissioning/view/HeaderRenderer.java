/*
 * Renders the header of the dialog's checkbox column as a centred icon with a border from the look
 * and feel, both looked up by keys held in labels. It returns itself for every cell and ignores
 * the value and state arguments.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.jalsalor.widgets.table.TableHeaderRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

@SuppressWarnings("serial")
class HeaderRenderer extends TableHeaderRenderer {
	
	final PassiveUnitsDialog dialog;
	private static final String[] labels;
	
	HeaderRenderer(PassiveUnitsDialog dialog) {
		super();
		this.dialog = dialog;
	}
	
	
	@Override 
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		setIcon(dialog.bundle.getIcon(labels[1]));
		setBorder(UIManager.getBorder(labels[0]));
		setMargin(MARGIN);
		setHorizontalAlignment(SwingConstants.CENTER);
		return this;
	}
	
	static {
		// Builds labels once at class load: each char of each entry is XORed with xorKey of its
		// index, and the result is interned.
		String[] encoded = { "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int position = 0; position < chars.length; position++) {
				chars[position] = (char) (chars[position] ^ xorKey(position));
			}
			decoded[index] = new String(chars).intern();
		}
		labels = decoded;
	}

	private static int xorKey(int position) {
		// Keys repeat every five positions; position 7 gives 7 % 5 = 2, so 70.
		switch (position % 5) {
		case 0:
			return 94;
		case 1:
			return 79;
		case 2:
			return 70;
		case 3:
			return 67;
		default:
			return 69;
		}
	}
}
