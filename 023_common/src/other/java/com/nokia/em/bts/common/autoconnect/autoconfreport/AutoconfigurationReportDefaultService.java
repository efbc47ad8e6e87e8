/*
 * Fetches a report file from the BTS through a file-transfer scenario and forwards every transfer,
 * connection and operational-state callback to the current state object in myState, which decides
 * what to do next. The state object calls back into this context to run or abort the scenario,
 * schedule retries and notify the registered report listeners. start() must run first to subscribe
 * to connection status and hardware-model events, and stop() undoes this and cancels pending
 * retries. The last seen operational state is cached, so only an upward crossing of the threshold
 * 38 triggers an automatic fetch.
 */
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
import com.nokia.em.bts.coreasset.scenario.fileoperation.GetFileFromBTSScenario;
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

public class AutoconfigurationReportDefaultService
        extends AutoconfigurationReportAbstractService
        implements 
            GetFileFromBTSListener, 
            Service,
            ConnectionStatusListener,
            AutoconfigurationReportContext, 
            PropertyChangeListener,
            BTSHwModelListener {

    /**
     * Delay in milliseconds used by the no-argument constructor for each retry.
     */
    private static final int RETRY_DELAY = 10000;
    /**
     * Called on every executeScenario with this service, so the built scenario reports its results
     * back to this listener.
     */
    private Function<AutoconfigurationReportDefaultService, Scenario> myScenarioBuilder;
    private Scenario myScenario;
    private Supplier<BTSHwModelService> myBtsHwModelServiceSupplier;
    private ScheduledExecutorService myScheduledExecutorService;
    /**
     * Starts at 0 and is refreshed on each check, so isOperationalStateAtLeastCommissioned returns
     * false until the site model has been read once.
     */
    private int myCurrentOperationalStatus;
    private int myRetryDelay;

    /**
     * The hardware-model service is looked up from the runtime on every supplier call, not once;
     * the scenario gets the constant arguments 137 and 60000.
     */
    public AutoconfigurationReportDefaultService() {
        this(()->(BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class), 
                (service)->ManagerBundle.getScenarioManager().getGetFileFromBTSScenario(CoreUtils.spinOver(service), 137, 60000), 
                RETRY_DELAY);
    }

    /**
     * Takes the retry delay in milliseconds; the supplier and builder are injectable so they can
     * be replaced.
     */
    public AutoconfigurationReportDefaultService(
            Supplier<BTSHwModelService> btsHwModelServiceSupplier,
            Function<AutoconfigurationReportDefaultService, Scenario> scenarioBuilder, int retryDelay) {
        myRetryDelay = retryDelay;
        myScenarioBuilder = scenarioBuilder;
        myBtsHwModelServiceSupplier = btsHwModelServiceSupplier;
    }

    @Override
    public boolean isOperationalStateAtLeastCommissioned() {
        // Uses the same threshold as checkIfOperationalStateChanged.
        return myCurrentOperationalStatus >= 38;
    }

    @Override
    public void executeScenario() {
        myLogger.debug("Execute get autoconfiguration report request...");

        // A new scenario is built on each call, and the builder must return a
        // GetFileFromBTSScenario or the cast below throws ClassCastException.
        myScenario = myScenarioBuilder.apply(this);
        ((GetFileFromBTSScenario) myScenario).setIncludedFileTypeInFileLoadCompleted(true);
        myScenario.execute();
    }

    @Override
    public void abortScenario() {
        // Clearing the reference makes a second abort a no-op.
        if (myScenario != null) {
            myLogger.debug("Aborting current scenario...");
            myScenario.abort();
            myScenario = null;
        }
    }

    @Override
    public void fireFileFetchStartedEvent() {
        myReportListeners.forEach(AutoconfigurationReportServiceListener::onReportRequestStart);
    }

    @Override
    public void fireFileFetchFailedEvent(int failReason) {
        // A failure with reason 87 sends no failure notification to listeners.
        if (failReason != 87) {
            myReportListeners.forEach(AutoconfigurationReportServiceListener::onReportFetchFailure);
        }
    }

    @Override
    public void fireFileSyncSuccessEvent() {
        myLogger.debug("Autoconfiguration Report transfer succeed, update the data.");
    }

    @Override
    public void fireFileSyncFailedEvent(int failReason) {
        myLogger.debug("Fetching AutoconfigurationReport.txt failed, 3 times retried.");
        myReportListeners.forEach(AutoconfigurationReportServiceListener::onReportSyncFailure);        
    }

    @Override
    public void retryFileSync(final int retryAttempt) {
        // One scheduler is reused for all retries, so stop() can cancel any retry that is still
        // pending.
        if (myScheduledExecutorService == null || myScheduledExecutorService.isShutdown()) {
            myScheduledExecutorService = Executors.newScheduledThreadPool(1);
        }
        // Runs on the scheduler thread after myRetryDelay ms and re-enters the current state with
        // isFallback set to true, so the state can tell the retry from a first request.
        myScheduledExecutorService.schedule(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                myLogger.debug("Fetching AutoconfigurationReport.txt failed, retry for "+retryAttempt+" time");
                myState.fetchReportFileFromBTS(AutoconfigurationReportDefaultService.this, true);
                return null;
            }
        }, myRetryDelay, TimeUnit.MILLISECONDS);
    }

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

    /*****************************************************************************
     **   implementation of Service interface
     *****************************************************************************/
    public void start() {
        myLogger.debug("AutoconfigurationReportDefaultService started");
        StatusListenerHandler.addPermanentConnectionStatusListener(this);
        myBtsHwModelServiceSupplier.get().addHWModelListener(this);
    }

    public void stop() {
        myLogger.debug("AutoconfigurationReportDefaultService stopped");
        // shutdownNow below cancels any retry still waiting; a later retryFileSync creates a fresh
        // scheduler because isShutdown is then true.
        myReportListeners.clear();
        myBtsHwModelServiceSupplier.get().removeHWModelListener(this);
        StatusListenerHandler.removePermanentConnectionStatusListener(this);
        if(myScheduledExecutorService != null){
            myScheduledExecutorService.shutdownNow();
        }
    }

    /*****************************************************************************
     ** implementation of GetFileFromBTSListener interface
     *****************************************************************************/
    public void fileTransferSucceeded(String tempFileName, String originalFileName) {
        myLogger.debug("Autoconfiguration Report transfer successful");
        // Optional.of throws NullPointerException if the parsed data is null.
        myData = Optional.of(retrieveDataFromFile(new File(tempFileName)));
        myState.fileTransferSuccess(this);
    }

    public void filesetTransferFailed(int failReason) {
        myLogger.debug("Autoconfiguration Report transfer failed with reason:" + failReason);
        myData = Optional.empty();
        myState.fileTransferFailed(failReason, this);
    }

    /**
     * not used callbacks
     */
    public void fileTransferFailed(String originalFileName) {

    }

    public void filesetTransferFinished() {

    }

    public void fileTransferStarted(String originalFileName) {

    }

    /**
     * This overload, which carries a fail reason, is handled as a failed transfer.
     */
    public void fileTransferSucceeded(String tempFileName, String originalFileName, int failReason) {
        filesetTransferFailed(failReason);
    }

    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier stepListener)
            throws Exception {
        myState.connectionInterrupted(this);
        // Always returns true, whatever the state does.
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {
        myState.connectionResumed(this);
    }

    @Override
    public void connectionAborted() throws Exception {
    }

    @Override
    public void hwModelDestroyed() {
        // Mirrors hwModelCreated so the site model no longer notifies this service.
        myBtsHwModelServiceSupplier.get().getSiteModel(SiteModel.class).removePropertyChangeListener(this);
    }

    @Override
    public void hwModelCreated() {
        // Only changes to the "operationalState" property reach propertyChange.
        myBtsHwModelServiceSupplier.get().getSiteModel(SiteModel.class).addPropertyChangeListener("operationalState", this);
        // Checks at once, so a site that is already at or above the threshold when the model is
        // created starts a fetch.
        checkIfOperationalStateChanged();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        checkIfOperationalStateChanged();
    }

    private void checkIfOperationalStateChanged() {
        int newStatus =  myBtsHwModelServiceSupplier.get().getSiteModel(SiteModel.class).getOperationalState();
        // Fires only on an upward crossing: previous 0 and new 40 triggers, previous 40 and new 45
        // does not, and nothing fires while isFsmReleaseSmallerThanRel3 is true.
        if(myCurrentOperationalStatus < 38 && 
                newStatus >= 38 &&
                ! AbstractSiteModel.isFsmReleaseSmallerThanRel3()) {
            myState.operationalStateChanged(this);
        }
        // Updated even when no event fired, so a crossing skipped by the release check fires later
        // only if the state drops below 38 and rises again.
        myCurrentOperationalStatus = newStatus;
    }
}
