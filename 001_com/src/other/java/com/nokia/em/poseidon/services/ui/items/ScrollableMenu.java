/*
 * Menu whose submenu opens in a ScrollablePopupMenu aligned with the menu instead of the standard
 * JMenu popup. The constructor creates that popup and its window listener; add, getPopupMenu,
 * isPopupMenuVisible and setMenuLocation all route to it, and setPopupMenuVisible shows it at a
 * remembered or computed location.
 */
package com.nokia.em.poseidon.services.ui.items;

import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.widgets.ScrollablePopupMenu;

import java.awt.Point;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ScrollableMenu  extends JMenu{

	private JPopupMenu menuPopup = null;
	private Point lastLocation =  null;
	public ScrollableMenu(String text) {
		super(text);
		int localmCount =  PoseidonToolBarSeparator.menuCounter;

		if (menuPopup == null) {
			menuPopup = new ScrollablePopupMenu();
			menuPopup.setInvoker(this);

			((ScrollablePopupMenu) menuPopup).setAlignWithInvoker(true);

			popupListener = createWinListener(menuPopup);
		} 
		if (BaseController.trackingEnabled) { 

			localmCount++;
			PoseidonToolBarSeparator.menuCounter=localmCount;
		}



	}


	@Override
	public void setMenuLocation(int x, int y) {
		// Remembered so that a later show uses this point instead of getPopupMenuOrigin.
		lastLocation = new Point(x, y);
		if (menuPopup != null) {
			menuPopup.setLocation(x, y);
		}
	}

	@Override
	public JMenuItem add(JMenuItem menuItem) {
		// Items go into the scrollable popup, not into a popup created by JMenu.
		return menuPopup.add(menuItem);
	}

	@Override
	public void setPopupMenuVisible(boolean b) {
		boolean isVisible = isPopupMenuVisible();
		// A disabled menu can still be hidden but never shown, and nothing happens when the state
		// already matches.
		if (b != isVisible && (isEnabled() || !b)) {
			if (b == true && isShowing()) {

				((ScrollablePopupMenu) getPopupMenu()).prepareForShow();

				Point location = lastLocation;
				if (location == null) {
					location = getPopupMenuOrigin();
				}

				// The x position is shifted 7 pixels right and y is made non-negative, so a
				// location of (10, -20) shows the popup at (17, 20).
				getPopupMenu().show(this, location.x + 7, Math.abs(location.y));
				if(PoseidonToolBarSeparator.menuCounter==0)
					return;
			}
			getPopupMenu().setVisible(false);

		}
	}

	@Override
	public JPopupMenu getPopupMenu() {
		return menuPopup;
	}

	@Override
	public boolean isPopupMenuVisible() {
		return menuPopup.isVisible();
	}
	
}
