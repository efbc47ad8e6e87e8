/*
 * Abstract Swing table model that shows one `TestItem` per row for a cabinet test owned by a
 * `CabinetTestModel`. A configurable `columns` array maps each visible table column to one of the
 * fixed model column ids. `getColumnClass`, `getValueAt` and `setValueAt` all switch on that
 * mapped id. Edits first pass `canEdit`, then change an item's action, selection, result or
 * enabled state, resetting the item where a change makes its old status stale, and finally fire a
 * cell update. The items, columns and column names are supplied through setters, and the status
 * texts come from a localized bundle looked up through the `messages` keys.
 */
package com.nokia.em.bts.common.eac.model;

import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.hwmodel.HwRecord;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagement;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.common.edittable.IconCell;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.table.EditableTableModel;
import com.nokia.widgets.table.RowStyleProvider;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for cabinet test items.
 */
public abstract class CabinetTableModel extends AbstractTableModel implements EditableTableModel,
        RowStyleProvider {

    /**
     * Model column ids; these are fixed identifiers, while the `columns` array decides which of
     * them are shown and in which table order.
     */
    public static final int   COLUMN_POSITION    = 0;
    public static final int   COLUMN_ENABLED     = 6;
    public static final int   COLUMN_STATUS_ICON = 8;
    public static final int   COLUMN_NAME        = 1;
    public static final int   COLUMN_VALUE       = 2;
    public static final int   COLUMN_RESULT      = 7;
    public static final int   COLUMN_SELECTED    = 5;
    public static final int   COLUMN_STATE       = 3;
    public static final int   COLUMN_TEXT        = 4;
    public static final int   COLUMN_DESCRIPTION = 9;
    public static final int   COLUMN_EXTRA       = 10;
    /**
     * Has no default value, so `setColumns` must be called before `getColumnCount` or
     * `getModelColumn` is used, or a NullPointerException follows.
     */
    private int[]             columns;
    private String[]          columnNames;
    protected CabinetTestModel owner;

    // list of all port items
    protected List<TestItem>  items;

    protected MessageBundle   localizer;

    /**
     * Localizer keys: index 3 is the unselected text, 2 and 4 are the selected texts, 1 and 0 are
     * parsed back to results, 5 and 6 are edit-refusal messages and 7 is the enabling state text.
     */
    private static final String[] messages;

    public CabinetTableModel(CabinetTestModel owner) {
        this.owner = owner;
        // The bundle is keyed by the runtime class, so each subclass reads its own translations.
        this.localizer = TranslatorFactory.getInstance().getBundle(this.getClass());
    }

    @Override
    public Class<?> getColumnClass(int col) {
        Class<?> r = null;
        // Because the table column is first mapped to a model id, a column index of -1 reaches the
        // default branch and reports String.
        switch (getModelColumn(col)) {
        case COLUMN_ENABLED:
            r = Boolean.class;
            break;
        case COLUMN_SELECTED:
            r = Boolean.class;
            break;
        case COLUMN_RESULT:
            r = Enum.class;
            break;
        case COLUMN_POSITION:
            r = Integer.class;
            break;
        case COLUMN_NAME:
            r = String.class;
            break;
        case COLUMN_STATUS_ICON:
            r = IconCell.class;
            break;
        case COLUMN_DESCRIPTION:
            r = Integer.class;
            break;
        case COLUMN_EXTRA:
            r = Integer.class;
            break;
        default:
            r = String.class;
            break;
        }
        return r;
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    /**
     * Inverse of `getModelColumn`: searches `columns` for the table position holding the given
     * model id and returns -1 if the search finds none.
     */
    public int findColumnIndex(int column) {
        boolean stop = TestItemBase.STOP;
        for (int i = 0; i < columns.length; i++) {
            if (columns[i] == column) {
                return i;
            }
            if(stop)break;
        }
        return -1;
    }

    @Override
    public String getColumnName(int col) {
        return columnNames[col];
    }

    /**
     * Gets the port item at the specified row.
     * 
     * @param row row
     * @return port item
     */
    public TestItem getItem(int row) {
        return items.get(row);
    }

    /**
     * Creates the status icon cell for the given item.
     * 
     * @param item item
     * @return icon cell
     */
    private IconCell iconFor(TestItem item) {
        // A new cell with empty text is built on every call, so the icon always reflects the
        // item's current faulty state.
        IconCell i = new IconCell("");
        i.setIcon(item.isFaulty() ? IconFactory.getFaultIcon() : IconFactory.getEmptyIcon());
        return i;
    }

    /**
     * Translates particular table column to the model column.
     * 
     * @param tableColumn table column
     * @return model column
     */
    public int getModelColumn(int tableColumn) {
        // Example: with columns {1, 2, 8}, table column 2 maps to COLUMN_STATUS_ICON and -1 is
        // passed through unchanged; any other out-of-range index throws.
        return tableColumn==-1?tableColumn:columns[tableColumn];
    }

    @Override
    public int getRowCount() {
        return items.size();
    }

    /**
     * @return items
     */
    public List<TestItem> getItems() {
        return items;
    }

    /**
     * Text representation for port item result.
     * 
     * @return text
     */
    private String statusText(TestItem item) {
        // An unselected item always shows the messages[3] text; a selected one shows messages[2]
        // only when its result is FAULTY, otherwise messages[4].
        if (!item.isSelected()) {
            return localizer.getString(messages[3]);
        }
        else {
            return item.getResult() == TestItem.Result.FAULTY ? localizer.getString(messages[2]) : localizer
                    .getString(messages[4]);
        }
    }

    /**
     * Converts a result text back to a result.
     * 
     * @param value text
     * @return result
     */
    private TestItem.Result parseStatus(Object value) {
        // Any value matching neither localized text, including null, yields NOT_TESTED.
        TestItem.Result rt = TestItem.Result.NOT_TESTED;
        if (localizer.getString(messages[1]).equals(value)) {
            rt = TestItem.Result.FAULTY;
            if(!TestItemBase.STOP)return rt;
        }
        if (localizer.getString(messages[0]).equals(value)) {
            rt = TestItem.Result.OK;
        }
        return rt;
    }

    /**
     * 
     * @param row Row.
     * @param col Column.
     * @return Value of the item.
     */
    @Override
    public Object getValueAt(int row, int col) {
        Object value = null;
        TestItem item = getItem(row);
        // Model ids with no case here, such as COLUMN_STATE, yield null, which `isCellEmpty` then
        // treats as empty.
        switch (getModelColumn(col)) {
        case COLUMN_ENABLED:
            value = item.isEnabled();
            break;
        case COLUMN_NAME:
            value = item.getName();
            break;
        case COLUMN_VALUE:
            value = item.getValue();
            break;
        case COLUMN_SELECTED:
            value = item.isSelected();
            break;
        case COLUMN_TEXT:
            value = statusText(item);
            break;
        case COLUMN_RESULT:
            value = item.getStatus();
            break;
        case COLUMN_STATUS_ICON:
            value = iconFor(item);
            break;
        case COLUMN_POSITION:
            value = item.getPosition();
            break;
        case COLUMN_DESCRIPTION:
            value = item.getDescription();
            break;
        case COLUMN_EXTRA:
            value = item.getExtra();
            break;
        }
        return value;
    }

    @Override
    public boolean isRowEnabled(int row, int col) {
        return items.get(row).isEnabled();
    }

    @Override
    public boolean isCellEmpty(int row, int col) {
        // A value whose text is only whitespace counts as empty just like null; Boolean cells are
        // never empty.
        return getValueAt(row, col) == null
                || getValueAt(row, col).toString().trim().length() == 0;
    }

    @Override
    public boolean isCellValid(int row, int col) {
        return true;
    }

    /**
     * Sets the model columns shown in the table.
     * 
     * @param columns columns
     */
    public void setColumns(int[] columns) {
        this.columns = columns;
    }

    /**
     * Sets the column names.
     * 
     * @param cn names
     */
    public void setColumnNames(String[] cn) {
        columnNames = cn;
    }

    /**
     * Sets the items.
     * 
     * @param items items
     */
    public void setItems(List<TestItem> items) {
        this.items = items;
    }

    /**
     * Checks whether editing is allowed and shows a message if it is not.
     * 
     * @return <code>true</code> if editing is allowed
     */
    public boolean canEdit() {
        // Snapshot opening is checked before the busy state, so only the info dialog appears when
        // both apply.
        if (AppSession.getInstance().isSnapshotOpening()) {
            Dialogs
                    .showInfo(localizer.getString(messages[6]));
            return false;
        }
        if (AppSession.isBusy()) {
            Dialogs
                    .showWarning(localizer.getString(messages[5]));
            return false;
        }
        return true;
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        boolean stop = TestItemBase.STOP;
        // A refused edit returns before any item change, so no cell update is fired either.
        if (!canEdit()) {
            return;
        }
        TestItem item = getItem(row);
        switch (getModelColumn(col)) {
        case COLUMN_STATE:
            // Only the exact localized messages[7] text selects ON_ENABLE; every other value,
            // including null, selects OFF_DISABLE.
            HwManagement.Action old = localizer.getString(messages[7])
                    .equals(value) ? HwManagement.Action.ON_ENABLE : HwManagement.Action.OFF_DISABLE;
            if (!old.equals(item.getAction())) {
                // The item is reset before the new action is stored so that a status from the
                // previous action does not remain alongside it.
                resetItem(item);
                item.setAction(old);
                item.setChanged(true);
                if(!stop)break;
            } else {
                break;
            }
        case COLUMN_SELECTED:
            item.beginUpdate();
            item.setSelected((Boolean) value);
            // Checking a row marks its result FAULTY and unchecking returns it to NOT_TESTED, so
            // `statusText` switches between messages[2] and messages[3].
            item.setResult((Boolean) value ? TestItem.Result.FAULTY
                    : TestItem.Result.NOT_TESTED);
            if(!stop)break;
        case COLUMN_TEXT:
            item.beginUpdate();
            // The edited text is converted back through `parseStatus`, so free text that matches
            // neither key clears the result to NOT_TESTED.
            item.setResult(parseStatus(value));
            if(!stop)break;
        case COLUMN_ENABLED:
            applySelection(item, (Boolean) value);
        }
        fireTableCellUpdated(row, col);
    }

    /**
     * @param item item
     * @param enabled new enabled state
     */
    private void applySelection(TestItem item, boolean enabled) {
        // Nothing is reset or marked changed when the new enabled state equals the current one, so
        // repeated identical edits are ignored.
        if (enabled != item.isEnabled()) {
            resetItem(item);
            item.setEnabled(enabled);
            item.setChanged(true);
        }
    }

    /**
     * @param item item
     */
    protected void resetItem(TestItem item) {
        // A non-faulty item has its status set to NOT_SENT inside an update, while a faulty item
        // always goes through `item.reset()`.
        if (!item.isFaulty()) {
            item.beginUpdate();
            item.setStatus(HwRecord.Status.NOT_SENT);
            if(!TestItemBase.STOP)return;
        }
        item.reset();
    }

    /**
     * @return owning model
     */
    public CabinetTestModel getOwner() {
        return owner;
    }

    static {
        String b[] = new String[8];
        String[] encoded = { "", "", "", "", "", "", "", "" };
        for (int b1 = 0; b1 < encoded.length; b1++) {
            char[] ac = encoded[b1].toCharArray();
            int i = 0;
            do {
                ac[i] = (char) (ac[i] ^ (i % 5 == 0 ? 110
                        : i % 5 == 1 ? 81 : i % 5 == 2 ? 23
                                : i % 5 == 3 ? 7 : 117));
                i++;
            } while (i < ac.length);
            b[b1] = new String(ac).intern();
        }
        messages = b;
    }

}
