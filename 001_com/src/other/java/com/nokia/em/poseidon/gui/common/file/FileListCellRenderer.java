/*
 * Renders file selector rows, giving every label a padded border. File values show their name,
 * with the absolute path as the tooltip. The blank-marker value shows a blank icon with a
 * localized label, and its tooltip depends on the selection type. The marker, border, icon and
 * strings are built once at class load from this class's I18n bundle, and setSelectionType changes
 * only which tooltip the blank row gets.
 */
package com.nokia.em.poseidon.gui.common.file;

import java.awt.Component;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.border.Border;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.widgets.icons.WidgetIcons;

@SuppressWarnings("serial")
public class FileListCellRenderer extends DefaultListCellRenderer {

	/**
	 * Defaults to file selection, so the blank row shows the file tooltip until setSelectionType
	 * is called.
	 */
	protected FileSelector.SelectionType selectionType = FileSelector.SelectionType.FILE_SELECTION;
	private static final String blankMarker;
	private static final Border emptyBorder;
	private static final ImageIcon blankIcon;
	private static final String blankLabel;
	private static final String folderTooltip;
	private static final String fileTooltip;

	static {
		blankMarker = decode("");
		emptyBorder = BorderFactory.createEmptyBorder(4, 6, 4, 8);
		blankIcon = WidgetIcons.getBlankIcon();
		// Resolved once into static finals, so the label and tooltips keep the locale in effect at
		// class load.
		blankLabel = I18n.getInstance().getBundle(FileListCellRenderer.class).getString(decode(""));
		fileTooltip = I18n.getInstance().getBundle(FileListCellRenderer.class).getString(decode(""));
		folderTooltip = I18n.getInstance().getBundle(FileListCellRenderer.class).getString(decode(""));
	}

	// Decodes the XOR-encoded string constants
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key repeats every five characters by position, and the result is interned.
			switch (i % 5) {
				case 0:
					key = 33;
					break;
				case 1:
					key = 115;
					break;
				case 2:
					key = 60;
					break;
				case 3:
					key = 34;
					break;
				default:
					key = 110;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public Component getListCellRendererComponent(final JList list, final Object value, final int index,
			final boolean isSelected, final boolean cellHasFocus) {
		Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		// Only JLabel components are adjusted; any other component is returned as the superclass
		// built it.
		if (component instanceof JLabel) {
			final JLabel label = (JLabel) component;

			label.setBorder(emptyBorder);

			if (value instanceof File) {
				final File file = (File) value;
				String fileName = file.getName();
				// A filesystem root has an empty name, so such a directory falls back to its full
				// path string.
				if (file.isDirectory() && (fileName == null || fileName.isEmpty())) {
					fileName = file.toString();
				}
				label.setText(fileName);
				label.setToolTipText(file.getAbsolutePath());
				// Returns early so File rows never receive the blank icon, label or tooltip.
				return component;
			}

			if (blankMarker.equals(value)) {
				label.setIcon(blankIcon);
				label.setText(blankLabel);
				if (selectionType.equals(FileSelector.SelectionType.FILE_SELECTION)) {
					label.setToolTipText(fileTooltip);
				} else {
					label.setToolTipText(folderTooltip);
				}
			} else {
				// Clears any tooltip that the reused renderer still carries from an earlier row.
				label.setToolTipText(null);
			}
		}

		return component;
	}

	public void setSelectionType(final FileSelector.SelectionType selectionType) {
		this.selectionType = selectionType;
	}
}
