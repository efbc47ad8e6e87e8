/*
 * A popup menu for a table header that lets the user set a primary, secondary and tertiary sort
 * order on the column under the mouse. A mouse listener on the header records the pressed view
 * column in selectedColumn, which the menu reads when it is shown and when an item fires, so a
 * press must come before the menu opens. Just before it becomes visible, the menu starts listening
 * for clicks outside it, copies the model's current orders into its radio items and enables or
 * disables its submenus. Each item runs a ColumnAction that converts the view column to a model
 * column and calls the matching setter on the SortableTableModel.
 */
package com.jalsalor.laf.table;

import com.jalsalor.laf.util.OutsideClickListener;
import com.jalsalor.widgets.table.SortableTableModel;
import com.jalsalor.widgets.util.Messages;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTable;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;

/**
 * Drop down menu for sortable table header.
 */
public class HeaderPopupMenu extends JPopupMenu implements UIResource,PopupMenuListener {

    /** Ascending order. */
    private static final int ASCENDING = 1;

    /** Descending order. */
    private static final int DESCENDING = 2;

    /** Action type of the sort menu. */
    private static final int SORTING = 1;

    /** Action type of the group menu. */
    private static final int GROUPING = 2;

    /** Action type of the filter menu. */
    private static final int FILTERING = 3;

    /** Encoded strings. */
    private static final String[] strings = {
            decode(""), decode(""), decode("")
    };

