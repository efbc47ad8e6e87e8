package com.nokia.em.bts.common.faultlog.view;

import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * Table model holding the fault log triggers.
 */
public final class TriggerTableModel extends AbstractTableModel implements PValidatableTableModel {

    /**
     * Sentinels: -1 means off in the table. 0xFFFFFFFF is the off value sent outward in getModel.
     * -2 marks a UI value equal to the stored one. Valid values are 0 to 9999.
     */
    public static final long TRIG_STATE_OFF = -1;
    protected static final long TRIG_STATE_NEW_OFF = 0xFFFFFFFFL;
    protected static final long TRIG_STATE_NOT_MODIFIED = -2;
    public static final long TRIG_VALUE_MIN = 0;
    public static final long TRIG_VALUE_MAX = 9999;

    private static final long serialVersionUID = 1L;
    private static final int MAX_TRIG_COUNT = 5;
    private static final int MAX_COL_COUNT = 1;

    protected String myColumnTitle = null;
    private boolean myModelReady = false;
    private List<FDLTableTrigger> myTriggers = null;

    /** boolean flag for maintaining if error message required for log availability. */
    private boolean myLogAvailable;
    /** value of log trigger. */
    private long myLogTrigger;
    /** temporary log trigger value. */
    private long myTempLogTrigger;
    /** list of valid log triggers. */
    private List<Integer> myImmutableValidTriggers;

    /**
     * Constructor.
     *
     * @param columnTitle title of column
     * @param validTriggerList list of valid triggers
     */
    public TriggerTableModel(String columnTitle, List<Integer> validTriggerList) {
        myColumnTitle = columnTitle;
        myLogTrigger = TRIG_STATE_OFF;
        myImmutableValidTriggers = validTriggerList;
        // Every valid trigger index starts as off, and the map is ordered by index, so rows follow
        // ascending index order.
        setModel(createNewMapForFaultTriggers());
    }

    /**
     * @return true if trigger is available
     */
    public boolean isTriggerAvailable() {
        return myLogTrigger != TRIG_STATE_OFF;
    }

    /**
     * @return true if log is available else false
     */
    public boolean isLogAvailable() {
        return myLogAvailable;
    }

    /**
     * Setter for myLogAvailable boolean flag.
     *
     * @param logAvailable log available value
     */
    public void setLogAvailable(boolean logAvailable) {
        myLogAvailable = logAvailable;
    }

    /**
     * @return log trigger value
     */
    public long getLogTrigger() {
        return myLogTrigger;
    }

    /**
     * @return temporary log trigger value
     */
    public long getTempLogTrigger() {
        return myTempLogTrigger;
    }

    /**
     * Method to set log trigger value.
     *
     * @param logTrigger value of log trigger
     */
    public void setLogTrigger(long logTrigger) {
        myLogTrigger = logTrigger;
    }

    /**
     * Method to set temporary log trigger value.
     *
     * @param tempTrigger value of temp log trigger
     */
    public void setTempLogTrigger(long tempTrigger) {
        myTempLogTrigger = tempTrigger;
    }

    /** {@inheritDoc} */
    @Override
    public int getColumnCount() {
        return MAX_COL_COUNT;
    }

    /** {@inheritDoc} */
    @Override
    public int getRowCount() {
        // Before setModel runs, the row count is five placeholder rows, but isValidCell rejects
        // all cells, so they read as empty.
        if (!myModelReady)
            return MAX_TRIG_COUNT;
        return myTriggers.size();
    }

    /** {@inheritDoc} */
    @Override
    public Object getValueAt(int row, int col) {
        if (!isValidCell(row, col)) {
            return "";
        }
        // A value is compared to the long sentinel after unboxing, so Long identity does not
        // matter here.
        Long value = myTriggers.get(row).getValue();
        if (value == TRIG_STATE_OFF) {
            return "";
        }

        // An out-of-range stored value is changed to off as a side effect of reading, so the table
        // and the stored value agree.
        if (!isValidTriggerValue(value)) {
            if (!myTriggers.get(row).isModified()) {
                myTriggers.get(row).setValueBTS(TRIG_STATE_OFF); // Set Value in BTS to OFF to be consistent with UI.
            }
            return "";
        }
        return value;
    }

