/*
 * Coordinates a table view with its parent view mediator. The constructor gives the table a cell
 * editor factory bound to this mediator, and later calls add or delete rows, check domain and
 * parameter cells, load import results and save or restore a copy of the rows. All work goes
 * through the view's model; the table is capped at ten filled rows, with one trailing empty row
 * added when there is room. The snapshot list is kept between saveDataSnapshot and either
 * restoreLastDataSnapshot or deleteDataSnapshot.
 */
package com.nokia.em.bts.common.setrnd.view.table;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.setrnd.model.SetRNDDomainParamValueValidity;
import com.nokia.em.bts.common.setrnd.model.SetRNDTableRow;
import com.nokia.em.bts.common.setrnd.utils.RBProvider;
import com.nokia.em.bts.common.setrnd.utils.SetRNDUtils;
import com.nokia.em.bts.common.setrnd.view.SetRNDViewMediator;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.TableCellEditor;

/**
 * Mediator responsible for coordination of table view to another components (view, importer, etc.)
 */
public abstract class SetRNDTableViewMediator {

    /**
     * Looked up by runtime class, so a subclass passes its own class to the provider.
     */
    protected ResourceBundle myRB = RBProvider.getRB(getClass());
    protected SetRNDTableView myTableView;
    protected SetRNDViewMediator myViewMediator;
    /**
     * Starts as an empty immutable list, so isWithDataSnapshot is false until a snapshot with at
     * least one row is saved.
     */
    private List<SetRNDTableRow> myDataSnapshot = Collections.emptyList();

    public SetRNDTableViewMediator(SetRNDViewMediator viewMediator, SetRNDTableView tableView) {
        myViewMediator = viewMediator;
        myTableView = tableView;
        // The factory gets this mediator, so the cell editors it makes can call back into it.
        SetRNDCellEditorFactory editorSource = new SetRNDCellEditorFactory(this);
        myTableView.setEditorFactory(editorSource);
    }

    public SetRNDTableView getTableView() {
        return myTableView;
    }

    public SetRNDViewMediator getParentMediator() {
        return myViewMediator;
    }


    /**
     * Add a new empty row to the table under the existing one
     */
    public void addNewEmptyRow() {
        myTableView.getModel().addNewRowWithEmptyData();
        myTableView.updateAndRepaint();
    }

    /**
     * Method which takes the decision to add or not a new row to the table, depending on the current validity of the
     * table values, on whether there are empty rows and on the column being edited
     */
    public void requestNewRow() {
        int editingColumn = myTableView.getEditingColumn();
        SetRNDTableValidity tableValidity = myTableView.getModel().getTableValidity();
        // A row is added only when there is no empty line, the table is not INVALID and column 5
        // is not being edited; if any one fails, nothing happens.
        if (!getTableView().hasEmptyLines() && !tableValidity.equals(SetRNDTableValidity.INVALID) && editingColumn != 5) {
            addNewEmptyRow();
        }
    }

    //start - Start time tasks mechanism

    /**
     * Starts time consuming operations in table component
     */
    public void delegateTVMStartOperation() {
        // The balloon is closed before the table is disabled, so no message is left over a table
        // that cannot be edited.
        closeBalloonMessage();
        myTableView.setEnabled(false);
    }

    /**
     * Stops time consuming operations in table component.
     */
    public void delegateTVMEndOperation() {
        myTableView.setEnabled(true);
    }

    /**
     * Stops time consuming operations in table component, warnings are given by other than table components
     */
    public void delegateTVMEndLocalOperation() {
        myTableView.setEnabled(true);
        myTableView.closeBalloonMessage();
    }

    //end - Start time tasks mechanism

    public void requestDeleteRow(int rowIndex) {
        myTableView.updateAndRepaint();
        SetRNDTableValidity tableValidity = myTableView.getModel().getTableValidity();
        // The last row is blanked instead of removed when the table is INVALID or holds ten rows
        // with no empty line; deleting row 9 of a full ten-row table keeps ten rows, with row 9
        // cleared.
        if (rowIndex == (myTableView.getRowCount() - 1) &&
                (tableValidity.equals(SetRNDTableValidity.INVALID) ||
                        (myTableView.getRowCount() == 10 && myTableView.hasEmptyLines() == false))) {
            myTableView.getModel().clearRow(rowIndex);
        } else {
            SetRNDTableModel model = myTableView.getModel();
            model.handleRowDeletion(rowIndex);
            myTableView.updateAndRepaint();
        }
        // Validity is read again because the deletion may have changed it; an empty row is added
        // when none remains and the table is not INVALID, or when no rows are left at all.
        tableValidity = myTableView.getModel().getTableValidity();
        if ((!myTableView.hasEmptyLines() &&
                !tableValidity.equals(SetRNDTableValidity.INVALID)) || myTableView.getModel().getRowCount() == 0) {
            addNewEmptyRow();
        }
        updateRowSelected(rowIndex);
    }

