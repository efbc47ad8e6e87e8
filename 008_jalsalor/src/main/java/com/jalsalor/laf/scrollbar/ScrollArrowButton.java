/*
 * Paints a Metal scroll-bar arrow button as a custom shape instead of the stock bevel. The shape
 * and its edges are chosen from the button's direction and from the enclosing JScrollPane, which
 * is found two parent levels up. paint() runs three steps in order: a background fill or outline
 * clipped to a computed shape, an ArrowIcon, and the inner ScrollArrowBorder, which draws only the
 * edges that fit the layout. Client flags, the viewport border, a scroll-pane corner and a sibling
 * component stored as a client property all change the shape. The static
 * ArrowScrollPaneLayout.flowFlag decides whether a painting step stops after its first matching
 * case or goes on to the later ones.
 */
package com.jalsalor.laf.scrollbar;

import com.jalsalor.laf.CustomMetalLookAndFeel;
import com.jalsalor.laf.Palette;
import com.jalsalor.laf.util.BackgroundPainter;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.GlobalFlags;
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
 * Direction values come from MetalScrollButton and SwingConstants: 1 is NORTH, 3 is EAST, 5 is
 * SOUTH and 7 is WEST. Each branch below compares against these raw numbers.
 */
public final class ScrollArrowButton extends MetalScrollButton {
    /**
     * Holds the seven client-property and UIManager keys the button reads, decoded once when the
     * class loads; each use picks one by index.
     */
    private static final String[] stringTable = {decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode("")};
    /**
     * Single shared Insets object that the one-argument getBorderInsets fills in and returns, so
     * every such call gets the same instance back.
     */
    private static final Insets emptyInsets = new Insets(0, 0, 0, 0);
    /**
     * The radius and both arrow colours are read once, when the class loads, so later changes to
     * the palette or UIManager defaults are not seen by this class.
     */
    private static int cornerRadius = Palette.getCornerRadius();
    private static Color arrowColor = UIManager.getColor(decode(""));
    private static Color disabledColor = UIManager.getColor(decode(""));
    /**
     * Holds the eight keys the border uses, decoded with their own mask sequence.
     */
    private static final String[] borderStringTable = {decodeBorderString(""), decodeBorderString(""),
            decodeBorderString(""), decodeBorderString(""), decodeBorderString(""), decodeBorderString(""),
            decodeBorderString(""), decodeBorderString("")};

    /**
     * Passes true as MetalScrollButton's freeStanding argument and installs the custom border.
     * Non-opaque, so anything outside the painted shape shows the parent through.
     */
    public ScrollArrowButton(int direction, int width) {
        super(direction, width, true);

        setBorder(new ScrollArrowBorder());
        setOpaque(false);
    }

    /**
     * Replaces the whole Metal paint. The border goes last so its edges are drawn over the fill
     * and the arrow, and the rendering hints saved at the start are put back at the end.
     */
    public void paint(Graphics g) {
        Object savedHints = GraphicsUtil.saveHints(g);
        paintBackground(g);
        paintArrowIcon(g);
        paintBorder(g);
        GraphicsUtil.restoreHints(g, savedHints);
    }

    /**
     * Fills with white when the scroll bar (the parent) is enabled, otherwise with the control
     * colour. A null clip shape paints nothing. Up and down buttons get a fill and stop there
     * unless flowFlag is set, in which case they also get the outline. Left and right buttons get
     * only the outline.
     */
    private void paintBackground(Graphics g) {
        int h = getHeight();
        int w = getWidth();
        g.setColor(getParent().isEnabled() ? CustomMetalLookAndFeel.getWhite() : CustomMetalLookAndFeel.getControl());

        JScrollPane scrollPane = findScrollPane(this);
        Shape createClipShape = createClipShape(h, w, scrollPane, PropertyUtil.hasClientFlag((JComponent) getParent(), stringTable[2]), PropertyUtil.hasClientFlag(scrollPane, stringTable[4]));
        if (createClipShape != null) {
            if (isVertical()) {
                BackgroundPainter.paintFill(this, g, stringTable[5], createClipShape);
                if (!ArrowScrollPaneLayout.flowFlag) {
                    return;
                }
            }
            BackgroundPainter.paintOutline(this, g, stringTable[3], createClipShape);
        }
    }

