/*
 * Builds the drop-down popup for a JComboBox on top of Swing's BasicComboPopup, optionally with a
 * text field above the list that filters items as the user types. show() works out the popup size
 * from the combo box width, the widest rendered item and the row count, then picks a location and
 * lays out the scroller. In search mode it rebuilds the popup as a vertical stack of strut, search
 * field, strut and scroller. setSearchField must run before search mode is switched on, because
 * show, resetSearch and filterItems use the field without a null check. A single lazily created
 * event handler listens on the field, the list and the combo box.
 */
package com.nokia.laf.combobox;

import com.nokia.laf.NokiaLookAndFeel;

import com.nokia.laf.NetPopupMenuUI;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.ListFocusPolicy;
import com.nokia.widgets.util.Messages;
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

/**
 * Combo box popup with an optional search field.
 */
public class ComboBoxBase extends BasicComboPopup implements PropertyChangeListener {
    /**
     * Vertical overlap with the combo box: show places the popup at the combo height minus this
     * value, and outside search mode it also adds this value to the popup width.
     */
    protected static final int POPUP_Y_OFFSET = 3;

    /**
     * While true, the next hide() call is swallowed and the flag cleared, so exactly one hide is
     * skipped per setting.
     */
    protected boolean suppressHide ;
    /**
     * Stays null until setSearchField runs.
     */
    protected PTextField searchField ;

    private PopupEventHandler eventHandler = null;
    /**
     * Widest rendered item plus 2 pixels; computeMaxItemWidth only ever raises it and never resets
     * it, and show compares it with the popup width to decide whether to make room for a scroll
     * bar.
     */
    private int maxItemWidth ;

    public ComboBoxBase(JComboBox comboBox) {
        super(comboBox);
    }

    /**
     * Sets search field for the combo box popup.
     */
    public void setSearchField () {

        searchField = new PTextField();
        searchField.setSearchField(true);
        // Index 0 puts the field ahead of the scroller that BasicComboPopup already added.
        add(searchField, 0);
        scroller.setViewportBorder(new EmptyBorder(0, 0, 0, 0));
        scroller.getVerticalScrollBar().putClientProperty (strings[15], Boolean.FALSE);
        putClientProperty (strings[14], Boolean.TRUE);


        ListFocusPolicy focusPolicy = new ListFocusPolicy();
        focusPolicy.addComponent (getComboBox());
        focusPolicy.addComponent (searchField);
        focusPolicy.addComponent (getComboBox());

        // With provider set, the popup applies this policy to its own children instead of the
        // window's policy.
        setFocusTraversalPolicy (focusPolicy);
        setFocusTraversalPolicyProvider (true);

        searchField.addMouseListener(getEventHandler());
        searchField.addDocumentListener(getEventHandler());
        searchField.addFocusListener(getEventHandler());
        searchField.addKeyListener(getEventHandler());
        // The default list mouse listener is swapped for the shared handler, and the inherited
        // listMouseListener field is updated too, so a later uninstall removes the handler that is
        // actually registered.
        list.removeMouseListener(listMouseListener);
        listMouseListener = getEventHandler();
        list.addMouseListener(listMouseListener);
        getComboBox().addKeyListener(getEventHandler());

        // Only a nonzero guard bumps the look-and-feel counter.
        if (guard != 0) {
            NokiaLookAndFeel.abortFlag++ ;
        }
    }

    /**
     * Gets search mode trigger for this combo box.
     * @return search mode trigger
     */
    public boolean isSearchMode () {
        // Read from the popup's own client properties, not the combo box's.
        return ClientProperties.getBoolean(this, strings[4]) ;
    }

    @Override
    protected JScrollPane createScroller() {
        JScrollPane retVal = super.createScroller();
        retVal.setOpaque(false);
        retVal.setViewportBorder (new ComboBoxViewportBorder(comboBox));
        retVal.getVerticalScrollBar().putClientProperty(strings[16], Boolean.TRUE) ;
        retVal.getVerticalScrollBar().setOpaque(false);
        return retVal ;
    }

