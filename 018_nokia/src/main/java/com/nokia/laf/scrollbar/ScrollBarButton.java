/*
 * Paints a Metal scroll bar arrow button in a custom style. paint saves the graphics rendering
 * state, fills or outlines a background shape, draws an arrow icon, then the installed inner
 * border, and restores the state. The shapes and border edges depend on the button direction, the
 * enclosing JScrollPane found two parents up, client properties on the scroll bar and scroll pane,
 * a visible corner or inner component, and whether the viewport border is flush. Static key
 * tables, the corner radius and the arrow colors are built once at class initialization and shared
 * by all instances. The BaseBorder.countingEnabled flag makes many branches go on painting further
 * layers instead of returning early.
 */
package com.nokia.laf.scrollbar;

import com.nokia.laf.borders.BaseBorder;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.util.ClientProperties;

import java.awt.Color;
import java.awt.Component;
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

public final class ScrollBarButton extends MetalScrollButton
{
    /**
     * Shared object that getBorderInsets(Component) hands to the two-argument form, which
     * overwrites all four fields and returns it.
     */
    private static final Insets zeroInsets = new Insets(0, 0, 0, 0);
    /**
     * Set once in the static initializer from UIManager, so later changes to the UIManager
     * defaults are not picked up; paintArrow uses it for an enabled button that is not rolled
     * over.
     */
    private static Color normalColor;
    /**
     * Also read once at class initialization; paintArrow uses it for a disabled button unless the
     * legacy rollover case applies.
     */
    private static Color disabledColor;
    /**
     * Corner radius taken from LafDefaults.getCornerRadius() during class initialization and used
     * by every rounded shape and by the border's RoundRectangle2D.
     */
    private static int cornerSize;

    /**
     * Passes true as MetalScrollButton's free-standing flag, installs the custom border, and turns
     * opacity off so the pixels outside the rounded shapes are not cleared and the parent shows
     * through.
     */
    public ScrollBarButton(int direction, int width)
    {
        super(direction, width, true);
        this.setBorder(new ScrollBarButtonBorder());
        this.setOpaque(false);
    }

    /**
     * Replaces the inherited painting entirely. The fill goes first, then the arrow on top, then
     * the border so its edges overlay both; saving and restoring the rendering state keeps hints
     * and colors from leaking into later painting with the same Graphics.
     */
    @Override
    public void paint(Graphics g)
    {
        Object state = GraphicsUtil.saveRenderingState(g);

        paintShape(g);
        paintArrow(g);
        // JComponent.paintBorder delegates to the ScrollBarButtonBorder installed in the
        // constructor, using the button's full bounds.
        paintBorder(g);

        GraphicsUtil.restoreRenderingState(g, state);
    }

    private void paintShape(Graphics g)
    {
        int height = getHeight();
        int width = getWidth();

        // Chooses the base color from the parent container's enabled state, not the button's own.
        Color color = getParent().isEnabled()
                ? NokiaLookAndFeel.getWhite() : NokiaLookAndFeel.getControl();

        g.setColor(color);

        JScrollPane scrollPane = findScrollPane(this);
        // The parent is cast to JComponent, so the button must sit in a Swing container; the
        // hidden flag comes from a client property on that parent.
        boolean hidden = (ClientProperties.hasProperty((JComponent)getParent(), decodedStrings[3]));

        boolean flat = ClientProperties.hasProperty(scrollPane, decodedStrings[1]);

        // May return null (a hidden EAST or WEST button), in which case nothing is filled or
        // outlined.
        Shape shape = createBorderShape(height, width, scrollPane, hidden, flat);

        if (shape != null)
        {
            // Vertical buttons get a gradient fill; when countingEnabled is false they stop there,
            // so only horizontal buttons get the outline unless the flag is on.
            if (isVertical())
            {
                String property = decodedStrings[4];
                GradientUtil.paintFill(this, g, property, shape);

                if (!BaseBorder.countingEnabled)
                {
                    return;
                }
            }

            GradientUtil.paintOutline(this, g, decodedStrings[2], shape);
        }
    }

    /**
     * Reads a JComponent stored as a client property on the scroll pane and reports it visible
     * only when the scroll pane exists, the property is set, the component is visible and its
     * height is above zero.
     */
    private boolean isInnerComponentVisible(JScrollPane scrollPane)
    {
        JComponent component = null;
        if (scrollPane != null)
        {
            component = (JComponent)
                    scrollPane.getClientProperty(decodedStrings[6]);
        }

        if (component != null && component.getHeight() > 0 && component.isVisible())
        {
            return true;
        }

        return false;
    }

