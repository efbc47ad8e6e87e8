/*
 * Paints a JProgressBar in two modes. In determinate mode the filled length comes from the model's
 * percent complete and is clipped to a rounded track. In indeterminate mode a Swing timer advances
 * a step counter, and each step moves a box along the track and repaints only the region it left
 * and entered. installUI registers a model listener that keeps an integer percent, a property
 * listener that reacts to mode and style changes, and a hierarchy listener that is added only
 * while indeterminate and starts or stops the timer as the bar becomes displayable. Colors,
 * images, fonts and sizes are looked up by the UIManager keys and client property names held in
 * the keys tables.
 */
package com.nokia.laf;

import java.awt.Color;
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

import com.nokia.laf.util.BackgroundPainter;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.icons.IconLibrary;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.PlatformUtil;

public class NokiaProgressBarUI extends ProgressBarUI {
    /**
     * Length of the moving box along the track, which is the track length divided by 1.5; it is
     * subtracted from the box position so that step 0 starts partly off the track.
     */
    private int segmentOffset;
    /**
     * Set only by makeTransparent and never cleared here; while set, an indeterminate bar paints
     * an icon instead of a track, and the preferred size becomes 37x37 plus insets.
     */
    private boolean transparent;
    /**
     * Compared with keys[18] and keys[25] to pick the thicker or thinner bar size; the property
     * handler replaces it from a client property and revalidates.
     */
    private String styleVariant;
    /**
     * Current animation step, normally in 0 .. segmentCount/2 - 1; advanceFrame wraps it back to
     * 0.
     */
    private int position;
    /**
     * totalSize / blockSize, set in startIndeterminate; initSizes makes it even, and half of it is
     * the number of steps in one pass of the box.
     */
    private int segmentCount;
    /**
     * Read from UIManager and forced to 100 when not positive; it is also the timer delay in
     * milliseconds passed to IndeterminateTimer.start.
     */
    private int blockSize;
    private int totalSize;
    /**
     * Reused rectangle that holds the box at the current step, so each frame can fill it in place
     * instead of allocating.
     */
    private Rectangle indeterminateBounds;
    /**
     * Box bounds before a step; setPosition joins them with the new bounds so one repaint covers
     * both the old and the new box.
     */
    private Rectangle dirtyBounds;
    /**
     * Inner area of the bar inside its insets; boundsChanged refreshes it in place.
     */
    private Rectangle trackBounds;
    private Rectangle previousTrackBounds;
    /**
     * Pixels moved per step, 2 * animationOffset / segmentCount, so half the segment count of
     * steps covers the whole travel distance.
     */
    private double animationProgress;
    /**
     * Total travel of the box in pixels: track start plus track length plus segmentOffset.
     */
    private int animationOffset;
    /**
     * Shared by every bar using this UI and read once at class load, so a later change to that
     * UIManager entry does not reach it.
     */
    private static Icon defaultIcon;
    private static Icon alternateIcon;
    private boolean indeterminate;
    protected JProgressBar progressBar;
    protected ChangeListener changeListener;
    protected HierarchyHandler hierarchyListener;
    private IndeterminateTimer animator;
    private PropertyChangeListener propertyListener;
    /**
     * Whole percent from 0 to 100, kept by ModelChangeListener and drawn by paintPercentText.
     */
    private int percent;
    private int horizontalInset;
    private int verticalInset;
    private Color highlightColor;
    private Color shadowColor;
    /**
     * Static and true from class load; it makes IndeterminateTimer run one-shot and reschedule
     * itself on each tick.
     */
    private static boolean animationEnabled;
    /**
     * The 146-pixel sizes are returned when styleVariant matches the style key; the pairs that are
     * 10 pixels thick are returned otherwise. These are shared instances and must be copied before
     * any change.
     */
    private static final Dimension horizontalPreferredSize;
    private static final Dimension verticalPreferredSize;
    private static final Dimension horizontalMinimumSize;
    private static final Dimension verticalMinimumSize;
    /**
     * Table of UIManager keys and client property names, indexed by number throughout the class
     * and filled by decode when the class loads.
     */
    private static final String[] keys;

    static {
        keys = new String[] {
            decode(""), // 0
            decode(""), // 1
            decode(""), // 2
            decode(""), // 3
            decode(""), // 4
            decode(""), // 5
            decode(""), // 6
            decode(""), // 7
            decode(""), // 8
            decode(""), // 9
            decode(""), // 10
            decode(""), // 11
            decode(""), // 12
            decode(""), // 13
            decode(""), // 14
            decode(""), // 15
            decode(""), // 16
            decode(""), // 17
            decode(""), // 18
            decode(""), // 19
            decode(""), // 20
            decode(""), // 21
            decode(""), // 22
            decode(""), // 23
            decode(""), // 24
            decode(""), // 25
            decode(""), // 26
            decode(""), // 27
            decode(""), // 28
            decode(""), // 29
            decode(""), // 30
            decode(""), // 31
            decode(""), // 32
            decode(""), // 33
            decode(""), // 34
            decode(""), // 35
            decode(""), // 36
            decode(""), // 37
            decode(""), // 38
            decode(""), // 39
            decode(""), // 40
            decode(""), // 41
        };
        horizontalPreferredSize = new Dimension(146, 15);
        verticalPreferredSize = new Dimension(15, 146);
        horizontalMinimumSize = new Dimension(146, 10);
        verticalMinimumSize = new Dimension(10, 146);
        animationEnabled = true;
        // Looked up once, when the class is initialized, and shared by every instance.
        defaultIcon = UIManager.getIcon(decode(""));
        alternateIcon = IconLibrary.getCompactProgressIcon();
    }

    // Reverses the XOR obfuscation applied to the string constants
    private static String decode(String encoded) {
        // Each character is XORed with one of five masks chosen by its index modulo 5, so index 7
        // uses the mask for position 2; XOR is its own inverse, so the same function both encodes
        // and decodes.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 54;
                    break;
                case 1:
                    mask = 40;
                    break;
                case 2:
                    mask = 48;
                    break;
                case 3:
                    mask = 102;
                    break;
                default:
                    mask = 29;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        // Interning returns one canonical instance per text, so equal keys also share identity.
        return new String(chars).intern();
    }

