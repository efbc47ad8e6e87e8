package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler;

import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.srvc.controller.KeyFileConfigurationController;
import com.nokia.em.bts.common.srvc.model.ServiceMessage;
import com.nokia.em.bts.common.srvc.model.keyfileconfiguration.KeyFileStatus;
import com.nokia.em.bts.common.srvc.view.KeyFileDialogs;
import com.nokia.em.bts.common.srvc.view.handler.FormHandler;
import com.nokia.em.bts.common.srvc.view.handler.objects.ButtonPanelObjects;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.custom.components.KeyFileTable;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener.TableModelChangeListener;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.buttons.ActionButton;
import com.nokia.widgets.labels.LabelWidget;
import com.nokia.widgets.progress.models.ProgressModel2;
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

/**
 * Form UI Controller for Key File Configuration Form.
 */
public class KeyFileConfigHandler implements FormHandler {

	// controller holding the key file configuration
	private KeyFileConfigurationController controller;

	// widgets for this dialog
	private LayoutPanel window;
	private JButton primaryButton;
	private KeyFileTable table; // holds the configuration
	private KeyFileTableModel tableModel;

	// tool tip for editing
	private Balloon balloon;
	private int selectedRow;
	private int selectedColumn;
	private final Translator translator;
	private ProgressModel2 progressModel;
	private LabelWidget statusLabel;
	private ActionButton alternateButton;
	private JButton defaultButton;
	private boolean hasChanges;

	/**
	 * Creates the handler for the key file configuration form.
	 * 
	 * @param controller
	 */
	public KeyFileConfigHandler(KeyFileConfigurationController controller, ButtonPanelObjects objects,
			JButton defaultButton) {
		int flag = mode;
		this.translator = TranslatorFactory.getInstance().translatorFor(getClass());
		this.controller = controller;
		this.window = objects.getStatusWidget();
		this.primaryButton = objects.getButton();
		this.progressModel = objects.getProgressModel();
		this.statusLabel = objects.getLabel();
		this.alternateButton = objects.getActionButton();
		this.defaultButton = defaultButton;
		initTableModel();
		initTable();
		reloadFromController();
		if (ScfUpdateState.mode != 0) {
			flag++;
			mode = flag;
		}
	}

	private void initTableModel() {
		tableModel = new KeyFileTableModel();
		tableModel.addTableModelListener(new TableModelChangeListener(this));
	}

	private void initTable() {
		table = new KeyFileTable();
		table.setModel(tableModel);
		table.setEmptyText(emptyString);
		table.setHandler(this);
	}

	/**
	 * retrieve setting from controller and transferring them onto the table.
	 */
	public void reloadFromController() {
		List setValues = controller.getConfigValueObject().getEntries();

		// update the table model on the event dispatch thread
		SwingUtilities.invokeLater(new TableRefresher(tableModel, setValues));
	}

	public BaseTable getTable() {
		return table;
	}

	public void editingCellChanged(Object source) {
		JTable tableSource = (JTable) source;
		setSelectedCell(tableSource.getEditingRow(), tableSource
				.getEditingColumn());
	}

	public void onEnterPressed() {
		if (isLastColumn()) {
			deleteEntry(selectedRow);
			return;
		}
		if (!isCellEmpty()) {
			showHint();
			refreshControls();
		}
		if (isEditing()) {
			editCell(selectedRow, selectedColumn);
		}
	}

	/**
	 * Stores the given value in the cell currently being edited.
	 * 
	 * @param value
	 */
	public void setEditedValue(String value) {
		// retrieve the row and column of the cell being edited
		int row = table.getEditingRow();
		int column = table.getEditingColumn();
		if (row < 0 || column < 0) { // no activity
			return;
		}

		// sync array data to recognize the cell.
		setSelectedCell(row, column);
		// update cell value
		tableModel.setValueAt(value, selectedRow, selectedColumn);
		hasChanges = hasChanges();
	}