    /**
     * Reads a component stored as a client property on the scroll pane. It counts as visible only
     * if it exists, is taller than zero and reports isVisible, so a zero-height sibling is treated
     * as absent.
     */
    private boolean isSiblingVisible(JScrollPane scrollPane) {
        Object clientProperty;
        if (scrollPane != null) {
            clientProperty = scrollPane.getClientProperty(stringTable[6]);
        } else {
            clientProperty = null;
        }
        JComponent sibling = (JComponent) clientProperty;

        return (sibling != null) && (sibling.getHeight() > 0) && sibling.isVisible();
    }

    /**
     * Picks the clip shape in three tiers. A full rectangle is used when an up button has a
     * visible corner, or when a right, down or left button has a visible sibling. Next, when the
     * parent carries its client flag, only up and down get a shape and the others get null.
     * Otherwise the shape comes from createArrowShape.
     */
    private Shape createClipShape(int h, int w, JScrollPane scrollPane, boolean hasClientFlag, boolean hasClientFlag2) {
        boolean isSiblingVisible = isSiblingVisible(scrollPane);

        if ((((getDirection() == 1) && isCornerVisible(scrollPane)) || (((getDirection() == 5) || (getDirection() == 7) || (getDirection() == 3)) && isSiblingVisible))) {
            return new Rectangle2D.Double(0, 0, w, h);
        } else if (hasClientFlag) {
            if (getDirection() == 1) {
                // With the scroll-pane flag the up button gets a rounded border shape over its
                // full size; without it, a rectangle one pixel shorter, so the bottom row stays
                // unpainted.
                return hasClientFlag2 ? GraphicsUtil.createRoundedBorderShape(this,
						0,
						0,
						w,
						h,
						cornerRadius,
						5,
						7)
						: new Rectangle2D.Double(0,
								0,
								w,
								h - 1);
            } else if (getDirection() == 5) {
                // For the down button the roles swap: with the scroll-pane flag it gets a plain
                // full rectangle, and without it a rounded shape shifted up by one and enlarged by
                // one in each direction.
                return hasClientFlag2 ? new Rectangle2D.Double(0, 0, w,
						h)
						: GraphicsUtil.createRoundedBorderShape(this,
							0,
							-1,
							w + 1,
							h + 1,
							cornerRadius,
							1,
							7);
            } else {
                // Left and right buttons return null here, which makes paintBackground skip all
                // painting for them.
                return null;
            }
        } else {
            return createArrowShape(w, h);
        }

    }

    /**
     * The arrow is a quarter of the button width (17 pixels gives 4).
     */
    private void paintArrowIcon(Graphics g) {
        int w = getWidth();
        int iconSize = w / 4;
        Color lcolor = arrowColor;
        // Disabled buttons take the disabled colour and, unless flowFlag is set, skip the rollover
        // check. So with the flag on, a rolled-over disabled button shows the rollover colour.
        rollover: {
            if (!isEnabled()) {
                lcolor = disabledColor;
                if (!ArrowScrollPaneLayout.flowFlag) {
                    break rollover;
                }
            }

            if (getModel().isRollover()) {
                lcolor = Palette.getRolloverColor();
            }
        }

        // Builds a new icon on each paint from the current width, size, colour and direction, and
        // paints it at the origin.
        ArrowIcon arrowIcon = new ArrowIcon(w, iconSize, lcolor,
                getDirection());
        arrowIcon.paintIcon(this, g, 0, 0);
    }

    /**
     * Fixed at 17×17 whatever width was given to the constructor.
     */
    public Dimension getPreferredSize() {
        return new Dimension(17, 17);
    }

