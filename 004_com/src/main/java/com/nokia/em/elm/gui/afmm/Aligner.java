/*
 * Places a component at fixed coordinates using its preferred size, where x and y mark its right
 * or bottom edge when the matching flag is set. The instance form adds the component to the parent
 * and re-places it on every preferredSize change. The static align method does the same placement
 * once, without listening.
 */
package com.nokia.em.elm.gui.afmm;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Handles alignment for given component to the given parent.
 * Listens for the changes of size in the component to re-align whenever necessary.
 */
public class Aligner implements PropertyChangeListener {
	private final JComponent component;
	private final boolean alignRight;
	private final boolean alignBottom;
	private final int x;
	private final int y;
	
	public Aligner(JComponent component, JPanel parent, boolean alignRight, boolean alignBottom, int x, int y) {
		this.component = component;
		this.alignRight = alignRight;
		this.alignBottom = alignBottom;
		this.x = x;
		this.y = y;
		reAlign(this.component, alignRight, alignBottom, x, y);
		parent.add(this.component);
		component.addPropertyChangeListener("preferredSize", this);
	}

	/**
	 * Only preferredSize changes reach here, since the constructor registers for that property
	 * alone.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		reAlign(component, alignRight, alignBottom, x, y);
	}
	
	public static void reAlign(JComponent component, boolean alignRight, boolean alignBottom, int x, int y) {
		Dimension size = component.getPreferredSize();
		if (alignRight) {
			// For example, with a preferred width of 80, x of 200 and right alignment, the left
			// edge becomes 120.
			x -= size.width;
		}
		if (alignBottom) {
			y -= size.height;
		}
		component.setBounds(x, y, size.width, size.height);
	}
	
	public static void align(JComponent component, JPanel parent, boolean alignRight, boolean alignBottom, int x, int y) {
		reAlign(component, alignRight, alignBottom, x, y);
		parent.add(component);
	}
	
}
