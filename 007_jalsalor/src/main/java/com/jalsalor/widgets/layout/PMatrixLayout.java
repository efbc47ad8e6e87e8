package com.jalsalor.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JComponent;

/**
 * A layout manager for components arranged in a matrix.
 * The components are arranged from left to right and from top to bottom,
 * based on the given number of columns.
 * <p>
 * Each column is as wide as its widest cell.
 * Each row is as high as its highest cell.
 * The whole matrix is placed inside the container according to the matrix alignment.
 * The components are placed with the configured alignment within their cell.
 * <p>
 * When there is not enough space (the container is smaller than its preferred size),
 * the components keep their preferred sizes.
 * <p>
 * If there is more place than required, its use depends on the alignment properties.
 * A value of <code>STRETCH</code> can be used to fill the whole area.
 * You can also stretch the whole matrix in one direction and align the components
 * (with a non-stretch alignment value) in the other direction.
 * <p>
 * Changing alignment property values is guarded against invalid values.
 *
 * @see PVerticalLayout
 */
public class PMatrixLayout implements LayoutManager
{
	public static final int NO_SPACING     = 0;   //!< No gap between components.
	public static final int SMALL_SPACING  = 6;   //!< Small gap between components.
	public static final int NORMAL_SPACING = 12;  //!< Normal gap between components.

	//! @name Possible horizontal alignment values. @{
	public static final int LEFT     = 0;  //!< Put components on the left side of their place.
	public static final int RIGHT    = 1;  //!< Put components on the right side of their place.
	public static final int LEADING  = 4;  //!< Like <code>LEFT</code> in left-to-right locales and like <code>RIGHT</code> in right-to-left locales.
	public static final int TRAILING = 5;  //!< Like <code>RIGHT</code> in left-to-right locales and like <code>LEFT</code> in right-to-left locales.
	//@}

	//! @name Possible vertical alignment values. @{
	public static final int TOP    = 0;  //!< Put components at the top side of their place.
	public static final int BOTTOM = 1;  //!< Put components at the bottom side of their place.
	//@}

	//! @name Possible horizontal and vertical alignment values. @{
	public static final int CENTER  = 2;
	public static final int STRETCH = 3;    //!< Place component on the whole space available.
	//!@}

	//! Default horizontal distance between components.
	private static final int DEFAULT_HGAP = 12;
	//! Default vertical distance between components.
	private static final int DEFAULT_VGAP = 12;
	//! Default horizontal distance between components and container borders.
	private static final int DEFAULT_HMARGIN = 12;
	//! Default vertical distance between components and container borders.
	private static final int DEFAULT_VMARGIN = 12;


	// Private data:

	//! Horizontal distance between components.
	private int myHgap;
	//! Vertical distance between components.
	private int myVgap;
	//! Horizontal distance between components and container borders.
	private int myHMargin;
	//! Vertical distance between components and container borders.
	private int myVMargin;
	//! Number of columns.
	private int myNumColumns;
	//! Default horizontal alignment value is <code>LEFT</code>.
	private int myComponentHorizontalAlignment = LEFT;
	//! Default vertical alignment value is <code>TOP</code>.
	private int myComponentVerticalAlignment = TOP;
	//! Default horizontal alignment value is <code>LEFT</code>.
	private int myMatrixHorizontalAlignment = LEFT;
	//! Default vertical alignment value is <code>TOP</code>.
	private int myMatrixVerticalAlignment = TOP;


	/**
	 * Constructor for given number of columns.
	 * Uses default distances between components and default margins (12 dots).
	 * The components are all placed on the left side and beginning from top.
	 *
	 * @param numColumns The number of columns for the matrix of comonents.
	 */
	public PMatrixLayout(final int numColumns)
	{
		this(numColumns, DEFAULT_HGAP, DEFAULT_VGAP, DEFAULT_HMARGIN, DEFAULT_VMARGIN);
	}


