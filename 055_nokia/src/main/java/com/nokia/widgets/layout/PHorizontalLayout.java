/*
 * Lays out a container's visible children in one row at their preferred widths, with a fixed gap
 * between them and margins inside the container's insets. preferredLayoutSize adds up the widths
 * and takes the tallest height. layoutContainer walks the children in index order and places them
 * from the left edge, or from the right edge when the orientation is right-to-left. It then
 * offsets or resizes each child vertically according to the alignment. The settings live in four
 * fields that setters can change between layouts, and no per-component state is kept.
 */
package com.nokia.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class PHorizontalLayout implements LayoutManager {
	public static final int NO_SPACING = 0;

	public static final int SMALL_SPACING = 6;

	public static final int NORMAL_SPACING = 12;

	public static final int TOP = 0;

	public static final int BOTTOM = 1;

	public static final int CENTER = 2;

	public static final int STRETCH = 3;

	private static final int DEFAULT_HGAP = 12;

	private static final int DEFAULT_HMARGIN = 12;

	private static final int DEFAULT_VMARGIN = 12;

	/**
	 * Holds one of TOP, BOTTOM, CENTER or STRETCH, because both the constructor and the setter
	 * reject any other value.
	 */
	private int myVerticalAlignment;

	private int myHgap;

	private int myHMargin;

	private int myVMargin;

	public PHorizontalLayout() {
		this(CENTER, DEFAULT_HGAP, DEFAULT_HMARGIN, DEFAULT_VMARGIN);
	}

	public PHorizontalLayout(int verticalAlignment) {
		this(verticalAlignment, DEFAULT_HGAP, DEFAULT_HMARGIN, DEFAULT_VMARGIN);
	}

	public PHorizontalLayout(int verticalAlignment, int hGap, int hMargin,
			int vMargin) {
		if (verticalAlignment != TOP && verticalAlignment != BOTTOM
				&& verticalAlignment != CENTER && verticalAlignment != STRETCH) {
			throw new IllegalArgumentException(
					"Illegal vertical alignment value: " + verticalAlignment);
		}
		myVerticalAlignment = verticalAlignment;

		myHgap = hGap;
		myHMargin = hMargin;
		myVMargin = vMargin;
	}

	public int getVerticalAlignment() {
		return myVerticalAlignment;
	}

	public void setVerticalAlignment(int verticalAlignment) {
		if (verticalAlignment != TOP && verticalAlignment != BOTTOM
				&& verticalAlignment != CENTER && verticalAlignment != STRETCH) {
			throw new IllegalArgumentException(
					"Illegal vertical alignment value: " + verticalAlignment);
		}
		myVerticalAlignment = verticalAlignment;
	}

	public int getHGap() {
		return myHgap;
	}

	public void setHGap(int hGap) {
		myHgap = hGap;
	}

	public int getHMargin() {
		return myHMargin;
	}

	public void setHMargin(int hMargin) {
		myHMargin = hMargin;
	}

	public int getVMargin() {
		return myVMargin;
	}

	public void setVMargin(int vMargin) {
		myVMargin = vMargin;
	}

	/**
	 * Empty because children are read from the container on every call, so there is nothing to
	 * record per component.
	 */
	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	/**
	 * Width is the sum of the visible preferred widths plus one gap per adjacent pair, and height
	 * is the tallest child; e.g. widths 40 and 60 with gap 12, margins 12 and no insets give
	 * 40+12+60+24 = 136.
	 */
	public Dimension preferredLayoutSize(Container target) {
		Dimension prefSize = new Dimension(0, 0);
		int numComponents = target.getComponentCount();
		boolean firstVisible = true;
		for (int i = 0; i < numComponents; i++) {
			Component comp = target.getComponent(i);
			if (comp.isVisible()) {
				Dimension compPrefSize = comp.getPreferredSize();
				prefSize.height = Math.max(prefSize.height,
						compPrefSize.height);
				// The gap goes before every visible child except the first, so hidden children add
				// neither width nor a gap.
				if (firstVisible) {
					firstVisible = false;
				} else {
					prefSize.width += myHgap;
				}
				prefSize.width += compPrefSize.width;
			}
		}
		// Apply margins
		Insets insets = target.getInsets();
		prefSize.width += insets.left + insets.right + myHMargin * 2;
		prefSize.height += insets.top + insets.bottom + myVMargin * 2;
		return prefSize;
	}

	/**
	 * Returning the preferred size means the container never reports that it can shrink below it.
	 */
	public Dimension minimumLayoutSize(Container target) {
		return preferredLayoutSize(target);
	}

	public void layoutContainer(Container target) {
		int numComponents = target.getComponentCount();
		Insets insets = target.getInsets();
		Dimension size = target.getSize();

		// Vertical space left inside insets and margins; BOTTOM and CENTER offsets and the STRETCH
		// height are all measured against it.
		int totalHeight = size.height
				- (insets.top + insets.bottom + 2 * myVMargin);
		boolean layoutFromLeft = target.getComponentOrientation()
				.isLeftToRight();

		int x = insets.left + myHMargin;
		// For right-to-left, x starts at the inner right edge and moves leftward.
		if (!layoutFromLeft) {
			x = size.width - insets.right - myHMargin;
		}

		for (int i = 0; i < numComponents; i++) {
			Component comp = target.getComponent(i);
			if (comp.isVisible()) {
				Dimension compPrefSize = comp.getPreferredSize();
				int newHeight = compPrefSize.height;
				int y = insets.top + myVMargin;

				switch (myVerticalAlignment) {
				case TOP:
					break;
				case BOTTOM:
					y += totalHeight - compPrefSize.height;
					break;
				case CENTER:
					// With totalHeight 100 and a 30-pixel-high child the offset is 35; a child
					// taller than the space gets a negative offset.
					y += (totalHeight - compPrefSize.height) / 2;
					break;
				case STRETCH:
					// Only STRETCH changes the height; the width always stays the preferred width.
					newHeight = totalHeight;
					break;
				default:
					throw new RuntimeException("Invalid myVerticalAlignment value");
				}

				// In right-to-left mode x is the right edge of the next slot, so the width is
				// subtracted first; e.g. x=188 and width 50 put the child at 138, and the gap then
				// moves x to 126.
				if (!layoutFromLeft) {
					x -= compPrefSize.width;
				}

				comp.setLocation(x, y);
				comp.setSize(new Dimension(compPrefSize.width, newHeight));

				if (layoutFromLeft) {
					x += compPrefSize.width + myHgap;
				} else {
					x -= myHgap;
				}
			}
		}
	}

	public String toString() {
		String str = "";
		switch (myVerticalAlignment) {
		case TOP:
			str = ", align=top";
			break;
		case BOTTOM:
			str = ", align=bottom";
			break;
		case CENTER:
			str = ", align=center";
			break;
		case STRETCH:
			str = ", align=stretch";
			break;
		default:
			str += ", align=INVALID(" + myVerticalAlignment + ")";
			break;
		}

		str = getClass().getName() + " [ hgap=" + myHgap + ", hMargin="
				+ myHMargin + ", vMargin=" + myVMargin + str + " ]";
		return str;
	}
}
