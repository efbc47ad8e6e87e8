/*
 * Paints a Swing progress bar as a rounded track whose fill grows with the model's value or, in
 * indeterminate mode, as a box that a Swing Timer slides along the bar, with an optional progress
 * string and percentage label. Installation wires change, property and hierarchy listeners. The
 * change listener caches the whole percent for the label, and the property listener switches
 * indeterminate mode on and off, which creates or clears the frame state shared by the animator
 * and the painters. Each timer tick advances a frame index, setFrameIndex repaints the union of
 * the box's old and new bounds, and paint reads that index back through getIndeterminateBounds.
 * UIManager keys and client property names come from the string table at the end of the class.
 */
package com.jalsalor.laf;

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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.ProgressBarUI;
import javax.swing.plaf.UIResource;

import com.jalsalor.laf.util.BackgroundPainter;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.icons.IconFactory;
import com.jalsalor.widgets.util.ComponentUtil;
import com.nokia.widgets.util.PlatformUtil;
import com.jalsalor.widgets.util.PropertyUtil;

/**
 * Per-component UI delegate. All state lives in instance fields except the static sizes, icons,
 * the animated switch and the string table.
 */
public class LafProgressBarUI extends ProgressBarUI
{
    /**
     * How far, in pixels, the indeterminate box starts before the bar's leading edge so that it
     * slides in from outside. updateFrameGeometry sets it to two thirds of the bar length.
     */
    private int lengthOffset = 0;
    
    /**
     * Preferred sizes before insets are added. getHorizontalSize and getVerticalSize return these
     * shared instances, so callers must copy them before changing them, as getPreferredSize does.
     */
    private static final Dimension horizontalSize = new Dimension(146, 15);
    private static final Dimension verticalSize = new Dimension(15, 146);
    
    /**
     * Thinner variants, used whenever sizeKey does not match the full-size key.
     */
    private static final Dimension horizontalThinSize = new Dimension(146, 10);
    private static final Dimension verticalThinSize = new Dimension(10, 146);
    
    /**
     * The last percent complete displayed
     */
    private int lastPercent;
    /** size of space between blocks */
    private int cellSpacing;
    /** length of a block */
    private int cellLength;
    /** starting color of gradient */
    private Color startColor;
    /** ending color of gradient */
    private Color endColor;
    /** true if we're in indeterminate mode */
    private boolean indeterminate = false;
    /** drives the indeterminate animation */
    private IndeterminateAnimator animator;
    /** listener to watch bound props */
    private PropertyChangeListener propertyListener;
    /** the progressbar ui works with */
    protected JProgressBar progressBar;
    /** listener to changed model state */
    protected ChangeListener changeListener;
    /** listener for handling entering displayability */
    protected HierarchyHandler hierarchyListener;
    /** The current animation frame */
    private int frameIndex = 0;
    /** The number of frames in indeterminate mode */
    private int frameCount;
    /** The delay between frame repaints in milliseconds */
    private int chunkSize;
    /** The length of an animation cycle in milliseconds */
    private int chunkLimit;
    /** If true the timer is rescheduled after each frame to compensate for drift */
    private static boolean animated = true;
    /** Where the indeterminate box lives */
    private Rectangle indeterminateRect;
    /** Area to be repainted */
    private Rectangle repaintRect;
    /** Where the progressbar lives */
    private Rectangle barRect;
    /** State of previous paint */
    private Rectangle previousBarRect;
    /** Distance the indeterminate box moves per frame */
    private double frameFraction = 0;
    /** Total travel distance of the indeterminate box */
    private int frameLength = 0;
    /** used to make indeterminate state transparent */
    private boolean borderless = false;
    /** client property value selecting the preferred size */
    private String sizeKey = strings[40];
    
    /**
     * icon painted for a borderless indeterminate bar
     */
    private static Icon defaultIcon;

    /**
     * icon painted for a borderless indeterminate bar of a compact component
     */
    private static Icon mirroredIcon;

    /**
     * Returns a new instance for every component because the UI keeps per-bar state such as the
     * frame index and rectangles.
     */
    public static ComponentUI createUI(JComponent x)
    {
        return new LafProgressBarUI();
    }

    /**
     * initialize basic fields, start listeners and if needed paint
     * the indeterminate box
     * @param c
     */
    @Override
    public void installUI(JComponent c)
    {
        // Stored first because every installer below reads the progressBar field.
        progressBar = (JProgressBar) c;
        installDefaults();
        // Listeners must be installed before initIndeterminate, which registers the hierarchy
        // handler created there.
        installListeners();
        indeterminate = progressBar.isIndeterminate();
        if (indeterminate)
        {
            initIndeterminate();
            // A client property set to Boolean.TRUE turns an indeterminate bar into a borderless,
            // non-opaque one that is painted only as an icon. A missing or false value keeps the
            // normal track.
            Boolean clientProp = (Boolean) progressBar.getClientProperty(strings[41]);
            if (clientProp != null && clientProp.booleanValue())
            {
                makeTransparent();
            }
        }
    }

    /**
     * uninstall listeners
     * @param c component
     */
    @Override
    public void uninstallUI(JComponent c)
    {
        // Indeterminate state is torn down first, while progressBar is still set, because
        // disposeIndeterminate stops the timer and removes the hierarchy handler from the bar.
        if (indeterminate)
        {
            disposeIndeterminate();
        }
        uninstallDefaults();
        uninstallListeners();
        animator = null;
        progressBar = null;
    }

    /* Installers */

    protected void installDefaults()
    {
        // Opaque by default; makeTransparent reverts this for borderless indeterminate bars.
        progressBar.setOpaque(true);
        LookAndFeel.installBorder(progressBar, strings[18]);
        LookAndFeel.installColorsAndFont(
        		progressBar,
        		strings[13],
				strings[9],
				strings[17]);
        // Cell metrics and gradient colours come from UIManager. getInt gives 0 and getColor gives
        // null when a key is absent.
        cellSpacing = UIManager.getInt(strings[11]);
        cellLength = UIManager.getInt(strings[14]);
        startColor = UIManager.getColor(strings[10]);
        endColor = UIManager.getColor(strings[12]);
        PropertyUtil.initClientProperty((JComponent) progressBar, (Object) strings[16]);
        PropertyUtil.initClientProperty((JComponent) progressBar, (Object) strings[15]);
        
        // The size depends on the fonts and border just installed, so layout and paint are
        // refreshed.
        revalidateAndRepaint();
    }
    
