/*
 * Read-only list model over the Vector of size strings from populateFontSizes; it fires no change
 * events, so each range change installs a new model.
 */
package com.nokia.widgets;

import java.util.Vector;

import javax.swing.AbstractListModel;

class FontSizeListModel extends AbstractListModel
{
	final Vector fontSizes;
	final FontChooserDialog dialog;

	FontSizeListModel( FontChooserDialog d, Vector v )
	{
		this.dialog=d;
		this.fontSizes=v;
	}

	public int getSize()
	{
		return fontSizes.size();
	}
	
	public Object getElementAt( int i )
	{
		return fontSizes.elementAt(i);
	}
}
