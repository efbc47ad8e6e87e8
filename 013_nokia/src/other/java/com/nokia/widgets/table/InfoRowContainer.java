/*
 * Puts a table's scroll pane and a toggle button side by side in one panel. The button's on/off
 * state and an info-row array are stored as client properties of the table, where any code holding
 * that table can read them. The constructor takes the table from the viewport and sets a flag
 * property on it. It then stores the info row and adds the scroll pane, followed by the button.
 * InfoRowLayout lines the button up with the table header, on the left for left-to-right
 * orientation, and gives the scroll pane the remaining width. It caches the header height lazily
 * on the first layout.
 */
package com.nokia.widgets.table;

import com.nokia.laf.LafPalette;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.BasePanel;
import com.nokia.widgets.buttons.SegmentToggleButton;
import com.nokia.widgets.icons.CompositeIcon;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.icons.ScrollArrowIcon;
import com.nokia.widgets.util.ImageFactory;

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
import javax.swing.SwingConstants;

public class InfoRowContainer extends BasePanel implements ItemListener {

	private JTable table;
	private JScrollPane scrollPane;
	private JToggleButton toggleButton;

	/**
	 * A value of -1 means the height has not been measured yet. Layout re-reads the header height
	 * while the cached value is 1 or less, so a 0 taken before the header is sized is refreshed on
	 * a later layout.
	 */
	private int headerHeight = -1;

	public InfoRowContainer(JScrollPane scrollPane, Object[] infoRow) {
		// Layout manager for this container
		setLayout(new InfoRowLayout());

		// Precondition: the scroll pane's viewport must already hold a JTable, or this cast fails
		// with ClassCastException.
		table = (JTable) scrollPane.getViewport().getView();

		table.putClientProperty(strings[1], true);
		setInfoRow(infoRow);

		// Container.add returns the added component, which keeps a typed reference to it. Adding
		// order puts the scroll pane at index 0 and the button at index 1.
		this.scrollPane = (JScrollPane) add(scrollPane);
		// The InfoToggleButton constructor registers this container as its item listener, so
		// toggling reaches itemStateChanged.
		this.toggleButton = (JToggleButton) add(new InfoToggleButton());
		this.toggleButton.setName(strings[2]);
	}

	/**
	 * @return the array stored as a client property of the table
	 */
	public Object[] getInfoRow() {
		// Returns whatever array is stored on the table under strings[0], or null if none is set.
		return (Object[]) this.table.getClientProperty(strings[0]);
	}

	/**
	 * Stores the info row as a client property of the table.
	 * 
	 * @param infoRow
	 *            entries of the info row
	 */
	public void setInfoRow(Object[] infoRow) {
		this.table.putClientProperty(strings[3], infoRow);
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// Stores Boolean true when the button becomes selected and false when it is deselected, so
		// the property mirrors the toggle.
		this.table.putClientProperty(strings[4], e.getStateChange() == ItemEvent.SELECTED);
	}

	/**
	 * A toggle showing the info icon next to a small arrow. The arrow points east when unselected
	 * and south when selected. The rollover icons are the same objects, so hovering does not
	 * change the picture.
	 */
	private class InfoToggleButton extends SegmentToggleButton {

		public InfoToggleButton() {
			boolean flowFlag = FilterTable.flowFlag;

			// The info icon is rendered to an image, then scaled to 14x14 before it is wrapped
			// back into an icon.
			BufferedImage bi = ImageFactory.toImage(this, IconFactory.getInfoIcon());
			ImageIcon imageIcon = new ImageIcon(ImageFactory.scale(bi, 14, 14));

			CompositeIcon selectedIcon = new CompositeIcon(imageIcon,
					new ScrollArrowIcon(6, 3, NokiaLookAndFeel.getControlInfo(), SwingConstants.SOUTH));
			selectedIcon.setHorizontalGap(4);
			selectedIcon.setVerticalGap(3);

			// One Insets instance is shared by both composite icons, so changing it would affect
			// both.
			Insets nokiaInsets = new Insets(1, 2, 1, 4);
			selectedIcon.setInsets(nokiaInsets);

			CompositeIcon icon = new CompositeIcon(imageIcon,
					new ScrollArrowIcon(6, 3, NokiaLookAndFeel.getControlInfo(), SwingConstants.EAST));
			icon.setInsets(nokiaInsets);
			icon.setHorizontalGap(4);
			icon.setVerticalGap(3);

			setIcon(icon);
			setRolloverIcon(icon);
			setSelectedIcon(selectedIcon);
			setRolloverSelectedIcon(selectedIcon);

			addItemListener(InfoRowContainer.this);
			setSegmentPosition(segmentPosition);
			// Not focusable, so clicking the button does not take keyboard focus.
			setFocusable(false);
			if (flowFlag) {
				LafUtils.counter = LafUtils.counter + 1;
			}
		}

