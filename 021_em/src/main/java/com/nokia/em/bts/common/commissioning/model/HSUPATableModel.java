package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * HSUPA Table abstract model for local cell group parameters
 */
public abstract class HSUPATableModel extends AbstractTableModel implements PValidatableTableModel, PageModelListener {

    // Column names
    protected List<String> columnNames = new Vector<String>(3);
    /**
     * Subclasses read this flag; this class only stores what setHSDPABBResourceAllocationFull
     * gives it.
     */
    protected boolean hsdpabbResourceAllocationFull = false;
    
    /**
     * Constructor
     */
    public HSUPATableModel() {

        // Init column names
        ResourceBundle rb = I18n.getI18n().getBundle(this.getClass());

        // The order of insertion sets column indexes 0, 1 and 2, which getColumnClass relies on.
        columnNames.add(rb.getString("HSPA.LocalCellGroup_Text"));
        columnNames.add(rb.getString("HSPA.MinimumHSUPAUsers_Text"));
        columnNames.add(rb.getString("HSPA.MinimumBBDecodingCapacity_Text"));
    }

    @Override
    public int getColumnCount() {
        return columnNames.size();
    }

    /**
     * @param column Column index
     * @return Name of the column
     */
    @Override
    public String getColumnName(int column) {
        // A column index outside 0 to 2 throws from the list rather than returning null.
        return columnNames.get(column);
    }

    /**
     * Get class of the given column
     * 
     * @param column Column index
     */
    @Override
    public Class<?> getColumnClass(int column) {

        // Column 0 is the group name, and every other index, even one out of range, is reported as
        // Integer.
        if (column == 0) {
            return String.class;
        } else {
            return Integer.class;
        }
    }

    @Override
    abstract public Object getValueAt(int row, int column);

    @Override
    abstract public int getRowCount();

    /**
     * Updates the model data values to match it's cell group data set which is sending an event
     * that triggers this.
     */
    abstract public void updateRows();

    /**
     * If the cell group data set is updated from another place, this will update that too.
     * 
     * @param update
     */
    abstract public void updateCellGroupModel(Object update);

    /**
     * Check if the cell parameter is mandatory (must be filled in by user).
     * 
     * @param rowIndex Row index from the table
     * @param columnIndex Column index
     * @return TRUE if the parameter must be filled in by the user, FALSE if not
     */
    abstract public boolean isMandatory(int rowIndex, int columnIndex);

    /**
     * Check the valid value for the parameter.
     * 
     * @param rowIndex Row index from the table
     * @param columnIndex Column index
     * @return TRUE only if the value is in valid range for the parameter, FALSE if not
     */
    abstract public boolean isValid(int rowIndex, int columnIndex);

    /**
     * The client has returned unused table (cell group) without setting any of
     * the parameters. 
     */
    abstract public boolean isMissing(int rowIndex, int columnIndex);
    
    public void setHSDPABBResourceAllocationFull(boolean full) {
    	hsdpabbResourceAllocationFull = full;
    }
}
