/*
 * Disables the action while the autoconnection state name equals one decoded constant, and enables
 * it for any other name.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSAutoconnectionStateRule;

/**
 * Provides 'none completed' state from Autoconnection action state.
 * 
 */
public class BTSAutoconnectionNoneCompletedRule extends AbstractBTSAutoconnectionStateRule {
    
    /**
     * Decoded once by XORing each character with one of five keys cycled by index mod 5.
     */
    private static final String strings;

    static {
        char[] data = "".toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
            case 0:
                key = 30;
                break;
            case 1:
                key = 67;
                break;
            case 2:
                key = 113;
                break;
            case 3:
                key = 108;
                break;
            default:
                key = 32;
            }
            data[i] = (char) (data[i] ^ key);
            i++;
        } while (i < data.length);

        strings = new String(data).intern();
    }

    @Override
    protected void applyName(String name) {
        // String.equals returns false for null, so a null name enables the action.
        setEnabled(!strings.equals(name));
    }
    
}
