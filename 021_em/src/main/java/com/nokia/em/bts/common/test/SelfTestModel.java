package com.nokia.em.bts.common.test;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import javax.swing.table.DefaultTableModel;

/**
 * Implements DefaultTableModel for Self Test utility
 * 
 */
public class SelfTestModel extends DefaultTableModel {

    private static final long serialVersionUID = 1L;

    /**
     * Construct an instance of SelfTestModel.
     */
    public SelfTestModel() {
        ResourceBundle rb = I18n.getI18n().getBaseBundle();
        this.addColumn(rb.getString("SelfTest.ModuleColumnName_Text"));
        this.addColumn(rb.getString("SelfTest.TestResultColumnName_Test"));
    }
    
    /**
     * Adding a new result.
     * 
     * @param moduleName name of the tested module
     * @param verdict test result of the module
     */
    public void addPartialResult(String moduleName, String verdict) {
        Object[] rowContents = { moduleName, verdict };
        addRow(rowContents);
    }

    /**
     * Clearing results.
     * 
     */
    public void clearResults() {
        // The count is read once and row 0 is removed each pass, because later rows shift up after
        // every removal.
        int rowCount = getRowCount();
        for (int index = 0; index < rowCount; index++) {
            removeRow(0);
        }
    }

    /**
     * Returns whether a cell is editable.
     * @return boolean
     */
    public boolean isCellEditable(int row, int column) {
        // Result rows are read-only in the table.
        return false;
    }
    
} // end class
