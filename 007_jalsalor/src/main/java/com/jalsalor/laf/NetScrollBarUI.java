package com.jalsalor.laf;

import com.jalsalor.laf.scrollbar.NetArrowButton;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * The UI for <code>JScrollBar</code> component.
 */
public class NetScrollBarUI extends BasicScrollBarUI implements PropertyChangeListener {

	static public ComponentUI createUI(JComponent c) {
		return new NetScrollBarUI();
	}

	protected void installDefaults() {
		myScrollBarWidth = UIManager.getInt("ScrollBar.width");
		// Any missing or non-positive ScrollBar.width falls back to 16 pixels, which also sizes
		// the arrow buttons.
		if (myScrollBarWidth <= 0) myScrollBarWidth = 16;
		super.installDefaults();
		scrollbar.putClientProperty("clearOppositeBorder", Boolean.TRUE);
	}

	protected void configureScrollBarColors() {
		super.configureScrollBarColors();
		// The colors are static, so the first scroll bar loads them from UIManager and every later
		// one reuses them, even after the defaults change.
		if (theScrollBorderColor == null) {
			theScrollBorderColor = UIManager.getColor("Scrollbar.NormalBorder");
			theTrackLightShadow = UIManager.getColor("ScrollBar.lightShadow");
			theTrackDarkShadowColor = UIManager.getColor("ScrollBar.normalShadow");
			theDisabledThumbBorder = UIManager.getColor("ScrollBar.disabledBorder");
		}
	}

	protected PropertyChangeListener createPropertyChangeListener() {
		// This UI acts as its own listener, and its propertyChange does nothing, so the basic UI's
		// property handling is not used.
		return this;
	}

	protected JButton createDecreaseButton(int orientation) {
		myDecreaseButton = new NetArrowButton(orientation, myScrollBarWidth);
		return myDecreaseButton;
	}

	protected JButton createIncreaseButton(int orientation) {
		myIncreaseButton = new NetArrowButton(orientation, myScrollBarWidth);
		return myIncreaseButton;
	}


	protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {
		g.translate(trackBounds.x, trackBounds.y);
		Color scrollBorder;
		if (scrollbar.isEnabled()) {
			scrollBorder = theScrollBorderColor;
		} else {
			scrollBorder = theDisabledThumbBorder;
		}
		if (isVertical()) {
			g.setColor(scrollBorder);
			// Vertical border lines run from -1 to height+2 so they overlap the arrow buttons and
			// join their borders without a gap.
			g.drawLine(0, -1, 0, trackBounds.height+2);
			g.drawLine(trackBounds.width-1, -1, trackBounds.width-1, trackBounds.height+2);
			if (scrollbar.isEnabled()) {
				g.setColor(theTrackDarkShadowColor);
				g.drawLine(1, 0, 1, trackBounds.height-1);
				g.setColor(theTrackLightShadow);
				g.drawLine(2, 0, 2, trackBounds.height-1);

				g.setColor(theTrackDarkShadowColor);
				g.drawLine(trackBounds.width-2, thumbRect.y-trackBounds.y + 3,
						   thumbRect.width-2, thumbRect.y+thumbRect.height-trackBounds.y - 2);

				// No separator line is drawn at the thumb's lower end when the value equals the
				// maximum.
				if (scrollbar.getValue() != scrollbar.getMaximum()) {
					int y = thumbRect.y+thumbRect.height-trackBounds.y;
					g.drawLine(5, y, trackBounds.width-4, y);
				}
			}
		} else {
			g.setColor(scrollBorder);
			g.drawLine(0, 0, trackBounds.width-1, 0);
			g.drawLine(0, trackBounds.height-1, trackBounds.width-1, trackBounds.height-1);
			if (scrollbar.isEnabled()) {
				g.setColor(theTrackDarkShadowColor);

				g.drawLine(0, 1, trackBounds.width-1, 1);

				g.setColor(theTrackLightShadow);
				g.drawLine(0, 2, trackBounds.width-1, 2);

				g.setColor(theTrackDarkShadowColor);
				g.drawLine(thumbRect.x-trackBounds.x + 1, trackBounds.height-2,
						   thumbRect.x+thumbRect.width-trackBounds.x - 2, trackBounds.height-2);
				if (scrollbar.getValue() != scrollbar.getMaximum()) {
					int x = thumbRect.x-trackBounds.x-1;
					g.drawLine(x, 4, x, trackBounds.height-4);
				}
			}
		}
		g.translate(-trackBounds.x, -trackBounds.y);
	}

	protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
		// A disabled scroll bar paints no thumb at all.
		if (!c.isEnabled()) {
			return;
		}

		g.translate(thumbBounds.x, thumbBounds.y);

		Color border = theScrollBorderColor;
		String gradient = "ScrollBar.nsnGradient";
		if (myThumbPressed) {
			gradient = "ScrollBar.nsnPressedGradient";
		} else if (myIsRollover) {
			gradient = "ScrollBar.nsnRolloverGradient";
		}

		Icon grip = isVertical() ? VERTICAL_THUMB : HORIZONTAL_THUMB;
		int delta = myThumbPressed ? 1 : 0;

		if (isVertical()) {
			GradientUtils.drawHorizontalDoubleGradient(c, g, gradient, 2, 1, thumbBounds.width-4, thumbBounds.height-2);
			NetUtils.drawRoundedRect(g, border, 2, 0, thumbBounds.width-5, thumbBounds.height-1);
			// The grip is painted only when it fits with 2 pixels to spare at each end; with a
			// 10-pixel grip, a thumb must be taller than 14 pixels.
			if (grip.getIconHeight() < thumbBounds.height - 4) {
				grip.paintIcon(scrollbar, g,
							   thumbBounds.width/2 - grip.getIconWidth()/2 - 1, thumbBounds.height/2 - grip.getIconHeight()/2 - 1);
			}
		} else {
			GradientUtils.drawDoubleGradient(c, g, gradient, 1, 2, thumbBounds.width-2, thumbBounds.height-4);
			NetUtils.drawRoundedRect(g, border, 0, 2, thumbBounds.width-1, thumbBounds.height-5);
			if (grip.getIconWidth() < thumbBounds.width - 4) {
				grip.paintIcon(scrollbar, g,
							   thumbBounds.width/2 - grip.getIconWidth()/2 - 1, thumbBounds.height/2 - grip.getIconHeight()/2 - 1);
			}
		}
		if (myThumbPressed) {
			// draw three-dimensional pressed border
			ColorUIResource shadowColor = NetLookAndFeel.getControlDarkShadow();
			ColorUIResource highlightColor = NetLookAndFeel.getWhite();
			if (isVertical()) {
				NetUtils.draw3DShadowRect(g, shadowColor, highlightColor, 3, 1, thumbBounds.width-7, thumbBounds.height-3);
			} else {
				NetUtils.draw3DShadowRect(g, shadowColor, highlightColor, 1, 3, thumbBounds.width-3, thumbBounds.height-7);
			}
		} else if (myIsRollover) {
			// draw rollover
			if (isVertical()) {
				NetUtils.drawRollover(g, 3, 1, thumbBounds.width-6, thumbBounds.height-2);
			} else {
				NetUtils.drawRollover(g, 1, 3, thumbBounds.width-2, thumbBounds.height-6);
			}
		}
		g.translate(-thumbBounds.x, -thumbBounds.y);
	}

	private boolean isVertical() {
		return scrollbar.getOrientation() == JScrollBar.VERTICAL;

	}

	protected void setThumbBounds(int x, int y, int width, int height) {
		// Unchanged bounds return early so a layout pass does not cause a repaint.
		if (thumbRect.x == x && thumbRect.y == y && thumbRect.width == width && thumbRect.height == height) {
			return;
		}

		/* If the thumb bounds have changed, set the thumbRect to the new
		* bounds and repaint the scrollbar.
		*/

		int minX = Math.min(x, thumbRect.x);
		int minY = Math.min(y, thumbRect.y);
		int maxX = Math.max(x + width, thumbRect.x + thumbRect.width);
		int maxY = Math.max(y + height, thumbRect.y + thumbRect.height);

		thumbRect.setBounds(x, y, width, height);
		// The repaint area covers both the old and the new thumb, widened by one pixel to the left
		// and one on each side, which covers the line drawn at thumbX-1 in the horizontal track.
		scrollbar.repaint(minX - 1, minY, maxX - minX + 2, maxY - minY + 1);
	}

	protected TrackListener createTrackListener() {
		return new NetTrackListener();
	}

