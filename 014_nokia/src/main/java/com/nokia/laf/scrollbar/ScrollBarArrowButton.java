/*
 * Paints a custom arrow button for a scroll bar and its border, so the button's shape fits the
 * scroll pane around it. paint() fills a background shape with a gradient, draws the arrow icon,
 * then calls the inner border class. The shape depends on the button's direction, on whether the
 * pane's viewport border is flush, on a visible corner component, on a companion component stored
 * as a pane client property, and on flags in client properties. Both paths find the pane through
 * the button's grandparent. At several branch points the static BaseBorder.countingEnabled flag
 * decides whether to return early or fall through to later branches.
 */
package com.nokia.laf.scrollbar;


import com.nokia.widgets.util.ClientProperties;
import com.nokia.laf.borders.BaseBorder;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.GlobalFlags;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.util.ClientPropertyUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.metal.MetalScrollButton;

public final class ScrollBarArrowButton extends MetalScrollButton
{
    /**
     * Shared Insets object that the one-argument getBorderInsets passes as the target to fill, so
     * the returned instance is the same object on every call.
     */
    private static final Insets emptyInsets;
    /**
     * Arrow colour for an enabled button, read once from UIManager when the class loads; later
     * UIManager changes do not reach it.
     */
    private static Color normalColor;
    private static Color disabledColor;
    /**
     * Corner arc used by every rounded shape here; getOutlineShape uses arcSize - 1 for the north
     * button.
     */
    private static int arcSize;
    /**
     * Property and UIManager keys read by index: 0 is the companion component property, 1 and 6
     * are parent flags, 2 is the corner key, 3 and 5 are gradient keys, and 4 is a pane flag.
     */
    private static final String[] decodedKeys;

    static
    {
        String[] keys = new String[7];
        keys[0] = decode("", 117, 1, 21, 110, 7);
        keys[1] = decode("", 117, 1, 21, 110, 7);
        keys[2] = decode("", 117, 1, 21, 110, 7);
        keys[3] = decode("", 117, 1, 21, 110, 7);
        keys[4] = decode("", 117, 1, 21, 110, 7);
        keys[5] = decode("", 117, 1, 21, 110, 7);
        keys[6] = decode("", 117, 1, 21, 110, 7);
        decodedKeys = keys;
        emptyInsets = new Insets(0, 0, 0, 0);
        arcSize = LafDefaults.getArcSize();
        normalColor = UIManager.getColor(decode("", 117, 1, 21, 110, 7));
        disabledColor = UIManager.getColor(decode("", 117, 1, 21, 110, 7));
    }

