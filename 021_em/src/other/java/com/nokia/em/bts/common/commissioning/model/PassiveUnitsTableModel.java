package com.nokia.em.bts.common.commissioning.model;

import com.jalsalor.widgets.table.PValidatableTableModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/** A class representing a set of Passive Unit models. Acts as a table model
 * for the UI component of the passive devices management dialog. */
public class PassiveUnitsTableModel
    extends AbstractTableModel
    implements PValidatableTableModel {

    /** A list of managed passive units. */
    private List<PassiveUnit> myUnits;

    /** A list of backup passive units. */
    private List<PassiveUnit> myBackupUnits;

    /** A list of column headers. */
    private String[] myColumnNames;

    /** A constant field representing a maximum row count. */
    public static final int MAXIMUM_ROW_COUNT = 100;

    /** Returns a list of the managed passive units.
     *  @return list of the managed passive units
     */
    public List<PassiveUnit> getUnits() {
        // The live list is returned, not a copy, so callers that change it bypass the table events
        // and the 100-row cap.
        return myUnits;
    }

    /** Returns the list of column headers.
     *  @return list of column headers
     */
    public String[] getColumnNames() {
        return myColumnNames;
    }

    /** Removes the specified rows from the units' list.
     *
     * @param theEntries array of the rows to be deleted
     */
    public void removeRows(int[] theEntries) {
        /* First, get all the passive units to be deleted:*/
        List<PassiveUnit> toBeDeleted = new ArrayList<PassiveUnit>(theEntries.length);
        for (int index = 0; index < theEntries.length; index++) {
            // Rows are resolved to units before any removal, so the indices stay valid while
            // collecting; removing by index one at a time would shift later rows.
            toBeDeleted.add(myUnits.get(theEntries[index]));
        }
        /* Remove the selected row entries: */
        myUnits.removeAll(toBeDeleted);

        /* Ensure, that we have always at least one empty row: */
        if (!hasEmptyRow()) {
            // Removing every row, or every empty one, would leave nothing to type into; this
            // restores a single blank row unless the 100-row cap is reached.
            addEmptyRow();
        }

        /* Notify the listeners about the new data: */
        fireTableDataChanged();
    }

    /** Removes the row with a specified index from the list.
     *  @param theRow a specified index
     */
    public void removeRow(int theRow) {
        /* Remove the row with a specified index: */
        myUnits.remove(theRow);
        /* Notify the listeners about the new data: */
        fireTableRowsDeleted(theRow, theRow);
    }

    /** Adds an empty row to the units' list. */
    public void addEmptyRow() {
        /* There are no more than #MAXIMUM_ROW_COUNT rows allowed. */
        if (getRowCount() < MAXIMUM_ROW_COUNT) {
            /* Create a new empty passive unit: */
            PassiveUnit unit = new PassiveUnit();
            /* Get the current size of the list: */
            int size = myUnits.size();
            /* Add it to the list: */
            myUnits.add(size, unit);
            /* Notify the listeners about the changes: */
            fireTableRowsInserted(size, size);
        }
    }

    /** {@inheritDoc} */
    public int getRowCount() {
        /* Ensure we have valid data to count: */
        if (myUnits == null) {
            // getRowCount can be called before init has supplied a list, so a missing list counts
            // as an empty table instead of failing.
            return 0;
        }
        /* Return the size of the passive units list: */
        return myUnits.size();
    }

    /** {@inheritDoc} */
    public int getColumnCount() {
        /* Return the number of column names: */
        return myColumnNames.length;
    }

    /** {@inheritDoc} */
    public String getColumnName(int theColumnIndex) {
        /* Return the column header string: */
        return myColumnNames[theColumnIndex];
    }

    /** {@inheritDoc} */
    public boolean isCellEditable(int theRowIndex, int theColumnIndex) {
        return true;
    }

    /** {@inheritDoc} */
    public Object getValueAt(int theRow, int theColumn) {
        /* Return the requested value: */
        return myUnits.get(theRow).getValue(theColumn);
    }

    /** {@inheritDoc} */
    public void setValueAt(Object theValue, int theRow, int theColumn) {
        /* Set the specified value: */
        myUnits.get(theRow).setValue(theColumn, theValue);
        /* Notify the listeners about the changes: */
        fireTableCellUpdated(theRow, theColumn);
    }

    /** {@inheritDoc} */
    public boolean isMandatory(int theRow, int theColumn) {
        /* This model has no mandatory fields. */
        return false;
    }

    /** {@inheritDoc} */
    public boolean isValid(int theRow, int theColumn) {
        /* This model performs no validation. */
        return true;
    }

    /** {@inheritDoc} */
    public boolean isMissing(int theRow, int theColumn) {
        /* Check if there is a value present: */
        return myUnits.get(theRow).isValueMissing(theColumn);
    }

    /** Finds an empty row within the managed units list.
     *  @return an index of the row that does not contain a values
     */
    private int getEmptyRowIndex() {
        // -1 means no row holds a unit whose isValid() is false.
        int result = -1;
        /* Iterate through the list; the last empty row found wins: */
        for (PassiveUnit unit : myUnits) {
            if (!unit.isValid()) {
                // indexOf uses equals, so if two units compare equal this reports the first one's
                // index rather than the current position.
                result = myUnits.indexOf(unit);
            }
        }
        return result;
    }

    /** Returns whether a specified row is a row of non-valid passive unit.
     *  @param theRow a specified row index
     *  @return @c true if the row contains a non-valid passive unit.
     *          @c false otherwise
     */
    public boolean isEmptyRow(int theRow) {
        // Only the last non-valid row counts as the empty row; with two blank rows, the earlier
        // one returns false here.
        return getEmptyRowIndex() == theRow;
    }

    /** Returns whether the list contains at least one row
     *  with a non-valid passive unit.
     *
     *  @return @c true if contains, @c false otherwise
     */
    public boolean hasEmptyRow() {
        return getEmptyRowIndex() != -1;
    }

    /** Initializes the table model with the given passive units' list.
     *
     * @param theUnits list of passive units to be managed by the model
     */
    public void init(final List<PassiveUnit> theUnits, final String[] theColumnNames) {
        /* Get the new units: */
        myUnits = new ArrayList<PassiveUnit>(theUnits);
        /* Set the new column names: */
        myColumnNames = theColumnNames;
        /* Ensure, that we have always at least one empty row: */
        if (!hasEmptyRow()) {
            // init is the other place that keeps the table from having no blank row; here it runs
            // after the column names are set, since adding a row fires an insert event.
            addEmptyRow();
        }
        /* Notify the listeners about table data changes: */
        fireTableDataChanged();
    }

    /** Creates a backup of the provided passive units list. */
    public void backupUnits() {
        /* Check that we have a backup list created: */
        if (myBackupUnits == null) {
            // The backup list is created lazily on the first backup and then reused, being cleared
            // on each later call.
            myBackupUnits = new LinkedList<PassiveUnit>();
        }
        /* Clear old backup items: */
        myBackupUnits.clear();
        /* Backup each item in the list: */
        for (PassiveUnit unit : myUnits) {
            // Each unit is cloned, so later edits to the table rows leave the backup untouched.
            myBackupUnits.add((PassiveUnit) unit.clone());
        }
    }

    /** Cancels all the changes made to the passive units list
     *  by substituting (modifying) the resulting list with backup one.
     */
    public void cancelUnits() {
        /* Clear the passive units list: */
        myUnits.clear();
        /* Check for valid backup data: */
        if (myBackupUnits != null) {
            /* If data exists in backup, copy it to the passive units list: */
            for (PassiveUnit unit : myBackupUnits) {
                // The backup units themselves go back into the table, not copies, so edits after a
                // cancel also change the backup until backupUnits runs again.
                myUnits.add(unit);
            }
        }
        /* Notify the listeners about the table data changes: */
        fireTableDataChanged();
    }
}
