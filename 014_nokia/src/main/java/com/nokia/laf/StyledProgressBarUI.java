package com.nokia.laf;



import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.icons.IconFactory;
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
import com.nokia.widgets.util.ClientPropertyUtil;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.PlatformUtil;

/**
 * This UI Class implements a skinned progress bar.
 */
public class StyledProgressBarUI extends ProgressBarUI {

    /** Offset of the animation indicator, in pixels. */
    private int trackOffset = 0;

    /** The default values for progressbar's width and height. */
    private static final Dimension horizontalPreferredSize = new Dimension(146, 15);
    private static final Dimension verticalPreferredSize = new Dimension(15, 146);
    private static final Dimension horizontalMinimumSize = new Dimension(146, 10);
    private static final Dimension verticalMinimumSize = new Dimension(10, 146);

    /** The percent value. */
    private int percent;

    /** The padding values. */
    private int paddingX;
    private int paddingY;

    /** Color values. */
    private Color foregroundColor;
    private Color backgroundColor;
    /** Indeterminate state. */
    private boolean indeterminate = false;
    /** Timer object for indeterminate version of progressbar. */
    private IndeterminateTimer animationTimer;
    /** The property change listener. */
    private PropertyChangeListener propertyListener;
    /** The progress bar object. */
    protected JProgressBar progressBar;
    /** The change listener. */
    protected ChangeListener changeListener;
    /** The hierarchy listener. */
    protected HierarchyHandler hierarchyListener;

    /** Animation state of indeterminate progress bar: current frame, number of frames, timer unit and range. */
    private int animationFrame = 0;
    private int cycleCount;
    private int unit;
    private int range;

    /** Whether the timer is restarted manually after every tick. */
    private static boolean useCoalescedTimer = true;

    /** A temporary variable used to compute various animation-related stuff for indeterminate progress bars. */
    private Rectangle animationBounds;

    /** A temporary variable used for same purpose as animationBounds. */
    private Rectangle dirtyRegion;

    /** In here we keep updated a precomputed progress bar bounds. */
    private Rectangle trackBounds;

    /** Used to cache previous track bounds, if they change we need to recalculate animation parameters. */
    private Rectangle previousTrackBounds;

    /** Length of an animation frame in pixels. */
    private double animationPosition = 0;

    /** The limit to where the animation is going to continue. */
    private int animationLimit = 0;

    private boolean transparentTrack = false;
    
    /** The style name. */
    private String styleName = strings[41];

    private static Icon defaultIcon;
    private static Icon alternateIcon;

    /** Decoded lookup keys. */
    private static final String[] strings;

    /**
     * Create UI object.
     *
     * @param component component
     *
     * @return new StyledProgressBarUI
     */
    public static ComponentUI createUI(JComponent component) {
        return new StyledProgressBarUI();
    }

    /* (non-Javadoc)
     * @see javax.swing.plaf.ComponentUI#installUI(javax.swing.JComponent)
     */
    public void installUI(JComponent c) {
        progressBar = (JProgressBar) c;
        installDefaults();
        installListeners();

        indeterminate = progressBar.isIndeterminate();
        if (indeterminate) {
            startIndeterminate();
            Boolean transparentProperty = (Boolean)progressBar.getClientProperty(strings[20]);
            if ((transparentProperty != null) && transparentProperty) {
                makeTransparent();
            }
        }
    }

    /* (non-Javadoc)
     * @see javax.swing.plaf.ComponentUI#uninstallUI(javax.swing.JComponent)
     */
    public void uninstallUI(JComponent c) {
        if (indeterminate) {
            stopIndeterminate();
        }
        uninstallDefaults();
        uninstallListeners();

        // Null the references to the timer and the component
        animationTimer = null;
        progressBar = null;
    }

    /**
     * Installs default configuration for progress bar.
     */
    protected void installDefaults() {
        progressBar.setOpaque(true);

        LookAndFeel.installBorder(progressBar, strings[15]);
        LookAndFeel.installColorsAndFont(progressBar, strings[12], strings[10], strings[19]);

        paddingX = UIManager.getInt(strings[14]);
        paddingY = UIManager.getInt(strings[11]);

        foregroundColor = UIManager.getColor(strings[18]);
        backgroundColor = UIManager.getColor(strings[16]);

        ClientPropertyUtil.installProperty(progressBar, strings[13]);
        ClientPropertyUtil.installProperty(progressBar, strings[17]);
        // Refresh layout and painting
        revalidateAndRepaint();
    }

    /**
     * Uninstalls default configuration for progress bar.
     */
    protected void uninstallDefaults() {
        // Back to original state.
        LookAndFeel.uninstallBorder(progressBar);
        foregroundColor = null;
        backgroundColor = null;
    }

