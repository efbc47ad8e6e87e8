package com.jalsalor.laf.tabbedpane;

import com.jalsalor.laf.NetTheme;
import com.jalsalor.widgets.util.PropertyUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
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
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ListDataListener;

public class TabbedPaneOverflowPopup extends JPopupMenu {

  /**
   * Autoscroll direction constant for scrolling up.
   */
  protected static final int SCROLL_UP = 0;

  /**
   * Autoscroll direction constant for scrolling down.
   */
  protected static final int SCROLL_DOWN = 1;

  /**
   * Empty list model to be used initially.
   */
  private static final ListModel EMPTY_LIST_MODEL =
      new ListModel() {
        @Override
        public void addListDataListener(ListDataListener l) {
        }

        @Override
        public Object getElementAt(int index) {
          return null;
        }

        @Override
        public int getSize() {
          return 0;
        }

        @Override
        public void removeListDataListener(ListDataListener l) {
        }
      };

  /**
   * Done to allow hiding the popup.
   */
  private static Object theHidePopupPropertyValue = null;

  /**
   * Autoscroll timer for the overflow popup table.
   */
  protected Timer myAutoscrollTimer;

  /**
   * Keeps the state of the mouse (pressed) while the user is
   * dragging the mouse around the popup table.
   */
  protected boolean myHasEntered = false;

  /**
   * Keeps track of whether or not this UI is autoscrolling
   */
  protected boolean myIsAutoScrolling = false;

  /**
   * The list of overflow tabs.
   */
  protected JList myList;

  /**
   * Mouse listener on the list, registering the selected tab on mouse release.
   */
  protected MouseListener myListMouseListener;

  /**
   * Mouse motion listener on the list, updating the selection as the mouse moves.
   */
  protected MouseMotionListener myListMouseMotionListener;

  /**
   * Maximum number of rows to display at any one time.
   */
  protected int myMaxRowCount = 5;

  /**
   * Mouse listener on the tabbed pane that registers the selected tab
   * when the mouse is released over the list.
   */
  protected MouseListener myMouseListener;

  /**
   * Mouse motion listener on the tabbed pane that updates the list selection
   * and autoscrolls while the mouse is dragged.
   */
  protected MouseMotionListener myMouseMotionListener;

  /**
   * Listens for orientation changes of the tabbed pane.
   */
  protected PropertyChangeListener myPropertyChangeListener;


  /**
   * Keep track of the direction of the autoscrolling.
   */
  protected int myScrollDirection = SCROLL_UP;

  /**
   * The scroller that houses the scrolling list.
   */
  protected JScrollPane myScroller;

  /**
   * The tabbed pane this popup is being shown for.
   */
  protected JTabbedPane myTabbedPane;

  /**
   * Constructs a TabbedPaneOverflowPopup.
   */
  public TabbedPaneOverflowPopup(JTabbedPane tabbedPane, ListModel listModel) {
    myTabbedPane = tabbedPane;
    // Heavyweight popup so the list can extend past the window holding the tabbed pane.
    setLightWeightPopupEnabled(false);
    myList = createList();
    configureList();
    myList.setModel(listModel);
    myScroller = createScroller();
    configurePopup();
    if (theHidePopupPropertyValue == null) {
      // The combo box's "doNotCancelPopup" value is fetched once and shared by every instance;
      // setVisible puts it on the tabbed pane while the popup shows, so a press on the tabbed pane
      // does not cancel the popup.
      theHidePopupPropertyValue = new JComboBox().getClientProperty("doNotCancelPopup");
    }
  }

  /**
   * Returns the tab index stored at the specified list index
   * @param index an index into the list
   * @return the object at the specified index
   */
  public Integer getElementAt(int index) {
    return (Integer) myList.getModel().getElementAt(index);
  }

  /**
   * Returns the size of the list
   */
  public int getListSize() {
    return myList.getModel().getSize();
  }

  /**
   * Getter for property myMaxRowCount.
   * @return value of property myMaxRowCount.
   */
  public int getMaxRowCount() {
    return myMaxRowCount;
  }

  /**
   * Returns the index of the selected item in the overflow popup.
   * @return the selected index in the popup
   */
  public int getSelectedIndex() {
    return myList.getSelectedIndex();
  }

