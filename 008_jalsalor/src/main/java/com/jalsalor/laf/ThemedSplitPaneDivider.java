/*
 * Paints a split-pane divider and its one-touch arrow buttons with the theme's colours and icons.
 * The first constructor call loads the shared static colours and icons, and later dividers reuse
 * them. paint fills the background, draws a grip icon centred along the divider, then lets
 * BasicSplitPaneDivider paint its child buttons. DividerLayout places the two buttons, and each
 * button picks its arrow icon from the divider's orientation.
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

import com.jalsalor.laf.util.BackgroundPainter;
import com.jalsalor.laf.util.GraphicsUtil;

public class ThemedSplitPaneDivider extends BasicSplitPaneDivider {
	
	protected static Color dividerHighlightColor;
	protected static Color dividerBackgroundColor;
	protected static Color dividerColor;
	protected static Color dividerBorderColor;
	
	protected static Icon leftArrowIcon;
	protected static Icon rightArrowIcon;
	protected static Icon leftArrowVerticalIcon;
	protected static Icon rightArrowVerticalIcon;
	
	protected static Icon dividerHorizontalIcon;
	protected static Icon dividerVerticalIcon;
	
	/**
	 * Pixel sizes: dividerThickness is taken off the divider size and buttonInset off the free
	 * length when centring the grip and buttons.
	 */
	protected static final int dividerThickness = 4;
	protected static final int buttonLength = 7;
	protected static final int buttonInset = 14;
	
	public ThemedSplitPaneDivider(BasicSplitPaneUI ui) {
		super(ui);
		setLayout(new DividerLayout());
		// The null check on dividerColor guards the one-time load of every static resource.
		// UIManager.getColor returns null for an unknown key, so in that case the whole load
		// repeats on each construction.
		if (dividerColor == null){
			dividerColor = UIManager.getColor(strings[1]);
			dividerBorderColor = UIManager.getColor(strings[6]);
			dividerHighlightColor = UIManager.getColor(strings[4]);
			
			leftArrowIcon = GraphicsUtil.loadIcon(strings[0]);
			rightArrowIcon = GraphicsUtil.loadIcon(strings[5]);
			leftArrowVerticalIcon = GraphicsUtil.loadIcon(strings[3]);
			rightArrowVerticalIcon = GraphicsUtil.loadIcon(strings[7]);
			
			dividerHorizontalIcon = GraphicsUtil.loadIcon(strings[2]);
			dividerVerticalIcon = GraphicsUtil.loadIcon(strings[8]);
			
			dividerBackgroundColor = CustomMetalLookAndFeel.getWhite();
		}
	}
	
	public void paint(Graphics g){
		g.setColor(dividerBackgroundColor);
		// The background covers the full bounds, ignoring insets, and only the grip placement
		// below accounts for them.
		Rectangle all = new Rectangle(0, 0, getWidth(), getHeight());
		Insets insets = getInsets(); 
		BackgroundPainter.paintBackground(this, g, all);
		
		Icon icon = null;
		int x=0, y=0;
		Dimension size = getSize();
		// The grip is placed only when insets exist, with the size first reduced by them. For
		// example, a horizontal split with divider size 10, height 100 and zero insets gives x =
		// (10-4)/2+1 = 4, y = (100-14)/2 = 43.
		if (insets != null){
			size.width -= insets.left + insets.right;
			size.height -= insets.top + insets.bottom;
			
			if (orientation == JSplitPane.HORIZONTAL_SPLIT){
				x += (getDividerSize() - dividerThickness)/2+1;
				y += insets.top + (size.height - buttonInset)/2;
				icon = dividerVerticalIcon;
			} else {
				x += insets.left + (size.width - buttonInset)/2;
				y += (getDividerSize() - dividerThickness)/2;
				icon = dividerHorizontalIcon;
			}
		}		
		if (icon != null){
			icon.paintIcon(this, g, x, y);
		}
		// Called last so the child buttons draw over the background and the grip.
		super.paint(g);
	}
	
	/**
	 * Both factories replace the Basic arrow buttons with the icon-painted ones below, which
	 * BasicSplitPaneDivider then adds and lays out.
	 */
	protected JButton createLeftOneTouchButton(){
		return new LeftOneTouchButton();
	}
	
	protected JButton createRightOneTouchButton(){
		return new RightOneTouchButton();
	}
	
	protected class LeftOneTouchButton extends OneTouchButtonBase{
		
		protected LeftOneTouchButton(){
			super();
		}
		
		/**
		 * In a horizontal split the vertical arrow is right-aligned at the top (x = width minus
		 * icon width). Otherwise the plain arrow sits at the bottom left. Unless
		 * CustomMetalLookAndFeel.abortRequested is set, painting stops after the first icon.
		 */
		public void paint(Graphics g){
			if (splitPane != null){
				if (orientation == JSplitPane.HORIZONTAL_SPLIT){
					int iw = leftArrowVerticalIcon.getIconWidth();
					leftArrowVerticalIcon.paintIcon(this, g, getWidth()-iw, 0);
					if (!CustomMetalLookAndFeel.abortRequested)
						return;
				}
				int ih = leftArrowIcon.getIconHeight();
				leftArrowIcon.paintIcon(this, g, 0, getHeight()-ih);
			}
		}
	}
	
	protected class RightOneTouchButton extends OneTouchButtonBase{
		
		protected RightOneTouchButton(){
			super();
		}
		
		public void paint(Graphics g){
			if (splitPane != null){
				if (orientation == JSplitPane.HORIZONTAL_SPLIT){
					// The icons are offset by one pixel, to the right in a horizontal split and
					// downward otherwise.
					rightArrowVerticalIcon.paintIcon(this, g, 1, 0);
					if (!CustomMetalLookAndFeel.abortRequested)
						return;
				}
				rightArrowIcon.paintIcon(this, g, 0, 1);
			}
		}
	}
	
	/**
	 * Base class for the two buttons in the BasicSplitPaneDivider.
	 */
	protected class OneTouchButtonBase extends JButton{
		
		/**
		 * Reads the enclosing divider's orientation at construction. setMinimumSize takes (h, w),
		 * so a horizontal split with w=6, h=4 gets a minimum of 4 wide by 6 high.
		 */
		public OneTouchButtonBase(){
			int w, h;
			if (orientation == JSplitPane.HORIZONTAL_SPLIT){
				w = 6;
				h = 4;
				if (CustomMetalLookAndFeel.abortRequested){
					w = 4;
					h = 6;
				}
			} else {
				w = 4;
				h = 6;
			}
			setOpaque(false);
			setMinimumSize(new Dimension(h, w));
			setFocusPainted(false);
			setBorderPainted(false);
			setRequestFocusEnabled(false);
		}
		
		/**
		 * Drops every border passed in, including one a look-and-feel would install, so the button
		 * stays borderless.
		 */
		public void setBorder(Border b){
		}
		
		/**
		 * Never focusable, so clicking an arrow does not pull focus out of the split pane's
		 * contents.
		 */
		public boolean isFocusable(){
			return false;
		}
	}
	
	protected class DividerLayout implements LayoutManager{
		
		public void layoutContainer(Container container){
			boolean abortRequested = CustomMetalLookAndFeel.abortRequested;
			Insets insets = getInsets();
			
			// Acts only when both buttons exist and the container being laid out is this divider.
			if (leftButton != null && rightButton != null && container == ThemedSplitPaneDivider.this){
				if (splitPane.isOneTouchExpandable()){
					// Vertical split: the buttons sit side by side, starting buttonInset right of
					// centre. With width 200 and divider size 10, center = 114 and buttonY =
					// (10-4)/2-1 = 2, so the right button takes x 114 (width 9) and the left takes
					// x 123 (width 7).
					if (orientation == JSplitPane.VERTICAL_SPLIT){
						int center = getWidth()/2;
						center += buttonInset;
						int extraSpace = getDividerSize();
						if (insets != null){
							extraSpace -= (insets.top + insets.bottom);
						}
						Math.min(extraSpace, buttonLength-1);
						//fit non!-symetrical
						int buttonY = (getDividerSize() - dividerThickness)/2 - 1;
						rightButton.setBounds(center, buttonY, 9, 4);
						leftButton.setBounds(center+rightButton.getWidth(), buttonY, 7, 4);
						if (!abortRequested)
							return;
					}
					// Any other orientation stacks the buttons vertically. With height 100 and
					// divider size 10, center = 64 and buttonX = 2, so the left button takes y 64
					// (height 9) and the right takes y 73 (height 7).
					int center = getHeight()/2;
					center += buttonInset;
					int extraSpace = getDividerSize();
					if (insets != null){
						extraSpace -= (insets.left + insets.right);
					}
					Math.min(extraSpace, buttonLength-1);
					//fit non!-symetrical
					int buttonX = (getDividerSize() - dividerThickness)/2 - 1;
					leftButton.setBounds(buttonX, center, 4, 9);
					rightButton.setBounds(buttonX, center+leftButton.getHeight(), 4, 7);
					if (!abortRequested)
						return;
				}
				// Reached when one-touch expansion is off: both buttons shrink to 1x1 at (-5,-5),
				// outside the divider, so they can neither be seen nor clicked.
				leftButton.setBounds(-5, -5, 1, 1);
				rightButton.setBounds(-5, -5, 1, 1);
			}
		}
		
		public void addLayoutComponent(String string, Component comp){}
		/**
		 * The layout reports zero size for both minimum and preferred, so the buttons add nothing
		 * to the divider's own size.
		 */
		public Dimension minimumLayoutSize(Container c){
			return preferredLayoutSize(c);
		}
		
		public Dimension preferredLayoutSize(Container c){
			return new Dimension(0, 0);
		}
		
		public void removeLayoutComponent(Component c){}
	}
	
	private static final String[] strings;
	
	// Decodes the XOR-encoded string table.
	static {
		String[] decoded = new String[9];
		String[] target = decoded;
		int slot = 0;
		String encoded = "";
		int step = -1;
		outer: while (true) {
			int current = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int phase;
			if (length <= 1) {
				phase = 0;
			} else {
				phase = 1;
			}
			while (true) {
				if (phase == 0) {
					char[] work = buffer;
					int index = pos;
					while (true) {
						char ch = work[index];
						int key;
						switch (pos % 5) {
							case 0:
								key = 118;
								break;
							case 1:
								key = 30;
								break;
							case 2:
								key = 58;
								break;
							case 3:
								key = 32;
								break;
							default:
								key = 119;
								break;
						}
						work[index] = (char) (ch ^ key);
						pos++;
						if (limit != 0) {
							break;
						}
						work = buffer;
						index = limit;
					}
					phase = 1;
					continue;
				}
				if (limit <= pos) {
					String value = new String(buffer).intern();
					switch (current) {
						case 0:
							target[slot] = value;
							target = decoded;
							slot = 2;
							encoded = "";
							step = 1;
							continue outer;
						case 1:
							target[slot] = value;
							target = decoded;
							slot = 3;
							encoded = "";
							step = 2;
							continue outer;
						case 2:
							target[slot] = value;
							target = decoded;
							slot = 4;
							encoded = "";
							step = 3;
							continue outer;
						case 3:
							target[slot] = value;
							target = decoded;
							slot = 5;
							encoded = "";
							step = 4;
							continue outer;
						case 4:
							target[slot] = value;
							target = decoded;
							slot = 6;
							encoded = "";
							step = 5;
							continue outer;
						case 5:
							target[slot] = value;
							target = decoded;
							slot = 7;
							encoded = "";
							step = 6;
							continue outer;
						case 6:
							target[slot] = value;
							target = decoded;
							slot = 8;
							encoded = "";
							step = 7;
							continue outer;
						case 7:
							target[slot] = value;
							strings = decoded;
							break outer;
						default:
							target[slot] = value;
							target = decoded;
							slot = 1;
							encoded = "";
							step = 0;
							continue outer;
					}
				}
				phase = 0;
			}
		}
	}
}