	/**
	 * Constructor with all properties:
	 * The alignment values are set to their default values.
	 * So the components are all placed on the left side and beginning from top.
	 *
	 * @param numColumns The number of columns for the matrix of comonents.
	 * @param hgap       The horizontal distance between the components.
	 * @param vgap       The vertical distance between the components.
	 * @param hMargin    The horizontal distance between the container borders and the components.
	 * @param vMargin    The vertical distance between the container borders and the components.
	 */
	public PMatrixLayout(
		final int numColumns,
		final int hgap, final int vgap, final int hMargin, final int vMargin)
	{
		myNumColumns = numColumns;
		myHgap = hgap;
		myVgap = vgap;
		myHMargin = hMargin;
		myVMargin = vMargin;
	}


	//! @name Getters and setters:  @{
	//

	/**
	 * Gets the number of columns for the matrix of components.
	 * @return The number of columns.
	 * @see #setNumColumns
	 */
	public int getNumColumns() { return myNumColumns; }

	/**
	 * Sets the number of columns for the matrix of components.
	 * @param numColumns The new number of columns.
	 * @see #getNumColumns
	 */
	public void setNumColumns(final int numColumns) { myNumColumns = numColumns; }

	/**
	 * Gets the horizontal space between the components.
	 * @return The horizontal space.
	 * @see #setHgap
	 */
	public int getHgap() { return myHgap; }

	/**
	 * Sets the horizontal space between the components.
	 * @param hgap The new horizontal space.
	 * @see #getHgap
	 */
	public void setHgap(final int hgap) { myHgap = hgap; }

	/**
	 * Gets the vertical space between the components.
	 * @return The vertical space.
	 * @see #setVgap
	 */
	public int getVgap() { return myVgap; }

	/**
	 * Sets the vertical space between the components.
	 * @param vgap the new vertical space.
	 * @see #getVgap
	 */
	public void setVgap(int vgap) { myVgap = vgap; }

	/** Same as {@link #setHgap}. */
	public void setHorizontalGap(final int hgap) { setHgap(hgap); }

	/** Same as {@link #setHgap}. */
	public void setHorizontalSpacing(final int hgap) { setHgap(hgap); }

	/** Same as {@link #setVgap}. */
	public void setVerticalGap(final int vgap) { setVgap(vgap); }

	/** Sets the horizontal and the vertical margin. */
	public void setMargin(final int margin) { setHMargin(margin); setVMargin(margin); }

	/**
	 * Gets the horizontal space between the border of the container and the border of the components.
	 * @return The horizontal space.
	 * @see #setHMargin
	 */
	public int getHMargin() { return myHMargin; }

	/**
	 * Sets the horizontal space between the border of the container and the border of the components.
	 * @param hMargin The new horizontal space.
	 * @see #getHMargin
	 */
	public void setHMargin(final int hMargin) { myHMargin = hMargin; }

	/**
	 * Gets the vertical space between the top of the container and the top of the components.
	 * @return The vertical space.
	 * @see #setVMargin
	 */
	public int getVMargin() { return myVMargin; }

	/**
	 * Sets the vertical space between the top of the container and the top of the components.
	 * @param vMargin The new vertical space.
	 * @see #getVMargin
	 */
	public void setVMargin(final int vMargin) { myVMargin = vMargin; }

	/**
	 * Gets the horizontal alignment of the components.
	 * @return The horizontal alignment of the components.
	 * This can be one of <code>STRETCH</code>, <code>CENTER</code>, <code>LEFT</code>, <code>RIGHT</code>,
	 * <code>LEADING</code> or <code>TRAILING</code>.
	 */
	public int getComponentHorizontalAlignment() { return myComponentHorizontalAlignment; }

	/**
	 * Sets the horizontal alignment of the components.
	 * @param componentHorizontalAlignment The new horizontal alignment.
	 * This can be one of <code>STRETCH</code>, <code>CENTER</code>, <code>LEFT</code>, <code>RIGHT</code>,
	 * <code>LEADING</code> or <code>TRAILING</code>.
	 */
	/** Same as {@link #setComponentHorizontalAlignment}. */
	public void setAlignment(final int componentHorizontalAlignment)
	{
		setComponentHorizontalAlignment(componentHorizontalAlignment);
	}