    /**
     * Returns a one-rounded-corner shape when a separator is needed, otherwise a shape from
     * createRoundedBorderShape with two extra arguments. Up and down buttons are inset by one
     * pixel on the left, and up and the horizontal buttons by one at the top. The up button also
     * uses a radius one smaller.
     */
    private Shape createArrowShape(int w, int h) {
        boolean isSeparatorNeeded = isSeparatorNeeded(findScrollPane(this));
        int direc = getDirection();

        if (direc == 1) {
            return isSeparatorNeeded ? GraphicsUtil.createRoundedShape(this,
					1,
					1,
					w - 1,
					h - 1,
					cornerRadius - 1,
					5)
					: GraphicsUtil.createRoundedBorderShape(this,
						1,
						1,
						w - 1,
						h - 1,
						cornerRadius - 1,
						7,
						5);
        } else if (direc == 5) {
            return isSeparatorNeeded ? GraphicsUtil.createRoundedShape(this,
					1,
					0,
					w - 1,
					h,
					cornerRadius,
					1)
					: GraphicsUtil.createRoundedBorderShape(this,
						1,
						0,
						w - 1,
						h,
						cornerRadius,
						7,
						1);
        } else if (direc == 3) {
            return isSeparatorNeeded ? GraphicsUtil.createRoundedShape(this,
					0,
					1,
					w,
					h - 1,
					cornerRadius,
					7)
					: GraphicsUtil.createRoundedBorderShape(this,
						0,
						1,
						w,
						h - 1,
						cornerRadius,
						7,
						1);
        } else {
            return isSeparatorNeeded ? GraphicsUtil.createRoundedShape(this,
					0,
					1,
					w,
					h - 1,
					cornerRadius,
					3)
					: GraphicsUtil.createRoundedBorderShape(this,
						0,
						1,
						w,
						h - 1,
						cornerRadius,
						3,
						1);
        }

    }

    /**
     * True only for NORTH (1) and SOUTH (5).
     */
    private boolean isVertical() {
        return (getDirection() == 1) || (getDirection() == 5);
    }

    /**
     * Looks up a scroll-pane corner by key. A missing scroll pane counts as no corner.
     */
    private boolean isCornerVisible(JScrollPane scrollPane) {
        return (scrollPane != null) && GraphicsUtil.isShown(scrollPane.getCorner(stringTable[0]));
    }

    /**
     * Takes the grandparent, meaning the scroll bar's parent, and returns null if that is not a
     * JScrollPane.
     */
    private JScrollPane findScrollPane(Component com) {
        Container viewport = com.getParent().getParent();

        if (viewport instanceof JScrollPane) {
            return (JScrollPane) viewport;
        }

        return null;
    }

    /**
     * Decides whether the button draws its own separating edge. It is false when the parent has
     * the flag or there is no scroll pane, and true when the viewport border is null or an
     * EmptyBorder. For the down button it is false over a JTable or beside a shown vertical bar
     * whose viewport border has a left inset, and otherwise true only if the bottom inset is zero.
     * For the other directions it is true only when all four insets are zero.
     */
    private boolean isSeparatorNeeded(JScrollPane scrollPane) {
        if (PropertyUtil.hasClientFlag((JComponent) getParent(), stringTable[1]) || (scrollPane == null)) {
            return false;
        } else {
            Border viewportBorder = scrollPane.getViewportBorder();
            if (viewportBorder == null) {
                return true;
            }

            Insets viewportBorderInsets = viewportBorder.getBorderInsets(scrollPane);

            if (viewportBorder instanceof EmptyBorder) {
                return true;
            } else if (getDirection() == 5) {
                if (scrollPane.getViewport().getView() instanceof JTable) {
                    return false;
                }

                if (GraphicsUtil.isShown((Component) scrollPane.getVerticalScrollBar()) && (scrollPane.getViewportBorder() != null) && (scrollPane.getViewportBorder().getBorderInsets(scrollPane).left > 0)) {
                    return false;
                }

                return viewportBorderInsets.bottom == 0;
            } else {
                return viewportBorderInsets.equals(new Insets(0, 0, 0, 0));
            }
        }
    }

    /**
     * Border drawn after the fill and arrow. The one thicker side per direction in getBorderInsets
     * matches the side where paintBorder draws the extra edge.
     */
    private class ScrollArrowBorder extends AbstractBorder {
        /**
         * Every side starts at 1. With flowFlag false: NORTH gives top 2 → (2,1,1,1), SOUTH gives
         * bottom 2 → (1,1,2,1), direction 2 gives left 2, and all others end with right 2. With
         * the flag true, each matching case falls through to the final right = 2, so NORTH gives
         * (2,1,1,2).
         */
        public Insets getBorderInsets(Component c, Insets insets) {
            boolean b = ArrowScrollPaneLayout.flowFlag;

            insets.top = 1;
            insets.left = 1;
            insets.bottom = 1;
            insets.right = 1;

            if (getDirection() == 1) {
                insets.top = 2;
                if (!b) {
                    return insets;
                }
            }

            if (getDirection() == 5) {
                insets.bottom = 2;
                if (!b) {
                    return insets;
                }
            }

            if (getDirection() == 2) {
                insets.left = 2;
                if (!b) {
                    return insets;
                }
            }

            insets.right = 2;

            return insets;
        }

