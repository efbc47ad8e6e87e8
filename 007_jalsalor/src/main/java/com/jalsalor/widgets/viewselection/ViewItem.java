package com.jalsalor.widgets.viewselection;

import javax.swing.JComponent;

/**
 * Content for manipulation with ViewSelection classes.
 * Specify name of the item, title of content and content
 * component itself.
 */
public class ViewItem
{
	private Object myListName;
	private String myViewTitle;
	private JComponent myViewComponent;

	public ViewItem(Object listName, JComponent viewComponent)
	{
		myListName = listName;
		// The title is taken once here, so a later change to the name object's text does not
		// change the title, though toString still follows it.
		myViewTitle = listName.toString();
		myViewComponent = viewComponent;
	}

	public ViewItem(Object listName, String viewTitle, JComponent viewComponent)
	{
		myListName = listName;
		myViewTitle = viewTitle;
		myViewComponent = viewComponent;
	}

	public Object getListName()
	{
		return myListName;
	}

	public JComponent getViewComponent()
	{
		return myViewComponent;
	}

	public String getViewTitle()
	{
		return myViewTitle;
	}

	/**
	 * The list shows this text, so items appear under their name, not their title.
	 */
	public String toString()
	{
		return myListName.toString();
	}
}