    /**
     * Inside this class the name keys refers to its own table, not the outer one. With the flag
     * off, each event is handled by the first branch whose property name matches.
     */
    private class PropertyHandler
            implements PropertyChangeListener {
        private static final String[] keys;

		public void propertyChange(PropertyChangeEvent evt) {
            boolean back = NokiaLookAndFeel.countEnabled;                                                
            String name = evt.getPropertyName();
            // Mode switch: the cached indeterminate flag is re-read first, so paint and
            // uninstallUI agree with the bar. startIndeterminate resets step and sizes, and
            // stopIndeterminate clears them.
            if (keys[5].equals(name)) {
                NokiaProgressBarUI.this.indeterminate = NokiaProgressBarUI.this.progressBar.isIndeterminate();
                if (NokiaProgressBarUI.this.indeterminate) {
                    NokiaProgressBarUI.this.startIndeterminate();
                    if (back) {
                        NokiaProgressBarUI.this.stopIndeterminate();
                    }
                } else {
                    NokiaProgressBarUI.this.stopIndeterminate();
                }
                NokiaProgressBarUI.this.progressBar.repaint();
                if (!back) {
                    return;
                }
            }
            // These property changes affect the preferred size, so layout is redone before
            // repaint.
            if (keys[3].equals(name)) {
                NokiaProgressBarUI.this.revalidateBar();
                if (!back) {
                    return;
                }
            }
            if (keys[2].equals(name)) {
                NokiaProgressBarUI.this.revalidateBar();
                if (!back) {
                    return;
                }
            }
            if (keys[6].equals(name)) {
                // The client property is cast and unboxed, so it has to hold a Boolean whenever
                // this event fires. A true value only turns transparency on; nothing here turns it
                // back off.
                boolean opaque = ((Boolean) NokiaProgressBarUI.this.progressBar.getClientProperty(keys[1]));
                if (opaque) {
                    NokiaProgressBarUI.this.makeTransparent();
                    if (!back) {
                        return;
                    }
                }
            }
            if (keys[0].equals(name)) {
                // The new style value decides which static size getHorizontalBarSize or
                // getVerticalBarSize returns, so revalidation picks up the new preferred size.
                NokiaProgressBarUI.this.styleVariant = (String) NokiaProgressBarUI.this.progressBar.getClientProperty(keys[4]);
                NokiaProgressBarUI.this.revalidateBar();
            }
        }
        
        static {
            // Property names compared in propertyChange, decoded once when the class loads.
            keys = new String[] {
                decodeKey(""), // 0
                decodeKey(""), // 1
                decodeKey(""), // 2
                decodeKey(""), // 3
                decodeKey(""), // 4
                decodeKey(""), // 5
                decodeKey(""), // 6
            };
        }

        // Reverses the XOR obfuscation applied to the property names
        private static String decodeKey(String encoded) {
            // Same scheme as decode, with a different cycle of five masks.
            char[] chars = encoded.toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int mask;
                switch (index % 5) {
                    case 0:
                        mask = 35;
                        break;
                    case 1:
                        mask = 127;
                        break;
                    case 2:
                        mask = 45;
                        break;
                    case 3:
                        mask = 74;
                        break;
                    default:
                        mask = 48;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
            }
            return new String(chars).intern();
        }
    }

    public class ModelChangeListener
            implements ChangeListener {
        public ModelChangeListener() {
        }

        /**
         * Keeps a whole percent and repaints only when it changes, so model updates within the
         * same percent cause no repaint.
         */
        public void stateChanged(ChangeEvent e) {
            BoundedRangeModel model = NokiaProgressBarUI.this.progressBar.getModel();
            int min = model.getMinimum();
            int max = model.getMaximum();
            int i = max - min;
            int lastValue = NokiaProgressBarUI.this.getPercent();
            // The multiplication is done in long so that 100 * value cannot overflow an int. With
            // min 0, max 200 and value 50 this gives 100 * 50 / 200 = 25. An empty or inverted
            // range gives 0.
            int currValue = i > 0 ? (int) (100L * (long) model.getValue() / (long) i) : 0;
            if (NokiaLookAndFeel.countEnabled) {
                currValue = 0;
            }
            if (currValue != lastValue) {
                NokiaProgressBarUI.this.setPercent(currValue);
                NokiaProgressBarUI.this.progressBar.repaint();
            }
        }
    }

    /**
     * Paces the animation. With animationEnabled the Swing timer is one-shot, and each tick
     * restarts it with an initial delay worked out from the time of the previous tick.
     */
    private class IndeterminateTimer
            implements ActionListener {
        private Timer timer;
        /**
         * Delay used for the most recent scheduling, in milliseconds.
         */
        private long time;
        /**
         * System time of the previous tick; 0 until the first tick, so the first tick does not
         * adjust the delay.
         */
        private long accel;
        private int minimumDelay = 5;

        /**
         * Reuses an existing timer and only updates its delay, so repeated starts do not pile up
         * timers.
         */
        private void start(int delay) {
            this.time = delay;
            this.accel = 0L;
            if (this.timer == null) {
                this.timer = new Timer(delay, this);
                if (NokiaLookAndFeel.countEnabled) {
                    this.timer.setDelay(delay);
                }
            } else {
                this.timer.setDelay(delay);
            }
            if (NokiaProgressBarUI.animationEnabled) {
                // No repeats and no coalescing, so each tick fires once and actionPerformed alone
                // decides when the next one comes.
                this.timer.setRepeats(false);
                this.timer.setCoalesce(false);
            }
            this.timer.start();
        }

        /**
         * Expects start to have run, since the timer is created there.
         */
        private void stop() {
            this.timer.stop();
        }

        public void actionPerformed(ActionEvent ae) {
            if (NokiaProgressBarUI.animationEnabled) {
                long currentTime = System.currentTimeMillis();
                if (this.accel > 0L) {
                    // Next delay = last delay - (now - previous tick) + blockSize. With a last
                    // delay of 100, a previous tick at 1000, now 1130 and blockSize 100, this is
                    // 100 - 130 + 100 = 70. It is floored at minimumDelay, which is 5.
                    int delay = (int) (this.time - currentTime + this.accel + NokiaProgressBarUI.this.getBlockSize());
                    if (delay < this.minimumDelay) {
                        delay = this.minimumDelay;
                    }
                    // A one-shot timer fires after its initial delay on restart, so the new delay
                    // goes there.
                    this.timer.setInitialDelay(delay);
                    this.time = delay;
                }
                this.timer.start();
                this.accel = currentTime;
            }
            // Swing timers fire on the event thread, so the step and the repaint it asks for
            // happen there.
            NokiaProgressBarUI.this.advanceFrame();
        }
    }

