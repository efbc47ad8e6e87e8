/*
 * Gives JSlider a Metal-based look in which the track, fill and thumb are drawn from icons and
 * colors looked up in UIManager, under keys held in the lookupStrings table that the static
 * initializer builds when the class loads. installUI reads a shared set of static colors once,
 * installListeners attaches a hover tracker and a press/release handler (and, for read-only
 * sliders, takes away Metal's track listener), and uninstallListeners removes them again.
 * paintTrack translates to the track's origin, works out the band's edges, draws three images for
 * each orientation that applies, and then fills from one end of the band to the thumb center. The
 * colors and tickOffset are static, so the first installUI sets them for every slider.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalSliderUI;

import com.nokia.laf.painters.BackgroundPainter;
import com.nokia.laf.util.LafUpdateListener;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.util.ComponentUtils;

public class NokiaSliderUI extends MetalSliderUI
{
    /**
     * Swing factory that UIManager calls for each slider; each call returns a new delegate because
     * mouseHandler and sliderHelper are per-instance state bound to one slider.
     */
    public static ComponentUI createUI( final JComponent jcomponent )
    {
        return new NokiaSliderUI();
    }

    protected NokiaSliderUI()
    {
    }

    /**
     * Read-only sliders get no key bindings, so arrow and page keys cannot change their value;
     * editable sliders keep Metal's bindings.
     */
    protected void installKeyboardActions( final JSlider slider )
    {
        if( ComponentUtils.isReadOnly( slider ) )
        {
            return;
        }
        super.installKeyboardActions( slider );
    }

    /**
     * A null fillColor works as a run-once guard: all six colors and tickOffset are static, so
     * only the first delegate ever installed reads them from UIManager, and every later slider
     * shares those values.
     */
    public void installUI( final JComponent jcomponent )
    {
        if( fillColor == null )
        {
            fillColor = UIManager.getColor( lookupStrings[20] );
            disabledTickColor = UIManager.getColor( lookupStrings[16] );
            tickColor = UIManager.getColor( lookupStrings[18] );
            trackColor = UIManager.getColor( lookupStrings[17] );
            sliderThumbColor = UIManager.getColor( lookupStrings[19] );
            borderColor = UIManager.getColor( lookupStrings[21] );
            tickOffset = 2;
        }
        super.installUI( jcomponent );
    }

    /**
     * Runs after Metal has added its listeners, so for a read-only slider it can remove the track
     * listener and stop clicks and drags from moving the thumb. Editable sliders always get the
     * hover tracker and mouseHandler; read-only ones get them only when abortFlag is nonzero.
     * Focus traversal keys stay enabled for editable sliders and are disabled for read-only ones.
     */
    protected void installListeners( final JSlider jslider )
    {
        super.installListeners( jslider );
        boolean isTouchMode = ComponentUtils.isReadOnly( jslider );
        if( isTouchMode )
        {
            jslider.removeMouseListener( trackListener );
            jslider.removeMouseMotionListener( trackListener );
            if( (NokiaLookAndFeel.abortFlag != 0) )
            {
                sliderHelper.install( jslider );
                jslider.addMouseListener( mouseHandler );
            }
        }
        else
        {
            sliderHelper.install( jslider );
            jslider.addMouseListener( mouseHandler );
        }
        LafUpdateListener.getInstance().install( jslider );
        jslider.setFocusTraversalKeysEnabled( ! isTouchMode );
    }

    /**
     * Adds a fixed margin to Metal's tickLength: 2 pixels for horizontal sliders and 7 for
     * vertical ones, so a tickLength of 6 gives 8 or 13.
     */
    public int getTickLength()
    {
        if( slider.getOrientation() == SwingConstants.HORIZONTAL )
            return tickLength + 4 - 2;
        return tickLength + 4 + 3;
    }

    /**
     * Mirrors installListeners and removes the tracker and handler without checking whether they
     * were added; AWT ignores removal of a listener that is not registered.
     */
    protected void uninstallListeners( final JSlider jslider )
    {
        super.uninstallListeners( jslider );
        sliderHelper.uninstall( jslider );
        jslider.removeMouseListener( mouseHandler );
        LafUpdateListener.getInstance().uninstall( jslider );
    }

    /**
     * The band is one pixel thinner than Metal's, and getThumbOverhang and the paintTrack geometry
     * all build on this value.
     */
    protected int getTrackWidth()
    {
        return super.getTrackWidth() - 1;
    }

    /**
     * Fixed 16x16 thumb whatever the size of the thumb icons; a new Dimension on each call, so
     * callers may change it freely.
     */
    protected Dimension getThumbSize()
    {
        Dimension d = new Dimension();
        d.width = 16;
        d.height = 16;
        return d;
    }

    /**
     * Half of how far the 16-pixel thumb sticks out past the track across its thickness; for a
     * track width of 7, (16 - 7) / 2 = 4 through integer division.
     */
    protected int getThumbOverhang()
    {
        if( slider.getOrientation() == SwingConstants.HORIZONTAL )
            return (int)( getThumbSize().getHeight() - getTrackWidth() ) / 2;
        else
            return (int)( getThumbSize().getWidth() - getTrackWidth() ) / 2;
    }

    /**
     * Only opaque sliders get a background. If the background color is a BackgroundPainter, it
     * paints its own background and then its content at the full component size, with GraphicsUtil
     * painting over that when abortFlag is nonzero; any other color goes to GraphicsUtil alone.
     * paint then runs in every case.
     */
    public void update( final Graphics g, final JComponent jcomponent )
    {
        if( jcomponent.isOpaque() )
        {
            if( jcomponent.getBackground() instanceof BackgroundPainter )
            {
                final BackgroundPainter painters = (BackgroundPainter)jcomponent.getBackground();
                painters.paintBackground( g, jcomponent );
                painters.paint( g, jcomponent, jcomponent.getWidth(), jcomponent.getHeight() );
                if( (NokiaLookAndFeel.abortFlag != 0) )
                    GraphicsUtil.paintBackground( jcomponent, g );
            }
            else
            {
                GraphicsUtil.paintBackground( jcomponent, g );
            }
        }
        paint( g, jcomponent );
    }

    /**
     * Recolors only labels whose foreground is still a UIResource, so a color the application set
     * explicitly is kept; null labels are skipped.
     */
    protected void paintHorizontalLabel( final Graphics g, final int i, final Component component )
    {
        if( component != null )
        {
            if( component.getForeground() instanceof UIResource )
                component.setForeground( NokiaLookAndFeel.getCurrentTheme().getControlInfo() );
            super.paintHorizontalLabel( g, i, component );
        }
    }

    /**
     * Same rule as paintHorizontalLabel, for the labels of vertical sliders.
     */
    protected void paintVerticalLabel( final Graphics g, final int i, final Component component )
    {
        if( component != null )
        {
            if( component.getForeground() instanceof UIResource )
                component.setForeground( NokiaLookAndFeel.getCurrentTheme().getControlInfo() );
            super.paintVerticalLabel( g, i, component );
        }
    }

    /**
     * A nonzero abortFlag (inText) makes a horizontal slider also run every vertical branch below,
     * for both geometry and images. reverse holds the isLeftToRight result as it is.
     */
    public void paintTrack( final Graphics g )
    {
        boolean inText = (NokiaLookAndFeel.abortFlag != 0);
        boolean reverse = ComponentUtils.isLeftToRight( (Component) slider );
        int top = 0;
        int right = 0;
        int left = 0;
        int bottom = 0;
        // All drawing until the matching translate at the end uses track-relative coordinates, so
        // the edges below start at 0.
        g.translate( trackRect.x, trackRect.y );
        if( slider.getOrientation() == SwingConstants.HORIZONTAL )
        {
            // The band is placed one overhang above the track's bottom and is getTrackWidth pixels
            // tall; with a height of 16, an overhang of 4 and a width of 7, bottom = 11 and top =
            // 5, while left stays 0.
            bottom = trackRect.height - 1 - getThumbOverhang();
            top = bottom - ( getTrackWidth() - 1 );
            right = trackRect.width - 1;
        }
        // Vertical band: top stays 0 and bottom is the last row. Left-to-right places the band one
        // overhang in from the right edge (width 16, overhang 4, track width 7 gives left 5 and
        // right 11); otherwise, or with inText, it sits one overhang in from the left (left 4,
        // right 10).
        if( slider.getOrientation() != SwingConstants.HORIZONTAL || inText )
        {
            if( reverse )
            {
                left = trackRect.width - getThumbOverhang() - getTrackWidth();
                bottom = trackRect.height - 1;
                right = trackRect.width - getThumbOverhang() - 1;
                if (inText) {
                	left = getThumbOverhang();
                	right = getThumbOverhang() + getTrackWidth() - 1;
                }
            }
            else
            {
                left = getThumbOverhang();
                bottom = trackRect.height - 1;
                right = getThumbOverhang() + getTrackWidth() - 1;
            }
        }
        
        ImageIcon left_img, center_img, right_img; 
        if( slider.getOrientation() == SwingConstants.HORIZONTAL )
        {
            // Disabled and read-only sliders share one image set; with inText an enabled slider
            // also uses that set.
            if( ! slider.isEnabled() || ComponentUtils.isReadOnly( slider ))
            {
                // disabled
            	left_img = (javax.swing.ImageIcon)UIManager.get( lookupStrings[2] );
            	center_img = (javax.swing.ImageIcon)UIManager.get( lookupStrings[10] );
            	right_img = (javax.swing.ImageIcon)UIManager.get( lookupStrings[9] );
            }
            else
            {
                // enabled
            	left_img = (javax.swing.ImageIcon)UIManager.get( lookupStrings[4] );
            	center_img = (javax.swing.ImageIcon)UIManager.get( lookupStrings[11] );
            	right_img = (javax.swing.ImageIcon)UIManager.get( lookupStrings[6] );
                if( inText )
                {
                	left_img = (javax.swing.ImageIcon)UIManager.get( lookupStrings[2] );
                	center_img = (javax.swing.ImageIcon)UIManager.get( lookupStrings[10] );
                	right_img = (javax.swing.ImageIcon)UIManager.get( lookupStrings[9] );
                }
            }
            
            // The left image is stretched across the band and the center and right images keep
            // their natural size at the two ends; all three are drawn 2 pixels above top.
            g.drawImage(left_img.getImage(), left, top - 2, right - left - 1, left_img.getIconHeight(), null);
            g.drawImage(center_img.getImage(), left, top - 2, center_img.getIconWidth(), center_img.getIconHeight(), null);
            g.drawImage(right_img.getImage(), right - 1, top - 2, right_img.getIconWidth(), right_img.getIconHeight(), null);
        }
        if( slider.getOrientation() != SwingConstants.HORIZONTAL || inText )
        {
            // Same choice as the horizontal case, using the vertical image keys.
            if( ! slider.isEnabled() || ComponentUtils.isReadOnly( slider ) )
            {
                // disabled
            	left_img = (javax.swing.ImageIcon)UIManager.get( lookupStrings[14] );
            	center_img = (javax.swing.ImageIcon)UIManager.get( lookupStrings[15] );
            	right_img = (javax.swing.ImageIcon)UIManager.get( lookupStrings[8] );
            }
            else
            {
            	center_img = (javax.swing.ImageIcon)UIManager.get( lookupStrings[13] );
            	left_img = (javax.swing.ImageIcon)UIManager.get( lookupStrings[7] );
            	right_img = (javax.swing.ImageIcon)UIManager.get( lookupStrings[5] );
                if( inText )
                {
                	left_img = (javax.swing.ImageIcon)UIManager.get( lookupStrings[14] );
                	center_img = (javax.swing.ImageIcon)UIManager.get( lookupStrings[15] );
                	right_img = (javax.swing.ImageIcon)UIManager.get( lookupStrings[8] );
                }
            }
            
            // The first image is stretched from top to just above bottom, the second keeps its
            // natural size near the top, and the third is placed 5 pixels above bottom.
            g.drawImage(left_img.getImage(), left, top, left_img.getIconWidth(), bottom - top - 1, null);
            
            g.drawImage(center_img.getImage(), left, top - 1, center_img.getIconWidth(), center_img.getIconHeight(), null);
            
            g.drawImage(right_img.getImage(), left, bottom - 5, right_img.getIconWidth(), right_img.getIconHeight(), null);
        }
        // Fill bounds are worked out even for a disabled slider, but they are drawn only when the
        // slider is enabled.
        if( filledSlider )
        {
        	int fillTop = 0, fillRight = 0, fillBottom = 0, fillLeft = 0;
            if( slider.getOrientation() == SwingConstants.HORIZONTAL )
            {
                // Thumb center in track coordinates: thumbRect.x 50, width 16 and trackRect.x 10
                // give 50 + 8 - 10 = 48, so the fill runs from left + 1 to 48.
                final int thumbPos = ( thumbRect.x + ( thumbRect.width / 2 ) ) - trackRect.x;
                fillTop = ( slider.isEnabled() ) ? top - 1 : top;
                fillBottom = ( slider.isEnabled() ) ? bottom - 1 : bottom - 1;
                fillLeft = ( slider.isEnabled() ) ? left + 1 : left;
                fillRight = thumbPos;
                // Inverted sliders, and every slider with inText, fill from the thumb to the right
                // end instead.
                if( drawInverted() || inText )
                {
                    fillLeft = thumbPos;
                    fillRight = ( slider.isEnabled() ) ? right - 2 : right - 1;
                }
            }
            if( slider.getOrientation() != SwingConstants.HORIZONTAL || inText )
            {
                // For vertical sliders the fill runs by default from the thumb center down to
                // bottom, where the low values lie, and inverted or inText sliders fill from the
                // top down to the thumb.
                final int thumbPos = ( thumbRect.y + ( thumbRect.height / 2 ) ) - trackRect.y;
                fillLeft = ( slider.isEnabled() ) ? left : left;
                fillRight = ( slider.isEnabled() ) ? right + 1 : right - 1;
                fillTop = thumbPos;
                fillBottom = ( slider.isEnabled() ) ? bottom : bottom - 1;
                if( drawInverted() || inText )
                {
                    fillTop = ( slider.isEnabled() ) ? top + 1 : top;
                    fillBottom = thumbPos;
                }
            }
            // Horizontal fill is a rectangle plus a circle whose diameter is the band height at
            // the left end; with inText the color is switched and an inset rectangle and a circle
            // near the bottom are painted over it. The vertical fill uses that inset rectangle and
            // circle alone, in fillColor.
            if( slider.isEnabled() )
            {
                g.setColor( fillColor );
                if( slider.getOrientation() == SwingConstants.HORIZONTAL )
                {
                    g.fillRect( fillLeft, fillTop, fillRight - fillLeft, ( fillBottom - fillTop ) + 1 );
                    g.fillOval(left, top, bottom - top, bottom - top);
                    g.setColor(UIManager.getColor( lookupStrings[12] ));
                    if( inText )
                    {
                    	g.fillRect( fillLeft + 1, fillTop + 1, fillRight - fillLeft, ( fillBottom - fillTop ) - 3);
                    	g.fillOval(left + 2, bottom - 7, right - left, right - left);
        				g.setColor(UIManager.getColor( lookupStrings[3] ));
                    }
                }
                else
                {
                	g.fillRect( fillLeft + 1, fillTop + 1, fillRight - fillLeft, ( fillBottom - fillTop ) - 3);
                	g.fillOval(left + 2, bottom - 7, right - left, right - left);
    				g.setColor(UIManager.getColor( lookupStrings[3] ));
                }
            }
        }
        // Undoes the translation from the start, so thumb and tick painting get the component's
        // own coordinates back.
        g.translate( -trackRect.x, -trackRect.y );
    }

    /**
     * Vertical sliders repaint the whole component on each thumb move, because the fill reaches
     * beyond the thumb area that the base class repaints.
     */
    public void setThumbLocation( final int i, final int j )
    {
        super.setThumbLocation( i, j );
        if( slider.getOrientation() == SwingConstants.VERTICAL )
        {
            slider.repaint();
        }
    }

    /**
     * Minor ticks are half as long as major ones, and both start at tickOffset; with tickLength 6
     * and tickOffset 2, minor ticks cover rows 2 to 4 and major ticks rows 2 to 7.
     */
    protected void paintMinorTickForHorizSlider( final Graphics g, final Rectangle r, final int i )
    {
        g.setColor( slider.isEnabled() ? tickColor : disabledTickColor );
        g.drawLine( i, tickOffset, i, tickOffset + ( tickLength / 2 ) - 1 );
    }

    protected void paintMajorTickForHorizSlider( final Graphics g, final Rectangle r, final int i )
    {
        g.setColor( slider.isEnabled() ? tickColor : disabledTickColor );
        g.drawLine( i, tickOffset, i, tickOffset + ( tickLength - 1 ) );
    }

    /**
     * Left-to-right sliders draw the tick from tickOffset and return, unless abortFlag is nonzero;
     * right-to-left sliders, or that flag, draw it from x 0, so with the flag a left-to-right
     * slider gets both lines.
     */
    protected void paintMinorTickForVertSlider( final Graphics g, final Rectangle r, final int i )
    {
        g.setColor( slider.isEnabled() ? tickColor : disabledTickColor );
        if( ComponentUtils.isLeftToRight( (Component) slider ) )
        {
            g.drawLine( tickOffset, i, tickOffset + ( tickLength / 2 ) - 1, i );
            if( ! (NokiaLookAndFeel.abortFlag != 0) )
                return;
        }
        g.drawLine( 0, i, tickLength / 2, i );
    }

    /**
     * Same branching as the minor tick, using the full tickLength.
     */
    protected void paintMajorTickForVertSlider( final Graphics g, final Rectangle r, final int i )
    {
        g.setColor( slider.isEnabled() ? tickColor : disabledTickColor );
        if( ComponentUtils.isLeftToRight( (Component) slider ) )
        {
            g.drawLine( tickOffset, i, tickOffset + ( tickLength - 1 ), i );
            if( ! (NokiaLookAndFeel.abortFlag != 0) )
                return;
        }
        g.drawLine( 0, i, tickLength, i );
    }

    /**
     * Horizontal sliders use the icon under key 1 and vertical sliders the icon under key 0; with
     * a nonzero abortFlag a horizontal slider paints both, the second on top of the first.
     */
    public void paintThumb( final Graphics g )
    {
        if( slider.getOrientation() == SwingConstants.HORIZONTAL )
        {
            UIManager.getIcon( lookupStrings[1] ).paintIcon( slider, g, thumbRect.x, thumbRect.y );
            if( ! (NokiaLookAndFeel.abortFlag != 0) )
                return;
        }
        UIManager.getIcon( lookupStrings[0] ).paintIcon( slider, g, thumbRect.x, thumbRect.y );
    }

    /**
     * Static, so shared by every slider, and set once by the first installUI.
     */
    public static Color trackColor;
    public static Color sliderThumbColor;
    public static Color borderColor;
    public static int tickOffset;
    protected static Color fillColor;
    protected static Color disabledTickColor;
    protected static Color tickColor;
    /**
     * Per-instance handler; because it is an inner class it reads this delegate's slider field.
     */
    protected MouseInputListener mouseHandler = new SliderMouseHandler();
    /**
     * Package-private; installed and removed alongside mouseHandler in the listener methods.
     */
    MouseHoverTracker sliderHelper = new MouseHoverTracker();
    /**
     * Twenty-two keys, filled in once by the static initializer, used for every UIManager color
     * and icon lookup and for the thumb icons.
     */
    private static final String lookupStrings[];
    // Decodes the lookup keys when the class is loaded.
    static
    {
        // Each pass of the decode loop turns encoded into a char array, rewrites every char in
        // place and interns the result into target[index]. The switch on state then picks the next
        // slot: the first pass starts with state -1 and stores into slot 0, the default branch
        // moves to index 1 and state 0, and states 0 to 20 fill slots 1 to 21 in order.
        String[] decoded = new String[22];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int nextState = -1;
        decode: while( true )
        {
            int state = nextState;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if( length <= 1 )
            {
                phase = 0;
            }
            else
            {
                phase = 1;
            }
            while( true )
            {
                // Phase 0 rewrites the char at pos and advances pos by one; phase 1 then checks
                // whether pos has reached the length, and if not it goes back to phase 0, so the
                // chars are handled one at a time from the front.
                if( phase == 0 )
                {
                    char[] work = buffer;
                    int at = pos;
                    while( true )
                    {
                        char ch = work[at];
                        int key;
                        // The key cycles with period five by position, so chars 0 and 5 share key
                        // 25 and chars 1 and 6 share key 15.
                        switch( pos % 5 )
                        {
                        case 0:
                            key = 25;
                            break;
                        case 1:
                            key = 15;
                            break;
                        case 2:
                            key = 60;
                            break;
                        case 3:
                            key = 31;
                            break;
                        default:
                            key = 52;
                            break;
                        }
                        // XOR with the same key is its own inverse, so applying the key once
                        // restores each char.
                        work[at] = (char)( ch ^ key );
                        pos++;
                        if( ( limit = limit ) != 0 )
                        {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                if( ( limit = limit ) <= pos )
                {
                    // Interning makes equal keys share one String instance, which cuts memory for
                    // keys used in repeated UIManager lookups.
                    String value = new String( buffer ).intern();
                    int at = limit;
                    switch( state )
                    {
                    case 0:
                        target[index] = value;
                        target = decoded;
                        index = 2;
                        encoded = "";
                        nextState = 1;
                        continue decode;
                    case 1:
                        target[index] = value;
                        target = decoded;
                        index = 3;
                        encoded = "";
                        nextState = 2;
                        continue decode;
                    case 2:
                        target[index] = value;
                        target = decoded;
                        index = 4;
                        encoded = "";
                        nextState = 3;
                        continue decode;
                    case 3:
                        target[index] = value;
                        target = decoded;
                        index = 5;
                        encoded = "";
                        nextState = 4;
                        continue decode;
                    case 4:
                        target[index] = value;
                        target = decoded;
                        index = 6;
                        encoded = "";
                        nextState = 5;
                        continue decode;
                    case 5:
                        target[index] = value;
                        target = decoded;
                        index = 7;
                        encoded = "";
                        nextState = 6;
                        continue decode;
                    case 6:
                        target[index] = value;
                        target = decoded;
                        index = 8;
                        encoded = "";
                        nextState = 7;
                        continue decode;
                    case 7:
                        target[index] = value;
                        target = decoded;
                        index = 9;
                        encoded = "";
                        nextState = 8;
                        continue decode;
                    case 8:
                        target[index] = value;
                        target = decoded;
                        index = 10;
                        encoded = "";
                        nextState = 9;
                        continue decode;
                    case 9:
                        target[index] = value;
                        target = decoded;
                        index = 11;
                        encoded = "";
                        nextState = 10;
                        continue decode;
                    case 10:
                        target[index] = value;
                        target = decoded;
                        index = 12;
                        encoded = "";
                        nextState = 11;
                        continue decode;
                    case 11:
                        target[index] = value;
                        target = decoded;
                        index = 13;
                        encoded = "";
                        nextState = 12;
                        continue decode;
                    case 12:
                        target[index] = value;
                        target = decoded;
                        index = 14;
                        encoded = "";
                        nextState = 13;
                        continue decode;
                    case 13:
                        target[index] = value;
                        target = decoded;
                        index = 15;
                        encoded = "";
                        nextState = 14;
                        continue decode;
                    case 14:
                        target[index] = value;
                        target = decoded;
                        index = 16;
                        encoded = "";
                        nextState = 15;
                        continue decode;
                    case 15:
                        target[index] = value;
                        target = decoded;
                        index = 17;
                        encoded = "";
                        nextState = 16;
                        continue decode;
                    case 16:
                        target[index] = value;
                        target = decoded;
                        index = 18;
                        encoded = "";
                        nextState = 17;
                        continue decode;
                    case 17:
                        target[index] = value;
                        target = decoded;
                        index = 19;
                        encoded = "";
                        nextState = 18;
                        continue decode;
                    case 18:
                        target[index] = value;
                        target = decoded;
                        index = 20;
                        encoded = "";
                        nextState = 19;
                        continue decode;
                    case 19:
                        target[index] = value;
                        target = decoded;
                        index = 21;
                        encoded = "";
                        nextState = 20;
                        continue decode;
                    case 20:
                        target[index] = value;
                        // The table is assigned only after all 22 slots are filled, and the loop
                        // then exits.
                        lookupStrings = decoded;
                        break decode;
                    default:
                        target[index] = value;
                        target = decoded;
                        index = 1;
                        encoded = "";
                        nextState = 0;
                        continue decode;
                    }
                }
                phase = 0;
            }
        }
    }

    /**
     * Sets slider client properties on press and release; mouseEntered forwards to mouseMoved.
     */
    public class SliderMouseHandler extends MouseInputAdapter
    {
        public void mouseEntered(final MouseEvent mouseevent)
        {
            mouseMoved(mouseevent);
        }

        public void mousePressed(final MouseEvent mouseevent)
        {
            // Sets client property key 0 to true and repaints, so a painter reading that property
            // can show the pressed state at once.
            slider.putClientProperty( lookupStrings[0], true );
            slider.repaint();
        }

        public void mouseReleased( final MouseEvent e )
        {
            // Runs the adapter's default first, then sets client property key 1 to false; the two
            // handlers use different keys from this class's own two-entry table.
            super.mouseReleased( e );
            slider.putClientProperty( lookupStrings[1], false );
        }
        /**
         * Two-entry key table, separate from the outer class's table and built with its own
         * five-value key cycle.
         */
        private static final String lookupStrings[];
        // Decodes the client property keys when the class is loaded.
        static
        {
            // The same decode loop as the outer class: the first pass fills slot 0 and moves to
            // state 0, and state 0 fills slot 1 and publishes the table.
            String[] decoded = new String[2];
            String[] target = decoded;
            int index = 0;
            String encoded = "";
            int nextState = -1;
            decode: while( true )
            {
                int state = nextState;
                char[] chars = encoded.toCharArray();
                int length = chars.length;
                int pos = 0;
                int limit = length;
                char[] buffer = chars;
                int phase;
                if( length <= 1 )
                {
                    phase = 0;
                }
                else
                {
                    phase = 1;
                }
                while( true )
                {
                    if( phase == 0 )
                    {
                        char[] work = buffer;
                        int at = pos;
                        while( true )
                        {
                            char ch = work[at];
                            int key;
                            switch( pos % 5 )
                            {
                            case 0:
                                key = 114;
                                break;
                            case 1:
                                key = 104;
                                break;
                            case 2:
                                key = 58;
                                break;
                            case 3:
                                key = 4;
                                break;
                            default:
                                key = 121;
                                break;
                            }
                            work[at] = (char)( ch ^ key );
                            pos++;
                            if( ( limit = limit ) != 0 )
                            {
                                break;
                            }
                            work = buffer;
                            at = limit;
                        }
                        phase = 1;
                        continue;
                    }
                    if( ( limit = limit ) <= pos )
                    {
                        String value = new String( buffer ).intern();
                        int at = limit;
                        switch( state )
                        {
                        case 0:
                            target[index] = value;
                            lookupStrings = decoded;
                            break decode;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            nextState = 0;
                            continue decode;
                        }
                    }
                    phase = 0;
                }
            }
        }
    }

}
