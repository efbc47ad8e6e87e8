/*
 * Presents a list of ModuleClimateData as a four-column table with module name, supported label,
 * in-use flag and profile. Reads, edits, editability and the disabled state all index into the
 * same list by row. An edit writes straight into the row's ModuleClimateData and fires a row
 * update. In-use and profile become editable depending on the row's supported and in-use flags.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.table.PDisabledTableModel;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for module climate control data.
 *
 */
public class ClimateControlTableModel extends AbstractTableModel implements PDisabledTableModel {

    private static final long serialVersionUID = 1L;
    
    public static final int COL_MODULE = 0;
    public static final int COL_SUPPORTED = 1;
    public static final int COL_IN_USE = 2;
    public static final int COL_PROFILE = 3;

    /**
     * Loaded once when the class is initialised, so the labels below and the column names use that
     * bundle's locale.
     */
    private static ResourceBundle rB = I18n.getI18n().getBundle(ClimateControlTableModel.class);
    public static final String PROFILE_NOT_SUPPORTED = rB.getString("ClimateControlTable_ColumnProfiling_NotSupported");
    public static final String PROFILE_SUPPORTED = rB.getString("ClimateControlTable_ColumnProfiling_Supported");

    /**
     * The array order must match the COL_ constants, since getColumnName indexes it directly with
     * the column number.
     */
    private String columnNames[] = new String[] {
            rB.getString("ClimateControlTable_ColumnModule"),
            rB.getString("ClimateControlTable_ColumnProfiling"),
            rB.getString("ClimateControlTable_ColumnInUse"),
            rB.getString("ClimateControlTable_ColumnProfile")
            };


    /**
     * The model keeps the caller's list rather than a copy, so edits change the caller's
     * ModuleClimateData objects.
     */
    protected List<ModuleClimateData> moduleClimateDataList;

    /**
     * Creates the model for the given module climate data.
     */
    public ClimateControlTableModel(final List<ModuleClimateData> moduleClimateDataList) {
        super();
        this.moduleClimateDataList = moduleClimateDataList;
    }

    @Override
    public int getRowCount() {
        return moduleClimateDataList.size();
    }

    @Override
    public String getColumnName(final int columnIndex) {
        return columnNames[columnIndex];
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * An index at or beyond the list size, or a null list, gives null instead of an exception.
     */
    public ModuleClimateData getModuleClimateData(final int no) {
        ModuleClimateData result = null;
        if (moduleClimateDataList != null && no < moduleClimateDataList.size()) {
            result = moduleClimateDataList.get(no);
        }
        return result;
    }

    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        Object value = null;
        // A row past the end or a null entry yields null for every column; an unknown column also
        // yields null.
        if (rowIndex < moduleClimateDataList.size() && moduleClimateDataList.get(rowIndex) != null) {
            ModuleClimateData mcd = moduleClimateDataList.get(rowIndex);

            switch (columnIndex) {
                case COL_MODULE:
                    value = mcd.getName();
                    break;
    
                case COL_SUPPORTED:
                    // The boolean is turned into one of the two localised labels rather than shown
                    // as a checkbox.
                    value = mcd.isSupported() ? PROFILE_SUPPORTED : PROFILE_NOT_SUPPORTED;
                    break;
    
                case COL_IN_USE:
                     value = mcd.isInUse();
                     break;
    
                case COL_PROFILE:
                    value = mcd.getProfile();
                    break;
    
                default:
                    break;
            }
        }
        return value;
    }

    @Override
    public void setValueAt(final Object value, final int rowIndex, final int columnIndex) {
        // Null values and null rows are ignored. Only the in-use and profile columns are written,
        // but any column with a non-null value on a valid row fires a row update.
        if (value != null && rowIndex < moduleClimateDataList.size()  && moduleClimateDataList.get(rowIndex) != null) {
            ModuleClimateData mcd = moduleClimateDataList.get(rowIndex);

            if (columnIndex == COL_IN_USE) {
                // The in-use column expects a Boolean; any other value type fails on this cast.
                mcd.setInUse((Boolean)value);
            } else if (columnIndex == COL_PROFILE) {
                mcd.setProfile(value.toString());
            }
            fireTableRowsUpdated(rowIndex, rowIndex);
        }

    }

    @Override
    public boolean isCellEditable(final int rowIndex, final int columnIndex) {
        boolean editable = false;
        if (rowIndex < moduleClimateDataList.size() && moduleClimateDataList.get(rowIndex) != null) {
            ModuleClimateData mcd = moduleClimateDataList.get(rowIndex);
            // Example: a supported row that is not in use can have its in-use flag edited but not
            // its profile. Once in use is set to true, the profile becomes editable too.
            if (columnIndex == COL_IN_USE) {
                editable = mcd.isSupported();

            } else if (columnIndex == COL_PROFILE) {
                editable = mcd.isSupported() && mcd.isInUse();
            }
        }
        return editable;
    }

    @Override
    public Class<?> getColumnClass(final int columnIndex) {
        Class<?> value = null;

        switch (columnIndex) {
         case COL_MODULE:
            value = String.class;
            break;
            
         case COL_SUPPORTED:
            value = String.class;
            break;
            
         case COL_IN_USE:
             value = Boolean.class;
             break;
             
         case COL_PROFILE:
            value = List.class;
            break;

         default:
            break;
        }
        
        return value;
    }

    public List<ModuleClimateData> getModuleClimateData() {
        return moduleClimateDataList;
    }

    /**
     * Only the in-use cell of an unsupported row is reported as disabled. The profile cell of such
     * a row is not editable, but it is not marked disabled.
     */
    public boolean isCellDisabled(final int row, final int column) {
        boolean disabled = false;
        if (row < moduleClimateDataList.size() && moduleClimateDataList.get(row) != null) {
            ModuleClimateData mcd = moduleClimateDataList.get(row);
            if (column == COL_IN_USE && !mcd.isSupported()) {
                disabled = true;
            }
        }
        return disabled;
    }
}
