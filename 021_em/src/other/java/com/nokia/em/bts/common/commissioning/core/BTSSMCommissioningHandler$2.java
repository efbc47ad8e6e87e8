/*
 * A Runnable that, when run, only asks the SemUI service from the Poseidon runtime to invoke the
 * navigation item named by a class constant, without touching any controller. The constant is
 * computed once, at class load, by XOR-ing each character with one of five keys chosen by its
 * position.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.semui.SemUI;

class BTSSMCommissioningHandler$2
        implements Runnable {

    public void run() {
        ((SemUI)PoseidonRuntime.getRuntime().getService(SemUI.class)).invokeNavigationItem(strings);
    }

    final com.nokia.em.bts.common.commissioning.core.BTSSMCommissioningHandler handler;
    private static final String strings;

    // Decodes the XOR-obfuscated string constant
    static  {
        char[] chars = "".toCharArray();
        int index = 0;
        do {
            int key;
            // The position modulo 5 selects the key, so every fifth character reuses the same key.
            switch (index % 5) {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 108;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);

        String s = (new String(chars)).intern();

        // Assigned once in this initializer; because it is static final, every instance shares
        // this value.
        strings = s;
    }

    BTSSMCommissioningHandler$2(com.nokia.em.bts.common.commissioning.core.BTSSMCommissioningHandler handler)
    {
       this.handler = handler;
    }
}
