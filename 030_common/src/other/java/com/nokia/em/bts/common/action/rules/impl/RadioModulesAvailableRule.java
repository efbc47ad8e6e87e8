/*
 * Enables an action when the cabinet has a present cell whose type code is not 70. A static block
 * fills a four-entry property-name table when the class loads. onModelChanged sets the state,
 * binds to the cabinet model and subscribes to slots 1 and 0. propertyChange rechecks only for
 * events named as slot 3 or 2. Validator changes always trigger a recheck.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.hwmodel.HwItem2;
import com.nokia.em.bts.common.util.validation.ValidatorRegistry;

import java.beans.PropertyChangeEvent;

/**
 * Rule for checking if any radio module is available.
 */
public class RadioModulesAvailableRule extends AbstractHWModelRule<HwItem2> {

    /**
     * Filled in slot order 0 through 3 by the static block, and assigned only after the last slot
     * is written.
     */
    private static final String[] PROPERTY_NAMES;

    // Decodes the string table at class load.
    static {
        // Each pass of the outer loop turns one encoded string into the entry at index. nextStep
        // starts at -1, so the first pass takes the default branch.
        String[] strings = new String[4];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int nextStep = -1;
        outer: while (true) {
            int step = nextStep;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            // Text of at most one character starts in the transform phase. Longer text starts in
            // the check phase, which falls back to transforming while characters remain.
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] current = buffer;
                    int offset = position;
                    // With a nonzero limit this loop breaks after one character, so the phases
                    // alternate one character at a time.
                    while (true) {
                        char ch = current[offset];
                        int key;
                        // The key cycles through five constants by position modulo 5, so positions
                        // 0 and 5 share a key.
                        switch (position % 5) {
                            case 0:
                                key = 20;
                                break;
                            case 1:
                                key = 10;
                                break;
                            case 2:
                                key = 75;
                                break;
                            case 3:
                                key = 38;
                                break;
                            default:
                                key = 12;
                                break;
                        }
                        // XOR with the same key reverses itself, and it is applied in place on the
                        // array copy returned by toCharArray.
                        current[offset] = (char) (ch ^ key);
                        position++;
                        if (limit != 0) {
                            break;
                        }
                        current = buffer;
                        offset = limit;
                    }
                    phase = 1;
                    continue;
                }
                // Once position reaches limit, the whole buffer becomes an interned string.
                if (limit <= position) {
                    String decoded = new String(buffer).intern();
                    // The first pass (default) writes slot 0, step 0 writes slot 1, step 1 writes
                    // slot 2, and step 2 writes slot 3 and then publishes the table.
                    switch (step) {
                        case 0:
                            target[index] = decoded;
                            target = strings;
                            index = 2;
                            encoded = "";
                            nextStep = 1;
                            continue outer;
                        case 1:
                            target[index] = decoded;
                            target = strings;
                            index = 3;
                            encoded = "";
                            nextStep = 2;
                            continue outer;
                        case 2:
                            target[index] = decoded;
                            PROPERTY_NAMES = strings;
                            break outer;
                        default:
                            target[index] = decoded;
                            target = strings;
                            index = 1;
                            encoded = "";
                            nextStep = 0;
                            continue outer;
                    }
                }
                phase = 0;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onModelChanged() {
        // The state is set before binding, so the rule has a value before any property event
        // arrives.
        setEnabled(isAvailable());
        setModel(hwModelService().getCabinetModel(CabinetModel.class));
        subscribe(PROPERTY_NAMES[1],
                PROPERTY_NAMES[0]);
    }

    /**
     * @{inheritDoc}.
     */
    @Override
    public void propertyChange(final PropertyChangeEvent layer) {
        // Events with any other name leave the state unchanged, and the base class never sees
        // them.
        if (layer.getPropertyName().equals(PROPERTY_NAMES[3])
                || layer.getPropertyName().equals(PROPERTY_NAMES[2])) {
            setEnabled(isAvailable());
        }
    }

    @Override
    public void onValidatorChanged(final ValidatorRegistry event) {
        // Rechecks on every validator change without delegating to the base class.
        setEnabled(isAvailable());
    }

    private boolean hasAvailableRadioModule() {
        // When this shared static flag is true, only the first cell is judged.
        final boolean stopAfterFirstMatch = NoSWUpdateOngoingRule.stopAfterFirstMatch;
        final CabinetModel cabinet = hwModelService().getCabinetModel(CabinetModel.class);
        for (final HwCell c : cabinet.getCells()) {
            // For example, cells [absent, present type 70, present type 12] yield false with the
            // flag set, since the first cell ends the scan. Without the flag they yield true at
            // the third cell.
            if(c.isPresent() && (c.getType() != 70)) {
                return true;
            }
            if (stopAfterFirstMatch) {
                return false;
            }
        }
        return false;
    }

    private boolean isAvailable() {
        return hasAvailableRadioModule(); 
    }
}