	public void setComponentHorizontalAlignment(final int componentHorizontalAlignment)
	{
		// Be strict. Allow only valid values.
		if (componentHorizontalAlignment != LEFT &&
	        componentHorizontalAlignment != STRETCH &&
	        componentHorizontalAlignment != CENTER &&
	        componentHorizontalAlignment != RIGHT &&
	        componentHorizontalAlignment != LEADING &&
	        componentHorizontalAlignment != TRAILING)
		{
			throw new IllegalArgumentException("Illegal horizontal alignment value: " + componentHorizontalAlignment);
		}

		myComponentHorizontalAlignment = componentHorizontalAlignment;
	}

	/**
	 * Gets the vertical alignment of the components.
	 * @return The vertical alignment of the components.
	 * This can be one of <code>STRETCH</code>, <code>CENTER</code>, <code>TOP</code> or <code>BOTTOM</code>.
	 */
	public int getComponentVerticalAlignment() { return myComponentVerticalAlignment; }

	/**
	 * Sets the vertical alignment of the components.
	 * @param componentVerticalAlignment The new vertical alignment.
	 * This can be one of <code>STRETCH</code>, <code>CENTER</code>, <code>TOP</code> or <code>BOTTOM</code>.
	 */
	public void setComponentVerticalAlignment(final int componentVerticalAlignment)
	{
		// Be strict. Allow only valid values.
		if (componentVerticalAlignment != TOP &&
	        componentVerticalAlignment != BOTTOM &&
	        componentVerticalAlignment != CENTER &&
	        componentVerticalAlignment != STRETCH)
		{
			throw new IllegalArgumentException("Illegal vertical alignment value: " + componentVerticalAlignment);
		}

		myComponentVerticalAlignment = componentVerticalAlignment;
	}

	/**
	 * Gets the horizontal position of the matrix of components.
	 * @return The horizontal position. This can be one of <code>STRETCH</code>, <code>CENTER</code>,
	 * <code>LEFT</code>, <code>RIGHT</code>, <code>LEADING</code> or <code>TRAILING</code>.
	 */
	public int getMatrixHorizontalAlignment() { return myMatrixHorizontalAlignment; }

	/**
	 * Sets the horizontal alignment of the matrix of components:
	 * @param matrixHorizontalAlignment One of <code>STRETCH</code>, <code>CENTER</code>,
	 * <code>LEFT</code>, <code>RIGHT</code>, <code>LEADING</code> or <code>TRAILING</code>.
	 */
	public void setMatrixHorizontalAlignment(final int matrixHorizontalAlignment)
	{
		// Be strict. Allow only valid values.
		if (matrixHorizontalAlignment != LEFT &&
	        matrixHorizontalAlignment != STRETCH &&
	        matrixHorizontalAlignment != CENTER &&
	        matrixHorizontalAlignment != RIGHT &&
	        matrixHorizontalAlignment != LEADING &&
	        matrixHorizontalAlignment != TRAILING)
		{
			throw new IllegalArgumentException("Illegal horizontal alignment value: " + matrixHorizontalAlignment);
		}

		myMatrixHorizontalAlignment = matrixHorizontalAlignment;
	}

	/**
	 * Gets the vertical position of the matrix of components.
	 * @return The matrix vertical alignment.
	 * This can be one of <code>STRETCH</code>, <code>CENTER</code> or <code>TOP</code>
	 * or <code>BOTTOM</code>.
	 */
	public int getMatrixVerticalAlignment() { return myMatrixVerticalAlignment; }

	/**
	 * Sets the vertical alignment of the matrix of components.
	 * @param matrixVerticalAlignment The new vertical alignment.
	 * This can be one of <code>STRETCH</code>, <code>CENTER</code> or <code>TOP</code>
	 * or <code>BOTTOM</code>.
	 */
	public void setMatrixVerticalAlignment(final int matrixVerticalAlignment)
	{
		// Be strict. Allow only valid values.
		if (matrixVerticalAlignment != TOP &&
	        matrixVerticalAlignment != BOTTOM &&
	        matrixVerticalAlignment != CENTER &&
	        matrixVerticalAlignment != STRETCH)
		{
			throw new IllegalArgumentException("Illegal vertical alignment value: " + matrixVerticalAlignment);
		}

		myMatrixVerticalAlignment = matrixVerticalAlignment;
	}
	//@}

