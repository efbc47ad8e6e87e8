/*
 * Paints a scroll bar arrow button with rounded background and border shapes that depend on the
 * button's direction and on its surrounding scroll pane. paint runs three steps in order:
 * background, arrow icon, then border, so the border is drawn over the other two. Both painting
 * paths look up the enclosing JScrollPane through the scroll bar. They also read client properties
 * named by the decoded keys arrays, and isViewportBorderless decides whether edges should be drawn
 * as if the viewport had no border. The arc size and arrow colors are static values read once when
 * the class loads.
 */
package com.jalsalor.laf.scrollbar;

import com.jalsalor.laf.ColorPalette;
import com.jalsalor.laf.CustomMetalLookAndFeel;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.laf.util.PaintUtil;
import com.jalsalor.widgets.WidgetFlags;
import com.jalsalor.widgets.icons.ArrowIcon;
import com.jalsalor.widgets.util.PropertyUtil;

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

/**
 * Arrow button of a scroll bar, painted with rounded edges matching the surrounding scroll pane.
 */
public final class ScrollArrowButton extends MetalScrollButton
{
    /**
     * The one-argument getBorderInsets writes into and returns this single shared instance.
     */
    private static final Insets emptyInsets = new Insets(0, 0, 0, 0);
    /**
     * Read once in the static initializer from UIManager, so later changes to the UI defaults are
     * not picked up by this class.
     */
    private static Color normalColor;
    private static Color disabledColor;
    private static int arc;
    /**
     * Lookup keys: [0] is a property tested on the parent scroll bar, [1] is the background key
     * passed to PaintUtil, [2] is a property tested on the scroll pane, and [3] is the corner key
     * given to getCorner.
     */
    private static final String[] keys = new String[] {
    decode("", 103, 59, 83, 54, 92), decode("", 103, 59, 83, 54, 92), decode("", 103, 59, 83, 54, 92), decode("", 103, 59, 83, 54, 92)     };

    /**
     * The width and the free-standing flag go to MetalScrollButton. Non-opaque because the rounded
     * shapes leave corner pixels unpainted, which must show the parent through them.
     */
    public ScrollArrowButton(int direction, int width)
    {
        super(direction, width, true);
        setBorder(new ScrollButtonBorder());
        setOpaque(false);
    }

    @Override
    public void paint(Graphics g)
    {
        // The rendering state is saved and restored around all three steps so the hints they
        // change do not leak to later painting on the same Graphics.
        Object stateBefore = GraphicsUtil.saveRenderingState(g);

        paintBackground(g);
        paintArrow(g);
        paintBorder(g);

        GraphicsUtil.restoreRenderingState(g, stateBefore);
    }

    private void paintBackground(Graphics g)
    {
        int h = getHeight();
        int w = getWidth();

        // Enabled state is taken from the parent scroll bar, not from the button itself.
        g.setColor(getParent().isEnabled() ? CustomMetalLookAndFeel.getWhite() : CustomMetalLookAndFeel.getControl());

        JScrollPane scrollPane = findScrollPane(this);

        // When the parent carries the keys[0] property, only NORTH and SOUTH get a shape below;
        // EAST and WEST leave shape null, so no background is painted.
        boolean isCombobox = PropertyUtil.isPropertySet((JComponent) getParent(), keys[0]);
        boolean useStandardGradient = PropertyUtil.isPropertySet(scrollPane, keys[2]);

        Shape shape = null;
        // A visible corner component above a top arrow means the button sits flush against it, so
        // a plain full rectangle is used.
        if ((getDirection() == NORTH) && hasCornerComponent(scrollPane))
        {
            shape = new Rectangle2D.Double(0, 0, w, h);
        } else if (isCombobox)
        {
            if (getDirection() == NORTH)
            {
                if (useStandardGradient)
                {
                    shape = GraphicsUtil.createRoundedShape(this, 0, 0, w, h, arc, 5, 7);
                } else
                {
                    shape = new Rectangle2D.Double(0, 0, w, h - 1);
                }
            } else if (getDirection() == SOUTH)
            {
                if (useStandardGradient)
                {
                    shape = new Rectangle2D.Double(0, 0, w, h);
                } else
                {
                    shape = GraphicsUtil.createRoundedShape(this, 0, -1, w+1, h+1, arc, 1, 7);
                }
            }
        } else
        {
            shape = createArrowShape(w, h);
        }

        if (shape != null)
        {
            if (isVertical())
            {
                PaintUtil.paintVerticalBackground(this, g, keys[1], shape);
                // Vertical buttons stop here unless ScrollbarFlags.isTest is set, in which case
                // the horizontal background is painted over the vertical one.
                if(!ScrollbarFlags.isTest) return;
            }
            PaintUtil.paintHorizontalBackground(this, g, keys[1], shape);
        }
    }