    protected void uninstallDefaults()
    {
        LookAndFeel.uninstallBorder(progressBar);
        startColor = null;
        endColor = null;
    }

    protected void installListeners()
    {
        changeListener = new ChangeHandler();
        progressBar.addChangeListener(changeListener);
        propertyListener = new PropertyHandler();
        progressBar.addPropertyChangeListener(propertyListener);
        // The hierarchy handler is only created here. initIndeterminate adds it to the bar, so it
        // is attached only while the bar is indeterminate.
        hierarchyListener = new HierarchyHandler();
    }

    protected void uninstallListeners()
    {
        progressBar.removePropertyChangeListener(propertyListener);
        propertyListener = null;
        progressBar.removeChangeListener(changeListener);
        changeListener = null;
        // Component ignores removal of a listener it does not hold, so this works whether or not
        // the bar was indeterminate.
        progressBar.removeHierarchyListener(hierarchyListener);
        hierarchyListener = null;
    }

    @Override
    public void paint(Graphics g, JComponent c)
    {
        // When CustomMetalLookAndFeel.abortRequested is clear, exactly one painter runs: the icon
        // for a borderless indeterminate bar, the sliding box for any other indeterminate bar, or
        // the filled track otherwise.
        boolean sanity = CustomMetalLookAndFeel.abortRequested;
    	if (indeterminate)
    	{
    		if (borderless)
    		{
    			paintIcon(g, c);
    			if (!sanity)
    			{
    				return;
    			}
    		}
    		paintIndeterminate(g, c);
    		if (!sanity)
    		{
    			return;
    		}
    	}
    	paintDeterminate(g, c);
    }
    
    //Paint the icon at the top left corner
    private void paintIcon(Graphics g, JComponent c)
    {
    	// Compact components get the busy icon from IconFactory, and others get the icon read from
    	// UIManager when the class loads. Both are painted at the origin without scaling.
    	if (ComponentUtil.isCompact((Component) progressBar))
    	{
    		mirroredIcon.paintIcon(c, g, 0, 0);
    		if (!CustomMetalLookAndFeel.abortRequested)
    		{
    			return;
    		}
    	}
		defaultIcon.paintIcon(c, g, 0, 0);
    }

    @Override
    public Dimension getPreferredSize(JComponent c)
    {
        // The c argument is not read; sizes come from the installed progressBar. Each branch
        // returns a fresh Dimension with the border insets added.
        boolean sanity = CustomMetalLookAndFeel.abortRequested;
        Insets borderInsets = progressBar.getInsets();
        int fontSize = progressBar.getFont().getSize();
        FontMetrics metrics = progressBar.getFontMetrics(progressBar.getFont());
        Dimension current;
        if (borderless)
        {
        	// A borderless indeterminate bar reserves a fixed 37 by 37 box for its icon, plus
        	// insets.
        	current = new Dimension(37, 37);
        	if (!sanity)
        	{
        		current.width += (borderInsets.left + borderInsets.right);
                current.height += (borderInsets.top + borderInsets.bottom);
                return current;
        	}
        }
        if (isHorizontal())
        {
            // Copied so the shared static size is never mutated.
            current = new Dimension(getHorizontalSize());
            // When this client property is set and the string is painted, the height grows to fit
            // the font. For a thin bar of height 10 and a 12-point font, 12 > 7, so the height
            // becomes 16.
            boolean resize = PropertyUtil.isClientPropertySet(progressBar, strings[35]);
            if (progressBar.isStringPainted())
            {
                // The width only grows to fit the string; it never shrinks below the base size.
                int strLength = metrics.stringWidth(progressBar.getString());
                if (strLength > current.width)
                {
                    current.width = strLength;
                }
                if (resize && fontSize > current.height - 3)
                {
                    current.height = fontSize + 4;
                }
            }
            if (!sanity)
            {
                current.width += (borderInsets.left + borderInsets.right);
                current.height += (borderInsets.top + borderInsets.bottom);
                return current;
            }
        }

        // For vertical bars the font size bounds the width, because the string is drawn rotated,
        // and the string width bounds the height.
        current = new Dimension(getVerticalSize());
        if (progressBar.isStringPainted())
        {
            String key = progressBar.getString();
            if (fontSize > current.width)
            {
                current.width = fontSize;
            }

            int strLength = metrics.stringWidth(key);
            if (strLength > current.height)
            {
                current.height = strLength;
            }
        }
        current.width += (borderInsets.left + borderInsets.right);
        current.height += (borderInsets.top + borderInsets.bottom);

        return current;
    }

    @Override
    public Dimension getMinimumSize(JComponent c)
    {
        // Keeps the preferred cross-axis size but lets the length axis shrink to 10 pixels.
        Dimension current = getPreferredSize(progressBar);

        if (progressBar.getOrientation() == SwingConstants.HORIZONTAL)
        {
            current.width = 10;
            if (!CustomMetalLookAndFeel.abortRequested)
            {
                return current;
            }
        }

        current.height = 10;

        return current;
    }

    @Override
    public Dimension getMaximumSize(JComponent c)
    {
        // Keeps the preferred cross-axis size but lets the length axis stretch to Short.MAX_VALUE.
        Dimension current = getPreferredSize(progressBar);

        if (progressBar.getOrientation() == SwingConstants.HORIZONTAL)
        {
            current.width = Short.MAX_VALUE;
            if (!CustomMetalLookAndFeel.abortRequested)
            {
                return current;
            }
        }

        current.height = Short.MAX_VALUE;

        return current;
    }
    
    protected void startAnimation()
    {
        // The animator is created once and reused across indeterminate on/off cycles. start resets
        // its timing and the timer delay each time.
        if (animator == null)
        {
            animator = new IndeterminateAnimator();
        }
        animator.start(getChunkSize());
    }

    protected void stopAnimation()
    {
        // Does nothing if animation was never started.
        if (animator != null)
        {
            animator.stop();
        }
    }

