/*
 * Decides whether baseband units reporting "Single" mode must be switched, and if so starts a
 * change-mode scenario only while no scenario runs and the executed flag is clear. start loads the
 * resource bundle and logger, registers for connection status and adds this object as
 * hardware-model listener. hwModelCreated caches the cabinet model and defers handleMasterMode to
 * the Swing event thread. Without radio modules the user is asked to confirm; on cancel, a
 * hardware-change listener retries once modules appear. Scenario results arrive through
 * changeSuccessful or changeFailed, and an interrupted connection closes any open confirmation and
 * drops the retry listener.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HWChangeListener;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ChangeModeListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.plugin.service.Service;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * This class listen for the change mode commands.
 */
public class ChangeModeHandler implements ChangeModeListener, BTSHwModelListener, Service, ConnectionStatusListener {
	private Scenario myScenario;
	/**
	 * Blocks a second scenario start; only setExecuted(false), also called by changeFailed, clears
	 * it, while changeSuccessful leaves it true.
	 */
	private boolean isExecuted = false;
	private ResourceBundle myRB;
	private BTSHwModelService myHwService;
	private MasterModeHandler myMasterModeHandler;
	private CabinetModel myCabinetModel;
	private Logger myLogger;
	/**
	 * Non-null only while the confirmation is being shown, so connectionInterrupted can dispose
	 * it.
	 */
	private JDialog myMasterModeConfirmation;

	private void initHwServices(BTSHwModelService hwService) {
		this.myHwService = hwService;
		myMasterModeHandler = new MasterModeHandler();

		myLogger.debug("Add HW Model listener.");
		myHwService.addHWModelListener(this);
	}

	/**
	 * Handle change mode.
	 */
	public void execute() {
		// Both conditions are needed: a running scenario leaves myScenario set, and a finished
		// successful one leaves isExecuted true.
		if (myScenario == null && !isExecuted()) {
			myScenario = ManagerBundle.getScenarioManager().getChangeModeScenario(this);
			myScenario.execute();
			StaticInfo.addEvent(myRB.getString("MasterMode.ChangeStartEvent_Text"), null, true);
			isExecuted = true;
		}
	}

	/**
	 * Handle mode of Main Processor.
	 */
	public void handleMasterMode() {
		// false means at least one baseband reports "Single"; with none, nothing is done.
		if (checkMasterMode() == false) {
			if (areRadioModulesAvailable() == true) {
				execute();
			} else {
				// A dismissed dialog returns "" and takes the else branch, the same as pressing
				// Cancel.
				if (showSetMasterModeConfirmation().equals("MasterMode.SetModeButton")) {
					execute();
				} else {
					myLogger.debug("Add HW Change listener.");
					// From here MasterModeHandler re-checks on every hardware state change until a
					// connection interruption removes it.
					myHwService.addHWChangeListener(myMasterModeHandler);
				}
			}
		}
	}

	public boolean isExecuted() {
		return isExecuted;
	}

	public void setExecuted(boolean isExecuted) {
		this.isExecuted = isExecuted;
		if (!isExecuted) {
			myScenario = null;
		}
	}

	public void changeSuccessful() {
		StaticInfo.addEvent(myRB.getString("MasterMode.ChangeSuccesfulEvent_Text"), null, true);
		myScenario = null;
	}

	public void changeFailed(int propertyKey) {
		StaticInfo.addEvent(myRB.getString("MasterMode.ChangeFailedEvent_Text"), null, true);
		// Clearing the flag lets a later hardware change or handleMasterMode call start the
		// scenario again.
		setExecuted(false);
		myScenario = null;
		showMasterModeFailedMessage();
	}

	private void showMasterModeFailedMessage() {
		StaticDialogs.getErrorDialog(myRB.getString("FSMModeFailedTitle_Text"), myRB.getString("FSMModeFailedHeadline_Text"),
				myRB.getString("FSMModeFailedMessage_Text"), null);

	}

