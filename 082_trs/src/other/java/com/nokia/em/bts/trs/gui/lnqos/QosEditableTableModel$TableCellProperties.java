/*
 * Per-cell settings: editable and mandatory flags, an optional fixed value and a DSCP value count,
 * starting as editable, mandatory, no constant value and a count of one.
 */
package com.nokia.em.bts.trs.gui.lnqos;

class QosEditableTableModel$TableCellProperties {
    private boolean editable;
    private boolean mandatory;
    private String constantValue;
    private int dscpValueCount;
    final QosEditableTableModel model;

    QosEditableTableModel$TableCellProperties(QosEditableTableModel owner) {
        model = owner;
        editable = true;
        mandatory = true;
        constantValue = null;
        dscpValueCount = 1;
    }

    public void setConstantValue(String value) {
        // Setting a constant also makes the cell read-only. A later setEditable(true) unlocks it
        // again, while passing null clears the value but keeps the cell locked.
        editable = false;
        constantValue = value;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    boolean isEditable() {
        return editable;
    }

    boolean isMandatory() {
        return mandatory;
    }

    String getConstantValue() {
        return constantValue;
    }

    public int getDscpValueCount() {
        return dscpValueCount;
    }

    public void setDscpValueCount(int dscpValueCount) {
        // Stores the count as given, with no range check.
        this.dscpValueCount = dscpValueCount;
    }
}
