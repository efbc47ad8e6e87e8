/*
 * Split pane divider that paints a gradient background with a centred grip icon and supplies its
 * own one-touch arrow buttons and layout. The constructor installs SplitDividerLayout. While
 * shadowColor is still null, it also fills the shared static colours and icons from UIManager,
 * GraphicsUtil and NokiaLookAndFeel using the decoded resource keys. paint draws the background,
 * then the grip placed from the insets and orientation, then lets BasicSplitPaneDivider paint the
 * children. The buttons and the layout read the outer divider's orientation and splitPane.
 * NokiaLookAndFeel.abortFlag decides whether code after an orientation-specific branch also runs.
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

public class SplitDivider extends BasicSplitPaneDivider {

    /**
     * The colour and icon fields are static and shared by every divider, and are loaded by a
     * constructor rather than per paint.
     */
    protected static Color highlightColor;
    protected static Color backgroundColor;
    protected static Color shadowColor;
    protected static Color darkShadowColor;
    protected static Icon leftArrowIcon;
    protected static Icon rightArrowIcon;
    protected static Icon upArrowIcon;
    protected static Icon downArrowIcon;
    protected static Icon horizontalGripIcon;
    protected static Icon verticalGripIcon;
    /**
     * Thickness of a one-touch button across the divider; also centres the grip across it as
     * (dividerSize - 4) / 2.
     */
    protected static final int buttonThickness = 4;
    /**
     * Length of the right button in a horizontal split and of the left button in a vertical one;
     * doubled to 14 as the buttons' offset from the divider's centre.
     */
    protected static final int buttonLength = 7;
    /**
     * Grip length along the divider; subtracting it from the free length before halving centres
     * the grip.
     */
    protected static final int buttonSpan = 14;
    /**
     * Nine keys are decoded at class load. Indexes 1, 5 and 8 are read as colours and the others
     * as icon names.
     */
    private static final String[] resourceKeys;

    public SplitDivider(BasicSplitPaneUI ui) {
        super(ui);
        // Replaces the layout that BasicSplitPaneDivider installs, so the one-touch buttons are
        // placed by SplitDividerLayout.
        setLayout(new SplitDividerLayout());

        // shadowColor serves as the loaded marker. If UIManager has no colour for its key, it
        // stays null and the next divider loads everything again.
        if (shadowColor == null) {
            shadowColor = UIManager.getColor(resourceKeys[5]);
            darkShadowColor = UIManager.getColor(resourceKeys[8]);
            highlightColor = UIManager.getColor(resourceKeys[1]);
            leftArrowIcon = GraphicsUtil.
                    loadIcon(resourceKeys[7]);
            rightArrowIcon = GraphicsUtil.
                    loadIcon(resourceKeys[6]);
            upArrowIcon = GraphicsUtil.
                    loadIcon(resourceKeys[2]);
            downArrowIcon = GraphicsUtil.
                    loadIcon(resourceKeys[4]);
            horizontalGripIcon = GraphicsUtil.
                    loadIcon(resourceKeys[0]);
            verticalGripIcon = GraphicsUtil.
                    loadIcon(resourceKeys[3]);
            // The background comes from the look and feel's white rather than a UIManager key.
            backgroundColor = NokiaLookAndFeel.getWhite();
        }
    }

    @Override
    public void paint(Graphics graphics) {
        graphics.setColor(backgroundColor);
        Rectangle bounds = new Rectangle(0, 0, getWidth(), getHeight());
        final Insets insets = getInsets();

        // The gradient covers the full bounds and ignores the insets; only the grip placement
        // accounts for them.
        GradientUtil.paintBackground(this, graphics, bounds);

        Icon gripIcon = null;
        int gripX = 0;
        int gripY = 0;
        // getSize returns a new Dimension, so shrinking it by the insets below does not resize the
        // divider.
        Dimension size = getSize();

        // With null insets no grip icon is chosen, and only the background and the children are
        // painted.
        if (insets != null) {
            size.width -= insets.left + insets.right;
            size.height -= insets.top + insets.bottom;
            // In a horizontal split the grip is vertical. Divider size 10 gives gripX = (10 - 4) /
            // 2 + 1 = 4; height 200 with zero top and bottom insets gives gripY = (200 - 14) / 2 =
            // 93.
            if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
                gripX = (getDividerSize() - buttonThickness) / 2 + 1;
                gripY = gripY + insets.top + (size.height - buttonSpan) / 2;
                gripIcon = verticalGripIcon;
            } else {
                // In a vertical split, width 300 with left and right insets of 2 leaves 296, so
                // gripX = 2 + (296 - 14) / 2 = 143. Divider size 10 gives gripY = 3, without the
                // +1 of the horizontal case.
                gripX = gripX + insets.left + (size.width - buttonSpan) / 2;
                gripY = (getDividerSize() - buttonThickness) / 2;
                gripIcon = horizontalGripIcon;
            }
        }

        if (gripIcon != null) {
            gripIcon.paintIcon(this, graphics, gripX, gripY);
        }

        // Painting the superclass last puts the one-touch buttons above the background and grip.
        super.paint(graphics);
    }

    @Override
    protected JButton createLeftOneTouchButton() {
        // BasicSplitPaneDivider calls this for one-touch expansion; the returned button paints an
        // icon instead of the default arrow.
        return new LeftArrowButton();
    }

    @Override
    protected JButton createRightOneTouchButton() {
        return new RightArrowButton();
    }

    /**
     * Paints only icons. In a vertical split it always shows the left arrow; in a horizontal split
     * it shows the up arrow, plus the left arrow when abortFlag is non-zero.
     */
    protected class LeftArrowButton extends DividerButton {

        protected LeftArrowButton() {
        }

        @Override
        public void paint(Graphics graphics) {
            // Nothing is drawn until the divider belongs to a split pane.
            if (splitPane != null) {
                if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
                    // The up arrow is right-aligned; for example a 9-pixel-wide button with a
                    // 5-pixel icon draws it at x = 4.
                    int iconWidth = upArrowIcon.getIconWidth();
                    upArrowIcon.paintIcon(this, graphics, getWidth() - iconWidth, 0);

                    // With abortFlag zero a horizontal split stops here; any other value also
                    // draws the left arrow over the same button.
                    if (NokiaLookAndFeel.abortFlag == 0) {
                        return;
                    }
                }

                // The left arrow is aligned to the button's bottom edge.
                int iconHeight = leftArrowIcon.getIconHeight();
                leftArrowIcon.paintIcon(this, graphics, 0, getHeight() - iconHeight);
            }
        }
    }

    /**
     * The mirror of LeftArrowButton: down arrow at (1, 0) in a horizontal split, right arrow at
     * (0, 1) otherwise or when abortFlag is non-zero.
     */
    protected class RightArrowButton extends DividerButton {

        protected RightArrowButton() {
        }

        @Override
        public void paint(Graphics graphics) {
            if (splitPane != null) {
                if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
                    downArrowIcon.paintIcon(this, graphics, 1, 0);

                    if (NokiaLookAndFeel.abortFlag == 0) {
                        return;
                    }
                }

                rightArrowIcon.paintIcon(this, graphics, 0, 1);
            }
        }
    }

    /**
     * Base for both arrow buttons. The constructor makes the button transparent, unfocused and
     * borderless, so pressing it leaves focus with the split pane's contents.
     */
    protected class DividerButton extends JButton {

        public DividerButton() {
            int width;
            int height;

            // Minimum size is 4x6 in a horizontal split and 6x4 otherwise. A non-zero abortFlag
            // turns the horizontal case into 6x4 as well.
            if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
                width = buttonThickness;
                height = 6;

                if (NokiaLookAndFeel.abortFlag != 0) {
                    width = 6;
                    height = buttonThickness;
                }
            } else {
                width = 6;
                height = buttonThickness;
            }

            setOpaque(false);
            setMinimumSize(new Dimension(width, height));
            setFocusPainted(false);
            setBorderPainted(false);
            setRequestFocusEnabled(false);
        }

        @Override
        public boolean isFocusable() {
            return false;
        }

        @Override
        public void setBorder(Border b) {
        }
    }

    /**
     * Places the two one-touch buttons; reports a zero size so it never affects the divider's own
     * size.
     */
    protected class SplitDividerLayout implements LayoutManager {

        public void layoutContainer(Container container) {
            // The flag is read once so every branch of this pass sees the same value.
            final int controlFlag = NokiaLookAndFeel.abortFlag;
            Insets insets = getInsets();

            // Acts only when both buttons exist and the container is this divider.
            if ((leftButton != null) && (rightButton != null) && (container == SplitDivider.this)) {
                if (splitPane.isOneTouchExpandable()) {
                    if (orientation == JSplitPane.VERTICAL_SPLIT) {
                        // Buttons sit side by side, starting 14 pixels past the divider's centre.
                        // A width of 400 gives 200 + 14 = 214, used as the x coordinate. The right
                        // button is 9x4 there and the left button 7x4 at 223.
                        int y = getWidth() / 2 + buttonLength * 2;
                        int size = getDividerSize();
                        if (insets != null) {
                            size -= insets.top + insets.bottom;
                        }
                        Math.min(size, 6);
                        // This value is the vertical offset: a divider size of 10 gives (10 - 4) /
                        // 2 - 1 = 2.
                        int x = (getDividerSize() - buttonThickness) / 2 - 1;
                        rightButton.setBounds(y, x, buttonThickness + 5, buttonThickness);
                        leftButton.setBounds(y + rightButton.getWidth(), x, buttonLength, buttonThickness);

                        // With the flag zero, the vertical case ends here. Otherwise the stacked
                        // placement below, and then the hidden position, overwrite these bounds.
                        if (controlFlag == 0) {
                            return;
                        }
                    }

                    // Buttons are stacked, starting 14 pixels below the divider's centre. A height
                    // of 300 gives 164; the left button is 4x9 there and the right button 4x7 at
                    // 173.
                    int xBase = getHeight() / 2 + buttonLength * 2;
                    int size = getDividerSize();
                    if (insets != null) {
                        size -= insets.left + insets.right;
                    }
                    Math.min(size, 6);
                    int x = (getDividerSize() - buttonThickness) / 2 - 1;
                    leftButton.setBounds(x, xBase, buttonThickness, buttonThickness + 5);
                    rightButton.setBounds(x, xBase + leftButton.getHeight(), buttonThickness, buttonLength);

                    // With the flag zero the buttons keep these bounds; otherwise they fall
                    // through to the hidden position.
                    if (controlFlag == 0) {
                        return;
                    }
                }
                // Move the buttons out of sight
                leftButton.setBounds(-5, -5, 1, 1);
                // Also reached whenever the split pane is not one-touch expandable, so the buttons
                // stay attached but are placed outside the divider.
                rightButton.setBounds(-5, -5, 1, 1);
            }
        }

        public Dimension minimumLayoutSize(Container container) {
            // Both sizes are zero.
            return preferredLayoutSize(container);
        }

        public Dimension preferredLayoutSize(Container container) {
            return new Dimension(0, 0);
        }

        /**
         * No bookkeeping is needed, because layoutContainer reads leftButton and rightButton
         * directly from the divider.
         */
        public void removeLayoutComponent(Component component) {
        }

        public void addLayoutComponent(String string, Component component) {
        }
    }

    // Decodes the UI resource keys
    static {
        // Each character is XORed with 72, 119, 80, 67 or 8, chosen by its index modulo 5; index 8
        // gives 8 % 5 = 3, so XOR 67.
        String[] localResourceKeys = new String[9];
        char[] source;
        char[] result;

        {
            source = "".toCharArray();
            result = new char[source.length];
            for (int i = 0, j = source.length; i < j; i++) {
                switch (i % 5) {
                    case 0:
                        result[i] = (char) (source[i] ^ 72);
                        break;
                    case 1:
                        result[i] = (char) (source[i] ^ 119);
                        break;
                    case 2:
                        result[i] = (char) (source[i] ^ 80);
                        break;
                    case 3:
                        result[i] = (char) (source[i] ^ 67);
                        break;
                    default:
                        result[i] = (char) (source[i] ^ 8);
                }
            }
            // Key 0: horizontal grip icon.
            localResourceKeys[0] = new String(result).intern();
        }

        {
            source = "".toCharArray();
            result = new char[source.length];
            for (int i = 0, j = source.length; i < j; i++) {
                switch (i % 5) {
                    case 0:
                        result[i] = (char) (source[i] ^ 72);
                        break;
                    case 1:
                        result[i] = (char) (source[i] ^ 119);
                        break;
                    case 2:
                        result[i] = (char) (source[i] ^ 80);
                        break;
                    case 3:
                        result[i] = (char) (source[i] ^ 67);
                        break;
                    default:
                        result[i] = (char) (source[i] ^ 8);
                }
            }
            // Key 1: highlight colour.
            localResourceKeys[1] = new String(result).intern();
        }

        {
            source = "".toCharArray();
            result = new char[source.length];
            for (int i = 0, j = source.length; i < j; i++) {
                switch (i % 5) {
                    case 0:
                        result[i] = (char) (source[i] ^ 72);
                        break;
                    case 1:
                        result[i] = (char) (source[i] ^ 119);
                        break;
                    case 2:
                        result[i] = (char) (source[i] ^ 80);
                        break;
                    case 3:
                        result[i] = (char) (source[i] ^ 67);
                        break;
                    default:
                        result[i] = (char) (source[i] ^ 8);
                }
            }
            // Key 2: up arrow icon.
            localResourceKeys[2] = new String(result).intern();
        }

        {
            source = "".toCharArray();
            result = new char[source.length];
            for (int i = 0, j = source.length; i < j; i++) {
                switch (i % 5) {
                    case 0:
                        result[i] = (char) (source[i] ^ 72);
                        break;
                    case 1:
                        result[i] = (char) (source[i] ^ 119);
                        break;
                    case 2:
                        result[i] = (char) (source[i] ^ 80);
                        break;
                    case 3:
                        result[i] = (char) (source[i] ^ 67);
                        break;
                    default:
                        result[i] = (char) (source[i] ^ 8);
                }
            }
            // Key 3: vertical grip icon.
            localResourceKeys[3] = new String(result).intern();
        }

        {
            source = "".toCharArray();
            result = new char[source.length];
            for (int i = 0, j = source.length; i < j; i++) {
                switch (i % 5) {
                    case 0:
                        result[i] = (char) (source[i] ^ 72);
                        break;
                    case 1:
                        result[i] = (char) (source[i] ^ 119);
                        break;
                    case 2:
                        result[i] = (char) (source[i] ^ 80);
                        break;
                    case 3:
                        result[i] = (char) (source[i] ^ 67);
                        break;
                    default:
                        result[i] = (char) (source[i] ^ 8);
                }
            }
            // Key 4: down arrow icon.
            localResourceKeys[4] = new String(result).intern();
        }

        {
            source = "".toCharArray();
            result = new char[source.length];
            for (int i = 0, j = source.length; i < j; i++) {
                switch (i % 5) {
                    case 0:
                        result[i] = (char) (source[i] ^ 72);
                        break;
                    case 1:
                        result[i] = (char) (source[i] ^ 119);
                        break;
                    case 2:
                        result[i] = (char) (source[i] ^ 80);
                        break;
                    case 3:
                        result[i] = (char) (source[i] ^ 67);
                        break;
                    default:
                        result[i] = (char) (source[i] ^ 8);
                }
            }
            // Key 5: shadow colour, which also serves as the loaded marker.
            localResourceKeys[5] = new String(result).intern();
        }

        {
            source = "".toCharArray();
            result = new char[source.length];
            for (int i = 0, j = source.length; i < j; i++) {
                switch (i % 5) {
                    case 0:
                        result[i] = (char) (source[i] ^ 72);
                        break;
                    case 1:
                        result[i] = (char) (source[i] ^ 119);
                        break;
                    case 2:
                        result[i] = (char) (source[i] ^ 80);
                        break;
                    case 3:
                        result[i] = (char) (source[i] ^ 67);
                        break;
                    default:
                        result[i] = (char) (source[i] ^ 8);
                }
            }
            // Key 6: right arrow icon.
            localResourceKeys[6] = new String(result).intern();
        }

        {
            source = "".toCharArray();
            result = new char[source.length];
            for (int i = 0, j = source.length; i < j; i++) {
                switch (i % 5) {
                    case 0:
                        result[i] = (char) (source[i] ^ 72);
                        break;
                    case 1:
                        result[i] = (char) (source[i] ^ 119);
                        break;
                    case 2:
                        result[i] = (char) (source[i] ^ 80);
                        break;
                    case 3:
                        result[i] = (char) (source[i] ^ 67);
                        break;
                    default:
                        result[i] = (char) (source[i] ^ 8);
                }
            }
            // Key 7: left arrow icon.
            localResourceKeys[7] = new String(result).intern();
        }

        {
            source = "".toCharArray();
            result = new char[source.length];
            for (int i = 0, j = source.length; i < j; i++) {
                switch (i % 5) {
                    case 0:
                        result[i] = (char) (source[i] ^ 72);
                        break;
                    case 1:
                        result[i] = (char) (source[i] ^ 119);
                        break;
                    case 2:
                        result[i] = (char) (source[i] ^ 80);
                        break;
                    case 3:
                        result[i] = (char) (source[i] ^ 67);
                        break;
                    default:
                        result[i] = (char) (source[i] ^ 8);
                }
            }
            // Key 8: dark shadow colour.
            localResourceKeys[8] = new String(result).intern();
        }

        // The field is assigned only after all nine entries are filled.
        resourceKeys = localResourceKeys;
    }
}
