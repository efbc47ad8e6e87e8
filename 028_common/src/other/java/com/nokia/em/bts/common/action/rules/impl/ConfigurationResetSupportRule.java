/*
 * Keeps the configuration reset action disabled while an active BTS unit holds modifications, or
 * while the building-HW-view rule is not satisfied. evaluate binds the cabinet model, subscribes
 * to each BTS unit and, only if not already registered, to the platform state machine, then
 * computes the state. Later unit property changes and state-machine changes both go to
 * updateState. hwModelDestroyed removes the unit listeners before base cleanup. With several units
 * only the master unit counts; with one unit, that unit is checked.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.BtsUnit;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.StateException;
import com.nokia.em.poseidon.services.state.StateListener;
import com.nokia.em.poseidon.services.state.StateMachine;
import com.nokia.em.poseidon.services.state.StateContext;
import com.nokia.em.poseidon.services.state.StateChangeEvent;
import com.nokia.em.poseidon.services.ui.action.ActionManager;
import com.nokia.em.sitemgr.gui.common.rules.DisableOnBuildingHWViewNotCompleteRule;

import java.beans.PropertyChangeEvent;
import java.util.Iterator;
import java.util.List;

/**
 * Rule to disable the reset configuration button.
 */

public class ConfigurationResetSupportRule extends AbstractHWModelRule<CabinetType> implements StateListener {

    /**
     * Two-slot table that is passed to notifyStates in reverse order, slot 1 and then slot 0.
     */
    private static final String[] lookupStrings;

    // Decodes the lookup strings (XOR with a five-value key)
    static {
        // Two passes: the first, with step -1, fills slot 0 and sets up slot 1; the second, with
        // step 0, fills slot 1 and leaves the labelled loop.
        String[] values = new String[2];
        String[] target = values;
        int slot = 0;
        String source = "";
        int step = -1;
        decode: while (true) {
            int currentStep = step;
            char[] chars = source.toCharArray();
            int length = chars.length;
            int index = 0;
            int end = length;
            char[] buffer = chars;
            int mode;
            if (length <= 1) {
                mode = 0;
            } else {
                mode = 1;
            }
            while (true) {
                if (mode == 0) {
                    char[] work = buffer;
                    int position = index;
                    while (true) {
                        char current = work[position];
                        int key;
                        // The key is picked by position, for example index 3 gives key 5.
                        switch (index % 5) {
                            case 0:
                                key = 112;
                                break;
                            case 1:
                                key = 119;
                                break;
                            case 2:
                                key = 99;
                                break;
                            case 3:
                                key = 5;
                                break;
                            default:
                                key = 114;
                                break;
                        }
                        work[position] = (char) (current ^ key);
                        index++;
                        if (end != 0) {
                            break;
                        }
                        work = buffer;
                        position = end;
                    }
                    mode = 1;
                    continue;
                }
                if (end <= index) {
                    String decoded = new String(buffer).intern();
                    switch (currentStep) {
                        case 0:
                            target[slot] = decoded;
                            break decode;
                        default:
                            target[slot] = decoded;
                            target = values;
                            slot = 1;
                            source = "";
                            step = 0;
                            continue decode;
                    }
                }
                mode = 0;
            }
        }
        lookupStrings = values;
    }

    @Override
    protected void evaluate() {
        CabinetType model_l = getHwModelService().getCabinetModel(CabinetType.class);
        setModel(model_l);
        // The argument order is slot 1 first, then slot 0.
        notifyStates(lookupStrings[1], lookupStrings[0]);

        List<BtsUnit> l_allBuilders = model_l.getBtsUnits();
        for (final Iterator i_l = l_allBuilders.iterator(); i_l.hasNext();) {
            BtsUnit builderModel_l = (BtsUnit) i_l.next();
            builderModel_l.addListener(this);
        }
        // Register as state listener
        if (!((StateMachine) PoseidonRuntime.getInstance().getService(StateMachine.class)).getStateListeners().contains(this)) {
            ((StateMachine) PoseidonRuntime.getInstance().getService(StateMachine.class)).addStateListener(this);
        }
        // The state is computed once here; after that only unit or state-machine events update it.
        updateState();
    }

    @Override
    public void hwModelDestroyed() {
        // A null model means there are no unit listeners to remove, but the base cleanup still
        // runs.
        CabinetType model_l = getModel();
        if (model_l != null) {
            List<BtsUnit> l_allBuilders = model_l.getBtsUnits();
            for (final Iterator i_l = l_allBuilders.iterator(); i_l.hasNext();) {
                BtsUnit builderModel_l = (BtsUnit) i_l.next();
                builderModel_l.removeListener(this);
            }
        }
        super.hwModelDestroyed();
    }

    private void updateState() {
        CabinetType model_l = getModel();
        // Assumes evaluate has already bound the model; a null model throws here.
        List<BtsUnit> l_allBuilders = model_l.getBtsUnits();
        boolean lock_l = false;
        BtsUnit masterBuilder_l = model_l.getMasterUnit();
        // More than one unit: only the master unit is checked
        if (l_allBuilders.size() > 1) {
            if (masterBuilder_l != null) {
                if (masterBuilder_l.isActive() && masterBuilder_l.isModified()) {
                    lock_l = true;
                }
            }
        }
        // Single unit
        else {
            if (l_allBuilders.size() == 1 && l_allBuilders.get(0).isActive() && l_allBuilders.get(0).isModified()) {
                lock_l = true;
            }
        }
        // Also locked while the building HW view rule is not satisfied
        DisableOnBuildingHWViewNotCompleteRule notCompletedRule_l = (DisableOnBuildingHWViewNotCompleteRule) ActionManager
                .getInstance().getRule(DisableOnBuildingHWViewNotCompleteRule.class);
        // The lookup can return null; then only the unit check decides.
        if (notCompletedRule_l != null && !notCompletedRule_l.isSatisfied()) {
            lock_l = true;
        }
        // Update the rule disabled status
        setDisabled(lock_l);
    }

    @Override
    public void propertyChange(PropertyChangeEvent p_evt) {

        updateState();
    }

    /**
     * Needed by StateListener; this rule never blocks a state change.
     */
    public void block(StateContext p_context) throws StateException {

        // Do nothing
    }

    @Override
    public void stateChanged(StateChangeEvent p_event) {

        // Any state change reruns the full check, including the building-HW-view rule lookup.
        updateState();
    }

}
