/*
 * A popup that lists tab indices, stored as Integer model elements, in a scrolling JList so the
 * user can pick a tab of the owning JTabbedPane. Before each display, show sizes the popup from
 * the rendered rows and the screen space, and setVisible copies the visibility into a client
 * property of the tabbed pane. Mouse listeners on the list and on the tabbed pane track drags and
 * releases. Dragging past the list's visible rows starts a 100 ms Timer that steps the selection
 * through ScrollUpHandler or ScrollDownHandler, and a release over the list selects the matching
 * tab if it is enabled and hides the popup. The static flag is shared by all instances and changes
 * several of these branches; a static initializer builds the property keys and the empty model the
 * list starts with.
 */
package com.jalsalor.laf.tabbedpane;

import com.jalsalor.laf.LafColors;
import com.jalsalor.widgets.WidgetFlags;
import com.jalsalor.widgets.util.PropertyUtil;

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
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ListDataListener;

public class TabOverflowMenu extends JPopupMenu {
    /**
     * Shared by every instance. At zero, hide, computePopupBounds, startScrolling, selectItemAt
     * and both tabbed-pane listeners take their plain path; when nonzero, setPopupSize also flips
     * WidgetFlags.toggled.
     */
    public static int flag;

    /**
     * Seven client property keys, filled once by the static initializer at the end of the class.
     * Slots 0 and 1 are used by createScrollPane, 2 by configureList, 3 by the constructor and
     * setVisible, 4 by setOverflowButtonBounds, and 5 and 6 by setPopupSize.
     */
    private static final String[] strings;

    /**
     * A model of size zero that ignores listeners; the list is built on it so configureList can
     * run before the constructor installs the real model.
     */
    private static final ListModel EMPTY_MODEL;

    /**
     * Static cache of a JComboBox client property value, read by the first constructor call and
     * given to the tabbed pane by setVisible.
     */
    private static Object popupKey;

    protected JTabbedPane tabbedPane;

    /**
     * Set once a tabbed-pane drag reaches the list's band of visible rows. After that, dragging
     * outside the band starts auto-scrolling, and a release off the list hides the popup. The
     * release handler clears it.
     */
    protected boolean draggedOutside = false;

    /**
     * True while scrollTimer runs; startScrolling sets it and stopScrolling clears it together
     * with the timer.
     */
    protected boolean scrollTimerActive = false;

    protected JScrollPane scrollPane;

    protected JList list;

    protected MouseListener listMouseListener;

    protected MouseMotionListener listMouseMotionListener;

    /**
     * Read and written only through getMaxRowCount and setMaxRowCount; setPopupSize takes its row
     * limit from a tabbed pane property.
     */
    protected int maxRowCount = 5;

    protected MouseListener tabMouseListener;

    protected MouseMotionListener tabMouseMotionListener;

    protected PropertyChangeListener tabPropertyListener;

    protected Timer scrollTimer;

    /**
     * Direction of the running timer; ListDragListener compares it with a new drag direction to
     * decide whether the timer must restart.
     */
    protected int scrollDirection = SCROLL_UP;

    protected static final int SCROLL_UP = 0;

    protected static final int SCROLL_DOWN = 1;

    /**
     * Order matters: the list is created and configured before the scroll pane wraps it, and
     * configurePopup adds that scroll pane, so it runs last. Lightweight popups are disabled, so
     * Swing shows this menu in a medium- or heavyweight popup.
     */
    public TabOverflowMenu(final JTabbedPane tabbedPane, final ListModel model) {
        this.tabbedPane = tabbedPane;

        setLightWeightPopupEnabled(false);

        list = createList();
        configureList();
        // The real model replaces EMPTY_MODEL only after the renderer and listeners are in place.
        list.setModel(model);

        scrollPane = createScrollPane();
        configurePopup();

        // value taken once from a JComboBox client property, used by setVisible
        if (popupKey == null)
            popupKey = new JComboBox().getClientProperty(strings[3]);
    }

