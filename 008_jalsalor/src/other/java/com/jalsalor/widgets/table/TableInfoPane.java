/*
 * Wraps a JScrollPane holding a JTable together with a toggle button placed level with the table
 * header, and records the button's state on the table as a client property. The constructor takes
 * the table out of the viewport, marks it through a client property, stores the info row, then
 * adds the scroll pane and the button. InfoLayout reads these fields directly to size and place
 * both children.
 */
package com.jalsalor.widgets.table;

import com.jalsalor.laf.CustomMetalLookAndFeel;
import com.jalsalor.laf.Palette;
import com.jalsalor.widgets.GlobalFlags;
import com.jalsalor.widgets.buttons.SegmentedToggleButton;
import com.jalsalor.widgets.icons.ArrowIcon;
import com.jalsalor.widgets.icons.CompoundIcon;
import com.jalsalor.widgets.icons.Icons;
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

public class TableInfoPane extends GlobalFlags implements ItemListener {
	private JTable table;
	private JScrollPane scrollPane;
	private JToggleButton toggleButton;
	/**
	 * -1 until read; any value of 1 or less is read again on the next layout, so a header that had
	 * no height yet is measured once it has one.
	 */
	private int headerHeight = -1;
	private static final String[] keys;
	
	public TableInfoPane(JScrollPane scrollPane, Object[] infoRow) {
		this.setLayout(new InfoLayout());
		// The viewport's view must be a JTable or this cast throws ClassCastException; table is
		// assigned before setInfoRow because that method writes a property on it.
		this.table = (JTable) scrollPane.getViewport().getView();
		this.table.putClientProperty(TableInfoPane.keys[2], true);
		this.setInfoRow(infoRow);
		// add returns its argument, so the cast keeps a typed reference to the same scroll pane;
		// InfoLayout ignores add constraints and uses this field instead.
		this.scrollPane = (JScrollPane) this.add(scrollPane);
		this.toggleButton = (JToggleButton) this.add(new InfoToggleButton());
		this.toggleButton.setName(TableInfoPane.keys[1]);
	}
	
	public Object[] getInfoRow() {
		return (Object[])this.table.getClientProperty(TableInfoPane.keys[4]);
	}
	
	public void setInfoRow(Object[] clientProperty) {
		this.table.putClientProperty(TableInfoPane.keys[3], clientProperty);
	}
	
	@Override
	public void itemStateChanged(ItemEvent itemEvent) {
		// A state change of 1 is ItemEvent.SELECTED, so the property holds true while the button
		// is selected and false after it is deselected.
		this.table.putClientProperty(TableInfoPane.keys[0], itemEvent.getStateChange() == 1);
	}
	
	// Strings are stored XOR-encoded with a rotating five-value key.
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 2;
				break;
			case 1:
				mask = 30;
				break;
			case 2:
				mask = 113;
				break;
			case 3:
				mask = 111;
				break;
			default:
				mask = 51;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	static {
		final String[] array = new String[5];
		array[0] = decode("");
		array[1] = decode("");
		array[2] = decode("");
		array[3] = decode("");
		array[4] = decode("");
		keys = array;
	}
	
	private class InfoToggleButton extends SegmentedToggleButton
	{
		private static final String segmentPosition;
		
		public InfoToggleButton() {
			super();
			final boolean active = RenderFlags.active;
			// The info icon is drawn into an image and scaled to 14x14 pixels, and that one copy
			// feeds both compound icons.
			final BufferedImage image = ImageUtils.toImage(this, Icons.getInfoIcon());
			final ImageIcon imageIcon = new ImageIcon(ImageUtils.scale(image, 14, 14));
			// The selected and default icons differ only in the last ArrowIcon argument (5 versus
			// 3); both put the arrow 4 pixels from the image and share one Insets object.
			final CompoundIcon selectedIcon = new CompoundIcon(imageIcon, new ArrowIcon(6, 3, CustomMetalLookAndFeel.getControlInfo(), 5));
			selectedIcon.setGap(4);
			selectedIcon.setAlignment(3);
			final Insets insets = new Insets(1, 2, 1, 4);
			selectedIcon.setInsets(insets);
			final CompoundIcon defaultIcon = new CompoundIcon(imageIcon, new ArrowIcon(6, 3, CustomMetalLookAndFeel.getControlInfo(), 3));
			defaultIcon.setInsets(insets);
			defaultIcon.setGap(4);
			defaultIcon.setAlignment(3);
			this.setIcon(defaultIcon);
			this.setRolloverIcon(defaultIcon);
			this.setSelectedIcon(selectedIcon);
			this.setRolloverSelectedIcon(selectedIcon);
			this.addItemListener(TableInfoPane.this);
			this.setSegmentPosition(InfoToggleButton.segmentPosition);
			this.setFocusable(false);
			if (active) {
				GlobalFlags.toggled = !GlobalFlags.toggled;
			}
		}
		
