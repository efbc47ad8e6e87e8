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

import com.nokia.laf.combobox.ComboBoxFlags;
import com.nokia.laf.scrollbar.ScrollArrowButton;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.util.ClientProperties;

/**
 * Rounded scrollbar and ScrollPane Button UI.
 *
 */

public class RoundedScrollBarUI extends BasicScrollBarUI implements PropertyChangeListener {

    /**
     * Color used to paint the scrollbar.
     */
    private static Color scrollColor = null;

    /**
     * Scrollbar button size (width & height normally).
     */
    private int buttonSize;

    /**
     * Local reference to decrease arrow button.
     */
    private JButton decreaseButton;

    /**
     * Local reference to increase arrow button.
     */
    private JButton increaseButton;

    /**
     * Thumb hover flag. Used to indicate if the mouse currently hover the scrollbar thumb.
     */
    protected boolean thumbHover = false;

    /**
     * Previous thumb hover flag. This is an aid to determine if a repaint is needed or not.
     */
    protected boolean thumbHoverPrev = false;

    /**
     * Thumb pressed flag. Used to indicate if the mouse currently presses the scrollbar thumb.
     */
    protected boolean thumbPressed = false;

    /**
     * Track edge constant.
     */
    protected static final int edgeInset = 5;

    /**
     * Arc values for track and thumb corners.
     */
    protected static final int cornerArc;

    /**
     * String constants used as UI default keys and client property keys.
     */
    static private final String[] strings;

    static {
        String[] sa = new String[20];
        int index = 0;
        int arrayIndex = -1;
        String s = "";

        decode:
        while (true) {
        	int i = arrayIndex;
        	char[] chars = s.toCharArray();
        	int length = chars.length;
        	int j = 0;
        	// Each entry is decoded in place with a rotating five-character XOR key
        	do {
        		chars[j] ^= switch (j % 5) {
        		case 0 -> '[';
        		case 1 -> 'E';
        		case 2 -> '?';
        		case 3 -> '-';
        		default -> '"';
        		};
        		j++;
        	} while (j < length);
        	String s2 = new String(chars).intern();
        	switch (i) {
        	case 0 -> {
        		sa[index] = s2;
        		index = 2;
        		s = "";
        		arrayIndex = 1;
        	}
        	case 1 -> {
        		sa[index] = s2;
        		index = 3;
        		s = "";
        		arrayIndex = 2;
        	}
        	case 2 -> {
        		sa[index] = s2;
        		index = 4;
        		s = "";
        		arrayIndex = 3;
        	}
        	case 3 -> {
        		sa[index] = s2;
        		index = 5;
        		s = "";
        		arrayIndex = 4;
        	}
        	case 4 -> {
        		sa[index] = s2;
        		index = 6;
        		s = "";
        		arrayIndex = 5;
        	}
        	case 5 -> {
        		sa[index] = s2;
        		index = 7;
        		s = "";
        		arrayIndex = 6;
        	}
        	case 6 -> {
        		sa[index] = s2;
        		index = 8;
        		s = "";
        		arrayIndex = 7;
        	}
        	case 7 -> {
        		sa[index] = s2;
        		index = 9;
        		s = "";
        		arrayIndex = 8;
        	}
        	case 8 -> {
        		sa[index] = s2;
        		index = 10;
        		s = "";
        		arrayIndex = 9;
        	}
        	case 9 -> {
        		sa[index] = s2;
        		index = 11;
        		s = "";
        		arrayIndex = 10;
        	}
        	case 10 -> {
        		sa[index] = s2;
        		index = 12;
        		s = "";
        		arrayIndex = 11;
        	}
        	case 11 -> {
        		sa[index] = s2;
        		index = 13;
        		s = "";
        		arrayIndex = 12;
        	}
        	case 12 -> {
        		sa[index] = s2;
        		index = 14;
        		s = "";
        		arrayIndex = 13;
        	}
        	case 13 -> {
        		sa[index] = s2;
        		index = 15;
        		s = "";
        		arrayIndex = 14;
        	}
        	case 14 -> {
        		sa[index] = s2;
        		index = 16;
        		s = "";
        		arrayIndex = 15;
        	}
        	case 15 -> {
        		sa[index] = s2;
        		index = 17;
        		s = "";
        		arrayIndex = 16;
        	}
        	case 16 -> {
        		sa[index] = s2;
        		index = 18;
        		s = "";
        		arrayIndex = 17;
        	}
        	case 17 -> {
        		sa[index] = s2;
        		index = 19;
        		s = "";
        		arrayIndex = 18;
        	}
        	case 18 -> {
        		sa[index] = s2;
        		strings = sa;
        		cornerArc = LafDefaults.getArcSize();
        		break decode;
        	}
        	default -> {
        		sa[index] = s2;
        		index = 1;
        		s = "";
        		arrayIndex = 0;
        	}
        	}
        }
    }// static