        public Insets getBorderInsets(Component c) {
            return getBorderInsets(c, emptyInsets);
        }

        /**
         * Translates to the border origin, and every return path undoes the translation and
         * restores the colour and hints. c4 is the edge colour: the viewport colour over a JTable,
         * otherwise the dark colour, and the focus colour whenever the parent has the focus flag.
         */
        public void paintBorder(Component c, Graphics g, int x, int y,
                int w, int h) {
            boolean b = ArrowScrollPaneLayout.flowFlag;

            g.translate(x, y);

            Object savedHints = GraphicsUtil.saveHints(g);
            Color oldColor = g.getColor();

            Color darkColor = UIManager.getColor(borderStringTable[6]);

            JScrollPane scrollPane = findScrollPane(c);
            boolean isTableView = (scrollPane != null)
                    && (scrollPane.getViewport().getView() instanceof JTable);

            boolean hasFocus = PropertyUtil.hasClientFlag((JComponent) ScrollArrowButton.this.getParent(),
                    borderStringTable[5]);

            Color c4 = isTableView ? GraphicsUtil.getViewportColor(scrollPane)
                    : darkColor;

            g.setColor(darkColor);

            if (hasFocus) {
                c4 = CustomMetalLookAndFeel.getFocusColor();
            }

            boolean isSeparatorNeeded = isSeparatorNeeded(scrollPane);

            Graphics2D g2 = (Graphics2D) g;

            RoundRectangle2D.Double shape = new RoundRectangle2D.Double(x, y, w, h, cornerRadius, cornerRadius);

            // The direction never changes during a call, so at most one of the four direction
            // painters runs whether flowFlag lets the code fall through or not. With the flag set,
            // each up-button paint also flips the global GlobalFlags.flag.
            if (getDirection() == 1) {
                paintUpBorder(c, g2, w, h, shape, darkColor,
					scrollPane, c4, hasFocus,
					isSeparatorNeeded);
                if (b) {
                    GlobalFlags.flag = !GlobalFlags.flag;

                }
                else{
                    g.translate(-x, -y);
                    g.setColor(oldColor);
                    GraphicsUtil.restoreHints(g, savedHints);
                    return;
                }
            }

            if (getDirection() == 5) {
                paintDownBorder(c, g2, w, h, shape, darkColor,
					scrollPane, isTableView,
					c4, hasFocus,
					isSeparatorNeeded);
                if (!b) {
                    g.translate(-x, -y);
                    g.setColor(oldColor);
                    GraphicsUtil.restoreHints(g, savedHints);
                    return;
                }
            }

            if (getDirection() == 3) {
                paintLeftBorder(g2, scrollPane, w, h, shape,
					darkColor, c4,
					isSeparatorNeeded);
                if (!b) {
                    g.translate(-x, -y);
                    g.setColor(oldColor);
                    GraphicsUtil.restoreHints(g, savedHints);
                    return;
                }
            }

            if (getDirection() == 7) {
                paintRightBorder(g2, scrollPane, w, h, shape,
					darkColor, c4,
					isSeparatorNeeded);
            }

            g.translate(-x, -y);
            g.setColor(oldColor);
            GraphicsUtil.restoreHints(g, savedHints);
        }

        /**
         * With focus, draws only the focus edges unless flowFlag is set. A visible corner adds the
         * inner edge (and, with the flag, the outer edge too); otherwise only the outer edge is
         * drawn. Leaves the graphics set to c4 on exit.
         */
        private void paintUpBorder(Component c, Graphics2D g2, int w, int h,
                RectangularShape shape, Color darkColor,
                JScrollPane scrollPane, Color c4,
                boolean hasFocus, boolean isSeparatorNeeded) {
            boolean b = ArrowScrollPaneLayout.flowFlag;
            g2.setColor(darkColor);

            if (hasFocus) {
                paintVerticalEdge(g2, scrollPane, w, h, c4);

                if (!b) {
                    return;
                }
            }

            if (isCornerVisible(scrollPane)) {
                paintInnerEdge(g2, w, h, shape, scrollPane);
                if (b) {
                    paintOuterEdge(c, g2, w, h, shape, isSeparatorNeeded);
                }
            } else {
                paintOuterEdge(c, g2, w, h, shape, isSeparatorNeeded);
            }

            g2.setColor(c4);
        }

