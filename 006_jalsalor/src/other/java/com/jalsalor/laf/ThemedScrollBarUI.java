/*
 * Paints and lays out a Swing scroll bar on top of BasicScrollBarUI, with rounded track and thumb
 * shapes, gradient fills and arrow buttons. installDefaults and configureScrollBarColors read
 * sizes and colors from UIManager, using lookup keys held in a static string table. update paints
 * a background and then calls paint, which draws the track and thumb with antialiasing. A
 * ScrollTrackListener records hover and press state in fields that paintThumb reads to pick a
 * gradient, and it repaints the thumb when that state changes. The layout overrides compute the
 * button, track and thumb rectangles by hand and keep the thumb one pixel clear of each button.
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

import com.jalsalor.laf.combobox.ThemedComboPopup;
import com.jalsalor.laf.scrollbar.ArrowButton;
import com.jalsalor.laf.util.LafUtil;
import com.jalsalor.laf.util.PaintUtil;
import com.jalsalor.widgets.util.WidgetUtil;

/**
 * Scroll bar UI class.
 */
public class ThemedScrollBarUI extends BasicScrollBarUI implements
        PropertyChangeListener {
    /**
     * Shared by every instance and loaded only by the first configureScrollBarColors call that
     * finds it null, so later changes to that UI default do not reach it.
     */
    private static Color trackColor;

    /**
     * Button size passed to each ArrowButton and the basis of the background bounds in update; set
     * in installDefaults.
     */
    private int scrollBarWidth;

    private JButton decreaseBtn;

    private JButton increaseBtn;

    /**
     * Set by ScrollTrackListener and read by paintThumb to choose the hover gradient and to skip
     * the highlight line.
     */
    protected boolean thumbHovered = false;

    /**
     * Hover state as of the last repaint; the listener compares against it so the thumb is
     * repainted only when hover actually flips.
     */
    protected boolean thumbHoveredPrev = false;

    /**
     * True between a press that lands on the thumb and the next release; it overrides the hover
     * gradient in paintThumb.
     */
    protected boolean thumbPressed = false;

    /**
     * Inset from the bar's long edges to the rounded shapes; getTrackLength subtracts it twice.
     */
    protected final static int arcSize = 5;

    /**
     * Corner diameter for every rounded track and thumb shape, fixed at class load from
     * LafMetrics.
     */
    protected final static int arc;

    private static final String[] strings;

    // String constants are stored XOR-encoded and decoded once at class load.
    static {
        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                // The XOR key depends only on the character position modulo 5, so position 7 uses
                // the same key as position 2.
                switch (pos % 5) {
                    case 0:
                        key = 51;
                        break;
                    case 1:
                        key = 37;
                        break;
                    case 2:
                        key = 101;
                        break;
                    case 3:
                        key = 82;
                        break;
                    default:
                        key = 120;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            strings[index] = new String(chars).intern();
        }
        // Runs once, after the string table is built, so every instance shares the same corner
        // size.
        arc = LafMetrics.getThumbArc();
    }

    /**
     * Returns a {@link ThemedScrollBarUI}.
     * 
     * @param c
     *            the Component to draw
     * 
     * @return {@link ThemedScrollBarUI}
     */

    public static ComponentUI createUI(JComponent c) {
        // Each call yields a new instance, because hover, press and layout state live in instance
        // fields.
        return new ThemedScrollBarUI();
    }

    /**
     * Reads the scroll bar width and unit increment from the UI defaults.
     */
    @Override
    protected void installDefaults() {
        // Read before super.installDefaults so the value is ready when BasicScrollBarUI.installUI
        // later creates the arrow buttons; UIManager.getInt returns 0 for a missing key, which
        // falls through to the 17-pixel default.
        scrollBarWidth = UIManager.getInt(strings[7]);
        if (scrollBarWidth <= 0) {
            scrollBarWidth = 17;
        }

        super.installDefaults();

        // A unit increment from the defaults is applied only when the bar lacks the strings[10]
        // client flag and the configured value is positive.
        if (!Boolean.TRUE.equals(scrollbar.getClientProperty(strings[10]))) {
            int unitIncrement = UIManager.getInt(strings[8]);
            if (unitIncrement > 0) {
                // Removing this listener around setUnitIncrement keeps propertyChange from seeing
                // the UI's own change; this is the only place it is registered, so it stays
                // unregistered when no increment is applied.
                scrollbar.removePropertyChangeListener(this);
                scrollbar.setUnitIncrement(unitIncrement);
                scrollbar.addPropertyChangeListener(this);
            }
        }
        // Marks the bar under strings[9] on every install, whether or not an increment was
        // applied.
        scrollbar.putClientProperty(strings[9], Boolean.TRUE);

        scrollbar.setOpaque(false);
    }

    /**
     * Release protected resources allocated in installDefaults.
     */
    @Override
    protected void uninstallDefaults() {
        super.uninstallDefaults();

        // Guards against a null scrollbar before removing the listener.
        if (null != scrollbar)
            scrollbar.removePropertyChangeListener(this);
    }

    /**
     * Paints the scrollbar background, then the scrollbar itself.
     * 
     * @param g
     *            Graphics object
     * @param c
     *            Current scrollbar
     */
    @Override
    public void update(Graphics g, JComponent c) {
        // The backdrop is painted only for an opaque bar without the strings[17] flag;
        // installDefaults makes the bar non-opaque, so by default this step is skipped.
        if (scrollbar.isOpaque()
                && !WidgetUtil.hasClientFlag(c,
                        strings[17]))
            PaintUtil.paintBackdrop(c, g);

        Color oldColor = g.getColor();
        g.setColor(c.getBackground());

        // The four numbers are derived from scrollBarWidth; with width 17 and a bar 200 pixels
        // high they are 1, 16, width - 1 and 167. When debugFlag is 0 a vertical bar paints and
        // returns here; otherwise it falls through and also gets the horizontal fill.
        if (this.isVertical()) {
            PaintUtil.fillVerticalBackground(c,
                    g, strings[16], 1, scrollBarWidth - 1, c
                            .getWidth() - 1, c.getHeight() - 2
                            * scrollBarWidth + 1);
            if (AppLookAndFeel.debugFlag == 0) 
            {
                g.setColor(oldColor);
                paint(g, c);
                return;
            }
        }
        PaintUtil.fillHorizontalBackground(c, g, strings[15],
                scrollBarWidth - 1, 1, c.getWidth() - 2
                        * scrollBarWidth + 1, c.getHeight() - 2);

        // Restores the caller's color before painting the track and thumb.
        g.setColor(oldColor);
        paint(g, c);
    }

    /**
     * Configures the specified component's colors. This method is called during
     * <code>installUI()</code>.
     */
    @Override
    protected void configureScrollBarColors() {
        super.configureScrollBarColors();
        // Only the first instance to get here reads the color; later ones reuse it.
        if (null == trackColor)
            trackColor = UIManager.getColor(strings[6]);
    }

    /**
     * Creates a <code>JButton</code> for use as the decrease button in the
     * scroll bar.
     * 
     * @param orientation
     *            scroll orientation
     * @return the decrease button
     */
    @Override
    protected JButton createDecreaseButton(int orientation) {
        // installDefaults has already set scrollBarWidth by now, so the button gets the configured
        // size.
        decreaseBtn = new ArrowButton(orientation, scrollBarWidth);
        return decreaseBtn;
    }

    /**
     * Creates a <code>JButton</code> for use as the increase button in the
     * scroll bar.
     * 
     * @param orientation
     *            scroll orientation
     * @return the increase button
     */
    @Override
    protected JButton createIncreaseButton(int orientation) {
        increaseBtn = new ArrowButton(orientation, scrollBarWidth);
        return increaseBtn;
    }

    /**
     * Turns antialiasing on for the whole track and thumb pass in super.paint, then sets it to off
     * rather than back to the prior hint.
     */
    @Override
    public void paint(Graphics graph, JComponent c) {
        ((Graphics2D) graph).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        super.paint(graph, c);
        ((Graphics2D) graph).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    /**
     * Draws the scroll bar track.
     * 
     * @param graph
     *            the graphics
     * @param component
     *            the component to render
     * @param trackBounds
     *            the bounding box for the scroll bar's track
     */
    @Override
    protected void paintTrack(Graphics graph, JComponent component,
            Rectangle trackBounds) {
        // Translating to the track origin lets the helpers draw from (0, 0). The matching
        // translate at the end must run, because BasicScrollBarUI.paint paints the thumb next in
        // scroll bar coordinates.
        graph.translate(trackBounds.x, trackBounds.y);
        Color trackColor = getTrackColor(component);
        Color borderColor = getTrackBorderColor(component);

        if (isVertical()) {
            paintVerticalTrack(graph, component, trackBounds, trackColor,
                    borderColor);
            // With a nonzero debugFlag a vertical bar gets both track styles painted over each
            // other.
            if (AppLookAndFeel.debugFlag != 0)
                paintHorizontalTrack(graph, component, trackBounds, trackColor,
                        borderColor);
        } else {
            paintHorizontalTrack(graph, component, trackBounds, trackColor,
                    borderColor);
        }

        graph.translate(-trackBounds.x, -trackBounds.y);
    }

    /**
     * Returns the shared color from configureScrollBarColors for both enabled and disabled bars.
     */
    private Color getTrackColor(JComponent c) {
        if (c.isEnabled()) {
            return trackColor;
        }
        return trackColor;
    }

    /**
     * Tries three cases in order. A bar in a scroll pane that shows a JTable gets the table border
     * color. A bar with the strings[5] flag whose grandparent is a ThemedComboPopup gets the theme
     * focus color while that combo box is focused. Every other case gets the track color.
     */
    private Color getTrackBorderColor(JComponent c) {

        if (c.getParent() instanceof JScrollPane) {
            JScrollPane sPane = (JScrollPane) c.getParent();

            if (sPane.getViewport().getView() instanceof JTable) {
                return LafUtil.getTableBorderColor(sPane);
            }
        }

        if (WidgetUtil.hasClientFlag(c,
                strings[5])
                && c.getParent() != null) {
            if (c.getParent().getParent() instanceof ThemedComboPopup) {
                ThemedComboPopup combo = (ThemedComboPopup) c.getParent()
                        .getParent();
                if (LafUtil.isFocused(combo.getComboBox())) {
                    return AppLookAndFeel.getCurrentTheme().getFocusColor();
                } else {
                    return getTrackColor(c);
                }
            }
        }

        return getTrackColor(c);
    }

    /**
     * Draws a track-colored line along the top edge and a border-colored line along the bottom
     * edge, then fills a rounded band inset by arcSize; for a track 17 pixels high the band starts
     * at y 5 and is 7 pixels high.
     */
    private void paintHorizontalTrack(Graphics graph, JComponent component,
            Rectangle trackBounds, Color color, Color borderColor) {

        graph.setColor(color);
        int trackLength = getTrackLength(trackBounds);
        graph.drawLine(0, 0, trackBounds.width, 0);
        graph.setColor(borderColor);
        graph.drawLine(0, trackBounds.height - 1, trackBounds.width,
                trackBounds.height - 1);
        graph.setColor(UIManager.getColor(strings[19]));
        RoundRectangle2D.Double track = new RoundRectangle2D.Double(0, arcSize,
                trackBounds.width, trackLength, arc, arc);
        PaintUtil.fillHorizontalShape(component, graph, strings[18],
                track);
    }

    /**
     * Mirrors the horizontal case: a track-colored left edge, a border-colored right edge, and a
     * rounded band that starts at x 5 and is width - 10 wide.
     */
    private void paintVerticalTrack(Graphics graph, JComponent component,
            Rectangle trackBounds, Color color, Color borderColor) {
        graph.setColor(color);

        int trackLength = getTrackLength(trackBounds);
        graph.drawLine(0, 0, 0, trackBounds.height);
        graph.setColor(borderColor);
        graph.drawLine(trackBounds.width - 1, 0, trackBounds.width - 1,
                trackBounds.height);
        graph.setColor(UIManager.getColor(strings[14]));
        RoundRectangle2D.Double track = new RoundRectangle2D.Double(arcSize, 0,
                trackLength, trackBounds.height, arc, arc);
        PaintUtil.fillVerticalShape(component, graph, strings[13],
                track);
    }

    /**
     * Short side of the rounded shape is the cross-axis size minus arcSize on each side, so a
     * 17-pixel bar gives 7. A bar 10 pixels or narrower gives zero or a negative length.
     */
    private int getTrackLength(Rectangle trackBounds) {
        return isVertical() ? (trackBounds.width - arcSize * 2) : (trackBounds.height - arcSize * 2);
    }

    /**
     * Draws the scrollbar's thumb.
     * 
     * @param graph
     *            Graphics object
     * @param component
     *            Current scrollbar
     * @param thumbBounds
     *            thumb bounds
     */
    @Override
    protected void paintThumb(Graphics graph, JComponent component,
            Rectangle thumbBounds) {
        ((Graphics2D) graph).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        graph.translate(thumbBounds.x, thumbBounds.y);
        // Pressed wins: its gradient replaces whichever of the hover or normal gradients was
        // picked.
        Color[] grad = thumbHovered ? (Color[]) UIManager.get(strings[1])
                : (Color[]) UIManager.get(strings[0]);
        if (thumbPressed) {
            grad = (Color[]) UIManager.get(strings[4]);
        }
        // The thumb bounds go through the same inset rule as the track, so the thumb lines up with
        // the track's rounded band.
        int thumbLength = getTrackLength(thumbBounds);
        if (this.isVertical()) {

            PaintUtil.paintVerticalGradient(component, graph, grad,
                    new RoundRectangle2D.Double(arcSize, 0, thumbLength,
                            thumbBounds.height, arc, arc));
            // A one-pixel highlight runs along the thumb's inset edge, three pixels short of each
            // end, only while the thumb is not hovered.
            if (!thumbHovered) {
                graph.setColor(UIManager.getColor(strings[3]));
                graph.drawLine(arcSize, 3, arcSize, thumbBounds.height - 4);
            }
            // With debugFlag 0 a vertical thumb undoes the translation and stops here; otherwise
            // the horizontal shape is painted as well.
            if (AppLookAndFeel.debugFlag == 0) 
            {

                graph.translate(-thumbBounds.x, -thumbBounds.y);
                return;
            }
        }

        PaintUtil.paintHorizontalGradient(component, graph, grad,
                new RoundRectangle2D.Double(0, arcSize, thumbBounds.width,
                        thumbLength, arc, arc));
        if (!thumbHovered) {
            graph.setColor(UIManager.getColor(strings[2]));
            graph.drawLine(3, arcSize, thumbBounds.width - 4, arcSize);
        }

        graph.translate(-thumbBounds.x, -thumbBounds.y);
    }

    /**
     * Check is scrollbar vertical
     * 
     * @return true if vertical, false otherwise
     */
    private boolean isVertical() {
        return scrollbar.getOrientation() == JScrollBar.VERTICAL;
    }

    /**
     * Creates a listener to handle track clicks.
     */
    @Override
    protected TrackListener createTrackListener() {
        // Replaces the default listener so that hover and press state reach paintThumb.
        return new ScrollTrackListener();
    }

    /**
     * Marks the scroll bar with a client property when the watched property
     * changes after the UI was installed.
     */
    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        // Reacts only to the property named by strings[11], and only while a bar is installed, by
        // setting the strings[12] client flag.
        if (strings[11]
                .equals(evt.getPropertyName())
                && scrollbar != null) {
            scrollbar.putClientProperty(strings[12], Boolean.TRUE);
        }
    }

    /**
     * Track listener that tracks the hover and pressed state of the thumb and
     * repaints it when that state changes.
     */
    protected class ScrollTrackListener extends BasicScrollBarUI.TrackListener {
        protected ScrollTrackListener() {
        }

        @Override
        public void mousePressed(MouseEvent e) {
            // The base listener records currentMouseX and currentMouseY in super.mousePressed, so
            // that call must come before the thumb test.
            super.mousePressed(e);

            if (!scrollbar.isEnabled()) {
                return;
            }

            // Remember whether the press landed on the thumb
            thumbPressed = thumbRect.contains(currentMouseX, currentMouseY);

            // Repaints just the thumb area so the pressed gradient shows.
            scrollbar.repaint(thumbRect);
        }

        @Override
        public void mouseReleased(MouseEvent evt) {
            super.mouseReleased(evt);
            // Each release clears the press state, even one that began off the thumb.
            thumbPressed = false;
            scrollbar.repaint(thumbRect);
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            // Resets both hover fields and sets hover only if the pointer is already over the
            // thumb. No repaint is requested here, so the new state shows at the next paint.
            thumbHovered = false;
            thumbHoveredPrev = false;
            if (getThumbBounds().contains(e.getX(), e.getY())) {
                thumbHovered = true;
            }
        }

        @Override
        public void mouseExited(MouseEvent e) {
            // Clears hover and repaints the thumb only when it was last drawn hovered.
            thumbHovered = false;
            if (thumbHovered != thumbHoveredPrev) {
                scrollbar.repaint(thumbRect);
                thumbHoveredPrev = thumbHovered;
            }
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            // A drag can set hover but never clears it; only a move or an exit off the thumb
            // clears it.
            if (getThumbBounds().contains(e.getX(), e.getY())) {
                thumbHovered = true;
            }
            super.mouseDragged(e);

            // Repaint the whole scrollbar on horizontal drags.
            if (scrollbar.getOrientation() == JScrollBar.HORIZONTAL) {
                scrollbar.repaint();
            }
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            // Over the thumb, hover is set and the thumb is repainted only on the change from not
            // hovered; with debugFlag 0 the method ends there. Off the thumb, hover is cleared and
            // the thumb is repainted only if it was hovered before.
            if (getThumbBounds().contains(e.getX(), e.getY())) {
                thumbHovered = true;
                if (thumbHovered == thumbHoveredPrev) {
                    return;
                }
                scrollbar.repaint(thumbRect);
                thumbHoveredPrev = thumbHovered;
                if (AppLookAndFeel.debugFlag == 0) 
                    return;
            }
            thumbHovered = false;
            if (thumbHovered != thumbHoveredPrev) {
                scrollbar.repaint(thumbRect);
                thumbHoveredPrev = thumbHovered;
            }
        }

    }

    @Override
    protected void scrollByUnit(int direction) {
        // Repaints the whole bar after each unit step, not just the thumb.
        super.scrollByUnit(direction);
        scrollbar.repaint();
    }

    /**
     * Layout a vertical scrollbar. Determine the size and position of the thumb
     * and arrows
     * 
     * @param sb
     *            the JScrollBar that needs layout
     */
    @Override
    protected void layoutVScrollbar(JScrollBar sb) {
        // Computes the whole vertical layout here without calling super.
        Dimension size = sb.getSize();
        Insets sbInsets = sb.getInsets();

        /* Initialize some commonly used values */

        final int itemW = size.width - (sbInsets.left + sbInsets.right);
        final int itemX = sbInsets.left;

        // Button heights start from preferred sizes and are shrunk below only when the bar is too
        // short for both.
        int decrButtonH = decrButton.getPreferredSize().height;
        final int decrButtonY = sbInsets.top;

        int incrButtonH = incrButton.getPreferredSize().height;
        int incrButtonY = size.height - (sbInsets.bottom + incrButtonH);

        final int sbInsetsH = sbInsets.top + sbInsets.bottom;
        final float trackH = size.height - (sbInsetsH + decrButtonH + incrButtonH);
        final float min = sb.getMinimum();
        final float max = sb.getMaximum();
        final float extent = sb.getVisibleAmount();
        final float range = max - min;
        final float value = sb.getValue();

        // The track height is scaled by the visible fraction, then clamped to the minimum and
        // maximum thumb sizes; a range of 0 or less uses the maximum. Example: a height of 200, no
        // insets and 17-pixel buttons give trackH 166; min 0, max 100 and extent 20 give 166 *
        // 0.2, truncated to 33.
        int thumbH = (range <= 0) ? getMaximumThumbSize().height
                : (int) (trackH * (extent / range));
        thumbH = Math.max(thumbH, getMinimumThumbSize().height);
        thumbH = Math.min(thumbH, getMaximumThumbSize().height);

        // The default position against the increase button applies once value reaches max -
        // extent; below that the thumb is placed proportionally. With value 40 in the example,
        // thumbRange is 133, 133 * 40 / 80 = 66.5, adding 0.5 truncates to 67, and adding 17 gives
        // 84.
        int thumbY = incrButtonY - thumbH;
        if (sb.getValue() < (sb.getMaximum() - sb.getVisibleAmount())) {
            float thumbRange = trackH - thumbH;
            thumbY = (int) (0.5f + (thumbRange * ((value - min) / (range - extent))));
            thumbY += decrButtonY + decrButtonH;
        }

        /*
         * If the buttons don't fit, allocate half of the available space to
         * each and move the lower one (incrButton) down.
         */
        if ((size.height - sbInsetsH) < (decrButtonH + incrButtonH)) {
            // Each button gets half the inner height, so an inner height of 20 gives two 10-pixel
            // buttons. The thumb was already sized from the preferred heights.
            int buttonH = (size.height - sbInsetsH) / 2;
            decrButtonH = incrButtonH = buttonH;
            incrButtonY = size.height - (sbInsets.bottom + incrButtonH);
        }

        decrButton.setBounds(itemX, decrButtonY, itemW, decrButtonH);
        incrButton.setBounds(itemX, incrButtonY, itemW, incrButtonH);

        // The track spans exactly the gap between the two buttons.
        trackRect
                .setBounds(itemX, decrButtonY + decrButtonH, itemW, incrButtonY
                        - (decrButtonY + decrButtonH));

        /* Not enough space for the thumb: hide it. */
        if (thumbH >= (int) trackH) {
            // A thumb at least as long as the track is hidden with empty bounds; with a nonzero
            // debugFlag the code continues and sets real bounds anyway.
            setThumbBounds(0, 0, 0, 0);
            if (AppLookAndFeel.debugFlag == 0)
                return;
        }
        // Keeps a one-pixel gap to each button, so the end-of-range position incrButtonY - thumbH
        // moves up by one pixel.
        if (thumbY + thumbH > incrButtonY - 1)
            thumbY = incrButtonY - 1 - thumbH;
        if (thumbY < decrButtonY + decrButtonH + 1)
            thumbY = decrButtonY + decrButtonH + 1;
        setThumbBounds(itemX, thumbY, itemW, thumbH);
    }

    @Override
    protected void layoutHScrollbar(JScrollBar sb) {
        boolean debug = false;
        if (AppLookAndFeel.debugFlag != 0)
            debug = true;
        // super lays the bar out first, and every bound it sets is overwritten below.
        super.layoutHScrollbar(sb);

        /* Initialize some commonly used values */

        final Dimension size = sb.getSize();
        final Insets sbInsets = sb.getInsets();

        final int itemH = size.height - (sbInsets.top + sbInsets.bottom);
        final int itemY = sbInsets.top;

        final boolean ltr = sb.getComponentOrientation().isLeftToRight();

        // In right-to-left orientation the buttons swap ends, so increaseButton always names the
        // button on the right edge and decreaseButton the one on the left.
        final JButton increaseButton = (ltr) ? incrButton : decrButton;
        final JButton decreaseButton = (ltr) ? decrButton : incrButton;

        int decrButtonW = decreaseButton.getPreferredSize().width;
        int incrButtonW = increaseButton.getPreferredSize().width;

        final int decrButtonX = sbInsets.left;
        int incrButtonX = size.width - (sbInsets.right + incrButtonW);

        final int sbInsetsW = sbInsets.left + sbInsets.right;
        final float trackW = size.width - (sbInsetsW + decrButtonW + incrButtonW);
        final float min = sb.getMinimum();
        final float max = sb.getMaximum();
        final float extent = sb.getVisibleAmount();
        final float range = max - min;
        final float value = sb.getValue();

        int thumbW = (range <= 0) ? getMaximumThumbSize().width
                : (int) (trackW * (extent / range));
        thumbW = Math.max(thumbW, getMinimumThumbSize().width);
        thumbW = Math.min(thumbW, getMaximumThumbSize().width);

        // The default sits at the right end for left-to-right and at the track's left end for
        // right-to-left; it applies once value reaches max - extent.
        int thumbX = (ltr) ? incrButtonX - thumbW : decrButtonX
                + decrButtonW;
        if (sb.getValue() < (max - sb.getVisibleAmount())) {
            float thumbRange = trackW - thumbW;
            // Right-to-left measures from the far end: with min 0, max 100, extent 20 and value 10
            // the fraction is (80 - 10) / 80 = 0.875 instead of 0.125.
            if (ltr)
                thumbX = (int) (0.5f + (thumbRange * ((value - min) / (range - extent))));
            else
                thumbX = (int) (0.5f + (thumbRange * (((max - extent) - value) / (range - extent))));

            // A nonzero debugFlag forces the right-to-left formula for either orientation.
            if (debug) {
                thumbX = (int) (0.5f + (thumbRange * (((max - extent) - value) / (range - extent))));
            }

            thumbX += decrButtonX + decrButtonW;
        }

        /* If the buttons don't fit, allocate half of the available space to
         * each and move the lower one (incrButton) down. */
        if ((size.width - sbInsetsW) < (decrButtonW + incrButtonW)) {
            // Halves the inner width between the buttons when both do not fit; the thumb was
            // already sized from the preferred widths.
            decrButtonW = incrButtonW = (size.width - sbInsetsW) / 2;
            incrButtonX = size.width - (sbInsets.right + incrButtonW);
        }

        decreaseButton.setBounds(decrButtonX, itemY, decrButtonW, itemH);
        increaseButton.setBounds(incrButtonX, itemY, incrButtonW, itemH);

        /* Update the trackRect field. */

        final int itrackX = decrButtonX + decrButtonW;
        final int itrackY = itemY;
        // The track width is the gap from the left button's end to the right button's start.
        final int itrackW = incrButtonX - itrackX;
        final int itrackH = itemH;

        trackRect.setBounds(itrackX, itrackY, itrackW, itrackH);

        /* Not enough space for the thumb: hide it. */

        if (thumbW >= (int) trackW) {
            // A thumb that fills the track is hidden; unless debug is set, the method ends with
            // empty bounds.
            setThumbBounds(0, 0, 0, 0);
            if (!debug)
                return;
        }

        /* Make sure that the thumb fits entirely within the confines of the
         * scrollbar's track rectangle. */

        if (thumbX + thumbW > incrButtonX - 1)
            thumbX = incrButtonX - 1 - thumbW;
        // Runs after the right-hand clamp, so when the thumb cannot keep both gaps, the left gap
        // wins.
        if (thumbX < decrButtonX + decrButtonW + 1)
            thumbX = decrButtonX + decrButtonW + 1;

        // The thumb spans the full inner height, as the buttons do.
        setThumbBounds(thumbX, itemY, thumbW, itemH);
    }
}
