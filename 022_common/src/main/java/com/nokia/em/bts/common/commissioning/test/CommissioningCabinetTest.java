/*
 * Runs the cabinet site tests as one commissioning test and tracks whether they may be started.
 * The constructor registers the object with the hardware model service for model, state and
 * unit-change events. Those callbacks, plus the connection flag, feed isExcutable(), and the
 * result is pushed to the base class on the Swing event thread. execute() hands the run to a
 * shared controller and listens for its status events. The last event is kept in statEvent, and a
 * pluggable result strategy turns it into a result tree and summary lines.
 */
package com.nokia.em.bts.common.commissioning.test;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.CabinetTestsAction;
import com.nokia.em.bts.common.action.rules.impl.SupportSiteTestRule;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HWChangeListener;
import com.nokia.em.bts.common.hwmodel.HWStateListener;
import com.nokia.em.bts.common.hwmodel.HWValidator;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.test.cabinet.CabinetTestGroup;
import com.nokia.em.bts.common.test.cabinet.CabinetTestsController;
import com.nokia.em.bts.common.test.cabinet.CabinetTestsStatusEvent;
import com.nokia.em.bts.common.test.cabinet.CabinetTestsStatusListener;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTest;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.services.ui.action.RuleRegistry;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;
import com.nokia.em.sitemgr.services.commission.Test;
import com.nokia.em.sitemgr.services.state.InterruptState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class CommissioningCabinetTest extends Test 
								      implements CabinetTestsStatusListener, HWStateListener, 
								      BTSHwModelListener, HWChangeListener{


	/**
	 * Fetched lazily on the first execute() and dropped again by destroyController(), so it is
	 * null before any run and after the hardware model is destroyed.
	 */
	protected CabinetTestsController controller = null;
	/**
	 * Last event reported by the controller; it is the only source of the test results and the
	 * test-type map, and stays null until the first event arrives.
	 */
	protected CabinetTestsStatusEvent statEvent;
	private Status myStatus = null;
	private boolean connected = false;
	/**
	 * Starts false, so the test cannot be executed until hwStateChanged reports both the radio and
	 * the system validation as passing.
	 */
	private boolean hwOk = false;
	private Logger myLogger;
	private ResourceBundle myRB;
	private CabinetTestResultStrategy myResultStrategy ;
	
	public CommissioningCabinetTest() {
		
		BTSHwModelService myHWService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
		myHWService.addHWModelListener(this);
		myRB = I18n.getI18n().getBundle(getClass());
		myLogger = Logger.getLogger(getClass());
		
		// The session counts as connected unless its current state is an InterruptState.
		connected = !(StaticInfo.getBTSApplication().getCurrentSession().getState() instanceof InterruptState);
		myHWService.addHWStateListener(this);
		myHWService.addHWChangeListener(this);	
		// Default result strategy is Flexi
		setResultStrategy(new FlexiCabinetTestResultStrategy());
	}

	public String getName() {
		return myRB.getString("SiteTests.Name_Text");
	}

	public String getDesc() {
		String description = "";
		// The unsupported message takes precedence; the missing-module message is shown only when
		// the test is supported, and a runnable test gets an empty description.
		if(!isSupportedInCommissioning()){
			description = myRB.getString("SiteTests.Desc_Text");
		}
		else if(!isSystemAndRadioModuleAllExist()){
			description = myRB.getString("SiteTests.ModuleNotDetected.Desc_Text");
		}
		else{
			description = "";
		}	
		return description;
	}

	public void execute()
	{		
		// The same controller instance is kept across runs.
		if (controller == null) {
			controller = getCabinetTestsController();
		}
		controller.addTestsStatusListener(this);
        // The commissioning flag is raised only while controller.execute() runs on this thread and
        // is lowered as soon as it returns.
        controller.setIsCommissioningOnGoing(true);
		controller.execute();
		controller.setIsCommissioningOnGoing(false);
	}

	protected CabinetTestsController getCabinetTestsController(){
		return ActionRegistryAccess
		.getBTSExecutable(CabinetTestsAction.class);
	}
	public Status getStatus() {
		return myStatus;
	}
	
	public PAbstractNode getResult(ParameterLevel level) {
		List<CabinetTest> results = getTestResults();
		Map<String,CabinetTestGroup> testTypeMap = getTestTypeMap();
		
		
		// Both collections are null when no status event has been received, and the strategy then
		// returns only the bare title node.
		return getResultStrategy().getResult(level, statEvent, results, testTypeMap);
	}

	


	private List<CabinetTest> getTestResults() {
		if(statEvent != null){
			// Reads the results list that the controller stores in the event under this key; the
			// unchecked cast assumes an ArrayList of CabinetTest.
			return (ArrayList<CabinetTest>)statEvent.getParameter("Test results");
		}
		else{
			return null;
		}
	}
	
	private Map<String, CabinetTestGroup> getTestTypeMap() {
		if(statEvent != null){
			return (Map<String, CabinetTestGroup>)statEvent.getParameter("TestTypeMap");
		}
		else{
			return null;
		}
	}

	@Override
	public void statusChanged(CabinetTestsStatusEvent statusEvent) {
		// The event is stored before the status is mapped, so results can be read from it even
		// when the command code maps to UNAVAILABLE.
		statEvent = statusEvent;
		
		// Maps the controller's command code to the test status
		int value = statusEvent.getCommand();
		switch (value){
			// Codes 0 and 1 mean running, 3 means success, and 4 or 5 mean error; code 2 and any
			// other value fall to UNAVAILABLE. Only the success case calls setFinished(), so an
			// error leaves the test unfinished.
			case 0:
			case 1:
				myStatus = Status.RUNNING;
				break;
			case 3:
				myStatus = Status.SUCCESS;
				setFinished();
				break;
			case 4:
			case 5:
				myStatus = Status.ERROR;
				break;
			default:
				myStatus = Status.UNAVAILABLE;
				break;
		}
	}

	public String[] getMainTestLines() {
		return getResultStrategy().getTestLabels();
	}

	public  String[] getResultLines() {
		Map<String,CabinetTestGroup> testTypeMap = getTestTypeMap();
		// When controller or statEvent is null, for example after destroyController(), the
		// strategy returns its not-tested labels instead of counts.
		return getResultStrategy().getTestLabelValues(controller, statEvent, testTypeMap);
	}
	
	@Override
	public void destroy() {
		destroyController();
		super.destroy();
	}
	
	private void destroyController() {
		if(controller != null) {
			controller.setIsCommissioningOnGoing(false);
			controller.removeTestsStatusListener(this);
			controller = null;
		}
	}
	
	@Override
	public void setExecutable(final boolean newValue) {
		// Stored first so that isExcutable(), which the deferred task evaluates later on the event
		// thread, already sees the new connection state.
		connected = newValue;
		Runnable runnable = new Runnable() {

			public void run() {
				CommissioningCabinetTest.super.setExecutable(newValue && isExcutable());
			}
		};
		SwingUtilities.invokeLater(runnable);

	}

	

	@Override
	public void hwStateChanged(ValidationResults result) {
		try {
			boolean newValue = result.isResultOk(HWValidator.Keys.RADIO) && result.isResultOk(HWValidator.Keys.SYSTEM);
			myLogger.debug("[Relation] Updating Cabinet test state, is HW valid: " + newValue);
			// Only a change of the combined radio-and-system result updates the info and
			// executability, so repeated identical reports cause no UI work.
			if (hwOk != newValue) {
				hwOk = newValue;
				// Null clears the extra info when the hardware is valid; otherwise the test is
				// marked as initializing.
				setAdditionalInfo(hwOk ? null : AdditionalInfo.INITIALIZING);
				Runnable runnable = new Runnable() {
					public void run() {
						CommissioningCabinetTest.super.setExecutable(isExcutable());
					}
				};
				SwingUtilities.invokeLater(runnable);

			}
		} catch (Exception e) {
			myLogger.error("[Relation] Unable to change HW state in CabinetTest ", e);
		}
	}

	public void hwModelCreated() {		
	}

	@SuppressWarnings("restriction")
	public void hwModelDestroyed() {
		destroyController();
	}

	public PAbstractNode getResult() {
		return null;
	}

	/**
	 * Resets the status and empties the event's map but keeps the event reference itself.
	 */
	public void setToDefaults() {
		
		myStatus = null;
		if (statEvent != null) {			
			statEvent.clearEventMap();
		}	
	}
  
	public CabinetTestResultStrategy getResultStrategy() {		
		return myResultStrategy;
	}

	public void setResultStrategy(CabinetTestResultStrategy resultStrategy) {
		this.myResultStrategy = resultStrategy;
	}

	public boolean isSupportedInCommissioning() {
		SupportSiteTestRule supportSiteTestRule = (SupportSiteTestRule) RuleRegistry.getInstance().get(SupportSiteTestRule.class);
		return supportSiteTestRule.isSiteTestSupported();
	}
	
	public void unitAdded(ObjectModel unit) {
		// Unlike setExecutable and hwStateChanged, unit changes update executability directly on
		// the calling thread.
		super.setExecutable(isExcutable());
	}
	public void unitLost(ObjectModel unit) {
		super.setExecutable(isExcutable());
	}
	public void unitRemoved(ObjectModel unit) {
	}


	protected boolean isExcutable() {
		// All four conditions must hold; for example a connected session with valid hardware is
		// still not executable when any radio or baseband module is missing.
		return connected && hwOk && isSupportedInCommissioning() && isSystemAndRadioModuleAllExist();
	}
	
	private boolean isSystemAndRadioModuleAllExist(){
		CabinetModel cabinetModel = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class).
		getCabinetModel(CabinetModel.class);
		return cabinetModel.isRadioAllExist() && cabinetModel.isBBModuleAllExist();
	} 
}