    /**
     * Installs property and change listeners to track the modification of the state
     * of progress bar.
     */
    protected void installListeners() {
        // Installs change listeners.
        changeListener = new ModelChangeListener();
        progressBar.addChangeListener(changeListener);

        // Install the property change listener
        propertyListener = new PropertyHandler();
        progressBar.addPropertyChangeListener(propertyListener);

        hierarchyListener = new HierarchyHandler();
    }

    /**
     * Uninstalls property and change listeners.
     */
    protected void uninstallListeners() {
        // Uninstalls property listener
        progressBar.removePropertyChangeListener(propertyListener);
        propertyListener = null;

        // Uninstalls change listener.
        progressBar.removeChangeListener(changeListener);
        changeListener = null;

        // Uninstall the hierarchy listener
        progressBar.removeHierarchyListener(hierarchyListener);
        hierarchyListener = null;
    }

    /* (non-Javadoc)
     * @see javax.swing.plaf.ComponentUI#paint(java.awt.Graphics, javax.swing.JComponent)
     */
    public void paint(Graphics g, JComponent c) {
        // Paint the progress bar in indeterminate state
        if (indeterminate) {
            if (transparentTrack) {
                paintTransparentTrack(g, c);
            } else {
                paintIndeterminate(g, c);
            }
        } else {
            // Paint the progress bar in determinate state
            paintDeterminate(g, c);
        }
    }

    /**
     * Paints the track icon of a transparent progress bar.
     *
     * @param g
     *            current graphics context
     * @param c
     *            current component
     */
    private void paintTransparentTrack(Graphics g, JComponent c) {
        if (ComponentUtil.isCompact(progressBar)) {
            alternateIcon.paintIcon(c, g, 0, 0);
        } else {
            defaultIcon.paintIcon(c, g, 0, 0);
        }
    }

    /**
     * Handles repaint of the background element in indeterminate progress bars.
     *
     * @param g
     *            current graphics context
     * @param c
     *            current component
     */
    public void paintIndeterminate(Graphics g, JComponent c) {
        if (!(g instanceof Graphics2D)) {
            return;
        }

        // Area inside the border.
        Insets insets = progressBar.getInsets();

        int width = progressBar.getWidth() - (insets.left + insets.right);
        int height = progressBar.getHeight() - (insets.top + insets.bottom);
        int fillLength = getFillLength(insets, width, height);

        // Recompute our frame values.
        Rectangle bounds = getAnimationBounds(null);

        // Paint the background box
        boolean ltr = ComponentUtil.isLeftToRight(c);
        int arcValue = ComponentUtil.isCompact(c) ? LafDefaults.getSmallArcSize() : LafDefaults.getArcSize();
        if (isHorizontal()) {
            g.setColor(UIManager.getColor(strings[26]));
            ((Graphics2D)g).fillRoundRect(0, insets.top, c.getWidth() - 1,
                    c.getHeight() - 1 - insets.top, arcValue, arcValue);
            g.setColor(UIManager.getColor(strings[27]));
            g.drawLine(2, insets.top + 1, c.getWidth() - 3, insets.top + 1);
            // Draw the highlight color
            g.setColor(UIManager.getColor(strings[24]));
            g.drawLine(2, insets.top + 2, c.getWidth() - 3, insets.top + 2);

            if (progressBar.isEnabled()) {
                GradientUtil.paintOutline(c, g, strings[23], 
                                new RoundRectangle2D.Double(0, insets.top, c.getWidth() - 1, 
                                        c.getHeight() - 1 - insets.top, arcValue, arcValue));
            } else {
                ((Graphics2D)g).drawRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1, arcValue, arcValue);
            }

            Area clip = new Area(new Rectangle(bounds.x, insets.top, bounds.width, height + 1));
            Area clip2 = new Area(new RoundRectangle2D.Double(0, insets.top, c.getWidth(), 
                        c.getHeight() - insets.top, arcValue, arcValue));
            clip2.intersect(clip);

            GradientUtil.paintGradient(progressBar, g, strings[25], clip2);
            paintFillHighlight(g, bounds.x, 0, bounds.width, clip2);
        } else {
            // Draw the background within bounds
            GradientUtil.paintSkin(progressBar, g, strings[28], true, ltr, false, insets.left, bounds.y, width, bounds.height);
        }