    /**
     * Cases are checked in order. A NORTH button beside a visible corner component, or any SOUTH,
     * WEST or EAST button while the inner component is visible, gets a plain full rectangle.
     * Otherwise the hidden flag picks NORTH and SOUTH variants, and everything else falls to
     * createArrowShape. Example: an EAST button with hidden set and no visible inner component
     * matches neither NORTH nor SOUTH and returns null.
     */
    private Shape createBorderShape(int height, int width,
                                    JScrollPane scrollPane, boolean hidden, boolean flat)
    {
        boolean innerVisible = isInnerComponentVisible(scrollPane);
        Shape shape = null;
        if (((getDirection() == NORTH && hasCornerComponent(scrollPane))
                || ((getDirection() == SOUTH || getDirection() == WEST || getDirection() == EAST)
                && innerVisible)))
        {

            shape = new Rectangle2D.Double(0, 0, width, height);
            return shape;
        }

        if (hidden)
        {
            if (getDirection() == NORTH)
            {
                if (flat)
                {
                    shape = GraphicsUtil.createRoundedShape(this,
                            0, 0, width, height, cornerSize, 5, 7);
                }
                else
                {
                    // The non-flat NORTH rectangle stops one pixel short of the bottom, leaving
                    // the last row unpainted.
                    shape =
                            new Rectangle2D.Double(0, 0, width, height - 1);
                }
            }
            else if (getDirection() == SOUTH)
            {
                if (flat)
                {
                    shape =
                            new Rectangle2D.Double(0, 0, width, height);
                }
                else
                {
                    // Starts one pixel above the button and is one pixel wider and taller, so its
                    // top and right edges lie beyond the button's bounds.
                    shape =
                            GraphicsUtil.createRoundedShape(this,
                                    0, -1, width + 1, height + 1, cornerSize, 1, 7);
                }
            }

            return shape;
        }

        shape = createArrowShape(width, height);

        return shape;
    }

    /**
     * Arrow size is a quarter of the width by integer division, e.g. width 17 gives 4. Rollover
     * wins for an enabled button; a disabled button uses disabledColor and switches to the
     * rollover color only when countingEnabled is on.
     */
    private void paintArrow(Graphics g)
    {
        int width = getWidth();
        int size = width / 4;

        Color color = normalColor;

        if (!isEnabled())
        {
            color = disabledColor;
            if (BaseBorder.countingEnabled && getModel().isRollover())
            {
                color = LafDefaults.getRolloverColor();
            }
        }
        else if (getModel().isRollover())
        {
            color = LafDefaults.getRolloverColor();
        }

        ArrowIcon icon = new ArrowIcon(
                width, size, color, getDirection());

        icon.paintIcon(this, g, 0, 0);
    }

    /**
     * Always reports 17 by 17, regardless of the width passed to the constructor.
     */
    @Override
    public Dimension getPreferredSize()
    {
        return new Dimension(17, 17);
    }

    /**
     * A flush viewport border selects a shape from createSingleRoundedShape, otherwise
     * createRoundedShape, with offsets per direction. NORTH is inset one pixel on the top and left
     * with a radius one less than cornerSize; SOUTH starts at y 0 with full height; EAST and the
     * final branch start at y 1. The final branch handles WEST and any other direction value.
     */
    private Shape createArrowShape(int width, int height)
    {
        Shape shape = null;

        JScrollPane scrollPane = findScrollPane(this);
        boolean flush = isViewportBorderFlush(scrollPane);

        int dir = getDirection();
        if (dir == NORTH)
        {
            if (flush)
            {
                shape = GraphicsUtil.createSingleRoundedShape(this,
                        1, 1, width - 1, height - 1, cornerSize - 1, 5);
            }
            else
            {
                shape = GraphicsUtil.createRoundedShape(this,
                        1, 1, width - 1, height - 1, cornerSize - 1, 7, 5);
            }
        }
        else if (dir == SOUTH)
        {
            if (flush)
            {
                shape = GraphicsUtil.createSingleRoundedShape(this,
                        1, 0, width - 1, height, cornerSize, 1);
            }
            else
            {
                shape = GraphicsUtil.createRoundedShape(this,
                        1, 0, width - 1, height, cornerSize, 7, 1);
            }
        }
        else if (dir == EAST)
        {
            if (flush)
            {
                shape = GraphicsUtil.createSingleRoundedShape(this,
                        0, 1, width, height - 1, cornerSize, 7);
            }
            else
            {
                shape = GraphicsUtil.createRoundedShape(this,
                        0, 1, width, height - 1, cornerSize, 7, 1);
            }
        }
        else
        {
            if (flush)
            {
                shape = GraphicsUtil.createSingleRoundedShape(this,
                        0, 1, width, height - 1, cornerSize, 3);
            }
            else
            {
                shape = GraphicsUtil.createRoundedShape(this,
                        0, 1, width, height - 1, cornerSize, 3, 1);
            }
        }

        return shape;
    }

