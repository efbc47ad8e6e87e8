/*
 * Replaces a table's header with one whose comparison column headers can be edited through a combo
 * box to choose which source node that column shows. beginEditing takes the ComboTableColumn
 * editor for the clicked column, fills its combo with NodeWrapper choices, lays it over the header
 * cell and records it in cellEditor, editorComponent and editingColumn. When the editor stops,
 * editingStopped may ask for confirmation, stores the chosen wrapper as the header value and has
 * applyValues rewrite that column's cells from the chosen node; endEditing then removes the
 * component and resets that shared state. The table model must be a CompareTableModel and the
 * table a ComparisonTable.
 */
package com.nokia.em.poseidon.gui.raml.edit.comparemo;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataElement2;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.gui.raml.edit.EditMessages;
import com.nokia.em.poseidon.gui.raml.edit.RamlNode;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Iterator;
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

public class CompareTableHeader extends JTableHeader implements CellEditorListener

{

    //------------------------------- attributes ----------------------------

    private TableCellEditor cellEditor;

    private JComponent editorComponent;
    /**
     * View index of the header cell being edited, or -1 after endEditing.
     */
    private int editingColumn;

    private CompareTableModel model;

    private List<RamlNode> sources;

    //--------------------------------- methods ----------------------------- 

    /** Message bundle used by this header. */
    protected final static ResourceNode messages;
    /**
     * Five resource keys, used only by confirmOverwrite for the prompt text, the dialog title, the
     * "no" label, the "yes" mnemonic and the "yes" label.
     */
    private static final String[] keys;

    static
    {
        // message keys are stored XOR-encoded
        String[] encoded = new String[] { "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            for (int j = 0; j < chars.length; j++)
            {
                int mask;
                // The mask repeats every five characters, e.g. a character at index 7 uses 7 % 5 =
                // 2, so it is XORed with 46.
                switch (j % 5)
                {
                    case 0:
                        mask = 104;
                        break;
                    case 1:
                        mask = 117;
                        break;
                    case 2:
                        mask = 46;
                        break;
                    case 3:
                        mask = 41;
                        break;
                    default:
                        mask = 17;
                        break;
                }
                chars[j] = (char) (chars[j] ^ mask);
            }
            // Interned so each decoded key shares one String instance with equal literals.
            decoded[n] = new String(chars).intern();
        }
        keys = decoded;
        messages = I18nManager.getInstance().getResourceNode(EditMessages.class);
    }

    /**
     * Copies state from the header being replaced, but the table model must be a CompareTableModel
     * or the cast below throws ClassCastException.
     */
    public CompareTableHeader(JTableHeader p_header, List<RamlNode> p_sources)

    {
        table = p_header.getTable();

        columnModel = p_header.getColumnModel();

        // Reordering stays off because populateComboBox and the model address the compared columns
        // by fixed positions 1 and 3.
        reorderingAllowed = false;

        resizingAllowed = p_header.getResizingAllowed();

        updateTableInRealTime = p_header.getUpdateTableInRealTime();

        resizingColumn = p_header.getResizingColumn();

        draggedColumn = p_header.getDraggedColumn();

        draggedDistance = p_header.getDraggedDistance();

        setDefaultRenderer(p_header.getDefaultRenderer());

        this.model = (CompareTableModel)table.getModel();

        this.sources = p_sources;

        setBorder(p_header.getBorder());
    }

    public void updateUI()

    {
        // Installs ComparisonHeaderUI in place of the look-and-feel delegate, then relays out the
        // header.
        setUI(new ComparisonHeaderUI());

        resizeAndRepaint();

        invalidate();
    }

    /**
     * Called when the combo editor commits; the editor value must be a NodeWrapper, or the cast
     * throws.
     */
    public void editingStopped(final ChangeEvent p_cee)

    {
        TableCellEditor editor = getCellEditor();

        if (editor != null)

        {
            Object value = editor.getCellEditorValue();

            RamlNode node = ((NodeWrapper) value).getNode();

            int col = getEditingColumn();

            RamlNode currentNode = ((NodeWrapper) columnModel.getColumn(col).getHeaderValue()).getNode();

            // Picking the node already shown ends editing with no change; the confirmation dialog
            // is shown only when the column holds unsaved edits, thanks to short-circuit
            // evaluation.
            if (node.equals(currentNode) || (this.model.isEditing(col) && !confirmOverwrite()))

            {
                endEditing();

                return;
            }
            // The header value is set before the cells are refreshed, so the header and cells show
            // the same node once applyValues returns.
            columnModel.getColumn(col).setHeaderValue(value);
            applyValues(CompareUtil.findNode((NodeWrapper) value, this.sources), col);

            endEditing();
        }
    }    

