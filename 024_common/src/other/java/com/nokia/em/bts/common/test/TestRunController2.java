/*
 * Drives the test-run panel through a hardware test's lifecycle and turns scenario callbacks into
 * panel states, log entries and status-bar messages. The first constructor call builds a message
 * log and panel, keeps them in static fields and registers with the component binder; it then
 * starts a test run when a session is active. The scenario reports back through the listener
 * methods, which mostly go through updateDialog. startReset starts an 18-minute timer and waits
 * for the hardware model, whose creation in hwModelCreated starts a reset test or reports failure.
 * onStateChanged decides, by the panel's state, whether a close request aborts, hides or disposes.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.commissioning.view.eqview.BTSCommissioningEQInfoProvider;
import com.nokia.em.bts.common.component.ComponentAction;
import com.nokia.em.bts.common.component.ComponentKey;
import com.nokia.em.bts.common.component.ComponentTextUtil;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.common.core.ComponentBinder;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.view.CabinetPanel;
import com.nokia.em.bts.coreasset.configuration.ConfigurationListener;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetTest;
import com.nokia.em.bts.coreasset.scenario.btstests.SnapshotRegistry;
import com.nokia.em.bts.coreasset.scenario.btstests.TestEventListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestLevelListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestLevelListener.TestLevel;
import com.nokia.em.bts.coreasset.scenario.btstests.TestLevelListener.TestLevelOption;
import com.nokia.em.bts.coreasset.scenario.btstests.TestRun;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.gui.snapshot.SnapshotDialog;
import com.nokia.em.poseidon.services.snapshot.SnapshotDataLevels;
import com.nokia.em.poseidon.services.state.StateChangeEvent;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.sitemgr.services.state.StateSnapshot;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Controller for the Test Run Panel
 */
public class TestRunController2 extends BaseController implements ConfigurationListener, TestEventListener, TestLevelListener, HwModelListener, ConnectionListener {
	
	/**
	 * Shared by all instances: built by a constructor while null, and set back to null by
	 * disposeDialog and connectionInterrupted.
	 */
	private static TestPanel dialog = null;

	/**
	 * Shared log of test entries; it is the controller's model, the panel's data and the source
	 * for the report export.
	 */
	private static MessageLog messageLog = null;
	
	/** Logger */
	private Logger logger = Logger.getLogger(this.getClass());
		
	/**
	 * Looked up for this class; keys come from the strings table.
	 */
	private MessageBundle resources;
	
	/**
	 * True only on the instance that built the panel, and cleared by disposeDialog; guards log and
	 * panel updates.
	 */
	private boolean dialogShown;
	
	/**
	 * Null until a session is active or startTestLevel runs; startReset reads its duration.
	 */
	private TestRun activeTest;
	
	/**
	 * Created by hwModelCreated; stopTests stops it along with the active run.
	 */
	private ResetTest resetTest;
	
	/**
	 * Copied from the active run when a reset starts, then handed to the reset test.
	 */
	private long testDuration;
	
	/**
	 * Started in startReset and cancelled when the reset succeeds, fails or is aborted.
	 */
	private Timer timeoutTimer;
	
	/**
	 * Set only by the timeout task; once true, onStateChanged ignores close requests in the
	 * RESETTING state.
	 */
	private boolean timedOut;
		
	/** Constructor.
	 */
	public TestRunController2() {
		super();
		
		// Model and view are built only when either shared object is missing, so a controller
		// created while the panel exists reuses them and leaves dialogShown false.
		if (dialog == null || messageLog == null) {
			messageLog = new MessageLog();	
			super.setModel(messageLog);
			// The panel gets this controller so user actions come back to the protected methods
			// here.
			dialog = new TestPanel(this, messageLog, "");
			super.setView(dialog);
			dialogShown = true;
			
			// Undone in disposeDialog and connectionInterrupted.
			ComponentBinder.register(this);
		}
		
		resources = MessageBundleFactory.getInstance().getBundle(this.getClass());
		
		activeTest = null;
		resetTest = null;
		timedOut = false;
		
		// Without an active session no run is created and activeTest stays null until
		// startTestLevel.
		if (SessionManager.getInstance().isSessionActive()) {
			// The listener handed to the scenario is a proxy from CoreContext around this
			// controller; the run starts at level OFF.
			activeTest = (TestRun) SessionManager.getScenarioFactory().createTestRun((TestLevelListener) CoreContext.createProxy(this), TestLevel.OFF, TestRunController2.strings[8]);
			activeTest.start();
		}
	}

