/*
 * Swing slider delegate built on the Metal slider UI that draws its track, fill, ticks and thumb
 * from colors, images and icons looked up in the UI defaults, using keys held in a static string
 * table. The first installUI call reads the shared colors into static fields, so every slider
 * after it uses the same values. installListeners and installKeyboardActions check
 * ComponentUtils.isReadOnly and, for such a slider, skip keyboard actions and remove the inherited
 * track mouse listener; uninstallListeners takes back what installListeners added. paintTrack and
 * paintThumb choose images by orientation and by enabled and read-only state, and several branches
 * also depend on NokiaLookAndFeel.abortFlag.
 */
package com.nokia.laf;


import com.nokia.widgets.util.ComponentUtils;
import com.nokia.laf.util.GradientUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalSliderUI;

import com.nokia.laf.painters.BackgroundPainter;
import com.nokia.laf.util.LafUpdateListener;
import com.nokia.widgets.util.ComponentChecks;

/**
 * Slider UI that paints its track, fill and thumb with images and colors
 * taken from the UI defaults.
 */
public class SliderUI extends MetalSliderUI {
	/**
	 * Shared by all instances and set only by the first installUI call; paintTrack uses it as the
	 * fill color while the slider is enabled.
	 */
	protected static Color trackFillColor;
	/**
	 * Color that all four tick painters use when the slider is disabled.
	 */
	protected static Color disabledTickColor;
	/**
	 * Color that all four tick painters use when the slider is enabled.
	 */
	protected static Color tickColor;
	/**
	 * Public and static, so other classes can read it; set once, together with the other colors,
	 * in installUI.
	 */
	public static Color borderColor; 
	public static Color highlightColor;
	public static Color focusColor;
	/**
	 * Pixel offset from the edge of the tick area at which each tick line starts; installUI sets
	 * it to 2.
	 */
	public static int tickOffset;
	
	/** The mouseListener. */
	protected MouseInputListener mouseHandler = new MouseHandler();
	
	/**
	 * Installed on the slider in installListeners and removed again in uninstallListeners.
	 */
	MousePointTracker sliderHelper = new MousePointTracker();

	/**
	 * Factory the UI manager calls for each slider, so every slider gets its own delegate and its
	 * own mouseHandler.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new SliderUI();
	}
	/**
	 * Protected, so instances come from createUI or from subclasses.
	 */
	protected SliderUI() { 
		
	}

	protected void installKeyboardActions(JSlider slider) {
		// When this reports true, no keyboard actions are registered, so keys cannot move the
		// thumb.
		boolean isGlobalized = ComponentUtils.isReadOnly(slider);
		
		if (isGlobalized) {
			// Don't want keyboard input
			return;
		}
	
		super.installKeyboardActions(slider);
	}
	
	public void installUI( JComponent c ) {
		
		// The null check guards the whole block, so colors are read from the UI defaults only once
		// per class load; changing the defaults later does not update sliders installed
		// afterwards.
		if(trackFillColor== null) {
			trackFillColor = UIManager.getColor(strings[5]);
			disabledTickColor = UIManager.getColor(strings[3]);
			tickColor = UIManager.getColor(strings[7]);
			borderColor = UIManager.getColor(strings[4]);
			highlightColor = UIManager.getColor(strings[6]);
			focusColor = UIManager.getColor(strings[2]);
			tickOffset = 2;
		}
		
		super.installUI(c);
	}

    protected void installListeners(JSlider slider) {
    	// The parent's listeners must be installed first, because trackListener only exists after
    	// this call and is removed just below.
    	super.installListeners( slider );
		boolean isGlobalized = ComponentUtils.isReadOnly( slider );
    	if (isGlobalized) {
    		/* remove old listeners*/
    		slider.removeMouseListener( trackListener );
    		slider.removeMouseMotionListener( trackListener );
		if (NokiaLookAndFeel.abortFlag!=0) {
        	sliderHelper.install( slider );
        	slider.addMouseListener( mouseHandler );
    	}
    	} else {
        	// An editable slider keeps the track listener and also gets the point tracker and
        	// mouseHandler.
        	sliderHelper.install(slider);
			slider.addMouseListener( mouseHandler );
    	}
    	
        
		/* register the slider with the shared listener registry */
		LafUpdateListener.getInstance().install( slider );
        
		// With traversal keys disabled on a read-only slider, Tab and Shift-Tab reach it as
		// ordinary key events instead of moving focus.
		slider.setFocusTraversalKeysEnabled(isGlobalized ? false : true);
    }