    /**
     * Keeps the selection on the deleted index, or one row up when that index is now past the end;
     * deleting row 4 of five rows leaves rows 0 to 3, so row 3 is selected.
     */
    private void updateRowSelected(int rowIndex) {
        int newRowIndex = rowIndex;
        if (newRowIndex > myTableView.getRowCount() - 1) {
            newRowIndex--;
            myTableView.setRowSelectionInterval(newRowIndex, newRowIndex);
        } else {
            myTableView.setRowSelectionInterval(newRowIndex, newRowIndex);
        }
        // Moves the lead cell to column 1 of the chosen row.
        myTableView.changeSelection(newRowIndex, 1, false, true);
    }

    /**
     * Close balloon message in table view
     */
    public void closeBalloonMessage() {
        myTableView.closeBalloonMessage();
    }

    /**
     * Update control buttons according to current table status
     */
    public void updateViewButtons() {
        myViewMediator.updateButtonStates();
    }

    public void handleDocumentChanged(String cellValueString) {
        // Copies the editor's text into the model as it is typed; a row or column below zero means
        // no cell is being edited, so the call does nothing.
        int col = myTableView.getEditingColumn();
        int row = myTableView.getEditingRow();
        if (row < 0 || col < 0) {
            return;
        }
        myTableView.getModel().setValueAt(cellValueString, row, col);
        myTableView.updateAndRepaint();
    }

    public void delegateTVMEndImportSuccess(List<SetRNDDomainParamValueValidity> results) {
        myTableView.closeBalloonMessage();
        myTableView.setEnabled(true);
        myTableView.getModel().resetTableValues();
        // Only the first ten results are loaded and the rest are dropped; the empty row follows
        // only when fewer than ten came in.
        for (int i = 0; i < Math.min(10, results.size()); i++) {
            insertNewRow(results.get(i));
        }
        // adding one empty line if less than max lines
        if (results.size() < 10) {
            addNewEmptyRow();
        }
        myTableView.updateAndRepaint();
    }

    protected void insertNewRow(SetRNDDomainParamValueValidity dpvv)  {
        // Every part is passed to the model as text.
        myTableView.getModel().addNewRowWithData(dpvv.getDomainAsString(), dpvv.getParamAsString(),
                dpvv.getValueAsString(), dpvv.getValidityAsString());
    }

    /**
     * Validating domain entry field
     */
    public void validateDomainField(int rowIndex) {
        Object objDomain = myTableView.getValueAt(rowIndex, 1);
        // An empty domain is skipped, so a blank row raises no balloon.
        if (TextUtils.isNullOrEmpty(((String) objDomain))) {
            return;
        }
        String rawDomainValue = objDomain.toString().toLowerCase().trim();
        // At most one balloon comes from a call: a bad domain gets one in column 1; otherwise the
        // domain-only duplicate check runs first, and the domain plus parameter duplicate check
        // runs only when the parameter is also valid.
        if (!SetRNDUtils.isDomainValidAndInRange(rawDomainValue)) {
            String header = myRB.getString("SetRnDParameters.IncorrectDomain.Balloon.Headline");
            String message = myRB.getString("SetRnDParameters.IncorrectDomain.Balloon.Message");
            myTableView.showBalloonMessage(rowIndex, 1, header, message);
        } else {
            Object objParam = myTableView.getValueAt(rowIndex, 2);
            String rawParamValue = objParam.toString().trim();
            if (!SetRNDUtils.isParamValidAndInRange(rawParamValue)) {
                if (myTableView.getModel().checkOtherRowsForDomainOnlyEntry(rowIndex)) {
                    showDuplicateDomainOnlyBalloon(rowIndex);
                }
            } else {
                if (myTableView.getModel().checkOtherRowsForDomainOnlyEntry(rowIndex)) {
                    showDuplicateDomainOnlyBalloon(rowIndex);
                } else if (myTableView.getModel().checkForDuplicateDomainParam(rowIndex)) {
                    showDuplicateBalloon(rowIndex);
                }
            }
        }
    }

    public void validateParamField(int rowIndex) {
        Object objParam = myTableView.getValueAt(rowIndex, 2);
        if (TextUtils.isNullOrEmpty(((String) objParam))) {
            return;
        }
        String rawParamValue = objParam.toString().toLowerCase().trim();
        // Mirrors validateDomainField: a bad parameter gets a balloon in column 2, and the
        // duplicate checks run only when the domain in column 1 is also valid.
        if (!SetRNDUtils.isParamValidAndInRange(rawParamValue)) {
            String header = myRB.getString("SetRnDParameters.IncorrectParamNumber.Balloon.Headline");
            String message = myRB.getString("SetRnDParameters.IncorrectParamNumber.Balloon.Message");
            myTableView.showBalloonMessage(rowIndex, 2, header, message);
        } else {
            Object objDomain = myTableView.getValueAt(rowIndex, 1);
            String rawDomainValue = objDomain.toString().trim();
            if (SetRNDUtils.isDomainValidAndInRange(rawDomainValue)) {
                if (myTableView.getModel().checkOtherRowsForDomainOnlyEntry(rowIndex)) {
                    showDuplicateDomainOnlyBalloon(rowIndex);
                } else if (myTableView.getModel().checkForDuplicateDomainParam(rowIndex)) {
                    showDuplicateBalloon(rowIndex);
                }
            }
        }
    }


