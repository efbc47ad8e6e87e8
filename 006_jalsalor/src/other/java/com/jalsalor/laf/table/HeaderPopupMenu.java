/*
 * Builds a table-header popup with three submenus for the primary, secondary and tertiary sort
 * levels, each offering two radio options that set the sort order of a SortableTableModel for the
 * header column last pressed. A PressTracker listener on the header records the pressed view
 * column before the menu is used. When the popup is about to show, it registers a global AWT
 * dismiss listener, which is removed again on hide or cancel. It then syncs each level's radios
 * with the model's sort columns and enables submenus according to sortability and the levels
 * already in use. Each ColumnAction converts the pressed column to a model index, calls the model
 * setter for its level and repaints the header. The invoker must be a JTableHeader, and
 * detachListener undoes the constructor's mouse-listener registration.
 */
package com.jalsalor.laf.table;

import com.jalsalor.laf.util.PopupDismissListener;
import com.jalsalor.widgets.WidgetConfig;
import com.jalsalor.widgets.table.SortableTableModel;
import com.jalsalor.widgets.util.MessageUtil;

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
import javax.swing.table.JTableHeader;

/**
 * Header popup menu.
 */
public class HeaderPopupMenu extends JPopupMenu implements
        javax.swing.plaf.UIResource, PopupMenuListener {

    /**
     * Each group has a hidden item that is never added to a menu; selecting it deselects both
     * visible options, showing that the pressed column is not sorted at that level.
     */
    private JRadioButtonMenuItem defaultItem1 = new JRadioButtonMenuItem();
    private JRadioButtonMenuItem optionItem1A;
    private JRadioButtonMenuItem optionItem1B;

    private JRadioButtonMenuItem defaultItem2 = new JRadioButtonMenuItem();
    private JRadioButtonMenuItem optionItem2A;
    private JRadioButtonMenuItem optionItem2B;

    private JRadioButtonMenuItem defaultItem3 = new JRadioButtonMenuItem();
    private JRadioButtonMenuItem optionItem3A;
    private JRadioButtonMenuItem optionItem3B;

    private JMenu optionMenu1;
    private JMenu optionMenu2;
    private JMenu optionMenu3;

    /**
     * View index of the last press on the header; -1 before any press and after a press outside
     * every column.
     */
    private int pressedColumn = -1;

    /**
     * These values serve both as option codes, compared against getSortOrder (1 selects the first
     * option, 2 the second), and as the sort level passed to ColumnAction.
     */
    private static final int ITEM_ONE = 1;
    private static final int ITEM_TWO = 2;
    private static final int ITEM_THREE = 3;

    /**
     * Kept so detachListener can remove the exact instance added in the constructor.
     */
    private MouseListener headerListener;
    /**
     * Registered with the Toolkit only while the popup is showing.
     */
    private PopupDismissListener globalListener;

    private static final String SECONDARY_MENU_KEY;
    private static final String PRIMARY_MENU_KEY;
    private static final String TERTIARY_MENU_KEY;

    static {
        // decode the obfuscated string table
        String[] s = new String[] { "", "", "" };
        // Each entry is transformed character by character with a key that repeats every five
        // positions and is then interned; the results fill the constants below in array order.
        for (int i = 0; i < s.length; i++) {
            char c[] = s[i].toCharArray();
            for (int j = 0; j < c.length; j++) {
                c[j] ^= (j % 5 == 0 ? 't' : j % 5 == 1 ? 25 : j % 5 == 2 ? 'm'
                        : j % 5 == 3 ? 20 : 'k');
            }
            s[i] = new String(c).intern();
        }
        SECONDARY_MENU_KEY = s[0];
        PRIMARY_MENU_KEY = s[1];
        TERTIARY_MENU_KEY = s[2];
    }

    /**
     * Creates the popup menu for the given table header.
     * 
     * @param theContainingHeader
     *            JTableHeader
     */
    public HeaderPopupMenu(JTableHeader theContainingHeader) {
        super();
        int f = TableFilterComboBox.mode;
        addPopupMenuListener(this);
        // The invoker is set before PressTracker is attached, because PressTracker and every other
        // method reach the header through getInvoker.
        setInvoker(theContainingHeader);
        headerListener = new PressTracker();
        theContainingHeader.addMouseListener(headerListener);
        globalListener = new PopupDismissListener(this);

        optionMenu1 = new JMenu(MessageUtil.getString(PRIMARY_MENU_KEY));
        // The first argument picks which option the item applies and its label; the second picks
        // the sort level.
        optionItem1A = new JRadioButtonMenuItem(new ColumnAction(ITEM_ONE,
                ITEM_ONE));
        optionItem1B = new JRadioButtonMenuItem(new ColumnAction(ITEM_TWO,
                ITEM_ONE));
        // The group includes the hidden default item, so selecting it can clear both visible
        // options.
        new RadioGroup(optionItem1A, optionItem1B, defaultItem1);
        optionMenu1.add(optionItem1A);
        optionMenu1.add(optionItem1B);

        optionMenu2 = new JMenu(MessageUtil.getString(SECONDARY_MENU_KEY));
        optionItem2A = new JRadioButtonMenuItem(new ColumnAction(ITEM_ONE,
                ITEM_TWO));
        optionItem2B = new JRadioButtonMenuItem(new ColumnAction(ITEM_TWO,
                ITEM_TWO));
        new RadioGroup(optionItem2A, optionItem2B, defaultItem2);
        optionMenu2.add(optionItem2A);
        optionMenu2.add(optionItem2B);

        optionMenu3 = new JMenu(MessageUtil.getString(TERTIARY_MENU_KEY));
        optionItem3A = new JRadioButtonMenuItem(new ColumnAction(ITEM_ONE,
                ITEM_THREE));
        optionItem3B = new JRadioButtonMenuItem(new ColumnAction(ITEM_TWO,
                ITEM_THREE));
        new RadioGroup(optionItem3A, optionItem3B, defaultItem3);
        optionMenu3.add(optionItem3A);
        optionMenu3.add(optionItem3B);

        add(optionMenu1);
        add(optionMenu2);
        add(optionMenu3);
        if (f != 0)
            WidgetConfig.counter++;
    }

    /**
     * Removes the mouse listener from the invoking header.
     */
    public void detachListener() {
        // Must be called on the same header the popup was built for; getInvoker is dereferenced
        // without a null check.
        getInvoker().removeMouseListener(headerListener);
    }

    /**
     * Returns null when there is no header, no table, or a model that is not a SortableTableModel;
     * every caller checks for null.
     */
    private SortableTableModel getTableModel() {
        JTableHeader header = (JTableHeader) getInvoker();
        if (header != null
                && header.getTable() != null
                && header.getTable().getModel() instanceof SortableTableModel) {
            return (SortableTableModel) header.getTable().getModel();
        }

        return null;
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
        // Cancelling and hiding both unregister the dismiss listener that
        // popupMenuWillBecomeVisible added.
        Toolkit.getDefaultToolkit().removeAWTEventListener(globalListener);
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        Toolkit.getDefaultToolkit().removeAWTEventListener(globalListener);
    }

    /**
     * Radio selections are synced before the submenu enabled states are computed.
     */
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        registerGlobalListener();
        updateSelections();
        updateMenuStates();
    }

    private void registerGlobalListener() {
        Toolkit.getDefaultToolkit().addAWTEventListener(globalListener,
                AWTEvent.MOUSE_EVENT_MASK | AWTEvent.WINDOW_EVENT_MASK);
    }

    private void updateMenuStates() {
        SortableTableModel tableModel = getTableModel();

        // The first submenu is enabled by default; it is disabled only when the pressed column's
        // model column is not sortable.
        optionMenu1.setEnabled(true);

        if (tableModel != null) {
            JTableHeader header = (JTableHeader) getInvoker();
            if (header != null && tableModel != null && pressedColumn >= 0) {
                JTable table = header.getTable();
                if (table != null) {
                    int modelColumn = table.convertColumnIndexToModel(pressedColumn);
                    // A non-sortable column disables all three submenus and returns, skipping the
                    // level checks below.
                    if (modelColumn >= 0 && !tableModel.isSortable(modelColumn)) {
                        optionMenu1.setSelected(false);
                        optionMenu1.setEnabled(false);
                        optionMenu2.setEnabled(false);
                        optionMenu3.setEnabled(false);
                        return;
                    }
                }
            }

            int primaryColumn = tableModel.getPrimarySortColumn();
            int secondaryColumn = tableModel.getSecondarySortColumn();

            // The secondary menu needs an existing primary sort and a pressed column other than
            // it; for example, with primary column 2 and pressed column 2, it is disabled.
            optionMenu2.setEnabled(primaryColumn >= 0 && pressedColumn != primaryColumn);

            // The tertiary menu additionally needs a secondary sort and a pressed column that
            // differs from both the primary and the secondary.
            optionMenu3.setEnabled(primaryColumn >= 0 && secondaryColumn >= 0
                    && pressedColumn != primaryColumn
                    && pressedColumn != secondaryColumn);
        }
    }

    /**
     * Without a SortableTableModel the radios keep whatever selection they had.
     */
    private void updateSelections() {
        SortableTableModel tableModel = getTableModel();

        if (tableModel != null) {
            selectRadio(tableModel, tableModel.getPrimarySortColumn(), optionItem1A,
                    optionItem1B, defaultItem1);
            selectRadio(tableModel, tableModel.getSecondarySortColumn(), optionItem2A,
                    optionItem2B, defaultItem2);
            selectRadio(tableModel, tableModel.getTertiarySortColumn(), optionItem3A,
                    optionItem3B, defaultItem3);
        }
    }

    private void selectRadio(SortableTableModel tableModel, int column,
            JMenuItem rB1, JMenuItem rB2, JMenuItem none) {
        int f = TableFilterComboBox.mode;
        // JTable returns a negative view index unchanged, so with no press (-1) no level matches
        // and the hidden items are selected.
        int modelColumn = ((JTableHeader) getInvoker()).getTable()
                .convertColumnIndexToModel(pressedColumn);
        if ((column >= 0) && (modelColumn == column)) {
            int columnSortState = tableModel.getSortOrder(column);
            // Sort states other than the two option codes select neither visible radio at this
            // step.
            if (columnSortState == ITEM_ONE) {
                rB1.setSelected(true);
            } else if (columnSortState == ITEM_TWO) {
                rB2.setSelected(true);
            }
            if (f == 0)
                return;
        }

        // Selecting the hidden item clears both visible options in this level's group.
        none.setSelected(true);
    }

    private static class RadioGroup extends ButtonGroup {

        /**
         * Collects the given items into one ButtonGroup so that at most one of them is selected.
         */
        public RadioGroup(JMenuItem... item) {
            super();
            int f = TableFilterComboBox.mode;
            // With a non-zero mode, the loop returns after adding only the first item.
            for (JMenuItem i : item) {
                add(i);
                if (f != 0)
                    return;
            }
        }

    }

    private class ColumnAction extends AbstractAction {
        private int group; // sort order
        private int mode; // sort level

        private static final String FIRST_OPTION_KEY;
        private static final String SECOND_OPTION_KEY;
        private static final String VALUE_KEY;

        static {
            // decode the obfuscated string table
            String[] s = new String[] { "", "", "" };
            for (int i = 0; i < s.length; i++) {
                char c[] = s[i].toCharArray();
                for (int j = 0; j < c.length; j++) {
                    c[j] ^= (j % 5 == 0 ? '!' : j % 5 == 1 ? 'B' : j % 5 == 2 ? 4
                            : j % 5 == 3 ? 'm' : 'l');
                }
                s[i] = new String(c).intern();
            }
            FIRST_OPTION_KEY = s[0];
            SECOND_OPTION_KEY = s[1];
            VALUE_KEY = s[2];
        }

        public ColumnAction(int mode, int group) {
            this.group = mode;
            this.mode = group;
            // The label is chosen from the first constructor argument: the first option text for
            // ITEM_ONE, the second for anything else.
            putValue(VALUE_KEY, mode == ITEM_ONE ? MessageUtil.getString(FIRST_OPTION_KEY)
                    : MessageUtil.getString(SECOND_OPTION_KEY));
        }

        public void actionPerformed(ActionEvent event) {
            int f = TableFilterComboBox.mode;
            SortableTableModel tableModel = getTableModel();
            // Does nothing until a column has been pressed and the table has a SortableTableModel.
            if (pressedColumn >= 0 && tableModel != null) {
                JTableHeader header = (JTableHeader) getInvoker();
                JTable table = header.getTable();
                int modelColumn = table.convertColumnIndexToModel(pressedColumn);
                if (mode == ITEM_ONE) {
                    // Choosing a primary sort on a different column first clears all sort columns,
                    // so the lower levels start over; re-choosing the current primary only changes
                    // its order.
                    if (modelColumn != tableModel.getPrimarySortColumn()) {
                        tableModel.clearSortColumns();
                    }
                    tableModel.setPrimarySort(group, modelColumn);
                    if (f == 0) {
                        getInvoker().repaint();
                        return;
                    }
                }
                // With a non-zero mode, a primary action also falls through into these level
                // checks.
                if (mode == ITEM_TWO) {
                    tableModel.setSecondarySort(group, modelColumn);
                    if (f == 0) {
                        getInvoker().repaint();
                        return;
                    }
                }
                if (mode == ITEM_THREE) {
                    tableModel.setTertiarySort(group, modelColumn);
                }
                // The invoker is repainted after the model changes so that the header reflects the
                // new sort state.
                getInvoker().repaint();
            }
        }
    }

    private class PressTracker extends MouseAdapter {
        public void mousePressed(MouseEvent event) {
            JTableHeader header = (JTableHeader) getInvoker();
            // Every press on the header updates the column, including presses that land outside
            // any column, which store -1.
            pressedColumn = header.columnAtPoint(event.getPoint());
        }
    }

}
