/*
 * Supplies a combo-box popup that can place a search field above its list and narrow the list as
 * the user types. show() checks the combo's state and sizes the popup from the combo width or the
 * widest rendered item. It then adds room for a search field and scroll bar, sizes the scroller,
 * records in client properties whether the popup opened above the combo, and displays it.
 * setSearchField installs the field and routes its events, plus list and combo events, through one
 * shared PopupEventHandler. filterList rebuilds the list model from the combo model on each search
 * change and resetSearch restores the original.
 */
package com.nokia.laf.combobox;

import com.nokia.laf.BasePopupMenuUI;
import com.nokia.laf.util.LookAndFeelUtil;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.ClientPropertyUtil;
import com.nokia.widgets.util.ComponentOrderPolicy;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.IconLoader;
import com.nokia.widgets.util.PlatformUtil;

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

/**
 * <i>BasicComboPopup</i> subclass with an optional search field on top of the list.
 *
 */
public class ComboBoxPanel extends BasicComboPopup implements
		PropertyChangeListener {
	/**
	 * Null until setSearchField runs.
	 */
	protected PTextField searchField;
	/**
	 * When true, the next hide call is swallowed and the flag cleared, so exactly one hide is
	 * skipped.
	 */
	protected boolean suppressHide;
	/**
	 * Created lazily by getEventHandler; every listener registration in setSearchField reuses this
	 * one instance.
	 */
	private PopupEventHandler eventHandler;
	/**
	 * Offset of the popup when displayed below in case no search field is needed
	 */
	protected static final int POPUP_OFFSET = 3;
	/**
	 * Widest item width plus 2 pixels seen by getPreferredPopupWidth; it only grows and stays 0
	 * until that method runs.
	 */
	private int maxItemWidth;

	/** Encoded string table of this class. */
	private static final String[] STRINGS = decodeAll(new String[] { "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "" }, 87,
			86, 106, 60, 43);

	/** Encoded string table of the popup list. */
	private static final String[] LIST_STRINGS = decodeAll(new String[] {
			"", "" }, 105, 14, 13, 125, 78);

	/**
	 * Decodes every entry of an encoded string table.
	 */
	private static String[] decodeAll(String[] encoded, int key0, int key1,
			int key2, int key3, int key4) {
		// The result has the same length, and every entry is decoded with the same five keys.
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(encoded[i], key0, key1, key2, key3, key4);
		}
		return decoded;
	}

	/**
	 * Decodes a string by XOR-ing each character with a repeating key of
	 * five values.
	 */
	private static String decode(String encoded, int key0, int key1,
			int key2, int key3, int key4) {
		// toCharArray works on a copy, and position i uses key number i % 5, so position 7 takes
		// key2; interning makes equal results share one instance.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = key0;
				break;
			case 1:
				key = key1;
				break;
			case 2:
				key = key2;
				break;
			case 3:
				key = key3;
				break;
			default:
				key = key4;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Creates a combo popup menu.
	 * 
	 * @param combo
	 *            combo box from which to create the popup menu.
	 * 
	 * @see JComboBox
	 */
	public ComboBoxPanel(JComboBox combo) {
		// The superclass constructor builds the list and scroller through the overridden
		// createList and createScroller and runs configurePopup.
		super(combo);
	}

	/**
	 * Add a search field on top of the combo popup.
	 */
	public void setSearchField() {

		searchField = new PTextField();
		searchField.setSearchField(true);
		// Inserted at index 0 so it sits above the scroller until layoutSearchPopup rebuilds the
		// children.
		add(searchField, 0);
		// Replaces the PopupViewportBorder installed in createScroller.
		scroller.setViewportBorder(new EmptyBorder(0, 0, 0, 0));
		scroller.getVerticalScrollBar().putClientProperty(STRINGS[1], Boolean.FALSE);

		putClientProperty(STRINGS[2], Boolean.TRUE);
		ComponentOrderPolicy focusTraversalPolicy = new ComponentOrderPolicy();
		// The combo box is registered both before and after the search field in the traversal
		// order.
		focusTraversalPolicy.addComponent(getComboBox());
		focusTraversalPolicy.addComponent(searchField);
		focusTraversalPolicy.addComponent(getComboBox());
		setFocusTraversalPolicy(focusTraversalPolicy);
		setFocusTraversalPolicyProvider(true);
		searchField.addMouseListener(getEventHandler());
		searchField.addSearchListener(getEventHandler());
		searchField.addFocusListener(getEventHandler());
		searchField.addKeyListener(getEventHandler());
		// The default list mouse listener is swapped for the shared handler, and the field is
		// updated so it names the listener actually registered.
		list.removeMouseListener(listMouseListener);
		listMouseListener = getEventHandler();
		list.addMouseListener(listMouseListener);
		getComboBox().addKeyListener(getEventHandler());

	}

	/**
	 * Check if a search field is displayed on top of the combo popup.
	 * 
	 * @return whether the search field is displayed
	 */
	public boolean isSearchable() {
		// Reads the popup's own STRINGS[13] client property.
		return ClientPropertyUtil.getBoolean(this, STRINGS[13]);
	}

	@Override
	protected JScrollPane createScroller() {
		JScrollPane scroller = super.createScroller();
		scroller.setOpaque(false);
		scroller.setViewportBorder(new PopupViewportBorder(comboBox));
		scroller.getVerticalScrollBar().putClientProperty(STRINGS[3], Boolean.TRUE);
		scroller.getVerticalScrollBar().setOpaque(false);
		return scroller;
	}

	@Override
	protected JList createList() {
		// The list shares the combo's model; filterList later swaps in a separate DefaultListModel
		// and resetSearch restores this one.
		return new JList(comboBox.getModel()) {

			@Override
			public void processMouseEvent(MouseEvent e) {
				MouseEvent condensedEvent;

				// The menu shortcut modifier bit is flipped by XOR, so a set bit is cleared and a
				// clear bit set; the copy reports NOBUTTON.
				if (LookAndFeelUtil.needsShortcutToggle(e)) {
					Toolkit toolkit = Toolkit.getDefaultToolkit();
					condensedEvent = new MouseEvent((Component) e.getSource(),
							e.getID(), e.getWhen(), e.getModifiers()
									^ toolkit.getMenuShortcutKeyMask(),
							e.getX(), e.getY(), e.getXOnScreen(), e
									.getYOnScreen(), e.getClickCount(), e
									.isPopupTrigger(),
							MouseEvent.NOBUTTON);
				} else
					condensedEvent = e;

				super.processMouseEvent(condensedEvent);
			}

			@Override
			public void setBackground(Color color) {
				// A background is dropped only when the combo is editable, the color is a
				// UIResource and it equals the UIManager color at LIST_STRINGS[1]; explicit colors
				// always apply.
				if (!(comboBox.isEditable() && color instanceof UIResource && UIManager
						.getColor(LIST_STRINGS[1]).equals(color))) {
					super.setBackground(color);
				}

			}

			@Override
			public void setForeground(Color color) {
				// Same rule as setBackground, compared against LIST_STRINGS[0].
				if (!(comboBox.isEditable() && color instanceof UIResource && UIManager
						.getColor(LIST_STRINGS[0]).equals(color))) {
					super.setForeground(color);
				}

			}
		};
	}

	@Override
	public boolean isOpaque() {
		// Opaque exactly when the search field is shown.
		if (isSearchable())
			return true;
		else
			return false;
	}

	/**
	 * Show the combo popup.
	 */
	public void show() {
		// No popup for an inactive combo or one whose STRINGS[7] property is true.
		if (ComponentUtil.isInactive(comboBox)
				|| ClientPropertyUtil.getBoolean(comboBox, STRINGS[7]))
			return;

		// no need to show the popup if the combo box is not showing
		if (!comboBox.isShowing()) {
			return;
		}

		list.putClientProperty(STRINGS[9], null);
		// Listeners run before any measuring, so model changes they make are included in the size.
		comboBox.firePopupMenuWillBecomeVisible();
		Dimension popupSize = comboBox.getSize();
		// A positive width from STRINGS[12] wins; a negative one with STRINGS[4] set measures
		// items, e.g. combo 120 wide with widest item 180 gives 180; otherwise the combo width
		// stays.
		int preferredPopupWidth = ClientPropertyUtil.getInt(
				comboBox, STRINGS[12]);
		if (preferredPopupWidth < 0
				&& ClientPropertyUtil.getBoolean(
						comboBox, STRINGS[4])
				&& scroller.getParent() != null) {
			preferredPopupWidth = getPreferredPopupWidth();
		}
		if (preferredPopupWidth > 0)
			popupSize.width = preferredPopupWidth;

		Insets insets = getInsets();
		int leftInsets = insets.left;
		int rightInsets = insets.right;
		int scrollbarWidth = 0;
		// Horizontal adjustment is 3 pixels normally and -1 with a search field.
		int offsetX = POPUP_OFFSET;
		int schHeight = 0;
		int spaceBetweenComponents = 0;

		// only when the scroller is part of the popup
		if (scroller.getParent() != null) {
			if (isSearchable()) {
				offsetX = -1;
				schHeight = searchField.getPreferredSize().height;
				spaceBetweenComponents = 4;
				resetSearch();
			}
			int uiScrollBarWidth = UIManager.getInt(STRINGS[10]);
			// Example: width 150, maxItemWidth 140, scroll bar 15, 20 items with 8 visible rows
			// gives 10 < 15, so 15 pixels are added.
			if ((popupSize.width - maxItemWidth) < uiScrollBarWidth
					&& comboBox.getMaximumRowCount() < list.getModel().getSize()) {
				scrollbarWidth += uiScrollBarWidth;
			}
			// Continuing the example with insets 1 and 1 and offset 3: 150 + 15 - 2 + 3 = 166;
			// height adds the field height and a 4-pixel gap.
			popupSize.setSize(popupSize.width + scrollbarWidth
					- (leftInsets + rightInsets) + offsetX, getPopupHeightForRowCount(comboBox
					.getMaximumRowCount())
					+ schHeight + spaceBetweenComponents);
		}

		// Requests bounds just below the combo, overlapping its bottom by 3 pixels; a y above the
		// combo's top means the popup was moved above.
		Rectangle popupBounds = computePopupBounds(0, comboBox.getBounds().height
				- POPUP_OFFSET, popupSize.width, popupSize.height);
		boolean abovePopup = popupBounds.y < -comboBox.getHeight();
		Dimension newSize = popupBounds.getSize();

		if (isSearchable()) {
			// The layout is rebuilt on every show and the field width follows the popup width.
			layoutSearchPopup();
			syncSearchFieldSize(newSize);
		}

		Dimension scrollerSize = new Dimension();
		Point location = popupBounds.getLocation();
		scrollerSize.width = newSize.width;
		// The scroller gets the height left after the search field and the 4-pixel gap, which
		// matches the two 2-pixel struts.
		scrollerSize.height = newSize.height - schHeight - spaceBetweenComponents;
		sizeAndPlace(scrollerSize, location);

		Component drwComp = scroller.getVerticalScrollBar();
		// Each of the list, combo, popup and scroller gets a property it can read to tell which
		// side the popup opened on.
		list.putClientProperty(STRINGS[8], LookAndFeelUtil.orientationOf(drwComp));
		comboBox.putClientProperty(STRINGS[11], abovePopup);
		putClientProperty(STRINGS[6], abovePopup);
		scroller.putClientProperty(STRINGS[5], abovePopup);
		adjustPopupLocation(abovePopup, location);

		list.revalidate();

		// pack is needed only when a replacement component is shown, since nothing above sized it.
		if (scroller.getParent() == null)
			pack();

		// Index -1 clears the selection instead of selecting.
		selectIndex(comboBox.getSelectedIndex());
		show(comboBox, location.x, location.y);

		// repaint the scroller once the popup is shown
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				scroller.repaint();
			}
		});
		// Runs after show because the window ancestor exists only once the popup is displayed; a
		// null window is tolerated.
		focusPopupWindow();
	}

	protected void adjustPopupLocation(boolean abovePopup, Point location) {
		// Only above-the-combo popups move: 2 pixels up with a search field, 2 down without.
		if (abovePopup) {
			if (isSearchable()) {
				location.y -= 2;
			} else {
				location.y += 2;
			}
		}
	}

	protected void sizeAndPlace(Dimension size, Point location) {
		// Outside a JTable only non-search popups shift 1 up and 2 left; inside one the popup
		// shifts 1 down and 1 left and narrows by 1.
		if (!(comboBox.getParent() instanceof JTable)) {
			if (!isSearchable()) {
				location.y -= 1;
				location.x -= 2;
			}
		} else {
			location.y += 1;
			location.x -= 1;
			size.width -= 1;
		}
		if (!PlatformUtil.hasCompactPopup()) {
			size.height += 4;
		}

		// Minimum, preferred and maximum are set equal so BoxLayout cannot stretch or shrink the
		// scroller.
		scroller.setMaximumSize(size);
		scroller.setPreferredSize(size);
		scroller.setMinimumSize(size);
	}

	protected void focusPopupWindow() {
		// Only search popups make their window focusable and return focus to the combo if it lost
		// it.
		if (isSearchable()) {
			Window window = SwingUtilities.getWindowAncestor(this);
			if (window != null) {
				window.setFocusableWindowState(true);
			}
			if (!comboBox.isFocusOwner()) {
				comboBox.requestFocusInWindow();
			}
		}
	}

	protected void resetSearch() {
		// Clears the query and reattaches the combo model, undoing any filterList model.
		searchField.setText("");
		list.setModel(comboBox.getModel());
	}

	private void syncSearchFieldSize(Dimension newSize) {
		// The field keeps its preferred height; fixing all three sizes stops BoxLayout from
		// resizing it.
		Dimension schSize = new Dimension();
		schSize.width = newSize.width;
		schSize.height = searchField.getPreferredSize().height;
		searchField.setMinimumSize(schSize);
		searchField.setPreferredSize(schSize);
		searchField.setMaximumSize(schSize);
	}

	protected void layoutSearchPopup() {
		// Children become a 2-pixel strut, the field, another 2-pixel strut and the scroller.
		removeAll();
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(Box.createVerticalStrut(2));
		add(searchField);
		add(Box.createVerticalStrut(2));
		add(scroller);
		validate();
	}

	private void selectIndex(int index) {
		if (index == -1) {
			list.clearSelection();
			return;
		}
		list.setSelectedIndex(index);
		list.ensureIndexIsVisible(index);
	}

	/**
	 * Replace the default popup component with another one.
	 * 
	 * @param comp
	 *            the component to show instead of the list
	 */
	public void setComponent(JComponent comp) {
		// Swaps only when the scroller is the sole child, so a search popup with four children is
		// left alone; a visible popup is reshown to resize.
		if (getComponentCount() == 1 && getComponent(0) == scroller) {
			remove(scroller);
			add(comp);

			if (isVisible()) {
				hide();
				show();
			}
		}
	}

	/**
	 * Restore the default popup in case it was changed with
	 * {@link #setComponent(JComponent)}
	 */
	public void restoreScroller() {
		// Acts only when exactly one non-scroller child is present.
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

	public void updateUI() {
		// Always installs ComboPopupUI regardless of the look and feel's default.
		setUI(new ComboPopupUI());
	}

	@Override
	protected void configurePopup() {
		super.configurePopup();
		// Applied after the superclass configuration, replacing any border set there.
		setBorder(UIManager.getBorder(STRINGS[0]));
	}

	public void propertyChange(PropertyChangeEvent e) {

		// A visible popup is hidden and reshown when the property named STRINGS[14] or STRINGS[15]
		// changes, so its size is recomputed.
		if ((e.getPropertyName().equals(STRINGS[14])
				|| e.getPropertyName().equals(STRINGS[15])) && isVisible()) {
			hide();
			show();
		}
	}

	private static class ComboPopupUI extends BasePopupMenuUI {
		/** Encoded string table of the popup UI. */
		private static final String[] UI_STRINGS = decodeAll(new String[] {
				"", "" }, 80, 35, 44, 83, 65);

		public void installDefaults() {
			super.installDefaults();
			// Both steps run after the base defaults so they take effect last.
			popupMenu.putClientProperty(UI_STRINGS[1], Boolean.TRUE);
			LookAndFeel.installBorder(popupMenu, UI_STRINGS[0]);
		}
	}

	/**
	 * Get the popup preferred width from the widest rendered item.
	 * 
	 * @return the preferred width, at least the combo box width
	 */
	@SuppressWarnings("unchecked")
	protected int getPreferredPopupWidth() {
		// Starting at the combo width means the result is never narrower; e.g. combo 100, items of
		// 80 and 130 become 82 and 132, giving 132.
		double maxWidth = comboBox.getSize().getWidth();
		ListCellRenderer renderer = comboBox.getRenderer();
		if (renderer == null)
			renderer = new DefaultListCellRenderer();
		ComboBoxModel model = comboBox.getModel();
		for (int i = 0, size = model.getSize(); i < size; i++) {
			Object itemValue = model.getElementAt(i);
			Component c = renderer.getListCellRendererComponent(getList(),
					itemValue, i, false, false);
			int itemWidth = c.getPreferredSize().width + 2;
			maxItemWidth = Math.max(maxItemWidth, itemWidth);
			maxWidth = Math.max(maxWidth, itemWidth);
		}
		return (int) Math.ceil(maxWidth);
	}

	private PopupEventHandler getEventHandler() {
		// One handler per popup, created on first use.
		if (eventHandler == null)
			eventHandler = new PopupEventHandler(this);
		return eventHandler;
	}

	public void hide() {
		if (suppressHide) {
			suppressHide = false;
			return;
		} else
			super.hide();
	}

	protected void filterList(DocumentEvent e) {
		// Matching is a case-insensitive substring test in model order, so "ap" matches "Apple"
		// and "Grape"; the combo model itself is never changed.
		String text = searchField.getText();
		if (text == null)
			return;
		ComboBoxModel model = getComboBox().getModel();

		// Find matching elements
		List results = new ArrayList();
		for (int i = 0; i < model.getSize(); i++) {
			Object elem = model.getElementAt(i);
			if (elem.toString().toLowerCase()
					.contains(text.toLowerCase())) {
				results.add(elem);
			}
		}
		// Removes the list's child components; items are replaced through setModel.
		list.removeAll();

		// Filter based on search
		DefaultListModel extHint = new DefaultListModel();

		// An empty query lists every item again.
		if (text.length() == 0) {
			for (int i = 0; i < model.getSize(); i++) {
				extHint.addElement(model.getElementAt(i));
			}

			list.setModel(extHint);
			list.setSelectedIndex(0);
			return;
		}
		// With no matches the list holds a single icon loaded from STRINGS[16].
		if (results.size() == 0) {
			extHint.addElement(IconLoader
					.load(STRINGS[16]));
			list.setModel(extHint);
			list.setSelectedIndex(0);
			return;
		}
		if (results.size() > 0) {
			for (Object result : results) {
				extHint.addElement(result);
			}
		}

		list.setModel(extHint);
		// Each outcome selects the first row.
		list.setSelectedIndex(0);
		return;

	}

}
