/*
 * Paints a split pane divider with a gradient, a centered grip icon and two small one-touch arrow
 * buttons, and positions those buttons itself. The first divider built loads colors from UIManager
 * and icons through GraphicsUtil into static fields that every later divider shares, using keys
 * from a table built at class load. The base divider calls createLeftOneTouchButton and
 * createRightOneTouchButton, DividerLayout sets their bounds beside the grip, and each button's
 * paint draws only an arrow icon chosen by the divider's orientation. paint draws the gradient and
 * grip first, then lets the base class paint over them.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;

/**
 * Split pane divider that paints a grip icon and small one-touch arrow buttons.
 */
public class NokiaSplitPaneDivider extends BasicSplitPaneDivider {
    /**
     * Colors and icons are static, so every divider shares them; they are loaded only by the
     * constructor that first finds highlightColor null.
     */
    protected static Color   shadowColor;
    protected static Color   backgroundColor;
    protected static Color   highlightColor;
    protected static Color   borderColor;
    protected static Icon    leftArrowIcon;
    protected static Icon    rightArrowIcon;
    protected static Icon    bottomArrowIcon;
    protected static Icon    topArrowIcon;
    protected static Icon    horizontalGripIcon;
    protected static Icon    verticalGripIcon;
    /**
     * Pixel sizes: buttons are BUTTON_SHORT_SIDE across the divider and BUTTON_LONG_SIDE along it,
     * plus 2 for the first one laid out; GRIP_LENGTH is the span the grip is centered on and the
     * offset of the buttons from the middle.
     */
    protected static final int BUTTON_SHORT_SIDE = 4;
    protected static final int BUTTON_LONG_SIDE = 7;
    protected static final int GRIP_LENGTH = 14;

    // Decrypt strings table
    private static final String[] strings = decodeStrings();

    /**
     * Sets bounds for the two one-touch buttons only; it positions no other child of the divider.
     */
    protected class DividerLayout implements LayoutManager {
        @Override
        public void addLayoutComponent(String str, Component comp) {
        }

        @Override
        public void layoutContainer(Container container) {
            final Insets insets = getInsets();
            // Nothing is placed until the base divider has created both buttons, and the manager
            // only lays out this divider.
            if (leftButton == null || rightButton == null
                || container != NokiaSplitPaneDivider.this) {
                return;
            }
            if (splitPane.isOneTouchExpandable()) {
                /* Horizonal. */
                if (orientation == JSplitPane.VERTICAL_SPLIT) {
                    // With VERTICAL_SPLIT the divider is a horizontal bar and the buttons sit in a
                    // row starting GRIP_LENGTH right of center, right button first. For a 200 wide
                    // divider of size 10: x = 100 + 14 = 114 and y = (10 - 4) / 2 - 1 = 2. The
                    // right button spans 114 to 123 (width 9) and the left button spans 123 to 130
                    // (width 7).
                    final int extraX = getWidth() / 2 + GRIP_LENGTH;
                    int blockSize = getDividerSize();
                    if (insets != null) {
                        blockSize -= insets.top + insets.bottom;
                    }
                    blockSize = Math.min(blockSize, 6);
                    final int y = (getDividerSize() - BUTTON_SHORT_SIDE) / 2 - 1;
                    rightButton.setBounds(extraX, y,
                        BUTTON_LONG_SIDE + 2, BUTTON_SHORT_SIDE);
                    leftButton.setBounds(extraX + rightButton.getWidth(),
                        y, BUTTON_LONG_SIDE, BUTTON_SHORT_SIDE);
                    // Returns here unless NokiaLookAndFeel.abortFlag is nonzero, in which case the
                    // vertical placement below also runs and overwrites these bounds.
                    if (NokiaLookAndFeel.abortFlag == 0) {
                        return;
                    }
                }
                /* Vertical. */
                /* Left Button. */
                final int extraY = getHeight() / 2 + GRIP_LENGTH;
                int blockSize = getDividerSize();
                if (insets != null) {
                    blockSize -= insets.left + insets.right;
                }
                blockSize = Math.min(blockSize, 6);
                // x centers the 4 pixel wide buttons across the divider, so size 10 gives x = 2.
                // The left button is placed first at extraY with height 9, so the right one starts
                // directly under it.
                final int x = (getDividerSize() - BUTTON_SHORT_SIDE) / 2 - 1;
                leftButton.setBounds(x, extraY,
                    BUTTON_SHORT_SIDE, BUTTON_LONG_SIDE + 2);
                /* Right Button. */
                rightButton.setBounds(x, extraY+leftButton.getHeight(),
                    BUTTON_SHORT_SIDE, BUTTON_LONG_SIDE);
                // A nonzero abortFlag lets control go on to the off-screen placement below.
                if (NokiaLookAndFeel.abortFlag == 0) {
                    return;
                }
            }
            /* One Touch Expandable False. */
            leftButton.setBounds(-5, -5, 1, 1);
            rightButton.setBounds(-5, -5, 1, 1);
        }
        @Override
        public Dimension minimumLayoutSize(Container container) {
            // Minimum equals preferred, which is 0x0, so the buttons never make the divider ask
            // for more space.
            return preferredLayoutSize(container);
        }
        @Override
        public Dimension preferredLayoutSize(Container container) {
            return new Dimension(0, 0);
        }
        @Override
        public void removeLayoutComponent(Component comp) {
        }
    }