        // Paint in percent value text in center of the progress bar
        paintLabels(g, insets, width, height, fillLength);
    }

    /* (non-Javadoc)
     * @see javax.swing.plaf.ComponentUI#getPreferredSize(javax.swing.JComponent)
     */
    public Dimension getPreferredSize(JComponent c) {
        Insets insets = progressBar.getInsets();
        int fontSize = progressBar.getFont().getSize();
        Dimension dim;
        FontMetrics fm = progressBar.getFontMetrics(progressBar.getFont());

        if (transparentTrack) {
            dim = new Dimension(37, 37);
            dim.width += insets.left + insets.right;
            dim.height += insets.top + insets.bottom;
            return dim;
        } else if (isHorizontal()) {
            dim = new Dimension(getHorizontalBarSize());
            boolean adjustHeight = ClientProperties.isTrue(progressBar, strings[2]);

            if (progressBar.isStringPainted()) {
                int strWidth = fm.stringWidth(progressBar.getString());

                if (strWidth > dim.width) {
                    dim.width = strWidth;
                }

                if (adjustHeight && (fontSize > (dim.height - 3))) {
                     dim.height = fontSize + 4;
                 }

            }
        } else {
            dim = new Dimension(getVerticalBarSize());

            if (progressBar.isStringPainted()) {
                String percentText = progressBar.getString();
                int strWidth;

                if (fontSize > dim.width) {
                    dim.width = fontSize;
                }

                strWidth = fm.stringWidth(percentText);

                if (strWidth > dim.height) {
                    dim.height = strWidth;
                }
            }
        }

        dim.width += insets.left + insets.right;
        dim.height += insets.top + insets.bottom;
        return dim;
    }

    /* (non-Javadoc)
     * @see javax.swing.plaf.ComponentUI#getMinimumSize(javax.swing.JComponent)
     */
    public Dimension getMinimumSize(JComponent c) {
        Dimension d = getPreferredSize(progressBar);

        if (progressBar.getOrientation() == JProgressBar.HORIZONTAL) {
            d.width = 10;
        } else {
            d.height = 10;
        }

        return d;
    }

    /* (non-Javadoc)
     * @see javax.swing.plaf.ComponentUI#getMaximumSize(javax.swing.JComponent)
     */
    public Dimension getMaximumSize(JComponent c) {
        Dimension size = getPreferredSize(progressBar);

        if (progressBar.getOrientation() == JProgressBar.HORIZONTAL) {
            size.width = Short.MAX_VALUE;
        } else {
            size.height = Short.MAX_VALUE;
        }

        return size;
    }

    /**
     * Start progress bar in indeterminate mode.
     */
    protected void startAnimationTimer() {
        if (animationTimer == null) {
            animationTimer = new IndeterminateTimer();
        }

        animationTimer.startTimer(getUnit());
    }

    /**
     * Stop the progress bar in indeterminate mode.
     */
    protected void stopAnimationTimer() {
        if (animationTimer != null) {
            animationTimer.stopTimer();
        }
    }

    /**
     * Retuns preferred horizontal bar size.
     *
     * @return preferred size of horizontal bar
     */
    protected Dimension getHorizontalBarSize() {
        return styleName.equals(strings[34]) ? horizontalPreferredSize : horizontalMinimumSize;
    }

    /**
     * Returns preferred vertical bar size.
     *
     * @return preferred size of vertical bar
     */
    protected Dimension getVerticalBarSize() {
        return styleName.equals(strings[35]) ? verticalPreferredSize : verticalMinimumSize;
    }

    /**
     * Retuns foreground color.
     *
     * @return foregound color
     */
    protected Color getForegroundColor() {
        return foregroundColor;
    }

    /**
     * Returns background color.
     *
     * @return background color
     */
    protected Color getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Retuns space between background and foreground for horizontal progress bar.
     *
     * @return space between background and foreground
     */
    protected int getPaddingX() {
        if (progressBar.isStringPainted()) {
            return 1;
        }

        return paddingX;
    }

    /**
     * Sets the space between background and foreground for horizontal progress bar.
     *
     * @param paddingX
     *            the space to set
     */
    protected void setPaddingX(int paddingX) {
        this.paddingX = paddingX;
    }

    /**
     * Retuns space between background and foreground for vertical progress bar.
     *
     * @return space between background and foreground
     */
    protected int getPaddingY() {
        if (progressBar.isStringPainted()) {
            return 0;
        }

        return paddingY;
    }

    /**
     * Sets the space between background and foreground for vertical progress bar.
     *
     * @param paddingY
     *            the space to set
     */
    protected void setPaddingY(int paddingY) {
        this.paddingY = paddingY;
    }

    /**
     * Returns the filled length of progressBar.
     *
     * @param insets
     *            Insets
     * @param width
     *            Total width
     * @param height
     *            Total height
     *
     * @return Progressed width
     */
    protected int getFillLength(Insets insets, int width, int height) {
        BoundedRangeModel model = progressBar.getModel();
        int max = model.getMaximum();
        int min = model.getMinimum();

        int fillLength = 0;

        if ((max - min) != 0) {

            if (isHorizontal()) {
                fillLength = (int)Math.round(width * progressBar.getPercentComplete());
            } else {
                fillLength = (int)Math.round(height * progressBar.getPercentComplete());
            }

        }

        return fillLength;
    }

    /**
     * Computes the bounds of the animation frame inside progress bar.
     *
     * @param r
     *            The rectangle that will be used to hold the result
     * @return animation frame in progress bar's coordinate system
     */
    protected Rectangle getAnimationBounds(Rectangle r) {
        Rectangle rect = r;
        int frameIndex = getAnimationFrame();
        int frames = cycleCount / 2;

        // If track avaliable dimensions change we need to recompute progress bar metric.
        if (trackBoundsChanged() || PlatformUtil.isEqual(animationPosition, 0) || PlatformUtil.isEqual(
                 (double)animationLimit, (double)0)) {
            computeAnimationLimits();
        }

        // Scale the rectangle to animation size.
        rect = sizeAnimationBounds(rect);

        if ((rect != null) && (frames > 0)) {
            int offset = (int)Math.round(animationPosition * frameIndex);

            if (isHorizontal()) {
                rect.x = trackBounds.x + offset - trackOffset;
            } else {
                rect.y = trackBounds.y + (trackBounds.height - offset);
            }

            return rect;
        }

        return null;
    }

    /**
     * Handles repaint of the background element and foreground of determinate progress bars.
     *
     * @param g
     *            current graphics context
     * @param c
     *            current component
     */
    protected void paintDeterminate(Graphics g, JComponent c) {
        if (!(g instanceof Graphics2D)) {
            return;
        }

        // Area inside the border.
        Insets insets = progressBar.getInsets();

        int width = progressBar.getWidth() - (insets.left + insets.right);
        int height = progressBar.getHeight() - (insets.top + insets.bottom);
        int fillLength = getFillLength(insets, width, height);
        Shape clip = g.getClip();

        final int arcValue = ComponentUtil.isCompact(c) ? 8 : 10;

        if (progressBar.isEnabled()) {
            g.setColor(UIManager.getColor(strings[37]));
            ((Graphics2D)g).fillRoundRect(0, insets.top, c.getWidth() - 1,
                    c.getHeight() - 1 - insets.top, arcValue, arcValue);
            g.setColor(UIManager.getColor(strings[36]));
            g.drawLine(2, insets.top + 1, c.getWidth() - 3, insets.top + 1);
            // Draw the highlight color
            g.setColor(UIManager.getColor(strings[39]));
            g.drawLine(2, insets.top + 2, c.getWidth() - 3, insets.top + 2);

        }

        //Draw border if enabled
        paintTrackBorder(g, c, arcValue);

        // Fill length
        if (isHorizontal()) {
            Area clip2;
            Area clip1 = new Area(new Rectangle(insets.left, insets.top, fillLength + insets.left, height));
            clip2 = new Area(new RoundRectangle2D.Double(0, insets.top, c.getWidth(),
                    c.getHeight() - insets.top, arcValue, arcValue));

            clip2.intersect(clip1);

            // Paint the foreground
            GradientUtil.paintGradient(progressBar, g, strings[38], clip2);
            paintFillHighlight(g, insets.left, insets.top, fillLength, clip2);
            // Reset clip to original
            g.setClip(clip);
        } else {
            // Set arc to the background
            g.setClip(new RoundRectangle2D.Double(0, 0, c.getWidth(), c.getHeight(), arcValue, arcValue));

            // Paint the foreground within the rounded background
            GradientUtil.paintSkin(progressBar, g, strings[40], true, false, true,
                               insets.left, insets.top + (height - fillLength) - 0,
                               width, height + 0);
            // Reset clip to original
            g.setClip(clip);

        }

        // Paint in percent value text in center of the progress bar
        paintLabels(g, insets, width, height, fillLength);
    }

    /**
     * Draws the two highlight lines of the filled part, clipped to the given shape.
     *
     * @param g
     *            graphics
     * @param x
     *            start of the lines
     * @param y
     *            y of the first line
     * @param length
     *            length of the filled part
     * @param shape
     *            clip shape
     */
    private void paintFillHighlight(Graphics g, int x, int y, int length, Shape shape) {
        Shape oldClip = g.getClip();
        g.setClip(shape);
        g.setColor(UIManager.getColor(strings[33]));
        g.drawLine(x - 1, y, x + length + 2, y);
        g.setColor(UIManager.getColor(strings[32]));
        g.drawLine(x - 1, y + 1, x + length + 2, y + 1);
        g.setClip(oldClip);
    }
    
    /**
     * Draws a shape around progressbar according to background's shape.
     * 
     * @param g
     *            graphics
     * @param c
     *            component
     * @param arcValue
     *            rounded corner's arc value
     */
    private void paintTrackBorder(Graphics g, JComponent c, final int arcValue) {
        // Paint the background box
        Insets insets = c.getInsets();

        // Paint the skinned border using the rounded shape
        if (progressBar.isEnabled()) {
            GradientUtil.paintOutline(c, g, strings[29], new RoundRectangle2D.Double(0, insets.top, c.getWidth() - 1,
                    c.getHeight() - 1 - insets.top, arcValue, arcValue));
        } else {
            Object aa;
            aa = GraphicsUtil.enableAntialiasing(g);

            Color g_c = g.getColor();
            g.setColor(LafDefaults.getDisabledBorderColor());
            ((Graphics2D)g).drawRoundRect(0, insets.top, c.getWidth() - 1, c.getHeight() - 1 - insets.top, arcValue, arcValue);
            g.setColor(g_c);

            GraphicsUtil.restoreAntialiasing(g, aa);
        }
    }

    /**
     * Paints the progress string and the percent caption.
     *
     * @param g
     *            Graphic context
     * @param insets
     *            Insets
     * @param width
     *            Width
     * @param height
     *            Height
     * @param fillLength
     *            Length to be filled
     */
    private void paintLabels(Graphics g, Insets insets, int width, int height, int fillLength) {
        // Paint the percent text, in center of the background bar
        Color old = g.getColor();

        g.setColor(progressBar.isEnabled() ? getBackgroundColor() : UIManager.getColor(strings[21]));

        if (progressBar.isStringPainted()) {
            paintString(g, insets.left, insets.top, width, height, fillLength, insets);
        }

        if ((progressBar.getOrientation() == JProgressBar.HORIZONTAL)
                && ClientProperties.isTrue(progressBar, strings[22])) {
            paintPercentCaption(g, insets.left, insets.top, height);
        }

        g.setColor(old);
    }

    /**
     * Paints the progress string, highlighting the filled part.
     *
     * @param g
     *            Graphics context
     * @param x
     *            left/top X on where to paint the progress bar
     * @param y
     *            left/top Y on where to paint the progress bar
     * @param width
     *            Total width
     * @param height
     *            Total height
     * @param fillLength
     *            Drawable length
     * @param insets
     *            Progressbar's insets
     */
    protected void paintString(Graphics g, int x, int y, int width, int height, int fillLength, Insets insets) {

        if (isHorizontal()) {

            if (ComponentUtil.isLeftToRight(progressBar)) {
                if (progressBar.isIndeterminate()) {
                    animationBounds = getAnimationBounds(animationBounds);
                    drawProgressString(g, x, y, width, height, animationBounds.x, animationBounds.width);
                } else {
                    drawProgressString(g, x, y, width, height, x, fillLength);
                }
            } else {
                drawProgressString(g, x, y, width, height, x + width - fillLength, fillLength);
            }
        } else {

            if (progressBar.isIndeterminate()) {
                animationBounds = getAnimationBounds(animationBounds);
                drawProgressString(g, x, y, width, height, animationBounds.y, animationBounds.height);
            } else {
                drawProgressString(g, x, y, width, height, y + height - fillLength, fillLength);
            }
        }
    }

    /**
     * Calculates the position for progressbar's text.
     *
     * @param g
     *            Graphic context
     * @param text
     *            text
     * @param x
     *            x
     * @param y
     *            y
     * @param width
     *            width
     * @param height
     *            height
     *
     * @return position in point
     */
    protected Point getStringPlacement(Graphics g, String text, int x, int y, int width, int height) {
        FontMetrics fm = progressBar.getFontMetrics(progressBar.getFont());
        int baseline = 0;
        int stringWidth = fm.stringWidth(text);
        boolean alignToCenter = ClientProperties.isTrue(progressBar, strings[9]);

        if (isHorizontal()) {

            if (alignToCenter) {
                baseline = y + (height + fm.getAscent() - fm.getLeading() - fm.getDescent()) / 2;

                return new Point(x + Math.round((width / 2.0f) - (stringWidth / 2.0f)), baseline);
            } else {
                baseline = y + (height + fm.getAscent() - fm.getLeading() - fm.getDescent()) / 2;

                return new Point(x, baseline);
            }

        } else {
            baseline = x
                    + (width - fm.getAscent() + fm.getLeading() + fm.getDescent()) / 2 + 1;

            return new Point(baseline, y + Math.round((height / 2.0f) - (stringWidth / 2.0f)));
        }
    }

    /**
     * Returns the current frame of single animation cycle.
     *
     * @return number of frame in current animation cycle
     */
    protected int getAnimationFrame() {
        return animationFrame;
    }

    /**
     * Sets the animation frame index and repaints the changed area of the
     * progress bar.
     *
     * @param f
     *            the frame index to set
     */
    protected void setAnimationFrame(int f) {
        if (animationFrame != f) {
            if (trackBoundsChanged()) {
                animationFrame = f;
                animationLimit = 0;
                animationPosition = 0;
                progressBar.repaint();
            } else {
                // We need to redraw only the area between frames
                dirtyRegion = getAnimationBounds(dirtyRegion);
                animationFrame = f;
                if (dirtyRegion != null) {
                    animationBounds = getAnimationBounds(animationBounds);
                    if (animationBounds != null) {
                        dirtyRegion.add(animationBounds);
                    }
                }

                if (dirtyRegion != null) {
                    progressBar.repaint(dirtyRegion);
                } else {
                    progressBar.repaint();
                }
            }
        }
    }

    /**
     * Increments the current animation frame.
     */
    protected void incrementAnimationFrame() {
        int f = getAnimationFrame() + 1;
        int duration = cycleCount / 2;
        setAnimationFrame((f < duration) ? f : 0);
    }

    /**
     * Getter.
     *
     * @return percent value of progress bar.
     */
    private int getPercent() {
        return percent;
    }

    /**
     * Setter.
     *
     * @param newPercent
     *            percent value to set
     */
    private void setPercent(int newPercent) {
        percent = newPercent;
    }

    /**
     * Computes animation offsets and limits of playback.
     */
    private void computeAnimationLimits() {
        if (isHorizontal()) {
            trackOffset = scaleLength(trackBounds.width);
            animationLimit = trackBounds.x + trackBounds.width + trackOffset;
        } else {
            trackOffset = scaleLength(trackBounds.height);
            animationLimit = trackBounds.y + trackBounds.height + trackOffset;
        }

        animationPosition = 2.0 * animationLimit / cycleCount;
    }

    /**
     * Updates animation bounds based on size and position of progress bar track.
     *
     * @param r
     *            The rectangle that will be used to hold the size and position
     *            of result.
     * @return the sized rectangle, or <code>null</code> if the length is negative
     */
    private Rectangle sizeAnimationBounds(Rectangle r) {
        Rectangle res = (r == null) ? new Rectangle() : r;

        if (isHorizontal()) {
            res.width = scaleLength(trackBounds.width);

            // The case when track length is shorter that length of animation indicator.
            if (res.width < 0) {
                return null;
            }

            res.height = trackBounds.height;
            res.y = trackBounds.y;
        } else {
            res.height = scaleLength(trackBounds.height);

            // The case when track length is shorter that length of animation indicator.
            if (res.height < 0) {
                return null;
            }

            res.width = trackBounds.width;
            res.x = trackBounds.x;
        }

        return res;
    }

    /**
     * Scales length of object given to the length of animation frame.
     *
     * @param length
     *            length to scale
     *
     * @return scaled length
     */
    private int scaleLength(int length) {
        return (int)Math.round((double)length / 1.5);
    }

    /**
     * Draws the progress string.
     *
     * @param g
     *            Graphics context
     * @param x
     *            left/top X on where to paint the progress bar
     * @param y
     *            left/top Y on where to paint the progress bar
     * @param width
     *            Width
     * @param height
     *            Height
     * @param fillStart
     *            Filling starting position
     * @param fillSize
     *            Length to be filled
     */
    private void drawProgressString(Graphics g, int x, int y, int width, int height,
                                               int fillStart, int fillSize) {

        if (!(g instanceof Graphics2D)) {
            return;
        }

        NokiaLookAndFeel.applyRenderingHints(g);

        Graphics2D g2d = (Graphics2D)g;
        String progressString = progressBar.getString();
        Font progressBarFont = progressBar.getFont();

        if ((progressBarFont instanceof UIResource)
                && (!isHorizontal() || ClientProperties.isTrue(progressBar, strings[8]))) {
            progressBarFont = UIManager.getFont(strings[7]);
        }

        // Set the used font
        g2d.setFont(progressBarFont);

        Point location = getStringPlacement(g2d, progressString, x, y, width, height);

        // Text color depends on the enabled state
        g2d.setColor((progressBar.isEnabled()) ? UIManager.getColor(strings[5])
                : UIManager.getColor(strings[4]));

        if (isHorizontal()) {
            if (ClientProperties.isTrue(progressBar, strings[3])) {
                // Draw the string into the area that is not filled
                g2d.drawString(progressString, location.x, location.y);

                Shape clip = g.getClip();
                g.clipRect(fillStart, y, fillSize, height);

                g.setColor(NokiaLookAndFeel.getWhite());
                g2d.drawString(progressString, location.x, location.y);

                // Set the clip back
                g.setClip(clip);
            } else {
                int h = g2d.getFontMetrics().getHeight();

                // Draw the string in shadow color, one line above
                Color oldColor = g2d.getColor();
                g2d.setColor(UIManager.getColor(strings[6]));
                // Go up the bar
                g2d.translate(0, -h - 2);
                g2d.drawString(progressString, location.x, location.y);
                // Return translation back to zero
                g2d.translate(0, h + 2);
                // Return color back to old value
                g2d.setColor(oldColor);
            }

        } else {
            // If vertical we draw the text rotated
            AffineTransform transform = AffineTransform.getRotateInstance(Math.PI / 2);
            Font derived = progressBarFont.deriveFont(transform);

            g2d.setFont(derived);

            // Adjust position for rotation
            location = getStringPlacement(g2d, progressString, x, y, width, height);
            g2d.drawString(progressString, location.x, location.y);
        }
    }

    /**
     * Paints the percent caption of the progress bar.
     *
     * @param g
     *            Graphics
     * @param x
     *            x
     * @param y
     *            y
     * @param h
     *            h
     */
    private void paintPercentCaption(Graphics g, int x, int y, int h) {
        FontMetrics fm = progressBar.getFontMetrics(progressBar.getFont());
        g.setFont(progressBar.getFont());
        int heightLine = fm.getHeight();
        String percentCaption = getPercent() + "";

        if (ClientProperties.isTrue(progressBar, strings[30])) {
            int strWidth = fm.stringWidth(strings[31]);

            // Change y coordinate to be centered within height value
            g.drawString(percentCaption, progressBar.getWidth() - strWidth,
                    y + ((h - heightLine) / 2) + fm.getAscent());
        } else {
            g.drawString(percentCaption, x, y + h + fm.getHeight());
        }
    }

    /**
     * Check if track has changed since last update(s).
     *
     * @return true if track has changed since last update
     */
    private boolean trackBoundsChanged() {
        // These are set when indeterminate mode starts, so if they are null, we can't tell if
        // metrics changed and attempt to recompute them.
        if ((previousTrackBounds == null) || (trackBounds == null)) {
            return true;
        }

        // Otherwise, we take size of track elements inside the progress bar.
        previousTrackBounds.setRect(trackBounds);
        trackBounds = SwingUtilities.calculateInnerArea(progressBar, trackBounds);

        return !previousTrackBounds.equals(trackBounds);
    }

    /**
     * Returns unit length for indeterminate progress bar.
     *
     * @return unit length
     */
    private int getUnit() {
        return unit;
    }

    /**
     * Loads this UI's unit length.
     *
     * @return unit length value
     */
    private int loadUnit() {
        unit = UIManager.getInt(strings[0]);

        return unit;
    }

    /**
     * Loads this UI's range length.
     *
     * @return range length value
     */
    private int loadRange() {
        range = UIManager.getInt(strings[1]);

        return range;
    }

    /**
     * Loads and normalizes the unit and range of the animation.
     */
    private void normalizeAnimationParams() {
        loadUnit();
        loadRange();

        // if anything invalid
        if (unit <= 0) {
            unit = 100;
        }

        // check if range is valid
        if (unit > range) {
            range = unit * 20;
        } else {
            // prefer ranges that are an even number of units
            final double scaledRange = range / (unit * 2.0);

            // round up the computed range scale
            final int actualScale = (int)Math.ceil(scaledRange);

            // update the final range value
            range = unit * actualScale * 2;
        }
    }

    /**
     * Invoked every time when indeterminate progress bar starts.
     */
    private void startIndeterminate() {

        // Fix broken units here
        normalizeAnimationParams();

        // Looping cycle
        cycleCount = range / unit;

        // Helper objects used in painting indeterminate bar.
        resetAnimationFrame();
        animationBounds = new Rectangle();
        dirtyRegion = new Rectangle();
        trackBounds = new Rectangle();
        previousTrackBounds = new Rectangle();

        // Observe displayability changes.
        progressBar.addHierarchyListener(hierarchyListener);

        // Initialize indeterminate animation only if we are displayable. The hierarchy listener
        // will start animation as soon as we are added to proper container.
        if (progressBar.isDisplayable()) {
            startAnimationTimer();
        }

    }

    /**
     * Invoked after progress bar completed its indeterminate animation.
     */
    private void stopIndeterminate() {
        if (progressBar.isDisplayable()) {
            stopAnimationTimer(); // Stops animation.
        }

        // For next restart, release all data except the timer
        unit = 0;
        range = 0;
        animationFrame = 0;
        cycleCount = 0;
        animationLimit = 0;
        animationPosition = 0;
        dirtyRegion = null;
        animationBounds = null;
        previousTrackBounds = null;
        trackBounds = null;
        progressBar.removeHierarchyListener(hierarchyListener);
    }

    /**
     * Checks whether the bar is horizontal.
     *
     * @return <code>true</code> if bar is horizontal
     */
    private boolean isHorizontal() {
        return (progressBar.getOrientation() == JProgressBar.HORIZONTAL);
    }

    /**
     * Resets the position of animation state according to the progress bar orientation.
     */
    private void resetAnimationFrame() {
        if (isHorizontal()) {
            setAnimationFrame(0);
        } else {
            setAnimationFrame(cycleCount);
        }
    }

    /**
     * Update graphics.
     */
    private void revalidateAndRepaint() {
        progressBar.revalidate();
        progressBar.repaint();
    }

    /**
     * Make progress bar transparent.
     */
    private void makeTransparent() {
        progressBar.setOpaque(false);
        LookAndFeel.uninstallBorder(progressBar);
        transparentTrack = true;
    }

    /* (non-Javadoc)
     * @see javax.swing.plaf.ComponentUI#update(java.awt.Graphics, javax.swing.JComponent)
     */
    public void update(Graphics g, JComponent c) {
        if (c.isOpaque() && (c.getBackground() instanceof UIResource)) {
            GradientUtil.paintBackground(c, g);

            paint(g, c);
        } else {
            super.update(g, c);
        }
    }

    /**
     * Decodes an obfuscated lookup key.
     *
     * @param text
     *            encoded text
     *
     * @return decoded text
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 1;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
 * Timer driving the indeterminate progress bar animation.
 */
