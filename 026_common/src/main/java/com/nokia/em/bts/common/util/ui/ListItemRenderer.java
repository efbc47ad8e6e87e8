/*
 * Renders each list cell with a one-pixel empty border, the list's font and enabled state, a
 * subclass-supplied icon placed left of the text, and selection-aware colours. The text comes from
 * toText, which subclasses may override.
 */
package com.nokia.em.bts.common.util.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public abstract class ListItemRenderer extends DefaultListCellRenderer {

	public ListItemRenderer() {
	}

	public Component getListCellRendererComponent(JList list, Object item,
			int i, boolean flag, boolean flag1) {
		// The cell must be opaque for the selection background set below to be painted.
		setOpaque(true);
		setBorder(getNoFocusBorder());
		setFont(list.getFont());
		setEnabled(list.isEnabled());
		setIcon(getIcon(list, item, i, flag, flag1));
		setText(toText(item));
		setIconTextGap(2);
		// The value 4 is SwingConstants.RIGHT, so the text sits to the right of the icon with a
		// 2-pixel gap.
		setHorizontalTextPosition(4);
		// The first boolean is the selected state; the second is ignored here except when passed
		// on to getIcon.
		setBackground(flag ? list.getSelectionBackground() : list
				.getBackground());
		setForeground(flag ? list.getSelectionForeground() : list
				.getForeground());
		return this;
	}

	public Border getNoFocusBorder() {
		// The border is created on first use and reused on later calls.
		if (noFocusBorder == null)
			noFocusBorder = new EmptyBorder(1, 1, 1, 1);
		return noFocusBorder;
	}

	public String toText(Object item) {
		// The item must be non-null, since calling toString on null throws NullPointerException.
		return item.toString();
	}

	public abstract Icon getIcon(JList list, Object obj, int i, boolean flag,
			boolean flag1);
}