    /**
     * Creates a new instance of this UI delegate
     */
    public static ComponentUI createUI(JComponent x) {
        return new RoundedScrollBarUI();
    }

    /**
     * Initializes default values.
     */
    @Override
	protected void installDefaults() {
        buttonSize = UIManager.getInt(strings[0]);

        if (buttonSize <= 0) {
            buttonSize = 17; // Defaulting button size to 17 pixels (if not defined by the theme)
        }

        // Calling super (BasicScrollBarUI)
        super.installDefaults();

        // Apply the theme's unit increment unless the client property says otherwise
        if (!Boolean.TRUE.equals(scrollbar.getClientProperty(strings[2]))) {
            int incr = UIManager.getInt(strings[3]);

            if (incr > 0) {
                scrollbar.removePropertyChangeListener(this);
                scrollbar.setUnitIncrement(incr);
                scrollbar.addPropertyChangeListener(this);
            }
        }

        scrollbar.putClientProperty(strings[1], Boolean.TRUE);
        scrollbar.setOpaque(false);

    }

    /**
     * Uninstalls default values
     */
    @Override
	protected void uninstallDefaults() {
        super.uninstallDefaults();

        if (scrollbar != null) {
            scrollbar.removePropertyChangeListener(this);
        }
    }

    /**
     * Updates this UI delegate. Forces the implementation to fill its all area with background painted.
     */
    @Override
	public void update(Graphics g, JComponent c) {

        if (scrollbar.isOpaque() && !ClientProperties.isTrue(c, strings[7])) {
            GradientUtil.paintBackground(c, g);
        }

        // The scrollbar is filled based on the background color.
        Color col = g.getColor();
        g.setColor(c.getBackground());

        if (isVertical()) {
            GradientUtil.paintInvertedGradientFromKey(c, g, strings[6], 1, buttonSize - 1,
                c.getWidth() - 1, c.getHeight() - (2 * buttonSize) + 1);

            if (!(NokiaLookAndFeel.abortFlag != 0)) {
                g.setColor(col);
                paint(g, c);

                return;
            }
        }

        GradientUtil.paintAltGradientFromKey(c, g, strings[5], (buttonSize - 1), (1),
            (c.getWidth() - (2 * buttonSize) + 1), (c.getHeight() - 2));

        g.setColor(col);
        paint(g, c);
    }

    /**
     * Configures the scrollbar colors.
     */
    @Override
	protected void configureScrollBarColors() {

        super.configureScrollBarColors();

        // The color is looked up only once
        if (scrollColor == null) {
            scrollColor = UIManager.getColor(strings[19]);
        }
    }

    /**
     * Creates a decrease button (up/left icon)
     */
    @Override
	protected JButton createDecreaseButton(int orientation) {
        decreaseButton = new ScrollArrowButton(orientation, buttonSize);
        return decreaseButton;
    }

    /**
     * Creates an increase button (arrow with a down/right icon)
     */
    @Override
	protected JButton createIncreaseButton(int orientation) {
        increaseButton = new ScrollArrowButton(orientation, buttonSize);
        return increaseButton;
    }

