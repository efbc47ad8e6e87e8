/*
 * Backs a Swing table of measurement types with two MeasurementTypeModel instances built from the
 * same RAML metadata: a working model that the table reads and edits, and a copy that holds the
 * last accepted values. initModel must run before any table call, because row count and cell
 * lookups go through the working model. updateFromSCF loads bean values into both models. After
 * that, edits change only the working model; isDataModified compares a row against the copy,
 * cancelModification rolls the working model back from it, and updateModelCopy moves the working
 * values into it. While the controller-sending flag is set, no cell can be edited.
 */
package com.nokia.em.bts.common.pm.model;

import com.nokia.em.bts.common.commissioning.scf.raml.PerformanceManagmentBean;
import com.nokia.em.bts.common.pm.view.MeasurementConfView;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.gui.common.edittable.PComboValue;

import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the measurement types.
 */
public class MeasurementConfTableModel extends AbstractTableModel {

    private static final long serialVersionUID = 8575429992552508057L;

    /**
     * Column indexes must match the order of myColumnNames, where the icon column has an empty
     * header.
     */
    public static final int I_COL_ICON = 0;

    public static final int I_COL_INUSE = 1;

    public static final int I_COL_MEASUREMENTTYPE = 2;

    public static final int I_COL_INTERVAL = 3;

    // Database for measurement types
    private MeasurementTypeModel measurementConfData;

    // copy database for cancel action
    private MeasurementTypeModel measurementConfDataCopy;

    /**
     * Set through setControllerSending; while it is true, isCellEditable returns false for every
     * cell.
     */
    private boolean myControllerSending = false;

    private ResourceBundle myRB = I18n.getI18n().getBundle(MeasurementConfView.class);

    /**
     * Headers are looked up once, when the model is built, from the bundle of MeasurementConfView.
     */
    private String[] myColumnNames = new String[] { "", myRB.getString("PM.MeasurementTypeInUse_Text"),
            myRB.getString("PM.MeasurementType_Text"), myRB.getString("PM.Interval_Text") };

    @Override
    public int getRowCount() {
        // Counts the definition map, while rows are resolved through the id list in
        // getMeasurementTypeByRowIndex, so the two must hold the same ids.
        return measurementConfData.getSize();
    }

    @Override
    public String getColumnName(int columnIndex) {
        return myColumnNames[columnIndex];
    }

    @Override
    public int getColumnCount() {
        return myColumnNames.length;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        // The icon column, and any column not listed below, yields null.
        Object value = null;
        if (getMeasurementTypeByRowIndex(rowIndex) != null) {
            MeasurementType mt = getMeasurementTypeByRowIndex(rowIndex);

            switch (columnIndex) {
            case I_COL_INUSE:
                // Measurement in use
                value = mt.isInUse();
                break;
            case I_COL_MEASUREMENTTYPE:
                // Measurement type
                value = mt.getName();
                break;
            case I_COL_INTERVAL:
                // Interval time
                value = mt.getIntervalName();
                break;
            default:
                break;
            }
        }
        return value;
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        // A null value is ignored. The row must exist in the id list, because the list lookup
        // throws before the null check can run; the check only catches an id that is missing from
        // the map.
        if (value != null && getMeasurementTypeByRowIndex(rowIndex) != null) {
            MeasurementType mt = getMeasurementTypeByRowIndex(rowIndex);
            if (columnIndex == I_COL_INUSE) {
                // The cast needs a Boolean; passing false also resets the interval to disabled
                // through MeasurementType.setInUse.
                mt.setInUse((Boolean) value);
            }
            else if (columnIndex == I_COL_MEASUREMENTTYPE) {
                mt.setDesc(value.toString()); 
            }
            else if (columnIndex == I_COL_INTERVAL) {
                // The text may be in either form, for example 15 min or 15min; both give the
                // stored value 15min and set the row in use, while unmatched text disables the
                // measurement.
                mt.setValue(value.toString());
            }
            fireTableRowsUpdated(rowIndex, rowIndex);
        }
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        Class<?> value = null;
        switch (columnIndex) {
        case I_COL_ICON:
            value = Integer.class;
            break;
        case I_COL_INUSE:
            // measurement type is on or not
            value = Boolean.class;
            break;
        case I_COL_MEASUREMENTTYPE:
            // measurement type
            value = String.class;
            break;
        case I_COL_INTERVAL:
            // Interval time
            value = PComboValue.class;
            break;
        default:
            break;
        }

        return value;
    }

    public MeasurementTypeModel getMeasurementConfData() {
        return measurementConfData;
    }

