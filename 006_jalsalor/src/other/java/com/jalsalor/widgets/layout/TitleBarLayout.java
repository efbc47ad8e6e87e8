/*
 * Lays out a title bar in which up to five components each fill a role: icon, left, center, right
 * and trailing. addLayoutComponent assigns a role from the constraints (any ButtonBase counts as
 * the icon), and removeLayoutComponent clears that role. layoutContainer gives every non-icon
 * child the size from LayoutSizes.uniformSize, places the left, center and right components at
 * offsets back from the right edge, and lets any child without a role flow left to right after the
 * icon slot. preferredLayoutSize reserves room for that arrangement from the same size.
 */
package com.jalsalor.widgets.layout;

import com.jalsalor.widgets.buttons.ButtonBase;
import com.jalsalor.widgets.util.PlatformUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

public class TitleBarLayout extends LayoutBase
{
    public static final Object LEFT_CONSTRAINT;
    public static final Object CENTER_CONSTRAINT;
    public static final Object RIGHT_CONSTRAINT;
    public static final Object TRAILING_CONSTRAINT;
    public static final Object ICON_CONSTRAINT;
    public static final int GAP = 9;
    /**
     * 12 when PlatformUtil reports a compact platform, 20 otherwise.
     */
    public static final int VERTICAL_PADDING;
    public static final int TRAILING_MARGIN = 28;
    public static final int ICON_SLOT_WIDTH = 26;
    /**
     * Each role holds one reference; assigning a role again replaces it, and the earlier component
     * is then laid out as a child with no role.
     */
    private Component iconComponent;
    private Component leftComponent;
    private Component centerComponent;
    private Component rightComponent;
    private Component trailingComponent;
    
    @Override
    public void layoutContainer(final Container container) {
    	boolean bToggle = InsetLayout.toggle;
        final Component[] children = container.getComponents();
        final Insets insets = container.getInsets();
        final int height = container.getHeight();
        final int width = container.getWidth();
        final Dimension size = LayoutSizes.uniformSize(children);
        // Flow children start after a fixed slot of ICON_SLOT_WIDTH, plus the icon's width and a
        // gap when an icon exists.
        int x = 26;
        if (this.iconComponent != null) {
            x += this.iconComponent.getPreferredSize().width + 9;
        }
        for (int i = 0; i < children.length; i++) {
            final Component child = children[i];
            if (child == this.iconComponent) {
                child.setSize(child.getPreferredSize());
                if(bToggle){
                	child.setSize(size);
                }
            }
            else {
                // Non-icon children all share one size; the icon keeps its preferred size.
                child.setSize(size);
            }
            // Centred in the full height, not the height inside the insets.
            final int y = (height - child.getHeight()) / 2;
            int dx = insets.left;
            // Example: width 400, no insets and a 60-wide child give right = 400 - 28 - 60 = 312.
            // The right component then goes to 243, center to 312 - 87 - 60 = 165, left to 312 -
            // 87 - 120 - 9 = 96, and trailing to 312.
            final int right = width - insets.right - TitleBarLayout.TRAILING_MARGIN - child.getWidth();
            position: {
                if (child == this.iconComponent) {
                    dx += TitleBarLayout.GAP;
                    if(!bToggle){
                    	break position;
                    }
                }
                if (child == this.leftComponent) {
                    dx = right - paddedWidth(size.width) - 2 * child.getWidth() - TitleBarLayout.GAP;
                    if(!bToggle){
                    	break position;
                    }
                }
                if (child == this.centerComponent) {
                    dx = right - paddedWidth(size.width) - child.getWidth();
                    if(!bToggle){
                    	break position;
                    }
                }
                if (child == this.rightComponent) {
                    dx = right - TitleBarLayout.GAP - child.getWidth();
                    if(!bToggle){
                    	break position;
                    }
                }
                if (child == this.trailingComponent) {
                    dx = right;
                    if(bToggle){
                    	dx = x;
                    	x += child.getWidth() + TitleBarLayout.GAP;
                    }
                }
                else {
                    // A child with no role is placed at the running x, which then moves past it by
                    // one gap.
                    dx = x;
                    x += child.getWidth() + TitleBarLayout.GAP;
                }
            }
            child.setLocation(dx, y);
            if(bToggle){
            	break;
            }
        }
    }
    