    /**
     * Model elements are expected to be Integer tab indices; an element of any other type fails
     * this cast.
     */
    public Integer getItemAt(final int index) {
        return (Integer) list.getModel().getElementAt(index);
    }

    public int getItemCount() {
        return list.getModel().getSize();
    }

    public int getMaxRowCount() {
        return maxRowCount;
    }

    public int getSelectedIndex() {
        return list.getSelectedIndex();
    }

    public Object getSelectedValue() {
        return list.getSelectedValue();
    }

    public void setVisible(final boolean b) {
        // the tabbed pane carries the combo box property value while the popup is visible
        tabbedPane.putClientProperty(strings[3], b ? popupKey : null);

        super.setVisible(b);
    }

    /**
     * With flag at 0, the loop scans the current selected path, clears it when it finds this
     * popup, and stops. The tabbed pane is repainted whenever the path was non-empty.
     */
    public void hide() {
        // hides the popup by clearing the menu selection path that contains it
        final int flagValue = flag;
        final MenuSelectionManager manager = MenuSelectionManager.defaultManager();

        final MenuElement[] selectedPath = manager.getSelectedPath();
        int i = 0;
        boolean checkBounds = flagValue == 0;
        while (true) {
            if (checkBounds && i >= selectedPath.length) {
                break;
            }
            if (selectedPath[i] == this) {
                manager.clearSelectedPath();
                if (flagValue == 0) {
                    break;
                }
            }
            i++;
            checkBounds = true;
        }

        if (selectedPath.length > 0)
            tabbedPane.repaint();

    }

    public boolean isFocusTraversable() {
        return false;
    }

    public void setMaxRowCount(final int newCount) {
        maxRowCount = newCount;
    }

    /**
     * Width is the list's preferred width plus the popup's insets, and height is recomputed from
     * at most rowcount rendered rows. show calls this before every display, so the size follows
     * the current model.
     */
    public void setPopupSize() {
        final int flagValue = flag;
        final Insets insets = getInsets();
        Dimension s = list.getPreferredSize();
        s.width += insets.left + insets.right;
        s.height += insets.top + insets.bottom;

        // widen the popup if there are more items than rows
        final int rowcount = PropertyUtil.getInt(tabbedPane, strings[5]);
        // A rowcount of 0 or less makes computePreferredHeight show every item, and then any
        // non-empty model also takes this widening.
        if (list.getModel().getSize() > rowcount) {
            s.width += UIManager.getInt(strings[6]) - 1;
        }

        // height of the displayed rows
        s.setSize(s.width, computePreferredHeight(rowcount));

        // calculate bounds relative to the tabbedpane
        final Rectangle t = computePopupBounds(0, tabbedPane.getBounds().height, s.width, s.height);

        // Only the size of the returned rectangle is kept; its y position, below or above the
        // pane, is dropped here.
        s = t.getSize();
        // justify some pixels
        s.height += 2;

        // Setting minimum, preferred and maximum to the same size stops the popup's BoxLayout from
        // stretching or shrinking the scroll pane.
        scrollPane.setMaximumSize(s);
        scrollPane.setPreferredSize(s);
        scrollPane.setMinimumSize(s);
        list.revalidate();

        if (flagValue != 0) {
            WidgetFlags.toggled = !WidgetFlags.toggled;
        }
    }

    /**
     * Selecting and scrolling together keeps the chosen row inside the viewport.
     */
    public void setSelectedItem(final int index) {
        list.setSelectedIndex(index);
        list.ensureIndexIsVisible(index);
    }

    /**
     * The size is recomputed on every show, so model changes since the last display take effect.
     */
    public void show(final Component invoker, final int x, final int y) {
        setPopupSize();
        super.show(invoker, x, y);
    }

    public void toggleVisible() {
        setVisible(!isVisible());
    }