    @Override
    protected JList createList () {
        return new JList (comboBox.getModel()) {
            @Override
            public void processMouseEvent (MouseEvent e) {
                MouseEvent event = e;
                if (GraphicsUtil.isShortcutSwapEvent(e)) {
                    Toolkit toolkit = Toolkit.getDefaultToolkit();
                    // For a shortcut-swap event, a copy is made with the platform menu-shortcut
                    // modifier bit toggled by XOR, so list selection sees that modifier flipped;
                    // every other field is copied and the button is set to 0.
                    event = new MouseEvent((Component) e.getSource(), e.getID(),
                            e.getWhen(), e.getModifiers() ^ toolkit.getMenuShortcutKeyMask(), e.getX(), e.getY(),
                            e.getXOnScreen(), e.getYOnScreen(), e.getClickCount(), e.isPopupTrigger(), 0);
                }
                super.processMouseEvent(event);
            }

            @Override
            public void setBackground(Color bg) {
                // The colour is skipped only when all three hold: the combo is editable, the
                // colour is a UIResource, and it equals the UIManager default; any explicitly set
                // colour is always applied.
                if (comboBox.isEditable() == false ||
                    !(bg instanceof UIResource) ||
                    !UIManager.getColor (listStrings[1]).equals (bg)) {
                    super.setBackground(bg);
                }
            }

            @Override
            public void setForeground(Color fg) {
                if (comboBox.isEditable() == false ||
                    !(fg instanceof UIResource) ||
                    !UIManager.getColor (listStrings[0]).equals (fg)) {
                    super.setForeground(fg);
                }
            }

        } ;
    }

    @Override
    public boolean isOpaque() {
        // Transparent outside search mode, so only the scroller's own painting shows.
        if (isSearchMode())
            return true ;

        return false;
    }

    @Override
    public void show () {

        // Returns before any popup event fires when the combo is disabled, a blocking flag is set,
        // or it is not on screen.
        if (ComponentUtils.isDisabled(comboBox) ||
            ClientProperties.getBoolean(comboBox, strings[13])) {
            return ;
        }

        if (!comboBox.isShowing())
            return;

        int temp ;
        Insets insets ;
        Dimension popupSize;
        Rectangle popupBounds;
        Dimension listSize ;

        list.putClientProperty (strings[12], null) ;
        comboBox.firePopupMenuWillBecomeVisible () ;
        popupSize = comboBox.getSize() ;

        // Width rule: a non-negative int property wins when it is above 0, and 0 keeps the combo
        // width. A negative value with the boolean flag set and the scroller installed uses the
        // widest item instead. Example: property -1, flag true, combo 120 wide, widest item 180,
        // so the popup is 180 wide.
        if ((temp = ClientProperties.getInt (comboBox, strings[11])) < 0 &&
            ClientProperties.getBoolean (comboBox, strings[9]) &&
            scroller.getParent() != null)
            temp = computeMaxItemWidth () ;

        if (temp > 0) {
            popupSize.width = temp ;
        }

        insets = getInsets();
        temp = 0 ;

        int offset = POPUP_Y_OFFSET ;
        int searchFieldHeight =  0 ;
        int gap = 0 ;

        // A null parent means setComponent replaced the scroller; the size then stays at the combo
        // size and pack() near the end fits the replacement.
        if (scroller.getParent() != null) {

            // Search mode needs no width offset, and it reserves the field height plus 4 pixels
            // for the two 2-pixel struts; the filter is cleared on every show.
            if (isSearchMode()) {
                offset = -1 ;
                searchFieldHeight = searchField.getPreferredSize().height ;
                gap = 4 ;
                resetSearch() ;
            }

            int ui = UIManager.getInt (strings[8]) ;
            // Makes room for the scroll bar when the widest item leaves less than that width spare
            // and there are more items than visible rows. Example: popup 200, maxItemWidth 190, UI
            // value 15, 20 items with 8 rows, so 10 < 15 and 15 is added.
            if ((popupSize.width - maxItemWidth) < ui && comboBox.getMaximumRowCount() < list.getModel().getSize())
                temp += ui ;

            // Continuing the example with 1-pixel side insets outside search mode: 200 + 15 - 2 +
            // 3 = 216 wide.
            popupSize.setSize(
                 popupSize.width + temp - (insets.left + insets.right) + offset,
                 getPopupHeightForRowCount(comboBox.getMaximumRowCount()) +
                 searchFieldHeight + gap
             );
        }

        popupBounds =  computePopupBounds(
            0, comboBox.getBounds().height - POPUP_Y_OFFSET,
            popupSize.width, popupSize.height);

        // A y above the combo box's top edge means computePopupBounds placed the popup above
        // rather than below.
        boolean fPopupAbove = popupBounds.y < -comboBox.getHeight();
        listSize = popupBounds.getSize();

        if (isSearchMode()) {
            arrangeSearchLayout() ;
            // The field takes the full popup width; its height stays at its preferred height.
            sizeSearchField(listSize);
        }

        listSize = new Dimension () ;
        Point location  = popupBounds.getLocation();

        listSize.width = popupBounds.getSize().width ;
        // The list area gets only what remains after the field and the strut gap.
        listSize.height = popupBounds.getSize().height - searchFieldHeight - gap;

        layoutScroller (listSize, location) ;
        // Records on the list whether its vertical scroll bar is showing after layout.
        list.putClientProperty(
            strings[10], GraphicsUtil.isVisible ((Component) scroller.getVerticalScrollBar())
        ) ;

        // The above/below result is published on the combo box, the popup and the scroller alike.
        comboBox.putClientProperty (strings[7], fPopupAbove) ;
        putClientProperty (strings[6], fPopupAbove);
        scroller.putClientProperty (strings[5], fPopupAbove) ;

        // layoutScroller and offsetLocation both adjust the same Point in place, so their shifts
        // add up.
        offsetLocation (fPopupAbove, location) ;
        list.revalidate();
        if (scroller.getParent() == null)
            pack();

        // Selecting before showing scrolls the current item into view in the new popup.
        selectIndex (comboBox.getSelectedIndex()) ;
        show(comboBox, location.x, location.y);

        SwingUtilities.invokeLater(new Runnable () {
            @Override
            public void run () {
                // Deferred so the repaint runs after the events already queued by showing the
                // popup.
                scroller.repaint();
            }
        }) ;

        requestComboFocus();
    }

