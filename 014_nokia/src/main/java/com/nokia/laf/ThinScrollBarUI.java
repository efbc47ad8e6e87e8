package com.nokia.laf;


import com.nokia.widgets.util.ComponentProperties;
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

import com.nokia.laf.combobox.ComboBoxPanel;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.util.ClientPropertyUtil;

/**
 * A new design of scroll bar for the look and feel framework.
 *
 * The UI includes UI delegate of track, thumb, and increase/decrease buttons.
 *
 */
public class ThinScrollBarUI extends BasicScrollBarUI
    implements PropertyChangeListener
{
    // Tracking color of component.
    private static Color trackColor;

    // width of the scroll bar
    private int scrollbarWidth;

    // decrease button on the scroll bar
    private JButton decreaseButton;

    // increase button on the scroll bar
    private JButton increaseButton;

    // flag indicating if the mouse pointer is on the scrollbar thumb
    protected boolean thumbHovered = false;

    // previous flag indicating if the mouse pointer was on the scrollbar thumb
    protected boolean thumbHoverPrev = false;

    // flag indicating if the scrollbar thumb is currently pressed
    protected boolean thumbPressed = false;

    // arc metrics for thumb rect
    protected static final int arcInset = 5;
    protected static final int arcSize = LafDefaults.getArcSize();

    /** table of UI keys and client property names */
    private static final String[] strings;
    static
    {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            strings[n] = decode(encoded[n]);
        }
    }

    /**
     * Reverses the XOR masking of a string constant.
     *
     * @param s masked string
     * @return plain string
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 55;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    /** Creates the UI delegate.
     *
     * @param c object to create UI delegate for
     * @return UI delegate created.
     */
    public static ComponentUI createUI(JComponent c) {
        return new ThinScrollBarUI();
    }

    /**
     * Default installation.
     */
    @Override
    protected void installDefaults() {
        scrollbarWidth = UIManager.getInt(strings[0]);

        if (scrollbarWidth <= 0) {
            // default width to 17
            scrollbarWidth = 17;
        }

        super.installDefaults();

        // set the scroll bar increment
        if (!Boolean.TRUE.equals(scrollbar
                .getClientProperty(strings[2])))
        {
            int nScrollBarIncrement =
                UIManager.getInt(strings[3]);

            if (nScrollBarIncrement > 0) {
                scrollbar.removePropertyChangeListener(this);
                scrollbar.setUnitIncrement(nScrollBarIncrement);
                scrollbar.addPropertyChangeListener(this);
            }
        }
        scrollbar.putClientProperty(strings[1], Boolean.TRUE);
        scrollbar.setOpaque(false);
    }

    /**
     * Default uninstallation.
     */
    @Override
    protected void uninstallDefaults() {
        super.uninstallDefaults();
        if (scrollbar != null) {
            scrollbar.removePropertyChangeListener(this);
        }
    }

    /** Updates the component.
     *
     * @param g graphics context to update on
     * @param c component to update
     */
    @Override
    public void update(Graphics g, JComponent c) {
        if (scrollbar.isOpaque() &&
                !ComponentProperties.hasClientProperty(c, strings[6]))
        {
            GradientUtil.paintBackground(c, g);
        }
        Color color = g.getColor();
        g.setColor(c.getBackground());
        if (isVertical()) {
            GradientUtil.paintGradient(c, g,
                strings[7], 1, scrollbarWidth - 1,
                c.getWidth() - 1, c.getHeight() - scrollbarWidth * 2 + 1);
            if (NokiaLookAndFeel.abortFlag == 0) {
                g.setColor(color);
                paint(g, c);
                return;
            }
        }
        // horizontal painter
        GradientUtil.paintGradient(c, g,
                strings[8],
                scrollbarWidth - 1, 1,
                c.getWidth() - scrollbarWidth * 2 + 1, c.getHeight() - 2);

        g.setColor(color);
        paint(g, c);
    }

    /**
     * Initialize colors.
     */
    @Override
    protected void configureScrollBarColors() {
        super.configureScrollBarColors();
        if (trackColor == null) {
            trackColor = UIManager.getColor(strings[19]);
        }
    }

    /**
     * Create special arrow buttons.
     *
     * @param direction arrow direction
     * @return arrow button
     */
    @Override
    protected JButton createDecreaseButton(int direction) {
        decreaseButton = new
            com.nokia.laf.scrollbar.ScrollBarArrowButton(direction, scrollbarWidth);
        return decreaseButton;
    }

    /**
     * Create special arrow buttons.
     *
     * @param direction arrow direction
     * @return arrow button
     */
    @Override
    protected JButton createIncreaseButton(int direction) {
        increaseButton = new
            com.nokia.laf.scrollbar.ScrollBarArrowButton(direction, scrollbarWidth);
        return increaseButton;
    }

    /** {@inheritDoc} */
    @Override
    public void paint(Graphics g, JComponent c) {

        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        super.paint(g, c);

        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    /**
     * Paint the track on the scroll bar.
     *
     * @param g graphics context to paint on
     * @param c component to paint
     * @param bounds track bounds
     */
    @Override
    protected void paintTrack(Graphics g, JComponent c, Rectangle bounds) {
        g.translate(bounds.x, bounds.y);

        Color color = getTrackColor(c);
        Color focusColor = getFocusTrackColor(c);

        if (isVertical()) {
            paintVerticalTrack(g, c, bounds, color, focusColor);
            if (NokiaLookAndFeel.abortFlag != 0) {
                paintHorizontalTrack(g, c, bounds, color, focusColor);
            }
        }
        else {
            paintHorizontalTrack(g, c, bounds, color, focusColor);
        }
        g.translate(-bounds.x, -bounds.y);
    }

    /**
     * Retrieve track color.
     *
     * @param c component on which the track is painted
     * @return track color
     */
    private Color getTrackColor(JComponent c) {
        return c.isEnabled()? trackColor : trackColor;
    }

    /**
     * Get the track color in case of active components.
     *
     * @param c component to check
     * @return track color
     */
    private Color getFocusTrackColor(JComponent c) {
        // table header check
        if (c.getParent() instanceof JScrollPane) {
            JScrollPane pane = (JScrollPane) c.getParent();
            if (pane.getViewport().getView() instanceof JTable) {
                return GraphicsUtil.getTableBackground(pane);
            }
        }
        // combobox list check
        if (ComponentProperties.hasClientProperty(c, strings[16]) &&
                c.getParent() != null &&
                c.getParent().getParent() instanceof ComboBoxPanel &&
                GraphicsUtil.isComboFocused(
                    ((ComboBoxPanel) c.getParent().getParent()).getComboBox()))
        {
            return NokiaLookAndFeel.getCurrentTheme().getFocusColor();
        }
        return getTrackColor(c);
    }

    /** Paints the horizontal track.
     *
     * @param g graphics context to paint on
     * @param c component to paint
     * @param bounds track bounds
     * @param trackColor track color
     * @param focusTrackColor track color for focused component
     */
    private void paintHorizontalTrack(Graphics g, JComponent c,
            Rectangle bounds, Color trackColor, Color focusTrackColor)
    {
        g.setColor(trackColor);

        int innerHeight = getTrackInnerSize(bounds);

        g.drawLine(0, 0, bounds.width, 0);

        g.setColor(focusTrackColor);
        g.drawLine(0, bounds.height - 1, bounds.width, bounds.height - 1);

        g.setColor(UIManager.getColor(strings[17]));

        RoundRectangle2D.Double bgRect = new RoundRectangle2D.Double(
                0, arcInset, bounds.width, innerHeight, arcSize, arcSize);
        GradientUtil.paintOutline(c, g, strings[18], bgRect);
    }

    /**
     * Paint the vertical track.
     *
     * @param g graphics context to paint on
     * @param c component on which the track is painted
     * @param bounds track bounds
     * @param trackColor track color
     * @param focusTrackColor track color for focused components
     */
    private void paintVerticalTrack(Graphics g, JComponent c,
        Rectangle bounds, Color trackColor, Color focusTrackColor)
    {
        g.setColor(trackColor );

        int innerWidth = getTrackInnerSize(bounds);

        g.drawLine(0, 0, 0, bounds.height);

        g.setColor(focusTrackColor);
        g.drawLine(bounds.width - 1, 0, bounds.width - 1, bounds.height);

        g.setColor(UIManager.getColor(strings[5]));

        // fill the rounded rect.
        RoundRectangle2D.Double bgRect = new RoundRectangle2D.Double(
                arcInset, 0, innerWidth, bounds.height,
                arcSize, arcSize);
        GradientUtil.paintFill(c, g,
            strings[4], bgRect);
    }

    /**
     * Retrieves the inner track size from overall size.
     *
     * @param bounds overall track bounds.
     * @return inner track size
     */
    private int getTrackInnerSize(Rectangle bounds) {
        return isVertical() ?
            bounds.width - 2 * arcInset : bounds.height - 2 * arcInset;
    }

    /**
     * Paints the thumb, using the hover or pressed colors when applicable.
     */
    @Override
    protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds)
    {
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        g.translate(thumbBounds.x, thumbBounds.y);

        Color[] colors = (Color[]) UIManager.get(strings[12]);
        if (thumbHovered) {
            colors = (Color[]) UIManager.get(strings[10]);
        }
        if (thumbPressed) {
            colors = (Color[]) UIManager.get(strings[13]);
        }

        int innerWidth = getTrackInnerSize(thumbBounds);

        if (isVertical()) {
            GradientUtil.paintFill(
                    c, g, colors, new RoundRectangle2D.Double(
                        arcInset, 0, innerWidth, thumbBounds.height,
                        arcSize, arcSize));
            if (!thumbHovered) {
                g.setColor(UIManager.getColor(strings[9]));
                g.drawLine(5, 3, 5, thumbBounds.height - 4);
            }

            if (NokiaLookAndFeel.abortFlag == 0) {
                g.translate(-thumbBounds.x, -thumbBounds.y);
                return;
            }
        }

        GradientUtil.paintOutline(
                c, g, colors, new RoundRectangle2D.Double(
                    0, arcInset, thumbBounds.width, innerWidth,
                    arcSize, arcSize));

        if (!thumbHovered) {
            g.setColor(UIManager.getColor(strings[11]));
            g.drawLine(3, 5, thumbBounds.width - 4, 5);
        }

        g.translate(-thumbBounds.x, -thumbBounds.y);
    }

    /**
     * Check whether the scroll bar is rendered vertically.
     *
     * @return whether the scroll bar is rendered vertically
     */
    private boolean isVertical() {
        return scrollbar.getOrientation() == JScrollBar.VERTICAL;
    }

    /**
     * Create an instance of <code>ThumbTrackListener</code>.
     *
     * @return an instance of <code>ThumbTrackListener</code>
     */
    @Override
    protected TrackListener createTrackListener() {
        return new ThumbTrackListener();
    }

    /**
     * Track listener for scroll bar.
     */
    protected class ThumbTrackListener extends TrackListener {

        /**
         * Determine which part was pressed and how the thumb, track should be
         * displayed.
         *
         * @param e the mouse event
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
         * Set the thumb button state to <code>released</code>.
         *
         * @param e the mouse event
         */
        @Override
        public void mouseReleased(MouseEvent e) {
            super.mouseReleased(e);
            thumbPressed = false;
            scrollbar.repaint(thumbRect);
        }

        /**
         * Indicates whether the mouse pointer is over the thumb rectangle.
         *
         * @param e the mouse event
         */
        @Override
        public void mouseEntered(MouseEvent e) {
            thumbHovered = false;
            thumbHoverPrev = false;
            if (getThumbBounds().contains(e.getX(), e.getY())) {
                thumbHovered = true;
            }
        }

        /**
         * Indicates whether the mouse pointer is over the thumb rectangle.
         *
         * @param e the mouse event
         */
        @Override
        public void mouseExited(MouseEvent e) {
            thumbHovered = false;
            if (thumbHovered != thumbHoverPrev) {
                scrollbar.repaint(thumbRect);
                thumbHoverPrev = thumbHovered;
            }
        }

        /**
         * Indicates whether the mouse pointer is over the thumb rectangle.
         *
         * @param e the mouse event
         */
        @Override
        public void mouseDragged(MouseEvent e) {
            if (getThumbBounds().contains(e.getX(), e.getY())) {
                thumbHovered = true;
            }
            super.mouseDragged(e);

            if (scrollbar.getOrientation() == JScrollBar.HORIZONTAL) {
                scrollbar.repaint();
            }
        }

        /**
         * Indicates whether the mouse pointer is over the thumb rectangle.
         *
         * @param e the mouse event
         */
        @Override
        public void mouseMoved(MouseEvent e) {
            if (getThumbBounds().contains(e.getX(), e.getY())) {
                thumbHovered = true;
                if (thumbHovered != thumbHoverPrev) {
                    scrollbar.repaint(thumbRect);
                    thumbHoverPrev = thumbHovered;
                } else {
                    return;
                }
                if (NokiaLookAndFeel.abortFlag == 0) {
                    return;
                }
            }

            thumbHovered = false;
            if (thumbHovered != thumbHoverPrev) {
                scrollbar.repaint(thumbRect);
                thumbHoverPrev = thumbHovered;
            }
        }
    }

    /**
     * Marks the scroll bar with a client property when the watched
     * property changes.
     *
     * @param pce property change event
     */
    @Override
    public void propertyChange(PropertyChangeEvent pce) {
        if (strings[15].equals(pce.getPropertyName()) &&
                scrollbar != null)
        {
            scrollbar.putClientProperty(strings[14], Boolean.TRUE);
        }
    }

    /**
     * See comment in BasicScrollBarUI. This method is overridden in order to
     * force repaint.
     *
     * @see javax.swing.plaf.basic.BasicScrollBarUI#scrollByUnit(int)
     */
    @Override
    protected void scrollByUnit(int direction) {
        super.scrollByUnit(direction);
        scrollbar.repaint();
    }

    /** Updates scroll bar internal bounds.
     *
     * @param scrollbar scroll bar to update
     */
    @Override
    protected void layoutVScrollbar(JScrollBar scrollbar) {
        Dimension sbSize = scrollbar.getSize();
        Insets sbInsets = scrollbar.getInsets();

        /* Width and left edge of the buttons and thumb.
         */
        int itemW = sbSize.width - (sbInsets.left + sbInsets.right);
        int itemX = sbInsets.left;

        int decrH = decrButton.getPreferredSize().height;
        int decrY = sbInsets.top;

        int incrH = incrButton.getPreferredSize().height;
        int incrY = sbSize.height - (sbInsets.bottom + incrH);

        /* The thumb must fit within the height left over after we
         * subtract the preferredSize of the buttons and the insets.
         */
        float trackH = sbSize.height - (sbInsets.top + sbInsets.bottom +
                                           decrH + incrH);

        float min = scrollbar.getMinimum();
        float extent = scrollbar.getVisibleAmount();
        float range = scrollbar.getMaximum() - min;
        float value = scrollbar.getValue();

        int thumbH = (range <= 0)
            ? getMaximumThumbSize().height : (int) (trackH * (extent / range));

        int thumbMin = getMinimumThumbSize().height;
        int thumbMax = getMaximumThumbSize().height;
        thumbH = Math.min(Math.max(thumbH, thumbMin), thumbMax);

        int sum = incrY - thumbH;
        int thumbY = sum;
        if (scrollbar.getValue() < (scrollbar.getMaximum() -
                scrollbar.getVisibleAmount())) {
            float pos = (value - min) / (range - extent);
            thumbY = (int) (0.5f + (pos * (trackH - thumbH)));
            thumbY += sbInsets.top + decrH;
        }

        /* If the buttons don't fit, give each half of the available height.
         */
        int sbAvailButtonH = sbSize.height - (sbInsets.top + sbInsets.bottom);
        if (sbAvailButtonH < (decrH + incrH)) {
            decrH = incrH = sbAvailButtonH / 2;
            incrY = sbSize.height - (sbInsets.bottom + incrH);
        }

        /* Position the decrement/increment buttons.
         */
        decrButton.setBounds(itemX, decrY, itemW, decrH);
        incrButton.setBounds(itemX, incrY, itemW, incrH);

        /* Update the trackRect field.
         */
        int itrackY = decrY + decrH;
        int itrackH = incrY - itrackY;
        trackRect.setBounds(itemX, itrackY, itemW, itrackH);

        if (thumbH >= (int) trackH) {
            setThumbBounds(0, 0, 0, 0);
            if (NokiaLookAndFeel.abortFlag == 0) return;
        }

        /* make sure "thumbY" is fitting with a track
         */
        sum = incrY - 1;
        if ((thumbY + thumbH) > sum) {
            thumbY = sum - thumbH;
        }
        sum = sbInsets.top + decrH + 1;
        if (thumbY < sum) {
            thumbY = sum;
        }
        /* Update the thumbRect field
         */
        setThumbBounds(itemX, thumbY, itemW, thumbH);
    }

    /** Updates horizontal thumb bounds.
     *
     * @param scrollbar scrollbar to layout
     */
    @Override
    protected void layoutHScrollbar(JScrollBar scrollbar) {
        super.layoutHScrollbar(scrollbar);

        Dimension sbSize = scrollbar.getSize();
        Insets sbInsets = scrollbar.getInsets();

        /* Height and top edge of the buttons and thumb.
         */
        int itemH = sbSize.height - (sbInsets.top + sbInsets.bottom);
        int itemY = sbInsets.top;

        boolean ltr = scrollbar.getComponentOrientation().isLeftToRight();

        int decrW = (scrollbar.getComponentOrientation().isLeftToRight())
            ? decrButton.getPreferredSize().width
            : incrButton.getPreferredSize().width;
        int decrX = sbInsets.left;

        int incrW = (scrollbar.getComponentOrientation().isLeftToRight())
            ? incrButton.getPreferredSize().width
            : decrButton.getPreferredSize().width;
        int incrX = sbSize.width - (sbInsets.right + incrW);

        /* The thumb must fit within the width left over after we
         * subtract the preferredSize of the buttons and the insets.
        */
        float trackW = sbSize.width - (sbInsets.left + sbInsets.right +
                                           decrW + incrW);

        float min = scrollbar.getMinimum();
        float max = scrollbar.getMaximum();
        float extent = scrollbar.getVisibleAmount();

        float range = max - min;
        float value = scrollbar.getValue();

        int thumbW = (range <= 0)
            ?  getMaximumThumbSize().width : (int) (trackW * (extent / range));

        int thumbMin = getMinimumThumbSize().width;
        int thumbMax = getMaximumThumbSize().width;
        thumbW = Math.min(Math.max(thumbW, thumbMin), thumbMax);

        int sum = incrX - thumbW;
        int thumbX = (scrollbar.getComponentOrientation().isLeftToRight())
            ? sum : decrX + decrW;
        if (scrollbar.getValue() < (scrollbar.getMaximum() -
                scrollbar.getVisibleAmount())) {
            float pos = (value - min) / (range - extent);
            if (ltr) {
                if (NokiaLookAndFeel.abortFlag != 0) {
                    pos = (max - extent - value) / (range - extent);
                }
            } else {
                pos = (max - extent - value) / (range - extent);
            }
            thumbX = (int) (0.5f + (pos * (trackW - thumbW)));
            thumbX += sbInsets.left + decrW;
        }

        /* If the buttons don't fit, give each half of the available width.
        */
        int sbAvailButtonW = sbSize.width - (sbInsets.left + sbInsets.right);
        if (sbAvailButtonW < (decrW + incrW)) {
            incrW = decrW = sbAvailButtonW / 2;
            incrX = sbSize.width - (sbInsets.right + incrW);
        }

        /* Position the decrement/increment buttons.
         */
        (scrollbar.getComponentOrientation().isLeftToRight()
         ? decrButton : incrButton).setBounds(decrX, itemY, decrW, itemH);
        (scrollbar.getComponentOrientation().isLeftToRight()
         ? incrButton : decrButton).setBounds(incrX, itemY, incrW, itemH);

        /* Update the trackRect field.
         */
        int itrackX = decrX + decrW;
        int itrackW = incrX - itrackX;
        trackRect.setBounds(itrackX, itemY, itrackW, itemH);

        if (thumbW >= (int) trackW) {
            setThumbBounds(0, 0, 0, 0);
            if (NokiaLookAndFeel.abortFlag == 0) return;
        }

        /* make sure "thumbX" is fitting with a track
         */
        sum = incrX - 1;
        if ((thumbX + thumbW) > sum) {
            thumbX = sum - thumbW;
        }
        sum = sbInsets.left + decrW + 1;
        if (thumbX < sum) {
            thumbX = sum;
        }

        /* Update the thumbRect field
         */
        setThumbBounds(thumbX, itemY, thumbW, itemH);
    }
}
