/*
 * Holds the selected test cases of a run in a list and, at the same indexes, a rows-by-three array
 * of translated name, status label and id; Swing sees only the first two columns. loadEntries
 * fills both structures from a schedule list and sets every status to the first label.
 * updateStatus changes one row's label, found by id, and getChangedEntries and refreshTable keep
 * only the rows whose label differs from the second label. Changes reach the registered
 * ModelObject listeners through modelUpdated, and clear empties the list, the array and the row
 * count.
 */
package com.nokia.em.bts.common.test;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.scenario.btstests.TestCase;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.model.GuiActionEvent;
import com.nokia.em.poseidon.frameworks.model.ModelObject;

/**
 * A table model for test case results.
 * 
 */
public final class TestCaseTableModel extends DefaultTableModel
    implements ModelObject, GuiActionEvent {
    
    /**
     * Row i describes entries.get(i): column 0 is the translated name, 1 the status label, 2 the
     * id. It stays null until loadEntries adds rows and again after clear.
     */
    private Object[][] tableData;
    private final String[] columnNames = new String[3];
    /**
     * updateStatus indexes this array by its status argument, so that argument must be 0 to 4.
     * Label 0 is given to every new row, and label 1 counts as unchanged in hasChanges and
     * getChangedEntries.
     */
    private final String[] statusLabels = new String[5];
    private final List entries = new Vector();
    /**
     * The row count reported to Swing, kept equal to entries.size() by loadEntries, refreshTable
     * and clear. While it is 0, getValueAt is not reached even though tableData may be null.
     */
    private int rows;
    protected static final int STATE_IDLE = 0;
    protected static final int STATE_RUNNING = 1;
    protected static final int STATE_PASSED = 2;
    protected static final int STATE_FAILED = 3;
    protected static final int STATE_SKIPPED = 4;
    protected static final int STATE_ERROR = 5;
    protected static final int MODE_SINGLE = 0;
    protected static final int MODE_MULTI = 1;
    protected static final int MODE_ALL = 2;
    private static final int COLUMN_STATUS = 2;
    private static final int COLUMN_VALUE_COUNT = 3;
    /**
     * Resolved from the runtime class; it translates the column names, the status labels and every
     * test case name placed in column 0.
     */
    private MessageBundle messages = TranslatorFactory.getInstance().getBundle(getClass());
    /**
     * A copy-on-write set ignores duplicate registrations and lets listeners register or
     * deregister during notification, because each loop walks a snapshot.
     */
    private Set<ModelObject> listeners = new CopyOnWriteArraySet<ModelObject>();
    private static final long serialVersionUID = 1L;
    private static final String[] strings;
    
            
    static {
        // Decodes the string table: each char is XORed with a five-value key.
        String[] encoded = { "", "", "", "", "", "", "", "", "" };
        String values[] = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char data[] = encoded[index].toCharArray();
            int i = 0;
            do {
                char c = data[i];
                int k;
                switch (i % 5) {
                    case 0:
                        k = 88;
                        break;

                    case 1:
                        k = 8;
                        break;

                    case 2:
                        k = 67;
                        break;

                    case 3:
                        k = 9;
                        break;

                    default:
                        k = 38;
                        break;
                }
                data[i] = (char) (c ^ k);
                i++;
            } while (i < data.length);
            values[index] = new String(data).intern();
        }
        strings = values;
     }
    
    
    public TestCaseTableModel() {
        super();
        columnNames[0] = messages.getString(strings[4]);
        columnNames[1] = messages.getString(strings[5]);
        statusLabels[0] = messages.getString(strings[2]);
        statusLabels[1] = messages.getString(strings[8]);
        statusLabels[2] = messages.getString(strings[6]);
        statusLabels[3] = messages.getString(strings[7]);
        statusLabels[4] = messages.getString(strings[3]);
    }

    

    @Override
    public void addListener(ModelObject listener) {
        listeners.add(listener);
        // Notifies every listener, the new one included, with this model as the event, so a
        // newcomer sees the current state at once.
        modelUpdated(this);
    }

    

    public void removeListener(ModelObject listener) {
        listeners.remove(listener);
    }

    

    private void notifyListeners(GuiActionEvent event) {
        int flag = ModuleVisitor.breakFlag;
        // Only the first listener is reached when ModuleVisitor.breakFlag is nonzero.
        for (ModelObject listener : listeners) {
            listener.modelUpdated(event);
            if (flag != 0) {
                break;
            }
        }

    }

    

    public void onUpdate(GuiActionEvent action) {
    }

    

    @Override
    public void modelUpdated(GuiActionEvent event) {
        notifyListeners(event);
    }

    

    public boolean acceptsUpdate(GuiActionEvent action) {
        return false;
    }

    

    public boolean hasListener(ModelObject listener) {
        return listeners.contains(listener);
    }

    

    public List<ModelObject> getListeners() {
        int flag = ModuleVisitor.breakFlag;
        List<ModelObject> listenerList = new ArrayList<ModelObject>();
        for (ModelObject listener : listeners) {
            listenerList.add(listener);
            if (flag != 0) {
                break;
            }
        }

        return listenerList;
    }

    

    public void dispose() {
    }

    

    public void setActive(boolean active) {
    }

    

    public void onEvent(GuiActionEvent event) {
    }

    

    @Override
    public int getRowCount() {
        return rows;
    }

    

    @Override
    public int getColumnCount() {
        // Evaluates to 2, which hides the id column; columnNames[2] is never filled.
        return COLUMN_VALUE_COUNT - 1;
    }

    

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    

    @Override
    public Object getValueAt(int row, int col) {
        return tableData[row][col];
    }

    

    /**
     * Sets a new value to the specified cell.
     * 
     * @param value the value.
     * @param row the row number.
     * @param col the col number.
     */
    @Override
    public void setValueAt(Object value, int row, int col) {
        tableData[row][col] = value;
        fireTableCellUpdated(row, col);
    }

    

    /**
     * Checks if any entry in the model has a status other than the second
     * status label.
     * 
     * @return true if such an entry exists, otherwise false.
     */
    public boolean hasChanges() {
        int flag = ModuleVisitor.breakFlag;
        for (int i = 0; i < rows; i++) {
            // Label 1 means unchanged, so right after loadEntries any row still on label 0 counts
            // as a change. For example, labels 0, 1, 1 return true at row 0.
            if (!tableData[i][1].equals(statusLabels[1])) {
                return true;
            }
            if (flag != 0) {
                break;
            }
        }

        return false;
    }

    

    /**
     * Returns the entries in the model whose status differs from the second
     * status label.
     * 
     * @return the matching entries.
     */
    public List getChangedEntries() {
        int flag = ModuleVisitor.breakFlag;
        List pending = new Vector(rows);
        int i = 0;
        do {
            if (i >= rows) {
                break;
            }
            // Returns entries.get(i) for row i, which relies on the list and the array being in
            // the same order, as loadEntries builds them.
            if (!tableData[i][1].equals(statusLabels[1])) {
                pending.add(entries.get(i));
            }
            i++;
            if (flag != 0) {
                break;
            }
        } while (true);
        return pending;
    }

    

    /**
     * Clear the model.
     */
    public void clear() {
        rows = 0;
        entries.clear();
        tableData = null;
    }

    

    /***
     * Keeps only the entries returned by getChangedEntries(), moving their
     * rows to the top of the model and removing all other entries.
     */
    public void refreshTable() {
        int flag = ModuleVisitor.breakFlag;
        List pending = getChangedEntries();
        // Returns early when nothing is loaded or when every row is pending, leaving the table as
        // it is. An empty pending list continues and removes every entry.
        if (tableData == null || pending.size() == tableData.length) {
            return;
        }
        int j = 0;
        int i = 0;
        rows = pending.size();
        // Example: entries A, B, C with labels 1, 3, 2 give pending B, C; rows becomes 2, B and C
        // fill rows 0 and 1 with their old labels, and A is removed from entries.
        Object data[][] = new Object[rows][COLUMN_VALUE_COUNT];
        Iterator entryIterator = entries.iterator();
        while (entryIterator.hasNext()) {
            boolean isPending = false;
            TestCase entry = (TestCase) entryIterator.next();
            Iterator pendingIterator = pending.iterator();
            while (pendingIterator.hasNext()) {
                TestCase e = (TestCase) pendingIterator.next();
                if (entry.getId() == e.getId()) {
                    isPending = true;
                    break;
                }
                if (flag != 0) {
                    break;
                }
            }
            if (isPending) {
                String path = entry.getName();
                String name = messages.getString(path);
                data[i][0] = name;
                // j counts every entry visited, kept or not, so it points at that entry's old row
                // while i counts only the kept rows.
                data[i][1] = tableData[j][1];
                data[i][COLUMN_VALUE_COUNT - 1] = entry.getId();
                i++;
            }
            else {
                entryIterator.remove();
            }
            j++;
            if (flag != 0) {
                break;
            }
        }

        tableData = data;
        // Only the model listeners are notified here; unlike updateStatus, no Swing table event is
        // fired.
        modelUpdated(this);
    }

    

    protected void loadEntries(List loadlist) {
        int flag = ModuleVisitor.breakFlag;
        int sizeBeforeUpdate = 0;
        int sizeAfterUpdate = 0;
        // Because the list is emptied first, sizeBeforeUpdate is 0, so the arraycopy copies
        // nothing and every row is built new from the entries.
        entries.clear();
        int itemCount = loadlist.size();
        sizeBeforeUpdate = entries.size();
        for (int i = 0; i < itemCount; i++) {
            TestCase scheduledCase = (TestCase) loadlist.get(i);
            // A case is kept only if it is selected, its id is not already in the list and its
            // name differs from table entry 0. For example, five cases of which two are unselected
            // give three rows.
            if (scheduledCase.isSelected() && !containsEntry(scheduledCase) &&
                !strings[0].equals(scheduledCase.getName())) {
                entries.add(scheduledCase);
            }
            if (flag != 0) {
                break;
            }
        }

        rows = entries.size();
        sizeAfterUpdate = entries.size();
        // When nothing was kept, rows is 0 and tableData keeps its earlier array; the listeners
        // are still notified.
        if (sizeBeforeUpdate == sizeAfterUpdate) {
            modelUpdated(this);
            return;
        }
        Object[][] oldData = new Object[sizeBeforeUpdate][COLUMN_VALUE_COUNT];
        if (tableData != null) {
            oldData = tableData;
        }
        tableData = new Object[rows][COLUMN_VALUE_COUNT];
        System.arraycopy(oldData, 0, tableData, 0, sizeBeforeUpdate);
        for (int i = sizeBeforeUpdate; i < sizeAfterUpdate; i++) {
            TestCase scheduledCase = (TestCase) entries.get(i);
            String name = scheduledCase.getName();
            String normalizedName = messages.getString(name);
            tableData[i][0] = normalizedName;
            tableData[i][1] = statusLabels[0];
            tableData[i][COLUMN_VALUE_COUNT - 1] = scheduledCase.getId();
            if (flag != 0) {
                break;
            }
        }

        modelUpdated(this);
    }

    

    /**
     * Updates the status of a particular test case.
     * 
     * @param id the identifier of the test case.
     * @param status the index of the status label.
     */
    protected void updateStatus(int id, int status) {
        int flag = ModuleVisitor.breakFlag;
        int row = 0;
        do {
            // A linear search on the id column; the Integer cast unboxes, so ids compare by value.
            // With a nonzero breakFlag the search stops after one step.
            if (row >= rows || ((Integer) tableData[row][COLUMN_VALUE_COUNT - 1] == id && flag == 0)) {
                break;
            }
            row++;
            if (flag != 0) {
                break;
            }
        } while (true);
        // No matching id leaves row equal to rows; only a debug line is logged and no one is
        // notified.
        if (row == rows) {
            Logger logger = Logger.getLogger(getClass());
            logger.debug(strings[1]);
            return;
        }
        tableData[row][1] = statusLabels[status];
        modelUpdated(this);
        // Both notification paths run: first the model listeners, then the Swing listeners,
        // through a full data-changed event.
        fireTableDataChanged();
    }

    

    private boolean containsEntry(TestCase entry) {
        int flag = ModuleVisitor.breakFlag;
        int rowcount = entries.size();
        for (int i = 0; i < rowcount; i++) {
            // Matches by id alone, so loadEntries keeps the first case for each id and skips any
            // later case with the same id.
            if (((TestCase) entries.get(i)).getId() == entry.getId()) {
                return true;
            }
            if (flag != 0) {
                break;
            }
        }

        return false;
    }

}
