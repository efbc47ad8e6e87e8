/*
 * A Swing table column that carries its own visible, editable and mandatory flags, all true by
 * default, and records whether a width was ever set.
 */
package com.nokia.em.bts.trs.gui.lnqos;

import javax.swing.table.TableColumn;

class QosEditableTableModel$QosTableColumn extends TableColumn {
    private boolean visible = true;
    private boolean editable = true;
    private boolean mandatory = true;
    /**
     * Becomes true only through setMinWidth or setPreferredWidth and is never reset; setWidth and
     * setMaxWidth leave it false.
     */
    private boolean widthSet;
    final QosEditableTableModel model;

    QosEditableTableModel$QosTableColumn(QosEditableTableModel owner, int i) {
        // The int is the model column index that TableColumn uses to look up this column's data.
        super(i);
        model = owner;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    @Override
	public void setMinWidth(int minWidth) {
        // The flag is set before the width call, so it stays true even if that call throws.
        widthSet = true;
        super.setMinWidth(minWidth);
    }

    @Override
	public void setPreferredWidth(int preferredWidth) {
        widthSet = true;
        super.setPreferredWidth(preferredWidth);
    }

    public boolean isWidthSet() {
        return widthSet;
    }
}
