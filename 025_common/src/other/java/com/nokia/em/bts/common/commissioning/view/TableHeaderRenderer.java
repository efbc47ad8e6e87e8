/*
 * Draws the header of the check box column as a centred icon with a header border, returning
 * itself for every call. Both keys come from a static table filled in the static initializer: the
 * icon key is resolved through the owning dialog's translator, and the border key through
 * UIManager. The value, row and selection arguments are ignored.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import com.nokia.widgets.table.BaseHeaderRenderer;

/**
 * Renderer for the header of the check box column, shows an icon
 * with a header border.
 */
class TableHeaderRenderer extends BaseHeaderRenderer {
	
	final PassiveUnitsDialog owner;
	
	/*
	 * String constants defined below, stored XOR-encoded
	 */
	private static final String[] strings;
	
	static {
		final String[] temps = {
				"",
				"",
		};

        // Sized to the two entries of temps; each character is XORed with a key that repeats every
        // five characters.
        strings = new String[2];
        for (int n = 0; n < temps.length; n++) {
        	char[] c = temps[n].toCharArray();
        	for (int i = 0; i < c.length; i++) {
        		switch (i % 5) {
        			case 0:  c[i] = (char) (c[i] ^ 123); break;
        			case 1:  c[i] = (char) (c[i] ^ 21);  break;
        			case 2:  c[i] = (char) (c[i] ^ 60);  break;
        			case 3:  c[i] = (char) (c[i] ^ 58);  break;
        			default: c[i] = (char) (c[i] ^ 106); break;
        		}
        	}
        	strings[n] = new String(c).intern();
        }
    }
	
	/**
	 * These fields are initialized after the static block in text order, so strings is already
	 * filled when they are read.
	 */
	private static final String BORDER_ID = strings[0];
	private static final String CB_COLUMN_HEADER_ICON = strings[1];
	
	/**
	 * Creates the renderer.
	 */
	TableHeaderRenderer(PassiveUnitsDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public Component getTableCellRendererComponent(
			JTable table, Object value, boolean selected, boolean focused, int row, int column) {
		
		// The icon and border are looked up again on every call, so later changes to the
		// translator or the UIManager defaults show up on the next repaint.
		setIcon(owner.strings.getIcon(CB_COLUMN_HEADER_ICON));
        setBorder(UIManager.getBorder(BORDER_ID));
        setMargin(DEFAULT_MARGIN);
        setHorizontalAlignment(SwingConstants.CENTER);
		return this;
	}
}
