/*
 * Backs a Swing table of SPI settings, with rows held as SPISetting objects in a list and columns
 * 0, 1 and 2 showing id, weight and policy. Column names must be set through setColumnNames before
 * the table asks for its column count or names. Edits from the table go through setValueAt, which
 * updates the row and fires a cell update. isMandatory and isMissing mark the weight and policy
 * cells as required and report when they are still empty.
 */
package com.nokia.em.bts.gui.nora.commissioning;

import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for SPI weight/priority table data
 */
public class SPITableModel extends AbstractTableModel implements PValidatableTableModel {

    
    private List<SPISetting> mySPISettings = new ArrayList<SPISetting>();
    private static final long serialVersionUID = 1L;
    private List<String> myColumnNames;

    // row creator
    public void createSPISetting(final int id, final int weight, final ListItem<String> policy) {
        SPISetting rowData = new SPISetting(id, weight, policy);
        mySPISettings.add(rowData);
    }

    /**
     * Counts only rows whose weight is MISSING_VALUE; a missing policy is not counted.
     */
    public int getMissingSPICount() {
        int missingWp = 0;
        for (SPISetting sp : mySPISettings) {
            if (sp.getWeight() == SPISetting.MISSING_VALUE) {
                missingWp++;
            }
        }
        return missingWp;
    }
    
    public boolean isWeightMissing(final int rowIndex) {
        return mySPISettings.get(rowIndex).isWeightMissing();
    }
    
    // data list getter/setter
    public List<SPISetting> getSPISettings() {
        return mySPISettings;
    }

    public List<String> getColumnNames() {
        return myColumnNames;
    }

    public void setColumnNames(final List<String> columnNames) {
        this.myColumnNames = columnNames;
    }

    /**
     * Orders rows by id from highest to lowest, e.g. ids 2, 5, 3 become 5, 3, 2.
     */
    public void sortTableData() {
        Comparator<SPISetting> comparator = new Comparator<SPISetting>() {
            public int compare(SPISetting s1, SPISetting s2) {
                return (s2.getId() - s1.getId());
            }
        };
        Collections.sort(mySPISettings, comparator);
    }
    
    /**
     * Only the id column is read-only.
     */
    public boolean isCellEditable(final int row, final int col) {
        switch (col) {
            case 0:
                return false;
            case 1:
                return true;
            case 2:
                return true;
            default:
                return true;
        }
    }

    public boolean isMandatory(final int row, final int col) {
        boolean mandatory = false;
        switch (col) {
            case 0:
                break;
            case 1:
                mandatory = true;
                break;
            case 2:
                mandatory = true;
                break;
            default:
                break;
        }
        return mandatory;
    }

    public boolean isMissing(final int row, final int col) {
        SPISetting spiData = mySPISettings.get(row);
        boolean isMissingValue = false;
        switch (col) {
            case 0:
                break;
            case 1:
                if (spiData.getWeight() == SPISetting.MISSING_VALUE) {
                    isMissingValue = true;
                }
                break;
            case 2:
                // A policy counts as missing when there is none or its value text equals "".
                if ((spiData.getPolicy() == null) || (spiData.getPolicy().getValue().equals(""))) {
                    isMissingValue = true;
                }
                break;
            default:
                break;
        }
        return isMissingValue;
    }

    public boolean isValid(final int row, final int col) {
        return true;
    }

    public int getColumnCount() {
        return myColumnNames.size();
    }

    @Override
    public String getColumnName(final int col) {
        return myColumnNames.get(col);
    }

    @Override
    public Class<?> getColumnClass(final int i) {
        switch (i) {
            case 0:
                return Integer.class;
            case 1:
                return Integer.class;
            case 2:
                return String.class;
            default:
                return Integer.class;
        }
    }

    public int getRowCount() {
        return mySPISettings.size();
    }

    /**
     * Removes every row and fires no table event.
     */
    public void clearTableList() {
        mySPISettings.clear();
    }

    public Object getValueAt(final int row, final int col) {
        SPISetting rowData = mySPISettings.get(row);
        switch (col) {
            case 0:
                return rowData.getId();
            case 1:
                // A weight of -1 or lower is shown as null, an empty cell; weight 7 shows 7.
                return (SPISetting.MISSING_VALUE < rowData.getWeight()) ? rowData.getWeight() : null;
            case 2:
                return rowData.getPolicy();
        }
        // Columns past 2 have no value.
        return null;
    }

    public void setValueAt(final Object value, final int row, final int col) {
        SPISetting rowData = mySPISettings.get(row);
        switch (col) {
            case 0:
                rowData.setId(Integer.parseInt(value.toString()));
                break;
            case 1:
                // A cleared cell (null) stores -1, so it reads back as empty and isMissing flags
                // it; other values are parsed from their text, e.g. "40" becomes 40.
                rowData.setWeigth((value != null) ? Integer.parseInt(value.toString()) : -1);
                break;
            case 2:
                // The editor for this column must hand back a ListItem, or the cast fails.
                rowData.setPolicy((ListItem<String>) value);
                break;
        }
        // Tells listeners that this one cell changed so the view redraws it.
        fireTableCellUpdated(row, col);
    }
}