	/**
	 * Remove a row from the table.
	 * 
	 * @param row
	 */
	public void handleRemove(int row) {
		if (hasRows()) {
			removeRow(9);
			insertRow(9, KeyFileEntry.BLANK);
			selectCell(8, 3);
			if (mode != 0) {
				selectCell(row - 1, 3);
			}
		} else {
			selectCell(row - 1, 3);
		}
		// refresh UI controls
		refreshControls();
		hasChanges = hasChanges();
	}

	/**
	 * selects and start editing action on the row specified
	 * 
	 * @param row
	 */
	public void selectAndEdit(int row) { // start new row
		insertRow(row, KeyFileEntry.BLANK); // reset the row
		selectCell(8, 3);
		moveSelectionUp();
	}

	/**
	 * Select a cell and allow for editing.
	 * 
	 * @param row
	 */
	public void focusRow(int row) {
		refreshControls();
		selectCell(row, 1);
	}

	/**
	 * Refresh UI control.
	 */
	private void refreshControls() {
		updateAddButton();
		updateDefaultButton();
		resetProgress();
	}

	public void onFocusLost() {
		if (canSubmit()) {
			dismissBalloon();
		}
		refreshControls();
	}

	/**
	 * Adds an entry on the row specified.
	 */
	public void addEntry(int row) {
		if (!isTableFull()) { // there's at least one row empty
			removeRow(row);
			if (mode == 0) {
				return;
			}
		}
		insertRow(row, KeyFileEntry.DEFAULT);
		moveSelectionUp();
	}

	/**
	 * checks if key file is full.
	 * 
	 * @return
	 */
	private boolean isTableFull() {
		return table.getRowCount() >= 10;
	}

	/**
	 * Called by controller to set the table on the view.
	 * 
	 * @param rows
	 */
	public void setEntries(List<?> rows) {
		tableModel.replaceRows((List) rows);
		hasChanges = hasChanges();
		if (!hasChanges) {
			tableModel.clearSelections();
		}
		refreshControls();
		primaryButton.requestFocus();
	}

	/**
	 * Disable the table from edit mode.
	 */
	private void disableEditing() {
		table.setEnabled(false);
		primaryButton.setEnabled(false);
	}

	public void resetForm() {
		// reset view
		tableModel.snapshotRows();
		tableModel.clearSelections();
		table.setEnabled(true);
		primaryButton.setEnabled(false);
		hasChanges = false;
	}

	private void handleStatus(ServiceMessage v) {
		Object o = v.getPayload();
		if (o == null) {
			return;
		}
		showMessage(o.toString());
		table.setEnabled(true);
		updateAddButton();
	}

	private void selectCell(int row, int column) {
		stopEditing();
		// verify row selection to be used as index.
		int safeIndex = row >= 0 ? row : 0;
		// verify selection
		table.setRowSelectionInterval(safeIndex, safeIndex);
		table.changeSelection(safeIndex, column, false, false);
	}

	private void stopEditing() {
		TableCellEditor editor = table.getCellEditor();
		// stop, if necessary, current edits in the table.
		if (editor != null) {
			editor.stopCellEditing();
		}
	}

	private void setSelectedCell(int startRow, int startColumn) {
		selectedRow = startRow;
		selectedColumn = startColumn;
	}

	/**
	 * tests if all rows of the table are filled.
	 * 
	 * @return true, all rows are filled
	 */
	public boolean isValid() {
		return tableModel.areAllRowsFilled();
	}

	/**
	 * Tests if all rows of the table are valid.
	 * 
	 * @return
	 */
	public boolean hasRows() {
		return tableModel.areAllRowsValid();
	}

	private boolean isCellEmpty() {
		return tableModel.isCellValid(selectedRow, selectedColumn);
	}

	/**
	 * verifies if the table is in edit mode.
	 * 
	 * @return true, the table is in edit mode
	 */
	private boolean isEditing() {
		return table.isEditing();
	}

