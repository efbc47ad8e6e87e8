/*
 * Draws and lays out a split pane divider: a background fill, a grip icon centred along the
 * divider, and two small one-touch arrow buttons placed just past the grip. The constructor
 * installs DividerLayout and, on first use, loads colours and icons into static fields that every
 * divider shares. The inner button classes read those icons and the divider's orientation when
 * they paint. Layout and button painting branch on orientation, and when the look-and-feel's
 * fallThrough flag is set they run on into the next branch instead of returning.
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
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;

/**
 * Split pane divider with a grip icon and non-focusable one-touch buttons.
 */
public class SplitPaneDivider extends BasicSplitPaneDivider {

    /**
     * Shared by all dividers and filled once by the constructor; background is the colour set
     * before the gradient fill in paint.
     */
    protected static Color borderColor = null, background = null, highlightColor = null, shadowColor = null;
    protected static Icon leftArrowIcon = null;
    protected static Icon rightArrowIcon = null;
    protected static Icon upArrowIcon = null;
    protected static Icon downArrowIcon = null;
    /**
     * Thickness in pixels of the grip and buttons across the divider; centring uses (dividerSize -
     * baseThickness) / 2, so a 10-pixel divider gives 3.
     */
    protected static final int baseThickness = 4;
    protected static final int buttonLength = 7;
    /**
     * Length of the grip along the divider; the grip is centred on the midpoint and ends at
     * midpoint + 7, and the buttons start at midpoint + gripExtent, clear of it.
     */
    protected static final int gripExtent = 14;
    protected static Icon horizontalGripIcon = null;
    protected static Icon verticalGripIcon = null;

    /**
     * Keys for UIManager colours and icon resources, read by index in the constructor.
     */
    private static final String[] lookupNames = decrypt(new String[] { "", "", "", "", "", "", "", "", "" });

    // Decodes the XOR-obfuscated lookup keys.
    private static String[] decrypt(String[] strings) {
        String[] newStrings = new String[strings.length];
        for (int i = 0; i < strings.length; i++) {
            char[] decrypted = strings[i].toCharArray();
            for (int j = 0; j < decrypted.length; j++) {
                int key;
                // The key cycles with period five by character position, so position 7 uses the
                // key of case 2 and position 5 reuses the key of position 0.
                switch (j % 5) {
                    case 0 : key = 0x10; break;
                    case 1 : key = 0x42; break;
                    case 2 : key = 0x4A; break;
                    case 3 : key = 0x2E; break;
                    default : key = 0x46; break;
                }
                decrypted[j] = (char) (decrypted[j] ^ key);
            }
            // Results are interned, so equal keys share one String instance; the output array
            // always matches the input length.
            newStrings[i] = new String(decrypted).intern();
        }
        return newStrings;
    }


    /**
     * Positions the two one-touch buttons by hand; it ignores add and remove calls and reports a
     * zero size.
     */
    protected class DividerLayout implements LayoutManager {

