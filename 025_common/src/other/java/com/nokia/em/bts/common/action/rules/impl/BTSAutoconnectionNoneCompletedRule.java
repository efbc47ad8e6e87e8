/*
 * Enables its action in every autoconnection state except one, whose name is built once at class
 * load by decode and held in stateName.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSAutoconnectionStateRule;

/**
 * Enables rule unless the autoconnection state matches the state held by this rule.
 */
public class BTSAutoconnectionNoneCompletedRule extends AbstractBTSAutoconnectionStateRule {

    private static final String stateName = decode("");
    
    /**
     * Decodes a masked string literal.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            // The key cycles by index modulo 5 through 118, 40, 79, 80 and 16; for example index 8
            // gives 8 % 5 = 3 and key 80.
            switch (index % 5) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 79;
                    break;
                case 3:
                    key = 80;
                    break;
                default:
                    key = 16;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
    
    @Override
    protected void applyAutoconnectionState(String identifier) {
        // Calling equals on the constant means a null identifier counts as not matching, so the
        // rule stays enabled.
        setEnabled(!stateName.equals(identifier));
    }

}
