/*
 * Keeps the latest SFP diagnostic data for each optical interface and runs monitoring as a state
 * machine. Scenario callbacks, connection events and start or stop requests are each forwarded to
 * the current RxTxMonitoringState, with this model as the context. The state calls back one of the
 * do...Action methods and may replace itself through setState. Those actions run or abort the
 * monitoring scenario, update the view through the updater given to startMonitoring, and replace
 * or clear the interface map, after which every listener is notified. The query methods build
 * read-only lists from that map for the controller.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.test.rxtxmonitoring.currentvalues.CurrentValueTabPanelUpdater;
import com.nokia.em.bts.common.test.rxtxmonitoring.state.RxTxMonitoringIdle;
import com.nokia.em.bts.common.test.rxtxmonitoring.state.RxTxMonitoringState;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SFPDiagnosticDataMonitoringListener;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.DiagnosticData;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.HardwareModuleInfo;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.OpticalInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class RxTxMonitoringModel implements SFPDiagnosticDataMonitoringListener, ConnectionStatusListener, RxTxMonitoringContext
{
    private Logger myLogger = Logger.getLogger(getClass());
    
    /**
     * Listeners are notified in insertion order each time the interface map is replaced or
     * cleared; a listener added twice is kept twice and notified twice.
     */
    private List<RxTxMonitoringListener> myListeners = new ArrayList<RxTxMonitoringListener>();
    /**
     * Keyed by each interface's distinguished name; the map is replaced as a whole or cleared,
     * never merged with earlier data.
     */
    private Map<String, OpticalInterface> myOpticalInterfaceMap = new HashMap<String, OpticalInterface>();

    /**
     * Created on the first start and reused until a connection interruption drops it.
     */
    private Scenario mySFPDiagnosticDataMonitoringScenario;
    /**
     * Null until startMonitoring runs; every action except the data and resume actions
     * dereferences it, so those actions need a prior start.
     */
    private CurrentValueTabPanelUpdater myUpdater;

    private RxTxMonitoringState myState;

    public RxTxMonitoringModel()
    {
        // Registers as a permanent connection listener so that interruptions and resumptions reach
        // the state machine even before any monitoring starts, and begins in the shared idle
        // state.
        StatusListenerHandler.addPermanentConnectionStatusListener(this);
        myState = RxTxMonitoringIdle.state;
    }

    public void addRxTxMonitoringListener(RxTxMonitoringListener listener)
    {
        myListeners.add(listener);
    }

    public List<OpticalInterface> getOpticalInterfaceList()
    {
        // Copies the map values into a new list, so the result keeps its content if the map is
        // later replaced or cleared; its order follows HashMap iteration and is unspecified.
        List<OpticalInterface> list = new ArrayList<OpticalInterface>(myOpticalInterfaceMap.values());
        return Collections.unmodifiableList(list);
    }

    protected List<RxTxMonitoringListener> getRxTxMonitoringListeners()
    {
        return Collections.unmodifiableList(myListeners);
    }

    /**
     * Each scenario callback only forwards to the current state, which picks the action to run, if
     * any; failure reasons are passed through unchanged.
     */
    public void sfpDiagnosticDataStarted()
    {
        myState.triggerSfpDiagnosticDataStartedEvent(this);
    }

    public void sfpDiagnosticDataStartFailed(int reason)
    {
        myState.triggerSfpDiagnosticDataStartFailedEvent(this, reason);
    }

    public void sfpDiagnosticDataStopped()
    {
        myState.triggerSfpDiagnosticDataStoppedEvent(this);
    }

    public void sfpDiagnosticDataStopFailed(int reason)
    {
        myState.triggerSfpDiagnosticDataStopFailedEvent(this, reason);
    }

    public void sfpDiagnosticDataReceived(List<OpticalInterface> opticalInterfaceList)
    {
        myState.triggerSfpDiagnosticDataReceivedEvent(this, opticalInterfaceList);
    }

    /**
     * Listeners are told only that data changed and must read it back through the query methods.
     */
    private void notifyListeners()
    {
        for (RxTxMonitoringListener listener : myListeners)
        {
            listener.monitoringDataReceived();
        }
    }

    public List<HardwareModuleInfo> getDataFor(String linkDistName)
    {
        // An unknown name finds no entry and yields an immutable empty list instead of null.
        OpticalInterface opticalInterface = myOpticalInterfaceMap.get(linkDistName);
        if (opticalInterface != null)
        {
            return createHardwareInfoDataList(opticalInterface);
        }
        return Collections.emptyList();
    }

    private List<HardwareModuleInfo> createHardwareInfoDataList(OpticalInterface opticalInterface)
    {
        // Index 0 always holds the start link and index 1 the end link.
        HardwareModuleInfo startData = opticalInterface.getStartLink();
        HardwareModuleInfo endData = opticalInterface.getEndLink();
        List<HardwareModuleInfo> dataList = new ArrayList<HardwareModuleInfo>();
        dataList.add(startData);
        dataList.add(endData);
        return Collections.unmodifiableList(dataList);
    }

    public List<DiagnosticData> getDataFor(String linkDistName, DiagnosticData.MeasurementType type)
    {
        OpticalInterface opticalInterface = myOpticalInterfaceMap.get(linkDistName);
        if (opticalInterface != null)
        {
            return createDiagnosticDataList(opticalInterface, type);
        }
        return Collections.emptyList();
    }

    private List<DiagnosticData> createDiagnosticDataList(OpticalInterface opticalInterface, DiagnosticData.MeasurementType type)
    {
        // Uses the same start-then-end order as the hardware list, with each entry holding that
        // link's data for the requested measurement type.
        DiagnosticData data1 = opticalInterface.getStartLink().getDiagnosticData(type);
        DiagnosticData data2 = opticalInterface.getEndLink().getDiagnosticData(type);
        List<DiagnosticData> dataList = new ArrayList<DiagnosticData>();
        dataList.add(data1);
        dataList.add(data2);
        return Collections.unmodifiableList(dataList);
    }

    public void setOpticalInterfaceList(List<OpticalInterface> opticalInterfaceList)
    {
        // Unlike sfpDiagnosticDataReceived, this sets the data directly without consulting the
        // state, and interfaces missing from the new list drop out.
        myOpticalInterfaceMap = createMap(opticalInterfaceList);
        notifyListeners();
    }

    private Map<String, OpticalInterface> createMap(List<OpticalInterface> opticalInterfaceList)
    {
        Map<String, OpticalInterface> map = new HashMap<String, OpticalInterface>();
        for (OpticalInterface opticalInterface : opticalInterfaceList)
        {
            // When two interfaces share a distinguished name, the later one in the list replaces
            // the earlier one.
            map.put(opticalInterface.getDistName(), opticalInterface);
        }
        return map;
    }

    public List<OpticalInterfaceIdentifier> getOpticalInterfaceIndentifiers()
    {
        List<OpticalInterfaceIdentifier> identifiers = new ArrayList<OpticalInterfaceIdentifier>();
        for (OpticalInterface opticalInterface : myOpticalInterfaceMap.values())
        {
            // Port names come from each link's distinguished name through RxTxMonitoringUtility,
            // and sorting uses the identifier's display text "start - end" together with its
            // deleted flag.
            String startPortName = RxTxMonitoringUtility.getPortName(opticalInterface.getStartLink().getDistName());
            String endPortName = RxTxMonitoringUtility.getPortName(opticalInterface.getEndLink().getDistName());
            identifiers.add(new OpticalInterfaceIdentifier(opticalInterface.getDistName(), startPortName, endPortName, opticalInterface.isDeleted()));
        }
        Collections.sort(identifiers);
        return Collections.unmodifiableList(identifiers);
    }

    public void startMonitoring(CurrentValueTabPanelUpdater currentValueTabPanelUpdater)
    {
        // The updater is stored before the event fires because the start action that the state may
        // invoke calls it.
        myUpdater = currentValueTabPanelUpdater;
        myState.triggerStartMonitoringEvent(this);
    }

    public void stopMonitoring()
    {
        myState.triggerStopMonitoringEvent(this);
    }

    public boolean isEmpty()
    {
        // The controller reads this to decide whether snapshot data should be loaded.
        return myOpticalInterfaceMap == null || myOpticalInterfaceMap.isEmpty();
    }

    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception
    {
        // Forwards the event to the state and then returns true in every case.
        myState.triggerConnectionInterruptedEvent(this);
        return true;
    }

    public void connectionResumed() throws Exception
    {
        myState.triggerConnectionResumedEvent(this);
    }

    /**
     * An abort is ignored, so the state is not told and stays as it was.
     */
    public void connectionAborted() throws Exception
    {
        //Do nothing
    }

    public OpticalInterface getOpticalInteface(String linkDistName)
    {
        return myOpticalInterfaceMap.get(linkDistName);
    }

    public void setState(RxTxMonitoringState state)
    {
        myState = state;
    }

    public RxTxMonitoringState getState()
    {
        return myState;
    }

    //Action methods
    public void doStartMonitoringAction()
    {
        // The scenario is fetched from the scenario manager, with this model passed in, only when
        // none is held; afterwards the same instance is executed again.
        if (mySFPDiagnosticDataMonitoringScenario == null)
        {
            mySFPDiagnosticDataMonitoringScenario = ManagerBundle.getScenarioManager().getSFPDiagnosticDataMonitoringScenario(this);
        }
        mySFPDiagnosticDataMonitoringScenario.execute();
        myUpdater.updateStartingMonitoringView();
    }

    public void doStopMonitoringAction()
    {
        if (null != mySFPDiagnosticDataMonitoringScenario)
        {
            // Stopping without a scenario skips the abort but still switches the view to the
            // stopping display.
            mySFPDiagnosticDataMonitoringScenario.abort();
        }
        myUpdater.updateStoppingMonitoringView();
    }

    public void doStartMonitoringSuccessAction()
    {
        // An event is recorded through StaticInfo before the view switches to receiving.
        StaticInfo.addEvent(RxTxMonitoringUtility.getString("RxTxMonitoring.Events.MonitoringStarted"), null, false);
        myUpdater.updateReceivingMonitoringView();
    }

    public void doStartMonitoringTimeoutAction()
    {
        myUpdater.updateStartingMonitoringFailedTimeoutView();
    }

    public void doStartMonitoringUnauthorizedAction()
    {
        myUpdater.updateStartingMonitoringFailedUnauthorizedView();
    }

    public void doStartMonitoringFailedAction()
    {
        myUpdater.updateStartingMonitoringFailedView();
    }

    public void doStopMonitoringSuccessAction()
    {
        myUpdater.updateStoppedMonitoringView();
    }

    public void doStopMonitoringTimeoutAction()
    {
        myUpdater.updateStoppedMonitoringFailedTimeoutView();
    }

    public void doStopMonitoringUnauthorizedAction()
    {
        myUpdater.updateStoppedMonitoringFailedUnauthorizedView();
    }

    public void doStopMonitoringFailedAction()
    {
        myUpdater.updateStoppedMonitoringFailedView();
    }

    public void doSfpDiagnosticDataReceivedAction(List<OpticalInterface> opticalInterfaceList)
    {
        // Does the same replacement as setOpticalInterfaceList, but is reached through the state
        // when it accepts received data.
        myOpticalInterfaceMap = createMap(opticalInterfaceList);
        notifyListeners();
    }

    public void doConnectionInterruptedAction()
    {
        // Dropping the scenario makes the next start request a fresh one from the scenario
        // manager.
        mySFPDiagnosticDataMonitoringScenario = null;
        myUpdater.updateConnectionInterruptedView();
    }

    public void doConnectionResumedAction()
    {
        // Clears the map in place, so queries return empty results until new data arrives; lists
        // handed out earlier were copies and keep their content.
        myOpticalInterfaceMap.clear();
        notifyListeners();
    }
}