    private boolean isVertical()
    {
        if ((getDirection() == NORTH || getDirection() == SOUTH))
        {
            return true;
        }

        return false;
    }

    /**
     * False when there is no scroll pane; otherwise depends on GraphicsUtil.isVisible for the
     * corner stored under the first key of decodedStrings.
     */
    private boolean hasCornerComponent(JScrollPane scrollPane)
    {
        boolean hasCorner = false;
        if (scrollPane != null)
        {
            Component corner =
                    scrollPane.getCorner(decodedStrings[0]);
            if (GraphicsUtil.isVisible(corner))
            {
                hasCorner = true;
            }
        }

        return hasCorner;
    }

    /**
     * Expects the button to sit inside a scroll bar that sits directly in a JScrollPane. The
     * component must have a parent, since getParent() is dereferenced without a check; any other
     * grandparent yields null.
     */
    private JScrollPane findScrollPane(Component component)
    {
        if ((component.getParent().getParent()) instanceof JScrollPane)
        {
            return (JScrollPane)component.getParent().getParent();
        }
        return null;
    }

    /**
     * Checks run in order. A client property on the parent or a missing scroll pane gives false;
     * no viewport border or an EmptyBorder of any insets gives true. SOUTH buttons then return
     * false under a JTable view or beside a visible vertical bar whose viewport border has a left
     * inset, else true only when the bottom inset is zero. Every other direction needs all four
     * insets zero. Example: a SOUTH button, no table, no vertical bar, viewport insets (1,0,0,0)
     * gives true; a NORTH button with the same insets gives false.
     */
    private boolean isViewportBorderFlush(JScrollPane scrollPane)
    {
        if (ClientProperties.hasProperty((JComponent)getParent(), decodedStrings[5])
                || scrollPane == null)
        {

            return false;
        }

        Border border = scrollPane.getViewportBorder();

        if (border == null)
        {
            return true;
        }

        // Insets are computed before the EmptyBorder test but are only used by the direction
        // checks further down.
        Insets insets = border.getBorderInsets(scrollPane);

        if (border instanceof EmptyBorder)
        {
            return true;
        }

        if (getDirection() == SOUTH)
        {
            if (scrollPane.getViewport().getView() instanceof JTable)
            {
                return false;
            }
            if (GraphicsUtil.isVisible(scrollPane.getVerticalScrollBar())
                    && scrollPane.getViewportBorder() != null
                    && (scrollPane.getViewportBorder().getBorderInsets(scrollPane).left > 0))
            {
                return false;
            }
            if (insets.bottom == 0)
            {
                return true;
            }
            return false;
        }

        return insets.equals(new Insets(0, 0, 0, 0));
    }

    /**
     * Inner class so it can call getDirection, getWidth, getHeight and the outer helpers such as
     * findScrollPane and isViewportBorderFlush.
     */
    private class ScrollBarButtonBorder extends AbstractBorder
    {

        /**
         * Starts at 1 on every side and widens the side of the arrow's direction to 2. Without
         * legacy, a NORTH or SOUTH match returns at once; EAST and WEST reach the end and get
         * right 2, giving (1,1,1,2). With legacy on, the branches do not return, so every
         * direction also gets right 2, e.g. NORTH yields top 2 and right 2.
         */
        @Override
        public Insets getBorderInsets(Component component, Insets insets)
        {
            boolean legacy = BaseBorder.countingEnabled;
            insets.top = 1;
            insets.left = 1;
            insets.bottom = 1;
            insets.right = 1;

            if (getDirection() == NORTH)
            {
                insets.top = 2;
                if (!legacy)
                {
                    return insets;
                }
            }

            if (getDirection() == SOUTH)
            {
                insets.bottom = 2;
                if (!legacy)
                {
                    return insets;
                }
            }

            if (getDirection() == LEFT)
            {
                insets.left = 2;
                if (!legacy)
                {
                    return insets;
                }
            }

            insets.right = 2;

            return insets;
        }

