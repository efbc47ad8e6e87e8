/*
 * Shared painting helpers for edit-table renderers: one draws a strike line for deleted cells, the
 * other enables or disables a cell component. The colours are public statics, so changing them
 * affects every later paint.
 */
package com.nokia.em.poseidon.widgets.edittable.renderers;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class PLookNFeelHelper {
	
	public static Color theDisabledDeletedColor = Color.lightGray;
	public static Color theDeletedColor = Color.black;

	public static void paintDeletedCell(Graphics g, JComponent comp, boolean isDisabled) {
		g.setColor(isDisabled ? theDisabledDeletedColor : theDeletedColor);
		// Draws across the full width at half the height; for a 20-pixel cell the line is at y =
		// 10.
		g.drawLine(0, comp.getHeight() / 2, comp.getWidth(), comp.getHeight() / 2);
	}
	
	public static void paintCellState(JComponent comp, boolean isEnabled) {
		boolean currentFlag=PDefaultTableCellRenderer.invertFlag;
		
		if (!currentFlag) {
			// For a JPanel, with the flag cleared, only its children are switched, and the panel's
			// own enabled state is left unchanged.
			if (comp instanceof JPanel) {
				Component[] c = ((JPanel) comp).getComponents();
				for (int i = 0; i < c.length; i++) {
					c[i].setEnabled(isEnabled);
					if (currentFlag){
						break;
					}
				}
				if (!currentFlag){
					return;
				}
			}
		}
		
		comp.setEnabled(isEnabled);
	}
	
}
