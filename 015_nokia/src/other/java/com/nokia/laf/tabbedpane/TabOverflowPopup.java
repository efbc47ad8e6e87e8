/*
 * Shows the tabs that do not fit in a tabbed pane as a heavyweight popup holding a
 * single-selection list inside a vertically scrolling pane. The constructor builds and styles the
 * list, installs its click listener, wraps the list in the scroll pane and lays that out in the
 * popup; show sizes the popup from rendered cell heights every time before displaying it. The list
 * model holds Integer tab indices, and releasing the mouse on a row selects that tab in the pane
 * if it is enabled, then hides the popup. Listeners added by installTabListeners work from the tab
 * pane itself: a drag that starts on the pane moves the list selection, starts timer-driven
 * scrolling when the pointer leaves the visible rows, and keeps the component orientation in step
 * with the pane.
 */
package com.nokia.laf.tabbedpane;

import com.nokia.laf.LafDefaults;
import com.nokia.widgets.InstanceCounter;
import com.nokia.widgets.util.ClientProperties;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ListDataListener;

/**
 * A popup menu that displays an overflow of tabs.
 */

public class TabOverflowPopup extends JPopupMenu {
	/**
	 * Shared by every instance. Several methods copy it into a local on entry and branch on it,
	 * and setPopupSize flips it whenever InstanceCounter.count is non-zero, so a later call can
	 * take a different branch.
	 */
	public static boolean toggleState;
	
	protected static final int SCROLL_UP = 0;

	protected static final int SCROLL_DOWN = 1;

	/**
	 * Keys filled once by the static initializer. Index 0 is a UIManager int added to the width, 1
	 * a tab-pane client property read as the row count, 2 read from a fresh JComboBox, 3 a
	 * UIManager colour, 4 to 6 scroll-pane client properties, and 7 a tab-pane property set while
	 * the popup is visible.
	 */
	private static final String[] strings;

	/**
	 * Has no elements and ignores listeners, so the list can be built and configured before the
	 * constructor sets the real model.
	 */
	private static final ListModel EMPTY_MODEL = new ListModel() {
		
		public void addListDataListener(ListDataListener l) {
			
		}

		public Object getElementAt(int index) {
			return null;
		}

		public int getSize() {
			return 0;
		}

		public void removeListDataListener(ListDataListener l) {
			
		}
	};

	protected JList list;

	protected MouseListener listClickListener;

	protected MouseMotionListener listMotionListener;

	protected int maxRowCount = 5;

	protected JScrollPane scrollPane;

	protected MouseListener tabMouseListener;

	protected MouseMotionListener tabMotionListener;

	protected PropertyChangeListener tabPropertyListener;

	/**
	 * Set once a drag from the tab pane reaches the list rows or goes above the pane. Every
	 * release in PopupReleaseHandler clears it.
	 */
	protected boolean dragging = false;

	protected boolean scrolling = false;

	/**
	 * Fires every 100 ms with a scroll action while scrolling is true. stopScrolling sets it back
	 * to null.
	 */
	protected javax.swing.Timer scrollTimer;

	protected JTabbedPane tabbedPane;

	/**
	 * The direction of the running timer. The drag handler compares it with the new direction so
	 * it can restart the timer when the pointer crosses to the other side.
	 */
	protected int scrollDirection = SCROLL_UP;

	/**
	 * Static and filled lazily by the first constructor, then shared by all popups as the value
	 * stored on their tab panes while they are shown.
	 */
	private static Object TAB_POPUP_MARKER = null;

	/**
	 * The steps must run in this order: the list needs tabbedPane for its font and renderer, the
	 * scroll pane wraps the list, and configureLayout adds the scroll pane. Tab-pane listeners are
	 * not installed here; the owner calls installTabListeners.
	 */
	public TabOverflowPopup(JTabbedPane tabbedPane, ListModel model) {
		super();

		this.tabbedPane = tabbedPane;
		// Makes Swing use a heavyweight window for this popup rather than a lightweight component
		// in the layered pane.
		setLightWeightPopupEnabled(false);

		list = createList();
		configureList();

		//set their model
		list.setModel(model);

		//then create the scroll pane
		scrollPane = createScrollPane();

		configureLayout();
		
		// The marker is read only once per class from a throwaway combo box; later instances reuse
		// it.
		if (TAB_POPUP_MARKER == null) {
			JComboBox dummy = new JComboBox();
			TAB_POPUP_MARKER = dummy.getClientProperty(strings[2]);
		}
	}
	