    /**
     * Paints the scrollbar with anti-aliasing enabled.
     */
    @Override
	public void paint(Graphics grphcs, JComponent jc) {
        ((Graphics2D)grphcs).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        super.paint(grphcs, jc);
        ((Graphics2D)grphcs).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    /**
     * Paints the track.
     */
    @Override
	protected void paintTrack(Graphics g, JComponent c, Rectangle r) {
    	
        // Work in track-relative coordinates
        g.translate(r.x, r.y);

        // Getting colors
        Color color1 = getTrackColor(c);
        Color color2 = getEdgeColor(c);

        // Painting track
        if (isVertical()) {
            paintVerticalTrack(g, c, r, color1, color2);
            if ((NokiaLookAndFeel.abortFlag != 0)) {
            	paintHorizontalTrack(g, c, r, color1, color2);
            }
        } else {
            paintHorizontalTrack(g, c, r, color1, color2);
        }
        g.translate(-r.x, -r.y);
    }

    /**
     * Gets the color of the back side of the track (i.e. the color the scrollbar thumb slides sides)
     */
    private Color getTrackColor(JComponent c) {
    	if (c.isEnabled()) {
   			return scrollColor;
    	}
    	else {
    		return scrollColor;
    	}
    }

    /**
     * Gets the color of the front side of the track. It appears right and below the scrollbar thumb when its on the
     * horizontal axis. When in the vertical axis, it appears as a tiny slide just below the thumb.
     */
    private Color getEdgeColor(JComponent c) {
        // Check if the track belongs to a table in a scrollpane.
        if (c.getParent() instanceof JScrollPane) {
            JScrollPane sc = (JScrollPane)c.getParent();

            if (sc.getViewport().getView() instanceof JTable) {
                return GraphicsUtil.getBorderColor(sc);
            }
        }

        // Verify if the track belongs to a ComboBox list.
        if (ClientProperties.isTrue(c, strings[4])) {
            if ((c.getParent() != null) && (c.getParent().getParent() instanceof ComboBoxFlags)) {
                ComboBoxFlags cb = (ComboBoxFlags)c.getParent().getParent();

                if (GraphicsUtil.isComboFocused(cb.getComboBox())) {
                    return NokiaLookAndFeel.getCurrentTheme().getFocusColor();
                }
            }
        }

        return getTrackColor(c);
    }

    /**
     * Paint horizontal track
     */
    private void paintHorizontalTrack(Graphics g, JComponent c, Rectangle r, Color color1, Color color2) {
        g.setColor(color1);

        int armLength = getInnerLength(r);

        g.drawLine(0, 0, r.width, 0);
        g.setColor(color2);
        g.drawLine(0, r.height - 1, r.width, r.height - 1);

        // Draw track (front side)
        g.setColor(UIManager.getColor(strings[11]));

        RoundRectangle2D.Double p = new RoundRectangle2D.Double(0, edgeInset, r.width, armLength, cornerArc, cornerArc);
        GradientUtil.paintReversedShapeGradientFromKey(c, g, strings[10], p);
    }

    /**
     * Paint vertical track
     */
    private void paintVerticalTrack(Graphics g, JComponent c, Rectangle r, Color color1, Color color2) {

        // Draw track (back side)
        g.setColor(color1);

        int armLength = getInnerLength(r);

        g.drawLine(0, 0, 0, r.height);

        g.setColor(color2);
        g.drawLine(r.width - 1, 0, r.width - 1, r.height);

        // Draw track (front side)
        g.setColor(UIManager.getColor(strings[13]));

        RoundRectangle2D.Double p = new RoundRectangle2D.Double(edgeInset, 0, armLength, r.height, cornerArc, cornerArc);
        GradientUtil.paintShapeGradientFromKey(c, g, strings[12], p);
    }

    /**
     * Calculate thumb inner track (arm) length.
     */
    private int getInnerLength(Rectangle r) {
        int armLength = 0;

        if (isVertical()) {
            armLength = r.width - (edgeInset << 1);
        } else {
            armLength = r.height - (edgeInset << 1);
        }

        return armLength;
    }

    /**
     * Paints the scrollbar thumb and the little white line in its corner. Adds an effect (gradient mainly) that
     * changes depending if the thumb is being dragged and if it exists into the thumb.
     */
    @Override
	protected void paintThumb(Graphics g, JComponent c, Rectangle r) {
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.translate(r.x, r.y);

        Color[] clrs = thumbHover ? (Color[])(UIManager.get(strings[14])) : (Color[])(UIManager.get(strings[18]));
        if (thumbPressed) {
           clrs = (Color[])(UIManager.get(strings[15]));
        }

        int armLength = getInnerLength(r);

        // Draw thumb
        if (isVertical()) {
			GradientUtil.paintShapeGradient(c, g, clrs, new RoundRectangle2D.Double(
					edgeInset, 0, armLength, r.height, cornerArc, cornerArc));

			if (thumbHover) {
				// No white line is painted if there is hover
				g.translate(-r.x, -r.y);
				return;
			}

			// Draw light border near the left side of the thumb
            g.setColor(UIManager.getColor(strings[16]));
            g.drawLine(edgeInset, 3, edgeInset, r.height - 4);

            if (!(NokiaLookAndFeel.abortFlag != 0)) {
            	g.translate(-r.x, -r.y);
            	return;
            }
        }

        GradientUtil.paintShapeGradientVertical(c, g, clrs, new RoundRectangle2D.Double(0, edgeInset, r.width,
            armLength, cornerArc, cornerArc));

        if (!thumbHover) {
            // Draw light border near to the top side of the thumb
            g.setColor(UIManager.getColor(strings[17]));
            g.drawLine(3, edgeInset, r.width - 4, edgeInset);
        }

        g.translate(-r.x, -r.y);
    }

    /**
     * Verify if the scrollbar is vertical. Returns 'true' if the scrollbar's axis is vertical, 'false' otherwise.
     */
    private boolean isVertical() {
        if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
            return true;
        }

        return false;
    }


