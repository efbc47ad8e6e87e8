package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.eac.model.TestItemBase;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagement;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.table.EditableTableModel;
import com.nokia.widgets.table.RowStyleProvider;

import javax.swing.table.AbstractTableModel;

/**
 * Base table model for the hardware setting rows of one group.
 * 
 */
public abstract class AbstractHwTableModel extends AbstractTableModel implements EditableTableModel,
    RowStyleProvider
{

    /**
     * Index of the label column in this model.
     */
    public static final int COLUMN_LABEL = 0;

    /**
     * Index of the quantity column in this model.
     */
    public static final int COLUMN_QUANTITY = 1;

    /**
     * Index of the enabled column in this model.
     */
    public static final int COLUMN_ENABLED = 2;

    /**
     * Index of the comments column in this model.
     */
    public static final int COLUMN_REMARK = 3;

    /**
     * Column titles.
     */
    protected String[] columnNames;

    /**
     * Model holding the hardware settings.
     */
    protected HwSettingsModel siteModel;

    /**
     * Key of the group shown by this model.
     */
    protected String groupKey;

    /**
     * The translator for translating strings.
     */
    private MessageBundle messages;

    /**
     * Constructor. Creates a new table model for a group of hardware settings.
     * 
     * @param siteModel model holding the hardware settings
     * @param groupKey identifies which group to show
     */
    public AbstractHwTableModel(HwSettingsModel siteModel, String groupKey)
    {
        super();
        this.groupKey = groupKey;
        this.siteModel = siteModel;

        messages = TranslatorFactory.getInstance().getBundle(getClass());
    }

    /**
     * Set columns name for this model.
     * 
     * @param columnNames Names of the columns to use
     */
    public void setColumnNames(String[] columnNames)
    {
        this.columnNames = columnNames;
    }

    @Override
    public int getRowCount()
    {
        return siteModel.getSettings(getHwScope(), getGroupKey()).size();
    }

    @Override
    public boolean isBlankCell(int row, int column)
    {

        boolean show = false;
        PortSetting portSetting = siteModel.getSetting(row, getHwScope(), getGroupKey());

        switch (column)
        {
        case COLUMN_REMARK:
            show = portSetting.getRemark() == null || portSetting.getRemark().trim().length() == 0; // Remark column
            break;
        default:
            break;
        }

        return show;
    }

    @Override
    public boolean isCellShown(int row, int column)
    {
        return true;
    }

    /**
     * Implemented by subclasses if they have any special rows.
     * 
     * @param row For which the check is done
     * @return True if the row is a special row
     */
    protected abstract boolean isSpecialRow(int row);

    /**
     * Tests if a port setting is in its initial state.
     * 
     * @param portSetting Setting to test
     * @return True if empty, false otherwise
     */
    protected boolean isEmptyEntry(PortSetting portSetting)
    {

        return portSetting.getStatus() == TestItemBase.Status.EMPTY &&

            (portSetting.getRemark() == null || portSetting.getRemark().isEmpty()) &&
            portSetting.getLevel() == TestItemBase.Level.EMPTY &&
            portSetting.getKind() == TestItemBase.Kind.EMPTY;
    }

    @Override
    public boolean isCellInUse(int row, int column)
    {
        PortSetting portSetting = siteModel.getSetting(row, getHwScope(), getGroupKey());

        if (isSpecialRow(row))
        {
            return portSetting.isEnabled() || portSetting.isRequired();

        }
        else
        {
            return portSetting.isEnabled() || portSetting.isRequired() || !isEmptyEntry(portSetting);

        }

    }

    @Override
    public int getColumnCount()
    {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int columnIndex)
    {
        return columnNames[columnIndex];
    }

    @Override
    public Class< ? > getColumnClass(int columnIndex)
    {
        Class< ? > value = null;

        switch (columnIndex)
        {
        case COLUMN_LABEL:
            value = String.class;
            break;
        case COLUMN_QUANTITY:
            value = Integer.class;
            break;
        case COLUMN_ENABLED:
            value = Boolean.class;
            break;
        case COLUMN_REMARK:
            value = String.class;
            break;
        default:
            break;
        }
        return value;
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
        boolean value = true;
        final PortSetting portSetting = siteModel.getSetting(row, getHwScope(), getGroupKey());

        switch (column)
        {
        case COLUMN_LABEL:
            value = false;

            if (!BaseSettingsModel.debugFlag)
            {
                break;
            }

        case COLUMN_QUANTITY:

            value = false;

            if (!BaseSettingsModel.debugFlag)
            {
                break;
            }

        case COLUMN_ENABLED:

            if (portSetting.getType() != PortSetting.Type.MAINSBREAK)
            {
                return value;
            }

            value = portSetting.isSwitchable();

            if (!BaseSettingsModel.debugFlag)
            {
                break;
            }

        case COLUMN_REMARK:

            if (portSetting.getType() == PortSetting.Type.MAINSBREAK)
            {
                value = false;
            }

            break;

        default:
            break;
        }

        return value;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {

        Object value = null;

        PortSetting portSetting = siteModel.getSetting(rowIndex, getHwScope(), getGroupKey());

        switch (columnIndex)
        {
        case COLUMN_LABEL:
            // label
            value = portSetting.getLabel();
            break;
        case COLUMN_QUANTITY:
            // quantity
            value = portSetting.getQuantity();
            break;
        case COLUMN_ENABLED:
            // enabled
            value = portSetting.isEnabled();
            break;
        case COLUMN_REMARK:
            // comment
            value = portSetting.getRemark();
            break;
        default:
            break;
        }

        return value;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {

        PortSetting portSetting = siteModel.getSetting(rowIndex, getHwScope(), getGroupKey());

        siteModel.markModified(rowIndex);

        switch (columnIndex)
        {

        case COLUMN_ENABLED:

            portSetting.setEnabled(((Boolean) aValue).booleanValue());

            if (!BaseSettingsModel.debugFlag)
            {
                break;
            }

        case COLUMN_REMARK:

            portSetting.setRemark((String) aValue);

            break;
        default:
            break;
        }

        fireTableCellUpdated(rowIndex, columnIndex);
    }

    /**
     * @return the columnNames
     */
    public String[] getColumnNames()
    {
        return columnNames;
    }

    /**
     * Tells whether a cell is shown as read-only.
     * 
     * @param row row index
     * @param column column index
     * @return true if the cell is not editable; false for the label and quantity columns
     */
    public boolean isReadOnlyCell(int row, int column)
    {
        return (column == COLUMN_LABEL || column == COLUMN_QUANTITY) ? false : !isCellEditable(row, column);
    }

    /**
     * Translates a string with i18n.
     * 
     * @param key to translate
     * @return translation
     */
    protected String translate(String key)
    {
        return messages.getString(key);
    }

    /**
     * Getter for the group key.
     * 
     * @return the groupKey
     */
    protected String getGroupKey()
    {
        return groupKey;
    }

    /**
     * Returns the hardware scope of this table model for getting the correct data from
     * {@link HwSettingsModel}.
     * 
     * @return hardware scope type
     */
    protected abstract HwManagement.HwScope getHwScope();

}
