package com.nokia.laf;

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

import com.nokia.laf.combobox.ComboBoxBase;
import com.nokia.laf.scrollbar.ScrollBarButton;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.util.ClientProperties;

/** Themed scrollbar UI.
 * <p>
 * This class handles the look and feel of a scrollbar. It is responsible for 
 * painting its track and thumb and for the placement of its buttons, track and thumb.
 * */


public class ThemedScrollBarUI extends BasicScrollBarUI implements PropertyChangeListener {    


	private static Color trackColor;

	/**
	 * Width of the scrollbar
	 */
	private int scrollBarWidth;

	/**
	 * Is thumb hovered by the mouse?
	 */
	protected boolean thumbHovered = false;
	
	/**
	 * Is mouse hovering the thumb at previous pixel?
	 */
	protected boolean thumbHoverPrevious = false;
	
	/**
	 * Is thumb pressed?
	 */
	protected boolean thumbPressed = false;
	/**
	 * The radius (in pixels) of the scroll bar thumb's rounded corners. 
	 */
	protected static final int CORNER_RADIUS = 5;

	/**
	 * Encoded UI keys, decoded when the class is loaded.
	 */
	private static final String[] STRINGS = decode(new String[] {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "" });
	
	/**
	 * Arc size of the rounded track and thumb corners.
	 */
	protected static final int CORNER_ARC = LafDefaults.getArcSize();

	/**
	 * Decodes the XOR-encoded strings.
	 */
	private static String[] decode(final String[] values) {
		for (int index = 0; index < values.length; index++) {
			char[] chars = values[index].toCharArray();
			for (int position = 0; position < chars.length; position++) {
				int key;
				switch (position % 5) {
					case 0:
						key = 89;
						break;
					case 1:
						key = 7;
						break;
					case 2:
						key = 6;
						break;
					case 3:
						key = 93;
						break;
					default:
						key = 21;
						break;
				}
				chars[position] = (char) (chars[position] ^ key);
			}
			values[index] = new String(chars).intern();
		}
		return values;
	}

	/**
	 * Creates an instance of ThemedScrollBarUI
	 */
	public static ComponentUI createUI(final JComponent c) {
		return new ThemedScrollBarUI();
	}

	/**
	 * {@inheritDoc}
	 */
	protected void installDefaults() {		
		scrollBarWidth = UIManager.getInt(STRINGS[11]);
		if(scrollBarWidth <= 0) {
			scrollBarWidth = 17;
		}	
		
		super.installDefaults();
		
		if (!Boolean.TRUE.equals(scrollbar.getClientProperty(STRINGS[9]))) {
			int increment = UIManager.getInt(STRINGS[8]);
			if (increment > 0) {
				scrollbar.removePropertyChangeListener(this);
				scrollbar.setUnitIncrement(increment);
				scrollbar.addPropertyChangeListener(this);
			}
		}
		
		scrollbar.putClientProperty(STRINGS[10], Boolean.TRUE);		
		scrollbar.setOpaque(false);
		
	}
	
	
	protected void uninstallDefaults() {
		super.uninstallDefaults();
		if(scrollbar != null) {
			scrollbar.removePropertyChangeListener(this);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void update(final Graphics g, final JComponent c) {
		if(scrollbar.isOpaque() && !ClientProperties.isTrue(c, STRINGS[4])) {
			GradientUtil.paintBackground(c, g);
		}
		
		Color color = g.getColor();
		g.setColor(c.getBackground());		

		if(isVertical()) {
			GradientUtil.paintVerticalGradient(c, g,
					STRINGS[5], 1, scrollBarWidth - 1, c
					.getWidth() - 1, c.getHeight() - 2 * scrollBarWidth + 1);

			if (NokiaLookAndFeel.abortFlag == 0) {
				g.setColor(color);
				paint(g, c);

				return;
			}
		}

		GradientUtil.paintGradient(c, g,
				STRINGS[6], scrollBarWidth - 1, 1, c
				.getWidth() - 2 * scrollBarWidth + 1, c.getHeight() - 2);

		g.setColor(color);	
		paint(g, c);

	}

	/**
	 * {@inheritDoc}
	 */
	protected void configureScrollBarColors() {

		super.configureScrollBarColors();

		if (trackColor == null) {
			trackColor = UIManager.getColor(STRINGS[12]);
		}

	}

	private JButton decreaseButtonRef;
	private JButton increaseButtonRef;

	/**
	 * {@inheritDoc}
	 */
	protected JButton createDecreaseButton(final int orientation) {
		decreaseButtonRef = new ScrollBarButton(orientation, scrollBarWidth);
		return decreaseButtonRef;
	}

	/**
	 * {@inheritDoc}
	 */
	protected JButton createIncreaseButton(final int orientation) {
		increaseButtonRef = new ScrollBarButton(orientation, scrollBarWidth);
		return increaseButtonRef;
	}


	public void paint(Graphics g, JComponent c) {
		final Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);		
		super.paint(g, c);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_OFF);
	}