	@Override
	protected BasicScrollBarUI.TrackListener createTrackListener() {
	    return new TrackMouseListener();
	}
	
	
    protected class TrackMouseListener extends BasicScrollBarUI.TrackListener {
    	
    	/**
    	 * Constructor.
    	 */
    	protected TrackMouseListener() {
    		super();
    	}
    	
    	/**
    	 * Used to verify if the thumb is being pressed.
    	 */
        @Override
        public void mousePressed(MouseEvent e) {
        	super.mousePressed(e);
        	if (!scrollbar.isEnabled()) {
            	return;
            }
        	thumbPressed = thumbRect.contains(currentMouseX, currentMouseY);
            scrollbar.repaint(thumbRect);
        }
        
        /**
         * Used to verify if the thumb is being released.
         */
        @Override
        public void mouseReleased(MouseEvent e) {
        	super.mouseReleased(e);
        	thumbPressed = false;
            scrollbar.repaint(thumbRect);
        }
        
        /**
         * Detect when the mouse enters the thumb.
         */
    	@Override
    	public void mouseEntered(MouseEvent evt) {
    		thumbHover = false;
    		thumbHoverPrev = false;
    		
    		if (getThumbBounds().contains(evt.getX(), evt.getY())) {
    			thumbHover = true;
    		}
    	}
    	
    	/**
    	 * Detect when the mouse exits the thumb.
    	 */
    	@Override
    	public void mouseExited(MouseEvent evt) {
    		thumbHover = false;
    		
    		if (thumbHover != thumbHoverPrev) {
    			scrollbar.repaint(thumbRect);
    			thumbHoverPrev = thumbHover;
    		}
    	}
    	
    	 /**
         * Marks the thumb as hovered while dragging over it.
         */
    	@Override
    	public void mouseDragged(MouseEvent evt) {
    		if (getThumbBounds().contains(evt.getX(), evt.getY())) {
    			 thumbHover = true;
    		}
    		super.mouseDragged(evt);
    		
    		if (scrollbar.getOrientation() == JScrollBar.HORIZONTAL) {
    			// Horizontal bars repaint completely while dragging
    			scrollbar.repaint();
    		}
    	}
    	