        public void layoutContainer(Container container) {
            boolean fallThrough = NokiaLookAndFeel.fallThrough;
            Insets insets = SplitPaneDivider.this.getInsets();
            // Acts only when both buttons exist and the container is this divider; otherwise the
            // buttons keep their current bounds.
            if (SplitPaneDivider.this.leftButton != null && SplitPaneDivider.this.rightButton != null && container == SplitPaneDivider.this) {
                if (SplitPaneDivider.this.splitPane.isOneTouchExpandable()) {
                    // Orientation 0 is JSplitPane.VERTICAL_SPLIT, where the divider is a
                    // horizontal bar, so the buttons sit side by side along x.
                    if (SplitPaneDivider.this.orientation == 0) {
                        // Example: a divider 400 wide with size 10 puts the right button at x 214
                        // (200 + 14) and y 2 ((10 - 4) / 2 - 1), 9 wide, and the left button right
                        // after it at x 223, 7 wide.
                        int xMargin = (SplitPaneDivider.this.getWidth() / 2) + gripExtent;
                        int h = SplitPaneDivider.this.getDividerSize();
                        if (insets != null) {
                            h -= (insets.top + insets.bottom);
                        }

                        h = Math.min(h, 6);
                        int y = ((SplitPaneDivider.this.getDividerSize() - baseThickness) / 2) - 1;
                        SplitPaneDivider.this.rightButton.setBounds(xMargin, y, 9, baseThickness);
                        SplitPaneDivider.this.leftButton.setBounds(xMargin + SplitPaneDivider.this.rightButton.getWidth(), y, 7, baseThickness);
                        // Without fallThrough the vertical-bar placement below is skipped; with
                        // it, those bounds overwrite these.
                        if (!fallThrough) return;
                    }
                    // Vertical bar: the same scheme turned on its side, with the left button above
                    // the right one, starting gripExtent below the divider's midpoint.
                    int yMargin = (SplitPaneDivider.this.getHeight() / 2) + gripExtent;
                    int w = SplitPaneDivider.this.getDividerSize();
                    if (insets != null) {
                        w -= (insets.left + insets.right);
                    }

                    w = Math.min(w, 6);
                    int x = ((SplitPaneDivider.this.getDividerSize() - baseThickness) / 2) - 1;
                    SplitPaneDivider.this.leftButton.setBounds(x, yMargin, baseThickness, 9);
                    SplitPaneDivider.this.rightButton.setBounds(x, yMargin + SplitPaneDivider.this.leftButton.getHeight(), baseThickness, 7);
                    if (!fallThrough) return;
                }

                // When the pane isn't one-touch expandable, both buttons are shrunk to one pixel
                // and moved outside the divider, so they aren't visible.
                SplitPaneDivider.this.leftButton.setBounds(-5, -5, 1, 1);
                SplitPaneDivider.this.rightButton.setBounds(-5, -5, 1, 1);
            }

        }

        /**
         * Minimum equals preferred, which is always zero by zero.
         */
        public Dimension minimumLayoutSize(Container container) {
            return preferredLayoutSize(container);
        }

        public Dimension preferredLayoutSize(Container container) {
            return new Dimension(0, 0);
        }

        public void removeLayoutComponent(Component component) {
        }

        public void addLayoutComponent(String string, Component component) {
        }
    }

    /**
     * Base for both arrow buttons: transparent, borderless and never focused, so pressing them
     * doesn't move focus away from the split pane's contents.
     */
    protected class OneTouchButton extends JButton {

        public OneTouchButton() {
            int t, b;
            // Orientation 1 is JSplitPane.HORIZONTAL_SPLIT. There the minimum size is 4 wide by 6
            // tall unless fallThrough is set; fallThrough and the other orientation give 6 by 4.
            if (SplitPaneDivider.this.orientation == 1) {
                t = 6;
                b = 4;
                if (NokiaLookAndFeel.fallThrough) {
                    t = 4;
                    b = 6;
                }
            } else {
                t = 4;
                b = 6;
            }
            this.setOpaque(false);
            this.setMinimumSize(new Dimension(b, t));
            this.setFocusPainted(false);
            this.setBorderPainted(false);
            // Together with isFocusable returning false, neither mouse clicks nor focus traversal
            // give these buttons focus.
            this.setRequestFocusEnabled(false);
        }

        /**
         * These buttons never take focus.
         */
        @Override
        public boolean isFocusable() {
            return false;
        }

        /**
         * Borders are ignored; these buttons need none.
         */
        @Override
        public void setBorder(Border border) {
        }
    }

    /**
     * Replaces paint entirely, so only an arrow icon is drawn, with no button face or border.
     */
    protected class LeftOneTouchButton extends OneTouchButton {

        protected LeftOneTouchButton() {
            super();
        }

        @Override
        public void paint(Graphics graphic) {
            // Both arrow paints use the static icons, which the divider constructor loads before
            // any painting.
            if (SplitPaneDivider.this.splitPane != null) {
                //Left Button
                if (SplitPaneDivider.this.orientation == 1) {
                    // The up arrow is right-aligned at the top; for example, a 9-wide button with
                    // a 5-wide icon starts it at x 4.
                    int startX = SplitPaneDivider.upArrowIcon.getIconWidth();
                    SplitPaneDivider.upArrowIcon.paintIcon(this, graphic, this.getWidth() - startX, 0);
                    if (!NokiaLookAndFeel.fallThrough) return;
                }

                // The left arrow is drawn against the bottom edge at x 0; with fallThrough it is
                // drawn after the up arrow as well.
                int startY = SplitPaneDivider.leftArrowIcon.getIconHeight();
                SplitPaneDivider.leftArrowIcon.paintIcon(this, graphic, 0, this.getHeight() - startY);
            }
        }
    }