	//! @name LayoutManager interface implementation: @{
	//

	/**
	 * Part of LayoutManager interface (does nothing).
	 */
	public void addLayoutComponent(@SuppressWarnings("unused") final String s, @SuppressWarnings("unused") final Component component)
	{
		// nothing to do
	}

	/**
	 * Part of LayoutManager interface (does nothing).
	 */
	public void removeLayoutComponent(@SuppressWarnings("unused") final Component component)
	{
		// nothing to do
	}

	/**
	 * Computes and returns the preferred size as a <code>Dimension</code> object.
	 */
	public Dimension preferredLayoutSize(final Container container)
	{
		// Compute the max. component size (height and width) of each column and each row:
		final int numComponents = container.getComponentCount();
		// Columns are fixed and rows follow from the component count, rounded up: 7 components in
		// 3 columns give (7 + 2) / 3 = 3 rows. A column count of zero makes this division throw
		// ArithmeticException, and no setter or constructor rejects it.
		final int numRows = (numComponents + myNumColumns - 1) / myNumColumns;  // integer ceil
		final int[] columnWidth = new int[myNumColumns];
		for (int i = 0; i < myNumColumns; i++) columnWidth[i] = 0;
		final int[] rowHeight = new int[numRows];
		for (int i = 0; i < numRows; i++) rowHeight[i] = 0;

		for (int i = 0 ; i < numComponents; i++)
		{
			Component component = container.getComponent(i);
			if (component.isVisible())
			{
				// Cells are assigned by child index, not by visible order, so a hidden component
				// leaves an empty cell instead of letting later components move up.
				final int column = (i % myNumColumns);
				final int row = (i / myNumColumns);
				final Dimension componentPrefSize = getComponentPrefSize(component);
				// An empty or fully hidden column keeps width 0 but still counts a gap beside it
				// in the sum below.
				columnWidth[column] = Math.max(columnWidth[column], componentPrefSize.width);
				rowHeight[row] = Math.max(rowHeight[row], componentPrefSize.height);
			}
		}

		// Add up the max. size of all columns/rows plus the horz./vert. spacing between:
		final Dimension size = new Dimension(0, 0);
		// Gaps go only between columns, so n columns add n - 1 gaps; with no components numRows is
		// 0 and the height gets no gap at all.
		for (int i = 0; i < myNumColumns; i++)
		{
			if (i > 0) size.width += myHgap;
			size.width += columnWidth[i];
		}
		for (int i = 0; i < numRows; i++)
		{
			if (i > 0) size.height += myVgap;
			size.height += rowHeight[i];
		}

		// Add two horz./vert. margin values (i.e. left and right):
		final Insets insets = container.getInsets();
		size.width += insets.left + insets.right + myHMargin * 2;
		size.height += insets.top + insets.bottom + myVMargin * 2;
		return size;
	}


	/**
	 * Computes and returns the minimum size as a <code>Dimension</code> object.
	 */
	public Dimension minimumLayoutSize(final Container container)
	{
		// Minimum equals preferred, so a parent layout that honours minimum sizes never shrinks
		// this container below what the matrix needs.
		return preferredLayoutSize(container);
	}


