package com.nokia.em.poseidon.gui.licence;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;

import com.nokia.em.poseidon.gui.common.file.FileListCellRenderer;

/**
 * A simple list cell renderer which displays a tooltip when the value in
 * the cell matches a fixed value.
 *
 */
class ToolTipRenderer extends FileListCellRenderer {

	final LicenceDialog2 dialog;
	
	/**
	 * Constructor.
	 * @param dialog Dialog whose messages provide the tooltip text.
	 */
	ToolTipRenderer(LicenceDialog2 dialog) {
		super();
		this.dialog = dialog;
	}

	public Component getListCellRendererComponent(
			JList list, Object value, int index,
			boolean isSelected, boolean hasFocus) {
		
		final Component ret = super.getListCellRendererComponent(
				list, value, index, isSelected, hasFocus);
		
		if (ret instanceof JLabel) {
			
			final JLabel component = (JLabel) ret;
			
			if (strings[0].equals(value)) {
				String key = strings[1];
				component.setToolTipText(dialog.messages.getString(key));
			}
		}
		
		return ret;
	}
	
	private static final String[] strings;
	static {
		String[] encoded = { "", "" };
		String[] decoded = new String[encoded.length];
		
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int pos = 0;
			
			// XOR each character with a repeating five-value key
			do {
				int key;
				
				switch (pos % 5) {
					case 0:
						key = 6;
						break;
					case 1:
						key = 111;
						break;
					case 2:
						key = 117;
						break;
					case 3:
						key = 22;
						break;
					default:
						key = 69;
						break;
				}
				
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			} while (pos < chars.length);
			
			decoded[n] = new String(chars).intern();
		}
		
		strings = decoded;
	}
}
