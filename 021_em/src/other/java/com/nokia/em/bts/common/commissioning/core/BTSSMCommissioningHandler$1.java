/*
 * A Runnable bound to one BTSSMCommissioningHandler. When run, it hides that handler's controller
 * if there is one, then asks the SemUI service from the Poseidon runtime to invoke the navigation
 * item named by a class constant. The constant is built once, when the class loads, by XOR-ing
 * each character with a key chosen by its position.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.semui.SemUI;

class BTSSMCommissioningHandler$1
        implements Runnable {

    public void run() {

        // The controller is fetched twice; a null result only skips the hiding, and navigation
        // still happens.
        if (BTSSMCommissioningHandler.getController(handler) != null) {
            BTSSMCommissioningHandler.getController(handler).setVisible(false);
        }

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
            // The position modulo 5 picks the key, so positions 0, 5 and 10 share one key.
            switch (index % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 73;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 112;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);

        // Interning returns the canonical String instance for this text.
        String s = (new String(chars)).intern();

        strings = s;
    }

    /**
     * Keeps the handler whose controller run() hides.
     */
    BTSSMCommissioningHandler$1(com.nokia.em.bts.common.commissioning.core.BTSSMCommissioningHandler handler)
    {
       this.handler = handler;
    }
}