    /**
     * Example: with a tickLength of t, a horizontal slider reports t + 2 and a vertical one t + 7.
     */
    public int getTickLength() {
		return ( slider.getOrientation() == JSlider.HORIZONTAL ) ? tickLength + 4 -2
															  : tickLength + 4 +3;
    }
    
    protected void uninstallListeners( JSlider slider ) {
    	// Reverses installListeners; removing a mouse listener that was never added, as for a
    	// read-only slider with abortFlag zero, does nothing in Swing.
    	super.uninstallListeners( slider );

    	sliderHelper.uninstall( slider );
    	slider.removeMouseListener( mouseHandler );
    	
		/* De-register the slider from the shared listener registry.
		 */
		LafUpdateListener.getInstance().uninstall( slider );
	}    

    protected int getTrackWidth() {
 	// One pixel narrower than the Metal track; getThumbOverhang and the track borders in
 	// paintTrack all build on this width.
 	return super.getTrackWidth() - 1;
    }

    protected Dimension getThumbSize() {
    // A fixed 16 by 16 size in both orientations; a new Dimension on each call, so callers may
    // change it.
    Dimension size = new Dimension();
	
	    size.width = 16;
	    size.height = 16;

	    return size;
    }

    protected int getThumbOverhang() {
		if ( slider.getOrientation() == JSlider.HORIZONTAL ) {
			// Half of the amount by which the thumb is wider than the track, using integer
			// division: with a thumb of 16 and a track width of 7, the result is (16 - 7) / 2 = 4.
			return (int) ( getThumbSize().getHeight() - getTrackWidth() ) / 2;
		}
		
		return (int) ( getThumbSize().getWidth() - getTrackWidth() ) / 2;
    }

    /**
     * Paints the background of an opaque slider, using its background painter
     * when it has one, and then paints the slider.
     * 
     * @param g Graphics context to paint with.
     * @param c Component to paint. 
     */
    public void update(Graphics g, JComponent c) {
        if(c.isOpaque()) {
            //if c.background is a background painter, paint it
            if (c.getBackground() instanceof BackgroundPainter) {
                BackgroundPainter painter;
                painter = (BackgroundPainter) c.getBackground();

                // prepare is called before paint on the same graphics and component.
                painter.prepare(g, c);
                painter.paint(g, c, c.getWidth(), c.getHeight());
                // With abortFlag nonzero, the gradient background is painted over what the painter
                // produced.
                if (NokiaLookAndFeel.abortFlag!=0)
                GradientUtil.paintBackground(c, g);
            } else {
                GradientUtil.paintBackground(c, g);
            }
        }
        // The slider is painted whether or not it is opaque; only the background depends on
        // opacity.
        paint(g, c);
    }
    

	protected void paintHorizontalLabel( Graphics g, int labelTop, Component label ) {
		if (label != null ) {
			// Only a foreground that still holds a UIResource, and so was not set by the
			// application, is replaced with the theme's control-info color; the change stays on
			// the label component.
			if (label.getForeground() instanceof UIResource) {
				label.setForeground( NokiaLookAndFeel.getCurrentTheme().getControlInfo());
			}
			
			super.paintHorizontalLabel( g, labelTop, label );
		}
	}

