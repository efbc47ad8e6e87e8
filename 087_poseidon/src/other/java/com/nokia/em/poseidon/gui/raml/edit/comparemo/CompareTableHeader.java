/*
 * Replaces a table's header with one whose column headers can be edited in place. A combo box
 * editor is placed over a header cell and filled with candidate nodes. When the user commits a
 * choice, the chosen node is written into the column's header value and that column's cells are
 * recomputed. The constructor copies the state of an existing header. startEditingAt installs the
 * editor component and registers this header as a listener, and editingStopped or editingCanceled
 * end in stopEditing, which removes the component and resets the editing column to -1. The editor,
 * its component and the editing column are shared state that holds only between those calls.
 */
package com.nokia.em.poseidon.gui.raml.edit.comparemo;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.Messages;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlNode;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;
import com.nokia.em.poseidon.gui.raml.edit.EditResources;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 * Custom table header for the compare view.
 * Implements table column editing functionality.
 */
public class CompareTableHeader extends JTableHeader implements CellEditorListener {

    /**
     * Message keys for the discard confirmation dialog, filled once by the static block below
     * through decode.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = {"", "", "", "", ""};
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    protected static final Messages messages = I18nManager.getInstance().getBundle(EditResources.class);

    /**
     * Non-null exactly while a column is being edited; isEditing and startEditingAt rely on this.
     */
    private TableCellEditor activeEditor;
    /**
     * Combo box added as a child of the header over the edited cell, and removed again in
     * stopEditing.
     */
    private JComponent editorComponent;
    private int editingColumn;
    /**
     * Cast from the table's model in the constructor; its cells and column items are rewritten
     * when a header selection changes.
     */
    private CompareTableModel tableModel;
    /**
     * Every node that can be offered in a header combo box; also passed to
     * CompareDialog2.createNode when a choice is committed.
     */
    private List<EditNode> columnItems;

    /**
     * Copies the state of the given header so this instance can replace it, but disables
     * reordering whatever the source header allowed. The table's model must be a CompareTableModel
     * or the cast throws.
     */
    public CompareTableHeader(JTableHeader header, List<EditNode> items) {
        this.table = header.getTable();
        this.columnModel = header.getColumnModel();
        this.reorderingAllowed = false;
        this.resizingAllowed = header.getResizingAllowed();
        this.updateTableInRealTime = header.getUpdateTableInRealTime();
        this.resizingColumn = header.getResizingColumn();
        this.draggedColumn = header.getDraggedColumn();
        this.draggedDistance = header.getDraggedDistance();
        this.setDefaultRenderer(header.getDefaultRenderer());
        this.tableModel = (CompareTableModel)this.table.getModel();
        this.columnItems = items;
        this.setBorder(header.getBorder());
    }

