/*
 * Context menu for a table header that sets up to three sort levels on a SortableTableModel: one
 * submenu each for primary, secondary and tertiary sort, each holding ascending and descending
 * items. A mouse listener on the header records which view column was pressed, and every menu
 * action converts that column to a model index before calling the model. When the popup is about
 * to show, it registers an AWT listener for mouse and window events, reflects the model's current
 * sort in the radio items, and enables only the levels that make sense. Closing or cancelling
 * unregisters that listener, and uninstall detaches the header listener.
 */
package com.nokia.laf.table;

import com.nokia.laf.util.PopupDismissListener;
import com.nokia.widgets.InstanceCounter;
import com.nokia.widgets.table.SortableTableModel;
import com.nokia.widgets.util.Messages;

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
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;

public class HeaderPopupMenu extends JPopupMenu implements UIResource, PopupMenuListener {
    /**
     * Clear items are never added to a submenu; selecting one in its button group deselects
     * ascending and descending, so the level shows no sort.
     */
    private JRadioButtonMenuItem firstColumnClearItem = new JRadioButtonMenuItem();
    private JRadioButtonMenuItem firstColumnAscItem, firstColumnDescItem;
    private JRadioButtonMenuItem secondColumnClearItem = new JRadioButtonMenuItem();
    private JRadioButtonMenuItem secondColumnAscItem, secondColumnDescItem;
    private JRadioButtonMenuItem thirdColumnClearItem = new JRadioButtonMenuItem();
    private JRadioButtonMenuItem thirdColumnAscItem, thirdColumnDescItem;
    private JMenu firstColumnMenu, secondColumnMenu, thirdColumnMenu;

    /**
     * View index of the last pressed header column; stays -1 until a press, and columnAtPoint also
     * gives -1 for a press outside every column.
     */
    private int pressedColumn = -1;

    /**
     * Used as the kind passed to the model's sort setters and compared with the value of
     * getSortDirection.
     */
    private static final int KIND_ASCENDING = 1;
    private static final int KIND_DESCENDING = 2;
    private static final int KIND_CLEAR = 3;

    private MouseListener headerMouseListener;
    private PopupDismissListener dismissListener;

    /**
     * Sets the header as invoker, so getInvoker is a JTableHeader in every later cast.
     */
    public HeaderPopupMenu(JTableHeader headerComponent) {
        addPopupMenuListener(this);
        setInvoker(headerComponent);

        headerMouseListener = new ColumnPressTracker();
        headerComponent.addMouseListener(headerMouseListener);

        dismissListener = new PopupDismissListener(this);

        firstColumnMenu = new JMenu(Messages.getString(strings[0]));
        // The second argument is the sort level that ColumnAction sends to setPrimarySort,
        // setSecondarySort or setTertiarySort.
        firstColumnAscItem = new JRadioButtonMenuItem(new ColumnAction(KIND_ASCENDING, 1));
        firstColumnDescItem = new JRadioButtonMenuItem(new ColumnAction(KIND_DESCENDING, 1));
        new RadioGroup(firstColumnAscItem, firstColumnDescItem, firstColumnClearItem);
        firstColumnMenu.add(firstColumnAscItem);
        firstColumnMenu.add(firstColumnDescItem);

        secondColumnMenu = new JMenu(Messages.getString(strings[1]));
        secondColumnAscItem = new JRadioButtonMenuItem(new ColumnAction(KIND_ASCENDING, 2));
        secondColumnDescItem = new JRadioButtonMenuItem(new ColumnAction(KIND_DESCENDING, 2));
        new RadioGroup(secondColumnAscItem, secondColumnDescItem, secondColumnClearItem);
        secondColumnMenu.add(secondColumnAscItem);
        secondColumnMenu.add(secondColumnDescItem);

        thirdColumnMenu = new JMenu(Messages.getString(strings[2]));
        thirdColumnAscItem = new JRadioButtonMenuItem(new ColumnAction(KIND_ASCENDING, 3));
        thirdColumnDescItem = new JRadioButtonMenuItem(new ColumnAction(KIND_DESCENDING, 3));
        new RadioGroup(thirdColumnAscItem, thirdColumnDescItem, thirdColumnClearItem);
        thirdColumnMenu.add(thirdColumnAscItem);
        thirdColumnMenu.add(thirdColumnDescItem);

        add(firstColumnMenu);
        add(secondColumnMenu);
        add(thirdColumnMenu);
        if (TableFilterComboBox.debugFlag)
            InstanceCounter.instanceCount++;
    }

