/*
 * Customises a value combo box for hardware selection with an arrow button that paints its own
 * border and a popup whose width, position and selectable rows follow client properties on the
 * combo box. createArrowButton and createPopup are the Swing factory hooks that install the two
 * inner classes. ListPopup sizes and places itself from those properties each time it is shown and
 * refuses to move the selection onto disabled HwCandidate rows. All property and UI keys come from
 * the static string tables, which are built when the class loads.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.Colors;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.jalsalor.laf.ThemedPopupMenuUI;
import com.jalsalor.laf.combobox.ThemedArrowButton;
import com.jalsalor.laf.combobox.ThemedComboPopup;
import com.jalsalor.laf.util.ShapeUtils;
import com.jalsalor.widgets.util.SizeUtils;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.ComboPopup;

import org.apache.log4j.Logger;

/**
 * Combo box UI used in hardware selection.
 */
public class HwSelectionComboBoxUI extends ValueComboBoxUI {

	/** Strings used by {@link ArrowButton}, stored XOR-masked. */
	private static final String[] ARROW_TEXTS = {
		unmask("", 42, 66, 1, 72, 63),
		unmask("", 42, 66, 1, 72, 63),
		unmask("", 42, 66, 1, 72, 63)
	};

	/** Strings used by {@link ListPopup}, stored XOR-masked. */
	private static final String[] POPUP_TEXTS = {
		unmask("", 54, 54, 95, 59, 19),
		unmask("", 54, 54, 95, 59, 19),
		unmask("", 54, 54, 95, 59, 19),
		unmask("", 54, 54, 95, 59, 19),
		unmask("", 54, 54, 95, 59, 19),
		unmask("", 54, 54, 95, 59, 19),
		unmask("", 54, 54, 95, 59, 19),
		unmask("", 54, 54, 95, 59, 19)
	};

	/** String used by the popup menu UI, stored XOR-masked. */
	private static final String MENU_TEXT = unmask("", 85, 103, 70, 21, 106);

