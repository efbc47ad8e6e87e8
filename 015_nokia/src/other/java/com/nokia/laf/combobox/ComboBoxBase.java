/*
 * Provides a combo box popup that can show a text field above the list and narrow the list to
 * items whose text contains the typed text, ignoring case. show() sizes the popup from the combo
 * box width, an optional widest-item width and the row count, places it above or below the box,
 * records that placement in client properties and, when search is on, moves focus to the combo
 * box. The search paths use searchField, so setSearchField() must run before the search client
 * property is set. One lazily created PopupInputListener is shared by the field, the list and the
 * combo box. hide() can be skipped once through hideSuppressed, and propertyChange() re-shows a
 * visible popup when either of two watched properties changes.
 */
package com.nokia.laf.combobox;

import com.nokia.laf.BasePopupMenuUI;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.InstanceCounter;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.Messages;
import com.nokia.widgets.util.PlatformUtil;
import com.nokia.widgets.util.FocusOrder;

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
 * Combo box popup with an optional search field that filters the list items.
 */
public class ComboBoxBase extends BasicComboPopup implements PropertyChangeListener {

    /**
     * Null until setSearchField() runs; show(), resetSearch(), layoutSearchField() and
     * filterItems() all dereference it.
     */
    protected PTextField searchField;
    /**
     * When set, the next call of hide() is ignored and the flag is cleared.
     */
    protected boolean hideSuppressed;
    // Pixel offset between the combo box and its popup
    protected static final int BOUNDS_OFFSET = 3;
    /**
     * Widest rendered item plus two pixels, as found by computePopupWidth(). It is never reset, so
     * it only grows across shows. show() compares it against the popup width to decide whether to
     * add room for the scroll bar.
     */
    private int maxItemWidth;
    /**
     * One instance serves the field, the list and the combo box; getInputListener() creates it on
     * first use.
     */
    private PopupInputListener inputListener;
    /**
     * Public and static, so one value applies to every popup. Several loops and branches below
     * take a different path when it is non-zero.
     */
    public static int guardFlag = 0;

    // Encoded string table, decoded by XOR with a rotating five-value key
    private static final String[] strings = decode(new String[] {
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
    }, 33, 125, 47, 2, 10);

    // Encoded string table used by the popup list
    private static final String[] listStrings = decode(new String[] {
            "", ""
    }, 89, 91, 82, 22, 78);

    /**
     * create instance of ComboBoxBase
     * 
     * @param comboBox
     */
    public ComboBoxBase(JComboBox comboBox) {
        // The BasicComboPopup constructor builds the list and scroller through the createList()
        // and createScroller() overrides below.
        super(comboBox);
    }

    /**
     * Adds the search field to the popup and installs the input listeners.
     */
    public void setSearchField() {
        searchField = new PTextField();
        searchField.setSearchField(true);
        // Index 0 puts the field ahead of the scroller that the super constructor already added.
        add(searchField, 0);
        // Replaces the viewport border that createScroller() installed.
        scroller.setViewportBorder(new EmptyBorder(0, 0, 0, 0));

        scroller.getVerticalScrollBar().putClientProperty(strings[12], Boolean.FALSE);
        putClientProperty(strings[11], Boolean.TRUE);
        // The combo box is registered both before and after the field in this order.
        FocusOrder focusOrder = new FocusOrder();
        focusOrder.addComponent(getBox());
        focusOrder.addComponent(searchField);
        focusOrder.addComponent(getBox());
        setFocusTraversalPolicy(focusOrder);
        // Makes the popup apply the policy above to its own children instead of leaving traversal
        // to the enclosing focus cycle root.
        setFocusTraversalPolicyProvider(true);
        searchField.addMouseListener(getInputListener());
        searchField.addInputListener(getInputListener());
        searchField.addFocusListener(getInputListener());
        searchField.addKeyListener(getInputListener());
        // Swaps the mouse listener the superclass put on the list for the shared one. Reassigning
        // listMouseListener keeps the field pointing at the listener actually attached, which is
        // the one the superclass later removes from the list.
        list.removeMouseListener(listMouseListener);
        listMouseListener = getInputListener();

        list.addMouseListener(listMouseListener);
        getBox().addKeyListener(getInputListener());
        if (guardFlag != 0) {
            InstanceCounter.count++;
        }
    }