    /**
     * return the preferred horizontal size
     * @return horizontal size
     */
    protected Dimension getHorizontalSize()
    {
    	// sizeKey holds a client property value. Only an exact match selects the full 15-pixel
    	// height; any other value selects the 10-pixel thin size.
    	if (sizeKey.equals(strings[34]))
    	{
    		return horizontalSize;
    	}
    	else
    	{
        	return horizontalThinSize;
    	}
    }
    
    /**
     * return the preferred vertical size
     * @return vertical size
     */
    protected Dimension getVerticalSize()
    {
    	// Vertical counterpart with its own key. A non-matching value gives the 10-pixel-wide thin
    	// size.
    	if (sizeKey.equals(strings[32]))
    	{
        	return verticalSize;
    	}
    	else
    	{
        	return verticalThinSize;
    	}
    }
    
    /**
     * @return starting gradient color
     */
    protected Color getStartColor()
    {
        return startColor;
    }

    /**
     * @return ending gradient color
     */
    protected Color getEndColor()
    {
        return endColor;
    }

    /**
     * @return distance between cells
     */
    protected int getCellSpacing()
    {
        // A painted string forces 1-pixel spacing, whatever value was installed.
        if (progressBar.isStringPainted())
        {
            return 1;
        }
        else
        {
            return cellSpacing;
        }
    }

    /**
     * @param cellSpacing distance between cells
     */
    protected void setCellSpacing(int cellSpacing)
    {
        this.cellSpacing = cellSpacing;
    }

    /**
     * @return cell length
     */
    protected int getCellLength()
    {
        // Returns 0 while the string is painted; otherwise the installed value, which is 0 if its
        // UIManager key was absent.
        if (progressBar.isStringPainted())
        {
            return 0;
        }
        else
        {
            return cellLength;
        }
    }

    /**
     * @param cellLength desired length of cell
     */
    protected void setCellLength(int cellLength)
    {
        this.cellLength = cellLength;
    }

    /**
     * Figure the length of the bar based on % complete
     * @param insets
     * @param width
     * @param height
     * @return length based on % complete
     */
    protected int getAmountFilled(Insets insets, int width, int height)
    {
        // Returns 0 for an empty range. Otherwise it returns the inner length times
        // getPercentComplete, rounded; for example, a 140-pixel bar at 0.5 gives 70.
        int amountFull = 0;
        BoundedRangeModel model = progressBar.getModel();
        if (model.getMaximum() - model.getMinimum() != 0)
        {
            if (isHorizontal())
            {
                amountFull = (int) Math.round(width * progressBar.getPercentComplete());
                if (!CustomMetalLookAndFeel.abortRequested)
                {
                    return amountFull;
                }
            }
            amountFull = (int) Math.round(height * progressBar.getPercentComplete());
        }
        return amountFull;
    }

    /**
     * Updates the indeterminate bounds based on the frame index
     * @param r
     * @return r, or a new rectangle if r == null, or null if there are no valid bounds
     */
    protected Rectangle getIndeterminateBounds(Rectangle r)
    {
        // The bounds depend on frameIndex, frameFraction and lengthOffset. The geometry is
        // recomputed when the inner rectangle has moved or been resized, or when setFrameIndex has
        // zeroed it.
        int time = getFrameIndex();
        int frameNumber = frameCount / 2;
        // isBarRectChanged also refreshes barRect to the current inner area, so getBarBounds below
        // sees the new size.
        if (isBarRectChanged() || PlatformUtil.isEqual(frameFraction, 0.0) || PlatformUtil.isEqual(frameLength, 0.0))
        {
            updateFrameGeometry();
        }
        Rectangle rect = getBarBounds(r);
        
        // frameCount / 2 is the number of frames in one sweep. When it is zero or less, or when
        // the bar length is negative, there is no box.
        if (rect == null || frameNumber <= 0)
        {
            return null;
        }
        else
        {
            // Horizontal example: barRect x 2 and width 142 give lengthOffset 95 and frameLength
            // 239. With frameCount 20, frameFraction is 23.9, so frame 5 gives a segment of 120
            // and x = 2 + 120 - 95 = 27. At frame 0 the box sits wholly left of the bar.
            int currentSeg = (int) Math.round(frameFraction * time);
            if (isHorizontal())
            {
                rect.x = barRect.x + currentSeg - lengthOffset;
                if (!CustomMetalLookAndFeel.abortRequested)
                {
                    return rect;
                }
            }
            // Vertical bars sweep upward: the box top starts at the bar's bottom edge and rises by
            // one segment per frame.
            rect.y = barRect.y + (barRect.height - currentSeg);
            
            return rect;
        }

    }

