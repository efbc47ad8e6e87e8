package com.nokia.em.bts.common.component;

import com.nokia.em.sitemgr.gui.Palette;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.border.AbstractBorder;

/**
 * Border of the Cell Button. When the button is pressed or selected, it is drawn as WHITE, BLACK
 * and BORDER_COLOR arcs; otherwise as an oval in BORDER_COLOR.
 */
public final class CellBorder extends AbstractBorder {

	/**
	 * Java specs recommend this only if you want to serialize the class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Border color shared by the raised oval and the last arc of the pressed outline.
	 */
	private static Color BORDER_COLOR = new Color(121, 121, 151);


	/**
	 * Assumes c is an AbstractButton and g a Graphics2D; any other component or graphics type
	 * fails with ClassCastException.
	 */
	public void paintBorder(final Component c, final Graphics g, final int x, final int y,
			final int width, final int height) {

		final Graphics2D g2d = (Graphics2D) g;
		final ButtonModel buttonModel = ((AbstractButton) c).getModel();

		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// A press counts only while the mouse is still over the button (armed), so dragging off it
		// shows the raised look again.
		if ((buttonModel.isArmed() && buttonModel.isPressed()) || buttonModel.isSelected()) {

			g2d.setColor(Palette.WHITE);
			// All shapes start at x = -10 with width + 9 or less, so the left edge is clipped and
			// only the right part of the oval shows.
			g.drawArc(-10, 0, width + 9, height - 3, 180, 175);

			g2d.setColor(Palette.BLACK);
			g.drawArc(-10, 1, width + 9, height - 2, 20, 180);

			g2d.setColor(BORDER_COLOR);
			// Drawn last so its 205-degree sweep paints over parts of the white and black arcs.
			g.drawArc(-10, 0, width + 8, height - 1, 180, 205);

		} else {

			g2d.setColor(BORDER_COLOR);
			g.drawOval(-10, 0, width + 8, height - 1);
		}
	}
}
