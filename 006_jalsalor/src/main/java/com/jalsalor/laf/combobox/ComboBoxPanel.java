package com.jalsalor.laf.combobox;

import com.jalsalor.laf.BaseLookAndFeelUI;
import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.widgets.WidgetConfig;
import com.nokia.widgets.text.PTextField;
import com.jalsalor.widgets.util.PropertyUtil;
import com.jalsalor.widgets.util.ComponentUtil;
import com.jalsalor.widgets.util.ListFocusPolicy;
import com.jalsalor.widgets.util.Messages;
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
import javax.swing.JScrollBar;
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

public class ComboBoxPanel extends BasicComboPopup implements PropertyChangeListener {
    protected PTextField searchField;
    protected boolean suppressHide;
    private PopupHandler listener;
    /** A gap between a combo box and the upper or lower edge of the popup */
    protected static final int POPUP_GAP = 3;

    /** Record the width of the widest combobox item */
    private int maxItemWidth;
    public static int compatFlag;

    private static class ComboPopupUI extends BaseLookAndFeelUI {
        private static final String[] keys;

        // Entries are XOR-encoded with a repeating five-character key
        static {
            String[] str = new String[2];
            for (int i = 0; i < str.length; i++) {
                char[] chars = "".toCharArray();
                for (int j = 0; j < chars.length; j++) {
                    chars[j] = (char) (chars[j] ^ "\061\017\060\023\165".charAt(j % 5));
                }
                str[i] = new String(chars).intern();
            }
            keys = str;
        }

        @Override
        public void installDefaults() {
            super.installDefaults();
            popupMenu.putClientProperty(keys[1], Boolean.TRUE);
            LookAndFeel.installBorder(popupMenu, keys[0]);
        }
    }

    /**
     * Returns true if the search field is in use.
     * 
     * @return true if the popup has an active search field
     */
    public boolean isSearchActive() {
        return PropertyUtil.isSet(this, strings[15]);
    }

    /**
     * Creates the popup for the given combo box.
     * 
     * @param pCombo The JComboBox for which we are implementing the popup.
     */
    public ComboBoxPanel(JComboBox pCombo) {
        super(pCombo);
    }

    /**
     * Adds the search field to the popup (but does not make visible)
     */
    public void setSearchField() {
        searchField = new PTextField();
        searchField.setSearchField(true);
        add(searchField, 0);
        scroller.setViewportBorder(new EmptyBorder(0, 0, 0, 0));

        scroller.getVerticalScrollBar().putClientProperty(strings[1], Boolean.FALSE);

        putClientProperty(strings[2], Boolean.TRUE);

        // Explicitly set the focus traversal policy to control the order of the
        // components.
        ListFocusPolicy policy = new ListFocusPolicy();
        policy.addComponent(ownerComboBox());
        policy.addComponent(searchField);
        policy.addComponent(ownerComboBox());
        setFocusTraversalPolicy(policy);
        setFocusTraversalPolicyProvider(true);

        // Forward activity on the search field to the shared listener.
        searchField.addMouseListener(getListener());
        searchField.addDocumentListener(getListener());
        searchField.addFocusListener(getListener());
        searchField.addKeyListener(getListener());

        // Replace the list's mouse listener with the forwarder.
        list.removeMouseListener(listMouseListener);
        listMouseListener = getListener();
        list.addMouseListener(listMouseListener);

        ownerComboBox().addKeyListener(getListener());
        if (compatFlag != 0) {
            WidgetConfig.compatCounter++;
        }
    }

    @Override
    protected JScrollPane createScroller() {
        JScrollPane pane = super.createScroller();
        pane.setOpaque(false);
        pane.setViewportBorder(new PopupViewportBorder(comboBox));
        pane.getVerticalScrollBar().putClientProperty(strings[0], Boolean.TRUE);
        pane.getVerticalScrollBar().setOpaque(false);
        return pane;
    }