    protected void paintDeterminate(Graphics g, JComponent c)
    {
        // Graphics objects that are not Graphics2D get no painting at all.
        if (!(g instanceof Graphics2D))
        {
            return;
        }

        Insets borderInsets = progressBar.getInsets();
        // Inner size inside the border. The fill length is measured along whichever axis the
        // orientation selects.
        int width = progressBar.getWidth() - (borderInsets.left + borderInsets.right);
        int height = progressBar.getHeight() - (borderInsets.top + borderInsets.bottom);
        int amountFull = getAmountFilled(borderInsets, width, height);
        Shape clip = g.getClip();

        // The corner arc is 8 for compact components and 10 otherwise, and the track, border and
        // fill shapes all share it.
        int arc = ComponentUtil.isCompact((Component) c) ? 8 : 10;

        // Disabled bars skip the track fill and highlight lines; only the border is drawn.
        if (progressBar.isEnabled())
        {
            g.setColor(UIManager.getColor(strings[28]));
            ((Graphics2D) g).fillRoundRect(0, borderInsets.top, c.getWidth() - 1, c.getHeight() - 1 - borderInsets.top, arc, arc);
            // Two one-pixel highlight lines run just under the top inset, each inset 2 pixels from
            // the sides so they stay inside the rounded corners.
            g.setColor(UIManager.getColor(strings[29]));
            g.drawLine(2, borderInsets.top + 1, c.getWidth() - 3, borderInsets.top + 1);
            g.setColor(UIManager.getColor(strings[27]));
            g.drawLine(2, borderInsets.top + 2, c.getWidth() - 3, borderInsets.top + 2);
        }
        paintBorder(g, c, arc);
        if (isHorizontal())
        {
            // The fill region is the leading amountFull pixels intersected with the rounded track,
            // so the start of the fill follows the track's rounded corner.
            Area areaClip = new Area(new Rectangle(borderInsets.left, borderInsets.top, amountFull + borderInsets.left, height));

            Area r0 = new Area(new RoundRectangle2D.Double(0, borderInsets.top, c.getWidth(), c.getHeight() - borderInsets.top, arc, arc));
            r0.intersect(areaClip);
            BackgroundPainter.fillArea(progressBar, g, strings[31], r0);
            // paintEdge draws two coloured lines along the top of the fill, clipped to its shape.
            paintEdge(g, borderInsets.left, borderInsets.top, amountFull, r0);
            if (!CustomMetalLookAndFeel.abortRequested)
            {
                // The original clip is restored before the text is drawn, so the string may extend
                // past the fill.
                g.setClip(clip);
            	paintContent(g, borderInsets, width, height, amountFull);
                return;
            }
        }
        // Vertical bars fill from the bottom, so the gradient starts amountFull pixels above the
        // inner bottom; for example, height 100 and fill 30 start it at top + 70. The rounded clip
        // trims the overflow.
        g.setClip(new RoundRectangle2D.Double(0, 0, c.getWidth(), c.getHeight(), arc, arc));
        BackgroundPainter.paintGradient(progressBar, g, strings[30], true, false, true, borderInsets.left,
                (borderInsets.top + (height - amountFull)), (width + 0), (height + 0));
        g.setClip(clip);
    	paintContent(g, borderInsets, width, height, amountFull);
    }

    public void paintIndeterminate(Graphics g, JComponent c)
    {
        boolean sanity = CustomMetalLookAndFeel.abortRequested;

        if (!(g instanceof Graphics2D))
        {
            return;
        }

        Insets b = progressBar.getInsets(); // area for border
        int totalWidth = progressBar.getWidth() - (b.left + b.right);
        int totalHeight = progressBar.getHeight() - (b.top + b.bottom);
        // barLength is computed from the model even here because paintContent passes it on.
        // paintString uses it only for right-to-left horizontal bars and takes the box bounds in
        // the other cases.
        int barLength = getAmountFilled(b, totalWidth, totalHeight);

        Rectangle boxRect = getIndeterminateBounds(null);
        boolean leftToRight = ComponentUtil.isLeftToRight((Component) c);
        //the arc size depends on the component style
        int arc = ComponentUtil.isCompact((Component) c) ? Palette.getCompactArc() : Palette.getArc();
        // Horizontal case: the whole track is drawn, then the box is filled where its column
        // overlaps the rounded track, so the corners cut the box as it enters and leaves.
        if (isHorizontal())
        {
            //paint a round rect
            g.setColor(UIManager.getColor(strings[25]));
            ((Graphics2D) g).fillRoundRect(0, b.top, c.getWidth() - 1, c.getHeight() - 1 - b.top, arc, arc);
            g.setColor(UIManager.getColor(strings[22]));
            g.drawLine(2, b.top + 1, c.getWidth() - 3, b.top + 1);
            g.setColor(UIManager.getColor(strings[23]));
            g.drawLine(2, b.top + 2, c.getWidth() - 3, b.top + 2);
            // Enabled bars get an outline coloured from UIManager. Disabled bars get a plain
            // rounded rectangle in the colour set last, the second highlight colour.
            if (progressBar.isEnabled())
            {
                BackgroundPainter.drawOutline(c, g, strings[24], 
                		new RoundRectangle2D.Double(0, b.top, c.getWidth() - 1, c.getHeight() - 1 - b.top, arc, arc));

                if (sanity)
                {
                    ((Graphics2D) g).drawRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1, arc, arc);
                }
            }
            else
            {
                ((Graphics2D) g).drawRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1, arc, arc);
            }
            //paint progress bar
            Area areaClip = new Area(new Rectangle(boxRect.x, b.top, boxRect.width,
                    totalHeight + 1));

