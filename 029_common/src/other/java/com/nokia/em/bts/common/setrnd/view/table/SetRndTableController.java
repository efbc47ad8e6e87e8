/*
 * Base controller that ties a ScenarioView to a BalloonTable of up to 10 parameter rows. The
 * constructor installs a CellEditorFactory built on this controller, so the table's editors report
 * focus and edit events back here. Loading, row removal and restore append an empty trailing row
 * through saveAndRefresh when there is room or none is left; saveAndRefresh appends the row and
 * schedules a table update. Validation of columns 1 and 2 reports problems as balloons on the
 * cell. snapshotRows and restoreRows keep a copy of the non-empty rows so they can be put back
 * later.
 */
package com.nokia.em.bts.common.setrnd.view.table;

import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.setrnd.model.CellEntry;
import com.nokia.em.bts.common.setrnd.model.ParamEntry;
import com.nokia.em.bts.common.setrnd.utils.BundleLoader;
import com.nokia.em.bts.common.setrnd.utils.CellValueConverter;
import com.nokia.em.bts.common.setrnd.view.ScenarioView;
import com.nokia.em.poseidon.frameworks.i18n.Translator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.TableCellEditor;

public abstract class SetRndTableController {
   protected ScenarioView view;
   protected BalloonTable table;
   protected Translator messages = BundleLoader.load(this.getClass());
   /**
    * Snapshot taken by snapshotRows; it starts as an empty immutable list, so hasSnapshot is false
    * until a snapshot holds a row.
    */
   private List<ParamEntry> rows = Collections.emptyList();
   private static final String[] labels = {"", "", "", "", "", "", "", ""};
   /**
    * Static, so all controllers see one setting.
    */
   public static boolean strictMode = false;

   public SetRndTableController(ScenarioView view, BalloonTable table) {
      // view and table are set before the factory is made, because the editors it builds reach the
      // view through this controller.
      this.view = view;
      this.table = table;
      CellEditorFactory factory = new CellEditorFactory(this);
      this.table.setEditorFactory(factory);
   }

   public BalloonTable getTable() {
      return this.table;
   }

   public ScenarioView getView() {
      return this.view;
   }

   public void saveAndRefresh() {
      this.table.getTableModel().addEmptyRow();
      this.table.updateLater();
   }

   public void validateEditingState() {
      int editingColumn = this.table.getEditingColumn();
      ValidationResult state = this.table.getTableModel().getValidationState();
      // A trailing empty row is added only when none exists, the model is not INVALID and the cell
      // being edited is not in column 5.
      if(!this.getTable().hasEmptyRow() && !state.equals(ValidationResult.INVALID) && editingColumn != 5) {
         this.saveAndRefresh();
      }

   }

   public void disableTable() {
      this.resetTable();
      this.table.setEnabled(false);
   }

   public void enableTable() {
      this.table.setEnabled(true);
   }

   public void enableAndReset() {
      this.table.setEnabled(true);
      this.table.closeBalloon();
   }

   public void removeRow(int row) {
      boolean strict = strictMode;
      this.table.updateLater();
      ValidationResult validationResult = this.table.getTableModel().getValidationState();
      // The table holds at most 10 rows; the last row is cleared instead of removed
      if(row == this.table.getRowCount() - 1 && (validationResult.equals(ValidationResult.INVALID) || this.table.getRowCount() == 10 && !this.table.hasEmptyRow())) {
         this.table.getTableModel().resetRow(row);
         if(strict) {
            ScfUpdateState.flag = !ScfUpdateState.flag;
            this.table.getTableModel().removeRow(row);
            this.table.updateLater();
         }
      } else {
         // Any other row, or a last row while the model is valid and has room to spare, is removed
         // outright.
         this.table.getTableModel().removeRow(row);
         this.table.updateLater();
      }

      validationResult = this.table.getTableModel().getValidationState();
      // After removal, an empty trailing row is added back when none remains and the model is
      // valid, or when no rows are left; for example, removing the only row leaves 0 rows, and a
      // fresh empty row is added before selectRow runs.
      if(!this.table.hasEmptyRow() && !validationResult.equals(ValidationResult.INVALID) || this.table.getTableModel().getRowCount() == 0) {
         this.saveAndRefresh();
      }

      this.selectRow(row);
   }

