/*
 * A popup menu whose items sit in an inner panel that is scrolled through a viewport, so a menu
 * taller than the screen still fits. Items added by callers are routed into that panel. The panel
 * is moved either by two hover-driven scroll buttons or by a wrapping JScrollPane when aligned
 * with the invoker. Each time the popup is about to show, resizeToFit caps its height against the
 * usable screen height. While shown, the popup listens to MenuSelectionManager and splices the
 * viewport and panel into the selected path, so the selected item can be scrolled into view. The
 * scroll buttons and the repeating timer share hoveredButton.
 */
package com.nokia.widgets;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.widgets.buttons.SplitPopupButton;
import com.nokia.widgets.buttons.PToolButton;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.layout.PVerticalLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.Scrollable;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Listens to its own popup events to resize before showing, and to MenuSelectionManager changes to
 * keep the selected item visible.
 */
public class ScrollablePopupMenu extends JPopupMenu implements PopupMenuListener, ChangeListener {
    private JButton scrollDownButton;
    private JButton scrollUpButton;
    private JViewport viewport;
    private JPanel itemPanel;
    private Timer scrollTimer;
    /**
     * Set by ScrollButton.mouseEntered and cleared on exit; the timer scrolls down only when this
     * equals scrollDownButton and scrolls up in every other case.
     */
    private Component hoveredButton;
    /**
     * Chooses between a bare viewport with the scroll buttons and a JScrollPane around the
     * viewport; change it through setAlignWithInvoker so the layout is rebuilt.
     */
    private boolean alignWithInvoker;
    /**
     * Caps how many leading items computePreferredHeight sums; read on the next show, not when
     * set.
     */
    private int maximumRowCount;
    /**
     * Written by setPopupAboveCombo and read by getPopupLocation.
     */
    private boolean popupAboveCombo;
    /**
     * Keys used by index below as BorderLayout constraints, keystroke specs, action names and a
     * client property name, built once when the class loads.
     */
    private static final String[] strings = {
            decode("", 8, 43, 3, 71, 55),
            decode("", 8, 43, 3, 71, 55),
            decode("", 8, 43, 3, 71, 55),
            decode("", 8, 43, 3, 71, 55),
            decode("", 8, 43, 3, 71, 55),
            decode("", 8, 43, 3, 71, 55),
            decode("", 8, 43, 3, 71, 55),
            decode("", 8, 43, 3, 71, 55),
            decode("", 8, 43, 3, 71, 55),
            decode("", 8, 43, 3, 71, 55),
            decode("", 8, 43, 3, 71, 55)
    };

    // Reverses the XOR scrambling of a string literal with a repeating five-value key
    private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key cycles with the index, so index 7 takes key2 (7 % 5 = 2) and index 10 takes
            // key0 again.
            switch (index % 5) {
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
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning lets equal decoded keys share one String instance.
        return new String(chars).intern();
    }

