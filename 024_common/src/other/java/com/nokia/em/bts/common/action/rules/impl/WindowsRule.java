/*
 * Disables a UI action unless a system property, named by lookupKeys[1], contains lookupKeys[0]
 * once its value is lower-cased. The static block fills both keys by running the same per-char XOR
 * pass twice inside a labelled loop. The first result goes to index 0 and the second to index 1,
 * and only then is the array assigned to the field.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.poseidon.services.ui.action.UiActionRule;

/** Controls availability of Windows specific features
 */
public class WindowsRule extends UiActionRule {
    public WindowsRule() {
        // A missing property makes property null, which disables the action.
        String property = System.getProperty(lookupKeys[1]);
        // indexOf gives -1 when the text is absent, so <= -1 means not found. Only the property
        // value is lower-cased, so lookupKeys[0] must be lower case to ever match. The constructor
        // only ever disables; otherwise enabled keeps the parent's default.
        if (property == null || property.toLowerCase().indexOf(lookupKeys[0]) <= -1) {
            setEnabled(false);
        }
    }
    
    /**
     * A two-element array filled by the static block. Index 0 holds the text searched for, and
     * index 1 holds the property name.
     */
    private static final String[] lookupKeys;

    // Decodes the obfuscated lookup keys.
    static {
        // keys and out refer to the same array, and index says which slot the current pass writes.
        String[] keys = new String[2];
        String[] out = keys;
        int index = 0;
        String source = "";
        // next tells the coming pass which branch to take at the end: -1 for the first pass, 0 for
        // the second.
        int next = -1;
        decode: while (true) {
            int step = next;
            char[] chars = source.toCharArray();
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
                    char[] target = buffer;
                    int slot = pos;
                    while (true) {
                        char c = target[slot];
                        int key;
                        // The key is chosen by index mod 5, so position 5 reuses the case-0 key.
                        switch (pos % 5) {
                            case 0:
                                key = 22;
                                break;
                            case 1:
                                key = 19;
                                break;
                            case 2:
                                key = 20;
                                break;
                            case 3:
                                key = 61;
                                break;
                            default:
                                key = 93;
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
                    String decoded = new String(buffer).intern();
                    int slot = limit;
                    // On the first pass (step -1), the default branch stores slot 0 and loads the
                    // second source. On the second pass (step 0), case 0 stores slot 1, assigns
                    // the field and leaves the labelled loop.
                    switch (step) {
                        case 0:
                            out[index] = decoded;
                            lookupKeys = keys;
                            break decode;
                        default:
                            out[index] = decoded;
                            out = keys;
                            // Moves output to slot 1 so the second pass does not overwrite the
                            // first key.
                            index = 1;
                            source = "";
                            next = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }


}