	/**
	 * Paints the track
	 */
	protected void paintTrack(final Graphics g, final JComponent c, final Rectangle r) {
		g.translate(r.x, r.y);

		Color color = getTrackColor(c);
		Color colorEnd = getFocusTrackColor(c);

		if(isVertical()) {
			paintVerticalTrack(g, c, r, color, colorEnd);

			if(NokiaLookAndFeel.abortFlag != 0) {
				paintHorizontalTrack(g, c, r, color, colorEnd);
			}
		} else {
			paintHorizontalTrack(g, c, r, color, colorEnd);
		}

		g.translate(-r.x, -r.y);
	}

	/**
	 * Get the track color, based on the enabled state
	 */
	private Color getTrackColor(final JComponent c) {
		return c.isEnabled() ? trackColor : trackColor;
	}

	/**
	 * Get the focus track color (if applicable)
	 */
	private Color getFocusTrackColor(final JComponent c) {
		if (c.getParent() instanceof JScrollPane) {
			// A scroll pane around a table supplies its own color.
			JScrollPane scrollPane = (JScrollPane) c.getParent();
			if (scrollPane.getViewport().getView() instanceof JTable) {
				return GraphicsUtil.getBorderColor(scrollPane);
			}
		}

		if (ClientProperties.isTrue(c, STRINGS[7])) {
			if (c.getParent() != null) {
				// In comboboxes, check scrollpane parent
				if (c.getParent().getParent() instanceof ComboBoxBase) {
					// Get the combo's editor component
					ComboBoxBase combo = (ComboBoxBase) 
						c.getParent().getParent();
					if(GraphicsUtil.isComboFocused(combo.getComboBox())) {
						return NokiaLookAndFeel.getCurrentTheme().getFocusColor();
					}
				}
			}
		}
		return getTrackColor(c);
	}

	private void paintHorizontalTrack(final Graphics g, final JComponent c, final Rectangle r, 
			final Color color, final Color endColor) {
		
		// Draw the lines along the edges of the track
		g.setColor(color);
		final int length = getTrackLength(r);
		g.drawLine(0, 0, r.width, 0);
		g.setColor(endColor);
		g.drawLine(0, r.height - 1, r.width, r.height - 1);
		
		g.setColor(UIManager.getColor(STRINGS[13]));
		
		final RoundRectangle2D.Double shape = new RoundRectangle2D.Double(0, CORNER_RADIUS, r.width, length, CORNER_ARC, CORNER_ARC);
		GradientUtil.paintGradient(c, g, STRINGS[14], shape);
	}

	private void paintVerticalTrack(final Graphics g, final JComponent c, 
			final Rectangle r, final Color color, final Color endColor) {
		// Draw the vertical lines on the side of track
		g.setColor(color);
		final int length = getTrackLength(r);
		g.drawLine(0, 0, 0, r.height);
		g.setColor(endColor);
		g.drawLine(r.width - 1, 0, r.width - 1, r.height);

		g.setColor(UIManager.getColor(STRINGS[1]));

		final RoundRectangle2D.Double shape = new RoundRectangle2D.Double(CORNER_RADIUS, 0, length, r.height, CORNER_ARC, CORNER_ARC);
		GradientUtil.paintVerticalGradient(c, g,
				STRINGS[0], shape);
	}

	/**
	 * Get the size of the rounded track or thumb shape across the bar
	 * 
	 * @param r rectangle
	 */
	private int getTrackLength(final Rectangle r) {
		return (isVertical()) ? r.width - 2 * CORNER_RADIUS : r.height - 2 * CORNER_RADIUS;
	}

