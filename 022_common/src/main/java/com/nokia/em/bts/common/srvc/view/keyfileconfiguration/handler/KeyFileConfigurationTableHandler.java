package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler;

import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.srvc.controller.KeyFileConfigurationController;
import com.nokia.em.bts.common.srvc.model.ServiceAccessState;
import com.nokia.em.bts.common.srvc.model.keyfileconfiguration.KeyFileValidationMessage;
import com.nokia.em.bts.common.srvc.view.ServiceAccessStaticDialogs;
import com.nokia.em.bts.common.srvc.view.handler.ServiceAccessSendViewHandler;
import com.nokia.em.bts.common.srvc.view.handler.objects.KeyFileConfigurationTableHandlerComponents;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.KeyFileConfigurationView;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.custom.components.KeyFileConfigurationTable;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener.KeyFileConfigurationTableModelListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.text.PTextField;

import java.io.File;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

/**
 * Class handling a key file configuration table including GUI components of:
 * 1) the cell editor balloon, PTextfield, with "Invalid value" description.
 * 2) the cell renderer 3) the send, import and close buttons and the progress label.
 */
public class KeyFileConfigurationTableHandler implements ServiceAccessSendViewHandler<ServiceAccessState>
{
    private static final String DIALOG_TITLE_KEY = "ServiceAccessSettingsDialog_Title_Text"; //$NON-NLS-1$

    private static final String DEFAULT_ERROR_MESSAGE_STRING = "Invalid value"; //$NON-NLS-1$
    private static final String DEFAULT_STRING = ""; //$NON-NLS-1$

