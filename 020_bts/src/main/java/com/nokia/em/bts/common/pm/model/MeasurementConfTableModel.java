package com.nokia.em.bts.common.pm.model;

import com.nokia.em.bts.common.commissioning.scf.raml.PerformanceManagmentBean;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.gui.common.edittable.PComboValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.table.AbstractTableModel;

/**
 * Table model class for PM measurement configuration
 */
public class MeasurementConfTableModel extends AbstractTableModel {
    

    private static final long serialVersionUID = 8575429992552508057L;

    /** icon column index. */
    public static final int I_COL_ICON = 0;
    /** in use column index. */
    public static final int I_COL_INUSE = 1;
    /** measurement type column index. */
    public static final int I_COL_MEASUREMENTTYPE = 2;
    /** measurement interval column index. */
    public static final int I_COL_INTERVAL = 3;
    
    
    
    /** model data */
    protected MeasurementTypeModel measurementConfData;
    
    /** Data model for cancel/re-open operations. */
    protected MeasurementTypeModel measurementConfDataCopy;
    
    /** Flag for disable the table  */
    protected boolean myControllerSending = false;
    
    /** Localized text resource bundle. */
    protected ResourceBundle myRB = I18n.getI18n().getBundle(MeasurementConfTableModel.class);
    
    
    /** array to store column name */
    protected String[] myColumnNames = new String[]{ "", 
                                           myRB.getString("PM.MeasurementTypeInUse_Text"),
                                           myRB.getString("PM.MeasurementType_Text"),
                                           myRB.getString("PM.Interval_Text")};
    
    /**
     * Return row count.
     * 
     * @return rows number
     */
    @Override
    public int getRowCount() {
        // Throws if initModel has not been called yet, since measurementConfData is only created
        // there.
        return measurementConfData.getSize();
    }
    
    /**
     * Return the column name given the column index.
     * 
     * @param columnIndex index of the column
     * 
     * @return columnName as a string object
     */
    @Override
    public String getColumnName(int columnIndex) {
        return myColumnNames[columnIndex];
    }
    
    /**
     * returns the number of columns.
     * 
     * @return number of columns
     */
    @Override
    public int getColumnCount() {
        return myColumnNames.length;
    }
    
