/*
 * Drives an editable key-file table inside a form: it builds a table model and table, fills the
 * model from the controller's key-file list on the Swing event thread, and keeps the save button,
 * the root pane's default button, a progress model and a label in step with the model's
 * completeness and change flags. Cell edits and actions come back from the table through handler
 * callbacks that record a selected row and column. Later steps use that cell to pick balloon
 * hints, edit targets and removals. Server events arrive through dispatchEvent and handleEvent,
 * which can disable, reset, reload or refill the table, or show error and info dialogs, while
 * saving, loading and exporting key files are passed to the controller.
 */
package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler;

import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.srvc.controller.KeyFileController;
import com.nokia.em.bts.common.srvc.model.ServerEvent;
import com.nokia.em.bts.common.srvc.model.keyfileconfiguration.KeyFileData;
import com.nokia.em.bts.common.srvc.view.DialogUtils;
import com.nokia.em.bts.common.srvc.view.handler.ProgressHandler;
import com.nokia.em.bts.common.srvc.view.handler.objects.ViewObjects;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.custom.components.KeyFileTable;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener.TableChangeListener;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.FormPanel;
import com.nokia.widgets.balloon.BalloonTip;
import com.nokia.widgets.buttons.Button2;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.table.RamlElement;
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
 * Implements ProgressHandler so the enclosing view can query readiness, clear the form and push
 * server events in through dispatchEvent.
 */
