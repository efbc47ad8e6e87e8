/*
 * Header renderer for the dialog's checkbox column that shows a fixed icon and border in place of
 * the header value. The icon comes from the dialog's message bundle and the border from UIManager.
 * Each is looked up by a key from a two-entry string table that the static block fills once. The
 * renderer returns itself, so one instance gives every paint of that header the same look,
 * centered with the inherited HEADER_MARGIN.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import com.nokia.widgets.table.AlignedHeaderRenderer;

class HeaderCellRenderer extends AlignedHeaderRenderer {

	private static final String[] strings;
	final PassiveUnitsDialog dialog;

	// Decodes the string table
	static {
		// step -1 stores index 0 and moves on to step 0. Step 0 stores index 1, assigns strings
		// and ends the loop.
		String[] decoded = new String[2];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int step = -1;
		decode: while (true) {
			int current = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			int remaining = length;
			char[] buffer = chars;
			int state;
			if (length <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					char[] work = buffer;
					int offset = position;
					while (true) {
						char c = work[offset];
						int mask;
						// Each character is XORed in place with one of five masks, chosen by
						// position % 5, and the buffer is then interned as the value.
						switch (position % 5) {
							case 0:
								mask = 8;
								break;
							case 1:
								mask = 20;
								break;
							case 2:
								mask = 88;
								break;
							case 3:
								mask = 71;
								break;
							default:
								mask = 83;
								break;
						}
						work[offset] = (char) (c ^ mask);
						position++;
						if (remaining != 0) {
							break;
						}
						work = buffer;
						offset = remaining;
					}
					state = 1;
					continue;
				}
				if (remaining <= position) {
					String value = new String(buffer).intern();
					switch (current) {
						case 0:
							target[index] = value;
							strings = decoded;
							break decode;
						default:
							target[index] = value;
							target = decoded;
							index = 1;
							encoded = "";
							step = 0;
							continue decode;
					}
				}
				state = 0;
			}
		}
	}

	HeaderCellRenderer(
			final PassiveUnitsDialog aDialog) {
		super();
		this.dialog = aDialog;
	}
	
    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value,
            final boolean isSelected, final boolean hasFocus, final int row, final int column){
    	
    	setIcon(dialog.resources.getIcon(strings[0]));
    	setBorder(UIManager.getBorder(strings[1])); 
    	
    	setMargin(HEADER_MARGIN);
        setHorizontalAlignment(SwingConstants.CENTER);
        return this;
    }

}