    /**
     * Decodes a string stored in encoded form.
     * 
     * @param encoded encoded string
     * @return decoded string
     */
    private static String decode(String encoded) {
        // Each character is XORed with a mask chosen by its index modulo 5, so the five masks
        // repeat every five characters, and the result is interned.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 61;
                    break;
                case 1:
                    mask = 116;
                    break;
                case 2:
                    mask = 37;
                    break;
                case 3:
                    mask = 103;
                    break;
                default:
                    mask = 117;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Action for change column order.
     */
    private class ColumnAction extends AbstractAction {
        /**
         * Order value (ascending or descending).
         */
        private int column;
        
        /**
         * Action type.
         */
        private int actionType;

        /** Encoded strings. */
        private static final String[] strings = {
                decode(""), decode(""), decode("")
        };

        /**
         * Decodes a string stored in encoded form.
         * 
         * @param encoded encoded string
         * @return decoded string
         */
        private static String decode(String encoded) {
            // Same scheme as the outer decode, with a separate set of five masks.
            char[] chars = encoded.toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int mask;
                switch (index % 5) {
                    case 0:
                        mask = 75;
                        break;
                    case 1:
                        mask = 100;
                        break;
                    case 2:
                        mask = 52;
                        break;
                    case 3:
                        mask = 113;
                        break;
                    default:
                        mask = 5;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
            }
            return new String(chars).intern();
        }
        
        /**
         * Creates new action.
         * 
         * @param column order value
         * @param actionType action type{@link SortableTableModel}
         */
        public ColumnAction(int column, int actionType) {
            // column holds ASCENDING or DESCENDING, not a column index; the model column is worked
            // out only when the action fires.
            this.column = column;
            this.actionType = actionType;
            // The label is picked by comparing against ASCENDING only, so any other value, such as
            // DESCENDING, gets the other message.
            putValue(strings[2], column == ASCENDING ? Messages
                    .getString(strings[1]) : Messages
                    .getString(strings[0]));
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            SortableTableModel tableModel = getTableModel();
            // Nothing is done before a header press has set selectedColumn, or when the table's
            // model is not a SortableTableModel.
            if (selectedColumn < 0 || tableModel == null) {
                return;
            }
            // The header reports view positions, while the model sorts by model index; for
            // example, if model column 4 has been dragged to view position 0, a press there gives
            // selectedColumn 0 and col 4.
            int col = ((JTableHeader) getInvoker()).getTable().convertColumnIndexToModel(selectedColumn);
            if (actionType == SORTING) {
                // Choosing a new primary column first clears every existing order; choosing the
                // current primary column again only changes its direction.
                if(col != tableModel.getSortColumn()) {
                    tableModel.clearSorting();
                }
                tableModel.setPrimarySort(column, col);
                getInvoker().repaint();
                return;
            }
            if (actionType == GROUPING) {
                tableModel.setSecondarySort(column, col);
                getInvoker().repaint();
                return;
            }
            if (actionType == FILTERING) {
                tableModel.setTertiarySort(column, col);
            }
            // Reached for FILTERING and for any unknown action type, so the header is repainted in
            // both cases.
            getInvoker().repaint();
        }
    }
    
    /**
     * Hidden item selected when the column is not sorted.
     */
    private JRadioButtonMenuItem noSortItem = new JRadioButtonMenuItem();
    
    /**
     * Ascending and descending items of the sort menu, grouped with the hidden noSortItem.
     */
    private JRadioButtonMenuItem ascendingItem;
    
    private JRadioButtonMenuItem descendingItem;

    /**
     * Hidden item selected when the column is not grouped.
     */
    private JRadioButtonMenuItem noGroupItem = new JRadioButtonMenuItem();
    
    /**
     * Ascending and descending items of the group menu, grouped with the hidden noGroupItem.
     */
    private JRadioButtonMenuItem firstGroupItem;
    
    private JRadioButtonMenuItem secondGroupItem;

    /**
     * Hidden item selected when the column is not filtered.
     */
    private JRadioButtonMenuItem noFilterItem = new JRadioButtonMenuItem();
    
    /**
     * Ascending and descending items of the filter menu, grouped with the hidden noFilterItem.
     */
    private JRadioButtonMenuItem firstFilterItem;
    
    private JRadioButtonMenuItem secondFilterItem;
    
    /**
     * Group of items by one of sortable attribute.
     */
    private static class RadioGroup extends ButtonGroup {

        /**
         * Creates group for specified items.
         * 
         * @param items items
         */
        public RadioGroup(JMenuItem... items) {
            // Every item passed in joins the group, so selecting one deselects the others; the
            // hidden item added here lets code clear the visible pair.
            for (JMenuItem item : items) {
                add(item);
            }
        }
    }
    
    /** Menu. */
    private JMenu sortMenu;

    /** Menu. */
    private JMenu groupMenu;
    
    /** Menu. */
    private JMenu filterMenu;


    /**
     * Column index in table.
     */
    private int selectedColumn = -1;

    /**
     * Mouse listener for header.
     */
    private MouseListener headerListener;
    
    /**
     * Outside click listener.
     */
    private OutsideClickListener outsideClickListener;
    
    /**
     * Creates new popup menu.
     * 
     * @param header table header
     */
    public HeaderPopupMenu(JTableHeader header) {
        addPopupMenuListener(this);
        // The invoker must be set first, because the actions, the mouse listener and the update
        // methods all cast getInvoker() to JTableHeader.
        setInvoker(header);
        headerListener = new HeaderMouseListener();
        header.addMouseListener(headerListener);
        outsideClickListener = new OutsideClickListener(this);
        sortMenu = new JMenu(Messages.getString(strings[1]));
        ascendingItem = new JRadioButtonMenuItem(new ColumnAction(ASCENDING, SORTING));
        descendingItem = new JRadioButtonMenuItem(new ColumnAction(DESCENDING, SORTING));
        // The group is not stored; each item keeps its own reference to it as its button model's
        // group.
        new RadioGroup(ascendingItem, descendingItem, noSortItem);
        sortMenu.add(ascendingItem);
        sortMenu.add(descendingItem);
        groupMenu = new JMenu(Messages.getString(strings[0]));
        firstGroupItem = new JRadioButtonMenuItem(new ColumnAction(ASCENDING, GROUPING));
        secondGroupItem = new JRadioButtonMenuItem(new ColumnAction(DESCENDING, GROUPING));
        new RadioGroup(firstGroupItem, secondGroupItem, noGroupItem);
        groupMenu.add(firstGroupItem);
        groupMenu.add(secondGroupItem);
        filterMenu = new JMenu(Messages.getString(strings[2]));
        firstFilterItem = new JRadioButtonMenuItem(new ColumnAction(ASCENDING, FILTERING));
        secondFilterItem = new JRadioButtonMenuItem(new ColumnAction(DESCENDING, FILTERING));
        new RadioGroup(firstFilterItem, secondFilterItem, noFilterItem);
        filterMenu.add(firstFilterItem);
        filterMenu.add(secondFilterItem);
        add(sortMenu);
        add(groupMenu);
        add(filterMenu);
    }
    
    /**
     * Uninstalls listeners.
     */
    public void uninstall() {
        // Only the header mouse listener is removed; the popup listener registered in the
        // constructor stays attached.
        getInvoker().removeMouseListener(headerListener);
    }

    /**
     * Returns table model.
     * 
     * @return table model
     */
    private SortableTableModel getTableModel() {
        // Returns null for a missing header or table, or a model that is not sortable; callers
        // treat null as "do nothing".
        JTableHeader header = (JTableHeader) getInvoker();
        if (header == null || header.getTable() == null) {
            return null;
        }
        if (!(header.getTable().getModel() instanceof SortableTableModel)) {
            return null;
        }
        return (SortableTableModel) header.getTable().getModel();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void popupMenuCanceled(PopupMenuEvent popupMenuEvent) {
        // Both the cancel and the hide callbacks remove the outside-click listener, so it is
        // removed whichever way the menu closes.
        Toolkit.getDefaultToolkit().removeAWTEventListener(outsideClickListener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
        Toolkit.getDefaultToolkit().removeAWTEventListener(outsideClickListener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
        // Called on each showing, so selections and enabled states always reflect the model at the
        // moment the menu opens.
        installEventFilter();
        updateSelections();
        updateMenuState();
    }
    
    /**
     * Installs event filter that catches out of popup menu click.
     */
    private void installEventFilter() {
        // The listener receives mouse and window events from the whole application while the menu
        // is visible.
        Toolkit.getDefaultToolkit().addAWTEventListener(outsideClickListener,
                AWTEvent.MOUSE_EVENT_MASK | AWTEvent.WINDOW_EVENT_MASK);
    }
    
    /**
     * Enables or disables popup menu items.
     */
    @SuppressWarnings("boxing")
    private void updateMenuState() {
        SortableTableModel tableModel = getTableModel();
        // Re-enabled on each showing because an earlier showing on an unsortable column may have
        // disabled it; when no sortable model is found, the group and filter menus keep their
        // previous state.
        sortMenu.setEnabled(true);
        if (tableModel != null) {
            JTableHeader header = (JTableHeader) getInvoker();
            if (header != null && tableModel != null && selectedColumn >= 0) {
                JTable table = header.getTable();
                if (table != null) {
                    int col = table.convertColumnIndexToModel(selectedColumn);
                    // For an unsortable column all three submenus are disabled and the
                    // primary/secondary checks below are skipped.
                    if(col >= 0 && tableModel.isColumnSortable(col) == false) {
                        sortMenu.setSelected(false);
                        sortMenu.setEnabled(false);
                        groupMenu.setEnabled(false);
                        filterMenu.setEnabled(false);
                        return;
                    }
                }
            }
            int col1 = tableModel.getSortColumn();
            int col2 = tableModel.getSecondarySortColumn();
            // Grouping needs an existing primary sort on another column; for example, with primary
            // column 0, selectedColumn 3 enables it, while a primary column of -1 disables it.
            groupMenu.setEnabled(col1 >= 0 && selectedColumn != col1);
            // The filter menu further needs a secondary sort, and the selected column must differ
            // from both the primary and the secondary column.
            filterMenu.setEnabled(col1 >= 0 && col2 >= 0 && selectedColumn != col1 && selectedColumn != col2);        
        }
    }
    
    /**
     * Updates menu items selection.
     */
    private void updateSelections() {
        SortableTableModel tableModel = getTableModel();
        if (tableModel != null) {
            // The same routine is reused for each level, passing that level's column and its three
            // items.
            updateItemSelection(tableModel, tableModel.getSortColumn(), ascendingItem, descendingItem, noSortItem);
            updateItemSelection(tableModel, tableModel.getSecondarySortColumn(), firstGroupItem, secondGroupItem, noGroupItem);        
            updateItemSelection(tableModel, tableModel.getTertiarySortColumn(), firstFilterItem, secondFilterItem, noFilterItem);        
        }
    }
    
    /**
     * Updates menu items selection.
     * @param tableModel table model
     * @param columnType model column of the ordering
     * @param item1 check box item 1
     * @param item2 check box item 2
     * @param noItem no column selected
     */
    @SuppressWarnings("boxing")
    private void updateItemSelection(SortableTableModel tableModel, int columnType, JMenuItem item1, JMenuItem item2, JMenuItem noItem) {
        // JTable returns a negative view index unchanged, so with selectedColumn -1 this gives -1,
        // which never equals a valid sort column and leads to the hidden item being selected.
        int modelColumn = ((JTableHeader)getInvoker()).getTable().convertColumnIndexToModel(selectedColumn);
        // Example: primary sort on model column 2; pressing over model column 2 goes on to read
        // its order, while pressing over column 0 selects noItem and clears both visible items.
        if (columnType < 0 || modelColumn != columnType) {
            noItem.setSelected(true);
            return;
        }
    
        int order = tableModel.getSortOrder(columnType);
        if (order == ASCENDING) {
            item1.setSelected(true);
            return;
        }
        // For an order that is neither ASCENDING nor DESCENDING, no item is changed and the
        // previous selection remains.
        if (order == DESCENDING) {
            item2.setSelected(true);
            return;
        }

    }
    
    /**
     * Mouse listener for table header.
     */
    private class HeaderMouseListener extends MouseAdapter {
        /**
         * {@inheritDoc}
         */
        @Override
        public void mousePressed(MouseEvent e) {
            JTableHeader header = (JTableHeader) getInvoker();
            // columnAtPoint returns a view index, or -1 when the point is over no column, which
            // later disables the actions.
            selectedColumn = header.columnAtPoint(e.getPoint());
        }
    }
}
