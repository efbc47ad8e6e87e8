package com.nokia.em.bts.common.gps.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.table.AbstractTableModel;

/**
 * Reloads the model's table data and tells the table's model that all of its rows changed.
 */
class RefreshTableAction extends AbstractAction
{
  final GpsView view;

  RefreshTableAction(GpsView view)
  {
    this.view = view;
  }

  public void actionPerformed(ActionEvent e) 
  {
    // The data must be reloaded before the change event fires, or the table repaints from the old
    // rows.
    view.model.getTableData().refresh();
    ((AbstractTableModel) view.table.getModel()).fireTableDataChanged();
  }

}