    public ScrollablePopupMenu() {
        // The viewport must exist before any add call, because addImpl compares against it to
        // decide where a component goes.
        viewport = new MenuViewport();
        itemPanel = new ItemPanel();
        alignWithInvoker = false;
        maximumRowCount = 12;
        popupAboveCombo = false;
        BorderLayout layout = new BorderLayout();
        setLayout(layout);

        // The item panel is the viewport's view, so moving the view position scrolls the items.
        viewport.setView(itemPanel);

        itemPanel.setBackground(javax.swing.UIManager.getColor("PopupMenu.background"));
        itemPanel.setLayout(new PVerticalLayout(3, 0, 0, 0));

        // A direction of -1 gives the icon variant used for scrolling up; any other value gives
        // the one used for scrolling down.
        scrollDownButton = new ScrollButton(1);
        scrollUpButton = new ScrollButton(-1);
        // Both button fields are assigned before these adds, so addImpl recognises them and keeps
        // them out of the item panel.
        add(scrollUpButton, strings[8]);
        add(scrollDownButton, strings[6]);
        updateLayout();
        addPopupMenuListener(this);

        // Condition 2 is WHEN_IN_FOCUSED_WINDOW. An input-map value reaches an action only when it
        // equals an action-map key; ScrollAction(true) selects the first item and
        // ScrollAction(false) the last.
        getInputMap(2).put(KeyStroke.getKeyStroke(strings[4]), strings[2]);
        getActionMap().put(strings[5], new ScrollablePopupMenu.ScrollAction(true));
        getInputMap(2).put(KeyStroke.getKeyStroke(strings[3]), strings[7]);
        getActionMap().put(strings[1], new ScrollablePopupMenu.ScrollAction(false));
        // Each tick moves the view 10 pixels toward the hovered button. Starting from y = 0 an
        // upward step gives -10, which fails the > -10 test, so the view stays put at the top.
        scrollTimer = new Timer(80, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Point p = viewport.getViewPosition();
                int direction = hoveredButton == scrollDownButton ? 1 : -1;
                p.y += (direction * 10);
                if(direction < 0) {
                    if(p.y > -10) {
                        viewport.setViewPosition(p);
                        if (com.nokia.laf.borders.BaseBorder.countingEnabled) {
                            viewport.setViewPosition(p);
                        }
                    }
                } else {
                    viewport.setViewPosition(p);
                }

                // Rechecked after every step, so the down button hides at the bottom and the up
                // button hides at the top.
                updateScrollButtons();
                repaint();
            }
        });
        // Runs until mouseExited stops it; mouseEntered restarts it.
        scrollTimer.setRepeats(true);
    }

    /**
     * Rebuilds the popup's children for the current alignWithInvoker value, then revalidates so
     * the new layout takes effect.
     */
    protected void updateLayout() {
        if(!alignWithInvoker) {
            add(viewport, strings[10]);
        } else {
            JScrollPane sp = new JScrollPane();
            sp.setOpaque(false);
            sp.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, getBackground()));
            sp.setViewportBorder(BorderFactory.createEmptyBorder());
            // 31 is JScrollPane's HORIZONTAL_SCROLLBAR_NEVER, leaving only vertical scrolling.
            sp.setHorizontalScrollBarPolicy(31);
            sp.getVerticalScrollBar().setOpaque(false);
            ((JComponent)sp.getVerticalScrollBar().getComponent(0)).setOpaque(false);
            // This reparents the viewport into the scroll pane, which is why addImpl compares
            // against viewport.getParent() in aligned mode.
            sp.setViewport(viewport);
            add(sp, strings[9]);
            if(com.nokia.laf.borders.BaseBorder.countingEnabled) {
                add(viewport, strings[10]);
            }
        }

        revalidate();
        repaint();
    }

    public void setAlignWithInvoker(boolean v) {
        alignWithInvoker = v;
        updateLayout();
    }

    public boolean getAlignWithInvoker() {
        return alignWithInvoker;
    }

    /**
     * Every add passes through here. Anything other than the viewport (or its scroll pane) and the
     * two scroll buttons goes into itemPanel, so callers' menu items land in the scrolled panel
     * rather than in the popup itself.
     */
    protected void addImpl(Component comp, Object constraints, int index) {
        boolean isViewport = alignWithInvoker ? comp == viewport.getParent() : comp == viewport;
        if(!isViewport && comp != scrollDownButton && comp != scrollUpButton) {
            itemPanel.add(comp, constraints, index);
            if(!com.nokia.laf.borders.BaseBorder.countingEnabled) {
                return;
            }
        }
        super.addImpl(comp, constraints, index);
    }

    /**
     * An empty item panel shows nothing. super.show sets the invoker, so getInvoker() here still
     * returns the previous one and is null on the very first show, which skips the above/below
     * decision that time. super.show then reaches popupMenuWillBecomeVisible through setVisible,
     * and that is where resizeToFit runs.
     */
    public void show(Component invoker, int x, int y) {
        if(itemPanel.getComponentCount() == 0) {
            return;
        }

        if(getInvoker() != null) {
            setPopupAboveCombo();
        }

        super.show(invoker, x, y);
    }

    /**
     * While visible, the popup listens for selection changes and rewrites the selected path. A
     * JMenu invoker keeps its path and gains the viewport and panel, so a path of 3 becomes 5. Any
     * other invoker gets exactly [this, viewport, itemPanel], the length-3 path that
     * ScrollAction.isEnabled looks for. The casts hold because MenuViewport and ItemPanel
     * implement MenuElement.
     */
    public void setVisible(boolean b) {
        boolean isBinary = com.nokia.laf.borders.BaseBorder.countingEnabled;
        super.setVisible(b);
        MenuSelectionManager menuManager = MenuSelectionManager.defaultManager();
        if(b) {
            menuManager.addChangeListener(this);
            if(getInvoker() instanceof JMenu) {
                MenuElement[] event = menuManager.getSelectedPath();
                MenuElement[] newEvent = Arrays.copyOf(event, event.length + 2);
                newEvent[newEvent.length - 2] = (MenuElement) viewport;
                newEvent[newEvent.length - 1] = (MenuElement) itemPanel;
                menuManager.setSelectedPath(newEvent);
                updateScrollButtons();
                if (!isBinary) {
                    return;
                }
            }

            MenuElement[] newEvent2 = new MenuElement[]{this, (MenuElement) viewport, (MenuElement) itemPanel};
            menuManager.setSelectedPath(newEvent2);
            if (!isBinary) {
                return;
            }
        }

        // Reached when hiding, so the listener is registered only while the popup is shown.
        menuManager.removeChangeListener(this);
    }

    /**
     * Sets the popup's own preferred size and derives the item panel's width from it; the panel
     * keeps the viewport's preferred height. A null size leaves both unchanged.
     */
    public void setPreferredSize(Dimension size) {
        boolean isBinary = com.nokia.laf.borders.BaseBorder.countingEnabled;
        int prefPCWidth = itemPanel.getPreferredSize().width;
        int prefComboWidth = getInvoker().getPreferredSize().width;
        int availSpace = this.computeAvailableHeight(this.getScreenHeight());
        int prefListHeight = this.viewport.getPreferredSize().height;
        if(size != null) {
            // The default width is the requested width minus 7. This is replaced only when aligned
            // and the items are narrower than the invoker.
            int prefWidth = size.width - 7;
            super.setPreferredSize(size);
            sizing: {
                // A JMenu invoker whose list fits keeps the default width, and one whose list is
                // too tall takes size.width - 25. Other invokers use the invoker's width minus 22
                // when the list is too tall and minus 6 otherwise. For example, a 200 px invoker
                // with a fitting list gives 194.
                if(alignWithInvoker && prefPCWidth < prefComboWidth) {
                    if(getInvoker() instanceof JMenu) {
                        if(this.viewport.getPreferredSize().height <= availSpace) {
                            break sizing;
                        }
                        prefWidth = size.width - 25;
                        if (!isBinary) {
                            break sizing;
                        }
                    }

                    if(this.viewport.getPreferredSize().height > availSpace) {
                        prefWidth = prefComboWidth - 22;
                        if (isBinary) {
                            prefWidth = prefComboWidth - 6;
                        }
                    } else {
                        prefWidth = prefComboWidth - 6;
                    }
                }
            }

            itemPanel.setPreferredSize(new Dimension(prefWidth, prefListHeight));
        }
    }

    /**
     * Sizing is redone on every show, because the screen and the invoker position can change
     * between shows.
     */
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        this.resizeToFit();
    }

    /**
     * Content height is the preferred height minus the popup insets. If it fits the available
     * height, the insets are restored, the size is applied and both scroll buttons are hidden.
     * Otherwise the aligned path uses the height of the first maximumRowCount rows, and a
     * SplitPopupButton invoker is also repositioned. The unaligned path uses the usable screen
     * height minus 22, for example 1040 - 22 = 1018. Both branches go through the overridden
     * setPreferredSize, so the panel width follows.
     */
    public void resizeToFit() {
        boolean isBinary = com.nokia.laf.borders.BaseBorder.countingEnabled;
        Dimension size = this.getPreferredSize();
        Insets insets = this.getInsets();
        size.height -= insets.top + insets.bottom;
        int availSpace = this.getScreenHeight();
        int availListHeight = this.computeAvailableHeight(availSpace);
        if(size.height > availListHeight) {
            int prefHeight = this.computePreferredHeight(this.getMaximumRowCount());
            int width = (int)size.getWidth();
            size.width += insets.left + insets.right;
            sizing: {
                if(alignWithInvoker) {
                    this.setPreferredSize(new Dimension(width, prefHeight));
                    // Aligned popups whose invoker is not a SplitPopupButton keep the row-based
                    // height and skip the screen-based height below.
                    if(!(getInvoker() instanceof SplitPopupButton)) {
                        break sizing;
                    }
                    this.setLocation(this.getPopupLocation(prefHeight));
                    if (!isBinary) {
                        break sizing;
                    }
                }

                this.setPreferredSize(new Dimension(width, availSpace - 22));
            }
            // Runs after the new size is applied, so visibility reflects the new extent.
            this.updateScrollButtons();
            if (!isBinary) {
                this.revalidate();
                this.repaint();
                return;
            }
        }

        size.height += insets.top + insets.bottom;
        this.setPreferredSize(size);
        this.scrollDownButton.setVisible(false);
        this.scrollUpButton.setVisible(false);
        this.revalidate();
        this.repaint();
    }

    /**
     * Above the invoker, the popup's top is the invoker's screen y minus the popup height plus 6;
     * below, it starts 4 px above the invoker's bottom edge. Both are shifted 1 px left. With the
     * invoker at y = 500 and 24 px tall and a 300 px popup, that gives y = 206 above and 520
     * below.
     */
    private Point getPopupLocation(int availSpace) {
        Point loc = getInvoker().getLocationOnScreen();
        return isPopupAboveCombo() && !com.nokia.laf.borders.BaseBorder.countingEnabled ? new Point(loc.x - 1, loc.y - availSpace + 6) : new Point(loc.x - 1, loc.y + getInvoker().getHeight() - 4);
    }

    /**
     * Returns the height of the invoker's screen minus the top and bottom screen insets the
     * toolkit reports, for example 1080 - 40 = 1040.
     */
    private int getScreenHeight() {
        GraphicsConfiguration gc = getInvoker().getGraphicsConfiguration();
        Rectangle screenBounds = gc.getBounds();
        Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
        return screenBounds.height - (screenInsets.top + screenInsets.bottom);
    }

    /**
     * For a SplitPopupButton invoker this is the space below it: usable height minus its screen y
     * minus its height, for example 1040 - 500 - 24 = 516. Other invokers get the whole usable
     * height.
     */
    private int computeAvailableHeight(int availSpace) {
        int height;
        if(getInvoker() instanceof SplitPopupButton) {
            height = availSpace - getInvoker().getLocationOnScreen().y - getInvoker().getHeight();
            if(!com.nokia.laf.borders.BaseBorder.countingEnabled) {
                return height;
            }
        }
        height = availSpace;
        return height;
    }

    /**
     * Sums the preferred heights of the first min(maxRowCount, item count) items and adds the
     * popup's top and bottom insets. For example, 12 rows of 26 px with 2 px insets give 316.
     */
    private int computePreferredHeight(int maxRowCount) {
        boolean isBinary = com.nokia.laf.borders.BaseBorder.countingEnabled;
        int h = 0;
        int count = Math.min(maxRowCount, itemPanel.getComponentCount());
        Insets i = getInsets();

        // When BaseBorder.countingEnabled is set, the condition also admits j == 0, so the first
        // item is always measured.
        for(int j = 0; j < count || isBinary && j == 0; ++j) {
            Component component = itemPanel.getComponent(j);
            h += component.getPreferredSize().height;
        }

        return h + i.top + i.bottom;
    }

    /**
     * In aligned mode the scroll pane does the scrolling, so both buttons stay hidden. Otherwise
     * down is shown while the view's bottom lies short of the view height, and up is shown while y
     * > 0. For example, a view 600 tall with a 300 px extent at y = 300 hides down, because 300 +
     * 300 >= 600.
     */
    private void updateScrollButtons() {
        if(alignWithInvoker) {
            scrollDownButton.setVisible(false);
            scrollUpButton.setVisible(false);
        } else {
            Point loc = viewport.getViewPosition();
            if(loc.y + viewport.getExtentSize().getHeight() >= viewport.getViewSize().height) {
                scrollDownButton.setVisible(false);
                if (com.nokia.laf.borders.BaseBorder.countingEnabled) {
                    scrollDownButton.setVisible(true);
                }
            } else {
                scrollDownButton.setVisible(true);
            }

            scrollUpButton.setVisible(loc.y > 0);
        }

    }

    /**
     * Nothing to undo here; the selection listener is removed in setVisible(false).
     */
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
    }

    public int getMaximumRowCount() {
        return maximumRowCount;
    }

    public void setMaximumRowCount(int maximumRowCount) {
        this.maximumRowCount = maximumRowCount;
    }

    public boolean isPopupAboveCombo() {
        return popupAboveCombo;
    }

    /**
     * Only aligned popups decide. They open above when the first rows need more height than is
     * available, and the result is stored as a client property under strings[0] for code that
     * reads the popup's properties.
     */
    public void setPopupAboveCombo() {
        if(alignWithInvoker) {
            int prefHeight = computePreferredHeight(getMaximumRowCount());
            int availHeight = computeAvailableHeight(getScreenHeight());
            if(prefHeight > availHeight) {
                popupAboveCombo = true;
                if (com.nokia.laf.borders.BaseBorder.countingEnabled) {
                    popupAboveCombo = false;
                }
            } else {
                popupAboveCombo = false;
            }

            putClientProperty(strings[0], isPopupAboveCombo());
        }

    }

    /**
     * A path longer than 3 means something beyond the panel is selected. Only the innermost
     * ScrollablePopupMenu in the path reacts, so nested popups do not scroll their parents. An
     * item's bounds are in itemPanel coordinates when it is a direct child of the panel.
     */
    public void stateChanged(ChangeEvent e) {
        if(itemPanel.getComponentCount() != 0) {
            MenuSelectionManager manager = MenuSelectionManager.defaultManager();
            MenuElement[] elements = manager.getSelectedPath();
            if(elements != null && elements.length > 3 && this.isInMenuPath()) {
                MenuElement last = elements[elements.length - 1];
                if(last != itemPanel) {
                    itemPanel.scrollRectToVisible(((Component)last).getBounds());
                }

            }
        }
    }

    /**
     * Scans the path from its end; the first ScrollablePopupMenu found decides the answer. A path
     * with none returns false.
     */
    private boolean isInMenuPath() {
        boolean isBinary = com.nokia.laf.borders.BaseBorder.countingEnabled;
        MenuSelectionManager manager = MenuSelectionManager.defaultManager();
        MenuElement[] elements = manager.getSelectedPath();

        for(int last = elements.length - 1; last >= 0 || isBinary && last == elements.length - 1; --last) {
            if(elements[last] instanceof ScrollablePopupMenu) {
                return elements[last] == this;
            }
        }

        return false;
    }

    /**
     * Sits in the selection path between the viewport and the items. Its event hooks are empty
     * because MenuSelectionManager navigates through getSubElements. As a Scrollable it does not
     * track the viewport's size, so it keeps its preferred size and can scroll.
     */
    private class ItemPanel extends JPanel implements MenuElement, Scrollable {
        private ItemPanel() {
        }

        public void processMouseEvent(MouseEvent event, MenuElement[] path, MenuSelectionManager manager) {
        }

        public void processKeyEvent(KeyEvent event, MenuElement[] path, MenuSelectionManager manager) {
        }

        public void menuSelectionChanged(boolean isIncluded) {
        }

        /**
         * Only children that implement MenuElement are returned, so plain components such as
         * JSeparator are skipped during keyboard navigation.
         */
        public MenuElement[] getSubElements() {
            boolean isBinary = com.nokia.laf.borders.BaseBorder.countingEnabled;
            List subPopups = new ArrayList();

            for(int i = 0; i < this.getComponentCount() || isBinary && i == 0; ++i) {
                Component c = this.getComponent(i);
                if(c instanceof MenuElement) {
                    subPopups.add((MenuElement)c);
                }
            }

            return (MenuElement[])subPopups.toArray(new MenuElement[subPopups.size()]);
        }

        public Component getComponent() {
            return this;
        }

        public Dimension getPreferredScrollableViewportSize() {
            return this.getPreferredSize();
        }

        /**
         * A fixed 26 px per scroll unit; the block increment is one visible page.
         */
        public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
            return 26;
        }

        public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
            return (int)visibleRect.getHeight();
        }

        public boolean getScrollableTracksViewportWidth() {
            return false;
        }

        public boolean getScrollableTracksViewportHeight() {
            return false;
        }
    }

    /**
     * Links the popup to the item panel in the selection path; its single sub-element is its view,
     * the item panel set in the constructor.
     */
    private class MenuViewport extends JViewport implements MenuElement {
        private MenuViewport() {
        }

        public void processMouseEvent(MouseEvent event, MenuElement[] path, MenuSelectionManager manager) {
        }

        public void processKeyEvent(KeyEvent event, MenuElement[] path, MenuSelectionManager manager) {
        }

        public void menuSelectionChanged(boolean isIncluded) {
        }

        public MenuElement[] getSubElements() {
            return new MenuElement[]{(MenuElement)this.getView()};
        }

        public Component getComponent() {
            return this;
        }
    }

    /**
     * Selects the first or last item by appending it to the selected path. For example, [popup,
     * viewport, itemPanel] becomes length 4, and stateChanged then sees more than 3 elements and
     * scrolls that item into view.
     */
    private class ScrollAction extends AbstractAction {
        private boolean first;

        public ScrollAction(boolean first) {
            this.first = true;
            this.first = first;
        }

        public void actionPerformed(ActionEvent e) {
            // Checked again here because the action can be invoked directly, not only through the
            // key binding.
            if(this.isEnabled()) {
                MenuElement[] elements = MenuSelectionManager.defaultManager().getSelectedPath();
                MenuElement[] newEvent = Arrays.copyOf(elements, elements.length + 1);
                newEvent[newEvent.length - 1] = (MenuElement)itemPanel.getComponent(this.first ? 0 : itemPanel.getComponentCount() - 1);
                MenuSelectionManager.defaultManager().setSelectedPath(newEvent);
            }

        }

        public boolean isEnabled() {
            MenuElement[] elements = MenuSelectionManager.defaultManager().getSelectedPath();
            // Enabled only for the exact length-3 path built by setVisible for non-JMenu invokers,
            // with a non-empty panel whose target item is a MenuElement.
            return elements == null ? false : elements.length == 3 && elements[2] == itemPanel && itemPanel.getComponentCount() > 0 && itemPanel.getComponent(this.first ? 0 : itemPanel.getComponentCount() - 1) instanceof MenuElement;
        }
    }

    /**
     * A 40x18 arrow button that never takes focus and stays hidden until updateScrollButtons shows
     * it. It listens to its own mouse events to drive scrollTimer.
     */
    private class ScrollButton extends PToolButton implements MouseListener {
        /**
         * UIManager key for the color that fills the button before its icon is drawn.
         */
        private static final String colorKey = decode("", 41, 27, 124, 98, 34);

        public ScrollButton(int direction) {
            boolean isBinary = com.nokia.laf.borders.BaseBorder.countingEnabled;
            // The two branches differ only in the ArrowIcon's last argument; the rest of the setup
            // is repeated before the early return.
            if(direction == -1) {
                this.setIcon(new ArrowIcon(8, 4, NokiaLookAndFeel.getFocusColor(), 1));
                this.setRolloverIcon(new ArrowIcon(8, 4, LafDefaults.getRolloverColor(), 1));
                if (!isBinary) {
                    this.setFocusable(false);
                    this.setPreferredSize(new Dimension(40, 18));
                    this.setDefaultCapable(false);
                    this.setVisible(false);
                    this.addMouseListener(this);
                    return;
                }
            }

            this.setIcon(new ArrowIcon(8, 4, NokiaLookAndFeel.getFocusColor(), 5));
            this.setRolloverIcon(new ArrowIcon(8, 4, LafDefaults.getRolloverColor(), 5));
            this.setFocusable(false);
            this.setPreferredSize(new Dimension(40, 18));
            this.setDefaultCapable(false);
            this.setVisible(false);
            this.addMouseListener(this);
        }

        /**
         * The fill covers the whole button so the area behind the arrow takes the color stored
         * under colorKey.
         */
        protected void paintComponent(Graphics g) {
            g.setColor(UIManager.getColor(colorKey));
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            super.paintComponent(g);
        }

        public void mouseClicked(MouseEvent e) {
        }

        /**
         * Pressing while hovering speeds scrolling from 80 ms to 30 ms per 10 px step; releasing
         * restores 80 ms.
         */
        public void mousePressed(MouseEvent e) {
            scrollTimer.setDelay(30);
        }

        public void mouseReleased(MouseEvent e) {
            scrollTimer.setDelay(80);
        }

        /**
         * restart resets any pending delay, so the first step comes one full delay after the
         * pointer enters.
         */
        public void mouseEntered(MouseEvent e) {
            hoveredButton = e.getComponent();
            scrollTimer.restart();
        }

        /**
         * Stopping the timer is what ends scrolling; with hoveredButton null, any further tick
         * would scroll upward.
         */
        public void mouseExited(MouseEvent e) {
            scrollTimer.stop();
            hoveredButton = null;
        }
    }
}
