/*
 * Drives an editable table of key-file entries. It builds a table model and a table, fills the
 * model from the controller on the Swing event thread, and reacts to edits, insertions and
 * removals reported back by the table listener and the table. Each change updates the modified
 * flag, the confirm button, the root pane's default button and the progress and status widgets.
 * Service events arrive through onEvent and are dispatched by event code to lock, unlock, reload
 * or repopulate the table, or to show errors. selectedRow and selectedColumn are shared state read
 * by commitEdit, the hint balloon and row removal.
 */
package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler;

import com.nokia.em.bts.common.dialog.DialogFactory;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.srvc.controller.KeyFileController;
import com.nokia.em.bts.common.srvc.model.ServiceEvent;
import com.nokia.em.bts.common.srvc.model.keyfileconfiguration.KeyConflictType;
import com.nokia.em.bts.common.srvc.view.DialogUtils;
import com.nokia.em.bts.common.srvc.view.handler.ProgressListener;
import com.nokia.em.bts.common.srvc.view.handler.objects.HandlerComponents;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.custom.components.KeyFileTable;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener.KeyFileTableListener;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.buttons.ActionButton;
import com.nokia.widgets.labels.StatusLabel;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.table.BaseTable;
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

public class KeyFileConfigurationHandler implements ProgressListener {
    /**
     * Five entries built in the static block, indexed by SECONDARY_HINT_DEFAULT through
     * FAILURE_MESSAGE (0 to 4).
     */
    private static final String[] messages;

    /**
     * The last two row positions of a table capped at ROW_LIMIT rows.
     */
    private static final int LAST_ROW_INDEX = 9;
    private static final int PREVIOUS_ROW_INDEX = 8;
    /**
     * isTableFull compares the table's row count against this. Once the count is reached,
     * removeRowAt no longer inserts an empty row.
     */
    private static final int ROW_LIMIT = 10;
    /**
     * These five constants index into messages, not into table columns.
     */
    private static final int SECONDARY_HINT_DEFAULT = 0;
    private static final int PRIMARY_HINT_DEFAULT = 1;
    private static final int ERROR_TITLE = 2;
    private static final int ERROR_TEMPLATE = 3;
    private static final int FAILURE_MESSAGE = 4;
    private final Translator translator;
    private static final String promptTitle;
    private static final String promptMessage;
    private static final String emptyText = "";
    private KeyFileController controller;
    private LayoutPanel frame;
    private JButton confirmButton;
    private KeyFileTable keyFileTable;
    private KeyFileTableModel tableModel;
    private Balloon balloon;
    /**
     * The cell last recorded by setSelectedCell. It can be -1 when it comes from a table that is
     * not editing.
     */
    private int selectedRow;
    private int selectedColumn;
    private ActionButton alternateButton;
    private JButton defaultButton;
    private static final String errorTitle;
    private static final String helpText;
    private static final String hintLabel;
    private static final String confirmText;
    private static final String warningText;
    private static final String infoText;
    /**
     * Keyed by column index. Only columns 1 and 2 have entries; any other column falls back to a
     * default in messages.
     */
    private static final Map<Integer, String> primaryHints;
    private static final Map<Integer, String> secondaryHints;

    /** Switches the alternate control flow on; toggled in the constructor when the update flag is set. */
    public static boolean alternateFlow;

    /**
     * startEditAt puts the cursor in column 1, and column 3 is treated as the remove column.
     */
    private static final int SECOND_COLUMN_INDEX = 1;
    private static final int THIRD_COLUMN_INDEX = 2;
    private static final int FOURTH_COLUMN_INDEX = 3;

    static {
        warningText = decode("");
        promptMessage = decode("");
        hintLabel = decode("");
        infoText = decode("");
        helpText = decode("");
        promptTitle = decode("");
        errorTitle = decode("");
        confirmText = decode("");
        messages = new String[] {decode(""), decode(""), decode(""), decode(""), decode("")};
        primaryHints = new HashMap<Integer, String>();
        primaryHints.put(SECOND_COLUMN_INDEX, decode(""));
        primaryHints.put(THIRD_COLUMN_INDEX, decode(""));
        secondaryHints = new HashMap<Integer, String>();
        secondaryHints.put(SECOND_COLUMN_INDEX, decode(""));
        secondaryHints.put(THIRD_COLUMN_INDEX, decode(""));
    }

