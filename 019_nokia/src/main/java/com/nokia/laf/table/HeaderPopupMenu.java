/*
 * Shows a popup on a table header with Sort, Filter and Group submenus, each holding ascending and
 * descending radio items, and applies the chosen operation to the table's RowMappingModel. A mouse
 * listener on the header records which column was last pressed. Each time the menu opens, it
 * checks that column against the model to set which radio item is selected and which submenus are
 * enabled. While the menu is visible, a global AWT listener watches mouse and window events; it is
 * added on show and removed on hide or cancel. Callers must call uninstall to detach the header
 * listener.
 */
package com.nokia.laf.table;

import com.nokia.laf.NokiaLookAndFeel;

import com.nokia.laf.borders.BaseBorder;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.toolbar.PopupDismissListener;
import com.nokia.widgets.table.RowMappingModel;
import com.nokia.widgets.util.ResourceUtil;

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
 * This class implements a JPopupMenu for the table header.
 * 
 * The item configurations of the popup menu are updated every time when it
 * opens. For example the button selections are set based on current selection
 * on the column headers and the availability of the menu itself is updated
 * based on the column the user clicked on the header.
 */
public class HeaderPopupMenu extends JPopupMenu implements UIResource,
        PopupMenuListener {

    // Radio buttons for sort sub menu
    private JRadioButtonMenuItem noneSortItem = new JRadioButtonMenuItem();
    /**
     * The none items are never added to a menu; each is the third member of its ItemGroup, so
     * selecting it clears both visible radio buttons of that submenu.
     */
    private JRadioButtonMenuItem ascendingSortItem;
    private JRadioButtonMenuItem descendingSortItem;

    // Radio buttons for filter sub menu
    private JRadioButtonMenuItem noneFilterItem = new JRadioButtonMenuItem();
    private JRadioButtonMenuItem ascendingFilterItem;
    private JRadioButtonMenuItem descendingFilterItem;

    // Radio buttons for group sub menu
    private JRadioButtonMenuItem noneGroupItem = new JRadioButtonMenuItem();
    private JRadioButtonMenuItem ascendingGroupItem;
    private JRadioButtonMenuItem descendingGroupItem;

    private JMenu sortMenu;
    private JMenu filterMenu;
    private JMenu groupMenu;

    // View index of the column the mouse was last pressed on
    private int pressedColumn = -1;
    /**
     * These three constants are passed to SortAction as its group and compared in actionPerformed
     * to choose among sort, filter and group.
     */
    private static final int SORT_GROUP = 1;
    private static final int FILTER_GROUP = 2;
    private static final int GROUP_MENU_ID = 3;

    // Need to listen to mouse pressed events so we know for which column
    // sort/filter/group is applied.
    private MouseListener headerMouseListener;

    // Listens to mouse and window events while the menu is visible.
    private PopupDismissListener awtEventListener;
    /**
     * Three strings filled by the static block below, used as resource keys for the submenu
     * titles.
     */
    private static final String[] __lookupStrings;

    // Decodes the obfuscated string table.
    static {
        // Stores one string per pass into slots 0, 1 and 2 in turn, XORing each character with a
        // mask picked by its position modulo 5, and publishes the array after the final step.
        String[] strings = new String[3];
        String[] target = strings;
        int slot = 0;
        String encoded = "";
        int step = -1;
        decode : while (true) {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            boolean decoded;
            if (length <= 1) {
                decoded = false;
            } else {
                decoded = true;
            }
            while (true) {
                if (!decoded) {
                    char[] work = buffer;
                    int workIndex = position;
                    while (true) {
                        char ch = work[workIndex];
                        int mask;
                        switch (position % 5) {
                        case 0:
                            mask = 102;
                            break;
                        case 1:
                            mask = 42;
                            break;
                        case 2:
                            mask = 40;
                            break;
                        case 3:
                            mask = 93;
                            break;
                        default:
                            mask = 28;
                            break;
                        }
                        work[workIndex] = (char) (ch ^ mask);
                        position++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        workIndex = limit;
                    }
                    decoded = true;
                    continue;
                }
                if (limit <= position) {
                    String value = new String(buffer).intern();
                    switch (currentStep) {
                    case 0:
                        target[slot] = value;
                        target = strings;
                        slot = 2;
                        encoded = "";
                        step = 1;
                        continue decode;
                    case 1:
                        target[slot] = value;
                        __lookupStrings = strings;
                        break decode;
                    default:
                        target[slot] = value;
                        target = strings;
                        slot = 1;
                        encoded = "";
                        step = 0;
                        continue decode;
                    }
                }
                decoded = false;
            }
        }
    }

    /**
     * The popup registers itself as its own PopupMenuListener, so every opening runs
     * popupMenuWillBecomeVisible and refreshes the items.
     */
    public HeaderPopupMenu(JTableHeader header) {
        super();
        final int nestingToken = NokiaLookAndFeel.abortFlag;
        addPopupMenuListener(this);
        // The header becomes the invoker, and every later method reaches the header and table
        // through getInvoker.
        setInvoker(header);
        headerMouseListener = new HeaderMouseTracker();
        // The header listener is added here and stays attached until uninstall removes it.
        header.addMouseListener(headerMouseListener);
        awtEventListener = new PopupDismissListener(this);

        // sort item radio buttons
        sortMenu = new JMenu(ResourceUtil.getString(__lookupStrings[2]));
        ascendingSortItem = new JRadioButtonMenuItem(new SortAction(1, SORT_GROUP));
        descendingSortItem = new JRadioButtonMenuItem(new SortAction(2, SORT_GROUP));
        // Each group is built only to link its buttons; the group object itself is not kept,
        // because the buttons refer to it.
        new ItemGroup(ascendingSortItem, descendingSortItem, noneSortItem);
        sortMenu.add(ascendingSortItem);
        sortMenu.add(descendingSortItem);

        // filter item radio buttons
        filterMenu = new JMenu(ResourceUtil.getString(__lookupStrings[1]));
        ascendingFilterItem = new JRadioButtonMenuItem(new SortAction(1, FILTER_GROUP));
        descendingFilterItem = new JRadioButtonMenuItem(new SortAction(2, FILTER_GROUP));
        new ItemGroup(ascendingFilterItem, descendingFilterItem,
            noneFilterItem);
        filterMenu.add(ascendingFilterItem);
        filterMenu.add(descendingFilterItem);

        // group item radio buttons
        groupMenu = new JMenu(ResourceUtil.getString(__lookupStrings[0]));
        ascendingGroupItem = new JRadioButtonMenuItem(new SortAction(1, GROUP_MENU_ID));
        descendingGroupItem = new JRadioButtonMenuItem(new SortAction(2, GROUP_MENU_ID));
        new ItemGroup(ascendingGroupItem, descendingGroupItem, noneGroupItem);
        groupMenu.add(ascendingGroupItem);
        groupMenu.add(descendingGroupItem);

        // The submenus appear in this order: Sort, Filter, Group.
        add(sortMenu);
        add(filterMenu);
        add(groupMenu);
        if (nestingToken != 0) {
            BaseBorder.countingEnabled = !BaseBorder.countingEnabled;
        }
    }

    /*
     * Removes the mouse listener from the table header.
     */
    public void uninstall() {
        // This assumes the invoker is still the header given to the constructor.
        getInvoker().removeMouseListener(headerMouseListener);
    }

    private RowMappingModel getTableModel() {
        // Returns null unless the invoker, its table and a RowMappingModel are all present, so
        // every caller checks for null.
        JTableHeader header = (JTableHeader) getInvoker();
        if ((header != null) && (header.getTable() != null) && (header.getTable().getModel() instanceof RowMappingModel)) {
            return (RowMappingModel) header.getTable().getModel();
        }
        return null;
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
        // Both cancel and hide remove the AWT listener, so it is not left active after the menu
        // closes.
        Toolkit.getDefaultToolkit().removeAWTEventListener(awtEventListener);
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        Toolkit.getDefaultToolkit().removeAWTEventListener(awtEventListener);
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // The AWT listener is added first; then the radio selections are refreshed before the
        // enabled states are set.
        installAwtListener();
        updateSelection();
        updateMenuState();
    }

    private void installAwtListener() {
        // This lets awtEventListener receive every mouse and window event in the application while
        // the menu is shown.
        Toolkit.getDefaultToolkit().addAWTEventListener(awtEventListener,
            java.awt.AWTEvent.MOUSE_EVENT_MASK | java.awt.AWTEvent.WINDOW_EVENT_MASK);
    }

    /**
     *  Update menu availability based on data model and column the user
     *  clicked.
     */
    private void updateMenuState() {
        RowMappingModel model = getTableModel();
        // Sort starts as enabled on each opening; when the model is null, the enabled states of
        // filter and group stay as they were from the last opening.
        sortMenu.setEnabled(true);

        if (model != null) {
            JTableHeader header = (JTableHeader) getInvoker();

            if ((header != null) && (model != null) && (pressedColumn >= 0)) {
                JTable table = header.getTable();
                if (table != null) {
                    // A pressed column of -1 means no column was hit, and then the support check
                    // is skipped.
                    int modelIdx = table.convertColumnIndexToModel(pressedColumn);
                    if ((modelIdx >= 0) && !model.isColumnSupported(modelIdx)) {
                        /*
                         *  The column does not support these operations,
                         *  therefore disabling the menu entirely.
                         */
                        sortMenu.setSelected(false);
                        sortMenu.setEnabled(false);
                        filterMenu.setEnabled(false);
                        groupMenu.setEnabled(false);
                        return;
                    }
                }
            }

            // Here pressedColumn, a view index, is compared directly with the model's sort and
            // filter columns.
            int sortedColumn = model.getSortColumn();
            int filteredColumn = model.getFilterColumn();

            // Filtering needs a sorted column other than the pressed one
            filterMenu.setEnabled((sortedColumn >= 0) && (pressedColumn != sortedColumn));

            // Grouping needs sorted and filtered columns other than the
            // pressed one
            groupMenu.setEnabled((sortedColumn >= 0) && (filteredColumn >= 0) && (pressedColumn != sortedColumn) && (pressedColumn != filteredColumn));
        }
    }

    private void updateSelection() {
        RowMappingModel model = getTableModel();

        if (model != null) {
            selectRadio(model, model.getSortColumn(), ascendingSortItem,
                descendingSortItem, noneSortItem);
            selectRadio(model, model.getFilterColumn(), ascendingFilterItem,
                descendingFilterItem, noneFilterItem);
            selectRadio(model, model.getGroupColumn(), ascendingGroupItem,
                descendingGroupItem, noneGroupItem);
        }
    }

    private void selectRadio(RowMappingModel model, int targetIndex,
                             JMenuItem ascendingItem, JMenuItem descendingItem,
                             JMenuItem noneItem) {
        final int nestingToken = NokiaLookAndFeel.abortFlag;
        // This requires the header to have a table. For a negative view index, JTable returns that
        // same index, so with pressedColumn -1 the none item is selected.
        int selectedIdx = ((JTableHeader) getInvoker()).getTable().convertColumnIndexToModel(pressedColumn);
        if ((targetIndex >= 0) && (selectedIdx == targetIndex)) {
            // For example, with the sort column 2, the pressed column mapping to model column 2,
            // and getColumnOrder(2) returning 1, the ascending item is selected.
            int direction = model.getColumnOrder(targetIndex);
            if (direction == 1) {
                ascendingItem.setSelected(true);
                if (nestingToken == 0) {
                    return;
                }
            }

            // An order other than 1 or 2 returns without changing any selection.
            if (direction != 2) {
                return;
            }
            descendingItem.setSelected(true);
            if (nestingToken == 0) {
                return;
            }
        }
        // Reached when the pressed column is not the target column, or the model has none (-1), so
        // both visible items are cleared.
        noneItem.setSelected(true);
    }

    private class SortAction
        extends AbstractAction {
        /**
         * operation is the order passed to the model: 1 selects the ascending label, any other
         * value the descending label; group is one of SORT_GROUP, FILTER_GROUP or GROUP_MENU_ID.
         */
        private int operation;
        private int group;
        /**
         * A separate three-entry table for this class: an action-value key and two resource keys
         * for the item labels.
         */
        private static final String[] __lookupStrings;

        // Decodes the obfuscated string table.
        static {
            // Fills three slots in order using its own five XOR masks, and publishes the array
            // when the last step finishes.
            String[] strings = new String[3];
            String[] target = strings;
            int slot = 0;
            String encoded = "";
            int step = -1;
            decode : while (true) {
                int currentStep = step;
                char[] chars = encoded.toCharArray();
                int length = chars.length;
                int position = 0;
                int limit = length;
                char[] buffer = chars;
                boolean decoded;
                if (length <= 1) {
                    decoded = false;
                } else {
                    decoded = true;
                }
                while (true) {
                    if (!decoded) {
                        char[] work = buffer;
                        int workIndex = position;
                        while (true) {
                            char ch = work[workIndex];
                            int mask;
                            switch (position % 5) {
                            case 0:
                                mask = 126;
                                break;
                            case 1:
                                mask = 71;
                                break;
                            case 2:
                                mask = 72;
                                break;
                            case 3:
                                mask = 56;
                                break;
                            default:
                                mask = 35;
                                break;
                            }
                            work[workIndex] = (char) (ch ^ mask);
                            position++;
                            if (limit != 0) {
                                break;
                            }
                            work = buffer;
                            workIndex = limit;
                        }
                        decoded = true;
                        continue;
                    }
                    if (limit <= position) {
                        String value = new String(buffer).intern();
                        switch (currentStep) {
                        case 0:
                            target[slot] = value;
                            target = strings;
                            slot = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        case 1:
                            target[slot] = value;
                            __lookupStrings = strings;
                            break decode;
                        default:
                            target[slot] = value;
                            target = strings;
                            slot = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                        }
                    }
                    decoded = false;
                }
            }
        }

        /**
         * The parameter col receives a group constant, not a column; the column is read from
         * pressedColumn when the action fires.
         */
        public SortAction(int sortOrder, int col) {
            operation = sortOrder;
            group = col;
            // The label is looked up once when the action is built, not again on each opening.
            this.putValue(__lookupStrings[2],
                (sortOrder == 1) ? ResourceUtil.getString(__lookupStrings[1])
                                 : ResourceUtil.getString(__lookupStrings[0]));
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            final int nestingToken = NokiaLookAndFeel.abortFlag;
            RowMappingModel model = getTableModel();

            // Does nothing if no column was pressed or the table has no RowMappingModel.
            if ((pressedColumn < 0) || (model == null)) {
                return;
            }

            // The model works with model indices, so the pressed view column is converted first.
            int trueCol = ((JTableHeader) getInvoker()).getTable().convertColumnIndexToModel(pressedColumn);

            if (group == SORT_GROUP) {
                // Sorting a different column first clears the existing sort, so only one sort
                // column is active; choosing the same column again just changes its order.
                if (trueCol != model.getSortColumn()) {
                    model.clearSort();
                }
                model.sort(operation, trueCol);
                if (nestingToken == 0) {
                    getInvoker().repaint();
                    return;
                }
            }

            if (group == FILTER_GROUP) {
                model.filter(operation, trueCol);
                if (nestingToken == 0) {
                    getInvoker().repaint();
                    return;
                }
            }

            if (group == GROUP_MENU_ID) {
                model.group(operation, trueCol);
            }

            // The header repaints after the model changes so its cells show the new state.
            getInvoker().repaint();
        }
    }

    // Helper class for radio button functionality...
    private static class ItemGroup
        extends ButtonGroup {
        /**
         * A ButtonGroup that accepts its items as varargs and adds them in order.
         */
        public ItemGroup(JMenuItem... items) {
            super();
            final int nestingToken = NokiaLookAndFeel.abortFlag;
            JMenuItem[] itemArray = items;

            int current = 0;
            int count = itemArray.length;

            boolean repeatFlag;
            if (nestingToken != 0) {
                repeatFlag = false;
            } else {
                repeatFlag = true;
            }

            // The loop alternates between a bounds check and adding the next item; starting with
            // the check, it adds every item once and returns when current reaches the item count.
            while (true) {
                if (repeatFlag) {
                    if (current >= count) {
                        return;
                    }

                    repeatFlag = false;
                    continue;
                }

                add(itemArray[current]);
                current++;
                repeatFlag = true;
            }
        }
    }

    private class HeaderMouseTracker
        extends MouseAdapter {
        @Override
        public void mousePressed(MouseEvent mouseEvent) {
            JTableHeader header = (JTableHeader) getInvoker();
            // columnAtPoint returns -1 outside any column, and updateMenuState and SortAction
            // treat -1 as no column pressed.
            pressedColumn = header.columnAtPoint(mouseEvent.getPoint());
        }
    }
}