    /** Make panel visible 
     */
    protected void showDialog() {
    	dialog.setVisible(true);
    }
    
	/** Register for cabinet view creation.
     */
	protected void registerCabinetView() {
		final ModuleCabinet cabinet = getCabinet();
       	// The task gets this controller, the cabinet and the value 1; the site model receives a
       	// proxy of the task, not the task itself.
       	final CabinetRegistrationTask r = new CabinetRegistrationTask(this, cabinet, 1);
       	getSiteModel5().registerCabinetTask(CoreContext.createProxy(r));
	}

	/** Forward GUI action to module site.
	 */
	protected void forwardGuiAction(ActionEvent e) {
		final ModuleSite moduleSite = getModuleSite();
		
		// Get reference to action
		final ComponentAction action = moduleSite.getAction(ComponentKey.GUI_ACTION);
		
		// Send GUI action to site
		moduleSite.guiActionPerformed(new GuiActionEvent(e.getSource(), e.getID(), action.getOwner().getComponentId(), action.getOwner().getActionId(), e.getWhen(), e.getModifiers()));
	}

	/** Start test run in test mode holding specified test level.
	 * @param testLevel Test level.
	 */
	protected void startTestLevel(final String testLevel) {
        // Default: a name that matches a level's string ignoring case selects that level, any
        // other name keeps STANDARD.
        TestLevel selectedTestLevel = TestLevel.STANDARD;
        for(TestLevel latestLevel : TestLevel.values()) {
        	if(testLevel.equalsIgnoreCase(latestLevel.getTestLevelString())) {
        		selectedTestLevel = latestLevel;
        		break;
        	}
        }
		activeTest = (TestRun) SessionManager.getScenarioFactory().createTestRun((TestLevelListener) CoreContext.createProxy(this), selectedTestLevel, strings[27]);
		activeTest.start();
	}
	
	/** Stop test(s)
	 */
	protected void stopTests() {
		// Each test is stopped on its own; either may be null when never created.
		if (resetTest != null) {
			resetTest.stop();
		}
		if (activeTest != null) {
			activeTest.stop();
		}
	}
	
	/** Show snapshot by index.
	 * @param index Snapshot index.
	 */
	protected void showSnapshot(final int index) {
		// The snapshot is selected in the shared registry first, since the dialog below receives
		// only the data levels.
		SnapshotRegistry.getInstance().select(index);
		List snapshotDataLevels = new ArrayList();
		snapshotDataLevels.add(SnapshotDataLevels.SavingContext.AVAILABLE_DATA);
		// The dialog gets a list with one level, available data; no reference to it is kept.
		new SnapshotDialog(snapshotDataLevels);
	}

	/** Export test report.
	 * @param filepath Full path to export file.
	 * @param headline Table headline.
	 * @param comment Table comment.
	 */
	protected void printReport(final String filepath, 
			               	   final String headline,
			               	   final String comment) {
		try {
			// A null path returns without exporting or logging.
			if(filepath == null) { return; }
			
			// Title and subtitle come from bundle patterns; the first is filled with the trimmed
			// site name.
			TableTextExporter exporter = new TableTextExporter(
					this,
					null,
					messageLog,
					ComponentTextUtil.formatMessage(resources.getString(strings[6]), FactoryMode.getSiteName().trim()),
					ComponentTextUtil.formatMessage(resources.getString(strings[4]), resources.getString(strings[3])), 
					filepath);
			
			exporter.setPrintLines(true);
			exporter.addText(resources.getString(strings[5]) + " " + headline);
			exporter.addText(comment);
			// This model reports zero rows and columns; the comment itself reaches the export
			// through addText above.
			exporter.addTableModel(new SingleValueTableModel(comment));

			exporter.export();
		} catch(final Exception ex) {
			// Any exception from building or exporting ends here; only a fixed message is logged,
			// not the exception.
			logger.error(strings[7]);
		}
	}

