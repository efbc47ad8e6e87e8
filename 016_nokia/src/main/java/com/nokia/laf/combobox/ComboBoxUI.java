/*
 * Builds the dropdown popup for a combo box: a scrolling list over the combo's model, optionally
 * topped by a search field whose text filters the items into a separate list model. show() sizes
 * the popup from the combo width, an optional configured or widest-item width, scrollbar and
 * search-field allowances, then positions it and selects the current item. One lazily created
 * PopupEventHandler receives mouse, key, focus and document events from the search field, list and
 * combo box. When the popup's search client property is true, setSearchField must already have
 * run, because show(), layout and filtering use searchField without a null check. Client
 * properties keyed by decoded constants pass flags between the popup, list, scroller and combo
 * box.
 */
package com.nokia.laf.combobox;


import com.nokia.widgets.util.ComponentProperties;
import com.nokia.laf.NetPopupMenuUI;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.WidgetConfig;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentChecks;
import com.nokia.widgets.util.DoubleUtil;
import com.jalsalor.widgets.util.ListFocusPolicy;
import com.nokia.widgets.util.Messages;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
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

/**
 * Combo box popup with an optional search field that filters the items.
 */
public class ComboBoxUI extends BasicComboPopup implements PropertyChangeListener
{
    /**
     * Null until setSearchField creates it; it then sits above the scroller.
     */
    protected PTextField searchField;
    /**
     * One-shot flag: hide() clears it and skips exactly one hide request.
     */
    protected boolean hideSuppressed;
    /**
     * Shared by every event source so one instance handles all popup input.
     */
    private PopupEventHandler inputListener;

    /**
     * Pixel overlap between the combo's bottom edge and the popup; also the default width increase
     * in show() when no search field is used.
     */
    protected static final int popupOffset = 3;
    /**
     * Widest rendered item plus two pixels, accumulated only by computeMaxItemWidth and never
     * reset there, so it can only grow; it stays zero until that method runs.
     */
    private int maxCellWidth;
    /**
     * Static and public, so one value applies to every popup; with the default zero the branches
     * below take their ordinary paths.
     */
    public static int toggleFlag;

    /**
     * Decoded string constants.
     */
    private static final String lookupStrings[];