    /**
     * Base for both arrow buttons: it is transparent, borderless and never focusable, so only the
     * icon a subclass paints shows and a click does not take focus.
     */
    protected class OneTouchButton extends JButton {
        /**
         * Creates a <code>OneTouchButton</code> instance.
         */
        public OneTouchButton() {
            super();
            int height;
            int width;
            // Minimum size follows the divider's orientation at the time the button is built. For
            // HORIZONTAL_SPLIT it is 4 wide by 6 tall unless abortFlag is nonzero; in every other
            // case it is 6 wide by 4 tall.
            if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
                height = 6;
                width = BUTTON_SHORT_SIDE;
                if (NokiaLookAndFeel.abortFlag != 0) {
                    height = BUTTON_SHORT_SIDE;
                    width  = 6;
                }
            } else {
                height = BUTTON_SHORT_SIDE;
                width  = 6;
            }
            setOpaque(false);
            setMinimumSize(new Dimension(width, height));
            setFocusPainted(false);
            setBorderPainted(false);
            setRequestFocusEnabled(false);
        }

        /**
         * Empty border method.
         */
        @Override
        public void setBorder(Border b) {
        }

        /**
         * Keeps keyboard focus traversal from ever stopping on the button.
         */
        @Override
        public boolean isFocusable() {
            return false;
        }
    }

    protected class LeftOneTouchButton extends OneTouchButton {
        /**
         * Default constructor, completely delegated
         */
        protected LeftOneTouchButton() {
            super();
        }
        @Override
        public void paint(Graphics g) {
            // JButton's own painting is replaced by a single icon, and nothing is drawn until the
            // button belongs to a split pane.
            if (splitPane != null) {
                if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
                    final int width = bottomArrowIcon.getIconWidth();
                    // With HORIZONTAL_SPLIT the bottom arrow is right-aligned at the top; for
                    // example, a 4 wide button and a 3 wide icon give x = 1.
                    bottomArrowIcon.paintIcon(this, g, getWidth() - width, 0);
                    if (NokiaLookAndFeel.abortFlag == 0) {
                        return;
                    }
                }
                final int height = leftArrowIcon.getIconHeight();
                // In any other case the left arrow is drawn against the left edge and aligned to
                // the bottom.
                leftArrowIcon.paintIcon(this, g, 0, getHeight() - height);
            }
        }
    }

    protected class RightOneTouchButton extends OneTouchButton {
        /**
         * Default constructor, completely delegated
         */
        protected RightOneTouchButton() {
            super();
        }
        @Override
        public void paint(Graphics g) {
            if (splitPane != null) {
                if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
                    // With HORIZONTAL_SPLIT the top arrow is drawn one pixel in from the left;
                    // otherwise the right arrow is drawn one pixel down.
                    topArrowIcon.paintIcon(this, g, 1, 0);
                    if (NokiaLookAndFeel.abortFlag == 0) {
                        return;
                    }
                }
                rightArrowIcon.paintIcon(this, g, 0, 1);
            }
        }
    }

    /**
     * Creates a <code>NokiaSplitPaneDivider</code> instance with the specified
     * arguments.
     *
     * @param ui BasicSplitPaneUI instance
     */
    public NokiaSplitPaneDivider(BasicSplitPaneUI ui) {
        super(ui);
        // The one-touch buttons get the positions computed in DividerLayout, not those of the base
        // layout.
        setLayout(new DividerLayout());
        // Shared colors and icons are loaded once; later dividers find highlightColor already set
        // and skip this block.
        if (highlightColor == null) {
            highlightColor = UIManager.getColor(strings[6]);
            borderColor    = UIManager.getColor(strings[2]);
            shadowColor    = UIManager.getColor(strings[8]);
            leftArrowIcon  = GraphicsUtil.loadIcon(strings[1]);
            rightArrowIcon = GraphicsUtil.loadIcon(strings[5]);
            bottomArrowIcon = GraphicsUtil.loadIcon(strings[3]);
            topArrowIcon   = GraphicsUtil.loadIcon(strings[0]);
            horizontalGripIcon = GraphicsUtil.loadIcon(strings[7]);
            verticalGripIcon = GraphicsUtil.loadIcon(strings[4]);
            backgroundColor = NokiaLookAndFeel.getWhite();
        }
    }

    @Override
    public void paint(Graphics graphics) {
        graphics.setColor(backgroundColor);
        final Rectangle dimensions = new Rectangle(0, 0, getWidth(), getHeight());
        final Insets    insets     = getInsets();
        // The gradient covers the whole divider before the grip is drawn, so the grip stays
        // visible on top of it.
        GradientUtil.paintGradient(this, graphics, dimensions);
        int x = 0;
        int y = 0;
        final Dimension size = getSize();
        Icon icon = null;
        // The grip is placed inside the insets. With VERTICAL_SPLIT the horizontal grip is
        // centered along the width: 200 wide with no insets gives x = (200 - 14) / 2 = 93, and a
        // divider size of 10 gives y = 3.
        if (insets != null) {
            size.width -= insets.left + insets.right;
            size.height -= insets.top + insets.bottom;
            if (orientation == JSplitPane.VERTICAL_SPLIT) {
                x += insets.left + (size.width - GRIP_LENGTH) / 2;
                y = (getDividerSize() - BUTTON_SHORT_SIDE) / 2;
                icon = horizontalGripIcon;
            } else {
                // Otherwise the vertical grip is centered along the height, with x = (10 - 4) / 2
                // + 1 = 4 for size 10.
                y += insets.top + (size.height - GRIP_LENGTH) / 2;
                x  = (getDividerSize() - BUTTON_SHORT_SIDE) / 2 + 1;
                icon = verticalGripIcon;
            }
        }
        if (icon != null) {
            icon.paintIcon(this, graphics, x, y);
        }
        // The base class paints last, so what it draws, including the child buttons, lands over
        // the gradient and the grip.
        super.paint(graphics);
    }

    @Override
    protected JButton createLeftOneTouchButton() {
        // The base divider calls this to make its buttons; returning these subclasses gives them
        // the arrow painting above.
        return new LeftOneTouchButton();
    }

    @Override
    protected JButton createRightOneTouchButton() {
        return new RightOneTouchButton();
    }

    /**
     * Builds the nine-entry table, one string per pass of the outer loop. The inner loop XORs each
     * character of the current string with a key that repeats every five positions, and the result
     * is interned.
     */
    private static String[] decodeStrings() {
        final String[] x = new String[9];
        int index = 0;
        String encoded = "";
        int previous = -1;
        while (true) {
            final char[] chars = encoded.toCharArray();
            final int length = chars.length;
            int pos = 0;
            // Strings of at most one character are decoded before the length check
            boolean check = length > 1;
            while (true) {
                if (!check) {
                    chars[pos] = (char) (chars[pos] ^ (pos % 5 == 0 ? '\u001d' :
                                                       pos % 5 == 1 ? 'Y' :
                                                       pos % 5 == 2 ? '~' :
                                                       pos % 5 == 3 ? '6' : 'o'));
                    pos++;
                    check = true;
                    continue;
                }
                if (length <= pos) {
                    break;
                }
                check = false;
            }
            final String s = new String(chars).intern();
            // previous records which slot was just written. The first pass (previous -1) fills
            // slot 0, case k fills slot k + 1, and case 7 fills slot 8 and returns, so all nine
            // slots are set in order.
            switch (previous) {
            case 0:
                x[index] = s;
                index = 2;
                encoded = "";
                previous = 1;
                break;
            case 1:
                x[index] = s;
                index = 3;
                encoded = "";
                previous = 2;
                break;
            case 2:
                x[index] = s;
                index = 4;
                encoded = "";
                previous = 3;
                break;
            case 3:
                x[index] = s;
                index = 5;
                encoded = "";
                previous = 4;
                break;
            case 4:
                x[index] = s;
                index = 6;
                encoded = "";
                previous = 5;
                break;
            case 5:
                x[index] = s;
                index = 7;
                encoded = "";
                previous = 6;
                break;
            case 6:
                x[index] = s;
                index = 8;
                encoded = "";
                previous = 7;
                break;
            case 7:
                x[index] = s;
                return x;
            default:
                x[index] = s;
                index = 1;
                encoded = "";
                previous = 0;
            }
        }
    }

}