	/** Get BTS site model
	 */
	protected SiteModel getSiteModel5() {
		// Fetched from the hardware model service on each call; nothing is cached here.
		return getHwModelService().getSiteModel(SiteModel.class);
	}
	
	/** Called when the test panel state is changed.
	 */
	protected void onStateChanged(TestPanel.TestState newState) {
		// Called with the panel's state when the user asks to close it.
		switch(newState) {
		case INITIALIZING:
		case TESTING:
		case ABORT_FAILED:
			// While testing, initializing or after a failed abort, a declined confirmation changes
			// nothing; otherwise the panel is disposed before the tests are stopped.
			if(!dialog.confirmAbort()) { return; }
			disposeDialog();
			stopTests();
            break;
		case RESETTING:
			// After the reset timer fired, close requests in this state are ignored.
			if(!timedOut) {
				// A finished reset only hides the panel, so the panel and the binder registration
				// stay alive.
				if(dialog.isResetFinished()) {
					if(dialog.confirmHide()) {
						hideDialog();
					}
				} else if(dialog.confirmCloseDuringReset()) {
					// Closing mid-reset also stops listening for the hardware model and notifies
					// the state service.
					disposeDialog();
					getHwModelService().removeHWModelListener(this);
					notifyStateChanged();
				}
			}
			break;
		default:
			// Confirmation is asked only when the site model is available and reports cabinet type
			// 42; otherwise the panel closes at once.
			if((getSiteModel5().isAvailable()) && (getSiteModel5().getCabinetType() == 42)) {
				if(!dialog.confirmClose()) { return; }
			}
			disposeDialog();
			break;
		}
	}
	
	/** Get reset failure message.
	 */
	private String getResetFailureText(final int errorCode) {
		// Codes 27 to 31 each have their own bundle text; any other code gets a common fallback
		// text.
		switch(errorCode) {
		case 27:
			return resources.getString(TestRunController2.strings[19]);
		case 28:
			return resources.getString(TestRunController2.strings[21]);
		case 29:
			return resources.getString(TestRunController2.strings[15]);
		case 30:
			return resources.getString(TestRunController2.strings[17]);
		case 31:
			return resources.getString(TestRunController2.strings[16]);
		default:
			return resources.getString(TestRunController2.strings[20]);
		}
	}
	
	/** Get test message.
	 */
	private String getTestMessage(final int errorCode) {
		// Codes 36 and 37 each pick their own text and every other code shares a third; these are
		// returned as stored, not looked up in the bundle.
		return errorCode == 36 ? TestRunController2.strings[0] :
			errorCode == 37 ? TestRunController2.strings[2] :
			                  TestRunController2.strings[1];
	}
	
	/** Get module type as text.
	 */
	private String describeModule(final String value) {
		// The value must be a decimal integer string, else Integer.valueOf throws
		// NumberFormatException; a number with no registered unit yields a fixed text.
		final HwUnit unit = getSiteModel5().getUnitRegistry().getUnit(Integer.valueOf(value).intValue());
		if(unit == null) { return TestRunController2.strings[23]; }
		return unit.getDescription();
	}
	
