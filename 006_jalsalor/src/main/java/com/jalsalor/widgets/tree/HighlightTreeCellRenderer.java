/*
 * Renders tree rows with a background taken from UIManager colors by selection and focus state. It
 * also flags the row whose index equals the x coordinate of a Point stored as a client property on
 * the tree. getTreeCellRendererComponent must run before painting, because it records the tree and
 * the highlight flag that paintComponent reads. For a flagged row, paintComponent lays out the
 * label's icon and text rectangles. updateToolTip then compares the icon rectangle with the tree's
 * visible area to set or clear the tool tip. All property and color keys come from the STRINGS
 * table filled in the static initializer.
 */
package com.jalsalor.widgets.tree;

import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.widgets.WidgetConfig;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Tree cell renderer with functionality to optionally highlight cell backgrounds. This
 * class is used internally to provide tree search functionality, do not use directly.
 */
public class HighlightTreeCellRenderer extends DefaultTreeCellRenderer {

	/**
	 * The same renderer marked with UIResource, so look-and-feel code can tell it was installed by
	 * a UI delegate and may replace it when the look and feel changes.
	 */
	public static class UIHighlightTreeCellRenderer extends HighlightTreeCellRenderer
			implements UIResource {

		/**
		 * Creates a new instance of UIHighlightTreeCellRenderer
		 */
		public UIHighlightTreeCellRenderer() {
			super();
		}
	}

	/**
	 * Recomputed on every render call: true only when this row equals the search row and the tree
	 * is enabled, and forced false when TreeSearchBase.bypass is set.
	 */
	protected boolean highlighted = false;

	/**
	 * Copy of highlighted taken at the end of getTreeCellRendererComponent; paintComponent reads
	 * it to decide whether to do layout and tool tip work.
	 */
	private boolean rowMatched = false;

	/**
	 * Static, so every renderer instance reuses it; it is reset and refilled on each highlighted
	 * paint.
	 */
	private static Rectangle textRect = new Rectangle();

	/**
	 * Static and shared like textRect; paintComponent overwrites all four fields before each use.
	 */
	private static Rectangle viewRect = new Rectangle();

	/**
	 * Per-instance icon bounds in this component's coordinates, filled during layout;
	 * updateToolTip converts them to tree coordinates.
	 */
	private Rectangle iconRect = new Rectangle();

	/**
	 * Last tree passed to getTreeCellRendererComponent; null until the first call, which
	 * isToolTipEnabled checks for.
	 */
	private JTree tree;

	/**
	 * Six keys: 0 and 1 are tool tip switches read from the tree and from this renderer, 2 is the
	 * search-row property, and 3 to 5 are UIManager keys for unselected, focused-selected and
	 * unfocused-selected backgrounds.
	 */
	private static final String[] STRINGS;

	// Builds the table of encoded keys used by this class.
	static {
		// Each pass of the outer loop XORs one encoded string character by character with a key
		// chosen by position mod 5, interns the result and stores it. Step -1 fills index 0, steps
		// 0 to 3 fill indexes 1 to 4, and step 4 fills index 5 and leaves the loop.
		String[] strings = new String[6];
		String[] target = strings;
		int index = 0;
		String encoded = "";
		int step = -1;
		decode: while (true) {
			int currentStep = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			int limit = length;
			char[] buffer = chars;
			int done;
			if (length <= 1) {
				done = 0;
			} else {
				done = 1;
			}
			while (true) {
				if (done == 0) {
					char[] work = buffer;
					int offset = position;
					while (true) {
						char ch = work[offset];
						int key;
						switch (position % 5) {
							case 0:
								key = 3;
								break;
							case 1:
								key = 127;
								break;
							case 2:
								key = 24;
								break;
							case 3:
								key = 24;
								break;
							default:
								key = 33;
								break;
						}
						work[offset] = (char) (ch ^ key);
						position++;
						if ((limit = limit) != 0) {
							break;
						}
						work = buffer;
						offset = limit;
					}
					done = 1;
					continue;
				}
				if ((limit = limit) <= position) {
					String value = new String(buffer).intern();
					int remaining = limit;
					switch (currentStep) {
						case 0:
							target[index] = value;
							target = strings;
							index = 2;
							encoded = "";
							step = 1;
							continue decode;
						case 1:
							target[index] = value;
							target = strings;
							index = 3;
							encoded = "";
							step = 2;
							continue decode;
						case 2:
							target[index] = value;
							target = strings;
							index = 4;
							encoded = "";
							step = 3;
							continue decode;
						case 3:
							target[index] = value;
							target = strings;
							index = 5;
							encoded = "";
							step = 4;
							continue decode;
						case 4:
							target[index] = value;
							break decode;
						default:
							target[index] = value;
							target = strings;
							index = 1;
							encoded = "";
							step = 0;
							continue decode;
					}
				}
				done = 0;
			}
		}
		STRINGS = strings;
	}