	protected void paintVerticalLabel( Graphics g, int labelRight, Component label ) {
		if ( label != null ) {
			// Same rule as for horizontal labels: a foreground set by the application is left as
			// it is.
			if (label.getForeground() instanceof UIResource) {
				label.setForeground( NokiaLookAndFeel.getCurrentTheme().getControlInfo());
			}

			super.paintVerticalLabel( g, labelRight, label );
		}
	}
	
	
	public void paintTrack( Graphics g ) {
		int highlightStart = 0;
		int highlightEnd = 0;
		int highlightTop = 0;
		int highlightBottom = 0;
		int leftTrackBorder = 0;
		int rightTrackBorder = 0;
		int topTrackBorder = 0;
		int bottomTrackBorder = 0;
		// Holds the left-to-right result despite its name; it decides which edge of trackRect the
		// vertical track hugs.
		boolean inverted = ComponentUtils.isLeftToRight(slider);
		
		// All drawing below is relative to trackRect; the matching translate at the end must
		// always run, or later painting on this graphics would be shifted.
		g.translate( trackRect.x, trackRect.y );

		if ( slider.getOrientation() == JSlider.HORIZONTAL ) {
			// The horizontal track sits at the bottom of trackRect, above the thumb overhang.
			// Example: a height of 16, an overhang of 4 and a track width of 7 give bottom = 16 -
			// 1 - 4 = 11 and top = 11 - 6 = 5.
			bottomTrackBorder = trackRect.height - 1 - getThumbOverhang();
			topTrackBorder = bottomTrackBorder - ( getTrackWidth() - 1 );
			leftTrackBorder = 0;
			rightTrackBorder = trackRect.width - 1;
		}
		// For a vertical track only the left and right borders change; topTrackBorder stays 0 and
		// the bottom border is the last row of trackRect.
		if ( slider.getOrientation() == JSlider.VERTICAL || NokiaLookAndFeel.abortFlag!=0) {
			if (inverted) {
				// When the flag is true, the track is placed against the right edge, leaving the
				// overhang to its right.
				leftTrackBorder = trackRect.width - getThumbOverhang() - getTrackWidth();
				rightTrackBorder = trackRect.width - getThumbOverhang() - 1;
				
				if (NokiaLookAndFeel.abortFlag!=0) {	
				leftTrackBorder = getThumbOverhang();
				rightTrackBorder = getThumbOverhang() + getTrackWidth() - 1;
				}
			} else {
				leftTrackBorder = getThumbOverhang();
				rightTrackBorder = getThumbOverhang() + getTrackWidth() - 1;
			}
			bottomTrackBorder = trackRect.height - 1;
		}
		// Paint background of slider track
		if ( slider.getOrientation() == JSlider.HORIZONTAL ) {
			ImageIcon bgImg;
			ImageIcon leftImg;
			ImageIcon rightImg;
			if ( slider.isEnabled() && !ComponentUtils.isReadOnly( slider ) ) {
				// Each lookup is cast to ImageIcon; a missing key gives null, which then fails in
				// drawImage below.
				bgImg = (ImageIcon) UIManager.get(strings[11]);
				leftImg = (ImageIcon) UIManager.get(strings[18]);
				rightImg = (ImageIcon) UIManager.get(strings[16]);
				if (NokiaLookAndFeel.abortFlag!=0) {
				bgImg = (ImageIcon) UIManager.get(strings[20]);
				leftImg = (ImageIcon) UIManager.get(strings[10]);
				rightImg = (ImageIcon) UIManager.get(strings[9]);
				}

			} else {
				bgImg = (ImageIcon) UIManager.get(strings[20]);
				leftImg = (ImageIcon) UIManager.get(strings[10]);
				rightImg = (ImageIcon) UIManager.get(strings[9]);
			}			
			// The background image is stretched across the track, and the two end caps are drawn
			// over its ends, all 2 pixels above the top border.
			g.drawImage(bgImg.getImage(), leftTrackBorder, topTrackBorder-2, rightTrackBorder-leftTrackBorder-1, bgImg.getIconHeight(), null);
                        
			g.drawImage(leftImg.getImage(), leftTrackBorder, topTrackBorder-2, leftImg.getIconWidth(), leftImg.getIconHeight(), null);
			g.drawImage(rightImg.getImage(), rightTrackBorder-1, topTrackBorder-2, rightImg.getIconWidth(), rightImg.getIconHeight(), null);
		
		} 
		
		if ( slider.getOrientation() == JSlider.VERTICAL || NokiaLookAndFeel.abortFlag!=0) {
			ImageIcon bgImg;
			ImageIcon leftImg;
			ImageIcon rightImg;
			if ( slider.isEnabled() && !ComponentUtils.isReadOnly( slider ) ) {
				bgImg = (ImageIcon) UIManager.get(strings[14]);
				leftImg = (ImageIcon) UIManager.get(strings[15]);
				rightImg = (ImageIcon) UIManager.get(strings[13]);
				if (NokiaLookAndFeel.abortFlag!=0) {
				bgImg = (ImageIcon) UIManager.get(strings[19]);
				leftImg = (ImageIcon) UIManager.get(strings[8]);
				rightImg = (ImageIcon) UIManager.get(strings[21]);
				}

			} else {
				bgImg = (ImageIcon) UIManager.get(strings[19]);
				leftImg = (ImageIcon) UIManager.get(strings[8]);
				rightImg = (ImageIcon) UIManager.get(strings[21]);
			}			
			
			// The background is stretched along the height, with one cap at the top and the other
			// 5 pixels above the bottom border.
			g.drawImage(bgImg.getImage(), leftTrackBorder, topTrackBorder, bgImg.getIconWidth(), (bottomTrackBorder-topTrackBorder-1), null);
			g.drawImage(leftImg.getImage(), leftTrackBorder, topTrackBorder-1, leftImg.getIconWidth(), leftImg.getIconHeight(), null);
			g.drawImage(rightImg.getImage(), leftTrackBorder, bottomTrackBorder-5, rightImg.getIconWidth(), rightImg.getIconHeight(), null);
		
		} 
		// filledSlider comes from the Metal slider UI; without it, only the empty track images are
		// drawn.
		if(filledSlider) {
			if ( slider.getOrientation() == JSlider.HORIZONTAL ) {
				// Converts the thumb's center into track-relative coordinates, because the
				// graphics is translated. Example: a thumb x of 40, a thumb width of 16 and a
				// track x of 10 give 40 + 8 - 10 = 38.
				int middleOfThumb = thumbRect.x + thumbRect.width / 2 - trackRect.x;
				
				highlightTop = slider.isEnabled() ? topTrackBorder - 1 : topTrackBorder;

				highlightBottom = slider.isEnabled() ? bottomTrackBorder - 1 : bottomTrackBorder - 1;

				// An inverted slider fills from the thumb to the right end; otherwise the fill
				// runs from the left end to the thumb.
				if ( drawInverted() ) {
					highlightStart = middleOfThumb;
					highlightEnd = slider.isEnabled() ? rightTrackBorder - 2 : rightTrackBorder - 1;

				} else {
					highlightStart = slider.isEnabled() ? leftTrackBorder + 1 : leftTrackBorder;
					highlightEnd = middleOfThumb;

					if (NokiaLookAndFeel.abortFlag!=0) {
						highlightStart = middleOfThumb;
						highlightEnd = slider.isEnabled() ? rightTrackBorder - 2 : rightTrackBorder - 1;
					}
				}
			}
			
			if ( slider.getOrientation() == JSlider.VERTICAL || NokiaLookAndFeel.abortFlag!=0) {
				// The same conversion as above, done on the vertical axis.
				int middleOfThumb = thumbRect.y + thumbRect.height / 2 - trackRect.y;
					
				highlightStart = slider.isEnabled() ? leftTrackBorder : leftTrackBorder;

				highlightEnd = slider.isEnabled() ? rightTrackBorder + 1 : rightTrackBorder - 1;

				// An inverted vertical slider fills from the top down to the thumb; otherwise the
				// fill runs from the thumb down to the bottom.
				if (drawInverted()) {
					highlightTop = slider.isEnabled() ? topTrackBorder + 1 : topTrackBorder;
					highlightBottom = middleOfThumb;
				} else {
					highlightTop = middleOfThumb;
					highlightBottom = slider.isEnabled() ? bottomTrackBorder : bottomTrackBorder - 1;
					if (NokiaLookAndFeel.abortFlag!=0) {
						highlightTop = slider.isEnabled() ? topTrackBorder + 1 : topTrackBorder;
						highlightBottom = middleOfThumb;
					}
				}
			}

			// The fill is painted only while the slider is enabled, so a disabled slider shows
			// just the track images.
			if (slider.isEnabled()) {
				g.setColor( trackFillColor );
				
				if ( slider.getOrientation() == JSlider.HORIZONTAL ) {
					g.fillRect(
								highlightStart, 
								highlightTop, 
								highlightEnd - highlightStart, 
								highlightBottom - highlightTop + 1
								);
					
					// An oval as wide as the track is thick rounds off the left end of the fill.
					g.fillOval(leftTrackBorder, topTrackBorder, bottomTrackBorder-topTrackBorder, bottomTrackBorder-topTrackBorder);
					
					g.setColor(UIManager.getColor(strings[17]));
					if (NokiaLookAndFeel.abortFlag!=0) {
						g.fillRect(highlightStart + 1, highlightTop + 1, highlightEnd - highlightStart, highlightBottom - highlightTop - 3);

						g.fillOval(leftTrackBorder+2, bottomTrackBorder-11+4, rightTrackBorder-leftTrackBorder, rightTrackBorder-leftTrackBorder);
						g.setColor(UIManager.getColor(strings[12]));
					}
					
				} else {
					// The vertical fill is inset by one pixel and made 3 pixels shorter, so it
					// stays within the track's caps.
					g.fillRect(
								highlightStart+1, 
								highlightTop+1, 
								highlightEnd - highlightStart, 
								highlightBottom - highlightTop - 3
								);
								
					// Rounds off the lower end of the vertical fill with an oval as wide as the
					// track.
					g.fillOval(leftTrackBorder+2, bottomTrackBorder-11+4, rightTrackBorder-leftTrackBorder, rightTrackBorder-leftTrackBorder);
					g.setColor(UIManager.getColor(strings[12]));
				}
			}
		}
		
		g.translate( -trackRect.x, -trackRect.y );
	}

