/*
 * Swing table model for the lock history with three columns: a row number with a quality icon, a
 * formatted time, and the clock quality value. Row data comes from two parallel lists set by
 * setUsedModel. The row count follows the clock quality list, so the date list must be at least as
 * long whenever the time column is read. Column headers and the index column width come from the
 * class's resource bundle.
 */
package com.nokia.em.arieltrs.gui.ipproperties.top;

import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

public class LockHistoryTableModel extends AbstractTableModel
{
    public static final int INDEX_COLUMN_INDEX = 0;
    public static final int TIME_COLUMN_INDEX = 1;
    private static final int CLOCK_QUALITY_COLUMN_INDEX = 2;
    private List<Date> myDateList;
    private List<Double> myClockQualityList;
    private List<TableColumn> myTableColumns;
    private ResourceBundle myResourceBundle;
    private SimpleDateFormat myDateFormat;

    public LockHistoryTableModel()
    {
        // Pattern with day, month, four-digit year and 24-hour time, used by getValueAt for the
        // time column.
        myDateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault());

        myResourceBundle = I18n.getI18n().getBundle(getClass());
        initTableColumns();
    }

    /**
     * Inits the table columns.
     */
    private void initTableColumns()
    {
        // Columns are added in index order, so a column's list position equals its model index,
        // which getColumnName relies on.
        myTableColumns = new ArrayList<TableColumn>(3);
        TableColumn column = new TableColumn(INDEX_COLUMN_INDEX);
        column.setHeaderValue(myResourceBundle.getString("LockHistoryTableModel.IndexColumnName_Text"));
        // The index column width is derived by GuiHelper from a number stored in the bundle.
        // Setting the maximum width equal to the preferred width keeps the column from growing.
        int requiredWidth = GuiHelper.getRequiredTextWidth(Integer.valueOf(myResourceBundle.getString("LockHistoryTableModel.IndexColumnWidth_Text")));
        column.setPreferredWidth(requiredWidth);
        column.setMaxWidth(requiredWidth);
        myTableColumns.add(column);
        column = new TableColumn(TIME_COLUMN_INDEX);
        column.setHeaderValue(myResourceBundle.getString("LockHistoryTableModel.TimeColumnName_Text"));
        myTableColumns.add(column);
        column = new TableColumn(CLOCK_QUALITY_COLUMN_INDEX);
        column.setHeaderValue(myResourceBundle.getString("LockHistoryTableModel.ClockQualityColumnName_Text"));
        myTableColumns.add(column);
    }

    /**
     * Clear the data currently in use.
     */
    public void clear()
    {
        // Clears the lists in place. Because setUsedModel keeps the caller's lists, this also
        // empties them for the caller. No table event is fired here.
        if (myDateList != null)
        {
            myDateList.clear();
        }
        if (myClockQualityList != null)
        {
            myClockQualityList.clear();
        }
    }

    /**
     * Destroy all content of this model.
     */
    public void destroy()
    {
        clear();
        myResourceBundle = null;
        myTableColumns = null;
        myDateList = null;
        myClockQualityList = null;
        myDateFormat = null;
    }

    /**
     * Get list of used table columns.
     * @return list of table columns
     */
    public List<TableColumn> getTableColumns()
    {
        return myTableColumns;
    }

    /**
     * Sets the data to show in the table.
     *
     * @param timeList list with dates.
     * @param qualityList list with clock quality values.
     */
    protected void setUsedModel(List<Date> timeList, List<Double> qualityList)
    {
        // Keeps the passed list references as they are, then notifies listeners so the table
        // reloads all rows.
        myDateList = timeList;
        myClockQualityList = qualityList;
        fireTableDataChanged();
    }

    //
    // Implements TableModel
    //

    /**
     * {@inheritDoc}
     */
    public String getColumnName(int columnIndex)
    {
        String columnName = "";
        try
        {
            // Any index outside the three columns yields an empty name instead of an exception.
            columnName = (String)myTableColumns.get(columnIndex).getHeaderValue();
        }
        catch (IndexOutOfBoundsException e)
        {
            // don't care if this happens, just return default columnName
        }
        return columnName;
    }

    /**
     * {@inheritDoc}
     */
    public Class<?> getColumnClass(int columnIndex)
    {
        Class<?> classInstance;
        // JTable chooses renderers by column class, so the index column declares PTextIconValue to
        // get icon plus text. Unknown indexes fall back to Double.
        switch( columnIndex )
        {
            case TIME_COLUMN_INDEX:
                classInstance = String.class;
                break;
            case INDEX_COLUMN_INDEX:
                classInstance = PTextIconValue.class;
                break;
            case CLOCK_QUALITY_COLUMN_INDEX:
                classInstance = Double.class;
                break;
            default:
                classInstance = Double.class;
        }
        return classInstance;
    }

    /**
     * {@inheritDoc}
     */
    public int getColumnCount()
    {
        return myTableColumns.size();
    }

    /**
     * {@inheritDoc}
     */
    public int getRowCount()
    {
        // The row count follows the quality list only and is zero before any data is set.
        return myClockQualityList == null ? 0 : myClockQualityList.size();
    }

    /**
     * {@inheritDoc}
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        if (columnIndex == INDEX_COLUMN_INDEX)
        {
            // A value of 0.75 gets the warning icon and 0.85 the placeholder icon. Row index 0 is
            // shown as 1.
            double clockQuality = myClockQualityList.get(rowIndex).doubleValue();
            // clock quality below 0.8 is marked with a warning icon
            return new PTextIconValue(myResourceBundle.getImageIcon(clockQuality < 0.8d ? "Warning_Icon" : "ModifiedPlaceholder_Icon"),
                    Integer.toString(rowIndex+1));
        }
        if (columnIndex == TIME_COLUMN_INDEX)
        {
            // Reads the date list at the same row index, so it needs at least as many entries as
            // the quality list.
            return myDateFormat.format(myDateList.get(rowIndex));
        }
        if (columnIndex == CLOCK_QUALITY_COLUMN_INDEX)
        {
            return myClockQualityList.get(rowIndex);
        }
        return null;
    }
}
