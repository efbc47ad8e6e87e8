package com.nokia.em.bts.common.autoconnect.autoconfreport;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.GetFileFromBTSListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.service.Service;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Standard implementation of the Autoconfiguration report Service
 * Contains a scenario to get the file from BTS
 * Implements all listeners for (Scenario, ConnectionStatusListener, PropertyChangeListener, BTSHwModelListener)
 * @see AutoconfigurationReportAbstractService
 */
public class AutoconfigurationReportDefaultService extends AutoconfigurationReportAbstractService implements
        GetFileFromBTSListener, Service, ConnectionStatusListener, AutoconfigurationReportContext,
        PropertyChangeListener, BTSHwModelListener {

    /** Milli seconds to wait before failed re-sync of autoconfiguration report file*/
    private static final int RETRY_DELAY = 10000; //milliseconds
    /** The scenario builder, we need everytime a new scenario instance */
    private Function<AutoconfigurationReportDefaultService, Scenario> myScenarioBuilder;
    /** The supplier of the HWModel service */
    private Supplier<BTSHwModelService> myBtsHwModelServiceSupplier;
    /** The Scheduled Executor Service that retry autoconfiguration report file sync */
    private ScheduledExecutorService myScheduledExecutorService;
    /** The current operational state of the BTS */
    private int myCurrentOperationalStatus;
    /** The delay to retry autoconfiguration report file sync */
    private int myRetryDelay;
    /** The scenario instance */
    private Scenario myScenario;

    /**
     * Constructor
     */
    public AutoconfigurationReportDefaultService() {
        // By default, each scenario built for a fetch uses this service as its transfer listener
        // through CoreUtils.spinOver, with the retry delay RETRY_DELAY (10 s).
        this(() -> PoseidonRuntime.getRuntime().getService(BTSHwModelService.class), //
             theService -> ManagerBundle.getScenarioManager().getGetFileFromBTSScenario(CoreUtils.spinOver(theService), //
                                                                                          137,
                                                                                          60000),
             RETRY_DELAY);
    }

    /**
     * Constructor with detailed dependencies
     * @param theBtsHwModelServiceSupplier the supplier of BtsHwModelService
     * @param theScenarioBuilder the scenario builder
     * @param theRetryDelay to delay sync if it failed
     */
    public AutoconfigurationReportDefaultService(Supplier<BTSHwModelService> theBtsHwModelServiceSupplier,
            Function<AutoconfigurationReportDefaultService, Scenario> theScenarioBuilder, int theRetryDelay ) {
        myRetryDelay =theRetryDelay;
        myScenarioBuilder = theScenarioBuilder;
        myBtsHwModelServiceSupplier = theBtsHwModelServiceSupplier;
    }

    @Override
    public boolean isOperationalStateAtLeastCommissioned() {
        // The same threshold of 38 is used in checkIfOperationalStateChanged; keep the two in
        // step.
        return myCurrentOperationalStatus >= 38;
    }

    @Override
    public void executeScenario() {
        myLogger.debug("Execute get autoconfiguration report request...");

        // A fresh scenario is built for every execution because a scenario instance is not reused.
        myScenario = myScenarioBuilder.apply(this);
        myScenario.execute();
    }

    @Override
    public void abortScenario() {
        if ( myScenario != null ) {
            myLogger.debug("Aborting current scenario...");
            myScenario.abort();
            // Cleared so that a second abort call does nothing.
            myScenario = null;
        }
    }

    @Override
    public void fireFileFetchStartedEvent() {
        myReportListeners.forEach(AutoconfigurationReportServiceListener::onReportRequestStart);
    }

    @Override
    public void fireFileFetchFailedEvent(int theReason) {
        // Failure reason 87 is not reported to the listeners
        if ( theReason != 87 ) {
            myReportListeners.forEach(AutoconfigurationReportServiceListener::onReportFetchFailure);
        }
    }

    @Override
    public void fireFileSyncSuccessEvent() {
        myLogger.debug("Autoconfiguration Report transfer succeed, update the data.");
    }

    @Override
    public void fireFileSyncFailedEvent(int theReason) {
        // The message text says three retries, but this method does not count retries. The count
        // is decided by whoever calls it.
        myLogger.debug("Fetching AutoconfigurationReport.txt failed, 3 times retried.");
        myReportListeners.forEach(AutoconfigurationReportServiceListener::onReportSyncFailure);
    }

    /**
     * One executor is reused for all retries, so stop() can cancel any retry that is still pending.
     */
    @Override
    public void retryFileSync(int theRetryCount) {
        // Do a re-sync after the retry delay
        if (myScheduledExecutorService == null || myScheduledExecutorService.isShutdown()) {
            myScheduledExecutorService = Executors.newScheduledThreadPool(1);
        }
        myScheduledExecutorService.schedule(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                myLogger.debug("Fetching AutoconfigurationReport.txt failed, retry for " + theRetryCount + " time");
                // The state current at the moment the delay ends handles the retry, not the state
                // at scheduling time; the retry flag is set to true.
                myState.fetchReportFileFromBTS(AutoconfigurationReportDefaultService.this, true);
                return null;
            }
        }, myRetryDelay, TimeUnit.MILLISECONDS);
    }

    /**
     * Get the scheduled Executor Service
     * @return the Scheduled executor service
     */
    protected ScheduledExecutorService getScheduledExecutorService() {
        return myScheduledExecutorService;
    }

    @Override
    public void fireConnectionInterruptedEvent() {
        myReportListeners.forEach(AutoconfigurationReportServiceListener::onConnectionInterrupted);
    }

    @Override
    public void fireConnectionResumedEvent() {
        myReportListeners.forEach(AutoconfigurationReportServiceListener::onConnectionResumed);
    }

    /**
     * At it's ready, the Autoconfiguration report Service will listen for:
     *      - connection status listener for connection interrupted (and resume)
     *      - HwModel listener to check operational state
     */
    public void start() {
        myLogger.debug("AutoconfigurationReportDefaultService started");
        StatusListenerHandler.addPermanentConnectionStatusListener(this);
        myBtsHwModelServiceSupplier.get().addHWModelListener(this);
    }

    /**
     * At it's end, the Autoconfiguration report Service will:
     *      - clear all of its report listener
     *      - remove listener from HWModel and connection status
     *      - shutdown the executor
     */
    public void stop() {
        myLogger.debug("AutoconfigurationReportDefaultService stopped");

        // Listeners are cleared first, so no events reach the UI while teardown is in progress.
        myReportListeners.clear();
        myBtsHwModelServiceSupplier.get().removeHWModelListener(this);
        StatusListenerHandler.removePermanentConnectionStatusListener(this);

        if (myScheduledExecutorService != null) {
            // shutdownNow cancels a retry that is still pending, so no fetch starts after stop.
            myScheduledExecutorService.shutdownNow();
        }
    }

    // ==================================================================
    // Following methods are from GetFileFromBTSListener
    // ==================================================================
    public void fileTransferSucceeded(String theFileName, String theOriginalFileName) {
        myLogger.debug("Autoconfiguration Report transfer successful");
        // The data is replaced before the state is notified, so state handlers and listeners
        // already see the new report.
        myData = Optional.of(retrieveDataFromFile(new File(theFileName)));
        myState.fileTransferSuccess(this);
    }

    public void filesetTransferFailed(int theFailReason) {
        myLogger.debug("Autoconfiguration Report transfer failed with reason:" + theFailReason);
        // On failure, the old report is dropped before the state is notified.
        myData = Optional.empty();
        myState.fileTransferFailed(theFailReason, this);
    }

    public void fileTransferFailed(String theOriginalFileName) {
        // Do nothing.
    }

    public void filesetTransferFinished() {
        // Do nothing.
    }

    public void fileTransferStarted(String theOriginalFileName) {
        // Do nothing.
    }

    /**
     * This three-argument success callback carries a failure reason and is handled as a failed
     * fileset transfer.
     */
    public void fileTransferSucceeded(String theFileName, String theOriginalFileName,
            int theFailReason) {
        filesetTransferFailed(theFailReason);
    }

    // ==================================================================
    // Following @Override methods are from ConnectionStatusListener
    // ==================================================================
    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier theNotifier) throws Exception {
        myState.connectionInterrupted(this);
        // Returns true after handing the interruption to the current state.
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {
        myState.connectionResumed(this);
    }

    @Override
    public void connectionAborted() throws Exception {
        // Do nothing
    }

    // ==================================================================
    // Following @Override methods are from BTSHwModelListener
    // ==================================================================
    @Override
    public void hwModelDestroyed() {
        myBtsHwModelServiceSupplier.get().getSiteModel(SiteModel.class).removePropertyChangeListener(this);
    }

    @Override
    public void hwModelCreated() {
        // Only changes to "operationalState" are observed. The immediate check records the initial
        // state and catches a model that is already commissioned.
        myBtsHwModelServiceSupplier.get().getSiteModel(SiteModel.class).addPropertyChangeListener("operationalState", this);
        checkIfOperationalStateChanged();
    }

    // ==================================================================
    // Following @Override methods are from PropertyChangeListener
    // ==================================================================
    @Override
    public void propertyChange(PropertyChangeEvent theEvent) {
        checkIfOperationalStateChanged();
    }

    /**
     * Check if the operational state has changed from below BTS Commissioned to at least BTS Commissioned
     * If yes, then we want to resync the Autoconfiguration Report
     */
    private void checkIfOperationalStateChanged() {
        final int newStatus = myBtsHwModelServiceSupplier.get().getSiteModel(SiteModel.class).getOperationalState();

        // A resync happens only on the upward crossing from below 38 to 38 or more, and not on FSM
        // releases older than Rel3. Example: 30→40 triggers it, while 40→45 or 40→30 does not.
        if ((myCurrentOperationalStatus < 38)
                && (newStatus >= 38)
                && !AbstractSiteModel.isFsmReleaseSmallerThanRel3()) {
            myState.operationalStateChanged(this);
        }
        // Updated on every call, including when the release check blocks the transition, so the
        // next crossing is detected against the latest value.
        myCurrentOperationalStatus = newStatus;
    }
}