    /**
     * Shifts the given point by 2 pixels when the popup is shown above the
     * combo box: up in search mode, down otherwise.
     * @param popAbove Pops window above
     * @param location The location which is changed in place.
     */
    protected void offsetLocation (boolean popAbove, Point location) {
        // Net shifts: below, none; above outside search mode, +2; above in search mode, -2 with
        // guard 0, or -2 then +2 (no change) with guard nonzero.
        if (popAbove) {
            if (isSearchMode()) {
                location.y -= 2;

                if (guard == 0) {
                    return;
                }
            }
            location.y += 2;
        }
    }

    /**
     * Sets the layout size and position for the internal scroll pane container.
     * @param size Proposed size of the container
     * @param location Proposed location of the container
     */
    protected void layoutScroller (Dimension size, Point location) {

        // Outside a table and outside search mode it moves 2 left and 1 up; with guard nonzero
        // that becomes 3 left, no vertical change, and 1 pixel narrower. Inside a JTable it is 1
        // narrower, 1 down and 1 left.
        if (!(comboBox.getParent() instanceof JTable)) {
            if (!isSearchMode()) {
                location.y -= 1 ;
                location.x -= 2 ;

                if (guard != 0) {
                    location.y += 1 ;
                    location.x -= 1 ;
                    size.width -= 1 ;
                }
            }
        }
        else {
            size.width -= 1 ;
            location.y += 1 ;
            location.x -= 1 ;
        }

        if (!NumberUtil.isCompact()) {
            size.height += 4 ;
        }
        // Pinning minimum, preferred and maximum to one size keeps BoxLayout from stretching or
        // shrinking the scroller.
        scroller.setMaximumSize(size);
        scroller.setPreferredSize(size);
        scroller.setMinimumSize(size);
    }

     /**
     * Sets search focus for the component. This is done if combo is in search
     * editable mode.
     */
    protected void requestComboFocus () {

        if (isSearchMode()) {
            Window focusedWindow = SwingUtilities.getWindowAncestor (this) ;
            if (focusedWindow != null) {
                // Makes the popup's window focusable so keyboard focus can reach components inside
                // it.
                focusedWindow.setFocusableWindowState (true);
            }

            if (!comboBox.isFocusOwner()) {
                comboBox.requestFocusInWindow () ;
            }
        }
    }

