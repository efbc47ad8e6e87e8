/*
 * Wraps a popup menu's items in a panel inside a viewport so that a long menu can scroll, either
 * by hovering over up/down arrow buttons or, when aligned with its invoker, through a standard
 * scroll pane. `addImpl` sends every ordinary child into that content panel, while the arrow
 * buttons and the viewport (or its scroll pane) sit directly on the popup in a BorderLayout. Just
 * before the popup shows, `layoutPopup` compares the content height with the screen height
 * available. When the content is too tall, it caps the popup's size and updates the arrows. The
 * viewport and content panel act as MenuElements and are appended to the MenuSelectionManager path
 * on show, so menu navigation can reach the items inside them.
 */
package com.jalsalor.widgets;

import com.jalsalor.laf.ArcConstants;
import com.jalsalor.laf.ThemeManager;
import com.jalsalor.widgets.buttons.BaseButton;
import com.jalsalor.widgets.buttons.SplitButton;
import com.jalsalor.widgets.icons.ArrowIcon;
import com.jalsalor.widgets.layout.PVerticalLayout;

import java.awt.BorderLayout;
import java.awt.Color;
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

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.ScrollPaneConstants;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * The popup registers itself as its own PopupMenuListener, so that `layoutPopup` runs before every
 * showing.
 */
public class ScrollablePopupMenu extends JPopupMenu implements PopupMenuListener {

    /**
     * This and `upButton` start hidden; `updateScrollButtons` or `layoutPopup` decides whether
     * they are visible.
     */
    private JButton downButton;

    private JButton upButton;

    /**
     * The viewport's parent is the popup itself in arrow mode, or a JScrollPane when
     * `alignWithInvoker` is true.
     */
    private JViewport viewport = new PopupViewport();

    /**
     * All menu items end up here through `addImpl`.
     */
    private JPanel contentPanel = new ScrollContentPanel();

    private Timer scrollTimer;

    /**
     * Set by an arrow button on mouse entry and cleared on exit; the timer scrolls down only when
     * this is `downButton`, and up for any other value.
     */
    private Component hoveredComponent;

    /**
     * Selects between scroll-pane mode (true) and hover-arrow mode (false); changing it through
     * the setter rebuilds the layout.
     */
    private boolean alignWithInvoker = false;

    /**
     * The number of rows `getContentHeight` measures when sizing the popup in aligned mode.
     */
    private int maxRowCount = 12;
    
    //Boolean property to indicate whether popup is drawn above the combo.
    private boolean popupAboveCombo = false;
    
    /**
     * Indices 0 to 2 are the BorderLayout constraints for the viewport, the down button and the up
     * button; index 3 is the client property key written by `setPopupAboveCombo`.
     */
    private static final String [] menuStrings;

