/*
 * Replaces a table's header with one whose column headers can be edited through a combo box, so
 * the user picks which candidate node each compared column shows. startEditing places the column's
 * own editor component over the header cell and registers the header as its listener;
 * editingStopped reads the chosen NodeWrapper and, if the node changed, asks before discarding
 * unsaved edits, then refills that column through fillColumn. Every editing session ends in
 * stopEditing, which detaches the component and resets the editing index to -1.
 */
package com.nokia.em.poseidon.gui.raml.edit.comparemo;

import com.nokia.em.poseidon.frameworks.i18n.I18nBundle;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.raml.metadata.ParameterMetadata;
import com.nokia.em.poseidon.frameworks.raml.RamlParameter;
import com.nokia.em.poseidon.gui.raml.edit.EditMessages;
import com.nokia.em.poseidon.gui.raml.edit.ManagedObject;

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

public class CompareHeader extends JTableHeader implements CellEditorListener {
    private JComponent editorComponent;
    private TableCellEditor cellEditor;
    private int editingColumn;
    private CompareTableModel model;
    private List<ManagedObject> candidates;

    /** Message keys, stored encoded. */
    private static final String[] messageKeys = { decode(""), decode(""), decode(""), decode(""), decode("") };

    protected static final I18nBundle messages = I18nManager.getInstance().getBundle(EditMessages.class);

    /**
     * Copies the layout and drag/resize state of an existing header, with column reordering always
     * disabled. The table's model must be a CompareTableModel, or the cast throws
     * ClassCastException.
     */
    public CompareHeader(JTableHeader header, List<ManagedObject> nodes) {
        super();
        table = header.getTable();
        columnModel = header.getColumnModel();
        reorderingAllowed = false;
        resizingAllowed = header.getResizingAllowed();
        updateTableInRealTime = header.getUpdateTableInRealTime();
        resizingColumn = header.getResizingColumn();
        draggedColumn = header.getDraggedColumn();
        draggedDistance = header.getDraggedDistance();
        setDefaultRenderer(header.getDefaultRenderer());
        model = (CompareTableModel)table.getModel();
        candidates = nodes;
        setBorder(header.getBorder());
    }