    protected class RightOneTouchButton extends OneTouchButton {

        protected RightOneTouchButton() {
            super();
        }

        @Override
        public void paint(Graphics graphic) {
            if (SplitPaneDivider.this.splitPane != null) {
                //Right Button
                if (SplitPaneDivider.this.orientation == 1) {
                    // The down arrow is offset one pixel right and the right arrow one pixel down;
                    // fallThrough paints both.
                    SplitPaneDivider.downArrowIcon.paintIcon(this, graphic, 1, 0);

                    if (!NokiaLookAndFeel.fallThrough) return;
                }

                SplitPaneDivider.rightArrowIcon.paintIcon(this, graphic, 0, 1);
            }
        }
    }

    /**
     * The button constructors read orientation, so these factories rely on it being set before
     * they are called.
     */
    @Override
    protected JButton createLeftOneTouchButton() {
        return new LeftOneTouchButton();
    }

    @Override
    protected JButton createRightOneTouchButton() {
        return new RightOneTouchButton();
    }

    public SplitPaneDivider(BasicSplitPaneUI basicSplitPaneUI) {
        super(basicSplitPaneUI);
        // Replaces the layout installed by the superclass so the buttons follow DividerLayout.
        setLayout(this.new DividerLayout());

        // highlightColor serves as the loaded flag: the first divider fills every shared field,
        // and if the UIManager lookup returns null, the next divider loads them all again.
        if (highlightColor == null) {
            highlightColor = UIManager.getColor(lookupNames[6]);
            shadowColor = UIManager.getColor(lookupNames[1]);
            borderColor = UIManager.getColor(lookupNames[3]);
            leftArrowIcon = GraphicsUtil.loadIcon(lookupNames[2]);
            rightArrowIcon = GraphicsUtil.loadIcon(lookupNames[5]);
            upArrowIcon = GraphicsUtil.loadIcon(lookupNames[4]);
            downArrowIcon = GraphicsUtil.loadIcon(lookupNames[0]);
            horizontalGripIcon = GraphicsUtil.loadIcon(lookupNames[7]);
            verticalGripIcon = GraphicsUtil.loadIcon(lookupNames[8]);
            background = NokiaLookAndFeel.getWhite();
        }

    }

    /**
     * Draws the background, then the grip, then calls super.paint, so the buttons and anything the
     * base class draws land on top of the grip.
     */
    @Override
    public void paint(Graphics graphic) {
        //paint background
        graphic.setColor(background);
        Rectangle boundingRect = new Rectangle(0, 0, this.getWidth(), this.getHeight());
        Insets insets = getInsets();
        GradientUtil.paintBackgroundClip(this, graphic, boundingRect);

        //paint horizontal or vertical grip
        Dimension imgSize = getSize();
        // grip stays null, and so isn't drawn, when getInsets returns null.
        Icon grip = null;
        int iconX = 0, iconY = 0;
        if (insets != null) {
            // subtract insets
            imgSize.width -= (insets.left + insets.right);
            imgSize.height -= (insets.top + insets.bottom);

            if (orientation == 1) {
                // Vertical bar: the grip is centred across by divider size, two pixels right of
                // the button column's x, and centred down the inner height.
                iconX = iconX + ((this.getDividerSize() - baseThickness) / 2) + 1;
                iconY = iconY + insets.top + ((imgSize.height - gripExtent) / 2);
                grip = verticalGripIcon;
            } else {
                // Example for a horizontal bar 400 wide with zero insets and divider size 10:
                // iconX = (400 - 14) / 2 = 193 and iconY = (10 - 4) / 2 = 3.
                iconX = iconX + insets.left + ((imgSize.width - gripExtent) / 2);
                iconY = iconY + ((this.getDividerSize() - baseThickness) / 2);
                grip = horizontalGripIcon;
            }
        }

        if (grip != null) {
            grip.paintIcon(this, graphic, iconX, iconY);
        }
        super.paint(graphic);

    }
}
