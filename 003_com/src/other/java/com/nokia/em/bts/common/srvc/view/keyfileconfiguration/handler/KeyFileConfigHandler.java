/*
 * Drives an editable key-file table: it builds a table model and table, loads entries from the
 * controller's key-file model onto the Swing event thread, and reacts to editing callbacks, row
 * insert, delete and move callbacks, and service events. In each case it adjusts the model, the
 * selected cell, a help balloon, and which button is enabled or the default. The last cell of
 * interest is kept in selectedRow and selectedColumn, which storeSelection sets and row removals
 * step back by one. A static toggleState, shared by every instance, changes branching in many
 * methods: when it is true, paths that would return early go on into the following steps.
 */
package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler;

import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.srvc.controller.ServiceController;
import com.nokia.em.bts.common.srvc.model.ServiceEvent;
import com.nokia.em.bts.common.srvc.model.keyfileconfiguration.ValidationResult;
import com.nokia.em.bts.common.srvc.view.DialogUtils;
import com.nokia.em.bts.common.srvc.view.handler.ViewHandler;
import com.nokia.em.bts.common.srvc.view.handler.objects.HandlerComponents;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.custom.components.KeyFileTable;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener.KeyFileTableListener;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.Panel;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.buttons.PushButton;
import com.nokia.widgets.labels.FormLabel;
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

public class KeyFileConfigHandler implements ViewHandler {
    /**
     * Column indices into the table model; FLAVOR_COLUMN (3) is also the value isLastRow compares
     * against.
     */
    private static final int NAME_COLUMN = 1;
    private static final int FLAVOR_COLUMN = 3;
    /**
     * Key characters for decrypt, chosen by character position modulo 5: DELTA_0 for positions 0,
     * 5, 10, and DELTA_4 for positions 4, 9.
     */
    private static final char DELTA_4 = 'G';
    private static final char DELTA_3 = '@';
    private static final char DELTA_2 = '\u001c';
    private static final char DELTA_1 = 'W';
    private static final char DELTA_0 = 'u';
    /**
     * Row cap checked by isTableFull; the row callbacks also use MAX_ENTRIES - 1 (9) and
     * MAX_ENTRIES - 2 (8) as fixed row indices.
     */
    private static final int MAX_ENTRIES = 10;

    private static final String DIALOG_TITLE_KEY;
    private static final String DIALOG_TEXT_KEY;
    private static final String EMPTY = "";

    private final MessageBundle messages;
    private ServiceController controller;

    private Panel frame;
    private JButton addButton;
    private KeyFileTable table;
    private KeyFileTableModel model;
    private Balloon balloon;
    /**
     * The stored cell starts at (0, 0) and anchors the balloon, the hint and label lookup, and
     * commitOrSelect.
     */
    private int selectedRow;
    private int selectedColumn;
    private ProgressModel progressModel;
    private FormLabel statusLabel;
    private PushButton okButton;
    private JButton defaultButton;
    /**
     * Recomputed from the model's unsaved-changes check after edits, deletes and setData, and
     * forced to false by enableEditing and reset.
     */
    private boolean modified;
    private static final String NAME_COLUMN_KEY;
    private static final String VALUE_HINT_KEY;
    private static final String VALUE_COLUMN_KEY;
    private static final String ERROR_MESSAGE_KEY;
    private static final String SAVE_MESSAGE_KEY;
    private static final String NAME_HINT_KEY;
    /**
     * Message keys exist only for columns 1 and 2; any other stored column falls back to
     * defaults[1] for labels and defaults[0] for hints.
     */
    private static final Map<Integer, String> labelsByColumn;
    private static final Map<Integer, String> hintsByColumn;
    /**
     * Public and static, so every handler and any outside code see and change the same flag.
     */
    public static boolean toggleState;
    /**
     * Five fallback strings: index 0 is the hint fallback, 1 the label fallback, 2 the
     * save-message key, 3 the error-body pattern key and 4 the error-title key.
     */
    private static final String[] defaults;

