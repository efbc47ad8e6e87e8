/*
 * Keeps a list of test entries and a parallel row array for a read-only two-column table showing
 * each entry's translated name and a status label. Each row also holds the entry id in a third
 * slot that getColumnCount hides. setItems loads selectable entries with the STATUS_0 label,
 * setStatus changes one row's label by id, and refresh drops rows whose label still equals the
 * STATUS_1 label. Row i of rows must stay aligned with element i of items. Content changes call
 * modelUpdated, which forwards the event to the registered ModelListeners, with this model itself
 * serving as the event.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestEntry;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.model.ModelEvent;
import com.nokia.em.poseidon.frameworks.model.ModelListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Test order table model.
 */
public final class TestItemTableModel extends DefaultTableModel implements ModelListener, ModelEvent {

    // data members ----------------------------------------------------------

    private Object[][] rows;
    private final String[] columnNames;
    private final String[] statusLabels;
    private final List items;
    /**
     * Number of live rows; getRowCount reports this rather than rows.length, and it is 0 whenever
     * rows is null.
     */
    private int rowCount;

    // status indices
    protected static final int STATUS_0  = 0;
    protected static final int STATUS_1  = 1;
    protected static final int STATUS_2  = 2;
    protected static final int STATUS_3  = 3;
    protected static final int STATUS_4  = 4;
    protected static final int STATUS_5  = 5;
    protected static final int STATUS_6  = 6;

    // columns
    private static final int COLUMN_COUNT = 2;
    protected static final int COLUMN_0 = 0;
    protected static final int COLUMN_1 = 1;
    protected static final int COLUMN_2 = 2;

    private MessageBundle i18n;
    /**
     * A copy-on-write set ignores duplicate registrations and iterates over a snapshot, so
     * listeners may add or remove themselves while being notified.
     */
    private Set<ModelListener> listeners;



    // initialization --------------------------------------------------------

    /**
     * Creates a table model.
     */
    public TestItemTableModel() {
        super();
        i18n = MessageBundleFactory.getInstance().getBundle(getClass());
        listeners = new CopyOnWriteArraySet<>();

        // Sized to the row width of name, status and hidden id; getColumnCount reports only
        // COLUMN_COUNT, so the third slot is never named.
        columnNames = new String[COLUMN_COUNT + 1];
        items = new Vector();
        // Six slots, filled for STATUS_0 through STATUS_5, so only status codes 0 to 5 can be
        // looked up.
        statusLabels = new String[6];

        columnNames[COLUMN_0] = i18n.getString(strings[6]);
        columnNames[COLUMN_1] = i18n.getString(strings[2]);

        statusLabels[STATUS_0] = i18n.getString(strings[8]);
        statusLabels[STATUS_1] = i18n.getString(strings[3]);
        statusLabels[STATUS_2] = i18n.getString(strings[7]);
        statusLabels[STATUS_3] = i18n.getString(strings[1]);
        statusLabels[STATUS_4] = i18n.getString(strings[4]);
        statusLabels[STATUS_5] = i18n.getString(strings[5]);
    }



    // interface methods -----------------------------------------------------

    @Override
    public void addListener(ModelListener listener) {
        listeners.add(listener);
        // Fires an update at once with this model as the event, so the new listener, and every
        // existing one, sees the current state.
        modelUpdated(this);
    }



    // interface methods -----------------------------------------------------

    public void removeListener(ModelListener listener) {
        listeners.remove(listener);
    }



    private void notifyListeners(ModelEvent event) {
        for (ModelListener listener : listeners) {
            // Runs on the caller's thread in set iteration order.
            listener.modelUpdated(event);
        }
    }



    // interface methods -----------------------------------------------------

    public void handleEvent(ModelEvent event) {
    }



    // interface methods -----------------------------------------------------

    public boolean isEventHandled(ModelEvent event) {
        return false;
    }



    // interface methods -----------------------------------------------------

    public boolean hasListener(ModelListener listener) {
        return listeners.contains(listener);
    }



    // interface methods -----------------------------------------------------

    public List<ModelListener> getListeners() {
        List<ModelListener> result;
        // Returns a detached copy, so callers can modify it without touching the registered set.
        result = new ArrayList<>();

        for (ModelListener listener : listeners) {
            result.add(listener);
        }

        return result;
    }