	/**
	 * Opaque so that component painting fills the cell with the background chosen per row in
	 * getTreeCellRendererComponent.
	 */
	public HighlightTreeCellRenderer() {
		super();
		setOpaque(true);
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean isSelected, boolean isExpanded, boolean isLeaf, int row,
			boolean hasFocus) {
		// Read once and used twice: to override the highlight, and, while WidgetConfig.counter is
		// nonzero, to set the shared flag to its opposite at the end of this call.
		boolean alwaysTrue = TreeSearchBase.bypass;
		Color background = null;
		// The superclass sets text, icon and its own colors first, so the background set below
		// replaces whatever it chose.
		super
				.getTreeCellRendererComponent(tree, value, isSelected, isExpanded,
						isLeaf, row, hasFocus);

		this.tree = tree;

		// If a key has no UIManager entry, getColor returns null, and setBackground(null) makes
		// the component inherit its parent's background.
		if (isSelected) {
			if (hasFocus) {
				background = UIManager
						.getColor(STRINGS[4]);
			} else {
				background = UIManager
						.getColor(STRINGS[5]);
			}
		} else {
			background = UIManager
					.getColor(STRINGS[3]);
		}
		setBackground(background);

		// Only the x coordinate of the Point is used, as a row index; for example, Point (3, 0)
		// flags row 3 while the tree is enabled.
		Point searchRow = (Point) tree.getClientProperty(STRINGS[2]);
		if (searchRow != null) {
			highlighted = (row == (int) searchRow.getX() && tree.isEnabled());
			if (alwaysTrue) {
				highlighted = false;
			}
		} else {
			highlighted = false;
		}

		rowMatched = (highlighted ? true : false);
		// While the counter is nonzero, each render stores the opposite of the value read at the
		// start, so the next render call sees the flag flipped.
		if (WidgetConfig.counter != 0) {
			TreeSearchBase.bypass = !alwaysTrue;
		}

		// The same instance is returned for every row, so its fields describe only the most
		// recently configured row.
		return this;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		// Layout and tool tip work run only for flagged rows; other rows paint as the superclass
		// does and keep any tool tip set earlier.
		if (rowMatched) {
			// viewRect is the area inside the border insets; for example, a 100x20 cell with
			// 2-pixel insets on every side gives (2, 2, 96, 16).
			Insets insets = getInsets();
			viewRect.x = insets.left;
			viewRect.y = insets.top;
			viewRect.width = getWidth() - (insets.left + insets.right);
			viewRect.height = getHeight() - (insets.top + insets.bottom);

			// Reset before layout so values from a previous paint do not carry into this one.
			ColorUtil.clear(textRect);
			ColorUtil.clear(iconRect);

			FontMetrics fm = getFontMetrics(getFont());

			ColorUtil.layoutCompoundLabel(this, fm, getText(), getIcon(),
					getVerticalAlignment(), getHorizontalAlignment(),
					getVerticalTextPosition(), getHorizontalTextPosition(), viewRect,
					textRect, iconRect, getIconTextGap(), fm.getHeight(), false);

			// Must follow the layout call, since updateToolTip reads iconRect.
			updateToolTip();
		}
	}

	/**
	 * Uses the row text as tool tip when the icon bounds, converted to tree coordinates, are not
	 * wholly inside the tree's visible rectangle, and clears it otherwise. When
	 * TreeSearchBase.bypass is set, the text is cleared even in the partly hidden case.
	 */
	private void updateToolTip() {
		if (!isToolTipEnabled())
			return;

		final Rectangle visUnsafe = tree.getVisibleRect();
		final Rectangle icon = iconRect;
		final Rectangle visibleIcon = SwingUtilities.convertRectangle(this, icon, tree);

		if (!visUnsafe.contains(visibleIcon)) {
			setToolTipText(getText());
			if (!TreeSearchBase.bypass) {
				return;
			}
		}

		setToolTipText(null);
	}

	/**
	 * Tool tips stay on unless the tree or this renderer holds Boolean.FALSE under its key; a
	 * missing property or any other value leaves them on.
	 */
	private boolean isToolTipEnabled() {
		if (tree != null) {
			if (Boolean.FALSE.equals(tree.getClientProperty(STRINGS[0])))
				return false;
		}

		if (Boolean.FALSE.equals(getClientProperty(STRINGS[1]))) {
			return false;
		}

		return true;
	}
}