	/**
	 * Reverses the XOR masking of a string; character i is XORed with the
	 * (i % 5)-th of the given mask values.
	 */
	private static String unmask(String masked, int m0, int m1, int m2, int m3, int m4) {
		// Mask values repeat in a cycle of five by index, so character 7 uses m2 because 7 % 5 is
		// 2. The result is interned, so repeated calls with equal input return the same String
		// instance.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = m0;
					break;
				case 1:
					mask = m1;
					break;
				case 2:
					mask = m2;
					break;
				case 3:
					mask = m3;
					break;
				default:
					mask = m4;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	@Override
	protected JButton createArrowButton() {
		// The combo's shape is read twice, once for the icon and once for configuring the button.
		Icon icon = createArrowIcon(ShapeUtils.getShape(comboBox));
		ArrowButton button = new ArrowButton(comboBox, icon, comboBox.isEditable(), currentValuePane, listBox, false);
		// The button is registered as a property change listener on the combo box, so it receives
		// the combo's later property changes.
		comboBox.addPropertyChangeListener(button);
		configureArrowButton(button, ShapeUtils.getShape(comboBox));
		return button;
	}

	@Override
	protected ComboPopup createPopup() {
		return new ListPopup(comboBox);
	}

	protected class ListPopup extends ThemedComboPopup {

		public ListPopup(JComboBox box) {
			super(box);
		}

		@Override
		public boolean isOpaque() {
			return false;
		}

		@Override
		public void show() {
			Dimension popupSize = comboBox.getSize();
			getBorder().getBorderInsets(this);
			// The height is the popup height for the combo's maximum row count plus 10; the width
			// starts as the combo's own width.
			popupSize.setSize(popupSize.width, 10 + getPopupHeightForRowCount(comboBox.getMaximumRowCount()));
			Rectangle popupBounds = computePopupBounds(0, comboBox.getBounds().height, popupSize.width, popupSize.height);
			Dimension scrollSize = popupBounds.getSize();
			Point popupLocation = popupBounds.getLocation();
			// 100 is the width used when the client property is absent or not an integer. Catching
			// Exception covers both the null toString call and the parse failure.
			int availableSpace = 100;
			try {
				Object availableProp = comboBox.getClientProperty(POPUP_TEXTS[5]);
				availableSpace = Integer.parseInt(availableProp.toString());
			} catch (Exception e) {
				// use default
				Logger.getLogger(this.getClass()).trace(POPUP_TEXTS[7]);
			}
			boolean widthFromContent = Boolean.TRUE.equals(comboBox.getClientProperty(POPUP_TEXTS[6]));
			boolean availableSpaceUsed = Boolean.TRUE.equals(comboBox.getClientProperty(POPUP_TEXTS[4]));
			// Content width adds 15 to getPopupWidth, plus 20 more when available space is used.
			// For example, a widest entry of 120 gives 135, or 155. Otherwise the width is fixed
			// at the available-space value.
			if (widthFromContent) {
				scrollSize.width = 15 + this.getPopupWidth();
				if (availableSpaceUsed) {
					scrollSize.width += 20;
				}
			} else {
				scrollSize.width = availableSpace;
			}
			// This shifts the popup left by its extra width over the combo plus 2. With combo
			// width 80 and popup width 135, x moves left by 57, so the popup's right edge lands 2
			// pixels right of the combo's.
			popupLocation.x -= scrollSize.width - popupSize.width + 2;
			popupLocation.y--;
			// Setting minimum, preferred and maximum sizes to the same value pins the scroller to
			// exactly the computed size.
			scroller.setMaximumSize(scrollSize);
			scroller.setPreferredSize(scrollSize);
			scroller.setMinimumSize(scrollSize);
			list.revalidate();
			if (widthFromContent) {
				// This adds back the popup width minus the combo width, here 55. For content-sized
				// popups the net shift is therefore just 2 pixels left of the computed location.
				popupLocation.x += scrollSize.width - comboBox.getSize().width;
			}
			if (availableSpaceUsed) {
				// When available space is used, the computed location is ignored and the popup
				// opens at the left edge of the combo's parent, directly below the combo.
				show(comboBox.getParent(), 0, comboBox.getY() + comboBox.getHeight());
			} else {
				show(comboBox, popupLocation.x, popupLocation.y);
			}
		}

		@Override
		public void updateUI() {
			setUI(new PopupMenuUI());
		}

		@Override
		protected void updateListBoxSelectionForEvent(MouseEvent mouseEvent, boolean shouldScroll) {
			Point location = mouseEvent.getPoint();
			if (list == null) {
				return;
			}
			// A point outside every row maps to the first row when it is above the list and to the
			// last row otherwise.
			int newIndex = list.locationToIndex(location);
			if (newIndex == -1) {
				if (location.y < 0) {
					newIndex = 0;
				} else {
					newIndex = comboBox.getModel().getSize() - 1;
				}
			}
			if (list.getSelectedIndex() != newIndex) {
				Object selectedValue = list.getModel().getElementAt(newIndex);
				// skip 'not available' selection
				if (selectedValue instanceof HwCandidate) {
					HwCandidate hwc = (HwCandidate) selectedValue;
					// Hovering over a disabled candidate returns without any change, so the
					// previous selection stays highlighted.
					if (!hwc.isEnabled()) {
						return;
					}
				}

				list.setSelectedIndex(newIndex);
				if (shouldScroll) {
					list.ensureIndexIsVisible(newIndex);
				}
			}
		}

		protected int getPopupWidth() {
			// 40 is the minimum width returned even when every entry is narrower or the model is
			// empty.
			int width = 40;
			ListModel model = listBox.getModel();

			// As all strings use same font, we can just loop whole list
			for (int i = 0; i < model.getSize(); ++i) {
				Object obj = model.getElementAt(i);
				if (obj == null) {
					continue;
				}
				Font font = listBox.getFont();
				FontMetrics metrics = listBox.getFontMetrics(font);
				int strWidth = metrics.stringWidth(obj.toString());
				if (strWidth > width) {
					width = strWidth;
				}
			}
			// Add padding given as a client property
			if (null != comboBox.getClientProperty(POPUP_TEXTS[2])) {
				try{
					Object paddingProp = comboBox.getClientProperty(POPUP_TEXTS[1]);
					int paddingValue = Integer.parseInt(paddingProp.toString());
					width += paddingValue;
				}catch(NumberFormatException e){
					Logger.getLogger(this.getClass()).trace(POPUP_TEXTS[0]);
				}
			}
			return width;
		}

		@Override
		protected void configurePopup() {
			super.configurePopup();
			// This border replaces whatever border super.configurePopup installed.
			Border popupBorder = UIManager.getBorder(POPUP_TEXTS[3]);
			setBorder(popupBorder);
		}

		private class PopupMenuUI extends ThemedPopupMenuUI {

			@Override
			public void installDefaults() {
				super.installDefaults();
				// LookAndFeel.installBorder sets the border only when the popup menu has no border
				// or a UIResource one, so an explicitly set border is kept.
				LookAndFeel.installBorder(popupMenu, MENU_TEXT);
			}
		}
	}

	protected class ArrowButton extends ThemedArrowButton {

		public ArrowButton(JComboBox box, Icon icon, boolean editable, CellRendererPane pane, JList list, boolean bool) {
			super(box, icon, editable, pane, list, bool);
		}

		@Override
		public Insets getInsets() {
			// The only inset is on the right, scaled from 10 pixels for the current display
			// scaling.
			return new Insets(0, 0, 0, SizeUtils.scale(10));
		}

		@Override
		protected void paintBorder(Graphics graphics) {
			super.paintBorder(graphics);
			String comboType = (String) comboBox.getClientProperty(ARROW_TEXTS[0]);
			final int x = HwSelectionComboBoxUI.this.getArrowButton().getX();
			final int y = HwSelectionComboBoxUI.this.getArrowButton().getY();
			final int w = HwSelectionComboBoxUI.this.getArrowButton().getWidth();
			final int h = HwSelectionComboBoxUI.this.getArrowButton().getHeight();
			boolean rollover =  HwSelectionComboBoxUI.this.getArrowButton().getModel().isRollover();
			// The extra outline is drawn only for combo boxes whose type client property equals
			// this key; the rest get just the inherited border.
			if (ARROW_TEXTS[2].equals(comboType)) {
				// Rollover with closed popup: draw the top and bottom edges only
				if (rollover && !comboBox.isPopupVisible()) {
					graphics.setColor(UIManager.getColor(ARROW_TEXTS[1]));
					graphics.drawLine(x, y, x + w, y);
					graphics.drawLine(x, y + h - 1, x + w, y + h - 1);
				} else {
					int readjustHeight = 0;
					if (comboBox.getParent() instanceof ModuleSystem) {
						ModuleSystem system = (com.nokia.em.bts.common.component.module.ModuleSystem) comboBox.getParent();
						if (system.hasOwner() && system.getOwner().isClipped()) {
							// one pixel less so that the bottom edge stays visible
							readjustHeight = -1;
						}
					}
					graphics.setColor(Colors.BORDER);
					// drawRect covers w+1 by h+1 pixels. The -1 adjustment keeps the bottom edge
					// inside the area when the owning module is clipped.
					graphics.drawRect(x, y, w, h + readjustHeight);
				}
			}
			// Each paint in the rollover state with the popup closed schedules another repaint of
			// the button.
			if (rollover && !comboBox.isPopupVisible()) {
				repaint();
			}
		}
	}
}