	public void setThumbLocation( int x, int y ) {
		// The inherited call repaints only the old and new thumb areas.
		super.setThumbLocation( x, y );

		/* Repaint the whole slider when it is vertical */
		if ( slider.getOrientation() == JSlider.VERTICAL ) {
			slider.repaint();
		}
	}

	protected void paintMinorTickForHorizSlider( Graphics g, Rectangle tickBounds, int x ) {
		g.setColor( slider.isEnabled() ? tickColor : disabledTickColor );
		// A minor tick is half the length of a major one. Example: with a tickLength of 6 and a
		// tickOffset of 2, it spans y = 2 to 4, and a major tick spans 2 to 7.
		g.drawLine( x, tickOffset, x, tickOffset + ( tickLength / 2 ) - 1 );
	}

	protected void paintMajorTickForHorizSlider( Graphics g, Rectangle tickBounds, int x ) {
		g.setColor( slider.isEnabled() ? tickColor : disabledTickColor );
		g.drawLine( x, tickOffset, x, tickOffset + ( tickLength -1 ) );
	}

	protected void paintMinorTickForVertSlider( Graphics g, Rectangle tickBounds, int y ) {
		g.setColor( slider.isEnabled() ? tickColor : disabledTickColor );
		// Left to right, ticks start at tickOffset and the method returns there when abortFlag is
		// zero; otherwise the line drawn is the one that starts at 0.
		if (ComponentUtils.isLeftToRight(slider)) {
			g.drawLine(tickOffset, y,
                             tickOffset + (tickLength / 2) - 1, y);
			if (NokiaLookAndFeel.abortFlag==0) return;
		}
		g.drawLine( 0, y, tickLength / 2 , y );
	}