    // interface methods -----------------------------------------------------

    public void reset() {
    }



    // interface methods -----------------------------------------------------

    public void setEnabled(boolean enabled) {
    }



    // interface methods -----------------------------------------------------

    public void fireEvent(ModelEvent event) {
    }



    // ModelListener ---------------------------------------------------------

    public void modelUpdated(ModelEvent event) {
        // Also the route this model uses to announce its own changes; events received as a
        // listener are passed on unchanged to every registered listener.
        notifyListeners(event);
    }



    // interface methods -----------------------------------------------------

    public int getRowCount() {
        return rowCount;
    }



    // interface methods -----------------------------------------------------

    public int getColumnCount() {
        return COLUMN_COUNT;
    }



    // interface method -----------------------------------------------------

    public String getColumnName(int column) {
        return columnNames[column];
    }



    // interface methods -----------------------------------------------------

    public boolean isCellEditable(int row, int column) {
        return false;
    }



    // interface methods -----------------------------------------------------

    public Object getValueAt(int row, int column) {
        // Reads the row array directly, so it must not be called while rows is null after
        // clearRows.
        return rows[row][column];
    }



    // interface methods -----------------------------------------------------

    public void setValueAt(Object value, int row, int column) {
        rows[row][column] = value;
        // Fires a cell update so an attached JTable repaints that cell; the column index may be 2,
        // the hidden id slot.
        fireTableCellUpdated(row, column);
    }



    /**
     * Checks whether there are any changed items in the table.
     * @return true if there are changed items, otherwise false
     */
    public boolean hasChangedItems() {
        for (int i = 0; i < rowCount; i++) {
            // Any label other than STATUS_1 counts as changed, including the initial STATUS_0
            // label that setItems assigns.
            if (!rows[i][COLUMN_1].equals(statusLabels[STATUS_1])) {
                return true;
            }
        }
        
        return false;
    }



    /**
     * Gets the items whose status has changed.
     *
     * @return list of entries identifying test items
     */
    public List getChangedItems() {
        List result;

        // Collects entries from items in row order, which relies on rows and items sharing
        // indices.
        result = new Vector(rowCount);

        for (int i = 0; i < rowCount; i++) {
            if (rows[i][1].equals(statusLabels[STATUS_1])) {
                continue;
            }

            result.add(items.get(i));
        }

        return result;
    }



    /**
     * Clears all rows from table.
     */
    public void clearRows() {
        // Sets rows to null; refresh returns early on null, and setItems builds a new array.
        rowCount = 0;
        items.clear();
        rows = null;
    }



    /**
     * Rebuilds the table keeping only the changed items.
     */
    public void refresh() {
        List changedItems;
        Object[][] newRows;
        BtsTestEntry itemI;
        BtsTestEntry itemJ;
        String s;
        boolean found;
        int i;
        int k;

        changedItems = getChangedItems();

        // Compares against rows.length; if every row is changed, nothing needs removing and the
        // table stays as it is.
        if (rows == null || changedItems.size() == rows.length) {
            // table is empty or nothing to remove
            return;
        }

        k = 0;
        i = 0;
        rowCount = changedItems.size();
        newRows = new Object[rowCount][COLUMN_COUNT + 1];

        // Walks items and rows in step, with i indexing both, and keeps entries whose id appears
        // in changedItems. Other entries are removed through the iterator so items stays aligned
        // with newRows. For example, labels STATUS_1, STATUS_3, STATUS_1 for A, B, C give
        // changedItems [B], remove A and C, and leave newRows holding only B with its STATUS_3
        // label.
        for (Iterator i2 = items.iterator(); i2.hasNext(); ) {
            found = false;
            itemI = (BtsTestEntry) i2.next();

            for (Iterator i1 = changedItems.iterator(); i1.hasNext(); ) {
                itemJ = (BtsTestEntry) i1.next();

                if (itemI.getId() == itemJ.getId()) {
                    found = true;
                    break;
                }
            }

            if (found) {
                s = itemI.getName();
                // The name is translated again from the entry, while the status label is carried
                // over from the old row.
                newRows[k][0] = i18n.getString(s);
                newRows[k][1] = rows[i][1];
                newRows[k][2] = itemI.getId();
                ++k;
            } else {
                i2.remove();
            }

            ++i;
        }

        rows = newRows;
        modelUpdated(this);
    }



