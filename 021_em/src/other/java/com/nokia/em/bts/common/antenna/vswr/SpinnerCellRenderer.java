package com.nokia.em.bts.common.antenna.vswr;

import com.jalsalor.widgets.table.PSpinnerRenderer;

import java.awt.Component;

import javax.swing.JTable;

/**
 * This class controls cell visiblity behaviour in VSWR table.
 */

class SpinnerCellRenderer extends PSpinnerRenderer {

    private VSWRTuningTableModel myTableModel;

     /*
     * Renders the cell: an editable cell with an invalid value is drawn non-opaque,
     * and a non-editable cell with the value 0.0 is shown empty.
     * The boolean edittable stands for the value of isCellEditable for this very cell.
     */

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);


      // The cast requires the table to be backed by a VSWRTuningTableModel.
      myTableModel = (VSWRTuningTableModel) table.getModel();
            setValue(value);
            boolean edittable = table.getModel().isCellEditable(row, column);
            // Only editable cells holding an invalid value are drawn non-opaque; every other cell
            // is reset to opaque, since the component is reused between cells.
            if (!myTableModel.isValid(row, column) && edittable) {
                     setOpaque(false);
            }
            else {
                 setOpaque(true);
            }
            // A non-editable cell showing 0.0 is blanked; the value must be a Double here or the
            // cast throws.
            if (!edittable && ((Double)value).equals(0.0)) {
                setText(null);
            }

            return this;

    }

}