    /**
     * Three gaps plus the given width; 60 gives 87.
     */
    private int paddedWidth(final int width) {
        return 2 * TitleBarLayout.GAP + width + TitleBarLayout.GAP;
    }
    
    @Override
    public Dimension preferredLayoutSize(final Container container) {
        final Dimension size = LayoutSizes.uniformSize(container.getComponents());
        final Insets insets = container.getInsets();
        int height = size.height;
        if (this.iconComponent != null) {
            height = Math.max(size.height, this.iconComponent.getPreferredSize().height);
        }
        height += 2 * TitleBarLayout.VERTICAL_PADDING + insets.top + insets.bottom;
        // Example: a 60-wide uniform size with no insets or icon gives 180 + 87 + 9 + 28 = 304.
        // With height 24 and padding 20 the height is 64, or 48 with padding 12.
        int width = 3 * size.width + paddedWidth(size.width) + TitleBarLayout.GAP + TitleBarLayout.TRAILING_MARGIN + insets.left + insets.right;
        if (this.iconComponent != null) {
            width += this.iconComponent.getPreferredSize().width;
        }
        return new Dimension(width, height);
    }
    
    @Override
    public void removeLayoutComponent(final Component comp) {
    	boolean bToggle = InsetLayout.toggle;
        if (comp == this.iconComponent) {
            this.iconComponent = null;
            if(!bToggle){
            	return;
            }
        }
        if (comp == this.leftComponent) {
            this.leftComponent = null;
            if(!bToggle){
            	return;
            }
        }
        if (comp == this.centerComponent) {
            this.centerComponent = null;
            if(!bToggle){
            	return;
            }
        }
        if (comp == this.rightComponent) {
            this.rightComponent = null;
            if(!bToggle){
            	return;
            }
        }
        if (comp == this.trailingComponent) {
            this.trailingComponent = null;
        }
    }
    
    @Override
    public void addLayoutComponent(final Component comp, final Object constraints) {
    	boolean bToggle = InsetLayout.toggle;
        // Any ButtonBase becomes the icon, whatever constraints it was added with. Calling equals
        // on the constant keeps null constraints from throwing.
        if (TitleBarLayout.ICON_CONSTRAINT.equals(constraints) || comp instanceof ButtonBase) {
            this.iconComponent = comp;
            if(!bToggle){
            	return;
            }
        }
        if (TitleBarLayout.LEFT_CONSTRAINT.equals(constraints)) {
            this.leftComponent = comp;
            if(!bToggle){
            	return;
            }
        }
        if (TitleBarLayout.CENTER_CONSTRAINT.equals(constraints)) {
            this.centerComponent = comp;
            if(!bToggle){
            	return;
            }
        }
        if (TitleBarLayout.RIGHT_CONSTRAINT.equals(constraints)) {
            this.rightComponent = comp;
            if(!bToggle){
            	return;
            }
        }
        // Constraints that match no role store nothing, and the child is then laid out in the
        // flow.
        if (TitleBarLayout.TRAILING_CONSTRAINT.equals(constraints)) {
            this.trailingComponent = comp;
        }
    }

	static {
		LEFT_CONSTRAINT = decode("");
		CENTER_CONSTRAINT = decode("");
		RIGHT_CONSTRAINT = decode("");
		TRAILING_CONSTRAINT = decode("");
		ICON_CONSTRAINT = decode("");
		VERTICAL_PADDING = PlatformUtil.isCompact() ? 12 : 20;
	}

	// Constraint keys are stored XOR-encoded with a five-value repeating key.
	private static String decode(final String encoded) {
		// Each character is XORed with the key for its position mod 5 and the result is interned.
		final char[] str = encoded.toCharArray();
		for (int i = 0; i < str.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 79;
				break;
			case 1:
				key = 11;
				break;
			case 2:
				key = 114;
				break;
			case 3:
				key = 120;
				break;
			default:
				key = 30;
			}
			str[i] = (char) (str[i] ^ key);
		}
		return new String(str).intern();
	}
}