    /**
     * Stops at the first row, and does nothing when no row is selected (-1). While scrolling up,
     * ScrollUpHandler calls it every 100 ms.
     */
    protected void selectPrevious() {
        final int index = list.getSelectedIndex();
        if (index > 0) {
            list.setSelectedIndex(index - 1);
            list.ensureIndexIsVisible(index - 1);
        }
    }

    /**
     * p starts at the screen origin and becomes that origin in tabbed pane coordinates, and it
     * serves as the corner of the fallback screen rectangle. Example: a 1920x1080 fallback screen
     * with p at (-100,-900) has its bottom at 180. py 30 plus ph 200 reaches 230 and 200 is under
     * 1080, so y becomes -200, which puts the popup's bottom at the pane's top.
     */
    protected Rectangle computePopupBounds(final int px, final int py, final int pw, final int ph) {
        final Toolkit toolkit = Toolkit.getDefaultToolkit();
        final GraphicsConfiguration gc = tabbedPane.getGraphicsConfiguration();
        final Point p = new Point();

        SwingUtilities.convertPointFromScreen(p, tabbedPane);

        Rectangle screenBounds;

        // Depends on the graphics information
        if (gc != null && flag == 0) {
            // if available use virtual bounds and insets
            final java.awt.Insets screenInsets = toolkit.getScreenInsets(gc);
            // The configuration's bounds shrink by the toolkit's screen insets; only width and
            // height change, x and y are kept.
            screenBounds = gc.getBounds();
            screenBounds.width -= (screenInsets.left + screenInsets.right);
            screenBounds.height -= (screenInsets.top + screenInsets.bottom);
        } else {
            // fallback to the screen size
            screenBounds = new Rectangle(p, toolkit.getScreenSize());
        }

        // Move the popup above the TabbedPane if it does not fit below it
        // and is smaller than the screen.
        final Rectangle popupBounds = new Rectangle(px, py, pw, ph);
        // A popup at least as tall as the screen is never moved above the pane.
        if (py + ph > screenBounds.y + screenBounds.height && ph < screenBounds.height) {
            popupBounds.y = -popupBounds.height;
        }
        return popupBounds;
    }

    /**
     * The list takes its font and foreground from the tabbed pane and its background from a
     * UIManager color. It never takes focus and allows one selected row.
     */
    protected void configureList() {
        list.setFont(tabbedPane.getFont());
        list.setForeground(tabbedPane.getForeground());
        list.setBackground(UIManager.getColor(strings[2]));
        list.setBorder(BorderFactory.createEmptyBorder());
        list.setCellRenderer(new TabListCellRenderer(tabbedPane));
        list.setFocusable(false);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        installListListeners();
    }

