package com.nokia.laf.tabbedpane;

import com.nokia.laf.LafDefaults;
import com.nokia.widgets.WidgetConfig;
import com.nokia.widgets.util.ComponentProperties;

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

/**
 * Popup menu that lists tab indexes of a tabbed pane and selects the chosen tab.
 */
public class TabOverflowMenu extends JPopupMenu {

    private static final ListModel EMPTY_MODEL = new ListModel() {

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

    protected static final int SCROLL_UP = 0;
    protected static final int SCROLL_DOWN = 1;
    private static Object popupMarker;
    protected Timer scrollTimer;
    protected boolean dragActive = false;
    protected boolean scrolling = false;
    protected JList list;
    protected MouseListener listClickListener;
    protected MouseMotionListener listMotionListener;
    protected int maxRowCount = 5;
    protected MouseListener tabbedPaneClickListener;
    protected MouseMotionListener tabbedPaneMotionListener;
    // Listeners backing fields
    protected PropertyChangeListener orientationListener;
    protected int scrollDirection = SCROLL_UP;
    protected JScrollPane scrollPane;
    protected JTabbedPane tabbedPane;

    /**
     * Constructs a new instance.
     *
     * @param tabbedPane The tabbed pane the menu is used with.
     * @param model The model for the menu.
     */
    public TabOverflowMenu(JTabbedPane tabbedPane, ListModel model) {
        super();
        this.tabbedPane = tabbedPane;
        setLightWeightPopupEnabled(false);

        list = createList();
        configureList();
        list.setModel(model);

        scrollPane = createScrollPane();
        configureLayout();
        if (popupMarker == null) {
            // The marker object is taken once from a combo box client property.
            JComboBox comboBox = new JComboBox();
            popupMarker = comboBox.getClientProperty(strings[6]);

        }
    }

    /**
     * Gets the item at the specified index.
     *
     * @param index Index of the wanted item.
     *
     * @return The item at the given index.
     */
    public Integer getItemAt(int index) {
        return (Integer) list.getModel().getElementAt(index);
    }

    /**
     * Gets the number of items in the menu.
     *
     * @return The number of items in the menu.
     */
    public int getItemCount() {
        return list.getModel().getSize();
    }

    /**
     * Gets the number of menu items to be shown at any time.
     *
     * @return The number of menu items to be shown at any time.
     */
    public int getMaxRowCount() {
        return maxRowCount;
    }

    /**
     * Gets the index if the selected menu item.
     *
     * @return The index if the selected menu item.
     */
    public int getSelectedIndex() {
        return list.getSelectedIndex();
    }

    /**
     * Gets the selected menu item.
     *
     * @return The selected menu item, or null if none is selected.
     */
    public Object getSelectedValue() {
        return list.getSelectedValue();
    }

    @Override
    public void setVisible(boolean visible) {
        tabbedPane.putClientProperty(strings[1], visible ? popupMarker : null);
        super.setVisible(visible);
    }

    @Override
    public void hide() {
        int temp0 = guardCount;
        MenuSelectionManager manager = MenuSelectionManager.defaultManager();
        MenuElement[] selection = manager.getSelectedPath();
        for (int i = 0; i < selection.length; i++) {
            if (selection[i] == this) {
                manager.clearSelectedPath();
                if (temp0 == 0) {
                    break;
                }
            }
            if (temp0 != 0) {
                break;
            }
        }

        if (selection.length > 0) {
            tabbedPane.repaint();
        }
    }

    @Override
    public boolean isFocusTraversable() {
        return false;
    }

    /**
     * Sets the number of menu items to be shown at any time.
     *
     * @param maxRowCount The new maximum number of items to be shown.
     */
    public void setMaxRowCount(int maxRowCount) {
        this.maxRowCount = maxRowCount;
    }

    /**
     * Calculates and sets the size of the menu. The size is based on what items are in the menu.
     */
    public void setPopupSize() {
        int temp0 = guardCount;
        Insets insets = getInsets();

        Dimension preferredSize = list.getPreferredSize();
        preferredSize.width += insets.left + insets.right;
        preferredSize.height += insets.top + insets.bottom;

        int maxRowCount = ComponentProperties.getIntProperty(tabbedPane, strings[5]);
        if (list.getModel().getSize() > maxRowCount) {
            preferredSize.width += UIManager.getInt(strings[4]) - 1;
        }

        preferredSize.setSize(preferredSize.width, computeContentHeight(maxRowCount));
        Dimension popupSize = computePopupBounds(0, tabbedPane.getBounds().height, preferredSize.width, preferredSize.height).getSize();

        popupSize.height += 2;

        scrollPane.setMaximumSize(popupSize);
        scrollPane.setPreferredSize(popupSize);
        scrollPane.setMinimumSize(popupSize);
        list.revalidate();

        if (WidgetConfig.guardCount != 0) {
            guardCount = temp0 + 1;
        }
    }

    /**
     * Sets the menu item to be selected.
     *
     * @param index index of the item to be selected
     */
    public void setSelectedItem(int index) {
        list.setSelectedIndex(index);
        list.ensureIndexIsVisible(index);
    }

    /**
     * Shows the overflow menu. This method will take of setting the size of the menu before showing it.
     *
     * @param invoker The component the contextual menu will be shown in.
     * @param x The x coordinate of the menu.
     * @param y The y coordinate of the menu.
     */
    @Override
    public void show(Component invoker, int x, int y) {
        setPopupSize();
        super.show(invoker, x, y);
    }

    /**
     * Hides a visible menu or shows a hidden menu.
     */
    public void toggle() {
        setVisible(!isVisible());
    }

    protected void selectPrevious() {
        int index = list.getSelectedIndex();
        if (index > 0) {
            list.setSelectedIndex(index - 1);
            list.ensureIndexIsVisible(index - 1);
        }
    }

    /**
     * Gets the menu bounds based on the given location, size and whether or not the can fit on screen.
     * If the menu does not fit on the screen vertically, it is placed above the invoker.
     *
     * @param px The x location of the menu.
     * @param py The y location of the menu.
     * @param pw The width of the menu.
     * @param ph The height of the menu.
     * @return The bounds of the menu.
     */
    protected Rectangle computePopupBounds(int px, int py, int pw, int ph) {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        GraphicsConfiguration graphicsConfig = tabbedPane.getGraphicsConfiguration();
        Point point = new Point();

        SwingUtilities.convertPointFromScreen(point, tabbedPane);

        Rectangle screenBounds;

        // Use the screen bounds minus the screen insets if available,
        // otherwise the size of the default screen.
        if (graphicsConfig != null) {
            Insets screenInsets = toolkit.getScreenInsets(graphicsConfig);
            screenBounds = graphicsConfig.getBounds();
            screenBounds.width -= (screenInsets.left + screenInsets.right);
            screenBounds.height -= (screenInsets.top + screenInsets.bottom);
            if (guardCount != 0) {
                screenBounds = new Rectangle(point, toolkit.getScreenSize());
            }

        } else {
            screenBounds = new Rectangle(point, toolkit.getScreenSize());
        }

        Rectangle rect = new Rectangle(px, py, pw, ph);

        if (py + ph > screenBounds.y + screenBounds.height && ph < screenBounds.height) {
            rect.y = -rect.height;
        }

        return rect;

    }

    protected void configureList() {
        list.setFont(tabbedPane.getFont());
        list.setForeground(tabbedPane.getForeground());
        list.setBackground(UIManager.getColor(strings[0]));
        list.setBorder(BorderFactory.createEmptyBorder());
        list.setCellRenderer(new TabListCellRenderer(tabbedPane));
        list.setFocusable(false);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        installListListeners();
    }

    /**
     * Sets the layout of the menu container.
     */
    protected void configureLayout() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorderPainted(true);

        setBorder(new CompoundBorder(BorderFactory.createEmptyBorder(), new OverflowMenuBorder()));
        setOpaque(false);
        add(scrollPane);
        setDoubleBuffered(true);
        setFocusable(false);
    }