    /**
     * XORs each character with a five-value repeating key; the first character is always processed.
     */
    private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4)
    {
        // The key cycles by index % 5; for example, index 7 gives 7 % 5 = 2, so key2 is used.
        char[] chars = encoded.toCharArray();
        int index = 0;

        do
        {
            int key;

            switch (index % 5)
            {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }

            chars[index] = (char)(chars[index] ^ key);
            index++;
        }
        while (index < chars.length);

        // intern() returns the canonical instance, so equal results share one String object.
        return new String(chars).intern();
    }

    public ScrollBarArrowButton(int direction, int width)
    {
        // Directions follow SwingConstants: NORTH = 1, EAST = 3, SOUTH = 5, WEST = 7. The width is
        // handed to MetalScrollButton.
        super(direction, width, true);
        setBorder(new ScrollBarArrowButton.ScrollButtonBorder());
        // Not opaque, so the area outside the rounded shapes shows the parent's background.
        setOpaque(false);
    }

    @Override
    public void paint(Graphics graphics)
    {
        // The frame, icon and border all paint inside one saved rendering state, which is restored
        // at the end; the order puts the arrow over the gradient and the border on top.
        Object savedState = GraphicsUtil.saveRenderingState(graphics);
        this.paintFrame(graphics);
        this.paintArrowIcon(graphics);
        this.paintBorder(graphics);
        GraphicsUtil.restoreRenderingState(graphics, savedState);
    }

    private void paintFrame(Graphics graphics)
    {
        int height = this.getHeight();
        int width = this.getWidth();
        // The fill colour follows the scroll bar's enabled state, not the button's own.
        graphics.setColor(this.getParent().isEnabled() ? NokiaLookAndFeel.getWhite() : NokiaLookAndFeel.getControl());
        JScrollPane pane = this.findScrollPane(this);
        // The standalone flag comes from the parent scroll bar and the rounded-end flag from the
        // scroll pane; with no pane, computeClipShape gets null for the pane.
        Shape shape = this.computeClipShape(height, width, pane, ClientProperties.isSet((JComponent)this.getParent(), decodedKeys[6]), ClientProperties.isSet(pane, decodedKeys[4]));

        // A null shape means nothing is filled; computeClipShape returns null only for a
        // standalone east or west button with no corner or companion forcing a rectangle.
        if (shape != null)
        {
            if (this.isVertical())
            {
                // North and south buttons use the vertical gradient and stop here, unless
                // countingEnabled lets them also get the general gradient.
                GradientUtil.paintVerticalGradient(this, graphics, decodedKeys[3], shape);

                if (!BaseBorder.countingEnabled)
                {
                    return;
                }
            }

            GradientUtil.paintGradient(this, graphics, decodedKeys[5], shape);
        }
    }

    /**
     * The companion is read from a pane client property and counts as visible only when it exists,
     * has positive height and isVisible() is true.
     */
    private boolean isCompanionVisible(JScrollPane pane)
    {
        JComponent companion = null;

        if (pane != null)
        {
            companion = (JComponent)pane.getClientProperty(decodedKeys[0]);
        }

        return companion != null && companion.getHeight() > 0 && companion.isVisible();
    }

    private Shape computeClipShape(int height, int width, JScrollPane pane, boolean standalone, boolean roundedEnd)
    {
        boolean companionVisible = this.isCompanionVisible(pane);
        // A full rectangle, with no rounding, when the north button meets a visible corner
        // component, or when a south, east or west button sits beside a visible companion.
        if (this.getDirection() == 1 && this.hasCorner(pane) || (this.getDirection() == 5 || this.getDirection() == 7 || this.getDirection() == 3) && companionVisible)
        {
            return new Rectangle2D.Double(0.0D, 0.0D, (double)width, (double)height);
        }
        else if (standalone)
        {
            if (this.getDirection() == 1)
            {
                // Standalone north: rounded when the pane flag is set, otherwise a rectangle one
                // pixel shorter. For example, a height of 17 gives a 16-pixel fill.
                return roundedEnd ? GraphicsUtil.createRoundedShape(this, 0, 0, width, height, arcSize, 5, 7) : new Rectangle2D.Double(0.0D, 0.0D, (double)width, (double)(height - 1));
            }
            else
            {
                // Standalone south does the reverse: a plain rectangle when the flag is set,
                // otherwise a rounded shape shifted up one pixel and one pixel wider and taller.
                return this.getDirection() == 5 ? (roundedEnd ? new Rectangle2D.Double(0.0D, 0.0D, (double)width, (double)height) : GraphicsUtil.createRoundedShape(this, 0, -1, width + 1, height + 1, arcSize, 1, 7)) : null;
            }
        }
        else
        {
            return this.getOutlineShape(width, height);
        }
    }

    private void paintArrowIcon(Graphics graphics)
    {
        int width = this.getWidth();
        // The icon size is a quarter of the width with integer division, so a 17-pixel button
        // gives 4.
        int iconSize = width / 4;
        Color color = normalColor;

        rolloverCheck:
        {
            // Disabled uses the disabled colour and normally skips the rollover check; with
            // countingEnabled set, rollover can still override it.
            if (!this.isEnabled())
            {
                color = disabledColor;

                if (!BaseBorder.countingEnabled)
                {
                    break rolloverCheck;
                }
            }

            if (this.getModel().isRollover())
            {
                color = LafDefaults.getRolloverColor();
            }
        }

        (new ArrowIcon(width, iconSize, color, this.getDirection())).paintIcon(this, graphics, 0, 0);
    }

    @Override
    public Dimension getPreferredSize()
    {
        // Fixed at 17 by 17 whatever width was passed to the constructor.
        return new Dimension(17, 17);
    }

    /**
     * Builds the non-standalone fill shape, inset one pixel toward the track side. When the
     * viewport border is flush, one corner is rounded, otherwise two.
     */
    private Shape getOutlineShape(int width, int height)
    {
        JScrollPane pane = this.findScrollPane(this);
        boolean flush = this.isViewportBorderFlush(pane);
        int direction = this.getDirection();

        if (direction == 1)
        {
            // North starts at (1,1) and uses a one-smaller arc so the fill sits inside the border.
            return flush ? GraphicsUtil.createSingleRoundedShape(this, 1, 1, width - 1, height - 1, arcSize - 1, 5) : GraphicsUtil.createRoundedShape(this, 1, 1, width - 1, height - 1, arcSize - 1, 7, 5);
        }
        else
        {
            if (direction == 5)
            {
                return flush ? GraphicsUtil.createSingleRoundedShape(this, 1, 0, width - 1, height, arcSize, 1) : GraphicsUtil.createRoundedShape(this, 1, 0, width - 1, height, arcSize, 7, 1);
            }

            if (direction == 3)
            {
                return flush ? GraphicsUtil.createSingleRoundedShape(this, 0, 1, width, height - 1, arcSize, 7) : GraphicsUtil.createRoundedShape(this, 0, 1, width, height - 1, arcSize, 7, 1);
            }
        }

        // West, and any direction not handled above, uses the same geometry as east but different
        // corner arguments.
        return flush ? GraphicsUtil.createSingleRoundedShape(this, 0, 1, width, height - 1, arcSize, 3) : GraphicsUtil.createRoundedShape(this, 0, 1, width, height - 1, arcSize, 3, 1);
    }

    private boolean isVertical()
    {
        return this.getDirection() == 1 || this.getDirection() == 5;
    }

    private boolean hasCorner(JScrollPane pane)
    {
        return pane != null && GraphicsUtil.isVisible(pane.getCorner(decodedKeys[2]));
    }

    private JScrollPane findScrollPane(Component component)
    {
        // The button must have a parent, or getParent().getParent() throws a NullPointerException;
        // the grandparent counts only when it is a JScrollPane.
        Container grandParent = component.getParent().getParent();
        return grandParent instanceof JScrollPane ? (JScrollPane)grandParent : null;
    }

    /**
     * Returns false when the parent flag is set or there is no pane. Otherwise it is true for no
     * viewport border or an EmptyBorder, and the result then depends on direction.
     */
    private boolean isViewportBorderFlush(JScrollPane pane)
    {
        if (!ClientProperties.isSet((JComponent)this.getParent(), decodedKeys[1]) && pane != null)
        {
            Border viewportBorder = pane.getViewportBorder();

            if (viewportBorder == null)
            {
                return true;
            }
            else
            {
                Insets borderInsets = viewportBorder.getBorderInsets(pane);

                if (viewportBorder instanceof EmptyBorder)
                {
                    return true;
                }
                else if (this.getDirection() == 5)
                {
                    // A south button below a table, or below a viewport border with a left inset
                    // while the vertical bar shows, is never flush.
                    if (pane.getViewport().getView() instanceof JTable)
                    {
                        return false;
                    }

                    if (GraphicsUtil.isVisible(pane.getVerticalScrollBar()) && pane.getViewportBorder() != null && pane.getViewportBorder().getBorderInsets(pane).left > 0)
                    {
                        return false;
                    }

                    return borderInsets.bottom == 0;
                }
                else
                {
                    // Any other direction needs all four viewport border insets to be zero.
                    return borderInsets.equals(new Insets(0, 0, 0, 0));
                }
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * An inner class, so it reads the enclosing button's direction, pane and flush state. It also
     * reuses one RoundRectangle2D per paint, whose position each helper sets with setFrame.
     */
    private class ScrollButtonBorder extends AbstractBorder
    {
        private static final int outsetLength = 1000;
        private static final String[] decodedStrings;

        static
        {
            String[] strings = new String[8];
            strings[0] = decode("", 99, 72, 54, 41, 46);
            strings[1] = decode("", 99, 72, 54, 41, 46);
            strings[2] = decode("", 99, 72, 54, 41, 46);
            strings[3] = decode("", 99, 72, 54, 41, 46);
            strings[4] = decode("", 99, 72, 54, 41, 46);
            strings[5] = decode("", 99, 72, 54, 41, 46);
            strings[6] = decode("", 99, 72, 54, 41, 46);
            strings[7] = decode("", 99, 72, 54, 41, 46);
            decodedStrings = strings;
        }

        @Override
        public Insets getBorderInsets(Component component, Insets insets)
        {
            boolean altFlow = BaseBorder.countingEnabled;
            // Every side starts at 1. The side facing the arrow becomes 2: top for north, bottom
            // for south, left for direction 2, and right for all others. For example, south with
            // the flag clear gives top 1, left 1, bottom 2, right 1.
            insets.top = insets.left = insets.bottom = insets.right = 1;

            if (ScrollBarArrowButton.this.getDirection() == 1)
            {
                insets.top = 2;

                // With countingEnabled set, the early returns are skipped, so north also ends with
                // right = 2.
                if (!altFlow)
                {
                    return insets;
                }
            }

            if (ScrollBarArrowButton.this.getDirection() == 5)
            {
                insets.bottom = 2;

                if (!altFlow)
                {
                    return insets;
                }
            }

            if (ScrollBarArrowButton.this.getDirection() == 2)
            {
                insets.left = 2;

                if (!altFlow)
                {
                    return insets;
                }
            }

            insets.right = 2;
            return insets;
        }

        @Override
        public Insets getBorderInsets(Component component)
        {
            // Fills and returns the shared static emptyInsets instead of a new Insets.
            return this.getBorderInsets(component, ScrollBarArrowButton.emptyInsets);
        }

        @Override
        public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height)
        {
            boolean altFlow = BaseBorder.countingEnabled;
            // Translating to (x, y) lets the helpers draw from (0,0). Each exit below undoes the
            // translation and restores the colour and rendering state before returning.
            graphics.translate(x, y);
            Object savedState = GraphicsUtil.saveRenderingState(graphics);
            Color oldColor = graphics.getColor();
            Color lineColor = UIManager.getColor(ScrollButtonBorder.decodedStrings[3]);
            JScrollPane pane = ScrollBarArrowButton.this.findScrollPane(component);
            boolean tableView = pane != null && pane.getViewport().getView() instanceof JTable;
            boolean focused = ClientProperties.isSet((JComponent)ScrollBarArrowButton.this.getParent(), ScrollButtonBorder.decodedStrings[2]);
            // Table views edge in the pane's border colour and others in the line colour; focus
            // overrides both with the focus colour.
            Color edgeColor = tableView ? GraphicsUtil.getBorderColor(pane) : lineColor;
            graphics.setColor(lineColor);

            if (focused)
            {
                edgeColor = NokiaLookAndFeel.getFocusColor();
            }

            boolean flush = ScrollBarArrowButton.this.isViewportBorderFlush(pane);
            Graphics2D g2 = (Graphics2D)graphics;
            // Its arcs stay at arcSize while the helpers move it with setFrame, which lets them
            // hide unwanted corners by pushing them far outside the clip.
            RoundRectangle2D.Double frame = new RoundRectangle2D.Double((double)x, (double)y, (double)width, (double)height, (double)ScrollBarArrowButton.arcSize, (double)ScrollBarArrowButton.arcSize);

            if (ScrollBarArrowButton.this.getDirection() == 1)
            {
                this.paintTopEdge(component, g2, width, height, frame, lineColor, pane, edgeColor, focused, flush);

                if (!altFlow)
                {
                    graphics.translate(-x, -y);
                    graphics.setColor(oldColor);
                    GraphicsUtil.restoreRenderingState(graphics, savedState);
                    return;
                }

                // Flips a global flag on the countingEnabled path after the north edge is painted.
                GlobalFlags.toggled = !GlobalFlags.toggled;
            }

            if (ScrollBarArrowButton.this.getDirection() == 5)
            {
                this.paintBottomEdge(component, g2, width, height, frame, lineColor, pane, tableView, edgeColor, focused, flush);

                if (!altFlow)
                {
                    graphics.translate(-x, -y);
                    graphics.setColor(oldColor);
                    GraphicsUtil.restoreRenderingState(graphics, savedState);
                    return;
                }
            }

            if (ScrollBarArrowButton.this.getDirection() == 3)
            {
                this.paintRightEdge(g2, pane, width, height, frame, lineColor, edgeColor, flush);

                if (!altFlow)
                {
                    graphics.translate(-x, -y);
                    graphics.setColor(oldColor);
                    GraphicsUtil.restoreRenderingState(graphics, savedState);
                    return;
                }
            }

            if (ScrollBarArrowButton.this.getDirection() == 7)
            {
                this.paintLeftEdge(g2, pane, width, height, frame, lineColor, edgeColor, flush);
            }

            graphics.translate(-x, -y);
            graphics.setColor(oldColor);
            GraphicsUtil.restoreRenderingState(graphics, savedState);
        }

        /**
         * Draws the north button's border: a focus corner line, or outer and inner frames chosen
         * by whether a corner component shows. It leaves the edge colour set, and paintBorder
         * later resets it.
         */
        private void paintTopEdge(Component component, Graphics2D g2, int width, int height, RectangularShape frame, Color lineColor, JScrollPane pane, Color edgeColor, boolean focused, boolean flush)
        {
            boolean altFlow = BaseBorder.countingEnabled;
            g2.setColor(lineColor);

            if (focused)
            {
                this.paintCornerLine(g2, pane, width, height, edgeColor);

                if (!altFlow)
                {
                    return;
                }
            }

            if (ScrollBarArrowButton.this.hasCorner(pane))
            {
                this.paintOuterFrame(g2, width, height, frame);

                if (altFlow)
                {
                    this.paintInnerFrame(component, g2, width, height, frame, flush);
                }
            }
            else
            {
                this.paintInnerFrame(component, g2, width, height, frame, flush);
            }

            g2.setColor(edgeColor);
        }

        private void paintBottomEdge(Component component, Graphics2D g2, int width, int height, RectangularShape frame, Color lineColor, JScrollPane pane, boolean tableView, Color edgeColor, boolean focused, boolean flush)
        {
            boolean altFlow = BaseBorder.countingEnabled;
            // The UIManager value must be a Color array with at least two entries; only index 1 is
            // used, as the gradient's second colour.
            Color[] gradientColors = (Color[])UIManager.get(ScrollButtonBorder.decodedStrings[5]);
            JComponent target = (JComponent)component;
            Shape outline = GraphicsUtil.createRoundedShape(target, 0, -1, ScrollBarArrowButton.this.getWidth(), ScrollBarArrowButton.this.getHeight() + 1, ScrollBarArrowButton.arcSize, 7, 1);

            if (ScrollBarArrowButton.this.isCompanionVisible(pane))
            {
                outline = new Rectangle2D.Double(0.0D, -1.0D, (double)(ScrollBarArrowButton.this.getWidth() - 1), (double)ScrollBarArrowButton.this.getHeight());
            }

            edges:
            {
                if (flush)
                {
                    // The frame reaches 1000 pixels above the button, so only its bottom corners
                    // show. For example, a height of 17 gives y = -1000 and height 1016, which
                    // puts the bottom at 16.
                    frame.setFrame(0.0D, -1000.0D, (double)(width - 1), (double)(height + 1000 - 1));
                    g2.setColor(edgeColor);
                    g2.draw(frame);

                    if (!altFlow)
                    {
                        break edges;
                    }
                }

                if (tableView)
                {
                    g2.setColor(GraphicsUtil.getBorderColor(pane));
                    g2.draw(outline);

                    if (!altFlow)
                    {
                        break edges;
                    }
                }

                if (focused)
                {
                    g2.setColor(NokiaLookAndFeel.getFocusColor());

                    if (ClientProperties.isSet(pane, ScrollButtonBorder.decodedStrings[7]))
                    {
                        // With the pane flag set, the focus outline becomes a rectangle shifted
                        // one pixel up and left, so its top and left edges fall outside the
                        // button.
                        outline = new Rectangle2D.Double(-1.0D, -1.0D, (double)width, (double)height);
                    }

                    g2.draw(outline);

                    if (altFlow)
                    {
                        GradientUtil.paintGradient(target, g2, new Color[] {UIManager.getColor(ScrollButtonBorder.decodedStrings[6]), gradientColors[1]}, outline);
                    }
                }
                else
                {
                    GradientUtil.paintGradient(target, g2, new Color[] {UIManager.getColor(ScrollButtonBorder.decodedStrings[6]), gradientColors[1]}, outline);
                }
            }

            g2.setColor(lineColor);

            // A non-flush south button also gets a left line in the line colour, ending two pixels
            // above the bottom.
            if (!flush)
            {
                g2.drawLine(0, 0, 0, height - 2);
            }
        }

        /**
         * Draws the left line in the current colour, then either a rounded outline when the pane
         * flag is set, or straight right and top lines, in the edge colour.
         */
        private void paintCornerLine(Graphics2D g2, JScrollPane pane, int width, int height, Color edgeColor)
        {
            g2.drawLine(0, 0, 0, height - 1);
            g2.setColor(edgeColor);

            if (ClientProperties.isSet(pane, ScrollButtonBorder.decodedStrings[0]))
            {
                g2.draw(GraphicsUtil.createRoundedShape(ScrollBarArrowButton.this, -1, 0, width + 1, height + 1, ScrollBarArrowButton.arcSize, 5, 7));

                if (!BaseBorder.countingEnabled)
                {
                    return;
                }
            }

            g2.drawLine(width - 1, 0, width - 1, height - 1);
            g2.drawLine(0, 0, width - 1, 0);
        }

        private void paintOuterFrame(Graphics2D g2, int width, int height, RectangularShape frame)
        {
            // Offsets push the unwanted rounded corners far outside the visible area.
            frame.setFrame(-1000.0D, -1000.0D, (double)(1000 + width - 1), (double)(height + 2000));
            // The left line is drawn after the frame, still in the UIManager colour; the previous
            // colour is restored afterwards. With the frame set above, only its right side at
            // width - 1 lands inside the button.
            Color oldColor = g2.getColor();
            g2.setColor(UIManager.getColor(ScrollButtonBorder.decodedStrings[1]));
            g2.draw(frame);
            g2.drawLine(0, 0, 0, height - 1);
            g2.setColor(oldColor);
        }

        private void paintInnerFrame(Component component, Graphics2D g2, int width, int height, RectangularShape frame, boolean flush)
        {
            boolean altFlow = BaseBorder.countingEnabled;

            if (flush)
            {
                // Flush: the frame extends 1000 pixels past the bottom, so only its top corners
                // stay rounded inside the button.
                frame.setFrame(0.0D, 0.0D, (double)(width - 1), (double)(height + 1000));
                g2.draw(frame);

                if (!altFlow)
                {
                    return;
                }
            }

            // The gradient shape is one pixel taller than the button; the left line starts at y =
            // 1 to leave the top pixel clear.
            Shape outline = GraphicsUtil.createRoundedShape((JComponent)component, 0, 0, ScrollBarArrowButton.this.getWidth(), ScrollBarArrowButton.this.getHeight() + 1, ScrollBarArrowButton.arcSize, 7, 5);
            GradientUtil.paintGradient((JComponent)component, g2, ScrollButtonBorder.decodedStrings[4], outline);
            g2.drawLine(0, 1, 0, height - 1);
        }

        /**
         * Paints the east button's border. Beside a visible companion it draws a rectangle
         * starting at x = -1, which hides the left edge. Otherwise it draws the frame pushed left,
         * so only the right side and bottom-right corner show.
         */
        private void paintRightEdge(Graphics2D g2, JScrollPane pane, int width, int height, RectangularShape frame, Color lineColor, Color edgeColor, boolean flush)
        {
            g2.setColor(edgeColor);

            if (ScrollBarArrowButton.this.isCompanionVisible(pane))
            {
                g2.drawRect(-1, 0, ScrollBarArrowButton.this.getWidth(), ScrollBarArrowButton.this.getHeight() - 1);
            }
            else
            {
                // Flush keeps the top-right corner rounded. Non-flush moves the top 1000 pixels up
                // and then draws a straight top line in the line colour instead.
                int topOffset = flush ? 0 : 1000;
                frame.setFrame(-1000.0D, (double)(-topOffset), (double)(1000 + width - 1), (double)(height + topOffset - 1));
                g2.draw(frame);

                if (!flush)
                {
                    g2.setColor(lineColor);
                    g2.drawLine(0, 0, width - 2, 0);
                }
            }
        }

        /**
         * Mirrors paintRightEdge for the west button: the frame starts at x = 0 and extends 1000
         * pixels to the right, so only the left side and bottom-left corner show.
         */
        private void paintLeftEdge(Graphics2D g2, JScrollPane pane, int width, int height, RectangularShape frame, Color lineColor, Color edgeColor, boolean flush)
        {
            g2.setColor(edgeColor);

            if (ScrollBarArrowButton.this.isCompanionVisible(pane))
            {
                g2.drawRect(0, 0, ScrollBarArrowButton.this.getWidth(), ScrollBarArrowButton.this.getHeight() - 1);
            }
            else
            {
                int topOffset = flush ? 0 : 1000;
                frame.setFrame(0.0D, (double)(-topOffset), (double)(width + 1000), (double)(height + topOffset - 1));
                g2.draw(frame);

                if (!flush)
                {
                    g2.setColor(lineColor);
                    // The top line starts at x = 1, leaving the left column to the frame's
                    // vertical edge.
                    g2.drawLine(1, 0, width - 1, 0);
                }
            }
        }
    }
}