    public KeyFileConfigHandler(final ServiceController controller, final HandlerComponents objects,
        final JButton defaultButton) {
        // The shared flag is read first so that the flip at the end inverts the value seen on
        // entry.
        final boolean toggle = toggleState;
        this.messages = TranslatorFactory.getInstance().getBundle(this.getClass());
        this.controller = controller;
        this.frame = objects.getFrame();
        this.addButton = objects.getAddButton();
        this.progressModel = objects.getProgressModel();
        this.statusLabel = objects.getStatusLabel();
        this.okButton = objects.getOkButton();
        this.defaultButton = defaultButton;
        // initModel must run before initTable, because initTable installs this.model into the new
        // table.
        this.initModel();
        this.initTable();

        // Rows are loaded later on the event thread, so the table may still be empty when the
        // constructor returns.
        this.reloadData();

        // When the mode is nonzero, each construction inverts the flag for all instances.
        if (ScfUpdateState.mode != 0) {
            toggleState = !toggle;
        }
    }

    private void initModel() {
        this.model = new KeyFileTableModel();
        this.model.addTableModelListener(new KeyFileTableListener(this));
    }

    private void initTable() {
        this.table = new KeyFileTable();
        this.table.setModel(this.model);
        this.table.setEmptyText(EMPTY);
        this.table.setHandler(this);
    }

    public void reloadData() {
        // Entries are read on the calling thread, and only their insertion into the model is
        // deferred through invokeLater.
        final List data = this.controller.getKeyFileModel().getEntries();
        SwingUtilities.invokeLater(new EntriesLoader(this.model, data));
    }

    public BaseTable getTable() {
        return this.table;
    }

    public void onEditorStopped(final Object src) {
        // src must be a JTable or the cast throws; JTable reports -1 for row and column when no
        // cell is being edited.
        JTable table = (JTable) src;
        this.storeSelection(table.getEditingRow(), table.getEditingColumn());
    }

    public void commitOrSelect() {
        // When the stored column is 3, the stored row is removed and nothing else happens. For
        // example, stored (4, 3) removes row 4 and leaves selectedRow at 3.
        if (this.isLastRow()) {
            this.removeRow(this.selectedRow);
            return;
        }

        // If the stored cell is not valid in the model, a hint balloon is shown and the buttons
        // are refreshed; editing is then resumed on the stored cell if the table is still editing.
        if (!this.hasRowSelected()) {
            this.showBalloonIfNeeded();
            this.refreshButtons();
        }

        if (this.isEditing()) {
            this.editCell(this.selectedRow, this.selectedColumn);
        }
    }

    public void setEditorValue(final String value) {
        int editingRow = this.table.getEditingRow();
        int editingColumn = this.table.getEditingColumn();

        // Guards against the -1 indices JTable returns when no editor is active, so the value is
        // only written into a real cell.
        if (editingRow >= 0 && editingColumn >= 0) {
            this.storeSelection(editingRow, editingColumn);
            this.model.setValueAt(value, this.selectedRow, this.selectedColumn);
            this.modified = this.hasModifications();
        }
    }

    public void onRowDeleted(final int row) {
        // When every row is checked, row 9 is inserted and set as a placeholder and cell (8, 3) is
        // selected. Otherwise the row above the deleted one is selected; deleting row 0 selects
        // row -1, which selectCell clamps to 0.
        if (this.hasSelection()) {
            this.addRow(MAX_ENTRIES - 1);
            this.addRowOfType(MAX_ENTRIES - 1, KeyFileEntry.PLACEHOLDER);
            this.selectCell(MAX_ENTRIES - 2, FLAVOR_COLUMN);

            if (toggleState) {
                this.selectCell(row - 1, FLAVOR_COLUMN);
            }
        } else {
            this.selectCell(row - 1, FLAVOR_COLUMN);
        }

        this.refreshButtons();
        this.modified = this.hasModifications();
    }