    private void paintArrow(Graphics g)
    {
        int size = getWidth();

        // The arrow length is a quarter of the width. For example, the default 17-pixel width
        // gives 17/4 = 4.
        int arrowLength = size/4;

        Color color = normalColor;
        if (!isEnabled())
        {
            color = disabledColor;
        }
        // Rollover recoloring applies only to enabled buttons, unless ScrollbarFlags.isTest is
        // set.
        if(isEnabled() || ScrollbarFlags.isTest)
        {
            if (getModel().isRollover())
            {
                color = ColorPalette.getRolloverColor();
            }
        }

        ArrowIcon icon = new ArrowIcon(size, arrowLength, color, getDirection());
        icon.paintIcon(this, g, 0, 0);
    }

    @Override
    public Dimension getPreferredSize()
    {
        // Fixed size, independent of the width passed to the constructor.
        return new Dimension(17, 17);
    }

    /**
     * Builds the background shape of the button for its direction.
     */
    private Shape createArrowShape(int w, int h)
    {
        // When true, each direction uses createRoundedCornerShape; otherwise it uses
        // createRoundedShape with an extra argument. NORTH starts at (1,1) with arc-1, SOUTH at
        // (1,0) with full height, and EAST and WEST at (0,1) with full width.
        boolean paintViewportBorder = isViewportBorderless(findScrollPane(this));

        Shape shape = null;
        int direction = getDirection();

        if (direction == NORTH)
        {
            shape = paintViewportBorder ? 
                    GraphicsUtil.createRoundedCornerShape(this, 1, 1, w-1, h-1, arc - 1, 5)
                    
                : GraphicsUtil.createRoundedShape(this, 1, 1, w-1, h-1, arc - 1, 7, 5);
        } else if (direction == SOUTH)
        {  
            shape = paintViewportBorder ? 
                    GraphicsUtil.createRoundedCornerShape(this, 1, 0, w-1, h, arc, 1)
                : GraphicsUtil.createRoundedShape(this, 1, 0, w-1, h, arc, 7, 1);
        } else if (direction == EAST)
        {
            shape = paintViewportBorder ? 
                    GraphicsUtil.createRoundedCornerShape(this, 0, 1, w, h-1, arc, 7)
                : GraphicsUtil.createRoundedShape(this, 0, 1, w, h-1, arc, 7, 1);
        } else 
        {
            shape = paintViewportBorder ? 
                    GraphicsUtil.createRoundedCornerShape(this, 0, 1, w, h-1, arc, 3)
                : GraphicsUtil.createRoundedShape(this, 0, 1, w, h-1, arc, 3, 1);
        }
        return shape;
    }

    private boolean isVertical()
    {
        return (getDirection() == NORTH) || (getDirection() == SOUTH);
    }

    private boolean hasCornerComponent(JScrollPane scrollPane)
    {
        // Requires a non-null scroll pane whose corner component under keys[3] counts as visible
        // for GraphicsUtil.
        return (scrollPane != null) && GraphicsUtil.isComponentVisible(scrollPane.getCorner(keys[3]));
    }

    /**
     * Returns the scroll pane holding the scroll bar of the given button, or null.
     */
    private JScrollPane findScrollPane(Component component)
    {
        // Walks two levels up: button, then scroll bar, then the scroll bar's container. The
        // button must have a parent when this runs.
        Container parent = component.getParent().getParent();
        return (parent instanceof JScrollPane) ? (JScrollPane) parent : null;
    }