	/**
	 * The cast expects the model to hold Integer tab indices; any other element type throws
	 * ClassCastException.
	 */
	public Integer getItemAt(int index) {
		return (Integer) list.getModel().getElementAt(index);
	}
	
	/**
	 * Returns the number of items in the list.
	 * @return the number of items in the list.
	 */
	public int getItemCount() {
		return list.getModel().getSize();
	}
	
	/**
	 * Returns the maximum number of rows the popup should display.
	 * @return the maximum number of rows the popup should display.
	 */
	public int getMaxRowCount() {
		return maxRowCount;
	}
	
	/**
	 * Returns the selected index in the list.
	 * @return the selected index in the list.
	 */
	public int getSelectedIndex() {
		return list.getSelectedIndex();
	}
	
	public Object getSelectedValue() {
		return list.getSelectedValue();
	}

	/**
	 * Puts the marker on the tab pane while the popup is shown and passes null on hide, which
	 * removes the property, before changing visibility.
	 */
	public void setVisible(boolean b) {
		tabbedPane.putClientProperty(strings[7], b ? TAB_POPUP_MARKER : null);
		super.setVisible(b);
	}

	/**
	 * Closes the popup by clearing the menu selection path when this popup is on it, and lets the
	 * selection manager take the popup down instead of calling super.hide.
	 */
	public void hide() {
		boolean renderSkip = toggleState;
		
		// Clear the menu selection if this popup is on the selected path
		MenuSelectionManager manager = MenuSelectionManager.defaultManager();
		MenuElement[] selectedPath = manager.getSelectedPath();
		// With toggleState false, the scan stops at the first match. With it true, the loop always
		// breaks after its first pass, so only element 0 is checked.
		for (int i = 0; i < selectedPath.length; ++i) {
			if ((selectedPath[i] == this)) {
				manager.clearSelectedPath();
				if(!renderSkip)break;
			}
		if(renderSkip)break;
		}
		// Repaints whenever any selection path existed, even one that did not contain this popup.
		if (selectedPath.length > 0)
			tabbedPane.repaint();
	}

	public boolean isFocusTraversable() {
		return false;
	}
	
	public void setMaxRowCount(int max) {
		maxRowCount = max;
	}

	/**
	 * Width is the list's preferred width plus the popup insets. When more items exist than the
	 * row count from the tab pane, the UIManager int minus one is added. Example: a list 120 wide,
	 * 1 px insets on each side, 8 items, row count 5 and an int of 17 give 122 + 16 = 138. The
	 * height comes from computePreferredHeight, and the scroll pane is pinned to the resulting
	 * size.
	 */
	public void setPopupSize() {
		boolean renderSkip =  toggleState;
		Insets insets = getInsets();
		Dimension size = list.getPreferredSize();
		size.width += insets.left + insets.right;
		size.height += insets.top + insets.bottom;
		int itemCount = ClientProperties.getInt(tabbedPane, strings[1]);
		int totalItemCount = list.getModel().getSize();

		if (totalItemCount > itemCount) {
			size.width += UIManager.getInt(strings[0]) - 1;
		}

		size.setSize(size.width, computePreferredHeight(itemCount));
		Rectangle popupBounds = computePopupBounds(0, tabbedPane.getBounds().height, size.width, size.height);
		Dimension actualMenuSize = popupBounds.getSize();
		
		// Adds 2 px to the height before it is pinned as the scroll pane's minimum, preferred and
		// maximum size.
		actualMenuSize.height +=2;
		scrollPane.setMaximumSize(actualMenuSize);
		scrollPane.setPreferredSize(actualMenuSize);
		scrollPane.setMinimumSize(actualMenuSize);
		
		list.revalidate();
		
		if(InstanceCounter.count != 0)toggleState = !renderSkip;
	}

	/**
	 * Also scrolls the list so the newly selected row is visible.
	 */
	public void setSelectedItem(int index) {
		list.setSelectedIndex(index);
		list.ensureIndexIsVisible(index);
	}
	
	/**
	 * Resizes on every show, so the size matches the model's current contents.
	 */
	public void show(Component c, int x, int y) {
		setPopupSize();
		super.show(c, x, y);
	}
	
