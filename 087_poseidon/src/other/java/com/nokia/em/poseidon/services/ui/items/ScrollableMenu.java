/*
 * Replaces the menu's own popup with an InvokerPopupLayout aligned to this menu, so adding items,
 * checking visibility and showing all go through that one popup. A location stored by
 * setMenuLocation overrides the default origin when the popup is shown.
 */
package com.nokia.em.poseidon.services.ui.items;

import com.nokia.widgets.InvokerPopupLayout;

import java.awt.Point;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * 
 * Scrollable menu class which uses InvokerPopupLayout.
 * 
 * 
 */

public class ScrollableMenu extends JMenu
{
	private JPopupMenu popupMenu = null;
	private Point menuLocation = null;

	public ScrollableMenu(String text)
	{
		super(text);
		
		if (popupMenu == null)
		{			
			popupMenu = new InvokerPopupLayout();
			popupMenu.setInvoker(this);
			((InvokerPopupLayout)popupMenu).setAlignWithInvoker(true);
			// Rebinds the inherited popup listener to the replacement popup.
			popupListener = createWinListener(popupMenu);
		}
	}
	
	@Override
	public void setMenuLocation(int x, int y)
	{
		this.menuLocation = new Point(x,y);

		if(popupMenu != null)
		{
			popupMenu.setLocation(x, y);
		}
	}
	
	@Override
	public JMenuItem add(JMenuItem menuItem)
	{
		return this.popupMenu.add(menuItem);	
	}
	
	@Override
	public void setPopupMenuVisible(boolean makeVisible)
	{
		if (makeVisible != isPopupMenuVisible())
		{
			if ( (isEnabled()) || !makeVisible )
			{
				if ( makeVisible && isShowing() )
				{
					((InvokerPopupLayout) getPopupMenu()).prepareForShow();
					
					// With no stored location the superclass origin is used; x is shifted by 7 and
					// y taken as absolute, so a stored (10, -5) shows at (17, 5).
					Point pt = menuLocation != null ? menuLocation : getPopupMenuOrigin();
					
					getPopupMenu().show(this, pt.x + 7, Math.abs(pt.y));
				}
				else
				{
					getPopupMenu().setVisible(false);
				}
			}
		}
	}
	
	@Override
	public JPopupMenu getPopupMenu()
	{
		return popupMenu;
	}
	
	
	@Override
	public boolean isPopupMenuVisible()
	{
		return popupMenu.isVisible();
	}	
}
