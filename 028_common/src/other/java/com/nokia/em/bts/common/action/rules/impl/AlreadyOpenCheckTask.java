/*
 * Keeps a DisableOnAlreadyOpenRule in step with whether an RFM properties update is running. Each
 * run asks the RfmUpdateManager singleton and sets the rule disabled exactly when no update is
 * running. DisableOnAlreadyOpenRule runs this task every two seconds on its own scheduler, so the
 * task holds nothing but the rule it writes to. A failed check is logged under the rule's logger
 * instead of being thrown.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.rfmpropertiesupdate.RfmUpdateManager;

import org.apache.log4j.Logger;

class AlreadyOpenCheckTask implements Runnable {

    /**
     * The rule whose disabled flag each run writes; it is set once in the constructor.
     */
    private final DisableOnAlreadyOpenRule rule;

    /**
     * Log message for a failed check, built once at class load.
     */
    private static final String lookupString;

    // Decodes the lookup string (XOR with a five-value key)
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int end = length;
        char[] buffer = chars;
        int mode;
        if (length <= 1) {
            mode = 0;
        } else {
            mode = 1;
        }
        String decoded;
        // Mode 0 XORs one character per pass, because the inner loop breaks after one step when
        // end is non-zero. Mode 1 interns the buffer once index reaches end and otherwise switches
        // back to mode 0.
        while (true) {
            if (mode == 0) {
                char[] work = buffer;
                int position = index;
                while (true) {
                    char current = work[position];
                    int key;
                    // The key is picked by position, for example index 7 gives 7 % 5 = 2 and key
                    // 83.
                    switch (index % 5) {
                        case 0:
                            key = 112;
                            break;
                        case 1:
                            key = 10;
                            break;
                        case 2:
                            key = 83;
                            break;
                        case 3:
                            key = 88;
                            break;
                        default:
                            key = 121;
                            break;
                    }
                    work[position] = (char) (current ^ key);
                    index++;
                    if (end != 0) {
                        break;
                    }
                    work = buffer;
                    position = end;
                }
                mode = 1;
                continue;
            }
            if (end <= index) {
                decoded = new String(buffer).intern();
                break;
            }
            mode = 0;
        }
        lookupString = decoded;
    }

    AlreadyOpenCheckTask(DisableOnAlreadyOpenRule rule_p) {
        super();
        this.rule = rule_p;
    }

    @Override
    public void run() {
        try {
            // The flag is negated, so isUpdateRunning() returning true gives setDisabled(false)
            // and enables the action.
            rule.setDisabled(!RfmUpdateManager.getInstance().isUpdateRunning());
        } catch (final Exception e_l) {
            // Catching here matters because an exception escaping run() would stop all later
            // fixed-rate executions, so logging keeps the two-second polling alive.
            Logger.getLogger(DisableOnAlreadyOpenRule.class).error(lookupString, e_l);
        }

    }

}
