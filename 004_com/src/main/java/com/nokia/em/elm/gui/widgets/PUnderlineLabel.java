/*
 * PLabel that, when enabled, draws a line in the foreground colour under its icon and text after
 * the normal painting.
 */
package com.nokia.em.elm.gui.widgets;

import com.nokia.widgets.labels.PLabel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;

/**
 * PUnderlineLabel is a PLabel that can additionally draw an underline below
 * its icon and text, switched on with 'setDrawUnderline'.
 *
 */
public class PUnderlineLabel extends PLabel {

	private static final long serialVersionUID = 1L;
	
	private boolean drawUnderline = false;
	
	public PUnderlineLabel(String text){
		super(text);
	}

	public PUnderlineLabel(String text, boolean drawUnderline) {
		super(text);
		this.setDrawUnderline(drawUnderline);
	}
	
	public void setDrawUnderline(boolean drawUnderline) {
		this.drawUnderline = drawUnderline;
	}

	@Override
	public void paint(Graphics g) {
		// The label is painted first, so the underline is drawn on top of it.
		super.paint(g);
		if (drawUnderline) {
			Color labelForegroundColour = this.getForeground();
			Rectangle2D stringBounds = this.getFontMetrics(this.getFont())
					.getStringBounds(this.getText(), g);
			// The line sits half the text height below the vertical centre; for example, a height
			// of 30 and text 16 high give y = 15 + 8 = 23.
			int lineYLevel = this.getHeight() / 2 + (int) (stringBounds
					.getHeight() / 2.0);
			int labelWidth = (int) stringBounds.getWidth();

			int iconWdith;
			if (this.getIcon() == null) {
				iconWdith = 0;
			} else {
				// With an icon, the line also spans the icon width and the gap, so it covers the
				// icon and the text together.
				iconWdith = this.getIcon().getIconWidth() + this.getIconTextGap();
			}

			g.setColor(labelForegroundColour);
			g.drawLine(0, lineYLevel, iconWdith + labelWidth, lineYLevel);
		}
	}
	
}
