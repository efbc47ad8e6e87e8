/*
 * Clears the current selection and then tells the table's model that all of its data changed, so
 * the table and the model's listeners re-read their state with nothing selected.
 */
package com.nokia.em.bts.common.gps.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.table.AbstractTableModel;

class RefreshAction
  extends AbstractAction
{
  private final FileAutoConfReport report;

  RefreshAction(FileAutoConfReport paramFileAutoConfReport)
  {
    this.report = paramFileAutoConfReport;
  }
  
  @Override
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    this.report.selectionHolder.getSelection().clear();
    ((AbstractTableModel)this.report.table.getModel()).fireTableDataChanged();
  }
}
