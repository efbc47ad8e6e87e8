/*
 * Header renderer that copies foreground, background and font from the table's header and takes
 * its border from UIManager. It fills text and icon from the cell value. Outside compact mode a
 * CellValue or Icon returns right after its content is set. Any other value is shown as text with
 * a placeholder icon. The margin is picked per call through TableUtils.
 */
package com.nokia.em.poseidon.gui.common.edittable.renderers;

import com.nokia.em.poseidon.gui.common.edittable.CellValue;
import com.nokia.widgets.icons.PlaceholderIcon;
import com.nokia.widgets.table.CenterHeaderRenderer;
import com.nokia.widgets.util.TableUtils;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

public class HeaderCellRenderer extends CenterHeaderRenderer {
	
	// Strings are stored XOR-masked and decoded when the class is loaded
	private static final String[]	STRINGS		= {
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};
	
	/**
	 * A single placeholder instance shared by every header renderer.
	 */
	private static PlaceholderIcon	defaultIcon	= new PlaceholderIcon();
	
	public HeaderCellRenderer() {
		super();
		setHorizontalAlignment(CENTER);
	}
	
	/**
	 * Position-based XOR decoder with this class's masks; index 5 wraps back to the case 0 mask,
	 * 17.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 17;
					break;
				case 1:
					mask = 45;
					break;
				case 2:
					mask = 42;
					break;
				case 3:
					mask = 12;
					break;
				default:
					mask = 93;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
	boolean hasFocus, int row, int column) {
		
		if (table != null) {
			JTableHeader h = table.getTableHeader();
			// Inherited field set to the table's current header, or to null when the table has
			// none.
			tableHeader = h;
			if (h != null) {
				Object clientProperty = table.getClientProperty(STRINGS[0]);
				// Focus state is recorded unless the table's client property is set to something
				// other than Boolean.TRUE.
				if (clientProperty == null || Boolean.TRUE.equals(clientProperty)) {
					boolean focusEnabled = TableUtils.isFocusEnabled(h, column);
					putClientProperty(STRINGS[2], focusEnabled);
				}
				setForeground(table.isEnabled() ? h.getForeground() : UIManager.getColor(STRINGS[3]));
				setBackground(h.getBackground());
				setFont(h.getFont());
			}
			setBorder(UIManager.getBorder(STRINGS[1]));
		}
		
		if (value instanceof CellValue) {
			setText(((CellValue) value).getText());
			setIcon(((CellValue) value).getIcon());
			if (!DefaultEditCellRenderer.compactMode) {
				setMargin(TableUtils.useAlternateMargin(table) ? alternateMargin : defaultMargin);
				return this;
			}
		}
		if (value instanceof Icon) {
			setIcon((Icon) value);
			if (!DefaultEditCellRenderer.compactMode) {
				setMargin(TableUtils.useAlternateMargin(table) ? alternateMargin : defaultMargin);
				return this;
			}
		}
		// An ImageIcon is also an Icon, so this branch is reached only in compact mode, where the
		// text and the placeholder icon then replace the image.
		if (value instanceof ImageIcon) {
			setIcon((ImageIcon) value);
			if (DefaultEditCellRenderer.compactMode) {
				setText(value.toString());
				setIcon(defaultIcon);
			}
		} else {
			setText(value.toString());
			setIcon(defaultIcon);
		}
		
		setMargin(TableUtils.useAlternateMargin(table) ? alternateMargin : defaultMargin);
		return this;
		
	}
	
}
