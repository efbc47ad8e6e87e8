/*
 * Supplies a combo box popup that extends Swing's basic popup with an optional search field, a
 * transparent scroll pane and its own placement rules. show() runs the main path: it checks the
 * combo box, fires the will-become-visible event, derives a size from the combo width, an optional
 * widest-item width and the row count, lays out the search field, pins the scroller size,
 * publishes placement flags as client properties and displays the popup. Typing in the search
 * field reaches filterItems through one shared PopupEventHandler, which swaps in a filtered model;
 * resetSearch puts the combo's own model back on the next show. show and filterItems dereference
 * searchField, so setSearchField must have run before search is used. The static compatFlag shifts
 * several pixel offsets and early returns for every instance.
 */
package com.nokia.laf.combobox;



import com.nokia.widgets.util.Messages;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.laf.NokiaLookAndFeel;

import com.nokia.laf.NetPopupMenuUI;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.ComponentUtil;
import com.jalsalor.widgets.util.ListFocusPolicy;
import com.nokia.widgets.util.LocalizedText;
import com.nokia.widgets.util.NumberUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicComboPopup;

public class ComboBoxPanel extends BasicComboPopup implements
		PropertyChangeListener {

	/**
	 * Search field used in searchable combo boxes.
	 */
	protected PTextField searchField;

	/**
	 * Allows hides to be ignored for a single time.
	 */
	protected boolean suppressHide;

	/**
	 * Created lazily by getListener, so the search field, list and combo box all share one handler
	 * instance.
	 */
	private PopupEventHandler listener;

	/**
	 * Pixels by which the popup overlaps the combo box: show asks for bounds starting at the combo
	 * height minus this value.
	 */
	protected static final int popupOffset = 3;

	/**
	 * Widest rendered item plus 2, recorded by getPreferredPopupWidth; it only grows, and show
	 * compares it with the popup width to decide on room for the scroll bar.
	 */
	private int maxItemWidth;
	/**
	 * Shared by all popups; a non-zero value changes the pixel offsets in adjustBounds and
	 * adjustForPlacement and the early returns in selectIndex and filterItems.
	 */
	public static int compatFlag;

	/**
	 * Filled once by the static initializer below; entries are looked up by index as client
	 * property and UIManager keys.
	 */
	private static final String[] strings;

	static {
		// Encoded string table, decoded with a five-value XOR cycle
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "" };
		strings = new String[encoded.length];
		// Each character is XORed with one of five masks picked by its position modulo 5, so
		// position 7 uses the mask for 2; results are interned.
		for (int n = 0; n < encoded.length; n++) {
			char[] c = encoded[n].toCharArray();
			for (int k = 0; k < c.length; k++) {
				int mask;
				switch (k % 5) {
				case 0:
					mask = 113;
					break;
				case 1:
					mask = 114;
					break;
				case 2:
					mask = 109;
					break;
				case 3:
					mask = 8;
					break;
				default:
					mask = 10;
					break;
				}
				c[k] = (char) (c[k] ^ mask);
			}
			strings[n] = new String(c).intern();
		}
	}

	/**
	 * Popup menu UI that marks the popup and installs its border.
	 */
	private static class PopupUI extends NetPopupMenuUI {
		/**
		 * Runs after super.installDefaults, so the client property and the border from the
		 * defaults are applied last.
		 */
		public void installDefaults() {
			super.installDefaults();
			popupMenu.putClientProperty(strings[0], Boolean.TRUE);
			LookAndFeel.installBorder(popupMenu, strings[1]);
		}

		/**
		 * Key table for this nested class, decoded the same way with its own five masks.
		 */
		private static final String[] strings;

		static {
			// Encoded string table, decoded with a five-value XOR cycle
			String[] encoded = { "", "" };
			strings = new String[encoded.length];
			for (int n = 0; n < encoded.length; n++) {
				char[] c = encoded[n].toCharArray();
				for (int k = 0; k < c.length; k++) {
					int mask;
					switch (k % 5) {
					case 0:
						mask = 112;
						break;
					case 1:
						mask = 71;
						break;
					case 2:
						mask = 122;
						break;
					case 3:
						mask = 97;
						break;
					default:
						mask = 55;
						break;
					}
					c[k] = (char) (c[k] ^ mask);
				}
				strings[n] = new String(c).intern();
			}
		}
	}

	/**
	 * BasicComboPopup builds the list and scroller through the createList and createScroller
	 * overrides below.
	 */
	public ComboBoxPanel(JComboBox combo) {
		super(combo);
	}

	/**
	 * Add the search field
	 */
	public void setSearchField() {
		int debugSwitch = compatFlag;
		// The search field is inserted at index 0, above the scroller.
		searchField = new PTextField();
		searchField.setSearchField(true);
		add(searchField, 0);

		scroller.setViewportBorder(new EmptyBorder(0, 0, 0, 0));

		scroller.getVerticalScrollBar().putClientProperty(strings[15], Boolean.FALSE);

		putClientProperty(strings[14], Boolean.TRUE);

		// The combo box is placed on both sides of the search field in the traversal order.
		ListFocusPolicy order = new ListFocusPolicy();
		order.addComponent(getComboBox());
		order.addComponent(searchField);
		order.addComponent(getComboBox());
		setFocusTraversalPolicy(order);
		setFocusTraversalPolicyProvider(true);

		searchField.addMouseListener(getListener());
		searchField.addDocumentListener(getListener());
		searchField.addFocusListener(getListener());
		searchField.addKeyListener(getListener());
		// The list's default mouse listener is replaced by the shared handler, and
		// listMouseListener is updated so it refers to the listener actually installed.
		list.removeMouseListener(listMouseListener);
		listMouseListener = getListener();
		list.addMouseListener(listMouseListener);
		
		getComboBox().addKeyListener(getListener());

		if (debugSwitch != 0)
			NokiaLookAndFeel.abortFlag += 1;

	}

	/**
	 * @return true if a search field is enabled
	 */
	public boolean isSearchEnabled() {
		// Reads a boolean client property on the popup itself; show, isOpaque, adjustBounds,
		// adjustForPlacement and requestComboFocus branch on it.
		return ClientProperties.getBoolean(this, strings[16]);
	}

	/**
	 * Overriden to make the background for the scrollbars transparent.
	 */
	protected JScrollPane createScroller() {

		// The scroll pane and its vertical scroll bar are made non-opaque, and the viewport gets a
		// border tied to the combo box.
		JScrollPane scrollPane = super.createScroller();
		scrollPane.setOpaque(false);

		scrollPane.setViewportBorder(new ComboBoxViewportBorder(comboBox));

		scrollPane.getVerticalScrollBar().putClientProperty(strings[0], Boolean.TRUE);
		scrollPane.getVerticalScrollBar().setOpaque(false);
		return scrollPane;
	}

	/**
	 * Overridden to return a list that toggles the menu shortcut modifier on
	 * some mouse events and keeps the look and feel's default colors out
	 * while the combo box is editable.
	 * 
	 * @see javax.swing.plaf.basic.BasicComboPopup#createList()
	 */
	protected JList createList() {
		// The list shares the combo box's model until filterItems installs a filtered copy.
		return new JList(comboBox.getModel()) {
			public void processMouseEvent(MouseEvent e) {
				if (GraphicsUtil.isShortcutSwapEvent(e)) {
					Toolkit toolkit = Toolkit.getDefaultToolkit();
					// Rebuilds the event with the menu shortcut bit flipped by XOR, so a click
					// with the shortcut key held reads as one without it and the reverse.
					e = new MouseEvent((Component) e.getSource(), e.getID(), e
							.getWhen(), (e.getModifiers() ^ toolkit
							.getMenuShortcutKeyMask()), e.getX(), e.getY(), e
							.getXOnScreen(), e.getYOnScreen(), e
							.getClickCount(), e.isPopupTrigger(),
							MouseEvent.NOBUTTON);
				}

				super.processMouseEvent(e);
			}

			// Only a UIResource color equal to the defaults entry is dropped, and only while
			// editable; any other color is applied.
			public void setBackground(Color bg) {
				// Ignore the look and feel's default background while the
				// combo box is editable.
				if (comboBox.isEditable() && bg instanceof UIResource
						&& UIManager.getColor(strings[1]).equals(bg)) {
					return;
				}

				super.setBackground(bg);
			}

			public void setForeground(Color bg) {
				// Same for the foreground.
				if (comboBox.isEditable() && bg instanceof UIResource
						&& UIManager.getColor(strings[0]).equals(bg)) {
					return;
				}
				super.setForeground(bg);

			}

			private static final String[] strings;

			static {
				// Encoded string table, decoded with a five-value XOR cycle
				String[] encoded = { "", "" };
				strings = new String[encoded.length];
				for (int n = 0; n < encoded.length; n++) {
					char[] c = encoded[n].toCharArray();
					for (int k = 0; k < c.length; k++) {
						int mask;
						switch (k % 5) {
						case 0:
							mask = 45;
							break;
						case 1:
							mask = 77;
							break;
						case 2:
							mask = 115;
							break;
						case 3:
							mask = 85;
							break;
						default:
							mask = 64;
							break;
						}
						c[k] = (char) (c[k] ^ mask);
					}
					strings[n] = new String(c).intern();
				}
			}
		};
	}

	/**
	 * The popup paints its own background only with search enabled; otherwise it stays transparent
	 * like the scroller.
	 */
	public boolean isOpaque() {
		if (isSearchEnabled())
			return true;

		return false;
	}

	/**
	 * Modifies popup display to fit its needs.
	 * 
	 * @see javax.swing.plaf.basic.BasicComboPopup#show()
	 */
	public void show() {
		// Any of three guards ends show before the event fires: a disabled combo, a combo flagged
		// by client property, or one not on screen.
		if (ComponentUtil.isDisabled(comboBox))
			return;

		if (ClientProperties.getBoolean(comboBox, strings[2]))
			return;

		if (!comboBox.isShowing())
			return;

		list.putClientProperty(strings[8], null);
		comboBox.firePopupMenuWillBecomeVisible();

		Dimension popupSize = comboBox.getSize();

		// An explicit positive width wins; a negative one with the other flag set falls back to
		// the widest item, e.g. a 120-pixel combo with a 148-pixel item opens 150 wide, while zero
		// keeps the combo width.
		int setWidth = ClientProperties.getInt(comboBox, strings[6]);

		if (setWidth < 0 && ClientProperties.getBoolean(comboBox, strings[1])
				&& scroller.getParent() != null) {
			setWidth = getPreferredPopupWidth();

		}

		// Use an explicitly set width if there is one
		if (setWidth > 0)
			popupSize.width = setWidth;

		Insets insets = getInsets();

		int addOn = 0;

		// Width correction added below: +3 by default, -1 with a search field.
		int searchHeightAdjust = 3;

		int height = 0;
		int offset = 0;

		if (scroller.getParent() != null) {
			// Make room for the search field if one is shown.
			if (isSearchEnabled()) {
				searchHeightAdjust = -1;
				// The field's preferred height plus 4 matches the two 2-pixel struts added in
				// layoutWithSearchField.
				offset = searchField.getPreferredSize().height + 4;
				resetSearch();
			}

			int scrollBarWidth = UIManager.getInt(strings[4]);
			// With under scrollBarWidth pixels beside the widest item and more items than visible
			// rows, addOn turns negative so the subtraction widens the popup; e.g. width 150, item
			// width 150, bar 15 and 20 items over 8 rows give 150 + 15 + 3 minus the insets.
			if (popupSize.width - maxItemWidth < scrollBarWidth
					&& comboBox.getMaximumRowCount() < list.getModel()
							.getSize()) {
				// Widen the popup to fit the vertical scroll bar.
				addOn = -scrollBarWidth;
			}

			height = getPopupHeightForRowCount(comboBox.getMaximumRowCount());
			popupSize.setSize(popupSize.width - addOn
					- (insets.left + insets.right)
					+ searchHeightAdjust, height + offset);
		}

	
		// Bounds start just below the combo, overlapping it by popupOffset; computePopupBounds may
		// move them above when there is no room below.
		Rectangle rect = computePopupBounds(0, comboBox.getBounds().height
				- popupOffset, popupSize.width, popupSize.height);

		// See if the popup is shown above the combo box.
		boolean containsY = rect.y < -comboBox.getHeight();

		Dimension dimension = rect.getSize();

		if (isSearchEnabled()) {
			layoutWithSearchField();
			sizeSearchField(dimension);
		}
		
		// The scroller gets the full height minus the search field's share, so field and list
		// together fill the bounds.
		Dimension dimension0 = new Dimension();
		Point bufferPoint = rect.getLocation();
		dimension0.width = dimension.width;
		dimension0.height = dimension.height - offset;

		adjustBounds(dimension0, bufferPoint);

		// Publish the popup state through client properties
		list.putClientProperty(strings[5], GraphicsUtil.isVisible(
				(Component) scroller.getVerticalScrollBar()));
		comboBox.putClientProperty(strings[9], Boolean.valueOf(containsY));
		this.putClientProperty(strings[3], Boolean.valueOf(containsY));
		scroller.putClientProperty(strings[7], Boolean.valueOf(containsY));

		adjustForPlacement(containsY, bufferPoint);
		list.revalidate();

		// Without a scroller parent, as after setComponent, the popup sizes itself with pack.
		if (scroller.getParent() == null)
			pack();

		// Selection is synced from the combo before showing; the repaint is queued so it runs
		// after the popup is displayed.
		selectIndex(comboBox.getSelectedIndex());
		show(comboBox, bufferPoint.x, bufferPoint.y);
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				scroller.repaint();
			}

		});
		requestComboFocus();
	}

	/**
	 * Upward popups move 2 pixels down; with search enabled they move 2 up instead, or net 0 when
	 * compatFlag is non-zero.
	 */
	protected void adjustForPlacement(boolean addOn, Point bufferPoint) {
		if (addOn) {
			if (isSearchEnabled()) {
				// The search field is lowest - adjust up two pixels

				bufferPoint.y -= 2;
				if (compatFlag == 0)
					return;
			}

			bufferPoint.y += 2;
		}
	}

	/**
	 * Outside a table without search the popup shifts left 2 and up 1; in a JTable it moves down
	 * 1, left 1 and narrows by 1; unless compact, the height grows by 4. Min, preferred and max
	 * are then set equal to fix the scroller size.
	 */
	protected void adjustBounds(Dimension popupSize, Point bufferPoint) {
		if (!((comboBox.getParent() instanceof JTable))) {
			if (!isSearchEnabled()) {
				bufferPoint.y--;
				bufferPoint.x -= 2;

				if (compatFlag != 0) {
					bufferPoint.y++;
					bufferPoint.x--;
					popupSize.width--;
				}
			}
		} else {
			bufferPoint.y++;
			bufferPoint.x--;
			popupSize.width--;
		}

		if (!NumberUtil.isCompact()) {
			popupSize.height += 4;
		}

		scroller.setMaximumSize(popupSize);
		scroller.setPreferredSize(popupSize);
		scroller.setMinimumSize(popupSize);

	}

	/**
	 * With search enabled the popup window is made focusable and focus goes back to the combo box,
	 * which carries the shared key listener.
	 */
	protected void requestComboFocus() {
		if (isSearchEnabled()) {
			Window window = SwingUtilities.getWindowAncestor(this);
			if (window != null)
				window.setFocusableWindowState(true);
			if (!comboBox.isFocusOwner())
				comboBox.requestFocusInWindow();
		}

	}

	/**
	 * setText may raise document events before the combo's model is reattached, which discards any
	 * filtered model.
	 */
	protected void resetSearch() {
		searchField.setText("");
		list.setModel(comboBox.getModel());
	}

	/**
	 * Pins the search field to the popup width at its own preferred height.
	 */
	private void sizeSearchField(Dimension dimension) {
		Dimension dimension0 = new Dimension();
		
		dimension0.width = dimension.width;
		dimension0.height = searchField.getPreferredSize().height;
		
		searchField.setMinimumSize(dimension0);
		searchField.setPreferredSize(dimension0);
		searchField.setMaximumSize(dimension0);
	}

	protected void layoutWithSearchField() {
		// Rebuilds the children on each show as strut, field, strut, scroller in a vertical box,
		// dropping any component added by setComponent.
		removeAll();
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		add(Box.createVerticalStrut(2));
		add(searchField);
		add(Box.createVerticalStrut(2));
		add(scroller);

		validate();
	}

	// Common method to select an index
	private void selectIndex(int index) {
		// -1 clears the selection and nothing is scrolled into view.
		if (index == -1) {
			list.clearSelection();
			if (compatFlag == 0)
				return;
		}

		list.setSelectedIndex(index);
		list.ensureIndexIsVisible(index);
	}

	/**
	 * Swaps only when the scroller is the sole child, so nothing happens when a search field is
	 * present; an open popup is hidden and shown again to resize.
	 */
	public void setComponent(JComponent currentInlinedEditor) {
		// replace the scroller with the given component
		if (getComponentCount() == 1 && getComponent(0) == scroller) {
			remove(scroller);
			add(currentInlinedEditor);
			if (isVisible()) {
				hide();
				show();
			}
		}
	}

	/**
	 * Reverse of setComponent: a sole child other than the scroller is replaced by it.
	 */
	public void restoreScroller() {
		if (getComponentCount() == 1 && getComponent(0) != scroller) {
			remove(0);
			add(scroller);

			if (isVisible()) {
				hide();
				show();
			}
		}
	}

	public JComboBox getComboBox() {
		return comboBox;
	}

	/**
	 * Installs the custom popup menu UI.
	 */
	public void updateUI() {
		// Installs PopupUI directly instead of the UIManager's popup menu UI.
		setUI(new PopupUI());
	}

	/**
	 * @see BasicComboPopup#configurePopup()
	 */
	protected void configurePopup() {
		super.configurePopup();
		setBorder(UIManager.getBorder(strings[10]));
	}

	/**
	 * Redisplays the popup when relevant properties change.
	 * 
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent event) {
		// Only two property names lead to a redisplay, and only while open; hide followed by show
		// recomputes size and placement.
		if (event.getPropertyName().equals(strings[11])
				|| event.getPropertyName().equals(
						strings[12])) {

			// Redisplay the popup so it picks up the change
			if (isVisible()) {
				hide();
				show();
			}
			
		}
	}

	protected int getPreferredPopupWidth() {
		int debugSwitch = compatFlag;
		// Starts at the combo width and keeps the max with each item's rendered width plus 2,
		// unselected and unfocused; e.g. combo 100 with items 80 and 130 returns 132, and
		// maxItemWidth is updated on the way.
		double width = comboBox.getSize().getWidth();

		ListCellRenderer renderer = comboBox.getRenderer();
		if (renderer == null)
			renderer = new DefaultListCellRenderer();

		ComboBoxModel model = comboBox.getModel();
		int size = model.getSize();

		int i = 0;
		do {
			if ((debugSwitch != 0 && i == 0) || i < size) {

				Component comp = renderer.getListCellRendererComponent(
						this.getList(), model.getElementAt(i), i, false, false);

				int comboWidth = comp.getPreferredSize().width;
				comboWidth += 2;

				maxItemWidth = Math.max(maxItemWidth, comboWidth);

				width = Math.max(width, comboWidth);
				i++;
				continue;
			}
			break;
		} while (true);

		return (int) Math.ceil(width);

	}

	private PopupEventHandler getListener() {
		if (listener == null)
			listener = new PopupEventHandler(this);

		return listener;
	}

	/**
	 * @see javax.swing.plaf.basic.BasicComboPopup#hide()
	 */
	public void hide() {
		// A set suppressHide swallows exactly one hide and then clears itself.
		if (suppressHide) {
			suppressHide = false;
			return;
		}

		super.hide();
	}

	protected void filterItems(DocumentEvent e) {
		int debugSwitch = compatFlag;
		// Matching is a case-insensitive substring test on each item's toString, so "Ab" matches
		// "cab". Empty text lists every item, no match shows a single localized message row, and
		// otherwise matches keep model order; the first row is selected in each case.
		String searchText = searchField.getText();
		if (searchText == null)
			return;
		ComboBoxModel model = getComboBox().getModel();
		List items = new ArrayList();

		int i = 0;
		do {
			if ((debugSwitch != 0 && i == 0) || i < model.getSize()) {

				Object item = model.getElementAt(i);

				if (item.toString().toLowerCase().contains(
						searchText.toLowerCase())) {
					items.add(item);
				}

				i++;
				continue;
			}
			break;
		} while (true);

		list.removeAll();

		// A new model is built on each call, so the combo's own model is left untouched.
		DefaultListModel dlm = new DefaultListModel();

		if (searchText.length() == 0) {
			// all items
			int j = 0;
			do {
				if ((debugSwitch != 0 && j == 0) || j < model.getSize()) {
					dlm.addElement(model.getElementAt(j));
					j++;
					continue;
				}
				break;
			} while (true);

			if (debugSwitch == 0) {
				list.setModel(dlm);
				list.setSelectedIndex(0);

				return;
			}
		}
		if (items.size() == 0) {
			dlm.addElement(Messages.get(strings[13]));

			if (debugSwitch == 0) {
				list.setModel(dlm);
				list.setSelectedIndex(0);

				return;
			}
		}

		if (items.size() > 0) {
			Iterator itr = items.iterator();
			boolean skipCheck = debugSwitch != 0;
			do {
				if (skipCheck || itr.hasNext()) {
					skipCheck = false;
					dlm.addElement(itr.next());
				} else
					break;
			} while (true);
		}

		list.setModel(dlm);
		list.setSelectedIndex(0);
	}

	
}
