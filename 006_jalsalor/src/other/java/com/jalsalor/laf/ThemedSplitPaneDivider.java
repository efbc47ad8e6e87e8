/*
 * Draws a split pane divider as a background with a centered grip icon and small arrow buttons for
 * one-touch expansion. Colors and icons are static: the first constructor call loads them from
 * UIManager, ColorUtil and ThemeManager, and every later divider shares them. paint draws the
 * background and grip, then lets the superclass paint the child buttons on top. DividerLayout
 * places the two buttons next to the grip, and each button class paints an arrow icon chosen by
 * the split orientation.
 */
package com.jalsalor.laf;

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

public class ThemedSplitPaneDivider extends BasicSplitPaneDivider {

	protected static Color highlightColor;
	protected static Color whiteColor;
	protected static Color borderColor;
	protected static Color hoverColor;

	protected static Icon leftArrowIcon;
	protected static Icon rightArrowIcon;
	protected static Icon downArrowIcon;
	protected static Icon upArrowIcon;
	
	protected static Icon gripIcon;
	protected static Icon verticalGripIcon;
	
	/**
	 * Pixel sizes shared by painting and layout: grip and buttons are thickness wide across the
	 * divider, buttons are shortLength or shortLength + 2 long, and gripLength offsets the buttons
	 * past the divider's center.
	 */
	protected static final int thickness = 4;
	protected static final int shortLength = 7;
	protected static final int gripLength = 14;

	/**
	 * Nine keys decoded once; the constructor maps each index to one color or icon.
	 */
	private static final String[] UI_KEYS = {
		unscramble(""), unscramble(""), unscramble(""),
		unscramble(""), unscramble(""), unscramble(""),
		unscramble(""), unscramble(""), unscramble("")
	};

	/** Removes the character mask from an embedded key string. */
	private static String unscramble(String masked) {
		// Same XOR scheme as the other delegates, with its own five masks cycled by index modulo
		// 5.
		char[] chars = masked.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 81;
				break;
			case 1:
				mask = 107;
				break;
			case 2:
				mask = 115;
				break;
			case 3:
				mask = 98;
				break;
			default:
				mask = 84;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}
	
	public ThemedSplitPaneDivider(BasicSplitPaneUI ui) {
		super(ui);
		setLayout(new DividerLayout());

		// borderColor serves as the loaded flag: the first divider fills every static, and later
		// ones skip the lookups unless the border color came back null.
		if (borderColor == null) {
			borderColor = UIManager.getColor(UI_KEYS[8]);
			hoverColor = UIManager.getColor(UI_KEYS[4]);
			highlightColor = UIManager.getColor(UI_KEYS[3]);
			leftArrowIcon = com.jalsalor.laf.util.ColorUtil.getIcon(UI_KEYS[6]);
			rightArrowIcon = com.jalsalor.laf.util.ColorUtil.getIcon(UI_KEYS[1]);
			downArrowIcon = com.jalsalor.laf.util.ColorUtil.getIcon(UI_KEYS[0]);
			upArrowIcon = com.jalsalor.laf.util.ColorUtil.getIcon(UI_KEYS[2]);
			gripIcon = com.jalsalor.laf.util.ColorUtil.getIcon(UI_KEYS[5]);
			verticalGripIcon = com.jalsalor.laf.util.ColorUtil.getIcon(UI_KEYS[7]);
			whiteColor = ThemeManager.getWhite();
		}
	}	
	
	public void paint(Graphics g) {
		g.setColor(whiteColor);
		Rectangle bounds = new Rectangle(0, 0, getWidth(), getHeight());
		Insets insets = getInsets();
		com.jalsalor.laf.util.PainterUtil.paintBackground(this, g, bounds);
		Dimension size = getSize();
		int x = 0;
		int y = 0;
		Icon icon = null;
		// The grip is drawn only when insets exist; size is first shrunk to the inner area so the
		// grip is centered within it.
		if(insets != null) {
			size.width -= (insets.left + insets.right);
			size.height -= (insets.top + insets.bottom);
			// Orientation 1 is JSplitPane.HORIZONTAL_SPLIT, a vertical strip: with divider size 10
			// and inner height 200, x = 3 + 1 = 4 and y = 93.
			if(orientation == 1) {
				x = ((getDividerSize() - thickness)/ 2) + 1;
				y += insets.top + ((size.height - gripLength) / 2);
				icon = verticalGripIcon;
			} else {
				x += insets.left + ((size.width - gripLength) / 2);
				y = (getDividerSize() - thickness) / 2;
				icon = gripIcon;
			}
		}
		if (icon != null) {
			icon.paintIcon(this, g, x, y);
		}
		// Superclass painting comes last so the one-touch buttons, which are children, appear over
		// the grip.
		super.paint(g);
	}
	
	/**
	 * BasicSplitPaneDivider calls these when one-touch expansion is enabled, so the themed buttons
	 * replace the basic arrow buttons.
	 */
	protected JButton createLeftOneTouchButton() {
		return new LeftOneTouchButton();
	}