    private class HierarchyHandler
            implements HierarchyListener {
        /**
         * Reacts only to displayability changes of an indeterminate bar: becoming displayable
         * starts the timer, and losing displayability stops it, so a bar taken out of a visible
         * hierarchy does not keep ticking.
         */
        public void hierarchyChanged(HierarchyEvent e) {
            if ((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0 && NokiaProgressBarUI.this.progressBar.isIndeterminate()) {
                if (NokiaProgressBarUI.this.progressBar.isDisplayable()) {
                    NokiaProgressBarUI.this.startAnimationTimer();
                    if (!NokiaLookAndFeel.countEnabled) {
                        return;
                    }
                }
                NokiaProgressBarUI.this.stopAnimationTimer();
            }
        }
    }

    public NokiaProgressBarUI() {
        this.segmentOffset = 0;
        this.transparent = false;
        this.styleVariant = keys[19];
        this.position = 0;
        this.animationProgress = 0.0;
        this.animationOffset = 0;
        this.indeterminate = false;
    }

    /**
     * Returns a new delegate per component, because the delegate holds per-bar animation state.
     */
    public static ComponentUI createUI(JComponent x) {
        return new NokiaProgressBarUI();
    }

    /**
     * Defaults and listeners are installed before startIndeterminate, which registers the
     * hierarchy listener created in installListeners.
     */
    public void installUI(JComponent c) {
        this.progressBar = (JProgressBar) c;
        installDefaults();
        installListeners();
        this.indeterminate = this.progressBar.isIndeterminate();
        if (this.indeterminate) {
            startIndeterminate();
            // A missing property counts as false; transparency is applied here only when the bar
            // starts out indeterminate.
            Boolean makeTransparent = (Boolean) this.progressBar.getClientProperty(keys[39]);
            if (makeTransparent != null && makeTransparent == true) {
                makeTransparent();
            }
        }
    }

    /**
     * Animation is stopped before the listeners go away; the references are dropped so the
     * delegate no longer holds the bar.
     */
    public void uninstallUI(JComponent c) {
        if (this.indeterminate) {
            stopIndeterminate();
        }
        uninstallDefaults();
        uninstallListeners();
        this.animator = null;
        this.progressBar = null;
    }

    protected void installDefaults() {
        // The bar is made opaque so that update paints the background; makeTransparent later
        // reverses this.
        this.progressBar.setOpaque(true);
        LookAndFeel.installBorder(this.progressBar, keys[8]);
        LookAndFeel.installColorsAndFont(this.progressBar, keys[16], keys[15], keys[13]);
        // Insets and the highlight and shadow colors are read once at install; a UIManager change
        // after that is not seen until the UI is reinstalled.
        this.horizontalInset = UIManager.getInt(keys[14]);
        this.verticalInset = UIManager.getInt(keys[11]);
        this.highlightColor = UIManager.getColor(keys[12]);
        this.shadowColor = UIManager.getColor(keys[9]);
        ClientProperties.initProperty(this.progressBar, keys[17]);
        ClientProperties.initProperty(this.progressBar, keys[10]);
        revalidateBar();
    }

    protected void uninstallDefaults() {
        LookAndFeel.uninstallBorder(this.progressBar);
        this.highlightColor = null;
        this.shadowColor = null;
    }

    protected void installListeners() {
        this.changeListener = new ModelChangeListener();
        this.progressBar.addChangeListener(this.changeListener);
        this.propertyListener = new PropertyHandler();
        this.progressBar.addPropertyChangeListener(this.propertyListener);
        // Created here but attached only by startIndeterminate and removed by stopIndeterminate,
        // so determinate bars get no hierarchy events.
        this.hierarchyListener = new HierarchyHandler();
    }

    protected void uninstallListeners() {
        this.progressBar.removePropertyChangeListener(this.propertyListener);
        this.propertyListener = null;
        this.progressBar.removeChangeListener(this.changeListener);
        this.changeListener = null;
        this.progressBar.removeHierarchyListener(this.hierarchyListener);
        this.hierarchyListener = null;
    }

    /**
     * An indeterminate bar draws its icon when transparent and the animated track otherwise; a
     * determinate bar gets paintDeterminate.
     */
    public void paint(Graphics g, JComponent c) {
        boolean back = NokiaLookAndFeel.countEnabled;
        if (this.indeterminate) {
            if (this.transparent) {
                paintIconIndicator(g, c);
                if (!back) {
                    return;
                }
            }
            paintIndeterminate(g, c);
            if (!back) {
                return;
            }
        }
        paintDeterminate(g, c);
    }

    /**
     * Compact bars use the alternate icon and others the UIManager icon, both drawn at the
     * component origin.
     */
    private void paintIconIndicator(Graphics g, JComponent c) {
        if (ComponentUtil.isCompact(this.progressBar)) {
            alternateIcon.paintIcon(c, g, 0, 0);
            if (!NokiaLookAndFeel.countEnabled) {
                return;
            }
        }
        defaultIcon.paintIcon(c, g, 0, 0);
    }

    /**
     * Draws the track background, two top lines and the border, then the moving box clipped to the
     * rounded track, then the text. Vertical bars draw the image across the full inner width at
     * the box position instead.
     */
    public void paintIndeterminate(Graphics g, JComponent c) {
        boolean back = NokiaLookAndFeel.countEnabled;
        if (!(g instanceof Graphics2D)) {
            return;
        }
        Insets b = this.progressBar.getInsets();
        int barRectWidth = this.progressBar.getWidth() - (b.left + b.right);
        int barRectHeight = this.progressBar.getHeight() - (b.top + b.bottom);
        int amountFull = computeFilledWidth(b, barRectWidth, barRectHeight);
        // Passing null makes getIndicatorBounds allocate a fresh rectangle, leaving the cached
        // indeterminateBounds untouched.
        Rectangle boxRect = getIndicatorBounds((Rectangle) null);
        boolean isLeftToRight = ComponentUtil.isLeftToRight(c);
        boolean isTaskbar = ComponentUtil.isCompact(c);
        int arcSize = isTaskbar ? LafDefaults.getCompactArcSize() : LafDefaults.getArcSize();
        if (isHorizontal()) {
            g.setColor(UIManager.getColor(keys[32]));
            ((Graphics2D) g).fillRoundRect(0, b.top, c.getWidth() - 1, (c.getHeight() - 1) - b.top, arcSize, arcSize);
            g.setColor(UIManager.getColor(keys[30]));
            // The two lines start and end 2 pixels in from each side, which keeps them inside the
            // rounded corners.
            g.drawLine(2, b.top + 1, c.getWidth() - 3, b.top + 1);
            g.setColor(UIManager.getColor(keys[31]));
            g.drawLine(2, b.top + 2, c.getWidth() - 3, b.top + 2);
            if (this.progressBar.isEnabled()) {
                BackgroundPainter.paintShape(c, g, keys[29], new RoundRectangle2D.Double(0, b.top, c.getWidth() - 1, (c.getHeight() - 1) - b.top, arcSize, arcSize));
                if (back) {
                    ((Graphics2D) g).drawRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1, arcSize, arcSize);
                }
            } else {
                ((Graphics2D) g).drawRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1, arcSize, arcSize);
            }
            // The box rectangle, one pixel taller than the inner height, is intersected with the
            // rounded track, so a box near either end takes on the rounded corners.
            Area clip = new Area(new Rectangle(boxRect.x, b.top, boxRect.width, barRectHeight + 1));
            Area roundClip = new Area(new RoundRectangle2D.Double(0, b.top, c.getWidth(), (c.getHeight() - b.top), arcSize, arcSize));
            roundClip.intersect(clip);
            BackgroundPainter.fillShape(this.progressBar, g, keys[28], roundClip);
            paintBorderLines(g, boxRect.x, 0, boxRect.width, roundClip);
            if (back) {
                BackgroundPainter.paintImage(this.progressBar, g, keys[27], true, isLeftToRight, false, b.left, boxRect.y, barRectWidth, boxRect.height);
            }
        } else {
            BackgroundPainter.paintImage(this.progressBar, g, keys[27], true, isLeftToRight, false, b.left, boxRect.y, barRectWidth, boxRect.height);
        }
        // Text is drawn last, so it lies over the box and the track.
        paintContent(g, b, barRectWidth, barRectHeight, amountFull);
    }

    /**
     * The base size is copied before being widened for the string and then grown by the insets. A
     * transparent bar is a fixed 37x37 plus insets.
     */
    public Dimension getPreferredSize(JComponent c) {
        boolean back = NokiaLookAndFeel.countEnabled;
        Insets b = this.progressBar.getInsets();
        Dimension dim = null;
        int fontSize = this.progressBar.getFont().getSize();
        FontMetrics fm = this.progressBar.getFontMetrics(this.progressBar.getFont());
        if (this.transparent) {
            dim = new Dimension(37, 37);
            if (!back) {
                dim.width += b.left + b.right;
                dim.height += b.top + b.bottom;
                return dim;
            }
        }
        if (isHorizontal()) {
            // Copying matters because the static Dimension is shared, and the += below would
            // otherwise grow it for every bar.
            dim = new Dimension(getHorizontalBarSize());
            boolean hasPercent = ClientProperties.isTrue(this.progressBar, keys[33]);
            if (this.progressBar.isStringPainted()) {
                String progString = this.progressBar.getString();
                int stringWidth = fm.stringWidth(progString);
                if (stringWidth > dim.width) {
                    dim.width = stringWidth;
                }
                if (hasPercent) {
                    // Grows the height to fit the font. With a base height of 15 and a font size
                    // of 14, 14 > 12, so the height becomes 18 before the insets are added.
                    if (fontSize > dim.height - 3) {
                        dim.height = fontSize + 4;
                    }
                }
            }
            if (!back) {
                dim.width += b.left + b.right;
                dim.height += b.top + b.bottom;
                return dim;
            }
        }
        // Vertical text is rotated, so the font size bounds the width and the string width bounds
        // the height.
        dim = new Dimension(getVerticalBarSize());
        if (this.progressBar.isStringPainted()) {
            String progString = this.progressBar.getString();
            if (fontSize > dim.width) {
                dim.width = fontSize;
            }
            int stringWidth = fm.stringWidth(progString);
            if (stringWidth > dim.height) {
                dim.height = stringWidth;
            }
        }
        dim.width += b.left + b.right;
        dim.height += b.top + b.bottom;
        return dim;
    }

    /**
     * Keeps the preferred thickness but allows the length along the orientation to shrink to 10.
     */
    public Dimension getMinimumSize(JComponent c) {
        Dimension minSize = getPreferredSize(this.progressBar);
        if (this.progressBar.getOrientation() == SwingConstants.HORIZONTAL) {
            minSize.width = 10;
            if (!NokiaLookAndFeel.countEnabled) {
                return minSize;
            }
        }
        minSize.height = 10;
        return minSize;
    }

    /**
     * 32767 is Short.MAX_VALUE, which lets layouts stretch the bar along its main axis only.
     */
    public Dimension getMaximumSize(JComponent c) {
        Dimension maxSize = getPreferredSize(this.progressBar);
        if (this.progressBar.getOrientation() == SwingConstants.HORIZONTAL) {
            maxSize.width = 32767;
            if (!NokiaLookAndFeel.countEnabled) {
                return maxSize;
            }
        }
        maxSize.height = 32767;
        return maxSize;
    }
                                    
    /**
     * Uses blockSize as the delay, so initSizes has to have run first, as it does in
     * startIndeterminate.
     */
    protected void startAnimationTimer() {
        if (this.animator == null) {
            this.animator = new IndeterminateTimer();
        }
        this.animator.start(getBlockSize());
    }

    protected void stopAnimationTimer() {
        if (this.animator != null) {
            this.animator.stop();
        }
    }

    /**
     * Returns the shared static instance; callers must copy it before changing it.
     */
    protected Dimension getHorizontalBarSize() {
        if (this.styleVariant.equals(keys[18])) {
            return horizontalPreferredSize;
        } else {
            return horizontalMinimumSize;
        }
    }

    protected Dimension getVerticalBarSize() {
        if (this.styleVariant.equals(keys[25])) {
            return verticalPreferredSize;
        } else {
            return verticalMinimumSize;
        }
    }

    protected Color getHighlightColor() {
        return this.highlightColor;
    }

    protected Color getShadowColor() {
        return this.shadowColor;
    }

    /**
     * A painted string sets the inset to 1 no matter what UIManager gave.
     */
    protected int getHorizontalInsetOrOne() {
        if (this.progressBar.isStringPainted()) {
            return 1;
        } else {
            return this.horizontalInset;
        }
    }

    protected void setHorizontalInset(int inset) {
        this.horizontalInset = inset;
    }

    /**
     * A painted string sets the inset to 0 no matter what UIManager gave.
     */
    protected int getVerticalInsetOrZero() {
        if (this.progressBar.isStringPainted()) {
            return 0;
        } else {
            return this.verticalInset;
        }
    }

    protected void setVerticalInset(int inset) {
        this.verticalInset = inset;
    }

    /**
     * Filled pixels = round(length * percent complete), along the width for horizontal bars and
     * the height otherwise. A width of 140 at 0.25 gives 35. A zero range gives 0.
     */
    protected int computeFilledWidth(Insets b, int barRectWidth, int barRectHeight) {
        int amountFull = 0;
        BoundedRangeModel model = this.progressBar.getModel();
        if (model.getMaximum() - model.getMinimum() != 0) {
            if (isHorizontal()) {
                amountFull = (int) Math.round(barRectWidth * this.progressBar.getPercentComplete());
                if (!NokiaLookAndFeel.countEnabled) {
                    return amountFull;
                }
            }
            amountFull = (int) Math.round(barRectHeight * this.progressBar.getPercentComplete());
        }
        return amountFull;
    }

    /**
     * boundsChanged is evaluated first and refreshes trackBounds as a side effect; metrics are
     * also rebuilt when progress or offset is 0, as after stopIndeterminate. The result is null
     * when there are fewer than two segments or the box length is negative.
     */
    protected Rectangle getIndicatorBounds(Rectangle r) {
        Rectangle area = r;
        int position = (int) getPosition();
        int position_M = this.segmentCount / 2;
        if (boundsChanged() || PlatformUtil.isEqual(this.animationProgress, 0.0) || PlatformUtil.isEqual(this.animationOffset, 0.0)) {
            computeAnimationMetrics();
        }
        area = computeIndeterminateBounds(area);
        if (area == null || position_M <= 0) {
            return null;
        }
        int segPos = (int) Math.round(this.animationProgress * position);
        if (isHorizontal()) {
            // Worked example with a track at x 2 and width 142: segmentOffset = round(94.67) = 95,
            // offset = 2 + 142 + 95 = 239, and with 20 segments progress = 23.9. Step 5 gives
            // segPos 120 and x = 2 + 120 - 95 = 27; step 0 gives x = -93, off to the left.
            area.x = this.trackBounds.x + segPos - this.segmentOffset;
            if (!NokiaLookAndFeel.countEnabled) {
                return area;
            }
        }
        // Vertical boxes are measured up from the bottom of the track, so a larger step moves them
        // upward.
        area.y = this.trackBounds.y + (this.trackBounds.height - segPos);
        return area;
    }

    /**
     * Paints the background and border, then the fill clipped to the rounded track, then restores
     * the saved clip before drawing text, so the text is not cut by the fill clip.
     */
    protected void paintDeterminate(Graphics g, JComponent c) {
        if (!(g instanceof Graphics2D)) {
            return;
        }
        Insets b = this.progressBar.getInsets();
        int barRectWidth = this.progressBar.getWidth() - (b.left + b.right);
        int barRectHeight = this.progressBar.getHeight() - (b.top + b.bottom);
        int amountFull = computeFilledWidth(b, barRectWidth, barRectHeight);
        Shape saveClip = g.getClip();
        // Arc size of the rounded track: 8 pixels for compact bars, 10 otherwise.
        int r = ComponentUtil.isCompact(c) ? 8 : 10;
        if (this.progressBar.isEnabled()) {
            g.setColor(UIManager.getColor(keys[35]));
            ((Graphics2D) g).fillRoundRect(0, b.top, c.getWidth() - 1, (c.getHeight() - 1) - b.top, r, r);
            g.setColor(UIManager.getColor(keys[37]));
            g.drawLine(2, b.top + 1, c.getWidth() - 3, b.top + 1);
            g.setColor(UIManager.getColor(keys[34]));
            g.drawLine(2, b.top + 2, c.getWidth() - 3, b.top + 2);
        }
        paintRoundBorder(g, c, r);
        if (isHorizontal()) {
            // The clip's width is amountFull + b.left, starting at b.left; intersecting it with
            // the rounded shape rounds the ends of the fill.
            Area clip = new Area(new Rectangle(b.left, b.top, amountFull + b.left, barRectHeight));
            Area roundClip = new Area(new RoundRectangle2D.Double(0, b.top, c.getWidth(), (c.getHeight() - b.top), r, r));
            roundClip.intersect(clip);
            BackgroundPainter.fillShape(this.progressBar, g, keys[38], roundClip);
            paintBorderLines(g, b.left, b.top, amountFull, roundClip);
            if (!NokiaLookAndFeel.countEnabled) {
                g.setClip(saveClip);
                paintContent(g, b, barRectWidth, barRectHeight, amountFull);
                return;
            }
        }
        g.setClip(new RoundRectangle2D.Double(0, 0, c.getWidth(), c.getHeight(), r, r));
        // The image top sits at top + (height - filled), so the fill grows upward. With top 2,
        // height 100 and 30 filled, it starts at 72; the rounded clip trims what extends below.
        BackgroundPainter.paintImage(this.progressBar, g, keys[36], true, false, true, b.left, b.top + (barRectHeight - amountFull) - 0, barRectWidth, barRectHeight + 0);
        g.setClip(saveClip);
        paintContent(g, b, barRectWidth, barRectHeight, amountFull);
    }

    /**
     * Draws two one-pixel lines in the colors for keys[22] and keys[21], reaching 1 pixel left and
     * 2 pixels right of the span. They are clipped to the given shape so that they do not cross
     * rounded corners. The clip is restored but the color is not.
     */
    private void paintBorderLines(Graphics g, int x, int y, int w, Shape clip) {
        Shape origClip = g.getClip();
        g.setClip(clip);
        g.setColor(UIManager.getColor(keys[22]));
        g.drawLine(x - 1, y, x + w + 2, y);
        g.setColor(UIManager.getColor(keys[21]));
        g.drawLine(x - 1, y + 1, x + w + 2, y + 1);

        g.setClip(origClip);
    }

    /**
     * Enabled bars get the painted border shape. Disabled bars get an antialiased outline in the
     * disabled border color, after which the color and the antialiasing hint are put back.
     */
    private void paintRoundBorder(Graphics g, JComponent c, int r) {
        Insets b = c.getInsets();
        if (this.progressBar.isEnabled()) {
            BackgroundPainter.paintShape(c, g, keys[20], new RoundRectangle2D.Double(0, b.top, c.getWidth() - 1, (c.getHeight() - 1) - b.top, r, r));
            if (!NokiaLookAndFeel.countEnabled) {
                return;
            }
        }
        Object savedHint = LafUtils.enableAntialiasing(g);
        Color origColor = g.getColor();
        g.setColor(LafDefaults.getDisabledBorderColor());
        Graphics2D g2 = (Graphics2D) g;
        g2.drawRoundRect(0, b.top, c.getWidth() - 1, (c.getHeight() - 1) - b.top, r, r);
        g.setColor(origColor);
        LafUtils.restoreAntialiasing(g, savedHint);
    }

    /**
     * Text uses the shadow color when enabled and the color for keys[6] when disabled; the
     * caller's color is restored at the end.
     */
    private void paintContent(Graphics g, Insets b, int barRectWidth, int barRectHeight, int amountFull) {
        Color orig = g.getColor();
        g.setColor(this.progressBar.isEnabled() ? getShadowColor() : UIManager.getColor(keys[6]));
        if (this.progressBar.isStringPainted()) {
            paintIndicator(g, b.left, b.top, barRectWidth, barRectHeight, amountFull, b);
        }
        if (this.progressBar.getOrientation() == SwingConstants.HORIZONTAL && ClientProperties.isTrue(this.progressBar, keys[7])) {
            paintPercentText(g, b.left, b.top, barRectHeight);
        }
        g.setColor(orig);
    }

    /**
     * Chooses the span that paintStringText draws in white; the fillStart argument carries the
     * filled length. Left-to-right bars start at x, and right-to-left ones at x + width - fill (x
     * 2, width 140 and 35 filled give 107). Vertical bars start at the bottom, and indeterminate
     * bars use the box bounds.
     */
    protected void paintIndicator(Graphics g, int x, int y, int width, int height, int fillStart, Insets b) {
        boolean back = NokiaLookAndFeel.countEnabled;
        if (isHorizontal()) {
            if (ComponentUtil.isLeftToRight(this.progressBar)) {
                if (this.progressBar.isIndeterminate()) {
                    this.indeterminateBounds = getIndicatorBounds(this.indeterminateBounds);
                    paintStringText(g, x, y, width, height, this.indeterminateBounds.x, this.indeterminateBounds.width);
                    if (!back) {
                        return;
                    }
                }
                paintStringText(g, x, y, width, height, x, fillStart);
                if (!back) {
                    return;
                }
            }
            paintStringText(g, x, y, width, height, x + width - fillStart, fillStart);
            if (!back) {
                return;
            }
        }
        if (this.progressBar.isIndeterminate()) {
            this.indeterminateBounds = getIndicatorBounds(this.indeterminateBounds);
            paintStringText(g, x, y, width, height, this.indeterminateBounds.y, this.indeterminateBounds.height);
            if (!back) {
                return;
            }
        }
        paintStringText(g, x, y, width, height, (y + height) - fillStart, fillStart);
    }

    /**
     * The baseline y = top + (height + ascent - leading - descent) / 2 centers the glyphs. With
     * height 15, ascent 11, leading 0 and descent 3 this is 23 / 2 = 11. Centered or left-aligned
     * x depends on the keys[23] property.
     */
    protected Point computeStringLocation(Graphics g, String progString, int barRectX, int barRectY, int barRectWidth, int barRectHeight) {
        FontMetrics fm = this.progressBar.getFontMetrics(this.progressBar.getFont());
        int stringWidth = fm.stringWidth(progString);
        boolean hasPercent = ClientProperties.isTrue(this.progressBar, keys[23]);
        if (isHorizontal()) {
            if (hasPercent) {
                return new Point(barRectX + Math.round(barRectWidth / 2f - stringWidth / 2.0f), barRectY + (barRectHeight + fm.getAscent() - fm.getLeading() - fm.getDescent()) / 2);
            } else {
                return new Point(barRectX, barRectY + (barRectHeight + fm.getAscent() - fm.getLeading() - fm.getDescent()) / 2);
            }
        } else {
            // Rotated text swaps the roles: x centers the glyph band across the width, plus 1, and
            // y centers the string length along the height.
            return new Point(barRectX + (barRectWidth - fm.getAscent() + fm.getLeading() + fm.getDescent()) / 2 + 1, barRectY + Math.round(barRectHeight / 2f - stringWidth / 2.0f));
        }
    }

    protected int getPosition() {
        return this.position;
    }

    /**
     * A change of track size resets the metrics and repaints everything. Otherwise the box before
     * and after the step is joined and only that area is repainted. Because boundsChanged returns
     * true while the rectangles are null, a call before startIndeterminate allocates them takes
     * the full-repaint branch.
     */
    protected void setPosition(int I) {
        boolean back = NokiaLookAndFeel.countEnabled;
        if (this.position == I) {
            return;
        }
        if (boundsChanged()) {
            this.position = I;
            this.animationOffset = 0;
            this.animationProgress = 0.0;
            this.progressBar.repaint();
            return;
        }
        this.dirtyBounds = getIndicatorBounds(this.dirtyBounds);
        this.position = I;
        if (this.dirtyBounds != null) {
            this.indeterminateBounds = getIndicatorBounds(this.indeterminateBounds);
            if (this.indeterminateBounds != null) {
                this.dirtyBounds.add(this.indeterminateBounds);
                if (back) {
                    return;
                }
            }
        }
        if (this.dirtyBounds != null) {
            this.progressBar.repaint(this.dirtyBounds);
            if (!back) {
                return;
            }
        }
        this.progressBar.repaint();
    }

    /**
     * Wraps at half the segment count: with 20 segments the steps run 0 to 9 and then return to 0.
     * A vertical start at segmentCount also wraps to 0 on the first tick.
     */
    protected void advanceFrame() {
        int position = (int) getPosition();
        position++;
        position = position < this.segmentCount / 2 ? position : 0;
        setPosition(position);
    }

    private int getPercent() {
        return this.percent;
    }

    private void setPercent(int i) {
        this.percent = i;
    }

    /**
     * Measures along the width for horizontal bars and along the height otherwise, then spreads
     * the travel over segmentCount / 2 steps.
     */
    private void computeAnimationMetrics() {
        if (isHorizontal()) {
            this.segmentOffset = scaleToTrack(this.trackBounds.width);
            this.animationOffset = this.trackBounds.x + this.trackBounds.width + this.segmentOffset;
            if (NokiaLookAndFeel.countEnabled) {
                this.segmentOffset = scaleToTrack(this.trackBounds.height);
                this.animationOffset = this.trackBounds.y + this.trackBounds.height + this.segmentOffset;
            }
        } else {
            this.segmentOffset = scaleToTrack(this.trackBounds.height);
            this.animationOffset = this.trackBounds.y + this.trackBounds.height + this.segmentOffset;
        }
        this.animationProgress = (double) 2 * this.animationOffset / this.segmentCount;
    }

    /**
     * Fills in the box length and the cross-axis fields, reusing the given rectangle when there is
     * one; the along-axis coordinate is left for getIndicatorBounds to set.
     */
    private Rectangle computeIndeterminateBounds(Rectangle r) {
        Rectangle area = r;
        if (area == null) {
            area = new Rectangle();
        }
        if (isHorizontal()) {
            area.width = scaleToTrack(this.trackBounds.width);
            if (area.width < 0) {
                return null;
            }
            area.height = this.trackBounds.height;
            area.y = this.trackBounds.y;
            if (!NokiaLookAndFeel.countEnabled) {
                return area;
            }
        }
        area.height = scaleToTrack(this.trackBounds.height);
        if (area.height < 0) {
            return null;
        }
        area.width = this.trackBounds.width;
        area.x = this.trackBounds.x;
        return area;
    }

    /**
     * Rounded two thirds of the length: 142 gives round(94.67) = 95.
     */
    private int scaleToTrack(int trackLength) {
        return (int) Math.round(trackLength / 1.5);
    }

    /**
     * A UIResource font is swapped for the UIManager font on vertical bars or when the keys[5]
     * property is set, so a font the application set stays.
     */
    private void paintStringText(Graphics g, int x, int y, int width, int height, int fillStart, int amountFull) {
        boolean back = NokiaLookAndFeel.countEnabled;
        if (!(g instanceof Graphics2D)) {
            return;
        }
        NokiaLookAndFeel.applyRenderingHints(g);
        Graphics2D g2 = (Graphics2D) g;
        String progString = this.progressBar.getString();
        Font progbarFont = this.progressBar.getFont();
        Font indicatorFont = progbarFont;
        if (progbarFont instanceof javax.swing.plaf.UIResource && (!isHorizontal() || ClientProperties.isTrue(this.progressBar, keys[5]))) {
            indicatorFont = UIManager.getFont(keys[1]);
        }
        g2.setFont(indicatorFont);
        Point stringLocation = computeStringLocation(g2, progString, x, y, width, height);
        g2.setColor(this.progressBar.isEnabled() ? UIManager.getColor(keys[0]) : UIManager.getColor(keys[4]));
        if (isHorizontal()) {
            // Two-tone text: the string is drawn whole, then drawn again in white inside a clip
            // limited to the filled span, so only the part over the fill turns white. clipRect
            // intersects with the clip already in place.
            if (ClientProperties.isTrue(this.progressBar, keys[2])) {
                g2.drawString(progString, stringLocation.x, stringLocation.y);
                Shape save = g.getClip();
                g.clipRect(fillStart, y, amountFull, height);
                g.setColor(NokiaLookAndFeel.getWhite());
                g2.drawString(progString, stringLocation.x, stringLocation.y);
                g.setClip(save);
                if (!back) {
                    return;
                }
            }
            int stringHeight = g2.getFontMetrics().getHeight();
            Color save2 = g2.getColor();
            g2.setColor(UIManager.getColor(keys[3]));
            // Without that property the string is drawn one font height plus 2 pixels above its
            // computed spot, then the translation and color are undone.
            g2.translate(0, -stringHeight - 2);
            g2.drawString(progString, stringLocation.x, stringLocation.y);
            g2.translate(0, stringHeight + 2);
            g2.setColor(save2);
            if (!back) {
                return;
            }
        }
        // A rotation of PI/2 turns the glyphs clockwise, and the location is recomputed for the
        // rotated font.
        Font rotatedFont = indicatorFont.deriveFont(AffineTransform.getRotateInstance(Math.PI / 2));
        g2.setFont(rotatedFont);
        stringLocation = computeStringLocation(g2, progString, x, y, width, height);
        g2.drawString(progString, stringLocation.x, stringLocation.y);
    }

    /**
     * Draws the whole percent as bare digits, either vertically centered at the right edge or
     * below the bar at x.
     */
    private void paintPercentText(Graphics g, int x, int y, int h) {
        FontMetrics fm = this.progressBar.getFontMetrics(this.progressBar.getFont());
        g.setFont(this.progressBar.getFont());
        int fHeight = fm.getHeight();
        String text = getPercent() + "";
        if (ClientProperties.isTrue(this.progressBar, keys[41])) {
            // The x comes from the width of the keys[40] string rather than from the digits, so
            // where the text starts does not move as the number changes.
            g.drawString(text, this.progressBar.getWidth() - fm.stringWidth(keys[40]), y + (h - fHeight) / 2 + fm.getAscent());
            if (!NokiaLookAndFeel.countEnabled) {
                return;
            }
        }
        g.drawString(text, x, y + h + fm.getHeight());
    }

    /**
     * Returns true while either rectangle is null. Otherwise it saves the current bounds,
     * recomputes the inner area into the same rectangle and reports whether it differs, so each
     * call also updates trackBounds.
     */
    private boolean boundsChanged() {
        if (this.previousTrackBounds == null || this.trackBounds == null) {
            return true;
        }
        this.previousTrackBounds.setRect(this.trackBounds);
        this.trackBounds = SwingUtilities.calculateInnerArea(this.progressBar, this.trackBounds);
        return !this.previousTrackBounds.equals(this.trackBounds);
    }

    private int getBlockSize() {
        return this.blockSize;
    }

    private int loadBlockSize() {
        this.blockSize = UIManager.getInt(keys[24]);
        return this.blockSize;
    }

    private int loadTotalSize() {
        this.totalSize = UIManager.getInt(keys[26]);
        return this.totalSize;
    }

    /**
     * A non-positive blockSize becomes 100. If blockSize is larger than totalSize, totalSize
     * becomes 20 blocks; otherwise it is rounded up to an even number of blocks. Block 100 with
     * total 950 gives ceil(4.75) = 5 and so 1000, which is 10 segments and 5 steps.
     */
    private void initSizes() {
        loadBlockSize();
        loadTotalSize();
        if (this.blockSize <= 0) {
            this.blockSize = 100;
        }
        if (this.blockSize > this.totalSize) {
            this.totalSize = 20 * this.blockSize;
            if (!NokiaLookAndFeel.countEnabled) {
                return;
            }
        }
        this.totalSize = 2 * this.blockSize * (int) Math.ceil(this.totalSize / (2.0 * this.blockSize));
    }

    /**
     * Sizes must be set before segmentCount is derived. The timer starts at once only if the bar
     * is displayable; otherwise the hierarchy listener starts it later.
     */
    private void startIndeterminate() {
        initSizes();
        this.segmentCount = this.totalSize / this.blockSize;
        resetPosition();
        this.indeterminateBounds = new Rectangle();
        this.dirtyBounds = new Rectangle();
        this.trackBounds = new Rectangle();
        this.previousTrackBounds = new Rectangle();
        this.progressBar.addHierarchyListener(this.hierarchyListener);
        if (this.progressBar.isDisplayable()) {
            startAnimationTimer();
        }
    }

    /**
     * The timer is stopped only while the bar is displayable. Clearing every size and rectangle
     * means the next start and the next getIndicatorBounds rebuild everything from scratch.
     */
    private void stopIndeterminate() {
        if (this.progressBar.isDisplayable()) {
            stopAnimationTimer();
        }
        this.blockSize = 0;
        this.totalSize = 0;
        this.position = 0;
        this.segmentCount = 0;
        this.animationOffset = 0;
        this.animationProgress = 0.0;
        this.dirtyBounds = null;
        this.indeterminateBounds = null;
        this.previousTrackBounds = null;
        this.trackBounds = null;
        this.progressBar.removeHierarchyListener(this.hierarchyListener);
    }

    private boolean isHorizontal() {
        return this.progressBar.getOrientation() == SwingConstants.HORIZONTAL;
    }

    /**
     * Horizontal bars start at step 0 and vertical bars at segmentCount.
     */
    private void resetPosition() {
        if (isHorizontal()) {
            setPosition(0);
            if (!NokiaLookAndFeel.countEnabled) {
                return;
            }
        }
        setPosition((int) this.segmentCount);
    }

    /**
     * Used after changes that alter the preferred size, so layout runs before the repaint.
     */
    private void revalidateBar() {
        this.progressBar.revalidate();
        this.progressBar.repaint();
    }

    /**
     * Removing opacity and the border lets the parent show through behind the icon that paint then
     * draws.
     */
    private void makeTransparent() {
        this.progressBar.setOpaque(false);
        LookAndFeel.uninstallBorder(this.progressBar);
        this.transparent = true;
    }

    /**
     * An opaque bar whose background came from the look and feel is filled by BackgroundPainter
     * before paint. Other bars go to ComponentUI.update, which fills with the background color
     * when opaque.
     */
    public void update(Graphics g, JComponent c) {
        if (c.isOpaque() && c.getBackground() instanceof UIResource) {
            BackgroundPainter.paintBackground(c, g);
            paint(g, c);
        } else {
            super.update(g, c);
        }
    }
}
