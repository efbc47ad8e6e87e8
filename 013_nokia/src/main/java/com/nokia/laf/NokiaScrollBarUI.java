package com.nokia.laf;


import com.nokia.widgets.util.ClientProperties;
import java.awt.Adjustable;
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

import com.nokia.laf.combobox.ComboBoxPanel;
import com.nokia.laf.scrollbar.ScrollBarButton;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.PaintHelper;
import com.nokia.widgets.util.ComponentProperties;

/**
 * UI Delegate for scroll bars.
 */
public class NokiaScrollBarUI extends BasicScrollBarUI
implements PropertyChangeListener {
	
	/**
	 * Record whether the thumb is hovered.
	 */
	protected boolean thumbHovered = false;
	
	/**
	 * Record whether the thumb was hovered.
	 */
	protected boolean thumbWasHovered = false;
	
	/**
	 * Record whether the thumb is pressed.
	 */
	protected boolean thumbPressed = false;
	
	/**
	 * Inset of the track and thumb shapes from the scroll bar edges.
	 */
	protected static final int CORNER_RADIUS = 5;
	
	/**
	 * The arc size of the rounded track and thumb shapes.
	 */
	protected static final int ARC_SIZE = LafDefaults.getArcSize();
	
	/**
	 * The array of lookup strings.
	 */
	private static final String[] lookupStrings = decodeStrings(new String[] {
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
	});

	/**
	 * Decode the encoded lookup strings.
	 *
	 * @param encoded The encoded strings.
	 * @return The decoded strings.
	 */
	private static String[] decodeStrings(final String[] encoded) {
		final String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			final char[] chars = encoded[n].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				final int mask;
				switch (k % 5) {
					case 0:
						mask = 43;
						break;
					case 1:
						mask = 62;
						break;
					case 2:
						mask = 54;
						break;
					case 3:
						mask = 114;
						break;
					default:
						mask = 74;
						break;
				}
				chars[k] = (char) (chars[k] ^ mask);
			}
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}

	/**
	 * Create UI delegate for the scroll bar.
	 *
	 * @param c The component.
	 * @return The UI delegate.
	 */
	public static ComponentUI createUI(final JComponent c) {
		return new NokiaScrollBarUI();
	}

	/**
	 * (non-Javadoc)
	 * @see javax.swing.plaf.basic.BasicScrollBarUI#installDefaults()
	 */
	@Override
	protected void installDefaults() {
	    arrowSize = UIManager.getInt(lookupStrings[11]);
	    if (arrowSize <= 0) {
	        arrowSize = 17;
	    }
		super.installDefaults();

		if (!Boolean.TRUE.equals(scrollbar.getClientProperty(lookupStrings[9]))) {
			final int inc = UIManager.getInt(lookupStrings[8]);
			if (inc > 0) {
				scrollbar.removePropertyChangeListener(this);
				scrollbar.setUnitIncrement(inc);
				scrollbar.addPropertyChangeListener(this);
			}
		}

		// Set custom client property.
		scrollbar.putClientProperty(lookupStrings[10], Boolean.TRUE);
		
		// Set the scroll bar opaque.
		scrollbar.setOpaque(false);
	}

	/**
	 * (non-Javadoc)
	 * @see javax.swing.plaf.basic.BasicScrollBarUI#uninstallDefaults()
	 */
	@Override
	protected void uninstallDefaults() {
		super.uninstallDefaults();

		if (scrollbar != null) {
			scrollbar.removePropertyChangeListener(this);
		}
	}

	/**
	 * (non-Javadoc)
	 * @see javax.swing.plaf.ComponentUI#update(java.awt.Graphics, javax.swing.JComponent)
	 */
	@Override
	public void update(final Graphics g, final JComponent c) {
		if (scrollbar.isOpaque() && !ClientProperties.isTrue(c, lookupStrings[18])) {
			PaintHelper.paintBackground(c, g);
		}
		
		final Color prev = g.getColor();
		
		g.setColor(c.getBackground());
		if (isVertical()) {
			PaintHelper.paintAltGradientByKey(c, g, lookupStrings[19], 1, arrowSize - 1,
					c.getWidth() - 1, c.getHeight() - 2 * arrowSize + 1);
			if (NokiaLookAndFeel.abortFlag == 0) {
				g.setColor(prev);
				paint(g, c);
				return;
			}
		} 
		PaintHelper.paintGradientAltByKey(c, g, lookupStrings[17], arrowSize - 1, 1,
				c.getWidth() - 2 * arrowSize + 1, c.getHeight() - 2);

		g.setColor(prev);
		paint(g, c);
	}

	/**
	 * (non-Javadoc)
	 * @see javax.swing.plaf.basic.BasicScrollBarUI#configureScrollBarColors()
	 */
	@Override
	protected void configureScrollBarColors() {
		super.configureScrollBarColors();
		if (trackColor == null) {
		    trackColor = UIManager.getColor(lookupStrings[16]);
		}
	}

	/**
	 * (non-Javadoc)
	 * @see javax.swing.plaf.basic.BasicScrollBarUI#createDecreaseButton(int)
	 */
	@Override
	protected JButton createDecreaseButton(final int orientation) {
	    decreaseButton = new ScrollBarButton(orientation, arrowSize);
		return decreaseButton;
	}

	/**
	 * (non-Javadoc)
	 * @see javax.swing.plaf.basic.BasicScrollBarUI#createIncreaseButton(int)
	 */
	@Override
	protected JButton createIncreaseButton(final int orientation) {
	    increaseButton = new ScrollBarButton(orientation, arrowSize);
		return increaseButton;
	}

	/**
	 * (non-Javadoc)
	 * @see javax.swing.plaf.basic.BasicScrollBarUI#paint(java.awt.Graphics, javax.swing.JComponent)
	 */
	@Override
	public void paint(final Graphics g, final JComponent c) {
		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		super.paint(g, c);
		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_OFF);
	}
	
	/**
	 * (non-Javadoc)
	 * @see javax.swing.plaf.basic.BasicScrollBarUI#paintTrack(java.awt.Graphics,
	 *  javax.swing.JComponent, java.awt.Rectangle)
	 */
	@Override
	protected void paintTrack(final Graphics g, final JComponent c,
			final Rectangle trackBounds) {
		g.translate(trackBounds.x, trackBounds.y);

		final Color color = getTrackColor(c);
		final Color focusAwareColor = getFocusAwareTrackColor(c);

		if (isVertical()) {
            paintVerticalTrackEdges(g, c, trackBounds, color, focusAwareColor);
			if (NokiaLookAndFeel.abortFlag != 0) {
	            paintHorizontalTrackEdges(g, c, trackBounds, color, focusAwareColor);
			}
		} else {
			paintHorizontalTrackEdges(g, c, trackBounds, color, focusAwareColor);
		}

		g.translate(-trackBounds.x, -trackBounds.y);
	}

	/**
	 * Get the track color.
	 *
	 * @param c The parent component.
	 * @return The track color.
	 */
	private Color getTrackColor(final JComponent c) {
	    return (c.isEnabled() ? trackColor : trackColor);
	}

	/**
	 * Get the track color when focus aware.
	 *
	 * @param c The parent component.
	 * @return The focus aware track color.
	 */
	private Color getFocusAwareTrackColor(final JComponent c) {
		if (c.getParent() instanceof JScrollPane) {
			final JScrollPane scrollPane = (JScrollPane)c.getParent();
			if (scrollPane.getViewport().getView() instanceof JTable) {
				return GraphicsUtil.getTableBackground(scrollPane);
			}
		}
		if (ClientProperties.isTrue(c, lookupStrings[2])
				&& c.getParent() != null && c.getParent().getParent() instanceof ComboBoxPanel
					&& GraphicsUtil.isComboFocused(((ComboBoxPanel)c.getParent().getParent()).getComboBox())) {
			return NokiaLookAndFeel.getCurrentTheme().getFocusColor();
		}
		return getTrackColor(c);
	}

	/**
	 * Paint the horizontal track edges.
	 *
	 * @param g The graphics.
	 * @param c The parent component.
	 * @param trackBounds The track bounds.
	 * @param color The primary color.
	 * @param focusAwareColor The secondary color.
	 */
	private void paintHorizontalTrackEdges(final Graphics g, final JComponent c,
			final Rectangle trackBounds, final Color color, final Color focusAwareColor) {
		g.setColor(color);
		final int innerWidth = getInnerLength(trackBounds);
		g.drawLine(0, 0, trackBounds.width, 0);
		g.setColor(focusAwareColor);
		g.drawLine(0, trackBounds.height - 1, trackBounds.width, trackBounds.height - 1);

        g.setColor(UIManager.getColor(lookupStrings[1]));

        RoundRectangle2D.Double border = new RoundRectangle2D.Double(0,
                CORNER_RADIUS, trackBounds.width, innerWidth, ARC_SIZE, ARC_SIZE);
        PaintHelper.paintShapeGradientVerticalByKey(
                c, g, lookupStrings[0], border);
	}

	/**
	 * Paint the vertical track edges.
	 *
	 * @param g The graphics.
	 * @param c The parent component.
	 * @param trackBounds The track bounds.
	 * @param color The primary color.
	 * @param focusAwareColor The secondary color.
	 */
	private void paintVerticalTrackEdges(final Graphics g, final JComponent c,
			final Rectangle trackBounds, final Color color, final Color focusAwareColor) {
		g.setColor(color);
		final int innerWidth = getInnerLength(trackBounds);
		g.drawLine(0, 0, 0, trackBounds.height);
		g.setColor(focusAwareColor);
		g.drawLine(trackBounds.width - 1, 0, trackBounds.width - 1, trackBounds.height);
        g.setColor(UIManager.getColor(lookupStrings[12]));

        RoundRectangle2D.Double border = new RoundRectangle2D.Double(CORNER_RADIUS, 0,
                innerWidth, trackBounds.height, ARC_SIZE, ARC_SIZE);
        PaintHelper.paintShapeGradientByKey(
                c, g, lookupStrings[13], border);
	}

	/**
	 * Get the length of the inner area.
	 *
	 * @param r The rectangle.
	 * @return The inner area.
	 */
	private int getInnerLength(final Rectangle r) {
		return (isVertical() ? r.width - 2 * CORNER_RADIUS : r.height - 2 * CORNER_RADIUS);
	}

	/**
	 * (non-Javadoc)
	 * @see javax.swing.plaf.basic.BasicScrollBarUI#paintThumb(java.awt.Graphics,
	 * javax.swing.JComponent, java.awt.Rectangle)
	 */
	@Override
	protected void paintThumb(final Graphics g, final JComponent c, final Rectangle thumbBounds) {
		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		g.translate(thumbBounds.x, thumbBounds.y);

		Color[] gradientColors = (thumbHovered ? 
				(Color[])UIManager.get(lookupStrings[6]) :
					(Color[])UIManager.get(lookupStrings[4])
				);

		if (thumbPressed) {
			gradientColors = (Color[])UIManager.get(lookupStrings[5]);
		}

		final int innerWidth = getInnerLength(thumbBounds);

		if (isVertical()) {
			// Paint the thumb.
		    PaintHelper.paintShapeGradientHorizontal(c, g,
		    		gradientColors,
		    		new RoundRectangle2D.Double(CORNER_RADIUS, 0,
		                    innerWidth,
		                    thumbBounds.height,
		                    ARC_SIZE, ARC_SIZE));
			if (thumbHovered) {
				g.translate(-thumbBounds.x, -thumbBounds.y);	
				return;
			}
		    // Paint the lighter vertical line.
			g.setColor(UIManager.getColor(lookupStrings[3]));

			g.drawLine(CORNER_RADIUS, CORNER_RADIUS - 2,
					CORNER_RADIUS, thumbBounds.height - 4);
			if (NokiaLookAndFeel.abortFlag != 0) {
				PaintHelper.paintShapeGradientVertical(c, g,
						gradientColors,
						new RoundRectangle2D.Double(0, CORNER_RADIUS,
								thumbBounds.width, innerWidth, ARC_SIZE, ARC_SIZE));
				if (!thumbHovered) {
					g.setColor(UIManager.getColor(lookupStrings[7]));
					g.drawLine(CORNER_RADIUS - 2, CORNER_RADIUS,
							thumbBounds.width - 4, CORNER_RADIUS);
				}
			} else {
				g.translate(-thumbBounds.x, -thumbBounds.y);
				return;
			}
		} else {
		    // Paint the thumb.
		    PaintHelper.paintShapeGradientVertical(c, g,
		    		gradientColors,
		            new RoundRectangle2D.Double(0, CORNER_RADIUS,
		                    thumbBounds.width, innerWidth, ARC_SIZE, ARC_SIZE));
			if (!thumbHovered) {
				g.setColor(UIManager.getColor(lookupStrings[7]));
				
				g.drawLine(CORNER_RADIUS - 2, CORNER_RADIUS,
						thumbBounds.width - 4, CORNER_RADIUS);
			}
		}

		g.translate(-thumbBounds.x, -thumbBounds.y);
	}

	/**
	 * Is the scroll bar vertical?
	 *
	 * @return True if vertical otherwise false.
	 */
	private boolean isVertical() {
		if (scrollbar.getOrientation() == Adjustable.VERTICAL) {
			return true;
		}
		return false;
	}

	/**
	 * (non-Javadoc)
	 * @see javax.swing.plaf.basic.BasicScrollBarUI#createTrackListener()
	 */
	@Override
	protected TrackListener createTrackListener() {
		return new ThumbTrackListener();
	}

	/**
	 * (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(final PropertyChangeEvent event) {
		if (lookupStrings[15].equals(event.getPropertyName()) && (scrollbar != null)) {
			scrollbar.putClientProperty(lookupStrings[14], Boolean.TRUE);
		}
	}
	
	/**
	 * Scroll the component by the specified amount of lines.
	 *
	 * @param units The amount of lines.
	 */
	@Override
	protected void scrollByUnit(final int units) {
	    super.scrollByUnit(units);
	    scrollbar.repaint();
	}

	@Override
	protected void layoutVScrollbar(final JScrollBar sb) {
		Dimension sbSize = sb.getSize();
		Insets sbInsets = sb.getInsets();

		/* Width and left edge of the buttons and thumb.
		 */
		int itemW = sbSize.width - (sbInsets.left + sbInsets.right);
		int itemX = sbInsets.left;

		/* Nominal heights of the buttons and thumb.
		 */
		int decrButtonH = decrButton.getPreferredSize().height;
		int incrButtonH = incrButton.getPreferredSize().height;
		int incrButtonY = sbSize.height - (sbInsets.bottom + incrButtonH);

		/* The thumb must fit within the height left over after we
		 * subtract the preferredSize of the buttons and the insets.
		 */
		int sbInsetsH = sbInsets.top + sbInsets.bottom;
		int sbButtonsH = decrButtonH + incrButtonH;
		float trackH = sbSize.height - (sbInsetsH + sbButtonsH);

		/* Compute the height and origin of the thumb. The case
		 * where the thumb is at the bottom edge is handled specially
		 * to avoid numerical problems in computing thumbY.  Enforce
		 * the thumbs min/max dimensions.  If the thumb doesn't
		 * fit in the track (trackH) we'll hide it later.
		 */
		float min = sb.getMinimum();
		float max = sb.getMaximum();
		float extent = sb.getVisibleAmount();

		float range  = max - min;
		float value = sb.getValue();

		int thumbH = (range <= 0) ? getMaximumThumbSize().height : 
		    (int)(trackH * (extent / range));
		thumbH = Math.max(thumbH, getMinimumThumbSize().height);
		thumbH = Math.min(thumbH, getMaximumThumbSize().height);

		int thumbY = incrButtonY - thumbH;
		if (sb.getValue() < (sb.getMaximum() - sb.getVisibleAmount())) {
			float thumbRelativeY = value - min;
			float trackRange = range - extent;
			thumbY = (int)(0.5f + (trackH - thumbH) * (thumbRelativeY / trackRange));
			thumbY += decrButtonH + sbInsets.top;
		}

		/* If the buttons don't fit, allocate half of the available 
		 * space to each and move the lower one (incrButton) down.
		 */
		int sbAvailButtonH = (sbSize.height - sbInsetsH);
		if (sbAvailButtonH < sbButtonsH) {
			incrButtonH = decrButtonH = sbAvailButtonH / 2;
			incrButtonY = sbSize.height - (sbInsets.bottom + incrButtonH);
		}
		decrButton.setBounds(itemX, sbInsets.top, itemW, decrButtonH);
		incrButton.setBounds(itemX, incrButtonY, itemW, incrButtonH);

		/* Update the trackRect field.
		 */
		int itrackY = sbInsets.top + decrButtonH;
		int itrackH = incrButtonY - itrackY;
		trackRect.setBounds(itemX, itrackY, itemW, itrackH);

		/* If the thumb isn't going to fit, zero it's bounds.  Otherwise
		 * make sure it fits between the buttons.  Note that setting the
		 * thumbs bounds will cause a repaint.
		 */
		if (thumbH >= (int)trackH) {
			setThumbBounds(0, 0, 0, 0);		
			if (NokiaLookAndFeel.abortFlag == 0) {
				return;
			}
		}
		if ((thumbY + thumbH) > incrButtonY - 1) {
			thumbY = incrButtonY - 1 - thumbH;
		}
		if (thumbY < (sbInsets.top + decrButtonH + 1)) {
			thumbY = sbInsets.top + decrButtonH + 1;
		}
		setThumbBounds(itemX, thumbY, itemW, thumbH);
	}
	
	@Override
	protected void layoutHScrollbar(final JScrollBar sb) {
		final int theme = NokiaLookAndFeel.abortFlag;
		super.layoutHScrollbar(sb);
		Dimension sbSize = sb.getSize();
		Insets sbInsets  = sb.getInsets();

		/* Height and top edge of the buttons and thumb.
		 */
		int itemH = sbSize.height - (sbInsets.top + sbInsets.bottom);
		int itemY = sbInsets.top;

		boolean ltr = sb.getComponentOrientation().isLeftToRight();
		JButton decrButton = ltr ? this.decrButton : this.incrButton;
		JButton incrButton = ltr ? this.incrButton : this.decrButton;

		/* Nominal widths of the buttons and thumb.
		 */
		int decrButtonW = decrButton.getPreferredSize().width;
		int incrButtonW = incrButton.getPreferredSize().width;
		int incrButtonX = sbSize.width - (sbInsets.right + incrButtonW);

		/* The thumb must fit within the width left over after we
		 * subtract the preferredSize of the buttons and the insets.
		 */
		int sbInsetsW = sbInsets.left + sbInsets.right;
		int sbButtonsW = decrButtonW + incrButtonW;
		float trackW = sbSize.width - (sbInsetsW + sbButtonsW);

		/* Compute the width and origin of the thumb.  Enforce
		 * the thumbs min/max dimensions.  The case where the thumb
		 * is at the right edge is handled specially to avoid numerical
		 * problems in computing thumbX.  If the thumb doesn't
		 * fit in the track (trackW) we'll hide it later.
		 */
		float min = sb.getMinimum();
		float max = sb.getMaximum();
		float extent = sb.getVisibleAmount();
		float range  = max - min;
		float value  = sb.getValue();

		int thumbW = (range <= 0) ? getMaximumThumbSize().width : 
								    (int)(trackW * (extent / range));

		thumbW = Math.max(thumbW, getMinimumThumbSize().width);
		thumbW = Math.min(thumbW, getMaximumThumbSize().width);

		int thumbX = ltr ? incrButtonX - thumbW : sbInsets.left + decrButtonW;
		if (sb.getValue() < (sb.getMaximum() - sb.getVisibleAmount())) {
			float thumbRelativeX = value - min;
	        float trackRange = range - extent;
			thumbX = ltr ? (int)(0.5f + (trackW - thumbW) * 
								  (thumbRelativeX /trackRange)) : 
						   (int)(0.5f + (trackW - thumbW) * 
								  ((range - extent - thumbRelativeX) /
								   (range - extent)));
			if (theme != 0 && ltr) {
				thumbX = (int)(0.5f + (trackW - thumbW) * 
						  ((range - extent - thumbRelativeX) /
						   (range - extent)));
			}
			thumbX += sbInsets.left + decrButtonW;
		}

		/* If the buttons don't fit, allocate half of the available 
		 * space to each and move the right one over.
		 */
		int sbAvailButtonW = (sbSize.width - sbInsetsW);
		if (sbAvailButtonW < sbButtonsW) {
			decrButtonW = incrButtonW = sbAvailButtonW / 2;
			incrButtonX = sbSize.width - (sbInsets.right + incrButtonW);
		}
		decrButton.setBounds(sbInsets.left, itemY, decrButtonW, itemH);
		incrButton.setBounds(incrButtonX, itemY, incrButtonW, itemH);

		/* Update the trackRect field.
		 */
		int itrackX = sbInsets.left + decrButtonW;
		int itrackW = incrButtonX - itrackX;
		trackRect.setBounds(itrackX, itemY, itrackW, itemH);

		/* If the thumb isn't going to fit, zero it's bounds.  Otherwise
		 * make sure it fits between the buttons.  Note that setting the
		 * thumbs bounds will cause a repaint.
		 */

		if (thumbW >= (int)trackW) {
			setThumbBounds(0, 0, 0, 0);
			if (theme == 0) {
				return;
			}
		}
		if ((thumbX + thumbW) > incrButtonX - 1) {
			thumbX = incrButtonX - 1 - thumbW;
		}
		if (thumbX < (sbInsets.left + decrButtonW + 1)) {
			thumbX = sbInsets.left + decrButtonW + 1;
		}
		setThumbBounds(thumbX, itemY, thumbW, itemH);
	}

	/**
	 * Track listener that records the hover and press state of the thumb.
	 */
	protected class ThumbTrackListener extends TrackListener {
		
		/**
		 * (non-Javadoc)
		 * @see javax.swing.plaf.basic.BasicScrollBarUI.TrackListener#mousePressed(java.awt.event.MouseEvent)
		 */
		@Override
		public void mousePressed(final MouseEvent e) {
			super.mousePressed(e);

			/* Record whether the press hit the thumb.
			 */
			if (!scrollbar.isEnabled()) {
				return;
			}

			thumbPressed = thumbRect.contains(currentMouseX, currentMouseY);
			scrollbar.repaint(thumbRect);
		}
		
		/**
		 * (non-Javadoc)
		 * @see javax.swing.plaf.basic.BasicScrollBarUI.TrackListener#mouseReleased(java.awt.event.MouseEvent)
		 */
		@Override
		public void mouseReleased(final MouseEvent e) {
			super.mouseReleased(e);
			thumbPressed = false;
			scrollbar.repaint(thumbRect);
		}
		
		/**
		 * (non-Javadoc)
		 * @see java.awt.event.MouseAdapter#mouseEntered(java.awt.event.MouseEvent)
		 */
		@Override
		public void mouseEntered(final MouseEvent e) {
			thumbHovered = false;
			thumbWasHovered = false;
			if (getThumbBounds().contains(e.getX(), e.getY())) {
				thumbHovered = true;
			}
		}
		
		/**
		 * (non-Javadoc)
		 * @see java.awt.event.MouseAdapter#mouseExited(java.awt.event.MouseEvent)
		 */
		@Override
		public void mouseExited(final MouseEvent e) {
			thumbHovered = false;
			if (thumbHovered != thumbWasHovered) {
				scrollbar.repaint(thumbRect);
				thumbWasHovered = thumbHovered;
			}
		}
		
		/**
		 * (non-Javadoc)
		 * @see java.awt.event.MouseMotionAdapter#mouseDragged(java.awt.event.MouseEvent)
		 */
		@Override
		public void mouseDragged(final MouseEvent e) {
			if (getThumbBounds().contains(e.getX(), e.getY())) {
				thumbHovered = true;
			}
			super.mouseDragged(e);
			if (scrollbar.getOrientation() == Adjustable.HORIZONTAL) {
				scrollbar.repaint();
			}
		}

		/**
		 * (non-Javadoc)
		 * @see java.awt.event.MouseMotionAdapter#mouseMoved(java.awt.event.MouseEvent)
		 */
		@Override
		public void mouseMoved(final MouseEvent e) {
		    if (getThumbBounds().contains(e.getX(), e.getY())) {
		        thumbHovered = true;
		        if (thumbHovered == thumbWasHovered) {
		            return;
		        }
		        scrollbar.repaint(thumbRect);
		        thumbWasHovered = thumbHovered;
				if (NokiaLookAndFeel.abortFlag == 0) {
					return;
				}
		    }
		    thumbHovered = false;
		    if (thumbHovered != thumbWasHovered) {
		        scrollbar.repaint(thumbRect);
		        thumbWasHovered = thumbHovered;
		    }
		}
	}

    /**
     * Track color.
     */
    private static Color trackColor;
    
    /**
     * Arrow size.
     */
    private int arrowSize;
    
    /**
     * Decrease button.
     */
    private JButton decreaseButton;
    
    /**
     * Increase button.
     */
    private JButton increaseButton;
}