	/**
	 * Part of LayoutManager interface: Does the actual work:
	 * <ul>
	 *	<li> Compute the maximum size (height and width) for each column and row.
	 *	<li> Position the whole matrix in its container according to the matrix alignment, leaving
	 *		myHMargin/myVMargin space between the components and the borders.
	 *	<li> Distribute all the components over the available area aligning them inside.
	 * </ul>
	 */
	public void layoutContainer(final Container container)
	{
		final Insets insets = container.getInsets();
		final Dimension size = container.getSize();  // size of the container to layout
		final int numComponents = container.getComponentCount();
		// This must give the same row count as preferredLayoutSize, because the cell indices
		// computed below assume both agree.
		final int numRows = (numComponents + myNumColumns - 1) / myNumColumns;  // use integer ceiling

		// Compute the width for each column:
		final int[] columnWidth = new int[myNumColumns];
		for (int i = 0; i < myNumColumns; i++) columnWidth[i] = 0;

		// Compute the height for each row:
		final int[] rowHeight = new int[numRows];
		for (int i = 0; i < numRows; i++) rowHeight[i] = 0;

		// Set the maximum size of each column/row based on the components' preferred size/position:
		for (int i = 0 ; i < numComponents; i++)
		{
			Component component = container.getComponent(i);
			if (component.isVisible())
			{
				int column = (i % myNumColumns);
				int row = (i / myNumColumns);
				Dimension componentPrefSize = getComponentPrefSize(component);
				columnWidth[column] = Math.max(columnWidth[column], componentPrefSize.width);
				rowHeight[row] = Math.max(rowHeight[row], componentPrefSize.height);
			}
		}

		// Compute total width and height:
		int totalWidth = insets.left  + insets.right  + 2 * myHMargin + total(columnWidth) + (myNumColumns - 1) * myHgap;
		// With zero components numRows is 0, so this adds -myVgap; totalHeight is then only used
		// to compare against the container height.
		int totalHeight = insets.top + insets.bottom + 2 * myVMargin + total(rowHeight) + (numRows - 1) * myVgap;

		// First take into account if the container is larger than its preferred size:

		int extraSpace;

		// If we have to do a horizontal stretch distribute the remaining horizontal pixels evenly
		// among all columns:
		if (myMatrixHorizontalAlignment == STRETCH && totalWidth < size.width)
		{
			// Stretch only grows the cells; when the container is smaller, columns keep their
			// preferred widths and the matrix overflows on the trailing side.
			extraSpace = size.width - totalWidth;

			for (int i = 0; i < myNumColumns; i++)
			{
				// Differences of rounded-down prefix shares spread the remainder without losing
				// pixels: 10 extra pixels over 3 columns give 3, 3, 4, which add up to exactly 10.
				columnWidth[i] += (i + 1) * extraSpace / myNumColumns - i * extraSpace / myNumColumns;
			}

			totalWidth = size.width;
		}

		// Same for vertical stretch among all rows:
		if (myMatrixVerticalAlignment == STRETCH && totalHeight < size.height)
		{
			extraSpace = size.height - totalHeight;

			for (int i = 0; i < numRows; i++)
			{
				// This uses the same prefix-share split as for columns. If numRows is 0 the loop
				// does not run, so nothing is divided by zero.
				rowHeight[i] += (i + 1) * extraSpace / numRows - i * extraSpace / numRows;
			}

			totalHeight = size.height;
		}

		// Now position the whole matrix of components:

		final boolean leftToRight = container.getComponentOrientation().isLeftToRight();
		// xs holds the left edge of each column in container coordinates, in both orientations.
		final int[] xs = new int[myNumColumns];

		// Compute the x-coordinates (depends on horizontal alignment):
		int x = 0;
		// Matrix LEADING and TRAILING follow the container orientation; in right-to-left the
		// matrix is built from the right border towards the left.
		if (leftToRight)
		{
			x = insets.left + myHMargin;
			switch (myMatrixHorizontalAlignment)
			{
				case LEFT:     case STRETCH: case LEADING:
					// already on the left side
					break;
				case RIGHT: case TRAILING:
					// Without the guard an overflowing matrix would be shifted left past the
					// margin. Overflow therefore always runs off the trailing side.
					if (totalWidth < size.width) x += (size.width - totalWidth);
					break;
				case CENTER:
					if (totalWidth < size.width) x += (size.width - totalWidth) / 2;
					break;
				default:
					throw new RuntimeException("Invalid myMatrixHorizontalAlignment value");
			}

			for (int i = 0; i < myNumColumns; i++)
			{
				xs[i] = x;
				x += columnWidth[i] + myHgap;
			}
		}
		else
		{
			// In right-to-left x is the right edge of the next column, so column 0 is the
			// rightmost one.
			x = size.width - insets.right - myHMargin;
			switch (myMatrixHorizontalAlignment)
			{
				case LEFT:  case TRAILING:
					// Here the shift runs the other way: LEFT in right-to-left moves the right
					// edge left by the free space, so the left side of the matrix lands on the
					// left margin.
					if (totalWidth < size.width) x -= size.width - totalWidth;
					break;
				case RIGHT: case STRETCH: case LEADING:
					// already on the right side
					break;
				case CENTER:
					if (totalWidth < size.width) x -= (size.width - totalWidth) / 2;
					break;
				default:
					throw new RuntimeException("Invalid myMatrixHorizontalAlignment value");
			}

			for (int i = 0; i < myNumColumns; i++)
			{
				// The left edge is found by subtracting the column width from the right edge.
				xs[i] = x - columnWidth[i];
				x -= columnWidth[i] + myHgap;
			}
		}

		// Compute the y-coordinates (depends on vertical alignment):
		final int[] ys = new int[numRows];

		// Vertical alignment does not depend on orientation. Rows always run top to bottom
		// starting from the top inset plus the margin.
		int y = insets.top + myVMargin;
		switch (myMatrixVerticalAlignment)
		{
			case TOP: case STRETCH:
				break;
			case BOTTOM:
				if (totalHeight < size.height) y += size.height - totalHeight;
				break;
			case CENTER:
				if (totalHeight < size.height) y += (size.height - totalHeight) / 2;
				break;
			default:
				throw new RuntimeException("Invalid myMatrixVerticalAlignment value");
		}

		for (int i = 0; i < numRows; i++)
		{
			ys[i] = y;
			y += rowHeight[i] + myVgap;
		}

		// Finally position the components (at coordinates xs[] and ys[] computed from global alignment):
		for (int i = 0; i < numComponents; i++)
		{
			Component component = container.getComponent(i);
			if (component.isVisible())
			{
				final Dimension componentPrefSize = getComponentPrefSize(component);

				// Let component use its preferred size:
				int componentWidth  = componentPrefSize.width;
				int componentHeight = componentPrefSize.height;

				// Index the (row,col) of the component:
				int col = (i % myNumColumns);
				int row = (i / myNumColumns);

				// Copy x,y as defaults coordinates which must be corrected from
				// component/global alignment:
				x = xs[col];
				y = ys[row];

				// Now alter the positions obtained by global alignment if the component alignment
				// is different (STRETCH excluded):
				if (leftToRight)
				{
					switch (myComponentHorizontalAlignment)
					{
						case LEFT: case LEADING:
							// Already at left.
							break;
						case RIGHT: case TRAILING:
							// A component never exceeds its column width, because the column is at
							// least as wide as its widest member, so this offset is never
							// negative.
							x += (columnWidth[col] - componentPrefSize.width);
							break;
						case CENTER:
							x += (columnWidth[col] - componentPrefSize.width) / 2;
							break;
						case STRETCH:
							componentWidth = columnWidth[col];
							break;
						default:
							throw new RuntimeException("Invalid myComponentHorizontalAlignment value");
					}
				}
				else
				{
					// In right-to-left, component LEADING means right-aligned inside the cell and
					// TRAILING means left-aligned, mirroring the matrix handling.
					switch (myComponentHorizontalAlignment)
					{
						case LEFT:  case TRAILING:
							// Already at left.
							break;
						case RIGHT: case LEADING:
							x += (columnWidth[col] - componentPrefSize.width);
							break;
						case CENTER:
					        x += (columnWidth[col] - componentPrefSize.width) / 2;
							break;
						case STRETCH:
							componentWidth = columnWidth[col];
							break;
						default:
							throw new RuntimeException("Invalid myComponentHorizontalAlignment value");
					}
				}

				switch (myComponentVerticalAlignment)
				{
					case TOP:
						// Already at the top.
						break;
					case BOTTOM:
						y += (rowHeight[row] - componentPrefSize.height);
						break;
					case CENTER:
						y += (rowHeight[row] - componentPrefSize.height) / 2;
						break;
					case STRETCH:
						// Only STRETCH overrides the preferred size. Every other alignment keeps
						// the preferred size and only moves the component inside its cell.
						componentHeight = rowHeight[row];
						break;
					default:
						throw new RuntimeException("Invalid myComponentVerticalAlignment value");
				}

				component.setLocation(x, y);
				component.setSize(new Dimension(componentWidth, componentHeight));
			}
		}
	}

