/*
 * Draws a split pane divider with a gradient background, a centered grip icon and two small arrow
 * buttons for one-touch expansion. The constructor fills shared static colors and icons from
 * UIManager and icon loads while shadowColor is still null, so later dividers reuse them. paint
 * lays down the background, then the grip, then lets the base class paint the child buttons on
 * top. DividerLayout places the two buttons just past the grip along the divider's long axis, and
 * the button subclasses paint arrow icons chosen by the split orientation.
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
 * Split pane divider with a grip icon and one-touch expand buttons.
 */
public class SplitPaneDivider extends BasicSplitPaneDivider {
    /**
     * Static and shared by all dividers: the constructor sets them while shadowColor is null, and
     * paint and the button painters read them afterwards.
     */
    protected static Color focusColor;
    protected static Color backgroundColor;
    protected static Color shadowColor;
    protected static Color highlightColor;
    protected static Icon leftArrowIcon;
    protected static Icon rightArrowIcon;
    protected static Icon leftArrowVerticalIcon;
    protected static Icon rightArrowVerticalIcon;
    protected static Icon verticalGripIcon;
    protected static Icon horizontalGripIcon;

    /**
     * Sizes in pixels. paint centers a grip of GRIP_LENGTH, and DividerLayout starts the buttons
     * GRIP_LENGTH past the divider's center.
     */
    protected static final int BUTTON_THICKNESS = 4;
    protected static final int BUTTON_LENGTH = 7;
    protected static final int GRIP_LENGTH = 14;