    public boolean isSearchEnabled() {
        // Read from the popup's own client property, not from the combo box.
        return ClientProperties.getBoolean(this, strings[10]);
    }

    @Override
    protected JScrollPane createScroller() {
        JScrollPane scrollPane = super.createScroller();
        scrollPane.setOpaque(false);
        // The viewport border comes from ComboPopupBorder, built for this combo box;
        // setSearchField() later replaces it.
        scrollPane.setViewportBorder(new ComboPopupBorder(this.comboBox));
        scrollPane.getVerticalScrollBar().putClientProperty(strings[16], Boolean.TRUE);
        scrollPane.getVerticalScrollBar().setOpaque(false);
        return scrollPane;
    }

    @Override
    protected JList createList() {
        // The list starts on the combo box model; filterItems() and resetSearch() swap models
        // later.
        return new JList(comboBox.getModel()) {

            @Override
        	public void processMouseEvent(MouseEvent event) {
        		MouseEvent pMouseEvent = event;
                // When LafUtils asks for it, the event is rebuilt with the modifiers XORed with
                // the menu shortcut mask. This adds the shortcut bit if it was absent and removes
                // it if it was present. The button is reported as NOBUTTON.
                if (LafUtils.needsShortcutSwap(pMouseEvent)) {
                    Toolkit toolkit = Toolkit.getDefaultToolkit();
                    pMouseEvent = new MouseEvent((Component) pMouseEvent.getSource(), pMouseEvent.getID(),
                            pMouseEvent.getWhen(), pMouseEvent.getModifiers()
                            ^ toolkit.getMenuShortcutKeyMask(), pMouseEvent.getX(), pMouseEvent.getY(),
                            pMouseEvent.getXOnScreen(), pMouseEvent.getYOnScreen(), pMouseEvent.getClickCount(),
                            pMouseEvent.isPopupTrigger(), MouseEvent.NOBUTTON);
                }
                super.processMouseEvent(pMouseEvent);
            }

            @Override
            public void setBackground(Color color) {            	
                // For an editable combo box, a look-and-feel colour equal to the UIManager colour
                // named by listStrings[0] is ignored, so the list keeps its current background.
                // Colours that are not UIResource are always applied.
                if (comboBox.isEditable() && color instanceof UIResource) {                    
                    if (UIManager.getColor(listStrings[0]).equals(color)) {                        
                        return;
                    }
                }
                super.setBackground(color);
            }

            @Override
            public void setForeground(Color color) {            	
            	
                // Same rule as setBackground, compared against the colour named by listStrings[1].
                if (comboBox.isEditable() && color instanceof UIResource) {
                    if (UIManager.getColor(listStrings[1]).equals(color)) {
                        return;
                    }
                }
                super.setForeground(color);
            }
        };
    }

    @Override
    public boolean isOpaque() {
        // Only a search-enabled popup reports itself opaque.
        return isSearchEnabled();
    }