    /**
     * Returns false for a scroll bar carrying keys[0] or for a missing scroll pane, and true for
     * no viewport border or an EmptyBorder. Otherwise SOUTH checks only the bottom inset, and
     * other directions need all four insets to be zero; for example, a border with insets 1,1,1,1
     * gives false.
     */
    private boolean isViewportBorderless(JScrollPane scrollPane)
    {
        if (PropertyUtil.isPropertySet((JComponent) getParent(), keys[0]) || (scrollPane == null))
        {
            return false;
        }

        Border border = scrollPane.getViewportBorder();
        if(border == null) return true;
        
        Insets insets = border.getBorderInsets(scrollPane);

        if (border instanceof EmptyBorder)
        {
            return true;
        } else if (getDirection() == SOUTH)
        {
            return insets.bottom == 0 ? true : false;
        } else
        {
            return insets.equals(new Insets(0, 0, 0, 0)) ? true : false;
        }
    }

    private class ScrollButtonBorder extends AbstractBorder
    {

        /**
         * Six lookup keys: [0] border color, [1] scroll pane property, [2] background color array,
         * [3] key for PaintUtil.drawShape, [4] corner edge color, [5] focus ring property on the
         * scroll bar.
         */
        private final String keys[] = new String[] { decode("", 77, 103, 59, 110, 63), decode("", 77, 103, 59, 110, 63), decode("", 77, 103, 59, 110, 63),
                decode("", 77, 103, 59, 110, 63), decode("", 77, 103, 59, 110, 63), decode("", 77, 103, 59, 110, 63) };

        @Override
        public Insets getBorderInsets(Component c, Insets insets)
        {
            boolean flag = ScrollbarFlags.isTest;
            // Every side starts at 1 and the side facing the arrow's edge becomes 2. With the flag
            // off, NORTH gives top 2 and SOUTH gives bottom 2, and any unmatched direction falls
            // through to right 2.
            insets.left = insets.top = insets.right = insets.bottom = 1;
            if (getDirection() == NORTH)
            {
                insets.top = 2;
                // With ScrollbarFlags.isTest set, none of these returns happen, so every direction
                // also ends with right set to 2.
                if(!flag) return insets;
            }
            if (getDirection() == SOUTH)
            {
                insets.bottom = 2;
                if(!flag) return insets;
            }
            if (getDirection() == LEFT)
            {
                insets.left = 2;
                if(!flag) return insets;
            }

            insets.right = 2;
            return insets;
        }