public class KeyFileConfigHandler
  implements ProgressHandler
{
  private final Translator translator;
  private KeyFileController controller;
  private FormPanel parentComponent;
  private JButton addButton;
  private KeyFileTable table;
  private KeyFileTableModel tableModel;
  private BalloonTip balloon;
  /**
   * Last cell recorded by commitEdit or applyValue; handleAction treats column 3 as the remove
   * column, and decrementRow moves this row back by one without going below zero.
   */
  private int selectedRow;
  private int selectedColumn;
  private ProgressBarModel progressModel;
  private FormLabel label;
  private Button2 alternateButton;
  private JButton defaultButton;
  /**
   * Mirrors the model's hasChanges after loads and edits; reset and clear force it to false, and
   * setReady overrides it directly.
   */
  private boolean ready;
  /**
   * Index 0 is the error dialog title, 1 the error text pattern with one placeholder, 2 and 3 the
   * fallback balloon title and text, and 4 the info message shown for some server events.
   */
  private static final String[] messages = new String[5];
  /**
   * Both maps have keys only for columns 1 and 2, so any other selected column uses the fallbacks
   * in messages.
   */
  private static final Map<Integer, String> titleByMode = new HashMap<Integer, String>();
  private static final Map<Integer, String> messageByMode = new HashMap<Integer, String>();
  /**
   * Static counter raised by each constructor run while ScfUpdateState.active is set; several
   * methods stop early when it is zero, and handleEvent chains its cases only when it is non-zero.
   */
  public static int activationCount;
  
  public KeyFileConfigHandler(KeyFileController paramKeyFileController, ViewObjects paramViewObjects, JButton paramJButton)
  {
    // The count is read before any work, so an active construction stores that earlier count plus
    // one.
    int i = activationCount;
    this.translator = TranslatorFactory.getInstance().getTranslator(getClass());
    
    this.controller = paramKeyFileController;
    this.parentComponent = paramViewObjects.getParentComponent();
    this.addButton = paramViewObjects.getAddButton();
    this.progressModel = paramViewObjects.getProgressModel();
    this.label = paramViewObjects.getLabel();
    this.alternateButton = paramViewObjects.getAlternateButton();
    this.defaultButton = paramJButton;
    // The model must exist before initTable installs it, and loadList then queues the rows into
    // it.
    initTableModel();
    initTable();
    loadList();
    if (ScfUpdateState.active) {
      i++;
      activationCount = i;
    }
  }
  
  private void initTableModel()
  {
    this.tableModel = new KeyFileTableModel();
    // The listener holds this handler, so model changes call back into it.
    this.tableModel.addTableModelListener(new TableChangeListener(this));
  }
  
  private void initTable()
  {
    this.table = new KeyFileTable();
    this.table.setModel(this.tableModel);
    this.table.setEmptyText("");
    this.table.setHandler(this);
  }
  
  public void loadList()
  {
    List localList = this.controller.getModel().getKeyFiles();
    // The list is fetched on the calling thread but written into the model later on the event
    // dispatch thread, so the table is not yet filled when this returns.
    SwingUtilities.invokeLater(new LoadListTask(this.tableModel, localList));
  }
  
  public RamlElement getTable()
  {
    return this.table;
  }
  
  public void commitEdit(Object paramObject)
  {
    JTable localJTable = (JTable)paramObject;
    // Only records the editing cell; no value is written to the model here.
    setSelection(localJTable.getEditingRow(), localJTable.getEditingColumn());
  }
  
  public void handleAction()
  {
    // On column 3 the selected row is removed; otherwise, when the model reports the cell as not
    // valid, a hint balloon may appear and buttons and progress are refreshed, and a running edit
    // is refocused on the same cell.
    if (isOnLastColumn()) {
      removeRow(this.selectedRow);
    } else {
      if (!isRowModified())
      {
        showBalloonIfNeeded();
        refreshState();
      }
      if (isEditing()) {
        startEditing(this.selectedRow, this.selectedColumn);
      }
    }
  }
  
  public void applyValue(String paramString)
  {
    int i = this.table.getEditingRow();
    int j = this.table.getEditingColumn();
    // JTable reports -1 when no cell is being edited, so in that case the value is dropped.
    if ((i >= 0) && (j >= 0))
    {
      setSelection(i, j);
      this.tableModel.setValueAt(paramString, this.selectedRow, this.selectedColumn);
      this.ready = hasData();
      updateProgress();
    }
  }
  
  public void selectRowAfterRemove(int paramInt)
  {
    // When the model reports every row checked, an empty row is inserted at index 9, marked EMPTY,
    // and row 8 column 3 is selected before the row above the removed one; for example paramInt 0
    // gives selectCell(-1, 3), which clamps to row 0.
    if (canAdd())
    {
      deleteRow(9);
      setRowState(9, ConfigRow.EMPTY);
      selectCell(8, 3);
      if (activationCount != 0) {
        selectCell(paramInt - 1, 3);
      }
    }
    else
    {
      selectCell(paramInt - 1, 3);
    }
    refreshState();
    this.ready = hasData();
  }
  
  public void selectRow(int paramInt)
  {
    // Marks the given row EMPTY, then always moves the selection to row 8, column 3, and steps the
    // stored row back by one.
    setRowState(paramInt, ConfigRow.EMPTY);
    
    selectCell(8, 3);
    
    decrementRow();
  }
  
  public void editRow(int paramInt)
  {
    refreshState();
    selectCell(paramInt, 1);
  }
  
  public void refreshButtons()
  {
    if (canSave()) {
      disposeBalloon();
    }
    updateButtons();
  }
  
  public void insertRow(int paramInt)
  {
    // Below 10 rows an empty row is inserted at the index, and with a zero counter nothing more
    // happens; otherwise the row is marked NEW and the stored row moves up by one.
    if (!isTableFull())
    {
      deleteRow(paramInt);
      if (activationCount == 0) {
        return;
      }
    }
    setRowState(paramInt, ConfigRow.NEW);
    
    decrementRow();
  }
  
  private boolean isTableFull()
  {
    return this.table.getRowCount() >= 10;
  }
  
  public void setItems(List<?> paramList)
  {
    // When the loaded rows report no changes, the selection is cleared; focus then goes to the add
    // button.
    this.tableModel.loadRows((List)paramList);
    this.ready = hasData();
    if (!this.ready) {
      this.tableModel.deselectAll();
    }
    refreshState();
    this.addButton.requestFocus();
  }
  
  private void refreshState()
  {
    updateButtons();
    updateProgress();
  }
  
  private void updateButtons()
  {
    updateSaveButton();
    updateDefaultButton();
  }
  
  private void disableEditing()
  {
    this.table.setEnabled(false);
    this.addButton.setEnabled(false);
  }
  
  public void reset()
  {
    // Snapshots the current rows before clearing the selection; the add button stays off until a
    // later refresh enables it.
    this.tableModel.snapshotRows();
    this.tableModel.deselectAll();
    this.table.setEnabled(true);
    this.addButton.setEnabled(false);
    this.ready = false;
  }
  
  private void showServerMessage(ServerEvent paramServerEvent)
  {
    // Events without data are ignored and leave the table state untouched.
    if (paramServerEvent.getData() == null) {
      return;
    }
    showError(paramServerEvent.getData().toString());
    this.table.setEnabled(true);
    
    updateSaveButton();
  }
  
  private void selectCell(int paramInt1, int paramInt2)
  {
    // Stopping the editor first asks Swing to accept the pending value before the selection moves.
    stopEditing();
    // Negative rows clamp to 0, as happens when selecting the row above row 0.
    int i = paramInt1 >= 0 ? paramInt1 : 0;
    
    this.table.setRowSelectionInterval(i, i);
    this.table.changeSelection(i, paramInt2, false, false);
  }
  
  private void stopEditing()
  {
    TableCellEditor localTableCellEditor = this.table.getCellEditor();
    if (localTableCellEditor != null) {
      localTableCellEditor.stopCellEditing();
    }
  }
  
  private void setSelection(int paramInt1, int paramInt2)
  {
    this.selectedRow = paramInt1;
    this.selectedColumn = paramInt2;
  }
  
  public boolean hasChanges()
  {
    // Returns the model's completeness flag, not its change flag.
    return this.tableModel.isAllComplete();
  }
  
  public boolean canAdd()
  {
    return this.tableModel.isAllChecked();
  }
  
  private boolean isRowModified()
  {
    return this.tableModel.isCellValid(this.selectedRow, this.selectedColumn);
  }
  
  private boolean isEditing()
  {
    return this.table.isEditing();
  }
  
  public void startEditing(int paramInt1, int paramInt2)
  {
    // For a text field editor, the caret position is read before the focus request and restored
    // after it; with a zero counter the method stops there without calling editCellAt.
    if (this.table.getEditorComponent() instanceof PTextField)
    {
      PTextField localPTextField = (PTextField)this.table.getEditorComponent();
      int i = localPTextField.getCaretPosition();
      localPTextField.requestFocusInWindow();
      localPTextField.setCaretPosition(i);
      if (activationCount == 0) {
        return;
      }
    }
    if (this.table.getEditorComponent() != null) {
      this.table.getEditorComponent().requestFocusInWindow();
    }
    this.table.editCellAt(paramInt1, paramInt2);
  }
  
  private void showBalloonIfNeeded()
  {
    String str1 = getTitle();
    String str2 = getDescription();
    // No balloon when either the title or the description translates to an empty string.
    if ((str1.isEmpty()) || (str2.isEmpty())) {
      return;
    }
    if (this.balloon != null) {
      this.balloon.close();
    }
    // Any open balloon is closed first, and with exactly one row no new balloon is created.
    if (!hasSingleRow()) {
      createBalloon(str1, str2);
    }
  }
  
  public void showBalloon()
  {
    if ((this.balloon != null) && (!this.balloon.isShowing())) {
      this.balloon.show();
    }
  }
  
  private void createBalloon(String paramString1, String paramString2)
  {
    // The balloon is anchored at the stored cell and receives the description before the title.
    this.balloon = new BalloonTip(this.table, this.selectedRow, this.selectedColumn, 
      this.parentComponent, paramString2, paramString1, 2);
    if (this.balloon != null) {
      this.balloon.display();
    }
  }
  
  public void disposeBalloon()
  {
    if (this.balloon != null) {
      this.balloon.close();
    }
  }
  
  public void hideBalloon()
  {
    if ((this.balloon != null) && (this.balloon.isShowing())) {
      this.balloon.hide();
    }
  }
  
  private void deleteRow(int paramInt)
  {
    // Inserts an empty row through the model at the given index rather than deleting one.
    this.tableModel.insertEmptyRow(paramInt);
  }
  
  private void setRowState(int paramInt, ConfigRow paramConfigRow)
  {
    this.tableModel.updateRow(paramInt, paramConfigRow);
  }
  
  public void removeRow(int paramInt)
  {
    this.tableModel.removeRow(paramInt);
    
    decrementRow();
  }
  
  private void decrementRow()
  {
    if (this.selectedRow > 0) {
      this.selectedRow -= 1;
    }
  }
  
  private boolean hasData()
  {
    return this.tableModel.hasChanges();
  }
  
  private void updateSaveButton()
  {
    this.addButton.setEnabled(canSave());
  }
  
  private void updateDefaultButton()
  {
    // With changes, the default becomes addButton when all rows are complete, otherwise
    // alternateButton; a non-zero counter then replaces either with the button passed to the
    // constructor, which is also used when there are no changes.
    if (hasData())
    {
      Object localObject = this.alternateButton;
      if (this.tableModel.isAllComplete()) {
        localObject = this.addButton;
      }
      this.parentComponent.getRootPane().setDefaultButton((Button2)localObject);
      if (activationCount == 0) {
        return;
      }
    }
    this.parentComponent.getRootPane().setDefaultButton(this.defaultButton);
  }
  
  private void updateProgress()
  {
    // Only when the model has changes is the progress model set to state 2 and value 0 and the
    // label blanked; otherwise progress is left as it was.
    if (this.tableModel.hasChanges())
    {
      this.progressModel.setState(2);
      this.label.setText(" ");
      this.progressModel.setValue(0);
    }
  }
  
  private boolean isOnLastColumn()
  {
    return this.selectedColumn == 3;
  }
  
  private boolean canSave()
  {
    // Saving needs every row complete and at least one change.
    return (this.tableModel.isAllComplete()) && (this.tableModel.hasChanges());
  }
  
  private boolean hasSingleRow()
  {
    return this.table.getRowCount() == 1;
  }
  
  private String getDescription()
  {
    if (messageByMode.containsKey(Integer.valueOf(this.selectedColumn))) {
      return this.translator.translate((String)messageByMode.get(Integer.valueOf(this.selectedColumn)));
    }
    return messages[3];
  }
  
  private String getTitle()
  {
    if (titleByMode.containsKey(Integer.valueOf(this.selectedColumn))) {
      return this.translator.translate((String)titleByMode.get(Integer.valueOf(this.selectedColumn)));
    }
    return messages[2];
  }
  
  public KeyFileTableModel getModel()
  {
    return this.tableModel;
  }
  
  public void saveKeyFile(String paramString, File paramFile)
  {
    this.controller.saveKeyFile(paramString, paramFile);
  }
  
  public KeyFileData loadKeyFile(File paramFile)
  {
    return this.controller.loadKeyFile(paramFile);
  }
  
  public void exportKeyFile(String paramString)
  {
    this.controller.exportKeyFile(paramString, this.tableModel.getRows());
  }
  
  public int getRowCount()
  {
    return this.tableModel.getRowCount();
  }
  
  public void showError(String paramString)
  {
    if (paramString != null)
    {
      String str1 = this.translator.translate(messages[0]);
      // The server text fills the first placeholder of the translated pattern.
      String str2 = MessageFormat.format(this.translator.translate(messages[1]), new Object[] { paramString });
      DialogUtils.showError(this.parentComponent, str1, str2);
    }
  }
  
  public void handleEvent(ServerEvent paramServerEvent)
  {
    // The counter is read once, so every chained case below checks the same value.
    int i = activationCount;
    // Type 14 shows the info message; with a zero counter, 52 disables editing, 34 resets, 4 shows
    // the server text, 10 refills from list data, 5 does nothing and 13 reloads, each stopping
    // after its own step. With a non-zero counter, 52 runs disable, reset, the server text, then
    // the refill, reload and info message, but stops at the refill step when the data is not a
    // List.
    switch (paramServerEvent.getType())
    {
    case 14: 
      DialogUtil.showMessage(this.translator.translate(messages[4]));
      return;
    case 52: 
      disableEditing();
      if (i == 0) {
        return;
      }
    case 34: 
      reset();
      if (i == 0) {
        return;
      }
    case 4: 
      showServerMessage(paramServerEvent);
      if (i == 0) {
        return;
      }
    case 10: 
      if (!(paramServerEvent.getData() instanceof List)) {
        return;
      }
      setItems((List)paramServerEvent.getData());
      if (i == 0) {
        return;
      }
    case 5: 
      if (i == 0) {
        return;
      }
    case 13: 
      loadList();
      if (i == 0) {
        return;
      }
      DialogUtil.showMessage(this.translator.translate(messages[4]));
      return;
    default: 
      return;
    }
  }
  
  @Override
  public String getName()
  {
    return null;
  }
  
  @Override
  public void clear()
  {
    // Editing is stopped before the reload is queued, and the add button and readiness are cleared
    // at once, before the queued rows arrive.
    stopEditing();
    
    loadList();
    
    disposeBalloon();
    this.addButton.setEnabled(false);
    this.ready = false;
  }
  
  @Override
  public void setReady(boolean paramBoolean)
  {
    this.ready = paramBoolean;
  }
  
  @Override
  public boolean isReady()
  {
    return this.ready;
  }
  
  @Override
  public void onShow() {}
  
  @Override
  public void onHide() {}
  
  @Override
  public void dispatchEvent(Object paramObject)
  {
    // Any object that is not a ServerEvent fails this cast with a ClassCastException.
    handleEvent((ServerEvent)paramObject);
  }
  
  static
  {
    messages[0] = decode("");
    messages[1] = decode("");
    messages[2] = decode("");
    messages[3] = decode("");
    messages[4] = decode("");
    
    titleByMode.put(Integer.valueOf(1), decode(""));
    
    titleByMode.put(Integer.valueOf(2), decode(""));
    
    messageByMode.put(Integer.valueOf(1), decode(""));
    
    messageByMode.put(Integer.valueOf(2), decode(""));
  }
  
  // XORs each character with a five-value rotating key
  private static String decode(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    for (int i = 0; i < arrayOfChar.length; i++)
    {
      int j;
      switch (i % 5)
      {
      case 0: 
        j = 96;
        break;
      case 1: 
        j = 108;
        break;
      case 2: 
        j = 93;
        break;
      case 3: 
        j = 98;
        break;
      default: 
        j = 79;
      }
      arrayOfChar[i] = (char)(arrayOfChar[i] ^ j);
    }
    // Interning returns the canonical String instance for the decoded text.
    return new String(arrayOfChar).intern();
  }
}
