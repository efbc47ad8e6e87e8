/*
 * Paints a JProgressBar as a rounded, gradient-filled bar in determinate, indeterminate (animated)
 * and icon-only overlay modes. installUI reads border, colors, font and thicknesses from UIManager
 * under entries of the KEYS table, then attaches a change listener that caches the whole percent
 * complete and a property listener that switches mode or size variant. Entering indeterminate mode
 * sizes the animation from UIManager segment and total lengths, attaches the hierarchy listener
 * and starts a Swing Timer. Each tick advances an index that getAnimationBounds turns into a
 * sliding rectangle, which paint then draws. paint dispatches on overlayMode first, then
 * indeterminate.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoundedRangeModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.ProgressBarUI;
import javax.swing.plaf.UIResource;

import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.PlatformUtil;

/** 
 * A Themed L&F implementation of the ProgressBarUI. 
 *
 */    
public class ThemedProgressBarUI extends ProgressBarUI
{ 
    // UIManager and client property keys, stored encoded
    private static final String[] KEYS = {
        decodeKey(""), decodeKey(""), decodeKey(""), decodeKey(""), decodeKey(""), decodeKey(""),
        decodeKey(""), decodeKey(""), decodeKey(""), decodeKey(""), decodeKey(""), decodeKey(""),
        decodeKey(""), decodeKey(""), decodeKey(""), decodeKey(""), decodeKey(""), decodeKey(""),
        decodeKey(""), decodeKey(""), decodeKey(""), decodeKey(""), decodeKey(""), decodeKey(""),
        decodeKey(""), decodeKey(""), decodeKey(""), decodeKey(""), decodeKey(""), decodeKey(""),
        decodeKey(""), decodeKey(""), decodeKey(""), decodeKey(""), decodeKey(""), decodeKey(""),
        decodeKey(""), decodeKey(""), decodeKey(""), decodeKey(""), decodeKey(""), decodeKey(""),
    };

    /**
     * These are the base sizes before insets. getHorizontalSize and getVerticalSize pick the
     * 15-pixel-thick pair only when sizeVariant matches one specific key, and the 10-pixel pair
     * otherwise, whatever the indeterminate state.
     */
    private static final Dimension horizontalSize = new Dimension(146, 15); 
    private static final Dimension verticalSize = new Dimension(15, 146);
    private static final Dimension horizontalIndeterminateSize = new Dimension(146, 10); 
    private static final Dimension verticalIndeterminateSize = new Dimension(10, 146);
    
    /**
     * Holds the cached percent complete, 0 for an empty range. Only ProgressChangeListener writes
     * it, and paintValueLabel shows it as text.
     */
    private int progressValue;
    /**
     * Both are read from UIManager at install; the getters override them while the progress string
     * is painted.
     */
    private int horizontalThickness;    // line thickness of horizontal bars
    private int verticalThickness;  // line thickness of vertical bars
    private Color fillColor;       // color used to fill the percentage complete
    private Color textColor;       // color used to draw the optional label

    /**
     * Mirrors progressBar.isIndeterminate() and is refreshed at install and on the matching
     * property change; paint and uninstallUI branch on it.
     */
    private boolean indeterminate = false;
    /**
     * startAnimation creates it on first use, and it is kept across stops and restarts until
     * uninstallUI drops it.
     */
    private IndeterminateAnimator animator;
    private PropertyChangeListener propertyListener;
    /** the progressBar we're installed for */
    protected JProgressBar progressBar;
    /** our ChangeListener */
    protected ChangeListener changeListener;
    /** our HierarchyListener */
    protected HierarchyHandler hierarchyListener;
    
    /**
     * Current step of the sliding bar. advanceAnimation cycles it through 0 to segmentCount / 2 -
     * 1; resetAnimation sets it to segmentCount for vertical bars.
     */
    private int animationIndex = 0;
    /**
     * After updateSizes, segmentCount is totalLength / segmentSize and so is always even.
     * segmentSize also serves as the timer delay in milliseconds.
     */
    private int segmentCount;
    private int segmentSize;
    private int totalLength;
    /** true if the Animator uses a non-repeating Timer and adjusts the delay before each restart */
    private static boolean useCoalescingTimer = true;
    /**
     * Reused rectangles for the animation. installIndeterminate allocates them and
     * uninstallIndeterminate sets them to null; while trackBounds or previousTrackBounds is null,
     * trackBoundsChanged reports a change.
     */
    private Rectangle indeterminateBounds;
    private Rectangle dirtyRegion;
    private Rectangle trackBounds;
    private Rectangle previousTrackBounds;
    /**
     * animationFraction is the number of pixels moved per index step and animationOffset the total
     * travel; zero in either forces getAnimationBounds to recompute both. trackOffset shifts the
     * slider back by its own length so it starts before the track.
     */
    private double animationFraction = 0.0;
    private int animationOffset = 0;
    private int trackOffset = 0;
    /**
     * Only enableOverlayMode sets this. While it is true the bar paints just an icon and prefers
     * 37x37 plus insets.
     */
    private boolean overlayMode = false;
    /**
     * Compared against two key table entries to choose the base size; PropertyHandler updates it
     * from a client property.
     */
    private String sizeVariant = KEYS[8];

    /**
     * Both icons are loaded once when the class initializes and shared by all instances;
     * paintOverlayIcon chooses between them by style.
     */
    private static Icon defaultIcon = UIManager.getIcon(decodeKey(""));
    private static Icon overlayIcon = IconFactory.getOverlayIcon();

