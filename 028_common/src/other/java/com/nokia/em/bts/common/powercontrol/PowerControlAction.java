package com.nokia.em.bts.common.powercontrol;

import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.BtsUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.ItemAccessor;
import com.nokia.em.bts.common.util.validation.ValidationRegistry;
import com.nokia.em.bts.coreasset.scenario.ParamsTask;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.Action;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerScenarioListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;

import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * 
 * This class executes actions of the Power Control Dialog, including power-on/power-off actions of
 * positions of power line system modules.
 * 
 */
public class PowerControlAction extends MvcController implements PowerScenarioListener, Action2, ItemAccessor {
    private PowerControlManager manager;
    PowerControlHandler handler;
    private Map<String, ParamsTask> scenarios = new HashMap<String, ParamsTask>();

    /** A log4j logger instance. */
    private Logger logger = Logger.getLogger(this.getClass());

    /** Encoded string table, decoded once when the class is loaded */
    private static final String[] STRINGS;

    static {
        String[] strings = new String[3];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int next = -1;
        outer: while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int offset = pos;
                    while (true) {
                        char ch = work[offset];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 109;
                                break;
                            case 1:
                                key = 65;
                                break;
                            case 2:
                                key = 68;
                                break;
                            case 3:
                                key = 96;
                                break;
                            default:
                                key = 64;
                                break;
                        }
                        work[offset] = (char) (ch ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        offset = limit;
                    }
                    state = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    String decoded = new String(buffer).intern();
                    int remaining = limit;
                    switch (current) {
                        case 0:
                            target[index] = decoded;
                            target = strings;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue outer;
                        case 1:
                            target[index] = decoded;
                            STRINGS = strings;
                            break outer;
                        default:
                            target[index] = decoded;
                            target = strings;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }

    /**
     * Default constructor
     */
    public PowerControlAction() {
        super();
        manager = new PowerControlManager();
        handler = new PowerControlHandler(this, manager);

        setView(handler);
        setModel(manager);

        ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).addHWChangeListener(this);
        manager.addDialogListener(handler);
    }

    @Override
    public void hwStateChanged(ValidationRegistry registry) {
    }

    @Override
    public void unitAdded(HwUnit unit) {
        if (unit instanceof BtsUnit) {
            BtsUnit btsUnit = (BtsUnit) unit;
            manager.replaceModule(btsUnit);
        }
    }

    @Override
    public void unitRemoved(HwUnit unit) {

    }

    @Override
    public void unitLost(HwUnit unit) {
        if (unit instanceof BtsUnit) {
            BtsUnit btsUnit = (BtsUnit) unit;
            if (btsUnit.isCommunicating()) {
                handler.closeDialogs();
            } else {
                manager.notifyModuleChanged(btsUnit);
            }
        }
    }

    /**
     * Opens the Power Control Dialog window.
     */
    @Override
    public void execute() {
        super.showView(true);
    }

    public void clearPositionState(int unitNr, String position) {
        // do nothing
    }

    public void updatePositionState(final int unitNr, final String position, final int index) {
        manager.findModule(unitNr).ifPresent(powerLineSystemModule -> {
            final Map<PowerLineSystemModule, String> modulePositionMap = new HashMap<>();
            modulePositionMap.put(powerLineSystemModule, position);
            manager.notifyDialogListeners(modulePositionMap);

            // Refresh the module on the event dispatch thread
            Runnable refreshTask = new RefreshTask(this, powerLineSystemModule, position, index);
            SwingUtilities.invokeLater(refreshTask);
        });
    }

    public void resetPositionState(int unitNr, String position) {
        // do nothing
    }

    /**
     * Schedules powering on/off task for the specified power line system position.
     *
     * @param module
     *            the power line system module representing power line system module
     * @param selectedPosition
     *            the power line system position to be used in worker
     * @return true if the task was started
     */
    private boolean schedulePowerOnOffTask(PowerLineSystemModule module, String selectedPosition) {
        int unitNr = module.getId();

        if (module.getPositionState(selectedPosition) != Action.NotReceived) {
            Action action = module.getPositionState(selectedPosition);
            Action newAction = action == Action.PowerOff ? Action.PowerOn : Action.PowerOff;

            ParamsTask scenario = CoreContext.getScenario().createPowerTask(CoreUtils.getOwner(this), unitNr, selectedPosition, newAction);
            scenarios.put(unitNr + selectedPosition, scenario);
            scenario.start();
            return true;
        } else {
            logger.debug(STRINGS[2]);
            return false;
        }
    }

    /**
     * Evaluates (using {@link PowerControlHandler#evaluateState(PowerLineSystemModule, PowerLineSystemModule, String)
     * evaluateState()}. Then schedules the power action by using
     * {@link #schedulePowerOnOffTask(PowerLineSystemModule, String) schedulePowerOnOffTask()} if the evaluation
     * allows it.
     * 
     * @param powerLineSystemModule
     *            the power line system module representing position
     * @param selectedPosition
     *            the power line system position to be used in power on/ power off
     * @return result of the module power on/ power off execution.
     */
    public boolean evaluateAndSchedule(PowerLineSystemModule powerLineSystemModule, String selectedPosition) {
        String eval = handler.evaluateState(powerLineSystemModule, powerLineSystemModule, selectedPosition);
        if (STRINGS[1].equalsIgnoreCase(eval)
                || STRINGS[0].equalsIgnoreCase(eval))
            return schedulePowerOnOffTask(powerLineSystemModule, selectedPosition);
        return false;
    }

    /**
     * Applies the scenarios of the power on/off actions to the power line system modules.
     */
    public void applyScenarios() {
        manager.applyScenarios(scenarios);
    }
}