        /**
         * Fills and returns the shared zeroInsets object instead of a fresh Insets.
         */
        @Override
        public Insets getBorderInsets(Component component)
        {
            return getBorderInsets(component, zeroInsets);
        }


        /**
         * Line color is the scroll pane's border color when the view is a JTable, else the
         * UIManager border color; the parent's client property replaces it with the focus color.
         * EAST goes to paintLeftBorder and WEST to paintRightBorder. Each early return first
         * undoes the translation and restores the color and rendering state, as the final lines
         * do.
         */
        @Override
        public void paintBorder(Component component, Graphics g,
                                int x, int y, int width, int height)
        {
            boolean legacy = BaseBorder.countingEnabled;
            g.translate(x, y);
            Object state = GraphicsUtil.saveRenderingState(g);

            Color origColor = g.getColor();
            Color borderColor = UIManager.getColor(borderStrings[6]);

            JScrollPane scrollPane = findScrollPane(component);
            boolean isTable = scrollPane != null && scrollPane.getViewport().getView() instanceof JTable;

            boolean hasFocus =
                    ClientProperties.hasProperty((JComponent)getParent(), borderStrings[7]);
            Color lineColor = (isTable) ? GraphicsUtil.getBorderColor(scrollPane) : borderColor;

            g.setColor(borderColor);

            if (hasFocus)
            {
                lineColor = NokiaLookAndFeel.getFocusColor();
            }

            boolean flush = isViewportBorderFlush(scrollPane);

            Graphics2D g2 = (Graphics2D)g;
            // One mutable shape shared by the helpers, which re-frame it with setFrame before
            // drawing, so no helper may rely on its earlier frame.
            RoundRectangle2D.Double shape =
                    new RoundRectangle2D.Double(
                            x, y, width, height, cornerSize, cornerSize);

            if (getDirection() == NORTH)
            {
                paintUpBorder(component, g2, width, height,
                        shape, borderColor, scrollPane,
                        lineColor, hasFocus, flush);
                if (!legacy)
                {
                    g.translate(-x, -y);
                    g.setColor(origColor);
                    GraphicsUtil.restoreRenderingState(g, state);
                    return;
                }
                // Only reached with legacy on for a NORTH button; the SOUTH, EAST and WEST checks
                // below then do not match, so the method falls to the common cleanup.
                NokiaLookAndFeel.abortFlag++;
            }

            if (getDirection() == SOUTH)
            {
                paintDownBorder(component, g2, width, height, shape,
                        borderColor, scrollPane, isTable, lineColor, hasFocus, flush);
                if (!legacy)
                {
                    g.translate(-x, -y);
                    g.setColor(origColor);
                    GraphicsUtil.restoreRenderingState(g, state);
                    return;
                }
            }

            if (getDirection() == EAST)
            {
                paintLeftBorder(g2, scrollPane, width, height,
                        shape, borderColor, lineColor, flush);
                if (!legacy)
                {
                    g.translate(-x, -y);
                    g.setColor(origColor);
                    GraphicsUtil.restoreRenderingState(g, state);
                    return;
                }
            }

            if (getDirection() == WEST)
            {
                paintRightBorder(g2, scrollPane, width, height,
                        shape, borderColor, lineColor, flush);
            }
            g.translate(-x, -y);
            g.setColor(origColor);
            GraphicsUtil.restoreRenderingState(g, state);
        }


        /**
         * Draws in the border color first. When hasFocus is set it paints the inner edge in the
         * line color and, without legacy, stops there. Otherwise a visible corner component gets
         * the flat border (plus the plain one under legacy), and anything else gets the plain
         * border. It leaves the line color set, which paintBorder later replaces with the
         * original.
         */
        private void paintUpBorder(Component c, Graphics2D g, int width, int height,
                                   RectangularShape shape, Color colorBorder, JScrollPane viewportView,
                                   Color colorFillLocal, boolean hasFocus, boolean viewportFlush)
        {
            boolean legacy = BaseBorder.countingEnabled;
            g.setColor(colorBorder);

            if (hasFocus)
            {
                paintInnerEdge(g, viewportView, width, height, colorFillLocal);
                if (!legacy)
                {
                    return;
                }
            }

            if (hasCornerComponent(viewportView))
            {
                paintFlatBorder(g, width, height, shape);
                if (legacy)
                {
                    paintPlainBorder(c, g, width, height, shape, viewportFlush);
                }
            }
            else
            {
                paintPlainBorder(c, g, width, height, shape, viewportFlush);
            }

            g.setColor(colorFillLocal);
        }