    /**
     * Adds items from a list of test entries.
     *
     * @param source a list of entries containing information about test items.
     */
    protected void setItems(List source) {
        BtsTestEntry itemN;
        Object[][] oldRows;
        String s;
        int i;
        int count, oldCount;

        // Clears first, so containsItem below sees only entries added by this call and skips a
        // later entry whose id is already present.
        items.clear();
        count = source.size();
        oldCount = items.size();

        for (i = 0; i < count; i++) {
            itemN = (BtsTestEntry) source.get(i);

            if (!itemN.isSelectable()) {
                continue;
            }

            if (!containsItem(itemN)) {
                // Entries whose name equals strings[0] are left out; this check runs only for
                // entries not already present by id.
                if (strings[0].equals(itemN.getName())) {
                    continue;
                }

                items.add(itemN);
            }
        }

        rowCount = items.size();

        // Runs when the list was just cleared and no selectable entry was kept; rows keeps its old
        // array, and rowCount 0 hides it.
        if (oldCount == rowCount) {
            // no new items
            modelUpdated(this);
            return;
        }

        oldRows = new Object[oldCount][COLUMN_COUNT + 1];

        if (rows != null) {
            // keep old rows
            oldRows = rows;
        }

        rows = new Object[rowCount][COLUMN_COUNT + 1];
        System.arraycopy(oldRows, 0, rows, 0, oldCount);

        // Each new row gets the translated name, using the entry name as the bundle key, the
        // STATUS_0 label, and the id that setStatus later searches for.
        for (i = oldCount ; i < rowCount; i++) {
            itemN = (BtsTestEntry) items.get(i);

            s = itemN.getName();
            rows[i][0] = i18n.getString(s);
            rows[i][1] = statusLabels[STATUS_0];
            rows[i][2] = itemN.getId();
        }

        modelUpdated(this);
    }



    /**
     * Sets status for a test item.
     *
     * @param id a test item id
     * @param status a status code
     */
    protected void setStatus(int id, int status) {
        int index;

        // Finds the first row with the id; when rowCount is 0 the loop never touches rows, even if
        // rows is null.
        for (index = 0; index < rowCount; index++) {
            if (((Integer) rows[index][COLUMN_2]).intValue() == id) {
                break;
            }
        }

        // assert row with given id should really exist.
        if (index == rowCount) {
            // Logs at debug level and returns when no row has the id, leaving the table unchanged.
            Logger.getLogger(getClass()).debug(strings[9]);
            return;
        }

        // The status must be 0 to 5 to index statusLabels. modelUpdated informs model listeners,
        // and fireTableDataChanged makes an attached JTable redraw.
        rows[index][COLUMN_1] = statusLabels[status];
        modelUpdated(this);
        fireTableDataChanged(); // notify table it needs to update.
    }



    /**
     * Checks whether specified entry is already in the table.
     *
     * @param entry the entry to be checked
     * @return true if the entry is in the table, otherwise false
     */
    private boolean containsItem(BtsTestEntry entry) {
        // Matches by id rather than by equals.
        for (int i = 0, j = items.size(); i < j; i++) {
            if (((BtsTestEntry) items.get(i)).getId() == entry.getId()) {
                return true;
            }
        }
        return false;
    }



    // serialization -------------------------------------------------------

    private static final long serialVersionUID = 1;

    // Strings -------------------------------------------------------------

    private static final String[] strings = new String[10];
    static {
        
        // Filled at class initialization, before any constructor or setItems reads strings.
        strings[3] = decode("g!=ch|R");
        strings[0] = decode("M!{OsJZ*H");
        strings[4] = decode("k!vhkw_H");
        strings[7] = decode("K&\\Z*C");
        strings[8] = decode("E\"F3&<p0");
        strings[1] = decode("X)8\\tYX");
        strings[5] = decode("]!x~]]S");
        strings[2] = decode("^|eQkDrtY");
        strings[6] = decode("z.3'q\">");
        strings[9] = decode("N$E/$:\"-q&/.6\"-#&%rF");
    }

    // strings are stored XOR-masked
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Same layout as KeyValueTableModel.decode but with a different five-key cycle, so
            // strings from one class cannot be decoded with the other class's decode.
            switch (i % 5) {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 109;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 93;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