		/**
		 * Unless the pointer is over the button, a one-pixel line in the palette's border colour
		 * is drawn at x = getX() + getWidth() - 1, from getY() down to 5 pixels short of getY() +
		 * getHeight().
		 */
		@Override
		protected void paintBorder(Graphics graphics) {
			super.paintBorder(graphics);
			if (!this.getModel().isRollover()) {
				graphics.setColor(Palette.getBorderLineColor());
				graphics.drawLine(this.getX() + this.getWidth() - 1, this.getY(), this.getX() + this.getWidth() - 1, this.getY() + this.getHeight() - 5);
			}
		}
		
		static {
			// Same encoding as the outer class, with its own key.
			final char[] chars = "".toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 5) {
				case 0:
					mask = 118;
					break;
				case 1:
					mask = 106;
					break;
				case 2:
					mask = 30;
					break;
				case 3:
					mask = 85;
					break;
				default:
					mask = 87;
					break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			segmentPosition = new String(chars).intern();
		}
	}
	
	private class InfoLayout implements LayoutManager
	{
		@Override
		public void addLayoutComponent(final String s, final Component component) {
		}
		
		@Override
		public void removeLayoutComponent(final Component component) {
		}
		
		@Override
		public Dimension minimumLayoutSize(final Container container) {
			return this.preferredLayoutSize(container);
		}
		
		/**
		 * Width is the two preferred widths added, height is the scroll pane's: a 300x200 scroll
		 * pane and a 30-pixel-wide button give 330x200.
		 */
		@Override
		public Dimension preferredLayoutSize(final Container container) {
			return new Dimension(TableInfoPane.this.scrollPane.getPreferredSize().width + TableInfoPane.this.toggleButton.getPreferredSize().width, TableInfoPane.this.scrollPane.getPreferredSize().height);
		}
		
		@Override
		public void layoutContainer(final Container container) {
			final Insets insets = container.getInsets();
			final Dimension size = container.getSize();
			if (TableInfoPane.this.headerHeight <= 1) {
				TableInfoPane.this.headerHeight = TableInfoPane.this.table.getTableHeader().getHeight();
			}
			// Left-to-right: the button goes at the left inset, one pixel below the header's top
			// and 4 pixels taller than the header, and the scroll pane fills the rest. With a
			// 20-pixel header, a 30-pixel button and a 330-wide pane without insets, the button is
			// 30x24 at x 0 and the scroll pane is 300 wide at x 30.
			if (TableInfoPane.this.getComponentOrientation().isLeftToRight()) {
				final int y = TableInfoPane.this.table.getTableHeader().getY() + 1;
				TableInfoPane.this.toggleButton.setLocation(insets.left, y);
				TableInfoPane.this.toggleButton.setSize(TableInfoPane.this.toggleButton.getPreferredSize().width, TableInfoPane.this.headerHeight + 4);
				TableInfoPane.this.scrollPane.setLocation(TableInfoPane.this.toggleButton.getX() + TableInfoPane.this.toggleButton.getWidth(), insets.top);
				TableInfoPane.this.scrollPane.setSize(size.width - TableInfoPane.this.toggleButton.getWidth(), size.height);
				if (!RenderFlags.active) {
					return;
				}
			}
			// Here the button sits at the right inset, level with the header top and exactly the
			// header's height, and the scroll pane starts at the left and top insets.
			final int y2 = TableInfoPane.this.table.getTableHeader().getY();
			TableInfoPane.this.toggleButton.setLocation(size.width - insets.right - TableInfoPane.this.toggleButton.getPreferredSize().width, y2);
			TableInfoPane.this.toggleButton.setSize(TableInfoPane.this.toggleButton.getPreferredSize().width, TableInfoPane.this.headerHeight);
			TableInfoPane.this.scrollPane.setLocation(insets.left, insets.top);
			TableInfoPane.this.scrollPane.setSize(size.width - TableInfoPane.this.toggleButton.getWidth(), size.height);
		}
	}
}