	/**
	 * {@inheritDoc}
	 */
	protected void paintThumb(final Graphics g, final JComponent c, final Rectangle r) {
		final Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g.translate(r.x, r.y);

		Color[] highlightColors = (thumbHovered) ? 
				(Color[]) UIManager.get(STRINGS[19]) : (Color[]) UIManager.get(STRINGS[18]); 
		
		if (thumbPressed) {
			highlightColors = (Color[]) UIManager.get(STRINGS[16]);
		}

		final int trackLength = getTrackLength(r);
		
		if (isVertical()) {
			final RoundRectangle2D.Double shape = new RoundRectangle2D.Double(CORNER_RADIUS, 0, trackLength, r.height, CORNER_ARC, CORNER_ARC);
			GradientUtil.paintVerticalGradient(c, g, highlightColors, shape);
			

			if (thumbHovered) {
				g.translate(-r.x, -r.y);
				return; // Early exit (no divider)
			}
			
			// Draw divider between thumb end and track
			g.setColor(UIManager.getColor(STRINGS[17]));
			g.drawLine(5, 3, 5, r.height - 4);

			if(NokiaLookAndFeel.abortFlag == 0) {
				g.translate(-r.x, -r.y);
				return;
			}
		}

		final RoundRectangle2D.Double shape = new RoundRectangle2D.Double(0, CORNER_RADIUS, r.width, trackLength, CORNER_ARC, CORNER_ARC);
		GradientUtil.paintGradient(c, g, highlightColors, shape);
		
		if (!thumbHovered) {				
			// Draw divider between thumb end and track				
			g.setColor(UIManager.getColor(STRINGS[15]));
			g.drawLine(3, 5, r.width - 4, 5);
		}
		
		g.translate(-r.x, -r.y);

	}

