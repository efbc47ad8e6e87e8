/*
 * Supplies the Swing UI delegate for menu items, returning a prefix built in a static block and
 * handling mouse events passed in with the item's menu path and selection manager. A release
 * inside the item's bounds clears the selection and fires the item. Any other event inside the
 * bounds selects the given path. An event outside an armed item selects the path without its last
 * element.
 */
package com.jalsalor.laf;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.plaf.ComponentUI;

/**
 * {@link ComponentUI} delegate for menu items.
 * 
 * @see javax.swing.JMenuItem
 */
public class MenuItemUI extends BaseMenuItemUI {

	private static final String PROPERTY_PREFIX;

	static {
		// the property prefix is stored XOR-encoded
		char[] key = { 101, 93, 12, 124, 92 };
		char[] chars = "".toCharArray(); //$NON-NLS-1$
		// Each character is XORed with the key entry at i % 5, so the key repeats for strings
		// longer than five characters.
		for (int i = 0; i < chars.length; i++) {
			chars[i] ^= key[i % key.length];
		}
		PROPERTY_PREFIX = new String(chars).intern();
	}

	public static ComponentUI createUI(JComponent c) {
		return new MenuItemUI();
	}

	protected MenuItemUI() {
		super();
	}

	@Override
	protected String getPropertyPrefix() {
		return PROPERTY_PREFIX;
	}

	public void processMenuMouseEvent(JMenuItem menuItem, MouseEvent e, MenuElement[] path, MenuSelectionManager manager) {
		boolean ADVANCED_SWING_21 = (CustomMetalLookAndFeel.controlFlag != 0);

		Point p = e.getPoint();
		if (p.x >= 0 && p.x < menuItem.getWidth() && p.y >= 0 && p.y < menuItem.getHeight()) {
			if (e.getID() == MouseEvent.MOUSE_RELEASED) {
				manager.clearSelectedPath();
				// The path is cleared first, which closes the open menus before doClick(0) fires
				// the item's action with no pressed-state delay.
				menuItem.doClick(0);
				menuItem.setArmed(false);
				if (!ADVANCED_SWING_21) {
					return;
				}
			}
			manager.setSelectedPath(path);
			if (!ADVANCED_SWING_21) {
				return;
			}
		}

		ButtonModel model = menuItem.getModel();
		if (model.isArmed()) {
			// Dropping the last element deselects this item but keeps its parent menus open; for
			// example, a path of length 3 becomes length 2. The path must have at least one
			// element.
			MenuElement newPath[] = new MenuElement[path.length - 1];
			for (int i = 0, c = path.length - 1; i < c; i++) {
				newPath[i] = path[i];
				if (ADVANCED_SWING_21) {
					break;
				}
			}
			manager.setSelectedPath(newPath);
		}
	}

}