        private void paintDownBorder(Component c, Graphics2D g, int width, int height,
                                     RectangularShape shape, Color colorBorder, JScrollPane viewportView, boolean isTableScrollpane,
                                     Color colorFillLocal, boolean hasFocus, boolean viewportFlush)
        {
            boolean legacy = BaseBorder.countingEnabled;
            // The UIManager value must be a Color array with at least two entries, since index 1
            // is read for the gradient.
            Color[] colors = (Color[])UIManager.get(borderStrings[4]);
            // Default outline starts one pixel above and runs one pixel taller than the button, so
            // its top edge lies outside; a visible inner component swaps in a plain rectangle.
            Shape outline = GraphicsUtil.createRoundedShape(
                    (JComponent)c, 0, -1, getWidth(), getHeight() + 1, cornerSize, 7, 1);

            if (isInnerComponentVisible(viewportView))
            {
                outline = new Rectangle2D.Double(0, -1, getWidth() - 1, getHeight());
            }

            // Without legacy, the first matching case, in the order flush, table, then focus or
            // gradient, is the only outline drawn; with legacy, the later cases paint on top.
            drawOutline:
            {
                if (viewportFlush)
                {
                    // Pushes the top of the rounded frame 1000 pixels above the button, so only
                    // the sides and the rounded bottom corners fall inside it.
                    shape.setFrame(0, -1000, width - 1, height + 1000 - 1);
                    g.setColor(colorFillLocal);
                    g.draw(shape);
                    if (!legacy)
                    {
                        break drawOutline;
                    }
                }

                if (isTableScrollpane)
                {
                    g.setColor(GraphicsUtil.getBorderColor(viewportView));
                    g.draw(outline);
                    if (!legacy)
                    {
                        break drawOutline;
                    }
                }
                if (hasFocus)
                {
                    g.setColor(NokiaLookAndFeel.getFocusColor());
                    if (ClientProperties.hasProperty(viewportView, borderStrings[2]))
                    {
                        // Shifting the rectangle up and left by one pixel moves its top and left
                        // edges outside the button.
                        outline = new Rectangle2D.Double(-1, -1, width, height);
                    }

                    g.draw(outline);
                    if (legacy)
                    {
                        GradientUtil.paintGradient(
                                (JComponent)c, g, new Color[]{UIManager.getColor(borderStrings[3]), colors[1]}, outline);
                    }
                }
                else
                {
                    GradientUtil.paintGradient(
                            (JComponent)c, g, new Color[]{UIManager.getColor(borderStrings[3]), colors[1]}, outline);
                }
            }

            g.setColor(colorBorder);

            // A non-flush border also gets a left edge line from the top to two pixels above the
            // bottom.
            if (!viewportFlush)
            {
                g.drawLine(0, 0, 0, height - 2);
            }
        }

        /**
         * The left line uses whatever color the caller set, the border color from paintUpBorder.
         * The fill color then draws either a rounded outline, when the scroll pane has the client
         * property, or the right and top lines; legacy mode draws both.
         */
        private void paintInnerEdge(Graphics2D g, JScrollPane viewportView,
                                    int width, int height, Color colorFillLocal)
        {
            g.drawLine(0, 0, 0, height - 1);
            g.setColor(colorFillLocal);
            if (ClientProperties.hasProperty(viewportView, borderStrings[5]))
            {
                g.draw(GraphicsUtil.createRoundedShape(ScrollBarButton.this,
                        -1, 0, width + 1, height + 1, cornerSize, 5, 7));
                if (!BaseBorder.countingEnabled)
                {
                    return;
                }
            }
            g.drawLine(width - 1, 0, width - 1, height - 1);
            g.drawLine(0, 0, width - 1, 0);
        }

