/*
 * Lays out a container's children in a grid with a fixed column count, filling each row in child
 * index order. Rows run left to right, or right to left for that orientation. Both
 * preferredLayoutSize and layoutContainer first measure every visible child, taking each column's
 * widest width and each row's tallest height. layoutContainer then may stretch columns and rows to
 * fill spare space, and it finds where each column and row starts from the matrix alignment. Last,
 * it places each child inside its cell by the component alignment. Gaps, margins, the column count
 * and four alignment fields are shared state that setters can change between layouts.
 */
package com.nokia.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class PMatrixLayout implements LayoutManager {
	public static final int NO_SPACING = 0;

	public static final int SMALL_SPACING = 6;

	public static final int NORMAL_SPACING = 12;

	/**
	 * Horizontal constants share values with the vertical ones (LEFT and TOP are 0, RIGHT and
	 * BOTTOM are 1), and CENTER and STRETCH serve both axes.
	 */
	public static final int LEFT = 0;

	public static final int RIGHT = 1;

	public static final int LEADING = 4;

	public static final int TRAILING = 5;

	public static final int TOP = 0;

	public static final int BOTTOM = 1;

	public static final int CENTER = 2;

	public static final int STRETCH = 3;

	private static final int DEFAULT_HGAP = 12;

	private static final int DEFAULT_VGAP = 12;

	private static final int DEFAULT_HMARGIN = 12;

	private static final int DEFAULT_VMARGIN = 12;

	private int myHgap;

	private int myVgap;

	private int myHMargin;

	private int myVMargin;

	private int myComponentHorizontalAlignment = LEFT;

	private int myComponentVerticalAlignment = TOP;

	private int myMatrixHorizontalAlignment = LEFT;

	private int myMatrixVerticalAlignment = TOP;

	/**
	 * Must be positive, since the child count and child indices are divided by it to find rows and
	 * cells.
	 */
	private int myNumColumns;

	public PMatrixLayout(int numColumns) {
		this(numColumns, DEFAULT_HGAP, DEFAULT_VGAP, DEFAULT_HMARGIN,
				DEFAULT_VMARGIN);
	}

	public PMatrixLayout(int numColumns, int hGap, int vGap, int hMargin,
			int vMargin) {
		myNumColumns = numColumns;

		myHgap = hGap;
		myVgap = vGap;
		myHMargin = hMargin;
		myVMargin = vMargin;
	}

	public int getNumColumns() {
		return myNumColumns;
	}

	public void setNumColumns(int numColumns) {
		myNumColumns = numColumns;
	}

	public int getHgap() {
		return myHgap;
	}

	public void setHgap(int hGap) {
		myHgap = hGap;
	}

	public int getVgap() {
		return myVgap;
	}

	public void setVgap(int vGap) {
		myVgap = vGap;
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

	// Alignment
	public int getComponentHorizontalAlignment() {
		return myComponentHorizontalAlignment;
	}

	/**
	 * Accepts LEFT, RIGHT, CENTER, STRETCH, LEADING or TRAILING, the same set the placement
	 * switches in layoutContainer handle.
	 */
	public void setComponentHorizontalAlignment(int align) {
		if (align != LEFT && align != RIGHT && align != CENTER
				&& align != STRETCH && align != LEADING && align != TRAILING) {
			throw new IllegalArgumentException(
					"Illegal horizontal alignment value: " + align);
		}
		myComponentHorizontalAlignment = align;
	}

	public int getComponentVerticalAlignment() {
		return myComponentVerticalAlignment;
	}

	public void setComponentVerticalAlignment(int align) {
		if (align != TOP && align != BOTTOM && align != CENTER
				&& align != STRETCH) {
			throw new IllegalArgumentException(
					"Illegal vertical alignment value: " + align);
		}
		myComponentVerticalAlignment = align;
	}

	public int getMatrixHorizontalAlignment() {
		return myMatrixHorizontalAlignment;
	}

	public void setMatrixHorizontalAlignment(int align) {
		if (align != LEFT && align != RIGHT && align != CENTER
				&& align != STRETCH && align != LEADING && align != TRAILING) {
			throw new IllegalArgumentException(
					"Illegal horizontal alignment value: " + align);
		}
		myMatrixHorizontalAlignment = align;
	}

	public int getMatrixVerticalAlignment() {
		return myMatrixVerticalAlignment;
	}

	public void setMatrixVerticalAlignment(int align) {
		if (align != TOP && align != BOTTOM && align != CENTER
				&& align != STRETCH) {
			throw new IllegalArgumentException(
					"Illegal vertical alignment value: " + align);
		}
		myMatrixVerticalAlignment = align;
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	/**
	 * Invisible children add no size but still hold their index slot, so they leave an empty cell.
	 */
	public Dimension preferredLayoutSize(Container target) {
		int numComponents = target.getComponentCount();
		// Ceiling division over all children, visible or not; e.g. 7 children in 3 columns give
		// (7+2)/3 = 3 rows.
		int numRows = (numComponents + myNumColumns - 1) / myNumColumns;

		int[] columnWidths = new int[myNumColumns];
		for (int i = 0; i < myNumColumns; i++)
			columnWidths[i] = 0;

		int[] rowHeights = new int[numRows];
		for (int i = 0; i < numRows; i++)
			rowHeights[i] = 0;

		// Get the sizes to use for components
		for (int i = 0; i < numComponents; i++) {
			Component comp = target.getComponent(i);
			if (comp.isVisible()) {
				int column = i % myNumColumns;
				int row = i / myNumColumns;

				Dimension compPrefSize = getComponentPrefSize(comp);

				columnWidths[column] = Math.max(columnWidths[column],
						compPrefSize.width);
				rowHeights[row] = Math
						.max(rowHeights[row], compPrefSize.height);
			}
		}

		// Figure out the total size needed
		Dimension prefSize = new Dimension(0, 0);

		// A gap is counted between every pair of adjacent columns, even where a column's width
		// stayed zero.
		for (int i = 0; i < myNumColumns; i++) {
			if (i > 0) {
				prefSize.width += myHgap;
			}
			prefSize.width += columnWidths[i];
		}

		for (int i = 0; i < numRows; i++) {
			if (i > 0) {
				prefSize.height += myVgap;
			}
			prefSize.height += rowHeights[i];
		}

		// Apply margins
		Insets insets = target.getInsets();
		prefSize.width += insets.left + insets.right + myHMargin * 2;
		prefSize.height += insets.top + insets.bottom + myVMargin * 2;

		return prefSize;
	}

	public Dimension minimumLayoutSize(Container target) {
		return preferredLayoutSize(target);
	}

	/**
	 * Sums the entries; used for the grid's content width and content height.
	 */
	private int total(int[] array) {
		int total = 0;
		for (int i = 0; i < array.length; i++) {
			total += array[i];
		}
		return total;
	}

	/**
	 * Measures again instead of calling preferredLayoutSize, which returns only the overall size.
	 * This measuring loop has to match that one, or the laid-out grid would differ from the
	 * reported size.
	 */
	public void layoutContainer(Container target) {
		Insets insets = target.getInsets();
		Dimension size = target.getSize();

		int numComponents = target.getComponentCount();

		int numRows = (numComponents + myNumColumns - 1) / myNumColumns;

		int[] columnWidths = new int[myNumColumns];
		for (int i = 0; i < myNumColumns; i++)
			columnWidths[i] = 0;

		int[] rowHeights = new int[numRows];
		for (int i = 0; i < numRows; i++)
			rowHeights[i] = 0;

		// Get the sizes to use for components
		for (int i = 0; i < numComponents; i++) {
			Component comp = target.getComponent(i);
			if (comp.isVisible()) {
				int column = i % myNumColumns;
				int row = i / myNumColumns;

				Dimension compPrefSize = getComponentPrefSize(comp);

				columnWidths[column] = Math.max(columnWidths[column],
						compPrefSize.width);
				rowHeights[row] = Math
						.max(rowHeights[row], compPrefSize.height);
			}
		}

		// Adjust sizes for any filled columns/rows
		int totalWidth = insets.left + insets.right + 2 * myHMargin
				+ total(columnWidths) + (myNumColumns - 1) * myHgap;
		int totalHeight = insets.top + insets.bottom + 2 * myVMargin
				+ total(rowHeights) + (numRows - 1) * myVgap;
		// Spreads the spare width over the columns by cumulative integer division, so the pieces
		// sum to it exactly; e.g. 10 pixels over 3 columns gives 3, 3 and 4.
		if (myMatrixHorizontalAlignment == STRETCH && totalWidth < size.width) {
			int extraWidth = size.width - totalWidth;
			for (int i = 0; i < myNumColumns; i++) {
				int extra = ((i + 1) * extraWidth) / myNumColumns - i
						* extraWidth / myNumColumns;
				columnWidths[i] += extra;
			}
			// Setting totalWidth to the container width makes every later alignment offset zero.
			totalWidth = size.width;
		}
		// Same exact distribution for spare height across rows.
		if (myMatrixVerticalAlignment == STRETCH && totalHeight < size.height) {
			int extraHeight = size.height - totalHeight;
			for (int i = 0; i < numRows; i++) {
				int extra = ((i + 1) * extraHeight) / numRows - i * extraHeight
						/ numRows;
				rowHeights[i] += extra;
			}
			totalHeight = size.height;
		}

		// Find the start position of each column
		boolean layoutFromLeft = target.getComponentOrientation()
				.isLeftToRight();
		int[] columnStarts = new int[myNumColumns];
		int columnX = 0;
		// Starting from the inner left edge, RIGHT and TRAILING shift the whole grid by the spare
		// width and CENTER by half of it. LEFT, LEADING and STRETCH leave it at the edge, and no
		// shift happens when there is no spare width.
		if (layoutFromLeft) {
			columnX = insets.left + myHMargin;
			switch (myMatrixHorizontalAlignment) {
			case LEFT:
				break;
			case RIGHT:
				if (totalWidth < size.width) {
					columnX += size.width - totalWidth;
				}
				break;
			case CENTER:
				if (totalWidth < size.width) {
					columnX += (size.width - totalWidth) / 2;
				}
				break;
			case STRETCH:
				break;
			case LEADING:
				break;
			case TRAILING:
				if (totalWidth < size.width) {
					columnX += size.width - totalWidth;
				}
				break;
			default:
				throw new RuntimeException(
						"Invalid myMatrixHorizontalAlignment value");
			}

			for (int i = 0; i < myNumColumns; i++) {
				columnStarts[i] = columnX;
				columnX += columnWidths[i] + myHgap;
			}
		} else {
			// For right-to-left, column 0 starts at the inner right edge and later columns move
			// leftward. Here LEFT and TRAILING shift the grid left by the spare width and CENTER
			// by half.
			columnX = size.width - insets.right - myHMargin;
			switch (myMatrixHorizontalAlignment) {
			case LEFT:
				if (totalWidth < size.width) {
					columnX -= size.width - totalWidth;
				}
				break;
			case RIGHT:
				break;
			case CENTER:
				if (totalWidth < size.width) {
					columnX -= (size.width - totalWidth) / 2;
				}
				break;
			case STRETCH:
				break;
			case LEADING:
				break;
			case TRAILING:
				if (totalWidth < size.width) {
					columnX -= size.width - totalWidth;
				}
				break;
			default:
				throw new RuntimeException(
						"Invalid myMatrixHorizontalAlignment value");
			}

			for (int i = 0; i < myNumColumns; i++) {
				// columnX is the right edge of column i, so its stored start is its left edge,
				// found by subtracting the width.
				columnStarts[i] = columnX - columnWidths[i];
				columnX -= columnWidths[i] + myHgap;
			}
		}

		// Find the start position of each row
		int[] rowStarts = new int[numRows];
		// Rows always run top to bottom; BOTTOM and CENTER move the first row down by the spare
		// height or by half of it.
		int rowY = insets.top + myVMargin;
		switch (myMatrixVerticalAlignment) {
		case TOP:
			break;
		case BOTTOM:
			if (totalHeight < size.height) {
				rowY += size.height - totalHeight;
			}
			break;
		case CENTER:
			if (totalHeight < size.height) {
				rowY += (size.height - totalHeight) / 2;
			}
			break;
		case STRETCH:
			break;
		default:
			throw new RuntimeException("Invalid myMatrixVerticalAlignment value");
		}

		for (int i = 0; i < numRows; i++) {
			rowStarts[i] = rowY;
			rowY += rowHeights[i] + myVgap;
		}

		// Place components
		for (int i = 0; i < numComponents; i++) {
			Component comp = target.getComponent(i);
			if (comp.isVisible()) {
				Dimension compPrefSize = getComponentPrefSize(comp);
				int newWidth = compPrefSize.width;
				int newHeight = compPrefSize.height;

				// Row-major cell from the child index; e.g. with 3 columns child 7 goes to row 2,
				// column 1.
				int column = i % myNumColumns;
				int row = i / myNumColumns;
				int x = columnStarts[column];
				int y = rowStarts[row];

				// columnStarts holds the cell's left edge in both orientations, so RIGHT always
				// adds the slack. TRAILING adds it only for left-to-right, and LEADING only for
				// right-to-left.
				if (layoutFromLeft) {
					switch (myComponentHorizontalAlignment) {
					case LEFT:
						break;
					case RIGHT:
						x += columnWidths[column] - compPrefSize.width;
						break;
					case CENTER:
						// E.g. an 80-pixel column and a 50-pixel child give an offset of 15.
						x += (columnWidths[column] - compPrefSize.width) / 2;
						break;
					case STRETCH:
						newWidth = columnWidths[column];
						break;
					case LEADING:
						break;
					case TRAILING:
						x += columnWidths[column] - compPrefSize.width;
						break;
					default:
						throw new RuntimeException(
								"Invalid myComponentHorizontalAlignment value");
					}
				} else {
					switch (myComponentHorizontalAlignment) {
					case LEFT:
						break;
					case RIGHT:
						x += columnWidths[column] - compPrefSize.width;
						break;
					case CENTER:
						x += (columnWidths[column] - compPrefSize.width) / 2;
						break;
					case STRETCH:
						newWidth = columnWidths[column];
						break;
					case LEADING:
						x += columnWidths[column] - compPrefSize.width;
						break;
					case TRAILING:
						break;
					default:
						throw new RuntimeException(
								"Invalid myComponentHorizontalAlignment value");
					}
				}
				// Vertical placement does not depend on orientation; only STRETCH changes the
				// height, to the full row height.
				switch (myComponentVerticalAlignment) {
				case TOP:
					break;
				case BOTTOM:
					y += rowHeights[row] - compPrefSize.height;
					break;
				case CENTER:
					y += (rowHeights[row] - compPrefSize.height) / 2;
					break;
				case STRETCH:
					newHeight = rowHeights[row];
					break;
				default:
					throw new RuntimeException(
							"Invalid myComponentVerticalAlignment value");
				}

				comp.setLocation(x, y);
				comp.setSize(new Dimension(newWidth, newHeight));
			}
		}
	}

	/**
	 * Names each alignment field; an unexpected value appears as INVALID with its number instead
	 * of raising an error.
	 */
	public String toString() {
		String str = "";
		switch (myComponentHorizontalAlignment) {
		case LEFT:
			str += ", cmpHori=left";
			break;
		case RIGHT:
			str += ", cmpHori=right";
			break;
		case CENTER:
			str += ", cmpHori=center";
			break;
		case STRETCH:
			str += ", cmpHori=stretch";
			break;
		case LEADING:
			str += ", cmpHori=leading";
			break;
		case TRAILING:
			str += ", cmpHori=trailing";
			break;
		default:
			str += ", cmpHori=INVALID(" + myComponentHorizontalAlignment + ")";
			break;
		}
		switch (myComponentVerticalAlignment) {
		case TOP:
			str += ", cmpVert=top";
			break;
		case BOTTOM:
			str += ", cmpVert=bottom";
			break;
		case CENTER:
			str += ", cmpVert=center";
			break;
		case STRETCH:
			str += ", cmpVert=stretch";
			break;
		default:
			str += ", cmpVert=INVALID(" + myComponentVerticalAlignment + ")";
			break;
		}
		switch (myMatrixHorizontalAlignment) {
		case LEFT:
			str += ", mtxHori=left";
			break;
		case RIGHT:
			str += ", mtxHori=right";
			break;
		case CENTER:
			str += ", mtxHori=center";
			break;
		case STRETCH:
			str += ", mtxHori=stretch";
			break;
		case LEADING:
			str += ", mtxHori=leading";
			break;
		case TRAILING:
			str += ", mtxHori=trailing";
			break;
		default:
			str += ", mtxHori=INVALID(" + myMatrixHorizontalAlignment + ")";
			break;
		}
		switch (myMatrixVerticalAlignment) {
		case TOP:
			str += ", mtxVert=top";
			break;
		case BOTTOM:
			str += ", mtxVert=bottom";
			break;
		case CENTER:
			str += ", mtxVert=center";
			break;
		case STRETCH:
			str += ", mtxVert=stretch";
			break;
		default:
			str += ", mtxVert=INVALID(" + myMatrixVerticalAlignment + ")";
			break;
		}

		str = getClass().getName() + " [ columns=" + myNumColumns + ", hgap="
				+ myHgap + ", vgap=" + myVgap + ", hMargin=" + myHMargin
				+ ", vMargin=" + myVMargin + str + " ]";
		return str;
	}

	/**
	 * A child whose preferred size is 0×0 is measured by its minimum size instead. Both the
	 * measuring and the placing passes call this, so cell sizes and child sizes agree.
	 */
	private Dimension getComponentPrefSize(Component comp) {
		Dimension compPrefSize = comp.getPreferredSize();
		if (compPrefSize.height == 0 && compPrefSize.width == 0) {
			compPrefSize = comp.getMinimumSize();
		}
		return compPrefSize;
	}
}
