package com.nokia.em.poseidon.gui.raml.edit.comparemo;

import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class CompareColumn extends TableColumn {
    private TableCellEditor ownEditor;

    /**
     * Copies the settings of a column, including its renderers and editor.
     * 
     * @param c
     *            Column.
     */
    public void copyFrom(final TableColumn c) {
        this.modelIndex = c.getModelIndex();
        this.identifier = c.getIdentifier();
        this.width = c.getWidth();
        this.minWidth = c.getMinWidth();
        this.setPreferredWidth(c.getPreferredWidth());
        this.maxWidth = c.getMaxWidth();
        this.headerRenderer = c.getHeaderRenderer();
        this.headerValue = c.getHeaderValue();
        this.cellRenderer = c.getCellRenderer();
        this.cellEditor = c.getCellEditor();
        this.isResizable = c.getResizable();
    }

    /**
     * Creates the default editor.
     * 
     * @return Cell editor with an empty combo box.
     */
    protected TableCellEditor createDefaultEditor() {
        ownEditor = new DefaultCellEditor(new JComboBox());
        return ownEditor;
    }

    /**
     * Creates the combo editor.
     * 
     * @param nodes
     *            List of nodes.
     * @return The combobox editor.
     */
    @SuppressWarnings("unchecked")
    protected TableCellEditor createComboEditor(final List<RAMLNode> nodes) {
        final JComboBox nameCombo = new JComboBox();
        for (final RAMLNode node : nodes) {
            nameCombo.addItem(node.getName());
        }
        ownEditor = new DefaultCellEditor(nameCombo);
        return ownEditor;
    }

    /**
     * @param anEditor
     *            the ownEditor to set
     */
    public void setOwnEditor(TableCellEditor anEditor) {
        this.ownEditor = anEditor;
    }

    /**
     * @return the ownEditor
     */
    public TableCellEditor getOwnEditor() {
        return ownEditor;
    }
}