	//@}

	/**
	 * toString(): as comment for debugging identification.
	 */
	@Override
	public String toString()
	{
		String s = "";
		switch (myComponentHorizontalAlignment)
		{
			case LEFT:      s += ", cmpHori=left";     break;
			case RIGHT:     s += ", cmpHori=right";    break;
			case CENTER:    s += ", cmpHori=center";   break;
			case STRETCH:   s += ", cmpHori=stretch";  break;
			case LEADING:   s += ", cmpHori=leading";  break;
			case TRAILING:  s += ", cmpHori=trailing"; break;
			default:        s += ", cmpHori=INVALID(" + myComponentHorizontalAlignment + ")"; break;
		}

		switch (myComponentVerticalAlignment)
		{
			case TOP:     s += ", cmpVert=top";     break;
			case BOTTOM:  s += ", cmpVert=bottom";  break;
			case CENTER:  s += ", cmpVert=center";  break;
			case STRETCH: s += ", cmpVert=stretch"; break;
			default:      s += ", cmpVert=INVALID(" + myComponentVerticalAlignment + ")"; break;
		}

		switch (myMatrixHorizontalAlignment)
		{
			case LEFT: s += ", mtxHori=left"; break;
			case RIGHT: s += ", mtxHori=right"; break;
			case CENTER: s += ", mtxHori=center"; break;
			case STRETCH: s += ", mtxHori=stretch"; break;
			case LEADING: s += ", mtxHori=leading"; break;
			case TRAILING: s += ", mtxHori=trailing"; break;
			default: s += ", mtxHori=INVALID(" + myMatrixHorizontalAlignment + ")"; break;
		}

		switch (myMatrixVerticalAlignment)
		{
			case TOP: s += ", mtxVert=top"; break;
			case BOTTOM: s += ", mtxVert=bottom"; break;
			case CENTER: s += ", mtxVert=center"; break;
			case STRETCH: s += ", mtxVert=stretch"; break;
			default: s += ", mtxVert=INVALID(" + myMatrixVerticalAlignment + ")"; break;
		}

		// Alignment values outside the constants are printed as INVALID(n) instead of throwing, so
		// toString works on any state.
		return getClass().getName() + " [ columns=" + myNumColumns +
		", hgap=" + myHgap + ", vgap=" + myVgap +
		", hMargin=" + myHMargin + ", vMargin=" + myVMargin +
		s + " ]";
	}

