/*
 * Paints a scroll-bar arrow button on top of Swing's Metal scroll button in three layers: a
 * gradient background clipped to a shape, an arrow icon, and an outline drawn by the inner
 * ScrollButtonBorder. The clip shape and the outline both depend on the enclosing scroll pane,
 * which is found as the button's grandparent. They also depend on that pane's client properties,
 * viewport border, corner component and companion pane. Each arrow direction (NORTH, SOUTH, EAST,
 * WEST) gets its own rounding, so each end of a vertical or horizontal bar has distinct corners.
 * Colours and the arc size are read once at class load, and property keys come from string tables
 * built by a per-character XOR.
 */
package com.nokia.laf.scrollbar;

import com.nokia.laf.LafPalette;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LafUtils;
import com.nokia.laf.util.PaintHelper;
import com.nokia.widgets.icons.ScrollArrowIcon;
import com.nokia.widgets.util.ComponentProperties;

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
 * LAF scrollbar minus/plus button, based on
 * javax.swing.plaf.metal.MetalScrollButton.
 *
 */
public final class ScrollBarButton extends MetalScrollButton {
    /**
     * Handed to the two-argument getBorderInsets by the one-argument overload, which writes into
     * it and returns it, so every such call overwrites and returns this same object.
     */
    private static final Insets emptyInsets = new Insets(0, 0, 0, 0);
    private static Color arrowColor;
    private static Color disabledArrowColor;
    /**
     * Read once in the static block and used as the corner arc for most rounded shapes; the NORTH
     * arrow shape uses arcSize - 1 instead.
     */
    private static int arcSize; /* Arc size for rounding */
    /**
     * Keys by index as used below: 0 is a table-view property on the parent, 1 and 3 are the
     * vertical and horizontal gradient keys, 2 is a native-table property on the scroll pane, 4 is
     * a parent property that forces a non-flush border, 5 is the corner key, and 6 is the
     * companion-pane client property.
     */
    private static final String[] strings = {decode(""), decode(""), decode(""), decode(""), decode(""),
                                             decode(""), decode("")};

    static {
        // Runs once at class load, so later UIManager or palette changes do not reach these cached
        // values.
        arcSize = LafPalette.getArcSize();
        arrowColor = UIManager.getColor(decode(""));
        disabledArrowColor = UIManager.getColor(decode(""));
    }