    /**
     * Decodes an encoded message key.
     */
    private static String decode(String encoded) {
        // Each character is XORed with one of five constants chosen by its index modulo 5; for
        // example, index 7 gives 7 % 5 = 2 and uses 75. Applying the same XOR again restores the
        // input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 97;
                    break;
                default:
                    key = 29;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /** Overriden to set a UI-delegate of the correct class. */
    @Override
    public void updateUI() {
        // Installs CompareHeaderUI in place of the look-and-feel's default delegate, then re-lays
        // out and repaints the header.
        setUI(new CompareHeaderUI());
        resizeAndRepaint();
        invalidate();
    }

    public void editingStopped(ChangeEvent e) {
        TableCellEditor editor = getCellEditor();
        if (editor != null) {
            Object sel = editor.getCellEditorValue();
            // The editor value and the column header value are both expected to be NodeWrapper
            // instances, so nodes are compared through getNode().
            ManagedObject selectedNode = ((NodeWrapper)sel).getNode();
            int col = getEditingColumnIndex();
            if(!selectedNode.equals(((NodeWrapper)columnModel.getColumn(col).getHeaderValue()).getNode())) {
                // Unsaved changes in the column are discarded only when confirmDiscard returns
                // true; a column with no changes is switched without asking.
                if(!model.isChangedFlag(col) || confirmDiscard()) {
                    columnModel.getColumn(col).setHeaderValue(sel);
                    fillColumn(CompareDialog.findNode((NodeWrapper)sel, candidates), col);
                    stopEditing();
                } else {
                    stopEditing();
                    return;
                }
            } else {
                stopEditing();
                return;
            }
        }
    }

    /**
     * Shows a Discard dialog.
     *
     * @return <code>true</code> if the discard was confirmed.
     */
    private boolean confirmDiscard() {
        final JButton button1 = new JButton(CompareHeader.messages.getString(CompareHeader.messageKeys[0]));
        button1.setMnemonic(CompareHeader.messages.getMnemonic(CompareHeader.messageKeys[4]));
        final JButton button2 = new JButton(CompareHeader.messages.getString(CompareHeader.messageKeys[3]));
        final Object[] options = { button1, button2 };
        // options[1], the dismiss button, is the initial selection.
        final JOptionPane optionPane = new JOptionPane(CompareHeader.messages.getString(CompareHeader.messageKeys[1]), 3, 0, null, options, options[1]);
        button1.addActionListener(new ConfirmListener(this, optionPane));
        button2.addActionListener(new DismissListener(this, optionPane));
        final JDialog dialog = optionPane.createDialog(this, CompareHeader.messages.getString(CompareHeader.messageKeys[2]));
        // The dialog blocks here until one of the two listeners sets a value on the option pane or
        // the dialog is closed.
        dialog.show();
        dialog.dispose();
        // ConfirmListener sets YES_OPTION, which is 0, so only the confirm button yields true;
        // dismissing or closing the dialog yields false.
        return Integer.valueOf(0).equals(optionPane.getValue());
    }       

    /**
     * Fills and sets the editor for the column.
     * 
     * @param node
     *            Reference node for filling.
     * @param column
     *            Column index.
     */
    protected void fillColumn(final ManagedObject node, final int column) {
        // The row advances only for metadata that EditableFilter accepts, so model rows line up
        // with accepted parameters in metadata order. Parameters past the model's row count are
        // skipped.
        int row = 0;
        for (final ParameterMetadata param : (List<ParameterMetadata>) node.getMetadata()) {
            if (row < model.getRowCount() && EditableFilter.accept(param)) {
                String val = (String) model.getValueAt(row, column);
                String newVal = null;
                // A path parameter shows the node's path. A complex parameter leaves newVal null,
                // so its row keeps its old value but still uses up a row.
                if (param.isPathParameter()) {
                    newVal = node.getPath();
                } else if (!param.isComplex()) {
                    RamlParameter p = node.getValue(param.getName());
                    if (null != p && null != p.getValue()) {
                        newVal = CompareDialog.formatValue(node, param);
                    } else {
                        newVal = "";
                    }
                }
                // Writes only when the value really differs, so unchanged cells do not trigger a
                // model update.
                if (null != newVal && !newVal.equals(val)) {
                    model.setValueAt(newVal, row, column);
                }
                row++;
            }
        }
        // After filling, the column's editor is bound to the new node and its changed flag is
        // cleared, so a later switch will not ask about discarding.
        model.setEditor(column, node);
        model.clearChanged(column);
        if (!model.isFiltered()) {
            ((ComparisonTable)getTable()).showDifferencesOnly();
        }
    }

    private void stopEditing() {
        TableCellEditor editor = getCellEditor();
        if (editor != null) {
            editor.removeCellEditorListener(this);
            requestFocus();
            remove(editorComponent);
            // The index is read before it is reset to -1 so that the repaint still covers the
            // header cell that was being edited.
            int index = getEditingColumnIndex();
            Rectangle cellRect = getHeaderRect(index);
            setCellEditor(null);
            setEditingColumnIndex(-1);
            editorComponent = null;
            repaint(cellRect);
        }
    }

    public void editingCanceled(ChangeEvent e) {
        stopEditing();
    }

    public JComponent getEditorComponent() {
        return editorComponent;
    }

    public boolean startEditing(int index, MouseEvent anEvent) {
        // A running edit must stop successfully before a new one can start; if the current editor
        // refuses, nothing changes.
        if (cellEditor != null && !cellEditor.stopCellEditing()) {
            return false;
        }
        TableCellEditor editor = getColumnEditor(index);
        // Only columns that are CompareColumn instances with their own editor can be edited, and
        // the mouse event must be accepted by that editor.
        if (editor == null || !editor.isCellEditable(anEvent)) {
            return false;
        }
        editorComponent = createEditorComponent(editor, index);
        populateComboBox(editorComponent, index);
        Rectangle cellRect = getHeaderRect(index);
        // The editor component is laid exactly over the clicked header cell.
        editorComponent.setBounds(cellRect.x, cellRect.y, cellRect
                .getBounds().width, cellRect.getBounds().height);
        add(editorComponent);
        editorComponent.validate();
        setCellEditor(editor);
        setEditingColumnIndex(index);
        editor.addCellEditorListener(this);
        return true;
    }

    /**
     * Fills the combo box with the selectable nodes.
     *
     * @param component
     *            Component.
     * @param column
     *            Column index.
     */
    private void populateComboBox(final Component component,
            final int column) {
        @SuppressWarnings("unchecked")
        final JComboBox comboBox = (JComboBox) component;
        final Object selProg = columnModel.getColumn(column)
                .getHeaderValue();
        // Removes every existing item before rebuilding the list from the candidates.
        while (comboBox.getItemAt(0) != null) {
            comboBox.removeItemAt(0);
        }
        // Columns 1 and 3 are treated as the two compared columns: editing column 1 reads column
        // 3's header, and any other index reads column 1's header.
        final TableColumn otherColumn = column == 1 ? columnModel.getColumn(3) : columnModel.getColumn(1);
        for (final ManagedObject node : candidates) {
            // The current selection reuses the existing header wrapper so that it can be selected.
            // The node shown in the other column is left out, so both columns cannot show the same
            // node.
            if(node.equals(((NodeWrapper)selProg).getNode())) {
                comboBox.addItem(selProg);
                comboBox.setSelectedItem(selProg);
            } else if(!node.equals(((NodeWrapper)otherColumn.getHeaderValue()).getNode())) {
                comboBox.addItem(new NodeWrapper(node));
            }
        }
    }

    /**
     * @return the editing column index
     */
    public int getEditingColumnIndex() {
        return editingColumn;
    }

    /**
     * @param column
     *            the column to set
     */
    public void setEditingColumnIndex(final int column) {
        this.editingColumn = column;
    }

    /**
     * Sets the cell editor.
     * 
     * @param anEditor
     *            the editor.
     */
    public void setCellEditor(final TableCellEditor anEditor) {
        // Moves the header's listener from the old editor to the new one; passing null just
        // detaches the old editor.
        TableCellEditor oldEditor = cellEditor;
        cellEditor = anEditor;
        if (oldEditor != null) {
            oldEditor.removeCellEditorListener(this);
        }
        if (anEditor != null) {
            anEditor.addCellEditorListener(this);
        }
    }

    private JComponent createEditorComponent(TableCellEditor editor,
            int column) {
        // The header value is used as the editor's initial value, and Integer.MIN_VALUE is passed
        // as the row because no table row is involved.
        JComponent component = (JComponent) editor
                .getTableCellEditorComponent(getTable(), columnModel
                        .getColumn(column).getHeaderValue(), true,
                        Integer.MIN_VALUE, column);
        return component;
    }

    /**
     * @return the cellEditor
     */
    public TableCellEditor getCellEditor() {
        return cellEditor;
    }

    /**
     * @param column
     *            The column in the view.
     * @return the editor for a column, if it is an instance of
     *         {@link CompareColumn}, or <code>null</code>.
     */
    private TableCellEditor getColumnEditor(int column) {
        // The view column's model index is used as an index back into the column model, and the
        // editor is taken from the column found there.
        int ci = columnModel.getColumn(column).getModelIndex();
        return columnModel.getColumn(ci) instanceof CompareColumn ? ((CompareColumn) columnModel
                .getColumn(ci)).getOwnEditor()
                : null;
    }

    /**
     * @return whether a cell editor is set
     */
    public boolean isEditing() {
        // Editing counts as active whenever an editor is set, independent of the editing column
        // index.
        return cellEditor != null;
    }
}
