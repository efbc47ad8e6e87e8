package com.nokia.em.bts.common.commissioning.model;

import com.nokia.widgets.table.PValidatableTableModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class PassiveUnitsTableModel extends AbstractTableModel implements PValidatableTableModel
{
    /**
     * *********************** ATTRIBUTES AND CONSTANTS ****************************************
     */

    protected List<PassiveUnit> myUnits;

    /**
     * Holds clones made by backupUnits, so edits to the live rows do not change the backup.
     */
    protected List<PassiveUnit> myBackupUnits;

    protected String[] myColumnNames;

    /**
     * The maximum allowed number of rows in this table model.
     */
    public static final int MAXIMUM_ROW_COUNT = 100;

    /**
     * Column indices
     */
    public static final int VALUE_INDEX_DELETE_UNIT = 9;

    /**
     * *********************** METHODS ****************************************
     */


    /**
     * To get the table data from the table model.
     * @return List<PassiveUnit>
     */
    public List<PassiveUnit> getUnits()
    {
        return myUnits;
    }

    /**
     * To get the column names from the table model.
     * @return String[]
     */
    public String[] getColumnNames()
    {
        return myColumnNames;
    }

    /**
     * Removes all given rows from the table model.
     *
     * @param rowIndices the indexes of the rows to be removed.
     */
    public void removeRows(int[] rowIndices)
    {
        List<PassiveUnit> deletedUnits = new ArrayList<PassiveUnit>(rowIndices.length);
        // get units from indices
        for (int i = 0; i < rowIndices.length; i++)
        {
            deletedUnits.add(myUnits.get(rowIndices[i]));
        }

        // Rows are removed by unit equality, not by index, so removing by index does not shift the
        // remaining targets.
        myUnits.removeAll(deletedUnits);

        // add an empty unit if none is left
        if (!hasEmptyRow())
        {
            addEmptyRow();
        }

        fireTableDataChanged();
    }

    /**
     * Removes row from table model
     *
     * @param rowIndex int
     */
    public void removeRow(int rowIndex)
    {
        myUnits.remove(rowIndex);

        if (!hasEmptyRow())
        {
            addEmptyRow();
        }

        // The event reports the index the deleted row had; it is sent after a blank row may have
        // been appended.
        fireTableRowsDeleted(rowIndex, rowIndex);
    }

    /**
     * Adds one more empty row into table model
     */
    public void addEmptyRow()
    {
        // No row is added at MAXIMUM_ROW_COUNT (100), so a full table can be left without a blank
        // row.
        if (getRowCount() < MAXIMUM_ROW_COUNT)
        {
            // append the new unit to the end of list
            PassiveUnit newUnit = new PassiveUnit();

            int row = myUnits.size();
            myUnits.add(row, newUnit);
            fireTableRowsInserted(row, row);
        }
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount()
    {
        // Before init the row and column counts are 0, so the table can be rendered without data.
        if (myUnits == null)
        {
            return 0;
        }

        return myUnits.size();
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount()
    {
        if (myColumnNames == null)
        {
            return 0;
        }

        return myColumnNames.length;
    }

    public String getColumnName(int columnIndex)
    {
        return myColumnNames[columnIndex];
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        // The delete column is editable only for rows that have some content; all other cells are
        // always editable.
        if (columnIndex == VALUE_INDEX_DELETE_UNIT)
        {
            return isDeleteUnitCellEnabled(rowIndex);
        }

        return true;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        if (columnIndex == VALUE_INDEX_DELETE_UNIT)
        {
            // The delete column has no stored value; it always shows unchecked, and a click is
            // handled as an action, not as data.
            return Boolean.FALSE;
        }
        else
        {
            return myUnits.get(rowIndex).getValue(columnIndex);
        }
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        myUnits.get(rowIndex).setValue(columnIndex, aValue);
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    /**
     * Checks whether the specified cell is mandatory.
     *
     * @return True - if the cell is the vendor name or inventory unit type of a valid unit.
     *         False - other case.
     */
    public boolean isMandatory(int row, int column)
    {
        /* here add the specific column for mandatory column */

        if (column == 0
            || column == 7)
        {
            PassiveUnit unit = myUnits.get(row);
            return unit.isValid();
        }
        else
        {
            return false;
        }
    }

    public boolean isValid(int row, int column)
    {
        return true;
    }

    /** Returns true, if the value in specified cell is missing for some reason. */
    public boolean isMissing(int row, int col)
    {
        return myUnits.get(row).isValueMissing(col);
    }

    /**
     * Gets the index of empty row.
     *
     * @return int the index of the empty row.
     */
    private int getEmptyRowIndex()
    {
        // Returns the index of the last unit that fails isValid, or -1; indexOf gives the first
        // equal unit, so equal empty units report the earliest index.
        int returnValue = -1;
        Iterator<PassiveUnit> iterator = myUnits.iterator();
        while (iterator.hasNext())
        {
            PassiveUnit someUnit = iterator.next();
            if (!someUnit.isValid())
            {
                returnValue = myUnits.indexOf(someUnit);
            }
        }
        return returnValue;
    }

    /**
     * Determines, if the unit in the specified row is defined as empty row.
     *
     * @param rowIndex the index of the row to check for empty row.
     * @return true, if the row is empty row.
     */
    public boolean isEmptyRow(int rowIndex)
    {
        return getEmptyRowIndex() == rowIndex;
    }

    /**
     * Checks if the table model has an empty row.
     *
     * @return true, if the table model has an empty row.
     */
    public boolean hasEmptyRow()
    {
        return getEmptyRowIndex() != -1;
    }

    /**
     * Init the table model
     *
     * @param units unit presentation model list
     * @param columnNames column names
     */
    public void init(List<PassiveUnit> units, String[] columnNames)
    {
        // Copies the list, so later changes to the caller's list do not affect the table.
        myUnits = new ArrayList<PassiveUnit>(units);
        myColumnNames = columnNames;

        // Guarantees a blank entry row after loading, if the 100-row limit allows one.
        if (!hasEmptyRow())
        {
            addEmptyRow();
        }

        fireTableDataChanged();
    }

    /**
     * Backup the table data
     */
    public void backupUnits()
    {
        // The backup is cleared and refilled each time, so it always reflects the most recent
        // backupUnits call.
        if (myBackupUnits == null)
        {
            myBackupUnits = new LinkedList<PassiveUnit>();
        }

        myBackupUnits.clear();

        Iterator<PassiveUnit> iter = myUnits.iterator();
        while (iter.hasNext())
        {
            PassiveUnit someUnit = iter.next();

            PassiveUnit cloneUnit = (PassiveUnit)someUnit.clone();

            myBackupUnits.add(cloneUnit);
        }
    }

    /**
     * Cancel the table data
     */
    public void cancelUnits()
    {
        // Restores copies of the backup instances, so edits after a cancel do not change the
        // backup objects.
        myUnits.clear();

        if (myBackupUnits != null)
        {
            Iterator<PassiveUnit> iter = myBackupUnits.iterator();
            while (iter.hasNext())
            {
                PassiveUnit someUnit = iter.next();

                myUnits.add((PassiveUnit)someUnit.clone());
            }
        }

        fireTableDataChanged();
    }

    /**
     * To verify whether the relevant cell value is changed or not
     *
     * @return return true if the data is changed in the table, returns false if the data table is
     *         not changed
     */
    public boolean isChanged()
    {
        int i = 0;

        // if the size of table is changed, means there is cell value changed.
        if (myUnits.size() != myBackupUnits.size())
        {
            return true;
        }

        Iterator<PassiveUnit> iter = myBackupUnits.iterator();
        while (iter.hasNext())
        {
            PassiveUnit backup = iter.next();

            // Fields are compared with equals, so each getter must return a non-null value on the
            // current units.
            if (!myUnits.get(i).getDeviceDescription().equals(backup.getDeviceDescription())
                || !myUnits.get(i).getVendorName().equals(backup.getVendorName())
                || !myUnits.get(i).getVendorUnitTypeNumber().equals(
                                                                    backup.getVendorUnitTypeNumber())
                || !myUnits.get(i).getSerialNumber().equals(backup.getSerialNumber())
                || !myUnits.get(i).getVersionNumber().equals(backup.getVersionNumber())
                || !myUnits.get(i).getInventoryUnitType().equals(backup.getInventoryUnitType())
                || !myUnits.get(i).getManufacturerData().equals(backup.getManufacturerData())
                || !myUnits.get(i).getUnitPosition().equals(backup.getUnitPosition())
                || !myUnits.get(i).getVendorUnitFamilyType().equals(backup.getVendorUnitFamilyType()))
            {
                return true;
            }

            i++;
        }

        return false;
    }

    /**
     * @return false, if not all unit have all mandatory data filled
     */
    public boolean isAllMandatoryDataFilled()
    {
        boolean isMandatoryDataFilled = true;
        for (PassiveUnit unit : myUnits)
        {
            // Only valid units are checked; a unit whose vendor name or inventory unit type is
            // empty or only whitespace fails the check.
            if (unit.isValid()
                && (unit.getVendorName().trim().length() == 0 || unit.getInventoryUnitType().trim()
                        .length() == 0))
            {
                isMandatoryDataFilled = false;
                break;
            }
        }
        return isMandatoryDataFilled;
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
     */
    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
        if (columnIndex == VALUE_INDEX_DELETE_UNIT)
        {
            return Boolean.class;
        }
        return super.getColumnClass(columnIndex);
    }

    /*
     * Valid check of the Delete Cell
     */
    public boolean isDeleteUnitCellEnabled(int row)
    {
        PassiveUnit passiveUnit = myUnits.get(row);

        // enabled the delete column when some value column is not empty.
        StringBuilder sBuilder = new StringBuilder();
        // All value fields are joined; if any one is non-empty, the result is non-empty and the
        // row may be deleted.
        sBuilder.append(passiveUnit.getDeviceDescription()).append(passiveUnit.getVendorName())
                .append(passiveUnit.getVendorUnitTypeNumber()).append(
                                                                      passiveUnit.getSerialNumber()).append(
                                                                                                            passiveUnit.getVersionNumber()).append(
                                                                                                                                                   passiveUnit.getInventoryUnitType()).append(
                                                                                                                                                                                              passiveUnit.getManufacturerData()).append(
                                                                                                                                                                                                                                        passiveUnit.getUnitPosition()).append(
                                                                                                                                                                                                                                                                              passiveUnit.getVendorUnitFamilyType());

        if (sBuilder.toString() != null && !sBuilder.toString().isEmpty())
        {
            return true;
        }
        else
        {
            return false;
        }

    }

}