    /** Decodes an entry of the key table. */
    private static String decodeKey(String encoded)
    {
        // XORs each character with one of five masks chosen by its position modulo 5, so equal
        // input always yields equal output, and interns the result so equal keys share one String
        // instance.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int mask;
            switch (index % 5)
            {
                case 0: mask = 102; break;
                case 1: mask = 86; break;
                case 2: mask = 24; break;
                case 3: mask = 109; break;
                default: mask = 99; break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /** Decodes an entry of the property name table. */
    private static String decodePropertyName(String encoded)
    {
        // Uses the same position-cycled XOR scheme as decodeKey but a different set of five masks,
        // so the two give different output for the same input.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int mask;
            switch (index % 5)
            {
                case 0: mask = 84; break;
                case 1: mask = 5; break;
                case 2: mask = 106; break;
                case 3: mask = 95; break;
                default: mask = 38; break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Compares each event's property name with entries of propertyNames. Each matching branch
     * returns unless the bypassChecks flag is set, so normally at most one branch runs per event.
     */
    private class PropertyHandler implements PropertyChangeListener
    {
        /**
         * Decoded once when the class loads. Indices 0 to 6 are used; entries 4 and 5 serve as
         * client property keys read back from the bar rather than as event names.
         */
        private static final String[] propertyNames = {
            decodePropertyName(""), decodePropertyName(""), decodePropertyName(""), decodePropertyName(""),
            decodePropertyName(""), decodePropertyName(""), decodePropertyName(""),
        };

        @Override
        public void propertyChange(PropertyChangeEvent evt)
        {
            // Read once per event. While it is set, a matched branch does not return and the later
            // comparisons are evaluated too.
            boolean bypassChecks = NokiaLookAndFeel.bypassChecks;
            String name = evt.getPropertyName();
            
            // Keeps the cached flag in step with the bar, installs or tears down the animation
            // state to match, then repaints.
            if(propertyNames[1].equals(name))
            {
                indeterminate = progressBar.isIndeterminate();
                if (indeterminate)
                {
                    // initialize state
                    installIndeterminate();
                    if(bypassChecks){ uninstallIndeterminate(); }
                }
                else
                    // clear state
                    uninstallIndeterminate();
                    
                progressBar.repaint();
                if(!bypassChecks){ return; }
            }
            // The names at indices 0 and 6 affect only layout or appearance, so they just trigger
            // revalidate and repaint.
            if(propertyNames[0].equals(name))
            {
                revalidateAndRepaint();
                if(!bypassChecks){ return; }
            }
            if(propertyNames[6].equals(name))
            {
                revalidateAndRepaint();
                if(!bypassChecks){ return; }
            }
            // Overlay mode is entered only when the client property under index 5 holds true;
            // nothing in this handler turns it off again.
            if(propertyNames[2].equals(name) && ((Boolean)progressBar.getClientProperty(propertyNames[5])).booleanValue())
            {
                enableOverlayMode();
                if(!bypassChecks){ return; }
            }
            // Reads the new size variant from the client property under index 4; revalidating lets
            // getPreferredSize pick the matching base size.
            if(propertyNames[3].equals(name))
            {
                sizeVariant = (String)progressBar.getClientProperty(propertyNames[4]);
                revalidateAndRepaint();
            }
        }
    }

    /**
     * Attached only while the bar is indeterminate (see installIndeterminate). It starts the timer
     * when the bar becomes displayable and stops it when the bar stops being displayable, so a bar
     * removed from its window stops ticking.
     */
    private class HierarchyHandler implements HierarchyListener {

        @Override
        public void hierarchyChanged(HierarchyEvent hierarchyEvent) {
            if ((hierarchyEvent.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0 && progressBar.isIndeterminate()) {
                if (progressBar.isDisplayable()) {
                    startAnimation();
                    if(!NokiaLookAndFeel.bypassChecks){ return; }
                }
                stopAnimation();
            }
        }
    }
    
    /**
     * Returns a fresh instance per component because the UI keeps per-bar state such as the cached
     * value and the animation fields.
     */
    public static ComponentUI createUI(JComponent c) 
    { 
        return new ThemedProgressBarUI(); 
    } 
    
    @Override
    public void installUI(JComponent c) 
    { 
        // Order matters here: installListeners must run before installIndeterminate, which
        // registers the hierarchyListener created there.
        progressBar = (JProgressBar) c; 
        installDefaults();
        installListeners();
    
        indeterminate = progressBar.isIndeterminate();
        if (indeterminate)
        {
            installIndeterminate();
            // At install time, overlay is honoured only when the bar is already indeterminate;
            // later changes arrive through PropertyHandler.
            Boolean isOverlay = (Boolean)progressBar.getClientProperty(KEYS[6]);
	
            if (isOverlay != null && isOverlay.booleanValue())
            {
                enableOverlayMode();
            }
        }
    } 
 
    @Override
    public void uninstallUI(JComponent c) 
    { 
        // Animation teardown comes first, while progressBar is still set, because
        // uninstallIndeterminate stops the timer and removes the hierarchy listener from the bar.
        if(indeterminate){ uninstallIndeterminate(); }
        
        uninstallDefaults(); 
        uninstallListeners();
        // Dropping the animator means a later installUI builds a new timer rather than reusing the
        // old one.
        animator = null;
        progressBar = null; 
    } 
    
    protected void installDefaults()
    {
        // The bar is made opaque so update() paints the gradient background; enableOverlayMode
        // reverses this later.
        progressBar.setOpaque(true);
        LookAndFeel.installBorder(progressBar, KEYS[12]);

        // installColorsAndFont replaces only colors and a font that are null or UIResource, so
        // values the application set survive.
        LookAndFeel.installColorsAndFont
            (progressBar, KEYS[18], 
             KEYS[17], 
             KEYS[14]);
    
        // UIManager.getInt yields 0 for a missing key, and the thickness getters then return that
        // 0 as it is.
        horizontalThickness = UIManager.getInt(KEYS[13]);
        verticalThickness = UIManager.getInt(KEYS[11]);
        fillColor = UIManager.getColor(KEYS[9]);
        textColor = UIManager.getColor(KEYS[15]);
        
        ClientProperties.register((JComponent)progressBar, (Object)KEYS[10]);
    
        ClientProperties.register((JComponent)progressBar, (Object)KEYS[16]);
        
        revalidateAndRepaint();
    }
    
    protected void uninstallDefaults()
    {
        LookAndFeel.uninstallBorder(progressBar);
        // Only the colors are cleared; the thicknesses and the cached value stay until the next
        // install overwrites them.
        fillColor = null;
        textColor = null;
    }
    
     /**
     * Registers listeners
     */
    protected void installListeners() 
    { 
        // The hierarchy listener is only created here. installIndeterminate adds it and
        // uninstallIndeterminate removes it, so it is attached only while the bar is
        // indeterminate.
        changeListener = new ProgressChangeListener();
        progressBar.addChangeListener(changeListener);
        
        propertyListener = new PropertyHandler(); 
        progressBar.addPropertyChangeListener(propertyListener); 
        hierarchyListener = new HierarchyHandler();
    } 
     /**
     * Removes the registered listeners
     */
    protected void uninstallListeners() 
    { 
        progressBar.removePropertyChangeListener(propertyListener); 
        propertyListener = null; 
        
        progressBar.removeChangeListener(changeListener);
        changeListener = null;
        
        // It is removed here as well; AWT ignores removal of a listener that is not attached.
        progressBar.removeHierarchyListener(hierarchyListener);
        hierarchyListener = null;
    } 
    
    /**
     * Tracks the percentage value of the progress bar model.
     */
    public class ProgressChangeListener implements ChangeListener
    {
        /**
         * c'tor
         */
        public ProgressChangeListener()
        {
        }
        
        /**
         * Called when progress bar value changes
         * 
         * @param e an ChangeEvent.
         */
        @Override
        public void stateChanged(ChangeEvent e) {
            // Converts the model position to a whole percent: for example, a range of 0 to 200
            // with value 50 gives 100 * 50 / 200 = 25. The long multiply keeps large values from
            // overflowing int before the division.
            BoundedRangeModel model = progressBar.getModel();
            int dif = model.getMaximum() - model.getMinimum();
            int value = getValue();
            int newValue;
            
            // An empty or inverted range shows as 0 instead of dividing by zero.
            if (dif > 0)
            {
                newValue = (int) ((100L * model.getValue()) / dif);
                if(NokiaLookAndFeel.bypassChecks){ newValue = 0; }
            }
            else
            {
                newValue = 0;
            }
                
            // Repaints only when the whole percent changes. For example, on a 0 to 1000 range,
            // values 10 to 19 all map to 1, so only the first of them repaints.
            if (newValue != value)
            {
                value = newValue;
                setValue(value);
                progressBar.repaint();
            }                
        }
    }
    
    @Override
    public void paint(Graphics g, JComponent c)
    {
        // Overlay takes precedence over indeterminate, and indeterminate over determinate;
        // normally exactly one painter runs.
        boolean bypassChecks = NokiaLookAndFeel.bypassChecks;
        if (indeterminate){
            if(overlayMode)
            {
                paintOverlayIcon(g, c);        
                if(!bypassChecks){ return; }
            }
            paintIndeterminate(g, c);
            if(!bypassChecks){ return; }
        }
        paintDeterminate(g, c);
    }

    private void paintOverlayIcon(Graphics g, JComponent c)
    {
        // The alternate style uses the IconFactory overlay icon and any other style the UIManager
        // default icon, both drawn at the component origin.
        if(ComponentUtil.isAlternateStyle((Component)progressBar))
        {
            overlayIcon.paintIcon(c, g, 0, 0);
            if(!NokiaLookAndFeel.bypassChecks){ return; }
        }
        defaultIcon.paintIcon(c, g, 0, 0);
    }

    public void paintIndeterminate(Graphics g, JComponent c)
    {
        boolean bypassChecks = NokiaLookAndFeel.bypassChecks;
        // All shape drawing casts to Graphics2D, so any other kind of Graphics paints nothing.
        if (!(g instanceof Graphics2D))
        {
            return;
        }
        Insets b = progressBar.getInsets(); // area for border 
        int barRectWidth = progressBar.getWidth() - (b.left + b.right); 
        int barRectHeight = progressBar.getHeight() - (b.top + b.bottom); 
        // The fill length does not shape the indeterminate fill; it is only passed on so that the
        // string and value label are placed as in determinate mode.
        int fillEnd = getFillLength(b, barRectWidth, barRectHeight);
        int fillLength = fillEnd;

        // Position of the slider for the current animation index. Passing null allocates a new
        // Rectangle on each paint.
        Rectangle rrBounds = getAnimationBounds(null);

        boolean ltr = ComponentUtil.isLeftToRight((Component)c);
        int indcrnr = ComponentUtil.isAlternateStyle((Component)c) ? ColorPalette.getAlternateCornerArc() : ColorPalette.getCornerArc();
        
        if( isHorizontal() )
        {
            // Paints the background first, then two one-pixel highlight lines just below the top
            // inset, inset two pixels from each side.
            g.setColor( UIManager.getColor(KEYS[20]) );
            ((Graphics2D)g).fillRoundRect(0, b.top, c.getWidth() - 1, c.getHeight()-1-b.top, indcrnr, indcrnr);
            
            g.setColor( UIManager.getColor(KEYS[24]) );
            g.drawLine(2, b.top+1, c.getWidth()-3, b.top+1);
            
            g.setColor( UIManager.getColor(KEYS[23]) );
            g.drawLine(2, b.top+2, c.getWidth()-3, b.top+2);

            // Enabled bars get a gradient outline; disabled ones get a plain rounded outline in
            // the current color, drawn from y 0 rather than from the top inset.
            if (progressBar.isEnabled())
            {
                GradientUtil.paintOutline( c,  g, 
                                KEYS[22],
                                new RoundRectangle2D.Double((double)0, (double)b.top, (double)(c.getWidth() - 1), (double)(c.getHeight()-1-b.top), (double)indcrnr, (double)indcrnr) );
                
                if(bypassChecks)
                {
                    ((Graphics2D)g).drawRoundRect(0, 0, c.getWidth()-1, c.getHeight()-1, indcrnr, indcrnr);
                }
            }
            else
            {
                ((Graphics2D)g).drawRoundRect(0, 0, c.getWidth()-1, c.getHeight()-1, indcrnr, indcrnr);
            }

            //clip the bar so the fill doesn't overdraw the border
            Area clipAreaLeft = new Area(new Rectangle(rrBounds.x, b.top, rrBounds.width, barRectHeight+1));
            // The fill is the slider rectangle intersected with the rounded border shape, so it is
            // cut off where it runs past either end of the track and at the corners.
            Area clipAreaBorder = new Area(new RoundRectangle2D.Double((double)0, (double)b.top, (double)c.getWidth(), (double)(c.getHeight()-b.top), (double)indcrnr, (double)indcrnr));
            clipAreaBorder.intersect(clipAreaLeft);
            
            GradientUtil.fillShape( progressBar, g, 
                            KEYS[25],
                            clipAreaBorder); 
            
            // Edge highlight lines along the top of the visible part of the slider, clipped to the
            // same shape.
            paintEdgeLines( g, rrBounds.x, 0, rrBounds.width, clipAreaBorder );
            
            if(bypassChecks)
            {
                GradientUtil.paintGradient( progressBar, g, 
                    KEYS[21], 
                    true, ltr, false, b.left, rrBounds.y, barRectWidth, rrBounds.height);
            }
        }
        else
        {
            // Vertical bars paint the slider as a gradient across the full inner width, at the
            // slider's y and height.
            GradientUtil.paintGradient( progressBar, g, 
                KEYS[21], 
                true, ltr, false, b.left, rrBounds.y, barRectWidth, rrBounds.height);
        }
        
        // Text and the value label are painted last so they sit above the fill.
        paintDecorations(g, b, barRectWidth, barRectHeight, fillLength);
    }

    /**
     * Returns the preferred size, including the insets.
     */
    @Override
    public Dimension getPreferredSize(JComponent c) 
    {
        // Example: a horizontal bar with a painted string, the non-transparent property set, a
        // base of 146x15 and a 14-point font fails 14 <= 12, so its height becomes 18 before
        // insets.
        boolean bypassChecks = NokiaLookAndFeel.bypassChecks;
        Dimension dim = null;
        Insets in = progressBar.getInsets(); 

        int fontHeight = progressBar.getFont().getSize();
        FontMetrics fontMetrics = progressBar.getFontMetrics(progressBar.getFont());   

        // Overlay bars ignore orientation and text and always prefer 37x37 plus insets.
        if (overlayMode)
        {
            dim = new Dimension(37, 37);
            if(!bypassChecks){
                dim.width += in.left + in.right;
                dim.height += in.top + in.bottom;
                return dim;
            }
        }
    
        if (isHorizontal()){
            dim = new Dimension(getHorizontalSize());
            
            // Only with this client property on can a tall font make the bar taller; otherwise the
            // text simply overlaps the base height.
            boolean isNonTransparent = ClientProperties.isEnabled(progressBar, KEYS[7]);
            
            if (!progressBar.isStringPainted()){
                dim.width += in.left + in.right;
                dim.height += in.top + in.bottom;
                return dim;
            }
    
            // The bar widens to fit the whole string: a 160-pixel string on a 146-pixel base gives
            // a width of 160.
            int stringWidth = fontMetrics.stringWidth(progressBar.getString());
            if (stringWidth > dim.width)
            {
                dim.width = stringWidth;
            }
            
            if (!isNonTransparent || fontHeight <= dim.height-3)
            {
                dim.width += in.left + in.right;
                dim.height += in.top + in.bottom;
                return dim;
            }
    
            dim.height = fontHeight+4;
            if(!bypassChecks){
                dim.width += in.left + in.right;
                dim.height += in.top + in.bottom;
                return dim;
            }    
        }
    
        //else	
        dim = new Dimension(getVerticalSize());
        // Vertical bars widen to the font size and lengthen to the string width, because the text
        // is drawn rotated along the bar.
        if (progressBar.isStringPainted())
        {
            String text = progressBar.getString();
            if (fontHeight > dim.width)
            {
                dim.width = fontHeight;
            }
            int stringWidth = fontMetrics.stringWidth(text);                                                              
            if (stringWidth > dim.height)
            {

                dim.height = stringWidth;
            }
        }
    
        dim.width += in.left + in.right;
        dim.height += in.top + in.bottom;
        
        return dim;
    }
    
    /**
     * Returns the minimum size.
     * Min size is the same as preferred size, but with the width set to 10,
     * in the case of horizontal progress bars, and height set to 10, in the case
     * of vertical ones.
     * 
     * @param c The component
     * @return The minimum size.
     */
    @Override
    public Dimension getMinimumSize(JComponent c) 
    {
        // Changing the result is harmless because getPreferredSize builds a new Dimension on every
        // path. Only the length along the bar shrinks to 10; the cross-axis size stays.
        Dimension dim = getPreferredSize(progressBar);
        if ( progressBar.getOrientation() == JProgressBar.HORIZONTAL ){
            dim.width = 10;
            if(!NokiaLookAndFeel.bypassChecks){ return dim; }
        }
        dim.height = 10;
        return dim;
    }
    
    /**
     * Returns the maximum size.
     * Max size is the same as preferred size, but with the width set to 
     * the maximum positive value, in the case of horizontal progress bars, 
     * and height set to the maximum positive value, in the case of vertical ones.
     * 
     * @param c The component
     * @return The maximum size.
     */
    @Override
    public Dimension getMaximumSize(JComponent c) 
    {
        // Short.MAX_VALUE along the bar lets layouts stretch it, while the cross axis keeps its
        // preferred size.
        Dimension dim = getPreferredSize(progressBar);
        if ( progressBar.getOrientation() == JProgressBar.HORIZONTAL ){
            dim.width = Short.MAX_VALUE;
            if(!NokiaLookAndFeel.bypassChecks){ return dim; }
        }
        dim.height = Short.MAX_VALUE; 
        return dim;
    }
    
    /**
     * Starts the indeterminate animation timer.
     */
    protected void startAnimation()
    {
        if (animator == null) 
        {
            animator = new IndeterminateAnimator();
        }
        // The segment size doubles as the delay in milliseconds between animation steps.
        animator.startTimer(getSegmentSize());
    }
    
    protected void stopAnimation()
    {
        // Does nothing if no animation has ever been started.
        if (animator != null) 
        {
            animator.stopTimer();
        }
    }
    
    /**
     * Returns the size of the horizontal progress bar for the current size variant.
     *
     * @return The horizontal Progress Bar Dimension.
     */
    protected Dimension getHorizontalSize()
    {
        if(sizeVariant.equals(KEYS[19])){ return horizontalSize; }
        return horizontalIndeterminateSize;
    }

    /**
     * Returns the size of the vertical progress bar for the current size variant.
     *
     * @return The vertical Progress Bar Dimension.
     */
    protected Dimension getVerticalSize()
    {
        if(sizeVariant.equals(KEYS[5])){ return verticalSize; }
        return verticalIndeterminateSize;
    }

    /**
     * Returns the fill color.
     *
     * @return The fill Color.
     */
    protected Color getFillColor()
    {
        return fillColor;
    }

    /**
     * Returns the Caption text color.
     *
     * @return The Caption Color.
     */
    protected Color getTextColor()
    {
        return textColor;
    }

    /**
     * Returns the horizontal line thickness, or 1 when the progress string is painted.
     *
     * @return The horizontal line thickness.
     */
    protected int getHorizontalThickness()
    {
        if(progressBar.isStringPainted()){ return 1; }
        return horizontalThickness;
    }
    
    /**
     * Sets the progress bar line thickness.
     * 
     * @param newValue the new horizontal line thickness.
     */
    protected void setHorizontalThickness(int newValue)
    {
        horizontalThickness = newValue; 
    }    
    
    /**
     * Returns the vertical line thickness, or 0 when the progress string is painted.
     *
     * @return The vertical line thickness.
     */
    protected int getVerticalThickness()
    {
        if(progressBar.isStringPainted()){ return 0; }
        return verticalThickness;
    }
    
    /**
     * Sets the progress bar line thickness.
     * 
     * @param newValue the new vertical line thickness.
     */
    protected void setVerticalThickness(int newValue)
    {
        verticalThickness = newValue; 
    }    

    /**
     * Gets the number of pixels required to paint the fill.
     * 
     * @param b the border insets.
     * @param w the inner width of the bar (in pixels).
     * @param h the inner height of the bar (in pixels).
     * @return the length of the fill in pixels.
     */
    protected int getFillLength(Insets b, int w, int h)
    {
        int fillLength = 0;
        BoundedRangeModel model = progressBar.getModel();

        // A zero range gives no fill. Otherwise the inner length is scaled by percent complete: a
        // width of 140 at 25% rounds to 35.
        if (model.getMaximum() - model.getMinimum() != 0) {
            if( isHorizontal() )
            {
                fillLength = (int)(Math.round(w * progressBar.getPercentComplete()));
                if(!NokiaLookAndFeel.bypassChecks){ return fillLength; }
            }
            // Vertical bars scale the inner height instead.
            fillLength = (int)(Math.round(h * progressBar.getPercentComplete()));
        }
        
        return fillLength;
    }
    
    /**
     * Gets the bounds of the small "rolling rule" that gets animated during indeterminate progress bar animation.
     * The animation-bounds are constructed using {@link #getAnimationIndex() }.
     * 
     * @param destination an optional destination Rectangle to re-use (may prevent excess object creation). 
     * 
     * @return  the animation bounds 
     */
    protected Rectangle getAnimationBounds(Rectangle destination)
    {
        Rectangle bounds = destination;
        int index = getAnimationIndex();
        // Half the segments are animation steps. With no steps there is no slider, and the method
        // returns null.
        int count = segmentCount / 2 ;   
        
        // trackBoundsChanged also refreshes trackBounds from the bar's inner area, so it must run
        // before the track is used below. A change, or an unset fraction or offset, triggers a
        // recomputation of the step size.
        if ( trackBoundsChanged() || 
          PlatformUtil.nearlyEqual( animationFraction, 0.0 ) ||
          PlatformUtil.nearlyEqual( animationOffset, 0.0 ) )
        {
            updateAnimationFraction();
        }
        
        bounds = computeIndeterminateTrack(bounds);

        if (bounds != null && count > 0) {
            // Worked example: track x 2, width 150 and 20 segments give trackOffset 100,
            // animationOffset 252 and fraction 25.2. Index 3 moves 76 pixels, so x = 2 + 76 - 100
            // = -22, leaving the slider partly before the track; index 9 reaches x 129.
            int delta = (int) Math.round(animationFraction * index);
            if( isHorizontal() )
            {
                bounds.x = trackBounds.x + delta - trackOffset;
                if(!NokiaLookAndFeel.bypassChecks){ return bounds; }
            }
            // Vertical sliders move up from the bottom of the track as delta grows.
            bounds.y = trackBounds.y + (trackBounds.height - delta);
    	}
        else{ return null; }
    	
    	return bounds;
    }
        
    private int getSegmentSize() { return segmentSize; }
    
    /**
     * Drives advanceAnimation from a Swing Timer, whose callbacks run on the event dispatch
     * thread.
     */
    private class IndeterminateAnimator implements ActionListener {
        private Timer timer;
        /** ms wait we used last time */
        private long lastDelay;
        /** the time we fired last */
        private long lastFiredTime;
        /** in ms. minimum time we wait between firing the timer events */
        private int minimumDelay = 5;
        
        private void startTimer(int delayTime) {
            // A lastFiredTime of 0 marks the first tick after a start; no delay correction is made
            // on that tick.
            lastDelay = delayTime;
            lastFiredTime = 0;
            if (timer == null)
            {
                timer = new Timer(delayTime, this);
                if(NokiaLookAndFeel.bypassChecks){ timer.setDelay(delayTime); }
            }
            else
            {
                timer.setDelay(delayTime);
            }
            
            // In coalescing mode the timer fires once per start and actionPerformed restarts it,
            // so that each gap can be adjusted.
            if (useCoalescingTimer){ timer.setRepeats(false); timer.setCoalesce(false); }

            timer.start();
        }
        private void stopTimer() {
            // timer is never null here, because startAnimation calls startTimer right after
            // creating the animator.
            timer.stop();
        }
        
        @Override
        public void actionPerformed(ActionEvent ae) 
        {
            if(useCoalescingTimer)
            {
                long now = System.currentTimeMillis();
                if (lastFiredTime > 0) {
                    // Example with segmentSize 100: a lastDelay of 100 and 130 ms since the last
                    // tick give 100 - 130 + 100 = 70 ms to the next tick. Any result below
                    // minimumDelay is raised to 5.
                    int calcDelay = (int)((lastDelay - now) + lastFiredTime + getSegmentSize());
                    int delay = (calcDelay < minimumDelay) ? minimumDelay : calcDelay;
                    // A non-repeating Timer waits its initial delay after start, so the correction
                    // is set there.
                    timer.setInitialDelay(delay);
                    lastDelay = delay;
                }
        
                timer.start();
                lastFiredTime = now;
            }
            // The animation steps on every tick, including in non-coalescing mode, where the timer
            // repeats on its own.
            advanceAnimation();
        }
    }

    protected void paintDeterminate(Graphics g, JComponent c)
    {
        if (!(g instanceof Graphics2D))
        {
            return;
        }
    
        Insets b = progressBar.getInsets(); // area for border 
        int barRectWidth = progressBar.getWidth() - (b.left + b.right); 
        int barRectHeight = progressBar.getHeight() - (b.top + b.bottom); 
        int fillEnd = getFillLength(b, barRectWidth, barRectHeight);
        int fillLength = fillEnd;
        Shape origClip = g.getClip();
	
        // Determinate bars use fixed corner arcs of 8 or 10, not the ColorPalette arcs that
        // paintIndeterminate uses.
        int indcrnr = ComponentUtil.isAlternateStyle((Component)c) ? 8 : 10;

        // Disabled bars skip the background and highlights and keep whatever update() painted.
        if (progressBar.isEnabled())
        {
            // repaint the inside (background)
            g.setColor(UIManager.getColor(KEYS[39]));
            ((Graphics2D)g).fillRoundRect(0, b.top, c.getWidth() - 1, c.getHeight()-1-b.top, indcrnr, indcrnr);
            
            g.setColor( UIManager.getColor(KEYS[40]) );
            g.drawLine(2, b.top+1, c.getWidth()-3, b.top+1);
            g.setColor( UIManager.getColor(KEYS[37]) );
            g.drawLine(2, b.top+2, c.getWidth()-3, b.top+2);
        }
    
        paintBorderOutline(g, c, indcrnr);
    
        if(isHorizontal())   
        {
            //clip the bar so the fill doesn't overdraw the border
            Area clipAreaLeft = new Area(new Rectangle(b.left, b.top, fillLength + b.left, barRectHeight));
            // The fill region is the rounded border shape cut to a rectangle starting at the left
            // inset with width fillLength + b.left. The fill thus stops near the progress point
            // but keeps the rounded corners.
            Area clipAreaBorder = new Area(new RoundRectangle2D.Double((double)0, (double)b.top, (double)c.getWidth(), (double)(c.getHeight()-b.top), (double)indcrnr, (double)indcrnr));
            clipAreaBorder.intersect(clipAreaLeft);
    
            GradientUtil.fillShape( progressBar, g,
                            KEYS[38],
                            clipAreaBorder);
    
            paintEdgeLines(g, b.left, b.top, fillLength, clipAreaBorder);
            if(!NokiaLookAndFeel.bypassChecks)
            {
                // The clip is restored before the text, so labels outside the fill are not cut
                // off.
                g.setClip( origClip );
                paintDecorations( g, b, barRectWidth, barRectHeight, fillLength);
                return;
            }
        }
    
        // Vertical fill rises from the bottom; its top is b.top + (barRectHeight - fillLength).
        // For example, a height of 140 at 25% starts 105 pixels down.
        g.setClip( new RoundRectangle2D.Double((double)0, (double)0, (double)c.getWidth(), (double)(c.getHeight()), (double)indcrnr, (double)indcrnr));
        
        GradientUtil.paintGradient(progressBar, g, 
                KEYS[41], 
                true, false, true, b.left, b.top + (barRectHeight - fillLength), barRectWidth, barRectHeight);
    
        g.setClip( origClip );
        paintDecorations( g, b, barRectWidth, barRectHeight, fillLength);
    }
    
    private void paintEdgeLines(Graphics g, int xPos, int yPos, int fillLength, Shape clipShape)
    {
        // Saves and restores the caller's clip, so the two lines stay inside clipShape without
        // affecting later drawing. The lines run past both ends of the fill and are trimmed by the
        // clip.
        Shape clip = g.getClip();
        g.setClip( clipShape );
        g.setColor( UIManager.getColor(KEYS[33]) );
        g.drawLine(xPos-1, yPos, xPos + fillLength + 2, yPos);
        g.setColor( UIManager.getColor(KEYS[34]) );
        g.drawLine(xPos-1, yPos+1, xPos + fillLength + 2, yPos+1);
        g.setClip( clip );
    }
    
    private void paintBorderOutline(Graphics g, JComponent c, int indcrnr)
    {
        Insets b = c.getInsets(); // area for border
    
        if (progressBar.isEnabled())
        {
            GradientUtil.paintOutline( c,  g, 
                            KEYS[32],
                            new RoundRectangle2D.Double((double)0, (double)b.top, (double)(c.getWidth() - 1), (double)(c.getHeight()-1-b.top), (double)indcrnr, (double)indcrnr));

            if(!NokiaLookAndFeel.bypassChecks){ return; }
        }
        // Antialiasing hints and color are restored afterwards, so the disabled outline leaves the
        // Graphics settings as it found them.
        Object oldHints = GraphicsUtil.enableAntialiasing(g);
        Color orig = g.getColor();
        g.setColor(ColorPalette.getDisabledBorderColor());
        ((Graphics2D)g).drawRoundRect(0, b.top, c.getWidth()-1, c.getHeight()-1-b.top, indcrnr, indcrnr);
        g.setColor(orig);
        GraphicsUtil.restoreAntialiasing(g, oldHints);
    }
    
    
    private void paintDecorations(Graphics g, Insets b, int barRectWidth, int barRectHeight, int fillLength)
    {
        Color origColor = g.getColor();
        // This color is only a default; paintString sets its own colors before drawing.
        g.setColor( progressBar.isEnabled() ? getTextColor() : UIManager.getColor( KEYS[0] ) );
    
        if (progressBar.isStringPainted())
        {
            paintProgressBar(g, b.left, b.top, barRectWidth, barRectHeight, fillLength, b);
        }
    
        // The numeric value label appears only on horizontal bars with this client property
        // enabled.
        if(progressBar.getOrientation() == JProgressBar.HORIZONTAL
                && ClientProperties.isEnabled( progressBar, KEYS[1] ))
        {
            paintValueLabel(g, b.left, b.top, barRectHeight);
        }
    
        g.setColor( origColor );
    }
    
    protected void paintProgressBar(Graphics g, int xPos, int yPos, int barRectWidth, int barRectHeight, int fillLength, Insets b)
    {
        boolean bypassChecks = NokiaLookAndFeel.bypassChecks;
        // Chooses the span of the bar that counts as filled; paintString clips the inverted text
        // to it. Indeterminate bars use the slider, determinate ones the filled part from the
        // start edge.
        if (isHorizontal())
        {
            boolean ltr = ComponentUtil.isLeftToRight((Component)progressBar);
            if (ltr){
                if (progressBar.isIndeterminate())
                {
                    indeterminateBounds = getAnimationBounds(indeterminateBounds);
                    //indeterminate
                    paintString(g, xPos, yPos, barRectWidth, barRectHeight, indeterminateBounds.x, indeterminateBounds.width);
                    if(!bypassChecks){ return; }
                }
            
                // Left-to-right fill starts at xPos. Right-to-left fill is anchored at the far
                // end: width 140 with fill 35 starts at xPos + 105. Right-to-left indeterminate
                // bars also use this determinate span.
                paintString(g, xPos, yPos, barRectWidth, barRectHeight, xPos, fillLength );
                if(!bypassChecks){ return; }
            }

            //rtl determinate         
            paintString(g, xPos, yPos, barRectWidth, barRectHeight, xPos + (barRectWidth - fillLength), fillLength);
            if(!bypassChecks){ return; }
        }
        
        if (progressBar.isIndeterminate())
        {
            indeterminateBounds = getAnimationBounds(indeterminateBounds);
            //indeterminate
            paintString(g, xPos, yPos, barRectWidth, barRectHeight, indeterminateBounds.y, indeterminateBounds.height);
            if(!bypassChecks){ return; }
        }
        
        // Vertical fill spans the bottom fillLength pixels of the bar.
        paintString(g, xPos, yPos, barRectWidth, barRectHeight, yPos + barRectHeight - fillLength, fillLength);
    }

    /**
    * Determines the location of the string to display in the progress bar. 
    *
    * @return The location of the progress string.
    */
    protected Point getStringLocation(Graphics g, String progressString, int barRectX, int barRectY, int barRectWidth, int barRectHeight) 
    {  
        // Metrics come from the bar's own font, not from the Graphics font, so a font substituted
        // in paintString does not change the placement.
        FontMetrics fontMetrics = progressBar.getFontMetrics(progressBar.getFont());   
        int textWidth = fontMetrics.stringWidth(progressString);
        boolean center = ClientProperties.isEnabled(progressBar, KEYS[35]);

        if(isHorizontal()) //horizontal
        { 
            if (center)
            {
                // Example: bar x 2, width 140 and text 40 pixels wide give x = 2 + round(70 - 20)
                // = 52. The y value centres the ascent, less leading and descent, within the bar
                // height.
                return new Point(barRectX + Math.round((barRectWidth / 2.0f) - (textWidth / 2.0f)), 
                              barRectY + ((barRectHeight + fontMetrics.getAscent() - fontMetrics.getLeading() - fontMetrics.getDescent()) / 2));
            }

            // Without the centring property, the text is left-aligned at the bar's x.
            return new Point(barRectX, barRectY + ((barRectHeight + fontMetrics.getAscent() - fontMetrics.getLeading() - fontMetrics.getDescent()) / 2));
        }
        //else vertical
        return new Point(barRectX + ((barRectWidth - fontMetrics.getAscent() + fontMetrics.getLeading() + fontMetrics.getDescent()) / 2) + 1, barRectY + Math.round((barRectHeight / 2.0f) - (textWidth / 2.0f)));
    }

    
    /**
     * Returns the index of the animation (rolling rule).
     * 
     * @return the animation index (rule or shuttle location) 
     */
    protected int getAnimationIndex()
    {
        return animationIndex;
    }
    
    protected void setAnimationIndex(int newIndex) 
    {
        boolean bypassChecks = NokiaLookAndFeel.bypassChecks;
        if (animationIndex != newIndex) 
        { 
            // On a track change, the cached step sizes are zeroed so getAnimationBounds recomputes
            // them, and the whole bar repaints because the old bounds are stale.
            if(trackBoundsChanged())
            {
                animationIndex = newIndex;
                animationOffset = 0;
                animationFraction = 0.0;
                progressBar.repaint();
                return;
            }
            
            // Otherwise only the union of the old and new slider positions repaints, computed
            // before and after the new index is stored.
            dirtyRegion = getAnimationBounds(dirtyRegion);
            animationIndex = newIndex;
            if (dirtyRegion != null) 
            {
                indeterminateBounds = getAnimationBounds(indeterminateBounds);
                if (indeterminateBounds != null) 
                {
                    dirtyRegion.add(indeterminateBounds);
                    if(bypassChecks){ return; }
                }
            }
            
            if (dirtyRegion != null) 
            {
                progressBar.repaint(dirtyRegion);
                if(!bypassChecks){ return; }
            }
            // Falls back to a full repaint when no slider bounds exist.
            progressBar.repaint();
        }
    }
    
    /**
     * Move to the next animation position.
     */
    protected void advanceAnimation() 
    {
        // Wraps to 0 after segmentCount / 2 - 1; for example, 20 segments give indices 0 to 9.
        int newIndex = (getAnimationIndex() + 1);
        setAnimationIndex((newIndex < segmentCount / 2 ? newIndex : 0));
    }
    
    /**
     * Get the last percentage value of the model.
     */
    private int getValue() { return progressValue;}

    private void setValue(int value) { progressValue = value; }

    private void paintString( Graphics g, int barRectX, int barRectY, int barRectWidth, int barRectHeight, int stringX, int stringWidth )
    {
        boolean bypassChecks = NokiaLookAndFeel.bypassChecks;
        if (!(g instanceof Graphics2D))
        {
            return;
        }
        
        NokiaLookAndFeel.applyRenderingHints(g);

        Graphics2D g2 = (Graphics2D)g;

        String PercentMsg = progressBar.getString();

        Font font = progressBar.getFont();
        // Only a font supplied by the look and feel is replaced; a font the application set is
        // kept.
        if (font instanceof UIResource)
        {
            // Vertical bars, and horizontal ones with this property, use the UIManager font under
            // this key.
            if (!isHorizontal() || ClientProperties.isEnabled( progressBar, KEYS[27] ))
            {
                font = UIManager.getFont( KEYS[28] );
            }
        }

        g2.setFont( font );
        
        Point progressRectPos = getStringLocation(g2, PercentMsg,
                barRectX, barRectY, barRectWidth, barRectHeight);
            
        g2.setColor(progressBar.isEnabled() ? UIManager.getColor( KEYS[31] ) : UIManager.getColor( KEYS[30] ));
        
        if ( isHorizontal() )
        {
            // Inverted-text mode: the string is drawn in the normal color, then drawn again in
            // white, clipped to the filled span, so the part over the fill reads white.
            if( ClientProperties.isEnabled(progressBar, KEYS[26]) )
            {
                g2.drawString( PercentMsg, progressRectPos.x, progressRectPos.y);
                
                // Set up the clip just around the fill, then we'll draw the inverted string
                Shape clip = g.getClip();
                g.clipRect(stringX, barRectY, stringWidth, barRectHeight);
        
                g.setColor( NokiaLookAndFeel.getWhite() );
        
                g2.drawString(PercentMsg, progressRectPos.x, progressRectPos.y);

                g.setClip( clip );
                if(!bypassChecks){ return; }
            }
            
            // draw the string one line higher in the shadow color
            int fontHeight = g2.getFontMetrics().getHeight();
            // In this mode the string is drawn only once, in the shadow color and above the bar.
            // The translation is undone afterwards so later painting is not shifted.
            Color origColor = g2.getColor();
            g2.setColor(UIManager.getColor(KEYS[29]));
            g2.translate(0, -fontHeight-2);

            g2.drawString(PercentMsg, progressRectPos.x, progressRectPos.y);
            g2.translate(0, fontHeight+2);
            g2.setColor(origColor);
            if(!bypassChecks){ return; }
        }

        // vertical: draw the string rotated
        g2.setFont( font.deriveFont( AffineTransform.getRotateInstance(Math.PI/2) ));
        // The font is rotated a quarter turn so the text runs along the vertical bar. The position
        // is recomputed from the bar's unrotated font metrics.
        Point rotatedPos = getStringLocation(g2, PercentMsg, barRectX, barRectY, barRectWidth, barRectHeight);
        g2.drawString(PercentMsg, rotatedPos.x, rotatedPos.y);
    }
    
    /**
     * Paint the value of the progress bar.
     */
    private void paintValueLabel(Graphics g, int xPos, int yPos, int barRectHeight)
    {
        FontMetrics fontMetrics = progressBar.getFontMetrics(progressBar.getFont());
        g.setFont(progressBar.getFont());

        int textHeight = fontMetrics.getHeight();
        // Shows the cached whole percent, not the raw model value.
        String progressStr = "" + getValue();

        if (ClientProperties.isEnabled(progressBar, KEYS[3]))
        {
            // Right-aligned mode reserves the width of a fixed key string at the right edge and
            // centres the text vertically on the bar; otherwise the text goes below the bar.
            g.drawString(progressStr, progressBar.getWidth() - fontMetrics.stringWidth(KEYS[4]), yPos + ((barRectHeight - textHeight) / 2) + fontMetrics.getAscent());
            if(!NokiaLookAndFeel.bypassChecks){ return; }
        }

        //else
        g.drawString(progressStr, xPos, yPos + barRectHeight + fontMetrics.getHeight());        
    }
    
    /**
     * Tests if the track bounds value has changed. The track bounds value changes if
     * the progress bar bounds or insets values change.
     * 
     * @return true if the track bounds value has changed
     */
    private boolean trackBoundsChanged() 
    {
        // While the rectangles are unset, it reports a change without computing anything.
        // Otherwise it copies the current track into previousTrackBounds and recalculates
        // trackBounds in place, so every call updates the stored track.
        if (previousTrackBounds == null || trackBounds == null) {return true;}
        previousTrackBounds.setRect(trackBounds);
        trackBounds = SwingUtilities.calculateInnerArea(progressBar, trackBounds);
        return !previousTrackBounds.equals(trackBounds);
    }
    
    private int loadSegmentSize()
    {
        // UIManager.getInt returns 0 for a missing key; updateSizes handles a zero segment or a
        // zero total.
        segmentSize = UIManager.getInt(KEYS[36]);
        return segmentSize;
    }
    private int loadTotalLength()
    {
        totalLength = UIManager.getInt(KEYS[2]);
        return totalLength;
    }
    /* Loads the segment and cycle times. If the segment time exceeds the cycle time,
     * the cycle time becomes 20 segments; otherwise it is rounded up to an even
     * number of segments.
     */
    private void updateSizes()
    {
        loadSegmentSize();
        loadTotalLength();

        // fall back to a default segment size
        if (segmentSize <= 0)
        {
            // Keeps segmentSize positive, so the divisions here and in installIndeterminate never
            // see zero.
            segmentSize = 100;
        }

        if (segmentSize > totalLength)
        {
            totalLength = (segmentSize * 10 * 2);
            if(!NokiaLookAndFeel.bypassChecks){ return; }
        }
        
        //round up and make even
        int animationRangeLength = (int)Math.ceil(totalLength / ((double)segmentSize * 2) );
        // Example: a segment of 100 and a total of 1050 give ceil(1050 / 200) = 6, so totalLength
        // becomes 1200 and segmentCount 12. A missing total of 0 takes the branch above and
        // becomes 2000.
        totalLength = segmentSize * animationRangeLength * 2;
        
    }

    private void installIndeterminate()
    {
        updateSizes();
        // The rounding in updateSizes makes this even, so segmentCount / 2 is the exact number of
        // animation steps.
        segmentCount = (int) (totalLength / segmentSize);
            
        // Runs before the rectangles below exist, so trackBoundsChanged sees null and
        // setAnimationIndex only stores the index and repaints.
        resetAnimation();
        indeterminateBounds = new Rectangle();
        dirtyRegion = new Rectangle();
        trackBounds = new Rectangle();
        previousTrackBounds = new Rectangle();
        // From here on the listener keeps the timer in step with displayability; a bar that is not
        // yet displayable starts animating once it becomes displayable.
        progressBar.addHierarchyListener(hierarchyListener);
        
        if (progressBar.isDisplayable())
        {
            startAnimation();
        }
    }

    private void uninstallIndeterminate()
    {
        if (progressBar.isDisplayable())
        {
            stopAnimation();
        }
        // Zeroing the sizes and clearing the rectangles returns the fields to the state
        // installIndeterminate expects.
        segmentSize = 0;
        totalLength = 0;
        animationIndex = 0;
        segmentCount = 0;
        animationOffset = 0;
        animationFraction = 0.0;
        dirtyRegion = null;
        indeterminateBounds = null;
        previousTrackBounds = null;
        trackBounds = null;
        progressBar.removeHierarchyListener(hierarchyListener);
    }

    private boolean isHorizontal()
    {
        if(progressBar.getOrientation() == JProgressBar.HORIZONTAL) return true;
        return false;
    }

    /**
     * Resets the animation index to its start position.
     */
    private void resetAnimation()
    {
        // Horizontal sliders start at index 0. Vertical ones start at segmentCount, which
        // advanceAnimation wraps to 0 on the first step.
        if(isHorizontal())
        {
            setAnimationIndex(0);
            if(!NokiaLookAndFeel.bypassChecks){ return; }
        }
        
        setAnimationIndex(segmentCount);
    }
    
    private void revalidateAndRepaint()
    {
        progressBar.revalidate();
        progressBar.repaint();
    }
    
    private void enableOverlayMode()
    {
        // Overlay bars are transparent and borderless so only the icon shows; nothing in this
        // class switches the mode back.
        progressBar.setOpaque(false);
        LookAndFeel.uninstallBorder(progressBar);
        overlayMode = true;
    }

    
    private void updateAnimationFraction()
    {
        // The slider is two thirds of the track long and travels from one slider length before the
        // start to the far end. animationFraction spreads that distance, animationOffset, over
        // segmentCount / 2 steps.
        if( isHorizontal() )
        {
            trackOffset = scaleByRatio(trackBounds.width);
            animationOffset = trackBounds.x + trackBounds.width + trackOffset;
            if(NokiaLookAndFeel.bypassChecks)
            {
                trackOffset = scaleByRatio(trackBounds.height);
                animationOffset = trackBounds.y + trackBounds.height + trackOffset;
            }
        } 
        else 
        {
            trackOffset = scaleByRatio(trackBounds.height);    
            animationOffset = trackBounds.y + trackBounds.height + trackOffset;
        }
        animationFraction = 2.0 * animationOffset / segmentCount;
    }
    
    /**
     * The slider spans the full track thickness and two thirds of its length; getAnimationBounds
     * sets its position along the bar. A negative length yields null.
     */
    private Rectangle computeIndeterminateTrack(Rectangle bounds)
    {
        if (bounds == null) 
        {
            bounds = new Rectangle();
        }

        if( isHorizontal() )
        {
            bounds.width = scaleByRatio(trackBounds.width);
            if (bounds.width < 0) 
            {
                return null;
            }
            bounds.height = trackBounds.height;
            bounds.y = trackBounds.y;
            if(!NokiaLookAndFeel.bypassChecks){ return bounds; }
        }
        
        bounds.height = scaleByRatio(trackBounds.height);
        if (bounds.height < 0) 
        {
            return null;
        } 
        bounds.width = trackBounds.width;
        bounds.x = trackBounds.x;

        return bounds;
    }
    
    
    /**
     * Divides by 1.5 and rounds, so 150 becomes 100 and 10 becomes 7.
     */
    private int scaleByRatio(int value){ return (int)Math.round((double)value / 1.5 );}
    
    @Override
    public void update(Graphics g, JComponent c)
    {
        // Opaque bars with a look-and-feel background get the gradient background. Others fall
        // back to ComponentUI.update, which fills with the background color when the component is
        // opaque and then calls paint.
        if (c.isOpaque() && c.getBackground() instanceof UIResource)
        {
            GradientUtil.paintBackground(c, g);
            paint(g,c);
        }
        else
        {
            super.update(g, c);
        }
    }
}
