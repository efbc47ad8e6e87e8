package com.nokia.em.arieltrs.gui.hwproperties;

import com.nokia.em.bts.trs.model.alarm.AlarmEntry;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * This is the main table model for Unit Versions table on properties view
 */
public class UnitVersionsTableModel extends AbstractTableModel {
    /**
     * Column positions in the order getValueAt and getColumnClass expect; they must match the
     * order of the TableColumn array passed to the constructor.
     */
    protected static final int UNIT_COLUMN_INDEX = 0;
    protected static final int TYPE_COLUMN_INDEX = 1;
    protected static final int PRODUCT_CODE_COLUMN_INDEX = 2;
    protected static final int HW_VERSION_COLUMN_INDEX = 3;
    protected static final int SERIAL_NUMBER_COLUMN_INDEX = 4;

    /** list of Unit objects */
    protected List<Unit> myUnits = new ArrayList<Unit>();
    /** table columns reference */
    protected TableColumn[] myTableColumns;

    private NePropertiesView myView;
    /**
     * One shared cell value is reused for every row of the unit column, so each getValueAt call
     * overwrites the previous row's icon and text.
     */
    private PTextIconValue myUnitNumberValue;

    private Icon myWarningAlarmIcon;
    private Icon myMinorAlarmIcon;
    private Icon myMajorAlarmIcon;
    private Icon myCriticalAlarmIcon;
    private Icon myUnModifiedIcon;

    /**
     * Constructs table model for application and empty model data set.
     *
     * @param view properties view reference
     * @param columns table columns
     */
    public UnitVersionsTableModel(NePropertiesView view,
            TableColumn[] columns) {
        //Save view and columns
        myTableColumns = columns;
        myView = view;
        myUnitNumberValue = new PTextIconValue("");
        initIcons();
    }

    /**
     * Free any sources
     */
    public void destroy() {
        // clear() runs first because it still needs myUnits to be non-null; after myUnits is
        // nulled, only getRowCount tolerates the null state.
        clear();
        myWarningAlarmIcon = null;
        myMinorAlarmIcon = null;
        myMajorAlarmIcon = null;
        myCriticalAlarmIcon = null;
        if (null != myUnits) {
            myUnits.clear();
            myUnits = null;
        }
        myTableColumns = null;
    }

    /**
     * Return unit at specified row
     *
     * @param row row index
     * @return selected Unit object
     */
    protected Unit getUnit(int row) {
        Unit unit = null;

        // Out-of-range rows, including negative ones and any row of an empty model, yield null
        // instead of throwing.
        if ((0 <= row) && (row < myUnits.size())) {
            unit = myUnits.get(row);
        }
        return unit;
    }

    /**
     * Updates table data model for given units.
     *
     * @param unitList unit List
     */
    protected void setUsedModel(List<Unit> unitList) {
        // The incoming list is copied, so later changes to the caller's list do not reach the
        // table until this is called again.
        myUnits.clear();
        myUnits.addAll(unitList);
        fireTableDataChanged();
    }

    /**
     * Gets row index for given Unit object
     *
     * @param unit Unit object
     * @return row index, -1 if not found
     */
    protected int getRowIndex(Unit unit) {
        return myUnits.indexOf(unit);
    }

    /**
     * Clear table model data
     */
    protected void clear() {
        myUnits.clear();
        fireTableDataChanged();
    }

    private void initIcons() {
        ResourceBundle bundle = I18n.getI18n().getBundle(getClass());
        myWarningAlarmIcon = bundle.getImageIcon("WarningAlarm_Icon");
        myMinorAlarmIcon = bundle.getImageIcon("MinorAlarm_Icon");
        myMajorAlarmIcon = bundle.getImageIcon("MajorAlarm_Icon");
        myCriticalAlarmIcon = bundle.getImageIcon("CriticalAlarm_Icon");
        myUnModifiedIcon = bundle
                .getImageIcon("ModifiedPlaceholder_Icon");
    }

    /**
     * Gets alarm icon for given alarm entry.
     * If alarm entry is null, it returns icon indicating that object has not modified.
     *
     * @param alarm AlarmEntry
     * @return Icon for given AlarmEntry or null if Not recognized.
     */
    private Icon getAlarmIcon(AlarmEntry alarm) {
        // A null alarm means the object has no alarm, which shows the placeholder icon rather than
        // no icon.
        if (alarm == null) {
            return myUnModifiedIcon;
        } else {
            // Severities 1 to 4 map to warning, minor, major and critical; any other value gives a
            // null icon.
            switch (alarm.getSeverity()) {
                case 1:
                    return myWarningAlarmIcon;
                case 2:
                    return myMinorAlarmIcon;
                case 3:
                    return myMajorAlarmIcon;
                case 4:
                    return myCriticalAlarmIcon;
                default:
                    return null;
            }
        }
    }

    /****************** for TableModel interface ******************/

    /**
     * Returns number of columns
     *
     * @return columns
     */
    @Override
    public int getColumnCount() {
        // This throws once destroy() has nulled the columns, unlike getColumnName, which guards
        // against null.
        return myTableColumns.length;
    }

    /**
     * Returns column names for view side
     *
     * @param columnIndex column index
     * @return column name
     */
    @Override
    public String getColumnName(int columnIndex) {
        if (null == myTableColumns || columnIndex < 0
                || columnIndex >= myTableColumns.length) {
            return "";
        }
        if (null != myTableColumns[columnIndex]) {
            return (String) myTableColumns[columnIndex].getHeaderValue();
        } else {
            return "";
        }
    }

    /**
     * Returns number of rows
     *
     * @return rows
     */
    @Override
    public int getRowCount() {
        return myUnits == null ? 0 : myUnits.size();
    }

    /**
     * Returns data value for given row and column indexes
     *
     * @param rowIndex row index
     * @param columnIndex column index
     * @return data object
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Rows are not range-checked here, unlike getUnit; an index outside the list throws.
        Unit unit = myUnits.get(rowIndex);

        if (null == unit) {
            return "";
        }
        switch (columnIndex) {
            case UNIT_COLUMN_INDEX: {
                AlarmEntry alarmEntry = myView
                        .getMostCriticalAlarmForTheObject(unit);

                // The shared value is refreshed on every call, so a renderer must use it before
                // asking for another row.
                myUnitNumberValue.setIcon(getAlarmIcon(alarmEntry));
                myUnitNumberValue.setText(Integer.toString(unit.getSlot()));
                return myUnitNumberValue;
            }
            case TYPE_COLUMN_INDEX:
                // The resource key is built from the unit type, so type 5 looks up "Unit5_Text";
                // every type needs a matching bundle entry.
                return I18n.getI18n().getBundle(getClass()).getString(
                        "Unit" + unit.getActualType() + "_Text");
            case PRODUCT_CODE_COLUMN_INDEX:
                return unit.getProductCode();
            case HW_VERSION_COLUMN_INDEX:
                return unit.getHwVersion();
            case SERIAL_NUMBER_COLUMN_INDEX:
                return unit.getSerialNumber();
            default:
                return "-";
        }
    }

    /**
     * Returns the value class for given column index
     *
     * @param columnIndex column index
     * @return class of the values shown in given column.
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // The unit column returns a PTextIconValue so it renders with an icon; all other columns
        // return plain strings.
        if (columnIndex == UNIT_COLUMN_INDEX) {
            return PTextIconValue.class;
        } else {
            return String.class;
        }
    }
}
