/*
 * Text label for EditTableCellRenderer cells. Validation, repaints and boolean property-change
 * events do nothing here, since a renderer component is only stamped, and only one named Object
 * property change is passed on.
 */
package com.nokia.em.poseidon.gui.common.edittable.renderers;

import java.awt.Rectangle;

import javax.swing.JLabel;

class CellLabel extends JLabel {
	
	// the only property change that is passed on; stored XOR-masked
	private static final String	FORWARDED_PROPERTY	= decode("");
	
	final EditTableCellRenderer	owner;
	
	CellLabel(EditTableCellRenderer p) {
		super();
		owner = p;
	}
	
	/**
	 * XORs each character with a mask picked by its index modulo 5, so index 7 gives 7 % 5 = 2 and
	 * mask 45; the result is interned.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 34;
					break;
				case 1:
					mask = 52;
					break;
				case 2:
					mask = 45;
					break;
				case 3:
					mask = 121;
					break;
				default:
					mask = 42;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	public void validate() {}
	
	public void revalidate() {}
	
	public void repaint(long tm, int x, int y, int width, int height) {}
	
	public void repaint(Rectangle r) {}
	
	public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {}
	
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		if (FORWARDED_PROPERTY.equals(propertyName))
			super.firePropertyChange(propertyName, oldValue, newValue);
	}
}
