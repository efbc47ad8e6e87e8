/*
 * Backs the VSWR tuning panel. Start, test and stop commands are forwarded to
 * VSWRTuningTableModel, and each one is announced to registered ModelListeners as an in-progress
 * TuningState. Status queries are answered by scanning the table model's in-use, started and
 * failed tuning objects. The class also stores timeout flags, the row that failed the major/minor
 * check and the last state reported by the BTS, for callers to set and read. While monitoring
 * runs, AntennaVSWRMonitorModel passes each notification to updateNotificationValue, which writes
 * display values into the rows whose antenna appears in the file manager's latest data.
 */
package com.nokia.em.bts.common.antenna.vswr;

import com.nokia.em.bts.common.dialog.ModelListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The model for the VSWR Tuning Panel.
 *
 */
public class AntennaVSWRTuneModel
{
	/** Class name trace */
	private static final String CLASS_NAME = "AntennaVSWRTuneModel";

	/** Table model */
	private final VSWRTuningTableModel myTableModel;

	/** Listeners */
	private final List<ModelListener> listModelListeners;

	/**
	 * This class itself fires only the three INPROGRESS values, START_TUNING_READY, INIT,
	 * TEST_VALUE_READY and the two DISPLAY values; any other state comes from callers of
	 * fireStateChanged.
	 */
	public enum TuningState
	{
		INIT,
		START_TUNING_READY,
		START_TUNING_INPROGRESS,
		START_TUNING_OK,
		START_TUNING_OK_DISPLAY,
		START_TUNING_PARTIAL,
		START_TUNING_PARTIAL_DISPLAY,
		START_TUNING_FAILED_NO_LICENCE,
		START_TUNING_FAILED_UNKNOWNOBJECT,
		START_TUNING_FAILED_TIMEOUT,
		TEST_VALUE_READY,
		TEST_VALUE_INPROGRESS,
		TEST_VALUE_OK,
		TEST_VALUE_FAILED,
		TEST_VALUE_FAILED_TIMEOUT,
		STOP_TUNING_INPROGRESS,           
		STOP_TUNING_OK,               
		STOP_TUNING_FAILED,
		STOP_TUNING_FAILED_TIMEOUT;
	}

	/**
	 * Only the test-value and stop timeouts make isTuningStarted report false; the start timeout
	 * is only stored.
	 */
	private boolean bTestValueTimeout = false;
	private boolean bStopTuningTimeout = false;
	private boolean bStartTuningTimeout = false;
	/**
	 * Meaningful only after canStartTestValue has returned false and set bNeedCheckBothValues.
	 */
	private int rowIndexIncorrectBothValuesBalloon;
	private boolean bNeedCheckBothValues  = false;
	private AntennaVSWRModel myAntennaVSWRModel;
	/**
	 * Recomputed as a side effect of every isTuningStarted call; objectChanged reads it straight
	 * after calling that method.
	 */
	private boolean blnPartialStarted = false; 

	private TuningState tuningStateFromBTS;

	/**
	 * Constructor.
	 */
	public AntennaVSWRTuneModel(AntennaVSWRModel antennaVSWRModel)
	{
		myAntennaVSWRModel = antennaVSWRModel;
		myTableModel = new VSWRTuningTableModel(this);
		listModelListeners = new ArrayList<ModelListener>();
	}

	/**
	 * Getter for VSWR Tuning table model.
	 *
	 * @return VSWR Tuning table model
	 */
	public VSWRTuningTableModel getTableModel()
	{
		return myTableModel;
	}

	/**
	 * The table model is told first, so listeners that react to the in-progress state already see
	 * the command applied.
	 */
	public void startTuning()
	{
		myTableModel.startTuning();
		fireStateChanged(TuningState.START_TUNING_INPROGRESS);
	}

	public void testValue()
	{
		myTableModel.testValue();
		fireStateChanged(TuningState.TEST_VALUE_INPROGRESS);
	}

	public void stopAndSave()
	{
		myTableModel.stopAndSave();    
		fireStateChanged(TuningState.STOP_TUNING_INPROGRESS);
	}

	public void stopNotSave()
	{
		myTableModel.stopNotSave();
		fireStateChanged(TuningState.STOP_TUNING_INPROGRESS);
	}