		@Override
		protected void paintBorder(Graphics g) {
			super.paintBorder(g);
			if (!getModel().isRollover()) {
				g.setColor(LafPalette.getSeparatorColor());
				g.drawLine(getX() + getWidth() - 1, getY(), getX() + getWidth() - 1, getY() + getHeight() - 5);
			}
		}

		private static final String segmentPosition;

		static {
			// Same position-keyed XOR as the outer class, with the key cycle 108, 63, 113, 72, 76.
			char chars[] = "".toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5) {
				case 0:
					key = 108;
					break;

				case 1:
					key = 63;
					break;

				case 2:
					key = 113;
					break;

				case 3:
					key = 72;
					break;

				default:
					key = 76;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			segmentPosition = new String(chars).intern();
		}
	}

	/**
	 * Works directly on the scrollPane and toggleButton fields, so add and remove notifications
	 * need no bookkeeping.
	 */
	private class InfoRowLayout implements LayoutManager {

		@Override
		public void addLayoutComponent(String name, Component comp) {
		}

		@Override
		public void layoutContainer(Container parent) {
			Insets contentInsets = parent.getInsets();
			Dimension containerSize = parent.getSize();

			if (InfoRowContainer.this.headerHeight <= 1) {
				InfoRowContainer.this.headerHeight = InfoRowContainer.this.table.getTableHeader().getHeight();
			}

			// Example for left-to-right: a 400-wide container, a button preferring 30 pixels and a
			// 20-pixel header. The button becomes 30x24 at the left inset, one pixel below the
			// header's y. The scroll pane then starts at left + 30 with a width of 370.
			if (InfoRowContainer.this.getComponentOrientation().isLeftToRight()) {
				int toggleButtonY = InfoRowContainer.this.table.getTableHeader().getY() + 1;

				InfoRowContainer.this.toggleButton.setLocation(contentInsets.left, toggleButtonY);

				InfoRowContainer.this.toggleButton.setSize(InfoRowContainer.this.toggleButton.getPreferredSize().width,
						InfoRowContainer.this.headerHeight + 4);

				InfoRowContainer.this.scrollPane.setLocation(
						InfoRowContainer.this.toggleButton.getX() + InfoRowContainer.this.toggleButton.getWidth(),
						contentInsets.top);

				InfoRowContainer.this.scrollPane.setSize(containerSize.width - InfoRowContainer.this.toggleButton.getWidth(),
						containerSize.height);
				// Left-to-right layout normally ends here, so the right-to-left placement below
				// does not overwrite it.
				if (!FilterTable.flowFlag) {
					return;
				}
			}
			// Right-to-left: the button sits against the right inset at exactly the header height,
			// and the scroll pane starts at the left inset. Both branches give the scroll pane the
			// full container height.
			int toggleButtonY = InfoRowContainer.this.table.getTableHeader().getY();

			InfoRowContainer.this.toggleButton.setLocation(containerSize.width - contentInsets.right
					- InfoRowContainer.this.toggleButton.getPreferredSize().width, toggleButtonY);

			InfoRowContainer.this.toggleButton.setSize(InfoRowContainer.this.toggleButton.getPreferredSize().width,
					InfoRowContainer.this.headerHeight);

			InfoRowContainer.this.scrollPane.setLocation(contentInsets.left, contentInsets.top);

			InfoRowContainer.this.scrollPane.setSize(containerSize.width - InfoRowContainer.this.toggleButton.getWidth(),
					containerSize.height);
		}

		@Override
		public Dimension minimumLayoutSize(Container parent) {
			// The minimum size is the same as the preferred size, so the panel does not shrink
			// below it.
			return preferredLayoutSize(parent);
		}

		@Override
		public Dimension preferredLayoutSize(Container parent) {
			// The width adds both components, but the height is only the scroll pane's, because
			// the button sits beside the header inside that height.
			return new Dimension(InfoRowContainer.this.scrollPane.getPreferredSize().width
					+ InfoRowContainer.this.toggleButton.getPreferredSize().width,
					InfoRowContainer.this.scrollPane.getPreferredSize().height);
		}

		@Override
		public void removeLayoutComponent(Component comp) {
		}
	}

	private static final String strings[];

	static {
		// Same XOR decoding, with the key cycle 14, 113, 77, 124, 91, for the five client-property
		// keys and the button name.
		String encoded[] = { "", "", "", "", "" };
		String decoded[] = new String[5];
		for (int index = 0; index < encoded.length; index++) {
			char chars[] = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5) {
				case 0:
					key = 14;
					break;

				case 1:
					key = 113;
					break;

				case 2:
					key = 77;
					break;

				case 3:
					key = 124;
					break;

				default:
					key = 91;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}
}