    //CHECKSTYLE:OFF
    /**
     * Get the table data based on given row and column index.
     * 
     * @param rowIndex      index of the row
     * @param columnIndex   index of the column
     * @return object
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object value = null;
        // The row is looked up twice; a row whose type name has no definition yields null for
        // every column, and the icon column always yields null.
        if (getMeasurementTypeByRowIndex(rowIndex) != null) {
            MeasurementType mt = getMeasurementTypeByRowIndex(rowIndex);
            switch (columnIndex) {
                case I_COL_INUSE:
                    value = mt.isInUse();
                    break;
                case I_COL_MEASUREMENTTYPE:
                    value = mt.getName();
                    break;
                case I_COL_INTERVAL:
                    value = mt.getIntervalName();
                    break;
                default:
                    //do nothing
                    break;
            }
        }
        return value;
    }
    //CHECKSTYLE:ON
    
    /**
     * Override the setValueAt method.
     * Set the table data based on given row and column index
     * 
     * @param value         value to be inserted to the table
     * @param rowIndex      index of the row
     * @param columnIndex   index of the column
     */
    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        // Null values are ignored, so a cell cannot be cleared through the editor.
        if (value != null) {
            if (getMeasurementTypeByRowIndex(rowIndex) != null) {
                MeasurementType mt = getMeasurementTypeByRowIndex(rowIndex);
                
                if (columnIndex == I_COL_INUSE) {
                    // The in-use column is declared as Boolean, so the editor is expected to
                    // deliver a Boolean here; any other type throws ClassCastException.
                    mt.setInUse((Boolean) value);
                } else if (columnIndex == I_COL_MEASUREMENTTYPE) {
                    // The name column writes through setDesc, while getValueAt reads getName, so
                    // an edit need not show up in that cell.
                    mt.setDesc(value.toString());
                } else if (columnIndex == I_COL_INTERVAL) {                    
                    // The interval editor's value is stored via toString, and isCellModified
                    // compares this stored value with the copy.
                    mt.setValue(value.toString());
                }
                
                fireTableRowsUpdated(rowIndex, rowIndex);
            }
        }
    }
    
    /**
     * Override the getColumnClass method.
     * Get table column based on given column index.
     * 
     * @param columnIndex   index of the column
     * 
     * @return class of the column data
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        Class<?> value = null;
        //CHECKSTYLE:OFF
        switch (columnIndex) {       
            case I_COL_ICON:
                value = Integer.class;
                break;
            case I_COL_INUSE:
                value = Boolean.class;
                break;
            case I_COL_MEASUREMENTTYPE:
                value = String.class;
                break;
            case I_COL_INTERVAL:
                // The interval column uses PComboValue so the table can pick a combo-box renderer
                // and editor for it.
                value = PComboValue.class;
                break;
            default:
                //do nothing
                break;
        }
        //CHECKSTYLE:ON
        return value;
    }
    
    /**
     * @return the measurementConfData
     */
    public MeasurementTypeModel getMeasurementConfData() {
        return measurementConfData;
    }
    
    /**
     * Get measurement type by given row index.
     * 
     * @param rowIndex index of the row
     * 
     * @return measurement type
     */
    public MeasurementType getMeasurementTypeByRowIndex(int rowIndex) {
        // Row order follows the getMeasurementTypes list; the definitions map is keyed by the same
        // names, and an index outside that list throws.
        String param = measurementConfData
            .getMeasurementTypes().get(rowIndex);
        return measurementConfData
            .getMeasurementTypeDefinitions().get(param);
    }
    
    /**
     * Returns whether the model data has been modified.
     * 
     * @param row index
     * 
     * @return True if data is modified else False
     */
    public boolean isDataModified(int row) {
        // Only the in-use and interval columns count as modifications; description edits are not
        // compared.
        return isCellModified(row, I_COL_INUSE) || isCellModified(row, I_COL_INTERVAL);
    }

    /**
     * Returns whether the model data has been modified.
     * 
     * @return True if data is modified else False
     */
    public boolean hasDataModified() {
        for (int i = 0;  i < getRowCount(); i++) {
            if (isDataModified(i)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Returns whether a cell modified.
     * 
     * @param row index
     * @param col index
     * 
     * @return True if data is modified else False
     */
    private boolean isCellModified(int row, int col) {
        // Both models must hold the same ids, or mtCopy is null and the comparison throws.
        MeasurementType mt = getMeasurementTypeByRowIndex(row);
        // Look up the copy by the unique id
        MeasurementType mtCopy = measurementConfDataCopy.getMeasurementType(mt.getId());
        if (col == I_COL_INUSE) {
            return mtCopy.isInUse() != mt.isInUse();
        } else if (col == I_COL_INTERVAL) {
            // Throws if the copy's value is null, for example before any value has been loaded.
            return !mtCopy.getValue().equals(mt.getValue());
        }
        return false;
    }
    
    /**
     * Cancel all modifications made to the model.
     */
    public void cancelModification() {
        
        // The value and the in-use flag are restored from the copy.
        Map<String, MeasurementType> mtMap =
                measurementConfData.getMeasurementTypeDefinitions();
        // Set for every row 
        for (Entry<String, MeasurementType> entry : mtMap.entrySet()) {
            MeasurementType mtCopy =
                    measurementConfDataCopy.getMeasurementType(entry.getKey());
            String newValue = mtCopy.getValue();
            entry.getValue().setValue(newValue);
            entry.getValue().setInUse(mtCopy.isInUse());
        }
        fireTableDataChanged();
    }
    
    /**
     * Update the model copy with activated data.
     */
    public void updateModelCopy() {
        // Set for every row 
        for (String param : measurementConfData.getMeasurementTypes()) {
            // Run after a successful activation so later edits are compared against what was
            // activated.
            MeasurementType mt = measurementConfData.getMeasurementType(param);
            MeasurementType mtCopy = measurementConfDataCopy.getMeasurementType(param);
            mtCopy.setValue(mt.getValue());
            mtCopy.setInUse(mt.isInUse());
        }
    }
    
    /**
     * update parameter list when loaded from SCF
     * @param pmBean bean
     */
    public void updateFromSCF(PerformanceManagmentBean pmBean) {
        // Set model
        copyFromBean(pmBean, measurementConfData);
        
        // Set model copy
        copyFromBean(pmBean, measurementConfDataCopy);
 
        // Both the model and the copy get the SCF values, so freshly loaded data reports no
        // modifications.
        fireTableDataChanged();
    }
    
    /**
     * For all parameter of given model, replace value with
     * values from SCF
     * 
     * @param   pmBean  bean containing new values
     * @param   model   to set new values in
     */
    private void copyFromBean(PerformanceManagmentBean pmBean, MeasurementTypeModel model) {
        
        // Set for every row 
        for (Entry<String, MeasurementType> meas : model.getMeasurementTypeDefinitions().entrySet()) {
            RAMLParameter beanValue = pmBean.getParameter(meas.getKey());
            // Parameters absent from the SCF keep their current value.
            if (beanValue != null) {
                String valueFromSCF = beanValue.getValue();
                meas.getValue().setValue(valueFromSCF);
            }
        }
    }
    
    /**
     * Initializes the data model with RAML description model data.
     * 
     * @param ramlMetaData RAML meta data.
     */
    public void initModel(RAMLMetaDataFile ramlMetaData) {
        // The model and the copy are built as two separate instances from the same metadata and
        // names, so edits to one do not reach the other.
        measurementConfData = new MeasurementTypeModel();

        List<String> pmMONames = new ArrayList<String>();
        pmMONames.add("PMRNL");
        pmMONames.add("PMMNL");
        
        measurementConfData.init(ramlMetaData, pmMONames);
        // Init model copy
        measurementConfDataCopy = new MeasurementTypeModel();

        measurementConfDataCopy.init(ramlMetaData, pmMONames);
            
    }

    /**
     * Override isCellEditable method.
     * 
     * @param row index of the row
     * @param col index of the column
     * @return true if cell is able for editing
     */
    @Override
    public boolean isCellEditable(int row, int col) {
        MeasurementType mt = getMeasurementTypeByRowIndex(row);
        boolean result = false;
        // While the controller is sending, or for read-only types, nothing is editable; the
        // interval can be edited only while the type is in use.
        if (!myControllerSending && !mt.isReadOnly()) {
            if (col == I_COL_INTERVAL) {
                result = getMeasurementTypeByRowIndex(row).isInUse();
            } else if (col == I_COL_INUSE) {
                result = true;
            }
        }
        return result;
    }
    
    /**
     * @param sending the myControllerSending to set
     */
    public void setControllerSending(boolean sending) {
        // Disables editing while set; it does not fire a table event, so callers repaint if
        // needed.
        this.myControllerSending = sending;
    }
    
    /**
     * Clear data model.
     */
    public void clearMeasurementConfData() {
        measurementConfData.clearMeasurementTypeDefinitions();
    }
    
    /**
     * Restore measurement type definitions.
     */
    public void restoreMeasurementConfData() {
        measurementConfData.restoreMeasurementTypes();
    }
    
}
