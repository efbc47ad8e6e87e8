/*
 * Renders list cells with the default label look and adds the icon carried by a HwSelectionItem
 * value.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;

@SuppressWarnings("serial")
public class IconListCellRenderer extends DefaultListCellRenderer {

	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		
		JLabel list_item = (JLabel) super.getListCellRendererComponent(
				list, value, index, isSelected, cellHasFocus);
		
		// Other value types, and items without an icon, keep the default rendering from the
		// superclass.
		if (value instanceof HwSelectionItem) {
			HwSelectionItem item = (HwSelectionItem) value;
			Icon icon = item.getIcon();
			if (icon != null) {
				list_item.setIcon(icon);
			}
 		}
		return list_item;
	}
}
