/*
 * List renderer for two kinds of entry. An ImageIcon entry is drawn with the icon from
 * Icons.getImageIcon and its description as text. A String entry is treated as a path and shows
 * only its last element, with the full path as the list's tooltip. Any other value goes to the
 * default renderer unchanged.
 */
package com.nokia.em.bts.common.gps.view;

import com.nokia.widgets.icons.Icons;

import java.awt.Component;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

class FileListCellRenderer extends DefaultListCellRenderer {
	FileListCellRenderer(final GpsPanel panel) {
		this.panel = panel;
	}

	public Component getListCellRendererComponent(final JList list,
		Object value, final int index, final boolean isSelected,
		final boolean cellHasFocus) {
		if (value instanceof ImageIcon) {
			final ImageIcon icon = (ImageIcon) value;
			final JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			label.setIcon(Icons.getImageIcon());
			label.setText(icon.getDescription());
			// The tooltip is set on the whole list, so it is cleared here to drop one left by an
			// earlier path entry.
			list.setToolTipText((String) null);
			return label;
		}

		if (value instanceof String) {
			final String path = (String) value;
			list.setToolTipText(path);
			// show only the last path element; a backslash separator must be escaped for the regex
			String separator;
			if (File.separator.equals("\\")) {
				separator = File.separator + File.separator;
			} else {
				separator = File.separator;
			}

			final String[] parts = path.split(separator);
			// For example, "/data/gps/log.txt" splits into "", "data", "gps", "log.txt", and
			// "log.txt" is shown; split drops trailing empty parts, so "/data/" shows "data".
			value = parts[parts.length - 1];
		}

		return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
	}
	
	final GpsPanel panel;
}