    /**
     * Resets the search field model to match full list of the combo box.
     */
    protected void resetSearch () {
        searchField.setText ("");
        // Puts back the combo box's own model, discarding any filtered model set by filterItems.
        list.setModel (comboBox.getModel());
    }

    /**
     * Sets size of the search field.
     * @param size Size to use for search field
     */
    private void sizeSearchField (Dimension size) {
        Dimension searchFieldSize = new Dimension() ;
        searchFieldSize.width = size.width ;
        searchFieldSize.height = searchField.getPreferredSize().height ;
        // Equal minimum, preferred and maximum sizes fix the field to the list width under
        // BoxLayout.
        searchField.setMinimumSize(searchFieldSize);
        searchField.setPreferredSize(searchFieldSize);
        searchField.setMaximumSize(searchFieldSize);
    }

    /**
     * Arrange component in hosted in popup.
     */
    protected void arrangeSearchLayout () {
        // Rebuilt from scratch on every show, so repeated shows do not stack extra struts or
        // fields.
        removeAll () ;
        setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
        add(Box.createVerticalStrut(2));
        add(searchField);
        add(Box.createVerticalStrut(2));
        add(scroller) ;
        validate () ;
    }

    /**
     * Selects the given index in list. Method handles -1 selection
     * @param selectedIndex Index to select
     */
    private void selectIndex (int selectedIndex) {
        // For -1 the selection is cleared; with guard 0 it stops there, otherwise it carries on to
        // the calls below with -1.
        if (selectedIndex == -1) {
            list.clearSelection();
            if (guard == 0) {
                return ;
            }
        }

        list.setSelectedIndex(selectedIndex);
        list.ensureIndexIsVisible(selectedIndex);
    }

    /**
     * Replaces list scroller with the given component.
     * @param component Change component
     */
    public void setComponent (JComponent component) {

        // Acts only when the scroller is the sole child, so it does nothing in the search layout
        // or when a replacement is already in place; hide then show re-runs the sizing for the new
        // content.
        if (getComponentCount() == 1 &&
            getComponent (0) == scroller) {

            remove(scroller);
            add(component);

            if (isVisible()) {
                hide();
                show();
            }
        }
    }

    /**
     * <p>
     * Restores scroller component if it was replaced.
     * </p>
     * @see setComponent method
     */
    public void restoreScroller () {
        // Acts only when a single non-scroller child is present, the state setComponent leaves
        // behind.
        if (getComponentCount() == 1 &&
            getComponent (0) != scroller) {
            remove(0);
            add (scroller);
            if (isVisible()) {
                hide();
                show();
            }
        }
    }

    /**
     * @return Returns the combo box, we hosted in popup.
     */
    public JComboBox getComboBox() {
        return comboBox ;
    }

    /** <p>Overriden for setting custom UI delegate</p> */
    @Override
    public void updateUI () {
        // Always installs the private popup UI instead of looking one up through UIManager.
        setUI (new ComboPopupUI());
    }

    /** <p>Overriden for standard functionality set border from UIManager</p> */
    @Override
    protected void configurePopup() {
        super.configurePopup();
        // Runs after super so this border replaces whichever one the base class set.
        setBorder (UIManager.getBorder (strings[2])) ;
    }

    /**
     * Re-shows the popup when one of the watched properties changes while it is visible.
     * @param evt Event fired before
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Re-showing recomputes size and position; if suppressHide is set, the hide is swallowed
        // and only show runs.
        if ((evt.getPropertyName().equals(strings[1]) ||
            evt.getPropertyName().equals(strings[0])) && isVisible()) {
            hide() ;
            show() ;
        }
    }

    /**
     * Computes the width needed for the widest combo box item, never less
     * than the combo box width.
     * @return The popup width for the receiver's <code>ComboBoxModel</code>
     *         items.
     */
    protected int computeMaxItemWidth () {
        // The result starts from the combo width, so it is never narrower than the combo box; an
        // empty model returns that width. Each item is rendered unselected and unfocused, and 2
        // pixels are added to its width. Example: combo 100, items 80 and 140, result 142. The
        // maxItemWidth field is updated as a side effect.
        double width = comboBox.getSize().getWidth();
        ListCellRenderer cellRenderer = comboBox.getRenderer();
        if (cellRenderer == null)
            cellRenderer = new DefaultListCellRenderer();

        ComboBoxModel model = comboBox.getModel();
        for (int i = 0, size = model.getSize(); i < size; i++) {
            Object dataObject = model.getElementAt(i);
            Component component = cellRenderer.getListCellRendererComponent
                 (getList(), dataObject, i, false, false);

            int crWidth = component.getPreferredSize ().width + 2 ;
            maxItemWidth = Math.max(maxItemWidth, crWidth) ;
            width = Math.max(width, crWidth);
        }

        return (int)Math.ceil(width);
    }

