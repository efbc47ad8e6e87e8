/*
 * Places a table's scroll pane beside a small toggle button that sits level with the table header,
 * and mirrors the toggle's state and an info-row array into client properties on that table. The
 * constructor requires a JTable as the scroll pane's viewport view. InfoRowLayout then reads the
 * shared table, scrollPane and toggle fields to place both children, with the toggle on the left
 * in left-to-right orientation and on the right otherwise. Each selection change of the toggle
 * reaches itemStateChanged, which stores a Boolean on the table under STRINGS[0].
 */
package com.nokia.widgets.table;

import com.nokia.laf.Palette;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LafPaintUtil;
import com.nokia.widgets.GlobalFlags;
import com.nokia.widgets.buttons.SegmentToggleButton;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.icons.CompoundIcon;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.IconImages;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

public class TableInfoPanel extends GlobalFlags implements ItemListener {

	/**
	 * Cached header height, -1 until the first layout; it is re-read while it is 1 or less,
	 * because a header that has not been laid out yet can report a height of 0.
	 */
	private int headerHeight = -1;
	private JTable table;
	private JScrollPane scrollPane;
	private JToggleButton toggle;

	/**
	 * Both compound icons pair the same 14x14 scaled info icon with an arrow and share insets;
	 * they differ only in the last ArrowIcon argument, one used for the unselected states and the
	 * other for the selected ones.
	 */
	private class InfoToggleButton extends SegmentToggleButton {

		/**
		 * Passed to setSegmentPosition in the constructor and decoded once by the static block
		 * below.
		 */
		private static final String SEGMENT_POSITION;

		static {
			// Each char is XOR-ed with a key that cycles by position modulo 5 (position 6 gives 6
			// % 5 = 1, key 16), and the result is interned.
			char[] chars = "".toCharArray();
			int length = chars.length;
			int position = 0;
			int end = length;
			char[] buffer = chars;
			int state;
			if (length <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					char[] work = buffer;
					int at = position;
					while (true) {
						char ch = work[at];
						int key;
						switch (position % 5) {
						case 0:
							key = 87;
							break;
						case 1:
							key = 16;
							break;
						case 2:
							key = 31;
							break;
						case 3:
							key = 75;
							break;
						default:
							key = 37;
							break;
						}
						work[at] = (char) (ch ^ key);
						position++;
						if (end != 0) {
							break;
						}
						work = buffer;
						at = end;
					}
					state = 1;
					continue;
				}
				if (end <= position) {
					String decoded = new String(buffer).intern();
					SEGMENT_POSITION = decoded;
					break;
				}
				state = 0;
			}
		}

		public InfoToggleButton() {
			super();
			ImageIcon di = new ImageIcon(IconImages.scale(
					IconImages.toImage(this, IconFactory.infoIcon()), 14, 14));
			CompoundIcon iconWithDownArrow = new CompoundIcon(di, new ArrowIcon(6, 3,
					NokiaLookAndFeel.getControlInfo(), 5));
			iconWithDownArrow.setHorizontalAlignment(SwingConstants.RIGHT);
			iconWithDownArrow.setVerticalAlignment(3);
			Insets insets = new Insets(1, 2, 1, 4);
			iconWithDownArrow.setInsets(insets);
			CompoundIcon iconWithDownArroworGray = new CompoundIcon(
					di,
					new ArrowIcon(6, 3, NokiaLookAndFeel.getControlInfo(),
							3));
			iconWithDownArroworGray.setInsets(insets);
			iconWithDownArroworGray.setHorizontalAlignment(SwingConstants.RIGHT);
			iconWithDownArroworGray.setVerticalAlignment(3);
			setIcon(iconWithDownArroworGray);
			setRolloverIcon(iconWithDownArroworGray);
			setSelectedIcon(iconWithDownArrow);
			setRolloverSelectedIcon(iconWithDownArrow);
			// The outer panel is the listener, so every selection change of this button reaches
			// itemStateChanged.
			addItemListener(TableInfoPanel.this);
			setSegmentPosition(SEGMENT_POSITION);
			// Not focusable, so clicking the toggle does not take keyboard focus.
			setFocusable(false);
			if (FilterableTable.layoutDisabled) {
				LafPaintUtil.counter++;
			}
		}