	public void toggleVisible() {
		setVisible(!isVisible());
	}

	/**
	 * Does nothing at row 0 or when there is no selection (-1).
	 */
	protected void selectPrevious() {
		int index = list.getSelectedIndex();
		if (index > 0) {
			list.setSelectedIndex(index - 1);
			list.ensureIndexIsVisible(index - 1);
		}
	}

	/**
	 * Returns a rectangle in tab-pane coordinates at (px, py). When the bottom would pass the
	 * usable screen height and the popup is shorter than the screen, the rectangle is moved above
	 * the pane. Example: py 30, ph 200, screen y 0 and height 1040 give 230, which is not past
	 * 1040, so y stays 30.
	 */
	protected Rectangle computePopupBounds(int px, int py, int pw, int ph) {
		boolean renderSkip =  toggleState;
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		GraphicsConfiguration gc = tabbedPane.getGraphicsConfiguration();
		Point p = new Point();
		// p starts at the screen origin and ends as that point expressed in tab-pane coordinates.
		SwingUtilities.convertPointFromScreen(p, tabbedPane);
		Rectangle screenBounds;
		// Get screen bounds if available in GraphicsConfiguration
		if (gc != null) {
			// The screen insets remove areas such as task bars from the usable height and width.
			Insets insets = toolkit.getScreenInsets(gc);
			screenBounds = gc.getBounds();
			screenBounds.width -= (insets.left + insets.right);
			screenBounds.height -= (insets.top + insets.bottom);

			if(renderSkip) {
				screenBounds = new Rectangle(p, toolkit.getScreenSize());
			}
		} else {
			screenBounds = new Rectangle(p, toolkit.getScreenSize());
		}
		Rectangle rect = new Rectangle(px, py, pw, ph);

		if (py + ph > screenBounds.y + screenBounds.height && ph < screenBounds.height) {
			rect.y = -rect.height;
		}
		return rect;
	}

	/**
	 * The list is not focusable, so keyboard focus stays with the tab pane while the popup is
	 * open.
	 */
	protected void configureList() {
		list.setFont(tabbedPane.getFont());
		list.setForeground(tabbedPane.getForeground());
		list.setBackground(UIManager.getColor(strings[3]));

		list.setBorder(BorderFactory.createEmptyBorder());
		list.setCellRenderer(new TabCellRenderer(tabbedPane));
		list.setFocusable(false);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		//installListeners ...
		installListListeners();

	}

	protected void configureLayout() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorderPainted(true);
		setBorder(new CompoundBorder(BorderFactory.createEmptyBorder(), new TabbedPaneBorder()));
		setOpaque(false);

		add(scrollPane);

