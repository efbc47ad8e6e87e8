/*
 * Lays out toolbar components left to right in segments and wraps segments onto further rows when
 * they do not fit. collectRows splits the visible children into segments at each component the
 * subclass reports as a line break, recording each segment's total width, tallest height, first
 * index and item count. computeRowHeights packs those segments greedily into rows for a given
 * width and returns one height per row. computePreferredHeight sums those heights, and
 * layoutContainer uses them to place the rows. preferredLayoutSize wraps at a width read from a
 * client property, using 100 when that value is negative, and switches to the width from
 * LayoutSizes.preferredWidth when everything fits on one row.
 */
package com.nokia.laf.toolbar;

import com.nokia.widgets.layout.LayoutSizes;
import com.nokia.widgets.util.ClientPropertyUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

abstract class AbstractToolbarLayout implements LayoutManager {
	/**
	 * Public property name set by the static initializer; this class itself does not read it.
	 */
	public static final String alignmentKey;

	/**
	 * Client property name holding the wrap width that preferredLayoutSize reads.
	 */
	private static final String gapKey;

	static {
		// Decodes the string constants of this class.
		String decodedGap = null;
		String decodedAlignment = null;
		String encoded = "";
		int state = -1;
		// The first pass stores the gap key and the second stores the alignment key, after which
		// the loop exits.
		decode: while (true) {
			int currentState = state;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int end = length;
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
						// Each character is XORed with one of five keys chosen by its position
						// modulo 5, one character per pass of the inner loop.
						switch (pos % 5) {
						case 0:
							key = 119;
							break;
						case 1:
							key = 61;
							break;
						case 2:
							key = 88;
							break;
						case 3:
							key = 5;
							break;
						default:
							key = 51;
							break;
						}
						work[index] = (char) (ch ^ key);
						pos++;
						if (end != 0) {
							break;
						}
						work = buffer;
						index = end;
					}
					phase = 1;
					continue;
				}
				if (end <= pos) {
					String value = new String(buffer).intern();
					switch (currentState) {
					case 0:
						decodedAlignment = value;
						break decode;
					default:
						decodedGap = value;
						encoded = "";
						state = 0;
						continue decode;
					}
				}
				phase = 0;
			}
		}
		// Assigned after the loop so that each final field is set exactly once.
		gapKey = decodedGap;
		alignmentKey = decodedAlignment;
	}

	public static LayoutManager createRowLayout() {
		return new ToolbarRowLayout();
	}

	public static LayoutManager createFlowLayout() {
		return new ToolbarFlowLayout();
	}

	public AbstractToolbarLayout() {
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	/**
	 * Lays out a row of components starting at the given coordinates.
	 * 
	 * @param target The container whose components are being laid out.
	 * @param x The starting x-coordinate.
	 * @param y The starting y-coordinate.
	 * @param row The info object for the row.
	 * @param rowHeight The row height.
	 */
	private void layoutRow(Container target, int x, int y, RowInfo row, int rowHeight) {
		// When this flag is set, only the first child of the segment is placed, even if it is
		// hidden.
		boolean oneShot = LoopFlags.oneShot;
		Component[] children = target.getComponents();
		int posX = x;

		for (int i = 0; i < row.count; ++i) {
			Component child = children[row.startIndex + i];

			if (child.isVisible() || oneShot) {
				Dimension size = child.getPreferredSize();
				// Centers each child vertically in the row: with a row height of 30 and a child 20
				// high, the child sits 5 below y.
				int posY = y + rowHeight / 2 - size.height / 2;

				child.setSize(size);
				child.setLocation(posX, posY);
				// Children are placed edge to edge with no gap between them.
				posX += size.width;
			}

			if (oneShot) {
				break;
			}
		}
	}

	@Override
	public void layoutContainer(Container target) {
		boolean oneShot = LoopFlags.oneShot;
		Insets insets = target.getInsets();
		int posX = insets.left;
		int posY = insets.top;
		int boundX = target.getWidth() - insets.right;
		List<RowInfo> rows = this.collectRows(target);
		// Row heights are computed at the current width so they match the wrapping decisions made
		// below.
		List<Integer> rowHeights = this.computeRowHeights(target, target.getWidth());
		int rowIndex = 0;

		for (RowInfo rowInfo : rows) {
			int rowHeight = rowHeights.get(rowIndex);

			// Starts a new row when the segment would cross the right edge, except for the segment
			// starting at index 0 and when no further row height exists, which keeps rowIndex
			// inside the list.
			if (posX + rowInfo.width > boundX && rowInfo.startIndex > 0 && rowIndex < rowHeights.size() - 1) {
				posX = insets.left;
				posY += rowHeight;
				++rowIndex;
				rowHeight = rowHeights.get(rowIndex);
			}

			// Segments sharing a row use that row's height, so each is centered against the
			// tallest one.
			this.layoutRow(target, posX, posY, rowInfo, rowHeight);
			posX += rowInfo.width;

			if (oneShot) {
				break;
			}
		}
	}

	@Override
	public Dimension minimumLayoutSize(Container target) {
		// The preferred size is also reported as the minimum size.
		return this.preferredLayoutSize(target);
	}

	@Override
	public Dimension preferredLayoutSize(Container target) {
		// A negative property value selects a wrap width of 100.
		int breakWidth = ClientPropertyUtil.getIntProperty((JComponent) target, gapKey);

		if (breakWidth < 0) {
			breakWidth = 100;
		}

		int numRows = this.computeRowHeights(target, breakWidth).size();

		// When every segment fits in one row at that width, the width becomes the container's
		// preferred width, and the height is then computed at that width.
		if (numRows == 1) {
			breakWidth = LayoutSizes.preferredWidth(target);
		}

		int prefHeight = this.computePreferredHeight(target, breakWidth);
		return new Dimension(breakWidth, prefHeight);
	}

	@Override
	public void removeLayoutComponent(Component comp) {
	}

	/**
	 * Figures out the heights of the rows of components found within the given
	 * target container with the given maximum width.
	 */
	protected List<Integer> computeRowHeights(Container target, int maxWidth) {
		boolean oneShot = LoopFlags.oneShot;
		Insets insets = target.getInsets();
		int posX = insets.left;
		int bound = maxWidth - insets.right;
		int maxRowHeight = 0;
		List<Integer> heights = new ArrayList<Integer>();
		Iterator<RowInfo> it = this.collectRows(target).iterator();

		while (it.hasNext()) {
			RowInfo row = it.next();
			// Greedy packing: a segment joins the current row if it ends within the bound.
			boolean fits = posX + row.width <= bound;

			if (fits) {
				maxRowHeight = Math.max(row.height, maxRowHeight);
				posX += row.width;
			}

			// A segment that does not fit closes the current row and starts a new one holding only
			// itself. For example, with a bound of 200, left inset 0 and widths 120, 100 and 50,
			// the second segment closes row one and sets posX to 100, the third fits at 150, and
			// two heights result.
			if (!fits || oneShot) {
				// A height is added only if it is positive, so a row with no height adds nothing.
				if (maxRowHeight > 0) {
					heights.add(maxRowHeight);
				}

				posX = insets.left + row.width;
				maxRowHeight = row.height;
			}

			// The final row is added after the last segment; with no segments the list stays empty
			// and the preferred height is just the insets.
			if (!it.hasNext()) {
				heights.add(maxRowHeight);
			}

			if (oneShot) {
				break;
			}
		}

		return heights;
	}

	/**
	 * Computes the preferred height needed to lay out all components in the
	 * container when the rows are wrapped at the given width.
	 */
	protected int computePreferredHeight(Container target, int maxWidth) {
		boolean oneShot = LoopFlags.oneShot;
		List<Integer> rowHeights = this.computeRowHeights(target, maxWidth);
		Insets insets = target.getInsets();
		// Starts from the top and bottom insets and adds each row height.
		int prefHeight = insets.top + insets.bottom;

		for (Integer rowHeight : rowHeights) {
			prefHeight += rowHeight;

			if (oneShot) {
				break;
			}
		}

		return prefHeight;
	}

	/**
	 * Subclasses decide which components start a new segment.
	 */
	protected abstract boolean isLineBreak(Component component);

	private List<RowInfo> collectRows(Container target) {
		List<RowInfo> rows = new ArrayList<RowInfo>();
		boolean oneShot = LoopFlags.oneShot;
		int rowWidth = 0;
		int rowHeight = 0;
		int itemCount = 0;
		int startIndex = 0;

		/*
		 * Walk through all components. Keep track of the row's width and
		 * maximum height and also keep track of the number of items on the row
		 * as well as the index of the first item on the row.
		 */
		Component[] children = target.getComponents();

		for (int i = 0; i < children.length; ++i) {
			Component component = children[i];

			if (component.isVisible() || oneShot) {
				Dimension size = component.getPreferredSize();

				// A line-break component closes the current segment and starts the next one with
				// itself as the first item; a break as the first visible child records a segment
				// with zero width and count.
				if (this.isLineBreak(component)) {
					rows.add(new RowInfo(rowWidth, rowHeight, startIndex, itemCount));
					rowWidth = 0;
					rowHeight = 0;
					itemCount = 0;
					startIndex = i;
				}

				rowWidth += size.width;
				rowHeight = Math.max(rowHeight, size.height);
				++itemCount;

				if (i == children.length - 1) {
					rows.add(new RowInfo(rowWidth, rowHeight, startIndex, itemCount));
				}
			}

			if (oneShot) {
				break;
			}
		}

		return rows;
	}

	/**
	 * One segment: the summed preferred width, the tallest preferred height, the index of its
	 * first child in getComponents and the number of visible children counted.
	 */
	protected static class RowInfo {
		int width;
		int height;
		int startIndex;
		int count;

		protected RowInfo(int width, int height, int startIndex, int count) {
			this.width = width;
			this.height = height;
			this.startIndex = startIndex;
			this.count = count;
		}

		@Override
		public String toString() {
			// Label strings from the table are interleaved with width, height, count and start
			// index, in that order.
			return strings[1] + (width) + strings[0] + (height) + strings[3] + (count) + strings[2] + (startIndex);
		}

		/**
		 * The four labels used by toString, filled by the initializer below in slot order 0 to 3.
		 */
		private static final String[] strings;
		static {
			// Decodes the string table of this class.
			String[] decoded = new String[4];
			String[] table = decoded;
			int slot = 0;
			String encoded = "";
			int state = -1;
			// Each pass produces one string; the state value chooses the slot written next, and
			// the final pass publishes the table.
			decode: while (true) {
				int currentState = state;
				char[] chars = encoded.toCharArray();
				int length = chars.length;
				int pos = 0;
				int end = length;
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
								key = 17;
								break;
							case 1:
								key = 80;
								break;
							case 2:
								key = 123;
								break;
							case 3:
								key = 26;
								break;
							default:
								key = 56;
								break;
							}
							work[index] = (char) (ch ^ key);
							pos++;
							if (end != 0) {
								break;
							}
							work = buffer;
							index = end;
						}
						phase = 1;
						continue;
					}
					if (end <= pos) {
						String value = new String(buffer).intern();
						switch (currentState) {
						case 0:
							table[slot] = value;
							table = decoded;
							slot = 2;
							encoded = "";
							state = 1;
							continue decode;
						case 1:
							table[slot] = value;
							table = decoded;
							slot = 3;
							encoded = "";
							state = 2;
							continue decode;
						case 2:
							table[slot] = value;
							strings = decoded;
							break decode;
						default:
							table[slot] = value;
							table = decoded;
							slot = 1;
							encoded = "";
							state = 0;
							continue decode;
						}
					}
					phase = 0;
				}
			}
		}
	}

}