		@Override
		protected void paintBorder(Graphics g) {
			super.paintBorder(g);
			// A separator line is drawn at the right edge, stopping 5 px above the bottom, and
			// only while the pointer is not over the button.
			if (!getModel().isRollover()) {
				g.setColor(Palette.separatorColor());
				g.drawLine(getX() + getWidth() - 1, getY(), getX()
						+ getWidth() - 1, getY() + getHeight() - 5);
			}
		}
	}

	/**
	 * Places only the toggle and scrollPane fields; the add and remove callbacks are empty because
	 * the children come from those fields rather than being tracked here.
	 */
	private class InfoRowLayout implements LayoutManager {

		@Override
		public void addLayoutComponent(String name, Component component) {
		}

		@Override
		public void layoutContainer(Container container) {
			Insets insets = container.getInsets();
			Dimension size = container.getSize();
			if (headerHeight <= 1)
				headerHeight = table.getTableHeader().getHeight();
			// Left to right, the toggle sits at the left inset, one pixel below the header's top
			// and 4 px taller than the header, and the scroll pane fills the rest to its right.
			// For example, width 400, left inset 0 and toggle width 30 put the scroll pane at x=30
			// with width 370.
			if (getComponentOrientation().isLeftToRight()) {
				int y = table.getTableHeader().getY() + 1;
				toggle.setLocation(insets.left, y);
				toggle.setSize(toggle.getPreferredSize().width,
						headerHeight + 4);
				scrollPane.setLocation(toggle.getX() + toggle.getWidth(),
						insets.top);
				scrollPane.setSize(size.width - toggle.getWidth(), size.height);
				// With layoutDisabled set, the left-to-right placement runs first and is then
				// overwritten by the right-to-left placement below.
				if (!FilterableTable.layoutDisabled)
					return;
			}
			// Right to left, the toggle sits against the right inset at the header's own top and
			// is exactly as tall as the header; the scroll pane starts at the left inset.
			int y = table.getTableHeader().getY();
			toggle.setLocation(
					size.width - insets.right
							- toggle.getPreferredSize().width, y);
			toggle.setSize(toggle.getPreferredSize().width, headerHeight);
			scrollPane.setLocation(insets.left, insets.top);
			scrollPane.setSize(size.width - toggle.getWidth(), size.height);
		}

		@Override
		public Dimension minimumLayoutSize(Container container) {
			// The minimum equals the preferred size, so the panel never asks to shrink below both
			// children side by side.
			return preferredLayoutSize(container);
		}

		@Override
		public Dimension preferredLayoutSize(Container container) {
			// The width is the sum of both children's widths; the height comes from the scroll
			// pane alone, since the toggle spans only the header.
			return new Dimension(scrollPane.getPreferredSize().width
					+ toggle.getPreferredSize().width,
					scrollPane.getPreferredSize().height);
		}

		@Override
		public void removeLayoutComponent(Component component) {
		}
	}

	/**
	 * Keys for table client properties and the toggle's component name, filled by the static block
	 * below.
	 */
	private static final String[] STRINGS;

	static {
		// Five decode steps store indexes 0 through 4 in order: the first pass, with step -1,
		// takes the default branch for index 0, and STRINGS is assigned only after index 4 is
		// filled.
		String[] strings = new String[5];
		String[] target = strings;
		int index = 0;
		String encoded = "";
		int next = -1;
	decoding:
		while (true) {
			int step = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			int end = length;
			char[] buffer = chars;
			int state;
			if (length <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					char[] work = buffer;
					int at = position;
					while (true) {
						char ch = work[at];
						int key;
						switch (position % 5) {
						case 0:
							key = 91;
							break;
						case 1:
							key = 7;
							break;
						case 2:
							key = 55;
							break;
						case 3:
							key = 61;
							break;
						default:
							key = 35;
							break;
						}
						work[at] = (char) (ch ^ key);
						position++;
						if (end != 0) {
							break;
						}
						work = buffer;
						at = end;
					}
					state = 1;
					continue;
				}
				if (end <= position) {
					String decoded = new String(buffer).intern();
					switch (step) {
					case 0:
						target[index] = decoded;
						target = strings;
						index = 2;
						encoded = "";
						next = 1;
						continue decoding;
					case 1:
						target[index] = decoded;
						target = strings;
						index = 3;
						encoded = "";
						next = 2;
						continue decoding;
					case 2:
						target[index] = decoded;
						target = strings;
						index = 4;
						encoded = "";
						next = 3;
						continue decoding;
					case 3:
						target[index] = decoded;
						STRINGS = strings;
						break decoding;
					default:
						target[index] = decoded;
						target = strings;
						index = 1;
						encoded = "";
						next = 0;
						continue decoding;
					}
				}
				state = 0;
			}
		}
	}

	/**
	 * The order matters: table must be set before setInfoRow writes a client property on it, and
	 * both children must be added before the fields that InfoRowLayout reads are non-null.
	 */
	public TableInfoPanel(JScrollPane scrollPane, Object[] infoRow) {
		setLayout(new InfoRowLayout());
		// Throws ClassCastException if the viewport view is not a JTable.
		table = (JTable) scrollPane.getViewport().getView();
		table.putClientProperty(TableInfoPanel.STRINGS[3], true);
		setInfoRow(infoRow);
		// add returns its argument, so the field holds the same scroll pane that was added as a
		// child.
		this.scrollPane = (JScrollPane) add(scrollPane);
		toggle = (JToggleButton) add(new InfoToggleButton());
		this.toggle.setName(TableInfoPanel.STRINGS[4]);
	}

	public Object[] getInfoRow() {
		// Returns whatever array is stored on the table under STRINGS[1], or null if none is set;
		// a value that is not an array throws ClassCastException.
		return (Object[]) table.getClientProperty(STRINGS[1]);
	}

	@Override
	public void itemStateChanged(ItemEvent event) {
		// Stores true when the toggle becomes selected and false when it is deselected.
		table.putClientProperty(TableInfoPanel.STRINGS[0],
				event.getStateChange() == ItemEvent.SELECTED);
	}

	public void setInfoRow(Object[] obj) {
		// A null array removes the property from the table.
		table.putClientProperty(STRINGS[2], obj);
	}

}