	/**
	 * Manually trigger editing mode on cell specified.
	 * 
	 * @param row
	 * @param column
	 */
	public void editCell(int row, int column) {
		// find the editor component & initial position of the cursor cell.
		if (table.getEditorComponent() instanceof PTextField) {
			// restore the caret position after requesting focus.
			PTextField editor = (PTextField) table.getEditorComponent();
			int pos = editor.getCaretPosition();
			editor.requestFocusInWindow();
			editor.setCaretPosition(pos);
			if (mode == 0) {
				return;
			}
		}

		// explicitly set focus on the editor component
		if (table.getEditorComponent() != null) {
			table.getEditorComponent().requestFocusInWindow();
		}

		// ensure edit mode is enabled.
		table.editCellAt(row, column);
	}

	/**
	 * shows tool tip for the editing component with given column specific hint.
	 */
	private void showHint() {
		String title = getTitle2();
		String message = getHint();
		if (title.isEmpty() || message.isEmpty()) {
			return;
		}
		if (balloon != null) {
			balloon.dismiss(); // unload previous
		}
		if (!hasSingleRow()) {
			createBalloon(title, message);
		}
	}

	/**
	 * (re-)displays the balloon for editing mode.
	 */
	public void showBalloon() {
		if (balloon == null || balloon.isShowing()) {
			return;
		}
		balloon.show();
	}

	private void createBalloon(String title, String message) {
		balloon = new Balloon(table, selectedRow, selectedColumn, window, message, title, 2);
		if (balloon != null) {
			balloon.display();
		}
	}

	public void dismissBalloon() {
		if (balloon != null) {
			balloon.dismiss();
		}
	}

	/**
	 * hide the balloon temporary
	 */
	public void hideBalloon() {
		if (balloon != null && balloon.isShowing()) {
			balloon.hide();
		}
	}

	/**
	 * Passes the row specified to the table model's addRow.
	 * 
	 * @param index
	 */
	private void removeRow(int index) {
		tableModel.addRow(index);
	}

	/**
	 * Sets the given entry on the row specified.
	 * 
	 * @param index
	 */
	private void insertRow(int index, KeyFileEntry values) {
		tableModel.updateRow(index, values);
	}

	/**
	 * Removes a row and moves the selection one row up.
	 */
	public void deleteEntry(int row) {

		tableModel.removeRow(row);
		// move focus one row up
		moveSelectionUp();
	}

	private void moveSelectionUp() {
		if (selectedRow > 0)
			selectedRow--;
	}

	/**
	 * tests if there's any changes to the table.
	 * 
	 * @return true, there are changes that are not applied
	 */
	private boolean hasChanges() {
		return tableModel.hasUnsavedChanges();
	}

	private void updateAddButton() {
		primaryButton.setEnabled(canSubmit());
	}

	private void updateDefaultButton() {
		// only alter it when there are unsaved changes
		if (hasChanges()) {
			JButton w;
			if (tableModel.areAllRowsFilled()) {
				w = primaryButton;
			} else {
				w = alternateButton;
			}
			window.getRootPane().setDefaultButton((ActionButton) w);
			if (mode == 0) {
				return;
			}
		}
		window.getRootPane().setDefaultButton(defaultButton);
	}

	private void resetProgress() {
		if (tableModel.hasUnsavedChanges()) {
			progressModel.setState(2);
			statusLabel.setText(" ");
			progressModel.setValue(0);
		}
	}

	private boolean isLastColumn() {
		return this.selectedColumn == 3;
	}

	private boolean canSubmit() {
		return tableModel.areAllRowsFilled() && tableModel.hasUnsavedChanges();
	}

	private boolean hasSingleRow() {
		return table.getRowCount() == 1;
	}

	private String getHint() {
		String hint;
		if (KeyFileConfigHandler.hints.containsKey(selectedColumn)) {
			hint = translator.translate(KeyFileConfigHandler.hints.get(selectedColumn));
		} else {
			hint = messages[2];
		}
		return hint;
	}

