package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.eqview.block.BlockUnblockDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.test.TestUtils;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestControlListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.wizard.PWizardPage;
import com.nokia.em.poseidon.gui.wizard.PWizardController;
import com.nokia.em.poseidon.gui.wizard.PWizardView;
import com.nokia.em.poseidon.util.concurrency.SwingWorker;
import com.nokia.em.sitemgr.gui.commission.CommissionController;
import com.nokia.em.sitemgr.gui.commission.pages.AdditionalSettingsPage;
import com.nokia.em.sitemgr.gui.commission.pages.SendPage;
import com.nokia.em.sitemgr.gui.commission.pages.TestPage;
import com.nokia.em.sitemgr.services.commission.CommissionSession;

import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Controller for BTS Commissioning
 */
public class BTSCommissionController extends CommissionController implements
		TestControlListener, ResetListener {

	/**
	 * This field is written by the scenario callbacks and read by the worker after the wait in
	 * requestActiveTestData.
	 */
	private boolean myIsActiveTestRunning;

	private SwingWorker myFetchTestsWorker;
	private static final Logger myLogger = Logger.getLogger(BTSCommissionController.class);
	private ResourceBundle myBundle = I18n.getI18n().getBundle(getClass());

	/**
	 * Enum for exit selection dialog.
	 */
	public static enum ExitSelection {
		EXIT, // reset the BTS and return to OPREADY state
		DONT_EXIT // stay in BLOCKED_TEST state
	}

	/**
	 * Constructor
	 * 
	 * @param iconFile
	 *            icon file
	 * @param name
	 *            title string
	 * @param session
	 *            commission session
	 */
	public BTSCommissionController(String iconFile, String name,
			CommissionSession session) {
		super(iconFile, name, session);
	}

	/**
	 * Implement cancelRequest.<br>
	 * This is called when Cancel button is clicked.<br>
	 * If BTS is in test dedicated mode, ask user whether test dedicated state
	 * should be exited.
	 */
	@Override
	public void cancelRequest() {
		PWizardPage page = getCurrentPage();

		// do nothing if the cancel is not allowed
		if (page.doCancel()) {
			// Cancelling after parameters were sent, while the BTS is in the test state, goes
			// through the exit-test dialog instead of ending the session.
			if (this.isAfterParametersSending(page)
					&& this.isBTSInTestDedicatedState()) {
				// exit the test state and go back to state OPREADY
				this.requestExitTestState();
			} else {
				// fall down - do normal cancel which will cancel commission
				// session
				super.cancelRequest();
			}
		}
	}

	/**
	 * Implement finishRequest.<br>
	 * This is called when Finish button is clicked.<br>
	 * If BTS is in test dedicated mode, ask user whether test dedicated state
	 * should be exited.
	 */
	@Override
	public void finishRequest() {
		if (this.isBTSInTestDedicatedState()) {
			// exit the test state and go back to state OPREADY
			this.requestExitTestState();
		} else {
			super.finishRequest();
		}
	}

	/**
	 * Fetches active tests and asks user whether test dedicated state should be
	 * exited.
	 */
	public void requestExitTestState() {
		// For a small cell, nothing happens at all. No dialog is shown and the wizard is not
		// finished or cancelled.
		if (!StaticInfo.isSmallCell()) // not needed for small cell
		{
			// Fetch active test data and show result to user
			myFetchTestsWorker = new SwingWorker() {
				// This runs off the Swing thread, because requestActiveTestData blocks for up to
				// the timeout.
				public final Object construct() {
					// fetch active tests from BTS
					requestActiveTestData();

					// Show dialog to user
					((BTSCommissionView) myView)
							.showExitTestStateMessage(myIsActiveTestRunning);

					return Boolean.TRUE;
				}
			};

			myFetchTestsWorker.start();
		}
	}

	/**
	 * Answer is the given page in pages where parameters are send.
	 * 
	 * @param aAfterSendPage
	 *            the given page implemented by PWizardPage
	 * 
	 * @return true if the given page is in pages where parameters are send
	 *         otherwise false
	 */
	public boolean isAfterParametersSending(PWizardPage aAfterSendPage) {
		// SendPage counts only once Next is enabled, that is, after sending has finished. The
		// additional-settings and test pages always come after sending.
		return (((aAfterSendPage instanceof SendPage) && (aAfterSendPage
				.isNextEnabled()))
				|| (aAfterSendPage instanceof AdditionalSettingsPage) || (aAfterSendPage instanceof TestPage));
	}

	/**
	 * Creates BTSCommissionView.
	 * 
	 * @param controller
	 *            the associated controller
	 * @param title
	 *            the title for the view
	 * @return new view
	 */
	protected PWizardView createView(PWizardController controller, String title,
			String file) {
		return new BTSCommissionView(controller, title, file);
	}

	/**
	 * Checks whether the BTS is currently in test dedicated mode.
	 * 
	 * @return true if BTS is in test dedicated mode, false otherwise
	 */
	private boolean isBTSInTestDedicatedState() {
		BTSHwModelService hwService = PoseidonRuntime
				.getRuntime().getService(BTSHwModelService.class);
		SiteModel site = hwService.getSiteModel(SiteModel.class);
		// Operational state 42 is treated as the blocked test state.
		int operationalStatus = site.getOperationalState();
		// 42: blocked test state
		return (operationalStatus == 42);
	}

	/**
	 * Creates normal reset command and executes it
	 */
	private void resetBTS() {
		// spinOver wraps this controller as the listener passed to the scenario.
		ResetListener resetListener = CoreUtils
				.spinOver(this);
		Scenario normalReset = ManagerBundle.getScenarioManager()
				.getResetScenario(resetListener, /* hard reset */false);
		normalReset.execute();
	}

	/**
	 * Called from exitBtsDialog
	 * 
	 * @param selection
	 *            either EXIT (exit test state) or DONT_EXIT (do not exit test
	 *            state)
	 */
	public void exitRequest(ExitSelection selection) {
		// DONT_EXIT does nothing, so the BTS stays in the test state and the wizard stays open.
		if (ExitSelection.EXIT.equals(selection)) {
			// exit test state
			this.resetBTS();
		}
	}

	// ////////////////////////////////////
	// methods related to fetching active tests
	// ////////////////////////////////////

	/**
	 * Fetches active tests from the BTS.
	 */
	private synchronized void requestActiveTestData() {
		// The flag is cleared before the request, so a timeout with no callback reads as no active
		// tests.
		myIsActiveTestRunning = false;
		TestControlListener tcListener = CoreUtils
				.spinOver(this);
		Scenario scenario = ManagerBundle.getScenarioManager()
				.getActiveTestsScenario(tcListener);
		scenario.execute();

		int intTimeoutFetch = TestUtils.getInstance().getSettings().get(
				"FileTransferWait", 60000);
		try {
			// The wait ends on notifyAll from either active-test callback, or after
			// FileTransferWait ms (default 60000). A reply that arrives before the wait starts is
			// not lost, because the callbacks are synchronized on this same monitor.
			this.wait(intTimeoutFetch);
		} catch (InterruptedException ie) // interrupted
		{
			myLogger
					.error(
							"Interrupted. Failed to fetch active tests from BTS in commissioning.",
							ie);
		}
	}

	// ////////////////////////////////////
	// Test control scenario listener methods
	// ///////////////////////////////////
	public void initializingCompleted(int intBtsOperationalState) {
		myLogger
				.info("Exit test dedicated state from commissioning - site reset initializing completed.");
	}

	public void initializingFailed(int intNackReason) {
		myLogger
				.error("Exit test dedicated state from commissioning - site initializing failed.");
	}

	public void resetFailed(int intNackReason) {
		myLogger
				.error("Exit test dedicated state from commissioning - site reset failed with reason:"
						+ intNackReason);

		// NACK reason 68 means the BTS is busy and rejected the reset.
		if (intNackReason == 68) {
			// reset rejected since BTS is busy
			StaticDialogs.showBTSNotRespondError(myBundle
					.getString("BU.SiteReset_Title"));
		} else {
			// other errors: show site reset failed dialog
			BTSHwModelService hwService = PoseidonRuntime
					.getRuntime().getService(BTSHwModelService.class);
			SiteModel site = hwService.getSiteModel(SiteModel.class);
			BlockUnblockDialogs.showSiteResetFailed(site.getInstanceName());
		}
	}

	public void resetStarted() {
		myLogger
				.error("Exit test dedicated state from commissioning - site reset started.");
	}

	public synchronized void activeTestsReceiveFailed(int intNackReason) {
		myLogger
				.error("Exit test dedicated state from commissioning - active tests received failed with reason: "
						+ intNackReason);

		myIsActiveTestRunning = false;

		// notify thread that is waiting for the data.
		this.notifyAll();
	}

	public synchronized void activeTestsReceived(Vector vecActiveTests) {
		StringBuffer sb = new StringBuffer();
		for (Object obj : vecActiveTests) {
			BtsTest test = (BtsTest) obj;
			sb.append(test.getTestType());
		}

		myLogger
				.info("Exit test dedicated state from commissioning - active tests received OK with tests: "
						+ sb.toString());

		// Any non-empty list counts as a running test.
		if (vecActiveTests.size() > 0) {
			myIsActiveTestRunning = true;
		} else {
			myIsActiveTestRunning = false;
		}

		// notify thread that is waiting for the data.
		this.notifyAll();
	}
}
