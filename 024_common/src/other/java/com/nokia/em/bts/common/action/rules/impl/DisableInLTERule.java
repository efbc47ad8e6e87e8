/*
 * Disables a UI action once, at construction, when a runtime property contains a given substring.
 * Two strings are prepared at class load: the first is the key of the runtime property to read,
 * and the second is the substring searched for in its value. Because the check runs only in the
 * constructor, later changes to the property do not alter the rule.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.UiActionRule;

/**
 * Rule for disabling certain actions in the LTE.
 */
public class DisableInLTERule extends UiActionRule
{
    /**
     * Slot 0 is the runtime property key and slot 1 is the substring looked for in that property's
     * value.
     */
    private static final String[] lteStrings;

    // Decodes the lookup strings at class load.
    static
    {
        // Fills both slots in order. The first pass, with next = -1, runs the default case, stores
        // slot 0 and sets next = 0. The second pass runs case 0, stores slot 1 and publishes the
        // array.
        String[] strings = new String[2];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int next = -1;
        outer: while (true)
        {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1)
            {
                state = 0;
            }
            else
            {
                state = 1;
            }
            while (true)
            {
                if (state == 0)
                {
                    char[] work = buffer;
                    int at = pos;
                    while (true)
                    {
                        // Each character is XORed with a key picked by its position modulo 5, one
                        // character per entry to this loop.
                        char ch = work[at];
                        int key;
                        switch (pos % 5)
                        {
                            case 0:
                                key = 118;
                                break;
                            case 1:
                                key = 83;
                                break;
                            case 2:
                                key = 86;
                                break;
                            case 3:
                                key = 65;
                                break;
                            default:
                                key = 86;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if ((limit = limit) != 0)
                        {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if ((limit = limit) <= pos)
                {
                    // After the last character, the buffer is interned into a String and placed in
                    // the current slot.
                    String decoded = new String(buffer).intern();
                    int at = limit;
                    switch (current)
                    {
                        case 0:
                            target[index] = decoded;
                            lteStrings = strings;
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
    
    public DisableInLTERule()
    {
        // The property value is cast to String, so a non-String value would throw
        // ClassCastException here.
        String feature = (String) PoseidonRuntime.getInstance().getProperty(lteStrings[0]); 
        // A null value leaves the base class's default enabled state in place. Otherwise indexOf
        // matches the substring anywhere in the value: for example, the value "A,B" matches the
        // substring "B".
        if (feature != null && feature.indexOf(lteStrings[1]) != -1)
        {
            setEnabled(false);
        }
    }
}
