/*
 * Paints and lays out a Swing scroll bar on top of BasicScrollBarUI, with rounded tracks and
 * thumbs and theme colors taken from UIManager. installDefaults reads the arrow button size before
 * the arrow buttons are built, and may apply a unit increment. update fills the area between the
 * buttons and then calls paint, which turns on antialiasing around the superclass paint that calls
 * back into paintTrack and paintThumb. The two layout overrides size the buttons and work out the
 * thumb from the model's minimum, maximum, extent and value. The inner track listener keeps the
 * hover and pressed flags that paintThumb reads to choose the thumb colors.
 */
package com.jalsalor.laf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.RoundRectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

import com.jalsalor.laf.combobox.ThemedComboBox;
import com.jalsalor.laf.scrollbar.ScrollArrowButton;
import com.jalsalor.laf.util.BackgroundPainter;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.util.PropertyUtil;

public class ThemedScrollBarUI extends BasicScrollBarUI
		implements PropertyChangeListener
{
	/**
	 * True while the cursor is over the thumb; paintThumb then uses the hover colors and skips the
	 * grip line.
	 */
	protected boolean thumbHovered = false;
	/**
	 * Hover state at the last repaint, so the listener repaints the thumb only when thumbHovered
	 * actually changes.
	 */
	protected boolean thumbHoverLast = false;
	/**
	 * Set on a press inside the thumb and cleared on release; it outranks hover when picking thumb
	 * colors.
	 */
	protected boolean thumbPressed = false;

	/**
	 * Inset in pixels between the track or thumb edge and the rounded shape drawn inside it.
	 */
	protected static final int ARC_SIZE = 5;
	protected static final int cornerArc;

	private static Color trackColor;

	private JButton decreaseButton;
	private JButton increaseButton;
	/**
	 * Arrow button edge length, read in installDefaults and passed to each ScrollArrowButton;
	 * update also uses it to skip the button areas.
	 */
	private int buttonSize;

	private static final String[] stringTable;

	/**
	 * Runs once per class load: it builds the lookup table of UIManager keys and client property
	 * names, then reads the corner arc from Palette.
	 */
	static
	{
		// the string table is stored XOR-encoded
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", ""
		};

		stringTable = new String[encoded.length];

		// Each character is XORed with one of five keys chosen by its position modulo 5, so the
		// key sequence repeats every five characters; each result is interned.
		for (int k = 0; k < encoded.length; k++)
		{
			char[] chars = encoded[k].toCharArray ();

			for (int n = 0; n < chars.length; n++)
			{
				int key;
				switch (n % 5)
				{
					case 0:
						key = 108;
						break;
					case 1:
						key = 22;
						break;
					case 2:
						key = 117;
						break;
					case 3:
						key = 64;
						break;
					default:
						key = 126;
						break;
				}
				chars[n] = (char) (chars[n] ^ key);
			}

			stringTable[k] = new String (chars).intern ();
		}

		cornerArc = Palette.getCornerArc ();
	}

	public static ComponentUI createUI (JComponent comp)
	{
		return new ThemedScrollBarUI ();
	}

	protected void installDefaults()
	{
		// Must be set before the arrow buttons are created, because both create methods pass
		// buttonSize to ScrollArrowButton; a missing or non-positive value falls back to 17.
		buttonSize = UIManager.getInt (stringTable[9]);
		if (buttonSize <= 0)
		{
			buttonSize = 17;
		}

		super.installDefaults ();

		// The increment is skipped when the flag named by stringTable[8] is TRUE on the scroll
		// bar; otherwise a positive UIManager value replaces the current one.
		if (! Boolean.TRUE.equals (scrollbar.getClientProperty (stringTable[8])))
		{
			int unitIncrement = UIManager.getInt (stringTable[6]);
			if (unitIncrement > 0)
			{
				// The listener is removed while the increment changes, so propertyChange does not
				// run for this UI's own change, and is then added back; this is the only place the
				// UI registers itself.
				scrollbar.removePropertyChangeListener (this);
				scrollbar.setUnitIncrement (unitIncrement);
				scrollbar.addPropertyChangeListener (this);
			}
		}

		scrollbar.putClientProperty (stringTable[7], Boolean.TRUE);
		scrollbar.setOpaque (false);
	}

	protected void uninstallDefaults()
	{
		super.uninstallDefaults ();

		// Guarded because uninstallDefaults may run when no scroll bar is set.
		if (scrollbar != null)
		{
			scrollbar.removePropertyChangeListener (this);
		}
	}

	public void update (Graphics g, JComponent c)
	{
		// The full background is painted only for an opaque bar that lacks the stringTable[3]
		// client flag.
		if (scrollbar.isOpaque () && !PropertyUtil.hasClientFlag (c, stringTable[3]))
		{
			BackgroundPainter.paintBackground (c, g);
		}

		Color col = g.getColor ();
		g.setColor (c.getBackground ());

		if (isVertical ())
		{
			// Fills the strip between the two arrow buttons, overlapping each by one pixel: with a
			// height of 100 and buttonSize 17, the strip starts at y 16 and is 67 pixels tall.
			BackgroundPainter.fillVerticalBackground (c, g, stringTable[4],
					1, buttonSize - 1, c.getWidth () - 1, c.getHeight () - (2 * buttonSize) + 1);

				{
					if (!CustomMetalLookAndFeel.abortRequested)
					{
						// The graphics color is put back before paint, so the track and thumb
						// painters start from the caller's color.
						g.setColor (col);
						paint (g, c);

						return;
					}
				}
		}

		BackgroundPainter.fillHorizontalBackground (c, g, stringTable[2],
				buttonSize - 1, 1, c.getWidth () - (2 * buttonSize) + 1, c.getHeight () - 2);

		g.setColor (col);
		paint (g, c);
	}

	protected void configureScrollBarColors()
	{
		super.configureScrollBarColors ();
		if (trackColor == null)
		{
			// Cached in a static field on the first call, so every scroll bar this class creates
			// shares the first value it reads.
			trackColor = UIManager.getColor (stringTable[15]);
		}

	}

	protected JButton createDecreaseButton (int orientation)
	{
		// The created button is also kept in a field of this UI.
		decreaseButton = new ScrollArrowButton (orientation,
				buttonSize);
		return decreaseButton;
	}

	protected JButton createIncreaseButton (int orientation)
	{
		increaseButton = new ScrollArrowButton (orientation,
				buttonSize);
		return increaseButton;
	}

	public void paint (Graphics g, JComponent c)
	{
		((Graphics2D) g).setRenderingHint (RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		super.paint (g, c);
		((Graphics2D) g).setRenderingHint (RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
	}

	protected void paintTrack (Graphics g, JComponent c, Rectangle r)
	{
		// Moves the origin to the track corner so the track painters can draw from 0,0; it is
		// moved back at the end so later painting is not shifted.
		g.translate (r.x, r.y);

		Color shadowColor = getTrackColor (c);
		Color highlightColor = getFocusTrackColor (c);

		if (isVertical ())
		{
			paintVerticalTrack (g, c, r, shadowColor, highlightColor);

			if (CustomMetalLookAndFeel.abortRequested)
			{
				paintHorizontalTrack (g, c, r, shadowColor, highlightColor);
			}
		}
		else
		{
			paintHorizontalTrack (g, c, r, shadowColor, highlightColor);
		}

		g.translate (-r.x, -r.y);
	}

	private Color getTrackColor (JComponent c)
	{
		return c.isEnabled () ? trackColor : trackColor;
	}

	/**
	 * Picks the color for the inner edge line: a table-specific color inside a scroll pane showing
	 * a JTable, the theme focus color inside a focused ThemedComboBox whose bar carries the
	 * stringTable[5] flag, and the plain track color otherwise.
	 */
	private Color getFocusTrackColor (JComponent c)
	{
		if (c.getParent () instanceof JScrollPane)
		{
			JScrollPane pane = (JScrollPane) c.getParent ();
			if (pane.getViewport ().getView () instanceof JTable)
			{
				return GraphicsUtil.getTableTrackColor (pane);
			}
		}
		if (PropertyUtil.hasClientFlag (c, stringTable[5])
			&& (c.getParent () != null)
			&& (c.getParent ().getParent () instanceof ThemedComboBox))
		{
			ThemedComboBox comboBox = (ThemedComboBox) c.getParent ().getParent ();
			if ((GraphicsUtil.isFocused (
				comboBox.getComboBox ())))
			{
				return CustomMetalLookAndFeel.getCurrentTheme ().getFocusColor ();
			}
		}
		return getTrackColor (c);
	}

	private void paintHorizontalTrack (Graphics g, JComponent c, Rectangle trackBounds,
	                                   Color shadowColor, Color highlightColor)
	{
		g.setColor (shadowColor);
		// Track height less ARC_SIZE on each side: a 17 pixel tall track gives 7, so the rounded
		// fill spans y 5 to 12.
		int size = getInnerSize (trackBounds);

		//top border
		g.drawLine (0, 0, trackBounds.width, 0);

		//bottom border
		g.setColor (highlightColor);
		g.drawLine (0, trackBounds.height - 1, trackBounds.width, trackBounds.height - 1);

		g.setColor (UIManager.getColor (stringTable[0]));
		// The rounded shape spans the full track length and is inset by ARC_SIZE only across the
		// bar.
		RoundRectangle2D.Double roundRect = new RoundRectangle2D.Double (0,
				ARC_SIZE, trackBounds.width, size, cornerArc, cornerArc);

		BackgroundPainter.fillHorizontalTrack (c, g, stringTable[1], roundRect);
	}

	private void paintVerticalTrack (Graphics g, JComponent c, Rectangle trackBounds,
	                                 Color shadowColor, Color highlightColor)
	{
		g.setColor (shadowColor);
		// Same inset as the horizontal track, taken across the width: a 17 pixel wide track gives
		// a 7 pixel wide fill starting at x 5.
		int size = getInnerSize (trackBounds);

		//left border
		g.drawLine (0, 0, 0, trackBounds.height);
		//right border
		g.setColor (highlightColor);
		g.drawLine (trackBounds.width - 1, 0, trackBounds.width - 1, trackBounds.height);

		g.setColor (UIManager.getColor (stringTable[18]));
		RoundRectangle2D.Double roundRect = new RoundRectangle2D.Double (ARC_SIZE,
				0, size, trackBounds.height, cornerArc, cornerArc);

		BackgroundPainter.fillVerticalTrack (c, g, stringTable[19], roundRect);
	}

	private int getInnerSize (Rectangle r)
	{
		// Measures across the bar, never along it: width for a vertical bar, height for a
		// horizontal one, each less 2 * ARC_SIZE. Very thin bars can give zero or a negative size.
		return isVertical () ? r.width - 2 * ARC_SIZE : r.height - 2 * ARC_SIZE;
	}

	protected void paintThumb (Graphics g, JComponent c, Rectangle thumbBounds)
	{
		((Graphics2D) g).setRenderingHint (RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.translate (thumbBounds.x, thumbBounds.y);

		// Gradient colors for the thumb, fetched as a Color array from UIManager.
		Color[] y;

		y = thumbHovered ? (Color[]) UIManager.get (stringTable[10])
				: (Color[]) UIManager.get (stringTable[14]);

		// Pressed colors replace the hover or normal ones, so a dragged thumb keeps its pressed
		// look even while hovered.
		if (thumbPressed)
		{
			y = (Color[]) UIManager.get (stringTable[12]);
		}

		int size = getInnerSize (thumbBounds);

		if (isVertical ())
		{
			BackgroundPainter.fillVerticalThumb (c, g, y,
					new RoundRectangle2D.Double (ARC_SIZE, 0, size,
							thumbBounds.height, cornerArc, cornerArc));

			// A grip line is drawn down the thumb at x = ARC_SIZE only when it is not hovered; for
			// a 40 pixel tall thumb it runs from y 3 to y 36.
			if (!thumbHovered)
			{
				//icon
				g.setColor (UIManager.getColor (stringTable[11]));
				g.drawLine (ARC_SIZE, ARC_SIZE - 2, ARC_SIZE,
						thumbBounds.height - ARC_SIZE + 1);
			}

			if (!CustomMetalLookAndFeel.abortRequested)
			{
				g.translate (-thumbBounds.x, -thumbBounds.y);
				return;
			}
		}

		BackgroundPainter.fillHorizontalThumb (c, g, y,
				new RoundRectangle2D.Double (0, ARC_SIZE, thumbBounds.width, size,
						cornerArc, cornerArc));

		// Horizontal grip line along y = ARC_SIZE; a 40 pixel wide thumb gives a line from x 3 to
		// x 36.
		if (!thumbHovered)
		{
			//icon
			g.setColor (UIManager.getColor (stringTable[13]));
			g.drawLine (ARC_SIZE - 2, ARC_SIZE, thumbBounds.width - ARC_SIZE + 1,
					ARC_SIZE);
		}

		g.translate (-thumbBounds.x, -thumbBounds.y);
	}

	private boolean isVertical ()
	{
		return scrollbar.getOrientation () == JScrollBar.VERTICAL;
	}

	protected TrackListener createTrackListener ()
	{
		// Gives the scroll bar the listener below, which keeps the hover and pressed flags that
		// paintThumb reads.
		return new ThemedTrackListener ();
	}

	public void propertyChange (PropertyChangeEvent evt)
	{
		// Reacts only to the property named by stringTable[17], and only while a scroll bar is
		// installed, by setting the stringTable[16] client flag to TRUE.
		if (stringTable[17].equals (evt.getPropertyName ())
				&& (scrollbar != null))
		{

			scrollbar.putClientProperty (stringTable[16], Boolean.TRUE);
		}
	}

	protected void scrollByUnit (int i)
	{
		super.scrollByUnit (i);
		// Repaints the whole bar after each unit step so the track fill and thumb are redrawn
		// together.
		scrollbar.repaint ();
	}

	protected void layoutVScrollbar (JScrollBar sb)
	{
		int sbSize = sb.getSize ().height;
		Insets sbInsets = sb.getInsets ();
		int itemW = sb.getSize ().width - (sbInsets.left + sbInsets.right);

		int x = sbInsets.left;
		int decrH = decrButton.getPreferredSize ().height;
		int decrY = sbInsets.top;
		int incrH = incrButton.getPreferredSize ().height;
		int incrY = sb.getSize ().height - (sbInsets.bottom + incrH);
		int sbInsetsH = sbInsets.top + sbInsets.bottom;
		int sbButtonsH = decrH + incrH;
		float trackH = sb.getSize ().height - (sbInsetsH + sbButtonsH);

		float min = sb.getMinimum ();
		float extent = sb.getVisibleAmount ();
		float range = sb.getMaximum () - min;
		float value = sb.getValue ();

		// Thumb length is track length times extent / range, clamped to the UI's minimum and
		// maximum thumb size: a 100 pixel track with range 100 and extent 20 gives 20. An empty or
		// negative range uses the maximum size instead.
		int thumbH = (range <= 0) ? getMaximumThumbSize ().height
				: (int) (trackH * (extent / range));

		thumbH = Math.max (thumbH, getMinimumThumbSize ().height);
		thumbH = Math.min (thumbH, getMaximumThumbSize ().height);

		// By default the thumb sits just above the increase button; this holds when the value is
		// at or past maximum minus extent.
		int thumbY = incrY - thumbH;
		if (sb.getValue () < (sb.getMaximum () - sb.getVisibleAmount ()))
		{
			float thumbRange = trackH - thumbH;
			// Scales the value over the free travel and rounds: with trackH 100, thumbH 20, min 0,
			// range 100, extent 20 and value 40, thumbRange is 80 and the offset is 40, measured
			// from the bottom of the decrease button.
			thumbY = (int) (0.5f + (thumbRange * ((value - min)
					/ (range - extent))));
			thumbY += decrY + decrH;
		}

		int sbAvailButtonH = (sbSize - sbInsetsH);
		// When the bar is shorter than both buttons, each button gets half the space: 20 available
		// pixels against 34 needed gives 10 each, and the increase button moves to match.
		if (sbAvailButtonH < sbButtonsH)
		{
			incrH = decrH = sbAvailButtonH / 2;
			incrY = sb.getSize ().height - (sbInsets.bottom + incrH);
		}
		decrButton.setBounds (x, decrY, itemW, decrH);
		incrButton.setBounds (x, incrY, itemW, incrH);

		// Thumb Bounds
		int sbBRectY = decrY + decrH;
		int sbBRectH = incrY - sbBRectY;
		trackRect.setBounds (x, sbBRectY, itemW, sbBRectH);

		// A thumb that fills the whole track is hidden by giving it empty bounds.
		if ((thumbH >= (int) trackH))
		{
			setThumbBounds (0, 0, 0, 0);

			if (!CustomMetalLookAndFeel.abortRequested)
			{
				return;
			}
		}

		// the thumb must be between the arrows
		if (thumbY + thumbH > incrY - 1)
		{
			thumbY = incrY - 1 - thumbH;
		}
		if (thumbY < decrY + decrH + 1)
		{
			thumbY = decrY + decrH + 1;
		}
		setThumbBounds (x, thumbY, itemW, thumbH);
	}

	protected void layoutHScrollbar (JScrollBar sb)
	{
		boolean toRight = (CustomMetalLookAndFeel.abortRequested);
		// The superclass layout runs first, and the button, track and thumb bounds are then set
		// again from this method's own values.
		super.layoutHScrollbar (sb);

		Dimension sbSize = sb.getSize ();
		Insets sbInsets = sb.getInsets ();

		int itemH = sbSize.height - (sbInsets.top + sbInsets.bottom);
		int y = sbInsets.top;

		boolean ltr = sb.getComponentOrientation ().isLeftToRight ();

		// In right-to-left orientation the two buttons swap sides, so the rest of the method works
		// through these aliases.
		JButton rightButton = (ltr ? decrButton : incrButton);
		JButton leftButton = (ltr ? incrButton : decrButton);

		int rightButtonW = rightButton.getPreferredSize ().width;
		int leftButtonW = leftButton.getPreferredSize ().width;

		int leftButtonSx = sbInsets.left;
		int rightButtonSx = sbSize.width - (sbInsets.right + leftButtonW);
		int sbInsetsW = sbInsets.left + sbInsets.right;
		int sbButtonsW = rightButtonW + leftButtonW;

		float trackW = sbSize.width - (sbInsetsW + sbButtonsW);

		final float min = sb.getMinimum ();
		final float max = sb.getMaximum ();
		final float extent = sb.getVisibleAmount ();
		final float range = max - min;
		final float value = sb.getValue ();

		int thumbW = (range <= 0)
				? getMaximumThumbSize ().width : (int) (trackW * (extent / range));
		thumbW = Math.max (thumbW, getMinimumThumbSize ().width);
		thumbW = Math.min (thumbW, getMaximumThumbSize ().width);
		int thumbX = ltr ? rightButtonSx - thumbW : leftButtonSx + rightButtonW;
		if (sb.getValue () < max - sb.getVisibleAmount ())
		{
			float thumbRange = trackW - thumbW;
			if (ltr)
			{
				// Left-to-right measures the thumb offset from min, while right-to-left measures
				// it from max - extent, so that a larger value moves the thumb toward the left.
				thumbX = (int) (0.5f + (thumbRange * ((value - min)
						/ (range - extent))));
				if (toRight)
				{
					thumbX = (int) (0.5f + (thumbRange * ((max - extent
							- value) / (range - extent))));
				}
			}
			else
			{
				thumbX = (int) (0.5f + (thumbRange * ((max - extent - value) / (range - extent))));
			}
			thumbX += leftButtonSx + rightButtonW;
		}

		int sbAvailButtonsW = (sbSize.width - sbInsetsW);
		// As in the vertical layout, both buttons shrink to half of the available width when the
		// bar is too narrow.
		if (sbAvailButtonsW < sbButtonsW)
		{
			rightButtonW = leftButtonW = sbAvailButtonsW / 2;
			rightButtonSx = sbSize.width - (sbInsets.right + leftButtonW);
		}

		(ltr ? decrButton : incrButton).setBounds (leftButtonSx, y,
				rightButtonW, itemH);
		(ltr ? incrButton : decrButton).setBounds (rightButtonSx, y,
				leftButtonW, itemH);

		int sbBRectX = leftButtonSx + rightButtonW;
		int sbBRectW = rightButtonSx - sbBRectX;
		trackRect.setBounds (sbBRectX, y, sbBRectW, itemH);

		if ((thumbW >= (int) trackW))
		{
			setThumbBounds (0, 0, 0, 0);

			if (!toRight)
			{
				return;
			}
		}

		// the thumb must be between the arrows
		if (thumbX + thumbW > rightButtonSx - 1)
		{
			thumbX = rightButtonSx - 1 - thumbW;
		}

		if (thumbX < leftButtonSx + rightButtonW + 1)
		{
			thumbX = leftButtonSx + rightButtonW + 1;
		}

		setThumbBounds (thumbX, y, thumbW, itemH);
	}

	/**
	 * Listener to handle mouse movements in the ScrollBar.
	 */
	protected class ThemedTrackListener extends TrackListener
	{
		protected ThemedTrackListener ()
		{
			super ();
		}

		public void mousePressed (MouseEvent e)
		{
			// The superclass handler runs first; the containment test below uses the mouse
			// coordinates that this handler stores.
			super.mousePressed (e);

			if (!scrollbar.isEnabled ())
				return;

			// Only a press inside the thumb counts; a press on the track leaves thumbPressed
			// false.
			thumbPressed = thumbRect.contains (currentMouseX, currentMouseY);
			scrollbar.repaint (thumbRect);
		}

		public void mouseReleased (MouseEvent e)
		{
			super.mouseReleased (e);

			// Cleared on every release, wherever the cursor is, so the thumb never stays in its
			// pressed colors.
			thumbPressed = false;
			scrollbar.repaint (thumbRect);
		}

		/**
		 * This method invoked, for example, when the mouse enters a component.
		 *
		 * @param e the <code>MouseEvent</code> that occurred.
		 */
		public void mouseEntered (MouseEvent e)
		{
			// make sure we know if the cursor is above the thumb
			thumbHovered = false;
			// Both flags are reset and no repaint happens here; the next mouse move repaints when
			// the hover state differs from thumbHoverLast.
			thumbHoverLast = false;
			if (getThumbBounds ().contains (e.getX (), e.getY ()))
			{
				thumbHovered = true;
			}
		}

		/**
		 * This method invoked, for example, when the mouse exits a component.
		 *
		 * @param e the <code>MouseEvent</code> that occurred.
		 */
		public void mouseExited (MouseEvent e)
		{
			// the cursor leaves our bounds
			thumbHovered = false;
			// Repaints only when the thumb was previously drawn as hovered.
			if (thumbHovered != thumbHoverLast)
			{
				scrollbar.repaint (thumbRect);
				thumbHoverLast = thumbHovered;
			}
		}

		/**
		 * Marks the thumb as hovered while it is dragged under the cursor.
		 *
		 * @param e the <code>MouseEvent</code> that occurred.
		 */
		public void mouseDragged (MouseEvent e)
		{
			// Hover is only set during a drag, never cleared, so the thumb keeps its hover colors
			// when the cursor falls behind it.
			if (getThumbBounds ().contains (e.getX (), e.getY ()))
			{
				thumbHovered = true;
			}

			super.mouseDragged (e);

			// horizontal scrollbars are repainted completely to show the new thumb position
			if (scrollbar.getOrientation () == JScrollBar.HORIZONTAL)
				scrollbar.repaint ();
		}

		/**
		 * This method invoked, for example, when the mouse moves a component.
		 *
		 * @param e the <code>MouseEvent</code> that occurred.
		 */
		public void mouseMoved (MouseEvent e)
		{
			// the cursor may enter the thumb bounds
			if (getThumbBounds ().contains (e.getX (), e.getY ()))
			{
				thumbHovered = true;
				// Returns early when the thumb is already drawn as hovered, so moving inside the
				// thumb does not repaint it again.
				if (thumbHovered == thumbHoverLast)
				{
					return;
				}
				scrollbar.repaint (thumbRect);
				thumbHoverLast = thumbHovered;
				if (!CustomMetalLookAndFeel.abortRequested)
				{
					return;
				}
			}

			// the cursor may leave the thumb bounds
			thumbHovered = false;
			// Repaints once when the cursor leaves the thumb and records the new state, so further
			// moves over the track cost nothing.
			if (thumbHovered != thumbHoverLast)
			{
				scrollbar.repaint (thumbRect);
				thumbHoverLast = thumbHovered;
			}
		}

	} // end class ThemedTrackListener
}
