/*
 * Adapts one section of a CommissioningSettings2 model into a four-column Swing table. The rows
 * are the HwElements that model.getElements returns for the subclass's scenario direction and the
 * section name given to the constructor, and every cell call fetches the element again by row
 * index. Column headers come from setColumnNames, which must be called before the table asks for
 * the column count or names. Edits go to the element's setters, mark the row modified in the
 * shared model and then fire a cell-update event.
 */
package com.nokia.em.bts.common.commissioning.model;

import javax.swing.table.AbstractTableModel;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareManagement;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.widgets.table.CellEditRules;

/**
 * Base table model for the elements of one section of the commissioning settings.
 */
public abstract class AbstractSiteTableModel
    extends AbstractTableModel
    implements CellEditRules, com.nokia.widgets.table.ExtendedTableModel
{

    // Static
    public static final int COLUMN_NAME = 0;

    /**
     * These are column positions: getColumnName reads columnNames[column], so the header array
     * must list the name, number, enabled and text headers in this order.
     */
    public static final int COLUMN_NUMBER = 1;

    public static final int COLUMN_ENABLED = 2;

    public static final int COLUMN_TEXT = 3;

    // Names
    protected String[] columnNames;

    /**
     * Shared settings store that the table reads from and writes through; row order is whatever
     * getElements returns for this direction and section.
     */
    protected CommissioningSettings2 model;

    // The section name identifies the elements of the model that belong
    // to this particular table

    protected String sectionName;

    /**
     * Looked up with getClass() in the constructor, so translate resolves keys from the concrete
     * subclass's bundle.
     */
    private MessageBundle messages;

    /**
     * Set column names
     * 
     * @param columnNames
     */
    public void setColumnNames(String[] columnNames)
    {
        // The array is stored as given. getColumnCount and getColumnName index it directly, so it
        // must be set before the table is displayed.
        this.columnNames = columnNames;
    }

    public AbstractSiteTableModel(CommissioningSettings2 model, String section)
    {
        super();
        this.sectionName = section;
        this.model = model;
        this.messages = MessageBundleFactory.getInstance().getBundle(getClass());
    }

    @Override
    public int getRowCount()
    {
        // getScenarioSection runs on every call, so the row count always matches the current
        // element list for this direction and section.
        return model.getElements(getScenarioSection(), getSectionName()).size();
    }

    @Override
    public boolean isValueMissing(int rowIndex, int columnIndex)
    {
        // Only the text column can be reported missing, when its text is null or whitespace only;
        // for example "  " trims to length 0 and gives true. Every other column gives false.
        boolean value = false;
        HwElement overrides =
            model.getElement(rowIndex, getScenarioSection(), getSectionName());
        switch (columnIndex) {
            case COLUMN_TEXT:
                value =
                    (overrides.getText() == null)
                        || (overrides.getText().trim().length() == 0);
        }
        return value;
    }

    public boolean isRowEnabled(int row, int column)
    {
        return true;
    }

    @Override
    public boolean isRowFlagged(int row, int column)
    {
        // A row is flagged when its element is enabled or pending; each check fetches the element
        // again.
        return (model.getElement(row, getScenarioSection(), getSectionName()).isEnabled() || model
            .getElement(row, getScenarioSection(), getSectionName()).isPending());
    }

    @Override
    public int getColumnCount()
    {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column)
    {
        return columnNames[column];
    }

    @Override
    public Class<?> getColumnClass(int column)
    {
        // Any index outside the four columns yields a null class.
        Class<?> clazz = null;

        switch (column) {
            case COLUMN_NAME:
                clazz = String.class;
                break;
            case COLUMN_NUMBER:
                clazz = Integer.class;
                break;
            case COLUMN_ENABLED:
                clazz = Boolean.class;
                break;
            case COLUMN_TEXT:
                clazz = String.class;
                break;
            default:
                break;
        }
        return clazz;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        // Name and number are never editable. The enabled cell is editable for any element that is
        // not MAINSBREAK, and a MAINSBREAK element defers to its own isEditable. The text cell is
        // editable only for elements that are not MAINSBREAK. When BaseModel.loopGuard is set, the
        // enabled case falls through and the text rule replaces its result.
        boolean editable = true;
        HwElement overrides =
            model.getElement(rowIndex, getScenarioSection(), getSectionName());
        switch (columnIndex) {
            case COLUMN_NAME:
                editable = false;
                break;
            case COLUMN_NUMBER:
                editable = false;
                break;
            case COLUMN_ENABLED:
                editable =
                    !(overrides.getKind() == HwElement.Kind.MAINSBREAK) ? true
                        : overrides.isEditable();
                if (!BaseModel.loopGuard) {
                    break;
                }
                // fall through
            case COLUMN_TEXT:
                editable =
                    !(overrides.getKind() == HwElement.Kind.MAINSBREAK) ? true
                        : false;
                break;
            default:
                break;
        }
        return editable;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Object value = null;
        HwElement overrides =
            model.getElement(rowIndex, getScenarioSection(), getSectionName());
        switch (columnIndex) {
            case COLUMN_NAME:
                value = overrides.getName();
                break;
            case COLUMN_NUMBER:
                value = overrides.getNumber();
                break;
            case COLUMN_ENABLED:
                value = overrides.isEnabled();
                break;
            case COLUMN_TEXT:
                value = overrides.getText();
                break;
        }
        return value;
    }

    @Override
    public void setValueAt(Object aValue, int row, int column)
    {
        HwElement overrides =
            model.getElement(row, getScenarioSection(), getSectionName());
        // The row is marked modified and an update is fired for every column, including name and
        // number, which change nothing on the element.
        model.markModified(row);
        switch (column) {
            case COLUMN_ENABLED:
                // The enabled column expects a Boolean and the text column a String; any other
                // type raises ClassCastException from these casts.
                overrides.setEnabled(((Boolean) aValue).booleanValue());
                if (BaseModel.loopGuard) {
                    overrides.setText((String) aValue);
                }
                break;
            case COLUMN_TEXT:
                overrides.setText((String) aValue);
                break;
        }
        fireTableCellUpdated(row, column);
    }

    /**
     * Gets the column names.
     * 
     * @return the column names
     */
    public String[] getColumnNames()
    {
        return columnNames;
    }

    /**
     * The name and number columns are never reported as not editable.
     */
    public boolean isNotEditable(int rowIndex, int columnIndex)
    {
        // For example, the text cell of a MAINSBREAK element is not editable, so this returns true
        // for it.
        return (columnIndex != 0 && columnIndex != 1) ? !isCellEditable(
            rowIndex, columnIndex) : false;
    }

    /**
     * Translate.
     *
     * @param key the key
     * @return the string
     */
    protected String translate(String key)
    {
        return messages.getString(key);
    }

    protected String getSectionName()
    {
        return sectionName;
    }

    /**
     * The direction that subclasses supply is passed, together with the section name, to every
     * lookup in the shared model.
     */
    protected abstract HardwareManagement.Direction getScenarioSection();
}
