package com.nokia.em.bts.common.eac.model;

import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.hwmodel.HwModelBase.ExecutionState;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagement.SwitchState;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.gui.common.edittable.CellValue;
import com.jalsalor.widgets.table.EditableTableModelPolicy;
import com.jalsalor.widgets.table.RowSelectable;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for managing the EACResult entries.
 */
public abstract class TestTableModel extends AbstractTableModel implements EditableTableModelPolicy, RowSelectable {

    /** The column id. */
    public static final int COLUMN_ID = 0;

    /** The column name. */
    public static final int COLUMN_NAME = 1;

    /** The column description. */
    public static final int COLUMN_DESCRIPTION = 2;

    /** The column switch. */
    public static final int COLUMN_SWITCH = 3;

    /** The column status. */
    public static final int COLUMN_STATUS = 4;

    /** The column checked. */
    public static final int COLUMN_CHECKED = 5;

    /** The column enabled. */
    public static final int COLUMN_ENABLED = 6;

    /** The column state. */
    public static final int COLUMN_STATE = 7;

    /** The column result. */
    public static final int COLUMN_RESULT = 8;

    /** The column version. */
    public static final int COLUMN_VERSION = 9;

    /** The column serial. */
    public static final int COLUMN_SERIAL = 10;

    /** The test model. */
    protected CabinetTestModel testModel;

    /** The rows. */
    protected List<EacResult> rows;

    /** The localizer. */
    protected MessageBundle localizer;

    /** The column ids of the table. */
    private int[] columnIds;

    /** The column titles. */
    private String[] columnTitles;

    /**
     * Instantiates a new test table model.
     *
     * @param model the model
     */
    public TestTableModel(CabinetTestModel model) {
        super();
        this.testModel = model;
        localizer = MessageBundleFactory.getInstance().getBundle(getClass());

    }

    /**
     * Gets the column class.
     * 
     * @param col the col
     * 
     * @return the column class
     * 
     * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
     */
    @Override
    public Class< ? > getColumnClass(int col) {
        Class< ? > clazz = null;
        switch (getModelColumn(col)) {
        case TestTableModel.COLUMN_ID:
            clazz = Integer.class;
            break;
        case TestTableModel.COLUMN_NAME:
            clazz = String.class;
            break;
        case TestTableModel.COLUMN_CHECKED:
            clazz = Boolean.class;
            break;
        case TestTableModel.COLUMN_ENABLED:
            clazz = Boolean.class;
            break;
        case TestTableModel.COLUMN_VERSION:
            clazz = Integer.class;
            break;
        case TestTableModel.COLUMN_SERIAL:
            clazz = Integer.class;
            break;
        case TestTableModel.COLUMN_RESULT:
            clazz = CellValue.class;
            break;
        case TestTableModel.COLUMN_STATE:
            clazz = Enum.class;
            break;
        default:
            clazz = String.class;
            break;
        }
        return clazz;
    }

    /**
     * Gets the column count.
     * 
     * @return the column count
     * 
     * @see javax.swing.table.AbstractTableModel#getColumnCount()
     */
    @Override
    public int getColumnCount() {
        return columnIds.length;
    }

