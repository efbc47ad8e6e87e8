/*
 * Holds the state behind the PIM monitor dialog and links it to the scenario that runs monitoring
 * on the base station. startMonitorPIM marks monitoring started, tells the antenna table, and runs
 * a PIM monitoring scenario for the in-use antennas with this object as listener. The scenario's
 * callbacks turn start and stop results into MonitorState events for registered ModelListeners and
 * feed each batch of readings through the shared AntennaPIMFileManager into the temp file. Three
 * flags, started, start in progress and stop in progress, decide whether monitoring counts as
 * ongoing, and as a save-status listener the model reports unsaved data while monitoring runs or a
 * temp file exists.
 */
package com.nokia.em.bts.common.antenna.pim;

import com.nokia.em.bts.common.core.DataSaveStatusListener;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.pim.monitoring.PIMMonitoringData;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.pim.monitoring.PIMMonitoringListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.poseidon.core.DataSaveStatus;
import com.nokia.em.poseidon.core.SaveDetail;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AntennaPIMMonitorModel implements PIMMonitoringListener, DataSaveStatusListener
{
    private final PIMMonitorAntennaTableModel myPIMMonitorAntennaTableModel;

    private final PIMMonitorValueTableModel myMonitorValueTableModel;

    private List<AntennaModel> myAntennas;

    private final List<ModelListener> myListModelListeners;

    private static final String CLASS_NAME = "AntennaPIMMonitorModel";

    private ScenarioManager myScenarioManager = ManagerBundle.getScenarioManager();

    /**
     * Last scenario started; stopMonitorPIM aborts it.
     */
    private Scenario myPIMMonitoringScenario;

    public static enum MonitorState
    {
        INIT,
        START_MONITOR_READY,
        START_MONITOR_INPROGRESS,
        START_MONITOR_OK,
        START_MONITOR_FAILED,
        START_MONITOR_FAILED_TIMEOUT,
        STOP_MONITOR_INPROGRESS,
        STOP_MONITOR_OK,
        STOP_MONITOR_FAILED,
        STOP_MONITOR_FAILED_TIMEOUT,
    };

    public static final int MININTERVAL = 10;

    public static final int MAXINTERVAL = 3600;

    private final ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());

    private boolean myStartMonitorInprogress = false;

    private boolean myStopMonitorInprogress = false;
    
    private boolean myMonitorStarted = false;

    /**
     * The controller keeps this model and its view while this is true.
     */
    public boolean isMonitoringOngoing()
    {
        return isMonitorStarted() || isStartMonitorInProgress() || isStopMonitorInProgress();
    }

    /**
     * Constructor.
     *
     */
    public AntennaPIMMonitorModel()
    {
        // Both table models receive this model as their owner.
        myPIMMonitorAntennaTableModel = new PIMMonitorAntennaTableModel(this);
        myMonitorValueTableModel = new PIMMonitorValueTableModel(this);
        myListModelListeners = new ArrayList<ModelListener>();
        BTSHwModelService myHWService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        AbstractCabinetModel cabinet = myHWService.getCabinetModel(AbstractCabinetModel.class);
        // Read once here and used later to map reported ids to display names in getCellNameById.
        myAntennas = cabinet.getAntennas();
        // Registers for save-status queries; removeDataSaveStatusListener undoes this.
        StaticInfo.getBTSApplication().addDataSaveStatusListener(this);
    }

    public void addModelListener(ModelListener listener)
    {
        // Null is rejected; the same listener added twice receives each event twice.
        if (listener == null)
        {
            throw new IllegalArgumentException(CLASS_NAME + ": tried to add listener that is null");
        }
        else
        {
            myListModelListeners.add(listener);
        }
    }

    public PIMMonitorAntennaTableModel getPIMMonitorAntennaTableModel()
    {
        return myPIMMonitorAntennaTableModel;
    }

    public PIMMonitorValueTableModel getMonitorValueTableModel()
    {
        return myMonitorValueTableModel;
    }

    public void startMonitorPIM()
    {
    	// Set before the scenario runs, so reportSaveStatus already warns while the start is
    	// pending.
    	setMonitorStarted(true);
        myStartMonitorInprogress = true;
        myStopMonitorInprogress = false;
        myPIMMonitorAntennaTableModel.startMonitor();
        // The antenna ids are read after the table's startMonitor call has run.
        myPIMMonitoringScenario = myScenarioManager.getPIMMonitoringScenario(getInuseAntennaIds(), 60, this);
        myPIMMonitoringScenario.execute();
    }

    public List<Integer> getInuseAntennaIds()
    {
        List<Integer> antennaIds = new ArrayList<Integer>();
        // One id per in-use monitor object, in table order.
        for(PIMMonitorObject pimObj : myPIMMonitorAntennaTableModel.getInUseMonitorObjects())
        {
            antennaIds.add(pimObj.getAntModel().getId());
        }
        return antennaIds;
    }

    public void initTempFile()
    {
        List<AntennaModel> antList = new ArrayList<AntennaModel>();
        for(PIMMonitorObject monitorObject : myPIMMonitorAntennaTableModel.getInUseMonitorObjects())
        {
            antList.add(monitorObject.getAntModel());
        }
        // Resets the file manager's columns to the in-use antennas' cells and clears its earlier
        // data, so the next reading starts a new file with a matching header.
        getAntennaPIMFileManager().prepareHwModel(antList);
    }

    public void stopMonitorPIM()
    {
        // The started flag stays true here; only stopMonitoringSuccess clears it, so a failed stop
        // still counts as monitoring.
        myPIMMonitorAntennaTableModel.stopMonitor();
        if(null != myPIMMonitoringScenario)
        {
            myPIMMonitoringScenario.abort();
        }
        myStartMonitorInprogress = false;
        myStopMonitorInprogress = true;
    }

    public void setStartMonitorInProgress(boolean isStartInprogress)
    {
        myStartMonitorInprogress = isStartInprogress;
    }

    public void setStopMonitorInProgress(boolean isStopInprogress)
    {
        myStopMonitorInprogress = isStopInprogress;
    }

    public boolean isStartMonitorInProgress()
    {
        List<PIMMonitorObject> listInUse = myPIMMonitorAntennaTableModel.getInUseMonitorObjects();
        // Reports false whenever no antenna is in use, whatever the flag holds.
        if(null == listInUse || listInUse.isEmpty())
        {
            return false;
        }
        return myStartMonitorInprogress;
    }

    public boolean isStopMonitorInProgress()
    {
        List<PIMMonitorObject> listInUse = myPIMMonitorAntennaTableModel.getInUseMonitorObjects();
        // Unlike the start check, an empty in-use list still returns the flag; only null forces
        // false.
        if(null == listInUse)
        {
            return false;
        }
        return myStopMonitorInprogress;
    }

    public boolean isMonitorStarted()
    {
        return myMonitorStarted;
}

    public void objectChanged(int nIndex)
    {
        // Only index 0 raises an event: INIT while starting or started, START_MONITOR_READY when
        // at least one object is in use, INIT when none is.
        if(0 == nIndex)
        {
            if(isStartMonitorInProgress() || isMonitorStarted())
            {
                fireStateChanged(MonitorState.INIT);
            }
            else if(!isAllMonitorObjectsUnselect())
            {
                fireStateChanged(MonitorState.START_MONITOR_READY);
               
            }
            else
            {
                fireStateChanged(MonitorState.INIT);
            }
        }
    }

    /**
     * Same scan as isAtleastOneMonitorObjectSelect with the result inverted; an empty list counts
     * as all unselected.
     */
    private boolean isAllMonitorObjectsUnselect()
    {
        for(PIMMonitorObject obj : myPIMMonitorAntennaTableModel.getListMonitorObjects())
        {
            if(obj.isMonitorInUse())
            {
                return false;
            }
        }
        return true;
    }

    public boolean isAtleastOneMonitorObjectSelect()
    {
        for(PIMMonitorObject obj : myPIMMonitorAntennaTableModel.getListMonitorObjects())
        {
            if(obj.isMonitorInUse())
            {
                return true;
            }
        }
        return false;
    }
    
    public void fireStateChanged(MonitorState state)
    {
        // Listeners are called in registration order on the calling thread.
        for (ModelListener listener : myListModelListeners)
        {
            listener.modelChanged(state);
        }
    }

    public void fireDataChanged()
    {
        for (ModelListener listener : myListModelListeners)
        {
            listener.modelChanged();
        }
    }

    @Override
    public DataSaveStatus reportSaveStatus()
    {
        final DataSaveStatus status = new DataSaveStatus();
        // The ongoing-monitoring detail takes precedence; the temp file is reported only when
        // monitoring is not started, and with neither the status keeps its defaults.
        if (isMonitorStarted())
        {
            status.setDataSaved(false);
            status.addDetail(new SaveDetail(myResourceBundle.getString("PIMMonitor.MonitoringIsOngoingSource_Text"),
                    myResourceBundle.getString("PIMMonitor.MonitoringIsOngoingMsg_Text")));
        }
        else if (isTempFileExist())
        {
            status.setDataSaved(false);
            status.addDetail(new SaveDetail(myResourceBundle.getString("PIMMonitor.TempFileExistMsg_Text")));
        }
        return status;
    }

    public void removeDataSaveStatusListener()
    {
        StaticInfo.getBTSApplication().removeDataSaveStatusListener(this);
    }

    public AntennaPIMFileManager getAntennaPIMFileManager()
    {
        // Always the one shared instance, so every model shares one file and reading history.
        return AntennaPIMFileManager.getInstance();
    }

    public boolean isTempFileExist()
    {
        return getAntennaPIMFileManager().isTempFileExist();
    }

    public boolean copyTempFile(File destination)
    {
        return getAntennaPIMFileManager().copyTempFile(destination);
    }

    public boolean deleteTempFile(boolean isDataClear)
    {
        return getAntennaPIMFileManager().deleteFile(isDataClear);
    }

    public void setMonitorStarted(boolean isStarted)
    {
        myMonitorStarted = isStarted;
    }

    public void startMonitoringSuccess()
    {
        // Changes no flags; the start-in-progress flag is left to setStartMonitorInProgress.
        fireStateChanged(MonitorState.START_MONITOR_OK);
    }

    public void startMonitoringFailed(int failReason)
    {
        // Reason code 68 is reported as the timeout state, any other code as a plain failure; the
        // started flag is cleared only after listeners run, so they still see isMonitorStarted
        // true.
        if(68 == failReason)
        {
            fireStateChanged(MonitorState.START_MONITOR_FAILED_TIMEOUT);
        }
        else
        {
            fireStateChanged(MonitorState.START_MONITOR_FAILED);
        }
    	setMonitorStarted(false);
    }

    public void abortMonitoring()
    {   
    }
    
    public void monitoringNotifcation(List<PIMMonitoringData> pimMonitoringDataList)
    {
    	// The batch is stored before the data-change event, so listeners reading getLatestDatas
    	// see the new row.
    	addMonitorNotificationObj(pimMonitoringDataList);
        updateMonitorValueTableView();
    }
    
    public void updateMonitorValueTableView()
    { 
        fireDataChanged();

    }
    
    private void addMonitorNotificationObj (List<PIMMonitoringData> pimMonitoringDataList)
    {
        // One notification per batch, stamped with the current PC time.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdFormat = new SimpleDateFormat("dd.MM.yyy HH:mm:ss");
        String currentTime = sdFormat.format(date);
        PIMMonitorNotificationObject notifObj = new PIMMonitorNotificationObject();
        notifObj.setTime(currentTime);
    
        for(PIMMonitoringData monitorData : pimMonitoringDataList)
        {
            String antId = monitorData.getConfigObjectId();
            String cellId = monitorData.getPIMTargetObjectId();
            String pimValue = monitorData.getPIMValue();
            // Keys each value by the same "antenna cell" name used for the file columns, so
            // convertPIMNotinifcationToString can find it.
            notifObj.addPIMValues(getCellNameById(antId, cellId), pimValue);
        }
        getAntennaPIMFileManager().addData(notifObj);
    }

    private String getCellNameById(String antId, String cellId)
    {
        // Falls back to "antId cellId" when either id is empty or no pair matches; such keys match
        // no file column. With antId "3" and cellId "7", antenna 3 with a linked cell whose
        // getLcrId() is 7 gives that antenna's toString plus the cell's instance name.
        if(TextUtils.isNullOrEmpty(antId) || TextUtils.isNullOrEmpty(cellId))
        {
            return antId + " " + cellId;
        }
        for(AntennaModel ant : myAntennas)
        {
            if(antId.equals(String.valueOf(ant.getId())))
            {
                for(AbstractCellModel cellModel : ant.getLinkedCells())
                {
                    if(cellId.equals(String.valueOf(cellModel.getLcrId())))
                    {
                        return ant.toString() + " " + cellModel.getInstanceName();
                    }
                }
            }
        }
        return antId + " " + cellId;
    }

    
    public void stopMonitoringSuccess()
    {
        // Cleared before notifying, so listeners already see monitoring as stopped.
        setMonitorStarted(false);
        fireStateChanged(MonitorState.STOP_MONITOR_OK);
    }

    public void stopMonitoringFailed(int failReason)
    {
        
        // Leaves the started flag set, so monitoring still counts as ongoing after a failed stop.
        if(68 == failReason)
        {
            fireStateChanged(MonitorState.STOP_MONITOR_FAILED_TIMEOUT);
        }
        else
        {
            fireStateChanged(MonitorState.STOP_MONITOR_FAILED);
        }
    }
}
