/*
 * Enables an action only while the cabinet model reports RET as active. A static block builds an
 * eight-entry table of property names when the class loads. onModelChanged sets the initial state,
 * binds to the cabinet model and subscribes to slots 3, 2, 0 and 1. propertyChange rechecks the
 * RET state only when an event's name equals slot 6, 7, 5 or 4.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetModel;

import java.beans.PropertyChangeEvent;

/**
 * RET SW-update action disabling rule.
 */
public class NoRetsRule extends AbstractHWModelRule {

    /**
     * Filled in slot order 0 through 7 by the static block, and assigned only after the last slot
     * is written.
     */
    private static final String[] PROPERTY_NAMES;

    // Decodes the string table at class load.
    static {
        // Each pass of the outer loop turns one encoded string into one table entry stored at
        // index. nextStep selects the next pass and starts at -1, so the first pass takes the
        // default branch.
        String[] strings = new String[8];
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
                    // With a nonzero limit the inner loop breaks after one character, so the
                    // phases alternate one character at a time until position reaches limit.
                    while (true) {
                        char ch = current[offset];
                        int key;
                        // The key cycles through five constants by position modulo 5, so positions
                        // 0 and 5 share a key, 1 and 6 share the next, and so on.
                        switch (position % 5) {
                            case 0:
                                key = 92;
                                break;
                            case 1:
                                key = 103;
                                break;
                            case 2:
                                key = 117;
                                break;
                            case 3:
                                key = 48;
                                break;
                            default:
                                key = 123;
                                break;
                        }
                        // XOR with the same key reverses itself, and the transform is applied in
                        // place on the array copy returned by toCharArray.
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
                // Once every character is processed, the buffer becomes an interned string.
                if (limit <= position) {
                    String decoded = new String(buffer).intern();
                    // The first pass (default, step -1) writes slot 0, step 0 writes slot 1, and
                    // so on until step 6 writes slot 7. After that the table is published and the
                    // loop ends.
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
                            target = strings;
                            index = 4;
                            encoded = "";
                            nextStep = 3;
                            continue outer;
                        case 3:
                            target[index] = decoded;
                            target = strings;
                            index = 5;
                            encoded = "";
                            nextStep = 4;
                            continue outer;
                        case 4:
                            target[index] = decoded;
                            target = strings;
                            index = 6;
                            encoded = "";
                            nextStep = 5;
                            continue outer;
                        case 5:
                            target[index] = decoded;
                            target = strings;
                            index = 7;
                            encoded = "";
                            nextStep = 6;
                            continue outer;
                        case 6:
                            target[index] = decoded;
                            // The only assignment of the static field, reached after all eight
                            // slots hold values.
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
        // The state is set before the model is bound, so the rule has a value before any property
        // event arrives.
        setEnabled(isRetsEnabled());
        setModel(this.hwModelService().getCabinetModel(CabinetModel.class));
        // Subscribes to slots 3, 2, 0 and 1, while propertyChange compares event names against
        // slots 6, 7, 5 and 4.
        subscribe(
                PROPERTY_NAMES[3],
                PROPERTY_NAMES[2],
                PROPERTY_NAMES[0],
                PROPERTY_NAMES[1]);
    }


    /**
     * @{inheritDoc}.
     */
    @Override
    public void propertyChange(final PropertyChangeEvent arg0) {
        // Events whose name matches none of the four entries leave the enabled state unchanged,
        // and the base class is not consulted.
        if (arg0.getPropertyName().equals(PROPERTY_NAMES[6])
                || arg0.getPropertyName().equals(PROPERTY_NAMES[7])
                || arg0.getPropertyName().equals(PROPERTY_NAMES[5])
                || arg0.getPropertyName().equals(PROPERTY_NAMES[4])) {
            setEnabled(isRetsEnabled());
        }
    }

    /**
     * Independent self-check.
     *
     * @return the RET state of the cabinet model
     */
    private boolean isRetsEnabled() {
        // The cabinet is fetched from the service on each call, so the result follows whichever
        // cabinet model the service returns at that moment.
        return hwModelService().getCabinetModel(CabinetModel.class).isRetsActive();
    }
}