	/** Return HW service */
	private BTSHwModelService getHwModelService() {
		return (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
	}
	
	/** Return BTS cabinet. */
	private ModuleCabinet getCabinet() {
	   // The equipment info provider returns the entry for a fixed key; its panel is cast to
	   // CabinetPanel to reach the cabinet.
	   return ((CabinetPanel) ((BTSCommissioningEQInfoProvider) PoseidonRuntime.getInstance().getService(BTSCommissioningEQInfoProvider.class)).getEqInfo(TestRunController2.strings[13]).getPanel()).getCabinet();
    }
    
	/** Get module site
	 */
	private ModuleSite getModuleSite() {
		return getCabinet().getSite();
	}
    
	/** Notify the StateChangeListener that the state service state has changed.
	 */
	private void notifyStateChanged() {
		final StateService stateService = (StateService) PoseidonRuntime.getInstance().getService(StateService.class);
		// A snapshot marked unchanged is sent with the current session, after a close during reset
		// or when the reset times out.
		final StateSnapshot snapshot = new StateSnapshot();
		snapshot.setChanged(false);
		stateService.notifyStateChanged(new StateChangeEvent(this, snapshot, FactoryMode.getSessionService().getCurrentSession()));
	}
	
	/** Dispose dialog */
	private void disposeDialog() {
		// The binder registration is removed first, then the panel is destroyed and the shared
		// reference dropped, so later updateDialog calls do nothing.
		ComponentBinder.unregister(this);
		dialog.destroy();
		dialog = null;
		dialogShown = false;
	}
	
	/** Hide dialog      */
	private void hideDialog() {
		dialog.setVisible(false);
	}
	
	/** Update dialog */
	private void updateDialog(final TestPanel.TestState state, final int errorCode, final String logMessage) {
        // Both checks are needed: dialogShown belongs to this instance, while dialog is shared and
        // may have been nulled elsewhere.
        if(dialogShown && dialog != null) {
        	dialog.updateState(state, errorCode, logMessage);
        }
	}
	
	/**
	 * Reset is unblocked with an error code.
	 */
	@Override
	public void onUnblockedWithCode(int errorCode) {
		// Code 117 closes the panel through Dialogs; the state update below still runs.
		if(errorCode == 117) {
			Dialogs.close(dialog);
		}
		// Non-failure updates here pass code 36.
		updateDialog(TestPanel.TestState.UNBLOCKED, 36, "");
	}

	/**
	 * The reset is blocked 
	 */
	@Override
	public void onBlocked() {
		updateDialog(TestPanel.TestState.BLOCKED, 36, "");
	}
	
	/**
	 * The reset is deferred
	 */
	@Override
	public void onDeferred() {
		updateDialog(TestPanel.TestState.DEFERRED, 36, "");
	}
	 
	/**
	 * The reset is unblocked.
	 */
	@Override
	public void onUnblocked(int timeout) {
		updateDialog(TestPanel.TestState.UNBLOCKED, 36, "");
	}

	/**
	 * The reset is started 
	 */
	public void resetStarted() {
	}

	/**
	 * The reset failed.
	 */
	public void resetFailed(int errorCode) {
		if(errorCode == 117) {
			Dialogs.close(dialog);
		}
	}

	/**
	 * Initialization is completed
	 */
	public void initializingCompleted(int errorCode) {
		// Initialization ending outside a reset disposes the panel; in RESETTING it stays open for
		// the reset callbacks.
		if(dialog.getTestState() != TestPanel.TestState.RESETTING) {
		   disposeDialog();
		}
	}

	/**
	 * The initialization is aborted due to failure
	 */
	public void initializingFailed(int errorCode) {
		if(errorCode == 117) {
			Dialogs.close(dialog);
		}
	}
		
	/** The initialization is started 
	 */
	public void startInitializing() {
		updateDialog(TestPanel.TestState.INITIALIZING, 36, "");
		FactoryMode.showStatus(resources.getString(strings[14]));
	}
	
	/**
	 * The initialization succeeded
	 */
	public void onInitializingSuccess() {
		updateDialog(TestPanel.TestState.INITIALIZING_SUCCESS, 36, "");
	}

	/**
	 * The initialization failed
	 */
	public void failInitializing(int errorCode) {
		if(errorCode == 117) {
			Dialogs.close(dialog);
		}
		// The scenario's own error code is passed on, unlike the success updates.
		updateDialog(TestPanel.TestState.INITIALIZING_FAILED, errorCode, "");
		FactoryMode.showStatus(resources.getString(strings[12]));
	}
	
	/**
	 * Start reset of hardware 
	 */
	public void startReset() {
		updateDialog(TestPanel.TestState.RESETTING, 36, "");
		FactoryMode.showStatus(resources.getString(strings[9]));
		// Requires activeTest to be set; the duration is saved before the hardware model is
		// rebuilt, since hwModelCreated passes it to the reset test.
		testDuration = activeTest.getDuration();
		// Removed again by hwModelCreated or by a close during reset.
		getHwModelService().addHWModelListener(this);
		timeoutTimer = new Timer();
		// 18 * 60 * 1000 = 1,080,000 ms, so the timeout task runs 18 minutes after the reset
		// starts unless cancelled.
		timeoutTimer.schedule(new ResetTimeoutTask(), 18*60*1000);
	}
		
	/**
	 * Reset successfully completed
	 */
	public void onResetSucceeded() {
		// Cancelling stops the pending timeout, so it cannot mark a finished reset as failed.
		timeoutTimer.cancel();
	    updateDialog(TestPanel.TestState.RESETTING_SUCCESS, 36, "");		
	}

	/**
	 * Reset failed
	 */
	public void onResetFailed(int errorCode) {
		if(errorCode == 117) {
			Dialogs.close(dialog);	
		}
        timeoutTimer.cancel();
	    // The text comes from getResetFailureText, e.g. code 28 gives its own text and code 99 the
	    // fallback.
	    updateDialog(TestPanel.TestState.RESETTING_FAILED, errorCode, getResetFailureText(errorCode));
	    FactoryMode.showStatus(resources.getString(strings[26]));
	}

	/**
	 * Testing started
	 */
	public void startTesting() {
		updateDialog(TestPanel.TestState.TESTING, 36, "");
	    FactoryMode.showStatus(resources.getString(strings[24]));
	}
	
	/**
	 * Add a log entry to the test protocol
	 */
	public void addLogEntry(String moduleType, int errorCode) {
		// Entries are added only by the instance that built the panel, since messageLog is shared.
		if(dialogShown) {
			messageLog.addEntry(describeModule(moduleType), getTestMessage(errorCode));
		}
	}
	
	/**
	 * Show the test message
	 */
	public void showTestMessage(int errorCode) {
	    if(dialogShown && dialog != null) {
	    	dialog.showMessage(getTestMessage(errorCode));
	    }
	}
	
	/**
	 * Indicate testing failure
	 */
	public void onTestingFailed(int errorCode) {
		if(errorCode == 117) {
			Dialogs.close(dialog);
	    }
		updateDialog(TestPanel.TestState.TESTING_FAILED, errorCode, "");
		FactoryMode.showStatus(resources.getString(strings[22]));
	}
	
	/**
	 * Indicate abort of testing 
	 */
	public void onAbortSucceeded() {
		// The null check covers an abort before any reset started the timer.
		if(timeoutTimer != null) timeoutTimer.cancel();
		updateDialog(TestPanel.TestState.ABORT_SUCCESS, 36, "");		
		FactoryMode.showStatus(resources.getString(strings[10]));
	}

	/**
	 * Notify about test aborting with error
	 */
	public void onAbortFailed(int errorCode) {
	    if(errorCode == 117) {
	    	Dialogs.close(dialog);
	    }
	    if(timeoutTimer != null) timeoutTimer.cancel();
	    updateDialog(TestPanel.TestState.ABORT_FAILED, errorCode, "");	
		FactoryMode.showStatus(resources.getString(strings[25]));
	}

	/**
	 * Indicate test completion without problems 
	 */
	public void onTestingSucceeded() {
		updateDialog(TestPanel.TestState.TESTING_SUCCESS, 36, "");
	}

	/**
	 * Forward the test start to the dialog
	 */
	public void forwardTestStart(String testLevel, TestLevelOption currentTestOption, int currentState) {
		// Unlike updateDialog this has no guard and needs the shared panel present.
		dialog.startTest(testLevel, currentTestOption, currentState);
	}
	
	/**
	 * Close the dialog
	 */
	public void close() {
		disposeDialog();
	}
	
	/** Table model holding a single text value. */
	private static class SingleValueTableModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;

		private String text;
		
		public SingleValueTableModel(final String text) {
			super();
			this.text = text;
		}
		
		@Override
		public int getColumnCount() {
			return 0;
		}

		@Override
		public int getRowCount() {
			return 0;
		}
		
		@Override
		public Object getValueAt(final int rowIndex, final int columnIndex) {
			return text;
		}
		
		@Override
	    public String getColumnName(int col) {
	        return "";
	    }
		
	}