    /* Strings are stored XOR-encoded */
    private static String decode(String text) {
        // Each character is XORed with a key picked by its position mod 5, cycling through five
        // fixed keys; for example, index 7 gives 7 % 5 = 2 and key 87. The result is interned so
        // equal keys share one String instance.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 126;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Passes true as Metal's freeStanding flag and swaps in ScrollButtonBorder. The button is made
     * non-opaque so that pixels outside the clipped gradient show the parent.
     */
    public ScrollBarButton(int direction, int width) {
        super(direction, width, true);
        setBorder(new ScrollButtonBorder());
        setOpaque(false);
    }

    /**
     * Replaces the whole Swing paint chain. The background is drawn first so the arrow and border
     * land on top. Rendering hints are restored last so the caller's Graphics leaves with its
     * prior hints.
     */
    public void paint(Graphics g) {
        Object lastRenderingHints = LafUtils.applyRenderingHints(g);
        paintBackground(g);
        paintArrow(g);
        paintBorder(g);
        LafUtils.restoreRenderingHints(g, lastRenderingHints);
    }

    private void paintBackground(Graphics g) {
        int h = getHeight();
        int w = getWidth();
        // Chooses the base colour from the parent's enabled state, not from the button's own
        // state.
        g.setColor(getParent().isEnabled() ? NokiaLookAndFeel.getWhite() : NokiaLookAndFeel.getControl());
        JScrollPane scrollPane = findScrollPane(this);
        boolean isTableView = ComponentProperties.isPropertySet((JComponent)getParent(), strings[0]);
        boolean isNativeTableScroll = ComponentProperties.isPropertySet(scrollPane, strings[2]);
        // A null shape happens only for EAST or WEST buttons in a table view with no visible
        // companion pane, and then no background is painted.
        Shape clipShape = createClipShape(h, w, scrollPane, isTableView, isNativeTableScroll);
        if (clipShape != null) {
            // Unless ScrollBarFlags.debug is set, a vertical button stops after its vertical
            // gradient, so only horizontal buttons reach the horizontal gradient.
            if (isVertical()) {
                PaintHelper.paintVerticalGradient(this, g, strings[1], clipShape);
                if (!ScrollBarFlags.debug) {
                    return;
                }
            }
            PaintHelper.paintHorizontalGradient(this, g, strings[3], clipShape);
        }
    }

    /**
     * True only when the scroll pane exists and its companion property holds a JComponent that is
     * visible with a height above zero. A non-JComponent value there makes the cast throw
     * ClassCastException.
     */
    private boolean isCompanionVisible(JScrollPane scrollPane) {
        JComponent companionPane = null;

        if (scrollPane != null) {
            companionPane = (JComponent)scrollPane.getClientProperty(strings[6]);
        }

        if (companionPane != null && companionPane.getHeight() > 0 && companionPane.isVisible()) {
            return true;
        }

        return false;

    }

    /**
     * Conditions are checked in priority order. Because && binds tighter than ||, the first test
     * reads as (NORTH with an occupied corner) or (SOUTH, EAST or WEST with a visible companion).
     * For example, a SOUTH button with a visible companion gets the full rectangle even in a table
     * view.
     */
    private Shape createClipShape(int h,
                                  int w,
                                  JScrollPane scrollPane,
                                  boolean isTableView,
                                  boolean isNativeTableScroll) {
        boolean isCompanionVisible = isCompanionVisible(scrollPane);
        if (getDirection() == NORTH && isCornerOccupied(scrollPane)
            || (getDirection() == SOUTH || getDirection() == EAST
                || getDirection() == WEST) && isCompanionVisible) {
            return new Rectangle2D.Double(0, 0, w, h);
        } else if (isTableView) {
            if (getDirection() == NORTH) {
                // In a native table scroll the NORTH button rounds its south-west corner.
                // Otherwise the rectangle is one pixel short, which leaves the bottom row
                // unpainted.
                return isNativeTableScroll ? LafUtils.createRoundedShape(this, 0, 0, w, h, arcSize, SOUTH, WEST)
                                           : new Rectangle2D.Double(0, 0, w, h - 1);
            } else if (getDirection() == SOUTH) {
                // The non-native SOUTH shape starts one pixel above the button and is one pixel
                // wider and taller, rounding the north and west sides.
                return isNativeTableScroll ? new Rectangle2D.Double(0, 0, w, h)
                                           : LafUtils.createRoundedShape(this, 0, -1, w + 1, h + 1, arcSize,
                                                                 NORTH, WEST);
            } else {
                return null;
            }
        }
        return createArrowShape(w, h);
    }

    private void paintArrow(Graphics g) {
        int w = getWidth();
        // The arrow is a quarter of the button width, so a 17-pixel button gets a 4-pixel arrow
        // after integer division.
        int arrowSize = w / 4;
        Color color = arrowColor;
        // The disabled colour takes precedence: the labelled break skips the rollover check unless
        // ScrollBarFlags.debug is set, in which case a rolled-over disabled button shows the
        // rollover colour.
        checkRollover:
        {
            if (!isEnabled()) {
                color = disabledArrowColor;
                if (!ScrollBarFlags.debug) {
                    break checkRollover;
                }
            }
            if (getModel().isRollover()) {
                color = LafPalette.getRolloverColor();
            }
        }

        // A new icon is built on each paint and drawn from the button origin across the full
        // width.
        new ScrollArrowIcon(w, arrowSize, color, this.getDirection()).paintIcon(this, g, 0, 0);
    }

    /**
     * Get the preferred size of the button
     *
     * @return Dimension
     */
    public Dimension getPreferredSize() {
        // Always 17 by 17, whatever width was passed to the constructor.
        return new Dimension(17, 17);
    }

    /**
     * Decides whether the button sits flush against the viewport edge. The parent property or a
     * missing scroll pane gives false, and a missing or EmptyBorder viewport border gives true.
     * Otherwise SOUTH and the other directions apply their own inset rules.
     */
    private boolean isBorderFlush(JScrollPane scrollPane) {
        Insets insets;
        if (ComponentProperties.isPropertySet((JComponent)getParent(), strings[4])) {
            return false;
        }

        if (scrollPane == null) {
            return false;
        }

        Border vpBorder = scrollPane.getViewportBorder();
        if (vpBorder == null) {
            return true;
        }
        insets = vpBorder.getBorderInsets(scrollPane);
        if (vpBorder instanceof EmptyBorder) {
            return true;
        }

        // A SOUTH button is never flush under a JTable view, or when a visible vertical bar meets
        // a viewport border with a left inset. Otherwise only a zero bottom inset counts.
        if (getDirection() == SOUTH) {
            if (scrollPane.getViewport().getView() instanceof JTable) {
                return false;
            }
            if (LafUtils.isComponentVisible(scrollPane.getVerticalScrollBar())
                && scrollPane.getViewportBorder() != null
                && scrollPane.getViewportBorder().getBorderInsets(scrollPane).left > 0) {
                return false;
            }
            return insets.bottom == 0;
        } else {
            // The other directions need all four viewport insets to be zero.
            return insets.equals(new Insets(0, 0, 0, 0));
        }
    }

    /**
     * A flush button gets a corner shape keyed by one side, and a non-flush one gets a rounded
     * shape keyed by two sides. For example, a non-flush NORTH button of 17 by 17 becomes a
     * rounded shape at (1,1), sized 16 by 16, with arc arcSize - 1.
     */
    private Shape createArrowShape(int parentWidth, int parentHeight) {
        boolean isBorderFlush = isBorderFlush(findScrollPane(this));
        int direction = getDirection();

        if (direction == NORTH) {
            return isBorderFlush
                   ? LafUtils.createCornerShape(this, 1, 1, parentWidth - 1, parentHeight - 1,
                                              arcSize - 1, SOUTH)
                   : LafUtils.createRoundedShape(this, 1, 1, parentWidth - 1, parentHeight - 1,
                                              arcSize - 1, WEST, SOUTH);

        } else if (direction == SOUTH) {
            return isBorderFlush
                   ? LafUtils.createCornerShape(this, 1, 0, parentWidth - 1, parentHeight, arcSize,
                                              NORTH)
                   : LafUtils.createRoundedShape(this, 1, 0, parentWidth - 1, parentHeight, arcSize,
                                              WEST, NORTH);

        } else if (direction == EAST) {
            return isBorderFlush
                   ? LafUtils.createCornerShape(this, 0, 1, parentWidth, parentHeight - 1, arcSize,
                                              WEST)
                   : LafUtils.createRoundedShape(this, 0, 1, parentWidth, parentHeight - 1, arcSize,
                                              WEST, NORTH);

        } else {
            return isBorderFlush
                   ? LafUtils.createCornerShape(this, 0, 1, parentWidth, parentHeight - 1, arcSize,
                                              EAST)
                   : LafUtils.createRoundedShape(this, 0, 1, parentWidth, parentHeight - 1, arcSize,
                                              EAST, NORTH);
        }
    }

    private boolean isVertical() {
        if (getDirection() == NORTH || getDirection() == SOUTH) {
            return true;
        }

        return false;
    }

    /**
     * The corner key comes from strings[5], and a missing scroll pane counts as unoccupied.
     */
    private boolean isCornerOccupied(JScrollPane scrollPane) {
        if (scrollPane != null) {
            if (LafUtils.isComponentVisible(scrollPane.getCorner(strings[5]))) {
                return true;
            }
        }

        return false;
    }

    /**
     * The passed component must already have a parent, or the chained getParent call throws
     * NullPointerException. The method returns null whenever the grandparent is not a JScrollPane.
     */
    private JScrollPane findScrollPane(Component c) {
        /* The scroll pane, if any, is the grandparent of the button */
        Container p = c.getParent().getParent();

        if (p instanceof JScrollPane) {
            return (JScrollPane)p;
        }

        return null;
    }

    /**
     * This makes sure that there is some space between the edge buttons and the corners
     * of the scrollpanes
     */
    private class ScrollButtonBorder extends AbstractBorder {
        /**
         * Pushes frame edges 1000 pixels past the button so rounded corners fall outside the
         * painted area and only straight edges stay visible.
         */
        private static final int outerOffset = 1000; /* Scroll button outer offset */
        /**
         * Keys by index as used below: 0 and 3 are scroll-pane properties, 1 is the outer colour,
         * 2 is the parent table-view property, 4 is a gradient start colour, 5 is a gradient
         * colour array, 6 is the shadow colour, and 7 is the inner-edge gradient key.
         */
        private static final String[] strings = {decode(""), decode(""), decode(""), decode(""), decode(""),
                                                 decode(""), decode(""), decode("")};

        /* Strings are stored XOR-encoded */
        private static String decode(String text) {
            // Same position-mod-5 XOR scheme with its own five keys; for example, index 4 uses key
            // 93.
            char[] chars = text.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 73;
                        break;
                    case 1:
                        key = 40;
                        break;
                    case 2:
                        key = 35;
                        break;
                    case 3:
                        key = 3;
                        break;
                    default:
                        key = 93;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        /**
         * Starts every side at 1 and widens one side by direction. Without ScrollBarFlags.debug,
         * NORTH returns top 2 and SOUTH returns bottom 2. EAST and WEST both reach the final step
         * and get right 2, for example (1,1,1,2).
         */
        public Insets getBorderInsets(Component c, Insets insets) {
            boolean isDebug = ScrollBarFlags.debug;
            insets.top = insets.left = insets.bottom = insets.right = 1;

            if (getDirection() == NORTH) {
                insets.top = 2;
                if (!isDebug) {
                    return insets;
                }
            }

            if (getDirection() == SOUTH) {
                insets.bottom = 2;
                if (!isDebug) {
                    return insets;
                }
            }

            if (getDirection() == NORTH_EAST) {
                insets.left = 2;
                if (!isDebug) {
                    return insets;
                }
            }

            insets.right = 2;
            return insets;
        }

        public Insets getBorderInsets(Component c) {
            // Returns the shared emptyInsets after overwriting it.
            return this.getBorderInsets(c, emptyInsets);
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
            boolean isDebug = ScrollBarFlags.debug;
            // The translation, colour and hints are undone on every exit path below; each early
            // return repeats the same three restoring calls.
            g.translate(x, y);
            Object lastRenderingHints = LafUtils.applyRenderingHints(g);
            Color lastColor = g.getColor();
            Color outerColor = UIManager.getColor(strings[1]);
            JScrollPane scrollPane = findScrollPane(c);
            // Unlike the outer class's property-based flag, native here means only that the
            // viewport view is a JTable.
            boolean isNativeTableScroll = scrollPane != null
                                          && (scrollPane.getViewport().getView() instanceof JTable);
            boolean isTableView = ComponentProperties.isPropertySet((JComponent)getParent(),
                                                                     strings[2]);
            // The line colour is the scroll pane's border colour for a JTable view, and the outer
            // colour otherwise. A table-view parent overrides both with the focus colour.
            Color scrollColor = isNativeTableScroll ? LafUtils.getBorderColor(scrollPane) : outerColor;
            g.setColor(outerColor);
            if (isTableView) {
                scrollColor = NokiaLookAndFeel.getFocusColor();
            }

            boolean isBorderFlush = isBorderFlush(scrollPane);
            Graphics2D g2 = (Graphics2D)g;
            // A single shape that the side painters re-frame with setFrame before drawing, so each
            // painter sees its own bounds.
            RoundRectangle2D.Double scrollButtonShape = new RoundRectangle2D.Double(x, y,
                                                                                    w, h,
                                                                                    arcSize,
                                                                                    arcSize);

            // Dispatches by direction. Without ScrollBarFlags.debug, exactly one painter runs
            // before restoring state and returning.
            if (getDirection() == NORTH) {
                paintTopBorder(c, g2, w, h, scrollButtonShape, outerColor, scrollPane, scrollColor, isTableView,
                               isBorderFlush);
                if (!isDebug) {
                    g.translate(-x, -y);
                    g.setColor(lastColor);
                    LafUtils.restoreRenderingHints(g, lastRenderingHints);
                    return;
                }
                LafUtils.counter++;
            }

            if (getDirection() == SOUTH) {
                paintFullBorder(c, g2, w, h, scrollButtonShape, outerColor, scrollPane, isNativeTableScroll, scrollColor,
                                isTableView, isBorderFlush);
                if (!isDebug) {
                    g.translate(-x, -y);
                    g.setColor(lastColor);
                    LafUtils.restoreRenderingHints(g, lastRenderingHints);
                    return;
                }
            }

            if (getDirection() == EAST) {
                paintOuterBorder(g2, scrollPane, w, h, scrollButtonShape, outerColor, scrollColor, isBorderFlush);
                if (!isDebug) {
                    g.translate(-x, -y);
                    g.setColor(lastColor);
                    LafUtils.restoreRenderingHints(g, lastRenderingHints);
                    return;
                }
            }

            if (getDirection() == WEST) {
                paintSideBorder(g2, scrollPane, w, h, scrollButtonShape, outerColor, scrollColor, isBorderFlush);
            }

            g.translate(-x, -y);
            g.setColor(lastColor);
            LafUtils.restoreRenderingHints(g, lastRenderingHints);
        }

        /**
         * A table view draws only edge lines. Otherwise an occupied corner draws the shadow, and a
         * free corner draws the inner edge.
         */
        private void paintTopBorder(Component c,
                                    Graphics2D g2,
                                    int w,
                                    int h,
                                    RectangularShape scrollButtonShape,
                                    Color outerColor,
                                    JScrollPane scrollPane,
                                    Color scrollColor,
                                    boolean isTableView,
                                    boolean isBorderFlush) {
            boolean isDebug = ScrollBarFlags.debug;
            g2.setColor(outerColor);
            if (isTableView) {
                paintEdgeLine(g2, scrollPane, w, h, scrollColor);
                if (!isDebug) {
                    return;
                }
            }
            // Paint the shadow first when the scroll pane's corner is occupied
            if (isCornerOccupied(scrollPane)) {
                paintShadow(g2, w, h, scrollButtonShape);
                if (isDebug) {
                    paintInnerEdge(c, g2, w, h, scrollButtonShape, isBorderFlush);
                }
            } else {
                paintInnerEdge(c, g2, w, h, scrollButtonShape, isBorderFlush);
            }
            // Leaves the scroll colour set; paintBorder restores the caller's colour afterwards.
            g2.setColor(scrollColor);
        }

        private void paintEdgeLine(Graphics2D g2, JScrollPane scrollPane, int w, int h, Color scrollColor) {
            // Drawn in the colour the caller set before this call, which is the outer colour.
            g2.drawLine(0, 0, 0, h - 1);
            g2.setColor(scrollColor);
            // With this scroll-pane property the outline is a rounded shape shifted one pixel
            // left, rounding south and west. Otherwise the right and top edges are drawn as
            // straight lines.
            if (ComponentProperties.isPropertySet(scrollPane, strings[0])) {
                g2.draw(LafUtils.createRoundedShape(ScrollBarButton.this, -1, 0, w + 1,
                                                h + 1, arcSize, SOUTH, WEST));
                if (!ScrollBarFlags.debug) {
                    return;
                }
            }

            g2.drawLine(w - 1, 0, w - 1, h - 1);
            g2.drawLine(0, 0, w - 1, 0);
        }

        private void paintShadow(Graphics2D g2, int w, int h, RectangularShape scrollButtonShape) {
            // The frame spans x from -1000 to w - 1 and y from -1000 to h + 1000, so inside the
            // button only its right edge at x = w - 1 shows; for w = 17 that is x = 16.
            scrollButtonShape.setFrame(-outerOffset, -outerOffset,
                                       outerOffset + w - 1, h + 2 * outerOffset);
            Color tempColor = g2.getColor();
            g2.setColor(UIManager.getColor(strings[6]));
            g2.draw(scrollButtonShape);
            g2.drawLine(0, 0, 0, h - 1);
            g2.setColor(tempColor);
        }

        private void paintInnerEdge(Component c, Graphics2D g2, int w, int h,
                                    RectangularShape scrollButtonShape, boolean isBorderFlush) {
            if (isBorderFlush) {
                // The frame reaches 1000 pixels below the button, so only its left, right and
                // rounded top edges fall inside.
                scrollButtonShape.setFrame(0, 0, w - 1, h + outerOffset);
                g2.draw(scrollButtonShape);
                if (!ScrollBarFlags.debug) {
                    return;
                }
            }
            // The non-flush edge rounds west and south and is one pixel taller than the button,
            // which pushes its bottom edge out of view.
            Shape innerEdgeShape = LafUtils.createRoundedShape((JComponent)c, 0, 0, ScrollBarButton.this.getWidth(),
                                                         ScrollBarButton.this.getHeight()
                                                                 + 1, arcSize, WEST,
                                                         SOUTH);
            PaintHelper.paintGradientBorder((JComponent)c, g2, strings[7], innerEdgeShape);
            // The left line starts at y = 1, clear of the rounded top corner.
            g2.drawLine(0, 1, 0, h - 1);
        }

        private void paintFullBorder(Component c, Graphics2D g2, int w, int h,
                                     RectangularShape scrollButtonShape, Color outerColor,
                                     JScrollPane scrollPane, boolean isNativeTableScroll,
                                     Color scrollColor, boolean isTableView, boolean isBorderFlush) {
            boolean isDebug = ScrollBarFlags.debug;
            // Cast from a UIManager value; index 1 is read below, so the array needs at least two
            // entries.
            Color[] gradientColors = (Color[])UIManager.get(strings[5]);
            Shape edgeShape = LafUtils.createRoundedShape((JComponent)c, 0, -1, ScrollBarButton.this.getWidth(),
                                                      ScrollBarButton.this.getHeight()
                                                              + 1, arcSize, WEST, NORTH);
            // With a visible companion pane the bottom button uses a plain rectangle instead of
            // rounding west and north.
            if (isCompanionVisible(scrollPane)) {
                edgeShape = new Rectangle2D.Double(0, -1, ScrollBarButton.this.getWidth() - 1,
                                                   ScrollBarButton.this.getHeight());
            }
            paintEdges:
            {
                if (isBorderFlush) {
                    // Extend the frame far upwards so only its lower part is drawn
                    scrollButtonShape.setFrame(0, -outerOffset, w - 1, h + outerOffset - 1);
                    g2.setColor(scrollColor);
                    g2.draw(scrollButtonShape);
                    if (!isDebug) {
                        break paintEdges;
                    }
                }
                // Without ScrollBarFlags.debug, flush beats the native JTable case, which beats
                // the table-view and gradient cases, and each leaves the block once drawn.
                if (isNativeTableScroll) {
                    g2.setColor(LafUtils.getBorderColor(scrollPane));
                    g2.draw(edgeShape);
                    if (!isDebug) {
                        break paintEdges;
                    }
                }
                if (isTableView) {
                    g2.setColor(NokiaLookAndFeel.getFocusColor());
                    // This rectangle starts at (-1,-1) with size w by h, so its left and top edges
                    // fall outside and only the right edge at w - 1 and the bottom edge at h - 1
                    // show.
                    if (ComponentProperties.isPropertySet(scrollPane, strings[3])) {
                        edgeShape = new Rectangle2D.Double(-1, -1, w, h);
                    }

                    g2.draw(edgeShape);
                    if (isDebug) {
                        PaintHelper.paintGradientBorderColors((JComponent)c, g2,
                                                      new Color[]{UIManager.getColor(strings[4]),
                                                                            gradientColors[1]},
                                                      edgeShape);
                    }
                } else {
                    PaintHelper.paintGradientBorderColors((JComponent)c, g2,
                                                  new Color[]{UIManager.getColor(strings[4]),
                                                                        gradientColors[1]},
                                                  edgeShape);
                }
            }

            g2.setColor(outerColor);
            // The left line is drawn only when not flush and stops at h - 2, above the bottom
            // edge.
            if (!isBorderFlush) {
                /* Paint the left side of the border */
                g2.drawLine(0, 0, 0, h - 2);
            }
        }

        private void paintOuterBorder(Graphics2D g2, JScrollPane scrollPane, int w, int h,
                                      RectangularShape scrollButtonShape, Color outerColor,
                                      Color scrollColor, boolean isBorderFlush) {
            g2.setColor(scrollColor);
            // The rectangle starts at x = -1 so its left edge is outside, leaving top, right and
            // bottom edges.
            if (isCompanionVisible(scrollPane)) {
                g2.drawRect(-1, 0, ScrollBarButton.this.getWidth(),
                                       ScrollBarButton.this.getHeight() - 1);
                return;
            }
            // This local shadows the field: it is 0 when flush and 1000 otherwise.
            int outerOffset = isBorderFlush ? 0 : ScrollButtonBorder.outerOffset;
            // The x range is -1000 to w - 1, so only the right side shows. When flush, the y range
            // is 0 to h - 1, which draws top and bottom edges with rounded right corners. When not
            // flush, y runs far past both ends and only the right edge remains.
            scrollButtonShape.setFrame(-ScrollButtonBorder.outerOffset, -outerOffset,
                                       ScrollButtonBorder.outerOffset + w - 1, h
                                                                               + outerOffset
                                                                               - 1);
            g2.draw(scrollButtonShape);
            if (!isBorderFlush) {
                g2.setColor(outerColor);
                // Draws the top edge in the outer colour from x = 0 to w - 2, stopping short of
                // the right edge.
                g2.drawLine(0, 0, w - 2, 0);
            }
        }

        private void paintSideBorder(Graphics2D g2, JScrollPane scrollPane, int w, int h, RectangularShape scrollButtonShape, Color outerColor, Color scrollColor, boolean isBorderFlush) {
            g2.setColor(scrollColor);
            // The rectangle's right edge lies at the full button width, one pixel past the last
            // column, so only its left, top and bottom edges show.
            if (isCompanionVisible(scrollPane)) {
                g2.drawRect(0, 0, ScrollBarButton.this.getWidth(),
                                              ScrollBarButton.this.getHeight() - 1);
                return;

            }
            int outerOffset = isBorderFlush ? 0 : ScrollButtonBorder.outerOffset;
            // The frame starts at x = 0 and extends 1000 pixels right, so only the left edge
            // shows. The vertical span follows the same flush rule as the EAST case.
            scrollButtonShape.setFrame(0, -outerOffset,
                                       w + ScrollButtonBorder.outerOffset, h
                                                                           + outerOffset
                                                                           - 1);
            g2.draw(scrollButtonShape);
            if (!isBorderFlush) {
                g2.setColor(outerColor);
                // The top line runs from x = 1 to w - 1, skipping the left edge column.
                g2.drawLine(1, 0, w - 1, 0);
            }
        }
    }
}