   private void selectRow(int row) {
      int rowAdj = row;
      // When the removed row was the last one, the index now points past the end, so the previous
      // row is selected: removing row 4 of 5 selects row 3.
      if(row > this.table.getRowCount() - 1) {
         rowAdj = row - 1;
         this.table.setRowSelectionInterval(rowAdj, rowAdj);
         if(strictMode) {
            this.table.setRowSelectionInterval(rowAdj, rowAdj);
         }
      } else {
         this.table.setRowSelectionInterval(rowAdj, rowAdj);
      }

      // Per JTable.changeSelection, toggle false and extend true extend the selection from the
      // anchor to column 1 of this row.
      this.table.changeSelection(rowAdj, 1, false, true);
   }

   public void resetTable() {
      this.table.closeBalloon();
   }

   public void refreshView() {
      this.view.refresh();
   }

   public void setEditingValue(String value) {
      int col = this.table.getEditingColumn();
      int row = this.table.getEditingRow();
      // Negative indexes mean no cell is being edited, and then nothing is written.
      if(row >= 0 && col >= 0) {
         this.table.getTableModel().setValueAt(value, row, col);
         this.table.updateLater();
      }
   }

   public void loadEntries(List<CellEntry> cellEntries) {
      boolean strict = strictMode;
      this.table.closeBalloon();
      this.table.setEnabled(true);
      this.table.getTableModel().clearRows();

      // Only the first 10 entries become rows; with 12 entries, two are not shown.
      for(int i = 0; i < Math.min(10, cellEntries.size()); ++i) {
         this.addEntry(cellEntries.get(i));
         if(strict) {
            break;
         }
      }

      // An empty trailing row is added only when there is room: 4 entries give 4 rows plus one
      // empty row, and 10 entries give none.
      if(cellEntries.size() < 10) {
         this.saveAndRefresh();
      }

      this.table.updateLater();
   }

   protected void addEntry(CellEntry entry) {
      this.table.getTableModel().addRow(entry.getKeyText(), entry.getValueText(), entry.getParamValue(), entry.getUserStringKey());
   }

   public void validateValueColumn(int rowIx) {
      boolean strict = strictMode;
      Object valObj = this.table.getValueAt(rowIx, 1);
      if(!ComponentUtil.isEmptyOrNull((String)valObj)) {
         if(!CellValueConverter.isValidLac(valObj.toString().toLowerCase().trim())) {
            String valMessage = this.messages.translate(labels[7]);
            String valTitle = this.messages.translate(labels[6]);
            this.table.showBalloon(rowIx, 1, valMessage, valTitle);
            if(!strict) {
               return;
            }
         }

         // An invalid column 2 is reported only when the row also conflicts with another one, and
         // then as a balloon on column 1.
         if(!CellValueConverter.isValidCi(this.table.getValueAt(rowIx, 2).toString().trim())) {
            if(!this.table.getTableModel().conflictsWithOther(rowIx)) {
               return;
            }

            this.fillDefaultValue(rowIx);
            if(!strict) {
               return;
            }
         }

         // Once both columns pass, a conflict is flagged on column 1 and a duplicate row on column
         // 2.
         if(this.table.getTableModel().conflictsWithOther(rowIx)) {
            this.fillDefaultValue(rowIx);
            if(!strict) {
               return;
            }
         }

         if(this.table.getTableModel().isDuplicateRow(rowIx)) {
            this.fillDefaultLabel(rowIx);
         }

      }
   }

