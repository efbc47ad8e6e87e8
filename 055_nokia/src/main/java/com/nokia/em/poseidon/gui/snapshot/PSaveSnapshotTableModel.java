package com.nokia.em.poseidon.gui.snapshot;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.snapshot.PSaveSnapshotModules;
import com.nokia.em.poseidon.services.snapshot.PSnapshotMediator;
import com.nokia.widgets.table.PDisabledTableModel;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for selecting the snapshot modules
 */
public class PSaveSnapshotTableModel extends AbstractTableModel implements PValidatableTableModel,
        PDisabledTableModel {

    /** Column index of the selection check box. */
    protected static final int COLUMN_SELECT = 0;

    /** Column index of the module name. */
    protected static final int COLUMN_MODULE = 1;

    /**
     * Only mediators whose shortPublicName equals this string contribute modules.
     */
    private static final String APPLICATION_NAME = "BTS Site Manager";

    /** Resource bundle to look translateble strings **/
    private final ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());

    /** List of modules shown at the table **/
    private List<PSaveSnapshotModules> myModules;

    /** Tells whether the table is disabled, initially true **/
    private boolean myIsTableDisabled = true;

    /**
     * The selection column has an empty header; the array length fixes the column count of
     * myRowData.
     */
    private String[] myColumnNames = new String[] { "", myResourceBundle.getString("PSaveSnapshotTableModel_Module") };

    /** Cell values of the table */
    private Object[][] myRowData;

    /**
     * Constructor
     */
    public PSaveSnapshotTableModel() {
        // Modules must be collected before myRowData is sized, and the row array must exist before
        // init() writes into it.
        myModules = new ArrayList<PSaveSnapshotModules>();
        createModules();
        myRowData = new Object[myModules.size()][myColumnNames.length];
        init();
    }

    /**
     * Sets the initial value at table cells
     */
    private void init() {
        int size = myModules.size();
        for (int i = 0; i < size; i++) {
            PSaveSnapshotModules module = myModules.get(i);
            // Writing through setValueAt also writes the selection back to the module and fires a
            // cell update for each cell.
            setValueAt(module.isModuleSelected(), i, COLUMN_SELECT);
            setValueAt(module.getName(), i, COLUMN_MODULE);
        }
    }

    /**
     * Sets the selection state of all modules
     * @param state - selection state
     */
    public void setAllModuleSelected(boolean state) {
        // Only the modules change here; myRowData and the table are not updated, so the check
        // boxes show old values until reset.
        for (PSaveSnapshotModules module : myModules) {
            module.setModuleSelected(state);
        }
    }

    /**
     * Returns all available modules
     * @return Modules
     */
    public List<PSaveSnapshotModules> getModules() {
        return myModules;
    }

    /**
     * {@inheritDoc}
     */
    public String getColumnName(int column) {
        return myColumnNames[column];
    }

    /**
     * {@inheritDoc}  
     */
    public int getColumnCount() {
        return myColumnNames == null ? 0 : myColumnNames.length;
    }

    /**
     * {@inheritDoc}  
     */
    public int getRowCount() {
        return myModules.size();
    }

    /**
     * {@inheritDoc}  
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case COLUMN_SELECT:
                // A disabled table makes no cell editable; otherwise editability follows the
                // module of that row.
                return myIsTableDisabled ? !myIsTableDisabled : myModules.get(rowIndex).isEditable();
            default:
                return false;
        }
    }

    /**
     * {@inheritDoc}  
     */
    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case COLUMN_SELECT:
                return Boolean.class;
            case COLUMN_MODULE:
            default:
                return Object.class;
        }
    }

    /**
     * {@inheritDoc}
     */
    public Object getValueAt(int row, int col) {
        return myRowData[row][col];
    }

    /**
     * {@inheritDoc}
     */
    public void setValueAt(Object value, int row, int col) {
        myRowData[row][col] = value;
        if (col == COLUMN_SELECT) {
            // Values in the select column must be Boolean; any other type throws
            // ClassCastException, and a null would fail when unboxed by the module.
            Boolean bool = (Boolean) value;
            PSaveSnapshotModules module = myModules.get(row);
            module.setModuleSelected(bool);
        }
        fireTableCellUpdated(row, col);
    }

    /**
     * Sets the table disabled/enabled
     * @param value true to disable the table
     */
    public void setTableDisabled(boolean value) {
        // Editability and disabled rendering both follow this flag, but no table event is fired,
        // so the view must be repainted by the caller.
        myIsTableDisabled = value;
    }

    /**
     * Collects the modules of the snapshot mediators of this application
     */
    private void createModules() {
        List<PSnapshotMediator> snapshotMediatorObjects = PoseidonRuntime.getRuntime()
        .getObjects(PSnapshotMediator.class);
        for (PSnapshotMediator mediator : snapshotMediatorObjects) {
            // Get only the stack's mediator specific modules.
            if (APPLICATION_NAME.equals(mediator.getDescription().getStringProperty("shortPublicName"))) {
                // A mediator without modules is skipped rather than making addAll fail.
                if(mediator.getModules() != null){
                    myModules.addAll(mediator.getModules());
                }
            }
        }
    }

    /**
     * {@inheritDoc}  
     */
    public boolean isCellDisabled(int row, int column) {
        if(myIsTableDisabled) {
            return true;
        } else {
            return !myModules.get(row).isEditable();
        }
    }

    /**
     * {@inheritDoc}  
     */
    public boolean isMandatory(int row, int column) {
        return false;
    }

    /**
     * {@inheritDoc}  
     */
    public boolean isMissing(int row, int column) {
        return false;
    }

    /**
     * {@inheritDoc}  
     */
    public boolean isValid(int row, int column) {
        return true;
    }
}