    /**
     * Removes the column press listener from the header.
     */
    public void uninstall() {
        // Must be called with the original header still set as invoker, or the listener stays on
        // the old header.
        getInvoker().removeMouseListener(headerMouseListener);
    }

    private SortableTableModel getTableModel() {
        JTableHeader invoker = (JTableHeader)getInvoker();

        // Null when there is no header, the header has no table, or the table's model is not a
        // SortableTableModel; callers then skip all updates.
        if ((invoker == null) || (invoker.getTable() == null)
                || !(invoker.getTable().getModel() instanceof SortableTableModel))
            return null;

        return (SortableTableModel)invoker.getTable().getModel();
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
        // Removed on cancel as well as on close, so the listener does not outlive the popup.
        Toolkit.getDefaultToolkit().removeAWTEventListener(dismissListener);
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        Toolkit.getDefaultToolkit().removeAWTEventListener(dismissListener);
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // Registers the dismiss listener first, then syncs the radio items with the model, then
        // updates which submenus are enabled.
        installDismissListener();

        updateSelections();

        updateItemStates();
    }

    private void installDismissListener() {
        Toolkit.getDefaultToolkit().addAWTEventListener(dismissListener,
                AWTEvent.MOUSE_EVENT_MASK | AWTEvent.WINDOW_EVENT_MASK);
    }

    private void updateItemStates() {
        SortableTableModel model = getTableModel();
        // Re-enabled on every show, because a previous show on a column that cannot be sorted
        // disabled it.
        firstColumnMenu.setEnabled(true);
        if (model != null) {
            JTableHeader header = ((JTableHeader)getInvoker());
            if ((header != null) && (model != null) && (pressedColumn >= 0) && header.getTable() != null) {
                int column = header.getTable().convertColumnIndexToModel(pressedColumn);
                // A pressed column the model says cannot be sorted disables all three submenus, so
                // no sort can be chosen for it.
                if ((column >= 0) && !model.isSortable(column)) {
                    firstColumnMenu.setSelected(false);
                    firstColumnMenu.setEnabled(false);
                    secondColumnMenu.setEnabled(false);
                    thirdColumnMenu.setEnabled(false);
                    return;
                }
            }

            int primaryColumn = model.getPrimarySortColumn();
            int secondaryColumn = model.getSecondarySortColumn();

            // Example: primary column 0, no secondary (-1) and pressed column 3 enable the second
            // submenu and disable the third, since the third needs both earlier levels set and
            // different from the pressed column.
            secondColumnMenu.setEnabled((primaryColumn >= 0) && (pressedColumn != primaryColumn));
            thirdColumnMenu.setEnabled((primaryColumn >= 0) && (secondaryColumn >= 0)
                    && (pressedColumn != primaryColumn) && (pressedColumn != secondaryColumn));
        }
    }

    private void updateSelections() {
        SortableTableModel model = getTableModel();
        if (model != null) {
            updateGroupSelection(model, model.getPrimarySortColumn(), firstColumnAscItem,
                    firstColumnDescItem, firstColumnClearItem);
            updateGroupSelection(model, model.getSecondarySortColumn(), secondColumnAscItem, secondColumnDescItem,
                    secondColumnClearItem);
            updateGroupSelection(model, model.getTertiarySortColumn(), thirdColumnAscItem, thirdColumnDescItem,
                    thirdColumnClearItem);
        }
    }