// ---------- PropertyChangeListener ----------
	public void propertyChange(PropertyChangeEvent e) {

	}

// ---------- Static fields ----------

	protected static final Icon HORIZONTAL_THUMB =
			new ImageIcon(NetScrollBarUI.class.getResource("icons/scrollbar_thumb_horizontal.png"));
	protected static final Icon VERTICAL_THUMB =
			new ImageIcon(NetScrollBarUI.class.getResource("icons/scrollbar_thumb_vertical.png"));
	

	protected boolean myThumbPressed = false;
	protected boolean myIsRollover = false;
	protected boolean myWasRollover = false;

	private int myScrollBarWidth;
	private JButton myDecreaseButton;
	private JButton myIncreaseButton;

	private static Color theTrackLightShadow;
	private static Color theTrackDarkShadowColor;
	private static Color theDisabledThumbBorder;
	private static Color theScrollBorderColor;

	protected class NetTrackListener extends BasicScrollBarUI.TrackListener {
		public void mousePressed(MouseEvent evt) {
			super.mousePressed(evt);
			if (!scrollbar.isEnabled())
				return;
			// Pressing the track outside the thumb clears the pressed look, so only a press on the
			// thumb draws the pressed state.
			myThumbPressed = thumbRect.contains(currentMouseX, currentMouseY);
			scrollbar.repaint(thumbRect);
		}

		public void mouseReleased(MouseEvent e) {
			super.mouseReleased(e);
			myThumbPressed = false;
			scrollbar.repaint(thumbRect);
		}

		public void mouseEntered(MouseEvent evt) {
			myIsRollover = false;
			myWasRollover = false;
			if (getThumbBounds().contains(evt.getX(), evt.getY())) {
				myIsRollover = true;
			}
		}

		public void mouseExited(MouseEvent e) {
			myIsRollover = false;
			// This compares the outer field, just set to false, with the last painted state, so
			// the thumb is repainted only if it was shown in rollover.
			if (NetScrollBarUI.this.myIsRollover != myWasRollover) {
				scrollbar.repaint(thumbRect);
				myWasRollover = NetScrollBarUI.this.myIsRollover;
			}
		}

		public void mouseDragged(MouseEvent e) {
			if (getThumbBounds().contains(e.getX(), e.getY())) {
				myIsRollover = true;
			}
			super.mouseDragged(e);
			// A horizontal drag repaints the whole bar, because the track line at thumbX-1 moves
			// with the thumb.
			if (scrollbar.getOrientation() == HORIZONTAL)
				scrollbar.repaint();
		}

		public void mouseMoved(MouseEvent e) {
			if (getThumbBounds().contains(e.getX(), e.getY())) {
				myIsRollover = true;
				if (NetScrollBarUI.this.myIsRollover != myWasRollover) {
					scrollbar.repaint(thumbRect);
					myWasRollover = NetScrollBarUI.this.myIsRollover;
				}
			} else {
				myIsRollover = false;
				if (NetScrollBarUI.this.myIsRollover != myWasRollover) {
					scrollbar.repaint(thumbRect);
					myWasRollover = NetScrollBarUI.this.myIsRollover;
				}
			}
		}
	}

	protected void scrollByUnit(int direction) {
		super.scrollByUnit(direction);
		scrollbar.repaint();
	}

	protected void layoutVScrollbar(JScrollBar sb) {
		Dimension sbSize = sb.getSize();
		Insets sbInsets = sb.getInsets();

		/*
* Width and left edge of the scrollbar as determined by the insets
*/
		int itemW = sbSize.width - (sbInsets.left + sbInsets.right);
		int itemX = sbInsets.left;

		int decrButtonH = decrButton.getPreferredSize().height;
		int decrButtonY = sbInsets.top;

		int incrButtonH = incrButton.getPreferredSize().height;
		int incrButtonY = sbSize.height - (sbInsets.bottom + incrButtonH);

		/* Height of the area left over when the buttons are subtracted
        * away.  decrButtonH is the height of the top or left button.
        * incrButtonH is the height of the bottom or right button.
        */

		float trackH = sbSize.height - ((sbInsets.top + sbInsets.bottom) +
										(decrButtonH + incrButtonH));

		/* Compute the height and origin of the thumb.   The case
        * where the thumb is at the bottom edge is handled specially.
        *
* Enforce the thumbs min/max dimensions.  If the thumb doesn't
* fit in the track's area then make it invisible.
        */
		float min = sb.getMinimum();
		float max = sb.getMaximum();
		float extent = sb.getVisibleAmount();
		float range = max - min;
		float value = sb.getValue();

		// An empty or negative range gives the largest thumb; for example trackH 100, extent 20,
		// range 200 gives a 10-pixel thumb before clamping.
		int thumbH = (range <= 0) ? getMaximumThumbSize().height : (int)(trackH * (extent / range));
		thumbH = Math.min(Math.max(thumbH, getMinimumThumbSize().height), getMaximumThumbSize().height);

        int thumbY = incrButtonY - thumbH;
		// When the value is at or past max minus extent, the thumb stays pinned against the lower
		// button and skips the division by range minus extent, which is zero when the extent
		// covers the whole range.
		if (sb.getValue() < sb.getMaximum() - sb.getVisibleAmount()) {
			// Adding 0.5 rounds to the nearest pixel; with trackH 100, thumbH 20, value 50 and
			// range minus extent 100, the offset is 40.
			thumbY = (int)(0.5f + ((trackH - thumbH) * ((value - min) / (range - extent))));
			thumbY += decrButtonH + decrButtonY;
		}

		/* If the buttons don't fit, allocate half of the available
* space to each.
*/
		if ((sbSize.height - (sbInsets.top + sbInsets.bottom)) <
			(decrButtonH + incrButtonH)) {
			decrButtonH = incrButtonH = (sbSize.height -
										 (sbInsets.top + sbInsets.bottom)) / 2;
			incrButtonY = sbSize.height - (sbInsets.bottom + incrButtonH);
		}

		decrButton.setBounds(itemX, decrButtonY, itemW, decrButtonH);
		incrButton.setBounds(itemX, incrButtonY, itemW, incrButtonH);

		// Update the trackRect field.
		int itrackY = decrButtonY + decrButtonH;
		int itrackH = incrButtonY - itrackY;
		trackRect.setBounds(itemX, itrackY, itemW, itrackH);

		/* Set the thumbs bounds; the thumb is hidden when it
* doesn't fit in the track.
        */
		if (thumbH >= (int)trackH) {
			setThumbBounds(0, 0, 0, 0);
		} else {
            // keep the thumb top and bottom away from the buttons
            if ((thumbY + thumbH) > (incrButtonY-1)) {
				thumbY = incrButtonY -1 - thumbH;
			}
			if (thumbY < (decrButtonY + decrButtonH + 1)) {
				thumbY = decrButtonY + decrButtonH + 1;
			}
			setThumbBounds(itemX, thumbY, itemW, thumbH);
		}
	}

	protected void layoutHScrollbar(JScrollBar sb) {
		Dimension sbSize = sb.getSize();
		Insets sbInsets = sb.getInsets();

		/*
        * Height and top of the scrollbar as determined by the insets
        */
		int itemH = sbSize.height - (sbInsets.top + sbInsets.bottom);
		int itemY = sbInsets.top;

		boolean leftToRight = sb.getComponentOrientation().isLeftToRight();

		/* Width and left edge of the buttons and thumb.
         */
		int decrButtonW = (leftToRight ? decrButton : incrButton).getPreferredSize().width;
		int decrButtonX = sbInsets.left;

		int incrButtonW = (leftToRight ? incrButton : decrButton).getPreferredSize().width;
		int incrButtonX = sbSize.width - (sbInsets.right + incrButtonW);

		/* Width (in lengths) of the part of the scrollbar that's left
* over when the buttons are subtracted away.
        */

		float trackW = sbSize.width - ((sbInsets.left + sbInsets.right) +
									   (decrButtonW + incrButtonW));

		/* Compute the width and origin of the thumb.   The case
* where the thumb is at the right edge is handled specially.
        *
         * Enforce the thumbs min/max dimensions.  If the thumb doesn't
* fit in the track's area then zero it's width.
        */
		float min = sb.getMinimum();
		float max = sb.getMaximum();
		float extent = sb.getVisibleAmount();
		float range = max - min;
		float value = sb.getValue();

		int thumbW = (range <= 0) ? getMaximumThumbSize().width : (int)(trackW * (extent / range));
		thumbW = Math.min(Math.max(thumbW, getMinimumThumbSize().width), getMaximumThumbSize().width);

		int thumbX;
		if (leftToRight) {
			// At the end of the range the thumb rests against the button at the trailing edge; in
			// right-to-left order that is the left button.
			thumbX = incrButtonX - thumbW;
		} else {
			thumbX = decrButtonX + decrButtonW;
		}

		if (sb.getValue() < max - sb.getVisibleAmount()) {
			float maxX = trackW - thumbW;
			float maxValue = range - extent;
			int x;
			if (leftToRight) {
				x = (int)(0.5f + (maxX * ((value - min) / maxValue)));
			} else {
				// Right-to-left bars measure the offset from the far end, so the minimum value
				// puts the thumb at the right.
				x = (int)(0.5f + (maxX * ((max - extent - value) / maxValue)));
			}
			thumbX = decrButtonX + decrButtonW + x;
		}

		/* If the buttons don't fit, allocate half of the available
         * space to each and move the right/bottom button over.
         */
		if ((sbSize.width - (sbInsets.left + sbInsets.right)) < (decrButtonW + incrButtonW)) {
			// When the buttons do not fit, each gets half the inner width; the thumb position
			// worked out above is not recomputed.
			decrButtonW = incrButtonW = (sbSize.width - (sbInsets.left + sbInsets.right)) / 2;
			incrButtonX = sbSize.width - (sbInsets.right + incrButtonW);
		}

		(leftToRight ? decrButton : incrButton).setBounds(decrButtonX, itemY, decrButtonW, itemH);
		(leftToRight ? incrButton : decrButton).setBounds(incrButtonX, itemY, incrButtonW, itemH);

		// Update the trackRect as appropriate and the thumb too
		int trackX = decrButtonX + decrButtonW;
		int trackW2 = incrButtonX - trackX;
		trackRect.setBounds(trackX, itemY, trackW2, itemH);

        // If the thumb exactly fills the track then I don't show it at all.
        if (thumbW >= (int)trackW) {
			setThumbBounds(0, 0, 0, 0);
		} else {
            // keep the thumb top and bottom away from the buttons
            if ((thumbX + thumbW) > (incrButtonX -1)) {
				thumbX = incrButtonX -1 - thumbW;
			}
			if (thumbX < (decrButtonX + decrButtonW + 1)) {
				thumbX = decrButtonX + decrButtonW + 1;
			}
			setThumbBounds(thumbX, itemY, thumbW, itemH);
		}
	}

}