    // Each character is XORed with a repeating five-value key.
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 52;
                break;
            case 1:
                key = 94;
                break;
            case 2:
                key = 44;
                break;
            case 3:
                key = 77;
                break;
            default:
                key = 39;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    private ProgressModel progressModel;
    private StatusLabel statusLabel;

    /**
     * Reported through isModified. It is recomputed from the model after edits and cleared by
     * enableTable and reset.
     */
    private boolean modified;

    public KeyFileConfigurationHandler(KeyFileController keyFileController, HandlerComponents list, JButton button) {
        // The static flag is read before construction. When ScfUpdateFlags.active is set, the flag
        // is flipped relative to this value, so each such construction toggles it for every
        // instance.
        boolean flow = alternateFlow;
        this.translator = TranslatorFactory.getInstance().getTranslator(getClass());
        this.controller = keyFileController;
        this.frame = list.getPanel();
        this.confirmButton = list.getConfirmButton();
        this.progressModel = list.getProgressModel();
        this.statusLabel = list.getStatusLabel();
        this.alternateButton = list.getAlternateButton();
        this.defaultButton = button;
        // The model must exist before initTable attaches it, and loadEntries fills that same
        // model.
        initTableModel();
        initTable();
        loadEntries();
        if (ScfUpdateFlags.active) {
            alternateFlow = !flow;
        }
    }

    private void initTableModel() {
        tableModel = new KeyFileTableModel();
        // The listener gets this handler, so changes to the model come back into this class.
        tableModel.addTableModelListener(new KeyFileTableListener(this));
    }

    private void initTable() {
        keyFileTable = new KeyFileTable();
        keyFileTable.setModel(tableModel);
        keyFileTable.setEmptyText(emptyText);
        // Lets the table call back into this handler.
        keyFileTable.setHandler(this);
    }

    public void loadEntries() {
        // Rows are read now on the calling thread, but they reach the model later on the event
        // thread through KeyFileLoadTask.
        List tableRows = controller.getKeyFileValues().getItems();
        SwingUtilities.invokeLater(new KeyFileLoadTask(tableModel, tableRows));
    }

    public BaseTable getTable() {
        return keyFileTable;
    }

    public void handleTableEvent(Object object) {
        JTable table = (JTable) object;
        // getEditingRow and getEditingColumn return -1 when no cell is being edited, and that -1
        // is stored as the selection.
        this.setSelectedCell(table.getEditingRow(), table.getEditingColumn());
    }

    /**
     * If the selected column is 3, the row is removed. Otherwise an invalid cell shows the hint
     * balloon and refreshes the buttons and status, and editing resumes at the stored cell if the
     * table is still editing.
     */
    public void commitEdit() {
        if (isRemoveColumn()) {
            removeRowFromModel(selectedRow);
        } else {
            if (!isCellEdited()) {
                showHintBalloon();
                refreshAll();
            }
            if (isEditing()) {
                editCell(selectedRow, selectedColumn);
            }
        }
    }

    public void updateValue(String s) {
        int row = keyFileTable.getEditingRow();
        int column = keyFileTable.getEditingColumn();
        // Acts only while a cell is being edited.
        if (row >= 0 && column >= 0) {
            // The selection is stored first, so the model write and any later hint lookup use the
            // same cell.
            setSelectedCell(row, column);
            tableModel.setValueAt(s, selectedRow, selectedColumn);
            modified = this.hasUnsavedChanges();
            updateStatusLabel();
        }
    }