	private boolean checkMasterMode() {
		// Starts true, so an empty baseband list means no mode change is needed.
		boolean retVal = true;

		List<BBModel> baseBands = myCabinetModel.getBBModels();
		for (BBModel baseBand : baseBands) {
			String mode = baseBand.getMode();
			if ((mode != null) && (mode.equals("Single"))) {
				retVal = false;
				break;
			}
		}
		return retVal;
	}

	private String showSetMasterModeConfirmation() {
		myMasterModeConfirmation = StaticDialogs.getConfirmationDialogBox(myRB.getString("MasterMode.ChangeModeConnectTitle_Text"), myRB
				.getString("MasterMode.ChangeModeConnectHeadline_Text"), myRB.getString("MasterMode.ChangeModeConnectMessage_Text"),
				new String[] { "MasterMode.SetModeButton", "MasterMode.CancelButton" }, 0, null);
		myMasterModeConfirmation.setVisible(true);

		// The chosen option is read from the JOptionPane that is the dialog's first content
		// component; its value is the pressed JButton, whose name is one of the two keys passed
		// above.
		JOptionPane optionPane = (JOptionPane) myMasterModeConfirmation.getContentPane().getComponent(0);
		myMasterModeConfirmation = null;
		Object selectedValue = optionPane.getValue();
		String command = "";
		if (selectedValue instanceof JButton) { // closing the dialog without a button leaves the command empty
			command = ((JButton) selectedValue).getName();
		}
		return command;
	}

	protected boolean areRadioModulesAvailable() {
		// Starts false, so an empty RF list counts as no radio module available.
		boolean retVal = false;
		RFModel rfModel;
		Collection<RFModel> rfModels = myCabinetModel.getRFModels();
		for (Iterator<RFModel> iter = rfModels.iterator(); iter.hasNext();) {
			rfModel = iter.next();
			if (rfModel.exists()) {
				retVal = true;
				break;
			}
		}
		return retVal;
	}

	public void hwModelCreated() {
		// The cabinet model must be cached here before handleMasterMode runs, since both checks
		// read it.
		myCabinetModel = myHwService.getCabinetModel(CabinetModel.class);
		
		// Handle master mode in EDT.
		SwingUtilities.invokeLater(new Runnable() {
			
			public void run() {
				// The handler is looked up from the runtime service registry rather than using
				// this instance.
				ChangeModeHandler changeModeHandler = (ChangeModeHandler) PoseidonRuntime.getRuntime().getService(ChangeModeHandler.class);
				changeModeHandler.handleMasterMode();
			}
		});
	}

	public void hwModelDestroyed() {
		myCabinetModel = null;
	}

	private class MasterModeHandler implements HWChangeListener {

		public void unitAdded(UnitModel addedUnit) {
		}

		public void unitLost(UnitModel lostUnit) {
		}

		public void unitRemoved(UnitModel removedUnit) {
		}

		/**
		 * Unlike handleMasterMode this never asks the user; it starts the scenario only once radio
		 * modules exist, and execute's guard stops repeated starts.
		 */
		public void hwStateChanged(ValidationResults result) {
			if (checkMasterMode() == false) {
				if (areRadioModulesAvailable() == true) {
					execute();
				}
			}
		}
	}

	public boolean connectionInterrupted(ConnectionProgressNotifier notifier) throws Exception {
		if(myMasterModeConfirmation != null && myMasterModeConfirmation.isVisible()) {
			myMasterModeConfirmation.dispose();
		}
		if ((myHwService != null) && (myMasterModeHandler != null)) {
			myHwService.removeHWChangeListener(myMasterModeHandler);
		}
		// Returns true whether or not anything was cleaned up.
		return true;
	}

	public void connectionAborted() throws Exception {
	}

	public void connectionResumed() throws Exception {
	}

	public void start() {
		myRB = I18n.getI18n().getBundle(this.getClass());
		myLogger = Logger.getLogger(this.getClass());
		StatusListenerHandler.addPermanentConnectionStatusListener(this);
		// Runs after myLogger is set because initHwServices logs.
		initHwServices((BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class));
	}

	public void stop() {
	}
}