        /**
         * The frame reaches 1000 pixels past the left, top and bottom, so of the rounded rectangle
         * only its straight right edge at x = width - 1 shows. A left line at x 0 follows, and the
         * caller's color is restored afterwards.
         */
        private void paintFlatBorder(Graphics2D g, int width, int height, RectangularShape shape)
        {
            shape.setFrame(-1000, -1000, 1000 + width - 1L, height + 2000);

            Color color = g.getColor();
            g.setColor(UIManager.getColor(borderStrings[1]));
            g.draw(shape);
            g.drawLine(0, 0, 0, height - 1);
            g.setColor(color);
        }

        /**
         * With a flush viewport the frame extends 1000 pixels below, leaving the top, the rounded
         * top corners and the sides visible; without legacy that is all.
         */
        private void paintPlainBorder(Component c, Graphics2D g, int width, int height,
                                      RectangularShape shape, boolean viewportFlush)
        {
            if (viewportFlush)
            {
                shape.setFrame(0, 0, width - 1, height + 1000);
                g.draw(shape);
                if (!BaseBorder.countingEnabled)
                {
                    return;
                }
            }
            // Uses the button's own size rather than the border's width and height, and is one
            // pixel taller, so the bottom edge falls below the button.
            Shape outline = GraphicsUtil.createRoundedShape(
                    (JComponent)c, 0, 0, getWidth(), getHeight() + 1, cornerSize, 7, 5);

            GradientUtil.paintGradient((JComponent)c, g, borderStrings[0], outline);

            // Left line starts at y 1, below the top edge.
            g.drawLine(0, 1, 0, height - 1);
        }

        /**
         * Draws the edges of an EAST button in the line color. Example with width 17 and height
         * 17: a flush border frames x -1000, y 0, width 1016, height 16, showing the top, bottom
         * and the rounded right side at x 16. Non-flush uses y -1000 and height 1016, so the top
         * edge disappears and a border-colored top line from 0 to 15 replaces it.
         */
        private void paintLeftBorder(Graphics2D g, JScrollPane viewportView, int width, int height,
                                     RectangularShape shape, Color colorBorder, Color colorFillLocal, boolean viewportFlush)
        {
            int inset;
            g.setColor(colorFillLocal);

            if (isInnerComponentVisible(viewportView))
            {
                // The rectangle starts at x -1, so its left side falls outside the button while
                // the right side lands at getWidth() - 1.
                g.drawRect(-1, 0, getWidth(), getHeight() - 1);
                return;
            }

            if (viewportFlush)
            {
                inset = 0;
            }
            else
            {
                inset = 1000;
            }

            shape.setFrame(-1000, -inset, 1000 + width - 1L, height + inset - 1L);

            g.draw(shape);

            if (!viewportFlush)
            {
                g.setColor(colorBorder);
                g.drawLine(0, 0, width - 2, 0);
            }
        }

        /**
         * Mirror of paintLeftBorder for a WEST button. The frame starts at x 0 and extends 1000
         * pixels to the right, so only its left side and the rounded left corners can show.
         */
        private void paintRightBorder(Graphics2D g, JScrollPane viewportView, int width, int height,
                                      RectangularShape shape, Color colorBorder, Color colorFillLocal, boolean viewportFlush)
        {
            int inset;
            g.setColor(colorFillLocal);

            if (isInnerComponentVisible(viewportView))
            {
                // This rectangle's right side lands at getWidth(), one pixel outside the button,
                // leaving the left, top and bottom edges visible.
                g.drawRect(0, 0, getWidth(), getHeight() - 1);
                return;
            }

            if (viewportFlush)
            {
                inset = 0;
            }
            else
            {
                inset = 1000;
            }

            shape.setFrame(0, -inset, width + 1000L, height + inset - 1L);

            g.draw(shape);

            if (!viewportFlush)
            {
                g.setColor(colorBorder);
                // The top line starts at x 1, leaving the left border column to the rectangle's
                // edge.
                g.drawLine(1, 0, width - 1, 0);
            }
        }

        /**
         * Eight keys used by the border for UIManager color lookups, gradient names and client
         * property checks, indexed directly by the painting methods.
         */
        private static final String[] borderStrings;

