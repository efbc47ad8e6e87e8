/*
 * Listens to one performance-data scenario and relays its callbacks: state changes and results go
 * to the PM model's data handler, and file counts and transfer progress go to the main controller.
 * updatePMData resets the per-run flags, registers for hardware-model events, builds the scenario
 * and tries to start it. runPMScenario starts the scenario at most once per updatePMData, and only
 * while the BTS operational-state rule allows it. Later hardware-model creation and
 * operational-state changes retry the start, so a scenario held back earlier runs once the state
 * permits. stopFetching aborts the scenario and resets the handler.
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
 * This class extends FileTransferAdapter and implements PMDataListener.
 * It acts as callback for pm data and for pm scenario completion.
 */
public class PMDataListenerImpl extends FileTransferAdapter implements PMDataListener,
                PropertyChangeListener, BTSHwModelListener {

    protected Scenario myPMScenario;
    /**
     * The bundle is looked up by the runtime class, so a subclass resolves texts such as
     * PM.EventRequesting_Text against its own class.
     */
    protected ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());
    protected boolean myAllPerformanceDataReceived;

    private PMMainController myMainController;
    private PMModel myPMModel;
    private String myType;
    private Logger myLogger = Logger.getLogger(this.getClass());
    private boolean myIsPMDataReceived;
    /**
     * True from a successful execute in runPMScenario until the next updatePMData, which blocks
     * repeated starts from the retry callbacks.
     */
    private boolean myIsPMScenarioExecuted; // flag to execute scenario only one time

    public PMDataListenerImpl(PMMainController controller, String type) {
        myMainController = controller;
        // The model is read once here, so every callback works on the model the controller held at
        // construction.
        myPMModel = controller.getPMModel();
        myType = type;
    }

    /**
     * @return true when the PM scenario has been executed since the last updatePMData
     */
    public boolean isPMScenarioExecuted() {
        return myIsPMScenarioExecuted;
    }

    public void perfomanceDataInitialized() {
        myPMModel.getPMDataHandler().perfomanceDataInitialized();
        myLogger.info("PMDataListenerImpl: PerformanceDataInitializing");
    }

    public void performanceDataUpdating() {
        myPMModel.getPMDataHandler().performanceDataUpdating();
        myLogger.info("PMDataListenerImpl: PerformanceDataUpdating");
    }

    public void performanceDataFileAmountToFetch(int fileAmount) {
        myPMModel.getPMDataHandler().performanceDataFileAmountToFetch(fileAmount);
        // The handler and the controller both receive the count, so the handler's state and the
        // controller's group progress start from the same file amount.
        myMainController.groupFetchStarting(fileAmount);
        myLogger.info("PMDataListenerImpl: PerformanceDataFileAmountToFetch " + fileAmount);
    }


    /**
     * @see com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceDataListener#performanceDataReceived(com.nokia.em.bts.coreasset.scenario.performancemanagement.PMResult[])
     *      
     * @param pmResultsData
     */
    public void performanceDataReceived(PMResult[] pmResultsData) {
        // results are handled by the collection variant
    }

    public void performanceDataReceived(Collection<PMResultImpl> pmResultsData) {

        // This flag is set on every call, even when the model has no BTS PM counters or storing
        // the results throws; this class never clears it.
        myAllPerformanceDataReceived = true;
        // check and set the list of PMResults depending
        // on the data handler state: in state 6 the results are set as update result
        
        try{
            // In handler state 6 the collection replaces the update result; in any other state it
            // becomes the PM results.
            if (myPMModel.getPMDataHandler().getState() == 6) {
                myPMModel.setUpdateResult(pmResultsData);
            } else {
                myPMModel.setPMResults(pmResultsData);
            }
            // The handler is only told that data arrived, and isPMDataRecieved only turns true,
            // when the model reports BTS PM counters; otherwise the results are stored silently.
            if (myPMModel.hasBtsPmCounter()){
                myPMModel.getPMDataHandler().performanceDataReceived();
                myLogger.info("PMDataListenerImpl: PerformanceDataReceived");
                myIsPMDataReceived = true;   
            }
        }catch(Exception e){
            // Failures while storing results are logged at info level and not passed to the
            // handler, so the handler is not told of a failure here.
            myLogger.info("Error when performance data received",e);
        }
    }

    public void performanceDataFailed(int reason) {
        myPMModel.getPMDataHandler().performanceDataFailed(reason);
        // Reason 1 clears the counter flag, so later received results are stored but not announced
        // to the handler, as in the check in performanceDataReceived.
        if (reason == 1) {
            // set flag to false, so scenario will not run anymore.
            myPMModel.setHasBtsPmCounter(false);
        }
        myLogger.error("PMDataListenerImpl: PerformanceDataFailed by reason:" + reason);
    }
    
    public boolean isPMDataRecieved() {
    	return myIsPMDataReceived;
    }

    public void setLatestCounterFile(File latestCounterFile) {
        myMainController.setLatestCounterFile(latestCounterFile);
    }

    public void setFileCount(int fileCount) {
        myPMModel.getPMDataHandler().setTotalFiles(fileCount);
    }

    public void fileSetTransferFailed(int intFailReason) {
        myPMModel.getPMDataHandler().fileSetTransferFailed(intFailReason);
        myLogger.warn("PMDataListenerImpl: FileSetTransferFailed");
    }

    /**
     * @see com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter#fileTransferStarted(java.lang.String,
     *      long)
     *      
     * @param strFileId
     * @param lSize
     */
    @Override
    public void fileTransferStarted(final String strFileId, final long lSize) {
        // Progress step 1 marks a started transfer and step 2 a succeeded one; the file id and
        // size are not used.
        myMainController.updateProgress(1);
        myLogger.debug("PMDataListenerImpl: FileTrasnferStarted");
    }

    /**
     * @see com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter#fileTransferSucceeded(java.lang.String)
     */
    @Override
    public void fileTransferSucceeded(final String strFileId) {
        myMainController.updateProgress(2);
        myLogger.debug("PMDataListenerImpl: FileTransferSucceeded");
    }

    public void stopFetching() {
        try {
            // Abort errors are only logged, so the handler reset below always runs.
            if (myPMScenario != null) {
                myPMScenario.abort();
            }
        } catch (Exception e) {
            myLogger.error("Performance Monitoring PMDataHandler: Cannot stop PM Scenarios ", e);
        }
        // The handler returns to state 0 with no expected files, and the cleared counter flag
        // stops later results from being announced.
        myPMModel.getPMDataHandler().setState(0);
        myPMModel.getPMDataHandler().setTotalFiles(0);
        // when stopping, reset flag also
        myPMModel.setHasBtsPmCounter(false);
    }

    public void performanceDataAvailable() {
        // The handler is put in state 5 before the new scenario is built.
        myPMModel.getPMDataHandler().setState(5);
        updatePMData();
    }

    public void clearPMResultData() {
        ((PerformanceDataScenario) myPMScenario).clearPMFiles();
    }

    /**
     * Update Performance Data
     */
    protected void updatePMData() {
        try {
        	//reset when new performance scenario is executed
        	myIsPMScenarioExecuted = false;
        	// Both flags are cleared first, so a previous run cannot block this start or make
        	// stale data look received.
        	myIsPMDataReceived = false;
            
            // Registering here lets hwModelCreated retry the start once a hardware model exists.
            getHWModelService().addHWModelListener(this);
            
            PerformanceMonitoringScenarioListener headlessModeListener = (PerformanceMonitoringScenarioListener) PoseidonRuntime
                    .getRuntime().getService(PerformanceMonitoringDefaultService.class);
            // This instance is passed twice: once wrapped by CoreUtils.spinOver as the
            // performance-data listener and once directly; the counters come from the model's
            // current mapping.
            myPMScenario = ManagerBundle.getScenarioManager().getPerformanceDataScenario(
                            headlessModeListener, myPMModel.getPMFileHandler(),
                            (PerformanceDataListener) CoreUtils.spinOver(this),
                            this, myType, myPMModel.mapCounters(), false);
            // Starting is attempted right away; if the state rule refuses, the scenario stays
            // built but idle until a hardware-model or operational-state callback retries.
            runPMScenario();
        } catch (Exception e) {
            // Any exception while building or starting is reported to the handler as failure
            // reason -1.
            myLogger.error("Performance Monitoring PMDataHandler: Cannot create PM Scenarios ", e);
            // Reported as a failed scenario with no known reason, so observers end the request.
            myPMModel.getPMDataHandler().performanceDataFailed(-1);
        }
    }

    protected boolean isAllPerformanceDataReceived() {
        return myAllPerformanceDataReceived;
    }

    protected boolean isScenarioNull() {
        return myPMScenario == null;
    }

    protected boolean isScenarioRunning() {
        if (isScenarioNull()) {
            return false;
        }
        else {
            // The stored scenario always comes from getPerformanceDataScenario, so the cast
            // matches what updatePMData assigns.
            return ((PerformanceDataScenario) myPMScenario).isRunning();
        }
    }

    /**
     * Call back function for BTS operational state change.
     *  
     * @param event
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Only events from a SiteModel retry the start; hwModelCreated registers this listener for
        // the "operationalState" property.
        if (event.getSource() instanceof SiteModel){
            runPMScenario();   
        }
    }

    /**
     * Call back function when event HW model is destroyed.
     */
	@Override
	public void hwModelDestroyed() {
		// do nothing
	}

    /**
     * Call back function when event HW model is created.
     */
	@Override
	public void hwModelCreated() {
        // The site model is fetched on each creation event, so a rebuilt hardware model gets the
        // listener again before the retry.
        SiteModel  site = getHWModelService().getSiteModel(SiteModel.class);
        site.addPropertyChangeListener(this, "operationalState");
        runPMScenario();
	}
	
	/*
	 * Run PM scenario, if it has not been executed. 
	 */
	private void runPMScenario(){
        // All four checks must hold: a scenario exists, the state rule allows it, it is not
        // running, and it has not been started since the last updatePMData.
        if (myPMScenario != null && isAllowedToRunScenario()
                        && !((PerformanceDataScenario) myPMScenario).isRunning()
                        && !myIsPMScenarioExecuted) {
            StaticInfo.addEvent(myRB.getString("PM.EventRequesting_Text"), null, true);
            // Earlier errors are cleared and the request event is logged before execute, so the
            // controller shows only errors of this run.
            myMainController.clearAllErrors();
            myPMScenario.execute();
            // The flag is set only after execute returns; if execute throws, the flag stays false
            // and a later callback can try again.
            myIsPMScenarioExecuted = true;
        }
	}

    private boolean isAllowedToRunScenario() {
        BTSOperationalStateAtleastConfiguredRule atLeastConfiguredRule = (BTSOperationalStateAtleastConfiguredRule) RuleRegistry
                        .getInstance().get(BTSOperationalStateAtleastConfiguredRule.class);
        //snapshot mode, RuleRegistry has not this rule.
        if (atLeastConfiguredRule == null && StaticInfo.isSaveSnapshotMode()) {
            // In snapshot-save mode the rule is built directly when the registry lacks it; outside
            // that mode a missing rule means false and no start.
            atLeastConfiguredRule = new BTSOperationalStateAtleastConfiguredRule();
        }
        return (atLeastConfiguredRule != null && atLeastConfiguredRule.shouldActionBeEnabled());
    }
    
    /**
     * Get HW Model Service
     */
	private BTSHwModelService getHWModelService(){
		return PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
	}

}
