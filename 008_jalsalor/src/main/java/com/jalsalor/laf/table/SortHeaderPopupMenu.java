/*
 * Builds a table-header popup with three submenus, one per sort level, each holding an ascending
 * and a descending radio item. Each submenu also has a hidden "none" item in the same button
 * group. A mouse listener on the header stores the view column under each press in selectedColumn,
 * and every later step reads it. When the popup is about to show, it registers a
 * PopupDismissListener with the AWT toolkit, selects the items that match the model's current
 * sort, and enables or disables the submenus. Choosing an item runs a SortAction, which passes its
 * order and level to the SortableTableModel and repaints the header; the toolkit listener is
 * removed again when the popup hides or is cancelled.
 */
package com.jalsalor.laf.table;

import com.jalsalor.laf.util.PopupDismissListener;
import com.jalsalor.widgets.GlobalFlags;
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
import javax.swing.table.TableModel;

/**
 * Popup menu for a table header, allows the user to set different sort options
 */
public class SortHeaderPopupMenu extends JPopupMenu implements UIResource, PopupMenuListener {

    /**
     * The none items are never added to a menu; they exist only inside each group, so selecting
     * one deselects both visible items of that level.
     */
    private JRadioButtonMenuItem noneItem1 = new JRadioButtonMenuItem();
    private JRadioButtonMenuItem ascendingItem1;
    private JRadioButtonMenuItem descendingItem1;

    private JRadioButtonMenuItem noneItem2 = new JRadioButtonMenuItem();
    private JRadioButtonMenuItem ascendingItem2;
    private JRadioButtonMenuItem descendingItem2;

    private JRadioButtonMenuItem noneItem3 = new JRadioButtonMenuItem();
    private JRadioButtonMenuItem ascendingItem3;
    private JRadioButtonMenuItem descendingItem3;

    private JMenu columnMenu1;
    private JMenu columnMenu2;
    private JMenu columnMenu3;

    /**
     * View column index from the last press on the header; -1 until the first press, and again
     * whenever a press lands outside every column.
     */
    private int selectedColumn = -1;
    private MouseListener headerListener;
    private PopupDismissListener awtListener;
    /**
     * Three keys looked up through Messages.getString for the submenu titles; the static block
     * below fills them.
     */
    private static final String[] MENU_TEXTS;

