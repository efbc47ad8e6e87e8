package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.Date;

import javax.swing.table.AbstractTableModel;

/**
 * TableChartDataModel holds the counter value and counter time values to display in
 * table.
 */
public class TableChartDataModel extends AbstractTableModel
{

//  Class attributes
    private static ResourceBundle theI18n = I18n.getI18n().getBaseBundle();

    // Counter and time values
    private long[] myCtrValues;
    private Date[] myTimeValues;

    private static final int NUMBER_OF_COLUMN = 3;
    /**
     * These attributes helps in Counter name header change with counter's unit
     * based on selection.
     */
    public static String CTR_HEADER_STRING_START = theI18n.getString("PM.Valuetext");
    private String ctrHeaderString = CTR_HEADER_STRING_START;
    public static String VALUE_HEADER_STRING = theI18n.getString("PM.Bartext");

    /**
     * Constructor
     *
     * @param CtrValues contains Counter Values
     * @param TimeValues contains Counter time values
     * @param unitText String contains unit text which is appended to the counter
     * value header.
     */
    public TableChartDataModel(long[] CtrValues, Date[] TimeValues, String unitText)
    {
        // The arrays are kept by reference, not copied, so later changes by the caller show in the
        // table.
        myCtrValues = CtrValues;
        myTimeValues = TimeValues;
        // unitText must not be null; an empty unit leaves the header as the bare text, otherwise
        // "(unit)" is appended.
        if (!unitText.equals(""))
        {
            ctrHeaderString = CTR_HEADER_STRING_START + " (" + unitText + ")";
        }
        else
        {
            ctrHeaderString = CTR_HEADER_STRING_START;
        }

    }

    /**
     * Called when new values are available.
     */
    public void updateModel(long[] CtrValues, Date[] TimeValues)
    {
        myCtrValues = CtrValues;
        myTimeValues = TimeValues;
    }

    /**
     * getValueAt Returns the cell value at row and column by chosing suitable
     * access for time and counter.
     *
     * @param row int
     * @param column int
     * @return Object
     */
    @Override
    public Object getValueAt(int row, int column)
    {
        // Columns 1 and 2 both show the counter value as text; column 2 differs only in header and
        // renderer.
        switch (column)
        {
            case 0:
                // Time and counter arrays are indexed by the same row, so they must be at least as
                // long as each other's rows.
                return myTimeValues[row];
            case 1:
                return String.valueOf(myCtrValues[row] );
            case 2:
                return String.valueOf(myCtrValues[row] );
            default:
                return myTimeValues[row];
        }
    }

    /**
     * getColumnCount - returns number of columns in the table.
     *
     * @return int
     */
    @Override
    public int getColumnCount()
    {
        return NUMBER_OF_COLUMN;
    }

    /**
     * getRowCount - Returns number of Rows in the table.
     *
     * @return int
     */
    @Override
    public int getRowCount()
    {
        // Row count follows the counter array only; a shorter time array throws on the time
        // column.
        return myCtrValues.length;
    }

    /**
     * isCellEditable
     *
     * @param rowIndex int
     * @param columnIndex int
     * @return boolean
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }

    /**
     * getColumnName Returns the column name base on the column id.
     *
     * @param columnId int
     * @return String
     */
    @Override
    public String getColumnName(int columnId)
    {
        switch (columnId)
        {
            case 0:
                // The time header carries the current time zone text, read each time the header is
                // asked for.
                return theI18n.getString("PM.Timetext")+TimeInfo.getTimezoneText();
            case 1:
                return ctrHeaderString;
            default:
                return VALUE_HEADER_STRING;
        }
    }

    /**
     * FIXME : Need to check column class to get correct cell renderer base on
     * column class. getColumnClass
     *
     * @param columnId int
     * @return Class
     */
    @Override
    public Class getColumnClass(int columnId)
    {
        // Column 1 reports Integer while getValueAt returns a String for it, so renderers must not
        // cast the value.
        Class DefaultClass = null;
        switch (columnId)
        {
            case 1:
                DefaultClass = Integer.class;
                break;
            default:
                DefaultClass = String.class;
        }

        return DefaultClass;

    }
}
