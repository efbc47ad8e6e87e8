/*
 * Enables a UI action only when the runtime property store holds a property whose name is
 * lookupKey. lookupKey is computed once by the static initializer. The constructor can read it
 * because class initialization completes before any instance is built.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.UiActionRule;
import com.nokia.em.poseidon.util.PropertyStore;

/** Controls availability of vendor specific features.
 */
public class VendorSpecificRule extends UiActionRule {
    public VendorSpecificRule() {
        // Defaults to disabled, so a missing property store leaves the action off.
        boolean enabled = false;
        
        PropertyStore ps = PoseidonRuntime.getInstance().getPropertyStore();
        if (ps != null) {
            // Only the presence of the key matters; the stored value is never read.
            enabled = ps.hasProperty(lookupKey);
        }
        
        setEnabled(enabled);
    }
    
    /**
     * Assigned once in the static block below and final, so every instance compares against the
     * same key.
     */
    private static final String lookupKey;

    // Decodes the obfuscated lookup key.
    static {
        // Builds the key in place: each char is XORed with one of five keys chosen by its index
        // mod 5. For example, the char at index 7 uses the case-2 key, since 7 % 5 = 2.
        char[] chars = "".toCharArray();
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
        // state 0 runs the XOR step on the char at pos; state 1 checks whether pos has reached
        // limit and, if so, finishes.
        while (true) {
            if (state == 0) {
                char[] target = buffer;
                int slot = pos;
                while (true) {
                    char c = target[slot];
                    int key;
                    switch (pos % 5) {
                        case 0:
                            key = 36;
                            break;
                        case 1:
                            key = 14;
                            break;
                        case 2:
                            key = 16;
                            break;
                        case 3:
                            key = 32;
                            break;
                        default:
                            key = 111;
                            break;
                    }
                    target[slot] = (char) (c ^ key);
                    pos++;
                    if ((limit = limit) != 0) {
                        break;
                    }
                    target = buffer;
                    slot = limit;
                }
                state = 1;
                continue;
            }
            if ((limit = limit) <= pos) {
                // Interning returns the pool's canonical instance for this text, and that instance
                // is stored as the key.
                String decoded = new String(buffer).intern();
                int slot = limit;
                lookupKey = decoded;
                break;
            }
            state = 0;
        }
    }
}
