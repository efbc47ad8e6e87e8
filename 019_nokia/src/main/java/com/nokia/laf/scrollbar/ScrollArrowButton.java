/*
 * Paints a Swing scroll bar arrow button for a custom look and feel. Each button gets a
 * gradient-filled background whose outline depends on its direction and on the surrounding scroll
 * pane, an arrow icon, and a border drawn by the inner ScrollArrowBorder. paint runs background,
 * icon and then border between applying and restoring rendering hints, so the border strokes land
 * over the fill. The background and the border both call the same helpers (getScrollPane,
 * isViewportVisible, hasCorner and isPlainViewportBorder), so they agree on which edges are flush
 * with neighbouring components and which are rounded. Colours, gradients and client properties are
 * looked up by keys held in static arrays that are decoded once at class load.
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

public final class ScrollArrowButton extends MetalScrollButton {

    /**
     * Shared Insets instance handed to getBorderInsets(Component, Insets) by the border's
     * one-argument overload.
     */
    private final static Insets zeroInsets = new Insets(0, 0, 0, 0);
    /**
     * Both arrow colours are read from UIManager only once, in the static block below, so later
     * changes to the defaults table do not reach any button.
     */
    private static Color arrowColor;
    private static Color disabledArrowColor;
    /**
     * Corner radius shared by all buttons and taken at class load; createInnerShape uses one less
     * for the NORTH shape so its curve fits inside the one-pixel border.
     */
    private static int arcSize = LafDefaults.getArcSize();

    /**
     * Keys are used by position: [0] and [1] are the vertical and horizontal gradient keys, [2]
     * and [3] are client properties tested on the scroll bar and on the scroll pane, [4] is a
     * scroll bar property that forces isPlainViewportBorder to false, [5] is the scroll pane
     * property holding the viewport component, and [6] is the corner key.
     */
    private final static String[] lookupStrings = new String[] { decode(""), decode(""), decode(""), decode("")
            , decode(""), decode(""), decode("") };

    static {
        arrowColor = UIManager.getColor(decode(""));
        disabledArrowColor = UIManager.getColor(decode(""));
    }

    // lookup strings are stored scrambled with a repeating XOR key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 73;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 31;
                    break;
                default:
                    key = 68;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    // same scheme as decode, with the key used for the border's strings
    private static String decodeBorderString(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 116;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The border is installed here, and the button is made non-opaque so that the parts of its
     * bounds outside the rounded background shape show the parent through.
     */
    public ScrollArrowButton(int direction, int width) {
        super(direction, width, true);
        setBorder(new ScrollArrowBorder());
        setOpaque(false);
    }

    @Override
    public void paint(Graphics g) {
        Object originalHints = GraphicsUtil.applyRenderingHints(g);
        paintBackground(g);
        paintArrowIcon(g);
        paintBorder(g);
        GraphicsUtil.restoreRenderingState(g, originalHints);
    }

    private void paintBackground(Graphics g) {
        final int h = this.getHeight();
        final int w = this.getWidth();
        // The base colour follows the enabled state of the scroll bar (the parent), not of the
        // button itself.
        g.setColor(getParent().isEnabled() ? NokiaLookAndFeel.getWhite() : NokiaLookAndFeel.getControl());

        JScrollPane sp = getScrollPane(this);

        // createX comes from a client property on the scroll bar and createY from one on the
        // scroll pane; a null shape means no background is painted at all.
        Shape shape = createArrowShape(h, w, sp
                , ClientProperties.isSet((JComponent) this.getParent(), lookupStrings[2])
                , ClientProperties.isSet(sp, lookupStrings[3]));
        if (shape != null) {
            // Vertical buttons use the forward gradient under key [0] and horizontal ones the
            // reversed gradient under key [1]; while abortFlag is zero, a vertical button returns
            // after its own gradient.
            if (isVertical()) {
                GradientUtil.paintShapeGradientFromKey(this, g, lookupStrings[0], shape);
                if (NokiaLookAndFeel.abortFlag == 0) {
                    return;
                }
            }
            GradientUtil.paintReversedShapeGradientFromKey(this, g, lookupStrings[1], shape);
        }
    }

    /**
     * The viewport is read from a scroll pane client property, not from getViewport; it counts as
     * visible only when it is present, taller than zero and visible, so a null pane or a missing
     * property yields false.
     */
    private boolean isViewportVisible(final JScrollPane sp) {
        JComponent viewPort = null;
        if (sp != null) {
            viewPort = (JComponent) sp.getClientProperty(lookupStrings[5]);
        }

        return viewPort != null && viewPort.getHeight() > 0 && viewPort.isVisible();
    }

    /**
     * Returns a square full-size rectangle when the button butts against something: an up arrow
     * with a visible corner component, or any other direction while that viewport is visible. For
     * example, a SOUTH button with a visible viewport of height 20 gets Rectangle2D(0, 0, w, h)
     * whatever createX says.
     */
    private Shape createArrowShape(int h, int w, JScrollPane sp, boolean createX, boolean createY) {
        boolean vpVisible = isViewportVisible(sp);

        if ((getDirection() == NORTH && hasCorner(sp))
                || ((getDirection() == SOUTH || getDirection() == WEST || getDirection() == EAST) && vpVisible)) {

            return new Rectangle2D.Double(0, 0, w, h);
        }

        // With createX set, only NORTH and SOUTH buttons get a shape; EAST and WEST buttons fall
        // to null and get no background.
        if (createX) {
            if (getDirection() == NORTH) {
                if (createY) {
                    return GraphicsUtil.createRoundedShape(this, 0, 0, w, h, arcSize, SOUTH, WEST);
                }
                return new Rectangle2D.Double(0, 0, w, h - 1);

            } else if (getDirection() == SOUTH) {
                if (createY) {
                    return new Rectangle2D.Double(0, 0, w, h);
                }
                // The rectangle starts one pixel above the button and is one pixel larger each
                // way, so its top, right and bottom extend past the bounds and only the left side
                // lies on them.
                return GraphicsUtil.createRoundedShape(this, 0, -1, w + 1, h + 1, arcSize, NORTH, WEST);
            }
            return null;
        }

        return createInnerShape(w, h);
    }

    private void paintArrowIcon(Graphics g) {
        int w = getWidth();
        // The arrow size scales with the width: a 17-pixel-wide button gives 17 / 4 = 4 by integer
        // division.
        int iconSize = w / 4;

        Color ac = arrowColor;

        // The disabled colour takes precedence; while abortFlag is zero, the rollover colour is
        // considered only for enabled buttons.
        pickColor: {
            if (!isEnabled()) {
                ac = disabledArrowColor;
                if (NokiaLookAndFeel.abortFlag == 0) {
                    break pickColor;
                }
            }
            if (getModel().isRollover()) {
                ac = LafDefaults.getRolloverArrowColor();
            }
        }
        new ArrowIcon(w, iconSize, ac, getDirection()).paintIcon(this, g, 0, 0);
    }

    /**
     * Fixed at 17 by 17 for every direction, ignoring the width passed to the constructor.
     */
    @Override
    public Dimension getPreferredSize() {
        return new Dimension(17, 17);
    }

    /**
     * Insets the shape by one pixel on the sides that meet the border; for example, NORTH starts
     * at (1, 1) with size (w-1, h-1) and radius arcSize-1. A plain viewport border rounds a single
     * side through createSingleRoundedShape, otherwise two sides are passed to createRoundedShape.
     * Any direction other than NORTH, SOUTH or EAST falls through to the last return.
     */
    private Shape createInnerShape(final int w, final int h) {
        JScrollPane sp = getScrollPane(this);
        final boolean plainBorder = isPlainViewportBorder(sp);
        final int dir = getDirection();
        if (dir == NORTH) {
            return plainBorder ? GraphicsUtil.createSingleRoundedShape(this, 1, 1, w - 1, h - 1, arcSize - 1, SOUTH)
                    : GraphicsUtil.createRoundedShape(this, 1, 1, w - 1, h - 1, arcSize - 1, WEST, SOUTH);
        } else if (dir == SOUTH) {
            return plainBorder ? GraphicsUtil.createSingleRoundedShape(this, 1, 0, w - 1, h, arcSize, NORTH)
                    : GraphicsUtil.createRoundedShape(this, 1, 0, w - 1, h, arcSize, WEST, NORTH);
        } else if (dir == EAST) {
            return plainBorder ? GraphicsUtil.createSingleRoundedShape(this, 0, 1, w, h - 1, arcSize, WEST)
                    : GraphicsUtil.createRoundedShape(this, 0, 1, w, h - 1, arcSize, WEST, NORTH);
        }
        return plainBorder ? GraphicsUtil.createSingleRoundedShape(this, 0, 1, w, h - 1, arcSize, EAST)
                : GraphicsUtil.createRoundedShape(this, 0, 1, w, h - 1, arcSize, EAST, NORTH);
    }

    private boolean isVertical() {
        return getDirection() == NORTH || getDirection() == SOUTH;
    }

    /**
     * A null pane counts as having no corner.
     */
    private boolean hasCorner(JScrollPane sp) {
        return sp != null && GraphicsUtil.isVisible(sp.getCorner(lookupStrings[6]));
    }

    /**
     * Expects the button to sit in a scroll bar that is a direct child of the scroll pane. A
     * button with no parent throws NullPointerException, and any other grandparent yields null.
     */
    private JScrollPane getScrollPane(Component comp) {
        Container cont = comp.getParent().getParent();
        return cont instanceof JScrollPane ? (JScrollPane) cont : null;
    }

    /**
     * Returns false when the scroll bar carries property [4] or there is no scroll pane, and true
     * when the viewport border is missing or an EmptyBorder; any other border is judged by its
     * insets below.
     */
    private boolean isPlainViewportBorder(JScrollPane sp) {
        if (!ClientProperties.isSet((JComponent) getParent(), lookupStrings[4]) && sp != null) {
            Border b = sp.getViewportBorder();
            if (b == null) {
                return true;
            }
            Insets ins = b.getBorderInsets(sp);
            if (b instanceof EmptyBorder) {
                return true;
            }

            // A SOUTH button needs a non-table view, no visible vertical scroll bar next to a
            // border with a left inset, and a zero bottom inset; every other direction needs all
            // four insets to be zero.
            if (getDirection() == SOUTH) {
                if (sp.getViewport().getView() instanceof JTable) {
                    return false;
                }

                if (GraphicsUtil.isVisible(sp.getVerticalScrollBar()) && sp.getViewportBorder() != null
                        && sp.getViewportBorder().getBorderInsets(sp).left > 0) {

                    return false;
                }

                return ins.bottom == 0;
            }

            return ins.equals(new Insets(0, 0, 0, 0));
        }
        return false;
    }

    /**
     * Inner (non-static) class so it can call the button's getDirection, hasCorner and
     * isPlainViewportBorder; it shadows the outer lookupStrings with its own array.
     */
    private class ScrollArrowBorder extends AbstractBorder {

        private static final int maxOffset = 1000; // large offset that pushes frame edges outside the button
        /**
         * Indices used below: [0] is the side gradient, [1] the outline colour, [2] and [7] scroll
         * pane properties, [3] the first bottom gradient colour, [4] the UIManager key of a colour
         * array whose second entry ends that gradient, [5] the focus property on the scroll bar,
         * and [6] the border colour.
         */
        private final static String[] lookupStrings = new String[] { decodeBorderString(""), decodeBorderString("")
                , decodeBorderString(""), decodeBorderString(""), decodeBorderString(""), decodeBorderString("")
                , decodeBorderString(""), decodeBorderString("") };

        @Override
        public Insets getBorderInsets(Component c, Insets i) {
            // Every side starts at 1 and one side is widened to 2. While abortFlag is zero: NORTH
            // gives (2,1,1,1), SOUTH gives (1,1,2,1), NORTH_EAST gives (1,2,1,1), and EAST or WEST
            // give (1,1,1,2).
            boolean gFlag = NokiaLookAndFeel.abortFlag == 0;

            i.top = 1;
            i.left = 1;
            i.bottom = 1;
            i.right = 1;

            if (getDirection() == NORTH) {
                i.top = 2;
                if (gFlag) {
                    return i;
                }
            }
            if (getDirection() == SOUTH) {
                i.bottom = 2;
                if (gFlag) {
                    return i;
                }
            }
            if (getDirection() == NORTH_EAST) {
                i.left = 2;
                if (gFlag) {
                    return i;
                }
            }
            i.right = 2;
            return i;
        }

        @Override
        public Insets getBorderInsets(Component c) {
            return getBorderInsets(c, zeroInsets);
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            // The translation is undone and the colour and hints are restored on every exit,
            // because the caller's Graphics is reused afterwards.
            boolean gFlag = NokiaLookAndFeel.abortFlag == 0;
            g.translate(x, y);

            final Object originalHints = GraphicsUtil.applyRenderingHints(g);
            Color originalColor = g.getColor();

            Color bc = UIManager.getColor(lookupStrings[6]);
            JScrollPane sp = getScrollPane(c);
            // emptyState is true whenever the view is a JTable, and the edge colour then comes
            // from GraphicsUtil.getBorderColor; focus, set by scroll bar property [5], overrides
            // it.
            final boolean emptyState = sp != null && sp.getViewport().getView() instanceof JTable;

            final boolean focused = ClientProperties.isSet((JComponent) getParent(), lookupStrings[5]);
            Color ec = emptyState ? GraphicsUtil.getBorderColor(sp) : bc;

            g.setColor(bc);
            if (focused) {
                ec = NokiaLookAndFeel.getFocusColor();
            }
            boolean plainBorder = isPlainViewportBorder(sp);

            Graphics2D g2D = (Graphics2D) g;
            // rect is a scratch shape whose frame each helper resets before drawing it.
            RoundRectangle2D rect = new RoundRectangle2D.Double(x, y, width, height, arcSize, arcSize);

            // Dispatches by direction; while abortFlag is zero, each branch cleans up and returns
            // on its own.
            if (getDirection() == NORTH) {
                paintTopBorder(c, g2D, width, height, rect, bc, sp, ec, focused, plainBorder);
                if (gFlag) {
                    g.translate(-x, -y);
                    g.setColor(originalColor);
                    GraphicsUtil.restoreRenderingState(g, originalHints);
                    return;
                }
                BaseBorder.countingEnabled = !BaseBorder.countingEnabled;
            }

            if (getDirection() == SOUTH) {
                paintBottomBorder(c, g2D, width, height, rect, bc, sp, emptyState, ec, focused, plainBorder);
                if (gFlag) {
                    g.translate(-x, -y);
                    g.setColor(originalColor);
                    GraphicsUtil.restoreRenderingState(g, originalHints);
                    return;
                }
            }

            if (getDirection() == EAST) {
                paintRightBorder(g2D, sp, width, height, rect, bc, ec, plainBorder);
                if (gFlag) {
                    g.translate(-x, -y);
                    g.setColor(originalColor);
                    GraphicsUtil.restoreRenderingState(g, originalHints);
                    return;
                }
            }

            if (getDirection() == WEST) {
                paintLeftBorder(g2D, sp, width, height, rect, bc, ec, plainBorder);
            }
            g.translate(-x, -y);
            g.setColor(originalColor);
            GraphicsUtil.restoreRenderingState(g, originalHints);
        }

        private void paintTopBorder(Component c, Graphics2D g2D, int width, int height
                , RectangularShape rect, Color bc, JScrollPane sp, Color ec, boolean focused, boolean plainBorder) {
            // Focused buttons get only the edge lines. Otherwise, a visible corner component gets
            // the outline with an open top, and with no corner the side edge is drawn instead.
            boolean gFlag = NokiaLookAndFeel.abortFlag == 0;
            g2D.setColor(bc);
            if (focused) {
                paintEdgeLines(g2D, sp, width, height, ec);
                if (gFlag) {
                    return;
                }
            }

            if (hasCorner(sp)) {
                paintOutline(g2D, width, height, rect);
                if (!gFlag) {
                    paintSideEdge(c, g2D, width, height, rect, plainBorder);
                }
            } else {
                paintSideEdge(c, g2D, width, height, rect, plainBorder);
            }
            g2D.setColor(ec);
        }

        /**
         * The left line uses the colour the caller set (bc), while the right and top lines use ec.
         * When scroll pane property [7] is set and abortFlag is zero, a rounded outline shifted
         * one pixel left and made one pixel taller replaces them.
         */
        private void paintEdgeLines(Graphics2D g2D, JScrollPane sp, int width, int height, Color ec) {
            g2D.drawLine(0, 0, 0, height - 1); // left
            g2D.setColor(ec);
            if (ClientProperties.isSet(sp, lookupStrings[7])) {
                g2D.draw(GraphicsUtil.createRoundedShape(ScrollArrowButton.this, -1, 0, width + 1, height + 1
                        , arcSize, SOUTH, WEST));
                if (NokiaLookAndFeel.abortFlag == 0) {
                    return;
                }
            }
            g2D.drawLine(width - 1, 0, width - 1, height - 1); // right
            g2D.drawLine(0, 0, width - 1, 0);   // top
        }

        private void paintOutline(Graphics2D g2D, int width, int height
                , RectangularShape rect) {
            // For a 17 by 17 button, the frame spans x from -1000 to 16 and y from -1000 to 1017,
            // so only its right edge at x = 16 crosses the button; the left line supplies the
            // other side, both in colour [1].
            rect.setFrame(-maxOffset, -maxOffset, maxOffset + width - 1, height + 2 * maxOffset);
            final Color originalColor = g2D.getColor();
            g2D.setColor(UIManager.getColor(lookupStrings[1]));
            g2D.draw(rect);
            g2D.drawLine(0, 0, 0, height - 1);  // left
            g2D.setColor(originalColor);
        }

        private void paintSideEdge(Component c, Graphics2D g2D, int width, int height
                , RectangularShape rect, boolean plainBorder) {
            // The frame extends 1000 pixels below the button, which hides its bottom edge and
            // lower corners and leaves the top, left and right strokes with rounded top corners.
            if (plainBorder) {
                rect.setFrame(0, 0, width - 1, height + maxOffset);
                g2D.draw(rect);
                if (NokiaLookAndFeel.abortFlag == 0) {
                    return;
                }
            }
            // Otherwise the button area, one pixel taller, is filled with gradient [0], and a left
            // line is drawn from y = 1.
            Shape shape = GraphicsUtil.createRoundedShape((JComponent) c, 0, 0, ScrollArrowButton.this.getWidth(), ScrollArrowButton.this.getHeight() + 1, arcSize, WEST, SOUTH);
            GradientUtil.paintGradient((JComponent) c, g2D, lookupStrings[0], shape);
            g2D.drawLine(0, 1, 0, height - 1);  // left
        }

        private void paintBottomBorder(Component c, Graphics2D g2d, int width, int height
                , RectangularShape rect, Color bc, JScrollPane sp, boolean emptyState, Color ec
                , boolean focused, boolean plainBorder) {
            boolean gFlag = NokiaLookAndFeel.abortFlag == 0;

            // The array must hold at least two colours, because index 1 is read for the gradient.
            Color[] bArr = (Color[]) UIManager.get(lookupStrings[4]);

            // The default shape is rounded and shifted one pixel up; a visible viewport swaps it
            // for a plain rectangle one pixel narrower.
            Shape shape = GraphicsUtil.createRoundedShape((JComponent) c, 0, -1, ScrollArrowButton.this.getWidth(), ScrollArrowButton.this.getHeight() + 1, arcSize, WEST, NORTH);
            if (ScrollArrowButton.this.isViewportVisible(sp)) {
                shape = new Rectangle2D.Double(0, -1, ScrollArrowButton.this.getWidth() - 1, ScrollArrowButton.this.getHeight());
            }
            paintEdge: {
                if (plainBorder) {
                    // The frame starts at y = -1000 with height h+999 and so ends at y = h-1: the
                    // bottom, left and right are drawn while the top lies far above.
                    rect.setFrame(0, -maxOffset, width - 1, height + maxOffset - 1);
                    g2d.setColor(ec);
                    g2d.draw(rect);
                    if (gFlag) {
                        break paintEdge;
                    }
                }

                // While abortFlag is zero, the first matching case among plain, table and focused
                // decides; an unfocused button matching none of them gets the gradient fill.
                if (emptyState) {
                    g2d.setColor(GraphicsUtil.getBorderColor(sp));
                    g2d.draw(shape);
                    if (gFlag) {
                        break paintEdge;
                    }
                }

                if (focused) {
                    g2d.setColor(NokiaLookAndFeel.getFocusColor());
                    if (ClientProperties.isSet(sp, lookupStrings[2]))
                    {
                        // Scroll pane property [2] swaps in a rectangle moved one pixel up and
                        // left, which pushes its top and left edges outside the button.
                        shape = new Rectangle2D.Double(-1, -1, width, height);
                    }
                    g2d.draw(shape);
                    if (!gFlag) {
                        GradientUtil.paintGradient((JComponent) c, g2d, new Color[] { UIManager.getColor(lookupStrings[3]), bArr[1] }, shape);
                    }
                } else {
                    GradientUtil.paintGradient((JComponent) c, g2d, new Color[] { UIManager.getColor(lookupStrings[3]), bArr[1] }, shape);
                }
            }
            g2d.setColor(bc);
            // A plain border skips this separator because the frame above already stroked x = 0.
            if (!plainBorder) {
                g2d.drawLine(0, 0, 0, height - 2);  // left
            }
        }

        private void paintRightBorder(Graphics2D g2D, JScrollPane sp, int width, int height
                , RectangularShape rect, Color bc, Color ec, boolean plainBorder) {
            g2D.setColor(ec);
            // The rectangle starts at x = -1, so its left edge falls outside and only the top,
            // right and bottom show.
            if (ScrollArrowButton.this.isViewportVisible(sp)) {
                g2D.drawRect(-1, 0, ScrollArrowButton.this.getWidth(), ScrollArrowButton.this.getHeight() - 1);
                return;
            }
            // With a plain border, the frame (-1000, 0, 999+w, h-1) keeps the top, right and
            // bottom. Otherwise it starts at y = -1000, hiding the top, which is replaced by a bc
            // line from x = 0 to width-2.
            int offset = plainBorder ? 0 : maxOffset;
            rect.setFrame(-maxOffset, -offset, maxOffset + width - 1, height + offset - 1);
            g2D.draw(rect);
            if (!plainBorder) {
                g2D.setColor(bc);
                g2D.drawLine(0, 0, width - 2, 0);
            }
        }

        private void paintLeftBorder(Graphics2D g2D, JScrollPane sp, int width, int height
                , RectangularShape rect, Color bc, Color ec, boolean plainBorder) {
            g2D.setColor(ec);
            // A width of w starting at x = 0 puts the right edge at x = w, just outside the
            // button, leaving the left, top and bottom.
            if (ScrollArrowButton.this.isViewportVisible(sp)) {
                g2D.drawRect(0, 0, ScrollArrowButton.this.getWidth(), ScrollArrowButton.this.getHeight() - 1);
                return;
            }
            int offset = plainBorder ? 0 : maxOffset;
            // The frame reaches x = w+1000, which hides its right edge; the non-plain top line
            // runs from x = 1 to width-1.
            rect.setFrame(0, -offset, width + maxOffset, height + offset - 1);
            g2D.draw(rect);
            if (!plainBorder) {
                g2D.setColor(bc);
                g2D.drawLine(1, 0, width - 1, 0);
            }
        }
    }
}