    public void onRowInserted(final int row) {
        // The row is marked as a placeholder, then (8, 3) is selected and the stored row is
        // stepped back.
        this.addRowOfType(row, KeyFileEntry.PLACEHOLDER);
        this.selectCell(MAX_ENTRIES - 2, FLAVOR_COLUMN);
        this.decrementSelectedRow();
    }

    public void onRowMoved(final int row) {
        this.refreshButtons();
        this.selectCell(row, NAME_COLUMN);
    }

    private void refreshButtons() {
        this.updateSaveButton();
        this.updateDefaultButton();
        this.updateStatus();
    }

    public void onConfirm() {
        if (this.canSave()) {
            this.hideBalloonQuietly();
        }

        this.refreshButtons();
    }

    public void onRowAdded(final int row) {
        // Below the cap, a row is inserted at the index and the method stops unless the flag is
        // set. At 10 or more rows, no insert happens and the existing row at the index is marked
        // EDITABLE.
        if (!this.isTableFull()) {
            this.addRow(row);

            if (!toggleState) {
                return;
            }
        }

        this.addRowOfType(row, KeyFileEntry.EDITABLE);
        this.decrementSelectedRow();
    }

    private boolean isTableFull() {
        return this.table.getRowCount() >= MAX_ENTRIES;
    }

    public void setData(final List<?> data) {
        // After replacing entries, checks are cleared only when the model reports no unsaved
        // changes.
        this.model.replaceEntries((List) data);
        this.modified = this.hasModifications();

        if (!this.modified) {
            this.model.uncheckAll();
        }

        this.refreshButtons();
        this.addButton.requestFocus();
    }

    private void disableEditing() {
        this.table.setEnabled(false);
        this.addButton.setEnabled(false);
    }

    public void enableEditing() {
        // The current entries are snapshotted before checks and the modified flag are cleared; the
        // add button stays disabled until refreshButtons finds something savable.
        this.model.snapshotEntries();
        this.model.uncheckAll();
        this.table.setEnabled(true);
        this.addButton.setEnabled(false);
        this.modified = false;
    }

    private void onMessageError(final ServiceEvent event) {
        // Events without data are ignored; otherwise the error is shown and the table re-enabled.
        if (event.getData() == null) {
            return;
        }

        this.showError(event.getData().toString());
        this.table.setEnabled(true);
        this.updateSaveButton();
    }

    private void selectCell(final int row, final int column) {
        // Editing is stopped first so a pending editor value is committed before the selection
        // moves. A negative row is clamped to 0, and changeSelection with false, false replaces
        // the selection rather than extending it.
        this.stopEditing();
        int target = row >= 0 ? row : 0;
        this.table.setRowSelectionInterval(target, target);
        this.table.changeSelection(target, column, false, false);
    }

    private void stopEditing() {
        final TableCellEditor cellEditor = this.table.getCellEditor();
        if (cellEditor != null) {
            cellEditor.stopCellEditing();
        }
    }

    private void storeSelection(final int row, final int column) {
        this.selectedRow = row;
        this.selectedColumn = column;
    }

    public boolean isEmptyModel() {
        return this.model.allRowsValid();
    }

    public boolean hasSelection() {
        return this.model.allChecked();
    }

    private boolean hasRowSelected() {
        return this.model.isCellValid(this.selectedRow, this.selectedColumn);
    }

    private boolean isEditing() {
        return this.table.isEditing();
    }

    public void editCell(final int rowIndex, final int columnIndex) {
        // A text-field editor gets focus back with its caret where it was; unless the flag is set,
        // the method stops there without calling editCellAt on the given cell.
        if (this.table.getEditorComponent() instanceof PTextField) {
            PTextField textField = (PTextField) this.table.getEditorComponent();
            int caretPosition = textField.getCaretPosition();
            textField.requestFocusInWindow();
            textField.setCaretPosition(caretPosition);

            if (!toggleState) {
                return;
            }
        }

        if (this.table.getEditorComponent() != null) {
            this.table.getEditorComponent().requestFocusInWindow();
        }

        this.table.editCellAt(rowIndex, columnIndex);
    }

