/*
 * Wraps a table's scroll pane with a toggle button placed beside its header, and stores an
 * info-row array on the table as a client property. The constructor takes the JTable from the
 * scroll pane's viewport, so the pane must already show a JTable. InfoRowLayout puts the toggle at
 * the leading edge, lined up with the header, and gives the scroll pane the rest of the width.
 * Toggling the button writes a Boolean client property on the table through itemStateChanged. All
 * property keys and the toggle's name come from lookupKeys.
 */
package com.jalsalor.widgets.table;

import com.jalsalor.laf.ColorPalette;
import com.jalsalor.laf.CustomMetalLookAndFeel;
import com.jalsalor.widgets.WidgetFlags;
import com.jalsalor.widgets.buttons.SegmentedToggleButton;
import com.jalsalor.widgets.icons.ArrowIcon;
import com.jalsalor.widgets.icons.DotIcon;
import com.jalsalor.widgets.icons.IconFactory;
import com.jalsalor.widgets.util.ImageUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;

/**
 * a pane, containing a JScrollPane, and an infoToggle
 * 
 * set an info-row object to the JComponent (Object[]!)	 
 */
public class TableInfoRowPane extends WidgetFlags implements ItemListener {

	private JTable	table;

	private JScrollPane		scrollPane;

	private JToggleButton	infoToggle;

	/**
	 * Cached header height used to size the toggle. While it is -1, or any value up to 1, the
	 * header is treated as not yet laid out and is measured again. Once a real height is cached,
	 * later header height changes are not picked up.
	 */
	private int headerHeight = -1;

	/**
	 * Index 0 is the info-row property key and index 1 the toggle-state property key. Index 2 is
	 * the toggle's component name, and index 3 is a table property set to true in the constructor.
	 */
	private static final String[] lookupKeys;