    public ScrollablePopupMenu() {
        // BorderLayout is needed because the `add` calls below and in `rebuildLayout` place
        // components by constraint.
        setLayout(new BorderLayout());

        viewport.setView(contentPanel);

        contentPanel.setBackground(ArcConstants.getMenuBackground());
        contentPanel.setLayout(new PVerticalLayout(3, 0, 0, 0));

        // init the arrow buttons
        downButton = new ScrollArrowButton(1);
        upButton = new ScrollArrowButton(-1);

        // Both buttons are already assigned at this point, so `addImpl` recognises them and keeps
        // them on the popup instead of the content panel.
        add(upButton, menuStrings[2]);
        add(downButton, menuStrings[1]);

        rebuildLayout();

        addPopupMenuListener(this);

        // The timer fires every 80 ms while an arrow is hovered, or every 30 ms while one is
        // pressed.
        scrollTimer = new Timer(80, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // scroll
                Point viewPos = viewport.getViewPosition();

                int scrollDir = hoveredComponent == downButton ? 1 : -1;

                // Each tick moves the view 10 pixels; for example, scrolling down from y=40 gives
                // y=50.
                viewPos.y += (10 * scrollDir);

                // A step up is applied only if the result is above -10; from y=0 the result of -10
                // is rejected, so the view stays put.
                if (scrollDir < 0) {
                    if (viewPos.y > -10) {
                        viewport.setViewPosition(viewPos);
                    }
                } else {
                    viewport.setViewPosition(viewPos);
                }

                // Visibility is refreshed after each step, so an arrow disappears once its end of
                // the content is reached.
                updateScrollButtons();

                repaint();
            }
        });

        scrollTimer.setRepeats(true);
    }

    /**
     * Called from the constructor and from `setAlignWithInvoker`; it adds either the viewport
     * alone or a scroll pane around it at the first constraint.
     */
    protected void rebuildLayout() {
        if (alignWithInvoker) {
            JScrollPane scrollPane = new JScrollPane();
            scrollPane.setOpaque(false);
            // The pane gets a one-pixel right border in the popup's background colour.
            scrollPane.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, getBackground()));
            scrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
            scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

            JScrollBar scrollBar = scrollPane.getVerticalScrollBar();
            scrollBar.setOpaque(false);

            // The component at index 0 of the vertical scroll bar is made transparent along with
            // the bar.
            JComponent decButton = ((JComponent) scrollBar.getComponent(0));
            decButton.setOpaque(false);

            // This has to happen before the `add` below: `addImpl` identifies the scroll pane only
            // as `viewport.getParent()`, so otherwise the pane would be placed inside the content
            // panel.
            scrollPane.setViewport(viewport);

            add(scrollPane, menuStrings[0]);
        } else {
            add(viewport, menuStrings[0]);
        }

        revalidate();
        repaint();
    }

    public void setAlignWithInvoker(boolean alignWithInvoker) {
        this.alignWithInvoker = alignWithInvoker;
        rebuildLayout();
    }

    public boolean isAlignWithInvoker() {
        return alignWithInvoker;
    }

    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        // The viewport is accepted only in arrow mode and the scroll pane only in aligned mode;
        // together with the two arrow buttons these are the only children kept on the popup.
        // Everything else, and any index given, goes to `contentPanel`.
        if ((!alignWithInvoker && comp == viewport) || (alignWithInvoker && comp == viewport.getParent()) || comp == downButton || comp == upButton) {
            super.addImpl(comp, constraints, index);
        } else {
            contentPanel.add(comp, constraints, index);
        }
    }

    @Override
    public void show(Component invoker, int x, int y) {
        // An empty popup is never shown.
        if(contentPanel.getComponentCount() == 0)
            return;
        
        // The above/below decision is made before `super.show`, so the client property is set when
        // the popup appears.
        if(getInvoker() != null)
            setPopupAboveCombo();
        
        super.show(invoker, x, y);
    }

    @Override
    public void setVisible(boolean b) {
        super.setVisible(b);

        if (b) {
            // update the selection path

            if (getInvoker() instanceof JMenu) {
                MenuSelectionManager mgr = MenuSelectionManager.defaultManager();

                MenuElement[] selection = mgr.getSelectedPath();

                // The selection path is extended by two slots; for example, [bar, menu, popup]
                // becomes [bar, menu, popup, viewport, contentPanel]. This lets the manager
                // descend through `getSubElements` to the items.
                MenuElement[] newSelection = Arrays.copyOf(selection, selection.length + 2);
                newSelection[newSelection.length - 2] = (MenuElement) viewport;
                newSelection[newSelection.length - 1] = (MenuElement) contentPanel;

                mgr.setSelectedPath(newSelection);

                updateScrollButtons();
            } else {
                MenuSelectionManager mgr = MenuSelectionManager.defaultManager();
                // For a popup not invoked by a JMenu, the path is replaced with a three-element
                // path rooted at this popup.
                mgr.setSelectedPath(new MenuElement[] { this, (MenuElement) viewport, (MenuElement) contentPanel });
            }
        }
    }

    @Override
    public void setPreferredSize(Dimension preferredSize) {
        // This override requires a non-null invoker, because it reads the invoker's width and
        // screen before checking its argument. A null argument leaves both the popup and the
        // content panel unchanged.
        Dimension contentPreferred = contentPanel.getPreferredSize();
        int contentPreferredWidth = contentPreferred.width;
        int invokerWidth = getInvoker().getPreferredSize().width;
        int availableHeight = adjustForInvoker(getAvailableScreenHeight());
        int viewportHeight = viewport.getPreferredSize().height;

        // The content panel gets the viewport's preferred height measured before this call, and a
        // width derived from the popup width or the invoker width.
        if (preferredSize != null) {
            // By default the width is the popup width minus 7; for example, 200 gives 193.
            int width = preferredSize.width - 7;
            super.setPreferredSize(preferredSize);
            // In aligned mode with content narrower than the invoker, the width follows the
            // invoker unless the invoker is a JMenu. For example, an invoker width of 120 gives
            // 114 when the content fits, or 98 when it overflows.
            if (alignWithInvoker && contentPreferredWidth < invokerWidth) {
                if (getInvoker() instanceof JMenu) {
                    if (viewport.getPreferredSize().height > availableHeight) {
                        width = preferredSize.width - 25;
                    }
                } else if (viewport.getPreferredSize().height > availableHeight) {
                    width = invokerWidth - 22;
    
                } else {
                      width = invokerWidth - 6;
                }
            }
            final Dimension newSize = new Dimension(width, viewportHeight);
            contentPanel.setPreferredSize(newSize);
        }
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        layoutPopup();
    }

    public void layoutPopup() {
        Dimension preferredSize = getPreferredSize();
        Insets insets = getInsets();

        // The insets are removed so that only the content height is compared with the available
        // space.
        preferredSize.height -= insets.top + insets.bottom;

        int maxHeight = getAvailableScreenHeight();
        int availableHeight = adjustForInvoker(maxHeight);

        if (preferredSize.height > availableHeight) {
            // In aligned mode the height is capped to the first `maxRowCount` rows.
            int contentHeight = getContentHeight(getMaximumRowCount());

            int prefWidth = (int) preferredSize.getWidth();
            preferredSize.width += insets.left + insets.right;

            if (alignWithInvoker) {
                // An invoker that is a SplitButton also gets the popup moved directly to its
                // computed screen position.
                setPreferredSize(new Dimension(prefWidth, contentHeight));
                
                if (getInvoker() instanceof SplitButton) {
                    Point invokerLocation = getPopupLocation(contentHeight);
                    setLocation(invokerLocation);
                }
            } else {
                // Arrow mode uses the full usable screen height minus 22, not the space below the
                // invoker.
                setPreferredSize(new Dimension(prefWidth, maxHeight - 22));
            }

            updateScrollButtons();
        } else {
            // The insets are added back for the no-overflow case, and both arrows are hidden
            // because nothing needs to scroll.
            preferredSize.height += insets.top + insets.bottom;
            setPreferredSize(preferredSize);

            downButton.setVisible(false);
            upButton.setVisible(false);
        }

        revalidate();
        repaint();
    }
    
    /**
     * The x position is one pixel left of the invoker. For example, an invoker at y=500 with
     * height 24 and content 200 gives y=306 above or y=520 below.
     */
    private Point getPopupLocation(int contentHeight) {
        Point invlocation = getInvoker().getLocationOnScreen();
        Point popupLocation = isPopupAboveCombo() 
                        ? new Point(invlocation.x-1,invlocation.y-contentHeight+6)
                        : new Point(invlocation.x-1,invlocation.y+getInvoker().getHeight()-4);
        return popupLocation;
    }

    /**
     * Returns the height of the invoker's screen minus its top and bottom insets; for example,
     * 1080 with a 40-pixel bottom inset gives 1040.
     */
    private int getAvailableScreenHeight() {
        GraphicsConfiguration gconf = getInvoker().getGraphicsConfiguration();

        Rectangle bounds = gconf.getBounds();
        Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(gconf);

        return bounds.height - (screenInsets.top + screenInsets.bottom);
    }

    /**
     * For a SplitButton the invoker's bottom edge is subtracted, leaving only the space below it;
     * for example, 1040 - (700 + 24) = 316.
     */
    private int adjustForInvoker(int availableHeight) {
        if (getInvoker() instanceof SplitButton) {
            availableHeight -= getInvoker().getLocationOnScreen().y + getInvoker().getHeight();
        }

        return availableHeight;
    }

    /**
     * Sums the preferred heights of the first min(rowCount, child count) items plus the popup's
     * vertical insets. For example, 12 rows of 26 with 2-pixel insets gives 316.
     */
    private int getContentHeight(int rowCount) {
        int count = Math.min(rowCount, contentPanel.getComponentCount());

        int height = 0;

        Insets insets = getInsets();

        for (int i = 0; i < count; i++) {
            Component content = contentPanel.getComponent(i);

            Dimension contentPref = content.getPreferredSize();
            height += contentPref.height;
        }

        height += insets.top + insets.bottom;
        return height;
    }

    /**
     * Aligned mode always hides the arrows and leaves scrolling to the scroll pane.
     */
    private void updateScrollButtons() {
        if (alignWithInvoker) {
            downButton.setVisible(false);
            upButton.setVisible(false);
            return;
        }

        Point viewPos = viewport.getViewPosition();

        // The down arrow is hidden once the visible bottom reaches the view's end; for example,
        // with y=300, an extent of 300 and a view height of 600.
        if ((viewPos.y + (viewport.getExtentSize().getHeight())) >= viewport.getViewSize().height) {
            downButton.setVisible(false);
        } else {
            downButton.setVisible(true);
        }

        upButton.setVisible(viewPos.y > 0);
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        // no-op
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
        // no-op
    }

    public int getMaximumRowCount() {
        return maxRowCount;
    }

    /**
     * The new value does not trigger a relayout; it takes effect at the next `layoutPopup` or
     * `show`.
     */
    public void setMaximumRowCount(int maxRowCount) {
        this.maxRowCount = maxRowCount;
    }
    
    //Returns whether the popup is displayed below the widget or above it.
    public boolean isPopupAboveCombo() {
        return popupAboveCombo;
    }
    
    
    //This method decides whether popup should be drawn above the combo or below it.
    public void setPopupAboveCombo(){
        // Outside aligned mode the flag keeps its previous value.
        if(!alignWithInvoker)
            return;
        
        int availableHeight = adjustForInvoker(getAvailableScreenHeight());
        int contentHeight = getContentHeight(getMaximumRowCount());

        // The popup goes above when the capped rows would not fit in the available height, for
        // example content 316 against 250 available.
        popupAboveCombo =  contentHeight > availableHeight;
        putClientProperty(menuStrings[3], isPopupAboveCombo());
    }

    /**
     * An arrow button that scrolls the popup while hovered and scrolls faster while pressed.
     */
    private class ScrollArrowButton extends BaseButton implements MouseListener {

        private static final String colorKey;

        /**
         * A direction of -1 draws a north arrow; any other value draws a south arrow. The button
         * starts hidden and never takes focus.
         */
        public ScrollArrowButton(int direction) {
            if (direction == -1) {
                setIcon(new ArrowIcon(8, 4, ThemeManager.getFocusColor(), SwingConstants.NORTH));
                setRolloverIcon(new ArrowIcon(8, 4, ArcConstants.getRolloverColor(), SwingConstants.NORTH));

            } else {
                setIcon(new ArrowIcon(8, 4, ThemeManager.getFocusColor(), SwingConstants.SOUTH));
                setRolloverIcon(new ArrowIcon(8, 4, ArcConstants.getRolloverColor(), SwingConstants.SOUTH));
            }

            setFocusable(false);
            setPreferredSize(new Dimension(40, 18));
            setDefaultCapable(false);
            setVisible(false);

            addMouseListener(this);
        }

        /**
         * The button fills its bounds with the UIManager colour under `colorKey` before the normal
         * painting.
         */
        protected void paintComponent(Graphics g) {
            Color pane = UIManager.getColor(colorKey);
            g.setColor(pane);
            g.fillRect(0, 0, getWidth(), getHeight());
            super.paintComponent(g);
        }

        public void mouseClicked(MouseEvent e) {
        }

        public void mousePressed(MouseEvent e) {
            scrollTimer.setDelay(30);
        }

        public void mouseReleased(MouseEvent e) {
            // slow it down
            scrollTimer.setDelay(80);
        }

        public void mouseEntered(MouseEvent e) {
            // `hoveredComponent` is stored before the restart, so the first tick already scrolls
            // in this button's direction.
            hoveredComponent = e.getComponent();

            // start scrolling
            scrollTimer.restart();
        }

        public void mouseExited(MouseEvent e) {
            // stop scrolling
            scrollTimer.stop();

            hoveredComponent = null;
        }

        static {
            // XOR-decodes the string
            char[] chars = "".toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 39;
                        break;
                    case 1:
                        key = 17;
                        break;
                    case 2:
                        key = 105;
                        break;
                    case 3:
                        key = 63;
                        break;
                    default:
                        key = 73;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            } while (i < chars.length);
            // The interned result is the UIManager key read in `paintComponent`.
            colorKey = new String(chars).intern();
        }
    }

    /**
     * Its MenuElement event methods do nothing; its only role is to expose its view as the single
     * sub-element, so the selection path reaches the content panel.
     */
    private class PopupViewport extends JViewport implements MenuElement {

        public void processMouseEvent(MouseEvent event, MenuElement[] path, MenuSelectionManager manager) {

        }

        public void processKeyEvent(KeyEvent event, MenuElement[] path, MenuSelectionManager manager) {

        }

        public void menuSelectionChanged(boolean isIncluded) {

        }

        public MenuElement[] getSubElements() {
            return new MenuElement[] { (MenuElement) getView() };
        }

        public Component getComponent() {
            return this;
        }
    }

    /**
     * Scrollable reports track neither viewport width nor height, so the panel keeps its preferred
     * size inside the viewport and can scroll past it.
     */
    private class ScrollContentPanel extends JPanel implements MenuElement, Scrollable {

        public void processMouseEvent(MouseEvent event, MenuElement[] path, MenuSelectionManager manager) {

        }

        public void processKeyEvent(KeyEvent event, MenuElement[] path, MenuSelectionManager manager) {

        }

        public void menuSelectionChanged(boolean isIncluded) {

        }

        /**
         * Only children that are MenuElements are returned, so other components are skipped during
         * menu navigation.
         */
        public MenuElement[] getSubElements() {
            List<MenuElement> subElements = new ArrayList<MenuElement>();

            for (int i = 0; i < getComponentCount(); i++) {
                Component c = getComponent(i);

                if (c instanceof MenuElement) {
                    subElements.add((MenuElement) c);
                }
            }

            return subElements.toArray(new MenuElement[subElements.size()]);
        }

        public Component getComponent() {
            return this;
        }

        public Dimension getPreferredScrollableViewportSize() {
            // The viewport asks for the panel's full preferred height, which is what `layoutPopup`
            // compares against the screen.
            return getPreferredSize();
        }

        public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
            // One unit scroll moves 26 pixels; one block moves a full visible height.
            return 26;
        }

        public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
            return (int) visibleRect.getHeight();
        }

        public boolean getScrollableTracksViewportWidth() {
            return false;
        }

        public boolean getScrollableTracksViewportHeight() {
            return false;
        }
    }
    static {
        // XOR-decodes the string table
        String[] encoded = { "", "", "", "" };
        String[] schemeVariant = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] input = encoded[n].toCharArray();
            int i = 0;
            do {
                int xorKey;
                switch (i % 5) {
                    case 0:
                        xorKey = 24;
                        break;
                    case 1:
                        xorKey = 22;
                        break;
                    case 2:
                        xorKey = 96;
                        break;
                    case 3:
                        xorKey = 107;
                        break;
                    default:
                        xorKey = 3;
                        break;
                }
                input[i] = (char) (input[i] ^ xorKey);
                i++;
            } while (i < input.length);
            // Each interned entry becomes one slot of `menuStrings`.
            schemeVariant[n] = new String(input).intern();
        }

        menuStrings = schemeVariant;
    }
}