    protected MouseEvent toListEvent(MouseEvent e) {
        Component component = (Component) (e.getSource());
        Point point = SwingUtilities.convertPoint(component, e.getPoint(), list);
        MouseEvent convertedMouseEvent = new MouseEvent((Component) e.getSource(), e.getID(), e.getWhen(), e.getModifiers(), point.x, point.y, e.getClickCount(), e.isPopupTrigger());

        return convertedMouseEvent;
    }

    /**
     * Creates the list that shows the menu items.
     *
     * @return The created list.
     */
    protected JList createList() {
        return new OverflowList(this, EMPTY_MODEL);
    }

    /**
     * Creates the click listener to be attached to the menu list.
     *
     * @return The click listener.
     */
    protected MouseListener createListClickListener() {
        return new TabSelectHandler();
    }

    /**
     * Creates the motion listener to be attached to the menu list.
     *
     * @return The motion listener.
     */
    protected MouseMotionListener createListMotionListener() {
        return new ListMoveHandler();
    }

    /**
     * Creates the click listener to be attached to the tab pane.
     *
     * @return The click listener.
     */
    protected MouseListener createTabbedPaneClickListener() {
        return new ListReleaseHandler();
    }

    /**
     * Creates the motion listener to be attached to the tab pane.
     *
     * @return The motion listener.
     */
    protected MouseMotionListener createTabbedPaneMotionListener() {
        return new ListDragHandler();
    }

