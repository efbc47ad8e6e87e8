/*
 * Makes the rule applicable only while the cabinet model reports a RETS cabinet. initialize
 * computes the starting state, attaches the rule to the cabinet model and registers four property
 * names. propertyChange recomputes applicability only for events whose name is one of four other
 * table entries. All names come from a static table built once at class load.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetModel;

import java.beans.PropertyChangeEvent;

public class NoRetsRule extends AbstractHWModelRule {
    /**
     * Names decoded at class load: indexes 1, 3, 0 and 2 are registered as properties, and indexes
     * 4 to 7 are matched in propertyChange.
     */
    private static final String[] TEXTS;

    static {
        // strings are stored XOR-masked with a five-step key
        String[] encoded = {"", "", "", "", "", "", "", ""};
        TEXTS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                // The mask is picked by position mod 5, so position 7 uses case 2 (84) and
                // position 10 wraps back to case 0 (113).
                switch (pos % 5) {
                    case 0:
                        mask = 113;
                        break;
                    case 1:
                        mask = 99;
                        break;
                    case 2:
                        mask = 84;
                        break;
                    case 3:
                        mask = 73;
                        break;
                    default:
                        mask = 59;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            // Interning makes the decoded names the canonical string instances.
            TEXTS[index] = new String(chars).intern();
        }
    }

    @Override
    protected void initialize() {
        setApplicable(hasRetsCabinet());

        setHwModel(getHwModelService().getCabinetModel(CabinetModel.class));
        addPropertyNames(TEXTS[1], TEXTS[3], TEXTS[0], TEXTS[2]);

    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {

        // Events with any other name leave applicability unchanged.
        if (evt.getPropertyName().equals(TEXTS[4])
                || evt.getPropertyName().equals(TEXTS[7])
                || evt.getPropertyName().equals(TEXTS[5])
                || evt.getPropertyName().equals(TEXTS[6])) {
            setApplicable(hasRetsCabinet());
        }
    }

    private boolean hasRetsCabinet() {
        // Looks the cabinet model up from the service on each call instead of using the model
        // stored by initialize.
        CabinetModel cabinet = getHwModelService().getCabinetModel(CabinetModel.class);
        final boolean hasRetsCabinet = cabinet.hasRetsCabinet();
        return hasRetsCabinet;
    }

}