	protected void paintMajorTickForVertSlider( Graphics g, Rectangle tickBounds, int y ) {
		g.setColor( slider.isEnabled() ? tickColor : disabledTickColor );
		// Same layout as the minor tick, but at full tickLength.
		if (ComponentUtils.isLeftToRight(slider)) {
			g.drawLine( tickOffset, y,
                             tickOffset + tickLength - 1, y );
			if (NokiaLookAndFeel.abortFlag==0) return;
		}
		g.drawLine( 0, y, tickLength	, y );
	}
	
	
	public void paintThumb( Graphics g ) {
		if (( slider.getOrientation() == JSlider.HORIZONTAL )) {
		   // Icons are painted at the thumb's top-left corner; a missing icon fails here with a
		   // null reference.
		   UIManager.getIcon(strings[1]).paintIcon( slider, g, thumbRect.x, thumbRect.y );
		}
		// With abortFlag nonzero, a horizontal slider gets this second icon painted over the
		// first.
		if ((NokiaLookAndFeel.abortFlag!=0)||( slider.getOrientation() == JSlider.VERTICAL ) ) {
		   UIManager.getIcon(strings[0]).paintIcon( slider, g, thumbRect.x, thumbRect.y );
		}		
                 
	}

    /**
     * Marks the slider through client properties on press and release and repaints it on press, so
     * the painting code can react to the pressed state.
     */
    public class MouseHandler extends MouseInputAdapter {
        public void mouseEntered( MouseEvent e ) {
            // Forwarded to mouseMoved, which MouseInputAdapter leaves empty unless a subclass
            // overrides it.
            mouseMoved( e );
        }