	// decodes the lookup keys at class load
	static {
		// The four slots are written one per pass, in the order 0, 1, 2, 3, and lookupKeys is
		// assigned only after slot 3.
		String[] decoded = new String[4];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int next = -1;
		decode: while (true) {
			int current = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int remaining = length;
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
					int at = pos;
					while (true) {
						char ch = work[at];
						int key;
						switch (pos % 5) {
							case 0:
								key = 61;
								break;
							case 1:
								key = 44;
								break;
							case 2:
								key = 4;
								break;
							case 3:
								key = 114;
								break;
							default:
								key = 72;
								break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if ((remaining = remaining) != 0) {
							break;
						}
						work = buffer;
						at = remaining;
					}
					state = 1;
					continue;
				}
				if ((remaining = remaining) <= pos) {
					String value = new String(buffer).intern();
					switch (current) {
						case 0:
							target[index] = value;
							target = decoded;
							index = 2;
							encoded = "";
							next = 1;
							continue decode;
						case 1:
							target[index] = value;
							target = decoded;
							index = 3;
							encoded = "";
							next = 2;
							continue decode;
						case 2:
							target[index] = value;
							lookupKeys = decoded;
							break decode;
						default:
							target[index] = value;
							target = decoded;
							index = 1;
							encoded = "";
							next = 0;
							continue decode;
					}
				}
				state = 0;
			}
		}
	}
	
	/**
	 * @param pane
	 * @param infoRow array
	 */
	public TableInfoRowPane(final JScrollPane pane, final Object[] infoRow) {
		setLayout(new InfoRowLayout());
		// This throws ClassCastException if the viewport view is not a JTable. It must run before
		// setInfoRow, which writes to the table.
		table = (JTable) pane.getViewport().getView();
		table.putClientProperty(lookupKeys[3], true);
		setInfoRow(infoRow);
		// Container.add returns its argument, which lets the field be assigned in the same step.
		// The scroll pane is added before the toggle.
		scrollPane = (JScrollPane) add(pane);
		infoToggle = (JToggleButton) add(new InfoRowToggle());
		infoToggle.setName(lookupKeys[2]);
	}

	/**
	 * @return infoRow
	 */
	public Object[] getInfoRow() {
		// Returns whatever array was last stored, which may be null if null was passed in.
		return (Object[]) table.getClientProperty(lookupKeys[0]);
	}

	/**
	 * @param infoRow
	 */
	public void setInfoRow(final Object[] infoRow) {
		table.putClientProperty(lookupKeys[0], infoRow);
	}

	private class InfoRowLayout implements LayoutManager {
		public void addLayoutComponent(final String name, final Component comp) {
		}

		public void layoutContainer(final Container parent) {
			Insets insets = parent.getInsets();
			Dimension parentSize = parent.getSize();
			
			if (headerHeight <=1) {
				headerHeight = table.getTableHeader().getHeight();
			}
			
			if (getComponentOrientation().isLeftToRight()) {
				// For left-to-right, the toggle sits at the left inset, one pixel below the header
				// top, and is 4 px taller than the header. For example, a 20 px header gives a 24
				// px toggle. With a 400 px parent and a 30 px toggle, the scroll pane starts at x
				// = left inset + 30 and is 370 px wide.
				int y = table.getTableHeader().getY() + 1;
				infoToggle.setLocation(insets.left, y);
				infoToggle.setSize(infoToggle.getPreferredSize().width,
						headerHeight + 4);

				scrollPane.setLocation(infoToggle.getX() + infoToggle.getWidth(),
						insets.top);
				scrollPane.setSize(parentSize.width - infoToggle.getWidth(),
								parentSize.height);
			} else {
				// For right-to-left, the toggle is pinned to the right inset at the header's y
				// with exactly the header's height. The scroll pane starts at the left inset.
				int y = table.getTableHeader().getY();
				infoToggle.setLocation(
						parentSize.width - insets.right
								- infoToggle.getPreferredSize().width, y);
				infoToggle.setSize(infoToggle.getPreferredSize().width,
						headerHeight);
				scrollPane.setLocation(insets.left, insets.top);
				scrollPane.setSize(parentSize.width - infoToggle.getWidth(),
								parentSize.height);
			}
		}

		public Dimension minimumLayoutSize(final Container parent) {
			// Minimum equals preferred, so the pane never reports it can shrink below scroll pane
			// plus toggle width.
			return preferredLayoutSize(parent);
		}

		public Dimension preferredLayoutSize(final Container parent) {
			// Width is the sum of both children. Height is the scroll pane's alone, so the toggle
			// never adds height.
			return new Dimension(scrollPane.getPreferredSize().width
					+ infoToggle.getPreferredSize().width,
					scrollPane.getPreferredSize().height);
		}

		public void removeLayoutComponent(final Component comp) {
		}
	}

	private class InfoRowToggle extends SegmentedToggleButton {

		/**
		 * Passed to setSegmentPosition in the constructor. It is set once for all toggles when the
		 * class loads.
		 */
		private static final String segmentPosition;

		// decodes the segment position at class load
		static {
			char[] chars = "".toCharArray();
			int length = chars.length;
			int pos = 0;
			int remaining = length;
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
					int at = pos;
					while (true) {
						char ch = work[at];
						int key;
						switch (pos % 5) {
							case 0:
								key = 86;
								break;
							case 1:
								key = 102;
								break;
							case 2:
								key = 49;
								break;
							case 3:
								key = 107;
								break;
							default:
								key = 85;
								break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if ((remaining = remaining) != 0) {
							break;
						}
						work = buffer;
						at = remaining;
					}
					state = 1;
					continue;
				}
				if ((remaining = remaining) <= pos) {
					String value = new String(buffer).intern();
					segmentPosition = value;
					break;
				}
				state = 0;
			}
		}

		public InfoRowToggle() {
			super();
			
			
			// The factory's info icon is drawn into an image and scaled to 14×14, so the toggle's
			// size does not depend on that icon's own size.
			BufferedImage image = ImageUtils.iconToImage(this, IconFactory.getInfoIcon());
			ImageIcon icon = new ImageIcon(ImageUtils.resize(image, 14, 14));
			// The selected and unselected icons share the same 14×14 image, gaps and insets. They
			// differ only in the last ArrowIcon argument: 5 for the selected icon and 3 for the
			// unselected icon.
			DotIcon dIcon = new DotIcon(icon, 
					new ArrowIcon(6, 3, CustomMetalLookAndFeel.getControlInfo(), 5));
			dIcon.setHorizontalGap(4);
			dIcon.setVerticalGap(3);
			Insets insets = new Insets(1,2,1,4);
			dIcon.setInsets(insets);
			DotIcon sdIcon = new DotIcon(icon, 
					new ArrowIcon(6, 3, CustomMetalLookAndFeel.getControlInfo(), 3));
			sdIcon.setInsets(insets);
			sdIcon.setHorizontalGap(4);
			sdIcon.setVerticalGap(3);
					
			setIcon(sdIcon);
			setRolloverIcon(sdIcon);
			setSelectedIcon(dIcon);
			setRolloverSelectedIcon(dIcon);

			// State changes go to the enclosing pane, which mirrors them onto the table.
			addItemListener(TableInfoRowPane.this);
			setSegmentPosition(segmentPosition);
			// Clicking the toggle therefore never takes keyboard focus away from the table.
			setFocusable(false);
		}
		
		@Override
		protected void paintBorder(Graphics g) {
			super.paintBorder(g);
			// The separator line at the right edge is drawn only while the button is not rolled
			// over. It stops 5 px short of the bottom.
			if (!getModel().isRollover()) {
				g.setColor(ColorPalette.getSeparatorColor());
				g.drawLine(
						this.getX()+this.getWidth()-1, 
						this.getY(), 
						this.getX()+this.getWidth()-1, 
						this.getY()+this.getHeight()-5);
				
			}
		}		
		
	}

	public void itemStateChanged(final ItemEvent evt) {
		// Stores true on SELECTED and false on DESELECTED, so the property always matches the
		// toggle's current state.
		table.putClientProperty(lookupKeys[1],
				(evt.getStateChange() == ItemEvent.SELECTED));
	}

}
