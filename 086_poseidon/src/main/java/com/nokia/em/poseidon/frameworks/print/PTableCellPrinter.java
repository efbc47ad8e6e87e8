package com.nokia.em.poseidon.frameworks.print;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

public interface PTableCellPrinter {
    /*
	 * Draws cell information 
	 */
    public abstract void drawCell(Graphics g, Object obj);
	/*
	 * Returns size of the cell
	 */
    public abstract Dimension getPrintSize(Object obj, PPrintTable table,
            boolean flag);
	/*
	 * Sets font for the cell
	 */
    public abstract void setFont(Font font);
	/*
	 * Returns font of the cell
	 */
    public abstract Font getFont();
}
