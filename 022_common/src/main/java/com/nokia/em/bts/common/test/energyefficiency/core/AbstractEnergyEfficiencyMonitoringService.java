package com.nokia.em.bts.common.test.energyefficiency.core;

import com.nokia.em.bts.common.test.energyefficiency.service.EnergyEfficiencyMonitoringBean;
import com.nokia.em.bts.common.test.energyefficiency.service.print.EnergyEfficiencyMonitoringPrintOperationListener;
import com.nokia.em.bts.common.test.energyefficiency.service.print.EnergyEfficiencyMonitoringPrinter;
import com.nokia.em.bts.common.test.energyefficiency.service.save.EnergyEfficiencyMonitoringFileSaver;
import com.nokia.em.bts.common.test.energyefficiency.service.save.EnergyEfficiencyMonitoringSaveOperationListener;
import com.nokia.em.bts.common.test.energyefficiency.view.EnergyEfficiencyMonitoringServicePropertyChangeEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

/**
 * Base of the Energy Efficiency Monitoring services: keeps the monitored radio (RF) and system
 * module (SM) data, tells its listeners about new data and state changes, and saves and prints
 * the data on its executor. The online service feeds the data from the BTS, the snapshot service
 * from an opened snapshot.
 */
public abstract class AbstractEnergyEfficiencyMonitoringService
        implements EnergyEfficiencyMonitoringSaveOperationListener, EnergyEfficiencyMonitoringPrintOperationListener {

    /** The states of the service. */
    public enum EEMServiceState {
        /**
         * Save and print each have their own ongoing state, and both their done and failed
         * callbacks return to IDLE_STATE.
         */
        IDLE_STATE, SAVE_ONGOING_STATE, PRINT_ONGOING_STATE
    }

    protected final ExecutorService myExecutor;

    /**
     * The copy-on-write list lets listeners be added or removed from another thread, or from a
     * callback, while setState or fireDataChanged iterates.
     */
    private final List<EnergyEfficiencyMonitoringServiceListener> myListeners =
            new CopyOnWriteArrayList<EnergyEfficiencyMonitoringServiceListener>();

    private EEMServiceState myState = EEMServiceState.IDLE_STATE;

    protected List<EnergyEfficiencyMonitoringBean> myRFData = new ArrayList<EnergyEfficiencyMonitoringBean>();

    protected List<EnergyEfficiencyMonitoringBean> mySMData = new ArrayList<EnergyEfficiencyMonitoringBean>();

    /**
     * @param executor the executor save and print run on
     */
    protected AbstractEnergyEfficiencyMonitoringService(ExecutorService executor) {
        myExecutor = executor;
    }

    /**
     * Adds a listener; it gets the current data at once.
     */
    public void addServiceListener(EnergyEfficiencyMonitoringServiceListener listener) {
        myListeners.add(listener);
        // A new listener gets the current state and a full-data event (null bean and property) at
        // once, without waiting for the next report.
        listener.onStateChanged(myState);
        listener.onPowerReportReceived(createEvent(null, null));
    }

    public void removeServiceListener(EnergyEfficiencyMonitoringServiceListener listener) {
        myListeners.remove(listener);
    }

    public EEMServiceState getState() {
        return myState;
    }

    protected void setState(EEMServiceState state) {
        myState = state;
        for (EnergyEfficiencyMonitoringServiceListener listener : myListeners) {
            listener.onStateChanged(state);
        }
    }

    /** @return a copy of the radio data */
    public synchronized List<EnergyEfficiencyMonitoringBean> getRFData() {
        // The copy is taken under the lock, so callers can iterate or change it while setData
        // replaces the fields.
        return new ArrayList<EnergyEfficiencyMonitoringBean>(myRFData);
    }

    /** @return a copy of the system module data */
    public synchronized List<EnergyEfficiencyMonitoringBean> getSMData() {
        return new ArrayList<EnergyEfficiencyMonitoringBean>(mySMData);
    }

    /**
     * Replaces the monitored data and tells the listeners.
     *
     * @param rfData radio data
     * @param smData system module data
     */
    protected void setData(List<EnergyEfficiencyMonitoringBean> rfData, List<EnergyEfficiencyMonitoringBean> smData) {
        synchronized (this) {
            // The lists are copied, so later changes to the caller's lists do not reach the data.
            // A null list throws NullPointerException.
            myRFData = new ArrayList<EnergyEfficiencyMonitoringBean>(rfData);
            mySMData = new ArrayList<EnergyEfficiencyMonitoringBean>(smData);
        }
        // Listeners are called after the lock is released, so listener code never runs while the
        // lock is held.
        fireDataChanged(null, null);
    }

    /**
     * Tells the listeners that a bean's property changed.
     *
     * @param bean the changed bean, or null when all data changed
     * @param property the changed property, or null
     */
    protected void fireDataChanged(EnergyEfficiencyMonitoringBean bean, String property) {
        EnergyEfficiencyMonitoringServicePropertyChangeEvent event = createEvent(bean, property);
        for (EnergyEfficiencyMonitoringServiceListener listener : myListeners) {
            listener.onPowerReportReceived(event);
        }
    }

    private EnergyEfficiencyMonitoringServicePropertyChangeEvent createEvent(EnergyEfficiencyMonitoringBean bean,
            String property) {
        // The event carries copies of both lists, taken when the event is created.
        return new EnergyEfficiencyMonitoringServicePropertyChangeEvent(bean, property, getRFData(), getSMData());
    }

    /**
     * Saves the current data to the file with the saver, on the executor.
     */
    public void save(final File file, final EnergyEfficiencyMonitoringFileSaver saver) {
        // The data is copied on the calling thread before queuing, so the save writes the data as
        // of the request even if setData runs meanwhile.
        final List<EnergyEfficiencyMonitoringBean> rfData = getRFData();
        final List<EnergyEfficiencyMonitoringBean> smData = getSMData();
        // The state is not checked; a save requested while a save or print is ongoing is still
        // queued.
        myExecutor.execute(new Runnable() {
            public void run() {
                // The service goes in as the save operation listener, whose callbacks below set
                // the state.
                saver.save(rfData, smData, AbstractEnergyEfficiencyMonitoringService.this, file);
            }
        });
    }

    /**
     * Prints the current data with the printer, on the executor.
     */
    public void print(final EnergyEfficiencyMonitoringPrinter printer) {
        final List<EnergyEfficiencyMonitoringBean> rfData = getRFData();
        final List<EnergyEfficiencyMonitoringBean> smData = getSMData();
        myExecutor.execute(new Runnable() {
            public void run() {
                // The service goes in as the print operation listener, whose callbacks below set
                // the state.
                printer.print(rfData, smData, AbstractEnergyEfficiencyMonitoringService.this);
            }
        });
    }

    public void saveStarted() {
        // Listeners are called on the thread that calls this method, which may be the executor
        // thread rather than the event thread.
        setState(EEMServiceState.SAVE_ONGOING_STATE);
    }

    public void saveDone() {
        setState(EEMServiceState.IDLE_STATE);
    }

    /**
     * A failed save ends in IDLE_STATE just as a finished one does, so the state alone does not
     * tell them apart.
     */
    public void saveFailed() {
        setState(EEMServiceState.IDLE_STATE);
    }

    public void printStarted() {
        setState(EEMServiceState.PRINT_ONGOING_STATE);
    }

    public void printDone() {
        setState(EEMServiceState.IDLE_STATE);
    }

    /**
     * A failed print ends in IDLE_STATE just as a finished one does.
     */
    public void printFailed() {
        setState(EEMServiceState.IDLE_STATE);
    }
}
