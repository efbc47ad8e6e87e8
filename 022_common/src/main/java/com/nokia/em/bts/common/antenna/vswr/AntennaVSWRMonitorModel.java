/*
 * Tracks one VSWR monitoring session for the antenna dialog and reports it to registered
 * ModelListeners, either as MonitorState values or as plain data-changed events. startMonitorVSWR
 * marks the session started, tells the RF table model to start, and runs a scenario built from the
 * in-use RF ids and the interval document. That scenario then calls back into this object as its
 * VSWRMonitoringListener for success, failure, notifications and stop results. Each notification
 * is time-stamped, written through the shared file manager, pushed to the tune model and copied
 * onto the matching cabinet antennas. The constructor registers this object as a data save status
 * listener, so it reports unsaved data until removeDataSaveStatusListener is called.
 */
package com.nokia.em.bts.common.antenna.vswr;

import com.nokia.em.bts.common.core.DataSaveStatusListener;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VSWRMonitoringData;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VSWRMonitoringListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.core.DataSaveStatus;
import com.nokia.em.poseidon.core.SaveDetail;
import com.nokia.widgets.text.IntegerDocument;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AntennaVSWRMonitorModel implements VSWRMonitoringListener, DataSaveStatusListener
{
	/**
	 * This class itself fires every value except START_MONITOR_INPROGRESS and
	 * STOP_MONITOR_INPROGRESS; those two can only come from outside callers of fireStateChanged.
	 */
	public enum MonitorState
	{
		INIT,
		START_MONITOR_READY,
		START_MONITOR_INPROGRESS,
		START_MONITOR_OK,       
		START_MONITOR_FAILED_NO_LICENCE,
		START_MONITOR_FAILED,
		START_MONITOR_FAILED_TIMEOUT,

		STOP_MONITOR_INPROGRESS,           
		STOP_MONITOR_OK,               
		STOP_MONITOR_FAILED,
		STOP_MONITOR_FAILED_TIMEOUT;
	}

	private final VSWRMonitorRFTableModel myMonitorRFTableModel;
	private final VSWRMonitorValueTableModel myMonitorValueTableModel;
	private final List<ModelListener> myListModelListeners;	
	/**
	 * The two in-progress flags are only raw values; the public getters override them depending on
	 * the in-use list and the licence flag.
	 */
	private boolean myStartMonitorInprogress = false;
	private boolean myStopMonitorInprogress = false;
	/**
	 * Set true at the start of startMonitorVSWR. It is cleared only by startMonitoringFailed and
	 * stopMonitoringSuccess, so stopMonitorVSWR alone leaves the session reported as started.
	 */
	private boolean myMonitorStarted = false;     
	private boolean myLicenceValid = true;
	private AntennaVSWRModel myAntennaVSWRModel;
	private ScenarioManager myScenarioManager = ManagerBundle.getScenarioManager();
	private Scenario myVSWRMonitoringScenario;
	/**
	 * Accepts integers from MININTERVAL to MAXINTERVAL; isIntervalValid re-checks the value
	 * because the text may still be unparsable.
	 */
	private IntegerDocument myMonitorIntervalDocument;
	private List<AntennaModel> myAntennas;
	private static final String CLASS_NAME = "AntennaVSWRMonitorModel";
	private final ResourceBundle myResourceBundle = I18n.getI18n().getBundle(this.getClass());	
	public static final int MININTERVAL = 10;
	public static final int MAXINTERVAL = 3600;

	/**
	 * Needs the BTS hardware model service and its cabinet model to be available at construction
	 * time. The antenna list is captured once here and used for every later name lookup and VSWR
	 * update.
	 */
	public AntennaVSWRMonitorModel(AntennaVSWRModel antennaVSWRModel)
	{
		myAntennaVSWRModel = antennaVSWRModel;
		myMonitorRFTableModel = new VSWRMonitorRFTableModel(this);
		myMonitorValueTableModel = new VSWRMonitorValueTableModel(this);
		myListModelListeners = new ArrayList<ModelListener>();
		myMonitorIntervalDocument = new IntegerDocument(MININTERVAL, MAXINTERVAL);

		// Get BTS HW model
		BTSHwModelService myHWService =
			PoseidonRuntime.getRuntime().getService( BTSHwModelService.class);
		AbstractCabinetModel cabinet = myHWService.getCabinetModel( AbstractCabinetModel.class);
		myAntennas = cabinet.getAntennas();

		// Registering here means reportSaveStatus is consulted for the lifetime of this model,
		// unless removeDataSaveStatusListener is called.
		StaticInfo.getBTSApplication().addDataSaveStatusListener(this);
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
			("AntennaVSWRMonitorModel: tried to add listener that is null");
		}
		myListModelListeners.add(listener);
	}

	public VSWRMonitorRFTableModel getMonitorRFTableModel()
	{
		return myMonitorRFTableModel;
	}

	public VSWRMonitorValueTableModel getMonitorValueTableModel()
	{
		return myMonitorValueTableModel;
	}

	public IntegerDocument getMonitorIntegerDocument()
	{
		return myMonitorIntervalDocument;
	}

	/**
	 * The flags are set before the scenario is built, so isMonitorStarted is already true while
	 * the request is pending. The interval is read as it stands, with no isIntervalValid check in
	 * this method.
	 */
	public void startMonitorVSWR()
	{
		setMonitorStarted (true);
		setStartMonitorInProgress(true);
		setStopMonitorInProgress(false);      

		myMonitorRFTableModel.startMonitor();      

		// The scenario receives a snapshot of the RF ids in use right now; rows selected later are
		// not monitored by this run.
		myVSWRMonitoringScenario = myScenarioManager.getVSWRMonitoringScenario(getInuseRFIds(),
				myMonitorIntervalDocument.getValue(), this);
		myVSWRMonitoringScenario.execute();
	}

	/**
	 * Maps each in-use monitor object to its RF model id, keeping the table's order.
	 */
	public List<Integer> getInuseRFIds()
	{
		List<Integer> rfIds = new ArrayList<Integer>();         
		for (VSWRMonitorObject vswrObj: myMonitorRFTableModel.getInUseMonitorObjects())
		{
			rfIds.add(vswrObj.getRFModel().getId());
		}  
		return rfIds;
	}

	/**
	 * Hands the in-use RF models, not their ids, to the file manager so it can prepare the temp
	 * file for them.
	 */
	public void initTempFile()
	{
		List rfList = new ArrayList();
		for (VSWRMonitorObject monitorObject: myMonitorRFTableModel.getInUseMonitorObjects())
		{
			rfList.add(monitorObject.getRFModel());
		}  
		getAntennaVSWRFileManager().prepareHwModel(rfList);
	}

	/**
	 * Aborts the scenario only if startMonitorVSWR has created one. The started flag stays true
	 * until stopMonitoringSuccess arrives.
	 */
	public void stopMonitorVSWR()
	{
		myMonitorRFTableModel.stopMonitor();
		if (null != myVSWRMonitoringScenario)
		{
			myVSWRMonitoringScenario.abort();
		}
		setStartMonitorInProgress(false);
		setStopMonitorInProgress(true);        
	}

	public void setStartMonitorInProgress(boolean isStartInprogress)
	{
		myStartMonitorInprogress = isStartInprogress;
	}
	public void setStopMonitorInProgress(boolean isStopInprogress)
	{
		myStopMonitorInprogress = isStopInprogress;
	}

	/**
	 * Reports false whenever the in-use list is null or empty, or the licence is invalid, whatever
	 * the stored flag says. For example, a stored true with no RF selected reports false.
	 */
	public boolean isStartMonitorInProgress()
	{
		List<VSWRMonitorObject> listInUse = myMonitorRFTableModel.getInUseMonitorObjects();
		if ((listInUse == null) ||(listInUse.isEmpty()) || (!isLicenceValid()))
		{
			return false;
		}
		return myStartMonitorInprogress;
	}

	/**
	 * Unlike the start check, only a null list overrides the flag; an empty list still returns the
	 * stored value.
	 */
	public boolean isStopMonitorInProgress()
	{
		List<VSWRMonitorObject> listInUse = myMonitorRFTableModel.getInUseMonitorObjects();
		if (listInUse == null)
		{
			return false;
		}
		return myStopMonitorInprogress;
	}

	public boolean isMonitorStarted()
	{
		return myMonitorStarted;
	}

	/**
	 * Any exception from getValue counts as invalid. For example, 5 gives false, 10 and 3600 give
	 * true, and 3601 gives false.
	 */
	public boolean isIntervalValid()
	{
		try
		{
			if ((myMonitorIntervalDocument.getValue() < MININTERVAL) || (myMonitorIntervalDocument.getValue() > MAXINTERVAL))
			{
				return false;
			}
		}
		catch(Exception e)
		{
			return false;
		}
		return true;
	}

	/**
	 * Only index 0 is handled. READY is fired only when no start is in progress, no session is
	 * started, the interval is valid and at least one row is selected; every other combination
	 * fires INIT.
	 */
	public void objectChanged(int nIndex)
	{
		if (nIndex == 0)
		{
			if ((!isStartMonitorInProgress()) && (!isMonitorStarted()) && isIntervalValid())
			{
				if (!isAllMonitorObjectsUnselect())
				{
					fireStateChanged(MonitorState.START_MONITOR_READY);
				}
				else
				{
					fireStateChanged(MonitorState.INIT);
				}
			}
			else
			{
				fireStateChanged(MonitorState.INIT);
			}
		}
	}

	/**
	 * This is the exact negation of isAtleastOneMonitorObjectSelect; it scans all rows, not just
	 * the in-use list.
	 */
	private boolean isAllMonitorObjectsUnselect()
	{
		for (VSWRMonitorObject obj : myMonitorRFTableModel.getListMonitorObjects())
		{
			if (obj.isMonitorInUse())
			{
				return false;
			}
		}
		return true;
	}

	public boolean isAtleastOneMonitorObjectSelect()
	{
		for (VSWRMonitorObject obj : myMonitorRFTableModel.getListMonitorObjects())
		{
			if (obj.isMonitorInUse())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * A null in-use list counts as licensed, whatever setLicenceValid stored.
	 */
	public boolean isLicenceValid()
	{
		List<VSWRMonitorObject> listInUse = myMonitorRFTableModel.getInUseMonitorObjects();
		if (listInUse == null)
		{
			return true;
		}
		return myLicenceValid;
	}

	public void setLicenceValid(boolean licenceValid)
	{
		myLicenceValid = licenceValid;
	}

	/**
	 * Listeners are notified in the order they were added. One that throws stops delivery to the
	 * rest, and adding a listener during delivery would make the ArrayList iterator throw.
	 */
	public void fireStateChanged( MonitorState state )
	{
		for( ModelListener listener : myListModelListeners )
		{
			listener.modelChanged(state);
		}
	}

	public void fireDataChanged()
	{
		for( ModelListener listener : myListModelListeners )
		{
			listener.modelChanged();
		}
	}

	/**
	 * An ongoing session takes priority over a leftover temp file, so at most one detail is added.
	 * If neither holds, the freshly created status is returned untouched.
	 */
	@Override
	public DataSaveStatus reportSaveStatus() 
	{
		DataSaveStatus status = new DataSaveStatus();
		if (isMonitorStarted())
		{
			status.setDataSaved(false);
			status.addDetail(new SaveDetail(myResourceBundle.getString("VSWRMonitor.MonitoringIsOngoingSource_Text"),
					myResourceBundle.getString("VSWRMonitor.MonitoringIsOngoingMsg_Text")));
		}
		else if (isTempFileExist())
		{
			status.setDataSaved(false);
			status.addDetail(new SaveDetail(myResourceBundle.getString("VSWRMonitor.TempFileExistMsg_Text")));
		}
		return status;
	}

	public void removeDataSaveStatusListener()
	{
		StaticInfo.getBTSApplication().removeDataSaveStatusListener(this);
	}

	public AntennaVSWRFileManager getAntennaVSWRFileManager()
	{
		return AntennaVSWRFileManager.getInstance();
	}

	public boolean isTempFileExist()
	{
		return getAntennaVSWRFileManager().isTempFileExist();
	}

	public boolean copyTempFile(File destination)
	{
		return getAntennaVSWRFileManager().copyTempFile(destination);
	}

	public boolean deleteTempFile(boolean isDataClear)
	{
		return getAntennaVSWRFileManager().deleteFile(isDataClear);
	}
	// ************* For VSWR Monitoring operation start here*******
	public void setMonitorStarted(boolean isStarted)
	{
		myMonitorStarted = isStarted;
	}
	public void startMonitoringSuccess()
	{
		fireStateChanged(MonitorState.START_MONITOR_OK);    
	}
	/**
	 * The state is fired before the started flag is cleared, so listeners still see
	 * isMonitorStarted true while they handle the failure.
	 */
	public void startMonitoringFailed(int failReason)
	{ 
		// 40: no licence, 68: request timed out
		if ( 40 == failReason )
		{
			fireStateChanged(MonitorState.START_MONITOR_FAILED_NO_LICENCE);
		}
		else if ( 68 == failReason )
		{
			fireStateChanged(MonitorState.START_MONITOR_FAILED_TIMEOUT);
		}
		else
		{
			fireStateChanged(MonitorState.START_MONITOR_FAILED);
		}
		setMonitorStarted(false);    
	}
	/**
	 * The data is stored first, so listeners woken by fireDataChanged read the new values.
	 */
	public void monitoringNotifcation(List<VSWRMonitoringData> vswrMonitoringDataList)
	{
		addMonitorNotificationObj(vswrMonitoringDataList);
		updateMonitorValueTableView();
	}
	public void updateMonitorValueTableView()
	{    
		fireDataChanged();
	}

	// Adding a Notification data into TableModel and Temp file
	private void addMonitorNotificationObj(List<VSWRMonitoringData> vswrMonitoringDataList)
	{
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat sdFormat = new SimpleDateFormat("dd.MM.yyy HH:mm:ss");
		String currentTime = sdFormat.format(date);

		VSWRMonitorNotificationObject notifObj = new VSWRMonitorNotificationObject();
		notifObj.setTime(currentTime);

		for (VSWRMonitoringData monitorData: vswrMonitoringDataList)
		{
			String objectId = monitorData.getConfigObjectId();
			String vswrValue = monitorData.getVswrValue();
			notifObj.addVSWRValues(getAntennaNameById(objectId), vswrValue);      
		}
		// Add values to  temp file
		getAntennaVSWRFileManager().addData(notifObj);  
		// update data into TuneModel
		AntennaVSWRTuneModel tuningModel = myAntennaVSWRModel.getAntennaVSWRTuneModel();
		tuningModel.updateNotificationValue(notifObj);

		setLatestVSWRValueForAntennas(notifObj);
	}

	/**
	 * Setting latest VSWR Monitoring value to showing on the Antenna in Draw View.
	 * 
	 * */
	private void setLatestVSWRValueForAntennas( VSWRMonitorNotificationObject notifObj)
	{   
		//Set the latest received VSWR value into Antennas list .   
		for( AntennaModel ant : myAntennas)
		{
			if(notifObj.isContainAntenna(ant.toString()))
			{
				ant.setLatestVSWRValue(VSWRMonitorNotificationObject.
						getDisplayVSWRValue(notifObj.getVSWRValue(ant.toString())));
				ant.setIsMonitoringOnGoing(true);
			}
		}
	}

	/**
	 * Get Name of antenna according to object Id.
	 * 
	 * @param objectId 
	 * @return Name/Id of antenna
	 * */
	private String getAntennaNameById(String objectId)
	{
		for(AntennaModel ant : myAntennas)
		{
			if (objectId.equals(String.valueOf(ant.getId())))
			{
				return ant.toString();
			}
		}

		return objectId;
	}

	/**
	 * Clears the started flag, restores the site configuration values in the tuning table and
	 * clears the antenna flags before firing STOP_MONITOR_OK, so listeners see the stopped state.
	 */
	public void stopMonitoringSuccess()
	{   
		setMonitorStarted(false);      
		// To show ConfValue again
		myAntennaVSWRModel.getAntennaVSWRTuneModel().getTableModel().showSiteconfVSWRValue();
		stopMonitoringForAntennas();

		fireStateChanged(MonitorState.STOP_MONITOR_OK);            
	}

	public void stopMonitoringForAntennas()
	{
		for (AntennaModel ant: myAntennas)
		{
			if (ant.isMonitoringOnGoing())
			{
				ant.setIsMonitoringOnGoing(false);
			}
		}
	}

	/**
	 * The started flag is left as it is, so a failed stop still reports the session as running.
	 */
	public void stopMonitoringFailed( int failReason )
	{
		// 68: request timed out
		if ( 68 == failReason )
		{
			fireStateChanged(MonitorState.STOP_MONITOR_FAILED_TIMEOUT);
		}
		else
		{
			fireStateChanged(MonitorState.STOP_MONITOR_FAILED);
		}
	}

	public void abortMonitoring()
	{

	}
	//************ For VSWR Monitoring operation end here************** 
}