	/**
	 * Started means either every in-use object has started, or some have failed and the rest have
	 * started (partial). For example, with 4 in use, 1 failed and 3 started, the result is true
	 * and partial. With 1 failed and 2 started, the final loop returns false. With 0 in use and 0
	 * failed, the sizes are equal and the result is false.
	 */
	public boolean isTuningStarted()
	{
		List<VSWRTuningObject> listInUse = myTableModel.getInUseTuningObjects();
		List<VSWRTuningObject> listFailed = myTableModel.getFailedTuningObjects();
		VSWRTuningObject obj;
		int nStarted = 0;
		blnPartialStarted = false;

		if (listInUse == null)  // in case there isn't any Site Antenna in Antenna draw view
		{
			return false;
		}
		if (bTestValueTimeout || bStopTuningTimeout)
		{
			return false;
		}
		if (listFailed.size() == listInUse.size()) //in case all objects failed
		{
			return false;	
		}
		// in case partial-started occurs
		if (listFailed.size() > 0 )
		{
			for (int i=0;i<listInUse.size();i++)
			{
				obj = listInUse.get(i);
				if (obj.isTuningStarted())
				{
					nStarted++;
				}
			}
			if ((listFailed.size() + nStarted) == listInUse.size())
			{
				blnPartialStarted = true;
				return true;
			}
		}
		for (int i=0;i<listInUse.size();i++)
		{
			obj = listInUse.get(i);
			if (!obj.isTuningStarted())
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * True as soon as any in-use object has started; failures and timeouts are ignored, unlike in
	 * isTuningStarted.
	 */
	public boolean isTuningStartedWhenClickClose()
	{
		boolean started = false;
		List<VSWRTuningObject> listInUse = myTableModel.getInUseTuningObjects();
		VSWRTuningObject obj;

		for (int i=0;i<listInUse.size();i++)
		{
			obj = listInUse.get(i);
			if (obj.isTuningStarted())
			{
				started = true;
				break;
			}  
		}
		return started;
	}

	/**
	 * True if any in-use object is still starting, but always false when the list is null or any
	 * in-use object lacks a licence.
	 */
	public boolean isStartTuningInProgress()
	{
		List<VSWRTuningObject> listInUse = myTableModel.getInUseTuningObjects();
		VSWRTuningObject obj;
		if ((listInUse == null) || (!isLicenceValid()))
		{
			return false;
		}
		for (int i=0;i<listInUse.size();i++)
		{
			obj = listInUse.get(i);
			if (obj.isStartTuningInProgress())
			{
				return true;
			}  
		}
		return false;
	}

	/**
	 * Only started objects are examined; the in-use list serves only as a null guard.
	 */
	public boolean isTestValueInProgress()
	{
		List<VSWRTuningObject> listInUse = myTableModel.getInUseTuningObjects();
		List<VSWRTuningObject> listStarted = myTableModel.getStartedTuningObjects();
		VSWRTuningObject obj;

		if (listInUse == null)
		{
			return false;
		}
		for (int i=0;i<listStarted.size();i++)
		{
			obj = listStarted.get(i);
			if (obj.isTestValueInProgress())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Same pattern as isTestValueInProgress: a null in-use list gives false, otherwise any started
	 * object with a stop in progress gives true.
	 */
	public boolean isStopTuningInProgress()
	{
		List<VSWRTuningObject> listInUse = myTableModel.getInUseTuningObjects();
		List<VSWRTuningObject> listStarted = myTableModel.getStartedTuningObjects();
		VSWRTuningObject obj;

		if (listInUse == null)
		{
			return false;
		}
		for (int i=0;i<listStarted.size();i++)
		{
			obj = listStarted.get(i);
			if (obj.isStopTuningInProgress())
			{
				return true;
			}  
		}
		return false;
	}

	/**
	 * Every in-use object must be licensed; a null or empty list counts as licensed.
	 */
	public boolean isLicenceValid()
	{
		List<VSWRTuningObject> listInUse = myTableModel.getInUseTuningObjects();
		if (listInUse == null)
		{		
			return true;
		}
		VSWRTuningObject obj;
		for (int i=0; i<listInUse.size();i++)
		{
			obj = listInUse.get(i);
			if (!obj.isLicenceValid())
			{
				return false;
			}
		}
		return true;
	}

	public boolean isTestValueTimeout()
	{
		return bTestValueTimeout;
	}
	public void setTestValueTimeout(boolean bTimeout)
	{
		bTestValueTimeout = bTimeout;
	}
	public boolean isStopTuningTimeout()
	{
		return bStopTuningTimeout;
	}
	public void setStopTuningTimeout(boolean bTimeout)
	{
		bStopTuningTimeout = bTimeout;
	}
	public boolean isStartTuningTimeout()
	{
		return bStartTuningTimeout;
	}
	public void setStartTimeout(boolean bTimeout)
	{
		bStartTuningTimeout = bTimeout;
	}

	/**
	 * Handling major/minor value
	 */
	public boolean canStartTestValue()
	{
		List<VSWRTuningObject> listStarted = myTableModel.getStartedTuningObjects();
		VSWRTuningObject obj;
		for (int i=0;i < listStarted.size();i++)
		{
			obj = listStarted.get(i);
			if (!obj.isMajorBiggerThanMinor())
			{
				rowIndexIncorrectBothValuesBalloon = obj.getRowIndex();
				bNeedCheckBothValues = true;
				return false;
			}
		}
		bNeedCheckBothValues = false;
		return true;
	}
	public boolean isBothValuesCheckNeeded()
	{
		return bNeedCheckBothValues;
	}
	public void setBothValuesCheckNeeded(boolean bNeeded)
	{
		bNeedCheckBothValues = bNeeded;
	}

	public int getRowIndexOfIncorrectBothValuesBalloon()
	{
		return rowIndexIncorrectBothValuesBalloon;
	}

	/**
	 * Attach a model change listener.
	 * @param listener  Listener
	 */
	public void addModelListener(ModelListener listener)
	{
		if (listener==null)
		{
			throw new IllegalArgumentException
			("AntennaVSWRTuneModel: tried to add listener that is null");
		}
		listModelListeners.add(listener);
	}
	/**
	 * Fire model state change event
	 * @param   state   new state
	 */
	public void fireStateChanged( TuningState state )
	{
		for( ModelListener listener : listModelListeners )
		{
			listener.modelChanged(state);
		}
	}

	public TuningState getTuningStateFromBTS()
	{		
		return tuningStateFromBTS;	
	}
	
	public void setTuningStateFromBTS(TuningState pTuningStateFromBTS)	
	{			
		tuningStateFromBTS = pTuningStateFromBTS;	
	}
	
	/**
	 * Notification of model state change
	 * @param nIndex int
	 */
	public void objectChanged(int nIndex, Object value)
	{
		if (nIndex == 1) // Start Tuning objects listed is changed
		{
			boolean canStartTuning = (Boolean)value;
			// Both READY and INIT are suppressed while a start is pending or tuning has started,
			// so the panel keeps its current state.
			if ((!isStartTuningInProgress()) && (!isTuningStarted()))
			{
				if (canStartTuning)
				{
					fireStateChanged(TuningState.START_TUNING_READY);
				}
				else
				{
					fireStateChanged(TuningState.INIT);
				}
			}
		}
		else if (nIndex == 0) // Tuning value changed
		{
			boolean canTestValue = (Boolean)value;
			if (isTuningStarted())
			{
				if (canTestValue)
				{
					fireStateChanged(TuningState.TEST_VALUE_READY);
				}
				else
				{
					if (!blnPartialStarted)
					{
						fireStateChanged(TuningState.START_TUNING_OK_DISPLAY);
					}
					else
					{
						fireStateChanged(TuningState.START_TUNING_PARTIAL_DISPLAY);
					}
				}
			}
		}
	}

	/**
	 * Get instance of Model of VSWR Menu Option
	 */
	public AntennaVSWRModel getAntennaVSWRModel()
	{
		return myAntennaVSWRModel;
	}

	/**
	 * Updates the value Shown in Mirror Table while SW tuning when monitoring is on.
	 * 
	 * @param notifObj  VSWR monitoring notification
	 */
	public void updateNotificationValue(VSWRMonitorNotificationObject notifObj)
	{
		List<VSWRTuningObject> tuningObjects = myTableModel.getListTuningObjects();

		if (tuningObjects != null && tuningObjects.size() > 0)
		{
			String antennaName;
			String value ;

			for (int i = 0; i < tuningObjects.size(); i++)
			{ 
				antennaName = tuningObjects.get(i).getAntennas();    	   
				if (isMonitoringOngoing(antennaName))
				{
					value = notifObj.getVSWRValue(antennaName);
					myTableModel.setValueAt(VSWRMonitorNotificationObject.getDisplayVSWRValue(value), i, 7);
				}   
			}
		}
	}

	/**
	 * Get the Latest VSWR Monitoring values when monitoring started.
	 * 
	 * @return List<VSWRMonitorNotificationObject> latestVSWRValueList
	 */
	public List<VSWRMonitorNotificationObject> getLatestVSWRValueList()
	{
		return getAntennaVSWRModel().getAntennaVSWRFileManager().getLatestDatas();
	}

	/**
	 * Based on Antenna Name get the Latest VSWR Monitoring value when monitoring started.
	 * 
	 * @param antennaName String
	 * @return String latestValue
	 */
	public String getLatestVSWRValue(String antennaName)
	{
		String latestValue = ""; 
		List<VSWRMonitorNotificationObject> notificationObjects = getLatestVSWRValueList();    	
		if (notificationObjects != null && notificationObjects.size() > 0)
		{
			//Taking from the first VSWRMonitorNotificationObject of List.
			latestValue = notificationObjects.get(0).getVSWRValue(antennaName);
			latestValue = VSWRMonitorNotificationObject.getDisplayVSWRValue(latestValue);
		}

		return latestValue;
	}

	/**
	 * To check whether the VSWR Monitoring is ongoing for the Antenna.
	 * 
	 * @param antennaName
	 * @return True VSWRMonitoring on going otherwise False.
	 */
	public boolean isMonitoringOngoing(String antennaName)
	{
		boolean ongoing = false;
		if (myAntennaVSWRModel.isMonitorStarted())
		{
			List<VSWRMonitorNotificationObject> notificationObjects = getLatestVSWRValueList();
			if (notificationObjects != null && notificationObjects.size() > 0)
			{
				ongoing = notificationObjects.get(0).isContainAntenna(antennaName);
			}
		}

		return ongoing;
	}

	/**
	 * Case-insensitive match, so "coreasset_unknown" gives true, while a single space gives false.
	 */
	public boolean isEmptySiteconfValue(String input)
	{
		boolean bEmpty = false;

		if (input == null   || //Null
				input.isEmpty() || //Empty
				"Coreasset_Unknown".equalsIgnoreCase(input))
		{
			bEmpty = true;
		}
		return bEmpty;
	}
}
