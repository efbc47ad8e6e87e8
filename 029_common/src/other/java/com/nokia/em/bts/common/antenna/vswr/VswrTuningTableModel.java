package com.nokia.em.bts.common.antenna.vswr;

import com.nokia.em.bts.common.antenna.vswr.TuningController.Event;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.AntennaEntry;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.Cell;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.Alarm;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataSet;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RangeValue;
import com.nokia.em.poseidon.gui.common.edittable.EditTableCell;
import com.nokia.em.poseidon.services.alarms.AlarmListener;
import com.nokia.em.poseidon.services.alarms.AlarmService;
import com.nokia.em.sitemgr.frameworks.raml.RamlSupport;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;
import com.nokia.em.bts.rp.master.alarm.RpAlarm;
import com.nokia.em.bts.common.util.ui.BaseTableModel;
import com.nokia.widgets.table.CellPolicy;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.TableModelEvent;

import org.apache.log4j.Logger;

public class VswrTuningTableModel
	extends BaseTableModel
	implements VswrTableListener, AlarmListener, PropertyChangeListener, CellPolicy
{
	// TABLE CONSTS
	/**
	 * Column count for extended - with ID column
	 */
	public static final int COLUMN_COUNT_EXTENDED = 8;
	/**
	 * Table column count
	 */
	public static final int COLUMN_COUNT = 7;
	/**
	 * Status column index
	 */
	public static final int COLUMN_STATUS = 0;
	/**
	 * Selected column index
	 */
	public static final int COLUMN_SELECTED = 1;
	/**
	 * Name column index
	 */
	public static final int COLUMN_NAME = 2;
	/**
	 * Label column index
	 */
	public static final int COLUMN_LABEL = 3;
	/**
	 * Forward limit column index
	 */
	public static final int COLUMN_FORWARD_LIMIT = 4;
	/**
	 * Reverse limit column index
	 */
	public static final int COLUMN_REVERSE_LIMIT = 5;
	/**
	 * Alarm column index
	 */
	public static final int COLUMN_ALARM = 6;
	/**
	 * ID column index
	 */
	public static final int COLUMN_ID = 7;

	/**
	 * Alarms to handle
	 */
	final public static int ALARM_ID_1837 = 1837;
	final public static int ALARM_ID_1838 = 1838;
	
    /**
     * Default X1 bound, used when the antenna provides no bounds of its own
     */
    public static final double defaultX1;
    
    /**
     * Default Y1 bound, used when the antenna provides no bounds of its own
     */
    public static final double defaultY1;
    
    /**
     * Default X2 bound, used when the antenna provides no bounds of its own
     */
    public static final double defaultX2;
    
    /**
     * Default Y2 bound, used when the antenna provides no bounds of its own
     */
    public static final double defaultY2;
    
    /**
     * Padding added to f1 when f1 equals f2; also the step that limit values
     * must be divisible by
     */
    public static final double yPadding;
    
    /**
     * Padding subtracted from l2 when l1 equals l2
     */
	public static final double xPadding;
    
	/**
	 * Related controller
	 */
	private TuningController controller = null;
	/**
	 * Table rows
	 */
	private List<VswrRow> rows;
	/**
	 * Checked rows
	 */
	private List<VswrRow> checkedRows;
	/**
	 * Selected rows
	 */
	private List<VswrRow> selectedRows;
	/**
	 * Unselected rows
	 */
	private List<VswrRow> unselectedRows;
	/**
	 * Utility for counting started cells
	 */
	private int startedCount = 0;
	/**
	 * Utility for counting finished cells with sucess status
	 */
	private int okCount = 0;
	/**
	 * Utility for counting the expected number of cells that will finish with
	 * success status
	 */
	private int expectedOkCount = 0;
	/**
	 * Utility for counting the stopped cells
	 */
	private int stopCount = 0;
	/**
	 * Utility for counting failed cells, meaning the cells that never started
	 */
	private int failedCount = 0;
	/**
	 * Table column names
	 */
    private String[] columnNames = {"", stringTable[3], stringTable[4], stringTable[5], stringTable[2], stringTable[1], stringTable[0], stringTable[6]};
    /**
     * Logger
     */
	private Logger logger = Logger.getLogger(VswrTuningTableModel.class);
	/** Translator */
	private Translator messages;
	
	private static final String[] stringTable;
	
	static
	{
		final String[] table = new String[21];
		String[] tableRef = table;
		int index = 0;
		String input = "";
		int state = -1;
		while (true) {
			final String value = fromXorChars(toXorChars(input));
			switch (state) {
			case 0:
				tableRef[index] = value;
				tableRef = table;
				index = 2;
				input = "";
				state = 1;
				continue;
			case 1:
				tableRef[index] = value;
				tableRef = table;
				index = 3;
				input = "";
				state = 2;
				continue;
			case 2:
				tableRef[index] = value;
				tableRef = table;
				index = 4;
				input = "";
				state = 3;
				continue;
			case 3:
				tableRef[index] = value;
				tableRef = table;
				index = 5;
				input = "";
				state = 4;
				continue;
			case 4:
				tableRef[index] = value;
				tableRef = table;
				index = 6;
				input = "";
				state = 5;
				continue;
			case 5:
				tableRef[index] = value;
				tableRef = table;
				index = 7;
				input = "";
				state = 6;
				continue;
			case 6:
				tableRef[index] = value;
				tableRef = table;
				index = 8;
				input = "";
				state = 7;
				continue;
			case 7:
				tableRef[index] = value;
				tableRef = table;
				index = 9;
				input = "";
				state = 8;
				continue;
			case 8:
				tableRef[index] = value;
				tableRef = table;
				index = 10;
				input = "";
				state = 9;
				continue;
			case 9:
				tableRef[index] = value;
				tableRef = table;
				index = 11;
				input = "";
				state = 10;
				continue;
			case 10:
				tableRef[index] = value;
				tableRef = table;
				index = 12;
				input = "";
				state = 11;
				continue;
			case 11:
				tableRef[index] = value;
				tableRef = table;
				index = 13;
				input = "";
				state = 12;
				continue;
			case 12:
				tableRef[index] = value;
				tableRef = table;
				index = 14;
				input = "";
				state = 13;
				continue;
			case 13:
				tableRef[index] = value;
				tableRef = table;
				index = 15;
				input = "";
				state = 14;
				continue;
			case 14:
				tableRef[index] = value;
				tableRef = table;
				index = 16;
				input = "";
				state = 15;
				continue;
			case 15:
				tableRef[index] = value;
				tableRef = table;
				index = 17;
				input = "";
				state = 16;
				continue;
			case 16:
				tableRef[index] = value;
				tableRef = table;
				index = 18;
				input = "";
				state = 17;
				continue;
			case 17:
				tableRef[index] = value;
				tableRef = table;
				index = 19;
				input = "";
				state = 18;
				continue;
			case 18:
				tableRef[index] = value;
				tableRef = table;
				index = 20;
				input = "";
				state = 19;
				continue;
			case 19:
				tableRef[index] = value;
				break;
			default:
				tableRef[index] = value;
				tableRef = table;
				index = 1;
				input = "";
				state = 0;
				continue;
			}
			break;
		}
		stringTable = table;
		MetadataSet metadata = RamlSupport.getMetadata(FactoryConfig.getMetadataContext());
		RangeValue range1 = (RangeValue)metadata.getParameter(fromXorChars(toXorChars("")), fromXorChars(toXorChars(""))).getValue();
		defaultY1 = (Double) range1.getMaximum();
		defaultX1 = (Double) range1.getMinimum();
		yPadding = (Double) range1.getStep();
		RangeValue range2 = (RangeValue)metadata.getParameter(fromXorChars(toXorChars("")), fromXorChars(toXorChars(""))).getValue();
		defaultY2 = (Double) range2.getMaximum();
		defaultX2 = (Double) range2.getMinimum();
		xPadding = (Double) range2.getStep();
	}

	/**
	 * VSWR table model constructor
	 * @param controller the TuningController related to the model
	 */
	public VswrTuningTableModel(TuningController controller)
	{
		this.controller = controller;
		buildRows();
		loadActiveAlarms();
		registerRowListeners();
        messages = TranslatorFactory.getInstance().getTranslator(getClass());
	}

	/**
	 * @return the checkedRows
	 */
	public List<VswrRow> getCheckedRows()
	{
		return checkedRows;
	}

	/**
	 * @return the rows
	 */
	public List<VswrRow> getRows()
	{
		return rows;
	}

	/**
	 * @return the selectedRows
	 */
	public List<VswrRow> getSelectedRows()
	{
		return selectedRows;
	}

	/**
	 * @return the unselectedRows
	 */
	public List<VswrRow> getUnselectedRows()
	{
		return unselectedRows;
	}

	/**
	 * Applies the currently active alarms and listens for alarm changes
	 */
	private void loadActiveAlarms()
	{
        AlarmService alarmService = (AlarmService) PoseidonRuntime.getInstance().getService(AlarmService.class);
		for (Alarm alarm : (List<Alarm>) (List) alarmService.getAllActiveAlarms())
		{
			applyAlarmState(alarm, true);
		}
		alarmService.addAlarmChangeListener(this);
	}

	private void applyAlarmState(Alarm alarm, boolean set)
	{
		String code = (String) alarm.getAttribute(stringTable[19]);
		if (code == null)
			return;
		int alarmNumber = Integer.parseInt(code.substring(0,4));
		if(alarmNumber != VswrTuningTableModel.ALARM_ID_1837 && alarmNumber != VswrTuningTableModel.ALARM_ID_1838)
			return;

		int antennaId = ((RpAlarm)alarm.getAttribute(stringTable[16])).getUnitId();
		BTSHwModelService btsModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		List<HardwareUnit> shelfs = btsModelService.getCabinetModel(CabinetModel.class).getShelves();

		String rowKey = "";
		for (HardwareUnit shelfitem : shelfs)
		{
			for (AntennaEntry obj : (List<AntennaEntry>) shelfitem.getAntennaEntries())
			{
				if (obj.getId() == antennaId)
				{
					HardwareUnit shelf = obj.getShelf();
					String rowButtonPrefix = shelf.getName() + " ";
					rowKey = rowButtonPrefix + obj.getName();
					// Only the first match of a shelf is taken
					break;
				}
			}
		}

		for (VswrRow obj : rows)
		{
			if (rowKey.equals((String) obj.getValue(VswrTuningTableModel.COLUMN_LABEL)))
			{
				applyAlarmToRow(alarm, set, obj);

				int val = -1;
				if (set)
					val = alarm.getSeverity();

				fireTableCellUpdated(rows.indexOf(obj), VswrTuningTableModel.COLUMN_ALARM);
				logger.debug(stringTable[20] + code + stringTable[18] + set + stringTable[17] + val );
			}
		}
	}

	private void applyAlarmToRow(Alarm alarm, boolean set, VswrRow row)
	{
		if (set)
		{
			row.addAlarm(alarm);
		}
		else
			row.removeAlarm(alarm);

		if (row.getAlarms().size() > 0)
		{
			// Show the alarm with the highest severity
			Alarm lastAlarm = (Alarm) row.getAlarms().get(row.getAlarms().size()-1);
			for (int i = row.getAlarms().size()-2; i >=0; i--)
			{
				Alarm alarm2 = (Alarm) row.getAlarms().get(i);
				if (alarm2.getSeverity() > lastAlarm.getSeverity())
					lastAlarm = alarm2;
			}
			row.setValue(VswrTuningTableModel.COLUMN_ALARM, lastAlarm.getSeverity());
			row.setAlarm(lastAlarm);
		}
		else
		{
			row.setValue(VswrTuningTableModel.COLUMN_ALARM, -1);
			row.setAlarm(alarm);
		}
	}

	/**
	 * Builds the model's content
	 */
	private void buildRows()
	{
		rows = new ArrayList<VswrRow>();

        BTSHwModelService btsModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        List<AntennaEntry> antennas  = btsModelService.getCabinetModel(CabinetModel.class).getAntennas();
        for (AntennaEntry antenna : antennas)
        {
        	HardwareUnit antennaShelf = antenna.getShelf();
        	if (antennaShelf != null && !antennaShelf.isExcluded() && antenna.isSupported())
            {
        		String rowButtonPrefix = antennaShelf.getName() + " ";
        		String rowLabel = rowButtonPrefix + antenna.getName();
        		int antennaId = antenna.getId();
        		String cellNames = getCellDisplayName(antenna);
        		// Antennas without cells get no row
        		if (!"".equalsIgnoreCase(cellNames))
        		{
        			VswrRow row = new VswrRow(antennaId, cellNames, rowLabel, antennaShelf.getTypeName(), antenna.getInfo());
        			row.setAntenna(antenna);
        			row.setDisplayName(getAntennaDisplayName(row.getAntenna()));
        			applyRowBounds(antenna, row);
        			row.setListener(this);
        			rows.add(row);
        		}
            }
        }
        
		Collections.sort(rows);
		for (int i = 0; i < rows.size(); i++)
		{
			VswrRow vswrRow = rows.get(i);
			vswrRow.setIndex(i);
		}
	}

	/**
	 * Sets the bounds of a row
	 * @param antenna
	 * @param row
	 */
	private void applyRowBounds(AntennaEntry antenna, VswrRow row)
	{
		Double f1 =  null;
		Double l1 =  null;
		Double f2 =  null;
		Double l2 =  null;
		
		// Use the default bounds unless the antenna provides its own
		if (antenna.hasBounds())
		{
			double[][] bounds = antenna.getBounds();
			f1 = bounds[0][0];
			l1 = bounds [0][1];
			f2 = bounds[1][0];
			l2 = bounds[1][1];
		}
		else
		{
			f1 = defaultX1;
			l1 = defaultY1;
			f2 = defaultX2;
			l2 = defaultY2;
		}

		row.setF1(f1);
		row.setL1(l1);
		row.setF2(f2);
		row.setL2(l2);
		// Add padding if f1 = f2
		Double x1 = (f1.equals(f2)) ? f1 + yPadding : f1;
		row.setPaddedF1(x1);
		// Subtract padding if l1 = l2
		Double y2 = (l1.equals(l2)) ? l2 - xPadding : l2;
		row.setPaddedL2(y2);
	}

	/**
	 * Get text for displayed for a row
	 * @param antenna
	 * @return
	 */
	private String getCellDisplayName(AntennaEntry antenna)
	{
		StringBuffer cellNameString = new StringBuffer();
        for (Cell cell : (List<Cell>)antenna.getCells())
        {
        	cellNameString.append(stringTable[14]);
        	cellNameString.append(cell.getCellId());
        }
        String cellNameText = cellNameString.toString();

        if(cellNameText.length() < 2)
        	return cellNameText;

        return (cellNameText.substring(2) );
	}

	/**
	 * Get textual representation of the selected elements
	 * @return
	 */
	public String getSelectedNames()
	{
		StringBuffer buff = new StringBuffer("");
		for(int i = 0; i < selectedRows.size(); i++)
		{
			VswrRow selectedRow = selectedRows.get(i);
			if(i!=0)
			{
				buff.append(stringTable[7]);
			}
			buff.append((String) selectedRow.getValue(VswrTuningTableModel.COLUMN_LABEL));
		}
		return buff.toString();
	}

	/**
	 * Get textual representation of the unselected elements
	 * @return
	 */
	public String getUnselectedNames()
	{
		StringBuffer buff = new StringBuffer("");
		for(int i = 0; i < unselectedRows.size(); i++)
		{
			VswrRow unselectedRow = unselectedRows.get(i);
			if(i!=0)
			{
				buff.append(stringTable[15]);
			}
			buff.append((String) unselectedRow.getValue(VswrTuningTableModel.COLUMN_LABEL));
		}
		return buff.toString();
	}

	/**
	 * Refresh selection lists
	 */
	public void refreshSelectionLists()
	{
		// Reset all counters
		resetCounters();
		// Reset the arrays
		checkedRows = new ArrayList<VswrRow>();
		selectedRows = new ArrayList<VswrRow>();
		unselectedRows = new ArrayList<VswrRow>();
		// Extract and store the elements for testing
		VswrRow row = null;
		for (int rowCount = 0; rowCount < rows.size(); rowCount++)
		{
			row = rows.get(rowCount);
			// Store the selected/checked elements
			if ((Boolean)row.getValue(VswrTuningTableModel.COLUMN_SELECTED) == true)
			{
				row.prepareForTuning();
				checkedRows.add(row);
			}
		}
		fireTableChanged(new TableModelEvent(this, 0, rows.size() - 1, VswrTuningTableModel.COLUMN_SELECTED));
	}

	/**
	 * Mark selected rows in order to be tuned
	 */
	public void markRowsForTuning()
	{
		// Reset the counter for successful elements
		okCount = 0;
		// Reset the counter for expected successful elements
		expectedOkCount = 0;
		for (int rowCount = 0; rowCount < rows.size(); rowCount++)
		{
			VswrRow row = rows.get(rowCount);
			// Mark the selected/checked elements for tuning
			if ((Boolean)row.getValue(VswrTuningTableModel.COLUMN_SELECTED) == true)
			{
				if(row.isModified())
				{
					row.markForTuning();
					expectedOkCount++;
				}
			}
		}

		fireTableChanged(new TableModelEvent(this, 0, rows.size() - 1, VswrTuningTableModel.COLUMN_REVERSE_LIMIT));
		fireTableChanged(new TableModelEvent(this, 0, rows.size() - 1, VswrTuningTableModel.COLUMN_FORWARD_LIMIT));
	}

	/**
	 * Run fine tuning
	 */
	public void runFineTuning()
	{
		VswrRow row = null;
		for (int rowCount = 0; rowCount < rows.size(); rowCount++)
		{
			row = rows.get(rowCount);
			// Run fine tuning for the selected/checked elements will all
			// marked for tuning
			if ((((Boolean)row.getValue(VswrTuningTableModel.COLUMN_SELECTED)) == true) && row.isMarkedForTuning() == true)
			{
				row.applyFineTuning();
				fireTableCellUpdated(row.getIndex(), VswrTuningTableModel.COLUMN_REVERSE_LIMIT);
				fireTableCellUpdated(row.getIndex(), VswrTuningTableModel.COLUMN_FORWARD_LIMIT);
			}
		}
		refreshUnlockedRows();
	}

	/**
	 * Run coarse tuning
	 */
	public void runCoarseTuning()
	{
		VswrRow row = null;
		for (int rowCount = 0; rowCount < rows.size(); rowCount++)
		{
			row = rows.get(rowCount);
			// Run coarse tuning for the selected/checked elements will all
			// marked for tuning
			if ((((Boolean)row.getValue(VswrTuningTableModel.COLUMN_SELECTED)) == true) && row.isMarkedForTuning() == true)
			{
				row.applyCoarseTuning();
				fireTableCellUpdated(row.getIndex(), VswrTuningTableModel.COLUMN_REVERSE_LIMIT);
				fireTableCellUpdated(row.getIndex(), VswrTuningTableModel.COLUMN_FORWARD_LIMIT);
			}
		}
		refreshUnlockedRows();
	}

	/**
	 * Reset the marked selected rows
	 */
	public void resetSelectedRows()
	{
		VswrRow row = null;
		for (int rowCount = 0; rowCount < rows.size(); rowCount++)
		{
			row = rows.get(rowCount);
			// Refresh the elements marked for tuning
			if ((Boolean)row.getValue(VswrTuningTableModel.COLUMN_SELECTED) == true)
			{
				row.reset();
				fireTableCellUpdated(row.getIndex(), VswrTuningTableModel.COLUMN_STATUS);
				fireTableCellUpdated(row.getIndex(), VswrTuningTableModel.COLUMN_REVERSE_LIMIT);
				fireTableCellUpdated(row.getIndex(), VswrTuningTableModel.COLUMN_FORWARD_LIMIT);
			}
		}
		if (unselectedRows.size() > 0)
		{
			refreshUnlockedRows();
		}
		resetCounters();
	}
		
	/**
	 * Refresh the marked selected rows
	 */
	public void refreshUnlockedRows()
	{
		VswrRow row = null;
		for (int rowCount = 0; rowCount < rows.size(); rowCount++)
		{
			row = rows.get(rowCount);
			// Refresh the elements marked for unlock
			if ((((Boolean)row.getValue(VswrTuningTableModel.COLUMN_SELECTED)) == true) && row.isMarkedForTuning() == false)
			{
				row.reset();
				fireTableCellUpdated(row.getIndex(), VswrTuningTableModel.COLUMN_STATUS);
				fireTableCellUpdated(row.getIndex(), VswrTuningTableModel.COLUMN_REVERSE_LIMIT);
				fireTableCellUpdated(row.getIndex(), VswrTuningTableModel.COLUMN_FORWARD_LIMIT);
			}
		}
	}

	/**
	 * Clear the rows of the tuning related flags
	 */
	public void clearTuningFlags()
	{
		for (VswrRow row : selectedRows)
		{
			if (row.isMarkedForTuning())
			{
				row.clearTuningFlags();
				fireTableCellUpdated(row.getIndex(), VswrTuningTableModel.COLUMN_REVERSE_LIMIT);
				fireTableCellUpdated(row.getIndex(), VswrTuningTableModel.COLUMN_FORWARD_LIMIT);
			}
		}
	}
	private void resetCounters()
	{
		startedCount = 0;
		okCount = 0;
		expectedOkCount = 0;
		stopCount = 0;
		failedCount = 0;
	}

	@Override
	public int getRowCount()
	{
		return rows.size();
	}

	@Override
	public int getColumnCount()
	{
		return ConnInfo.isExtendedView() ? COLUMN_COUNT_EXTENDED : COLUMN_COUNT;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		return rows.get(rowIndex).getValue(columnIndex);
	}

    @Override
    public Class getColumnClass(int columnIndex)
    {
        Class dataType = null;
		switch (columnIndex)
		{
        case COLUMN_STATUS:
        	dataType = EditTableCell.class;
            break;
        case COLUMN_SELECTED:
            dataType = Boolean.class;
            break;
        case COLUMN_NAME:
            dataType = String.class;
            break;
        case COLUMN_LABEL:
        	dataType = String.class;
        	break;
        case COLUMN_FORWARD_LIMIT:
            dataType = Double.class;
            break;
        case COLUMN_REVERSE_LIMIT:
            dataType = Double.class;
            break;
        case COLUMN_ALARM:
            dataType = EditTableCell.class;
            break;
        case COLUMN_ID:
        	dataType = null;
        	break;
        default:
            dataType = Object.class;
		}
        return dataType;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
    	if (!rows.get(rowIndex).getAntenna().getShelf().isEditable())
    	{
    		// If the unit is not editable, we bail out
    		return false;
    	}
    	else
    	{
			switch (columnIndex)
			{
			case COLUMN_LABEL:
			case COLUMN_NAME:
			case COLUMN_STATUS:
			case COLUMN_ALARM:
			case COLUMN_ID:
				return false;
	        case COLUMN_SELECTED:
	            return !controller.isTuningRunning() && !controller.isStartPending() && controller.isConnected() && !controller.isReadOnly();
	        case COLUMN_FORWARD_LIMIT:
	        case COLUMN_REVERSE_LIMIT:
	        	VswrRow row = rows.get(rowIndex);
	        	boolean isChecked = ((Boolean)row.getValue(VswrTuningTableModel.COLUMN_SELECTED)) == true;
	            return row.isMarkedForTuning() == true && isChecked && !controller.isTestRunning() && !controller.isTuningRunning() && controller.isConnected() && !controller.isReadOnly();
	        default:
				return false;
			}
    	}
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        VswrRow row = rows.get(rowIndex);

        if (columnIndex == COLUMN_REVERSE_LIMIT || columnIndex == COLUMN_FORWARD_LIMIT)
        {
			// In setvalueAt evaluation of value is done elsewhere
			if (aValue instanceof String)
			{
				if(super.isInputAccepted())
				{
					double d = Double.valueOf((String) aValue).doubleValue();
					row.setValue(columnIndex, d);
				}
				else
				{
					row.setValue(columnIndex, 0.0);
				}
			}
        }
        else
        	row.setValue(columnIndex, aValue);

        // Update the table for the cell
        fireTableCellUpdated(rowIndex, columnIndex);
    }

	@Override
	public String getColumnName(int i)
	{
		return columnNames[i];
	}

	@Override
	public void onTuningResult(int result, int deviceId)
	{
		switch (result)
		{
			case 0 :
				onStartStepDone();
				break;
			case 1 :
				if (controller.isLicenceCheckSkipped() == false)
				{
					onNoLicence();
				}
				break;
			case 2 :
				onStartFailed();
				break;
			case 5 :
				onFineStepDone();
				break;
			case 6 :
				// Update the checked rows of the reporting device
				for (VswrRow row : rows)
				{
					if ((Boolean)row.getValue(COLUMN_SELECTED) == true && row.getDeviceId() == deviceId)
					{
						// Update the status cell
						row.setStatus(1);
					}
				}
				notifyController(Event.TEST_VALUE_FAILED);
				fireTableChanged(new TableModelEvent(this, 0, rows.size() - 1, VswrTuningTableModel.COLUMN_REVERSE_LIMIT));
				fireTableChanged(new TableModelEvent(this, 0, rows.size() - 1, VswrTuningTableModel.COLUMN_FORWARD_LIMIT));
				break;
			case 7 :
				stopCount++;
				if (stopCount == selectedRows.size())
				{
					notifyController(Event.STOP_TUNING_OK);
					stopCount = 0;
					// Refresh check boxes
					fireTableChanged(new TableModelEvent(this, 0, rows.size() - 1, VswrTuningTableModel.COLUMN_SELECTED));
				}
				break;
			case 8 :
				notifyController(Event.STOP_TUNING_FAILED);
				// Refresh check boxes
				fireTableChanged(new TableModelEvent(this, 0, rows.size() - 1, VswrTuningTableModel.COLUMN_SELECTED));
				break;
		}
	}


	private void onFineStepDone()
	{
		okCount++;
		if (okCount == expectedOkCount)
		{
			notifyController(Event.TEST_VALUE_OK);
			okCount = 0;
			expectedOkCount = 0;
			fireTableChanged(new TableModelEvent(this, 0, rows.size() - 1, VswrTuningTableModel.COLUMN_REVERSE_LIMIT));
			fireTableChanged(new TableModelEvent(this, 0, rows.size() - 1, VswrTuningTableModel.COLUMN_FORWARD_LIMIT));
		}
	}

	private void onStartFailed()
	{
		failedCount++;
		// In case all selected elements failed it's pointless
		// to wait for other successful events
		if (failedCount == checkedRows.size())
		{
			// Update thet marked elements
			for (VswrRow row : checkedRows)
			{
				// Update the selected cell
				fireTableCellUpdated(row.getIndex(), VswrTuningTableModel.COLUMN_SELECTED);
			}
			notifyController(Event.START_TUNING_FAILED_UNKNOWNOBJECT);
			failedCount = 0;
		}
		else
		{
			// In case there are still pending responses, we wait for those responses
			if (startedCount + failedCount == checkedRows.size())
			{
				// Check all rows that were not selected
				for (VswrRow row : unselectedRows)
				{
					// Update the status cell
					row.setStatus(2);
				}
				// Clear all tuning flags
				clearTuningFlags();
				notifyController(Event.START_TUNING_PARTIAL);
				startedCount = 0;
				failedCount = 0;
			}
		}
	}

	private void onNoLicence()
	{
		for (VswrRow row : checkedRows)
		{
			row.setLicensed(false);
			row.setChecked(false);
		}
		notifyController(Event.START_TUNING_FAILED_NO_LICENCE);
	}

	private void onStartStepDone()
	{
		startedCount++;
		if (startedCount == checkedRows.size())
		{
			// Clear all tuning flags
			clearTuningFlags();
			notifyController(Event.START_TUNING_OK);
			startedCount = 0;
		}
		else
		{
			if (startedCount + failedCount == checkedRows.size())
			{
				// Check all rows that were not selected
				for (VswrRow row : unselectedRows)
				{
					// Update the status cell
					row.setStatus(2);
				}
				// Clear all tuning flags
				clearTuningFlags();
				notifyController(Event.START_TUNING_PARTIAL);
				startedCount = 0;
				failedCount = 0;
			}
		}
	}

	private void notifyController(Event event)
	{
		controller.updateState(event);
		controller.fireEvent(event);
	}

	@Override
	public void onCellValueChanged(int rowIndex, int columnIndex, Object value)
	{
		if (value == null)
		{
			// No value: only refresh the cell
			fireTableCellUpdated(rowIndex, columnIndex);
			return;
		}

		if (columnIndex == VswrTuningTableModel.COLUMN_SELECTED)
		{
			boolean enabled = false;
			boolean isChecked = (Boolean)value;
			VswrRow row = rows.get(rowIndex);
			if (isChecked)
			{
				// The value is checked, so enable
				enabled = true;
			}
			else
			{
				// If checkbox is unchecked, check if there are other antennas checked
				for (VswrRow r : rows)
				{
					isChecked = (Boolean)r.getValue(columnIndex);
					if (isChecked)
					{
						// Other antennas are checked
						enabled = true;
						break;
					}
				}
				// Clean up the current antenna
				row.setStatus(-1);
			}
			controller.onValueChanged(columnIndex, enabled);
			return;
		}

		if (columnIndex == COLUMN_REVERSE_LIMIT || columnIndex == COLUMN_FORWARD_LIMIT)
		{
			// Attempt to trigger rerendering of the cell in order to display the
			// tooltip
			fireTableCellUpdated(rowIndex, columnIndex);
			return;
		}

		if(columnIndex == COLUMN_STATUS)
		{
			// Handle event
			handleCheckChanged(rowIndex, columnIndex, value);
		}
		else controller.onValueChanged(columnIndex, value);
	}

	/**
	 * Check if checkbox was checked or unchecked, also if all were unchecked
	 * @param rowIndex
	 * @param columnIndex
	 * @param value
	 */
	private void handleCheckChanged(int rowIndex, int columnIndex, Object value)
	{
		this.fireTableCellUpdated(rowIndex, columnIndex);

		if (value instanceof Boolean)
		{
			if ((Boolean)value == true)
			{
				// Antenna is just checked
				selectedRows.add(rows.get(rowIndex));
			}
			else
			{
				// Antenna is just unchecked
				unselectedRows.add(rows.get(rowIndex));
			}
		}
		else
		{
			// Enable if this status or the status of any selected row is 1
			boolean enable = false;
			if (((Integer)value == 1) == true)
			{
				enable = true;
			}
			else
			{
				if(null != selectedRows && !selectedRows.isEmpty())
				{
					for (VswrRow row : selectedRows)
					{
						int status = (Integer)row.getValue(COLUMN_STATUS);
						enable = (status == 1) == true;
						if(enable)
							break;
					}
				}
			}
			controller.onValueChanged(columnIndex, enable);
		}
	}
	

	/**
	 * Handles the alarm events
	 */
	@Override
	public void alarmReceived(Alarm alarm)
	{
		applyAlarmState(alarm, true);
	}
	
	/**
	 * Handles the alarm events
	 */
	@Override
	public void alarmsReceived(List alarms)
	{
		for (Alarm alarm : (List<Alarm>)alarms)
		{
			applyAlarmState(alarm, true);
		}
	}

	/**
	 * Handles the alarm events
	 */
	@Override
	public void alarmCleared(Alarm alarm)
	{
		applyAlarmState(alarm, false);
	}
	
	/**
	 * Handles the alarm events
	 */
	@Override
	public void alarmsCleared(List alarms)
	{
		for (Alarm alarm : (List<Alarm>)alarms)
		{
			applyAlarmState(alarm, false);
		}
	}

	/**
	 * Handles the alarm events
	 */
	@Override
	public void alarmRemoved(Alarm alarm)
	{
		applyAlarmState(alarm, false);
	}

	@Override
	public void alarmsRemoved(List alarms)
	{
		for (Alarm alarm : (List<Alarm>)alarms)
		{
			applyAlarmState(alarm, false);
		}
	}

	@Override
	public boolean isValueChanged(Object aValue, int rowIndex, int columnIndex)
	{
		if (columnIndex == VswrTuningTableModel.COLUMN_FORWARD_LIMIT	|| columnIndex == VswrTuningTableModel.COLUMN_REVERSE_LIMIT)
		{
			Double value = null;
			try
			{
				value = Double.valueOf((String) aValue).doubleValue();
			}
			catch(Exception ee)
			{
				return true;
			}

			double oldValue = 0.0;

			if (columnIndex == VswrTuningTableModel.COLUMN_FORWARD_LIMIT)
				oldValue = rows.get(rowIndex).getForwardLimit();
			else if (columnIndex == VswrTuningTableModel.COLUMN_REVERSE_LIMIT)
				oldValue = rows.get(rowIndex).getReverseLimit();

			if (Double.compare(value, oldValue) == 0)
				return false;
			else
				return true;
		}

		return true;
	}

	@Override
	public boolean isValueParsable(Object aValue, int rowIndex, int columnIndex)
	{
		if ((columnIndex == COLUMN_FORWARD_LIMIT) || (columnIndex == VswrTuningTableModel.COLUMN_REVERSE_LIMIT))
		{
			String entireValue = (String) aValue;
			try
			{
				@SuppressWarnings("unused")
				double test = Double.valueOf(entireValue).doubleValue();
			}
			catch (Exception e)
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public void setValidationEnabled(boolean b)
	{
	}

	public boolean isCellHidden(int row, int column)
	{
		return false;
	}

	public boolean isCellDisabled(int row, int cellcolumn)
	{
		if (cellcolumn < 0 || cellcolumn > getColumnCount() - 1)
			return true;
		else if (cellcolumn == VswrTuningTableModel.COLUMN_STATUS)
			return false;
		else if (cellcolumn == VswrTuningTableModel.COLUMN_SELECTED)
			return !isCellEditable(row, cellcolumn);
		else
			return false;
	}

	public boolean isCellHighlighted(int row, int column)
	{
		VswrRow vswrRow = rows.get(row);
		if (vswrRow != null)
		{
			return vswrRow.isHighlighted();
		}
		return false;
	}

	public Class getCellClass(int row, int cellcolumn)
	{
		return getColumnClass(cellcolumn);
	}

	public String getCellToolTip(int row, int cellcolumn)
	{
		String toolTip = null;
		VswrRow rowItem = rows.get(row);
		if((Boolean)rowItem.getValue(VswrTuningTableModel.COLUMN_SELECTED) && isCellEditable(row, cellcolumn))
		{
			if (cellcolumn == COLUMN_FORWARD_LIMIT)
			{
				toolTip = "" + rowItem.getForwardLowerBound() + stringTable[8] + rowItem.getForwardDisplayUpper() + "";
				toolTip = messages.translate(stringTable[9]) + toolTip;
			}
			else if (cellcolumn == COLUMN_REVERSE_LIMIT)
			{
				toolTip = "" + rowItem.getReverseDisplayLower() + stringTable[12] + rowItem.getReverseUpperBound() + "";
				toolTip = messages.translate(stringTable[11]) + toolTip;
			}
		}
		if(!rowItem.getAntenna().getShelf().isEditable() && (cellcolumn == COLUMN_SELECTED || cellcolumn == COLUMN_FORWARD_LIMIT || cellcolumn == COLUMN_REVERSE_LIMIT))
		{
			toolTip = messages.translate(stringTable[10]);
		}
		if(cellcolumn == COLUMN_ALARM && rowItem.getAlarm() != null)
		{
			toolTip = rowItem.getAlarm().getDescription();
		}
		return toolTip;
	}

	@Override
	public void commitCellValue(Object aValue, int rowIndex, int columnIndex)
	{
        // Update the table
        super.commitCellValue(aValue, rowIndex, columnIndex);
	}

	@Override
	public void onCellEdited(Object aValue, int rowIndex, int columnIndex)
	{
		if (columnIndex == VswrTuningTableModel.COLUMN_REVERSE_LIMIT)
		{
			VswrRow row = rows.get(rowIndex);
			if(isValueChanged(aValue, rowIndex, columnIndex))
			{
				if("".equals(aValue))
				{
					super.onCellEdited(aValue, rowIndex, columnIndex);
					return;
				}
				row.setValue(VswrTuningTableModel.COLUMN_STATUS, Integer.valueOf(1));
				row.setReverseModified(true);
				row.setModified(true);
			}
			else
			{
				row.setReverseModified(false);
				if(!row.isForwardModified())
				{
					row.setValue(VswrTuningTableModel.COLUMN_STATUS, Integer.valueOf(-1));
					row.setModified(false);
				}
			}
			super.onCellEdited(aValue, rowIndex, columnIndex);
			return;
		}

		if (columnIndex == VswrTuningTableModel.COLUMN_FORWARD_LIMIT)
		{
			VswrRow row = rows.get(rowIndex);
			if(isValueChanged(aValue, rowIndex, columnIndex))
			{
				if("".equals(aValue))
				{
					super.onCellEdited(aValue, rowIndex, columnIndex);
					return;
				}
				row.setValue(VswrTuningTableModel.COLUMN_STATUS, Integer.valueOf(1));
				row.setForwardModified(true);
				row.setModified(true);
			}
			else
			{
				row.setForwardModified(false);
				if(!row.isReverseModified())
				{
					row.setValue(VswrTuningTableModel.COLUMN_STATUS, Integer.valueOf(-1));
					row.setModified(false);
				}
			}
		}

		// Update the table
		super.onCellEdited(aValue, rowIndex, columnIndex);
	}

	@Override
	public boolean isCellWarning(int row, int cellcolumn)
	{
		return false;
	}

	@Override
	public boolean isCellError(int row, int cellcolumn)
	{
		return false;
	}

	@Override
	public boolean isCellValueValid(int row, int cellcolumn)
	{
		boolean good = true;

		if((cellcolumn == COLUMN_FORWARD_LIMIT) || (cellcolumn == VswrTuningTableModel.COLUMN_REVERSE_LIMIT))
		{
			VswrRow rowItem = rows.get(row);
			if(null != rowItem)
			{
				// Value should be compared in Double world
				double value = (Double) rowItem.getValue(cellcolumn);
				// Lower bound of the column
				double testDataToCompare = (cellcolumn == COLUMN_FORWARD_LIMIT) ? rowItem.getForwardLowerBound() : rowItem.getReverseLowerBound();
				if(Double.compare(value, testDataToCompare) < 0)
				{
					good = false;
				}
				else
				{
					// Upper bound of the column
					testDataToCompare = (cellcolumn == COLUMN_FORWARD_LIMIT) ? rowItem.getForwardUpperBound() : rowItem.getReverseUpperBound();
					if(Double.compare(value, testDataToCompare) > 0)
					{
						good = false;
					}
					else
					{
						// Verify if the values are divisible with yPadding
						if( (Double.compare((value*10)%(yPadding*10), 0.0) == 0 ) ? false : true )
						{
							good = false;
						}
						else if(!rowItem.isConfirmed() && controller.isConfirmationRequired())
						{
							good = false;
						}
					}
				}
			}
		}
		return good;
	}
	
	/**
	 * Function to refresh row values (identified by the corresponding controller).
	 */
	public void refreshRowValues()
	{
		final List<VswrRow> rows = getRows();
		for(int i = 0, rowCount = rows.size(); i < rowCount; i++)
		{
			final VswrRow row = rows.get(i);
			if(row != null)
			{
	    		// Set the antenna display name
	    		setValueAt(getAntennaDisplayName(row.getAntenna()), i, VswrTuningTableModel.COLUMN_ID);
			}
		}
	}

    /**
     * Refreshes the display name of the row whose antenna reported a change.
     * @param evt Property change event.
     */
	@Override
    public void propertyChange(PropertyChangeEvent evt)
    {
		// Fetch the changed elements.
		String sourceId = evt.getSource().toString();
		
		if(evt.getPropertyName().equals(stringTable[13]) && !controller.hasDeviceName(sourceId))
		{
			int rowNum = findRowIndex(sourceId);
			if(rowNum != -1)
			{
				final VswrRow row = getRows().get(rowNum);
				if(row != null)
				{
		    		// Set the antenna display name
		    		setValueAt(getAntennaDisplayName(row.getAntenna()), rowNum, VswrTuningTableModel.COLUMN_ID);
				}
			}
		}
    }
	
    /**
     * Utility function to register this model as a listener on each row's antenna.
     */
    private void registerRowListeners()
    {
		final List<VswrRow> rows = getRows();
		for(int i = 0, rowCount = rows.size(); i < rowCount; i++)
		{
			final VswrRow row = rows.get(i);
			
			final AntennaEntry antEnt = row.getAntenna();
			
			antEnt.addPropertyChangeListener(this);
		}
    }
    
    /**
     * Function to unregister row listeners.
     */
    public void unregisterRowListeners()
    {
		final List<VswrRow> rows = getRows();
		for(int i = 0, rowCount = rows.size(); i < rowCount; i++)
		{
			final VswrRow row = rows.get(i);
			
			if(row != null && row.getAntenna() != null)
			{
				//Remove the listereners
				row.getAntenna().removePropertyChangeListener(this);
			}
		}
    }

    /**
     * Utility function to get the antenna display name.
     * @param antenna Instance of antenna entry.
     */
    private String getAntennaDisplayName(AntennaEntry antenna)
    {
    	String deviceName = "";
    	String deviceId = antenna.toString();

        // If device name specific to device id is available, use that one.
        if(!controller.hasDeviceName(deviceId))
        {
        	String technology = antenna.getTechnology();
    		// Get the name based on the technology.
        	String techName = "";
    		if(!controller.isUnknownTechnology(technology))
    		{
    			techName = TechnologyNames.getName(technology);
    		}
    		deviceName = techName;
        }
        else
        {
        	// Else use the device name known to the controller.
        	deviceName = controller.getDeviceName(deviceId);
        }
        return deviceName;
    }
    
    /**
     * Find the vswr row index.
     * @param id Name of the row object.
     * @return Row index of the corresponding object. -1 if not found.
     */
    private int findRowIndex(String id)
    {
    	int rowNum = -1;
    	for(final VswrRow vswrRow : getRows())
		{
    		if(id.equals(vswrRow.getSourceId()))
    		{
    			rowNum = vswrRow.getIndex();
    			break;
    		}	
		}
    	return rowNum;
    }

	private static char[] toXorChars(String input)
	{
		char[] chars = input.toCharArray();
		int length;
		do {
			length = chars.length;
			if (length >= 2) {
				return chars;
			}
		}
		while (length == 0);
		chars[0] = (char)(chars[0] ^ 0x53);
		return chars;
	}

	private static String fromXorChars(char[] chars)
	{
		int length = chars.length;
		int i1 = 0;
		do {
			char c1;
			switch (i1 % 5) {
			case 0:
				c1 = '\31';
				break;
			case 1:
				c1 = '_';
				break;
			case 2:
				c1 = '\33';
				break;
			case 3:
				c1 = 'd';
				break;
			default:
				c1 = 'S';
			}
			chars[i1] ^= c1;
			i1++;
		}
		while (i1 < length);
		return new String(chars).intern();
	}
}
