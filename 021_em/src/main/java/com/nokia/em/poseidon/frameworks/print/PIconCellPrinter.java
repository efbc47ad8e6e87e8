/*
 * Prints Icon cell values for a print table: it sizes a cell to the icon's own pixel dimensions
 * and paints the icon at the graphics origin, with font calls doing nothing.
 */
package com.nokia.em.poseidon.frameworks.print;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * <code>PIconCellPrinter</code> prints <code>Icon</code> values of table cells.
 */
public class PIconCellPrinter implements PTableCellPrinter
{

	public PIconCellPrinter()
	{
		
	}


	/* (non-Javadoc)
	 * @see com.nokia.em.poseidon.frameworks.print.PTableCellPrinter#getFont()
	 */
	public Font getFont()
	{
		// Icons draw no text, so no font is reported and callers get null.
		return null;
	}


	/* (non-Javadoc)
	 * @see com.nokia.em.poseidon.frameworks.print.PTableCellPrinter#drawCell(java.awt.Graphics, java.lang.Object)
	 */
	public void drawCell(Graphics g, Object value)
	{
		if (value != null && value instanceof Icon)
		{
			Icon icon = (Icon)value;
			// Paints at (0,0), so the icon lands at whatever origin g currently has; no cell
			// offset is applied here.
			icon.paintIcon(null, g, 0, 0);
		}
	}


	/* (non-Javadoc)
	 * @see com.nokia.em.poseidon.frameworks.print.PTableCellPrinter#getPrintSize(java.lang.Object, com.nokia.em.poseidon.frameworks.print.PPrintTable, boolean)
	 */
	public Dimension getPrintSize(Object value, PPrintTable table, boolean needsRecalculation)
	{
		if (value != null && value instanceof Icon)
		{
			Icon icon = (Icon)value;
			// The icon's own size is used as is, e.g. a 16x16 icon asks for 16x16.
			return new Dimension(icon.getIconWidth(), icon.getIconHeight());
		}
		
		// A null or non-Icon value, such as a String, takes no space (0x0).
		return new Dimension(0,0);
	}


	/* (non-Javadoc)
	 * @see com.nokia.em.poseidon.frameworks.print.PTableCellPrinter#setFont(java.awt.Font)
	 */
	public void setFont(Font aFont)
	{
	}
}
