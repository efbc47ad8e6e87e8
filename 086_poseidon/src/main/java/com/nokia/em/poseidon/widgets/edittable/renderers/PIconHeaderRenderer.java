/*
 * Renders table column headers with the header's own colours and font and a border looked up in
 * UIManager, then shows the value according to its type. A PTextIconValue supplies both text and
 * icon, a plain Icon is shown without text, and anything else is shown as its string next to an
 * empty icon. These branches hold while PDefaultTableCellRenderer.invertFlag is cleared; the flag
 * is read once per call.
 */
package com.nokia.em.poseidon.widgets.edittable.renderers;

import com.nokia.em.poseidon.widgets.edittable.PTextIconValue;
import com.nokia.em.poseidon.widgets.util.PEmptyIcon;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Table cell renderer for column headers showing text and/or icons.
 */
public class PIconHeaderRenderer extends DefaultTableCellRenderer {
	
	/**
	 * Set on text-only headers so that an icon from a previous header does not stay on this reused
	 * renderer.
	 */
	private PEmptyIcon emptyIcon = new PEmptyIcon();
	private static final String borderKey;
	
	static {
		// XOR-decode the border key
		char[] chars = "".toCharArray();
		int[] key = {45, 81, 19, 52, 107};
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		borderKey = new String(chars).intern();
	}
	
	public PIconHeaderRenderer() {
		super();
		setHorizontalAlignment(CENTER);
	}
	
	public Component getTableCellRendererComponent(final JTable table, Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
		boolean currentFlag = PDefaultTableCellRenderer.invertFlag;
		
		Object checkedValue = table;
		if (!currentFlag){
			// A null table or header leaves the colours and font as they were.
			if (table != null) {
				final JTableHeader header = table.getTableHeader();
				if (!currentFlag){
					if (header != null) {
						setForeground(header.getForeground());
						setBackground(header.getBackground());
						setFont(header.getFont());			
					}
				}
				else {
					setFont(header.getFont());
				}
				setBorder(UIManager.getBorder(borderKey));
			}
			checkedValue = value;
		}
		
		boolean typeMatches=((checkedValue instanceof PTextIconValue));
		
		if (!currentFlag){
			if (typeMatches){
				setText(((PTextIconValue) value).getText());
				setIcon(((PTextIconValue) value).getIcon());
				if (!currentFlag){
					return this;
				}
			}
			typeMatches=(value instanceof Icon);
		}
		
		if (!currentFlag){
			if (typeMatches){
				// Clears text left over from a previously rendered header.
				setText("");
				setIcon((Icon)value);
				if (!currentFlag){
					return this;
				}
			}
			typeMatches=(value instanceof ImageIcon);
		}
				
		if(typeMatches){
			setIcon((ImageIcon) value);
			
			if (!currentFlag){
				return this;
			}
		}
		
		setText(value.toString());
		setIcon(emptyIcon);
		
		return this;
	}
	
}