    /**
     * One handler instance serves every listener added in setSearchField.
     */
    private PopupEventHandler getEventHandler () {
        if (eventHandler == null) {
            eventHandler = new PopupEventHandler(this) ;
        }
        return eventHandler ;
    }

    @Override
    public void hide() {
        // Consumes the suppression flag instead of hiding.
        if (suppressHide) {
            suppressHide = false;
        }
        else {
            super.hide () ;
        }
    }

    /**
     * Filters items to be matched the search criteria.
     * @param e Document change event
     */
    protected void filterItems(DocumentEvent e) {

        // Matching is a case-insensitive substring test using the default locale. Every branch
        // installs a fresh DefaultListModel and selects row 0, and the combo box model is left
        // unchanged.
        String searchTerm = searchField.getText();
        if (searchTerm == null) {
            return;
        }

        ComboBoxModel model = getComboBox().getModel();
        List temp = new ArrayList() ;

        for (int i = 0, size =  model.getSize (); i < size ; i++) {
            Object elem = model.getElementAt(i);
            if (elem.toString().toLowerCase().contains(searchTerm.toLowerCase())) {
                temp.add (elem) ;
            }
        }

        list.removeAll () ;
        DefaultListModel newListModel = new DefaultListModel();
        // An empty term shows a copy of every item rather than the combo model itself.
        if (searchTerm.length() == 0) {
            for (int i = 0; i < model.getSize(); i++) {
                newListModel.addElement (model.getElementAt(i));
            }

            list.setModel(newListModel);
            list.setSelectedIndex(0);
            return;
        }

        if (temp.size() == 0) {
            // With no matches, the list shows a single message row, which then becomes the
            // selected row.
            newListModel.addElement(Messages.getString(strings[3]));

            list.setModel(newListModel);
            list.setSelectedIndex(0);
            return ;
        }

        if (temp.size() > 0) {
            for (Iterator i = temp.iterator(); i.hasNext();) {
                newListModel.addElement(i.next());
            }
        }

        list.setModel(newListModel);
        list.setSelectedIndex(0);
    }

    /**
     * Popup UI that, after the standard defaults, marks the popup with a client property and
     * installs its border from a UIManager key.
     */
    private static class ComboPopupUI extends NetPopupMenuUI {
        private static final String [] strings = decode(
            new String [] { "", "" },
            new int [] { 38, 92, 95, 50, 79 });

        @Override
        public void installDefaults () {
            super.installDefaults() ;

            popupMenu.putClientProperty (strings[1], Boolean.TRUE) ;
            LookAndFeel.installBorder (popupMenu, strings[0]);
        }
    }

    /**
     * Shared across all instances; several layout and selection methods take a different path when
     * it is nonzero.
     */
    public static int guard = 0 ;
    /**
     * Property keys used throughout, decoded once during class initialization and looked up by
     * index.
     */
    private static final String [] strings = decode(
        new String [] {
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        },
        new int [] { 76, 8, 76, 126, 95 });

    /** Strings used by the popup list. */
    private static final String [] listStrings = decode(
        new String [] { "", "" },
        new int [] { 90, 1, 91, 87, 77 });

    /**
     * Decodes the given strings with a repeating XOR mask.
     * @param encoded Encoded strings
     * @param mask Mask applied character by character
     * @return The decoded, interned strings
     */
    private static String [] decode (String [] encoded, int [] mask) {
        // The mask restarts at index 0 for each string, so the character at position i uses mask[i
        // % mask.length]; with a 5-entry mask, position 6 uses mask[1]. Interning makes equal keys
        // the same String instance.
        String [] decoded = new String [encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] s = encoded[index].toCharArray();
            for (int i = 0; i < s.length; i++) {
                s[i] = (char) (s[i] ^ mask[i % mask.length]);
            }
            decoded[index] = new String(s).intern();
        }
        return decoded;
    }

}