    /** Restores a string that is stored XOR-encoded in the class file. */
    private static String decode(String encoded) {
        final int[] key = {55, 124, 62, 45, 58};
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            // Each char is XORed with the key entry at its position modulo 5, so position 5 reuses
            // key[0] and position 7 uses key[2].
            chars[index] = (char) (chars[index] ^ key[index % key.length]);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /** Resets the UI of the table header. */
    @Override
    public void updateUI() {
        // Always installs the compare-specific UI, whatever the look and feel would supply, then
        // forces a new layout and repaint.
        setUI(new CompareTableHeaderUI());
        resizeAndRepaint();
        invalidate();
    }

    /**
     * Implements the CellEditorListener method.
     * 
     * @param e ChangeEvent
     */
    @Override
    public void editingStopped(ChangeEvent e) {
        // Runs when the combo box commits; the editor value is a ColumnHeaderValue that wraps the
        // chosen node.
        TableCellEditor editor = getCellEditor();
        if (editor != null) {
            Object value = editor.getCellEditorValue();
            EditNode newNode = ((ColumnHeaderValue)value).getNode();
            int column = getEditingColumnIndex();
            EditNode oldNode = ((ColumnHeaderValue)columnModel.getColumn(column).getHeaderValue()).getNode();
            // Nothing changes if the same node is chosen again, or if the column is locked and the
            // user does not confirm; in both cases only the editor is torn down.
            if (newNode.equals(oldNode)
                || (tableModel.isColumnLocked(column) && !confirmDiscard())) {
                stopEditing();
                return;
            }
            // The header value is set first; createNode then builds the node whose values refill
            // the column's cells.
            columnModel.getColumn(column).setHeaderValue(value);
            EditNode item = CompareDialog2.createNode((ColumnHeaderValue)value, columnItems);
            refreshColumn(item, column);
            stopEditing();
        }
    }

    private boolean confirmDiscard() {
        
        // Custom buttons let Yes carry a mnemonic. No is given as the initial value, so the
        // preselected answer keeps the current column.
        JButton yesButton = new JButton(messages.getString(STRINGS[1]));
        yesButton.setMnemonic(messages.getChar(STRINGS[4]));
        JButton noButton = new JButton(messages.getString(STRINGS[0]));
        Object[] buttons = new Object[] { yesButton, noButton };
        JOptionPane pane = new JOptionPane(
            messages.getString(STRINGS[3]), JOptionPane.QUESTION_MESSAGE,
            JOptionPane.YES_NO_OPTION, null, buttons, buttons[1]);
        yesButton.addActionListener(new ConfirmListener(this, pane));
        noButton.addActionListener(new DiscardListener(this, pane));
        JDialog dialog = pane.createDialog(this, messages.getString(STRINGS[2]));
        // JOptionPane dialogs are modal, so show blocks and getValue below is read only after the
        // dialog has closed.
        dialog.show();
        dialog.dispose();

        // the value is null when the dialog is closed without choosing a button
        Object result = pane.getValue();
        // Only YES_OPTION (0) counts as consent; any other Integer, a button object or null is
        // treated as a refusal.
        if (result instanceof Integer && ((Integer)result).intValue() == JOptionPane.YES_OPTION)
            return true;
        return false;
    }

    /**
     * Model rows are matched to the new node's visible items in order, so the n-th visible item
     * fills row n. Example: with items [hidden, A, B] and 5 rows, A fills row 0 and B fills row 1.
     * Visible items beyond the model's row count are skipped.
     */
    protected void refreshColumn(EditNode newNode, int index) {
        int modelRowIndex = 0;
        for (RamlNode item : newNode.getItems()) {
            // only visible items that still fit into the model take a row
            if (!(modelRowIndex < tableModel.getRowCount() && VisibilityFilter.isVisible(item)))
                continue;
            String modelValue = (String)tableModel.getValueAt(modelRowIndex, index);
            String newValue = null;
            // The root item shows the node's root value; every other item is formatted by
            // CompareTableBuilder.
            if (item.isRoot()) {
                newValue = newNode.getRootValue();
            }
            else {
                newValue = CompareTableBuilder.formatValue(newNode, item);
            }
            // A null value leaves the cell untouched, and text equal to the current cell is not
            // written again.
            if (newValue != null && !newValue.equals(modelValue)) { // final check if refresh is needed
                tableModel.setValueAt(newValue, modelRowIndex, index);
            }
            ++modelRowIndex;
        }
        // The column item is stored and the change fired even when no cell changed.
        tableModel.setColumnItem(index, newNode); // add new item
        tableModel.fireColumnChanged(index);
        
        // Skips the view refresh when the model has no columns left.
        if (tableModel.hasNoColumns())
            return;
        
        ((CompareTable)getTable()).refresh(); // update view
    }

    /**
     * Undoes startEditingAt. It detaches this listener, moves focus back to the header, removes
     * the combo box, then clears the editor and the index and repaints only the freed header cell.
     * The cell rectangle is read before the index is reset to -1.
     */
    private void stopEditing() {
        TableCellEditor editor = getCellEditor();
        if (editor != null) {
            editor.removeCellEditorListener(this);
            requestFocus();
            remove(editorComponent);
            int index = getEditingColumnIndex();
            Rectangle cellRect = getHeaderRect(index);
            setCellEditor(null);
            setEditingColumnIndex(-1);
            editorComponent = null;
            repaint(cellRect);
        }
    }

    /** Cancel editing. */
    @Override
    public void editingCanceled(ChangeEvent e) {
        stopEditing();
    }

    /**
     * Returns the editor component.
     * 
     * @return JComponent editor component
     */
    public JComponent getEditorComponent() {
        return editorComponent;
    }

    /**
     * Starts editing the header cell at the given column. An editor that is already active must
     * agree to stop first; if it refuses, false is returned and nothing changes. The event goes to
     * isCellEditable, so the column's editor decides whether this event starts editing.
     */
    public boolean startEditingAt(int column, MouseEvent event) {
        if (activeEditor != null) {
            if (!activeEditor.stopCellEditing())
                return false;
        }
        TableCellEditor cellEditor = getColumnEditor(column);
        if (cellEditor != null && cellEditor.isCellEditable(event)) {
            // The component is created, filled and placed over the header cell before the editor
            // and column index are recorded.
            editorComponent = createEditorComponent(cellEditor, column);
            populateComboBox(editorComponent, column);
            editorComponent.setBounds(getHeaderRect(column));
            add(editorComponent);
            editorComponent.validate();
            setCellEditor(cellEditor);
            setEditingColumnIndex(column);
            cellEditor.addCellEditorListener(this);
            return true;
        }
        return false;
    }

    /**
     * Fills the combo box from columnItems in list order. The column's current node appears as its
     * existing header value and is selected, the node shown in the other compared column is left
     * out, and every other node is wrapped in a new ColumnHeaderValue. The component must be a
     * JComboBox.
     */
    private void populateComboBox(Component comp, int column) {
        JComboBox combo = (JComboBox)comp;
        Object columnValue = columnModel.getColumn(column).getHeaderValue();
        // Removing index 0 until getItemAt(0) returns null empties the list.
        while (combo.getItemAt(0) != null) {
            combo.removeItemAt(0); // clear previous entries
        }
        TableColumn commonCompared;
        // Column 1 is paired with column 3 and every other column with column 1. So editing column
        // 3 hides column 1's node, and editing column 1 hides column 3's node.
        if (column == 1) {
            commonCompared = columnModel.getColumn(3);
        }
        else {
            commonCompared = columnModel.getColumn(1);
        }
        for (EditNode item : columnItems) {
            if (item.equals(((ColumnHeaderValue)columnValue).getNode())) {
                combo.addItem(columnValue); // current value
                combo.setSelectedItem(columnValue);
                continue;
            }
            if (item.equals(((ColumnHeaderValue)commonCompared.getHeaderValue()).getNode())) {
                // skip the node shown in the other compared column
                continue;
            }
            combo.addItem(new ColumnHeaderValue(item));
        }
    }

    /**
     * Returns the index of the column that's being edited.
     * 
     * @return int index of the modified column
     */
    public int getEditingColumnIndex() {
        return editingColumn;
    }

    /**
     * Sets the index of the column that's being edited.
     * 
     * @param modifiedColumn int index of the modified column
     */
    public void setEditingColumnIndex(int modifiedColumn) {
        editingColumn = modifiedColumn;
    }

    /**
     * Sets the editor that will handle editing tasks.
     * 
     * @param editor TableCellEditor editor that will handle editing tasks
     */
    public void setCellEditor(TableCellEditor editor) {
        // The listener moves from the old editor to the new one, so a replaced editor no longer
        // notifies this header.
        TableCellEditor oldEditor = this.activeEditor;
        this.activeEditor = editor;
        if (oldEditor != null)
            oldEditor.removeCellEditorListener(this);
        if (editor != null)
            editor.addCellEditorListener(this);
    }

    private JComponent createEditorComponent(TableCellEditor cellEditor, int index) {
        // The header value is handed to the editor in place of a cell value. Integer.MIN_VALUE is
        // passed as the row because no table row is involved.
        return (JComponent)cellEditor.getTableCellEditorComponent(getTable(), 
            columnModel.getColumn(index).getHeaderValue(), 
            true, Integer.MIN_VALUE, index);
    }

    public TableCellEditor getCellEditor() {
        return activeEditor;
    }

    /**
     * Returns a TableCellEditor that can be used to edit the column with the
     * given view index.
     * 
     * @param columnIndex int index of a view column
     * @return TableCellEditor editor
     */
    private TableCellEditor getColumnEditor(int columnIndex) {
        // The view index is turned into a model index, and that index is used to look up the
        // column again. Only a CompareColumn has an editor; any other column yields null, so
        // startEditingAt returns false.
        int modelIndex = columnModel.getColumn(columnIndex).getModelIndex();
        if (columnModel.getColumn(modelIndex) instanceof CompareColumn) {
            return ((CompareColumn)columnModel.getColumn(modelIndex)).getEditor();
        }
        return null;
    }

    /**
     * Returns true if editing is currently taking place.
     * 
     * @return boolean is editing
     */
    public boolean isEditing() {
        return activeEditor != null;
    }
}