private class IndeterminateTimer implements ActionListener {
    /** Underlying Swing timer. */
    private Timer timer;
    private long delay;
    private long lastFired;
    private int minimumDelay = 5;

    /**
     * Starts the timer to listen for progress animation.
     *
     * @param d
     *            delay between repaints in milliseconds
     */
    private void startTimer(int d) {
        delay = d;
        lastFired = 0;

        if (timer == null) {
            timer = new Timer(d, this);
        } else {
            timer.setDelay(d);
        }

        // If coalesced timer is used, disable repeats and coalescing
        if (useCoalescedTimer) {
            timer.setRepeats(false);
            timer.setCoalesce(false);
        }

        // Start the timer
        timer.start();
    }

    /**
     * Stops the timer. Does not deallocated timer object.
     */
    private void stopTimer() {
        timer.stop();
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event .ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {

        // Utility information for coalesced timer
        if (useCoalescedTimer) {
            long elapsed = System.currentTimeMillis();
            int nextIterationDelay;

            // Make next's iteration delay shorter if last one took longer
            if (lastFired > 0) {
                nextIterationDelay = (int)(delay - elapsed + lastFired + getUnit());

                // Guard against cases when delay is short or negative and even zero
                if (nextIterationDelay < minimumDelay) {
                    nextIterationDelay = minimumDelay;
                }

                timer.setInitialDelay(nextIterationDelay);
                delay = nextIterationDelay;
            }

            timer.start();
            lastFired = elapsed;
        }

        incrementAnimationFrame(); // Animation happens here
    }

}

private class PropertyHandler implements PropertyChangeListener {
    private static final String[] propertyKeys;