		public void mousePressed( MouseEvent e ) {
            // Inside this class, strings means the handler's own two-entry table, not the outer
            // table of the slider UI.
            slider.putClientProperty( strings[1], Boolean.TRUE );
			slider.repaint();
		}

		public void mouseReleased( MouseEvent e ) {
			super.mouseReleased( e );
            slider.putClientProperty( strings[0], Boolean.FALSE );
		}

		/**
		 * Separate from the outer table of the same name, which it hides within this class.
		 */
		private static final String[] strings = new String[2];

		/**
		 * Builds each key by XORing every char with a value chosen by its index mod 5, then
		 * interns it.
		 */
		static
		{
			char chars0[] = "".toCharArray();
			for (int _i = 0; _i < chars0.length; _i++) {
				int _iMod = _i % 5;
				chars0[_i] ^= _iMod == 0 ? 22
						: _iMod == 1 ? 67
								: _iMod == 2 ? 119
										: _iMod == 3 ? 11
												: 29;
			}
			strings[0] = new String(chars0).intern();

			char chars1[] = "".toCharArray();
			for (int _i = 0; _i < chars1.length; _i++) {
				int _iMod = _i % 5;
				chars1[_i] ^= _iMod == 0 ? 22
						: _iMod == 1 ? 67
								: _iMod == 2 ? 119
										: _iMod == 3 ? 11
												: 29;
			}
			strings[1] = new String(chars1).intern();
		}
		
    }
	    
 	/**
 	 * Table of UI-default keys read by index in installUI, paintTrack and paintThumb.
 	 */
 	private static final String[] strings = new String[22];
 