    public MeasurementType getMeasurementTypeByRowIndex(int rowIndex) {
        // Maps the row through the ordered id list to the definition map; a row outside the list
        // throws IndexOutOfBoundsException, and an id missing from the map gives null.
        String param = (String) measurementConfData.getMeasurementTypes().get(rowIndex);
        return (MeasurementType) measurementConfData.getMeasurementTypeDefinitions().get(param);
    }

    /**
     * Check whether "measurement type in use" or "Interval time" value is changed
     */
    public boolean isDataModified(int row) {
        // Compares the row against the copy filled by updateFromSCF or updateModelCopy; the
        // description edited through the measurement type column is not checked.
        return isCellModified(row, I_COL_INUSE) || isCellModified(row, I_COL_INTERVAL);
    }

    /**
     * Check whether value is changed in column
     */
    private boolean isCellModified(int row, int col) {
        boolean changed = false;
        MeasurementType mt = getMeasurementTypeByRowIndex(row);
        // The copy is looked up by id, which both models share because initModel builds them from
        // the same metadata.
        MeasurementType mtCopy = measurementConfDataCopy.getMeasurementType(mt.getId());

        if (col == I_COL_INUSE) {

            changed = mtCopy.isInUse() != mt.isInUse();

        }
        else if (col == I_COL_INTERVAL) {

            // Compares stored values such as 30min, so a row the user disabled compares as
            // disabled.
            changed = !mtCopy.getValue().equals(mt.getValue());

        }

        return changed;
    }

    /**
     * If cancel is pressed turn all measurement types in mesurementConfData same as measurementConfDataCopy
     */
    public void cancelModification() {
        Map<String, MeasurementType> mtMap = measurementConfData.getMeasurementTypeDefinitions();
        for (Map.Entry<String, MeasurementType> entry : mtMap.entrySet()) {
            MeasurementType mtCopy = measurementConfDataCopy.getMeasurementType(entry.getKey());

            // setValue also recomputes the in-use flag from the value. If the copy holds 30min, a
            // row the user disabled becomes interval 30min, display name 30 min, in use true
            // again.
            String newValue = mtCopy.getValue();

            // set new Value into the original data
            entry.getValue().setValue(newValue);
        }
        // Any row may have changed, so the whole table is refreshed.
        fireTableDataChanged();
    }

    /**
     * Make modelCopy data same as measurementConfData data
     */
    public void updateModelCopy() {
        String updated;
        // Only the interval value is copied; the copy's in-use flag follows from it inside
        // setValue. No table event is fired because the working data does not change.
        for (String param : measurementConfData.getMeasurementTypes()) {

            // get updated data
            updated = measurementConfData.getMeasurementType(param).getValue();

            // update model copy
            measurementConfDataCopy.getMeasurementType(param).setValue(updated);
        }
    }

    /**
     * Update measurement type data in MeasurementConfTableModel
     */
    public void updateFromSCF(PerformanceManagmentBean pmBean) {
        // Both models receive the same values, so no row counts as modified right after a load.
        copyFromBean(pmBean, measurementConfData);
        copyFromBean(pmBean, measurementConfDataCopy);

        fireTableDataChanged();
    }

    /**
     * Fills data model in this class with data from SCF Bean
     */
    private void copyFromBean(PerformanceManagmentBean pmBean, MeasurementTypeModel model) {
        RAMLParameter beanValue;

        for (Map.Entry<String, MeasurementType> meas : model.getMeasurementTypeDefinitions().entrySet()) {
            // A parameter the bean lacks keeps its previous value in this model.
            beanValue = pmBean.getParameter(meas.getKey());

            if (beanValue != null) {
                String valueFromSCF = beanValue.getValue();

                // set the Interval time into the model from bean
                meas.getValue().setValue(valueFromSCF);
            }
        }
    }

    /**
     * Update measurementConfModel's data to tableModel
     */
    public void initModel(RAMLMetaDataFile ramlMetaData) {

        // Two separate instances are built, so edits to the working model leave the copy
        // untouched; calling this again discards all earlier values.
        measurementConfData = new MeasurementTypeModel();
        measurementConfData.init(ramlMetaData);

        measurementConfDataCopy = new MeasurementTypeModel();
        measurementConfDataCopy.init(ramlMetaData);
    }

    @Override
    public boolean isCellEditable(int row, int col) {

        boolean result = false;
        // The interval can be edited only on rows that are in use; the in-use box can always be
        // edited, and the icon and name columns never can.
        if (!myControllerSending) {

            if (col == I_COL_INTERVAL) {
                result = getMeasurementTypeByRowIndex(row).isInUse();
            }
            else if (col == I_COL_INUSE) {
                result = true;
            }
        }
        return result;
    }

    public void setControllerSending(boolean sending) {
        this.myControllerSending = sending;
    }
}