            // The box column spans the full inner height plus one pixel and is intersected with
            // the track shape before filling.
            Area r0 = new Area(new RoundRectangle2D.Double(0, b.top, c.getWidth(), c.getHeight() - b.top, arc, arc));
            r0.intersect(areaClip);
            BackgroundPainter.fillArea(progressBar, g, strings[21], r0);
            // The edge lines start at y 0, the component's top, not at the top inset.
            paintEdge(g, boxRect.x, 0, boxRect.width, r0);
            if (sanity)
            {
                BackgroundPainter.paintGradient(progressBar, g, strings[26], true, leftToRight,
                        false, b.left, boxRect.y, totalWidth, boxRect.height);
            }
        }
        else
        {
        	//vertical
            BackgroundPainter.paintGradient(progressBar, g, strings[26], true, leftToRight,
                    false, b.left, boxRect.y, totalWidth, boxRect.height);
        }
        // The text is painted last so that it overlays both the track and the box.
        paintContent(g, b, totalWidth, totalHeight, barLength);
    }
    
    /**
     * Draws two lines in different UIManager colours at y and y + 1, from one pixel before x to
     * two pixels past its end. The temporary clip to shape trims them, and the caller's clip is
     * then restored.
     */
    private void paintEdge(Graphics g, int x, int y, int width,
			Shape shape) {
        Shape clip = g.getClip();
        g.setClip(shape);
        g.setColor(UIManager.getColor(strings[8]));
        g.drawLine(x - 1, y, x + width + 2, y);
        g.setColor(UIManager.getColor(strings[7]));
        g.drawLine(x - 1, y + 1, x + width + 2, y + 1);
        g.setClip(clip);
	}

	/**
	 * Enabled bars use BackgroundPainter's outline with a UIManager key. Disabled bars get an
	 * antialiased rounded rectangle in Palette's disabled colour, and the colour and rendering
	 * hints are restored so later painting is unaffected.
	 */
	private void paintBorder(Graphics g, JComponent c, int arc)
    {
        Insets insets = c.getInsets();

        if (progressBar.isEnabled())
        {
            BackgroundPainter.drawOutline(c, g, strings[0],
            		new RoundRectangle2D.Double(0, insets.top, c.getWidth() - 1, c.getHeight() - 1 - insets.top, arc, arc));
            if (!CustomMetalLookAndFeel.abortRequested)
            {
                return;
            }
        }

        Object hints = GraphicsUtil.enableAntialiasing(g);
        Color color = g.getColor();
        g.setColor((Palette.getDisabledBorderColor()));
        ((Graphics2D) g).drawRoundRect(0, insets.top, c.getWidth() - 1, c.getHeight() - 1 - insets.top, arc, arc);
        g.setColor(color);
        GraphicsUtil.restoreRenderingHints(g, hints);
    }

    /**
     * Uses the end gradient colour for text when enabled, or a UIManager disabled colour
     * otherwise. It draws the progress string and the optional percentage label, then restores the
     * caller's colour.
     */
    private void paintContent(Graphics g, Insets b, int totalWidth, int totalHeight, int barLength)
    {
        Color oldColor = g.getColor();
        g.setColor(progressBar.isEnabled() ? getEndColor() : UIManager.getColor(strings[19]));

        if (progressBar.isStringPainted())
        {
            paintString(g, b.left, b.top, totalWidth, totalHeight, barLength, b);
        }
        // The percentage label appears only on horizontal bars, and only when its client property
        // is set.
        if (progressBar.getOrientation() == SwingConstants.HORIZONTAL)
        {
            if (PropertyUtil.isClientPropertySet(progressBar, strings[20]))
            {
                paintPercentText(g, b.left, b.top, totalWidth, totalHeight);
            }
        }

        g.setColor(oldColor);
    }

    /**
     * Paints the progress string over the filled or indeterminate region
     * @param g
     * @param x
     * @param y
     * @param w
     * @param h
     * @param amountFull
     * @param b
     */
    protected void paintString(Graphics g, int x, int y, int w, int h,
                            int amountFull, Insets b)
    {
        // Chooses the span of the bar that the string highlight covers: the box when
        // indeterminate, the fill otherwise, measured from the leading edge. For example,
        // right-to-left with x 2, w 140 and fill 70 gives a span starting at 72.
        boolean sanity = CustomMetalLookAndFeel.abortRequested;
        if (isHorizontal())
        {
            if (ComponentUtil.isLeftToRight((Component) progressBar))
            {
                if (progressBar.isIndeterminate())
                {
                    indeterminateRect = getIndeterminateBounds(indeterminateRect);
                    drawProgressString(g, x, y, w, h, indeterminateRect.x, indeterminateRect.width, b);
                    if (!sanity)
                    {
                        return;
                    }
                }
                drawProgressString(g, x, y, w, h, x, amountFull, b);
                if (!sanity)
                {
                    return;
                }
            }
            drawProgressString(g, x, y, w, h, (x + w) - amountFull, amountFull, b);
            if (!sanity)
            {
                return;
            }
        }

        // Vertical bars fill upward, so the determinate span runs from (y + h) - amountFull to the
        // bottom.
        if (progressBar.isIndeterminate())
        {
            indeterminateRect = getIndeterminateBounds(indeterminateRect);
            drawProgressString(g, x, y, w, h, indeterminateRect.y, indeterminateRect.height, b);
            if (!sanity)
            {
                return;
            }
        }
        drawProgressString(g, x, y, w, h, (y + h) - amountFull, amountFull, b);
    }

    /**
     * Computes the origin of the progress string. Vertical bars get the
     * string rotated by ninety degrees.
   	 * @param g
     * @param message
     * @param x
     * @param y
     * @param w
     * @param h
     * @return origin of the string
     */
    protected Point getStringOrigin(Graphics g, String message, int x, int y, int w, int h)
    {
        FontMetrics fm = progressBar.getFontMetrics(progressBar.getFont());
        int strWidth = fm.stringWidth(message);
        // When this client property is set the string is centred; otherwise it starts at x. The
        // baseline centres the glyph body vertically: for h 11, ascent 10, leading 0 and descent 3
        // it lands 9 pixels below y.
        boolean windowsRules = PropertyUtil.isClientPropertySet(progressBar, strings[33]);
        // In the vertical case the rotated string is centred along the height by its width, and
        // across the width by its ascent, leading and descent, plus one pixel.
        if (isHorizontal())
        {
            if (windowsRules)
            {
                //centered horizontally and vertically
                return new Point(x + Math.round(w / 2.0f - strWidth / 2.0f), y + (h + fm.getAscent() - fm.getLeading() - fm.getDescent()) / 2);
            }
            else
            {
                return new Point(x, y + (h + fm.getAscent() - fm.getLeading() - fm.getDescent()) / 2);
            }
        }
        //Vertical
        return new Point(x + (w - fm.getAscent() + fm.getLeading() + fm.getDescent()) / 2 + 1, y + Math.round(h / 2.0f - strWidth / 2.0f));
    }

    protected int getFrameIndex()
    {
        return frameIndex;
    }

    /**
     * Repeated indices are ignored. Normally the method captures the box bounds at the old index
     * into repaintRect, stores the new index, unions in the new bounds and repaints only that
     * region; if the old bounds are null, the whole bar is repainted.
     */
    protected void setFrameIndex(int frameIndex)
    {
        boolean sanity = CustomMetalLookAndFeel.abortRequested;
        if (this.frameIndex == frameIndex)
        {
            return;
        }
        else
        {
            // A moved or resized bar invalidates the frame geometry. Zeroing frameLength and
            // frameFraction makes the next getIndeterminateBounds recompute it, and the whole bar
            // is repainted because the old box position is stale.
            if (isBarRectChanged())
            {
                this.frameIndex = frameIndex;
                frameLength = 0;
                frameFraction = 0;
                progressBar.repaint();
                return;
            }

            // Must run before the index changes so that repaintRect covers where the box was
            // drawn. Example: old x 27 and new x 50, both with width 95, give a repaint region
            // from 27 to 145.
            repaintRect = getIndeterminateBounds(repaintRect);
            this.frameIndex = frameIndex;

            if (repaintRect != null)
            {
                indeterminateRect = getIndeterminateBounds(indeterminateRect);
                if (indeterminateRect != null)
                {
                    repaintRect.add(indeterminateRect);
                    if (sanity)
                    {
                        return;
                    }
                }
            }

            if (repaintRect != null)
            {
                progressBar.repaint(repaintRect);
                if (!sanity)
                {
                    return;
                }
            }
            progressBar.repaint();
        }

    }

    protected void advanceFrame()
    {
        // Cycles through frameCount / 2 frames: with frameCount 20 the index runs from 0 to 9 and
        // then wraps to 0. An out-of-range start, such as the vertical reset value, also wraps to
        // 0.
        int idx = getFrameIndex() + 1;
        idx = idx < (frameCount / 2) ? idx : 0;
        setFrameIndex(idx);
    }

    private int getLastPercent()
    {
        return lastPercent;
    }

    private void setLastPercent(int lastPercent)
    {
        this.lastPercent = lastPercent;
    }

    /**
     * The travel distance is the bar's end coordinate plus the box length, and frameFraction
     * spreads it over the frameCount / 2 frames of one sweep.
     */
    private void updateFrameGeometry()
    {
        if (isHorizontal())
        {
            lengthOffset = computeLength(barRect.width, barRect.height);
            frameLength = barRect.x + barRect.width + lengthOffset;
            if (CustomMetalLookAndFeel.abortRequested)
            {
                lengthOffset = computeLength(barRect.height, barRect.width);
                frameLength = barRect.y + barRect.height + lengthOffset;
            }
        }
        else
        {
            lengthOffset = computeLength(barRect.height, barRect.width);
            frameLength = barRect.y + barRect.height + lengthOffset;
        }

        // 2 * frameLength / frameCount equals frameLength / (frameCount / 2) because
        // validateChunks always yields an even frameCount.
        frameFraction = ((2 * frameLength) / (double) (frameCount));

    }

    /**
     * The box is two thirds of the bar length and spans the bar's full cross-axis size.
     * getIndeterminateBounds sets its position along the bar. A negative length yields null.
     */
    private Rectangle getBarBounds(Rectangle rect)
    {
        if (rect == null)
        {
            rect = new Rectangle();
        }
        if (isHorizontal())
        {
            rect.width = computeLength(barRect.width, barRect.height);
            if (rect.width < 0)
            {
                rect = null;
                return rect;
            }
            rect.height = barRect.height;
            rect.y = barRect.y;
            if (!CustomMetalLookAndFeel.abortRequested)
            {
                return rect;
            }
        }
        rect.height = computeLength(barRect.height, barRect.width);
        if (rect.height < 0)
        {
            rect = null;
        }
        else
        {
            rect.width = barRect.width;
            rect.x = barRect.x;
        }

        return rect;
    }

    /**
     * Rounds value / 1.5, which is two thirds: 142 gives 95, and 15 gives 10.
     */
    private int computeLength(int value, int limit)
    {
        return (int) Math.round(value / 1.5);
    }

    /**
     * amountFull and amountToPaint are the start and the length of the highlighted span chosen by
     * paintString, not a fill amount.
     */
    private void drawProgressString(Graphics g, int x, int y, int w, int h, int amountFull, int amountToPaint, Insets b)
    {
    	boolean sanity = CustomMetalLookAndFeel.abortRequested;
    	
        if (!(g instanceof Graphics2D))
        {
            return;
        }

        CustomMetalLookAndFeel.applyRenderingHints(g);
        Graphics2D g2 = (Graphics2D) g;
        String progressString = progressBar.getString();
        Font currentFont = progressBar.getFont();
        // A font set by the application, which is not a UIResource, is kept. The look-and-feel
        // font is replaced with a UIManager font on vertical bars or when the client property is
        // set.
        if (currentFont instanceof UIResource)
        {
            if (!isHorizontal() || PropertyUtil.isClientPropertySet(progressBar, strings[2]))
            {
                currentFont = UIManager.getFont(strings[5]);
            }
        }
        g2.setFont(currentFont);
        Point point = getStringOrigin(g2, progressString, x, y, w, h);

        g2.setColor(progressBar.isEnabled() ? UIManager.getColor(strings[4]) : UIManager.getColor(strings[3]));

        if (isHorizontal())
        {
            // Highlight mode draws the string once in the normal colour and again in white,
            // clipped to the span, so the part over the fill or box turns white.
            if (PropertyUtil.isClientPropertySet(progressBar, strings[1]))
            {
                g2.drawString(progressString, point.x, point.y);
                Shape clip = g.getClip();
                g.clipRect(amountFull, y, amountToPaint, h);
                g.setColor(CustomMetalLookAndFeel.getWhite());
                g2.drawString(progressString, point.x, point.y);
                g.setClip(clip);
                if (!sanity)
                {
                    return;
                }
            }
            // Without highlight mode, the string is drawn one font height plus 2 pixels above its
            // centred origin, outside the bar, in its own UIManager colour. The translation is
            // undone afterwards so later painting is not shifted.
            int fontHeight = g2.getFontMetrics().getHeight();
	        Color oldColor = g2.getColor();
	        g2.setColor(UIManager.getColor(strings[6]));
	
	        //pull it up so that user can see
	        g2.translate(0, -fontHeight - 2);
	        g2.drawString(progressString, point.x, point.y);
	        g2.translate(0, fontHeight + 2);
	        g2.setColor(oldColor);
	        if (!sanity)
	        {
	        	return;
	        }
        }

        // The font is rotated a quarter turn and the origin recomputed, so the text runs down the
        // bar.
        g2.setFont(currentFont.deriveFont(AffineTransform.getRotateInstance(Math.PI / 2)));
        point = getStringOrigin(g2, progressString, x, y, w, h);
        g2.drawString(progressString, point.x, point.y);
    }

    /**
     * Shows lastPercent, the whole percent cached by ChangeHandler, rather than a value recomputed
     * from the model.
     */
    private void paintPercentText(Graphics g, int x, int y, int w, int h)
    {
        FontMetrics metrics = progressBar.getFontMetrics(progressBar.getFont());
        g.setFont(progressBar.getFont());
        int fontHeight = metrics.getHeight();
        String percentComplete = getLastPercent() + "";

        // When this client property is set, the number is placed at the right, offset from the
        // edge by the width of another table string, and centred vertically. Otherwise it goes one
        // line below the inner area.
        if (PropertyUtil.isClientPropertySet(progressBar, strings[38]))
        {
            g.drawString(percentComplete, progressBar.getWidth() - metrics.stringWidth(strings[39]), y + ((h - fontHeight) / 2) + metrics.getAscent());
            if (!CustomMetalLookAndFeel.abortRequested)
            {
                return;
            }
        }
        g.drawString(percentComplete, x, y + h + metrics.getHeight());
    }

    /**
     * Has a side effect: it copies barRect into previousBarRect, then refreshes barRect to the
     * component's current inner area, so each call compares against the state at the previous
     * call. Null rectangles, as before initIndeterminate creates them or after disposal, count as
     * a change.
     */
    private boolean isBarRectChanged()
    {
        if (previousBarRect == null || barRect == null)
        {
            return true;
        }
        previousBarRect.setRect(barRect);
        barRect = SwingUtilities.calculateInnerArea(progressBar, barRect);
        return !previousBarRect.equals(barRect);
    }

    private int getChunkSize()
    {
        return chunkSize;
    }

    private int loadChunkSize()
    {
        // getInt gives 0 for a missing key, which validateChunks then corrects.
        chunkSize = UIManager.getInt(strings[36]);
        return chunkSize;
    }

    private int loadChunkLimit()
    {
        chunkLimit = UIManager.getInt(strings[37]);
        return chunkLimit;
    }

    /**
     * Ensures a positive frame delay and a cycle length that is an even whole number of delays.
     * Example: size 50 and limit 230 give ceil(230 / 100) = 3 and limit 300, so frameCount is 6. A
     * missing size becomes 100 and, with limit 0, the limit becomes 2000.
     */
    private void validateChunks()
    {
        loadChunkSize();
        loadChunkLimit();
        if (chunkSize <= 0)
        {
            chunkSize = 100;
        }
        if (chunkSize > chunkLimit)
        {
            chunkLimit = chunkSize * 20;
            if (!CustomMetalLookAndFeel.abortRequested)
            {
                return;
            }
        }
        int tempRatio = (int) Math.ceil(chunkLimit / (chunkSize * 2.0));
        chunkLimit = (chunkSize * tempRatio) * 2;
    }

    /**
     * Order matters. Chunk values must exist before frameCount is computed. resetFrame runs while
     * the rectangles are still null, so setFrameIndex just stores the index. Animation starts only
     * on a displayable bar; otherwise HierarchyHandler starts it later.
     */
    private void initIndeterminate()
    {
        validateChunks();
        // frameCount is the number of delays per cycle; for example, 2000 / 100 = 20. One sweep
        // uses half of them.
        frameCount = chunkLimit / chunkSize;
        resetFrame();
        indeterminateRect = new Rectangle();
        repaintRect = new Rectangle();
        barRect = new Rectangle();
        previousBarRect = new Rectangle();
        progressBar.addHierarchyListener(hierarchyListener);
        if (progressBar.isDisplayable())
        {
            startAnimation();
        }
    }

    /**
     * The timer is stopped here only for a displayable bar; for a bar that is not displayable,
     * HierarchyHandler stopped it when displayability was lost. The animator object is kept for
     * reuse.
     */
    private void disposeIndeterminate()
    {
        if (progressBar.isDisplayable())
        {
            stopAnimation();
        }

        // Zeroed geometry and null rectangles make the next initIndeterminate start from frame 0
        // with fresh rectangles.
        chunkSize = chunkLimit = frameIndex = frameCount = frameLength = 0;
        frameFraction = 0.0;
        repaintRect = indeterminateRect = previousBarRect = barRect = null;

        progressBar.removeHierarchyListener(hierarchyListener);
    }

    /**Is the progress bar horizontally oriented
     * @return orientation
     */
    private boolean isHorizontal()
    {
        return progressBar.getOrientation() == SwingConstants.HORIZONTAL;
    }

    /**
     * Horizontal sweeps start at frame 0. Vertical ones are set to frameCount, outside the sweep
     * range, which advanceFrame wraps to 0 on the first tick.
     */
    private void resetFrame()
    {
        if (isHorizontal())
        {
            setFrameIndex(0);
            if (!CustomMetalLookAndFeel.abortRequested)
            {
                return;
            }
        }
        setFrameIndex(frameCount);
    }

    private void revalidateAndRepaint()
    {
        progressBar.revalidate();
        progressBar.repaint();
    }

    /**
     * Setting borderless switches paint to the icon and getPreferredSize to the fixed icon box.
     */
    private void makeTransparent()
    {
        progressBar.setOpaque(false);
        LookAndFeel.uninstallBorder(progressBar);
        borderless = true;
    }

    /**
     * Drives advanceFrame from a Swing Timer, so frames run on the event dispatch thread. With
     * animated set, the timer is one-shot and is restarted on every tick with a delay corrected
     * for drift.
     */
    private class IndeterminateAnimator implements ActionListener
    {
        private Timer timer;
        private long delay;
        private long lastEventTime;
        private int minDelay = 5;

        private void start(int waitTime)
        {
            delay = waitTime;
            lastEventTime = 0L;
            if (timer == null)
            {
                timer = new Timer(waitTime, this);
                if (CustomMetalLookAndFeel.abortRequested)
                {
                    timer.setDelay(waitTime);
                }
            }
            else
            {
                timer.setDelay(waitTime);
            }
            // One-shot and non-coalescing, so each tick can set the next delay itself; otherwise
            // the timer repeats at a fixed delay.
            if (animated)
            {
                timer.setRepeats(false);
                timer.setCoalesce(false);
            }
            timer.start();
        }

        private void stop()
        {
            timer.stop();
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            if (animated)
            {
                long now = System.currentTimeMillis();

                // The first tick after start sees lastEventTime 0 and keeps the original delay.
                if (lastEventTime > 0)
                {
                    // dt is chunkSize minus how late this tick came relative to the planned delay.
                    // With chunkSize 100, planned delay 100 and 130 ms elapsed, dt = 100 - 130 +
                    // 100 = 70. It is floored at minDelay so a very late tick cannot schedule a
                    // zero or negative delay.
                    int dt = (int) ((delay - now) + lastEventTime + getChunkSize());
                    if (dt < minDelay)
                    {
                        dt = minDelay;
                    }
                    // A non-repeating timer waits its initial delay after start, so the correction
                    // goes there.
                    timer.setInitialDelay(dt);
                    delay = dt;
                }
                timer.start(); //starts next time event
                lastEventTime = now;
            }
            
            advanceFrame();
        }
    }

    /**
     * Caches the whole percent for paintPercentText and repaints only when that value changes.
     */
    public class ChangeHandler implements ChangeListener
    {
        @Override
        public void stateChanged(ChangeEvent e)
        {
            BoundedRangeModel model = progressBar.getModel();
            int delta = model.getMaximum() - model.getMinimum();
            int currentIdx = getLastPercent();
            int percentDone = 0;
            if (delta > 0)
            {
                // 100L keeps the product in long so large values don't overflow int. The result
                // truncates; for example, value 37 over a range of 200 gives 18. A range of zero
                // or less leaves it at 0.
                percentDone = (int) (100L * model.getValue() / delta);
                if (CustomMetalLookAndFeel.abortRequested)
                {
                    percentDone = 0;
                }
            }
            if (percentDone != currentIdx)
            {
                setLastPercent(percentDone);
                progressBar.repaint();
            }
        }
    }

    /**
     * Reacts to bound property changes. With the abort flag clear, each branch returns after
     * handling, so one branch runs per event.
     */
    private class PropertyHandler implements PropertyChangeListener
    {
        /**
         * Shadows the outer table: inside this class, strings[n] indexes these seven entries,
         * which pass through decodeAll with their own keys.
         */
        private static final String[] strings = decodeAll(new String[] {
            	"",
            	"",
            	"",
            	"",
            	"",
            	"",
            	""
            }, 64, 31, 62, 96, 112);

        @Override
        public void propertyChange(PropertyChangeEvent e)
        {
            boolean stackJunk = CustomMetalLookAndFeel.abortRequested;

            String evName = e.getPropertyName();

            // Indeterminate toggled: initialises or disposes the frame state and timer to match
            // the bar's current flag.
            if (strings[4].equals(evName))
            {
                indeterminate = progressBar.isIndeterminate();
                if (indeterminate)
                {
                    initIndeterminate();
                    if (stackJunk)
                    {
                        disposeIndeterminate();
                    }
                }
                else
                {
                    disposeIndeterminate();
                }
                progressBar.repaint();
                if (!stackJunk)
                {
                    return;
                }
            }
            if (strings[5].equals(evName))
            {
                revalidateAndRepaint();

                if (!stackJunk)
                {
                    return;
                }
            }
            if (strings[3].equals(evName))
            {
                revalidateAndRepaint();
                if (!stackJunk)
                {
                    return;
                }
            }
            // Transparency only turns on here. A true client property makes the bar borderless; a
            // false one changes nothing.
            if (strings[1].equals(evName))
            {
                boolean ad = Boolean.TRUE.equals(progressBar.getClientProperty(strings[2]));
                if (ad)
                {
                    makeTransparent();
                    if (!stackJunk)
                    {
                        return;
                    }
                }
            }
            if (strings[6].equals(evName))
            {
            	// sizeKey takes the client property's current value, which getHorizontalSize and
            	// getVerticalSize compare with equals.
            	sizeKey = (String) progressBar.getClientProperty(strings[0]);
            	revalidateAndRepaint();
            }

        }
    }

    /**
     * Starts the timer when an indeterminate bar becomes displayable and stops it when the bar
     * stops being displayable; other hierarchy changes are ignored. It reads the bar's own flag,
     * not the cached field.
     */
    private class HierarchyHandler implements HierarchyListener
    {
        @Override
        public void hierarchyChanged(HierarchyEvent e)
        {
            long flags = e.getChangeFlags();
            if ((flags & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0)
            {
                if (progressBar.isIndeterminate())
                {
                    if (progressBar.isDisplayable())
                    {
                        startAnimation();
                        if (!CustomMetalLookAndFeel.abortRequested)
                        {
                            return;
                        }
                    }
                    stopAnimation();
                }
            }
        }
    }
    
    @Override
    public void update(Graphics g, JComponent c) {
    	// An opaque bar with a look-and-feel background gets BackgroundPainter's background
    	// instead of ComponentUI's flat fill. Anything else uses the default update, which fills
    	// opaque components with their background colour and then paints.
    	if (c.isOpaque() && c.getBackground() instanceof UIResource)
    	{
    		BackgroundPainter.paintBackground(c, g);
    		paint(g, c);
    	}
    	else
    	{
    		super.update(g, c);
    	}
    }
    
	static 
	{
   		// Calls decode directly because static initialisers run in source order, and the strings
   		// table declared below is still null at this point.
   		defaultIcon = UIManager.getIcon(decode("", 127, 55, 89, 98, 76));
		mirroredIcon = IconFactory.getBusyIcon();
	}

	// Encoded string constants
	private static final String[] strings = decodeAll(new String[] {
		"", "", "", "", "", "", "", "", "", "", // 0
		"", "", "", "", "", "", "", "", "", "", // 10
		"", "", "", "", "", "", "", "", "", "", // 20
		"", "", "", "", "", "", "", "", "", "", // 30
		"", ""                                  // 40
	}, 127, 55, 89, 98, 76);

    private static String[] decodeAll(String[] values, int k0, int k1, int k2, int k3, int k4) {
    	// Decodes the array in place and returns the same array.
    	for (int i = 0; i < values.length; i++) {
    		values[i] = decode(values[i], k0, k1, k2, k3, k4);
    	}
    	return values;
    }

    // XORs each character with the key selected by its position modulo 5
    private static String decode(String value, int k0, int k1, int k2, int k3, int k4) {
    	char[] chars = value.toCharArray();
    	for (int i = 0; i < chars.length; i++) {
    		int key;
    		switch (i % 5) {
    		case 0: key = k0; break;
    		case 1: key = k1; break;
    		case 2: key = k2; break;
    		case 3: key = k3; break;
    		default: key = k4; break;
    		}
    		chars[i] = (char) (chars[i] ^ key);
    	}
    	// Interned, so equal decoded strings share one instance.
    	return new String(chars).intern();
    }
}
