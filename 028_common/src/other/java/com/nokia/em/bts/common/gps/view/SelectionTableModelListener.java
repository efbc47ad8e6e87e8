/*
 * On every change to the table model, works out again whether the OK button may be enabled, then
 * repaints the table view and refreshes the report's buttons and actions, in that order. OK is
 * enabled only when the selection has rows, something is selected, and the table model, seen as a
 * ConfigItem, reports itself both ready and complete.
 */
package com.nokia.em.bts.common.gps.view;

import com.nokia.em.bts.common.gps.model.ConfigItem;
import com.nokia.em.bts.common.gps.model.SelectionModel;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class SelectionTableModelListener
  implements TableModelListener
{
  private final FileAutoConfReport report;

  SelectionTableModelListener(FileAutoConfReport paramFileAutoConfReport)
  {
    this.report = paramFileAutoConfReport;
  }
  
  @Override
  public void tableChanged(TableModelEvent paramTableModelEvent)
  {
    SelectionModel localSelectionModel = this.report.selectionHolder.getSelection();
    this.report.okButton.setEnabled(isSelectionValid(localSelectionModel));
    this.report.getTableView().repaint();
    this.report.updateButtons();
    this.report.updateActions();
  }
  
  private boolean isSelectionValid(SelectionModel paramSelectionModel)
  {
    return (paramSelectionModel.hasRows()) && (paramSelectionModel.hasSelection()) && (isModelValid());
  }
  
  private boolean isModelValid()
  {
    // This cast needs the table's model to also implement ConfigItem; the && order in
    // isSelectionValid means it is reached only after both selection checks pass.
    ConfigItem localConfigItem = (ConfigItem)this.report.table.getModel();
    return localConfigItem.isReady() && localConfigItem.isComplete();
  }
}