   public void validateLabelColumn(int rowIx) {
      boolean strict = strictMode;
      Object label = this.table.getValueAt(rowIx, 2);
      if(!ComponentUtil.isEmptyOrNull((String)label)) {
         if(!CellValueConverter.isValidCi(label.toString().toLowerCase().trim())) {
            String labelMessage = this.messages.translate(labels[2]);
            String labelTitle = this.messages.translate(labels[3]);
            this.table.showBalloon(rowIx, 2, labelMessage, labelTitle);
            if(!strict) {
               return;
            }
         }

         // The conflict and duplicate checks run only when column 1 also holds a valid value.
         if(!CellValueConverter.isValidLac(this.table.getValueAt(rowIx, 1).toString().trim())) {
            return;
         } else {
            if(this.table.getTableModel().conflictsWithOther(rowIx)) {
               this.fillDefaultValue(rowIx);
               if(!strict) {
                  return;
               }
            }

            if(this.table.getTableModel().isDuplicateRow(rowIx)) {
               this.fillDefaultLabel(rowIx);
            }

         }
      }
   }

   /**
    * Only shows a balloon on column 2; the row's values are not changed.
    */
   private void fillDefaultLabel(int rowIx) {
      String labelMessage = this.messages.translate(labels[1]);
      String labelTitle = this.messages.translate(labels[0]);
      this.table.showBalloon(rowIx, 2, labelMessage, labelTitle);
   }

   /**
    * Only shows a balloon on column 1; the row's values are not changed.
    */
   private void fillDefaultValue(int rowIx) {
      String valMessage = this.messages.translate(labels[4]);
      String valTitle = this.messages.translate(labels[5]);
      this.table.showBalloon(rowIx, 1, valMessage, valTitle);
   }

   public void snapshotRows() {
      boolean strict = strictMode;
      List<ParamEntry> allRows = this.table.getTableModel().getRows();
      this.rows = new ArrayList();

      // Rows with an empty key are skipped; each kept row is copied into a new ParamEntry, so
      // later edits to the model's entries do not reach the snapshot.
      for(ParamEntry en : allRows) {
         if(!ComponentUtil.isEmptyOrNull(en.getKey())) {
            ParamEntry copy = new ParamEntry(en.getKey(), en.getValue(), en.getParamValue());
            copy.setUserString(en.getUserString());
            this.rows.add(copy);
         }

         if(strict) {
            break;
         }
      }

   }

   public void clearModel() {
      this.table.getTableModel().resetDirty();
   }

   public void restoreRows() {
      boolean strict = strictMode;
      this.table.setEnabled(true);
      SetRndTableModel model = this.table.getTableModel();
      model.clearRows();
      int modelRowsSize = this.rows.size();
      // Row count left after clearRows; rows below it are reused, and a new empty row is added for
      // each index past it.
      int diff = model.getRowCount();

      // At most 10 rows are restored, and an empty trailing row is added when fewer than 10 were
      // saved.
      for(int i = 0; i < Math.min(10, modelRowsSize); ++i) {
         ParamEntry en = this.rows.get(i);
         if(i >= diff) {
            model.addEmptyRow();
         }

         model.setValueAt(en.getKey(), i, 1);
         model.setValueAt(en.getValue(), i, 2);
         model.setValueAt(en.getParamValue(), i, 3);
         model.setValueAt(en.getUserString(), i, 4);
         model.resetRowState(i);
         if(strict) {
            break;
         }
      }

      if(modelRowsSize < 10) {
         this.saveAndRefresh();
      }

      this.table.updateLater();
      if(ScfUpdateState.flag) {
         strictMode = !strict;
      }

   }

   public void clearSnapshot() {
      // Resets to the empty list, so hasSnapshot returns false.
      this.rows = Collections.emptyList();
   }

   public boolean hasSnapshot() {
      return !this.rows.isEmpty();
   }

   public boolean isFlagged() {
      return this.table.getTableModel().hasChanges();
   }

   public boolean isDomainValidity() {
      return this.table.getTableModel().getValidationState() == ValidationResult.DOMAIN_PARAM_VALUE_VALIDITY;
   }

   public void commitAndFocus() {
      TableCellEditor editor = this.table.getCellEditor();
      // stopCellEditing is called before clearRows, so the edit is finished while its row still
      // exists.
      if(editor != null) {
         editor.stopCellEditing();
      }

      // Focus moves to the platform's focus target, then the rows are cleared and one empty row is
      // added.
      this.view.getPlatform().getFocusTarget().requestFocus();
      this.table.closeBalloon();
      this.table.getTableModel().clearRows();
      this.saveAndRefresh();
      this.table.updateLater();
   }
}
