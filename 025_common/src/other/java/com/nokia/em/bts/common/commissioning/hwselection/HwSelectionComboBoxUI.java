/*
 * Supplies the Swing look-and-feel delegate for the hardware module selection combo box, with a
 * custom popup list and arrow button and border painting around that button. The ArrowButton's
 * paintBorder reads a line-type client property from the combo box and calls paintFrame,
 * paintTopLine or paintBottomLine on the enclosing UI. ListPopup.show sizes and places the popup
 * from combo box client properties, and can widen it to the widest item measured by
 * computeListWidth. Mouse selection in the popup passes over items that are marked not selectable.
 * The debugFlag on ModuleSelectionPanel changes several branches, mostly by letting later drawing
 * or placement steps run as well.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleColors;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.laf.util.LafShapes;
import com.nokia.widgets.util.UiScale;

import java.awt.Dimension;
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
import javax.swing.UIManager;
import javax.swing.plaf.basic.ComboPopup;

import org.apache.log4j.Logger;

public class HwSelectionComboBoxUI extends ComboBoxUIBase {

	/**
	 * Keys for UIManager colors (indices 0, 1, 3 and 4) and a component name (index 2) that the
	 * paint methods use; filled once by the static block below.
	 */
	private static final String[] STRINGS;

	// Decodes the string table used by this class.
	static {
		String[] decoded = new String[5];
		String[] target = decoded;
		int slot = 0;
		String encoded = "";
		int next = -1;
		decode: while (true) {
			int current = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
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
								key = 98;
								break;
							case 1:
								key = 29;
								break;
							case 2:
								key = 39;
								break;
							case 3:
								key = 98;
								break;
							default:
								key = 38;
								break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if (limit != 0) {
							break;
						}
						work = buffer;
						at = limit;
					}
					state = 1;
					continue;
				}
				if (limit <= pos) {
					String value = new String(buffer).intern();
					switch (current) {
						case 0:
							target[slot] = value;
							target = decoded;
							slot = 2;
							encoded = "";
							next = 1;
							continue decode;
						case 1:
							target[slot] = value;
							target = decoded;
							slot = 3;
							encoded = "";
							next = 2;
							continue decode;
						case 2:
							target[slot] = value;
							target = decoded;
							slot = 4;
							encoded = "";
							next = 3;
							continue decode;
						case 3:
							target[slot] = value;
							STRINGS = decoded;
							break decode;
						default:
							target[slot] = value;
							target = decoded;
							slot = 1;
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
	 * Replaces the default popup so that showing and mouse selection follow the sizing and
	 * selectable-item rules of ListPopup.
	 */
	protected ComboPopup createPopup() {
		return new ListPopup(comboBox);
	}
		
	/**
	 * Takes its icon from the shape the LAF reports for this combo box, and passes that same shape
	 * to configureArrowButton; the button is also registered as a property change listener on the
	 * combo box.
	 */
	protected JButton createArrowButton() {
		Icon downIcon = createIcon(LafShapes.getShape(comboBox));
		ArrowButton button = new ArrowButton(comboBox, downIcon, comboBox.isEditable(), currentValuePane, listBox, false);
		comboBox.addPropertyChangeListener(button);
		configureArrowButton(button, LafShapes.getShape(comboBox));
		return button;
	}
	
	/**
	 * Draws a rectangle over the arrow button's bounds. While the button is hovered and the popup
	 * is closed, it draws only the top and bottom lines in a UIManager color and returns, unless
	 * debugFlag is set.
	 */
	protected void paintFrame(Graphics g) {
		boolean debug = ModuleSelectionPanel.debugFlag;
		int x = getArrowButton().getX();
		int y = getArrowButton().getY();
		int w = getArrowButton().getWidth();
		int h = getArrowButton().getHeight();

		if (getArrowButton().getModel().isRollover() && !comboBox.isPopupVisible()) {
			g.setColor(UIManager.getColor(STRINGS[1]));
			g.drawLine(x, y, x + w, y);
			g.drawLine(x, y + h - 1, x + w, y + h - 1);
			if (!debug) return;
		}
		ModuleSystem ms = null;
		if (comboBox.getParent() instanceof ModuleSystem) {
			ms = (ModuleSystem) comboBox.getParent();
			// Inside a compact rack the frame is one pixel shorter, e.g. a 20 px high button gets
			// height 19, so the bottom edge lands on y+19 instead of y+20.
			if (ms.isInRack() && ms.getRack().isCompact()) h--;
		}
		g.setColor(ModuleColors.FRAME_COLOR);
		// Needs comboBox to be a ModuleSelectionComboBox, or the cast throws ClassCastException;
		// an indoor Rel4 controller gets the combo's bottom edge line and a rectangle that is one
		// pixel shorter than in the default case.
		if ((Module) ((ModuleSelectionComboBox)comboBox).getModuleController() instanceof Rel4ModuleSystemIndoor) {
			g.drawLine(0, comboBox.getHeight(), comboBox.getWidth(), comboBox.getHeight());
			g.drawRect(x, y, w, h - 1);
			if (!debug) return;
		}
		
		// drawRect covers w+1 by h+1 pixels, so the frame includes the pixel column and row just
		// past the button's width and height.
		g.drawRect(x, y, w, h);
	}

	/**
	 * Draws one highlight line one pixel below the button's top, and only while the button is
	 * hovered, the popup is closed and the combo box reports a top cover.
	 */
	protected void paintTopLine(Graphics g) {
		int x = getArrowButton().getX();
		int y = getArrowButton().getY();
		int w = getArrowButton().getWidth();

		if (getArrowButton().getModel().isRollover() && !comboBox.isPopupVisible()
				&& ((ModuleSelectionComboBox) comboBox).getTopCover()) {
			g.setColor(UIManager.getColor(STRINGS[0]));
			g.drawLine(x, y + 1, x + w, y + 1);
		}
	}

	/**
	 * Draws a highlight on row y+h-2, two pixels above the bottom edge, under the same hover
	 * condition when a bottom cover is set.
	 */
	protected void paintBottomLine(Graphics g) {		
		int x = getArrowButton().getX();
		int y = getArrowButton().getY();
		int w = getArrowButton().getWidth();
		int h = getArrowButton().getHeight();

		boolean rollover = getArrowButton().getModel().isRollover();
		if (rollover && !comboBox.isPopupVisible()
				&& ((ModuleSelectionComboBox) comboBox).getBottomCover()) {
			g.setColor(UIManager.getColor(STRINGS[3])); 
			g.drawLine(x, y + h - 2, x + w, y + h - 2);
		}
		// For a combo whose name equals STRINGS[2], this block only sets the color on g and draws
		// nothing, so the color stays set for later drawing with this Graphics.
		if (STRINGS[2].equals(((ModuleSelectionComboBox) comboBox).getName())) {
			if (rollover && !comboBox.isPopupVisible()) {
				g.setColor(UIManager.getColor(STRINGS[4])); 
				if (!ModuleSelectionPanel.debugFlag) return;
			}
			g.setColor(ModuleColors.FRAME_COLOR);
		}
	}

	protected class ListPopup extends ComboBoxUIBase.BasePopup {

		/**
		 * Client property keys (all indices except 4 and 9) and trace messages (indices 4 and 9)
		 * used by show() and computeListWidth().
		 */
		private static final String[] STRINGS;

		// Decodes the string table used by this class.
		static {
			String[] decoded = new String[10];
			String[] target = decoded;
			int slot = 0;
			String encoded = "";
			int next = -1;
			decode: while (true) {
				int current = next;
				char[] chars = encoded.toCharArray();
				int length = chars.length;
				int pos = 0;
				int limit = length;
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
									key = 109;
									break;
								case 1:
									key = 53;
									break;
								case 2:
									key = 4;
									break;
								case 3:
									key = 124;
									break;
								default:
									key = 15;
									break;
							}
							work[at] = (char) (ch ^ key);
							pos++;
							if (limit != 0) {
								break;
							}
							work = buffer;
							at = limit;
						}
						state = 1;
						continue;
					}
					if (limit <= pos) {
						String value = new String(buffer).intern();
						switch (current) {
							case 0:
								target[slot] = value;
								target = decoded;
								slot = 2;
								encoded = "";
								next = 1;
								continue decode;
							case 1:
								target[slot] = value;
								target = decoded;
								slot = 3;
								encoded = "";
								next = 2;
								continue decode;
							case 2:
								target[slot] = value;
								target = decoded;
								slot = 4;
								encoded = "";
								next = 3;
								continue decode;
							case 3:
								target[slot] = value;
								target = decoded;
								slot = 5;
								encoded = "";
								next = 4;
								continue decode;
							case 4:
								target[slot] = value;
								target = decoded;
								slot = 6;
								encoded = "";
								next = 5;
								continue decode;
							case 5:
								target[slot] = value;
								target = decoded;
								slot = 7;
								encoded = "";
								next = 6;
								continue decode;
							case 6:
								target[slot] = value;
								target = decoded;
								slot = 8;
								encoded = "";
								next = 7;
								continue decode;
							case 7:
								target[slot] = value;
								target = decoded;
								slot = 9;
								encoded = "";
								next = 8;
								continue decode;
							case 8:
								target[slot] = value;
								STRINGS = decoded;
								break decode;
							default:
								target[slot] = value;
								target = decoded;
								slot = 1;
								encoded = "";
								next = 0;
								continue decode;
						}
					}
					state = 0;
				}
			}
		}

		public ListPopup(JComboBox combo) {
			super(combo);
		}

		public void show() {
			Dimension popupSize = comboBox.getSize();
			getBorder().getBorderInsets(this);

			int regexPos = 0;
			int editSep = 0;
			int filterHeight = 0;

			// A filter field makes the popup 3 px narrower and 4 px taller, and the field must be
			// prepared and laid out before the popup is sized.
			if (hasFilterField()) {
				regexPos = 3;
				filterHeight = filterField.getPreferredSize().height;
				editSep = 4;
				prepareFilterField();
				layoutFilterField();
			}

			// Example: a 120 px wide combo with a filter field gives a popup 117 px wide, whose
			// height is the row-count height plus 4.
			popupSize.setSize(popupSize.width - regexPos,
					getPopupHeightForRowCount( comboBox.getMaximumRowCount() ) + editSep);

			Rectangle popupBounds = computePopupBounds(0, 
					comboBox.getBounds().height, popupSize.width, popupSize.height);

			boolean isUpside = false;

			try {
				// The bounds are requested just below the combo, at y equal to its height; a y
				// below minus the combo height marks a popup placed above it, and that flag is
				// published as client properties further down.
				isUpside  = popupBounds.y <  - comboBox.getHeight(); // detects whether the popup is above the combo box
			} catch (Throwable throwable) {
				throw throwable;
			}

			Dimension scrollSize = popupBounds.getSize();

			int maxWidth = 100;

			try {
				// If the property is absent, toString on null throws, and a non-number fails to
				// parse; either way the default of 100 stays and only a trace message is logged.
				maxWidth = Integer.parseInt(comboBox.getClientProperty(STRINGS[2]).toString()) - regexPos;
			} catch (Exception exception) {
				Logger.getLogger(getClass()).trace(STRINGS[4]);
			}

			// Each flag counts only when its property is exactly Boolean.TRUE; null or any other
			// value means false.
			boolean isFullListWidth = Boolean.TRUE.equals(comboBox.getClientProperty(STRINGS[0]));
			boolean isPopupOnCombo = Boolean.TRUE.equals(comboBox.getClientProperty(STRINGS[6]));

			// Example: if the widest item is 150 px, the width becomes 165 px, or 185 px when the
			// popup is shown on the combo; without full list width it is fixed to maxWidth.
			if (isFullListWidth) {
				scrollSize.width = computeListWidth() + 15;

				if (isPopupOnCombo) {
					scrollSize.width +=  20;
					if (ModuleSelectionPanel.debugFlag)
						scrollSize.width = maxWidth;
				}
			} else
				scrollSize.width = maxWidth;



			Point popupLocation = popupBounds.getLocation();
			// Shifts the popup left by the extra width, e.g. a scroll width of 200 and a popup
			// width of 117 move x left by 85.
			popupLocation.x -= scrollSize.width - popupSize.width + 2;



			if (hasFilterField())
				popupLocation.x++;

			popupLocation.y -= 1;

			// Setting the minimum, preferred and maximum sizes to the same value stops the layout
			// from resizing the scroller.
			scroller.setMaximumSize(scrollSize);
			scroller.setPreferredSize(scrollSize);
			scroller.setMinimumSize(scrollSize);

			// The same upside flag is put on the combo, the popup and the scroller, so each can
			// read the popup's placement.
			comboBox.putClientProperty(STRINGS[1],isUpside);
			putClientProperty(STRINGS[5],isUpside);
			scroller.putClientProperty(STRINGS[3],isUpside);

			// When the popup is placed above the combo, it is raised by the filter height plus 5
			// px to make room for the filter field.
			if(isUpside && hasFilterField()) {

				popupLocation.y -= (filterHeight + 5);
			}

			list.revalidate();

			// Together with the earlier shift, the net change in x is minus the filter inset minus
			// 2; with a filter field and the one-pixel nudge, that is -3 - 2 + 1 = -4.
			if (isFullListWidth)
				popupLocation.x += scrollSize.width - comboBox.getSize().width;

			// On-combo placement anchors the popup at x 0 of the combo's parent, just below the
			// combo; with debugFlag it is then also shown at the computed location.
			if (isPopupOnCombo) {
				show(comboBox.getParent(), 0, comboBox.getY() + comboBox.getHeight());
				if (ModuleSelectionPanel.debugFlag)
					show( comboBox, popupLocation.x, popupLocation.y);
			} else
				show( comboBox, popupLocation.x, popupLocation.y); 


			onShown();     

			// Makes sure a row is selected once the popup is visible, falling back to the first
			// row.
			if (list.getSelectedIndex() == -1) {
				list.setSelectedIndex(0);
			}	
		}

		/**
		 * Starts from a 40 px floor and takes the largest toString width in the list box font.
		 * Null items are skipped unless debugFlag is set, and with debugFlag only the first item
		 * is measured.
		 */
		protected int computeListWidth() {

			ListModel model = HwSelectionComboBoxUI.this.listBox.getModel();
			int width = 40;

			for (int i = 0; i < model.getSize(); i++) {
				Object object = model.getElementAt(i); 
				if (!(object != null || ModuleSelectionPanel.debugFlag)) continue; 
				int textWidth = HwSelectionComboBoxUI.this.listBox.getFontMetrics(HwSelectionComboBoxUI.this.listBox.getFont())
						.stringWidth(object.toString());

				if (textWidth > width)
					width = textWidth;

				if (ModuleSelectionPanel.debugFlag)
					break;
			}

			// Extra width is added only when the key at STRINGS[8] is present; a value that is not
			// a number is dropped after a trace message.
			if (comboBox.getClientProperty(STRINGS[8]) != null) {
				try {
					width += Integer.parseInt(comboBox.getClientProperty(STRINGS[7]).toString());
				} catch (NumberFormatException exception) {
					Logger.getLogger(getClass()).trace(STRINGS[9]);
				}
			}
			return width;
		}


		/**
		 * Maps the mouse point to a row. A point outside every row selects row 0 when it is above
		 * the list (without debugFlag), and the last row otherwise. The selection is left
		 * unchanged when that row is already selected or is a SelectionItem that is not
		 * selectable.
		 */
		protected void updateListBoxSelectionForEvent(MouseEvent e, boolean isScrollTo) {			

			Point p = e.getPoint();

			if (list == null) return; 
			int index = list.locationToIndex(p);
			if (index == -1) {
				if (!(p.y >= 0 || ModuleSelectionPanel.debugFlag)) {
					index = 0;
				} else index = comboBox.getModel().getSize()-1;	
			}				

			if (list.getSelectedIndex() == index)
				return;			

			Object object =list.getModel().getElementAt(index);

			if (object instanceof SelectionItem) {
				SelectionItem selectionObject = (SelectionItem) object;

				if (!selectionObject.isSelectable())
					return;
			}

			list.setSelectedIndex(index);

			// Scrolls only when the caller asks for it, so plain hover selection does not move the
			// view.
			if (isScrollTo)
				list.ensureIndexIsVisible(index);
		}		
	}

	protected class ArrowButton  extends com.nokia.laf.combobox.ComboBoxButton {

		/**
		 * Line-type values compared with the combo's client property stored under STRINGS[1];
		 * indices 0, 3 and 2 select the frame, top-line and bottom-line painting.
		 */
		private static final String[] STRINGS;

		// Decodes the string table used by this class.
		static {
			String[] decoded = new String[4];
			String[] target = decoded;
			int slot = 0;
			String encoded = "";
			int next = -1;
			decode: while (true) {
				int current = next;
				char[] chars = encoded.toCharArray();
				int length = chars.length;
				int pos = 0;
				int limit = length;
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
									key = 43;
									break;
								case 1:
									key = 45;
									break;
								case 2:
									key = 56;
									break;
								case 3:
									key = 69;
									break;
								default:
									key = 51;
									break;
							}
							work[at] = (char) (ch ^ key);
							pos++;
							if (limit != 0) {
								break;
							}
							work = buffer;
							at = limit;
						}
						state = 1;
						continue;
					}
					if (limit <= pos) {
						String value = new String(buffer).intern();
						switch (current) {
							case 0:
								target[slot] = value;
								target = decoded;
								slot = 2;
								encoded = "";
								next = 1;
								continue decode;
							case 1:
								target[slot] = value;
								target = decoded;
								slot = 3;
								encoded = "";
								next = 2;
								continue decode;
							case 2:
								target[slot] = value;
								STRINGS = decoded;
								break decode;
							default:
								target[slot] = value;
								target = decoded;
								slot = 1;
								encoded = "";
								next = 0;
								continue decode;
						}
					}
					state = 0;
				}
			}
		}

		public ArrowButton(JComboBox c, Icon i, boolean e, CellRendererPane d, JList l, boolean s) {
			super(c, i, e, d, l, s);
		}

		/**
		 * Only the right inset is set, to 10 px scaled by UiScale, and a new Insets is returned on
		 * each call.
		 */
		public Insets getInsets() {
			return new Insets(0, 0, 0, UiScale.scale(10));
		}

		/**
		 * After the base border, draws the extra lines chosen by the line-type property; a missing
		 * or unmatched value draws nothing extra, and a value that is not a String throws
		 * ClassCastException.
		 */
		protected void paintBorder(Graphics g) {
			super.paintBorder(g);

			String lineType = (String) comboBox.getClientProperty(STRINGS[1]);

			boolean rolliver = HwSelectionComboBoxUI.this.getArrowButton().getModel().isRollover();

			if (STRINGS[0].equals(lineType)) {				
				paintFrame(g);
			} else if (STRINGS[3].equals(lineType)) {
				paintTopLine(g);
			} else if (STRINGS[2].equals(lineType))
				paintBottomLine(g);

			// Calling repaint from inside painting makes painting repeat for as long as the hover
			// lasts and the popup stays closed.
			if (rolliver && !comboBox.isPopupVisible())	repaint();
		}
	}
}