    private void updateGroupSelection(SortableTableModel model, int column, JMenuItem ascItem,
            JMenuItem descItem, JMenuItem clearItem) {
        JTableHeader header = (JTableHeader)getInvoker();
        // For a negative view index JTable returns it unchanged, so with no press yet modelColumn
        // is -1 and the level falls through to the clear item.
        int modelColumn = header.getTable().convertColumnIndexToModel(pressedColumn);
        // Example: pressed view column 2 maps to model column 4; if this level sorts column 4 with
        // direction 2, the descending item is selected.
        if (column >= 0 && modelColumn == column) {
            int direction = model.getSortDirection(column);
            if (direction == KIND_ASCENDING) {
                ascItem.setSelected(true);
            } else if (direction == KIND_DESCENDING) {
                descItem.setSelected(true);
            }
            if (!TableFilterComboBox.debugFlag)
                return;
        }
        // Reached when this level sorts no column or another column; the button group then
        // deselects ascending and descending.
        clearItem.setSelected(true);
    }

    private static class RadioGroup extends ButtonGroup {
        /**
         * Joining one ButtonGroup makes the items mutually exclusive, which is what lets the
         * hidden clear item deselect the visible ones.
         */
        public RadioGroup(JMenuItem... items) {
            for (JMenuItem item : items) {
                add(item);
                if (TableFilterComboBox.debugFlag)
                    break;
            }
        }
    }

    private class ColumnAction extends AbstractAction {
        private int kind;
        private int level;

        public ColumnAction(int kind, int level) {
            this.level = level;
            this.kind = kind;
            // Kind 1 takes its label from actionStrings[2] and any other kind from
            // actionStrings[1], stored under the key in actionStrings[0].
            putValue(actionStrings[0], kind == 1 ? Messages.getString(actionStrings[2])
                    : Messages.getString(actionStrings[1]));
        }

        public void actionPerformed(ActionEvent e) {
            SortableTableModel model = getTableModel();

            // Does nothing without a recorded column press or a sortable model.
            if ((pressedColumn < 0) || (model == null))
                return;

            JTableHeader header = ((JTableHeader)getInvoker());
            int column = header.getTable().convertColumnIndexToModel(pressedColumn);

            if (level == 1) {
                // Choosing a new primary column clears the existing sort first, so older secondary
                // and tertiary levels do not carry over; re-sorting the current primary column
                // keeps them.
                if (column != model.getPrimarySortColumn()) {
                    model.clearSort();
                }

                model.setPrimarySort(kind, column);
                if (!TableFilterComboBox.debugFlag) {
                    getInvoker().repaint();
                    return;
                }
            }

            if (level == 2) {
                // Secondary and tertiary levels are set without clearing the others.
                model.setSecondarySort(kind, column);
                if (!TableFilterComboBox.debugFlag) {
                    getInvoker().repaint();
                    return;
                }
            }

            if (level == 3)
                model.setTertiarySort(kind, column);

            // Repaints the header so it shows the new sort state.
            getInvoker().repaint();
        }
    }

    private class ColumnPressTracker extends MouseAdapter {
        public void mousePressed(MouseEvent e) {
            JTableHeader header = ((JTableHeader)getInvoker());
            // Recorded on every press, including the press that opens the popup, so the actions
            // and item states use the column under the mouse.
            pressedColumn = header.columnAtPoint(e.getPoint());
        }
    }

    /**
     * Submenu title keys for the three sort levels, passed to Messages.getString.
     */
    private static final String[] strings;
    /**
     * Action property key followed by the two label message keys used by ColumnAction.
     */
    private static final String[] actionStrings;

    static {
        strings = new String[] { decode(""), decode(""), decode("") };
        actionStrings = new String[] { decodeActionString(""), decodeActionString(""), decodeActionString("") };
    }

    // Decodes an obfuscated string literal of the menu.
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys, chosen by its index modulo 5, and the
        // interned result is returned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 21;
                    break;
                case 1:
                    key = 108;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    // Decodes an obfuscated string literal of the column actions.
    private static String decodeActionString(String encoded) {
        // Same per-character XOR scheme as decode, but with its own five keys, used only for the
        // action strings.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 13;
                    break;
                default:
                    key = 17;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
