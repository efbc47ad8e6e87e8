package com.nokia.em.bts.common.commissioning.model;

import java.util.List;

import javax.swing.table.AbstractTableModel;

import com.nokia.em.poseidon.frameworks.raml.RamlElement2;

/**
 * Table model listing the entries of the module settings element.
 */
public class ModuleSettingsTableModel extends AbstractTableModel {
    private static com.nokia.em.poseidon.frameworks.i18n.Translator messages = com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory
            .getInstance().getTranslator(ModuleSettingsTableModel.class);

    public static final int COLUMN_FIRST = 0;
    public static final int COLUMN_SECOND = 1;
    public static final int COLUMN_THIRD = 2;
    public static final int COLUMN_FOURTH = 3;
    public static final int COLUMN_FIFTH = 4;

    private ModuleSettingsModel moduleSettings;
    private String[] columnNames = { ModuleSettingsTableModel.messages.getString(strings[4]),
            ModuleSettingsTableModel.messages.getString(strings[2]),
            ModuleSettingsTableModel.messages.getString(strings[3]),
            ModuleSettingsTableModel.messages.getString(strings[1]),
            ModuleSettingsTableModel.messages.getString(strings[0]) };

    private RamlElement2 data;

    public ModuleSettingsTableModel(ModuleSettingsModel moduleSettings) {
        this.moduleSettings = moduleSettings;
    }

    public void reload() {
        com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissionItem commissionItem = (com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissionItem) moduleSettings
                .getInitializer().getCommissionItem();
        com.nokia.em.bts.common.commissioning.scf.raml.RamlNode firstEntry = commissionItem.getFirstEntry();
        if (firstEntry == null)
            return;

        RamlElement2 element = firstEntry.getEntry(strings[10]);
        if (element != null) {
            RamlElement2 clonedElement = com.nokia.em.bts.common.commissioning.scf.raml.RamlNode.cloneEntry(element);
            moduleSettings.setElement(clonedElement);
        }
    }

    public void setData(RamlElement2 data) {
        this.data = data;
        super.fireTableDataChanged();
    }

    public RamlElement2 getData() {
        return data;
    }

    private List<com.nokia.em.poseidon.frameworks.raml.PropertyStore> getRows() {
        return data.getChildren();
    }

    /**
     * Returns the number of rows in the model. A <code>JTable</code> uses this
     * method to determine how many rows it should display. This method should
     * be quick, as it is called frequently during rendering.
     * 
     * @return the number of rows in the model
     * @see #getColumnCount
     */
    @Override
    public int getRowCount() {
        return getRows() == null ? 0 : getRows().size();
    }

    /**
     * Returns the number of columns in the model. A <code>JTable</code> uses
     * this method to determine how many columns it should create and display by
     * default.
     * 
     * @return the number of columns in the model
     * @see #getRowCount
     */
    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * Returns the translated name of the given column.
     * 
     * @param column
     *            the column being queried
     * @return the name of <code>column</code>
     */
    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    /**
     * Returns the value for the cell at <code>columnIndex</code> and
     * <code>rowIndex</code>.
     * 
     * @param rowIndex
     *            the row whose value is to be queried
     * @param columnIndex
     *            the column whose value is to be queried
     * @return the value Object at the specified cell
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        String res = "";
        if (getRows() != null && rowIndex < getRows().size()) {
            com.nokia.em.poseidon.frameworks.raml.PropertyStore row = data.getChildren().get(rowIndex);
            switch (columnIndex) {
            case COLUMN_FIRST:
                return moduleSettings.getValue(row, strings[9]);

            case COLUMN_SECOND:
                return moduleSettings.getFormattedValue(row, strings[8]);

            case COLUMN_THIRD:
                return moduleSettings.getValue(row, strings[5]);

            case COLUMN_FOURTH:
                return moduleSettings.getFormattedValue(row, strings[7]);

            case COLUMN_FIFTH:
                return moduleSettings.getDisplayValue(row, strings[6]);
            }
        }
        return res;
    }

    /**
     * Returns the most specific superclass for all cell values in the specified
     * column. This is used by the <code>JTable</code> to set up a default
     * renderer and editor for the column.
     * 
     * @param columnIndex
     *            the index of the column
     * @return the common ancestor class of the object values in the model.
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return String.class;
    }

    public static final String EMPTY = "";
    private static final String[] strings = { EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY,
            EMPTY };

}