        /**
         * Draws the left edge in the incoming colour, then switches to c4. With the pane flag it
         * draws a rounded outline widened one pixel past each side and stops, unless flowFlag lets
         * it also add the straight right and top lines.
         */
        private void paintVerticalEdge(Graphics2D g2, JScrollPane pane, int w,
                int h, Color c4) {
            g2.drawLine(0, 0, 0, h - 1);
            g2.setColor(c4);

            if (PropertyUtil.hasClientFlag(pane,
                    borderStringTable[7])) {
                g2.draw(GraphicsUtil.createRoundedBorderShape(ScrollArrowButton.this, -1, 0, w + 1, h + 1, cornerRadius, 5, 7));
                if (!ArrowScrollPaneLayout.flowFlag) {
                    return;
                }
            }

            g2.drawLine(w - 1, 0, w - 1, h - 1);
            g2.drawLine(0, 0, w - 1, 0);
        }

        /**
         * Frames the rounded rectangle from −1000 to w−1 across and from −1000 to h+1000 down.
         * Only its straight right edge at x = w−1 falls inside the button, so the rounded corners
         * are never drawn. A left line is added, and the caller's colour is restored.
         */
        private void paintInnerEdge(Graphics2D g2, int w, int h,
                RectangularShape shape, JScrollPane scrollPane) {
            shape.setFrame(-1000, -1000, 1000 + w - 1, h + 2000);
            Color oldColor = g2.getColor();
            g2.setColor(UIManager.getColor(borderStringTable[0]));

            g2.draw(shape);

            g2.drawLine(0, 0, 0, h - 1);
            g2.setColor(oldColor);
        }

        /**
         * With a separator, the frame runs 1000 pixels below the button, so only the two rounded
         * top corners and the sides show. Otherwise, or also when flowFlag is set, the full-size
         * rounded shape gets the gradient and a left line starts at y = 1 to clear the top row.
         */
        private void paintOuterEdge(Component c, Graphics2D g2, int w, int h,
                RectangularShape shape,
                boolean isSeparatorNeeded) {
            if (isSeparatorNeeded) {
                shape.setFrame(0, 0, w - 1, h + 1000);
                g2.draw(shape);

                if (!ArrowScrollPaneLayout.flowFlag) {
                    return;
                }
            }

            Shape rect = GraphicsUtil.createRoundedBorderShape((JComponent) c,
					0,
					0,
					ScrollArrowButton.this.getWidth(),
					ScrollArrowButton.this.getHeight() + 1,
					cornerRadius,
					7,
					5);
            BackgroundPainter.paintGradient((JComponent) c, g2, borderStringTable[1], rect);
            g2.drawLine(0, 1, 0, h - 1);
        }

        /**
         * The rounded shape starts at y = −1 so its top edge sits above the button. A visible
         * sibling replaces it with a plain rectangle one pixel narrower.
         */
        private void paintDownBorder(Component c, Graphics2D g2, int w, int h,
                RectangularShape shape, Color darkColor,
                JScrollPane scrollPane, boolean isTableView,
                Color c4, boolean hasFocus,
                boolean isSeparatorNeeded) {
            boolean b = ArrowScrollPaneLayout.flowFlag;
            Color colors[] = (Color[]) UIManager.get(borderStringTable[3]);

            Shape rect = GraphicsUtil.createRoundedBorderShape((JComponent) c,
					0,
					-1,
					ScrollArrowButton.this.getWidth(),
					ScrollArrowButton.this.getHeight() + 1,
					cornerRadius,
					7,
					1);
            if (isSiblingVisible(scrollPane)) {
                rect = new Rectangle2D.Double(0, -1,
						ScrollArrowButton.this.getWidth() - 1,
						ScrollArrowButton.this.getHeight());
            }

            // The labelled block keeps the cases exclusive unless flowFlag is set: separator
            // first, then table view, then the focus or gradient outline. Breaking out still
            // reaches the closing left line below.
            edges: {
                if (isSeparatorNeeded) {
                    // y = −1000 with height h+999 puts the bottom edge at h−1 and pushes the top
                    // corners out of view, leaving only the rounded bottom.
                    shape.setFrame(0, -1000, w - 1, h + 1000 - 1);
                    g2.setColor(c4);
                    g2.draw(shape);

                    if (!b) {
                        break edges;
                    }
                }

                if (isTableView) {
                    g2.setColor(GraphicsUtil.getViewportColor(scrollPane));
                    g2.draw(rect);
                    if (!b) {
                        break edges;
                    }
                }

                if (hasFocus) {
                    g2.setColor(CustomMetalLookAndFeel.getFocusColor());

                    if (PropertyUtil.hasClientFlag(scrollPane, borderStringTable[2])) {
                        // With the pane flag, the focus rectangle moves one pixel left and up, so
                        // its left and top edges fall outside the button.
                        rect = new Rectangle2D.Double(-1, -1, w, h);
                    }

                    g2.draw(rect);

                    if (b) {
                        // The gradient runs from a UIManager colour to the second entry of the
                        // colour array read at the top.
                        BackgroundPainter.paintGradient((JComponent) c, g2, new Color[]{UIManager.getColor(borderStringTable[4]), colors[1]}, rect);
                    }
                } else {
                    BackgroundPainter.paintGradient((JComponent) c, g2, new Color[]{UIManager.getColor(borderStringTable[4]), colors[1]}, rect);
                }
            }

            g2.setColor(darkColor);

            if (!isSeparatorNeeded) {
                g2.drawLine(0, 0, 0, h - 2);
            }
        }

