/*
 * Controller that builds the power line model and view, listens to the BTS hardware model for FPF
 * units appearing or being lost, and drives power on/off changes. turnPower asks the view for
 * confirmation and then startScenario runs a power control scenario toward the opposite state,
 * keeping it in a map that clear() hands to the model. A failure callback notifies the model's
 * listeners about the affected module and interface and shows a failure message on the Swing event
 * thread. Hardware state changes, unit removal, accepted requests and successful changes are
 * ignored.
 */
package com.nokia.em.bts.common.powercontrol;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.FPFModel;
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

/**
 * Controller for power line control.
 *
 */
public class PowerLineControlController extends ControllerBase
    implements PowerControlListener, BTSExecutable, HWChangeListener {
    private PowerLineControlModel myPowerControlModel;
    private PowerLineControlView myPowerControlView;
    /**
     * Keyed by the system module id followed directly by the interface name, so a module id of 3
     * with interface "A1" gives "3A1"; a later scenario for the same pair replaces the stored one.
     */
    private Map<String, Scenario> myScenarios = new HashMap<String, Scenario>();
    //CHECKSTYLE:OFF
    private Logger myLogger = Logger.getLogger(this.getClass());
    //CHECKSTYLE:ON

    /**
     * Creates an instance of the class PowerLineControlController.
     */
    public PowerLineControlController() {
        // The view is built with this controller and the model before both are registered with the
        // base class; the view is added as a model listener last, so it receives all later model
        // events.
        myPowerControlModel = new PowerLineControlModel();
        myPowerControlView = new PowerLineControlView(this, myPowerControlModel);
        setView(myPowerControlView);
        setModel(myPowerControlModel);
        // add hardware model change listener
        PoseidonRuntime.getRuntime().getService(BTSHwModelService.class).addHWChangeListener(this);
        myPowerControlModel.addModelListener(myPowerControlView);
    }

    @Override()
    public void hwStateChanged(ValidationResults result) {
        // ignored
    }

    @Override()
    public void unitAdded(ObjectModel unit) {
        // Only FPF units are passed on to the model; any other unit type is ignored here and in
        // unitLost.
        if (unit instanceof FPFModel) {
            FPFModel fpfModel = (FPFModel) unit;
            myPowerControlModel.fpfUnitAdded(fpfModel);
        }
    }

    @Override()
    public void unitRemoved(ObjectModel unit) {
        // ignored
    }

    @Override()
    public void unitLost(ObjectModel unit) {
        if (unit instanceof FPFModel) {
            FPFModel fpfModel = (FPFModel) unit;
            myPowerControlModel.fpfUnitLost(fpfModel);
        }
    }

    @Override
    public void execute() {
        // Executing this action only makes the controller's view visible.
        super.setVisible(true);
    }

    public void powerChangeRequestAccepted(int systemModuleId, String lineId) {
        // ignored
    }

    public void powerChangedFailed(int systemModuleId, final String interfaceName, final int failedReason) {
        // An unknown system module id gives an empty result, so nothing is fired or shown.
        myPowerControlModel.getFPFModule(systemModuleId).ifPresent(powerLineSystemModule -> {
            Map<PowerLineFPFModule, String> changedInterface = new HashMap<PowerLineFPFModule, String>();
            changedInterface.put(powerLineSystemModule, interfaceName);
            myPowerControlModel.fireStateChanged(changedInterface);
        
            // The message is posted with invokeLater so the view is updated on the Swing event
            // dispatch thread whichever thread delivers the failure callback.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    myPowerControlView.switchFailedMessage(powerLineSystemModule, interfaceName, failedReason);
                }
            });
        });
    }

    public void powerChangedSuccess(int systemModuleId, String lineId) {
        // ignored
    }

    private boolean startScenario(final PowerLineFPFModule fpfModule,
                                  final String interfaceName) {
        int systemModuleId = fpfModule.getSystemModuleId();
        // With no received state the target cannot be derived, so nothing is started and false is
        // returned.
        if (fpfModule.getPowerLineInterfaceState(interfaceName) != com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerLineState.NotReceived) {
            // PowerOff toggles to PowerOn; every other received state targets PowerOff.
            com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerLineState targetState = (fpfModule.getPowerLineInterfaceState(interfaceName)
                == com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerLineState.PowerOff) ? com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerLineState.PowerOn : com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerLineState.PowerOff;
            Scenario scenario = ManagerBundle.getScenarioManager().getPowerControlScenario(CoreUtils.spinOver(this),
                                                           systemModuleId, interfaceName,
                                                           targetState);
            // The scenario is stored before it executes, so clear() can reach it while it is
            // running.
            myScenarios.put(systemModuleId + interfaceName, scenario);
            scenario.execute();
            return true;
        } else {
            myLogger.debug("Power control old state error, can't change original notreceived to on or off.");
            return false;
        }
    }
    
    /**
     * Turn On/Off power line.
     * 
     * @param fpfModule Power line FPF module
     * @param interfaceName Power line interface short name
     * 
     * @return true if the power change scenario was started, otherwise false
     */
    public boolean turnPower(final PowerLineFPFModule fpfModule,final String interfaceName) {
        String answer = myPowerControlView.switchConfirmMessage(fpfModule, fpfModule, interfaceName);
        // The constant-first equalsIgnoreCase also yields false for a null answer, so any answer
        // other than the two confirm buttons starts nothing and returns false.
        if ("SwitchPowerOnConfirmButton".equalsIgnoreCase(answer) || "SwitchPowerOffConfirmButton".equalsIgnoreCase(answer)) {
            return startScenario(fpfModule, interfaceName);
        }
        return false;
    }

    /**
     * Clears the model together with the started scenarios.
     */
    public void clear() {
        // The started scenarios are passed along so the model can clear them together with its own
        // data.
        myPowerControlModel.clear(myScenarios);
    }
}