    /**
     * Anchored on the parameter column, while the domain-only balloon below is anchored on column
     * 1.
     */
    private void showDuplicateBalloon(int rowIndex) {
        String header = myRB.getString("SetRnDParameters.DuplicateDomainParam.Balloon.Headline");
        String message = myRB.getString("SetRnDParameters.DuplicateDomainParam.Ballon.Message");
        myTableView.showBalloonMessage(rowIndex, 2, header, message);
    }

    private void showDuplicateDomainOnlyBalloon(int rowIndex) {
        String header = myRB.getString("SetRnDParameters.DuplicateDocmainOnly.Balloon.Headline");
        String message = myRB.getString("SetRnDParameters.DuplicateDocmainOnly.Balloon.Message");
        myTableView.showBalloonMessage(rowIndex, 1, header, message);
    }

    //data snapshot methods
    public void saveDataSnapshot() {
        List<SetRNDTableRow> tableRows = myTableView.getModel().getTableRows();
        // A new list is built on each call and each row is copied into a new object, so later
        // edits to model rows leave the snapshot unchanged; rows with an empty domain, such as the
        // trailing blank row, are not saved.
        myDataSnapshot = new ArrayList<>();
        for (SetRNDTableRow tableRow : tableRows) {
            if (!TextUtils.isNullOrEmpty(tableRow.getDomain())) {
                SetRNDTableRow tableRowClone = new SetRNDTableRow(tableRow.getDomain(), tableRow.getParam(),
                        tableRow.getValue());
                tableRowClone.setValidity(tableRow.getValidity());
                myDataSnapshot.add(tableRowClone);
            }
        }
    }


    public void clearAnyRowDeletedFlag() {
        myTableView.getModel().clearIsARowDeletedFlag();
    }

    public void restoreLastDataSnapshot() {
        // The table is enabled again first, since a snapshot is restored in place of an operation
        // that disabled it.
        myTableView.setEnabled(true);
        SetRNDTableModel tableModel = myTableView.getModel();
        tableModel.resetTableValues();
        int resultSize = myDataSnapshot.size();
        int rowCount = tableModel.getRowCount();
        for (int i = 0; i < Math.min(10, resultSize); i++) {
            SetRNDTableRow row = myDataSnapshot.get(i);
            // Rows are added only when the index reaches the model's row count after the reset.
            if (i >= rowCount) {
                tableModel.addNewRowWithEmptyData();
            }
            tableModel.setValueAt(row.getDomain(), i, 1);
            tableModel.setValueAt(row.getParam(), i, 2);
            tableModel.setValueAt(row.getValue(), i, 3);
            tableModel.setValueAt(row.getValidity(), i, 4);
            // Marks each restored row's values as its backup, after all four cells are written.
            tableModel.saveBackupDataAt(i);
        }
        // create one empty line if less than max lines
            if (resultSize < 10) {
                addNewEmptyRow();
            }
        myTableView.updateAndRepaint();
    }

    public void deleteDataSnapshot() {
        myDataSnapshot = Collections.emptyList();
    }  

    public boolean isWithDataSnapshot() {
        // True only when the last save kept at least one row with a domain.
        return !myDataSnapshot.isEmpty();
    }

    public boolean isTableModified() {
        return myTableView.getModel().isModified();
    }

    public boolean isTableValid() {
        // Only the DOMAIN_PARAM_VALUE_VALIDITY state counts as valid; other states that are not
        // INVALID still return false.
        return myTableView.getModel().getTableValidity() == SetRNDTableValidity.DOMAIN_PARAM_VALUE_VALIDITY;
    }

    public void clearTable() {
        // Editing is stopped before the reset, so any value the editor commits reaches the model
        // before resetTableValues clears the rows.
        TableCellEditor cellEditor = myTableView.getCellEditor();
        if (cellEditor != null) {
            cellEditor.stopCellEditing();
        }
        // Focus moves to the parent view's close button before the table is cleared.
        myViewMediator.getView().getCloseButton().requestFocus();
        myTableView.closeBalloonMessage();
        myTableView.getModel().resetTableValues();
        addNewEmptyRow();
        myTableView.updateAndRepaint();
    }
}