    /** {@inheritDoc} */
    @Override
    public void setValueAt(Object object, int row, int col) {
        if (!isValidCell(row, col)) {
            return;
        }
        // Parsing rules: an empty string clears the cell to off. Other text that is not a number
        // is ignored. Objects that are neither String nor Long become 0.
        long value = 0;
        if (object instanceof String) {
            try {
                value = Long.parseLong((String) object);
            } catch (NumberFormatException e) {
                if (0 != ((String) object).length()) {
                    return;
                }
                value = TRIG_STATE_OFF;
            }
        } else if (object instanceof Long) {
            value = (long) object;
        }

        // An event fires only on a real change. Writing -2 here would be read back as unmodified.
        if (value != getTriggerUI(row).longValue()) {
            setTriggerUI(row, value);
            fireTableCellUpdated(row, col);
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean isCellEditable(int row, int col) {
        return isValidCell(row, col);
    }

    /** {@inheritDoc} */
    @Override
    public Class<?> getColumnClass(int col) {
        if (0 == col) {
            return Integer.class;
        }
        return Object.class;
    }

    /** {@inheritDoc} */
    @Override
    public String getColumnName(int col) {
        if (isValidCol(col)) {
            return myColumnTitle;
        }
        return "";
    }

    /** {@inheritDoc} */
    @Override
    public boolean isValid(int row, int col) {
        if (!isReady() || !isValidCell(row, col)) {
            return false;
        }
        return myTriggers.get(row).isValid() && isUnique(row, col);
    }

    /**
     * Method to check uniqueness of a log trigger with respect to other triggers in list.
     *
     * @param row currently selected row
     * @param col currently selected column
     * @return true if unique else false
     */
    public boolean isUnique(int row, int col) {
        if (!isReady() || !isValidCell(row, col)) {
            return true;
        }
        if (isOff(row)) {
            return true;
        }
        // The cast holds because a row that is on and in range returns its Long value. A row that
        // is on but out of range would return "" and fail the cast.
        Long value = (Long) getValueAt(row, col);
        for (int rowIndex = 0; rowIndex < getRowCount(); rowIndex++) {
            if (rowIndex != row && isOn(rowIndex) && value.equals(getValueAt(rowIndex, col))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks whether another active row already holds the given value.
     *
     * @param row row to exclude from the check
     * @param value trigger value to look for
     * @return true if another active row has the value
     */
    public boolean contains(int row, int value) {
        for (int rowIndex = 0; rowIndex < getRowCount(); rowIndex++) {
            // The int is widened to long so that it equals the boxed Long values returned by
            // getValueAt.
            if (isOn(rowIndex) && rowIndex != row && getValueAt(rowIndex, 0).equals((long) value))
                return true;
        }
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isMandatory(int row, int col) {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isMissing(int row, int col) {
        return false;
    }

    // model manipulation
    /**
     * get Model to set for trigger.
     * @return model for trigger
     */
    public Map<Long, Long> getModel() {
        // Off rows are exported as 0xFFFFFFFF rather than -1. The TreeMap keeps the indexes
        // sorted.
        if (!isReady())
            return null;
        Map<Long, Long> map = new TreeMap<>();
        FDLTableTrigger tempTrigger = null;
        for (int i = 0; i < myTriggers.size(); i++) {
            tempTrigger = myTriggers.get(i);
            if (tempTrigger.getValue() == TRIG_STATE_OFF) {
                map.put(tempTrigger.getIndex(), TRIG_STATE_NEW_OFF);
            } else {
                map.put(tempTrigger.getIndex(), tempTrigger.getValue());
            }
        }
        return map;
    }

    /**
     * Method to set model.
     *
     * @param triggersBTS map of trigger BTS.
     */
    protected void setModel(Map<Long, Long> triggersBTS) {
        myTriggers = null;
        myTriggers = new ArrayList<FDLTableTrigger>(triggersBTS.size());
        Iterator<Map.Entry<Long, Long>> itr = triggersBTS.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<Long, Long> entry = itr.next();
            // Rows are loaded unmodified: the UI value -2 makes isModified false until the user
            // edits.
            FDLTableTrigger trigger = new FDLTableTrigger(entry.getKey(), entry.getValue(), TRIG_STATE_NOT_MODIFIED);
            myTriggers.add(trigger);
        }
        myModelReady = true;
        fireTableDataChanged();
    }

    /**
     * Method that Rests the table Info.
     */
    protected void resetTableInfo() {
        // Both the stored and UI values become off, so the rows are unmodified and read as off.
        myTriggers.forEach(trigger -> trigger.myValueBTS = TRIG_STATE_OFF);
        myTriggers.forEach(trigger -> trigger.myValueUI = TRIG_STATE_OFF);

    }

    /**
     * This method commits changes after data sending.
     */
    protected void commit() {
        // commit and clear do nothing before the model is ready. Afterwards a full table event
        // refreshes every cell.
        if (!isReady()) {
            return;
        }
        for (int i = 0; i < myTriggers.size(); i++) {
            myTriggers.get(i).commit();
        }
        fireTableChanged();
    }

    /**
     * Method to clear the trigger model.
     */
    public void clear() {
        if (!isReady()) {
            return;
        }
        for (int i = 0; i < myTriggers.size(); i++) {
            myTriggers.get(i).clear();
        }
        fireTableChanged();
    }

    /**
     * Method to check if table model is ready.
     *
     * @return boolean value for true if table model is ready else false.
     */
    protected boolean isReady() {
        return myModelReady;
    }

    /**
     * Method to check if table model of triggers is modified and ready for sending.
     *
     * @return loop is traversed till number of rows and check the modified flag
     *         in FDLTableTrigger.
     */
    public boolean isModified() {
        for (int i = 0; i < getRowCount(); i++) {
            if (isModified(i, 0))
                return true;
        }
        return false;
    }

    /**
     * Method to check if current table model cell is modified.
     *
     * @param row provided
     * @param col provided
     * @return isModifed method of {@link FDLTableTrigger} for row provided.
     */
    public boolean isModified(int row, int col) {
        if (!isReady())
            return false;
        if (!isValidCell(row, col)) {
            return false;
        }
        return myTriggers.get(row).isModified();
    }

    /**
     * get isValid flag for the trigger model.
     * @return boolean value for true if valid trigger
     */
    public boolean isValid() {
        if (!isReady())
            return true;
        for (int i = 0; i < getRowCount(); i++) {
            if (!isValid(i, 0))
                return false;
        }
        return true;
    }

    /**
     * get Clean flag for the trigger.
     * @return boolean flag wrt row and column in trigger model
     */
    public boolean isClean() {
        if (!isReady())
            return true;
        // The model is clean when every row's effective value is off.
        for (int i = 0; i < myTriggers.size(); i++) {
            if (!isOff(i))
                return false;
        }
        return true;
    }

    /**
     * Method to write table changes to {@link TriggerTableModel}.
     */
    private void fireTableChanged() {
        fireTableChanged(new TableModelEvent(this));
    }

    /**
     * get isTriggerOff flag for the trigger.
     *
     * @param row provided
     * @return isTriggerOff method of {@link FDLTableTrigger} for row provided.
     */
    private boolean isOff(int row) {
        return myTriggers.get(row).isTriggerOff();
    }

    /**
     * get isTriggerOn value for the trigger.
     *
     * @param row provided
     * @return isTriggerOn method of {@link FDLTableTrigger} for row provided.
     */
    private boolean isOn(int row) {
        return myTriggers.get(row).isTriggerOn();
    }

    /**
     * get isValidCell for the table model.
     *
     * @param row provided
     * @param col provided
     * @return isValidRow and isValidCol for row and col provided.
     */
    private boolean isValidCell(int row, int col) {
        if (!isReady()) {
            return false;
        }
        return isValidRow(row) && isValidCol(col);

    }

    /**
     * Method to set Trigger UI.
     *
     * @param row provided
     * @param value of the Trigger UI.
     */
    private void setTriggerUI(int row, long value) {
        myTriggers.get(row).myValueUI = value;
    }

    /**
     * get TriggerUI for the table model.
     *
     * @param row provided
     * @return myValueUI for row provided.
     */
    private Long getTriggerUI(int row) {
        return myTriggers.get(row).myValueUI;
    }

    /**
     * get isValidColumn for the provided column.
     *
     * @param col provided
     * @return boolean value true if valid column else false.
     */
    private boolean isValidCol(int col) {
        return col >= 0 && col < getColumnCount();
    }

    /**
     * get isValidRow for the provided row.
     *
     * @param row provided
     * @return boolean value true if valid row else false.
     */
    private boolean isValidRow(int row) {
        return row >= 0 && row < getRowCount();
    }

    /**
     * Method to validate trigger value.
     *
     * @param triggerValue provided.
     * @return true if the value lies within the allowed trigger range.
     */
    private static boolean isValidTriggerValue(Long triggerValue) {
        return (triggerValue >= TRIG_VALUE_MIN) && (triggerValue <= TRIG_VALUE_MAX);
    }

    /**
     * Method to create map for Fault triggers.
     *
     * @return inner Class Object {@link Map}
     */
    protected Map<Long, Long> createNewMapForFaultTriggers() {
        Map<Long, Long> triggers = new TreeMap<Long, Long>();
        Long index = null;

        for (int i = 0; i < myImmutableValidTriggers.size(); i++) {
            index = myImmutableValidTriggers.get(i).longValue();
            triggers.put(index, TRIG_STATE_OFF);
        }
        return triggers;
    }

    /**
     * Each row keeps the stored value and the UI value. The UI value is -2 when the row is
     * unchanged, so getValue falls back to the stored one.
     */
    private static final class FDLTableTrigger {

        private FDLTableTrigger(Long idx, Long val, Long ui) {
            myIndex = idx;
            myValueBTS = val;
            myValueUI = ui;
        }

        private Long myIndex = null;
        private Long myValueBTS = null;
        private Long myValueUI = null;

        private boolean isTriggerOn() {
            return !isTriggerOff();
        }

        public void setValueBTS(Long valueInBTS) {
            myValueBTS = valueInBTS;
        }

        private boolean isValid() {
            if (isModified()) {
                // -1 is out of range, so off must be allowed explicitly.
                return isValidTriggerValue(myValueUI) || myValueUI == TRIG_STATE_OFF;
            }
            return isValidTriggerValue(myValueBTS) || myValueBTS == TRIG_STATE_OFF;
        }

        private Long getIndex() {
            return myIndex;
        }

        private boolean isTriggerOff() {
            return getValue() == TRIG_STATE_OFF;
        }

        private Long getValue() {
            if (isModified()) {
                return myValueUI;
            }
            return myValueBTS;
        }

        /**
         * Commit copies the edited value into the stored one and then marks the row unchanged
         * again.
         */
        private void commit() {
            if (isModified()) {
                myValueBTS = myValueUI;
                abort();
            }
        }

        private boolean isModified() {
            // A UI value equal to the stored value, or equal to -2, counts as unmodified. Example:
            // stored 5 and UI 5 gives false.
            return myValueBTS.longValue() != myValueUI.longValue() && myValueUI != TRIG_STATE_NOT_MODIFIED;
        }

        private void abort() {
            myValueUI = TRIG_STATE_NOT_MODIFIED;
        }

        /**
         * Clearing sets the UI value to off. A row already off in storage then counts as
         * unmodified.
         */
        private void clear() {
            myValueUI = TRIG_STATE_OFF;
        }
    }
}