    /**
     * While isInserting is true, a fresh placeholder row is added at index 9 and row 8, column 3
     * is selected. Otherwise the row above the removed one is selected; removing row 0 selects row
     * 0 because selectCell clamps to 0.
     */
    public void selectAfterRemove(int row) {
        if (isInserting()) {
            addRowToModel(LAST_ROW_INDEX);
            applyAction(LAST_ROW_INDEX, KeyFileRow.PLACEHOLDER);
            selectCell(PREVIOUS_ROW_INDEX, FOURTH_COLUMN_INDEX);
            if (alternateFlow) {
                selectCell(row - 1, FOURTH_COLUMN_INDEX);
            }
        } else {
            selectCell(row - 1, FOURTH_COLUMN_INDEX);
        }
        refreshAll();
        modified = hasUnsavedChanges();
    }

    public void editRowAt(int row) {
        // Marks the row as a placeholder, moves the selection to row 8, column 3, and lowers
        // selectedRow by one, but not below 0.
        applyAction(row, KeyFileRow.PLACEHOLDER);
        selectCell(PREVIOUS_ROW_INDEX, FOURTH_COLUMN_INDEX);
        decrementRow();
    }

    public void startEditAt(int row) {
        // Buttons and status are refreshed before the cursor is placed in column 1.
        refreshAll();
        selectCell(row, SECOND_COLUMN_INDEX);
    }

    public void updateState() {
        // The balloon closes only when submitting is allowed.
        if (canSubmit()) {
            disposeBalloon();
        }
        updateButtons();
    }

    /**
     * Below ROW_LIMIT rows, an empty row is inserted at row and the normal flow stops there. At
     * the limit the row is marked editable instead. For example, with 10 rows, row 4 becomes
     * editable and selectedRow drops by one.
     */
    public void removeRowAt(int row) {
        if (!isTableFull()) {
            addRowToModel(row);
            if (!alternateFlow) {
                return;
            }
        }
        applyAction(row, KeyFileRow.EDITABLE);
        decrementRow();
    }

    private boolean isTableFull() {
        return keyFileTable.getRowCount() >= ROW_LIMIT;
    }

    public void setKeyFiles(List<?> files) {
        // Replaces every row. Flags are reset only if the model reports no modification after the
        // replacement. Focus then moves to the confirm button.
        tableModel.replaceRows((List) files);
        modified = this.hasUnsavedChanges();
        if (!modified) {
        	tableModel.resetAllFlags();
        }
        refreshAll();
        confirmButton.requestFocus();
    }

    private void refreshAll() {
        updateButtons();
        updateStatusLabel();
    }

    private void updateButtons() {
        updateSubmitEnabled();
        updateDefaultButton();
    }

    /**
     * Also disables confirm so nothing can be submitted while the table is locked.
     */
    private void disableEditing() {
        keyFileTable.setEnabled(false);
        confirmButton.setEnabled(false);
    }

    public void enableTable() {
        // The snapshot is taken before the flags are reset. Afterwards the handler reports
        // unmodified, and confirm stays off until updateSubmitEnabled turns it on again.
        tableModel.saveSnapshot();
        tableModel.resetAllFlags();
        keyFileTable.setEnabled(true);
        confirmButton.setEnabled(false);
        modified = false;
    }

    private void showEventText(ServiceEvent serviceEvent) {
        // An event without a payload leaves the table and buttons untouched.
        if (serviceEvent.getPayload() == null) {
            return;
        }
        showErrorMessage(serviceEvent.getPayload().toString());
        keyFileTable.setEnabled(true);
        updateSubmitEnabled();
    }

    private void selectCell(int row, int column) {
        // Ends any active edit so its value is committed before the selection moves. A negative
        // row clamps to 0.
        this.stopEditing();
        row = row >= 0 ? row : 0;
        keyFileTable.setRowSelectionInterval(row, row);
        // Both flags are false, so the selection is replaced rather than toggled or extended.
        keyFileTable.changeSelection(row, column, false, false);
    }

    private void stopEditing() {
        TableCellEditor cellEditor = keyFileTable.getCellEditor();
        // Null when no cell is being edited.
        if (cellEditor == null) {
            return;
        }
        cellEditor.stopCellEditing();
    }