	/** Marks the reset as timed out. */
	private class ResetTimeoutTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer's own thread; after setting the flag it shows a failed reset with
			// code 87 and notifies the state service.
			timedOut = true;
			updateDialog(TestPanel.TestState.RESETTING_FAILED, 87, "");
			notifyStateChanged();
		}
	}

	/**
	 * Called when the HW model is created 
	 */
	@Override
	public void hwModelCreated() {
		// Only cabinet type 42 gets a reset test with the saved duration; other types show a
		// failed reset with code 60.
		if (getSiteModel5().getCabinetType() == 42) {
			resetTest = (ResetTest) SessionManager.getScenarioFactory().createResetTest((TestLevelListener) CoreContext.createProxy(this), testDuration, TestRunController2.strings[11]);
			resetTest.start();
		} else {
			updateDialog(TestPanel.TestState.RESETTING_FAILED, 60, "");
		}
		// Removed in both branches, so only the first model creation after startReset is handled.
		getHwModelService().removeHWModelListener(this);
	}

	/**
	 * Called when the HW model is destroyed 
	 */
	@Override
	public void hwModelDestroyed() {
	}

	/**
	 * Handle loss of connection
	 */	
	@Override
	public boolean connectionInterrupted(ConnectionEvent connectionEvent) throws Exception {
		// Outside a reset the panel reference is dropped without destroying it and true is
		// returned; during a reset nothing changes and false is returned.
		if(dialog.getTestState() != TestPanel.TestState.RESETTING) {
			ComponentBinder.unregister(this);
			dialog = null;
			return true;
		}
		return false;
	}

	/** No action */
	@Override public void connectionResumed() throws Exception { }
	
	/** No action */
	@Override public void connectionAborted() 	throws Exception { }

	/** Begin of obfuscated text fields.
	 */
    private static final String[] strings;

    static {
    	// Each entry goes through decode once at class initialisation and lands at the same index
    	// in strings.
    	final String[] encoded = new String[] {
    		"", "", "", "", "", "", "", "", "", "", "", "", "", "",
    		"", "", "", "", "", "", "", "", "", "", "", "", "", ""
    	};
    	strings = new String[encoded.length];
    	for (int i = 0; i < encoded.length; i++) {
    		strings[i] = decode(encoded[i]);
    	}
    }

    /** Decode a text field by XOR with a repeating five step sequence. */
    private static String decode(final String text) {
    	// Each character is XORed with the value for its position, so applying decode twice
    	// returns the input; intern returns the canonical instance.
    	final char[] chars = text.toCharArray();
    	for (int i = 0; i < chars.length; i++) {
    		chars[i] = (char) (chars[i] ^ keyAt(i));
    	}
    	return new String(chars).intern();
    }

    /** XOR value for the given character position. */
    private static int keyAt(final int index) {
    	// The position modulo 5 picks the value, so positions 0, 5 and 10 share one and position 7
    	// uses the same as 2.
    	switch (index % 5) {
    	case 0:
    		return 101;
    	case 1:
    		return 23;
    	case 2:
    		return 101;
    	case 3:
    		return 55;
    	default:
    		return 100;
    	}
    }
	/** End of obfuscated text fields. */
	
}
