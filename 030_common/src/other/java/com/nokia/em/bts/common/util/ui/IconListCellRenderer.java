/*
 * Renders each list cell as a subclass-supplied icon followed by its text, with colours that
 * follow the row's selection state. A single renderer instance is reconfigured and returned for
 * every cell.
 */
package com.nokia.em.bts.common.util.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public abstract class IconListCellRenderer extends DefaultListCellRenderer {
	public Component getListCellRendererComponent(JList list, Object value, int row, boolean isSel,
			boolean hasFocus) {
		// Opacity is required so that the background colour set below is actually painted.
		setOpaque(true);
		setBorder(getNoFocusBorder());
		setFont(list.getFont());
		setEnabled(list.isEnabled());
		setIcon(getItemIcon(list, value, row, isSel, hasFocus));
		setText(getItemText(value));
		// Text sits two pixels to the right of the icon.
		setIconTextGap(2);
		setHorizontalTextPosition(SwingConstants.RIGHT);
		
		//Background and foreground colours follow the selection state of the row
		this.setBackground(isSel ? list.getSelectionBackground() : list.getBackground());
		this.setForeground(isSel ? list.getSelectionForeground() : list.getForeground());
		return this;
	}
	//getListCellRendererComponent

	public Border getNoFocusBorder() {
		// Creates a one-pixel empty border only when the inherited field is unset.
		if (noFocusBorder == null) {
			noFocusBorder = new EmptyBorder(1, 1, 1, 1);
		}
		return noFocusBorder;
	}
	//getNoFocusBorder

	public String getItemText(Object o) {
		// The value must be non-null here, since toString is called on it directly.
		return o.toString();
	}
	//getItemText

	public abstract Icon getItemIcon(JList list, Object value, int row, boolean isSel,
			boolean hasFocus);
}