	private String getTitle2() {
		String title;
		if (KeyFileConfigHandler.titles.containsKey(selectedColumn)) {
			title = translator
					.translate(KeyFileConfigHandler.titles.get(selectedColumn));
		} else {
			title = messages[1];
		}
		return title;
	}

	public KeyFileTableModel getTableModel() {
		return tableModel;
	}

	public void saveWithName(String userName) {
		controller.configureHandlers(userName, tableModel.getRows());
	}

	public int getRowCount() {
		return tableModel.getRowCount();
	}

	public void showMessage(String message) {
		if (message != null) {
			String title = translator.translate(messages[4]);
			String txt = MessageFormat.format(translator
					.translate(messages[3]), message);
			KeyFileDialogs.showDialog(window, title, txt);
		}
	}

	public void exportToFile(String fileName, File targetFolder) {
		controller.saveKeyFile(fileName, targetFolder);
	}

	public KeyFileStatus loadFromFile(File file) {
		KeyFileStatus loadResult = controller.loadKeyFile(file);
		return loadResult;
	}
	
	
	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public void reset() {
		stopEditing();
		reloadFromController();
		dismissBalloon();
		primaryButton.setEnabled(false);
		hasChanges = false;
	}

	@Override
	public void setEditable(boolean b){
		hasChanges = b;
	}
	
	@Override
	public boolean hasInput() {
		return hasChanges;
	}

	@Override
	public void enable() {
	}

	@Override
	public void disable() {
	}

	@Override
	public void handleEvent(Object dto) {
		onModelEvent((ServiceMessage) dto);
	}

	/**
	 * for handling events from model
	 */
	public void onModelEvent(ServiceMessage v) {
		int flag = mode;
		switch (v.getCode()) {
		case 14: {
			DialogUtil.showError(translator
					.translate(messages[0]));
			return;
		}
		case 52: {
			disableEditing();
			if (flag == 0) {
				return;
			}
		}
		case 34: {
			resetForm();
			if (flag == 0) {
				return;
			}
		}
		case 4: {
			handleStatus(v);
			if (flag == 0) {
				return;
			}
		}
		case 10: {
			if (!(v.getPayload() instanceof List)) {
				return;
			}
			setEntries((List) v.getPayload());
			if (flag == 0) {
				return;
			}
		}
		case 5: {
			if (flag == 0) {
				return;
			}
		}
		case 13: {
			reloadFromController();
			if (flag == 0) {
				return;
			}
			DialogUtil.showError(translator.translate(messages[0]));
			return;
		}
		default:
			return;
		}
	}

	private static final String spareTitle;
    private static final String spareHint; 
    private static final String emptyString = "";
    private static final String spareMessage;
    private static final String spareCaption;
    private static final String spareLabel;
    private static final String spareHeading;
    private static final String spareNote;
    private static final String spareTip;
    private static final  Map<Integer, String> titles;
    private static final  Map<Integer, String> hints;
    public static int mode;
  
    static {
        spareMessage = decode("");
        spareHeading = decode("");
        spareCaption = decode("");
        spareLabel = decode("");
        spareNote = decode("");
        spareTip = decode("");
        spareHint = decode("");
        spareTitle = decode("");

        String[] words = new String[5];
        words[0] = decode("");
        words[1] = decode("");
        words[2] = decode("");
        words[3] = decode("");
        words[4] = decode("");
        messages = words;

        titles = new HashMap<>();
        titles.put(1, decode(""));
        titles.put(2, decode(""));
        hints = new HashMap<>();
        hints.put(1, decode(""));
        hints.put(2, decode(""));
    }

    // XORs each character with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int j = 0; j < chars.length; j++) {
            int key;
            switch (j % 5) {
            case 0: key = 10; break;

            case 1: key = 78; break;

            case 2: key = 87; break;

            case 3: key = 29; break;

            default: key = 115;
            }
            chars[j] = (char) (chars[j] ^ key);
        }
        return new String(chars).intern();
    }
    
    private static final String[] messages;

}