    /**
     * Creates the tab pane listener to be attached ot the tab pane.
     *
     * @return The tab pane listener.
     */
    protected PropertyChangeListener createOrientationListener() {
        return new OrientationListener();
    }

    /**
     * Creates the scrollpane to be attached to the menu panel.
     *
     * @return The created scroll pane.
     */
    protected JScrollPane createScrollPane() {
        JScrollPane sp = new JScrollPane(list, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        sp.setFocusable(false);
        sp.setOpaque(false);
        sp.putClientProperty(strings[3], true);
        sp.putClientProperty(strings[2], false);
        return sp;
    }

    /**
     * Calculates the popup content height.
     *
     * @param rowSelected The max row count.
     * @return The content height.
     */
    protected int computeContentHeight(int rowSelected) {
        int temp0 = guardCount;
        int menuItemCount = list.getModel().getSize();
        int numberOfRows = rowSelected > 0 ? Math.min(rowSelected, menuItemCount) : menuItemCount;
        int height = 0;

        ListCellRenderer renderer = list.getCellRenderer();
        Object value = null;
        for (int i = 0; i < numberOfRows; i++) {
            value = list.getModel().getElementAt(i);
            Component c = renderer.getListCellRendererComponent(list, value, i, false, false);
            height += c.getPreferredSize().height;
            if (temp0 != 0) {
                break;
            }
        }

        Border viewportBorder = scrollPane.getViewportBorder();
        Insets insets = viewportBorder.getBorderInsets(scrollPane);
        height += insets.top + insets.bottom;

        return height == 0 ? 100 : height;
    }

    /**
     * Installs the menu item listeners.
     */
    protected void installListListeners() {

        listClickListener = createListClickListener();
        if (listClickListener != null) {
            list.addMouseListener(listClickListener);
        }
    }

    /**
     * Installs the tab pane listeners.
     */
    protected void installTabbedPaneListeners() {
        orientationListener = createOrientationListener();
        if (orientationListener != null) {
            tabbedPane.addPropertyChangeListener(orientationListener);
        }
        tabbedPaneClickListener = createTabbedPaneClickListener();
        if (tabbedPaneClickListener != null) {
            tabbedPane.addMouseListener(tabbedPaneClickListener);
        }
        tabbedPaneMotionListener = createTabbedPaneMotionListener();
        if (tabbedPaneMotionListener != null) {
            tabbedPane.addMouseMotionListener(tabbedPaneMotionListener);
        }
    }

    @Override
    protected void paintBorder(Graphics graphics) {
        super.paintBorder(graphics);
        graphics.setColor(LafDefaults.getPopupBorderColor());
        graphics.drawLine(0, 0, 0, 0);
    }

    /**
     * Starts the timer that scrolls the list in the given direction.
     *
     * @param direction The scroll direction.
     */
    protected void startAutoScroll(int direction) {
        int index = 0;

        if (scrolling) {
            scrollTimer.stop();
        }

        scrolling = true;

        if (direction == SCROLL_UP) {
            scrollDirection = SCROLL_UP;
            Point point = SwingUtilities.convertPoint(scrollPane, 1, 1, list);
            index = list.locationToIndex(point);
            list.setSelectedIndex(index);
            ScrollUpListener al = new ScrollUpListener(this);
            scrollTimer = new Timer(100, al);
            if (guardCount == 0) {
                scrollTimer.start();
                return;
            }
        }
        if (direction == SCROLL_DOWN) {
            scrollDirection = SCROLL_DOWN;
            Dimension size = scrollPane.getSize();
            Point point = SwingUtilities.convertPoint(scrollPane, new Point(1, size.height - 1 - 2), list);

            index = list.locationToIndex(point);
            list.setSelectedIndex(index);
            ScrollDownListener al = new ScrollDownListener(this);
            scrollTimer = new Timer(100, al);
        }
        scrollTimer.start();
    }

    protected void stopAutoScroll() {
        scrolling = false;
        if (scrollTimer != null) {
            scrollTimer.stop();
            scrollTimer = null;
        }
    }

    protected void uninstallListListeners() {
        list.removeMouseListener(listClickListener);
        list.removeMouseMotionListener(listMotionListener);
    }

    protected void uninstallTabbedPaneListeners() {
        tabbedPane.removePropertyChangeListener(orientationListener);
        tabbedPane.removeMouseListener(tabbedPaneClickListener);
        tabbedPane.removeMouseMotionListener(tabbedPaneMotionListener);
    }

    /**
     * Selects and item based on the mouse position.
     *
     * @param e MouseEvent containing the coordinates of the current mouse position.
     */
    protected void selectItemAt(MouseEvent e) {

        if (list == null) {
            return;
        }

        Point point = e.getPoint();
        int index = list.locationToIndex(point);
        if (index == -1) {
            if (point.y < 0) {
                index = 0;
                if (guardCount != 0) {
                    index = list.getModel().getSize() - 1;
                }
            } else {
                index = list.getModel().getSize() - 1;
            }
        }
        if (list.getSelectedIndex() != index) {
            list.setSelectedIndex(index);
        }
    }

    final void selectNext() {
        int index = list.getSelectedIndex();
        if (index < (list.getModel().getSize() - 1)) {
            list.setSelectedIndex(index + 1);
            list.ensureIndexIsVisible(index + 1);
        }
    }

    /**
     * Handles mouse drags in a List.
     */
    protected class ListDragHandler extends MouseMotionAdapter {

        @Override
        public void mouseDragged(MouseEvent e) {
            int temp0 = guardCount;
            if (isVisible()) {
                MouseEvent newEvent = toListEvent(e);
                Rectangle r = new Rectangle();
                list.computeVisibleRect(r);
                if ((newEvent.getPoint().y >= r.y) && (newEvent.getPoint().y <= (r.y + r.height - 1))) {
                    dragActive = true;
                    if (scrolling) {
                        stopAutoScroll();
                    }
                    if (r.contains(newEvent.getPoint())) {
                        selectItemAt(newEvent);
                    }
                    if (temp0 == 0) {
                        return;
                    }
                }
                if (dragActive) {
                    int k = newEvent.getPoint().y < r.y ? SCROLL_UP : SCROLL_DOWN;
                    if ((scrolling) && (scrollDirection != k)) {
                        stopAutoScroll();
                        startAutoScroll(k);
                        if (temp0 == 0) {
                            return;
                        }
                    }
                    if (!scrolling) {
                        startAutoScroll(k);
                    }
                    if (temp0 == 0) {
                        return;
                    }
                }

                if (e.getPoint().y < 0) {
                    dragActive = true;
                    startAutoScroll(SCROLL_UP);
                }
            }
        }
    }

    /**
     * Listens to mouse releases.
     */
    protected class ListReleaseHandler extends MouseAdapter {

        @Override
        public void mouseReleased(MouseEvent anEvent) {

            if (isVisible()) {
                Rectangle bounds = new Rectangle();
                MouseEvent newEvent = toListEvent(anEvent);
                Point point = newEvent.getPoint();
                list.computeVisibleRect(bounds);
                if (bounds.contains(point)) {
                    Integer selectedValue = (Integer) list.getSelectedValue();
                    if (selectedValue == null) {
                        return;
                    }
                    int index = selectedValue.intValue();
                    if (tabbedPane.isEnabledAt(index)) {
                        tabbedPane.setSelectedIndex(index);
                    }
                    hide();
                    if (guardCount == 0) {
                        dragActive = false;
                        stopAutoScroll();
                        return;
                    }
                }

                if (dragActive) {
                    hide();
                }
            }
            dragActive = false;
            stopAutoScroll();
        }
    }

    protected class ListMoveHandler extends MouseMotionAdapter {

        @Override
        public void mouseMoved(MouseEvent e) {
            Point point = e.getPoint();
            Rectangle r = new Rectangle();
            list.computeVisibleRect(r);
            if (r.contains(point)) {
                selectItemAt(e);
            }
        }
    }

    protected class OrientationListener implements PropertyChangeListener {

        private static final String propertyName;

        static {
            char[] values = "".toCharArray();
            for (int i = 0; i < values.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 39;
                        break;
                    case 1:
                        mask = 87;
                        break;
                    case 2:
                        mask = 88;
                        break;
                    case 3:
                        mask = 83;
                        break;
                    default:
                        mask = 95;
                        break;
                }
                values[i] = (char) (values[i] ^ mask);
            }
            propertyName = new String(values).intern();
        }

        @Override
        public void propertyChange(PropertyChangeEvent e) {
            String propertyChange = e.getPropertyName();
            if (propertyName.equals(propertyChange)) {
                ComponentOrientation newOrientation = (ComponentOrientation) e.getNewValue();

                if (list != null && list.getComponentOrientation() != newOrientation) {
                    list.setComponentOrientation(newOrientation);
                }
                if (scrollPane != null && scrollPane.getComponentOrientation() != newOrientation) {
                    scrollPane.setComponentOrientation(newOrientation);
                }
                if (newOrientation != getComponentOrientation()) {
                    setComponentOrientation(newOrientation);
                }
            }
        }
    }

    protected class TabSelectHandler extends MouseAdapter {

        @Override
        public void mouseReleased(MouseEvent anEvent) {
            int index = ((Integer) list.getSelectedValue()).intValue();
            if (tabbedPane.isEnabledAt(index)) {
                tabbedPane.setSelectedIndex(index);
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        tabbedPane.repaint();
                    }
                });
            }
            hide();
        }
    }

    public void setOverflowButtonBounds(int x, int y, int width, int height) {
        scrollPane.putClientProperty(strings[7], new Rectangle(x, y, width, height));
    }

    public static int guardCount;
    private static final String[] strings;

    static {
        String[] encoded = new String[]{"", "", "", "", "", "", "", ""};
        String[] src = new String[8];
        for (int index = 0; index < encoded.length; index++) {
            char[] values = encoded[index].toCharArray();
            for (int i = 0; i < values.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 91;
                        break;
                    case 1:
                        mask = 125;
                        break;
                    case 2:
                        mask = 24;
                        break;
                    case 3:
                        mask = 64;
                        break;
                    default:
                        mask = 2;
                        break;
                }
                values[i] = (char) (values[i] ^ mask);
            }
            src[index] = new String(values).intern();
        }
        strings = src;

        popupMarker = null;
    }
}
