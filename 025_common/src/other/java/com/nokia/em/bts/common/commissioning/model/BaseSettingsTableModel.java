package com.nokia.em.bts.common.commissioning.model;

import javax.swing.table.AbstractTableModel;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.source.DataSource;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

public abstract class BaseSettingsTableModel extends AbstractTableModel
        implements com.nokia.widgets.table.RowFilterTable, com.nokia.widgets.table.MarkableTableModel {

    /**
     * Column name constant
     */
    public static final int COLUMN_NAME = 0;

    /**
     * Column name constant
     */
    public static final int COLUMN_INDEX = 1;

    /**
     * Column name constant
     */
    public static final int COLUMN_ENABLED = 2;

    /**
     * Column name constant
     */
    public static final int COLUMN_TEXT = 3;

    /**
     * Table columns
     */
    protected String[] columnNames;

    /**
     * Translator is needed for getting translations from property files in used language
     */
    private Translator translator;

    /**
     * Prefix for properties values
     */
    protected String prefix;

    /**
     * Provider of data
     */
    protected NodeProvider provider;

    /**
     * Constructor for settings table model
     * 
     * @param provider
     *            Sets provider
     * @param prefix
     *            Prefix for values
     */
    public BaseSettingsTableModel(NodeProvider provider, String prefix) {
        this.prefix = prefix;
        this.provider = provider;
        translator = TranslatorFactory.getInstance().getTranslator(this.getClass());
    }

    /**
     * Sets column names used in table model
     * 
     * @param names
     *            Array of strings containing table columns
     */
    public void setColumnNames(String[] names) {
        columnNames = names;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getRowCount() {
        return provider.getNodes(getSource(), getPrefix()).size();
    }

    /**
     * @return True if the given cell is the text column and the node has no text
     * @param rowIndex
     *            Row index
     * @param columnIndex
     *            Column index
     */
    @Override
    public boolean isValueMissing(int rowIndex, int columnIndex) {
        boolean editable = false;
        RamlGroupNode node = provider.getNode(rowIndex, getSource(), getPrefix());
        switch (columnIndex) {

        case COLUMN_TEXT:
            editable = node.getText() == null
                    || node.getText().trim().length() == 0;
            break;
        }
        return editable;

    }

    /**
     * @return True
     * @param rowIndex
     *            Row index
     * @param columnIndex
     *            Column index
     */
    @Override
    public boolean isFilterApplicable(int rowIndex, int columnIndex) {
        return true;

    }

    /**
     * Is node empty
     * 
     * @param node
     *            Node to check
     * @return Is node of type Empty
     */
    protected boolean isEmptyNode(RamlGroupNode node) {
        return (node.getPolarity() == (com.nokia.em.bts.common.eac.model.attributes.Polarity.EMPTY) && //
                (node.getText() == null || node.getText().isEmpty()) //
        && //
        node.getSeverity() == (com.nokia.em.bts.common.eac.model.attributes.Severity.EMPTY)
                && //
                node.getLineState() == (com.nokia.em.bts.common.eac.model.attributes.LineState.EMPTY));
    }

    /**
     * Is special row
     * 
     * @param row
     *            Checked row
     * @return Is given row special
     */
    public abstract boolean isSpecialRow(int row);

    /**
     * @return boolean to know if row is filtered
     * @param rowIndex
     *            int row number
     * @param columnIndex
     *            int column number
     */
    @Override
    public boolean isRowFiltered(int rowIndex, int columnIndex) {
        RamlGroupNode node = provider.getNode(rowIndex, getSource(), getPrefix());

        if (isSpecialRow(rowIndex)) {
            return node.isEnabled() || node.isConfigured();
        } else {
            return node.isEnabled() || node.isConfigured() || !isEmptyNode(node);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getColumnName(int columnIndex) {
        return columnNames[columnIndex];
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Class getColumnClass(int columnIndex) {
        Class columnClass = null;
        switch (columnIndex) {
        case COLUMN_NAME:
            columnClass = String.class;
            break;

        case COLUMN_ENABLED:
            columnClass = Boolean.class;
            break;
        case COLUMN_TEXT:
            columnClass = String.class;
            break;
        case COLUMN_INDEX:
            columnClass = Integer.class;
        }
        return columnClass;
    }

    /**
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     * @return True if cell is editable
     * @param row
     *            Row index
     * @param column
     *            Column index
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        int flag = ConfigFlags.bypassFlag;
        boolean editable = true;
        RamlGroupNode node = provider.getNode(row, getSource(), getPrefix());

        switch (column) {
        case BaseSettingsTableModel.COLUMN_NAME:
        case BaseSettingsTableModel.COLUMN_INDEX:
            editable = false;
            break;
        case BaseSettingsTableModel.COLUMN_ENABLED:
            // mains break nodes decide themselves whether they can be switched
            if ((node.getKind() == RamlGroupNode.Kind.MAINSBREAK)) {
                editable = node.isSwitchable();
                if (flag != 0) {
                    editable = false;
                }
            }
            break;
        case BaseSettingsTableModel.COLUMN_TEXT:
            if ((node.getKind() == RamlGroupNode.Kind.MAINSBREAK)) {
                editable = false;
            }
            break;
        }

        return editable;
    }

    /**
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     * @param rowIndex
     *            int Row index
     * @param columnIndex
     *            int Column index
     * @return Object Value for cell
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object value = null;
        RamlGroupNode node = provider.getNode(rowIndex, getSource(), getPrefix());
        switch (columnIndex) {
        case BaseSettingsTableModel.COLUMN_NAME:
            value = node.getName();
            break;
        case BaseSettingsTableModel.COLUMN_INDEX:
            value = node.getIndex();
            break;
        case BaseSettingsTableModel.COLUMN_ENABLED:
            value = node.isEnabled();
            break;
       
        case BaseSettingsTableModel.COLUMN_TEXT:
            value = node.getText();
            break;
        }
        return value;

    }

    /**
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
     * @param aValue
     *            Object value
     * @param rowIndex
     *            int Row index
     * @param columnIndex
     *            int Col index
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        RamlGroupNode node = provider.getNode(rowIndex, getSource(), getPrefix());
        provider.markModified(rowIndex);
        switch (columnIndex) {
        case BaseSettingsTableModel.COLUMN_ENABLED:
            node.setEnabled((Boolean) aValue);
            if (ConfigFlags.bypassFlag != 0) {
               node.setText((String)aValue);
            }
            break;

        case BaseSettingsTableModel.COLUMN_TEXT:
            node.setText((String)aValue);
            break;
        }

        //update the cell
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    /**
     * Get column names
     * 
     * @return Array of string containing column names
     */
    public String[] getColumnNames() {
        return columnNames;
    }

    /**
     * @return Whether the cell is marked
     * @param row
     *            Row no
     * @param column
     *            Column no
     */
    public boolean isCellMarked(int row, int column) {
        boolean markedDammage = false;
        
        if (column == COLUMN_NAME || column == COLUMN_INDEX) {
            return markedDammage;
        }

        markedDammage = !isCellEditable(row, column);

        return markedDammage;
    }

    /**
     * Translate commission related attributes
     * 
     * @param key
     *            Key to translate
     * @return Value for key
     */
    protected String translate(String key) {
        return translator.getText(key);
    }

    /**
     * Get prefix
     * 
     * @return Prefix for attributes
     */
    protected String getPrefix() {
        return prefix;
    }

    /**
     * Get the application specific source of the nodes
     * 
     * @return Source of the nodes
     */
    protected abstract DataSource getSource();

}
