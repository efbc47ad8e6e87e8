/*
 * Runnable run by DisableOnAlreadyOpenRule's scheduler. Each run reads RfmUpdateStatus and enables
 * its owner only while no update is running. Any failure is logged under the owner class's logger,
 * with a message decoded at class load, and swallowed.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.rfmpropertiesupdate.RfmUpdateStatus;

import org.apache.log4j.Logger;

class StatusChecker implements Runnable {

    /**
     * Set once in the constructor; this is the rule whose enabled state each run writes.
     */
    final DisableOnAlreadyOpenRule owner;
    private static final String encodedString;
    
    static {
        // XOR-decodes the literal in place; the key repeats every five characters
    	final char[] charArray = "".toCharArray();
        int n = 0;
        do {
            final char c = charArray[n];
            int ch;
            // Index 9 uses 9 % 5 = 4, so that character is XORed with 14.
            switch (n % 5)
            {
            	case 0: 
            		ch=75;
            		break;
            	case 1: 
            		ch=117;
            		break;
            	case 2: 
            		ch=95;
            		break;
            	case 3: 
            		ch=69;
            		break;
            	default: 
            		ch=14;
            		break;
            	}
            charArray[n] = (char) (c ^ ch);
            n++;
        } while (n < charArray.length);
        encodedString = new String(charArray).intern();
    } 
    StatusChecker(DisableOnAlreadyOpenRule owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Catching Exception matters because scheduleAtFixedRate suppresses every later run once a
        // run throws.
        try {
            boolean mayProceed = !RfmUpdateStatus.getInstance().isRunning();
            this.owner.setEnabled(mayProceed);
        } catch (Exception ex) {
            Logger.getLogger(DisableOnAlreadyOpenRule.class).error(StatusChecker.encodedString, ex);
        }

    }
}