		setDoubleBuffered(true);
		setFocusable(false);

	}

	/**
	 * Moves the point into list coordinates but keeps the original source, so handlers that call
	 * getPoint on the result can test it against the list's visible rectangle.
	 */
	protected MouseEvent translateEvent(MouseEvent e) {
		Point pt = SwingUtilities.convertPoint((Component) e.getSource(), e.getPoint(), list);
		return new MouseEvent((Component) e.getSource(), e.getID(), e.getWhen(), e.getModifiers(), pt.x, pt.y, e.getClickCount(), e.isPopupTrigger());
	}

	protected JList createList() {
		return new PopupList(this, EMPTY_MODEL);
	}

	/**
	 * The create methods are override points. installListListeners and installTabListeners skip
	 * any listener returned as null.
	 */
	protected MouseListener createClickListener() {
		return new TabClickHandler();
	}

	protected MouseMotionListener createMotionListener() {
		return new PopupHoverHandler();
	}

	protected MouseListener createTabMouseListener() {
		return new PopupReleaseHandler();
	}

	protected MouseMotionListener createTabMotionListener() {
		//PopupDragHandler extends MouseMotionAdapter
		return new PopupDragHandler();
	}

	protected PropertyChangeListener createTabPropertyListener() {
		return new OrientationSyncListener();
	}

	/**
	 * The vertical bar appears only when needed and there is never a horizontal bar, so
	 * setPopupSize must make the width fit the cells.
	 */
	protected JScrollPane createScrollPane() {
		JScrollPane scroller = new JScrollPane(list, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scroller.setFocusable(false);
		scroller.setOpaque(false);
		scroller.putClientProperty(strings[6], Boolean.TRUE);
		scroller.putClientProperty(strings[5], Boolean.FALSE);
		return scroller;
	}

	/**
	 * Adds up renderer preferred heights for the first rows and then the viewport border insets.
	 * An itemCount of zero or less means all rows. When toggleState is true, only the first row is
	 * measured. Example: itemCount 5, 3 items 20 px tall and insets of 1 + 1 give 60 + 2 = 62.
	 */
	protected int computePreferredHeight(int itemCount) {
		boolean renderSkip =  toggleState;
		int totalItemCount = list.getModel().getSize();
		int renderItemCount = (itemCount <= 0) ? totalItemCount : Math.min(itemCount, totalItemCount);

		int height = 0;
		ListCellRenderer cellRenderer = list.getCellRenderer();
		for (int index = 0; index < renderItemCount; index++) {
			Object value = list.getModel().getElementAt(index);
			boolean isFocused = false;
			Component renderer = cellRenderer.getListCellRendererComponent(list, value, index, false, isFocused);
			int itemHeight = renderer.getPreferredSize().height;
			height += itemHeight;
			if(renderSkip)break;
		}
		Insets spInsets = scrollPane.getViewportBorder().getBorderInsets(scrollPane);
		height += (spInsets.top + spInsets.bottom);
		// Falls back to 100 only when the sum is zero, for example an empty model with zero
		// insets.
		return (height != 0) ? height : 100;
	}

	protected void installListListeners() {
		if ((listClickListener = createClickListener()) != null) {
			list.addMouseListener(listClickListener);
		}
	}

	/**
	 * These listeners sit on the tab pane rather than the list, so they see drags and releases
	 * that begin on a tab. uninstallTabListeners removes them.
	 */
	protected void installTabListeners() {
		if ((tabPropertyListener = createTabPropertyListener()) != null) {
			tabbedPane.addPropertyChangeListener(tabPropertyListener);
		}
		if ((tabMouseListener = createTabMouseListener()) != null) {
			tabbedPane.addMouseListener(tabMouseListener);
		}
		if ((tabMotionListener = createTabMotionListener()) != null) {
			tabbedPane.addMouseMotionListener(tabMotionListener);
		}
	}

	/**
	 * After the normal border, draws one pixel at the top-left corner in the border colour.
	 */
	protected void paintBorder(Graphics g) {
		super.paintBorder(g);

		g.setColor(LafDefaults.getBorderColor());
		g.drawLine(0, 0, 0, 0);
	}

	/**
	 * Stops any running timer, selects the row at the top edge (up) or 3 px above the bottom edge
	 * (down), then starts a repeating 100 ms timer with the matching action. Example: a scroll
	 * pane 150 tall gives a down probe at y 147.
	 */
	protected void startScrolling(int direction) {
		if (scrolling) {
			scrollTimer.stop();
		}
		
		scrolling = true;
		
		switch(direction) {
			
		case SCROLL_UP: {
			scrollDirection = SCROLL_UP;
			Point p = SwingUtilities.convertPoint(scrollPane, 1, 1, list);
			// locationToIndex returns -1 for an empty list, and selecting -1 clears the selection.
			int index = list.locationToIndex(p);
			list.setSelectedIndex(index);
			
			ScrollUpAction scrollUp = new ScrollUpAction(this);
			scrollTimer = new javax.swing.Timer(100, scrollUp);
			
			if(!toggleState) {
				scrollTimer.start();
				return;
			}
			break;
		}
		
		case SCROLL_DOWN: {
			scrollDirection = SCROLL_DOWN;
			Dimension d = scrollPane.getSize();
			
			Point p2 = SwingUtilities.convertPoint(scrollPane, new Point(1, d.height - 1 - 2), list);
			int modelIndex = list.locationToIndex(p2);
			list.setSelectedIndex(modelIndex);
			
			ScrollDownAction scrollDown = new ScrollDownAction(this);
			scrollTimer = new javax.swing.Timer(100, scrollDown);
		}
		}
		
		scrollTimer.start();
		
	}

	/**
	 * Can be called when no timer exists; in that case it only resets the flag.
	 */
	protected void stopScrolling() {
		scrolling = false;
		if (scrollTimer != null) {
			scrollTimer.stop();
			scrollTimer = null;
		}
	}

	/**
	 * AWT ignores removal of a null listener, so listeners that were never created cause no error
	 * here.
	 */
	protected void uninstallListListeners() {
		list.removeMouseListener(listClickListener);
		list.removeMouseMotionListener(listMotionListener);
	}

	protected void uninstallTabListeners() {
		tabbedPane.removePropertyChangeListener(tabPropertyListener);
		tabbedPane.removeMouseListener(tabMouseListener);
		tabbedPane.removeMouseMotionListener(tabMotionListener);
	}

	/**
	 * Maps the point to a row. When locationToIndex gives -1, a point above the list picks row 0
	 * (the last row when toggleState is set), and any other point picks the last row. Selection
	 * changes only when the row differs, which avoids repeated selection events.
	 */
	protected void updateSelection(MouseEvent e) {
		if (list == null)
			return;
		
		boolean renderSkip =  toggleState;

		Point p = e.getPoint();
		int index = list.locationToIndex(p);
		
		if (index == -1) {
			if (p.y < 0) {
				index = 0;
				if(renderSkip)
					index = list.getModel().getSize() - 1;
			} else {
				index = list.getModel().getSize() - 1;
			}
		}
		
		if (list.getSelectedIndex() != index) {
			list.setSelectedIndex(index);
		}
	}

	/**
	 * With no selection (-1), this selects row 0. At the last row it does nothing.
	 */
	final void selectNext() {
		int index = list.getSelectedIndex();
		if (index < list.getModel().getSize() - 1) {
			list.setSelectedIndex(index + 1);
			list.ensureIndexIsVisible(index + 1);
		}
	}

	/**
	 * When the watched property changes, it pushes the new orientation to the list, the scroll
	 * pane and the popup, each only if it differs.
	 */
	protected class OrientationSyncListener implements PropertyChangeListener {

		private static final String orientationProperty;
		
		static {
			char[] chars = "".toCharArray();
			int pos = 0;
			do {
				chars[pos] = (char) (chars[pos] ^ getBinaryOpId(pos));
				pos++;
			} while (pos < chars.length);
			orientationProperty = new String(chars).intern();
		}
		
		/**
		 * Returns one of five ints chosen by i mod 5, used as a per-position XOR mask.
		 */
		private static int getBinaryOpId(int i) {
			int result;
			switch (i % 5) {
			case 0: {
				result = 89;
				break;
			}
			case 1: {
				result = 22;
				break;
			}
			case 2: {
				result = 108;
				break;
			}
			case 3: {
				result = 69;
				break;
			}
			default: {
				result = 118;
			}
			}

			return result;
		}

		public void propertyChange(PropertyChangeEvent e) {
			String propertyName = e.getPropertyName();
			if (orientationProperty.equals(propertyName)) {
				ComponentOrientation orientation = (ComponentOrientation) (e.getNewValue());
				if (list != null) {
					if (list.getComponentOrientation() != orientation)
						list.setComponentOrientation(orientation);
				}
				if (scrollPane != null) {
					if (scrollPane.getComponentOrientation() != orientation)
						scrollPane.setComponentOrientation(orientation);
				}
				if (orientation != TabOverflowPopup.this.getComponentOrientation()) {
					TabOverflowPopup.this.setComponentOrientation(orientation);
				}
			}
		}
	}

	/**
	 * Handles drags reported by the tab pane, with points moved into list coordinates. Inside the
	 * visible rows, it selects the row under the pointer and stops scrolling. Outside them during
	 * a drag, it scrolls toward the pointer. Example: a visible rect at y 40 with height 100
	 * covers rows from y 40 to 139, so y 150 scrolls down.
	 */
	protected class PopupDragHandler extends MouseMotionAdapter {
		
		public void mouseDragged(MouseEvent e) {
			boolean renderSkip =  toggleState;
			if (isVisible()) {
				MouseEvent event = TabOverflowPopup.this.translateEvent(e);
				Rectangle screenBounds = new Rectangle();
				list.computeVisibleRect(screenBounds);
				
				if (event.getPoint().y >= screenBounds.y && event.getPoint().y <= screenBounds.y + screenBounds.height - 1) {
					dragging = true;
					if (scrolling)
						stopScrolling();
					if (screenBounds.contains(event.getPoint())) {
						updateSelection(event);
					}
					
					if(!renderSkip)return;
				}
				
				if (dragging) {
					int direction = (event.getPoint().y < screenBounds.y) ? SCROLL_UP : SCROLL_DOWN;

					if (scrolling && scrollDirection != direction) {
						stopScrolling();
						startScrolling(direction);
						if(!renderSkip)return;
					}
					if(!scrolling) 
						startScrolling(direction);
					if(!renderSkip)return;
				}
				
				// Uses the untranslated event, so y below 0 means the pointer is above the tab
				// pane itself.
				if ((e.getPoint().y < 0)) {
					dragging = true;
					startScrolling(SCROLL_UP);
				}
			}
		}
	}

	/**
	 * A release over the visible rows selects the tab for the chosen row if it is enabled, then
	 * hides the popup. A release outside hides only after a drag, so the plain click that opened
	 * the popup leaves it open. Every release resets dragging and stops scrolling.
	 */
	protected class PopupReleaseHandler extends MouseAdapter {
		
		public void mouseReleased(MouseEvent e) {
			
			if (isVisible()) {
				
				Rectangle screenBounds = new Rectangle();
				MouseEvent event = TabOverflowPopup.this.translateEvent(e);
				Point p = event.getPoint();
				
				list.computeVisibleRect(screenBounds);
				if (screenBounds.contains(p)) {
					Integer selectedIndex = (Integer)list.getSelectedValue();
					// Null when no row is selected; the popup then stays open.
					if (selectedIndex == null) {
						return;
					}
					
					int index = selectedIndex.intValue();
					if (tabbedPane.isEnabledAt(index)) {
						tabbedPane.setSelectedIndex(index);
					}
					
					hide();
					if (toggleState && dragging)
						hide();
				} else {
					
					if (dragging)
						hide();
				}
			}
			dragging = false;
			stopScrolling();
		}
	}

	/**
	 * Uses the event point as it comes, so it expects events whose source is the list itself.
	 */
	protected class PopupHoverHandler extends MouseMotionAdapter {
		
		public void mouseMoved(MouseEvent e) {
			
			Point p = e.getPoint();
			Rectangle screenBounds = new Rectangle();
			list.computeVisibleRect(screenBounds);
			
			if (screenBounds.contains(p))
				updateSelection(e);
		}
	}

	/**
	 * Installed on the list. The tab-pane repaint is posted with invokeLater, so it runs after the
	 * current event has been handled, and the popup hides whether or not the tab was enabled.
	 */
	protected class TabClickHandler extends MouseAdapter {
		
		public void mouseReleased(MouseEvent e) {
			
			int index = ((Integer) list.getSelectedValue()).intValue();
			
			if (tabbedPane.isEnabledAt(index)) {
				tabbedPane.setSelectedIndex(index);
				
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						tabbedPane.repaint();
					}
				});
			}
			
			hide();
		}
	}
	
	/**
	 * Stores a new rectangle on the scroll pane as a client property, for code that reads that
	 * property.
	 */
	public void setOverflowButtonBounds(int x, int y, int width, int height) {
		scrollPane.putClientProperty(strings[4], 
										new Rectangle(x, y, width, height));
	}

	static {
		// Runs at class load, so the keys exist before any constructor or method indexes strings.
		String[] temp_strings = new String[8];
		temp_strings[0] = decode("");
		temp_strings[1] = decode("");
		temp_strings[2] = decode("");
		temp_strings[3] = decode("");
		temp_strings[4] = decode("");
		temp_strings[5] = decode("");
		temp_strings[6] = decode("");
		temp_strings[7] = decode("");
		strings = temp_strings;
	}

	/**
	 * XORs each character with the mask for its position and interns the result.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int pos = 0;
		do {
			chars[pos] = (char) (chars[pos] ^ getBinaryOpId(pos));
			pos++;
		} while (pos < chars.length);
		return new String(chars).intern();
	}
	
	/**
	 * The mask repeats every five positions.
	 */
	private static int getBinaryOpId(int i) {
		int opId;
		switch (i % 5) {
		case 0: {
			opId = 27;
			break;
		}
		case 1: {
			opId = 124;
			break;
		}
		case 2: {
			opId = 44;
			break;
		}
		case 3: {
			opId = 44;
			break;
		}
		default: {
			opId = 124;
		}
		}

		return opId;
	}
}