    private void setSelectedCell(int row, int column) {
        selectedRow = row;
        selectedColumn = column;
    }

    public boolean hasPendingChanges() {
        // Answers from allRowsFilled alone and never consults isModified.
        return tableModel.allRowsFilled();
    }

    public boolean isInserting() {
        return tableModel.allRowsEnabled();
    }

    private boolean isCellEdited() {
        return tableModel.isCellValid(selectedRow, selectedColumn);
    }

    private boolean isEditing() {
        return keyFileTable.isEditing();
    }

    public void editCell(int row, int column) {
        // For a text field editor, the caret position is read before the focus request and
        // reapplied after it, so the cursor stays where it was. In the normal flow that ends the
        // method. Otherwise the current editor gets focus and editing starts at the given cell.
        if (keyFileTable.getEditorComponent() instanceof PTextField) {
            PTextField text = (PTextField) keyFileTable.getEditorComponent();
            int caretPosition = text.getCaretPosition();
            text.requestFocusInWindow();
            text.setCaretPosition(caretPosition);
            if (!alternateFlow) {
                return;
            }
        }
        if (keyFileTable.getEditorComponent() != null) {
            keyFileTable.getEditorComponent().requestFocusInWindow();
        }
        keyFileTable.editCellAt(row, column);
    }

    private void showHintBalloon() {
        String hintMessage = getPrimaryHint();
        String from = getSecondaryHint();
        // Both hints must be non-empty. Any open balloon closes first, and none is created when
        // the table has exactly one row.
        if (hintMessage.isEmpty() || from.isEmpty()) {
            return;
        }
        if (balloon != null) {
            balloon.close();
        }
        if (!hasSingleRow()) {
            createBalloon(hintMessage, from);
        }
    }

    public void showBalloon() {
        // Only shows again a balloon that exists and is hidden; it never creates one.
        if (balloon == null || balloon.isShowing()) {
            return;
        }
        balloon.show();
    }

    private void createBalloon(String hintMessage, String s) {
        // Anchored at selectedRow and selectedColumn, so these must be set before this call.
        balloon = new Balloon(keyFileTable, selectedRow, selectedColumn, frame, s, hintMessage, 2);
        if (balloon != null) {
            balloon.open();
        }
    }

    public void disposeBalloon() {
        // The field keeps its reference after close.
        if (balloon == null) {
            return;
        }
        balloon.close();
    }

    public void hideBalloonIfShowing() {
        if (balloon == null || !balloon.isShowing()) {
            return;
        }
        balloon.hide();
    }

    private void addRowToModel(int row) {
        tableModel.insertEmptyRow(row);
    }

    private void applyAction(int row, KeyFileRow rowType) {
        tableModel.updateRow(row, rowType);
    }

    public void removeRowFromModel(int row) {
        tableModel.removeRow(row);
        this.decrementRow();
    }

    private void decrementRow() {
        // Never goes below 0; a value of 0 or -1 is left unchanged.
        if (selectedRow <= 0) {
            return;
        }
        selectedRow--;
    }

    private boolean hasUnsavedChanges() {
        return tableModel.isModified();
    }

    private void updateSubmitEnabled() {
        // Enabled only when every row is filled and the model reports a change.
        confirmButton.setEnabled(canSubmit());
    }

    private void updateDefaultButton() {
        // With unsaved changes, the default button is confirm if all rows are filled, otherwise
        // the alternate button. Without changes, it is the button passed to the constructor. The
        // cast requires confirmButton to be an ActionButton.
        if (hasUnsavedChanges()) {
            ActionButton button = (ActionButton) (tableModel.allRowsFilled() ? confirmButton : alternateButton);
            frame.getRootPane().setDefaultButton(button);
            if (!alternateFlow) {
                return;
            }
        }
        frame.getRootPane().setDefaultButton(defaultButton);
    }