        /**
         * Despite its name, this is called for EAST (3). With a visible sibling it draws a
         * rectangle starting at x = −1, so the left edge is hidden, and returns.
         */
        private void paintLeftBorder(Graphics2D g2, JScrollPane scrollPane,
                int w, int h, RectangularShape shape,
                Color darkColor, Color c4,
                boolean isSeparatorNeeded) {
            g2.setColor(c4);

            if (isSiblingVisible(scrollPane)) {
                g2.drawRect(-1,
						0,
						ScrollArrowButton.this.getWidth(),
						ScrollArrowButton.this.getHeight() - 1);

                return;
            }

            // An offset of 1000 without a separator lifts the top rounded corner out of view. With
            // a separator the frame spans 0..h−1, so both right corners stay rounded. The left
            // side always sits at −1000, out of view.
            int offset = isSeparatorNeeded ? 0 : 1000;

            shape.setFrame(-1000, -offset, 1000 + w - 1, h + offset - 1);
            g2.draw(shape);

            if (!isSeparatorNeeded) {
                g2.setColor(darkColor);
                g2.drawLine(0, 0, w - 2, 0);
            }
        }

        /**
         * Called for WEST (7). It mirrors paintLeftBorder: the frame begins at x = 0 and extends
         * w+1000 wide, so only the left edge and its corners can show.
         */
        private void paintRightBorder(Graphics2D g2, JScrollPane scrollPane,
                int w, int h, RectangularShape shape,
                Color darkColor, Color c4,
                boolean isSeparatorNeeded) {
            g2.setColor(c4);

            if (isSiblingVisible(scrollPane)) {
                g2.drawRect(0, 0, ScrollArrowButton.this.getWidth(),
					ScrollArrowButton.this.getHeight() - 1);

                return;
            }

            int offset = isSeparatorNeeded ? 0 : 1000;

            shape.setFrame(0, -offset, w + 1000, h + offset - 1);
            g2.draw(shape);

            if (!isSeparatorNeeded) {
                g2.setColor(darkColor);
                g2.drawLine(1, 0, w - 1, 0);
            }
        }
    }

    // Undoes the per-character XOR masking of the button's string constants.
    private static String decode(String encoded) {
        // XORs each character with one of five fixed masks, chosen by index mod 5, then interns
        // the result so equal keys share one String instance.
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 71;
                    break;
                case 1:
                    mask = 102;
                    break;
                case 2:
                    mask = 52;
                    break;
                case 3:
                    mask = 46;
                    break;
                default:
                    mask = 123;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    // Undoes the per-character XOR masking of the border's string constants.
    private static String decodeBorderString(String encoded) {
        // Same scheme as decode, with a different five-mask cycle.
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 7;
                    break;
                case 1:
                    mask = 41;
                    break;
                case 2:
                    mask = 77;
                    break;
                case 3:
                    mask = 89;
                    break;
                default:
                    mask = 41;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