	//! Gets the preferred size of the given component.
	private final Dimension getComponentPrefSize(final Component component)
	{
		// Let component use its preferred size.
		// If the preferred size is not available find the minimum size needed:
		Dimension componentPrefSize = component.getPreferredSize();
		// A preferred size of 0x0 is taken as "not provided" and the minimum size is used instead;
		// if only one dimension is 0, the preferred size is kept.
		if (componentPrefSize.height == 0 && componentPrefSize.width == 0)
		{
			componentPrefSize = component.getMinimumSize();
		}
		return componentPrefSize;
	}

	//! Adds up the elements of the given int array.
	private final int total(final int[] array)
	{
		int total = 0;
		for (int i = 0; i < array.length; i++)
		{
			total += array[i];
		}
		return total;
	}

	/**
	 * Helper that sets the current preferred size of each JComponent within the given container
	 * as its explicit preferred size.
	 */
	private static void establishPreferredSizes(final Container container)
	{
		// This makes each JComponent's currently computed preferred size explicit, so later calls
		// return that fixed value instead of computing it again.
		final int count = container.getComponentCount();
    	for (int i = 0; i < count; i++)
	    {
    		final Component component = container.getComponent(i);
    		if (component instanceof JComponent)
    		{
    			final JComponent jcomp = (JComponent) component;
    			Dimension size = jcomp.getPreferredSize();
    			jcomp.setPreferredSize(size);
    		}
		}
	}
}