  /**
   * Returns the Integer selected object.
   */
  public Object getSelectedValue() {
    return myList.getSelectedValue();
  }

  @Override
  public void setVisible(boolean v) {
    // The client property is set before the popup becomes visible and cleared when it hides, so
    // the tabbed pane only suppresses popup cancelling while this popup is up.
    myTabbedPane.putClientProperty("doNotCancelPopup", v ? theHidePopupPropertyValue : null);
    super.setVisible(v);
  }

  /**
   * Hides the popup and unregisters the MenuElement.
   */
  @Override
  public void hide() {
    MenuSelectionManager menuSelectionManager = MenuSelectionManager.defaultManager();
    // Clears the menu selection path only if this popup is on it, so another open menu's path is
    // left alone; super.hide() is never called, so hiding goes through the menu selection manager.
    MenuElement popup[] = menuSelectionManager.getSelectedPath();
    for (int i = 0; i < popup.length; i++) {
      if (popup[i] == this) {
        menuSelectionManager.clearSelectedPath();
        break;
      }
    }

    // An empty path means nothing was open, so no repaint is needed.
    if (popup.length > 0) {
      myTabbedPane.repaint();
    }
  }

  /**
   * Returns false. This is to override the default
   * (true) of a JPopupMenu, so that keyboard focus stays
   * on the tabbed pane.
   * @return false always
   */
  @Override
  public boolean isFocusTraversable() {
    return false;
  }

  /**
   * Setter for property myMaxRowCount.
   * @param maxRowCount New value of property myMaxRowCount.
   */
  public void setMaxRowCount(int maxRowCount) {
    myMaxRowCount = maxRowCount;
  }

  /**
   * Computes and applies the size of the popup.
   */
  public void setPopupSize() {
    Dimension size;
    Insets insets = getInsets();

    size = myList.getPreferredSize();
    size.width += insets.left + insets.right;
    size.height += insets.top + insets.bottom;

    // The row limit comes from the tabbed pane's client property; the myMaxRowCount field plays no
    // part in sizing.
    int rowCount = PropertyUtil.intValue(myTabbedPane, "OrangeTouch.popupMaximumRowCount");
    // Widens by the scroll bar width minus one only when the rows exceed the limit, because only
    // then does the vertical scroll bar appear.
    if (myList.getModel().getSize() > rowCount) {
      size.width += UIManager.getInt("ScrollBar.width") - 1;
    }


    // The height is replaced outright by the summed row heights, so the insets added to the height
    // above are dropped.
    size.setSize(size.width, getPopupHeightForRowCount(rowCount));

    // Placed at the bottom edge of the tabbed pane; computePopupBounds may flip y above it, but
    // only the size of the result is used here.
    Rectangle popupBounds = computePopupBounds(0, myTabbedPane.getBounds().height, size.width, size.height);

    size = popupBounds.getSize();
    // Two extra pixels, likely for the one-pixel line border on the scroller's viewport at top and
    // bottom.
    size.height = size.height + 2;

    // Minimum, preferred and maximum are all pinned so BoxLayout gives the scroller exactly this
    // size.
    myScroller.setMaximumSize(size);
    myScroller.setPreferredSize(size);
    myScroller.setMinimumSize(size);

    myList.revalidate();
  }

  /**
   * Set the specified item in the overflow popup as selected.
   */
  public void setSelectedItem(int index) {
    myList.setSelectedIndex(index);
    myList.ensureIndexIsVisible(index);
  }

  /**
   * Top-level show.
   */
  @Override
  public void show(Component invoker, int x, int y) {
    // Sizes are recomputed on each show, so changes to the model or the row limit take effect.
    setPopupSize();
    super.show(invoker, x, y);
  }

  /**
   * Toggles the visibility of the popup.
   */
  public void togglePopup() {
    setVisible(!isVisible());
  }

  /**
   * Called when we're dragging, and are hitting the top of the popup list.
   * Not invoked directly, but rather from the autoscroll timer only.
   */
  protected void autoScrollUp() {
    int selectedIndex = myList.getSelectedIndex();

    // Stops at the first row; index 0 or no selection (-1) leaves the list as it is.
    if (selectedIndex > 0) {
      myList.setSelectedIndex(selectedIndex - 1);
      myList.ensureIndexIsVisible(selectedIndex - 1);
    }
  }

