package com.nokia.em.bts.common.antenna.pim;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * This class defines the TableModel behavior of the JTable which display the monitored value
 * as table
 *
 * */
public class PIMMonitorValueTableModel extends AbstractTableModel
{
	public final static int PCTIME_COLUMN_INDEX = 0;

	private static final String PCTIME_COLUMN_NAME = "PC time";

	public final static int PCTIME_COLUMN_WIDTH = 150;

	public final static int OTHER_COLUMN_WIDTH = 50;

	private List<String> columnNames;

	private AntennaPIMMonitorModel myPIMMonitorModel;

	// Represent the filtered (if not select all in the monitor table view) or unfiltered cellList
	private List<String> myMonitoredCellList;

	// Represent the cached notification value which is used to set value to this table
	private List<PIMMonitorNotificationObject> myLatestDatas;

	public PIMMonitorValueTableModel(AntennaPIMMonitorModel monitorModel)
	{
		myPIMMonitorModel = monitorModel;
		// Get the monitored cell filter list from cached file manager
		myMonitoredCellList = myPIMMonitorModel.getAntennaPIMFileManager().getMonitoredCellList();
		// Get cached notification data from cached file manager
		myLatestDatas = myPIMMonitorModel.getAntennaPIMFileManager().getLatestDatas();
	}

	public List<String> getMonitoredCellList()
	{
		return myMonitoredCellList;
	}

	/**
	 * Must be called before getColumnName is used, and again after updateTableData changes the
	 * cell list, or names and column count disagree.
	 */
	public void initColumnNames()
	{
		columnNames = new ArrayList<String>();
		columnNames.add(PCTIME_COLUMN_NAME);
		int index;
		String cellName;

		for(String ant : myMonitoredCellList)
		{
			// Each column title is the cell name from "Cell" onward; a name without "Cell" gives
			// an index of -1 and substring throws.
			index = ant.indexOf("Cell");
			cellName = ant.substring(index);
			columnNames.add(cellName);
		}
	}

	@Override
	public int getRowCount()
	{
		// Rows follow the cached notification list one to one, oldest order as the manager keeps
		// it.
		return myLatestDatas.size();
	}

	@Override
	public int getColumnCount()
	{
		// With no monitored cells the table has no columns at all, not even the PC time column;
		// otherwise it is one column per cell plus PC time, for example 3 cells give 4 columns.
		return ((myMonitoredCellList == null || myMonitoredCellList.isEmpty())? 0:myMonitoredCellList.size() + 1);
	}

	@Override
	public String getColumnName(int columnIndex)
	{
		return columnNames.get(columnIndex);
	}

	@Override
	public Class<?> getColumnClass(int column)
	{
		if(column == PCTIME_COLUMN_INDEX)
		{
			return String.class;
		}
		else
		{
			return Integer.class;
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return false;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{

		if(rowIndex > -1 && columnIndex > -1)
		{

			// In the latest data list, get the PIMMonitorNotificationObject according to rowIndex
			PIMMonitorNotificationObject notifObj = myLatestDatas.get(rowIndex);

			if(columnIndex == PCTIME_COLUMN_INDEX)
			{
				return notifObj.getTime();
			}

			// Column 0 is PC time, so data column n maps to cell n-1 in the monitored list.
			String monitoredAntenna = myMonitoredCellList.get(columnIndex -1);

			if (monitoredAntenna != null)
			{

				// Retrieve raw PIM value from PIMMonitorNotificationObject according to pim monitored antenna name
				String pimValue = notifObj.getPIMValue(monitoredAntenna);

				// Get display pim string value according to pim raw value
				return PIMMonitorNotificationObject.getDisplayPIMValue(pimValue);

			}
		}
		else // return NA as default String
			return "N/A";

		return "N/A";
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{


	}

	/**
	 * Both lists are re-read from the file manager before firing, so the table shows whatever the
	 * manager holds now rather than a copy.
	 */
	public void updateTableData()
	{
		myMonitoredCellList = myPIMMonitorModel.getAntennaPIMFileManager().getMonitoredCellList();

		myLatestDatas = myPIMMonitorModel.getAntennaPIMFileManager().getLatestDatas();

		fireTableDataChanged();
	}

	@Override
	public void addTableModelListener(TableModelListener l) {
		super.addTableModelListener(l);
	}

	@Override
	public void removeTableModelListener(TableModelListener l) {
		super.removeTableModelListener(l);
	}

}
