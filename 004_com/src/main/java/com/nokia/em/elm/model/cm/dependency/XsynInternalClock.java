/*
 * Fails validation unless the text in column 4 of the row returned by getRow(3) of the given table
 * equals "Internalclock", ignoring case. A RuntimeException while reading that cell is logged and
 * counts as not selected, so validation returns ERROR.
 */
package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;

import org.apache.log4j.Logger;

/**
 * Dependency class for Xsyn to check if InternalClock is selected
 * If not selected, error happen
 *
 */

public class XsynInternalClock extends Dependency {

    private CfgTable selectedTable;

    public XsynInternalClock(CfgTable selectedTable) {
        // The first array is empty and the second array holds only the table.
        super(new CfgItem[]{},
                new CfgItem[]{ selectedTable });

        this.selectedTable = selectedTable;
    }

    @Override
    protected ValidationResult doValidate() {

        if(!isItOnThirdRow()) {
            return ValidationResult.ERROR;
        }

        return ValidationResult.OK;
    }

    /**
     * Returns true only when the cell text matches. A missing row or null cell is logged as a
     * RuntimeException, and false is returned.
     */
    private boolean isItOnThirdRow() {
        boolean returnValue = false;
        try {
            try {
                if(selectedTable.getRow(3).get(4).toString().equalsIgnoreCase("Internalclock")) {

                    returnValue = true;
                }
            } catch (RuntimeException e) {
                Logger.getLogger(getClass()).error("RuntimeException", e);
            }
        } finally {
            try {
                finalize();
            } catch (Throwable e) {
                // this can be ignored
                Logger.getLogger(getClass()).error("Error during finalize", e);
            }
        }
        return returnValue;
    }
}