        @Override
        public Insets getBorderInsets(Component c)
        {
            return getBorderInsets(c, emptyInsets);
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
        {
            boolean flag = ScrollbarFlags.isTest;
            g.translate(x, y);

            Object hints = GraphicsUtil.saveRenderingState(g);
            Color stateBefore = g.getColor();
            Color borderColor = UIManager.getColor(keys[0]);

            JScrollPane scrollPane = findScrollPane(c);
            // Table viewports take their edge color from GraphicsUtil.getBorderColor, and a focus
            // ring property overrides either choice with the look-and-feel focus color.
            boolean isTableScrollPane = (scrollPane != null) && (scrollPane.getViewport().getView() instanceof JTable);
            boolean isFocusRing = PropertyUtil.isPropertySet((JComponent) getParent(), keys[5]);
            Color focusColor = !isTableScrollPane ? borderColor : GraphicsUtil.getBorderColor(scrollPane);

            g.setColor(borderColor);
            focusColor = isFocusRing ? CustomMetalLookAndFeel.getFocusColor() : focusColor;
            boolean viewportBorderless = isViewportBorderless(scrollPane);
            Graphics2D g2 = (Graphics2D) g;

            RoundRectangle2D.Double border = new RoundRectangle2D.Double(x, y, width, height, arc, arc);

            if (getDirection() == NORTH)
            {
                paintVerticalBorder(c, g2, width, height, border, borderColor, scrollPane, focusColor, isFocusRing, viewportBorderless);
                // When the flag is set, each NORTH border paint flips WidgetFlags.toggled.
                if(flag) WidgetFlags.toggled = !WidgetFlags.toggled;
            }

            if (getDirection() == SOUTH)
            {
                paintOuterBorder(c, g2, width, height, border, borderColor, scrollPane, isTableScrollPane, focusColor, isFocusRing, viewportBorderless);
            }

            if (getDirection() == EAST)
            {
                paintUpEdge(g2, width, height, border, borderColor, focusColor, viewportBorderless);
            }
            if (getDirection() == WEST)
            {
                paintDownEdge(g2, width, height, border, borderColor, focusColor, viewportBorderless);
            }

            // The translation, color and rendering state are undone in reverse order, so the
            // helpers are free to change the color.
            g.translate(-x, -y);
            g.setColor(stateBefore);
            GraphicsUtil.restoreRenderingState(g, hints);
        }

        private void paintVerticalBorder(Component c, Graphics2D g2, int w, int h, RectangularShape gag, Color borderColor, JScrollPane scrollPane,
                Color focusColor, boolean isFocusRing, boolean viewportBorderless)
        {
            // Priority: a focus ring paints the top corner and returns. Otherwise a corner
            // component paints the scroll pane edge, and the edge line is painted in the remaining
            // case. The flag lets the later steps also run.
            boolean flag = ScrollbarFlags.isTest;
            g2.setColor(borderColor);

            if (isFocusRing)
            {
                paintTopCorner(g2, scrollPane, w, h, focusColor);
                if(!flag) return;
            }

            if (hasCornerComponent(scrollPane))
            {
                paintScrollPaneEdge(g2, w, h, gag, scrollPane);
                if(flag) paintEdgeLine(c, g2, w, h, gag, viewportBorderless);
            } else
            {
                paintEdgeLine(c, g2, w, h, gag, viewportBorderless);
            }

            // Leaves the focus color set; paintBorder restores the caller's color afterwards.
            g2.setColor(focusColor);
        }

        private void paintOuterBorder(Component c, Graphics2D g2, int w, int h, RectangularShape gag, Color borderColor, JScrollPane scrollPane,
                boolean isTableScrollPane, Color focusColor, boolean isFocusRing, boolean viewportBorderless)
        {
            boolean flag = ScrollbarFlags.isTest;
            // This value must be a Color[] with at least two entries once a drawShapeWithColors
            // branch is reached, since entry [1] is read there.
            Color[] background = (Color[]) UIManager.get(keys[2]);

            Shape shape = GraphicsUtil.createRoundedShape((JComponent) c, 0, -1, getWidth(), getHeight()+1, arc, 7, 1);
            // The labeled block lets each case exit early with break while still reaching the left
            // line drawn after it.
            painting:
            {
                if (viewportBorderless)
                {
                    // The frame is pushed 1000 pixels up so the top edge and rounded corners lie
                    // outside the button; only the sides and bottom show. For example, h=17 gives
                    // y=-1000 and height 1016, putting the bottom edge at y=16.
                    gag.setFrame(0d, -1000d, w - 0 - 1, h + 1000 - 1);
                    g2.setColor(focusColor);
                    g2.draw(gag);
                    if(!flag) break painting;
                }
                if (isTableScrollPane)
                {
                    g2.setColor(GraphicsUtil.getBorderColor(scrollPane));
                    g2.draw(shape);
                    if(!flag) break painting;
                }
                if (isFocusRing)
                {
                    g2.setColor(CustomMetalLookAndFeel.getFocusColor());

                    // With keys[1] set on the scroll pane, a plain rectangle shifted one pixel up
                    // and left replaces the rounded shape.
                    if (PropertyUtil.isPropertySet(scrollPane, keys[1]))
                    {
                        shape = new Rectangle2D.Double(-1, -1, w, h);
                    }

                    g2.draw(shape);
                    if(flag) PaintUtil.drawShapeWithColors((JComponent) c, g2, new Color[] { UIManager.getColor(keys[0]), background[1] }, shape);
                } else
                {
                    PaintUtil.drawShapeWithColors((JComponent) c, g2, new Color[] { UIManager.getColor(keys[0]), background[1] }, shape);
                }
            }

            g2.setColor(borderColor);
            if (!viewportBorderless)
            {
                // The left divider line runs from the top down to h-2 and is drawn only when the
                // viewport has a border.
                g2.drawLine(0, 0, 0, h - 2);
            }
        }

        private void paintTopCorner(Graphics2D g2, JScrollPane scrollPane, int w, int h, Color focusColor)
        {
            // The left line uses the color the caller set, and the remaining edges use the focus
            // color.
            g2.drawLine(0, 0, 0, h - 1);
            g2.setColor(focusColor);
            if (PropertyUtil.isPropertySet(scrollPane, keys[1]))
            {
                g2.draw(GraphicsUtil.createRoundedShape(ScrollArrowButton.this, -1, 0, w + 1, h + 1, arc, 5, 7));
                if(!ScrollbarFlags.isTest) return;
            }
            g2.drawLine(w - 1, 0, w - 1, h - 1);
            g2.drawLine(0, 0, w - 1, 0);
        }

        private void paintScrollPaneEdge(Graphics2D g2, int w, int h, RectangularShape gag, JScrollPane scrollPane)
        {
            // A frame extended 1000 pixels left, up and down leaves only its right edge, at x=w-1,
            // inside the button. For example, w=17 puts that edge at x=16, spanning the whole
            // height.
            gag.setFrame(-1000d, -1000d, w - 0 - 1 + 1000, h + 2000);
            Color old = g2.getColor();
            g2.setColor(UIManager.getColor(keys[4]));
            g2.draw(gag);
            g2.drawLine(0, 0, 0, h - 1);
            g2.setColor(old);
        }

        private void paintEdgeLine(Component c, Graphics2D g2, int w, int h, RectangularShape gag, boolean viewportBorderless)
        {
            if (viewportBorderless)
            {
                // The bottom edge is pushed 1000 pixels down, so only the rounded top and the
                // sides are drawn.
                gag.setFrame(0, 0, w - 0 - 1, h + 1000);
                g2.draw(gag);
                if(!ScrollbarFlags.isTest) return;
            }

            Shape shape = GraphicsUtil.createRoundedShape((JComponent) c, 0, 0, getWidth(), getHeight() + 1, arc, 7, 5);
            PaintUtil.drawShape((JComponent) c, g2, keys[3], shape);
            // Starts at y=1, so the left line does not cover the top pixel of the rounded shape.
            g2.drawLine(0, 1, 0, h - 1);
        }

        private void paintUpEdge(Graphics2D g2, int w, int h, RectangularShape gag, Color borderColor, Color focusColor, boolean viewportBorderless)
        {
            // The left edge is always pushed 1000 pixels off. With a viewport border the top is
            // also pushed off, leaving the right and bottom edges, and a separate top line in the
            // border color closes the shape.
            int offset = viewportBorderless ? 0 : 1000;
            gag.setFrame(-1000d, -offset, w + 1000 - 1, h + offset - 1);
            g2.setColor(focusColor);
            g2.draw(gag);

            if (!viewportBorderless)
            {

                g2.setColor(borderColor);
                g2.drawLine(0, 0, w - 2, 0);
            }
        }

        private void paintDownEdge(Graphics2D g2, int w, int h, RectangularShape gag, Color borderColor, Color focusColor, boolean viewportBorderless)
        {
            int offset = viewportBorderless ? 0 : 1000;
            // Mirrors paintUpEdge: x=0 keeps the left edge while the right edge lies 1000 pixels
            // beyond the width. The top line then runs from x=1 to w-1.
            gag.setFrame(0, -offset, w + 1000, h + offset - 1);
            g2.setColor(focusColor);
            g2.draw(gag);

            if (!viewportBorderless)
            {
                g2.setColor(borderColor);
                g2.drawLine(1, 0, w - 1, 0);
            }
        }
    }

    /**
     * Runs after the static keys array is built, because static initializers execute in textual
     * order.
     */
    static
    {
        arc = ColorPalette.getArcSize();
        normalColor = UIManager.getColor(decode("", 103, 59, 83, 54, 92));
        disabledColor = UIManager.getColor(decode("", 103, 59, 83, 54, 92));
    }

    /**
     * Unmasks an encoded string literal by XOR-ing each character with a repeating five-value mask.
     */
    private static String decode(String value, int mask0, int mask1, int mask2, int mask3, int mask4)
    {
        // Each character is XOR-ed with the mask chosen by its index modulo 5. For example, index
        // 6 uses mask1 because 6 % 5 = 1. XOR-ing again with the same masks restores the input.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = mask0;
                    break;
                case 1:
                    mask = mask1;
                    break;
                case 2:
                    mask = mask2;
                    break;
                case 3:
                    mask = mask3;
                    break;
                default:
                    mask = mask4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning returns the canonical String instance for equal contents, so repeated calls
        // yield the same object.
        return new String(chars).intern();
    }
}