    private void updateStatusLabel() {
        // Only touches the progress widgets once the model is modified. It then sets state 2,
        // blanks the label and zeroes the value.
        if (!tableModel.isModified()) {
            return;
        }
        progressModel.setState(2);
        statusLabel.setText(" ");
        progressModel.setValue(0);
    }

    private boolean isRemoveColumn() {
        return selectedColumn == FOURTH_COLUMN_INDEX;
    }

    private boolean canSubmit() {
        return tableModel.allRowsFilled() && tableModel.isModified();
    }

    private boolean hasSingleRow() {
        return keyFileTable.getRowCount() == 1;
    }

    private String getSecondaryHint() {
        // Columns 1 and 2 return translated text. Any other column returns the untranslated
        // default; for example, column 3 yields messages[0].
        if (secondaryHints.containsKey(selectedColumn)) {
            return translator.translate(secondaryHints.get(selectedColumn));
        }
        return messages[SECONDARY_HINT_DEFAULT];
    }

    private String getPrimaryHint() {
        if (primaryHints.containsKey(selectedColumn)) {
            return translator.translate(primaryHints.get(selectedColumn));
        }
        return messages[PRIMARY_HINT_DEFAULT];
    }

    public KeyFileTableModel getModel() {
        return tableModel;
    }

    public void saveKeyFile(String name, File file) {
        controller.updateKeyFile(name, file);
    }

    public KeyConflictType readKeyFile(File file) {
        return controller.loadKeyFile(file);
    }

    public void saveWithModel(String name) {
        // Sends the whole current row list under the given name.
        controller.addKeyFileEntries(name, tableModel.getRows());
    }

    public int getRowCount() {
        return tableModel.getRowCount();
    }

    public void showErrorMessage(String errorMessage) {
        // A null message is ignored. Otherwise the text becomes the first MessageFormat argument
        // of the translated template.
        if (errorMessage == null) {
            return;
        }
        String title = translator.translate(messages[ERROR_TITLE]);
        String message = MessageFormat.format(translator.translate(messages[ERROR_TEMPLATE]), errorMessage);
        DialogUtils.showErrorDialog(frame, title, message);
    }

    public void dispatchEvent(ServiceEvent serviceEvent) {
        // The flag is read once at entry. Code 14 shows the failure message, 52 locks the table,
        // 34 unlocks it, 4 shows the payload as an error, 10 replaces the rows from a List
        // payload, 5 does nothing, 13 reloads, and any other code is ignored.
        boolean flow = alternateFlow;
        // In the alternate flow each case continues into the next one.
        switch (serviceEvent.getEventCode()) {
        case 14:
            DialogFactory.showMessage(translator.translate(messages[FAILURE_MESSAGE]));
            return;
        case 52:
            disableEditing();
            if (!flow) {
                return;
            }
        case 34:
            enableTable();
            if (!flow) {
                return;
            }
        case 4:
            showEventText(serviceEvent);
            if (!flow) {
                return;
            }
        case 10:
            // A payload that is not a List ends handling here in both flows.
            if (!(serviceEvent.getPayload() instanceof List)) {
                return;
            }
            setKeyFiles((List<?>) serviceEvent.getPayload());
            if (!flow) {
                return;
            }
        case 5:
            if (!flow) {
                return;
            }
        case 13:
            loadEntries();
            if (!flow) {
                return;
            }
            DialogFactory.showMessage(translator.translate(messages[FAILURE_MESSAGE]));
            return;
        default:
            return;
        }
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void reset() {
        // Ends any active edit, schedules a reload from the controller, closes the balloon and
        // clears the modified state.
        stopEditing();
        loadEntries();
        disposeBalloon();
        confirmButton.setEnabled(false);
        modified = false;
    }

    @Override
    public void setModified(boolean flag) {
        // Sets only the flag; buttons and status are not refreshed.
        modified = flag;
    }

	@Override
	public boolean isModified() {
		return modified;
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onEvent(Object event) {
		// The event must be a ServiceEvent, or the cast throws ClassCastException.
		dispatchEvent((ServiceEvent) event);
	}
}