	protected JButton createRightOneTouchButton() {
		return new RightOneTouchButton();
	}

	protected class DividerLayout implements LayoutManager {

		/** Lays out the buttons within the divider. */
		public void layoutContainer(Container c) {
			int debug = ThemeManager.debugMode;
			Insets insets = getInsets();

			// Layout waits until both buttons exist and acts only on this divider.
			if( leftButton == null || rightButton == null || c != ThemedSplitPaneDivider.this )
				return;

			if( splitPane.isOneTouchExpandable() )
			{
				int blockSize;

				// Vertical split example: width 300 and divider size 10 give blockSize 164 and
				// buttonY 2, so the right button spans x 164 to 173 and the left starts at 173.
				if(orientation == JSplitPane.VERTICAL_SPLIT)
				{
					blockSize = getWidth() / 2 + gripLength;
					int dividerLength = getDividerSize();
					if(insets != null)
						dividerLength -= insets.top + insets.bottom;
					int buttonSize = Math.min(dividerLength, 6);
					int buttonY = (ThemedSplitPaneDivider.this.getDividerSize() - thickness) / 2 - 1;

					rightButton.setBounds(blockSize, buttonY, shortLength + 2, thickness);
					leftButton.setBounds(blockSize + rightButton.getWidth(), buttonY, shortLength, thickness);
					if(debug == 0)
						return;
				}

				// Horizontal split example: height 200 and divider size 10 give blockSize 114 and
				// buttonX 2, so the left button is 4 by 9 at y 114 and the right sits below it at
				// y 123.
				blockSize = getHeight() / 2 + gripLength;
				int dividerLength = getDividerSize();
				if(insets != null)
					dividerLength -= insets.left + insets.right;
				int buttonSize = Math.min(dividerLength, 6);
				int buttonX = (getDividerSize() - thickness) / 2 - 1;
				leftButton.setBounds(buttonX, blockSize, thickness, shortLength + 2);
				rightButton.setBounds(buttonX, blockSize + leftButton.getHeight(), thickness, shortLength);
				if(debug == 0)
					return;
			}
			// Without one-touch expansion both buttons are shrunk to 1 by 1 outside the divider's
			// bounds, so they do not show.
			leftButton.setBounds(-5, -5, 1, 1);
			rightButton.setBounds(-5, -5, 1, 1);
		}

		public Dimension minimumLayoutSize(Container c) {
			return preferredLayoutSize(c);
		}
		
		/**
		 * Zero sizes keep the divider's layout from asking for room; the buttons are sized
		 * directly in layoutContainer.
		 */
		public Dimension preferredLayoutSize(Container c) {
			return new Dimension(0, 0);
		}

		public void removeLayoutComponent(Component c) {}
		public void addLayoutComponent(String string,Component c) {}
	}
	
	/**
	 * Transparent, borderless, non-focusable base for the arrow buttons; its minimum size is 6 by
	 * thickness, with orientation deciding which side is which.
	 */
	protected class OneTouchButton extends JButton {
		public OneTouchButton() {
			int h, w;
			if(orientation == JSplitPane.HORIZONTAL_SPLIT) {
				h = 6;
				w = thickness;
				if (ThemeManager.debugMode != 0) {
					h = thickness;
					w = 6;
				}
			} else {
				h = thickness;
				w = 6;
			}
			
			this.setOpaque(false);
			this.setMinimumSize(new Dimension(w, h));
			this.setFocusPainted(false);
			this.setBorderPainted(false);
			this.setRequestFocusEnabled(false);
		}

        /**
         * Ignores every border, including ones installed by the look and feel, so the tiny painted
         * bounds stay as set.
         */
        public void setBorder(Border b) {
        }

		@Override
		public boolean isFocusable() {
			return false;
		}

	}
	
	protected class RightOneTouchButton extends OneTouchButton {
		protected RightOneTouchButton() {
        }
		
		public void paint(Graphics g) {
			// Nothing is painted until the divider has a split pane; icons are placed at fixed
			// offsets, not centered.
			if(splitPane != null) {
				if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
					upArrowIcon.paintIcon(this, g, 1, 0);
					if(ThemeManager.debugMode == 0)
						return;
				}
				rightArrowIcon.paintIcon(this, g, 0, 1);
			}
		}
	}
		
	protected class LeftOneTouchButton extends OneTouchButton {
		protected LeftOneTouchButton() {
        }
		
		/**
		 * The down arrow is aligned to the right edge and the left arrow to the bottom edge by
		 * subtracting the icon size from the button size.
		 */
		public void paint(Graphics g) {
            if (splitPane != null) {
                if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
                    int width = downArrowIcon.getIconWidth();
                    downArrowIcon.paintIcon(this, g, getWidth() - width, 0);
                    if(ThemeManager.debugMode == 0)
                    	return;
                }
                int height = leftArrowIcon.getIconHeight();
                leftArrowIcon.paintIcon(this, g, 0, getHeight() - height);
            }
		}
    	
	}
	
}