        // Builds the key table used by the border painting
        static
        {
            // Each pass of the outer loop turns one chunk into a string and stores it in the slot
            // selected so far; the mode records which pass comes next.
            String[] table = new String[8];
            String tableRef[] = table;
            int slot = 0;
            String chunk = "";
            int mode = -1;
            decodeStrings:
            while (true)
            {
                int prevMode = mode;
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int pos = 0;
                int end = length;
                char [] chars1 = chars;
                int needsXor;
                // A chunk of length zero or one starts straight in the character step; longer
                // chunks first check the end condition, which is still false at position 0.
                if (length <= 1)
                {
                    needsXor = 0;
                }
                else
                {
                    needsXor = 1;
                }
                while (true)
                {
                    if (needsXor == 0)
                    {
                        char[] chars2 = chars1;
                        int k = pos;
                        while (true)
                        {
                            char c = chars2[k];
                            int key;
                            // Each character is XORed with one of five values chosen by its index
                            // modulo 5, so index 0 and index 5 use the same value, and index 7
                            // uses the case 2 value.
                            switch (pos % 5)
                            {
                                case 0:
                                    key = 18;
                                    break;
                                case 1:
                                    key = 33;
                                    break;
                                case 2:
                                    key = 125;
                                    break;
                                case 3:
                                    key = 97;
                                    break;
                                default:
                                    key = 75;
                            }
                            chars2[k] = (char)(c ^ key);
                            pos++;
                            // The loop exits after one character whenever the length is non-zero,
                            // so the outer step alternates between one character change and an end
                            // check.
                            if ((end = end) != 0)
                            {
                                break;
                            }
                            chars2 = chars1;
                            k = end;
                        }
                        needsXor = 1;
                        continue;
                    }
                    // Once every character is processed, the interned string is stored and the
                    // mode decides the next slot.
                    if ((end = end) <= pos)
                    {
                        String str = new String(chars1).intern();
                        int k = end;
                        // The initial mode -1 takes the default branch and fills slot 0; each
                        // later mode fills the next slot, so eight passes fill slots 0 to 7 in
                        // order.
                        switch (prevMode)
                        {
                            case 0:
                                tableRef[slot] = str;
                                tableRef = table;
                                slot = 2;
                                chunk = "";
                                mode = 1;
                                continue decodeStrings;
                            case 1:
                                tableRef[slot] = str;
                                tableRef = table;
                                slot = 3;
                                chunk = "";
                                mode = 2;
                                continue decodeStrings;
                            case 2:
                                tableRef[slot] = str;
                                tableRef = table;
                                slot = 4;
                                chunk = "";
                                mode = 3;
                                continue decodeStrings;
                            case 3:
                                tableRef[slot] = str;
                                tableRef = table;
                                slot = 5;
                                chunk = "";
                                mode = 4;
                                continue decodeStrings;
                            case 4:
                                tableRef[slot] = str;
                                tableRef = table;
                                slot = 6;
                                chunk = "";
                                mode = 5;
                                continue decodeStrings;
                            case 5:
                                tableRef[slot] = str;
                                tableRef = table;
                                slot = 7;
                                chunk = "";
                                mode = 6;
                                continue decodeStrings;
                            case 6:
                                tableRef[slot] = str;
                                // The table is published only after the last slot is filled, and
                                // the labeled break then ends the whole initializer.
                                borderStrings = table;
                                break decodeStrings;
                            default:
                                tableRef[slot] = str;
                                tableRef = table;
                                slot = 1;
                                chunk = "";
                                mode = 0;
                                continue decodeStrings;
                        }
                    }
                    needsXor = 0;
                }
            }
        }
    }
    /**
     * Seven keys for client properties, the corner lookup and gradient names used by the button's
     * painting.
     */
    private static final String[] decodedStrings;