    /**
     * A vertical BoxLayout with the scroll pane as its only child; the compound border puts a
     * TabbedPaneBorder inside an empty outer border.
     */
    protected void configurePopup() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorderPainted(true);
        setBorder(new CompoundBorder(BorderFactory.createEmptyBorder(), new TabbedPaneBorder()));
        setOpaque(false);
        add(scrollPane);
        setDoubleBuffered(true);
        setFocusable(false);
    }

    /**
     * Rebuilds the event with its point moved into list coordinates while keeping the original
     * source, so tabbed-pane events can be tested against the list's visible rectangle and row
     * positions.
     */
    protected MouseEvent convertMouseEvent(final MouseEvent src) {
        final Point p = SwingUtilities.convertPoint((Component) src.getSource(), src.getPoint(), list);
        return new MouseEvent((Component) src.getSource(), src.getID(), src.getWhen(), src.getModifiers(), p.x, p.y,
                src.getClickCount(), src.isPopupTrigger());
    }

    /**
     * The list starts on EMPTY_MODEL; the constructor swaps in the real model afterwards.
     */
    protected JList createList() {
        return new OverflowList(this, EMPTY_MODEL);
    }

    /**
     * The create* factories are hooks for subclasses; when a factory for a list mouse listener or
     * any tab listener returns null, the install method skips that listener.
     */
    protected MouseListener createListMouseListener() {
        return new ListReleaseListener();
    }

    protected MouseMotionListener createListMouseMotionListener() {
        return new ListMoveListener();
    }

    protected MouseListener createTabMouseListener() {
        return new PopupReleaseListener();
    }

    protected MouseMotionListener createTabMouseMotionListener() {
        return new ListDragListener();
    }

    protected PropertyChangeListener createTabPropertyListener() {
        return new OrientationListener();
    }

    /**
     * Rows never scroll sideways, and the vertical bar appears only when the rows exceed the
     * viewport. Two client properties are set from strings[0] and strings[1].
     */
    protected JScrollPane createScrollPane() {
        final JScrollPane pane =
                new JScrollPane(list, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        pane.setFocusable(false);
        pane.setOpaque(false);

        pane.putClientProperty(strings[0], true);
        pane.putClientProperty(strings[1], false);

        return pane;
    }

    /**
     * Adds up the renderer's preferred heights for the displayed rows, each rendered unselected
     * and unfocused, then adds the viewport border's top and bottom insets. Example: rowcount 5,
     * eight items of height 18 and insets 1 and 1 give 5*18+2 = 92. A rowcount of 0 or less shows
     * every item, and a total of 0 falls back to 100.
     */
    protected int computePreferredHeight(final int rowcount) {
        int prefHeight = 0;
        final int itemCount = list.getModel().getSize();
        final int displayedItemCount = (rowcount > 0) ? Math.min(rowcount, itemCount) : itemCount;
        final ListCellRenderer renderer = list.getCellRenderer();
        Component comp = null;
        for (int i = 0; i < displayedItemCount; i++) {
            final Object value = list.getModel().getElementAt(i);
            comp = renderer.getListCellRendererComponent(list, value, i, false, false);
            final Dimension itemSize = comp.getPreferredSize();
            prefHeight += itemSize.height;
        }

        // add the viewport border height
        final Border viewPortBorder = scrollPane.getViewportBorder();
        final Insets insets = viewPortBorder.getBorderInsets(scrollPane);
        prefHeight += (insets.top + insets.bottom);

        return (prefHeight == 0) ? 100 : prefHeight;
    }

    /**
     * Both listeners are stored so uninstallListListeners can remove them; the mouse listener is
     * added only when its factory returns non-null.
     */
    protected void installListListeners() {
        if ((listMouseListener = createListMouseListener()) != null) {
            list.addMouseListener(listMouseListener);
        }
        // the motion listener is created but not added to the list
        listMouseMotionListener = createListMouseMotionListener();
    }

    /**
     * Connects the tabbed pane so its orientation changes, releases and drags reach this popup;
     * each field keeps its listener for uninstallTabListeners.
     */
    protected void installTabListeners() {
        if ((tabPropertyListener = createTabPropertyListener()) != null) {
            tabbedPane.addPropertyChangeListener(tabPropertyListener);
        }

        if ((tabMouseListener = createTabMouseListener()) != null) {
            tabbedPane.addMouseListener(tabMouseListener);
        }
        if ((tabMouseMotionListener = createTabMouseMotionListener()) != null) {
            tabbedPane.addMouseMotionListener(tabMouseMotionListener);
        }
    }

    /**
     * After the standard border is painted, one pixel at the top-left corner is drawn in the look
     * and feel's border color.
     */
    protected void paintBorder(final Graphics g) {
        super.paintBorder(g);
        g.setColor(LafColors.getBorderColor());
        g.drawLine(0, 0, 0, 0);
    }

    protected void startScrolling(final int direction) {
        // A running timer is stopped before a new one replaces it, so only one timer ticks at a
        // time.
        if (scrollTimerActive)
            scrollTimer.stop();

        scrollTimerActive = true;

        if (direction == SCROLL_UP) {
            scrollDirection = SCROLL_UP;
            // The point (1,1) in the scroll pane lies just inside its top edge, so this selects
            // the top visible row before the timer starts stepping upward.
            final Point point = SwingUtilities.convertPoint(scrollPane, 1, 1, list);
            final int top = list.locationToIndex(point);
            list.setSelectedIndex(top);

            final ScrollUpHandler scrollUpAction = new ScrollUpHandler(this);

            // Every 100 ms the handler calls selectPrevious, until the first row is reached or
            // stopScrolling runs.
            scrollTimer = new Timer(100, scrollUpAction);
            if (flag == 0) {
                scrollTimer.start();
                return;
            }
        }

        if (direction == SCROLL_DOWN) {
            scrollDirection = SCROLL_DOWN;
            final Dimension size = scrollPane.getSize();

            // Probes three pixels above the scroll pane's bottom edge to find the last visible
            // row.
            final Point point = SwingUtilities.convertPoint(scrollPane, new Point(1, size.height - 1 - 2), list);
            final int bottom = list.locationToIndex(point);
            list.setSelectedIndex(bottom);

            final ScrollDownHandler scrollDownAction = new ScrollDownHandler(this);
            scrollTimer = new Timer(100, scrollDownAction);
        }
        scrollTimer.start();

    }

    /**
     * Nulls the timer so a later startScrolling builds a new one; with no timer, only the active
     * flag is cleared.
     */
    protected void stopScrolling() {
        scrollTimerActive = false;
        if (scrollTimer != null) {
            scrollTimer.stop();
            scrollTimer = null;
        }
    }

    /**
     * Removes the listeners stored by installListListeners; AWT does nothing for a null listener
     * here.
     */
    protected void uninstallListListeners() {
        list.removeMouseListener(listMouseListener);
        list.removeMouseMotionListener(listMouseMotionListener);
    }

    /**
     * Removes the listeners stored by installTabListeners; a listener that was never created is
     * null, which AWT ignores.
     */
    protected void uninstallTabListeners() {
        tabbedPane.removePropertyChangeListener(tabPropertyListener);
        tabbedPane.removeMouseListener(tabMouseListener);
        tabbedPane.removeMouseMotionListener(tabMouseMotionListener);
    }

    /**
     * Expects a point in list coordinates: ListDragListener converts its events first, and a
     * listener on the list itself already receives them in these coordinates.
     */
    protected void selectItemAt(final MouseEvent me) {
        if (list == null)
            return;

        final Point p = me.getPoint();
        int index = list.locationToIndex(p);

        if (index == -1) {
            // outside list
            if (p.y < 0) {
                // above the list: select the first item
                index = 0;
                if (TabOverflowMenu.flag != 0)
                    index = list.getModel().getSize() - 1;
            } else {
                // below the list: select the last item
                index = list.getModel().getSize() - 1;
            }
        }

        // Comparing first avoids setting the same selection again on every mouse move.
        if (list.getSelectedIndex() != index) {
            list.setSelectedIndex(index);
        }
    }

    /**
     * Stops at the last row. With no selection (-1), it selects row 0 of a non-empty model.
     * ScrollDownHandler drives it.
     */
    final void selectNext() {
        final int i = list.getSelectedIndex();
        final int n = list.getModel().getSize();

        if (i < n - 1) {
            list.setSelectedIndex(i + 1);
            list.ensureIndexIsVisible(i + 1);
        }
    }

    /**
     * Installed on the tabbed pane, so each drag point is converted into list coordinates before
     * it is compared with the list's visible rectangle r.
     */
    protected class ListDragListener extends MouseMotionAdapter {
        public void mouseDragged(final MouseEvent e) {
            final boolean b = flag == 0;
            if (isVisible()) {
                final MouseEvent event = convertMouseEvent(e);
                final Rectangle r = new Rectangle();
                list.computeVisibleRect(r);

                // Inside the vertical band of visible rows, the drag selects directly: any
                // auto-scroll stops, and if x is also inside r, the row under the pointer is
                // selected.
                if (event.getPoint().y >= r.y && event.getPoint().y <= r.y + r.height - 1) {
                    draggedOutside = true;
                    if (scrollTimerActive) {
                        stopScrolling();
                    }
                    if (!r.contains(event.getPoint())) {
                        return;
                    }
                    selectItemAt(event);
                    if (b)
                        return;
                }

                // Past the band, a point above r scrolls up and one below scrolls down. A timer
                // running the other way is restarted, and one running the same way is left alone.
                if (draggedOutside) {
                    final int direction = event.getPoint().y < r.y ? SCROLL_UP : SCROLL_DOWN;

                    if (scrollTimerActive && scrollDirection != direction) {
                        stopScrolling();
                        startScrolling(direction);
                        if (b)
                            return;
                    }

                    if (scrollTimerActive) {
                        return;
                    }

                    startScrolling(direction);
                    if (b)
                        return;
                }
                // Before the drag has reached the list, moving above the tabbed pane's top edge
                // (negative y in its own coordinates) starts scrolling up.
                if (e.getPoint().y < 0) {
                    draggedOutside = true;
                    startScrolling(SCROLL_UP);
                }
            }
        }
    }

    /**
     * Selects the row under the pointer while it moves inside the list's visible area.
     */
    protected class ListMoveListener extends MouseMotionAdapter {

        public void mouseMoved(final MouseEvent e) {
            final Point p = e.getPoint();
            final Rectangle r = new Rectangle();
            list.computeVisibleRect(r);
            if (r.contains(p)) {
                selectItemAt(e);
            }
        }
    }

    /**
     * On release over the list, the selected element is read as a tab index. The tab is selected
     * only if it is enabled, but the popup hides either way. The repaint is queued with
     * invokeLater, so it runs after the current event has been handled.
     */
    protected class ListReleaseListener extends MouseAdapter {

        public void mouseReleased(final MouseEvent e) {
            final int val = ((Integer) list.getSelectedValue()).intValue();
            if (tabbedPane.isEnabledAt(val)) {
                tabbedPane.setSelectedIndex(val);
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
     * Installed on the tabbed pane. A release inside the list's visible rows picks the selected
     * tab and hides the popup. A release elsewhere hides it only if the drag had reached the list,
     * so a plain click leaves the popup open.
     */
    protected class PopupReleaseListener extends MouseAdapter {
        public void mouseReleased(final MouseEvent e) {
            if (isVisible()) {
                final Rectangle r = new Rectangle();
                final Point p = convertMouseEvent(e).getPoint();
                list.computeVisibleRect(r);
                if (r.contains(p)) {
                    final Integer index = (Integer) list.getSelectedValue();
                    // With no selected row, it returns without hiding or resetting the drag state.
                    if (index == null) {
                        return;
                    }
                    if (tabbedPane.isEnabledAt(index.intValue())) {
                        tabbedPane.setSelectedIndex(index.intValue());
                    }
                    hide();

                    if (TabOverflowMenu.flag == 0) {
                        draggedOutside = false;
                        stopScrolling();
                        return;
                    }
                }
                if (draggedOutside) {
                    hide();
                }
            }
            // Resets the state for the next gesture, wherever the release landed.
            draggedOutside = false;
            stopScrolling();
        }
    }

    /**
     * When the watched property changes, it gives the list, the scroll pane and the popup the
     * tabbed pane's new orientation; each is updated only if it differs.
     */
    protected class OrientationListener implements PropertyChangeListener {

        private static final String orientationProperty;

        static {
            // Builds the watched property name by XOR-ing each character of the literal with a key
            // that repeats every five characters, then interns the result.
            final char[] a = "".toCharArray();
            final int l = a.length;
            int i = 0;
            // the first character is decoded before the length is checked
            do {
                final int key;
                switch (i % 5) {
                    case 0:
                        key = 90;
                        break;
                    case 1:
                        key = 93;
                        break;
                    case 2:
                        key = 54;
                        break;
                    case 3:
                        key = 23;
                        break;
                    default:
                        key = 111;
                        break;
                }
                a[i] = (char) (a[i] ^ key);
                i++;
            } while (i < l);
            orientationProperty = new String(a).intern();
        }

        public void propertyChange(final PropertyChangeEvent e) {
            final String s = e.getPropertyName();
            if (s.equals(orientationProperty)) {
                final ComponentOrientation o =
                        (ComponentOrientation) e.getNewValue();
                if (list != null && list.getComponentOrientation() != o) {
                    list.setComponentOrientation(o);
                }
                if (scrollPane != null && scrollPane.getComponentOrientation() != o) {
                    scrollPane.setComponentOrientation(o);
                }
                if (o != getComponentOrientation()) {
                    setComponentOrientation(o);
                }
            }
        }
    }

    /**
     * Wraps the four values in a new Rectangle and stores it on the scroll pane under the
     * strings[4] client property.
     */
    public void setOverflowButtonBounds(final int x, final int y, final int width, final int height) {
        final Rectangle bounds = new Rectangle(x, y, width, height);
        scrollPane.putClientProperty(strings[4], bounds);
    }

    static {
        // Produces the seven keys, one per loop pass. kcode starts at -1 and the default case
        // stores slot 0; each later case stores slot i and then moves i and kcode on, so the slots
        // fill in order 0 to 6. Each pass XORs the characters of k with a key that repeats every
        // five characters and interns the result.
        final String[] s = new String[7];
        String[] a = s;
        int i = 0;
        String k = "";
        int kcode = -1;
        decode:
        while (true) {
            final char[] b = k.toCharArray();
            final int n = b.length;
            int c = 0;
            // the first character is decoded before the length is checked
            do {
                final int n3;
                switch (c % 5) {
                    case 0:
                        n3 = 122;
                        break;
                    case 1:
                        n3 = 15;
                        break;
                    case 2:
                        n3 = 95;
                        break;
                    case 3:
                        n3 = 95;
                        break;
                    default:
                        n3 = 75;
                        break;
                }
                b[c] = (char) (b[c] ^ n3);
                c++;
            } while (c < n);
            final String s3 = new String(b).intern();
            switch (kcode) {
                case 0: {
                    a[i] = s3;
                    a = s;
                    i = 2;
                    k = "";
                    kcode = 1;
                    continue;
                }
                case 1: {
                    a[i] = s3;
                    a = s;
                    i = 3;
                    k = "";
                    kcode = 2;
                    continue;
                }
                case 2: {
                    a[i] = s3;
                    a = s;
                    i = 4;
                    k = "";
                    kcode = 3;
                    continue;
                }
                case 3: {
                    a[i] = s3;
                    a = s;
                    i = 5;
                    k = "";
                    kcode = 4;
                    continue;
                }
                case 4: {
                    a[i] = s3;
                    a = s;
                    i = 6;
                    k = "";
                    kcode = 5;
                    continue;
                }
                case 5: {
                    // The last pass publishes the array, creates EMPTY_MODEL and leaves the loop;
                    // the finals strings and EMPTY_MODEL are assigned only here.
                    a[i] = s3;
                    strings = s;
                    EMPTY_MODEL = new ListModel() {
                        public void addListDataListener(final ListDataListener l) {
                        }

                        public Object getElementAt(final int index) {
                            return null;
                        }

                        public int getSize() {
                            return 0;
                        }

                        public void removeListDataListener(final ListDataListener l) {
                        }
                    };
                    popupKey = null;

                    break decode;
                }
                default: {
                    a[i] = s3;
                    a = s;
                    i = 1;
                    k = "";
                    kcode = 0;
                }
            }
        }
    }
}
