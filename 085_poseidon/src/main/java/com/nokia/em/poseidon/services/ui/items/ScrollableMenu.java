package com.nokia.em.poseidon.services.ui.items;

import com.nokia.em.poseidon.util.concurrency.NamedThread;
import com.jalsalor.widgets.ScrollablePopupMenu;

import java.awt.Point;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ScrollableMenu extends JMenu {

    private JPopupMenu popupMenu = null;

    //If a menu location has been explicitly set using 
    //the set menu location mechanism then this is
    //the location the popup menu is displayed at
    //otherwise the default behavior applies...
    private Point menuLocation = null;

    public ScrollableMenu(
            String name) {
        super(name);

        //Create the scrollable popup menu...
        if (popupMenu == null) {
            popupMenu = new ScrollablePopupMenu();
            popupMenu.setInvoker(this);
            ((ScrollablePopupMenu) popupMenu).setAlignWithInvoker(true);
            popupListener = createWinListener(popupMenu);
        }
        if (NamedThread.trackThreads) {
            PoseidonMenu.counter++;
        }
    }

    @Override
	public void setMenuLocation(int x, int y) {
        this.menuLocation = new Point(x, y);

        //If the popup menu already exists then set the location now...
        if (popupMenu != null) {
            popupMenu.setLocation(x, y);
        }
    }

    @Override
    public JMenuItem add(JMenuItem item) {
        return popupMenu.add(item);
    }

    /**
     * Sets the popup menu's visibility to {@code b}. If making the popup menu
     * visible, it is shown at the explicitly set menu location or, if none was
     * set, at the origin given by {@link #getPopupMenuOrigin()}.
     */
    public void setPopupMenuVisible(boolean b) {
        boolean isVisible = isPopupMenuVisible();
        if (b != isVisible) {
            if ((isEnabled() == true) || (b == false)) {
                if (b == true && isShowing()) {
                    ((ScrollablePopupMenu) getPopupMenu()).layoutPopup();
                    // Get the location of the popup...
                    Point p = null;

                    if (menuLocation != null) {
                        p = menuLocation;
                    } else {
                        p = getPopupMenuOrigin();
                    }

                    getPopupMenu().show(this, p.x + 7, Math.abs(p.y));
                    if (PoseidonMenu.counter == 0) {
                        return;
                    }
                }
                getPopupMenu().setVisible(false);
            }
        }
    }

    /**
     * Returns the popup menu associated with this menu.
     * @return the {@code JPopupMenu} object associated with this menu
     */
    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }

    /**
     * Returns true if the menu's popup window is visible.
     *
     * @return true if the menu is visible, else false
     */
    public boolean isPopupMenuVisible() {
        return popupMenu.isVisible() ? true : false;
    }
}
