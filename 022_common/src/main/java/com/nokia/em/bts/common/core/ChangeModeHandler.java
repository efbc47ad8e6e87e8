/*
 * Starts the change-mode (master mode) scenario once the hardware model shows a baseband module
 * that needs it. start loads resources, registers for connection status, and adds this handler as
 * a hardware-model listener. hwModelCreated caches the cabinet model and runs handleMasterMode on
 * the Swing thread. That either executes the scenario or waits for radio modules through the inner
 * HW change listener. The scenario reports back through changeSuccessful or changeFailed, and
 * start must run first because every other path uses the fields it sets.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWChangeListener;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ChangeModeListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.plugin.service.Service;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class ChangeModeHandler implements ChangeModeListener, BTSHwModelListener, Service, ConnectionStatusListener {
	private Scenario myScenario;
	/**
	 * Guards execute against a second run; only setExecuted(false) clears it, for example from
	 * changeFailed.
	 */
	private boolean isExecuted = false;
	private ResourceBundle myRB;
	private BTSHwModelService myHwService;
	private MasterModeHandler myMasterModeHandler;
	private AbstractCabinetModel myCabinetModel;
	private Logger myLogger;
	/**
	 * Kept only while the confirmation is open, so connectionInterrupted can dispose it.
	 */
	private JDialog myMasterModeConfirmation;
	
	/**
	 * Constructor.
	 */
	public ChangeModeHandler() {
		super();
	}
	
	private void initHwServices(BTSHwModelService serviceObject) {
		myHwService = serviceObject;
		myMasterModeHandler = new MasterModeHandler();
		myLogger.debug("Add HW Model listener.");
		myHwService.addHWModelListener(this);
	}

	public void execute() {
		if (!ManagerBundle.isExecutable(null, myRB.getString("FSMModeFailedTitle_Text"))) {
			return;
		}
		
		// changeSuccessful clears myScenario but leaves isExecuted true, so a successful change is
		// not repeated until setExecuted(false).
		if (myScenario == null && !isExecuted()) {
			// changeSuccessful and changeFailed are this class's ChangeModeListener callbacks for
			// the scenario started here.
			myScenario = ManagerBundle.getScenarioManager().getChangeModeScenario(CoreUtils.spinOver(this));
			myScenario.execute();
			StaticInfo.addEvent(myRB.getString("MasterMode.ChangeStartEvent_Text"), null, true);
			isExecuted = true;
		}
	}

	/**
	 * This method will handle the change mode operation. ( other wise known as master mode )
	 */
	public void handleMasterMode() {
		boolean masterModeSet = checkMasterMode();
		if (!masterModeSet) {
			// Short-circuit: the dialog appears only when no radio module exists. If none exists
			// and the user picks Cancel or closes the dialog, the handler waits for HW changes.
			// Picking MasterMode.SetModeButton, or having any radio module present, goes on to
			// execute.
			if (!areRadioModulesAvailable() && !"MasterMode.SetModeButton".equals(showSetMasterModeConfirmation())) {
				myLogger.debug("Add HW Change listener.");
				myHwService.addHWChangeListener(myMasterModeHandler);
				return;
			} else {
				// The snapshot check is made only on the execute path, not when waiting for HW
				// changes.
				if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
					myLogger.debug("SEM in snapshot mode, do not excute change mode");
					return;
				}
				execute();
			}
		}
	}

	public boolean isExecuted() {
		return isExecuted;
	}

	public void setExecuted(boolean executed) {
		isExecuted = executed;
		// Dropping the scenario lets the next execute create a fresh one.
		if (!executed) {
			myScenario = null;
		}
	}	
	
	public void changeSuccessful() {
		StaticInfo.addEvent(myRB.getString("MasterMode.ChangeSuccesfulEvent_Text"), null, true);
		myScenario = null;
	}

	public void changeFailed(final int reason) {
		StaticInfo.addEvent(myRB.getString("MasterMode.ChangeFailedEvent_Text"), null, true);
		// Re-enables execute so a later HW change or model creation can retry.
		setExecuted(false);
		myScenario = null;
		showMasterModeFailedMessage();
	}
	
	private void showMasterModeFailedMessage() {
		final String title = myRB.getString("FSMModeFailedTitle_Text");
		final String headline = myRB.getString("FSMModeFailedHeadline_Text");
		final String message = myRB.getString("FSMModeFailedMessage_Text");
		
		StaticDialogs.getErrorDialog(title, headline, message, null);
	}
	
	/**
	 * Checks whether the master mode is set.
	 * @return false if any BB model is in "Single" mode without BB configuration support. Else, true.
	 */
	private boolean checkMasterMode() {
		// Example: modes "Single" with BB config support, or null, are skipped. The first "Single"
		// without support returns false.
		for( BBModel bbModel : myCabinetModel.getBBModels() ) {
			String value = bbModel.getMode();
			
			if (value != null && value.equals("Single")) {
				if (!bbModel.isBBConfigSupported()) {
					return false;
				}
			}			
		}		
		return true;
	}

	private String showSetMasterModeConfirmation() {
		final String title = myRB.getString("MasterMode.ChangeModeConnectTitle_Text");
		final String headline = myRB.getString("MasterMode.ChangeModeConnectHeadline_Text");
		final String message = myRB.getString("MasterMode.ChangeModeConnectMessage_Text");
		final String [] buttons = new String[] {"MasterMode.SetModeButton", "MasterMode.CancelButton"};
		// The answer is taken from the JOptionPane that is the content pane's first child. The
		// chosen JButton's name is the button key. Anything else yields the empty string, which
		// handleMasterMode treats as cancel.
		myMasterModeConfirmation = StaticDialogs.getConfirmationDialogBox(title, headline, message, buttons, 0, null);
		myMasterModeConfirmation.setVisible(true);
		
		JOptionPane optionPane = null;
		optionPane = ( JOptionPane ) myMasterModeConfirmation.getContentPane().getComponent( 0 );
		
		myMasterModeConfirmation = null;
		String resp = "";
		if ( optionPane.getValue() instanceof JButton ) {
			resp = (( JButton )optionPane.getValue()).getName();
		}
		return resp;
	}

	protected boolean areRadioModulesAvailable() {
		for ( RFModel rfModel : myCabinetModel.getRFModels() ) {
			if ( rfModel.exists() ) {
				return true;
			}
		}
		return false;
	}

	public void hwModelCreated() {
		// Must be set before handleMasterMode, because both check methods iterate this model.
		myCabinetModel = myHwService.getCabinetModel(AbstractCabinetModel.class);
		Runnable runnable = new Runnable() {
			public void run() {
				// Calls the instance registered with the runtime rather than this object.
				PoseidonRuntime.getRuntime().getService(ChangeModeHandler.class).handleMasterMode();
			}
		};
		SwingUtilities.invokeLater(runnable);
	}

	public void hwModelDestroyed() {
		// Until the next hwModelCreated, the check methods have no cabinet model to read.
		myCabinetModel = null;
	}	

	private class MasterModeHandler implements HWChangeListener {
		public void hwStateChanged(ValidationResults result) {
			// Runs only once a radio module exists and skips the dialog and snapshot check.
			// Repeated events reach execute, whose isExecuted guard stops a second run.
			if (!checkMasterMode() && areRadioModulesAvailable()) {
				execute();
			}
		}

		public void unitAdded(ObjectModel unit) {
		}

		public void unitLost(ObjectModel unit) {
		}

		public void unitRemoved(ObjectModel unit) {
		}
	}
	
	/**
	 * Closes the master mode confirmation dialog and stops listening to HW changes.
	 * @throws Exception 
	 */
	public boolean connectionInterrupted(ConnectionProgressNotifier notifier) throws Exception {
		if ( myMasterModeConfirmation != null && myMasterModeConfirmation.isVisible() ) {
			myMasterModeConfirmation.dispose();
		}
		if ( myHwService != null && myMasterModeHandler != null ) {
			myHwService.removeHWChangeListener( myMasterModeHandler );
		}
		// Always allows the interruption.
		return true;
	}

	/**
	 * Nothing to do on connection resume.
	 * @throws Exception 
	 */
	public void connectionResumed() throws Exception {}
	
	/**
	 * Nothing to do on connection abort.
	 * @throws Exception 
	 */
	public void connectionAborted() throws Exception {}

	public void start() {
		// Resources and logger are set before initHwServices, which logs through myLogger.
		myRB = I18n.getI18n().getBundle(this.getClass());	
		myLogger = Logger.getLogger(this.getClass());
		StatusListenerHandler.addPermanentConnectionStatusListener(this);
		initHwServices(PoseidonRuntime.getRuntime().getService(BTSHwModelService.class));
	}

	public void stop() {
	}
}