    /**
     * Gets the column index.
     * 
     * @param modelColumn the model column
     * 
     * @return the column index
     */
    public int getColumnIndex(int modelColumn) {
        for (int i = 0; i < columnIds.length; i++) {
            if (columnIds[i] == modelColumn) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Gets the column name.
     * 
     * @param column the column
     * 
     * @return the column name
     * 
     * @see javax.swing.table.AbstractTableModel#getColumnName(int)
     */
    @Override
    public String getColumnName(int column) {
        return columnTitles[column];
    }

    /**
     * Gets the row.
     * 
     * @param rowIndex the row index
     * 
     * @return the row
     */
    public EacResult getRow(int rowIndex) {
        return rows.get(rowIndex);
    }

    /**
     * Creates the test cell.
     * 
     * @param eacResult the eac result
     * 
     * @return the cell value
     */
    private CellValue createTestCell(EacResult eacResult) {
        CellValue cellValue = new CellValue("");
        cellValue.setContent(eacResult.isChanged() ? localizer.getResource(MESSAGES[4]) : localizer.getResource(MESSAGES[3]));
        return cellValue;
    }

    /**
     * Gets the model column.
     * 
     * @param viewColumn the view column
     * 
     * @return the model column
     */
    public int getModelColumn(int viewColumn) {
        if (viewColumn == -1) {
            return viewColumn;
        }
        return columnIds[viewColumn];
    }

    /**
     * Gets the row count.
     * 
     * @return the row count
     * 
     * @see javax.swing.table.TableModel#getRowCount()
     */
    @Override
    public int getRowCount() {
        return rows.size();
    }

    /**
     * Gets the rows.
     * 
     * @return the rows
     */
    public List<EacResult> getRows() {
        return rows;
    }

    /**
     * Gets the status text.
     * 
     * @param eacResult the eac result
     * 
     * @return the status text
     */
    private String getStatusText(EacResult eacResult) {
        if (!eacResult.isChecked()) {
            return localizer.getString(MESSAGES[0]);
        }
        return (eacResult.getTestResult() == EacResult.TestResult.FAULTY) ? localizer.getString(MESSAGES[1]) : localizer.getString(MESSAGES[2]);
    }

    /**
     * Parses the test result.
     * 
     * @param value the value
     * 
     * @return the test result
     */
    private EacResult.TestResult parseTestResult(Object value) {
        EacResult.TestResult testResult = EacResult.TestResult.NOT_TESTED;

        if (localizer.getString(MESSAGES[8]).equals(value)) {
            testResult = EacResult.TestResult.FAULTY;
        } else if (localizer.getString(MESSAGES[7]).equals(value)) {
            testResult = EacResult.TestResult.OK;
        }

        return testResult;
    }

    /**
     * Gets the value at.
     * 
     * @param rowIdx the row idx
     * @param colIdx the col idx
     * 
     * @return the value at
     * 
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    @Override
    public Object getValueAt(int rowIdx, int colIdx) {
        EacResult eacResult = getRow(rowIdx);
        Object value = null;
        switch (getModelColumn(colIdx)) {
        case TestTableModel.COLUMN_ID:
            value = eacResult.getId();
            return value;
        case TestTableModel.COLUMN_STATUS:
            value = getStatusText(eacResult);
            return value;
        case TestTableModel.COLUMN_DESCRIPTION:
            value = eacResult.getDescription();
            return value;
        case TestTableModel.COLUMN_NAME:
            value = eacResult.getName();
            return value;
        case TestTableModel.COLUMN_CHECKED:
            value = eacResult.isChecked();
            return value;
        case TestTableModel.COLUMN_ENABLED:
            value = eacResult.isEnabled();
            return value;
        case TestTableModel.COLUMN_VERSION:
            value = eacResult.getVersion();
            return value;
        case TestTableModel.COLUMN_SERIAL:
            value = eacResult.getSerial();
            return value;
        case TestTableModel.COLUMN_STATE:
            value = eacResult.getExecutionState();
            return value;
        case TestTableModel.COLUMN_RESULT:
            value = createTestCell(eacResult);
            return value;
        default:
            return value;
        }
    }

    /**
     * Checks if the row is editable, i.e. its EAC result is enabled.
     * 
     * @param rowIndex the row index
     * @param columnIndex the column index
     * 
     * @return true, if the row is editable
     */
    @Override
    public boolean isRowEditable(int rowIndex, int columnIndex) {
        EacResult eacResult = rows.get(rowIndex);
        return eacResult.isEnabled();
    }

    /**
     * Checks if is table showing, i.e. the cell value is empty.
     * 
     * @param row the row
     * @param col the col
     * 
     * @return true, if is table showing
     */
    @Override
    public boolean isTableShowing(int row, int col) {
        if (getValueAt(row, col) == null || getValueAt(row, col).toString().trim().length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Checks if is viewer showing.
     * 
     * @param row the row
     * @param col the col
     * 
     * @return true, if is viewer showing
     */
    public boolean isViewerShowing(int row, int col) {
        return true;
    }

    /**
     * Sets the column ids.
     * 
     * @param colIds the new column ids
     */
    public void setColumnIds(int[] colIds) {
        this.columnIds = colIds;
    }

    /**
     * Sets the column titles.
     * 
     * @param colTitles the new column titles
     */
    public void setColumnTitles(String[] colTitles) {
        this.columnTitles = colTitles;
    }

    /**
     * Sets the rows.
     * 
     * @param rows the new rows
     */
    public void setRows(List<EacResult> rows) {
        this.rows = rows;
    }

    /**
     * Shall returns true if edit operation is allowed
     * 
     * @return boolean
     */
    public boolean canEdit() {
        if (SessionManager.getInstance().isBusy()) {
            Dialogs.showError(localizer.getString(MESSAGES[6]));
            return false;
        }

        if (SessionManager.isOffline()) {
            Dialogs.showWarning(localizer.getString(MESSAGES[5]));
            return false;
        }
        return true;
    }

    /**
     * Sets the value at.
     * 
     * @param value the value
     * @param rowIdx the row idx
     * @param colIdx the col idx
     * 
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
     */
    @Override
    public void setValueAt(Object value, int rowIdx, int colIdx) {
        if (canEdit()) {
            EacResult eacResult = getRow(rowIdx);
            switch (getModelColumn(colIdx)) {
            case TestTableModel.COLUMN_SWITCH:
                SwitchState switchState = localizer.getString(MESSAGES[9]).equals(value) ? SwitchState.ON_ENABLE : SwitchState.OFF_DISABLE;
                if (!switchState.equals(eacResult.getSwitchState())) {
                    prepareForChange(eacResult);
                    eacResult.setSwitchState(switchState);
                    eacResult.setChanged(true);
                }
                break;
            case TestTableModel.COLUMN_STATUS:
                eacResult.beginUpdate();
                eacResult.setTestResult(parseTestResult(value));
                break;
            case TestTableModel.COLUMN_CHECKED:
                eacResult.beginUpdate();
                eacResult.setChecked(((Boolean) value).booleanValue());
                eacResult.setTestResult(((Boolean) value).booleanValue() ? EacResult.TestResult.FAULTY : EacResult.TestResult.NOT_TESTED);
                break;
            case TestTableModel.COLUMN_ENABLED:
                applyChecked(eacResult, ((Boolean) value).booleanValue());
                break;
            default:
                break;
            }
            fireTableCellUpdated(rowIdx, colIdx);
        }
    }

    /**
     * Applies the enabled flag to the EAC result if it differs from the current one.
     * 
     * @param eacResult the eac result
     * @param checked the checked
     */
    private void applyChecked(EacResult eacResult, boolean checked) {
        if (checked != eacResult.isEnabled()) {
            prepareForChange(eacResult);
            eacResult.setEnabled(checked);
            eacResult.setChanged(true);
        }
    }

    /**
     * Prepares eacResult so it can be changed. An unchanged EAC result is marked as not sent,
     * a changed one is reset.
     * 
     * @param eacResult the eac result
     */
    protected void prepareForChange(EacResult eacResult) {
        if (!eacResult.isChanged()) {
            eacResult.beginUpdate();
            eacResult.setExecutionState(ExecutionState.NOT_SENT);
        } else {
            eacResult.reset();
        }
    }

    /**
     * Gets the test model.
     * 
     * @return the test model
     */
    public CabinetTestModel getTestModel() {
        return testModel;
    }

    /** Common message keys. */
    private static final String[] MESSAGES;

    // Decodes the encoded message keys.
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        MESSAGES = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 33;
                    break;
                default:
                    key = 3;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            MESSAGES[index] = new String(chars).intern();
        }
    }

}
