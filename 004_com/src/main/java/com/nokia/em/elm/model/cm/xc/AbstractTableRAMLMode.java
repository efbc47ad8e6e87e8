package com.nokia.em.elm.model.cm.xc;

import com.nokia.em.elm.model.cm.cfgitem.CfgBoolean;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.elm.model.cm.cfgitem.Column;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Abstract base class for all XC RAML table modes.
 * It contains helper methods to work with table data entries.
 */
public class AbstractTableRAMLMode extends AbstractRAMLMode implements TableRAMLItemReader {

    /**
     * Creates a table row depending on the RAMLParameters
     * @param ramlItem
     * @return table row
     */
    @Override
    public List<Object> readCfgTableRowFromRAMLItem(RAMLItem ramlItem) {
        // The loop below follows the parameter count, not the column count, so a parameter list
        // longer than the columns throws IndexOutOfBoundsException, and a shorter one leaves
        // trailing columns absent from the row.
        Vector<RAMLParameter> ramlParameters = ramlItem.getParameters();
        List<Column> columns = getTable().getColumns();
        List<Object> row = new ArrayList<Object>();

        // The size should be the same
        // This assumes that a RAMLParameter is readable for
        // the corresponding column.
        for (int i = 0; i < ramlParameters.size(); i++) {
            RAMLParameter ramlParameter = ramlParameters.get(i);
            // Parameters are matched to columns by position only; names are never compared, so
            // parameter order must equal column order.
            Column column = columns.get(i);
            row.add(getRowItem(column, ramlParameter));
        }
        return row;
    }

    /**
     * Creates row item depending on Column class.<br/>
     * Allowed classes are Long.class and every class that extends CfgItemImpl.
     * @param column
     * @param ramlParameter
     * @return row Item
     */
    protected Object getRowItem(Column column, RAMLParameter ramlParameter) {
        Object object = null;
        if (column.getType() == Long.class) {
            // A non-numeric value throws NumberFormatException; Long parses only base-ten integers
            // within the long range.
            object = new Long(ramlParameter.getValue());
        } else if (CfgItemImpl.class.isAssignableFrom(column.getType())) {
            try {
                // Each cell gets its own new instance, so column types need an accessible
                // no-argument constructor; otherwise the catches below turn the failure into
                // IllegalStateException.
                object = column.getType().newInstance();
                CfgItemImpl createdCfgItem = (CfgItemImpl) object;

                // A new CfgBoolean lacks the table's true and false strings, so they are copied
                // from the column default before the value is set; the value could not be
                // interpreted without them.
                if (column.getType() == CfgBoolean.class) {
                    CfgBoolean cfgBoolean = (CfgBoolean) column.getColumnDefaultItem();
                    CfgBoolean trueOrFalse = (CfgBoolean) createdCfgItem;
                    trueOrFalse.setPossibleValues(cfgBoolean.getTrueString(), cfgBoolean.getFalseString());
                }

                // intentionally without validation
                createdCfgItem.setValueAsStringWithoutValidation(ramlParameter.getValue());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("No access to the requested column class.");
            } catch (InstantiationException e) {
                throw new IllegalStateException("Requested column class is not instantiable.");
            }
        } else {
            // no matching column type found
            throw new IllegalStateException("Illegal column type " + column.getType());
        }
        return object;
    }

    /**
     * Fast and unsafe getter for the cfgItem.
     * Cast to CfgTable.
     * @return CfgTable
     */
    public CfgTable getTable() {
        // unsafe but not real unsafe because the using class must be one with a CfgTable
        // see class definition
        return (CfgTable) cfgItem;
    }

    /**
     * Fast and unsafe setter for the cfgItem.
     * @param cfgItem
     */
    public void setTable(CfgTable cfgItem) {
        // unsafe but not real unsafe because the using class must be one with a CfgTable
        // see class definition
        this.cfgItem = cfgItem;
    }

    /**
     * Fast and unsafe setter for the cfgItem.
     * @param cfgItem Table object
     */
    @Override
    public void setCfgItem(CfgItemImpl cfgItem) {
        // unsafe but not real unsafe because the using class must be one with a CfgTable
        // see class definition
        this.cfgItem = (CfgTable) cfgItem;
    }

}