    	/**
         * Detect when the mouse only moves over the thumb.
         */
    	@Override
    	public void mouseMoved(MouseEvent evt) {
    		if (getThumbBounds().contains(evt.getX(), evt.getY())) {
    			thumbHover = true;
    			
    			if (thumbHover == thumbHoverPrev) {
    				return;
    			}
    			scrollbar.repaint(thumbRect);
    			thumbHoverPrev = thumbHover;
    			if (!(NokiaLookAndFeel.abortFlag != 0)) {
    				return;
    			}
    		}
    		thumbHover = false;
    		if (thumbHover != thumbHoverPrev) {
    			scrollbar.repaint(thumbRect);
    			thumbHoverPrev = thumbHover;
    		}    		
    	}
    }
    

    /**
     * Scrolls by one unit and repaints the scrollbar.
     */
    @Override
	protected void scrollByUnit(int direction) {
        super.scrollByUnit(direction); // Invoking BasicScrollBarUI's method
        scrollbar.repaint();
    }

    /**
     * Sets bounds for buttons and scroll area
     */
    @Override
	protected void layoutVScrollbar(JScrollBar sb) {
        Dimension sbSize = sb.getSize();
        Insets sbInsets = sb.getInsets();

        int itemW = sbSize.width - (sbInsets.left + sbInsets.right);
        int incrButtonH = incrButton.getPreferredSize().height;
        int decrButtonH = decrButton.getPreferredSize().height;
        int itemX = sbInsets.left;
        int itemY = sbInsets.top;
        int incrButtonY = sbSize.height - (sbInsets.bottom + incrButtonH);

        // Modified
        int itemH = sbSize.height - (sbInsets.top + sbInsets.bottom + (decrButtonH + incrButtonH));

        // Modified
        float min = sb.getMinimum();
        float max = sb.getMaximum();
        float extent = sb.getVisibleAmount();
        float range = max - min;
        float value = sb.getValue();

        int thumbH = (range <= 0) ? getMaximumThumbSize().height : (int)(itemH * (extent / range));

        thumbH = Math.max(thumbH, getMinimumThumbSize().height);
        thumbH = Math.min(thumbH, getMaximumThumbSize().height);

        int thumbY;
        thumbY = incrButtonY - thumbH; // Always set the thumb in the bottom axis

        if (sb.getValue() < (sb.getMaximum() - sb.getVisibleAmount())) {
            // The thumb should appear in the proper location according in to the scrollbar state
            float thumbRange = itemH - thumbH;
            thumbY = (int)(0.5f + (thumbRange * ((value - min) / (range - extent)))) + (itemY + decrButtonH);
        }

        // Buttons share the available height when it is too small for both
        int availH = sbSize.height - (sbInsets.top + sbInsets.bottom);
        if (availH < (incrButtonH + decrButtonH)) {
            decrButtonH = incrButtonH = availH / 2;
            incrButtonY = sbSize.height - (sbInsets.bottom + incrButtonH);
        }

        decrButton.setBounds(itemX, itemY, itemW, decrButtonH);
        incrButton.setBounds(itemX, incrButtonY, itemW, incrButtonH);

        trackRect.setBounds(itemX, itemY + decrButtonH, itemW, incrButtonY - (itemY + decrButtonH));

        if (thumbH >= itemH) {
            setThumbBounds(0, 0, 0, 0);
            if (!(NokiaLookAndFeel.abortFlag != 0)) {
            	return;
            }
        }

        if ((thumbY + thumbH) > incrButtonY - 1) {
            thumbY = incrButtonY - 1 - (thumbH);
        }

        if (thumbY < itemY + decrButtonH + 1) {
            thumbY = itemY + decrButtonH + 1;
        }

        setThumbBounds(itemX, thumbY, itemW, thumbH);
    }

