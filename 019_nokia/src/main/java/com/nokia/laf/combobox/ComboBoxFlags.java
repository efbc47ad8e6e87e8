/*
 * A combo-box popup that can show a search text field above its item list and filter the list as
 * the user types. show() builds the popup size from several inputs: the combo size, an optional
 * explicit or widest-item width, the scrollbar width, the height for the maximum row count, and
 * the search field height. It then lays out the field and scroller, records in client properties
 * whether the popup opens above the combo, selects the current item and displays the popup.
 * setSearchField() must run before search mode is switched on, because search-mode paths use the
 * field it creates. One lazily created PopupEventHandler serves as listener for the field, the
 * list and the combo, and the static flag alters several offset and selection paths.
 */
package com.nokia.laf.combobox;

import com.nokia.laf.borders.BaseBorder;

import com.nokia.laf.NetPopupMenuUI;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.ListFocusPolicy;
import com.nokia.widgets.util.NumberUtil;
import com.nokia.widgets.util.ResourceUtil;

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
 * Implements PropertyChangeListener so that a change to either of two watched property names makes
 * a visible popup hide and show again, which recomputes its whole layout.
 */
@SuppressWarnings("serial")
public class ComboBoxFlags extends BasicComboPopup implements PropertyChangeListener{
    /**
     * Created only by setSearchField(); show(), resetSearch() and filterItems() dereference it
     * whenever search mode is on.
     */
    protected PTextField searchField;

    /**
     * One-shot guard: the next hide() call clears it and returns without hiding, so exactly one
     * hide request is skipped per time it is set.
     */
    protected boolean suppressHide;
    /**
     * Created on first use by getEventHandler(); the same instance is registered as mouse,
     * document, focus and key listener, so its handlers see events from the field, list and combo
     * alike.
     */
    private PopupEventHandler eventHandler;
    /**
     * Used as the vertical overlap between combo and popup (the popup starts at combo height minus
     * 3), as the default width adjustment, and, less one, as the shift applied in adjustLocation.
     */
    protected final static int BOUNDS_OFFSET = 3;

    /**
     * Running maximum of rendered item widths plus 2; starts at 0, only ever grows through
     * getMaxItemWidth(), and is compared against the popup width in show() to decide on scrollbar
     * room.
     */
    private int maxItemWidth;

    /**
     * Property and resource keys shared by the methods below and looked up by fixed index.
     */
    private static final String[] strings;