    private void showBalloonIfNeeded() {
        String label = this.getLabelText();
        String hint = this.getHintText();

        // No balloon when either text is empty. Any existing balloon is closed, and a new one is
        // only created when the table has more than one row; with one row, the closed balloon
        // stays referenced.
        if (label.isEmpty() || hint.isEmpty()) {
            return;
        }

        if (this.balloon != null) {
            this.balloon.close();
        }

        if (!this.isSingleRow()) {
            this.createBalloon(label, hint);
        }
    }

    public void showBalloon() {
        if (this.balloon != null && !this.balloon.isShowing()) {
            this.balloon.show();
        }
    }

    private void createBalloon(final String label, final String hint) {
        // The balloon is anchored at the stored cell, so storeSelection must run before it.
        this.balloon = new Balloon(this.table, this.selectedRow, this.selectedColumn, this.frame, hint, label, 2);

        if (this.balloon != null) {
            this.balloon.open();
        }
    }

    public void hideBalloonQuietly() {
        // Closes the balloon; hideBalloon only hides a showing one, which showBalloon can show
        // again.
        if (this.balloon != null) {
            this.balloon.close();
        }
    }

    public void hideBalloon() {
        if (this.balloon != null && this.balloon.isShowing()) {
            this.balloon.hide();
        }
    }

    private void addRow(final int index) {
        this.model.addRow(index);
    }

    private void addRowOfType(final int index, final KeyFileEntry type) {
        this.model.updateRow(index, type);
    }

    public void removeRow(final int row) {
        this.model.removeRow(row);
        this.decrementSelectedRow();
    }

    private void decrementSelectedRow() {
        // Never goes below 0, so repeated removals at the top keep the stored row at 0.
        if (this.selectedRow > 0) {
            --this.selectedRow;
        }
    }

    private boolean hasModifications() {
        return this.model.hasUnsavedChanges();
    }

    private void updateSaveButton() {
        // The add button doubles as the save control and is enabled only when all rows are valid
        // and unsaved changes exist.
        this.addButton.setEnabled(this.canSave());
    }

    private void updateDefaultButton() {
        if (this.hasModifications()) {
            // The add button must be a PushButton for this cast. With changes present, it becomes
            // the default when all rows are valid, and the OK button otherwise. Without changes,
            // or with the flag set, the button passed to the constructor becomes the default.
            PushButton pushButton = (PushButton) (this.model.allRowsValid() ? this.addButton : this.okButton);
            this.frame.getRootPane().setDefaultButton(pushButton);

            if (!toggleState) {
                return;
            }
        }

        this.frame.getRootPane().setDefaultButton(this.defaultButton);
    }

    private void updateStatus() {
        // Only acts when unsaved changes exist; it sets progress state 0x02, blanks the label and
        // zeroes the progress value.
        if (this.model.hasUnsavedChanges()) {
            this.progressModel.setState(0x02);
            this.statusLabel.setText(" ");
            this.progressModel.setValue(0);
        }
    }

    private boolean isLastRow() {
        return this.selectedColumn == 3;
    }

    private boolean canSave() {
        return this.model.allRowsValid() && this.model.hasUnsavedChanges();
    }

    private boolean isSingleRow() {
        return this.table.getRowCount() == 1;
    }

    private String getHintText() {
        if (hintsByColumn.containsKey(this.selectedColumn)) {
            return this.messages.getString(hintsByColumn.get(this.selectedColumn));
        }

        return defaults[0];
    }

    private String getLabelText() {
        if (labelsByColumn.containsKey(this.selectedColumn)) {
            return this.messages.getString(labelsByColumn.get(this.selectedColumn));
        }

        return defaults[1];
    }

    public KeyFileTableModel getModel() {
        return this.model;
    }

    public void saveFile(final String path, final File file) {
        this.controller.saveFile(path, file);
    }

    public ValidationResult loadFile(final File file) {
        return this.controller.loadFile(file);
    }