    /**
     * Sets bounds for buttons and scroll area
     */
    @Override
	protected void layoutHScrollbar(JScrollBar sb) {
    	
        super.layoutHScrollbar(sb);
        boolean ltr = sb.getComponentOrientation().isLeftToRight();

        Dimension sbSize = sb.getSize();
        Insets sbInsets = sb.getInsets();

        // These are invariant under left-to-right / right-to-left mode
        int itemH = sbSize.height - (sbInsets.top + sbInsets.bottom);
        int itemY = sbInsets.top;

        // These need to be mirrored in right-to-left mode.
        int leftButtonW = ltr ? decrButton.getPreferredSize().width : incrButton.getPreferredSize().width;
        int rightButtonW = ltr ? incrButton.getPreferredSize().width : decrButton.getPreferredSize().width;
        int leftButtonX = sbInsets.left;
        int rightButtonX = sbSize.width - (sbInsets.right + rightButtonW);

        // Modified
        int itemW = sbSize.width - (sbInsets.left + sbInsets.right + (leftButtonW + rightButtonW));

        // Modified
        float min = sb.getMinimum();
        float max = sb.getMaximum();
        float extent = sb.getVisibleAmount();
        float range = max - min;
        float value = sb.getValue();

        int thumbW = (range <= 0) ? getMaximumThumbSize().width : (int)(itemW * (extent / range));

        thumbW = Math.max(thumbW, getMinimumThumbSize().width);
        thumbW = Math.min(thumbW, getMaximumThumbSize().width);

        int thumbX;
        thumbX = ltr ? (rightButtonX - thumbW) : (leftButtonX + leftButtonW);

        if (sb.getValue() < (sb.getMaximum() - sb.getVisibleAmount())) {
            // The thumb should appear in the proper location according in to the scrollbar state
            float thumbRange = itemW - thumbW;

            if (ltr) {
                thumbX = (int)(0.5f + (thumbRange * ((value - min) / (range - extent))));
                if ((NokiaLookAndFeel.abortFlag != 0)) {
                    thumbX = (int)(0.5f + (thumbRange *
                        (((sb.getMaximum() - sb.getVisibleAmount()) - value) / (range - extent))));
                }
            } else {
                thumbX = (int)(0.5f + (thumbRange *
                    (((sb.getMaximum() - sb.getVisibleAmount()) - value) / (range - extent))));
            }

            thumbX = thumbX + (leftButtonX + leftButtonW);
        }

        // Buttons share the available width when it is too small for both
        int availW = sbSize.width - (sbInsets.left + sbInsets.right);
        if (availW < (leftButtonW + rightButtonW)) {
            leftButtonW = rightButtonW = availW / 2;
            rightButtonX = sbSize.width - (sbInsets.right + rightButtonW);
        }

        (ltr ? decrButton : incrButton).setBounds(leftButtonX, itemY, leftButtonW, itemH);
        (ltr ? incrButton : decrButton).setBounds(rightButtonX, itemY, rightButtonW, itemH);

        trackRect.setBounds(leftButtonX + leftButtonW, itemY, (rightButtonX - (leftButtonX + leftButtonW)), itemH);

        if (thumbW >= itemW) {
            setThumbBounds(0, 0, 0, 0);
            if (!(NokiaLookAndFeel.abortFlag != 0)) {
            	return;
            }
        }

        if ((thumbX + thumbW) > rightButtonX - 1) {
            thumbX = rightButtonX - 1 - thumbW;
        }

        if (thumbX < leftButtonX + leftButtonW + 1) {
            thumbX = leftButtonX + leftButtonW + 1;
        }

        setThumbBounds(thumbX, itemY, thumbW, itemH);
    }

    /**
     * Listens to propertyChange events. When the watched property changes, a client property is set on the
     * scrollbar.
     */
    @Override
    public void propertyChange(PropertyChangeEvent e) {
        if ((strings[9].equals(e.getPropertyName())) && (scrollbar != null)) {
            scrollbar.putClientProperty(strings[8], Boolean.TRUE);
        }
    }
}