    private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass()); // NO_UCD

    private KeyFileConfigurationController myController;
    private PPanel myViewPanel;
    private JButton mySendButton;

    private KeyFileConfigurationTable myTable;
    private KeyFileConfigurationTableModel myTableModel;
    private Balloon myKeyFileErrorBalloon;
    private int myEditingRow;

    private int myEditingColumn;
    private ProgressBarModel myProgressBarModel;
    private PLabel myProgressLabel;

    private PButton myImportKeyButton;
    private JButton myCloseButton;

    public boolean myModifiedFlag;

    private static final String KEY_FILE_CONFIGURATION_SEND_FAILED_INSTRUCTION_STRING_KEY =
        "ServiceAccessSettings.KeyFileConfiguration.Send.Failed.Instruction"; //$NON-NLS-1$
    private static final String KEY_FILE_CONFIGURATION_SEND_FAILED_STRING_KEY =
        "ServiceAccessSettings.KeyFileConfiguration.Send.Failed.Detail"; //$NON-NLS-1$

    private static final String INCORRECT_DESCRIPTION_FORMAT_TITLE_STRING_KEY =
        "ServiceAccessSettings.KeyFileConfigurationTab.Incorrect_Description_Format_Title"; //$NON-NLS-1$
    private static final String INCORRECT_DESCRIPTION_FORMAT_TEXT_STRING_KEY =
        "ServiceAccessSettings.KeyFileConfigurationTab.Incorrect_Description_Format_Text"; //$NON-NLS-1$

    private static final String INCORRECT_VALUE_FORMAT_TITLE_STRING_KEY =
        "ServiceAccessSettings.KeyFileConfigurationTab.Incorrect_Value_Format_Title"; //$NON-NLS-1$
    private static final String INCORRECT_VALUE_FORMAT_TEXT_STRING_KEY =
        "ServiceAccessSettings.KeyFileConfigurationTab.Incorrect_Value_Format_Text"; //$NON-NLS-1$

    private static final Map<Integer, String> myErrorMessageTitleStringMap =
        new HashMap<Integer, String>();

    private static final Map<Integer, String> myErrorMessageDescriptionStringMap;

    private String myUserAccount;

    /**
     * The view which contains this KeyFileConfigurationTableHandler object.
     */
    private KeyFileConfigurationView myView;

    static
    {
        // error message title and description keys by column index
        myErrorMessageTitleStringMap.put(Integer.valueOf(1),
            INCORRECT_DESCRIPTION_FORMAT_TITLE_STRING_KEY);
        myErrorMessageTitleStringMap.put(Integer.valueOf(2),
            INCORRECT_VALUE_FORMAT_TITLE_STRING_KEY);

        myErrorMessageDescriptionStringMap = new HashMap<Integer, String>();
        myErrorMessageDescriptionStringMap.put(Integer.valueOf(1),
            INCORRECT_DESCRIPTION_FORMAT_TEXT_STRING_KEY);
        myErrorMessageDescriptionStringMap.put(Integer.valueOf(2),
            INCORRECT_VALUE_FORMAT_TEXT_STRING_KEY);
    }

    /**
     * Creates an instance for the key file configuration tab UI.
     * 
     * @param controller
     *            the KeyFileConfigurationController.
     * @param tableHandlerComponents
     *            a KeyFileConfigurationTableHandlerComponents which includes the Send Button, the view panel and other
     *            convenience objects.
     * @param closeButton
     *            a JButton which provides convenience UI functionalities.
     * @param userAccount
     *            the user account for the table.
     * @param view
     *            the containing view.
     */
    public KeyFileConfigurationTableHandler(
        KeyFileConfigurationController controller,
        KeyFileConfigurationTableHandlerComponents tableHandlerComponents, JButton closeButton,
        String userAccount, KeyFileConfigurationView view)
    {
        myController = controller;
        myViewPanel = tableHandlerComponents.getViewPanel();
        mySendButton = tableHandlerComponents.getSendButton();

        myProgressBarModel = tableHandlerComponents.getProgressBarModel();
        myProgressLabel = tableHandlerComponents.getProgressLabel();
        myImportKeyButton = tableHandlerComponents.getImportButton();

        myCloseButton = closeButton;
        myUserAccount = userAccount;
        myView = view;

        initializeTableModel();
        initializeTable();
        initializeTableValues(myUserAccount);
    }

    /**
     * initializes the table model.
     */
    private void initializeTableModel()
    {
        myTableModel = new KeyFileConfigurationTableModel();
        myTableModel.addTableModelListener(new KeyFileConfigurationTableModelListener(this, myView));
    }

    /**
     * initializes the data table.
     */
    private void initializeTable()
    {
        myTable = new KeyFileConfigurationTable();
        myTable.setModel(myTableModel);
        myTable.setEmptyText(DEFAULT_STRING);
        myTable.buildUI(this);
    }

    /**
     * initializes the table values from the system controller in the model layer.
     * 
     * @param userAcct
     *            the user account for the table.
     */
    public void initializeTableValues(String userAcct)
    {
        List<?> keyList = myController.getKeys(userAcct).getData();

        Runnable tableInitializerRunnable =
            new KeyFileConfigurationTableInitializer(myTableModel, keyList);
        SwingUtilities.invokeLater(tableInitializerRunnable);
    }

    /**
     * initializes the table values from the system controller in the model layer.
     */
    public void initializeTableValues()
    {
        List<?> keyList = myController.getKeys().getData();
        Runnable tableInitializerRunnable =
            new KeyFileConfigurationTableInitializer(myTableModel, keyList);
        SwingUtilities.invokeLater(tableInitializerRunnable);
    }

    /**
     * provides the key file table.
     * 
     * @return the table of this handler.
     */
    public PTable getTable()
    {
        return myTable;
    }

    /**
     * stores the editing cell of the table which gained focus.
     * 
     * @param component
     *            the table which gained focus.
     */
    public void handleFocusGained(Object component)
    {
        JTable editingTable = (JTable)component;
        updateEditingCell(editingTable.getEditingRow(), editingTable.getEditingColumn());
    }

    /**
     * handles ripple effect by focus lost from table.
     */
    public void handleFocusLost()
    {
        // call validation on lost focus
        // continue editing same cell till valid value
        if (isDeleteColumn())
        {
            // Editing the delete column means the row is removed at once, with no validation of
            // the cell and no balloon; the return stops the code below from validating or
            // re-editing a row that no longer exists.
            removeRow(myEditingRow);
            return;
        }

        // An invalid cell keeps the editor active: the balloon is shown first, then the buttons
        // and the progress label are refreshed so the Send button reflects the invalid state.
        if (!isEditingCellValid())
        {
            // balloon must be created even if there is no editor component
            showErrorBalloon();
            // update button after balloon is shown
            updateButtonsAndProgressLabel();
        }

        // Focus goes back to the same cell while the table is still editing, so the user cannot
        // leave an invalid cell by clicking elsewhere.
        if (isTableEditing())
        {
            continueEditing(myEditingRow, myEditingColumn);
        }
    }

    /**
     * handles response to value updates of table cells.
     * 
     * @param newCellValue
     *            string representing new value.
     */
    public void handleDocumentChanged(String newCellValue)
    {
        int row = myTable.getEditingRow();
        int col = myTable.getEditingColumn();

        if (row >= 0 && col >= 0)
        {
            updateEditingCell(row, col);
            myTableModel.setValueAt(newCellValue, myEditingRow, myEditingColumn);

            // the flag follows the changed state of the table model
            myModifiedFlag = hasTableChanged();
            updateProgressLabelAndProgressModel();
        }
    }

    /**
     * Handles event when some row is deleted. If the table was full, an empty row is added at the end of the table.
     * 
     * @param row
     *            index of row deleted.
     */
    public void handleRowDeleted(int row)
    {
        boolean isTableFull = allRowsTaken();
        if (isTableFull)
        {
            // add an empty row at the end and give it new row contents
            addEmptyRow(9);
            replace(9, KeyFile.DEFAULT_NEW_ROW_KEY_FILE);
            transferFocusOnCell(8, 3);
        }
        else
        {
            // send edit focus to the previous row
            transferFocusOnCell(row - 1, 3);
        }

        updateButtonsAndProgressLabel();
        // The flag is set after the buttons are updated, and it follows the model's changed state,
        // not simply "true". Deleting a row that was just added can bring the table back to its
        // stored state.
        myModifiedFlag = hasTableChanged();
    }

    /**
     * Handles event when last row is replaced.
     * 
     * @param row
     *            index of the row to replace.
     */
    public void handleReplaceLastRow(int row)
    {
        replace(row, KeyFile.DEFAULT_NEW_ROW_KEY_FILE);
        // Focus is fixed on the delete column of row 8, whatever row is passed in.
        transferFocusOnCell(8, 3);
        // The replaced row stays in place, so the stored editing row is moved up by one to match
        // the focus change.
        adjustEditingRow();
        myModifiedFlag = hasTableChanged();
    }

    /**
     * Handles event when a new row is inserted.
     * 
     * @param row
     *            index of the inserted row. Focus is moved to its first column.
     */
    public void handleNewRowInserted(int row)
    {
        updateButtonsAndProgressLabel();
        transferFocusOnCell(row, 1);
    }

    /**
     * Handles event when a row is updated.
     */
    public void handleRowUpdated()
    {
        if (isTableValidAndChanged())
        {
            closeExistingErrorBalloon();
        }

        updateButtons();
    }

    /**
     * Delegate handling new row insertion event to proper handler.
     * 
     * @param row
     *            The index of row to be created. The value equal to total number of rows indicates the row for adding new row
     *            at the end of the table.
     */
    public void createNewRow(int row)
    {
        // A row is inserted only while there are fewer than 10 rows. At 10 rows the row count must
        // stay the same, so the given row is overwritten instead.
        if (!isTableFull())
        {
            addEmptyRow(row);
        }
        else
        {/*
          * if the table is full, no new row will be added. Instead the given row gets fresh contents by calling replace().
          */
            replace(row, KeyFile.DEFAULT_MODIFIED_ENABLED_KEY_FILE);
            // This keeps the stored editing row in step with the table after the row is replaced.
            adjustEditingRow();
        }
    }

    /**
     * Checks if the table is full.
     * 
     * @return True if table is full.
     */
    private boolean isTableFull()
    {
        // Ten rows is the maximum the table holds. Rows 8 and 9 used elsewhere in this class are
        // the last two indexes of this size.
        return myTable.getRowCount() >= 10;
    }

    /**
     * Handles further events when key files are overwritten
     * 
     * @param lines
     *            lines which are overwritten.
     */
    public void handleOverwritingKeys(List<?> lines)
    {
        // The raw cast is needed because the imported lines arrive untyped as the data of the
        // state.
        myTableModel.overwriteKeyFiles((List)lines);

        myModifiedFlag = hasTableChanged();
        // If the imported keys equal the stored ones, the per-line modified marks are cleared, so
        // an import that changes nothing does not look like an edit.
        if (!myModifiedFlag)
        {
            myTableModel.clearLinesModified();
        }

        updateButtonsAndProgressLabel();
        // Focus moves to Send after an import, so Enter can send the imported keys.
        mySendButton.requestFocus();
    }

    /**
     * Updates the Send button and the default button and the progress bar label and model
     */
    private void updateButtonsAndProgressLabel()
    {
        updateButtons();
        updateProgressLabelAndProgressModel();
    }

    private void updateButtons()
    {
        updateSendButton();
        updateDefaultButton();
    }

    /**
     * Send, both combo boxes and both user tables are disabled for the whole send. They are
     * enabled again only by handleSendingCompleted or handleSendingFailed.
     */
    private void handleSending()
    {
        mySendButton.setEnabled(false);
        myView.getSystemAcctPermComboBox().setEnabled(false);
        myView.getKeyContinuationComboBox().setEnabled(false);

        // disable the tables while sending
        myView.getServiceUserTableHandler().getTable().setEnabled(false);
        myView.getRootUserTableHandler().getTable().setEnabled(false);
    }

    /**
     * updates the GUI after sending completed
     */
    public void handleSendingCompleted()
    {
        // On success, the current contents of both tables become their new baseline. The backup
        // runs before the modified marks are cleared, so later isChanged checks compare against
        // what was just sent.
        myView.getServiceUserTableHandler().getTableModel().backupKeyFiles();
        myView.getServiceUserTableHandler().getTableModel().clearLinesModified();
        myView.getServiceUserTableHandler().getTable().setEnabled(true);

        myView.getRootUserTableHandler().getTableModel().backupKeyFiles();
        myView.getRootUserTableHandler().getTableModel().clearLinesModified();
        myView.getRootUserTableHandler().getTable().setEnabled(true);
        // The combos are reloaded before they are enabled again, so they show the values that were
        // sent.
        myView.initializeComboValues();
        myView.getSystemAcctPermComboBox().setEnabled(true);
        myView.getKeyContinuationComboBox().setEnabled(true);

        // Send stays disabled after a successful send, because nothing differs from the new
        // baseline.
        mySendButton.setEnabled(false);

        myView.getRootUserTableHandler().setModifiedFlag(false);
        myView.getServiceUserTableHandler().setModifiedFlag(false);
    }

    private void setModifiedFlag(boolean modifiedFlag)
    {
        myModifiedFlag = modifiedFlag;
    }

    /**
     * update the GUI after sending failed
     * 
     * @param sendingState
     *            the state carrying the failed reason.
     */
    private void handleSendingFailed(ServiceAccessState sendingState)
    {
        // When a failed state carries no reason, no dialog is shown, but the combos and tables
        // are still enabled again.
        Object data = sendingState.getData();
        String failedReason = (data == null) ? null : data.toString();
        showFailedDialog(failedReason);

        myView.getSystemAcctPermComboBox().setEnabled(true);
        myView.getKeyContinuationComboBox().setEnabled(true);

        // re-enable the tables
        myView.getServiceUserTableHandler().getTable().setEnabled(true);
        myView.getRootUserTableHandler().getTable().setEnabled(true);

        // Send is re-enabled through the view rule rather than forced on, so the unsent edits
        // decide the button state.
        updateSendButton();
    }

    /**
     * transfers focus from one cell to another each time a row is deleted, focus is transferred to previous row
     * 
     * @param row
     *            row index of the row to which focus is transferred.
     * @param column
     *            column index of the row to which focus is transferred.
     */
    private void transferFocusOnCell(int row, int column)
    {
        revokeFocusOnCurrentCell();
        // Negative rows are clamped to 0, for example -1 after deleting row 0.
        int rowIndex = (row >= 0) ? row : 0;
        // The row is selected first, then changeSelection moves the lead cell to the given column.
        myTable.setRowSelectionInterval(rowIndex, rowIndex);
        myTable.changeSelection(rowIndex, column, false, false);
    }

    /**
     * revokes focus on current cell from table
     */
    private void revokeFocusOnCurrentCell()
    {
        TableCellEditor selectedCell = myTable.getCellEditor();
        if (selectedCell != null)
        {
            // A pending edit is committed before focus moves, so the typed value reaches the model
            // and is not lost.
            selectedCell.stopCellEditing();
        }
    }

    /**
     * Stores current row and column of cell which is being edited in the table
     * 
     * @param row
     *            index of the editing row.
     * @param column
     *            index of the editing column.
     */
    private void updateEditingCell(int row, int column)
    {
        myEditingRow = row;
        myEditingColumn = column;
    }

    /**
     * Check if all rows in a table have valid values
     * 
     * @return true if all rows in table have valid values.
     */
    public boolean allRowsValid()
    {
        return myTableModel.allRowsValid();
    }

    /**
     * checks if all rows in the table are filled with values.
     * 
     * @return true if all the rows in the table are filled with values.
     */
    public boolean allRowsTaken()
    {
        return myTableModel.allRowsEnabled();
    }

    /**
     * Check is editing cell has valid value
     * 
     * @return True if value of editing cell is valid.
     */
    private boolean isEditingCellValid()
    {
        return myTableModel.isValid(myEditingRow, myEditingColumn);
    }

    /**
     * Check if the table is editing.
     * 
     * @return True for editing.
     */
    public boolean isTableEditing()
    {
        return myTable.isEditing();
    }

    /**
     * continue editing from lost focus and preserve caret position
     * 
     * @param editingRow
     *            index of the row
     * @param editingColumn
     *            index of the column
     */
    public void continueEditing(int editingRow, int editingColumn)
    {
        // For a text editor, the caret position is read before requesting focus and put back
        // afterwards, so refocusing does not move the cursor.
        if (myTable.getEditorComponent() instanceof PTextField)
        {
            PTextField textField = (PTextField)myTable.getEditorComponent();
            int position = textField.getCaretPosition();
            textField.requestFocusInWindow();
            textField.setCaretPosition(position);
        }
        else
        {
            if (myTable.getEditorComponent() != null)
            {
                myTable.getEditorComponent().requestFocusInWindow();
            }
            // For other editors the cell editor is restarted on the stored cell.
            myTable.editCellAt(editingRow, editingColumn);
        }
    }

    /**
     * creates and shows error balloon if value of editing cell is invalid.
     */
    private void showErrorBalloon()
    {
        // Only one validation balloon is shown at a time on the view, so the user-account balloon
        // is closed before the key-file one appears.
        if (myView.hasUserAcctBalloonValidationError())
        {
            myView.closeUserAcctBalloonMessage();
        }

        String errMsgTitle = getErrorMessageTitle();
        String errMsgText = getErrorDescriptionText();

        // Both strings are always non-empty here, because the lookups fall back to "Invalid
        // value".
        if (!errMsgTitle.isEmpty() && !errMsgText.isEmpty())
        {
            if (myKeyFileErrorBalloon != null)
            {
                myKeyFileErrorBalloon.close();
            }

            // show balloon only when the table has more than one row.
            if (!hasOneRow())
            {
                // No balloon is shown when the table has exactly one row, although the old balloon
                // above is still closed.
                showKeyFileErrorBalloon(errMsgTitle, errMsgText);
            }
        }
    }

    /**
     * Display the Balloon Message.
     */
    public void showHiddenErrorBalloon()
    {
        if (myKeyFileErrorBalloon != null && !myKeyFileErrorBalloon.isShowing())
        {
            myKeyFileErrorBalloon.show();
        }
    }

    /**
     * Creates and shows error balloon for editing key file cells with errors.
     * 
     * @param errMsgTitle
     *            title of error balloon.
     * @param errMsgText
     *            message body of error balloon.
     */
    private void showKeyFileErrorBalloon(String errMsgTitle, String errMsgText)
    {
        // The balloon is anchored to the cell stored as being edited, so that cell must be updated
        // before this is called.
        myKeyFileErrorBalloon =
            new Balloon(myTable, myEditingRow, myEditingColumn, myViewPanel, errMsgText,
                errMsgTitle, 2);
        if (myKeyFileErrorBalloon != null)
        {
            myKeyFileErrorBalloon.showBalloon();
        }
    }

    /**
     * Closes error balloon.
     */
    public void closeExistingErrorBalloon()
    {
        if (myKeyFileErrorBalloon != null)
        {
            myKeyFileErrorBalloon.close();
        }
    }

    /**
     * hides the error balloon that was previously shown to allow continued editing.
     */
    public void hideErrorBallon()
    {
        if (myKeyFileErrorBalloon != null && myKeyFileErrorBalloon.isShowing())
        {
            myKeyFileErrorBalloon.hide();
        }
    }

    /**
     * inserts an empty row at the given index of the table and refreshes the view panel.
     */
    private void addEmptyRow(int row)
    {
        myTableModel.addEmptyRow(row);
        myViewPanel.updateUI();
    }

    /**
     * replaces the content of the specified row with the given key file.
     * 
     * @param previousRow
     *            index of row with former content.
     * @param currentRow
     *            the new content of the row.
     */
    private void replace(int previousRow, KeyFile currentRow)
    {
        myTableModel.modifyRow(previousRow, currentRow);
    }

    /**
     * removes row from model whose index is specified
     * 
     * @param previousRow
     *            index of row with former content
     */
    public void removeRow(int previousRow)
    {
        myTableModel.removeRow(previousRow);
        adjustEditingRow();
        // The panel is refreshed after the editing row is adjusted.
        myViewPanel.updateUI();// force the table to reload and display the new values of cells
    }

    /**
     * adjusts editing row. If there are rows, editing row is assigned row value of row above
     */
    private void adjustEditingRow()
    {
        // The editing row never goes below 0, so it stays a valid index after a removal.
        if (myEditingRow > 0)
        {
            myEditingRow--;
        }
    }

    /**
     * Check if the table has changed.
     * 
     * @return false if the table model is not changed.
     */
    public boolean hasTableChanged()
    {
        return myTableModel.isChanged();
    }

    /**
     * Enables or disables the Send button depending on the view's state.
     */
    private void updateSendButton()
    {
        mySendButton.setEnabled(myView.isSendButtonEnabled());
    }

    /**
     * Ask the table model for the valid state.
     * 
     * @return false if the table model is not valid.
     */
    public boolean isTableValid()
    {
        return myTableModel.allRowsValid();
    }

    /**
     * Check if the table has changed.
     * 
     * @return false if the table model is not changed.
     */
    public boolean isTableChanged()
    {
        return myTableModel.isChanged();
    }

    private void updateDefaultButton()
    {
        if (myView.isTableChanged())
        {
            boolean isTableValid = myView.isTableValid();
            // Enter sends when the changed table is valid. When it is invalid, Enter points to
            // Import instead. An unchanged table makes Close the default. The cast expects the
            // Send button to be a PButton.
            PButton defaultButton = (PButton)(isTableValid ? mySendButton : myImportKeyButton);
            myViewPanel.getRootPane().setDefaultButton(defaultButton);
        }
        else
        {
            myViewPanel.getRootPane().setDefaultButton(myCloseButton);
        }
    }

    /**
     * Updates the Progress Bar Label and Model.
     */
    private void updateProgressLabelAndProgressModel()
    {
        // The progress display is reset only when the model has changed; otherwise the last send
        // result stays on screen.
        if (myTableModel.isChanged())
        {
            myProgressBarModel.setProgressState(2);
            myProgressLabel.setText(" "); //$NON-NLS-1$
            myProgressBarModel.setElapsedTime(0);
        }
    }

    /**
     * checks if delete column is being edited
     * 
     * @return true if the delete column is being edited, false otherwise
     */
    private boolean isDeleteColumn()
    {
        // Column 3 is the delete column. Columns 1 and 2 are the columns that have validation
        // messages.
        return myEditingColumn == 3;
    }

    /**
     * checks if table has valid rows and has changed
     * 
     * @return true if the table has valid rows and has changed.
     */
    private boolean isTableValidAndChanged()
    {
        return myTableModel.allRowsValid() && myTableModel.isChanged();
    }

    /**
     * checks if the table has exactly one row.
     */
    private boolean hasOneRow()
    {
        return myTable.getRowCount() == 1;
    }

    /**
     * Returns a description string according to the column number where the wrong value input is made.
     */
    private String getErrorDescriptionText()
    {
        // The map is keyed by Integer, so the int column is autoboxed. Any column other than 1 or
        // 2 gets the fixed fallback text.
        if (myErrorMessageDescriptionStringMap.containsKey(myEditingColumn))
        {
            return myRB.getString(myErrorMessageDescriptionStringMap.get(myEditingColumn));
        }

        return DEFAULT_ERROR_MESSAGE_STRING;
    }

    /**
     * Returns a title string according to the column number where the wrong value input is made.
     */
    private String getErrorMessageTitle()
    {
        if (myErrorMessageTitleStringMap.containsKey(myEditingColumn))
        {
            return myRB.getString(myErrorMessageTitleStringMap.get(myEditingColumn));
        }

        return DEFAULT_ERROR_MESSAGE_STRING;
    }

    /**
     * provides the table model
     * 
     * @return KeyFileConfigurationTableModel of this handler
     */
    public KeyFileConfigurationTableModel getTableModel()
    {
        return myTableModel;
    }

    /**
     * Overwrites the key files with the given imported key file via the controller.
     * 
     * @param userAccount
     *            the view id.
     * @param file
     *            the file of key.
     */
    public void overwrite(String userAccount, File file)
    {
        myController.overwrite(userAccount, file);
    }

    /**
     * Validates the given key file via the controller.
     * 
     * @param file
     *            the key file to validate
     * @return KeyFileValidationMessage object carrying the validation message.
     */
    public KeyFileValidationMessage validateKeyFile(File file)
    {
        return myController.validateKeyFile(file);
    }

    /**
     * Get table row number.
     * 
     * @return the row number.
     */
    public int getTableRowCount()
    {
        return myTableModel.getRowCount();
    }

    /**
     * Shows a Failed Dialog Window with specific failed reasons.
     * 
     * @param failedReason
     *            the failed reason.
     */
    public void showFailedDialog(String failedReason)
    {
        if (failedReason != null)
        {
            String title = myRB.getString(KEY_FILE_CONFIGURATION_SEND_FAILED_INSTRUCTION_STRING_KEY);
            // The send failure reason is placed into the localized detail pattern, as its {0}
            // argument.
            String error = MessageFormat.format(myRB.getString(KEY_FILE_CONFIGURATION_SEND_FAILED_STRING_KEY), failedReason);
            ServiceAccessStaticDialogs.showErrorDialog(myViewPanel, title, error);
        }
    }

    @Override
    public void displayed()
    {
    }

    @Override
    public void hidden()
    {
    }

    @Override
    public String getViewID()
    {
        // This handler gives no view id.
        return null;
    }

    @Override
    public void reset()
    {
        // The pending edit is stopped before the values are reloaded, so a stale edit is not
        // written into the reloaded rows.
        revokeFocusOnCurrentCell();
        initializeTableValues(myUserAccount);
        closeExistingErrorBalloon();
        mySendButton.setEnabled(false);
        myModifiedFlag = false;
    }

    @Override
    public void setEdited(boolean edited)
    {
        myModifiedFlag = edited;
    }

    @Override
    public boolean isEdited()
    {
        return myModifiedFlag;
    }

    /**
     * States not listed here are ignored. State 10 is handled only when its data is a List.
     */
    @Override
    public void updateComponentsState(ServiceAccessState serviceAccessState)
    {
        int state = serviceAccessState.getState();
        switch (state)
        {
            case 13:
                // configuration reset
                initializeTableValues(myUserAccount);
                break;

            case 52:
                // sending started
                handleSending();
                break;
            case 34:
                // sending succeeded
                handleSendingCompleted();
                break;

            case 4:
                // sending failed
                handleSendingFailed(serviceAccessState);
                break;
            case 10:
                // specially handle key files overriding, typically when users are importing them.
                if (serviceAccessState.getData() instanceof List<?>)
                {
                    handleOverwritingKeys((List<?>)serviceAccessState.getData());
                }
                break;
            case 14:
                // operation not possible in snapshot mode
                String dialogTitle = myRB.getString(DIALOG_TITLE_KEY);
                StaticDialogs.showSnapshotModeError(dialogTitle);
                break;

            default:
                break;
        }
    }
}
