/*
 * Holds a read-only table of VSWR readings over time. Each row is one notification from the file
 * manager's latest data; the first column is PC time and each further column is one monitored
 * antenna. The constructor and updateTableData both fetch the antenna list and data list from the
 * monitor model's AntennaVSWRFileManager, and updateTableData then fires a data change. Headers
 * come from columnNames, which stays null until initColumnNames is called.
 */
package com.nokia.em.bts.common.antenna.vswr;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

public class VSWRMonitorValueTableModel extends AbstractTableModel
{
    public static final int PCTIME_COLUMN_INDEX = 0;
    private static final String PCTIME_COLUMN_NAME = "PC time";
    public static final int PCTIME_COLUMN_WIDTH  = 150;
    public static final int OTHER_COLUMN_WIDTH  = 50;

    /**
     * Entries line up with myMonitoredAntennaList shifted by one, so getColumnName depends on
     * initColumnNames having run against the current list.
     */
    private List<String> columnNames;       // PC time column followed by one column per monitored antenna

    private AntennaVSWRMonitorModel myVswrMonitorModel;
    private List<String> myMonitoredAntennaList;
    private List<VSWRMonitorNotificationObject> myLatestDatas;

    public VSWRMonitorValueTableModel(AntennaVSWRMonitorModel monitorModel)
    {
        myVswrMonitorModel = monitorModel;
        myMonitoredAntennaList = myVswrMonitorModel.getAntennaVSWRFileManager().getMonitoredAntennaList();
        myLatestDatas = myVswrMonitorModel.getAntennaVSWRFileManager().getLatestDatas();
    }

    public List<String> getMonitoredAntennaList()
    {
        return myMonitoredAntennaList;
    }

    public void initColumnNames()
    {
        columnNames = new ArrayList<String>();
        columnNames.add(PCTIME_COLUMN_NAME);
        for(String ant : myMonitoredAntennaList)
        {
            // The header keeps the antenna name from its first "ANT" onward, so "RF1/ANT2" becomes
            // "ANT2". A name without "ANT" gives indexOf -1, and substring then throws
            // StringIndexOutOfBoundsException.
            columnNames.add(ant.substring(ant.indexOf("ANT")));
        }
    }

    public int getRowCount()
    {
        // return 0 in case there are no values
        return myLatestDatas.size();
    }

    public int getColumnCount()
    {
        // return 0 in case there are no monitored antennas
        if (myMonitoredAntennaList != null && !myMonitoredAntennaList.isEmpty())
        {
            // Adds one for the time column, so 3 antennas give 4 columns.
            return myMonitoredAntennaList.size() + 1;
        }
        return 0;
    }

    @Override
    public String getColumnName(int columnIndex)
    {
        return columnNames.get(columnIndex);
    }

    @Override
    public Class<?> getColumnClass(int column)
    {
        // Column 0 is typed as String; every antenna column is typed as Integer.
        if (column == PCTIME_COLUMN_INDEX)
        {
            return String.class;
        }
        else return Integer.class;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // return "N/A" for negative indexes
        if (rowIndex > -1 && columnIndex > -1)
        {
            VSWRMonitorNotificationObject notifObj = myLatestDatas.get(rowIndex);
            if (columnIndex == PCTIME_COLUMN_INDEX)
            {
                return notifObj.getTime();
            }
            else
            {
                // col index 0 will be for time
                String monitoredAntenna = myMonitoredAntennaList.get(columnIndex - 1);
                if (monitoredAntenna != null)
                {
                    // The reading is looked up by the full antenna name, not by the shortened
                    // header.
                    String vswrValue = notifObj.getVSWRValue(monitoredAntenna);
                    return VSWRMonitorNotificationObject.getDisplayVSWRValue(vswrValue);
                }
            }
        }
        // Also reached when the antenna entry for the column is null.
        return "N/A";
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
    }

    /**
     * Only a data change is fired and columnNames is not rebuilt here, so headers follow a changed
     * antenna list only after initColumnNames runs again.
     */
    public void updateTableData()
    {
        myMonitoredAntennaList = myVswrMonitorModel.getAntennaVSWRFileManager().getMonitoredAntennaList();
        myLatestDatas = myVswrMonitorModel.getAntennaVSWRFileManager().getLatestDatas();
        fireTableDataChanged();
    }

    @Override
    public void addTableModelListener(TableModelListener l)
    {
        super.addTableModelListener(l);
    }

    @Override
    public void removeTableModelListener(TableModelListener l)
    {
        super.removeTableModelListener(l);
    }
}
