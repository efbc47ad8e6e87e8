/*
 * Enables the action when the cabinet's main unit is enabled and at its maximum, or while the
 * hardware view is still being built. initialize binds the CabinetModel, subscribes to two
 * property names from encodedStrings, listens on each cabinet unit and registers with the
 * StateService. Property changes and state changes both rerun updateEnabledState. hwModelDestroyed
 * detaches the unit listeners before handing over to the superclass.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.StateChangeListener;
import com.nokia.em.poseidon.services.state.StateException;
import com.nokia.em.poseidon.services.state.StateChangeEvent;
import com.nokia.em.poseidon.services.state.StateRequest;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.poseidon.services.ui.action.RuleRegistry;
import com.nokia.em.sitemgr.gui.common.rules.DisableOnBuildingHWViewNotCompleteRule;

import java.beans.PropertyChangeEvent;
import java.util.Iterator;
import java.util.List;

public class ConfigurationResetSupportRule extends AbstractHWModelRule<CabinetModel> implements StateChangeListener {

    /**
     * Two names decoded at class load; initialize passes them to updateSubscriptions.
     */
    private static final String[] encodedStrings;

    @Override
    protected void initialize() {
        setHwModel(getHwModelService().getCabinetModel(CabinetModel.class));
        updateSubscriptions(ConfigurationResetSupportRule.encodedStrings[1],
                ConfigurationResetSupportRule.encodedStrings[0]);
        for (CabinetUnit unit : getHwModel().getUnits()) {
            unit.addListener(this);
            if (NoSWUpdateOngoingRule.loopGuard != 0) {
                break;
            }
        }
        // The contains check keeps the rule from being added to the StateService twice if
        // initialize runs again.
        if (!((StateService) PoseidonRuntime.getInstance().getService(StateService.class)).getStateListeners().contains(
                this)) {
            ((StateService) PoseidonRuntime.getInstance().getService(StateService.class)).addStateListener(this);
        }
        // Evaluated last, after every listener is attached.
        updateEnabledState();
    }

    @Override
    public void hwModelDestroyed() {
        // Unit cleanup is skipped when no model was set; the superclass call runs in either case.
        CabinetModel cm = getHwModel();
        if (cm != null) {
            for (Iterator i$ = cm.getUnits().iterator(); i$.hasNext();) {
                CabinetUnit unit = (CabinetUnit) i$.next();
                unit.removeListener(this);
                if (NoSWUpdateOngoingRule.loopGuard != 0) {
                    break;
                }
            }
        }
        super.hwModelDestroyed();
    }

    /**
     * With more than one unit, enabled needs a non-null main unit that is enabled and at its
     * maximum. With exactly one unit, that unit must be enabled and at its maximum. With no units,
     * enabled stays false. For example, two units whose main unit is enabled but not at maximum
     * leave it false. After that, an incomplete DisableOnBuildingHWViewNotCompleteRule forces
     * true.
     */
    private void updateEnabledState() {
        CabinetModel cm = getHwModel();
        List<CabinetUnit> units = cm.getUnits();
        CabinetUnit main = cm.getMainUnit();
        boolean enabled = false;
        // Breaking out of label0 lets the multi-unit branch skip the single-unit check.
        label0: {
            if (units.size() > 1) {
                if (main == null || !main.isEnabled() || !main.isMaximum()) {
                    break label0;
                }
                enabled = true;
                if (NoSWUpdateOngoingRule.loopGuard == 0) {
                    break label0;
                }
            }
            if (units.size() == 1 && ((CabinetUnit) units.get(0)).isEnabled()
                    && ((CabinetUnit) units.get(0)).isMaximum())
                enabled = true;
        }
        DisableOnBuildingHWViewNotCompleteRule rule = (DisableOnBuildingHWViewNotCompleteRule) RuleRegistry
                .getInstance().getRule(com.nokia.em.sitemgr.gui.common.rules.DisableOnBuildingHWViewNotCompleteRule.class);
        // A null result from the registry leaves the unit-based result unchanged.
        if (rule != null && !rule.isComplete())
            enabled = true;
        setEnabled(enabled);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Any property change from the model or a unit recomputes everything; the event itself is
        // not inspected.
        updateEnabledState();
    }

    
    /**
     * Never vetoes a state request: the body is empty, so no StateException is thrown.
     */
    public void block(StateRequest request) throws StateException {
    }

    
    public void stateChanged(StateChangeEvent event) {
        updateEnabledState();
    }
    
    static {
        final String[] literals = {"", ""};
        final String[] s = new String[literals.length];
        for (int i = 0; i < literals.length; i++) {
            // XOR-decodes the literal in place; the key repeats every five characters
            final char[] ac = literals[i].toCharArray();
            int j1 = 0;
            do {
                char c1 = ac[j1];
                char c;
                // Position 3 uses 3 % 5 = 3, so its key is 115.
                switch (j1 % 5) {
                case 0:
                	c = 'a';
                	break;
                case 1:
                	c = 19;
                	break;
                case 2:
                	c = 8;
                	break;
                case 3:
                	c = 115;
                	break;
                default:
                	c = 66;
                	break;
                }
                ac[j1] = (char) (c1 ^ c);
                j1++;
            } while (j1 < ac.length);
            s[i] = new String(ac).intern();
        }
        encodedStrings = s;
    }
    
}