    /**
     * Seventeen entries, used by index as client-property and UIManager keys throughout the class.
     */
    static
    {
        lookupStrings = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode("")
        };
    }

    // Strings are XOR-encoded with a five-character key
    private static String decode (String encoded)
    {
        // Each character is XORed with one of five fixed values picked by its position modulo 5,
        // so positions 0, 5, 10 share a value; the result is interned so equal constants share one
        // instance.
        char ch[] = encoded.toCharArray();
        int index = 0;

        do
        {
            int key;

            switch (index % 5)
            {
                case 0:
                    key = 56;
                    break;

                case 1:
                    key = 67;
                    break;

                case 2:
                    key = 109;
                    break;

                case 3:
                    key = 43;
                    break;

                default:
                    key = 90;
                    break;
            }

            ch[index] = (char)(ch[index] ^ key);
            index++;
        }
        while (index < ch.length);

        return new String(ch).intern();
    }

    /**
     * BasicComboPopup's constructor stores the combo box first and then calls the overridden
     * createList, createScroller and configurePopup below.
     */
    public ComboBoxUI (JComboBox combo)
    {
        super(combo);
    }

    public void setSearchField ()
    {
        searchField = new PTextField();
        searchField.setSearchField(true);
        // Index 0 puts the field before the scroller that configurePopup already added.
        add(searchField, 0);

        scroller.setViewportBorder(new EmptyBorder(0, 0, 0, 0));
        scroller.getVerticalScrollBar().putClientProperty(lookupStrings[2], Boolean.FALSE);
        putClientProperty(lookupStrings[1], Boolean.TRUE);

        // Focus traversal order: combo box, search field, combo box
        ListFocusPolicy comboPolicy = new ListFocusPolicy();
        comboPolicy.addComponent(getComboBox());
        comboPolicy.addComponent(searchField);
        comboPolicy.addComponent(getComboBox());
        setFocusTraversalPolicy(comboPolicy);
        setFocusTraversalPolicyProvider(true);

        // Remove old listeners and add the new ones instead:
        searchField.addMouseListener(getInputListener());
        searchField.addDocumentListener(getInputListener());
        searchField.addFocusListener(getInputListener());
        searchField.addKeyListener(getInputListener());

        // BasicComboPopup's own list mouse listener is replaced, so list clicks reach the shared
        // handler instead.
        list.removeMouseListener(listMouseListener);
        listMouseListener = getInputListener();
        list.addMouseListener(listMouseListener);
        getComboBox().addKeyListener(getInputListener());

        if (toggleFlag != 0)
        {
            WidgetConfig.toggleCount++;
        }
    }

    public boolean isSearchEnabled ()
    {
        // Read on every show, paint and focus request, so toggling the property takes effect the
        // next time the popup opens.
        return ClientProperties.getBooleanProperty(this, lookupStrings[0]);
    }

    @Override
    protected JScrollPane createScroller ()
    {
        // Runs inside the superclass constructor, where comboBox is already set. The scroller and
        // its vertical scrollbar are made transparent so the popup's own background and the
        // viewport border show through.
        JScrollPane sp = super.createScroller();
        sp.setOpaque(false);
        sp.setViewportBorder(new ComboBoxViewportBorder(comboBox));
        sp.getVerticalScrollBar().putClientProperty(lookupStrings[14], Boolean.TRUE);
        sp.getVerticalScrollBar().setOpaque(false);

        return sp;
    }

    @Override
    protected JList createList ()
    {
        // The list starts on the combo's own model; filterItems later swaps in a DefaultListModel
        // and resetSearchState swaps it back.
        return new JList(comboBox.getModel())
        {
            private static final String lookupStrings[];

            static
            {
                lookupStrings = new String[] {
                        decode(""), decode("")
                };
            }

            // Strings are XOR-encoded with a five-character key
            private static String decode (String encoded)
            {
                // Same scheme as the outer decode, with its own five values.
                char ch[] = encoded.toCharArray();
                int index = 0;

                do
                {
                    int key;

                    switch (index % 5)
                    {
                        case 0:
                            key = 24;
                            break;

                        case 1:
                            key = 9;
                            break;

                        case 2:
                            key = 117;
                            break;

                        case 3:
                            key = 14;
                            break;

                        default:
                            key = 91;
                            break;
                    }

                    ch[index] = (char)(ch[index] ^ key);
                    index++;
                }
                while (index < ch.length);

                return new String(ch).intern();
            }

            @Override
            public void processMouseEvent (MouseEvent e)
            {
                MouseEvent event = e;

                // For shortcut-swap events a copy is made with the menu-shortcut modifier bit
                // flipped by XOR: set becomes clear and clear becomes set, while position, click
                // count and popup-trigger state are carried over.
                if (GraphicsUtil.isShortcutSwapEvent(event))
                {
                    Toolkit toolkit = Toolkit.getDefaultToolkit();

                    event = new MouseEvent((Component)event.getSource(), event.getID(), event.getWhen(),
                            event.getModifiers() ^ toolkit.getMenuShortcutKeyMask(), event.getX(), event.getY(),
                            event.getXOnScreen(), event.getYOnScreen(), event.getClickCount(),
                            event.isPopupTrigger(), 0);
                }
                super.processMouseEvent(event);
            }

            @Override
            public void setBackground (Color bg)
            {
                // While the combo is editable, a UIResource background equal to the UIManager
                // color is ignored and the current background is kept; colors that are not
                // UIResource always apply.
                if (comboBox.isEditable()
                        && (bg instanceof UIResource)
                        && (UIManager.getColor(lookupStrings[1])).equals(bg))
                {
                    return;
                }
                super.setBackground(bg);
            }

            @Override
            public void setForeground (Color fg)
            {
                // Same rule as setBackground, applied to the foreground color.
                if (comboBox.isEditable()
                        && (fg instanceof UIResource)
                        && (UIManager.getColor(lookupStrings[0])).equals(fg))
                {
                    return;
                }
                super.setForeground(fg);
            }
        };
    }

    @Override
    public boolean isOpaque ()
    {
        // Opaque only with the search field; otherwise the popup paints transparently.
        return isSearchEnabled() ? true : false;
    }

    @Override
    public void show ()
    {
        // Returns before popupMenuWillBecomeVisible fires, so listeners never hear about a popup
        // that does not open.
        if (ComponentChecks.isDisabled(comboBox)
            || ClientProperties.getBooleanProperty(comboBox, lookupStrings[4]))
        {
            return;
        }

        // show(comboBox, x, y) needs the combo on screen to resolve a location.
        if (!comboBox.isShowing())
        {
            return;
        }

        list.putClientProperty(lookupStrings[10], null);
        comboBox.firePopupMenuWillBecomeVisible();
        Dimension popupSize = comboBox.getSize();
        // A positive value overrides the combo width; zero or negative keeps the combo width
        // unless the widest-item property asks for computeMaxItemWidth. Example: combo 120 wide,
        // property 200 gives popup width 200.
        int maxSize = ComponentProperties.getDefaultIntegerProperty(comboBox, lookupStrings[5]);

        // Width from the client property, else from the widest item when requested
        if (maxSize < 0 && ClientProperties.getBooleanProperty(comboBox, lookupStrings[3]))
        {
            // A null parent means setComponent has replaced the scroller, so item widths are
            // irrelevant.
            if (scroller.getParent() != null)
            {
                maxSize = computeMaxItemWidth();
            }
        }

        if (maxSize > 0)
        {
            popupSize.width = maxSize;
        }

        // With no search field the width grows by popupOffset (3). With one it shrinks by 1, and
        // the height adds the field's height plus 4 for the two 2-pixel struts that
        // layoutWithSearchField inserts.
        Insets langInsets = getInsets();
        int maxInsetx = 0;
        int widthInc = popupOffset;
        int heightInc = 0;
        int heightDec = 0;

        if (scroller.getParent() != null)
        {
            if (isSearchEnabled())
            {
                widthInc = -1;
                heightInc = searchField.getPreferredSize().height;
                heightDec = 4;
                // Each opening starts with an empty filter and the full item list.
                resetSearchState();
            }

            int scrollerWidth = UIManager.getInt(lookupStrings[7]);

            // Scrollbar width is reserved only when the space beyond the widest cell is smaller
            // than the scrollbar and there are more items than visible rows. Example: width 150,
            // maxCellWidth 140, scrollbar 15, 20 items, 8 rows: 10 < 15, so 15 is added.
            if (popupSize.width - maxCellWidth < scrollerWidth)
            {
                if (comboBox.getMaximumRowCount() < list.getModel().getSize())
                {
                    maxInsetx += scrollerWidth;
                }
            }

            // Example without search: width 150, no scrollbar reserve, insets 1 and 1 gives 150 +
            // 0 - 2 + 3 = 151.
            popupSize.setSize(popupSize.width + maxInsetx - (langInsets.left + langInsets.right) + widthInc,
                    getPopupHeightForRowCount(comboBox.getMaximumRowCount()) + heightInc + heightDec);
        }

        // computePopupBounds returns combo-relative bounds starting popupOffset above the combo's
        // bottom edge; when the popup does not fit below it is moved above. A y above the combo's
        // top, such as -100 for a 20-pixel-high combo, therefore means the popup opened upward.
        Rectangle popupBounds = computePopupBounds(0, comboBox.getBounds().height - popupOffset,
                popupSize.width, popupSize.height);
        boolean popupAbove = (popupBounds.y < -comboBox.getHeight()) ? true : false;
        Dimension scrollerSize = popupBounds.getSize();

        if (isSearchEnabled())
        {
            // The layout is rebuilt on every show, and the field is pinned to the popup's width.
            layoutWithSearchField();
            applySearchFieldSize(scrollerSize);
        }

        Dimension tempSize = new Dimension();
        Point location = popupBounds.getLocation();
        tempSize.width = scrollerSize.width;
        // The scroller gets only the space left after the field and struts. Example: bounds height
        // 200, field 22: 200 - 22 - 4 = 174.
        tempSize.height = scrollerSize.height - heightInc - heightDec;
        adjustSizeAndLocation(tempSize, location);

        list.putClientProperty(lookupStrings[9], GraphicsUtil.isVisible((Component)scroller.getVerticalScrollBar()));
        // The same up-or-down flag is stored on the combo, the popup and the scroller so each can
        // read it.
        comboBox.putClientProperty(lookupStrings[8], popupAbove);
        putClientProperty(lookupStrings[11], popupAbove);
        scroller.putClientProperty(lookupStrings[6], popupAbove);
        adjustLocation(popupAbove, location);

        list.revalidate();

        // Packing sizes the popup to a custom component from setComponent; the scroller path has
        // already fixed its sizes.
        if (scroller.getParent() == null)
        {
            pack();
        }

        // Runs before show so the current item is selected and scrolled into view when the popup
        // appears.
        selectIndex(comboBox.getSelectedIndex());
        show(comboBox, location.x, location.y);

        // Repaint the scroller once the popup is shown
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run ()
            {
                scroller.repaint();
            }
        });

        // Runs last so the popup window exists and can be made focusable.
        requestComboFocus();
    }

    protected void adjustLocation (boolean isPopupAbove, Point location)
    {
        // Only upward popups move. With a search field they shift up 2; without one they shift
        // down 2. Downward popups keep their location.
        if (isPopupAbove)
        {
            if (isSearchEnabled())
            {
                location.y -= 2;
                if (toggleFlag == 0)
                {
                    return;
                }
            }

            location.y += 2;
        }
    }

    protected void adjustSizeAndLocation (Dimension popupSize, Point location)
    {
        // Adjust the size and location initially calculated by the ordinary L&F
        Container parent = comboBox.getParent();

        // Outside a table and without search, the popup moves up 1 and left 2 to line up with the
        // combo's border. Inside a JTable it moves down 1 and left 1 and loses a pixel of width.
        if (!(parent instanceof JTable))
        {
            if (!isSearchEnabled())
            {
                location.y--;
                location.x -= 2;
                if (toggleFlag != 0)
                {
                    location.y++;
                    location.x--;
                    popupSize.width--;
                }
            }
        }
        else
        {
            location.y++;
            location.x--;
            popupSize.width--;
        }

        // Non-compact mode adds 4 pixels of height.
        if (!DoubleUtil.isCompact())
        {
            popupSize.height += 4;
        }

        // All three sizes are pinned so BoxLayout and pack cannot stretch or shrink the scroller.
        scroller.setMaximumSize(popupSize);
        scroller.setPreferredSize(popupSize);
        scroller.setMinimumSize(popupSize);
    }

    protected void requestComboFocus ()
    {
        // Without a search field the combo keeps its normal focus handling.
        if (!isSearchEnabled())
        {
            return;
        }

        // Let the popup window take the focus
        Window w = SwingUtilities.getWindowAncestor(this);

        if (w != null)
        {
            // The popup's window must be focusable before the search field can take keyboard
            // focus.
            w.setFocusableWindowState(true);
        }

        if (!comboBox.isFocusOwner())
        {
            comboBox.requestFocusInWindow();
        }
    }

    /**
     * Resets the Search field and put the ComboPopupbox in the same state as the Combobox.
     */
    protected void resetSearchState ()
    {
        // Clearing the text first means any model built in response to that change is then
        // replaced by the combo's own model.
        searchField.setText("");
        list.setModel(comboBox.getModel());
    }

    private void applySearchFieldSize (Dimension scrollerSize)
    {
        // Width follows the scroller and height stays at the preferred height, so the vertical
        // BoxLayout cannot stretch the field.
        Dimension searchSize = new Dimension();
        searchSize.width = scrollerSize.width;
        searchSize.height = searchField.getPreferredSize().height;
        searchField.setMinimumSize(searchSize);
        searchField.setPreferredSize(searchSize);
        searchField.setMaximumSize(searchSize);
    }

    protected void layoutWithSearchField ()
    {
        // The children are rebuilt from scratch, so repeated shows do not duplicate them. The two
        // 2-pixel struts match the 4 pixels show() adds to the height.
        removeAll();
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(Box.createVerticalStrut(2));
        add(searchField);
        add(Box.createVerticalStrut(2));
        add(scroller);
        validate();
    }

    private void selectIndex (int index)
    {
        // -1 means no selection in the combo, so the list selection is cleared and nothing is
        // scrolled.
        if (index == -1)
        {
            list.clearSelection();
            if (toggleFlag == 0)
            {
                return;
            }
        }

        list.setSelectedIndex(index);
        list.ensureIndexIsVisible(index);
    }

    public void setComponent (JComponent custom)
    {
        // Acts only when the scroller is the sole child, so it does nothing while the search
        // layout is in place or after an earlier swap.
        if (getComponentCount() != 1 || getComponent(0) != scroller)
        {
            return;
        }
        remove(scroller);

        add(custom);

        // A visible popup is reopened so show() re-sizes it and packs around the new component.
        if (isVisible())
        {
            hide();
            show();
        }
    }

    public void restoreScroller ()
    {
        // The inverse of setComponent: it requires exactly one child that is not the scroller.
        if (getComponentCount() != 1 || getComponent(0) == scroller)
        {
            return;
        }
        remove(0);

        add(scroller);

        if (isVisible())
        {
            hide();
            show();
        }
    }

    /**
     * Get the associated combobox.
     *
     * @return The associated combobox.
     */
    public JComboBox getComboBox ()
    {
        return comboBox;
    }

    @Override
    public void updateUI ()
    {
        // Runs from the JPopupMenu constructor and on look-and-feel changes, and always installs
        // ComboPopupUI regardless of UIManager defaults.
        setUI(new ComboPopupUI());
    }

    @Override
    protected void configurePopup ()
    {
        // The superclass sets the layout and border and adds the scroller; only the border is
        // replaced here.
        super.configurePopup();
        setBorder(UIManager.getBorder(lookupStrings[15]));
    }

    @Override
    public void propertyChange (PropertyChangeEvent event)
    {
        // Either watched property change reopens a visible popup so its size and position are
        // recomputed.
        if ((event.getPropertyName().equals(lookupStrings[13])
                || event.getPropertyName().equals(lookupStrings[12]))
                && isVisible())
        {
            hide();
            show();
        }
    }

    /**
     * Computes the popup width needed by the widest item, at least the width of the combo box.
     *
     * @return Max item width.
     */
    protected int computeMaxItemWidth ()
    {
        int size;
        // Initialize maximum width to the default value, ie. width of the combobox:
        double width1 = comboBox.getSize().getWidth();
        ListCellRenderer renderer;
        ComboBoxModel model;
        int i;

        renderer = comboBox.getRenderer();

        // DefaultListCellRenderer is not necessarily used so can't make assumptions.
        if (renderer == null)
        {
            // A null renderer falls back to a default so every item can still be measured.
            renderer = new DefaultListCellRenderer();
        }
        model = comboBox.getModel();
        size = model.getSize();

        for (i = 0; i < size; i++)
        {
            Object item = model.getElementAt(i);
            // Each item is rendered unselected and unfocused, the same way it appears in a list at
            // rest. Example: combo 120 wide, items rendering at 90 and 160 give 92 and 162, so 162
            // is returned.
            Component comp = renderer.getListCellRendererComponent(this.getList(), item, i, false, false);
            int width = comp.getPreferredSize().width + 2; // Add two pixel spacing for margins
            maxCellWidth = Math.max(maxCellWidth, width);
            width1 = Math.max(width1, width);

            if (toggleFlag != 0)
            {
                break;
            }
        }

        return (int)Math.ceil(width1);
    }

    private PopupEventHandler getInputListener ()
    {
        // Created on first use and then reused, so the same handler is added to every source.
        if (inputListener == null)
        {
            inputListener = new PopupEventHandler(this);
        }

        return inputListener;
    }

    @Override
    public void hide ()
    {
        // A suppressed hide leaves the popup open and re-arms normal hiding for the next call.
        if (hideSuppressed)
        {
            hideSuppressed = false;
            return;
        }

        super.hide();
    }

    /**
     * Filter the combobox items according to the given input string.
     *
     * @param e the change of the search field's document
     */
    protected void filterItems (DocumentEvent e)
    {
        // Matching is a case-insensitive substring test on each item's toString. Example: items
        // Apple, Banana, Grape with filter "ap" give Apple and Grape, in model order.
        String filterString = searchField.getText();

        if (filterString == null)
        {
            return;
        }

        ComboBoxModel model = getComboBox().getModel();
        List matches = new ArrayList();

        for (int counter = 0; counter < model.getSize(); counter++)
        {
            Object item = model.getElementAt(counter);

            if (item.toString().toLowerCase().contains(filterString.toLowerCase()))
            {
                matches.add(item);
            }

            if (toggleFlag != 0)
            {
                break;
            }
        }

        // Remove old items and select the first item and adjust the view to show the selection
        list.removeAll();

        DefaultListModel newModel = new DefaultListModel();

        // An empty filter shows all items
        if (filterString.length() == 0)
        {
            for (int counter2 = 0; counter2 < model.getSize(); counter2++)
            {
                newModel.addElement(model.getElementAt(counter2));

                if (toggleFlag != 0)
                {
                    break;
                }
            }

            if (toggleFlag == 0)
            {
                list.setModel(newModel);
                list.setSelectedIndex(0);

                return;
            }
        }

        // With no matches the list shows a single localized message as its only element, and it is
        // selected at index 0.
        if (matches.size() == 0)
        {
            newModel.addElement(Messages.getString(lookupStrings[16]));

            if (toggleFlag == 0)
            {
                list.setModel(newModel);
                list.setSelectedIndex(0);

                return;
            }
        }

        if (matches.size() > 0)
        {
            for (Iterator itr = matches.iterator(); itr.hasNext(); )
            {
                newModel.addElement(itr.next());

                if (toggleFlag != 0)
                {
                    break;
                }
            }
        }

        // The first match is selected so keyboard confirmation picks the top filtered item.
        list.setModel(newModel);
        list.setSelectedIndex(0);
    }

    /**
     * Popup menu UI that marks the popup menu with a client property and installs its border.
     */
    private static class ComboPopupUI extends NetPopupMenuUI
    {
        /**
         * Two keys, used in installDefaults.
         */
        private static final String lookupStrings[];

        static
        {
            lookupStrings = new String[] {
                    decode(""), decode("")
            };
        }

        // Strings are XOR-encoded with a five-character key
        private static String decode (String encoded)
        {
            char ch[] = encoded.toCharArray();
            int index = 0;

            do
            {
                int key;

                switch (index % 5)
                {
                    case 0:
                        key = 38;
                        break;

                    case 1:
                        key = 112;
                        break;

                    case 2:
                        key = 66;
                        break;

                    case 3:
                        key = 110;
                        break;

                    default:
                        key = 68;
                        break;
                }

                ch[index] = (char)(ch[index] ^ key);
                index++;
            }
            while (index < ch.length);

            return new String(ch).intern();
        }

        @Override
        public void installDefaults ()
        {
            // After the superclass defaults, the popup is marked with a boolean property.
            // LookAndFeel.installBorder replaces the border only when the current one is null or a
            // UIResource, so a border set by application code is kept.
            super.installDefaults();
            popupMenu.putClientProperty(lookupStrings[0], Boolean.TRUE);
            LookAndFeel.installBorder(popupMenu, lookupStrings[1]);
        }
    }
}