    @Override
    public void show() {
        // Returns before firing popupMenuWillBecomeVisible when the popup is blocked, the
        // strings[8] flag is set, or the combo box is off screen.
        if (ComponentUtil.isPopupBlocked(this.comboBox) || ClientProperties.getBoolean(this.comboBox, strings[8])) {
            return;
        }
        if (!this.comboBox.isShowing()) {
            return;
        }
        Dimension size = null;
        this.list.putClientProperty(strings[3], null);
        this.comboBox.firePopupMenuWillBecomeVisible();
        size = this.comboBox.getSize();
        // A client property can override the width. A negative value, together with the strings[9]
        // flag, means the widest item's width is used instead. For example, with a value of -1,
        // the flag set, a 120 px box and a widest item of 150 px, the popup becomes 150 px wide.
        int popupWidth = ClientProperties.getInt(this.comboBox, strings[4]);
        if (popupWidth < 0 && ClientProperties.getBoolean(this.comboBox, strings[9])) {
            // A parent of null means setComponent() has replaced the scroller, so there is no list
            // to measure.
            if (this.scroller.getParent() != null) {
                popupWidth = computePopupWidth();
            }
        }

        if (popupWidth > 0) {
            size.width = popupWidth;
        }
        Insets insets = getInsets();
        int headerSize = 0;

        // Without search the width grows by BOUNDS_OFFSET (3). With search it shrinks by 1, and
        // the height grows by the field height plus 4 px, which matches the two 2 px struts in
        // arrangeSearchLayout().
        int borderOffset = BOUNDS_OFFSET;
        int topBottomPadding = 0;
        if (this.scroller.getParent() != null) {
            if (isSearchEnabled()) {
                borderOffset = -1;
                headerSize = searchField.getPreferredSize().height;
                topBottomPadding = 4;
                // Each show with search enabled starts with empty text and the full combo box
                // model.
                resetSearch();
            }
            int scrollerWidth = UIManager.getInt(strings[7]);
            int  scrollOffset = 0;
            // Adds the scroll bar width when there are more items than visible rows and the slack
            // between the popup and the widest item is too small. For example, width 120,
            // maxItemWidth 110 and scroll bar 15 give a slack of 10, which is below 15, so 20
            // items with 8 rows widen the popup by 15.
            if (size.width - maxItemWidth < scrollerWidth && this.comboBox.getMaximumRowCount() < this.list.getModel().getSize()) {
                scrollOffset += scrollerWidth;
            }
            
            // Continuing the example with 1 px left and right insets and no search: 120 + 15 - 2 +
            // 3 gives a width of 136.
            size.setSize(size.width + scrollOffset - (insets.left + insets.right) + borderOffset,
                    getPopupHeightForRowCount(this.comboBox.getMaximumRowCount()) + headerSize + topBottomPadding);
        }
        // The requested y overlaps the combo box by BOUNDS_OFFSET. The returned y is relative to
        // the combo box, so a value above minus its height means the popup was flipped above it.
        Rectangle computePopupBounds = computePopupBounds(0, this.comboBox.getBounds().height - BOUNDS_OFFSET,
                size.width, size.height);
        boolean displayAbove = (computePopupBounds.y < -this.comboBox.getHeight());
        size = computePopupBounds.getSize();
        if (isSearchEnabled()) {
            arrangeSearchLayout();
            layoutSearchField(size);
        }

        Dimension newDimension = new Dimension();
        Point loc = computePopupBounds.getLocation();
        newDimension.width = size.width;
        // The list area excludes the field and its padding, which the BoxLayout from
        // arrangeSearchLayout() stacks separately.
        newDimension.height = size.height - headerSize - topBottomPadding;
        // applyPopupBounds() may shift loc and resize newDimension in place, and loc is then used
        // for placement.
        applyPopupBounds(newDimension, loc);
        this.list
                .putClientProperty(strings[2],
                        LafUtils.isScrollBarShown((Component) this.scroller
                                .getVerticalScrollBar()));
        // The same above-or-below flag is published on the combo box, the popup and the scroller.
        this.comboBox.putClientProperty(strings[6], displayAbove);
        putClientProperty(strings[5], displayAbove);
        this.scroller.putClientProperty(strings[1], displayAbove);
        adjustLocation(displayAbove, loc);
        this.list.revalidate();
        // Only a popup whose scroller was replaced is packed to its new content.
        if (this.scroller.getParent() == null) {
            pack();
        }
        
        // Runs after any model reset above, so the index refers to the combo box model.
        selectIndex(this.comboBox.getSelectedIndex());
        show(this.comboBox, loc.x, loc.y);
        // Repaints the scroller once more after the popup has been shown and laid out.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                scroller.repaint();
            }
        });
        requestPopupFocus();
    }

    protected void adjustLocation(boolean displayAbove, Point loc) {
        // Net vertical shift: minus 2 when above with search (while guardFlag is zero), plus 2
        // when above without search, none when below.
        if (displayAbove) {
            if (isSearchEnabled()) {
                loc.y -= 2;
                if (guardFlag == 0) {
                    return;
                }
            }
            loc.y += 2;
        }
    }

    protected void applyPopupBounds(Dimension newDimension, Point loc) {
        // Outside a table and without search, the popup moves 1 px up and 2 px left. Inside a
        // table cell it moves 1 px down and 1 px left, and its width drops by 1.
        if (!(comboBox.getParent() instanceof JTable)) {
            if (!isSearchEnabled()) {
                loc.y--;
                loc.x -= 2;
                if (guardFlag != 0) {
                    loc.y++;
                    loc.x--;
                    newDimension.width--;
                }
            }
        } else { //for combobox in the table cell
            loc.y++;
            loc.x--;
            newDimension.width--;
        }

        //Not applicable for Windows platform, for scrollbar
        if (!PlatformUtil.isWindows()) {
            // Adds 4 px of height on every platform except Windows.
            newDimension.height += 4;
        }

        // Setting the minimum, preferred and maximum sizes to the same value stops the layout from
        // resizing the scroller.
        scroller.setMaximumSize(newDimension);
        scroller.setPreferredSize(newDimension);
        scroller.setMinimumSize(newDimension);

    }

    protected void requestPopupFocus() {
        if (isSearchEnabled()) {
            Window window = SwingUtilities.getWindowAncestor(this);
            if (window != null) {
                // Lets the popup's window take focus, which plain combo popups are otherwise not
                // given.
                window.setFocusableWindowState(true);
            }
            if (!this.comboBox.isFocusOwner()) {
                this.comboBox.requestFocusInWindow();
            }
        }
    }

    protected void resetSearch() {
        searchField.setText(""); //$NON-NLS-1$
        // Puts the combo box model back directly, replacing any DefaultListModel left by
        // filterItems().
        this.list.setModel(this.comboBox.getModel());
    }

    /**
     * Sizes the search field to the given popup width.
     */
    private void layoutSearchField(Dimension size) {
        // Using equal minimum, preferred and maximum sizes keeps BoxLayout from stretching or
        // squeezing the field.
        Dimension searchSize = new Dimension();
        searchSize.width = size.width;
        searchSize.height = searchField.getPreferredSize().height;
        searchField.setMinimumSize(searchSize);
        searchField.setPreferredSize(searchSize);
        searchField.setMaximumSize(searchSize);
    }

    /**
     * Arrange the search field layout
     */
    protected void arrangeSearchLayout() {
        // Rebuilt on every show. removeAll() also drops a component placed by setComponent(), and
        // the scroller is re-added after the field.
        removeAll();
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(Box.createVerticalStrut(2));
        add(searchField);
        add(Box.createVerticalStrut(2));
        add(scroller);
        validate();
    }

    private void selectIndex(int index) {
        // An index of -1 only clears the selection; any other index is selected and scrolled into
        // view.
        if (index == -1) {
            this.list.clearSelection();
            if (guardFlag == 0) {
                return;
            }
        }
        this.list.setSelectedIndex(index);
        this.list.ensureIndexIsVisible(index);
    }

    public void setComponent(JComponent c) {
        // Acts only while the scroller is the sole child, so it does nothing while the search
        // layout is in place. A visible popup is hidden and shown again to re-lay itself out.
        if (getComponentCount() == 1 && getComponent(0) == scroller) {
            remove(scroller);
            add(c);
            if (isVisible()) {
                hide();
                show();
            }
        }
    }

    /**
     * Will restore the popup to use the scroller after setComponent
     * has been called with some other component.
     */
    public void restoreScroller() {
        // Acts only while exactly one non-scroller child is present.
        if (getComponentCount() == 1 && getComponent(0) != scroller) {
            remove(0);
            add(scroller);
            if (isVisible()) {
                hide();
                show();
            }
        }
    }

    public JComboBox getBox() {
        return this.comboBox;
    }

    @Override
    public void updateUI() {
        // Installs PopupUi regardless of what the UIManager would choose.
        setUI(new PopupUi());
    }

    @Override
    protected void configurePopup() {
        super.configurePopup();
        // Replaces the border set by super.configurePopup() with the one from UIManager.
        setBorder(UIManager.getBorder(strings[13]));
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Re-shows a visible popup so its size and placement are recomputed. If hideSuppressed is
        // set, the hide is skipped and show() runs on the still-visible popup.
        if (evt.getPropertyName().equals(strings[14])
                || evt.getPropertyName().equals(strings[15])) {
            if (isVisible()) {
                hide();
                show();
            }
        }
    }

    /**
     * Computes the width required
     */
    protected int computePopupWidth() {
        // Renders each item unselected and without focus, and adds 2 px to its preferred width.
        // The result is the ceiling of the larger of that and the combo box width. For example, a
        // 100 px box with items of 80 and 130 px yields 132. As a side effect it updates
        // maxItemWidth.
        double cbWidth = this.comboBox.getSize().getWidth();
        ListCellRenderer renderer = this.comboBox.getRenderer();
        if (renderer == null) {
            renderer = new DefaultListCellRenderer();
        }
        ComboBoxModel pModel = this.comboBox.getModel();
        int numberOfItems = pModel.getSize();
        // find the widest item
        for (int i = 0; i < numberOfItems; i++) {
            Object value = pModel.getElementAt(i);
            Component c = renderer.getListCellRendererComponent(this.getList(),
                    value,
                    i,
                    false,
                    false);
            int itemWidth = c.getPreferredSize().width + 2;
            maxItemWidth = Math.max(maxItemWidth, itemWidth);
            cbWidth = Math.max(cbWidth, itemWidth);
            if (guardFlag != 0) {
                break;
            }
        }
        return (int) Math.ceil(cbWidth);
    }

    /**
     * Lazily creates the shared input listener.
     */
    private PopupInputListener getInputListener() {
        if (inputListener == null) {
            inputListener = new PopupInputListener(this);
        }
        return inputListener;
    }

    @Override
    public void hide() {

        // One-shot: the flag is cleared here, so only the next hide() is skipped.
        if (hideSuppressed) {
            hideSuppressed = false;
            return;
        }
        super.hide();
    }

    /**
     * Filter combo box list by typed text
     * 
     * @param e
     */
    protected void filterItems(DocumentEvent e) {
        // Matches are case-insensitive substring tests using the default locale's toLowerCase, and
        // they keep model order.
        String filter = searchField.getText();
        if (filter == null) {
            return;
        }
        ComboBoxModel model = getBox().getModel();
        List itemList = new ArrayList();
        for (int i = 0; i < model.getSize(); i++) {
            Object obj = model.getElementAt(i);
            if (obj.toString().toLowerCase().contains(filter.toLowerCase())) {
                itemList.add(obj);
            }
            if (guardFlag != 0) {
                break;
            }
        }

        //remove all items from list
        this.list.removeAll();
        // The combo box model is never changed; the list always receives a new DefaultListModel
        // and the first row is selected.
        DefaultListModel listModel = new DefaultListModel();
        // An empty filter shows a copy of every item.
        if (filter.length() == 0) {
            for (int i = 0; i < model.getSize(); i++) {
                listModel.addElement(model.getElementAt(i));
                if (guardFlag != 0) {
                    break;
                }
            }
            if (guardFlag == 0) {
                this.list.setModel(listModel);
                this.list.setSelectedIndex(0);
                return;
            }
        }
        // With no matches, the list shows a single message entry from Messages. That entry is
        // itself a list row and is selected.
        if (itemList.size() == 0) {
            listModel.addElement(Messages.getString(strings[0]));
            if (guardFlag == 0) {
                this.list.setModel(listModel);
                this.list.setSelectedIndex(0);

                return;
            }
        }
        if (itemList.size() > 0) {
            for (Iterator i = itemList.iterator(); i.hasNext();) {
                listModel.addElement(i.next());
                if (guardFlag != 0) {
                    break;
                }
            }
        }
        this.list.setModel(listModel);
        this.list.setSelectedIndex(0);

    }

    /**
     * Decodes a string table by XOR-ing each character with a rotating five-value key.
     */
    private static String[] decode(String[] encoded, int k0, int k1, int k2, int k3, int k4) {
        // Character j of each string is XORed with the key at j mod 5; for example, position 7
        // uses k2. Applying the same keys twice restores the input. Results are interned, so equal
        // values share one instance.
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 5) {
                    case 0:
                        mask = k0;
                        break;
                    case 1:
                        mask = k1;
                        break;
                    case 2:
                        mask = k2;
                        break;
                    case 3:
                        mask = k3;
                        break;
                    default:
                        mask = k4;
                        break;
                }
                chars[j] = (char) (chars[j] ^ mask);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Its own strings table shadows the outer one. installDefaults() sets a popup client property
     * to TRUE and installs a UIManager border via LookAndFeel.installBorder, which replaces the
     * border only when it is null or a UIResource.
     */
    private static class PopupUi extends BasePopupMenuUI {

        // Encoded string table, decoded by XOR with a rotating five-value key
        private static final String[] strings = decode(new String[] {
                "", ""
        }, 123, 109, 120, 53, 30);

        @Override
        public void installDefaults() {
            super.installDefaults();
            this.popupMenu.putClientProperty(strings[0], Boolean.TRUE);
            LookAndFeel.installBorder(this.popupMenu, strings[1]);
        }
    }
}
