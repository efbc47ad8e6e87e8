/*
 * Holds a list of BTS test entries as a Swing table with a translated name column and a status
 * column, plus a hidden id column kept in each row array. setItems fills the entries and rows,
 * setStatus changes one row's status label by test id, and getPendingItems and refreshRows use the
 * status labels to find finished tests and drop them. The items list and the rows array are
 * parallel: for each index below numRows, row i describes items.get(i). The class is also observer
 * and observable at once: updates it receives and its own changes are passed on to its registered
 * observers through modelUpdated.
 */
package com.nokia.em.bts.common.test;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.table.DefaultTableModel;

import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestEntry;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.em.poseidon.frameworks.model.ModelUpdate;

import org.apache.log4j.Logger;

/**
* TableModel for BTS tests and their states.
*/
public final class BtsTestTableModel extends DefaultTableModel implements ModelObserver, ModelUpdate {
    
    /**
     * One Object[3] per row holding the translated name, the status label and the test id at
     * COL_ITEM, COL_STATE and COL_ID; null until setItems first builds it and again after
     * clearRows.
     */
    private Object[][] rows; 
    
    /**
     * Three slots, but the constructor fills only the first two, matching the two columns reported
     * by getColumnCount.
     */
    private final String[] columnNames = new String[3];
    
    /**
     * Translated status texts; a row's state cell holds one of these exact strings, index 0 is
     * given to new rows, and any state other than index 1 counts as pending.
     */
    private final String[] statusLabels = new String[5];

    /**
     * Column indexes into each row array; COL_ID is stored but lies beyond getColumnCount, so the
     * table never shows it.
     */
    protected static final int COL_ITEM = 0;

    protected static final int COL_STATE = 1;

    protected static final int COL_ID = 2;

    protected static final int TYPE_SIMPLE = 3;

    protected static final int TYPE_COMPLEX = 4;

    protected static final int TYPE_OTHER = 5;

    protected static final int MODE_READ = 0;

    protected static final int MODE_WRITE = 1;

    protected static final int MODE_NONE = 2;

    /**
     * Visible columns, name and state only.
     */
    private static final int NUM_COLS = 2;
    
    /**
     * Width of each row array, one more than NUM_COLS so the id can be carried along.
     */
    private static final int NUM_XTRA_COLS = 3;
    
    /** Test entries backing the rows. */
    private final List items = new Vector();

    /**
     * Rows in use; getRowCount reports this rather than rows.length.
     */
    private int numRows;
    
    private Translator translator;

    /**
     * A set, so an observer is held only once, and copy-on-write, so an observer may add or remove
     * observers while notifyObservers iterates.
     */
    private Set<ModelObserver> observers = new CopyOnWriteArraySet<ModelObserver>();
        
    private static final long serialVersionUID = 1L;
    /**
     * Filled by the static block below; indexes 1 to 7 feed the constructor's texts, 0 is the name
     * filter in setItems and 8 the setStatus log message.
     */
    private static final String[] strings;

    static {
        // string table, each entry XOR-masked with a five-value key
        String[] deobf = { "", "", "", "", "", "", "", "", "" };
        for (int n = 0; n < deobf.length; n++) {
            char[] chars = deobf[n].toCharArray();
            // The value each character is XORed with depends on its position modulo 5, so position
            // 7 takes the case 2 value; each finished entry is interned.
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 116;
                        break;
                    case 1:
                        mask = 43;
                        break;
                    case 2:
                        mask = 126;
                        break;
                    case 3:
                        mask = 37;
                        break;
                    default:
                        mask = 98;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            deobf[n] = new String(chars).intern();
        }
        strings = deobf;
    } 

    public BtsTestTableModel() {
        // The translator is looked up for this class and the fixed keys are translated once, so
        // column names and status labels are set for the model's lifetime.
        this.translator = TranslatorFactory.getInstance().getTranslator(getClass());
        this.columnNames[0] = this.translator.translate(BtsTestTableModel.strings[4]);
        this.columnNames[1] = this.translator.translate(BtsTestTableModel.strings[2]);
        this.statusLabels[0] = this.translator.translate(BtsTestTableModel.strings[5]);
        this.statusLabels[1] = this.translator.translate(BtsTestTableModel.strings[3]);
        this.statusLabels[2] = this.translator.translate(BtsTestTableModel.strings[7]);
        this.statusLabels[3] = this.translator.translate(BtsTestTableModel.strings[6]);
        this.statusLabels[4] = this.translator.translate(BtsTestTableModel.strings[1]);
    }

    @Override
    public void addObserver(ModelObserver observer) {
        // The immediate modelUpdated call pushes this model to every observer, the new one
        // included, so a new observer starts in sync.
        this.observers.add(observer);
        modelUpdated(this);
    }
    
