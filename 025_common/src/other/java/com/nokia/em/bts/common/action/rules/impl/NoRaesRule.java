/*
 * Enables the action when the cabinet model reports hasRaes(). The static block fills eight
 * property names. initialize sets the first state, binds the cabinet model and subscribes to slots
 * 4 to 7. propertyChange recomputes the state only for events named by slots 0 to 3.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetModel;

import java.beans.PropertyChangeEvent;

public class NoRaesRule extends AbstractHWModelRule {

    private static final String[] PROPERTY_NAMES;

    // Decodes the property names.
    static {
        // Eight passes fill slots 0 through 7 in order. The first pass (next is -1) takes the
        // default branch and writes slot 0. Each case n then writes slot n+1 and sets next to n+1.
        // Case 6 writes slot 7, assigns PROPERTY_NAMES and leaves the loop.
        String[] decoded = new String[8];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int next = -1;
        decode: while (true) {
            int current = next;
            // Each pass turns encoded into a fresh char array and changes it in place, so passes
            // never share a buffer.
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            // State 0 transforms exactly one char, and state 1 checks whether position has reached
            // limit. Inputs of at most one char begin in state 0, longer ones begin with the
            // check. After that the two states alternate until every char is done.
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int offset = position;
                    while (true) {
                        char ch = work[offset];
                        int key;
                        // The key depends on position % 5. For example, position 8 gives 8 % 5 =
                        // 3, so the key is 92. Positions 3 and 4 in each cycle share key 92.
                        switch (position % 5) {
                            case 0:
                                key = 107;
                                break;
                            case 1:
                                key = 123;
                                break;
                            case 2:
                                key = 44;
                                break;
                            case 3:
                                key = 92;
                                break;
                            default:
                                key = 92;
                                break;
                        }
                        // XOR with the key, written back into the same array slot.
                        work[offset] = (char) (ch ^ key);
                        position++;
                        // Exits after each char, so control returns to the end check before the
                        // next one.
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        offset = limit;
                    }
                    state = 1;
                    continue;
                }
                if ((limit = limit) <= position) {
                    // Once position reaches limit, the whole buffer is interned and routed by
                    // current to the next slot.
                    String value = new String(buffer).intern();
                    int offset = limit;
                    switch (current) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue decode;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue decode;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            next = 4;
                            continue decode;
                        case 4:
                            target[index] = value;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            next = 5;
                            continue decode;
                        case 5:
                            target[index] = value;
                            target = decoded;
                            index = 7;
                            encoded = "";
                            next = 6;
                            continue decode;
                        case 6:
                            target[index] = value;
                            // PROPERTY_NAMES is assigned only after slot 7 is written, so it is
                            // never published part-filled.
                            PROPERTY_NAMES = decoded;
                            break decode;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }

    @Override
    protected void initialize() {
        // isRaesEnabled reads the cabinet model from the service itself, so computing the state
        // before setHwModel does not depend on the binding.
        setEnabled(isRaesEnabled());
        setHwModel(getHwModelService().getCabinetModel(CabinetModel.class));
        
        // Subscribes to slots 6, 5, 4 and 7. The names compared in propertyChange are slots 0 to
        // 3, so only events whose names equal those strings change the state.
        updateSubscriptions(new String[] { PROPERTY_NAMES[6], PROPERTY_NAMES[5],
        		PROPERTY_NAMES[4], PROPERTY_NAMES[7] });
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Events with any other name are ignored, and the enabled state stays as it was.
        if (evt.getPropertyName().equals(PROPERTY_NAMES[1]) || evt.getPropertyName().equals(PROPERTY_NAMES[3])
                || evt.getPropertyName().equals(PROPERTY_NAMES[2]) || evt.getPropertyName().equals(PROPERTY_NAMES[0])) {
            setEnabled(isRaesEnabled());
        }
    }

    private boolean isRaesEnabled() {
        // Looks up the cabinet model on every call rather than using the bound model.
        return getHwModelService().getCabinetModel(CabinetModel.class).hasRaes();
    }
}
