package com.nokia.em.bts.common.antenna.vswr;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.util.ui.EditableTableModel;
import com.nokia.em.bts.rp.master.alarm.Alarm;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLNumber;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.services.alarms.PAlarmChangeListener;
import com.nokia.em.poseidon.services.alarms.PAlarmService;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TableModelEvent;

import org.apache.log4j.Logger;

/**
 * The TableModel class for the VSWR tuning UI. This class offers methods to get and set value at
 * specific cell which user can see and edit in the UI, and allow to start, stop, testValue all the
 * tuning objects with one call.
 */
public class VSWRTuningTableModel extends EditableTableModel implements VSWRTuningObjectListener,
		PAlarmChangeListener, PropertyChangeListener, PValidatableTableModel
{
	// Total number of columns shown in Wcdma Based
	public static final int COL_NUM_WCDMA = 8;
	// Total number of columns shown in others BTS except Wcdma Based
	public static final int COL_NUM_LTE = 7;
	// Column index of Tooltip/Information in Table
	public static final int INFO_COLUMN_INDEX = 0;
	// Column index of Tune check box in Table
	public static final int TUNE_COLUMN_INDEX = 1;
	// Column index of local cells in table
	public static final int CELL_COLUMN_INDEX = 2;
	// Column index of Antenna id in table
	public static final int ANTENNAS_COLUMN_INDEX = 3;
	// Column index of Minor alarm column in table
	public static final int MINORALARM_COLUMN_INDEX = 4;
	// Column index of Major alarm column in table
	public static final int MAJORALARM_COLUMN_INDEX = 5;
	// Column index of Alarm column in table
	public static final int ALARMS_COLUMN_INDEX = 6;
	// Column index of latest VSWR Value column in table
	public static final int LATEST_VSWR_COLUMN_INDEX = 7;
	// Alarm ID For VSWR Alarm
	public static final int VSWR_MAJOR_ALARM_FAULT_ID = 1837;
	public static final int VSWR_MINOR_ALARM_FAULT_ID = 1838;
	// Region of the thresholds from the metadata
	// Major alarm region
	public static final double MAJOR_MIN;
	public static final double MAJOR_MAX;
	// Minor alarm region
	public static final double MINOR_MIN;
	public static final double MINOR_MAX;
	// Step length for minor and major threshold.
	public static final double MINOR_STEP;
	public static final double MAJOR_STEP;
	// ModelData
	private AntennaVSWRTuneModel myVSWRModel; // reference to the model

	// Information of TuningObjects
	private List<VSWRTuningObject> listTuningObjects; // List of all VSWRTuningObjects

	private List<VSWRTuningObject> listInUseTuningObjects; // List of VSWRTuningObject inUse
	private List<VSWRTuningObject> listStartedTuningObjects; // List of VSWRTuningObject started
																														// successfully
	private List<VSWRTuningObject> listFailedTuningObjects; // List of VSWRTuningObject fail start or without licence
	// counters for tables notification from BTS
	private int numTuningStarted = 0;
	private int numValueTested = 0;
	private int numValueNeedTest = 0;
	private int numTuningStopped = 0;
	private int numTuningFailedUnknownObject = 0;

	private String[] columnNames =
	{
        "I", "Tune", "Local Cells", "Antennas", "Minor alarm", "Major alarm", "Alarms", "Latest VSWR"
	};

	// Logger
	private Logger myLogger = Logger.getLogger(VSWRTuningTableModel.class);

	/*
	 * Resource bundle for translations
	 */
	private ResourceBundle myResourceBundle;


	/**
	 * The ranges and steps of the major and minor thresholds are read from the ANTL metadata of the
	 * current SCF version.
	 */
	static
	{
		// Definition of thresholds values at static initialization
		// for vswrMajorAlarm
		RAMLMetaDataFile metaData = RAMLUtils.getRAMLMetaDataFile(StaticInfo.getSCFVersion());
		RAMLMetaParameter parameter = metaData.getMetaParameter("ANTL", "vswrMajorAlarm");
		RAMLNumber number = (RAMLNumber) parameter.getValueType();

		MAJOR_MAX = (Double) number.getMaxValue();
		MAJOR_MIN = (Double) number.getMinValue();
		MAJOR_STEP = (Double) number.getStep();

		// For vswrMinorAlarm
		parameter = metaData.getMetaParameter("ANTL", "vswrMinorAlarm");
		number = (RAMLNumber) parameter.getValueType();

		MINOR_MAX = (Double) number.getMaxValue();
		MINOR_MIN = (Double) number.getMinValue();
		MINOR_STEP = (Double) number.getStep();
	}

	/**
	 * The constructor method of VSWRTuningTableModel
	 * 
	 * Creates the table model to show VSWRTuning Objects. Needs reference to VSWR tuning model to
	 * communicate with other UI components. Will register to listen BTS filter alarms in this class.
	 * 
	 * @param model
	 *          The reference to VSWRTuningModel to update, notify to ect.
	 */
	public VSWRTuningTableModel(AntennaVSWRTuneModel model)
	{
		myVSWRModel = model;
		createTuningObjects();
		handleFilterAlarms();
		// Add listener to indicate if another client change the latest value of VSWR
		addPropertyChangeListenerForAntennas();
		// initialize the resource bundle
		myResourceBundle = I18n.getI18n().getBundle(getClass());
	}

	/**
	 * Return the list of all tuning objects which are checked to "on", only objects in this list can
	 * send command to BTS.
	 * 
	 * @return list of all tuning objects which are checked to "on"
	 */
	public List<VSWRTuningObject> getInUseTuningObjects()
	{
		return listInUseTuningObjects;
	}

	/**
	 * Return the list of all tuning objects.
	 * 
	 * @return list of all tuning objects
	 */
	public List<VSWRTuningObject> getListTuningObjects()
	{
		return listTuningObjects;
	}

	/**
	 * Return the list of all started tuning objects. Objects should be in started state and inUse
	 * 
	 * @return list of all started tuning objects
	 */
	public List<VSWRTuningObject> getStartedTuningObjects()
	{
		return listStartedTuningObjects;
	}

	/**
	 * Return the list of all failed tuning objects. Objects should be in failed state and inUse
	 * 
	 * @return list of all failed tuning objects
	 */
	public List<VSWRTuningObject> getFailedTuningObjects()
	{
		return listFailedTuningObjects;
	}

	/**
	 * Handle the existing filter alarms at the startup Obtain active alarms details and update in
	 * VSWR table.
	 */
	private void handleFilterAlarms()
	{
		PAlarmService alarmService = PoseidonRuntime.getRuntime().getService(
				PAlarmService.class);
		// Check for filter alarms on the existing VSWR tuning objects
		List<PAlarmEntry> alarms = alarmService.getAllActiveAlarms();

		for (PAlarmEntry alarmEntry : alarms)
		{
			updateAlarmInformation(alarmEntry, true);
		}

		// Add listener to show filter alarms in UI
		alarmService.addAlarmChangeListener(this);
	}

	/**
	 * Update alarm information -- Check if this alarm contains VSWR alarm paramater and set the
	 * VSWRtuning Object alarm information.
	 * 
	 * @param alarmEntry
	 *          The PoseidonAlarmEntry object.
	 * @param raiseAlarm
	 *          boolean value to get alarm Status.
	 */
	private void updateAlarmInformation(PAlarmEntry alarmEntry, boolean raiseAlarm)
	{
		String typeOfPluginUnit = (String) alarmEntry.get("ALARM_TYPE_OF_PLUGIN_UNIT");

		if (typeOfPluginUnit == null)
		{
			return; // No type of plug-in unit in this alarm, nothing to do.
		}

		// The first four characters of ALARM_TYPE_OF_PLUGIN_UNIT are read as the fault ID; a
		// shorter or non-numeric value throws here, so callers rely on the alarm service sending
		// at least four leading digits.
		int faultId = Integer.parseInt(typeOfPluginUnit.substring(0, 4));
		if (faultId != VSWR_MAJOR_ALARM_FAULT_ID && faultId != VSWR_MINOR_ALARM_FAULT_ID)
		{
			return; // Wrong fault ID, nothing to do.
		}

		// Get the CA_Alarm from the PoseidonAlarmEntry for VSWR alarms
		Alarm myAlarm = (Alarm) alarmEntry.get("CA_ALARM");
		int unitId = myAlarm.getUnitInformationId();
		// Get the Hardware model service
		BTSHwModelService myHWService = PoseidonRuntime.getRuntime().getService(
				BTSHwModelService.class);
		List<RFModel> myRFModels = myHWService.getCabinetModel(AbstractCabinetModel.class)
				.getRFModels();
		// Store the Antenna name.
		String myAntennaName = "";

		// Get the list of RFModels
		for (RFModel myRFModel : myRFModels)
		{
			// Get the list of Antenna Models for one RFModel
			List<AntennaModel> myAntennaModels = myRFModel.getAntennas();
			for (AntennaModel myAntennaModel : myAntennaModels)
			{
				// Compare with the Antenna ID
				if (myAntennaModel.getId() == unitId)
				{
					RFModel rfModel = myAntennaModel.getOwner();
					myAntennaName = rfModel.getInstanceName() + " ";
					myAntennaName += myAntennaModel.getInstanceName();
					// The break leaves only the inner loop; the outer loop goes on over the
					// remaining RF models, so a later antenna with the same ID would overwrite the
					// name.
					break;
				}
			}
		}
		// If no antenna has the alarm's unit ID, myAntennaName stays empty and no tuning object
		// matches, because every created object has a non-empty antenna name.
		for (VSWRTuningObject tuningObject : listTuningObjects)
		{
			// Index 3 is ANTENNAS_COLUMN_INDEX; the alarm is matched by the display name "RF
			// instance name + space + antenna instance name", built the same way as in
			// createTuningObjects, so both places must keep that format.
			String tuningObjectAntenna = (String) tuningObject.getValue(3);
			if (myAntennaName.equals(tuningObjectAntenna))
			{
				// tuningObject relate to this alarm
				// Set the tuning objects with VSWR alarms.
				setTuningObjectAlarm(alarmEntry, raiseAlarm, tuningObject);
				// Get the severity from PoseidonAlarmEntry object.
				int severity = raiseAlarm ? alarmEntry.getSeverity() : -1;
				// Column 6 is ALARMS_COLUMN_INDEX, where the highest severity was just stored.
				fireTableCellUpdated(listTuningObjects.indexOf(tuningObject), 6);
				myLogger.debug("Alarms information changed. Alarm details: typeOfPluginUnit="
						+ typeOfPluginUnit + ", alarmRaised=" + raiseAlarm + ", severity=" + severity);
			}
		}
	}

	/**
	 * Set the default alarm status and severity with the global alarm severity of VSWR Tuning Object.
	 * 
	 * @param alarmEntry
	 *          The alarm entry from alarms service
	 * @param raiseAlarm
	 *          if true, then add status details in alarm status else remove them.
	 * @param tuningObject
	 *          the tuning object to be evaluated
	 */
	private void setTuningObjectAlarm(PAlarmEntry alarmEntry, boolean raiseAlarm,
			VSWRTuningObject tuningObject)
	{

		if (raiseAlarm)
		{
			tuningObject.addAlarm(alarmEntry);
		}
		else
		{
			tuningObject.removeAlarm(alarmEntry);
		}

		if (tuningObject.getAlarms().size() > 0)
		{
			// The scan starts from the last alarm and moves backwards, replacing the candidate
			// only on strictly higher severity, so among equal severities the latest added alarm
			// wins.
			PAlarmEntry highestSeverityAlarm = tuningObject.getAlarms().get(
					tuningObject.getAlarms().size() - 1);
			for (int i = tuningObject.getAlarms().size() - 2; i >= 0; i--)
			{
				PAlarmEntry entry = tuningObject.getAlarms().get(i);
				// Search for alarm with higher severity; on equal severity the later one in the
				// list is kept.
				highestSeverityAlarm = (entry.getSeverity() > highestSeverityAlarm.getSeverity())
						? entry : highestSeverityAlarm;
			}

			tuningObject.setValue(ALARMS_COLUMN_INDEX, highestSeverityAlarm.getSeverity());
			tuningObject.setAlarmEntry(highestSeverityAlarm);

		}
		else
		{

			// no alarms left
			tuningObject.setValue(ALARMS_COLUMN_INDEX, -1);
			tuningObject.setAlarmEntry(alarmEntry);
		}
	}

	/**
	 * Create all VSWR tuning objects which contain all information the UI needs based on HWModel
	 * data.
	 */
	private void createTuningObjects()
	{
		listTuningObjects = new ArrayList<VSWRTuningObject>();

		BTSHwModelService myHWService = PoseidonRuntime.getRuntime().getService(
				BTSHwModelService.class);
		AbstractCabinetModel cabinet = myHWService.getCabinetModel(AbstractCabinetModel.class);
		// for all TXAntennas used by cells in the cabinet
		for (AntennaModel usedTxAntenna : cabinet.getUsedTxAntennas())
		{
			RFModel rfModel = usedTxAntenna.getOwner();
			// RF models shared by another master, and antennas without VSWR measurement support,
			// are left out of the table.
			if (rfModel != null && !rfModel.isSharedByAnotherMasterModel()
					&& usedTxAntenna.isVSWRMeasurementSupported())
			{
				// antenna name: RF instance name followed by antenna instance name
				String frName = rfModel.getInstanceName() + " ";
				frName += usedTxAntenna.getInstanceName();
				int txId = usedTxAntenna.getId();

				String localCells = getCellsLinkedToTx(usedTxAntenna);
				// Antennas with no linked TX cells give an empty string and get no row.
				if (!"".equalsIgnoreCase(localCells))
				{
					String antennas = frName;
					VSWRTuningObject obj = new VSWRTuningObject(txId, localCells, antennas,
							rfModel.getComparableNumber(), usedTxAntenna.getNumber());
					obj.setAntenna(usedTxAntenna);
					obj.setLatestVSWR(getVSWRValue(obj.getAntenna()));
					setVSWRRange(usedTxAntenna, obj);

					obj.addTuningObjectListener(this);

					listTuningObjects.add(obj);
				}
			}
		}

		// then sort the tuning objects
		Collections.sort(listTuningObjects);
		// then set the row index
		for (int i = 0; i < listTuningObjects.size(); i++)
		{
			VSWRTuningObject obj = listTuningObjects.get(i);
			obj.setRowIndex(i);
		}
	}

	/**
	 * Get corresponding VSWR Range and set it to VSWR Tuning Object
	 * 
	 * @param usedTxAntenna
	 * @param obj
	 */
	private void setVSWRRange(AntennaModel usedTxAntenna, VSWRTuningObject obj)
	{

		// set default VSWR Range
		Double vswrMajorAlarmMinThreshold = VSWRTuningTableModel.MAJOR_MIN;
		Double vswrMajorAlarmMaxThreshold = VSWRTuningTableModel.MAJOR_MAX;
		Double vswrMinorAlarmMinThreshold = VSWRTuningTableModel.MINOR_MIN;
		Double vswrMinorAlarmMaxThreshold = VSWRTuningTableModel.MINOR_MAX;

		if (usedTxAntenna.isVSWRParametersExisted())
		{
			// Row 0 holds the major {min, max} and row 1 holds the minor {min, max}; these values
			// replace the metadata defaults.
			double[][] vswrParametersValue = usedTxAntenna.getVSWRParametersValue();
			vswrMajorAlarmMinThreshold = vswrParametersValue[0][0];
			vswrMajorAlarmMaxThreshold = vswrParametersValue[0][1];
			vswrMinorAlarmMinThreshold = vswrParametersValue[1][0];
			vswrMinorAlarmMaxThreshold = vswrParametersValue[1][1];
		}

		obj.setVSWRMajorAlarmMinThreshold(vswrMajorAlarmMinThreshold);
		obj.setVSWRMajorAlarmMaxThreshold(vswrMajorAlarmMaxThreshold);
		obj.setVSWRMinorAlarmMinThreshold(vswrMinorAlarmMinThreshold);
		obj.setVSWRMinorAlarmMaxThreshold(vswrMinorAlarmMaxThreshold);
		// Preset the "adjustable" tip (MajorMin, MinorMax):
		// Minor/Major shall not overlap
		obj.setVSWRMajorTipMin(vswrMajorAlarmMinThreshold.equals(vswrMinorAlarmMinThreshold)
				? vswrMajorAlarmMinThreshold + MAJOR_STEP : vswrMajorAlarmMinThreshold);
		// Likewise, when both maximums are equal, the minor tip ends one MINOR_STEP lower. For
		// example, with both maximums at 3.0 and a step of 0.1, the minor tip maximum becomes 2.9.
		obj.setVSWRMinorTipMax(vswrMajorAlarmMaxThreshold.equals(vswrMinorAlarmMaxThreshold)
				? vswrMinorAlarmMaxThreshold - MINOR_STEP : vswrMinorAlarmMaxThreshold);
	}

	/**
	 * Get the cells linked to this TX as readable String
	 * 
	 * @param txAnt
	 *          TXAntenna used by some cells
	 * @return local cells as String to be present in table
	 */
	private String getCellsLinkedToTx(AntennaModel txAnt)
	{
		// get cells linked to this tx
		StringBuffer cellsAsString = new StringBuffer();

		for (AbstractCellModel cell : txAnt.getLinkedTxCells())
		{
			// Each cell ID is prefixed with ", ", and the leading two characters are stripped
			// below. For example, cells 1 and 2 give ", 1, 2", which becomes "1, 2"; no cells give
			// "".
			cellsAsString.append(", ");
			cellsAsString.append(cell.getCellId());
		}
		String toReturn = cellsAsString.toString();

		// strip the leading separator
		if (toReturn.length() < 2)
		{
			return toReturn;
		}
		return toReturn.substring(2);
	}

	/**
	 * Return all the started Antenna IDs displayed as String like "ANT1, ANT1, ANT3".
	 * 
	 * @return all the started Antenna IDs displayed as String
	 */
	public String getStartedAntennas()
	{
		StringBuffer strAntennasBuffer = new StringBuffer("");
		for (int i = 0; i < listStartedTuningObjects.size(); i++)
		{
			VSWRTuningObject obj = listStartedTuningObjects.get(i);
			if (i != 0)
			{
				strAntennasBuffer.append(", ");
			}
			strAntennasBuffer.append((String) obj.getValue(3));
		}
		return strAntennasBuffer.toString();
	}

	/**
	 * Return all the failed Antenna IDs displayed as String like "ANT1, ANT1, ANT3".
	 * 
	 * @return all the failed Antenna IDs displayed as String
	 */
	public String getFailedAntennas()
	{
		StringBuffer strAntennasBuffer = new StringBuffer("");
		for (int i = 0; i < listFailedTuningObjects.size(); i++)
		{
			VSWRTuningObject obj = listFailedTuningObjects.get(i);
			if (i != 0)
			{
				strAntennasBuffer.append(", ");
			}
			strAntennasBuffer.append((String) obj.getValue(3));
		}
		return strAntennasBuffer.toString();
	}

	/**
	 * Call all the in use tuning objects to start the tuning.
	 */
	public void startTuning()
	{
		// reset b4 each API call
		resetCounters();
		// The three lists are created only here; until startTuning runs they are null, so
		// getStartedAntennas, resetValuesForTimeout and the start callbacks must not be reached
		// before it.
		listInUseTuningObjects = new ArrayList<VSWRTuningObject>();
		listStartedTuningObjects = new ArrayList<VSWRTuningObject>();
		listFailedTuningObjects = new ArrayList<VSWRTuningObject>();

		for (int i = 0; i < listTuningObjects.size(); i++)
		{
			VSWRTuningObject obj = listTuningObjects.get(i);
			boolean isTuningChecked = ((Boolean) obj.getValue(TUNE_COLUMN_INDEX)).booleanValue();
			if (isTuningChecked)
			{
				obj.startTuning();
				listInUseTuningObjects.add(obj);
			}
		}

		// notify the status bar for started row
		fireTableChanged(new TableModelEvent(this, 0, listTuningObjects.size() - 1,
				TUNE_COLUMN_INDEX, TableModelEvent.UPDATE));
	}

	/**
	 * Call all the (started and in use) tuning objects to test the value. This method will only be
	 * called with enabled button in UI
	 */
	public void testValue()
	{
		// Only the test counters are reset here; the start and stop counters keep their values.
		numValueTested = 0;
		numValueNeedTest = 0;
		for (int i = 0; i < listTuningObjects.size(); i++)
		{
			VSWRTuningObject obj = listTuningObjects.get(i);
			boolean isTuningChecked = ((Boolean) obj.getValue(TUNE_COLUMN_INDEX)).booleanValue();
			if (isTuningChecked && obj.areVSWRValuesEdited())
			{
				obj.testValue();
				// numValueNeedTest counts the test requests; processStateTestValueOk compares the
				// callbacks against it to find when the last one has arrived.
				numValueNeedTest++;
			}
		}

		// notify the table for the value columns
		fireTableChanged(new TableModelEvent(this, 0, listTuningObjects.size() - 1,
				MAJORALARM_COLUMN_INDEX, TableModelEvent.UPDATE));
		fireTableChanged(new TableModelEvent(this, 0, listTuningObjects.size() - 1,
				MINORALARM_COLUMN_INDEX, TableModelEvent.UPDATE));
	}

	/**
	 * Call all the (started and veriable) tuning objects to stop and save. This method will only be
	 * called with enabled button when UI.
	 */
	public void stopAndSave()
	{
		for (int i = 0; i < listTuningObjects.size(); i++)
		{
			VSWRTuningObject obj = listTuningObjects.get(i);
			boolean isTuningChecked = ((Boolean) obj.getValue(TUNE_COLUMN_INDEX)).booleanValue();
			// Only stop and save for the tuning objects which has been started successfully
			if (isTuningChecked && obj.isTuningStarted())
			{
				obj.stopAndSave();
				fireTableCellUpdated(obj.getRowIndex(), MAJORALARM_COLUMN_INDEX);
				fireTableCellUpdated(obj.getRowIndex(), MINORALARM_COLUMN_INDEX);
			}
		}
		// Reset already archived values for the failed ones
		resetValuesForFailedFilters();

		// counters are not reset here.
	}

	/**
	 * Call all the (started and veriable) tuning objects to stop but not save. This method will only
	 * be called with enabled button when UI.
	 */
	public void stopNotSave()
	{
		for (int i = 0; i < listTuningObjects.size(); i++)
		{
			VSWRTuningObject obj = listTuningObjects.get(i);
			boolean isTuningChecked = ((Boolean) obj.getValue(TUNE_COLUMN_INDEX)).booleanValue();
			// Only stop not save for the tuning objects which has been started successfully
			if (isTuningChecked && obj.isTuningStarted())
			{
				obj.stopNotSave();
				fireTableCellUpdated(obj.getRowIndex(), MAJORALARM_COLUMN_INDEX);
				fireTableCellUpdated(obj.getRowIndex(), MINORALARM_COLUMN_INDEX);
			}
		}
		// Reset already archived values for the failed ones
		resetValuesForFailedFilters();

		// counters are not reset here.
	}

	/**
	 * Call all the (started and in use) tuning objects to resetValues. It will be called when
	 * tunining is stopped due to timeout.
	 */
	public void resetValuesForTimeout()
	{
		for (int i = 0; i < listTuningObjects.size(); i++)
		{
			VSWRTuningObject obj = listTuningObjects.get(i);
			boolean isTuningChecked = ((Boolean) obj.getValue(TUNE_COLUMN_INDEX)).booleanValue();
			// Not only started ones are reset.
			if (isTuningChecked)
			{
				obj.resetValues();
				// notify the table for Status and Values
				fireTableCellUpdated(obj.getRowIndex(), INFO_COLUMN_INDEX);
				fireTableCellUpdated(obj.getRowIndex(), MAJORALARM_COLUMN_INDEX);
				fireTableCellUpdated(obj.getRowIndex(), MINORALARM_COLUMN_INDEX);
			}
		}
		// In case there are obj already in FailedList, notify the table for Status and Values
		if (listFailedTuningObjects.size() > 0)
		{
			resetValuesForFailedFilters();
		}

		// need to reset the counters, so that previous InUseObject may not affect later tuning
		resetCounters();
	}

	/**
	 * Call all the (checked but not started) tuning objects to resetValues.
	 */
	public void resetValuesForFailedFilters()
	{
		for (int i = 0; i < listTuningObjects.size(); i++)
		{
			VSWRTuningObject obj = listTuningObjects.get(i);
			boolean isTuningChecked = ((Boolean) obj.getValue(TUNE_COLUMN_INDEX)).booleanValue();
			// Only failed ones are reset.
			if (isTuningChecked && !obj.isTuningStarted())
			{
				obj.resetValues();
				// notify the table for Status and Values
				fireTableCellUpdated(obj.getRowIndex(), INFO_COLUMN_INDEX);
				fireTableCellUpdated(obj.getRowIndex(), MAJORALARM_COLUMN_INDEX);
				fireTableCellUpdated(obj.getRowIndex(), MINORALARM_COLUMN_INDEX);
			}
		}
	}

	/**
	 * Call all the (started) tuning objects to restore their started values and notify the table to
	 * repaint the value columns.
	 */
	public void refreshStartedValueColumns()
	{
		for (VSWRTuningObject obj : listStartedTuningObjects)
		{
			// The list may hold objects whose state changed after they were added, so the started
			// flag is checked again.
			if (obj.isTuningStarted())
			{
				obj.restoreStartedValues();
				fireTableCellUpdated(obj.getRowIndex(), MAJORALARM_COLUMN_INDEX);
				fireTableCellUpdated(obj.getRowIndex(), MINORALARM_COLUMN_INDEX);
			}
		}
	}

	/**
	 * Reset start / stop / edit all (in use started)counters into initial state, so that countered
	 * might not be affected by "extra" call from BTS or inUser's behaviour
	 */
	private void resetCounters()
	{
		numTuningStarted = 0;
		numValueTested = 0;
		numValueNeedTest = 0;
		numTuningStopped = 0;
		numTuningFailedUnknownObject = 0;
	}

	/**
	 * Implement from AbstractTableModel, number of rows.
	 */
	@Override
	public int getRowCount()
	{
		return listTuningObjects.size();
	}

	/**
	 * Implement from AbstractTableModel, number of columns.
	 */
	@Override
	public int getColumnCount()
	{
		//Return the number of columns of the table according to WCDMA or others.
		if (ProductInfo.isWCDMABased())
		{
			return VSWRTuningTableModel.COL_NUM_WCDMA;
		}
		return VSWRTuningTableModel.COL_NUM_LTE;
	}

	/**
	 * Implement from AbstractTableModel, get the value at specific cell, return an object based on
	 * the column.
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		// The row is used directly as the index into listTuningObjects, which stays in sorted
		// order.
		VSWRTuningObject obj = listTuningObjects.get(rowIndex);
		return obj.getValue(columnIndex);
	}

	/**
	 * Implement from AbstractTableModel, return the corresponding Class according to column number.
	 */
	@Override
	public Class getColumnClass(int column)
	{
		switch (column)
		{
			case INFO_COLUMN_INDEX:
				return PTextIconValue.class;
			case TUNE_COLUMN_INDEX:
				return Boolean.class;
			case CELL_COLUMN_INDEX:
				return String.class;
			case ANTENNAS_COLUMN_INDEX:
				return String.class;
			case MINORALARM_COLUMN_INDEX:
				return Double.class;
			case MAJORALARM_COLUMN_INDEX:
				return Double.class;
			case ALARMS_COLUMN_INDEX:
				return PTextIconValue.class;
			case LATEST_VSWR_COLUMN_INDEX:
				// The latest VSWR column returns a null class.
				return null;
			default:
				return Object.class;
		}
	}

	/**
	 * Make specific cells edible for user. Not tunning > ALL disable tuning in progress / started >
	 * disable tuning content / testValue in progress > disable tuning content can't tune the
	 * unedited ones
	 */
	@Override
	public boolean isCellEditable(int row, int col)
	{
		// if the AntennaModel has been deleted disable editing.
		if (!listTuningObjects.get(row).getAntenna().getOwner().exists())
		{
			return false;
		}

		if (col == INFO_COLUMN_INDEX || col == CELL_COLUMN_INDEX
				|| col == ANTENNAS_COLUMN_INDEX
				|| col == ALARMS_COLUMN_INDEX
				|| col == LATEST_VSWR_COLUMN_INDEX)
		{
			return false;
		}
		else
			if (col == TUNE_COLUMN_INDEX)
			{
				// The tune checkbox is locked while any start or stop is in progress, once tuning
				// has started, or when the licence is invalid.
				return !(myVSWRModel.isStartTuningInProgress() || myVSWRModel.isTuningStarted()
						|| !myVSWRModel.isLicenceValid() || myVSWRModel.isStopTuningInProgress());
			}
			else
			{
				if (col == MINORALARM_COLUMN_INDEX || col == MAJORALARM_COLUMN_INDEX)
				{
					VSWRTuningObject obj = listTuningObjects.get(row);
					boolean tuneInUse = ((Boolean) obj.getValue(TUNE_COLUMN_INDEX)).booleanValue();
					// Threshold cells are editable only on rows that are checked and started, and
					// only while no test, start or stop is in progress and the licence is valid.
					return obj.isTuningStarted() && tuneInUse && !myVSWRModel.isTestValueInProgress()
							&& !myVSWRModel.isStartTuningInProgress() && myVSWRModel.isLicenceValid()
							&& !myVSWRModel.isStopTuningInProgress();
				}
				else
				{
					return false;
				}
			}
	}

	/**
	 * Implement from AbstractTableModel, it's only called for edible cells
	 */
	@Override
	public void setValueAt(Object value, int row, int col)
	{
		VSWRTuningObject obj = listTuningObjects.get(row);
		// For the value columns a string is converted to a double; invalid editor data is stored as
		// 0.0, the table display is not affected.
		if (col == MAJORALARM_COLUMN_INDEX || col == MINORALARM_COLUMN_INDEX)
		{
			if (value instanceof String)
			{
				if (super.hasvalidDataInEditor())
				{
					// When the editor data is invalid, 0.0 is stored instead of parsing, so an
					// unparsable string cannot throw here; non-string values for these columns are
					// ignored.
					obj.setValue(col, Double.valueOf((String) value));
				}
				else
				{
					obj.setValue(col, Double.valueOf(0));
				}
			}
		}
		else
		{
			obj.setValue(col, value);
		}

		// notify the table for Status and Values
		fireTableCellUpdated(row, col);
	}

	/**
	 * Implement from AbstractTableModel, the header which user will see for each column.
	 */
	@Override
	public String getColumnName(int col)
	{
		return columnNames[col];
	}

	/**
	 * Implement from VSWRTuningObjectListener interface, handle all the callbacks from VSWRTuning
	 * Objects. Will trigger To update UI, update model, log error and do some parsing work.
	 */
	@Override
	public void objectChanged(int state, int id)
	{
		switch (state)
		{
			// all the counting for notification from BTS is in TABLE

			case 0:
				// start tuning ok
				processStateStartTuningOk();
				break;

			case 1:
				// No licence in BTS
				if (myVSWRModel.isStartTuningTimeout()) // already notification from timer, skip
				{
					break;
				}
				uncheckCheckedTunes();
				break;

			case 2:
				// Started an un-Known Object
				processStateStartTuningFailedUnknownObject();
				break;

			case 5:
				// test value ok
				processStateTestValueOk();
				break;

			// State 6 marks info type 1 on every checked row with this antenna ID.
			case 6:
				// test value failed: mark the in use object with this antenna id (id : antennaID)
				for (VSWRTuningObject tuningObject : listTuningObjects)
				{
					boolean tuneInUse = ((Boolean) tuningObject.getValue(TUNE_COLUMN_INDEX))
							.booleanValue();
					if (tuneInUse && tuningObject.getAntennaID() == id)
					{
						tuningObject.setInfoType(1);
					}
				}
				updateTuningStateFromBTS(AntennaVSWRTuneModel.TuningState.TEST_VALUE_FAILED);
				fireTableChanged(new TableModelEvent(this, 0, listTuningObjects.size() - 1,
						MAJORALARM_COLUMN_INDEX, TableModelEvent.UPDATE));
				fireTableChanged(new TableModelEvent(this, 0, listTuningObjects.size() - 1,
						MINORALARM_COLUMN_INDEX, TableModelEvent.UPDATE));
				break;

			case 7:
				// stop tuning ok
				numTuningStopped++;
				// wait until all started objects receive stopped notification
				if (numTuningStopped == listStartedTuningObjects.size())
				{
					updateTuningStateFromBTS(AntennaVSWRTuneModel.TuningState.STOP_TUNING_OK);
					numTuningStopped = 0;
					// notify the status bar for started row
					fireTableChanged(new TableModelEvent(this, 0, listTuningObjects.size() - 1,
							TUNE_COLUMN_INDEX, TableModelEvent.UPDATE));
				}
				break;

			case 8:
				// stop tuning failed: if any object reports an error, stop tuning state
				updateTuningStateFromBTS(AntennaVSWRTuneModel.TuningState.STOP_TUNING_FAILED);
				// notify the status bar for started row
				fireTableChanged(new TableModelEvent(this, 0, listTuningObjects.size() - 1,
						TUNE_COLUMN_INDEX, TableModelEvent.UPDATE));
				break;

			default:
				break;
		}
	}

	/**
	 * Separate method for test value ok. Counting if all the tuning objects have updated their
	 * statuses to change the state of VSWR Model. If all finished, update tuning states information
	 * at model.
	 */
	private void processStateTestValueOk()
	{
		numValueTested++;
		// The success state is reported when the callback count reaches the number of tests sent;
		// if no test was sent, need is 0 and the first callback makes the count 1, so they never
		// match.
		if (numValueTested == numValueNeedTest)
		{
			updateTuningStateFromBTS(AntennaVSWRTuneModel.TuningState.TEST_VALUE_OK);
			numValueTested = 0;
			numValueNeedTest = 0;
			// repaint both value columns
			fireTableChanged(new TableModelEvent(this, 0, listTuningObjects.size() - 1,
					MAJORALARM_COLUMN_INDEX, TableModelEvent.UPDATE));
			fireTableChanged(new TableModelEvent(this, 0, listTuningObjects.size() - 1,
					MINORALARM_COLUMN_INDEX, TableModelEvent.UPDATE));
		}
	}

	/**
	 * Separate method for start tuning failed with unknown object.
	 */
	private void processStateStartTuningFailedUnknownObject()
	{
		numTuningFailedUnknownObject++;
		// When every in-use object fails as unknown, START_TUNING_FAILED_UNKNOWNOBJECT is
		// reported; when started and failed together reach the in-use count, the result is
		// partial.
		if (numTuningFailedUnknownObject == listInUseTuningObjects.size()) // none started
		{
			// notify the status bar for started row
			for (VSWRTuningObject obj : listInUseTuningObjects)
			{
				fireTableCellUpdated(obj.getRowIndex(), TUNE_COLUMN_INDEX);
			}
			updateTuningStateFromBTS(AntennaVSWRTuneModel.TuningState.START_TUNING_FAILED_UNKNOWNOBJECT);
			numTuningFailedUnknownObject = 0;
		}
		else
			if (numTuningStarted + numTuningFailedUnknownObject == listInUseTuningObjects.size())
			// some of the started notification arrive
			{
				// mark the ones who failed to start / refresh all values
				for (VSWRTuningObject obj : listFailedTuningObjects)
				{
					obj.setInfoType(2);
				}
				refreshStartedValueColumns();
				updateTuningStateFromBTS(AntennaVSWRTuneModel.TuningState.START_TUNING_PARTIAL);
				numTuningStarted = 0;
				numTuningFailedUnknownObject = 0;
			}
	}

	/**
	 * ShutDown all the licence-checked tune checkeboxes, set tune in use as false and licence as
	 * invalid.
	 */
	private void uncheckCheckedTunes()
	{
		// Unchecking the in-use objects clears their tune flags, and their objectChanged callbacks
		// then update the button state.
		for (VSWRTuningObject obj : listInUseTuningObjects)
		{
			obj.setLicenceValid(false);
			obj.setTuneInUse(false);
		}
		updateTuningStateFromBTS(AntennaVSWRTuneModel.TuningState.START_TUNING_FAILED_NO_LICENCE);
	}

	/**
	 * Separate method for start tuning ok
	 */
	private void processStateStartTuningOk()
	{
		numTuningStarted++;
		// All in-use objects started, with no unknown-object failures.
		if (numTuningStarted == listInUseTuningObjects.size()) // all tuning started
		{
			refreshStartedValueColumns();
			updateTuningStateFromBTS(AntennaVSWRTuneModel.TuningState.START_TUNING_OK);
			numTuningStarted = 0;
		}
		else
			if (numTuningStarted + numTuningFailedUnknownObject == listInUseTuningObjects.size())
			// some of the started notification arrive
			{
				// mark the ones who failed to start / refresh failed values.
				for (VSWRTuningObject obj : listFailedTuningObjects)
				{
					obj.setInfoType(2);
				}
				refreshStartedValueColumns();
				updateTuningStateFromBTS(AntennaVSWRTuneModel.TuningState.START_TUNING_PARTIAL);
				numTuningStarted = 0;
				numTuningFailedUnknownObject = 0;
			}
	}

	/**
	 * Update the INTERNAL tuning states after receiving notification / parsing from BTS.
	 * 
	 * @param state
	 */
	private void updateTuningStateFromBTS(AntennaVSWRTuneModel.TuningState state)
	{
		// pass to the model
		myVSWRModel.setTuningStateFromBTS(state);
		// force state to be updated for the listeners
		myVSWRModel.fireStateChanged(state);
	}

	/**
	 * Implement from VSWRTuningObjectListener interface. Notify the model and UI with the state of
	 * table checkbox click and info/value column changes.
	 */
	@Override
	public void objectChanged(int row, int column, Object value)
	{

		// A null value only repaints the cell; nothing is forwarded to the model.
		if (value == null)
		{
			fireTableCellUpdated(row, column);
			return;
		}

		if (column == INFO_COLUMN_INDEX)
		{
			processObjectChangeInfoColumnIndex(row, column, value);
		}
		else
			if (column == MAJORALARM_COLUMN_INDEX || column == MINORALARM_COLUMN_INDEX)
			{
				fireTableCellUpdated(row, column);
			}
			else
				if (column == TUNE_COLUMN_INDEX)
				{
					// update UI
					boolean canStartTuning = false;
					boolean tuneInUse = ((Boolean) value).booleanValue();
					VSWRTuningObject wswrtuningObject = listTuningObjects.get(row);
					/**
					 * set canStartTuning = true if at least 1 tuning object's TUNE CHECKBOX is
					 * checked
					 */
					if (tuneInUse)
					{
						canStartTuning = true;
					}
					else
					{
						// After one box is unchecked, the start button stays enabled while any
						// other row is still checked; the loop reads the TUNE column of every row.
						for (VSWRTuningObject tuningObject : listTuningObjects)
						{
							// after setting to false, then check among all objects to see if other
							// tuningObjects
							// is in use, if so, buttons still need to be ABLE
							tuneInUse = ((Boolean) tuningObject.getValue(column)).booleanValue();
							if (tuneInUse)
							{
								canStartTuning = true;
							}
						}
						// Unchecking a row also clears its info marker.
						wswrtuningObject.setInfoType(-1);
					}
					myVSWRModel.objectChanged(column, canStartTuning);
				}
				else
				{
					myVSWRModel.objectChanged(column, value);
				}
	}

	/**
	 * Separate method for INFO_COLUMN_INDEX
	 * 
	 * @param row
	 * @param column
	 * @param value
	 */
	private void processObjectChangeInfoColumnIndex(int row, int column, Object value)
	{
		fireTableCellUpdated(row, column);
		// started or failed. save objs for failed notification later.
		if (value instanceof Boolean)
		{
			boolean started = ((Boolean) value).booleanValue();
			if (started)
			{
				// Started and failed rows are recorded as their info callbacks arrive; the start
				// counters and getStarted/FailedAntennas read these lists.
				listStartedTuningObjects.add(listTuningObjects.get(row));
			}
			else
			{
				listFailedTuningObjects.add(listTuningObjects.get(row));
			}
		}
		else
			// info type changed: check whether any value can be tested
		{
			int infoType = ((Integer) value).intValue();
			boolean canTestValue = false;
			// Info type 1 means a row holds edited values; testing is enabled while at least one
			// started row has it.
			boolean valueChanged = infoType == 1;
			if (valueChanged)
			{
				canTestValue = true;
			}
			else
			{
				// This list is null before the first startTuning, hence the null check.
				if (null != listStartedTuningObjects && !listStartedTuningObjects.isEmpty())
				{
					for (VSWRTuningObject tuningObject : listStartedTuningObjects)
					{
						infoType = ((Integer) tuningObject.getValue(column)).intValue();
						valueChanged = infoType == 1;
						if (valueChanged)
						{
							canTestValue = true;
						}
					}
				}
			}
			myVSWRModel.objectChanged(column, canTestValue);
		}
	}

	/**
	 * Interface PAlarmChangeListner : Will be called whenever there is a change in alarm.
	 * 
	 * @param pAlarmEntry
	 *          The alarm entry from alarms service.
	 */
	public void alarmReceived(PAlarmEntry pAlarmEntry)
	{
		updateAlarmInformation(pAlarmEntry, true);
	}

	/**
	 * Interface PAlarmChangeListner : Will be called whenever there is a change in alarm.
	 * 
	 * @param list
	 *          The list of all alarms.
	 */
	public void alarmsReceived(List list)
	{
		Iterator iterator = list.iterator();
		while (iterator.hasNext())
		{
			PAlarmEntry pAlarmEntry = (PAlarmEntry) iterator.next();
			updateAlarmInformation(pAlarmEntry, true);
		}
	}

	/**
	 * Interface PAlarmChangeListner : Will be called whenever there is a change in alarm.
	 * 
	 * @param pAlarmEntry
	 *          The alarm entry from alarms service.
	 */
	public void alarmCleared(PAlarmEntry pAlarmEntry)
	{
		updateAlarmInformation(pAlarmEntry, false);
	}

	/**
	 * Interface PAlarmChangeListner : Will be called whenever there is a change in alarm .
	 * 
	 * @param list
	 *          The list of all alarms.
	 */
	public void alarmsCleared(List list)
	{
		Iterator iterator = list.iterator();
		while (iterator.hasNext())
		{
			PAlarmEntry pAlarmEntry = (PAlarmEntry) iterator.next();
			updateAlarmInformation(pAlarmEntry, false);
		}
	}

	/**
	 * Interface PAlarmChangeListner : Will be called whenever there is a change in alarm.
	 * 
	 * @param pAlarmEntry
	 *          The alarm entry from alarms service.
	 */
	public void alarmRemoved(PAlarmEntry pAlarmEntry)
	{
		updateAlarmInformation(pAlarmEntry, false);
	}

	/**
	 * Interface PAlarmChangeListner : Will be called whenever there is a change in alarm.
	 * 
	 * @param list
	 *          The list of all alarms.
	 */
	public void alarmsRemoved(List list)
	{
		Iterator iterator = list.iterator();
		while (iterator.hasNext())
		{
			PAlarmEntry pAlarmEntry = (PAlarmEntry) iterator.next();
			updateAlarmInformation(pAlarmEntry, false);
		}
	}

	/**
	 * Implement from interface PValidatableTableModel, check if current value differs from the
	 * value saved in the tuning object.
	 */
	@Override
	public boolean isValueModifield(Object value, int row, int col)
	{
		boolean modified = true;
		double newValue;
		// for the value columns compare the new value with the saved value for that column
		if (col == MINORALARM_COLUMN_INDEX || col == MAJORALARM_COLUMN_INDEX)
		{
			try
			{
				// A non-string value throws ClassCastException, which is caught and counts as
				// modified.
				newValue = Double.valueOf((String) value);
			}
			catch (Exception e)
			{
				// an unparsable value counts as modified
				return true;
			}
			double oldValue = 0.0;
			if (col == MINORALARM_COLUMN_INDEX)
			{
				oldValue = listTuningObjects.get(row).getSavedMinorValue();
			}
			else
				if (col == MAJORALARM_COLUMN_INDEX)
				{
					oldValue = listTuningObjects.get(row).getSavedMajorValue();
				}
			// Double.compare is exact, so a value such as "2.50" equals a saved 2.5.
			if (Double.compare(newValue, oldValue) == 0)
			{
				modified = false;
			}
		}
		return modified;
	}

	@Override
	/**
	 * Check wether the value in editor is valid or not, so that we can turn on/off allowing save 
	 */
	public boolean isValueValid(Object value, int row, int col)
	{
		if (col == MINORALARM_COLUMN_INDEX || col == MAJORALARM_COLUMN_INDEX)
		{
			try
			{
				Double.valueOf((String) value);
			}
			catch (Exception e)
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public void fireEditorDataChanged(boolean block)
	{
		// nothing to do
	}

	public boolean isCellDeleted(int row, int column)
	{
		return false; // cell deleting is not supported
	}

	public boolean isCellDisabled(int row, int column)
	{
		// Columns outside the column count for the current product count as disabled.
		if (column < INFO_COLUMN_INDEX || column > getColumnCount() - 1)
		{
			return true; // out of range;
		}

		if (column == TUNE_COLUMN_INDEX)
		{
			return !isCellEditable(row, column);
		}
		return false;
	}

	public boolean isCellModified(int row, int column)
	{
		VSWRTuningObject obj = listTuningObjects.get(row);
		if (obj != null)
		{
			return obj.isValueChanged();
		}
		return false;
	}

	public Class getCellClass(int row, int column)
	{
		return getColumnClass(column);
	}

	public String getCellToolTipText(int row, int column)
	{
		String tooltip = null;

		VSWRTuningObject obj = listTuningObjects.get(row);
		// Only when the cell is in use and editable
		boolean tuneInUse = ((Boolean) obj.getValue(TUNE_COLUMN_INDEX)).booleanValue();
		// Range tooltips use the adjusted tips, so they show the non-overlapping bounds and not
		// the raw thresholds.
		if (tuneInUse && isCellEditable(row, column))
		{
			if (column == MINORALARM_COLUMN_INDEX)
			{
				String range = "(" + obj.getVSWRMinorAlarmMinThreshold() + " ... "
						+ obj.getVSWRMinorTipMax() + ")";
				tooltip = myResourceBundle.getString("VSWRTableCellMinor_ToolTip") + range;
			}
			else
				if (column == MAJORALARM_COLUMN_INDEX)
				{
					String range = "(" + obj.getVSWRMajorTipMin() + " ... "
							+ obj.getVSWRMajorAlarmMaxThreshold() + ")";
					tooltip = myResourceBundle.getString("VSWRTableCellMajor_ToolTip") + range;
				}
		}
		// If RU was deleted then show the specific tooltip.
		if (!obj.getAntenna().getOwner().exists()
				&& (column == TUNE_COLUMN_INDEX || column == MINORALARM_COLUMN_INDEX || column == MAJORALARM_COLUMN_INDEX))
		{
			tooltip = myResourceBundle.getString("VSWRRFLostTooltip_Text");
		}
		if (column == ALARMS_COLUMN_INDEX && obj.getAlarmEntry() != null)
		{
			tooltip = obj.getAlarmEntry().getDescription();
		}

		return tooltip;
	}

	@Override
	public void editorStopped(Object value, int row, int column)
	{
		super.editorStopped(value, row, column);
	}

	@Override
	public void editorUpdated(Object value, int row, int column)
	{
		if (column == MAJORALARM_COLUMN_INDEX)
		{
			VSWRTuningObject obj = listTuningObjects.get(row);
			if (isValueModifield(value, row, column))
			{
				// An empty editor value leaves the row flags unchanged.
				if (!"".equals(value))
				{
					// mark the row as value changed
					obj.setValue(INFO_COLUMN_INDEX, 1);
					obj.setMajorChanged(true);
					obj.setVSWRValuesEdited(true);
				}
			}
			else
			{
				// Clearing the flags for one column resets the row only when the other column is
				// unchanged too, so an edit to either column keeps the row marked.
				obj.setMajorChanged(false);

				if (!obj.isMinorChanged())
				{
					// reset the info state
					obj.setValue(INFO_COLUMN_INDEX, -1);
					// Set the vswrValuesEdited flag to false
					obj.setVSWRValuesEdited(false);
				}
			}
		}
		else
			if (column == MINORALARM_COLUMN_INDEX)
			{
				VSWRTuningObject obj = listTuningObjects.get(row);
				if (isValueModifield(value, row, column))
				{
					if (!"".equals(value))
					{
						// mark the row as value changed
						obj.setValue(INFO_COLUMN_INDEX, 1);
						obj.setMinorChanged(true);
						obj.setVSWRValuesEdited(true);
					}
				}
				else
				{
					obj.setMinorChanged(false);

					if (!obj.isMajorChanged())
					{
						// reset the info state
						obj.setValue(INFO_COLUMN_INDEX, -1);
						// Set the vswrValuesEdited flag to false
						obj.setVSWRValuesEdited(false);
					}
				}
			}

		super.editorUpdated(value, row, column);
	}

	@Override
	public boolean isMandatory(int rowIndex, int colIndex)
	{
		return false; // No mandatory column
	}

	@Override
	public boolean isMissing(int rowIndex, int colIndex)
	{
		return false; // No mandatory column
	}

	@Override
	/**
	 * Cell Validation. The table will CALL this method. 
	 */
	public boolean isValid(int rowIndex, int colIndex)
	{
		if (colIndex == MAJORALARM_COLUMN_INDEX || colIndex == MINORALARM_COLUMN_INDEX)
		{
			VSWRTuningObject obj = listTuningObjects.get(rowIndex);
			if (obj != null)
			{
				double valueDouble = ((Double) obj.getValue(colIndex)).doubleValue();
				// out of range or not a multiple of the step
				if (Double.compare(valueDouble,
						colIndex == MINORALARM_COLUMN_INDEX ? obj.getVSWRMinorAlarmMinThreshold()
								: obj.getVSWRMajorAlarmMinThreshold()) < 0
						|| Double.compare(valueDouble,
								colIndex == MINORALARM_COLUMN_INDEX ? obj
										.getVSWRMinorAlarmMaxThreshold() : obj.getVSWRMajorAlarmMaxThreshold()) > 0
						|| Double.compare(
						// step check on values scaled by 10
								(valueDouble * 10) % (VSWRTuningTableModel.MAJOR_STEP * 10), 0) != 0)
				{
					return false;
				}
				else
					// invalid if the Major is not bigger than Minor
					if (!obj.isMajorBiggerThanMinor()
							&& myVSWRModel.isBothValuesCheckNeeded())
					{
						return false;
					}
			}
		}
		return true;
	}

	/*
	 * Retrieve the VSWR Value from siteconf, write it to the table model and display the latest VSWR
	 * value in the table.
	 */
	public void showSiteconfVSWRValue()
	{
		List<VSWRTuningObject> list = getListTuningObjects();
		int size = list.size();
		for (int i = 0; i < size; i++)
		{
			VSWRTuningObject object = list.get(i);
			if (object != null)
			{
				/*
				 * Update the display value of the Latest VSWR column. Set to Model
				 */
				setValueAt(getVSWRValue(object.getAntenna()), i,
						VSWRTuningTableModel.LATEST_VSWR_COLUMN_INDEX);
			}
		}
	}

	/**
   * Property Change listener. Refreshes the latest VSWR value in the tuning table when an antenna
   * reports a "general" property change and no monitoring is ongoing for it.
   * 
   * @param evt
   */
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		// The antenna's toString must equal the name stored in the tuning object for
		// getRowIndexByName to find the row.
		String antennaName = evt.getSource().toString();
		if (evt.getPropertyName().equals("general")
				&& !myVSWRModel.isMonitoringOngoing(antennaName))
		{

			int rowIndex = getRowIndexByName(antennaName);
			if (rowIndex != -1)
			{
				VSWRTuningObject object = getListTuningObjects().get(rowIndex);
				if (object != null)
				{
					setValueAt(getVSWRValue(object.getAntenna()), rowIndex,
							VSWRTuningTableModel.LATEST_VSWR_COLUMN_INDEX);
				}
			}
		}
	}

	/*
	 * Add PropertyChangeListener to Antenna By iterating each row!
	 */
	private void addPropertyChangeListenerForAntennas()
	{
		for (VSWRTuningObject object : getListTuningObjects())
		{
			object.getAntenna().addPropertyChangeListener(this);
		}
	}

	/*
	 * Remove PropertyChangeListener from the Antenna By iterating each row!
	 */
	public void removePropertyChangeListenerForAntennas()
	{
		for (VSWRTuningObject object : getListTuningObjects())
		{
			// Only remove the listener when the antenna is present
			AntennaModel antenna = object.getAntenna();
			if (antenna != null)
			{
				object.getAntenna().removePropertyChangeListener(this);
			}
		}
	}

	/*
	 * Get latest VSWR Value. If VSWR Monitoring is ongoing for the antenna then get the latest VSWR
	 * from the model. Otherwise Get from SITECONF.
	 */
	private String getVSWRValue(AntennaModel antenna)
	{
		String latestVSWR = "";
		String antennaName = antenna.toString();
		if (!myVSWRModel.isMonitoringOngoing(antennaName))
		{
			String vswrValue = antenna.getVSWRValue();
			// An empty siteconf value leaves the latest VSWR as an empty string.
			if (!myVSWRModel.isEmptySiteconfValue(vswrValue))
			{
				latestVSWR = VSWRMonitorNotificationObject.getDisplayVSWRValue(vswrValue);
			}
		}
		else
		{
			latestVSWR = myVSWRModel.getLatestVSWRValue(antennaName);
		}
		return latestVSWR;
	}

	/*
	 * Retrieve Row Index By giving the corresponding Antenna Name.
	 */
	private int getRowIndexByName(String antennaName)
	{
		int rowIndex = -1;
		for (VSWRTuningObject object : getListTuningObjects())
		{
			if (antennaName.equals(object.getAntennas()))
			{
				rowIndex = object.getRowIndex();
				break;
			}
		}
		return rowIndex;
	}

}
