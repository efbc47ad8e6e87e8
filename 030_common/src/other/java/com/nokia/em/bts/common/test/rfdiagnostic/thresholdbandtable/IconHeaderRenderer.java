/*
 * Renders a table header cell by setting an icon looked up in the owning table's message bundle, a
 * border from the Swing look-and-feel defaults, and centered alignment, then returns itself as the
 * header component.
 */
package com.nokia.em.bts.common.test.rfdiagnostic.thresholdbandtable;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

class IconHeaderRenderer extends com.nokia.widgets.table.HeaderRenderer {
	final ThresholdBandTable owner;
	private static final String[] STRINGS={"_TSHIHL%39#",new String(new char[] { 0x07, 0x5D, 0x48, 0x5C, 0x51, 0x5A, 0x58, 0x51, 0x5A, 0x58, 0x4C, 0x5D }),} ;

	IconHeaderRenderer(ThresholdBandTable owner) {
		this.owner = owner;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
		boolean hasFocus, int row, int column) {
		// The icon and the border are looked up again on every call rather than kept in fields.
		setIcon(this.owner.messages.getIcon(STRINGS[0]));
		setBorder(UIManager.getBorder(STRINGS[1]));
		setHorizontalAlignment(SwingConstants.CENTER);
		return this;
	}
}
