/*
 * Connects the power control dialog to the hardware model: it builds the manager as the model and
 * the dialog handler as the view, listens for cabinet unit changes, and starts power scenarios on
 * request. A toggle first asks the handler for confirmation, then starts a scenario and records it
 * by unit number and interface name. refreshStates later lets the manager stop those recorded
 * scenarios. Power failures are passed to the dialog listeners and then reported on the Swing
 * event thread.
 */
package com.nokia.em.bts.common.powercontrol;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.UnitListener;
import com.nokia.em.bts.common.util.validation.ValidationResult;
import com.nokia.em.bts.coreasset.scenario.ScenarioAction;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerStatusType;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;

import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class PowerControlController extends BaseController implements PowerStatusType, ActionTask, UnitListener {

	private static final String[] TEXTS;

	// Texts are stored masked and unmasked on class load.
	static {
		// Each character is XORed with one of five masks chosen by its index modulo five, and the
		// result is interned.
		String[] texts = { "", "" };
		for (int n = 0; n < texts.length; n++) {
			char[] chars = texts[n].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				int mask;
				switch (k % 5) {
				case 0:
					mask = 29;
					break;
				case 1:
					mask = 96;
					break;
				case 2:
					mask = 124;
					break;
				case 3:
					mask = 90;
					break;
				default:
					mask = 84;
					break;
				}
				chars[k] = (char) (chars[k] ^ mask);
			}
			texts[n] = new String(chars).intern();
		}
		TEXTS = texts;
	}

	private PowerControlManager manager;

	/**
	 * Package-visible so that FailureReportTask can reach it when it runs.
	 */
	ControlFlags dialogHandler;

	/*
	 * Scenarios started per unit number and interface name
	 */
	private Map<String, ScenarioAction> stateMap = new HashMap<String, ScenarioAction>();

	/**
	 * Logger for this class
	 */
	private Logger logger = Logger.getLogger(getClass());

	/**
	 * The manager must exist before the handler, which receives it, and the handler is registered
	 * as a dialog listener last.
	 */
	public PowerControlController() {
		this.manager = new PowerControlManager();
		this.dialogHandler = new ControlFlags(this, manager);
		setView(this.dialogHandler);
		setModel(this.manager);

		// interested in HW changes
		((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).addHWChangeListener(this);

		// Registers the handler so that the manager's dismissWith and dismiss calls reach it.
		manager.addDialogListener(dialogHandler);
	}

	@Override
	public void hwStateChanged(ValidationResult result) {
	}

	@Override
	public void unitAdded(HwUnit unit) {
		if (unit instanceof CabinetUnit) {
			CabinetUnit cabinetUnit = (CabinetUnit) unit;
			// A newly added cabinet unit replaces any stored module that has the same unit number.
			this.manager.replaceModule(cabinetUnit);
		}
	}

	@Override
	public void unitRemoved(HwUnit unit) {
	}

	@Override
	public void unitLost(HwUnit unit) {
		if (unit instanceof CabinetUnit) {
			CabinetUnit cabinetUnit = (CabinetUnit) unit;
			// An active unit closes every dialog and skips the per-module notification below.
			if (cabinetUnit.isActive()) {
				this.dialogHandler.closeDialogs();
				return;
			}
			manager.notifyUnitChanged(cabinetUnit);
		}
	}

	@Override
	public void execute() {
		super.setVisible(true);

	}

	public void onInterfaceRemoved(int moduleNumber, String name) {
	}

	public void onPowerFailure(int unitNr, String interfaceName, int failReason) {
		PowerModule module = manager.getModule(unitNr);
		Map<PowerModule, String> changedMap = new HashMap<PowerModule, String>();
		changedMap.put(module, interfaceName);
		manager.notifyDialogListeners(changedMap);
		// The report is queued only after the listeners have been notified, and it runs on the
		// event thread.
		SwingUtilities.invokeLater(new FailureReportTask(this, module, interfaceName, failReason));
	}

	public void onInterfaceAdded(int moduleNumber, String name) {
	}

	/**
	 * Starts a scenario that toggles the power of the interface.
	 * 
	 * @return true if the scenario was started.
	 */
	private boolean tryTogglePower(PowerModule module, final String interfaceName) {

		final int unitNr = module.getUnitNumber();
		PowerStatusType.Status newPowerState;
		// A NotReceived state has nothing to toggle, so no scenario starts and false is returned.
		// PowerOff becomes PowerOn, and any other state becomes PowerOff.
		if (!module.getPowerState(interfaceName).equals(PowerStatusType.Status.NotReceived)) {
			// Toggle the current power state
			if (module.getPowerState(interfaceName).equals(PowerStatusType.Status.PowerOff)) {
				newPowerState = PowerStatusType.Status.PowerOn;
			} else {
				newPowerState = PowerStatusType.Status.PowerOff;
			}
			ScenarioAction action = SessionManager.getInstance().createPowerScenario(this, unitNr, interfaceName, newPowerState);
			// The key is the unit number followed by the interface name, so unit 3 with "A" gives
			// "3A". A later toggle of the same interface overwrites the entry, and applyStates
			// builds the same key.
			stateMap.put(unitNr + interfaceName, action);
			action.start();
			return true;
		} else {
			logger.debug(TEXTS[1]);
		}
		return false;

	}

	/**
	 * Asks for confirmation and toggles the power unless it was declined.
	 * 
	 * @return true if the power toggle was started.
	 */
	public boolean canTogglePower(PowerModule module, String name) {
		// A null reply, or one equal to TEXTS[0] ignoring case, ends the call with false and
		// starts no scenario.
		String optionalMsg = dialogHandler.confirmPowerChange(module, module, name);

		if (optionalMsg == null) {
			return false;

		}

		if (TEXTS[0].equalsIgnoreCase(optionalMsg)) {
			return false;

		}
		return tryTogglePower(module, name);
	}

	public void refreshStates() {
		// Stops the scenarios recorded in stateMap and hides the modules' open dialogs; the map
		// keeps its entries.
		this.manager.applyStates(stateMap);
	}

}