    /**
     * Shows a modal yes/no dialog and returns true only when "yes" was pressed; "no" is the
     * initial selection.
     */
    private boolean confirmOverwrite()
    {       
        final JButton yes = new JButton(messages.getString(keys[4]));
        yes.setMnemonic(messages.getMnemonic(keys[3]));
        final JButton no = new JButton(messages.getString(keys[2]));
        
        Object[] options = {yes, no};
        
        final JOptionPane pane = new JOptionPane(messages.getString(keys[0]),
                JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION,
                null, options, options[1]);
        
        // Custom buttons do not set the pane value by themselves, so each listener stores the
        // matching option, which closes the dialog.
        yes.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent p_ae)
            {
                pane.setValue(JOptionPane.YES_OPTION);
            }
            
        });
        
        no.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent p_ae)
            {
                pane.setValue(JOptionPane.NO_OPTION);
            }
            
        });
        
        JDialog dialog = pane.createDialog(this, messages.getString(keys[1]));
        
        // Blocks until the modal dialog closes; dispose then frees its native resources.
        dialog.show();
        dialog.dispose();
        
        
        // closing the dialog leaves no Integer value and counts as "no"
        if ((pane.getValue() instanceof Integer) && ((Integer)pane.getValue()).intValue() == JOptionPane.YES_OPTION)
            return true;
        
        else
            return false;
    }
    
    /**
     * Rewrites column p_col from p_node's properties, then makes p_node that column's source and
     * clears its edit flag.
     */
    protected void applyValues(final RamlNode p_node, final int p_col)

    {
        int i = 0;

        // Row i advances only for visible level-1 properties, so table rows must follow that
        // order; e.g. properties A (visible, level 1), B (hidden), C (visible, level 1) map to
        // rows 0 and 1.
        for (Iterator it = p_node.getProperties().iterator(); it.hasNext();)

        {
            MetadataElement2 rprop = (MetadataElement2) it.next();
            if (!rprop.isVisible() || rprop.getLevel() != 1) continue;

            String value = (String) this.model.getValueAt(i, p_col);
            String currentValue = null;

            // Complex properties leave currentValue null, so their cell is kept, but they still
            // use up a row.
            if (rprop.isNameProperty())
              currentValue = p_node.getDisplayName();
            else if (!rprop.isComplex())

            {
                RamlElement metadata = p_node.getMetadata(rprop.getName());
                if ((metadata != null) && (metadata.getValue() != null))
                  currentValue = CompareUtil.getValueString(p_node, rprop);
                else
                  currentValue = "";
            }
            // model.setValueAt compares against the old source and may set the edit flag;
            // clearEditing below resets it after setSource.
            if ((currentValue != null) && (!currentValue.equals(value))) {
              this.model.setValueAt(currentValue, i, p_col);
            }

            i++;
        }

        this.model.setSource(p_col, p_node);
        this.model.clearEditing(p_col);
        // Once the model is unmodified, the table is refreshed to its differences-only view.
        if (!this.model.isModified()) {
          ((ComparisonTable)getTable()).showDifferencesOnly();
        }
    }

    /**
     * Does nothing when no edit is active, so calling it twice is harmless.
     */
    private void endEditing()

    {
        TableCellEditor editor = getCellEditor();

        if (editor != null)

        {
            editor.removeCellEditorListener(this);

            // Focus moves back to the header before the editor component that may own it is
            // removed.
            requestFocus();

            remove(this.editorComponent);

            // The rectangle is taken while editingColumn still holds the column, because it is
            // reset to -1 just after.
            Rectangle cellRect = getHeaderRect(getEditingColumn());

            setCellEditor(null);
            setEditingColumnIndex(-1);
            this.editorComponent = null;

            repaint(cellRect);
        }
    }

    public void editingCanceled(final ChangeEvent p_cee)

    {
        endEditing();
    }

    public JComponent getEditorComponent()

    {
        return this.editorComponent;
    }

    /**
     * Starts header editing of column p_col; returns false if a running edit refuses to stop, the
     * column is not a ComboTableColumn, or the editor rejects the mouse event.
     */
    public boolean beginEditing(final int p_col, final MouseEvent p_me)

    {

        // A running edit is stopped first; stopCellEditing fires editingStopped, which commits it.
        if ((this.cellEditor != null) && (!this.cellEditor.stopCellEditing())) return false;

        TableCellEditor editor = getColumnEditor(p_col);

        if ((editor != null) && (editor.isCellEditable(p_me)))

        {
            this.editorComponent = createEditorComponent(editor, p_col);

            // The component must be a JComboBox, as ComboTableColumn builds.
            populateComboBox(this.editorComponent, p_col);

            // The editor is placed exactly over the header cell as a child of the header.
            this.editorComponent.setBounds(getHeaderRect(p_col));

            add(this.editorComponent);
            this.editorComponent.validate();
            setCellEditor(editor);

            setEditingColumnIndex(p_col);

            editor.addCellEditorListener(this);

            return true;
        }

        return false;
    }

    /**
     * Rebuilds the combo from sources: the column's current node is kept as its existing wrapper
     * and selected, and the node shown in the other compared column is left out, e.g. sources A,
     * B, C with A in column 1 and C in column 3 give A (selected), B when editing column 1.
     */
    private void populateComboBox(final Component p_editorComponent, final int p_col)

    {
        JComboBox combo = (JComboBox) p_editorComponent;
        Object currentValue = this.columnModel.getColumn(p_col).getHeaderValue();
        // Empties the combo by removing the first item until getItemAt(0) returns null.
        while (combo.getItemAt(0) != null)
            combo.removeItemAt(0);

        TableColumn leftColumn = null;
        // Column 1 is paired with column 3; any other column index is paired with column 1.
        if (p_col == 1)
            leftColumn = this.columnModel.getColumn(3);
        else

            leftColumn = this.columnModel.getColumn(1);

        for (Iterator it = this.sources.iterator(); it.hasNext();)

        {
            RamlNode source = (RamlNode) it.next();
            if (source.equals(((NodeWrapper)currentValue).getNode()))
            {
                combo.addItem(currentValue);
                combo.setSelectedItem(currentValue);
                continue;
            }
            if (!source.equals(((NodeWrapper)leftColumn.getHeaderValue()).getNode()))
            {
                combo.addItem(new NodeWrapper(source));
            }
        }
    }

    public int getEditingColumn()

    {
        return this.editingColumn;
    }

    public void setEditingColumnIndex(final int p_index)

    {
        this.editingColumn = p_index;
    }

    /**
     * Moves this header's listener from the old editor to the new one; passing null only
     * unregisters.
     */
    public void setCellEditor(final TableCellEditor p_cellEditor)

    {
        TableCellEditor oldCellEditor = this.cellEditor;

        this.cellEditor = p_cellEditor;

        if ((oldCellEditor != null) && ((oldCellEditor instanceof TableCellEditor))) oldCellEditor.removeCellEditorListener(this);

        if ((p_cellEditor != null) && ((p_cellEditor instanceof TableCellEditor))) p_cellEditor.addCellEditorListener(this);
    }

    private JComponent createEditorComponent(final TableCellEditor p_cellEditor, final int p_col)

    {
        // Header cells have no table row, so Integer.MIN_VALUE is passed as the row, and the cell
        // is shown as selected.
        JComponent editorComponent = (JComponent) p_cellEditor.getTableCellEditorComponent(getTable(), this.columnModel.getColumn(p_col).getHeaderValue(), true, Integer.MIN_VALUE, p_col);
        return editorComponent;
    }

    public TableCellEditor getCellEditor()

    {
        return this.cellEditor;
    }

    /**
     * Returns the stored editor of the column found at p_col's model index when it is a
     * ComboTableColumn, otherwise null, which makes beginEditing return false.
     */
    private TableCellEditor getColumnEditor(final int p_col)

    {
        TableColumn tc = this.columnModel.getColumn(p_col);
        int modelColumn = tc.getModelIndex();

        if (this.columnModel.getColumn(modelColumn) instanceof ComboTableColumn)

        {
            ComboTableColumn ctc = (ComboTableColumn)this.columnModel.getColumn(modelColumn);
            return ctc.getEditor();
        }
        
        return null;
    }

    public boolean hasCellEditor()

    {
        return this.cellEditor != null;
    }

}