    // Decodes the menu texts.
    static {
        // Fills slot 0, then 1, then 2, each from its own pass of the outer loop, and assigns the
        // array to MENU_TEXTS only after slot 2 is set.
        String[] decoded = new String[3];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int nextCase = -1;
        outer: while (true) {
            int currentCase = nextCase;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int offset = position;
                    while (true) {
                        char ch = work[offset];
                        int key;
                        switch (position % 5) {
                            case 0:
                                key = 21;
                                break;
                            case 1:
                                key = 23;
                                break;
                            case 2:
                                key = 67;
                                break;
                            case 3:
                                key = 14;
                                break;
                            default:
                                key = 120;
                                break;
                        }
                        work[offset] = (char) (ch ^ key);
                        position++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        offset = limit;
                    }
                    state = 1;
                    continue;
                }
                // Once position has reached limit the buffer is complete; it becomes an interned
                // string stored at the current index, and the switch picks the next slot.
                if ((limit = limit) <= position) {
                    String text = new String(buffer).intern();
                    int end = limit;
                    switch (currentCase) {
                        case 0:
                            target[index] = text;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            nextCase = 1;
                            continue outer;
                        case 1:
                            target[index] = text;
                            MENU_TEXTS = decoded;
                            break outer;
                        default:
                            target[index] = text;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            nextCase = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }

    public SortHeaderPopupMenu(JTableHeader header) {
        int flag = TableFlags.mode;
        addPopupMenuListener(this);

        // getInvoker must return this header: getTableModel, the mouse listener, uninstall and the
        // sort actions all cast it to JTableHeader.
        this.setInvoker(header);
        headerListener = new HeaderMouseListener();
        header.addMouseListener(headerListener);

        awtListener = new PopupDismissListener(this);

        // Sort actions take the sort order (1 or 2) and the sort level (1 to 3).
        columnMenu1 = new JMenu(Messages.getString(MENU_TEXTS[2]));
        ascendingItem1 = new JRadioButtonMenuItem(new SortAction(1, 1));
        descendingItem1 = new JRadioButtonMenuItem(new SortAction(2, 1));
        // The group needs no field, because adding the items registers it with each item's button
        // model, which keeps it alive.
        new MenuItemGroup(ascendingItem1, descendingItem1, noneItem1);
        columnMenu1.add(ascendingItem1);
        columnMenu1.add(descendingItem1);

        columnMenu2 = new JMenu(Messages.getString(MENU_TEXTS[0]));
        ascendingItem2 = new JRadioButtonMenuItem(new SortAction(1, 2));
        descendingItem2 = new JRadioButtonMenuItem(new SortAction(2, 2));
        new MenuItemGroup(ascendingItem2, descendingItem2, noneItem2);
        columnMenu2.add(ascendingItem2);
        columnMenu2.add(descendingItem2);

        columnMenu3 = new JMenu(Messages.getString(MENU_TEXTS[1]));
        ascendingItem3 = new JRadioButtonMenuItem(new SortAction(1, 3));
        descendingItem3 = new JRadioButtonMenuItem(new SortAction(2, 3));
        new MenuItemGroup(ascendingItem3, descendingItem3, noneItem3);
        columnMenu3.add(ascendingItem3);
        columnMenu3.add(descendingItem3);

        this.add(columnMenu1);
        this.add(columnMenu2);
        this.add(columnMenu3);
        if (flag != 0) {
            GlobalFlags.state = !GlobalFlags.state;
        }
    }

    /**
     * Only the header listener is removed here; the toolkit listener is already removed whenever
     * the popup hides.
     */
    public void uninstall() {
        getInvoker().removeMouseListener(headerListener);
    }

    /**
     * Returns the sortable table model of the invoking header.
     * 
     * @return The table model this popup is for, or <code>null</code>.
     */
    private SortableTableModel getTableModel() {
        // Returns null when there is no invoker or no table, or when the model is not a
        // SortableTableModel; callers then skip all sort logic.
        JTableHeader header = (JTableHeader) getInvoker();
        if (header != null && header.getTable() != null) {
            TableModel tableModel = header.getTable().getModel();
            if (tableModel instanceof SortableTableModel) {
                return (SortableTableModel) tableModel;
            }
        }
        return null;
    }

    /**
     * Removing the listener on both cancel and hide keeps the global toolkit listener registered
     * only while the popup is open.
     */
    public void popupMenuCanceled(PopupMenuEvent e) {
        Toolkit.getDefaultToolkit().removeAWTEventListener(awtListener);
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        Toolkit.getDefaultToolkit().removeAWTEventListener(awtListener);
    }

    /**
     * Order matters: the dismiss listener is attached first, then the selections are set, then the
     * submenus are enabled, all before the popup paints.
     */
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        addEventListener();
        updateSelections();
        updateMenuStates();
    }

    private void addEventListener() {
        // With the mouse and window masks, the toolkit delivers mouse and window events from the
        // whole application to the PopupDismissListener while the popup is open.
        Toolkit.getDefaultToolkit().addAWTEventListener(awtListener, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.WINDOW_EVENT_MASK);
    }

    /**
     * The first level stays enabled unless the pressed column is unsortable. The second needs a
     * primary sort on another column, and the third needs both a primary and a secondary sort on
     * other columns.
     */
    private void updateMenuStates() {
        SortableTableModel tableModel = getTableModel();
        // Disable/enable certain menu items based on table state.
        columnMenu1.setEnabled(true);
        if (tableModel != null) {
            JTableHeader header = (JTableHeader) getInvoker();
            if (header != null && tableModel != null) {
                if (selectedColumn >= 0) {
                    JTable table = header.getTable();
                    if (table != null) {
                        // Sortability is keyed by model index, so the view index is converted
                        // first; after the user drags columns the two indexes differ.
                        int column = table.convertColumnIndexToModel(selectedColumn);
                        if (column >= 0 && !tableModel.isColumnSortable(column)) {
                            columnMenu1.setSelected(false);
                            columnMenu1.setEnabled(false);
                            columnMenu2.setEnabled(false);
                            columnMenu3.setEnabled(false);
                            return;
                        }
                    }
                }
            }

            int primarySort = tableModel.getPrimarySortColumn();
            int secondarySort = tableModel.getSecondarySortColumn();
            // Example: primary 2, secondary -1, selectedColumn 0 enables the second level (2 >= 0
            // and 0 != 2) and disables the third, because secondarySort is -1.
            columnMenu2.setEnabled(primarySort >= 0 && selectedColumn != primarySort);
            columnMenu3.setEnabled(primarySort >= 0 && secondarySort >= 0 && selectedColumn != primarySort && selectedColumn != secondarySort);
        }
    }

    /**
     * Each level is checked against its own sort column, so a column that is, say, the secondary
     * sort shows its order only in the second submenu.
     */
    private void updateSelections() {
        SortableTableModel tableModel = getTableModel();
        if (tableModel != null) {
            updateGroup(tableModel, tableModel.getPrimarySortColumn(), ascendingItem1, descendingItem1, noneItem1);
            updateGroup(tableModel, tableModel.getSecondarySortColumn(), ascendingItem2, descendingItem2, noneItem2);
            updateGroup(tableModel, tableModel.getTertiarySortColumn(), ascendingItem3, descendingItem3, noneItem3);
        }
    }

    private void updateGroup(SortableTableModel model, int sortColumn, JMenuItem ascendingItem, JMenuItem descendingItem, JMenuItem noneItem) {
        int flag = TableFlags.mode;
        // Set the correct selected menuitem, based on the current sort column.
        int column = ((JTableHeader) getInvoker()).getTable().convertColumnIndexToModel(selectedColumn);

        // The check on sortColumn >= 0 keeps an unset level (-1) from matching a column of -1 when
        // no press has been recorded.
        if (sortColumn >= 0 && column == sortColumn) {
            // Order 1 maps to the ascending item and 2 to the descending item, matching the
            // SortAction arguments given in the constructor.
            int sortType = model.getSortOrder(sortColumn);
            if (sortType == 1) {
                ascendingItem.setSelected(true);
            }
            if (sortType == 2) {
                descendingItem.setSelected(true);
            }
            if (flag == 0) {
                return;
            }
        }
        // Selecting the hidden item clears the visible pair through their shared group, so levels
        // not sorted on this column show no mark.
        noneItem.setSelected(true);
    }

    /**
     * Runs on every press on the header, so the popup works on the column under the most recent
     * press.
     */
    private class HeaderMouseListener extends MouseAdapter {

        public void mousePressed(MouseEvent e) {
            JTableHeader header = (JTableHeader) getInvoker();
            // columnAtPoint returns -1 outside any column; actionPerformed then does nothing, and
            // the submenus are enabled as if no column were chosen.
            selectedColumn = header.columnAtPoint(e.getPoint());
        }
    }

    /**
     * Groups the items of a column menu; the hidden item stands for "no selection".
     */
    private static class MenuItemGroup extends ButtonGroup {

        /**
         * Items added to one ButtonGroup are mutually exclusive, so selecting any item deselects
         * the others.
         */
        public MenuItemGroup(JMenuItem... items) {
            int flag = TableFlags.mode;
            for (JMenuItem item : items) {
                this.add(item);
                if (flag != 0) {
                    break;
                }
            }
        }
    }

    /**
     * Holds a sort order (1 ascending, 2 descending) and a level (1 to 3); one instance backs each
     * visible radio item.
     */
    private class SortAction extends AbstractAction {

        private int sortOrder;
        private int sortLevel;
        private static final String[] ACTION_TEXTS;

        // Decodes the action texts.
        static {
            // Same structure as the menu-text block: slots 0, 1 and 2 are filled in turn, and
            // ACTION_TEXTS is assigned after slot 2.
            String[] decoded = new String[3];
            String[] target = decoded;
            int index = 0;
            String encoded = "";
            int nextCase = -1;
            outer: while (true) {
                int currentCase = nextCase;
                char[] chars = encoded.toCharArray();
                int length = chars.length;
                int position = 0;
                int limit = length;
                char[] buffer = chars;
                int state;
                if (length <= 1) {
                    state = 0;
                } else {
                    state = 1;
                }
                while (true) {
                    if (state == 0) {
                        char[] work = buffer;
                        int offset = position;
                        while (true) {
                            char ch = work[offset];
                            int key;
                            switch (position % 5) {
                                case 0:
                                    key = 74;
                                    break;
                                case 1:
                                    key = 65;
                                    break;
                                case 2:
                                    key = 34;
                                    break;
                                case 3:
                                    key = 84;
                                    break;
                                default:
                                    key = 91;
                                    break;
                            }
                            work[offset] = (char) (ch ^ key);
                            position++;
                            if ((limit = limit) != 0) {
                                break;
                            }
                            work = buffer;
                            offset = limit;
                        }
                        state = 1;
                        continue;
                    }
                    if ((limit = limit) <= position) {
                        String text = new String(buffer).intern();
                        int end = limit;
                        switch (currentCase) {
                            case 0:
                                target[index] = text;
                                target = decoded;
                                index = 2;
                                encoded = "";
                                nextCase = 1;
                                continue outer;
                            case 1:
                                target[index] = text;
                                ACTION_TEXTS = decoded;
                                break outer;
                            default:
                                target[index] = text;
                                target = decoded;
                                index = 1;
                                encoded = "";
                                nextCase = 0;
                                continue outer;
                        }
                    }
                    state = 0;
                }
            }
        }

        public SortAction(int sortOrder, int sortLevel) {
            this.sortOrder = sortOrder;
            this.sortLevel = sortLevel;
            // ACTION_TEXTS[1] is the action property key; order 1 gets the label looked up from
            // ACTION_TEXTS[2] and any other order the label from ACTION_TEXTS[0].
            putValue(ACTION_TEXTS[1], sortOrder == 1 ? Messages.getString(ACTION_TEXTS[2]) : Messages.getString(ACTION_TEXTS[0]));
        }

        public void actionPerformed(ActionEvent e) {
            int flag = TableFlags.mode;
            SortableTableModel tableModel = getTableModel();
            // Nothing happens if no column has been pressed or the model is not sortable.
            if (selectedColumn >= 0 && tableModel != null) {
                // Column as model index, used by the sortable model.
                int column = ((JTableHeader) getInvoker()).getTable().convertColumnIndexToModel(selectedColumn);
                if (sortLevel == 1) {
                    // Reset sorting if there is a change in primary sort column
                    if (column != tableModel.getPrimarySortColumn()) {
                        // Example: primary on column 2 with a secondary on column 4; choosing a
                        // primary sort on column 3 clears both before setting column 3. Choosing
                        // column 2 again keeps the secondary and changes only the order.
                        tableModel.clearSort();
                    }

                    tableModel.setPrimarySort(sortOrder, column);
                    if (flag == 0) {
                        getInvoker().repaint();
                        return;
                    }
                }
                if (sortLevel == 2) {
                    // Secondary and tertiary choices add to the existing sort and clear nothing.
                    tableModel.setSecondarySort(sortOrder, column);
                    if (flag == 0) {
                        getInvoker().repaint();
                        return;
                    }
                }
                if (sortLevel == 3) {
                    tableModel.setTertiarySort(sortOrder, column);
                }
                // Repaints the header after the model change so it redraws with the new sort
                // state.
                getInvoker().repaint();
            }
        }
    }
}
