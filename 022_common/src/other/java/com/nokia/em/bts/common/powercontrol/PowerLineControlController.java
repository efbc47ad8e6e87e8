/*
 * Drives a power-line switching dialog: it creates the model and view, passes baseband units that
 * appear in or drop out of the hardware model on to the model, and lets the user toggle single
 * power lines. A toggle asks the view for confirmation, then starts a power-control scenario
 * toward the opposite state. The scenario is recorded so that clear can abort it through the
 * model. Failure callbacks refresh the affected line and show a message.
 */
package com.nokia.em.bts.common.powercontrol;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWChangeListener;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerControlListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerLineState;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class PowerLineControlController extends ControllerBase
		implements PowerControlListener, BTSExecutable, HWChangeListener {
	private PowerLineControlModel myPowerControlModel;
	private PowerLineControlView myPowerControlView;
	/**
	 * Scenarios keyed by module id followed by interface name, e.g. id 2 and "A1" give "2A1"; a
	 * new toggle of the same line replaces the entry.
	 */
	private Map<String, Scenario> myScenarios = new HashMap<>();
	private Logger myLogger = Logger.getLogger(getClass());

	public PowerLineControlController() {
		myPowerControlModel = new PowerLineControlModel();
		myPowerControlView = new PowerLineControlView(this, myPowerControlModel);
		setView(myPowerControlView);
		setModel(myPowerControlModel);
		BTSHwModelService service = (BTSHwModelService) PoseidonRuntime.getRuntime()
				.getService(BTSHwModelService.class);
		service.addHWChangeListener(this);
		myPowerControlModel.addModelListener(myPowerControlView);
	}

	public void hwStateChanged(ValidationResults result) {

	}

	public void unitAdded(ObjectModel unit) {
		if (unit instanceof BBModel) {
			BBModel bbModel = (BBModel) unit;
			myPowerControlModel.systemModuleAdded(bbModel);
		}
	}

	public void unitRemoved(ObjectModel unit) {

	}

	/**
	 * A lost master closes the whole dialog; any other lost baseband unit goes to the model, which
	 * hides dialogs and refreshes that module's lines.
	 */
	public void unitLost(ObjectModel unit) {
		if (unit instanceof BBModel) {
			BBModel bbModel = (BBModel) unit;
			if (bbModel.isMaster()) {
				myPowerControlView.closePowerControlDialog();
			} else {
				myPowerControlModel.systemModuleLost(bbModel);
			}
		}
	}

	@Override
	public void execute() {
		super.setVisible(true);
	}

	@Override
	public void powerChangeRequestAccepted(int systemModuleId, String lineId) {
	}

	@Override
	public void powerChangedFailed(int systemModuleId, String interfaceName, int failedReason) {
		// Unknown module ids are ignored; the one-entry map tells listeners which line to redraw,
		// and the message is built on the Swing event thread.
		myPowerControlModel.getSystemModule(systemModuleId).ifPresent(powerLineSystemModule -> {
			Map<PowerLineSystemModule, String> changedInterface = new HashMap<>();
			changedInterface.put(powerLineSystemModule, interfaceName);
			myPowerControlModel.fireStateChanged(changedInterface);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					myPowerControlView.switchFailedMessage(powerLineSystemModule, interfaceName, failedReason);
				}
			});
		});

	}

	@Override
	public void powerChangedSuccess(int systemModuleId, String lineId) {

	}

	private boolean startScenario(PowerLineSystemModule systemModule, String interfaceName) {
		int systemModuleId = systemModule.getSystemModuleId();
		// NotReceived gives no known state to invert, so false is returned; PowerOff targets
		// PowerOn, and every other state targets PowerOff.
		if (systemModule.getPowerLineInterfaceState(interfaceName) != PowerLineState.NotReceived) {
			PowerLineState targetState = systemModule.getPowerLineInterfaceState(interfaceName)
					== PowerLineState.PowerOff ? PowerLineState.PowerOn : PowerLineState.PowerOff;
			Scenario scenario = ManagerBundle.getScenarioManager().getPowerControlScenario(CoreUtils.spinOver(this),
					systemModuleId, interfaceName, targetState);
			// Stored before execution so clear can abort it while it runs.
			myScenarios.put(systemModuleId + interfaceName, scenario);
			scenario.execute();
			return true;
		} else {
			myLogger.debug("Power control old state error, can't change original notreceived to on or off.");
			return false;
		}
	}

	/**
	 * True only if one of the two confirm buttons was chosen (case ignored) and a scenario
	 * started; any other answer, null included, gives false.
	 */
	public boolean turnPower(PowerLineSystemModule systemModule, String interfaceName) {
		String answer = myPowerControlView.switchConfirmMessage(systemModule, systemModule, interfaceName);
		if ("SwitchPowerOnConfirmButton".equalsIgnoreCase(answer)
				|| "SwitchPowerOffConfirmButton".equalsIgnoreCase(answer)) {
			return startScenario(systemModule, interfaceName);
		}
		return false;
	}

	public void clear() {
		myPowerControlModel.clear(myScenarios);
	}
}