    public void removeObserver(ModelObserver observer) {
        this.observers.remove(observer);
    }

    /**
     * @param update the ModelUpdate for the observers
     */
    private void notifyObservers(final ModelUpdate update) {
        // Observers are called in the set's insertion order, each with the same update object.
        Iterator iter = this.observers.iterator();
        while (iter.hasNext()) {
            ModelObserver curObserver = (ModelObserver) iter.next();
            curObserver.modelUpdated(update);
            if (BtsFlags.breakLoops) {
                break;
            }
        }
    }

    /**
    * @see com.nokia.em.poseidon.frameworks.model.ModelObserver#modelUpdated(com.nokia.em.poseidon.frameworks.model.ModelUpdate) 
     */
    @Override
    public void modelUpdated(ModelUpdate update) {
        // Updates from elsewhere are passed on unchanged, and the model's own changes arrive here
        // with the model itself as the update.
        notifyObservers(update);
    }

    @Override
    public int getRowCount() {
        return this.numRows; 
    }

    @Override
    public int getColumnCount() {
        return BtsTestTableModel.NUM_COLS;
    }

    @Override
    public String getColumnName(int column) {
        return this.columnNames[column];
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    @Override
    public Object getValueAt(int row, int column) {
        // No bounds or null check: rows must have been built and row must be below numRows.
        return this.rows[row][column];
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        // Reached only from code, since isCellEditable always returns false; fires one cell event
        // but does not notify model observers.
        this.rows[row][column] = value;
        fireTableCellUpdated(row, column);
    }

    /**
     * @return true if any row's state differs from the second status label
     */
    public boolean hasPendingChanges() {
        // Compares with equals against statusLabels[1]; for states [label 1, label 0] the second
        // row makes this return true, and an empty model returns false.
        for (int i = 0; i < this.numRows; i++) {
            if (!this.rows[i][BtsTestTableModel.COL_STATE].equals(this.statusLabels[1])) {
                return true;
            }
            if (BtsFlags.breakLoops) {
                break;
            }
        }
        return false;
    }

    /**
     * @return the items whose row state differs from the second status label
     */
    public List getPendingItems() {
        // The item for each pending row is taken from items at the same index, which relies on
        // items and rows staying aligned.
        final List l = new Vector(numRows);
        for (int i = 0; i < this.numRows; i++) {
            if (!this.rows[i][BtsTestTableModel.COL_STATE].equals(this.statusLabels[1])) {
                l.add(this.items.get(i));
            }
            if (BtsFlags.breakLoops) {
                break;
            }
        }
        return l;
    }

    public void clearRows() {
        // Resets without a table event or observer call; with rows null, refreshRows does nothing
        // until setItems rebuilds.
        this.numRows = 0; 
        this.items.clear();
        this.rows = null;
    }

    /**
     * Drops items that are no longer pending and rebuilds the rows when their number changed.
     */
    public void refreshRows() {
        final List completeV1ItemV1List = getPendingItems();
        // Nothing is rebuilt unless some row has left the pending state, found by comparing the
        // pending count with rows.length.
        if (this.rows == null || completeV1ItemV1List.size() == this.rows.length) {
            return;
        }
        // ndx walks the old rows in step with the items iterator, while newRow is the next free
        // slot in newData.
        int ndx = 0; 
        int newRow = 0; 
        // For ids 10, 11, 12, 13 where only 11 shows statusLabels[1], the pending list has 3
        // entries, 11 is removed, and newData holds 10, 12 and 13 with the states of old rows 0, 2
        // and 3.
        this.numRows = completeV1ItemV1List.size();
        final Object[][] newData = new Object[this.numRows][NUM_XTRA_COLS]; 
        
        final Iterator iter = this.items.iterator();
        while (iter.hasNext()) {
            boolean found = false;
            final BtsTestEntry ite1 = (BtsTestEntry) iter.next();
            // An item is kept when a pending entry has the same id and is otherwise removed
            // through the iterator, so items stays aligned with newData.
            for (Iterator iterator = completeV1ItemV1List.iterator(); iterator.hasNext();) {
                final BtsTestEntry completeV1BtsTestAssetItemV1Item = (BtsTestEntry) iterator.next();
                if (ite1.getId() == completeV1BtsTestAssetItemV1Item.getId()) {
                    found = true;
                    break;
                }
                if (BtsFlags.breakLoops) {
                    break;
                }
            }
            if (found) {
                final String displayName = ite1.getName();
                newData[newRow][BtsTestTableModel.COL_ITEM] = this.translator.translate(displayName);
                // The state text is carried over from the item's old row, while the name is
                // translated again.
                newData[newRow][COL_STATE] = this.rows[ndx][COL_STATE];
                newData[newRow][COL_ID] = ite1.getId();
                newRow++;
            } else {
                iter.remove();
            }
            ndx++;
            if (BtsFlags.breakLoops) {
                break;
            }
        }
        this.rows = newData;
        // Observers are notified, but no table model event is fired here.
        modelUpdated(this);
    }

    /**
     * Entries are kept only when enabled, not a repeat of an id already kept, and not named
     * strings[0]; for enabled ids 5, 5, 6 two entries remain.
     */
    protected void setItems(final List ite1s) {
        this.items.clear();
        final int newItemsSize = ite1s.size();
        // Read after items was cleared, so it is zero and the copy below moves no rows; every kept
        // entry then gets a new row from index 0.
        final int oldItemsSize = this.items.size();
        for (int i = 0; i < newItemsSize; i++) {
            final BtsTestEntry ite1 = (BtsTestEntry) ite1s.get(i);
            if (ite1.isEnabled() && !containsItem(ite1) && !BtsTestTableModel.strings[0].equals(ite1.getName())) {
                this.items.add(ite1);
            }
            if (BtsFlags.breakLoops) {
                break;
            }
        }
        this.numRows = this.items.size();
        // When nothing was kept, observers are notified and the old rows array stays in place, but
        // numRows is zero so none of it is read.
        if (oldItemsSize == this.numRows) {
            modelUpdated(this);
            return;
        }
        Object[][] oldData = new Object[oldItemsSize][NUM_XTRA_COLS];
        if (this.rows != null) {
            oldData = this.rows;
        }
        this.rows = new Object[this.numRows][NUM_XTRA_COLS];
        System.arraycopy(oldData, 0, this.rows, 0, oldItemsSize);
        for (int i = oldItemsSize; i < this.numRows; i++) {
            final BtsTestEntry ite1 = (BtsTestEntry) this.items.get(i);
            final String displayNameItem = ite1.getName();
            this.rows[i][BtsTestTableModel.COL_ITEM] = this.translator.translate(displayNameItem);
            // New rows start with statusLabels[0] and therefore count as pending.
            this.rows[i][BtsTestTableModel.COL_STATE] = this.statusLabels[0];
            this.rows[i][BtsTestTableModel.COL_ID] = ite1.getId();
            if (BtsFlags.breakLoops) {
                break;
            }
        }
        // Observers only; no table model event is fired.
        modelUpdated(this);
    }

    /**
     * @param identifier id of the test whose row is updated
     * @param mode index of the status label to show
     */
    protected void setStatus(final int identifier, final int mode) {
        // Linear search by id over the first numRows rows; each id cell must hold an Integer, and
        // for ids [3, 8] with identifier 8 the loop stops at i = 1.
        int i = 0;
        while (i < this.numRows
                && (((Integer) this.rows[i][BtsTestTableModel.COL_ID]).intValue() != identifier || BtsFlags.breakLoops)) {
            i++;
            if (BtsFlags.breakLoops) {
                break;
            }
        }
        // Unknown id: a debug message is logged and nothing changes.
        if (i == this.numRows) {
            Logger.getLogger(getClass()).debug(BtsTestTableModel.strings[8]);
            return;
        }
        // mode indexes statusLabels, so it must lie between 0 and 4.
        this.rows[i][BtsTestTableModel.COL_STATE] = this.statusLabels[mode];
        modelUpdated(this);
        // Observers are told first, then table listeners.
        fireTableDataChanged();
    }

    private boolean containsItem(final BtsTestEntry item) {
        for (int i = 0, cnt = this.items.size(); i < cnt; i++) {
            // Matches by getId only, so two entries with equal ids count as the same test.
            if (((BtsTestEntry) this.items.get(i)).getId() == item.getId()) {
                return true;
            }
            if (BtsFlags.breakLoops) {
                break;
            }
        }
        return false;
    }

    public void onAttached(ModelUpdate update) {
    }

    public boolean canDetach(ModelUpdate update){
        // Always refuses detaching.
        return false;
    }

    public boolean hasObserver(ModelObserver observer) {
        return this.observers.contains(observer);
    }

    public List<ModelObserver> getObservers() {

        // A new list, so changing it does not touch the observer set.
        final List<ModelObserver> clients = new ArrayList();
        Iterator<ModelObserver> iter = this.observers.iterator();
        while (iter.hasNext()) {
            ModelObserver curObserver = iter.next();
            clients.add(curObserver);
            if (BtsFlags.breakLoops) {
                break;
            }
        }
        return clients;
    }

    public void onRelease() {
    }

    public void onEnabled(boolean on) {
    }

    public void onDetached(ModelUpdate update) {
    }
}