    /**
     * Creates the list on the combo box's model.
     * 
     * @return a new list
     */
    @Override
    protected JList createList() {
        return new JList(comboBox.getModel()) {
            private static final String[] colorKeys;

            // Entries are XOR-encoded with a repeating five-character key
            static {
                String[] str = new String[2];
                for (int i = 0; i < str.length; i++) {
                    char[] chars = "".toCharArray();
                    for (int j = 0; j < chars.length; j++) {
                        chars[j] = (char) (chars[j] ^ "\146\133\047\037\143".charAt(j % 5));
                    }
                    str[i] = new String(chars).intern();
                }
                colorKeys = str;
            }

            // Toggle the menu shortcut modifier on events flagged by the helper
            @Override
            public void processMouseEvent(MouseEvent e) {
                if (ColorUtil.isMenuShortcutEvent(e)) {
                    Toolkit defaultToolkit = Toolkit.getDefaultToolkit();
                    e = new MouseEvent((Component) e.getSource(), e.getID(), e.getWhen(), e.getModifiers()
                            ^ defaultToolkit.getMenuShortcutKeyMask(), e.getX(), e.getY(), e.getXOnScreen(),
                            e.getYOnScreen(), e.getClickCount(), e.isPopupTrigger(), MouseEvent.NOBUTTON);
                }
                super.processMouseEvent(e);
            }

            /**
             * If the combo box is editable and the color is a UIResource equal to the configured color, ignore it.
             * 
             * @param aColor background color
             */
            @Override
            public void setBackground(Color aColor) {
                if (comboBox.isEditable() && aColor instanceof UIResource
                        && UIManager.getColor(colorKeys[1]).equals(aColor)) {
                    return;
                }
                super.setBackground(aColor);
            }

            /**
             * If the combo box is editable and the color is a UIResource equal to the configured color, ignore it.
             * 
             * @param aColor foreground's color
             */
            @Override
            public void setForeground(Color aColor) {
                if (comboBox.isEditable() && aColor instanceof UIResource
                        && UIManager.getColor(colorKeys[0]).equals(aColor)) {
                    return;
                }
                super.setForeground(aColor);
            }
        };
    }

    /**
     * Opaque only while the search field is active.
     * 
     * @return true if the search field is active
     */
    @Override
    public boolean isOpaque() {
        if (isSearchActive())
            return true;
        return false;
    }

