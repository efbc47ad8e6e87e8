/*
 * Makes the rule applicable when at least one radio module in the cabinet is present and not in
 * state 70. initialize sets the starting state, stores the cabinet model and registers two
 * property names. propertyChange rechecks only for two other names, while each hardware state
 * change rechecks unconditionally. The scan honours the shared update flag in
 * NoSWUpdateOngoingRule.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.util.validation.RuleValidator;

import java.beans.PropertyChangeEvent;

/**
 * The rule is applied only if the node does have available radio modules.
 */
public class RadioModulesAvailableRule extends AbstractHWModelRule<HwModel> {
    /**
     * Decoded names: entries 0 and 1 are registered as properties, and entries 2 and 3 trigger
     * rechecks in propertyChange.
     */
    private static final String[] TEXTS;

    static {
        // strings are stored XOR-masked with a five-step key
        String[] encoded = {"", "", "", ""};
        TEXTS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                // The mask is chosen by position mod 5; for example, position 3 uses 62 and
                // position 9 uses 101.
                switch (pos % 5) {
                    case 0:
                        mask = 87;
                        break;
                    case 1:
                        mask = 94;
                        break;
                    case 2:
                        mask = 6;
                        break;
                    case 3:
                        mask = 62;
                        break;
                    default:
                        mask = 101;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            TEXTS[index] = new String(chars).intern();
        }
    }

    @Override
    protected void initialize() {
        // Applicability is computed before the model is set, from a fresh service lookup.
        setApplicable(isAvailable());

        setHwModel(getHwModelService().getCabinetModel(CabinetModel.class));
        addPropertyNames(TEXTS[1], TEXTS[0]);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {

        if (evt.getPropertyName().equals(TEXTS[3])
                || evt.getPropertyName().equals(TEXTS[2])) {
            setApplicable(isAvailable());

        }
    }

    @Override
    public void hwStateChanged(RuleValidator validator) {
        // Unlike the sibling rules, this handler runs no superclass handling before rechecking.
        setApplicable(isAvailable());
    }

    private boolean hasAvailableRadioModule() {
        CabinetModel cabinetModel = getHwModelService().getCabinetModel(CabinetModel.class);
        boolean hasAvailableRadioModule = false;
        boolean updateOngoing = NoSWUpdateOngoingRule.updateOngoing;
        for (HardwareUnit unit : cabinetModel.getRadioModules()) {
            // A present module in any state except 70 counts; modules in state 70 are passed over.
            if (unit.isPresent() && unit.getState() != 70) {
                hasAvailableRadioModule = true;
                break;
            }
            // During an update, a first module that does not qualify ends the scan with false.
            if (updateOngoing) {
                return false;
            }
        }
        // A cabinet with no radio modules gives false.
        return hasAvailableRadioModule;
    }

    private boolean isAvailable() {
        final boolean isAvailable = hasAvailableRadioModule();
        return isAvailable;
    }

}