    static {
        propertyKeys = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
        };
    }

    /**
     * Decodes an obfuscated property name.
     *
     * @param text
     *            encoded text
     *
     * @return decoded text
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /* (non-Javadoc)
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans. PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();

        if (propertyKeys[6].equals(propertyName)) {
            indeterminate = progressBar.isIndeterminate();
            if (indeterminate) {
                startIndeterminate();
            } else {
                stopIndeterminate();
            }

            progressBar.repaint();

            return;
        }

        if (propertyKeys[3].equals(propertyName)) {
            revalidateAndRepaint();
            return;
        }

        if (propertyKeys[1].equals(propertyName)) {
            revalidateAndRepaint();
            return;
        }

        if (propertyKeys[0].equals(propertyName)) {

            if ((Boolean)progressBar.getClientProperty(propertyKeys[2])) {
                makeTransparent();

                return;
            }
        }

        if (propertyKeys[5].equals(propertyName)) {
            styleName = (String)progressBar.getClientProperty(propertyKeys[4]);
            revalidateAndRepaint();
        }
    }
}

    /**
     * Starts or stops the timer when the displayability of the progress bar changes.
     */
    private class HierarchyHandler implements HierarchyListener {

        /* (non-Javadoc)
         * @see java.awt.event.HierarchyListener#hierarchyChanged(java.awt.event .HierarchyEvent)
         */
        public void hierarchyChanged(HierarchyEvent e) {
            if (((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0L)
                    && progressBar.isIndeterminate()) {
                if (progressBar.isDisplayable()) {
                    startAnimationTimer();
                } else {
                    stopAnimationTimer();
                }
            }
        }
    }

    /**
     * Listens the change on progress bar.
     */
    public class ModelChangeListener implements ChangeListener {

        /* (non-Javadoc)
         * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
         */
        public void stateChanged(ChangeEvent e) {
            BoundedRangeModel model = progressBar.getModel();
            int max = model.getMaximum();
            int min = model.getMinimum();
            int width = max - min;
            int progress;
            int currentPercent = getPercent();

            if (width > 0) {
                progress = (int)((100L * model.getValue()) / width);
            } else {
                progress = 0;
            }

            if (progress != currentPercent) {
                setPercent(progress);
                progressBar.repaint();
            }
        }
    }

    static {
        strings = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
        };

        defaultIcon = UIManager.getIcon(decode(""));
        alternateIcon = IconFactory.getIndeterminateIcon();
    }
}