    public void saveToPath(final String path) {
        this.controller.saveEntries(path, this.model.getEntries());
    }

    public int getRowCount() {
        return this.model.getRowCount();
    }

    public void showError(final String message) {
        // A null message shows nothing. The title comes from defaults[4], and the message fills
        // placeholder {0} of the pattern at defaults[3].
        if (message != null) {
            String title = this.messages.getString(defaults[4]);
            String body = MessageFormat.format(this.messages.getString(defaults[3]), message);
            DialogUtils.showError(this.frame, title, body);
        }
    }

    public void handleMessage(final ServiceEvent event) {
        final boolean toggle = toggleState;

        // With the flag false, each case runs its own action and returns. With it true, control
        // falls through: for example, type 34 enables editing, handles an error, sets data if the
        // payload is a List, reloads and shows the save message. Type 10 with a non-List payload
        // always stops. Type 5 only acts when the flag is set.
        switch (event.getType()) {
            case 14: {
                Dialogs.showMessage(this.messages.getString(defaults[2]));
                return;
            }
            case 52: {
                this.disableEditing();

                if (!toggle) {
                    return;
                }
            }
            case 34: {
                this.enableEditing();

                if (!toggle) {
                    return;
                }
            }
            case 4: {
                this.onMessageError(event);

                if (!toggle) {
                    return;
                }
            }
            case 10: {
                if (!(event.getData() instanceof List)) {
                    return;
                }

                this.setData((List) event.getData());

                if (!toggle) {
                    return;
                }
            }
            case 5: {
                if (!toggle) {
                    return;
                }
            }
            case 13: {
                this.reloadData();

                if (!toggle) {
                    return;
                }

                Dialogs.showMessage(this.messages.getString(defaults[2]));
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void reset() {
        // Stops any editor, queues a reload, closes the balloon, disables the add button and
        // clears the modified flag.
        this.stopEditing();
        this.reloadData();
        this.hideBalloonQuietly();
        this.addButton.setEnabled(false);
        this.modified = false;
    }

    @Override
    public void setModified(boolean modified) {
        this.modified = modified;
    }

    @Override
    public boolean isModified() {
        return this.modified;
    }

    @Override
    public void onOpen() {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void onEvent(Object event) {
        // Any event that is not a ServiceEvent makes the cast throw.
        this.handleMessage((ServiceEvent) event);
    }

    // Applies the five-character XOR key to each character of the text.
    private static String decrypt(final String value) {
        // Each character is combined with its positional key, so applying the same keys again
        // restores the input. The result is interned, so equal results share one String instance.
        final char[] chars = value.toCharArray();

        for (int index = 0; index < chars.length; index++) {
            final char key;

            switch (index % 5) {
                case 0:
                    key = DELTA_0;
                    break;
                case 1:
                    key = DELTA_1;
                    break;
                case 2:
                    key = DELTA_2;
                    break;
                case 3:
                    key = DELTA_3;
                    break;
                default:
                    key = DELTA_4;
                    break;
            }

            chars[index] = (char) (chars[index] ^ key);
        }

        return new String(chars).intern();
    }

    static {
        // Every key, default and map value is computed once when the class loads, before any
        // constructor reads them.
        NAME_COLUMN_KEY = decrypt("");
        VALUE_COLUMN_KEY = decrypt("");
        NAME_HINT_KEY = decrypt("");
        DIALOG_TEXT_KEY = decrypt("");
        DIALOG_TITLE_KEY = decrypt("");
        VALUE_HINT_KEY = decrypt("");
        SAVE_MESSAGE_KEY = decrypt("");
        ERROR_MESSAGE_KEY = decrypt("");

        defaults = new String[] { decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt("") };

        labelsByColumn = new HashMap<Integer, String>();
        labelsByColumn.put(1, decrypt(""));
        labelsByColumn.put(2, decrypt(""));

        hintsByColumn = new HashMap<Integer, String>();
        hintsByColumn.put(1, decrypt(""));
        hintsByColumn.put(2, decrypt(""));
    }
}
