/*
 * An editable table whose columns 4 and 5 get a new spinner editor each time editing starts. The
 * spinner's bounds come from the VswrRow at the same position in the shared row list. The dialog
 * creates the editor as its inner SpinnerCellEditor, so edits follow the dialog's commit and
 * validation rules.
 */
package com.nokia.em.bts.common.antenna.vswr;

import com.nokia.em.poseidon.gui.common.edittable.EditableTable;
import com.jalsalor.widgets.spinner.NumberSpinner;
import com.jalsalor.widgets.spinner.SpinnerModel;

import java.util.List;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

class TuningTable extends EditableTable
{
  final List tuningObjects;
  final VswrTuningDialog dialog;

  TuningTable(VswrTuningDialog dialog, TableModel model, List tuningObjects)
  {
    super(model);
    this.dialog = dialog;
    this.tuningObjects = tuningObjects;
  }

  @Override
  public TableCellEditor getCellEditor(int row, int column)
  {
    VswrRow row2 = (VswrRow) tuningObjects.get(row);

    // The view row indexes the list directly, so table rows and list entries must be in the same
    // order. The spinner starts at the row's minimum. Column 5 uses the level limits with
    // DEFAULT_STEP, column 4 uses the gap limits with DEFAULT_GAP_Y, and other columns use the
    // normal editor lookup.
    if (5 == column)
    {
      getColumnModel().getColumn(column).setCellEditor(dialog.new SpinnerCellEditor(new NumberSpinner(new SpinnerModel(row2.getLevelMinimum(),
          row2.getLevelMinimum(), row2.getLevelMaximum(), AntennaVswrTableModel.DEFAULT_STEP, 1))));

      return getColumnModel().getColumn(column).getCellEditor();
    }
    else if (4 == column)
    {
      getColumnModel().getColumn(column).setCellEditor(dialog.new SpinnerCellEditor(new NumberSpinner(new SpinnerModel(row2.getGapMinimum(),
          row2.getGapMinimum(), row2.getGapMaximum(), AntennaVswrTableModel.DEFAULT_GAP_Y, 1))));

      return getColumnModel().getColumn(column).getCellEditor();
    }
    
    return super.getCellEditor(row, column);
  }

}