 	/**
 	 * Runs when the class loads, before any instance exists, so the table is filled before
 	 * installUI first reads it.
 	 */
 	static
 	{
 		char chars0[] = "".toCharArray();
 		for (int _i = 0; _i < chars0.length; _i++) {
 			int _iMod = _i % 5;
 			chars0[_i] ^= _iMod == 0 ? 14
 					: _iMod == 1 ? 89
 							: _iMod == 2 ? 81
 									: _iMod == 3 ? 76
 											: 41;
 		}
 		strings[0] = new String(chars0).intern();
 	
 		char chars1[] = "".toCharArray();
 		for (int _i = 0; _i < chars1.length; _i++) {
 			int _iMod = _i % 5;
 			chars1[_i] ^= _iMod == 0 ? 14
 					: _iMod == 1 ? 89
 							: _iMod == 2 ? 81
 									: _iMod == 3 ? 76
 											: 41;
 		}
 		strings[1] = new String(chars1).intern();
 	
 		char chars2[] = "".toCharArray();
 		for (int _i = 0; _i < chars2.length; _i++) {
 			int _iMod = _i % 5;
 			chars2[_i] ^= _iMod == 0 ? 14
 					: _iMod == 1 ? 89
 							: _iMod == 2 ? 81
 									: _iMod == 3 ? 76
 											: 41;
 		}
 		strings[2] = new String(chars2).intern();
 	
 		char chars3[] = "".toCharArray();
 		for (int _i = 0; _i < chars3.length; _i++) {
 			int _iMod = _i % 5;
 			chars3[_i] ^= _iMod == 0 ? 14
 					: _iMod == 1 ? 89
 							: _iMod == 2 ? 81
 									: _iMod == 3 ? 76
 											: 41;
 		}
 		strings[3] = new String(chars3).intern();
 	
 		char chars4[] = "".toCharArray();
 		for (int _i = 0; _i < chars4.length; _i++) {
 			int _iMod = _i % 5;
 			chars4[_i] ^= _iMod == 0 ? 14
 					: _iMod == 1 ? 89
 							: _iMod == 2 ? 81
 									: _iMod == 3 ? 76
 											: 41;
 		}
 		strings[4] = new String(chars4).intern();
 	
 		char chars5[] = "".toCharArray();
 		for (int _i = 0; _i < chars5.length; _i++) {
 			int _iMod = _i % 5;
 			chars5[_i] ^= _iMod == 0 ? 14
 					: _iMod == 1 ? 89
 							: _iMod == 2 ? 81
 									: _iMod == 3 ? 76
 											: 41;
 		}
 		strings[5] = new String(chars5).intern();
 	
 		char chars6[] = "".toCharArray();
 		for (int _i = 0; _i < chars6.length; _i++) {
 			int _iMod = _i % 5;
 			chars6[_i] ^= _iMod == 0 ? 14
 					: _iMod == 1 ? 89
 							: _iMod == 2 ? 81
 									: _iMod == 3 ? 76
 											: 41;
 		}
 		strings[6] = new String(chars6).intern();
 	
 		char chars7[] = "".toCharArray();
 		for (int _i = 0; _i < chars7.length; _i++) {
 			int _iMod = _i % 5;
 			chars7[_i] ^= _iMod == 0 ? 14
 					: _iMod == 1 ? 89
 							: _iMod == 2 ? 81
 									: _iMod == 3 ? 76
 											: 41;
 		}
 		strings[7] = new String(chars7).intern();
 	
 		char chars8[] = "".toCharArray();
 		for (int _i = 0; _i < chars8.length; _i++) {
 			int _iMod = _i % 5;
 			chars8[_i] ^= _iMod == 0 ? 14
 					: _iMod == 1 ? 89
 							: _iMod == 2 ? 81
 									: _iMod == 3 ? 76
 											: 41;
 		}
 		strings[8] = new String(chars8).intern();
 	
 		char chars9[] = "".toCharArray();
 		for (int _i = 0; _i < chars9.length; _i++) {
 			int _iMod = _i % 5;
 			chars9[_i] ^= _iMod == 0 ? 14
 					: _iMod == 1 ? 89
 							: _iMod == 2 ? 81
 									: _iMod == 3 ? 76
 											: 41;
 		}
 		strings[9] = new String(chars9).intern();
 	
 		char chars10[] = "".toCharArray();
 		for (int _i = 0; _i < chars10.length; _i++) {
 			int _iMod = _i % 5;
 			chars10[_i] ^= _iMod == 0 ? 14
 					: _iMod == 1 ? 89
 							: _iMod == 2 ? 81
 									: _iMod == 3 ? 76
 											: 41;
 		}
 		strings[10] = new String(chars10).intern();
 	
 		char chars11[] = "".toCharArray();
 		for (int _i = 0; _i < chars11.length; _i++) {
 			int _iMod = _i % 5;
 			chars11[_i] ^= _iMod == 0 ? 14
 					: _iMod == 1 ? 89
 							: _iMod == 2 ? 81
 									: _iMod == 3 ? 76
 											: 41;
 		}
 		strings[11] = new String(chars11).intern();
 	
 		char chars12[] = "".toCharArray();
 		for (int _i = 0; _i < chars12.length; _i++) {
 			int _iMod = _i % 5;
 			chars12[_i] ^= _iMod == 0 ? 14
 					: _iMod == 1 ? 89
 							: _iMod == 2 ? 81
 									: _iMod == 3 ? 76
 											: 41;
 		}
 		strings[12] = new String(chars12).intern();
 	
 		char chars13[] = "".toCharArray();
 		for (int _i = 0; _i < chars13.length; _i++) {
 			int _iMod = _i % 5;
 			chars13[_i] ^= _iMod == 0 ? 14
 					: _iMod == 1 ? 89
 							: _iMod == 2 ? 81
 									: _iMod == 3 ? 76
 											: 41;
 		}
 		strings[13] = new String(chars13).intern();
 	
 		char chars14[] = "".toCharArray();
 		for (int _i = 0; _i < chars14.length; _i++) {
 			int _iMod = _i % 5;
 			chars14[_i] ^= _iMod == 0 ? 14
 					: _iMod == 1 ? 89
 							: _iMod == 2 ? 81
 									: _iMod == 3 ? 76
 											: 41;
 		}
 		strings[14] = new String(chars14).intern();
 	
 		char chars15[] = "".toCharArray();
 		for (int _i = 0; _i < chars15.length; _i++) {
 			int _iMod = _i % 5;
 			chars15[_i] ^= _iMod == 0 ? 14
 					: _iMod == 1 ? 89
 							: _iMod == 2 ? 81
 									: _iMod == 3 ? 76
 											: 41;
 		}
 		strings[15] = new String(chars15).intern();
 	
 		char chars16[] = "".toCharArray();
 		for (int _i = 0; _i < chars16.length; _i++) {
 			int _iMod = _i % 5;
 			chars16[_i] ^= _iMod == 0 ? 14
 					: _iMod == 1 ? 89
 							: _iMod == 2 ? 81
 									: _iMod == 3 ? 76
 											: 41;
 		}
 		strings[16] = new String(chars16).intern();
 	
 		char chars17[] = "".toCharArray();
 		for (int _i = 0; _i < chars17.length; _i++) {
 			int _iMod = _i % 5;
 			chars17[_i] ^= _iMod == 0 ? 14
 					: _iMod == 1 ? 89
 							: _iMod == 2 ? 81
 									: _iMod == 3 ? 76
 											: 41;
 		}
 		strings[17] = new String(chars17).intern();
 	
 		char chars18[] = "".toCharArray();
 		for (int _i = 0; _i < chars18.length; _i++) {
 			int _iMod = _i % 5;
 			chars18[_i] ^= _iMod == 0 ? 14
 					: _iMod == 1 ? 89
 							: _iMod == 2 ? 81
 									: _iMod == 3 ? 76
 											: 41;
 		}
 		strings[18] = new String(chars18).intern();
 	
 		char chars19[] = "".toCharArray();
 		for (int _i = 0; _i < chars19.length; _i++) {
 			int _iMod = _i % 5;
 			chars19[_i] ^= _iMod == 0 ? 14
 					: _iMod == 1 ? 89
 							: _iMod == 2 ? 81
 									: _iMod == 3 ? 76
 											: 41;
 		}
 		strings[19] = new String(chars19).intern();
 	
 		char chars20[] = "".toCharArray();
 		for (int _i = 0; _i < chars20.length; _i++) {
 			int _iMod = _i % 5;
 			chars20[_i] ^= _iMod == 0 ? 14
 					: _iMod == 1 ? 89
 							: _iMod == 2 ? 81
 									: _iMod == 3 ? 76
 											: 41;
 		}
 		strings[20] = new String(chars20).intern();
 	
 		char chars21[] = "".toCharArray();
 		for (int _i = 0; _i < chars21.length; _i++) {
 			int _iMod = _i % 5;
 			chars21[_i] ^= _iMod == 0 ? 14
 					: _iMod == 1 ? 89
 							: _iMod == 2 ? 81
 									: _iMod == 3 ? 76
 											: 41;
 		}
 		strings[21] = new String(chars21).intern();
 	}
}