    /**
     * UIManager color keys and icon resource names, built once when the class loads and read by
     * index in the constructor.
     */
    private static final String[] KEYS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    // Decodes an XOR-obfuscated string.
    private static String decode(String encoded) {
        // Builds the result by XORing each character with one of five keys picked by its index
        // modulo 5, then interns it so equal keys share one instance.
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            // For example, index 0 uses 8 and index 6 uses 52, because 6 mod 5 is 1.
            switch (index % 5) {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public SplitPaneDivider(BasicSplitPaneUI ui) {
        super(ui);
        // Replaces the base class's button placement with DividerLayout.
        setLayout(new DividerLayout());

        // shadowColor serves as the loaded flag: once it is non-null, the shared colors and icons
        // are not fetched again.
        if (shadowColor == null) {
            shadowColor = UIManager.getColor(KEYS[4]);
            highlightColor = UIManager.getColor(KEYS[1]);
            focusColor = UIManager.getColor(KEYS[7]);
            leftArrowIcon = GraphicsUtil.loadIcon(KEYS[8]);
            rightArrowIcon = GraphicsUtil.loadIcon(KEYS[6]);
            leftArrowVerticalIcon = GraphicsUtil.loadIcon(KEYS[5]);
            rightArrowVerticalIcon = GraphicsUtil.loadIcon(KEYS[3]);
            horizontalGripIcon = GraphicsUtil.loadIcon(KEYS[0]);
            verticalGripIcon = GraphicsUtil.loadIcon(KEYS[2]);
            backgroundColor = NokiaLookAndFeel.getWhite();
        }
    }
    
    @Override
    public void paint(Graphics g) {
        g.setColor(backgroundColor);
        
        Rectangle bounds = new Rectangle(0, 0, getWidth(), getHeight());
        Insets insets = getInsets();
        
        GradientUtil.paintBackground(this, g, bounds);
        
        // Size minus insets gives the content area, and the grip is centered along the long axis.
        // For example, a horizontal split 300 high with zero top and bottom insets puts the grip
        // at y = (300 - 14) / 2 = 143.
        Dimension size = getSize();
        Icon icon = null;
        int x = 0;
        int y = 0;
        
        // With no insets no icon is chosen, so only the background and the buttons appear.
        if (insets != null) {
            size.width -= (insets.left + insets.right);
            size.height -= (insets.top + insets.bottom);
            
            // A horizontal split has an upright bar, so it gets the vertical grip. x centers a
            // BUTTON_THICKNESS column, e.g. divider size 10 gives (10 - 4) / 2 + 1 = 4.
            if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
                x = ((getDividerSize() - BUTTON_THICKNESS) / 2) + 1;
                y += insets.top + ((size.height - GRIP_LENGTH) / 2);
                
                icon = verticalGripIcon;
            } else {
                x += insets.left + ((size.width - GRIP_LENGTH) / 2);
                y = (getDividerSize() - BUTTON_THICKNESS) / 2;

                icon = horizontalGripIcon;
            }
        }
        
        if (icon != null) {
            icon.paintIcon(this, g, x, y);
        }

        // Runs last so the one-touch buttons are drawn over the grip and the background.
        super.paint(g);
    }
    
    protected class DividerLayout implements LayoutManager {
        @Override
        public void layoutContainer(Container c) {
        	// A nonzero NokiaLookAndFeel.abortFlag stops each branch below from returning early,
        	// so control carries on into the placement code that follows it.
        	boolean countEnabled = (NokiaLookAndFeel.abortFlag != 0);
            Insets insets = getInsets();
            
            // Places buttons only when both exist and the container being laid out is this
            // divider.
            if ((leftButton != null) && (rightButton != null) && (c == SplitPaneDivider.this)) {
                if (splitPane.isOneTouchExpandable()) {
                    // In a vertical split the bar is horizontal, so the buttons sit side by side
                    // from GRIP_LENGTH right of center. Width 200 gives x = 114: rightButton spans
                    // 114 to 122 (9 wide) and leftButton starts at 123.
                    if (orientation == JSplitPane.VERTICAL_SPLIT) {
                        int x = (getWidth() / 2) + GRIP_LENGTH;
                        int size = getDividerSize();
                        
                        if (insets != null) {
                            size -= (insets.top + insets.bottom);
                        }
                        
                        size = Math.min(size, 6);
                        
                        // For example, divider size 10 gives y = (10 - 4) / 2 - 1 = 2.
                        int y = (getDividerSize() - BUTTON_THICKNESS) / 2 - 1;
                        
                        rightButton.setBounds(x, y, BUTTON_LENGTH + 2, BUTTON_THICKNESS);
                        leftButton.setBounds(x + rightButton.getWidth(), y, BUTTON_LENGTH, BUTTON_THICKNESS);
                        
                        if (!countEnabled) return;
                    } 
                    // In a horizontal split the buttons stack from GRIP_LENGTH below center, with
                    // leftButton (9 high) above rightButton (7 high).
                    int y = (getHeight() / 2) + GRIP_LENGTH;
                    int size = getDividerSize();
                    
                    if (insets != null) {
                        size -= (insets.left + insets.right);
                    }
                    
                    size = Math.min(size, 6);
                    
                    int x = (getDividerSize() - BUTTON_THICKNESS) / 2 - 1;
                    
                    leftButton.setBounds(x, y, BUTTON_THICKNESS, BUTTON_LENGTH + 2);
                    rightButton.setBounds(x, y + leftButton.getHeight(), BUTTON_THICKNESS, BUTTON_LENGTH);
                    
                    if (!countEnabled) return;
                }
                
                // When the pane is not one-touch expandable, both buttons are parked at (-5, -5)
                // with size 1x1, outside the visible area.
                leftButton.setBounds(-5,-5,1,1);
                rightButton.setBounds(-5,-5,1,1);
            }
        }
        
        @Override
        public Dimension minimumLayoutSize(Container c) {
            // The layout reports no size of its own, and the minimum size simply forwards to the
            // preferred size.
            return preferredLayoutSize(c);
        }
        
        @Override
        public Dimension preferredLayoutSize(Container c) {
            return new Dimension(0, 0);
        }
        
        /**
         * The buttons are reached through leftButton and rightButton, so no per-component
         * bookkeeping is kept.
         */
        @Override
        public void addLayoutComponent(String str, Component comp) {
            // Nothing to do
        }
        
        @Override
        public void removeLayoutComponent(Component c) {
            // Nothing to do
        }
    }

    @Override
    protected JButton createLeftOneTouchButton() {
        // The base class calls these factories to create the buttons that DividerLayout positions.
        return new LeftOneTouchButton();
    }

    @Override
    protected JButton createRightOneTouchButton() {
        return new RightOneTouchButton();
    }
    
    /**
     * A transparent, borderless button that never takes focus, so only the arrow icon painted by
     * the subclass shows.
     */
    protected class OneTouchButton extends JButton {
        public OneTouchButton() {
            // The minimum size is (other, size): 6x4 by default. A horizontal split swaps it to
            // 4x6, unless abortFlag is nonzero, which restores 6x4.
            int size = BUTTON_THICKNESS;
            int other = 6;
            
            if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
                size = 6;
                other = BUTTON_THICKNESS;
                
                if ((NokiaLookAndFeel.abortFlag != 0)) {
                    size = BUTTON_THICKNESS;
                    other = 6;
                }
            }
            
            setOpaque(false);
            setMinimumSize(new Dimension(other, size));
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
            // Nothing to do here
        }
    }
    
    protected class LeftOneTouchButton extends OneTouchButton {
        protected LeftOneTouchButton() {
            super();
        }
        
        @Override
        public void paint(Graphics g) {
            // Paints nothing until the divider has a split pane.
            if (splitPane != null) {
                // In a horizontal split the vertical left arrow is right-aligned in the button;
                // otherwise the left arrow is bottom-aligned.
                if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
                    int width = leftArrowVerticalIcon.getIconWidth();
                    leftArrowVerticalIcon.paintIcon(this, g, getWidth() - width, 0);
                    if (!(NokiaLookAndFeel.abortFlag != 0)) return;
                }
                
                int height = leftArrowIcon.getIconHeight();
                leftArrowIcon.paintIcon(this, g, 0, getHeight() - height);
            }
        }
    }
    
    protected class RightOneTouchButton extends OneTouchButton {
        protected RightOneTouchButton() {
            super();
        }
        
        @Override
        public void paint(Graphics g) {
            if (splitPane != null) {
                if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
                    // The right arrow is drawn one pixel in from the left in a horizontal split,
                    // and one pixel down otherwise.
                    rightArrowVerticalIcon.paintIcon(this, g, 1, 0);
                    if (!(NokiaLookAndFeel.abortFlag != 0)) return;
                }
                
                rightArrowIcon.paintIcon(this, g, 0, 1);
            }
        }
    }
}
