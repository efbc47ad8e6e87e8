/*
 * Renders the status column of CommissioningTable: a warning icon and tooltip when the row's
 * AntennaData is flagged or marked, and neither otherwise.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.HardwareTableModel;
import com.nokia.em.bts.common.hwmodel.AntennaData;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.table.AlignedCellRenderer;

import java.awt.Component;

import javax.swing.JTable;

class StatusCellRenderer extends AlignedCellRenderer {

  private static final long serialVersionUID = 5818852902933845353L;

  final CommissioningTable owner;

  StatusCellRenderer(CommissioningTable owner, int horizontalAlignment) {
    super(horizontalAlignment);
    this.owner = owner;
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected, boolean hasFocus, int row, int column) {
    HardwareTableModel model = (HardwareTableModel) table.getModel();
    AntennaData data = model.getRow(row);
    // One renderer instance paints every cell, so icon and tooltip are cleared in each other case
    // rather than left over from the previous row.
    if (data.isFlagged() || data.isMarked()) {
      setIcon(IconFactory.getWarningIcon());
      setToolTipText(CommissioningTable.messages.getString(tooltipText));
      // With the panel flag set, the warning is cleared again and no icon appears.
      if (CommissioningBalloonPanel.breakEarly) {
        setIcon(null);
        setToolTipText(null);
      }
    } else {
      setIcon(null);
      setToolTipText(null);
    }
    return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
  }

  private static final String tooltipText = "".intern();

}
