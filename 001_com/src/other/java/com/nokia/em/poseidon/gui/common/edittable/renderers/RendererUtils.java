/*
 * Helpers that paint a focus mark and set the enabled state on table cell renderer panels.
 */
package com.nokia.em.poseidon.gui.common.edittable.renderers;

import com.nokia.laf.LafColors;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class RendererUtils {

	public static void drawFocusLine(Graphics g,JComponent panel,boolean edit) {		
		g.setColor(LafColors.getFocusColor());
		// Draws a horizontal line across the middle; the edit flag is not read.
		g.drawLine(0,panel.getHeight()/2,panel.getWidth(),panel.getHeight()/2);	
	}

	public static void setEnabledRecursive(JComponent panel, boolean b) {
		boolean aValue = HighlightCellRenderer.compactMode;
		// With compactMode off, each direct child of a JPanel gets the flag and the panel itself
		// is left unchanged; other components are set directly.
		if (panel instanceof JPanel) {
			Component[] pComponents = ((JPanel)panel).getComponents();
			int i = 0;
			while (i < pComponents.length) {
				Component component = pComponents[i];
				component.setEnabled(b);
				i++;
				if (aValue)
					break;
			}
			if (!aValue)
				return;
		}
		panel.setEnabled(b);		
	}	
}