    /**
     * Shows the popup sized for its items and, if active, the search field.
     */
    public void show() {
        if (ComponentUtil.isReadOnly(comboBox)
            || PropertyUtil.isSet(comboBox, strings[7]))
            return;

        if (!comboBox.isShowing())
            return;

        list.putClientProperty(strings[11], null);

        comboBox.firePopupMenuWillBecomeVisible();
        Dimension popupSize = comboBox.getSize();

        int popupWidth = PropertyUtil.getInt(comboBox, strings[6]);
        if (popupWidth < 0) {
            if (PropertyUtil.isSet(comboBox, strings[9])
                && scroller.getParent() != null) {
                popupWidth = getPreferredWidth();
            }
        }

        if (popupWidth > 0)
            popupSize.width = popupWidth;

        Insets insets = getInsets();
        int overshootTop = 0;
        int fudge = 3;
        int searchHeight = 0;
        int searchPadding = 0;

        if (scroller.getParent() != null) {
            if (isSearchActive()) {
                fudge = -1;
                searchHeight = searchField.getPreferredSize().height;
                searchPadding = 4;
                resetSearch();
            }

            int extraWidth = UIManager.getInt(strings[10]);
            if (popupSize.width - maxItemWidth < extraWidth
                    && comboBox.getMaximumRowCount() < list.getModel().getSize()) {
                overshootTop += extraWidth;
            }
            popupSize
                    .setSize(popupSize.width + overshootTop - (insets.left + insets.right) + fudge,
                            getPopupHeightForRowCount(comboBox.getMaximumRowCount()) + searchHeight
                                    + searchPadding);
        }

        Rectangle popupBounds = computePopupBounds(0, comboBox.getBounds().height - POPUP_GAP,
                popupSize.width, popupSize.height);

        boolean isAbove = popupBounds.y < -comboBox.getHeight();

        Dimension adjustedPopupSize = popupBounds.getSize();

        if (isSearchActive()) {
            layoutWithSearch();
            sizeSearchField(adjustedPopupSize);
        }

        Dimension scrollerSize = new Dimension();
        Point location = popupBounds.getLocation();

        scrollerSize.width = adjustedPopupSize.width;
        scrollerSize.height = adjustedPopupSize.height - searchHeight - searchPadding;

        layoutScroller(scrollerSize, location);

        JScrollBar scrollBar = scroller.getVerticalScrollBar();
        list.putClientProperty(strings[12], ColorUtil.getComponentState(scrollBar));

        comboBox.putClientProperty(strings[5], isAbove);
        putClientProperty(strings[8], isAbove);
        scroller.putClientProperty(strings[4], isAbove);

        adjustPopupY(isAbove, location);

        list.revalidate();
        if (scroller.getParent() == null) {
            pack();
        }
        selectRow(comboBox.getSelectedIndex());
        show(comboBox, location.x, location.y);

        // Repaint the scroller once the popup is shown
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                scroller.repaint();
            }
        });

        focusComboBox();
    }

    protected void adjustPopupY(boolean isAbove, Point location) {
        if (isAbove) {
            if (isSearchActive()) {
                location.y -= 2;
                if (compatFlag == 0) {
                    return;
                }
            }

            location.y += 2;
        }

    }

    protected void layoutScroller(Dimension scrollerSize, Point location) {
        if (!(comboBox.getParent() instanceof JTable)) {
            if (!isSearchActive()) {
                location.y -= 1;
                location.x -= 2;

                if (compatFlag != 0) {
                    location.y += 1;
                    location.x -= 1;
                    scrollerSize.width -= 1;
                }
            }
        }

        else {
            location.y += 1;
            location.x -= 1;
            scrollerSize.width -= 1;
        }

        if (!PlatformUtil.isMac()) {
            scrollerSize.height += 4;
        }

        scroller.setMaximumSize(scrollerSize);
        scroller.setPreferredSize(scrollerSize);
        scroller.setMinimumSize(scrollerSize);
    }

    protected void focusComboBox() {
        if (isSearchActive()) {
            Window window = SwingUtilities.getWindowAncestor(ComboBoxPanel.this);
            if (window != null)
                window.setFocusableWindowState(true);
            if (!comboBox.isFocusOwner())
                comboBox.requestFocusInWindow();
        }
    }

    protected void resetSearch() {
        searchField.setText("");

        // Reset the filter by restoring the combo box's model.
        list.setModel(comboBox.getModel());
    }

    private void sizeSearchField(Dimension adjustedPopupSize) {
        Dimension size = new Dimension();
        size.width = adjustedPopupSize.width;
        size.height = searchField.getPreferredSize().height;
        searchField.setMinimumSize(size);
        searchField.setPreferredSize(size);
        searchField.setMaximumSize(size);
    }

    protected void layoutWithSearch() {
        removeAll();
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(Box.createVerticalStrut(2));
        add(searchField);
        add(Box.createVerticalStrut(2));
        add(scroller);
        validate();
    }

    private void selectRow(int index) {
        if (index == -1) {
            list.clearSelection();
            if (compatFlag == 0) {
                return;
            }
        }

        list.setSelectedIndex(index);
        list.ensureIndexIsVisible(index);
    }

    /**
     * Replaces the list scroller with another component while the scroller is the only child. Restore it with
     * {@link #restoreListScroller() }.
     * 
     * @param component the component shown instead of the list scroller
     */
    public void setComponent(JComponent component) {
        if (getComponentCount() == 1 && getComponent(0) == scroller) {
            remove(scroller);
            add(component);
            if (isVisible()) {
                hide();
                show();
            }
        }
    }

    /**
     * Restores the list scroller if a call to {@link #setComponent(JComponent) } replaced it.
     */
    public void restoreListScroller() {
        if (getComponentCount() == 1 && getComponent(0) != scroller) {
            remove(0);
            add(scroller);
            if (isVisible()) {
                hide();
                show();
            }
        }
    }

    public JComboBox ownerComboBox() {
        return comboBox;
    }

    /**
     * Update the UI if the look and feel changes.
     */
    @Override
    public void updateUI() {
        setUI(new ComboPopupUI());
    }

    @Override
    protected void configurePopup() {
        super.configurePopup();
        setBorder(UIManager.getBorder(strings[16]));
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals(strings[14])
                || evt.getPropertyName().equals(strings[13])) {
            if (isVisible()) {
                hide();
                show();
            }
        }
    }

    /**
     * Calculates the width needed by the widest item, but at least the combo box's width.
     * 
     * @return the maximum item's width
     */
    protected int getPreferredWidth() {
        double largest = comboBox.getSize().getWidth();

        // Use a renderer to get the widths of all items
        ListCellRenderer lcRenderer = comboBox.getRenderer();
        if (lcRenderer == null) {
            lcRenderer = new DefaultListCellRenderer();
        }
        ComboBoxModel cbModel = comboBox.getModel();

        for (int index = 0, cnt = cbModel.getSize(); index < cnt; index++) {
            Component rendered = lcRenderer.getListCellRendererComponent(getList(),
                    cbModel.getElementAt(index), index, false, false);
            int width = rendered.getPreferredSize().width + 2;

            maxItemWidth = Math.max(maxItemWidth, width);
            largest = Math.max(largest, width);
            if (compatFlag != 0)
                break;
        }

        return (int) Math.ceil(largest);
    }

    /**
     * Get the shared listener that forwards events of the search field, the list and the combo box. It is created on first use.
     * 
     * @return {@link #listener}
     */
    private PopupHandler getListener() {
        if (listener == null) {
            listener = new PopupHandler(this);
        }
        return listener;
    }

    /**
     * Hides the popup unless one hide is to be suppressed.
     */
    @Override
    public void hide() {
        if (suppressHide) {
            suppressHide = false;
            return;
        }
        super.hide();
    }

    protected void filterItems(DocumentEvent e) {
        int compatFlag = ComboBoxPanel.compatFlag;
        String filterStr = searchField.getText();
        if (filterStr == null)
            return;

        ComboBoxModel cbModel = ownerComboBox().getModel();
        List allItems = new ArrayList();

        for (int index = 0; index < cbModel.getSize(); index++) {
            Object item = cbModel.getElementAt(index);

            if (item.toString().toLowerCase().contains(filterStr.toLowerCase()))
                allItems.add(item);
            if (compatFlag != 0)
                break;
        }

        this.list.removeAll();

        DefaultListModel filteredModel = new DefaultListModel();

        if (filterStr.length() == 0) {
            for (int j = 0; j < cbModel.getSize(); j++) {
                filteredModel.addElement(cbModel.getElementAt(j));
                if (compatFlag != 0)
                    break;
            }
            if (compatFlag == 0) {
                this.list.setModel(filteredModel);
                this.list.setSelectedIndex(0);
                return;
            }
        }
        if (allItems.size() == 0) {
            filteredModel.addElement(Messages.getMessage(strings[3]));
            if (compatFlag == 0) {
                this.list.setModel(filteredModel);
                this.list.setSelectedIndex(0);
                return;
            }
        }
        if (allItems.size() > 0) {
            for (Iterator iterator = allItems.iterator(); iterator.hasNext();) {
                filteredModel.addElement(iterator.next());
                if (compatFlag != 0)
                    break;
            }
        }
        this.list.setModel(filteredModel);
        this.list.setSelectedIndex(0);
    }

    private static final String[] strings;

    // Entries are XOR-encoded with a repeating five-character key
    static {
        String[] str = new String[17];
        for (int i = 0; i < str.length; i++) {
            char[] chars = "".toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ "\135\033\136\032\002".charAt(j % 5));
            }
            str[i] = new String(chars).intern();
        }
        strings = str;
    }
}
