/*
 * Supplies a Swing scrollbar look that paints a rounded track and a rounded gradient thumb, and
 * changes the thumb's gradient while it is hovered or pressed. Colors, gradients and sizes come
 * from UIManager entries whose keys are decoded into the static keys array when the class loads,
 * so every lookup goes through an index into that array. BasicScrollBarUI drives the work:
 * installDefaults reads the button size before the arrow buttons are created, update paints the
 * background and then calls paint, and the paintTrack and paintThumb overrides draw in coordinates
 * local to the track or thumb. HoverTrackListener keeps the hover and press flags current and
 * repaints the thumb when they change, while layoutVScrollbar places the buttons, track and thumb
 * itself.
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

import com.jalsalor.laf.combobox.ComboBoxPanel;
import com.jalsalor.laf.scrollbar.ScrollArrowButton;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.laf.util.PaintUtil;
import com.jalsalor.widgets.util.PropertyUtil;

/**
 * Scrollbar UI with a rounded track and thumb and hover feedback on the thumb.
 */
public class ThemedScrollBarUI extends BasicScrollBarUI implements
        PropertyChangeListener {

	/**
	 * Static, so one value is shared by every instance; configureScrollBarColors loads it only
	 * while it is still null, so the first value loaded stays in use.
	 */
	private static Color trackColor;
    protected boolean thumbHovered = false;
    /**
     * The hover state at the last repaint triggered by hovering; comparing it with thumbHovered
     * limits repaints to real changes.
     */
    protected boolean thumbWasHovered = false;
    protected boolean thumbPressed = false;
    private JButton increaseButton, decreaseButton;   
    private int buttonSize;
    /**
     * Pixels left free on each side across the scrollbar, between the edge and the rounded track
     * or thumb.
     */
    protected static final int inset = 5;
    protected static final int arcSize;
    /**
     * UIManager and client property keys, looked up only by their index.
     */
    private static final String[] keys;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        keys = new String[encoded.length];
        // Each entry is decoded in place so that index n of keys matches index n of encoded.
        for (int n = 0; n < encoded.length; n++) {
            keys[n] = decode(encoded[n]);
        }
        // Read once at class load, so every instance uses the same corner arc.
        arcSize = ArcConstants.getArcSize();
    }

    // the UI keys are stored masked with a repeating five-value XOR key
    private static String decode(String s) {
        // Each char is XORed with the mask picked by its position modulo 5, so positions 0, 5, 10
        // and so on share one mask; applying the same masks again restores the input. The result
        // is interned, so equal keys share one String instance.
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int mask;
            switch (n % 5) {
                case 0:
                    mask = 21;
                    break;
                case 1:
                    mask = 121;
                    break;
                case 2:
                    mask = 15;
                    break;
                case 3:
                    mask = 28;
                    break;
                default:
                    mask = 7;
                    break;
            }
            chars[n] = (char) (chars[n] ^ mask);
        }
        return new String(chars).intern();
    }
    
    /**
     * A new, unshared instance per scrollbar, because the hover, press and button fields belong to
     * one component.
     */
    public static ComponentUI createUI(JComponent component) {
        return new ThemedScrollBarUI();
    }

    @Override
    protected void installDefaults() {
        // Must be set here because BasicScrollBarUI creates the arrow buttons in
        // installComponents, after installDefaults, and createDecreaseButton and
        // createIncreaseButton pass buttonSize to them. Zero or a negative value falls back to 17.
        buttonSize = UIManager.getInt(keys[5]);
        if(buttonSize <= 0) buttonSize = 17;
        super.installDefaults();
        // The client property at keys[3] is set by propertyChange once the application changes the
        // unit increment, so a theme value never overwrites an application value.
        if (!Boolean.TRUE.equals(scrollbar.getClientProperty(keys[3]))) {
            // Application hasn't customized unitIncrement,
            // override it here.
            int unitIncrement = UIManager.getInt(keys[2]);
            if (unitIncrement > 0) {
            	// Removing the listener first keeps this call to setUnitIncrement from being
            	// recorded as an application change, and it also prevents the listener being added
            	// twice when the UI is installed again.
            	scrollbar.removePropertyChangeListener(this);
                scrollbar.setUnitIncrement(unitIncrement);
                // install the listener so that we can check if application has
                // customized unitIncrement
                scrollbar.addPropertyChangeListener(this);
            }
        }
        scrollbar.putClientProperty(keys[4], Boolean.TRUE);
        // Non-opaque, so update skips PaintUtil.paintBackground unless the application makes the
        // scrollbar opaque again.
        scrollbar.setOpaque(false);
    }

    @Override
    protected void uninstallDefaults() {
        super.uninstallDefaults();
        if (scrollbar != null) {
            scrollbar.removePropertyChangeListener(this);
        }
    }

    @Override
    public void update(Graphics g, JComponent c) {  
    	// Scrollbars carrying the property at keys[1] are treated as combo box scrollbars here and
    	// in getFocusAwareTrackColor, and get no full background.
    	if(scrollbar.isOpaque() && !PropertyUtil.hasProperty(c, keys[1]))
    		PaintUtil.paintBackground(c, g);
        Color oldColor = g.getColor();
        g.setColor(c.getBackground());
    	if(isVertical()) {
            // Covers the area between the arrow buttons, starting one pixel inside the decrease
            // button; with buttonSize 17 and height 200 it runs from y 16 with height 167.
            PaintUtil.paintVerticalBackground(c, g, keys[0], 
            		1, buttonSize-1, 
            		c.getWidth() - 1, c.getHeight() - 2*buttonSize +1);            	
            // When ThemeManager.flowFlag is non-zero the horizontal background is painted as well,
            // after the vertical one.
            if(ThemeManager.flowFlag == 0) {
            	g.setColor(oldColor);
            	paint(g, c);
            	return;
            }
        }
        PaintUtil.paintHorizontalBackground(c, g, keys[0], 
        		buttonSize-1, 1, 
        		c.getWidth() - 2*buttonSize +1, c.getHeight() - 2);
        g.setColor(oldColor);
        paint(g, c);
    }

    @Override
    protected void configureScrollBarColors() {
        super.configureScrollBarColors();
        if (null==trackColor)
        	trackColor = UIManager.getColor(keys[13]);
    }

    @Override
    protected JButton createDecreaseButton(int orientation) {
        decreaseButton = new ScrollArrowButton(orientation, buttonSize);
        return decreaseButton;
    }

    @Override
    protected JButton createIncreaseButton(int orientation) {
        increaseButton = new ScrollArrowButton(orientation, buttonSize);
        return increaseButton;
    }
        
    @Override
    public void paint(Graphics g, JComponent c) {    	
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);   
        // BasicScrollBarUI.paint calls paintTrack and paintThumb, so both draw with antialiasing
        // on; afterwards it is set to off, not to the graphics' earlier value.
        super.paint(g, c);
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_OFF);    
    }

    @Override
    protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {    		    
        // Moves the origin to the track's corner so the track painters can draw from 0,0; the
        // translate at the end undoes it.
        g.translate(trackBounds.x, trackBounds.y);
        Color trackGradColor = getTrackColor(c);
        // One straight line along one long edge of the track uses trackGradColor and the line
        // along the opposite edge uses this color.
        Color trackEdgeColor = getFocusAwareTrackColor(c);
        if(isVertical()) {           	             
        	paintVerticalTrack(g, c, trackBounds, trackGradColor, trackEdgeColor);
        	if(ThemeManager.flowFlag != 0)
                paintHorizontalTrack(g, c, trackBounds, trackGradColor, trackEdgeColor);
        } else {        
            paintHorizontalTrack(g, c, trackBounds, trackGradColor, trackEdgeColor);
        }
        g.translate(-trackBounds.x, -trackBounds.y);
    }

    private Color getTrackColor(JComponent c) {
    	return c.isEnabled()? trackColor : trackColor;
    }
    
    private Color getFocusAwareTrackColor(JComponent c) {
    	// this is treated as a special case.. just for tables
    	if(c.getParent() instanceof JScrollPane) {
    		JScrollPane scrollPane = (JScrollPane) c.getParent();
    		// A scrollbar whose scroll pane shows a JTable takes its edge color from
    		// GraphicsUtil.getTableEdgeColor.
    		if(scrollPane.getViewport().getView() instanceof JTable)
   				return GraphicsUtil.getTableEdgeColor(scrollPane);    				
    	}
    	
    	// this is for ComboBoxes
    	if(PropertyUtil.hasProperty(c, keys[1]))
    		if(c.getParent() != null && c.getParent().getParent() != null) {
    			// The scrollbar's grandparent must be the ComboBoxPanel, and the focus color is
    			// used only while its combo box owns focus.
    			if(c.getParent().getParent() instanceof ComboBoxPanel)
    				if(GraphicsUtil.isFocusOwner(((ComboBoxPanel) c.getParent().getParent()).getComboBox())) 
    					return ThemeManager.getCurrentTheme().getFocusColor();
    		}
    	
    	return getTrackColor(c);
    }
    
    /**
     * Paints the track of a horizontal scrollbar.
     */
	private void paintHorizontalTrack(Graphics g, JComponent c, Rectangle trackBounds,
			Color trackGradColor, Color trackEdgeColor) {
		g.setColor(trackGradColor);    				
		int usable = getTrackInnerLength(trackBounds);
		// Top edge in the track color, then bottom edge in the edge color, then the rounded shape
		// inset on both sides across.
		g.drawLine(0, 0, trackBounds.width, 0);
		g.setColor(trackEdgeColor);
		g.drawLine(0, trackBounds.height-1, trackBounds.width, trackBounds.height-1);
		g.setColor(UIManager.getColor(keys[7]));
	    RoundRectangle2D.Double shape = new RoundRectangle2D.Double(
				0, inset, trackBounds.width, usable, arcSize, arcSize);
	    PaintUtil.paintHorizontalShape(c, g, keys[6], shape);
	}    
    
    /**
     * Paints the track of a vertical scrollbar.
     */
	private void paintVerticalTrack(Graphics g, JComponent c, Rectangle trackBounds,
			Color trackGradColor, Color trackEdgeColor) {
		g.setColor(trackGradColor);    				
		int usable = getTrackInnerLength(trackBounds);
		g.drawLine(0, 0, 0, trackBounds.height);
		g.setColor(trackEdgeColor);
		g.drawLine(trackBounds.width-1, 0, trackBounds.width-1, trackBounds.height);
		g.setColor(UIManager.getColor(keys[7]));
	    RoundRectangle2D.Double shape = new RoundRectangle2D.Double(
				inset, 0, usable, trackBounds.height, arcSize, arcSize);
	    PaintUtil.paintVerticalShape(c, g, keys[6], shape);
	}
	
	/**
	 * Returns the thickness of the given bounds across the scrollbar, minus the inset on both sides.
	 */
    private int getTrackInnerLength(Rectangle trackBounds) {
    	// Thickness is measured across the scrollbar: width when vertical, height when horizontal;
    	// width 17 gives 17 − 10 = 7.
    	return isVertical() ? trackBounds.width - inset * 2 : trackBounds.height - inset * 2;
	}

	@Override
    protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {    	
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        
        g.translate(thumbBounds.x, thumbBounds.y);

        // A pressed thumb overrides the hover gradient, so the press look wins while dragging over
        // the thumb.
        Color[] gradients = thumbHovered? (Color[]) UIManager.get(keys[10]) :
        	(Color[]) UIManager.get(keys[9]);  
        
        if(thumbPressed) 
        	gradients = (Color[]) UIManager.get(keys[8]);
                
        int usable = getTrackInnerLength(thumbBounds);
        if(isVertical()) {        	        	
        	PaintUtil.paintVerticalGradient(c, g, gradients, 
	        		new RoundRectangle2D.Double(
	        		inset, 0, usable, thumbBounds.height, arcSize, arcSize));
        	
        	// A hovered thumb gets no highlight line; every early return first undoes the
        	// translate so the caller's graphics keeps its origin.
        	if(thumbHovered) {
        		g.translate(-thumbBounds.x, -thumbBounds.y);
        		return;
        	}
        	
        	g.setColor(UIManager.getColor(keys[11]));
            // A highlight line along the thumb's inner left edge, kept 3 pixels from each end.
            g.drawLine(inset, 3, inset, thumbBounds.height-4);
            
            if(ThemeManager.flowFlag == 0) {
            	g.translate(-thumbBounds.x, -thumbBounds.y);
            	return;
            }
        }
        PaintUtil.paintHorizontalGradient(c, g, gradients,
	    		new RoundRectangle2D.Double(
				0, inset, thumbBounds.width, usable, arcSize, arcSize));        	
        	
        // The horizontal thumb gets the matching line along its top inner edge unless hovered.
        if(!thumbHovered)
        {
        	g.setColor(UIManager.getColor(keys[11]));
        	g.drawLine(3, inset, thumbBounds.width-4, inset);
        }
        
        g.translate(-thumbBounds.x, -thumbBounds.y);
    }
    
	private boolean isVertical()
    {
		if(scrollbar.getOrientation() == JScrollBar.VERTICAL)
    		return true;
    	return false;
    }

    @Override
    protected TrackListener createTrackListener() {
        return new HoverTrackListener();
    }

    /**
     * Adds hover and press tracking to BasicScrollBarUI's TrackListener and repaints only the
     * thumb area when the look changes.
     */
    protected class HoverTrackListener extends TrackListener {

        @Override
        public void mousePressed(MouseEvent e) {        	
            super.mousePressed(e);
            if (!scrollbar.isEnabled()) {
                return;
            }
            // currentMouseX and currentMouseY are set by super.mousePressed, so this test uses the
            // point just pressed.
            thumbPressed = thumbRect.contains(currentMouseX, currentMouseY);
            scrollbar.repaint(thumbRect);
        }
        
        @Override
        public void mouseReleased(MouseEvent e) {
            super.mouseReleased(e);
            thumbPressed = false;
            scrollbar.repaint(thumbRect);            
        }

        @Override
        public void mouseEntered(MouseEvent e) {

            // Resetting thumbWasHovered to false means a thumb that is hovered on entry gets
            // repainted by the next mouseMoved, which sees a change; no repaint is done here.
            thumbHovered = false;
            thumbWasHovered = false;
            
            if (getThumbBounds().contains(e.getX(), e.getY())) {
                thumbHovered = true;
            }
        }

        @Override
        public void mouseExited(MouseEvent e) {
            thumbHovered = false;
            if (thumbHovered != thumbWasHovered) {
                scrollbar.repaint(thumbRect);
                thumbWasHovered = thumbHovered;
            }
        }
        
        @Override
        public void mouseDragged(MouseEvent e) {
        	// Only sets hovered to true; leaving the thumb during a drag does not clear it here.
        	if (getThumbBounds().contains(e.getX(), e.getY())) 
                thumbHovered = true;

        	super.mouseDragged(e);
        	
            if(scrollbar.getOrientation()== JScrollBar.HORIZONTAL)
            {
            	// Horizontal drags repaint the whole scrollbar, vertical drags only through the
            	// base listener.
            	scrollbar.repaint();
            }        
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            if (getThumbBounds().contains(e.getX(), e.getY())) {                
                thumbHovered = true;
                // Repaints only on a change of hover state; moving within an already hovered thumb
                // returns without painting.
                if (thumbHovered != thumbWasHovered) {
                    scrollbar.repaint(thumbRect);
                    thumbWasHovered = thumbHovered;
                    if (ThemeManager.flowFlag == 0) {
                        return;
                    }
                }
                else {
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
     * Scrolls by unit, and repaints the ScrollBar.
     */
    @Override
    protected void scrollByUnit(int direction) {
        super.scrollByUnit(direction);
        // Repaints the whole bar after each arrow-button or key step so track and thumb are
        // redrawn together.
        scrollbar.repaint();
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        // Fires for application calls and for other code alike; installDefaults detaches the
        // listener while it sets its own value, so only other changes mark the scrollbar.
        if (keys[12].equals(e.getPropertyName())) {
            // Application customized unitIncrement, remember it on the scrollbar
            if (scrollbar != null) {
                scrollbar.putClientProperty(keys[3],
                        Boolean.TRUE);
            }
        }
    }
    
    
    
    @Override
	protected void layoutVScrollbar(JScrollBar scrollbar) {

        Dimension sbSize = scrollbar.getSize();
        Insets sbInsets = scrollbar.getInsets();

        /*
         * Width and left edge of the buttons and thumb.
         */
        int itemW = sbSize.width - (sbInsets.left + sbInsets.right);
        int itemX = sbInsets.left;

        /* Nominal locations of the buttons, assuming their preferred
         * size will fit.
         */
        int decrButtonH = decrButton.getPreferredSize().height;
        int decrButtonY = sbInsets.top;

        int incrButtonH = incrButton.getPreferredSize().height;
        int incrButtonY = sbSize.height - (sbInsets.bottom + incrButtonH);

        /* The thumb must fit within the height left over after we
         * subtract the preferredSize of the buttons and the insets
         */

        float trackH = sbSize.height - (sbInsets.top + sbInsets.bottom +
                                        decrButtonH + incrButtonH);

        /* Compute the height and origin of the thumb.   The case
         * where the thumb is at the bottom edge is handled specially
         * to avoid numerical problems in computing thumbY.  Enforce
         * the thumbs min/max dimensions.
         */
        float min = scrollbar.getMinimum();
        float extent = scrollbar.getVisibleAmount();
        float range = scrollbar.getMaximum() - min;
        float value = scrollbar.getValue();

        // An empty range gives the largest thumb; otherwise height is track length times the
        // visible share, then clamped to the minimum and maximum thumb size. Example: height 200,
        // no insets, 17-pixel buttons give trackH 166; extent 10 of range 100 gives thumbH 16.
        int thumbH = (range <= 0)
            ? getMaximumThumbSize().height
            : (int)(trackH * (extent / range));

        thumbH = Math.max(thumbH, getMinimumThumbSize().height);
        thumbH = Math.min(thumbH, getMaximumThumbSize().height);

        int thumbY = incrButtonY - thumbH;
        // The thumb starts at the bottom by default; only values short of the end are placed by
        // proportion, which avoids dividing by range − extent when it is zero. Continuing the
        // example, value 45 gives (int)(0.5 + 150 × 0.5) + 17 = 92.
        if (scrollbar.getValue() < (scrollbar.getMaximum() - scrollbar.getVisibleAmount()))
            thumbY = (int)(.5f + (trackH - thumbH) * ((value - min) / (range - extent))) + (decrButtonY + decrButtonH);

        /* If the buttons don't fit, split the available height
         * between them.
         */
        int sumH = (sbSize.height - (sbInsets.top + sbInsets.bottom));
        int bh = decrButtonH+incrButtonH;
        // With 20 pixels available for two 17-pixel buttons, each gets 10 and the increase button
        // moves to the bottom 10 pixels.
        if (sumH < bh)
        {
        	decrButtonH = sumH/2;
        	incrButtonH = decrButtonH;
            incrButtonY = sbSize.height - (sbInsets.bottom + incrButtonH);
        }

        decrButton.setBounds(itemX, decrButtonY, itemW, decrButtonH);
        incrButton.setBounds(itemX, incrButtonY, itemW, incrButtonH);

        /* Update the track.
         */
        int trackY = decrButtonY + decrButtonH;
        trackRect.setBounds(itemX, trackY, itemW, incrButtonY - trackY);

        /* Hide the thumb when it would fill the whole track.
         */
        if (thumbH >= (int) trackH) {
            setThumbBounds(0, 0, 0, 0);
            if (ThemeManager.flowFlag == 0) {
                return;
            }
        }

        /* Make sure that the thumb fits within the track bounds.
         */
        if (thumbH + thumbY >  incrButtonY -1) {
            thumbY = incrButtonY - 1 - thumbH;
        }
        if (thumbY < decrButtonY + decrButtonH + 1) {
            thumbY = decrButtonY + decrButtonH + 1;
        }

        setThumbBounds(itemX, thumbY, itemW, thumbH);
    }
    
    @Override
	protected void layoutHScrollbar(JScrollBar scrollbar)
    {
    	// Horizontal scrollbars keep BasicScrollBarUI's layout unchanged.
    	super.layoutHScrollbar(scrollbar);
	}
    
}