  /**
   * Figures out the appropriate bounds of the popup relative to the tabbed pane.
   * The popup is moved above the tabbed pane if it does not fit on the screen below.
   */
  protected Rectangle computePopupBounds(int px, int py, int pw, int ph) {
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    GraphicsConfiguration config = myTabbedPane.getGraphicsConfiguration();

    Point p = new Point();
    // p starts at the screen origin and becomes that origin in the tabbed pane's coordinates; it
    // is used only when there is no graphics configuration.
    SwingUtilities.convertPointFromScreen(p, myTabbedPane);

    Rectangle bounds;
    if (config != null) {
      // The screen bounds shrink by the insets (such as a taskbar); bounds.x and bounds.y are not
      // moved.
      Insets insets = toolkit.getScreenInsets(config);
      bounds = config.getBounds();
      bounds.width -= (insets.left + insets.right);
      bounds.height -= (insets.top + insets.bottom);
    } else {
      bounds = new Rectangle(p, toolkit.getScreenSize());
    }

    Rectangle r = new Rectangle(px, py, pw, ph);
    // Flips above the tabbed pane only if it overflows the bottom of the screen and the popup is
    // shorter than the screen; a taller popup stays below.
    if (py + ph > bounds.y + bounds.height && ph < bounds.height) {
      // Negative height puts the popup's bottom edge on the tabbed pane's top edge.
      r.y = -r.height;
    }
    return r;
  }

  /**
   * Configures the list which is used to hold the tabs.
   */
  protected void configureList() {
    myList.setFont(myTabbedPane.getFont());
    myList.setForeground(myTabbedPane.getForeground());
    myList.setBackground(Color.WHITE);
    myList.setSelectionForeground(UIManager.getColor("ComboBox.selectionForeground"));
    myList.setSelectionBackground(UIManager.getColor("ComboBox.selectionBackground"));
    myList.setBorder(BorderFactory.createEmptyBorder());
    myList.setCellRenderer(new TabbedPaneOverflowRenderer(myTabbedPane));
    myList.setFocusable(false);
    myList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Listeners go on after the renderer and selection mode are set; tabbed pane listeners are not
    // installed here and need installTabbedPaneListeners.
    installListListeners();
  }

  /**
   * Configures the popup itself (incl the scroller holding the list).
   */
  protected void configurePopup() {
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    setBorderPainted(true);
    setBorder(BorderFactory.createEmptyBorder());
    setOpaque(false);
    add(myScroller);
    setDoubleBuffered(true);
    setFocusable(false);
  }

  /**
   * Converts (via new MouseEvent) a mouse event on the tabbed pane to one on the tab list.
   */
  protected MouseEvent convertMouseEvent(MouseEvent e) {
    // Only the point is translated to list coordinates; the source stays the original component.
    Point p = SwingUtilities.convertPoint((Component) e.getSource(), e.getPoint(), myList);
    MouseEvent newEvent = new MouseEvent((Component) e.getSource(), e.getID(), e.getWhen(), e.getModifiers(), p.x, p.y,
        e.getClickCount(), e.isPopupTrigger());
    return newEvent;
  }

  /**
   * Subclasses may want to override this
   * to change the list that is used.
   */
  protected JList createList() {
    return new JList(EMPTY_LIST_MODEL) {
      @Override
      public void processMouseEvent(MouseEvent e) {
        // XOR removes the CTRL bit, which is known to be set here, so a ctrl-click cannot deselect
        // the single selected tab.
        if (e.isControlDown()) {
          // Filter out the Control Key from the list,
          // ie., don't allow CTRL key deselection.
          e = new MouseEvent((Component) e.getSource(), e.getID(), e.getWhen(), e.getModifiers() ^ InputEvent.CTRL_MASK,
              e.getX(), e.getY(), e.getClickCount(), e.isPopupTrigger());
        }
        super.processMouseEvent(e);
      }
    };
  }

  /**
   * Create the mouselistener for the List.
   */
  protected MouseListener createListMouseListener() {
    return new ListMouseHandler();
  }

  /**
   * Create the mouse motion listener for the List.
   */
  protected MouseMotionListener createListMouseMotionListener() {
    return new ListMouseMotionHandler();
  }

