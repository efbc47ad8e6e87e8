/*
 * Passes performance-data scenario callbacks and file-transfer progress on to the PM model, its
 * data handler and the main controller. performanceDataAvailable sets the handler state to 5 and
 * calls updatePMData. updatePMData resets the flags, registers for hardware-model events, builds
 * the scenario and tries to start it. runPMScenario starts the scenario at most once per update,
 * and only when the scenario exists, is not running and the BTS operational-state rule allows it.
 * hwModelCreated and operationalState changes on the site model retry the start. Results arrive
 * through performanceDataReceived and failures through performanceDataFailed. stopFetching aborts
 * the scenario and resets the handler and counter flag.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.action.rules.impl.BTSOperationalStateAtleastConfiguredRule;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.pm.model.PMModel;
import com.nokia.em.bts.common.pm.service.PerformanceMonitoringDefaultService;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMDataListener;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMResult;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMResultImpl;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceDataListener;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceDataScenario;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceMonitoringScenarioListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.ui.action.RuleRegistry;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Implementation for {@link PMDataListener}
 */
public class PMDataListenerImpl extends FileTransferAdapter
        implements PMDataListener, PropertyChangeListener, BTSHwModelListener {
    
    /**
     * Created by updatePMData and cast to PerformanceDataScenario wherever its running state or
     * files are needed.
     */
    protected Scenario myPMScenario;
    protected ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());

    /**
     * Set to true when any result collection arrives; nothing in this class sets it back to false.
     */
    protected boolean myAllPerformanceDataReceived;

    private PMMainController myMainController;
    private PMModel myPMModel;
    private String myType;
    private Logger myLogger = Logger.getLogger(this.getClass());

    /**
     * Both flags are cleared at the start of updatePMData. The executed flag then blocks
     * runPMScenario from starting the same scenario twice.
     */
    private boolean myIsPMDataReceived;
    private boolean myIsPMScenarioExecuted;
    
    public PMDataListenerImpl(final PMMainController controller, final String type) {
        myMainController = controller;
        myPMModel = controller.getPMModel();
        myType = type;
    }

    public void perfomanceDataInitialized() {
        myPMModel.getPMDataHandler().perfomanceDataInitialized();
        myLogger.info("PMDataListenerImpl: PerformanceDataInitializing");
    }
    
    public void performanceDataUpdating() {
        myPMModel.getPMDataHandler().performanceDataUpdating();
        myLogger.info("PMDataListenerImpl: PerformanceDataUpdating");
    }
    
    /**
     * Sends the count to the data handler and also to the controller, which starts a fetch group
     * of that size.
     */
    public void performanceDataFileAmountToFetch(int fileAmount) {
        myPMModel.getPMDataHandler().performanceDataFileAmountToFetch(fileAmount);
        myMainController.groupFetchStarting(fileAmount);
        myLogger.info("PMDataListenerImpl: PerformanceDataFileAmountToFetch " + fileAmount);
    }
    
    public void performanceDataReceived(final PMResult[] pmResultArray) {
        // not implemented
    }

    public void performanceDataReceived(final Collection<PMResultImpl> pmResultsData) {
        myAllPerformanceDataReceived = true;
        try {
            // In handler state 6 the results go to setUpdateResult; in every other state they go
            // to setPMResults.
            if (myPMModel.getPMDataHandler().getState() == 6) {
                myPMModel.setUpdateResult(pmResultsData);
            } else {
                myPMModel.setPMResults(pmResultsData);
            }
            // The handler is notified and the received flag is set only when the model reports BTS
            // PM counters; otherwise the results are stored without either.
            if (myPMModel.hasBtsPmCounter()) {
                myPMModel.getPMDataHandler().performanceDataReceived();
                myLogger.info("PMDataListenerImpl: PerformanceDataReceived");
                myIsPMDataReceived = true;
            }
        } catch (Exception e){
            myLogger.info("Error when performance data received", e);
        }
    }
    
    public void performanceDataFailed(final int reason) {
        myLogger.error("PMDataListenerImpl: PerformanceDataFailed by reason:" + reason + " hasCounter:" + myPMModel.hasBtsPmCounter());
        // When reason 1 arrives while counters are present, the call does nothing. When reason 1
        // arrives with no counters, the handler is notified and the counter flag is set to false.
        // Any other reason is always passed to the handler and leaves the flag unchanged.
        if (reason == 1 && myPMModel.hasBtsPmCounter()) {
            return;
        }
        myPMModel.getPMDataHandler().performanceDataFailed(reason);
        if (reason == 1) {
            myPMModel.setHasBtsPmCounter(false);
        }
    }

    public boolean isPMDataRecieved() {
        return myIsPMDataReceived;
    }

    public void setLatestCounterFile(File latestCounterFile) {
        myMainController.setLatestCounterFile(latestCounterFile);
    }

    public void setFileCount(final int fileCount) {
        myPMModel.getPMDataHandler().setTotalFiles(fileCount);
    }

    public void fileSetTransferFailed(final int intFailReason) {
        myPMModel.getPMDataHandler().fileSetTransferFailed(intFailReason);
        myLogger.warn("PMDataListenerImpl: FileSetTransferFailed");
    }

    /**
     * Each file reports progress step 1 when it starts and step 2 when it succeeds.
     */
    @Override
    public void fileTransferStarted(final String strFileId, final long lSize) {
        myMainController.updateProgress(1);
        myLogger.debug("PMDataListenerImpl: FileTrasnferStarted");
    }

    @Override
    public void fileTransferSucceeded(final String strFileId) {
        myMainController.updateProgress(2);
        myLogger.debug("PMDataListenerImpl: FileTransferSucceeded");
    }

    protected boolean isAllPerformanceDataReceived() {
        return myAllPerformanceDataReceived;
    }
    
    /**
     * An abort failure is only logged, so the reset of state, file total and counter flag below
     * still runs.
     */
    public void stopFetching() {
        try {
            if (myPMScenario != null) {
                myPMScenario.abort();
            }
        } catch (Exception e) {
            myLogger.error("Performance Monitoring PMDataHandler: Cannot stop PM Scenarios ", e);
        }
        myPMModel.getPMDataHandler().setState(0);
        myPMModel.getPMDataHandler().setTotalFiles(0);
        myPMModel.setHasBtsPmCounter(false);
    }
    
    public void performanceDataAvailable() {
        myPMModel.getPMDataHandler().setState(5);
        updatePMData();
    }

    public void clearPMResultData() {
        ((PerformanceDataScenario)myPMScenario).clearPMFiles();
    }
    
    protected void updatePMData() {
        try {
            // Clearing the executed flag here lets runPMScenario start the newly created scenario.
            myIsPMScenarioExecuted = false;
            myIsPMDataReceived = false;
            // Registering here lets hwModelCreated retry the start once the site model exists.
            this.getHWModelService().addHWModelListener(this);
            PerformanceMonitoringScenarioListener headlessModeListener = (PerformanceMonitoringScenarioListener) PoseidonRuntime.getRuntime().getService(PerformanceMonitoringDefaultService.class);
            // Only builds the scenario; whether it runs now or later is decided by runPMScenario.
            myPMScenario = ManagerBundle.getScenarioManager()
                    .getPerformanceDataScenario(headlessModeListener, myPMModel.getPMFileHandler(),
                            (PerformanceDataListener) CoreUtils.spinOver(this), this, myType,
                            myPMModel.mapCounters(), false);
            runPMScenario();
        } catch (Exception ex) {
            myLogger.error("Performance Monitoring PMDataHandler: Cannot create PM Scenarios ", ex);
            // Reported as a failed scenario with no known reason, so observers end the request.
            myPMModel.getPMDataHandler().performanceDataFailed(-1);
        }
    }

    protected boolean isScenarioNull() {
        return myPMScenario == null;
    }

    protected boolean isScenarioRunning() {
        // Reports not running when no scenario has been created.
        return (isScenarioNull() ? false : ((PerformanceDataScenario)myPMScenario).isRunning());
    }

    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        // Only events from a site model trigger a retry; hwModelCreated subscribes to that model's
        // operationalState property.
        if (event.getSource() instanceof SiteModel) {
            runPMScenario();
        }
    }

    @Override
    public void hwModelDestroyed() {
    }

    @Override
    public void hwModelCreated() {
        // Subscribes to operationalState so that a later state change can rerun the permission
        // check and start the scenario.
        SiteModel site = getHWModelService().getSiteModel(SiteModel.class);

        site.addPropertyChangeListener(this, "operationalState");
        runPMScenario();
    }

    private void runPMScenario() {
        // Every condition must hold, and the executed flag limits each updatePMData call to a
        // single execute.
        if (myPMScenario != null && isAllowedToRunScenario() && !((PerformanceDataScenario)myPMScenario).isRunning()
                && !myIsPMScenarioExecuted) {
            // Posts a requesting event and clears the controller's errors before the scenario
            // starts.
            StaticInfo.addEvent(myRB.getString("PM.EventRequesting_Text"), null, true);
            myMainController.clearAllErrors();
            myPMScenario.execute();
            myIsPMScenarioExecuted = true;
        }
    }

    public boolean isPMScenarioExecuted() {
        return myIsPMScenarioExecuted;
    }

    private boolean isAllowedToRunScenario() {
        BTSOperationalStateAtleastConfiguredRule atLeastConfiguredRule = (BTSOperationalStateAtleastConfiguredRule) RuleRegistry
                .getInstance().get(BTSOperationalStateAtleastConfiguredRule.class);

        // If no rule is registered, snapshot mode falls back to a new rule instance; outside
        // snapshot mode a missing rule prevents the scenario from running.
        if (atLeastConfiguredRule == null && StaticInfo.isSaveSnapshotMode()) {
            atLeastConfiguredRule = new BTSOperationalStateAtleastConfiguredRule();
        }

        return atLeastConfiguredRule != null && atLeastConfiguredRule.shouldActionBeEnabled();
    }

    private BTSHwModelService getHWModelService() {
        return (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
    }

}