    // Builds the key table, then reads the corner size and the arrow colors
    static
    {
        // Same slot-filling pass as the border table, but with seven slots and its own five XOR
        // values.
        String[] table = new String[7];
        String tableRef[] = table;
        int slot = 0;
        String chunk = "";
        int mode = -1;
        decodeStrings:
        while (true)
        {
            int prevMode = mode;
            char[] chars = chunk.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char [] chars1 = chars;
            int needsXor;
            if (length <= 1)
            {
                needsXor = 0;
            }
            else
            {
                needsXor = 1;
            }
            while (true)
            {
                if (needsXor == 0)
                {
                    char[] chars2 = chars1;
                    int k = pos;
                    while (true)
                    {
                        char c = chars2[k];
                        int key;
                        // The XOR value depends only on the character index modulo 5, here with
                        // this table's own five values.
                        switch (pos % 5)
                        {
                            case 0:
                                key = 58;
                                break;
                            case 1:
                                key = 92;
                                break;
                            case 2:
                                key = 19;
                                break;
                            case 3:
                                key = 123;
                                break;
                            default:
                                key = 81;
                        }
                        chars2[k] = (char)(c ^ key);
                        pos++;
                        if ((end = end) != 0)
                        {
                            break;
                        }
                        chars2 = chars1;
                        k = end;
                    }
                    needsXor = 1;
                    continue;
                }
                if ((end = end) <= pos)
                {
                    String str = new String(chars1).intern();
                    int k = end;
                    // Modes -1 through 4 fill slots 0 through 5; mode 5 fills slot 6 and then
                    // moves on to the corner size and colors.
                    switch (prevMode)
                    {
                        case 0:
                            tableRef[slot] = str;
                            tableRef = table;
                            slot = 2;
                            chunk = "";
                            mode = 1;
                            continue decodeStrings;
                        case 1:
                            tableRef[slot] = str;
                            tableRef = table;
                            slot = 3;
                            chunk = "";
                            mode = 2;
                            continue decodeStrings;
                        case 2:
                            tableRef[slot] = str;
                            tableRef = table;
                            slot = 4;
                            chunk = "";
                            mode = 3;
                            continue decodeStrings;
                        case 3:
                            tableRef[slot] = str;
                            tableRef = table;
                            slot = 5;
                            chunk = "";
                            mode = 4;
                            continue decodeStrings;
                        case 4:
                            tableRef[slot] = str;
                            tableRef = table;
                            slot = 6;
                            chunk = "";
                            mode = 5;
                            continue decodeStrings;
                        case 5:
                        {
                            tableRef[slot] = str;
                            // The table is assigned before cornerSize and the colors are read, so
                            // these steps all happen during class initialization, before any
                            // button is painted.
                            decodedStrings = table;
                            cornerSize = LafDefaults.getCornerRadius();
                            String chunk2 = "";
                            int mode2 = -1;
                            // Runs two more passes with the same character step: the first string,
                            // at mode -1, is looked up in UIManager for normalColor, the second,
                            // at mode 0, for disabledColor.
                            decodeColors:
                            while (true)
                            {
                                int prevMode2 = mode2;
                                char[] chars2 = chunk2.toCharArray();
                                int length2 = chars2.length;
                                int pos2 = 0;
                                int end2 = length2;
                                char [] chars3 = chars2;
                                int needsXor2;
                                if (length2 <= 1)
                                {
                                    needsXor2 = 0;
                                }
                                else
                                {
                                    needsXor2 = 1;
                                }
                                while (true)
                                {
                                    if (needsXor2 == 0)
                                    {
                                        char[] chars4 = chars3;
                                        int k2 = pos2;
                                        while (true)
                                        {
                                            char c = chars4[k2];
                                            int key2;
                                            switch (pos2 % 5)
                                            {
                                                case 0:
                                                    key2 = 58;
                                                    break;
                                                case 1:
                                                    key2 = 92;
                                                    break;
                                                case 2:
                                                    key2 = 19;
                                                    break;
                                                case 3:
                                                    key2 = 123;
                                                    break;
                                                default:
                                                    key2 = 81;
                                            }
                                            chars4[k2] = (char)(c ^ key2);
                                            pos2++;
                                            if ((end2 = end2) != 0)
                                            {
                                                break;
                                            }
                                            chars4 = chars3;
                                            k2 = end2;
                                        }
                                        needsXor2 = 1;
                                        continue;
                                    }
                                    if ((end2 = end2) <= pos2)
                                    {
                                        String str2 = new String(chars3).intern();
                                        int k3 = end2;
                                        switch (prevMode2)
                                        {
                                            case 0:
                                                disabledColor = UIManager.getColor(str2);
                                                // Breaking out of the outer label ends the whole
                                                // initializer here, so the default branch below is
                                                // never reached after this case.
                                                break decodeStrings;
                                            default:
                                                normalColor = UIManager.getColor(str2);
                                                chunk2 = "";
                                                mode2 = 0;
                                                continue decodeColors;
                                        }
                                    }
                                    needsXor2 = 0;
                                }
                            }
                        }
                        // Only the first pass, with mode -1, lands here; it fills slot 0 and moves
                        // on to slot 1.
                        default:
                            tableRef[slot] = str;
                            tableRef = table;
                            slot = 1;
                            chunk = "";
                            mode = 0;
                            continue decodeStrings;
                    }
                }
                needsXor = 0;
            }
        }
    }
}