    // Encoded property keys, decoded once at class load
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        // Each entry is converted character by character, XORing with a mask that cycles every
        // five positions, then interned so repeated lookups share one instance.
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 77;
                        break;
                    case 1:
                        mask = 82;
                        break;
                    case 2:
                        mask = 71;
                        break;
                    case 3:
                        mask = 75;
                        break;
                    default:
                        mask = 121;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
                pos++;
            } while (pos < chars.length);
            strings[index] = new String(chars).intern();
        }
    }

    /**
     * Creates and instance of ComboBoxFlags
     *
     * @param combo    the JComboBox to popup
     */
    public ComboBoxFlags( JComboBox combo ){
        // The base constructor calls the overridden createList() and createScroller(), which read
        // comboBox, so the list and scroller exist once this returns.
        super( combo );
    }

    /**
     * Installs the search field at the top of the popup and wires its listeners.
     */
    public void setSearchField() {
        searchField = new PTextField();
        searchField.setSearchField(true);
        // Index 0 places the field above the scroller that the base class already added.
        add( searchField, 0 );
        scroller.setViewportBorder(new EmptyBorder(0,0,0,0));
        scroller.getVerticalScrollBar().putClientProperty(strings[16], Boolean.FALSE);
        putClientProperty(strings[15], Boolean.TRUE);
        // The policy order combo, field, combo makes focus traversal leave the field back to the
        // combo box.
        ListFocusPolicy fop = new ListFocusPolicy();
        fop.addComponent(getComboBox());
        fop.addComponent(searchField);
        fop.addComponent(getComboBox());
        setFocusTraversalPolicy(fop);
        setFocusTraversalPolicyProvider(true);
        searchField.addMouseListener( getEventHandler());
        searchField.addDocumentListener( getEventHandler());
        searchField.addFocusListener( getEventHandler());
        searchField.addKeyListener( getEventHandler());
        // The base list mouse listener is removed before the handler replaces it, so list clicks
        // are processed only by the handler and not twice.
        list.removeMouseListener(listMouseListener);
        listMouseListener = getEventHandler();
        list.addMouseListener(listMouseListener);
        getComboBox().addKeyListener( getEventHandler());
        // A nonzero flag toggles the shared border setting on every call, so two calls restore the
        // previous value.
        if(flag != 0)
            BaseBorder.countingEnabled = !BaseBorder.countingEnabled;

    }
    /**
     * Returns whether or not the popup is in search mode
     *
     * @return true for in search mode otherwise false
     */
    public boolean isSearchMode() {
        // Reads a boolean client property on the popup itself; setSearchField() does not set it,
        // so search mode is switched on separately.
        return ClientProperties.getBoolean( this, strings[0]);
    }

    @Override
    protected JScrollPane createScroller() {
        JScrollPane scr = super.createScroller();
        // A transparent scroller lets the popup's own opacity, true only in search mode, decide
        // whether a background is painted.
        scr.setOpaque(false);
        scr.setViewportBorder(new ComboBoxViewportBorder(comboBox));
        scr.getVerticalScrollBar().putClientProperty(strings[12], Boolean.TRUE);
        scr.getVerticalScrollBar().setOpaque(false);
        return scr;
    }

    @Override
    protected JList createList() {
        // The list shares the combo's model; filterItems() swaps in a filtered copy and
        // resetSearch() restores this model.
        return new JList(comboBox.getModel()) {
            private static final String[] strings;

            static {
                String[] encoded = { "", "" };
                strings = new String[encoded.length];
                for (int index = 0; index < encoded.length; index++) {
                    char[] chars = encoded[index].toCharArray();
                    int pos = 0;
                    do {
                        int mask;
                        switch (pos % 5) {
                            case 0:
                                mask = 88;
                                break;
                            case 1:
                                mask = 48;
                                break;
                            case 2:
                                mask = 20;
                                break;
                            case 3:
                                mask = 14;
                                break;
                            default:
                                mask = 115;
                                break;
                        }
                        chars[pos] = (char) (chars[pos] ^ mask);
                        pos++;
                    } while (pos < chars.length);
                    strings[index] = new String(chars).intern();
                }
            }

            @Override
            public void processMouseEvent(MouseEvent ev) {
                // For a shortcut-swap event the event is rebuilt with the menu shortcut modifier
                // toggled by XOR, so a click with that modifier arrives without it and one without
                // it arrives with it; the button is reported as NOBUTTON.
                if (GraphicsUtil.isShortcutSwapEvent(ev)) {
                    Toolkit toolkit = Toolkit.getDefaultToolkit();
                    ev = new MouseEvent((Component) ev.getSource(), ev.getID(),
                        ev.getWhen(), ev.getModifiers() ^ toolkit.getMenuShortcutKeyMask(),
                        ev.getX(), ev.getY(),
                        ev.getXOnScreen(), ev.getYOnScreen(),
                        ev.getClickCount(),
                        ev.isPopupTrigger(),
                        MouseEvent.NOBUTTON);
                }
                super.processMouseEvent(ev);
            }

            @Override
            public void setBackground( Color c ) {
                // Only a look-and-feel color equal to the default for the key is ignored; colors
                // set explicitly by code are still applied.
                if( comboBox.isEditable() && c instanceof UIResource &&
                    UIManager.getColor(strings[0]).equals(c)) {
                    // Ignore the look-and-feel default color while editable
                    return;
                }
                super.setBackground( c );
            }
            @Override
            public void setForeground( Color c ) {
                if( comboBox.isEditable() && c instanceof UIResource &&
                    UIManager.getColor(strings[1]).equals(c)) {
                    // Ignore the look-and-feel default color while editable
                    return;
                }
                super.setForeground( c );
            }
        };
    }

    @Override
    public boolean isOpaque() {
        // The popup paints a background only in search mode and is transparent otherwise.
        if( isSearchMode())
            return true;
        return false;
    }

    /**
     * Computes required bounds for the popup and then calls super.
     */
    @Override
    public void show() {
        // These early returns happen before firePopupMenuWillBecomeVisible, so listeners hear
        // nothing when the combo is disabled, flagged by the property or not on screen.
        if (ComponentUtils.isDisabled(comboBox) ||
            ClientProperties.getBoolean( comboBox, strings[9]))
            return;
        if( !comboBox.isShowing()) {
            return;
        }
        list.putClientProperty( strings[3], null );
        comboBox.firePopupMenuWillBecomeVisible();
        Dimension d = comboBox.getSize();

        // A negative value means no explicit width and allows widening to the widest item; 0 keeps
        // the combo's own width; a positive value replaces it.
        int cw = ClientProperties.getInt( comboBox, strings[7] );

        // Without an explicit width, optionally widen to the widest item
        if( cw < 0 &&
            ClientProperties.getBoolean(comboBox, strings[6]) &&
            scroller.getParent() != null) {
            // Widening applies only while the scroller is inside the popup. Example: a 120-pixel
            // combo whose widest item renders at 150 gives cw 150, and d.width becomes 150.
            cw = getMaxItemWidth();
        }
        if( cw > 0 )
            d.width = cw;

        Insets insets = getInsets();
        int extraWidth = 0;
        int adjust = BOUNDS_OFFSET;
        int sfHeight = 0;
        int sfAdjust = 0;

        // the scroller is part of the popup
        if( scroller.getParent() != null ) {
            if (isSearchMode()) {
                // In search mode the adjustment becomes -1 instead of +3, and the field height
                // plus 4 pixels for its two 2-pixel struts is added below.
                adjust = -BOUNDS_OFFSET + 2;
                sfHeight = searchField.getPreferredSize().height;
                sfAdjust = 4;
                // The text is cleared and the full model restored before the height is computed,
                // so the row count is based on every item and not on a stale filter.
                resetSearch();
            }

            int vsbWidth = UIManager.getInt(strings [5]);

            // Leave room for the vertical scrollbar when the list scrolls
            if( d.width - maxItemWidth < vsbWidth  &&
                comboBox.getMaximumRowCount() <
                list.getModel().getSize() ) {
                extraWidth += vsbWidth;
            }

            // Continuing the example with insets of 2 on each side: 150 + 15 - 4 + 3 = 164 pixels
            // wide, and the height is the row-count height plus any search field space.
            Dimension newSize = new Dimension( d.width + extraWidth -
                                               (insets.left + insets.right) + adjust,
                                               getPopupHeightForRowCount( comboBox.
                                                                          getMaximumRowCount())
                                               + sfHeight + sfAdjust);

            d.setSize(newSize);
        }

        // Starting at combo height minus the offset makes the popup overlap the combo's bottom
        // edge by 3 pixels unless computePopupBounds relocates it.
        Rectangle r = computePopupBounds( 0, comboBox.getBounds().height - BOUNDS_OFFSET,
                                          d.width, d.height );

        // Check if combo based yPosition is above the parent component
        boolean isTopAligned = r.y < -comboBox.getHeight();

        Dimension size = r.getSize();
        if (isSearchMode()) {
            layoutWithSearchField();
            sizeSearchField(size);
        }

        Dimension scrollerSize = new Dimension();
        Point combo = r.getLocation();
        scrollerSize.width  = size.width;
        // The scroller receives what remains after the field and its struts, so the field, struts
        // and scroller together fill the computed bounds.
        scrollerSize.height = size.height - sfHeight - sfAdjust;

        // layoutScroller mutates both arguments: combo is the display location later passed to
        // show(), and scrollerSize is the size fixed on the scroller.
        layoutScroller(scrollerSize, combo);

        // The scrollbar visibility and top alignment are published as client properties on the
        // list, combo, popup and scroller for code that reads them later.
        list.putClientProperty(strings[1],
                               GraphicsUtil.isVisible( (Component) scroller.getVerticalScrollBar()));
        comboBox.putClientProperty(strings[8],
                                   isTopAligned);
        putClientProperty( strings[4], isTopAligned );
        scroller.putClientProperty( strings[2], isTopAligned );

        adjustLocation(isTopAligned, combo);

        list.revalidate();
        // Pack when the scroller is not part of the popup
        if (scroller.getParent() == null)
            pack();

        selectIndex( comboBox.getSelectedIndex() );

        show(comboBox, combo.x, combo.y);

        // The repaint is queued until after the popup has been shown, so the scroller paints in
        // its final location.
        SwingUtilities.invokeLater(new Runnable(){
                @Override
                public void run() {
                    scroller.repaint();
                }});
        requestComboFocus();
    } // end show()

    protected void adjustLocation(boolean isTopAligned, Point p) {
        // Shift the popup vertically when it opens above the combo box
        if ( (isTopAligned) ) {
            if (isSearchMode()) {
                p.y -= BOUNDS_OFFSET - 1;
                if (flag == 0)
                    return;
            }
            p.y += BOUNDS_OFFSET - 1;
        }
    }

    protected void layoutScroller(Dimension scrDim, Point combo) {
        // Example outside a table and outside search mode: x moves left 2 and y up 1; with a
        // nonzero flag this becomes x left 3, y unchanged and width minus 1. In search mode
        // outside a table nothing moves.
        if(!(comboBox.getParent() instanceof JTable)) {
            if (!isSearchMode()) {
                // Overlap the combo border with the popup
                combo.y--;
                combo.x -= 2;
                if (flag != 0) {
                    combo.y++;
                    combo.x--;
                    scrDim.width--;
                }
            }
        } else {
            // Combo used as a table cell editor
            combo.y++;
            combo.x--;
            scrDim.width--;
        }

        // Non-compact mode adds 4 pixels of scroller height on top of the computed size.
        if(!NumberUtil.isCompact())
            scrDim.height += 4;

        // Setting the minimum, preferred and maximum sizes to the same value stops BoxLayout from
        // stretching or shrinking the scroller.
        scroller.setMaximumSize(scrDim);
        scroller.setPreferredSize(scrDim);
        scroller.setMinimumSize(scrDim);
    }

    protected void requestComboFocus() {
        if (isSearchMode()) {
            // The popup window is made focusable so that keyboard input can reach the search
            // field; the combo then takes focus, and its key listener is the event handler.
            Window window = SwingUtilities.getWindowAncestor(this);
            if (window != null) {
                window.setFocusableWindowState(true);
            }
            if (!comboBox.isFocusOwner()) {
                comboBox.requestFocusInWindow();
            }
        }
    }

    protected void resetSearch() {
        searchField.setText("");
        list.setModel(comboBox.getModel());
    }
    /**
     * The field spans the popup width at its preferred height, fixed through all three size hints
     * for the vertical BoxLayout.
     */
    private void sizeSearchField(Dimension size) {
        Dimension searchFieldSize = new Dimension();
        searchFieldSize.width = size.width;
        searchFieldSize.height = searchField.getPreferredSize().height;
        searchField.setMinimumSize(searchFieldSize);
        searchField.setPreferredSize(searchFieldSize);
        searchField.setMaximumSize(searchFieldSize);
    }

    protected void layoutWithSearchField() {
        // Children are rebuilt on every show as strut, field, strut, scroller, which also drops
        // the field added at index 0 by setSearchField().
        removeAll();
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(Box.createVerticalStrut(2));
        add(searchField);
        add(Box.createVerticalStrut(2));
        add(scroller);
        validate();
    }

    private void selectIndex( int i ) {
        // An index of -1 clears the selection; with a nonzero flag execution continues and passes
        // -1 on to setSelectedIndex and ensureIndexIsVisible.
        if( i == -1 ) {
            list.clearSelection();
            if (flag == 0)
                return;
        }
        list.setSelectedIndex( i );
        list.ensureIndexIsVisible(i);
    }

    /**
     *  Sets the component of the popup
     */
    public void setComponent( final JComponent component) {
        // The swap happens only when the scroller is the sole child, so it does nothing in search
        // mode, where four children are present. A visible popup is hidden and shown again to
        // recompute its bounds.
        if( getComponentCount() == 1 &&
            getComponent(0) == scroller) {
            remove(scroller);
            add(component);
            if( isVisible() ) {
                hide();
                show();
            }
        }
    }

    /**
     * Restores the original scroller to the combo popup
     */
    public void restoreScroller() {
        // This is the inverse of setComponent(): it acts only when the sole child is not the
        // scroller, and it re-shows a visible popup.
        if( getComponentCount() == 1 &&
            getComponent(0) != scroller) {
            remove(0 );
            add(scroller);
            if( isVisible() ) {
                hide();
                show();
            }
        }
    }

    /**
     * Returns the combo box that owns the popup.
     *
     * @return the combo box which owns the popup
     */
    public JComboBox getComboBox() {
        return this.comboBox;
    }


    @Override
    public void updateUI() {
        // The popup always uses ComboPopupUI instead of the look-and-feel's own popup menu UI.
        setUI( new ComboPopupUI());
    }

    @Override
    protected void configurePopup() {
        super.configurePopup();
        // Set after super.configurePopup() so that this border replaces the one the base class
        // installs.
        setBorder(UIManager.getBorder(strings [13]));
    }

    @Override
    public void propertyChange(PropertyChangeEvent pce) {
        // Only the two watched names on a visible popup trigger a rebuild; other changes and
        // hidden popups are ignored.
        if(( pce.getPropertyName().equals( strings [11] ) ||
             pce.getPropertyName().equals( strings [10] )) &&
           isVisible() ) {
            // the popup has changed, we have to reset it
            hide();
            show();
        }
    }

    protected int getMaxItemWidth() {
        // Example: a 100-pixel combo with items rendering at 80 and 130 gives cell widths 82 and
        // 132, so the method returns 132 and maxItemWidth becomes at least 132.
        double renderedWidth = comboBox.getSize().getWidth();
        ListCellRenderer renderer = comboBox.getRenderer();
        if( renderer == null )
            renderer = new DefaultListCellRenderer();
        ComboBoxModel model = comboBox.getModel();
        int itemCount = model.getSize();
        for( int i = 0; i < itemCount; i+=1 ) {
            Object item = model.getElementAt(i);
            // Each item is rendered unselected and unfocused with the combo's renderer, or with a
            // default renderer when the combo has none.
            Component component = renderer.getListCellRendererComponent(getList(), item, i, false, false);
            int cellWidth =  component.getPreferredSize().width + 2;
            // Keep the max width from any of the items
            maxItemWidth = Math.max(maxItemWidth, cellWidth);
            // The popup is at least as wide as the widest item
            renderedWidth = Math.max(renderedWidth, cellWidth );
        }
        return (int) Math.ceil(renderedWidth);
    }

    /**
     * Popup menu UI that marks the popup and installs its border.
     */
    private static class ComboPopupUI extends NetPopupMenuUI {
        private static final String[] strings;

        static {
            String[] encoded = { "", "" };
            strings = new String[encoded.length];
            for (int index = 0; index < encoded.length; index++) {
                char[] chars = encoded[index].toCharArray();
                int pos = 0;
                do {
                    int mask;
                    switch (pos % 5) {
                        case 0:
                            mask = 1;
                            break;
                        case 1:
                            mask = 98;
                            break;
                        case 2:
                            mask = 112;
                            break;
                        case 3:
                            mask = 56;
                            break;
                        default:
                            mask = 28;
                            break;
                    }
                    chars[pos] = (char) (chars[pos] ^ mask);
                    pos++;
                } while (pos < chars.length);
                strings[index] = new String(chars).intern();
            }
        }

        @Override
        public void installDefaults() {
           super.installDefaults();
           popupMenu.putClientProperty(strings [1], Boolean.TRUE);
           LookAndFeel.installBorder(popupMenu, strings[0]);
        }
    }

    /**
     * Lazily creates the single handler, so every registration in setSearchField() shares one
     * instance.
     */
    private PopupEventHandler getEventHandler() {
        if( eventHandler == null )
            eventHandler = new PopupEventHandler( this );
        return eventHandler;
    }

    @Override
    public void hide() {
        // A single suppressed call consumes the guard, so the following hide() proceeds normally.
        if( suppressHide ) {
            suppressHide = false;
            return;
        }
        super.hide();
    }

    /**
     * Listens for changes to search field.  Filter list.
     */
    protected void filterItems(DocumentEvent e) {
        String filterString = searchField.getText();
        if (filterString==null) { return; }

        // Get data model & list of matching items
        ComboBoxModel model = getComboBox().getModel();
        List<Object> matchingItem = new ArrayList<Object>();

        for(int x=0; x < model.getSize(); x++) {
            Object o = model.getElementAt(x);
            // Case-insensitive substring match
            if (o.toString().toLowerCase().contains(filterString.toLowerCase())) {
                matchingItem.add(o);
            }
        }

        // Update the drop down list using the matching items
        list.removeAll();
        DefaultListModel updateModel = new DefaultListModel();

        // Empty filter string
        if (filterString.length() == 0) {
            for (int y=0; y<model.getSize(); y++) {
                updateModel.addElement(model.getElementAt(y));
            }
            list.setModel(updateModel);
            list.setSelectedIndex(0);
            return;
        }

        // No item that matches filter
        if (matchingItem.size() == 0) {
            // When nothing matches, the list shows a single localized message row; that row is
            // selected as index 0 like a normal item.
            updateModel.addElement(ResourceUtil.getString(strings [14]));
            list.setModel(updateModel);
            list.setSelectedIndex(0);
            return;
        }

        // Has item matching filter
        if (matchingItem.size() > 0) {
            Iterator iterator = matchingItem.iterator();
            while (iterator.hasNext()) { // has more item matching filter
                updateModel.addElement(iterator.next());
            }
        }

        // Matching items keep their model order, and the first match is selected.
        list.setModel(updateModel);
        list.setSelectedIndex(0);
    } // end method: filterItems(DocumentEvent)
    /**
     * Switch checked by several layout and selection paths.
     */
    public static int flag = 0;
}