	private boolean isVertical() {
		if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	protected TrackListener createTrackListener() {
		return new ThumbTrackListener();
	}

	protected class ThumbTrackListener extends
	BasicScrollBarUI.TrackListener {

		protected ThumbTrackListener() {
		}

		public void mousePressed(final MouseEvent e) {
			super.mousePressed(e);

			if (!scrollbar.isEnabled()) {
				// a disabled bar shows no pressed thumb
				return;
			}

			thumbPressed = thumbRect.contains(currentMouseX, currentMouseY);
			scrollbar.repaint(thumbRect);
		}

		public void mouseReleased(final MouseEvent e) {
			super.mouseReleased(e);
			thumbPressed = false;
			scrollbar.repaint(thumbRect);
		}

		public void mouseEntered(final MouseEvent e) {
			
			thumbHovered = false;
			thumbHoverPrevious = false;
			
			if (getThumbBounds().contains(e.getX(), e.getY())) {
				thumbHovered = true;
			}			
		}

		public void mouseExited(final MouseEvent e) {
			
			thumbHovered = false;
			
			// Continue non-hovering?
			if(thumbHovered != thumbHoverPrevious) {
				scrollbar.repaint(thumbRect);
				thumbHoverPrevious = thumbHovered;
			}			
			
		}

		public void mouseDragged(final MouseEvent e) {
			if (getThumbBounds().contains(e.getX(), e.getY())){
				thumbHovered = true;
			}
			
			super.mouseDragged(e);

			
			if (scrollbar.getOrientation() == JScrollBar.HORIZONTAL) {
				scrollbar.repaint();
			}
		}

		public void mouseMoved(final MouseEvent e) {

			if (getThumbBounds().contains(e.getX(), e.getY())) {
				thumbHovered = true;
				// Continue hovering?
				if (thumbHovered == thumbHoverPrevious) {
					return;
				}

				// Hover start
				scrollbar.repaint(thumbRect);
				thumbHoverPrevious = thumbHovered;
				if(NokiaLookAndFeel.abortFlag == 0) {
					return;
				}
			}
			
			thumbHovered = false;
			// Continue non-hovering?
			if(thumbHovered != thumbHoverPrevious) {
				scrollbar.repaint(thumbRect);
				thumbHoverPrevious = thumbHovered;
			}	
		}
	}
	
	  public void propertyChange(final PropertyChangeEvent evt) {
	        if (STRINGS[2].equals(evt.getPropertyName()) && scrollbar != null) {
	        	scrollbar.putClientProperty(STRINGS[3], Boolean.TRUE);
	        }
	    }
	  
	  protected void scrollByUnit(int direction) {
		  super.scrollByUnit(direction);
		  scrollbar.repaint();
		  
	  }

	  protected void layoutVScrollbar(JScrollBar scrollbar) {
		    Dimension sbSize = scrollbar.getSize();
		    Insets sbInsets = scrollbar.getInsets();

		    /* Width and left edge of the buttons and thumb.
		     */
		    int itemW = sbSize.width - (sbInsets.left + sbInsets.right);
		    int itemX = sbInsets.left;

		    /* Nominal locations of the  buttons, assuming their preferred
		     * size can be accomodated.  Recall that the top of the down
		     * arrow button is bounded by preferredSize.height, unless
		     * there's not enough room.
		     */
		    int decrButtonH = decrButton.getPreferredSize().height;
		    int decrButtonY = sbInsets.top;

		    int incrButtonH = incrButton.getPreferredSize().height;
		    int incrButtonY = sbSize.height - (sbInsets.bottom + incrButtonH);

		    /* The thumb must fit within the height left over after we
		     * subtract the preferredSize of the buttons and the insets
		     * and the gaps
		     */
		    int sbInsetsH = sbInsets.top + sbInsets.bottom;
		    int sbButtonsH = decrButtonH + incrButtonH;
		    float trackH = sbSize.height - (sbInsetsH + sbButtonsH);

		    /* Compute the height and origin of the thumb.   The case
		     * where the thumb is at the bottom edge is handled specially
		     * to avoid numerical problems in computing thumbY.  Enforce
		     * the thumbs min/max dimensions.  If the thumb doesn't
		     * fit in the track (trackH) we'll hide it later.
		     */
		    float min = scrollbar.getMinimum();
		    float extent = scrollbar.getVisibleAmount();
		    float range = scrollbar.getMaximum() - min;
		    float value = scrollbar.getValue();

		    int thumbH = (range <= 0) ? getMaximumThumbSize().height : (int)(trackH * (extent / range));
		    thumbH = Math.max(thumbH, getMinimumThumbSize().height);
		    thumbH = Math.min(thumbH, getMaximumThumbSize().height);   

		    int thumbY = incrButtonY - thumbH;
		    
		    if (scrollbar.getValue() < (scrollbar.getMaximum() - scrollbar.getVisibleAmount())) {
		      float thumbRange = trackH - thumbH;
		      thumbY = (int)(0.5f + (thumbRange * ((value - min) / (range - extent))));
		      thumbY +=  decrButtonY + decrButtonH;
		    }

		    /* If the buttons don't fit, allocate half of the available
		     * space to each and move the lower one (incrButton) down.
		     */
		    int sbAvailableH = sbSize.height - sbInsetsH;
		    if (sbAvailableH < sbButtonsH) {
		      decrButtonH = incrButtonH = sbAvailableH / 2;
		      incrButtonY = sbSize.height - (sbInsets.bottom + incrButtonH);
		    }

		    decrButton.setBounds(itemX, decrButtonY, itemW, decrButtonH);
		    incrButton.setBounds(itemX, incrButtonY, itemW, incrButtonH);

		    /* Update the trackRect field.
		     */
		    int itrackY = decrButtonY + decrButtonH;
		    int itrackH = incrButtonY - itrackY;
		    trackRect.setBounds(itemX, itrackY, itemW, itrackH);

		    /* If the thumb isn't going to fit, zero it's bounds.  Otherwise
		     * make sure it fits between the buttons.  Note that setting the
		     * thumbs bounds will cause a repaint.
		     */
		    if (thumbH  >= (int)trackH) {
		      setThumbBounds(0, 0, 0, 0);
		      if(NokiaLookAndFeel.abortFlag == 0) {
		    	  return;
		      }
		    }
		    if ((thumbY + thumbH) > incrButtonY-1) {
		      thumbY = incrButtonY-1 - thumbH;
		    }
		    if (thumbY < (decrButtonY + decrButtonH+1)) {
		      thumbY = decrButtonY + decrButtonH+1;
		    }
		    setThumbBounds(itemX, thumbY, itemW, thumbH);
		  }
	  
	  /**
	   * {@inheritDoc} 
	   */
	  protected void layoutHScrollbar(JScrollBar scrollbar) {
	      int adjustment=NokiaLookAndFeel.abortFlag; 
	      super.layoutHScrollbar(scrollbar);
	    
	    Dimension sbSize = scrollbar.getSize();
	    Insets sbInsets = scrollbar.getInsets();

	    /* Height and top edge of the buttons and thumb.
	     */
	    int itemH = sbSize.height - (sbInsets.top + sbInsets.bottom);
	    int itemY = sbInsets.top;

	    /* Nominal locations of the buttons, assuming their preferred
	     * size can be accomodated.  Recall that the right edge of the
	     * left scroll bar button is bounded by preferredSize.width,
	     * unless there's not enough room.
	     */

	    boolean ltr = scrollbar.getComponentOrientation().isLeftToRight();

	    JButton latterButtonRef = ltr ? decrButton : incrButton;
	    JButton rightButtonRef = ltr ? incrButton : decrButton;

	    int latterButtonW = latterButtonRef.getPreferredSize().width;
	    int lbuttonX = sbInsets.left;

	    int rightButtonW = rightButtonRef.getPreferredSize().width;
	    int rbuttonX = sbSize.width - (sbInsets.right + rightButtonW);

	    /* The thumb must fit within the width left over after we
	     * subtract the preferredSize of the buttons and the insets
	     * and the gaps
	     */
	    int sbInsetsW = sbInsets.left + sbInsets.right;
	    int sbButtonsW = latterButtonW + rightButtonW;
	    float trackW = sbSize.width - (sbInsetsW + sbButtonsW);

	    /* Compute the width and origin of the thumb.   The case
	     * where the thumb is at the right edge is handled specially
	     * to avoid numerical problems in computing thumbX.  If the
	     * thumb doesn't fit in the track (trackW) we'll hide it later.
	     */
	    float min = scrollbar.getMinimum();
	    float max = scrollbar.getMaximum();
	    float extent = scrollbar.getVisibleAmount();
	    float range = max - min;
	    float value = scrollbar.getValue();
	    
	    int thumbW = (range <= 0) ? getMaximumThumbSize().width : (int) (trackW * (extent / range));
	    thumbW = Math.max(thumbW, getMinimumThumbSize().width);
	    thumbW = Math.min(thumbW, getMaximumThumbSize().width);

	    int thumbX = ltr ? (rbuttonX - thumbW) : (lbuttonX + latterButtonW);
	    
	    if (scrollbar.getValue() < (max - scrollbar.getVisibleAmount())) {
	      float thumbRange = trackW - thumbW;
	      if (ltr) {
	          thumbX = (int)(0.5f + (thumbRange * ((value - min) / (range - extent))));
	    	  if(adjustment!=0) {
	    		  thumbX = (int)(0.5f + (thumbRange * ((max-extent - value) / (range - extent))));
	    	  }
	      }
	      else {
	    	  thumbX = (int)(0.5f + (thumbRange * ((max-extent - value) / (range - extent))));
	      }  
	      thumbX +=  lbuttonX + latterButtonW;
	    }

	    /* If the buttons don't fit, allocate half of the available
	     * space to each and move the right one over.
	     */
	    int sbAvailableW = sbSize.width - sbInsetsW;
	    if (sbAvailableW < sbButtonsW) {
	      latterButtonW = rightButtonW = sbAvailableW / 2;
	      rbuttonX = sbSize.width - (sbInsets.right + rightButtonW);
	    }

	    (ltr ? decrButton : incrButton).setBounds(lbuttonX, itemY, latterButtonW, itemH);
	    (ltr ? incrButton : decrButton).setBounds(rbuttonX, itemY, rightButtonW, itemH);

	    /* Update the trackRect field.
	     */
	    int itrackX = lbuttonX + latterButtonW;
	    int itrackW = rbuttonX - itrackX;
	    trackRect.setBounds(itrackX, itemY, itrackW, itemH);

	    /* If the thumb isn't going to fit, zero it's bounds.  Otherwise
	     * make sure it fits between the buttons.  Note that setting the
	     * thumbs bounds will cause a repaint.
	     */

	    if (thumbW  >= (int)trackW) {
	      setThumbBounds(0, 0, 0, 0);
	      if(adjustment==0) {
	    	  return;
	      }
	    }
	    if ((thumbX + thumbW) > rbuttonX-1) {
	      thumbX = rbuttonX-1 - thumbW;
	    }
	    if (thumbX < (lbuttonX + latterButtonW+1)) {
	      thumbX = lbuttonX + latterButtonW+1;
	    }
	    setThumbBounds(thumbX, itemY, thumbW, itemH);
	  }
	  
}