  /**
   * Creates a mouselistener for the tabbed pane.
   */
  protected MouseListener createMouseListener() {
    return new InvocationMouseHandler();
  }

  /**
   * Creates a MouseMotionListener for the tabbed pane.
   */
  protected MouseMotionListener createMouseMotionListener() {
    return new InvocationMouseMotionHandler();
  }

  /**
   * Creates a PropertyChangeListener for the tabbed pane.
   */
  protected PropertyChangeListener createPropertyChangeListener() {
    return new PropertyChangeHandler();
  }

  /**
   * Create the scroller in which the list is in.
   */
  protected JScrollPane createScroller() {
    JScrollPane sp = new JScrollPane(myList,
        ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    sp.setFocusable(false);
    sp.setViewportBorder(BorderFactory.createLineBorder(NetTheme.COLOR_BLUE_5));
    // Styles the scroll bar like a combo box popup's.
    sp.getVerticalScrollBar().putClientProperty("ScrollBar.comboBoxPopup", Boolean.TRUE);
    return sp;
  }

  /**
   * Navigates the popup list to figure out the appropriate popup height
   * based on the number of entries.
   */
  protected int getPopupHeightForRowCount(int maxRowCount) {
    int lastIndex = myList.getModel().getSize();
    // Set the cell renderer and get the height for the rows
    int height = 0;
    Component comp;
    // Zero or negative maxRowCount means no limit; e.g. limit 5 with 8 entries sums 5 rows, with 3
    // entries sums 3.
    int rows = (maxRowCount > 0) ? Math.min(maxRowCount, lastIndex) : lastIndex;
    int i = 0;
    ListCellRenderer renderer = myList.getCellRenderer();
    Object value = null;

    for (i = 0; i < rows; i++) {
      value = myList.getModel().getElementAt(i);
      // Rows are measured unselected and unfocused, so selection styling does not change the
      // height.
      comp = renderer.getListCellRendererComponent(myList, value, i, false, false);
      height += comp.getPreferredSize().height;
    }
    // An empty list, or rows all zero high, gives a fallback height of 100.
    return height == 0 ? 100 : height;
  }

  /**
   * Installs listeners on the list.
   */
  protected void installListListeners() {
    // A factory may return null to skip a listener; the field keeps that null.
    if ((myListMouseListener = createListMouseListener()) != null) {
      myList.addMouseListener(myListMouseListener);
    }
    if ((myListMouseMotionListener = createListMouseMotionListener()) != null) {
      myList.addMouseMotionListener(myListMouseMotionListener);
    }
  }

  /**
   * Installs listeners on the tabbed pane.
   */
  protected void installTabbedPaneListeners() {
    if ((myPropertyChangeListener = createPropertyChangeListener()) != null) {
      myTabbedPane.addPropertyChangeListener(myPropertyChangeListener);
    }
    if ((myMouseListener = createMouseListener()) != null) {
      myTabbedPane.addMouseListener(myMouseListener);
    }
    if ((myMouseMotionListener = createMouseMotionListener()) != null) {
      myTabbedPane.addMouseMotionListener(myMouseMotionListener);
    }
  }

  /**
   * Paints the border and fills in the top left corner pixel.
   */
  @Override
  protected void paintBorder(Graphics g) {
    super.paintBorder(g);
    // Fillin the tiny gap left in the background for the pop up
    g.setColor(NetTheme.COLOR_BLUE_5);
    // One pixel at the top left corner in the viewport border colour.
    g.drawLine(0, 0, 0, 0);
  }

  /**
   * Starts the autoscroll timer in the given direction.
   */
  protected void startAutoScrolling(int direction) {
    // Any running timer is stopped before a new one replaces it, so two timers never run at once.
    if (myIsAutoScrolling) {
      myAutoscrollTimer.stop();
    }

    myIsAutoScrolling = true;

    if (direction == SCROLL_UP) {
      myScrollDirection = SCROLL_UP;

      // Selects the row just inside the top of the scroller at once, without waiting for the first
      // tick.
      Point convertedPoint = SwingUtilities.convertPoint(myScroller, 1, 1, myList);
      int modelIndex = myList.locationToIndex(convertedPoint);
      myList.setSelectedIndex(modelIndex);

      ActionListener scrollUpAction = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          autoScrollUp();
        }
      };

      // Moves one row every 100 ms until the timer stops or the end of the list.
      myAutoscrollTimer = new Timer(100, scrollUpAction);
    } else if (direction == SCROLL_DOWN) {
      myScrollDirection = SCROLL_DOWN;

      Dimension size = myScroller.getSize();
      // The point sits 3 pixels above the bottom of the scroller, so the row picked is the last
      // row showing.
      Point convertedPoint = SwingUtilities.convertPoint(myScroller, new Point(1, size.height - 1 - 2), myList);
      int modelIndex = myList.locationToIndex(convertedPoint);
      myList.setSelectedIndex(modelIndex);

      ActionListener scrollDownAction = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          autoScrollDown();
        }
      };

      myAutoscrollTimer = new Timer(100, scrollDownAction);
    }

    // Any direction other than the two constants still reaches this line, with myAutoscrollTimer
    // as left by stopAutoScrolling.
    myAutoscrollTimer.start();
  }

  /**
   * Stops the autoscroll timer.
   */
  protected void stopAutoScrolling() {
    myIsAutoScrolling = false;

    if (myAutoscrollTimer != null) {
      myAutoscrollTimer.stop();
      myAutoscrollTimer = null;
    }
  }

  /**
   * Removes the listeners on the list.
   */
  protected void uninstallListListeners() {
    myList.removeMouseListener(myListMouseListener);
    myList.removeMouseMotionListener(myListMouseMotionListener);
  }

  /**
   * Removes the listeners on the tabbed pane.
   */
  protected void uninstallTabbedPaneListeners() {
    myTabbedPane.removePropertyChangeListener(myPropertyChangeListener);
    myTabbedPane.removeMouseListener(myMouseListener);
    myTabbedPane.removeMouseMotionListener(myMouseMotionListener);
  }

  /**
   * Updates the myList state based on the location of the passed in MouseEvent.
   * If the location is above the List, the first index will be selected, else
   * if it is below the last index will be selected. Otherwise the location is
   * converted to an index and that index is selected.
   */
  protected void updateListBoxSelectionForEvent(MouseEvent e) {
    if (myList == null) {
      return;
    }
    Point location = e.getPoint();
    int index = myList.locationToIndex(location);

    // Index -1 means no row at the point; above the list gives the first row, anything else the
    // last. On an empty list this stays -1.
    if (index == -1) {
      if (location.y < 0) {
        index = 0;
      } else {
        index = myList.getModel().getSize() - 1;
      }
    }
    // Setting only on change avoids firing selection events on every move inside the same row.
    if (myList.getSelectedIndex() != index) {
      myList.setSelectedIndex(index);
    }
  }

  /**
   * Called when we're dragging, and are hitting the bottom of the popup list.
   * Not invoked directly, but rather from the autoscroll timer only.
   */
  private void autoScrollDown() {
    int selectedIndex = myList.getSelectedIndex();

    // Stops at the last row.
    if (selectedIndex < myList.getModel().getSize() - 1) {
      myList.setSelectedIndex(selectedIndex + 1);
      myList.ensureIndexIsVisible(selectedIndex + 1);
    }
  }

  /**
   * Listens for changes to the tabbed pane's component orientation and applies it
   * to the list, the scroller and the popup.
   */
  protected class PropertyChangeHandler implements PropertyChangeListener {
    public void propertyChange(PropertyChangeEvent e) {
      if (e.getPropertyName().equals("componentOrientation")) {
        ComponentOrientation o = (ComponentOrientation) e.getNewValue();
        // The popup, scroller and list each take the new orientation only if it differs, so no
        // needless relayout is started.
        if (myList != null && myList.getComponentOrientation() != o) {
          myList.setComponentOrientation(o);
        }
        if (myScroller != null && myScroller.getComponentOrientation() != o) {
          myScroller.setComponentOrientation(o);
        }
        if (o != TabbedPaneOverflowPopup.this.getComponentOrientation()) {
          TabbedPaneOverflowPopup.this.setComponentOrientation(o);
        }
      }
    }
  }

  /**
   * When the mouse moves we check to see if we should
   * change the selected index.
   */
  protected class ListMouseMotionHandler extends MouseMotionAdapter {
    @Override
    public void mouseMoved(MouseEvent e) {
      Point location = e.getPoint();
      Rectangle r = new Rectangle();
      myList.computeVisibleRect(r);
      // Only points inside the visible part of the list change the selection.
      if (r.contains(location)) {
        updateListBoxSelectionForEvent(e);
      }
    }
  }

  /**
   * A mouse release on the list selects the chosen tab and hides the popup.
   */
  protected class ListMouseHandler extends MouseAdapter {
    @Override
    public void mouseReleased(MouseEvent anEvent) {
      Integer selected = (Integer) myList.getSelectedValue();
      // A release with nothing selected does nothing and leaves the popup open.
      if (selected == null) {
        return;
      }
      int index = selected;
      // A disabled tab is not selected, but the popup still closes.
      if (myTabbedPane.isEnabledAt(index)) {
        myTabbedPane.setSelectedIndex(index);
      }
      hide();
    }
  }

  /**
   * Listens for the mouse being dragged on the tabbed pane and updates the selection
   * in the list or autoscrolls it.
   */
  protected class InvocationMouseMotionHandler extends MouseMotionAdapter {
    /**
     * Updates the selection in the list if the mouse pointer is over
     * the list. Starts auto-scrolling if the mouse pointer
     * goes above or below the list.
     * <p>
     * An entered state variable is used to ensure that MouseDraggedEvents
     * are received before auto-scrolling begins, so that the selection
     * does not change unintentionally.
     */
    @Override
    public void mouseDragged(MouseEvent e) {
      // If the popup is not visible, dont update the selection
      if (isVisible()) {
        // Convert the mouse event's point relative to the the JList
        MouseEvent newEvent = convertMouseEvent(e);
        // The event's point is in list coordinates from here on, though its source is still the
        // tabbed pane.
        Point location = newEvent.getPoint();

        // Get the location relative to the list's size
        Rectangle r = new Rectangle();
        myList.computeVisibleRect(r);

        // determine if we can scroll up, down, or at all
        if (location.y >= r.y && location.y <= (r.y + r.height - 1)) {
          // location of mouse is within list, do not enter autoscrolling mode
          myHasEntered = true;
          if (myIsAutoScrolling) {
            stopAutoScrolling();
          }

          // See above, but we need to translate the event to the list
          if (r.contains(newEvent.getPoint())) {
            updateListBoxSelectionForEvent(newEvent);
          }
        } else {
          // location of mouse is out of drag boundaries
          if (myHasEntered) {
            // change autoscroll direction
            int dir = (newEvent.getPoint().y < r.y) ? SCROLL_UP : SCROLL_DOWN;
            // On a change of direction the timer is restarted; in the same direction a running
            // timer goes on.
            if (myIsAutoScrolling && myScrollDirection != dir) {
              stopAutoScrolling();
              startAutoScrolling(dir);
            } else {
              if (!myIsAutoScrolling) {
                startAutoScrolling(dir);
              }
            }
          } else {
            // the mouse has not entered the list yet and
            // is dragged above the tabbed pane
            if (e.getPoint().y < 0) {
              myHasEntered = true;
              startAutoScrolling(SCROLL_UP);
            }
          }
        }
      }
    }
  }

  /**
   * A mouse release on the tabbed pane over the list selects the chosen tab and hides the popup.
   * A release outside the list hides the popup once the mouse has entered the list.
   */
  protected class InvocationMouseHandler extends MouseAdapter {
    @Override
    public void mouseReleased(MouseEvent e) {
      // only respond to mouse releases if the popup is visible
      if (isVisible()) {
        Rectangle r = new Rectangle();
        MouseEvent newEvent = convertMouseEvent(e);
        Point location = newEvent.getPoint();
        myList.computeVisibleRect(r);
        // A release over a row selects it like a list click; a release elsewhere closes only after
        // the drag reached the list, so the first release that opened the popup leaves it open.
        if (r.contains(location)) {
          Integer val = (Integer) myList.getSelectedValue();
          if (val == null) {
            return;
          }
          int value = val.intValue();
          if (myTabbedPane.isEnabledAt(value)) {
            myTabbedPane.setSelectedIndex(value);
          }
          hide();
        } else if (myHasEntered) {
          hide();
        }
      }
      // Drag state and autoscrolling are reset on every release, even if the popup is hidden.
      myHasEntered = false;
      stopAutoScrolling();
    }
  }
}
