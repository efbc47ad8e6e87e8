/*
 * Menu button whose popup is a ScrollablePopupMenu aligned with the button. While the popup is
 * open, the button's edge facing it is drawn straight through client properties, and both edges
 * are reset when the popup closes or is cancelled. It also carries a class name string, and the
 * three-argument constructor uses name plus class name as its label.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.widgets.ScrollablePopupMenu;
import com.nokia.widgets.buttons.MenuButton;

import javax.swing.event.PopupMenuEvent;

public class RAMLMenuButton extends MenuButton
{

	private String myClassName;
	private static final String myEmptyItem = "";
	
	public RAMLMenuButton()
	{
		super(myEmptyItem);
		myClassName = "";
	}
	
	public RAMLMenuButton(String aName)
	{
		super(aName);
		myClassName = "";
	}
	
	public RAMLMenuButton(String aName, String someClassName)
	{
		super(aName+someClassName);
		myClassName = someClassName;
	}
	
	public String getClassName()
	{
		return myClassName;
	}
	
	public void setClassName(String aName)
	{
		myClassName = aName;
	}
	
	public String getEmptyItem()
	{
		return myEmptyItem;
	}
	
	/**
	 * Replaces the popup built by the superclass with a scrollable one before configurePopupMenu
	 * sets it up.
	 */
	protected void initMenuButton()
	{
		super.initMenuButton();
		final ScrollablePopupMenu scrollablePopupMenu = new ScrollablePopupMenu();
        scrollablePopupMenu.setAlignWithInvoker(true);
        myPopupMenu = scrollablePopupMenu;
        configurePopupMenu();
	}
	
    public void popupMenuWillBecomeVisible(PopupMenuEvent e)
    {
		// The straight edge is the one facing the popup: top when the popup opens above the
		// button, bottom otherwise.
		if (((ScrollablePopupMenu)myPopupMenu).isPopupAboveCombo())
		{
			super.putClientProperty( "OrangeTouch.isStraightTopEdge", true);
			super.putClientProperty( "OrangeTouch.isStraightBottomEdge", false);	
		}
		else
		{
			super.putClientProperty( "OrangeTouch.isStraightTopEdge", false);
			super.putClientProperty( "OrangeTouch.isStraightBottomEdge", true);
		}		
		repaint();
    }
	
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
    {
		super.putClientProperty( "OrangeTouch.isStraightTopEdge", false);
		super.putClientProperty( "OrangeTouch.isStraightBottomEdge", false);	
		repaint();
    }
	
	public void popupMenuCanceled(PopupMenuEvent e)
    {
		super.putClientProperty( "OrangeTouch.isStraightTopEdge", false);
		super.putClientProperty( "OrangeTouch.isStraightBottomEdge", false);	
		repaint();
    }
}
